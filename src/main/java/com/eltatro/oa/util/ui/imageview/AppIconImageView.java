/*
 * Image view that chooses its own picture when it is built. For member types 3 and 4, it loads a
 * bitmap from a local path built from the enterprise info's corner image key. In every other case,
 * or when that bitmap comes back null, it shows the bundled logo.
 */
package com.eltatro.oa.util.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.ChangeICONUtil;
import com.eltatro.oa.util.doman.register.EntCustomInfoModel;
import com.eltatro.oa.util.httpdao.HttpConstants;

public class AppIconImageView  extends ImageView{
	Context mContext;
	public AppIconImageView(Context context) {
		super(context);
		this.mContext = context;
		initIcon();
	}
	public AppIconImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initIcon();
	}
	
	public AppIconImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initIcon();
	}
	
	/**
	 * Called from every constructor, so the icon is set whichever way the view is inflated or
	 * created.
	 */
	void initIcon(){
		EntCustomInfoModel info = SysApp.getApp().getEntCustomInfo (mContext);
		if (info.MemberType == 3 || info.MemberType == 4) {
			String imgurl = info.getLeftCornerImgKey();
			ChangeICONUtil changeICONUtil = ChangeICONUtil.getInstance();
			// The path is the SD card root, the photo download directory and the key joined with
			// no separators added here.
			Bitmap bitmap = changeICONUtil.getBitmap(1, HttpConstants.SDCARD + HttpConstants.SAVE_PHOTO_FILE_DOWN + imgurl);
			if (bitmap != null) {
				super.setImageBitmap(bitmap);
			}else {
				super.setImageResource(R.drawable.logo_icon);
			}
		}else {
			super.setImageResource(R.drawable.logo_icon);
		}
	}
}
