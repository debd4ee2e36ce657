/*
 * A labelled input row for a contact form, made of a title, an edit box, a divider line and an
 * "add" control, set up from XML attributes and then through the init setters. Each constructor
 * reads the attributes first and builds the view after, because initView pushes the stored field
 * values into the widgets. The setters both record a value in a field and apply it, so the getters
 * and the add-click callback report the current settings. Clicking the add control hands this view
 * and those settings to the registered CreateViewAddBack, if one is set.
 */
package com.eltatro.oa.ui.crm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;

public class ContactCreateView extends LinearLayout {
	String textValue = "";
	String textHide = "";
	/**
	 * Changes only through initText. Text the user types is read by getContent from the edit box
	 * and is never copied here, so the add callback passes the last value given to initText.
	 */
	String textNeirong = "";
	int editInput = 0;// 0-text 1-number 2-phone 3-email
	int lineVisible = 0;// 0-VISIBLE 1-GONE 2-INVISIBLE
	int addVisible = 0;// 0-VISIBLE 1-GONE 2-INVISIBLE
	TextView contact_createView_title;
	View contact_createView_line;
	EditText contact_createView_content;
	View contact_createView_add;
	CreateViewAddBack createViewAddBack;
	Context mContext;

	public ContactCreateView(Context context) {
		super(context);
		initAttrs(null);
		mContext = context;
		initView();
	}

	public ContactCreateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(attrs);
		mContext = context;
		initView();
	}

	public ContactCreateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(attrs);
		mContext = context;
		initView();
	}

	private void initAttrs(AttributeSet attrs) {
		// Attributes are read by index: 0 input type, 1 title, 2 hint, 3 line visibility, 4 add
		// visibility. Missing strings become "" and missing ints become 0, meaning text input and
		// VISIBLE. The one-argument constructor passes null, so every value takes its default.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LinearLayout_Crm_Contact_CreateView);// 获得属性
		textValue = typedArray.getString(1);
		if(textValue==null)
			textValue = "";
		textHide = typedArray.getString(2);
		if(textHide==null)
			textHide = "";
		editInput = typedArray.getInt(0, 0);
		lineVisible = typedArray.getInt(3, 0);
		addVisible = typedArray.getInt(4, 0);
	}

	private void initView() {
		// The layout is inflated without a parent and then added to this layout with full width
		// and wrapped height.
		View v = LayoutInflater.from(mContext).inflate(R.layout.crm_layout_contact_create_view, null);
		contact_createView_title = (TextView) v.findViewById(R.id.contact_createView_title);
		contact_createView_line = v.findViewById(R.id.contact_createView_line);
		contact_createView_content = (EditText) v.findViewById(R.id.contact_createView_content);
		contact_createView_add = v.findViewById(R.id.contact_createView_add);
		initContentInput(editInput);
		initTitle(textValue);
		initHide(textHide);
		initText(textNeirong);
		initLine(lineVisible);
		initAddView(addVisible);
		addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		contact_createView_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (createViewAddBack != null)
					createViewAddBack.addClick(ContactCreateView.this, textValue, textHide, textNeirong, lineVisible, addVisible, editInput);
			}
		});
	}

	public void initAddView(int visible) {
		addVisible = visible;
		// 0 maps to VISIBLE, 1 to GONE, and any other value to INVISIBLE, so 5 gives INVISIBLE.
		contact_createView_add.setVisibility(addVisible == 0 ? View.VISIBLE : addVisible == 1 ? View.GONE : View.INVISIBLE);
	}

	public void initLine(int visible) {
		lineVisible = visible;
		contact_createView_line.setVisibility(lineVisible == 0 ? View.VISIBLE : lineVisible == 1 ? View.GONE : View.INVISIBLE);
	}

	public void initTitle(String title) {
		textValue = title;
		contact_createView_title.setText(TextUtils.isEmpty(title) ? textValue : title);
		contact_createView_title.setTextColor(Color.parseColor("#666666"));
	}
	
	public void initTitleNum(int num){
		// Appends the number to the stored title, so a title "Phone" with 2 shows "Phone2".
		// Because textValue itself is unchanged, repeated calls do not pile up digits. Zero or a
		// negative number leaves the text as it is.
		if(num > 0){
			contact_createView_title.setText(textValue + num);
		}
	}

	public void initHide(String hidestr) {
		textHide = hidestr;
		contact_createView_content.setHint(TextUtils.isEmpty(hidestr) ? textHide : hidestr);
	}

	public void initText(String neirong) {
		textNeirong = neirong;
		contact_createView_content.setText(TextUtils.isEmpty(neirong) ? textNeirong : neirong);
	}

	/**
	 * Turns editing and clicking on or off together.
	 */
	public void initTextEditAble(boolean editAble) {
		contact_createView_content.setEnabled(editAble);
		contact_createView_content.setClickable(editAble);
	}

	/**
	 * hideLine and showLine change only the widget, not lineVisible, so getLineVisible and the
	 * callback can report a different state from what is shown.
	 */
	public void hideLine() {
		contact_createView_line.setVisibility(View.GONE);
	}

	public void showLine() {
		contact_createView_line.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置输入框类型
	 * 
	 * @param inputType
	 *            0-text 1-number 2-phone 3-email
	 */
	public void initContentInput(int inputType) {
		editInput = inputType;
		// Unknown codes fall back to plain text, but editInput keeps the raw code as passed.
		switch (inputType) {
		case 0:
			contact_createView_content.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		case 1:
			contact_createView_content.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 2:
			contact_createView_content.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case 3:
			// Email input is the text class combined with the email-address variation.
			contact_createView_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			break;
		default:
			contact_createView_content.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		}
	}

	public String getContent() {
		// Returns "" rather than null whether the edit box is missing or empty.
		if (contact_createView_content == null)
			return "";
		String str = contact_createView_content.getText().toString();
		if (TextUtils.isEmpty(str))
			str = "";
		return str;
	}

	public void setCreateViewAddBack(CreateViewAddBack createViewAddBack) {
		this.createViewAddBack = createViewAddBack;
	}

	public String getTextValue() {
		return textValue;
	}

	public String getTextHide() {
		return textHide;
	}

	public int getEditInput() {
		return editInput;
	}

	public int getLineVisible() {
		return lineVisible;
	}

	public int getAddVisible() {
		return addVisible;
	}

	/**
	 * Receives this view together with its title, hint, initText value, line and add visibility
	 * codes, and input type code when the add control is clicked.
	 */
	public interface CreateViewAddBack {
		public void addClick(ContactCreateView createview, String textValue, String textHide, String textNeirong, int lineVisible, int addVisible, int editInput);
	}
}
