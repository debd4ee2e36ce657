/*
 * A right-side action bar item that inflates a layout holding a text button, an icon and a hidden
 * badge image. Each constructor reads a text and an image resource from styled attributes before
 * inflating, and the icon, when set, takes the place of the text. Clicks on the button or the icon
 * go to one clikBack listener, which receives this layout. Long clicks go to both children, and
 * callers can change the text color, the badge visibility and a compound drawable on the button.
 */
package com.eltatro.oa.util.ui.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltatro.oa.R;

public class ActionBarRightLayout extends LinearLayout {
	Button btn_right_bar;
	ImageView imge_right_bar, img_redhot;
	/**
	 * Shared by both child click handlers. While it is null, clicks are ignored.
	 */
	clikBack listener;
	String textValue = "";
	int resourceId = 0;
	Context mContext;

	public ActionBarRightLayout(Context context) {
		super(context);
		// Order matters: initAttrs fills textValue and resourceId, and mContext is set before
		// initView, which needs it for the inflater and passes those two values to initValue.
		initAttrs(null, context);
		mContext = context;
		initView();
	}

	public ActionBarRightLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(attrs, context);
		mContext = context;
		initView();
	}

	public ActionBarRightLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(attrs, context);
		mContext = context;
		initView();
	}

	/**
	 * A missing text attribute is stored as an empty string. A missing image gives 0, which
	 * initValue treats as "show text".
	 */
	private void initAttrs(AttributeSet attrs, Context context) {
		TypedArray t = context.obtainStyledAttributes(attrs,
				R.styleable.oa_action_right_layout);

		// index 0: text, index 1: image resource
		textValue = t.getString(0);
		if (textValue == null) {
			textValue = "";
		}
		resourceId = t.getResourceId(1, 0);
	}

	private void initView() {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.oa_action_bar_layout_right, this);

		btn_right_bar = (Button) v.findViewById(R.id.btn_right_text);
		imge_right_bar = (ImageView) v.findViewById(R.id.img_right_logo);
		img_redhot = (ImageView) v.findViewById(R.id.img_redhot);
		// The badge starts hidden until setShowRedHot(true) is called.
		img_redhot.setVisibility(View.GONE);

		initValue(textValue, resourceId);

		btn_right_bar.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (listener != null) {
					listener.back(ActionBarRightLayout.this);
				}
			}
		});
		imge_right_bar.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (listener != null) {
					listener.back(ActionBarRightLayout.this);
				}
			}
		});
	}

	/**
	 * Takes a clikBack rather than a View.OnClickListener, so this overloads the View method
	 * instead of overriding it. Clicks are caught by the child views, not by the layout.
	 */
	public void setOnClickListener(clikBack l) {
		this.listener = l;
	}

	View.OnLongClickListener lcl = null;

	/**
	 * Forwards the listener to both children, so a long press on either of them reaches it.
	 */
	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		this.lcl = l;
		imge_right_bar.setOnLongClickListener(lcl);
		btn_right_bar.setOnLongClickListener(lcl);
	}

	/**
	 * The image is always set, and the text is shown only when resId is 0. initValue("Save", 0)
	 * shows "Save" with no icon. A nonzero resId shows the icon and clears the text.
	 */
	public void initValue(String text, int resId) {
		imge_right_bar.setImageResource(resId);
		if (resId == 0) {
			btn_right_bar.setText(text);
		} else {
			btn_right_bar.setText("");
		}
	}

	public void setTextColor(int textColor) {
		if (btn_right_bar != null) {
			btn_right_bar.setTextColor(textColor);
		}
	}

	public void setShowRedHot(boolean show) {
		if (show) {
			img_redhot.setVisibility(View.VISIBLE);
		} else {
			img_redhot.setVisibility(View.GONE);
		}
	}

	/**
	 * Places the drawable on the right, index 2.
	 */
	public void setTextDrawable(int drawId, int padding) {
		setTextDrawable(drawId, padding, 2);
	}

	/**
	 * 0:left 1:top 2:right 3:bottom
	 * 
	 * @param drawId
	 * @param padding
	 * @param index
	 */
	@SuppressWarnings("deprecation")
	public void setTextDrawable(int drawId, int padding, int index) {
		if (btn_right_bar != null) {
			btn_right_bar.setCompoundDrawablePadding(padding);

			// Bounds are set to the minimum size because setCompoundDrawables draws with the
			// drawable's own bounds.
			Drawable drawable = getResources().getDrawable(drawId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());

			Drawable left = null, top = null, right = null, bottom = null;
			// An index outside 0–3 leaves all four sides null, which removes any compound
			// drawable.
			switch (index) {
			case 0:
				left = drawable;
				break;
			case 1:
				top = drawable;
				break;
			case 2:
				right = drawable;
				break;
			case 3:
				bottom = drawable;
				break;
			}

			btn_right_bar.setCompoundDrawables(left, top, right, bottom);
		}
	}

	/**
	 * back receives the whole layout, not the child that was clicked.
	 */
	public interface clikBack {
		void back(View v);
	}
}
