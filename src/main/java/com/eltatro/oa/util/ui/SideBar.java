/*
 * Draws a vertical strip of index letters and turns touches on it into letter selections. The
 * letters start as A–Z plus "#". Each initRightTxt variant collects the sort letters of its model
 * list and passes them to setLetters, which keeps first characters in list order without
 * duplicates and remeasures the strip. onTouchEvent maps the touch Y to a row and reports a
 * changed row to the listener and the optional TextView. onDraw highlights that row until the
 * finger lifts.
 */
package com.eltatro.oa.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eltatro.oa.ui.contact.doman.ContactModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crm.CrmClientForListModel;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;
import com.eltatro.oa.util.doman.crm.CrmTagValueModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表右侧的字母索引条。默认显示 A-Z 和 #，initRightTxt* 换成列表中出现的首字母（按列表顺序）。
 * 手指按下或滑过某个字母时回调 onTouchingLetterChanged，并在 setTextView 给的 TextView 中显示该字母；
 * 抬起时隐藏它。
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private static final String[] DEFAULT = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private List<String> letters = new ArrayList<String>();
	private OnTouchingLetterChangedListener listener;
	/**
	 * Index of the highlighted letter, or -1 when none is touched; it is reset whenever the
	 * letters change so it cannot point past the new list.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;
	/**
	 * A color resource id; 0 leaves the background unchanged while the strip is touched.
	 */
	private int touchBgColorId = 0;
	private float density;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = context.getResources().getDisplayMetrics().density;
		for (String s : DEFAULT) {
			letters.add(s);
		}
		paint.setAntiAlias(true);
		paint.setTextSize(12 * density);
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	/** 触摸时的背景色（颜色资源） */
	public void setBackgroudColorId(int colorId) {
		touchBgColorId = colorId;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
		listener = l;
	}

	public void initRightTxt(List<UserModel> list) {
		List<String> s = new ArrayList<String>();
		for (UserModel m : list) {
			s.add(m.getSortLetters());
		}
		setLetters(s);
	}

	public void initRightTxt2(List<CrmContactForListModel> list) {
		List<String> s = new ArrayList<String>();
		for (CrmContactForListModel m : list) {
			s.add(m.getSortLetters());
		}
		setLetters(s);
	}

	public void initRightTxt3(List<ContactModel> list) {
		List<String> s = new ArrayList<String>();
		for (ContactModel m : list) {
			s.add(m.getSortLetters());
		}
		setLetters(s);
	}

	public void initRightTxt5(List<CrmClientForListModel> list) {
		List<String> s = new ArrayList<String>();
		for (CrmClientForListModel m : list) {
			s.add(m.getSortLetters());
		}
		setLetters(s);
	}

	public void initRightTxt6(List<CrmTagValueModel> list) {
		List<String> s = new ArrayList<String>();
		for (CrmTagValueModel m : list) {
			s.add(m.getSortLetters());
		}
		setLetters(s);
	}

	public void initRightTxt8(List<NCrmContactForListModel> list) {
		List<String> s = new ArrayList<String>();
		for (NCrmContactForListModel m : list) {
			s.add(m.getSortLetters());
		}
		setLetters(s);
	}

	/** 去重后的首字母（空的跳过） */
	private void setLetters(List<String> sortLetters) {
		// Example: sort letters "Zhang", "Li", "Zoe", null and "" give ["Z", "L"]; the order
		// follows the list, not the alphabet.
		letters.clear();
		for (String s : sortLetters) {
			if (s != null && s.length() > 0) {
				String l = s.substring(0, 1);
				if (!letters.contains(l)) {
					letters.add(l);
				}
			}
		}
		choose = -1;
		// The measured height depends on the letter count, so a new layout pass is requested as
		// well as a redraw.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 24dp of width and 18dp of height per letter, resolved against the parent's
		// measure spec.
		int w = (int) (24 * density);
		int h = (int) (letters.size() * 18 * density);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.isEmpty()) {
			return;
		}
		// Splits the actual height evenly into rows; each baseline sits a third of the text size
		// below its row centre to roughly centre the glyphs.
		float singleHeight = (float) getHeight() / letters.size();
		for (int i = 0; i < letters.size(); i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
			String s = letters.get(i);
			float x = getWidth() / 2f - paint.measureText(s) / 2;
			float y = singleHeight * i + singleHeight / 2 + paint.getTextSize() / 3;
			canvas.drawText(s, x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (letters.isEmpty() || getHeight() == 0) {
			return true;
		}
		// Maps the touch to a row: height 540 with 27 letters and y 100 gives (int)(100 / 540 *
		// 27) = 5, the letter "F" in the default set.
		int c = (int) (event.getY() / getHeight() * letters.size());
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else {
			if (touchBgColorId != 0) {
				setBackgroundColor(getResources().getColor(touchBgColorId));
			}
			// Only a new, in-range row fires the callback, so moving within one letter does not
			// repeat it and rows past the bottom edge are ignored.
			if (c != choose && c >= 0 && c < letters.size()) {
				choose = c;
				if (listener != null) {
					listener.onTouchingLetterChanged(letters.get(c));
				}
				if (mTextDialog != null) {
					mTextDialog.setText(letters.get(c));
					mTextDialog.setVisibility(View.VISIBLE);
				}
			}
		}
		invalidate();
		// Always consumes the event, so the strip keeps receiving the move and up events of the
		// gesture.
		return true;
	}
}
