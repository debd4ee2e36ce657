/*
 * Long-click listener that, when it holds non-empty text, shows a dialog with a copy button;
 * pressing the button dismisses the dialog and copies the text through StringUtils.
 */
package com.eltatro.oa.util.ui.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.eltatro.oa.R;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;

/**组建复制功能控件长按效果
 *
 */
public class CopyLongLister implements View.OnLongClickListener {

	Context context;
	String copyTxt;// 要复制的字符串
	
	public CopyLongLister(String copy,Context context) {
		this.context = context;
		this.copyTxt =copy;
	}
	@Override
	public boolean onLongClick(View arg0) {
		if (!TextUtils.isEmpty(copyTxt)) {
			ChooseDialog dialog=new ChooseDialog(context, R.style.MyDialogStyleTop, "", "复制") {	
				@Override
				public void doBtn1Click() {
					super.doBtn1Click();
					dismiss();
					StringUtils.copy(copyTxt,context);
				}
			};
			dialog.show();
		}
		// Returns false even after showing the dialog, so the long click is reported as not
		// consumed.
		return false;
	}

}
