/*
 * Opens the group chat screen for a group id, or, when the group id is empty, first asks the
 * server for the group of a contact id and opens the screen once the reply arrives. The id always
 * reaches ChatForWXGroupActvity as the "groupId" string in a Bundle. When both ids are empty,
 * nothing happens.
 */
package com.eltatro.oa.ui.cloud.util;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.ui.chatforwx.ChatForWXGroupActvity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.Map;

public class CloudUtils {
	/* *
	 * @param groupId 群ID
	 * @param wxUserId 微网内联系人ID 
	 * 说明:跳转到微聊群，群ID为空时先根据联系人ID获取群ID
	 * 
	 * */
	public static void ToWXChatGroup(final BaseActivity context,String groupId,String wxUserId)  // 跳到微聊界面
	{
		// A null or empty groupId needs a server lookup, so the method returns before the screen
		// opens; the screen opens later from the handler.
		if(TextUtils.isEmpty(groupId))  //群id为空,需要获取群id
		{
			if(!TextUtils.isEmpty(wxUserId))
			{
				Map<String,String> params = new HashMap<String, String>();
				params.put("wxUserId", wxUserId);
				params.put("getWxUserGroupId", "");
				AsyncHttpTask.execute(new HttpHandler(context) {

					@Override
					public void handleMessage(Message msg) {
						try {
							super.handleMessage(msg);
							String result = getResult(msg);
							String error = getError(msg);
							// A non-empty error or a null result drops the reply, and no screen
							// opens.
							if("".equals(error) && result != null)
							{								
								switch (msg.arg1) {
								// Only a reply whose arg1 is 2331, the code passed to execute
								// below, opens the chat.
								case 2331:
									try {
										// The body is parsed as a JSON integer and turned back
										// into text; for example, a body of 57 becomes the extra
										// "57".
										Integer i = GsonUtil.getGson().fromJson(result, Integer.class);
										Bundle bundle = new Bundle();
										bundle.putString("groupId",String.valueOf(i));
										
										context.startActivity(ChatForWXGroupActvity.class, bundle);
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								default:
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, params, 2331);			
				}
		}
		else
		{
			Bundle bundle = new Bundle();
			bundle.putString("groupId",groupId);
			
			context.startActivity(ChatForWXGroupActvity.class, bundle);
		}
	}
}
