/*
 * Shows one image from the "imagePath" extra under a fixed preview title, loaded through Universal
 * Image Loader; the back button just finishes the activity.
 */
package com.eltatro.oa.ui.telmeeting;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.OptionsUtil;

public class MeetingImageShowActvity extends BaseMeetingActivity {

	private ImageView ivImage;
	private String imagePath;

	@Override
	protected void setContentView() {
		setContentView(R.layout.oa_meeting_image_show);
	}

	@Override
	protected void findViewById() {
		title_name = (TextView) findViewById(R.id.title_name);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		ivImage = (ImageView) findViewById(R.id.iv_image);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MeetingImageShowActvity.this.finish();
			}
		});
	}

	@Override
	protected void init() {
		title_name.setText("图片预览");
		imagePath = getIntent().getStringExtra("imagePath");
		if(!TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http://") && !imagePath.startsWith("https://")){
			imagePath = "file://" + imagePath;
		}
		ImageLoader.getInstance().displayImage(imagePath, ivImage, OptionsUtil.PicNormal());
	}

}
