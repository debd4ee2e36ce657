/*
 * Builds DisplayImageOptions for Universal Image Loader. Each public method creates a fresh
 * options object from the same base builder; they differ only in placeholder image and displayer.
 * Avatars use RoundedBitmapDisplayer, with ROUND_CIRCLE to look circular or with a given radius,
 * while plain pictures keep the default displayer. Several methods return identical settings under
 * different names.
 */
package com.eltatro.oa.util.app;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.eltatro.oa.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载（UniversalImageLoader）的显示配置
 */
public class OptionsUtil {

	/** 圆角足够大时显示为圆形头像 */
	private static final int ROUND_CIRCLE = 500;
	/** 默认头像圆角 */
	private static final int ROUND_DEFAULT = 10;

	/**
	 * Every configuration caches in memory and on disk and scales exactly to the target view. It
	 * decodes as RGB_565, two bytes per pixel with no alpha, half the memory of ARGB_8888. A
	 * defaultRes of 0 sets no loading, empty-URI or failure image.
	 */
	private static DisplayImageOptions.Builder builder(int defaultRes) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565);
		if (defaultRes != 0) {
			builder.showStubImage(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes);
		}
		return builder;
	}

	/**
	 * Uses the default user icon as placeholder. round is the corner radius in pixels handed to
	 * RoundedBitmapDisplayer.
	 */
	private static DisplayImageOptions head(int round) {
		return builder(R.drawable.oa_user_icon_normal).displayer(new RoundedBitmapDisplayer(round)).build();
	}

	private static DisplayImageOptions pic(int defaultRes) {
		return builder(defaultRes).build();
	}

	/** 普通图片，加载中显示默认图 */
	public static DisplayImageOptions PicNormal() {
		return pic(R.drawable.oa_media_pic_normal);
	}

	/** 普通图片，加载中不显示图片 */
	public static DisplayImageOptions PicNormalNoLoadingPic() {
		// Because defaultRes is 0, nothing is shown while loading or for an empty URI; only a
		// failed load shows the default picture.
		return builder(0).showImageOnFail(R.drawable.oa_media_pic_normal).build();
	}

	/** 同事圈图片 */
	public static DisplayImageOptions PicNormal_CCC() {
		return pic(R.drawable.oa_media_pic_normal);
	}

	/** 同事圈顶部背景图 */
	public static DisplayImageOptions PicNormal_Colleargule_top() {
		return pic(R.drawable.colleague_toppic_defalut);
	}

	/** 地图上显示的图片，缩放为给定宽高 */
	public static DisplayImageOptions PicNormal_BaiduMap(final int width, final int height) {
		return builder(R.drawable.oa_media_pic_normal).displayer(new BitmapDisplayer() {
			@Override
			public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
				// A non-positive width or height skips scaling and shows the bitmap as loaded.
				// Example: width 64 and height 64 turn any bitmap into a filtered 64x64 copy,
				// stretched if the aspect ratio differs. The bitmap shown is also the one
				// returned.
				Bitmap scaled = bitmap;
				if (width > 0 && height > 0) {
					scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
				}
				imageView.setImageBitmap(scaled);
				return scaled;
			}
		}).build();
	}

	/** 成员头像（方形） */
	public static DisplayImageOptions TaskMember() {
		// Same placeholders as the avatar options, but no rounding.
		return builder(R.drawable.oa_user_icon_normal).build();
	}

	/** 成员头像（圆形） */
	public static DisplayImageOptions TaskMemberRounded() {
		return head(ROUND_CIRCLE);
	}

	/** 自己的头像（圆形） */
	public static DisplayImageOptions TaskMemberRoundedMe() {
		return head(ROUND_CIRCLE);
	}

	/** 圆角头像 */
	public static DisplayImageOptions TaskRound() {
		return head(ROUND_DEFAULT);
	}

	/** 给定圆角的头像 */
	public static DisplayImageOptions TaskRound(int roundSize) {
		return head(roundSize);
	}

	/** 给定圆角和默认图的图片 */
	public static DisplayImageOptions TaskRound(int roundSize, int defaultRes) {
		// Unlike head, the placeholder is the caller's defaultRes, and 0 disables placeholders.
		return builder(defaultRes).displayer(new RoundedBitmapDisplayer(roundSize)).build();
	}

	/** 消息中心头像（圆形） */
	public static DisplayImageOptions TaskRound_MsgCenter() {
		return head(ROUND_CIRCLE);
	}

	/** 消息中心头像，给定圆角 */
	public static DisplayImageOptions TaskRound_MsgCenter(int roundSize) {
		return head(roundSize);
	}

	/** 签到头像，给定圆角 */
	public static DisplayImageOptions ChecinInRound(int roundSize) {
		return head(roundSize);
	}

	/** 电话会议列表发起人头像 */
	public static DisplayImageOptions MeetingIndxOpt() {
		return head(ROUND_CIRCLE);
	}

	/** 电话会议附件缩略图 */
	public static DisplayImageOptions MeetingImageRoundedOptions() {
		// Rounded like TaskRound, but with the picture placeholder instead of the user icon.
		return builder(R.drawable.oa_media_pic_normal).displayer(new RoundedBitmapDisplayer(ROUND_DEFAULT)).build();
	}

	/** 电话会议中正在呼叫的成员头像 */
	public static DisplayImageOptions MeetingCallingUserRounded() {
		return head(ROUND_CIRCLE);
	}

	/** 发现页图标 */
	public static DisplayImageOptions Find() {
		return pic(R.drawable.oa_media_pic_normal);
	}

	/** 默认配置 */
	public static DisplayImageOptions defaultOptions() {
		return pic(R.drawable.oa_media_pic_normal);
	}

	/** 部门成员头像 */
	public static DisplayImageOptions initDeptOptions() {
		return head(ROUND_CIRCLE);
	}

	/** 部门负责人头像 */
	public static DisplayImageOptions initDeptMainOptions() {
		return head(ROUND_CIRCLE);
	}

	/** 部门副负责人头像 */
	public static DisplayImageOptions initDeptAssisOptions() {
		return head(ROUND_CIRCLE);
	}
}
