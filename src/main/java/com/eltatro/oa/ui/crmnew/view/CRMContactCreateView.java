/*
 * Builds one labelled input row for a contact form from an inflated layout: a title, an editable
 * field, a divider, and add, delete, call and message buttons. The starting title, hint, input
 * type, divider and add-button visibility come from styled attributes and are applied by the init
 * methods. Those methods also record the values so the add callback can hand them to a new row.
 * Add and delete taps go to the CreateViewAddBack, while call and message taps pass the field's
 * current text to CRMNewPublicMethod.contactCallPhones.
 */
package com.eltatro.oa.ui.crmnew.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;

import java.util.ArrayList;
import java.util.List;

public class CRMContactCreateView extends LinearLayout
{
	TextView contact_createView_title;
	View contact_createView_line;
	EditText contact_createView_content;
	View contact_createView_add;
	View contact_createView_del;
	View contact_createView_call;
	View contact_createView_msg;
	
	/**
	 * The init methods keep these fields in step with the widgets. textNeirong holds only what
	 * initText last set, not anything the user has typed since.
	 */
	String textValue = "";
	String textHide = "";
	String textNeirong = "";
	int editInput = 0;
	int lineVisible = 0;
	int addVisible = 0;
	
	CreateViewAddBack createViewAddBack;
	
	Context mContext;
	
	public CRMContactCreateView(Context context)
	{
		super(context);
		initAttrs(null);
		mContext = context;
		initView();
	}
	
	public CRMContactCreateView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttrs(attrs);
		mContext = context;
		initView();
	}
	
	public CRMContactCreateView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttrs(attrs);
		mContext = context;
		initView();
	}
	
	/**
	 * The attribute indices follow the styleable: 0 is the input type, 1 the title, 2 the hint, 3
	 * the divider mode and 4 the add-button mode. Missing strings become "" and missing ints
	 * become 0, which means plain text input with the divider and add button visible.
	 */
	private void initAttrs(AttributeSet attrs)
	{
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LinearLayout_Crm_Contact_CreateView);
		textValue = a.getString(1);
		if(textValue == null)
			textValue = "";
		textHide = a.getString(2);
		if(textHide == null)
			textHide = "";
		
		editInput = a.getInt(0, 0);
		lineVisible = a.getInt(3, 0);
		addVisible = a.getInt(4, 0);
	}
	
	private void initView()
	{
		// Inflation uses mContext, so every constructor must set mContext before calling initView.
		// The constructors also run initAttrs first, so the fields already hold the attribute
		// values at this point.
		View createV = LayoutInflater.from(mContext).inflate(R.layout.crm_layout_contact_create_view, null);
		contact_createView_title = (TextView) createV.findViewById(R.id.contact_createView_title);
		contact_createView_line = createV.findViewById(R.id.contact_createView_line);
		contact_createView_content = (EditText) createV.findViewById(R.id.contact_createView_content);
		contact_createView_add = createV.findViewById(R.id.contact_createView_add);
		contact_createView_call = createV.findViewById(R.id.contact_createView_call);
		contact_createView_msg = createV.findViewById(R.id.contact_createView_msg);
		contact_createView_del = createV.findViewById(R.id.contact_createView_del);
		

		// Each init call both updates its widget and stores its argument, so the stored fields and
		// the widgets agree after construction. textNeirong is still "" here, so the field starts
		// empty.
		initContentInput(editInput);
		initTitle(textValue);
		initHide(textHide);
		initText(textNeirong);
		initLine(lineVisible);
		initAddView(addVisible);
		LayoutParams params = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(createV, params);
		
		contact_createView_add.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(createViewAddBack != null)
				{
					// The callback receives this row and its stored settings so it can build a
					// matching row. The text it gets is textNeirong, not the field's current
					// content.
					createViewAddBack.addClick(CRMContactCreateView.this, textValue,
							textHide, textNeirong, lineVisible, addVisible,
							editInput);
				}
			}
		});
		
		contact_createView_del.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(createViewAddBack != null)
					createViewAddBack.delete(CRMContactCreateView.this);
			}
		});
		
		contact_createView_call.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The call and message buttons build the same one-item list from the field's
				// current text and differ only in the first argument, 0 or 1.
				List<String> phones = new ArrayList<String>();
				phones.add(contact_createView_content.getText().toString());
				CRMNewPublicMethod.contactCallPhones(0, mContext, phones);
			}
		});
		
		contact_createView_msg.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				List<String> phones = new ArrayList<String>();
				phones.add(contact_createView_content.getText().toString());
				CRMNewPublicMethod.contactCallPhones(1, mContext, phones);
			}
		});
		
		
	}
	
	/**
	 * Mode 0 shows the button, 1 removes it from the layout (GONE), and any other value hides it
	 * but keeps its space (INVISIBLE). initDelView and initLine use the same mapping, but
	 * initDelView does not store its mode.
	 */
	public CRMContactCreateView initAddView(int value)
	{
		addVisible = value;
		switch (value)
		{
			case 0:
				contact_createView_add.setVisibility(VISIBLE);
				break;
			case 1:
				contact_createView_add.setVisibility(GONE);
				break;
			default:
				contact_createView_add.setVisibility(INVISIBLE);
				break;
		}
		return this;
	}
	
	public CRMContactCreateView initDelView(int value)
	{
		switch (value)
		{
		case 0:
			contact_createView_del.setVisibility(VISIBLE);
			break;
		case 1:
			contact_createView_del.setVisibility(GONE);
			break;
		default:
			contact_createView_del.setVisibility(INVISIBLE);
			break;
		}
		return this;
	}
	
	public CRMContactCreateView initLine(int value)
	{
		lineVisible = value;
		switch (value)
		{
		case 0:
			contact_createView_line.setVisibility(VISIBLE);
			break;
		case 1:
			contact_createView_line.setVisibility(GONE);
			break;
		default:
			contact_createView_line.setVisibility(INVISIBLE);
			break;
		}
		return this;
	}
	
	public CRMContactCreateView initTitle(String strTitle)
	{
		textValue = strTitle;
		// textValue is assigned first, so either branch shows strTitle. The stored title is also
		// the base that initTitleNum appends to.
		contact_createView_title.setText(TextUtils.isEmpty(strTitle) ? textValue : strTitle);
		return this;
	}
	
	public void initTitleNum(int num)
	{
		// Appends the number to the stored title, so title "Phone" with 2 shows "Phone2". A num of
		// 0 or less leaves the current title as it is.
		if(num > 0){
			contact_createView_title.setText(textValue + ( num));
		}
	}
	
	public CRMContactCreateView initHide(String strHide)
	{
		textHide = strHide;
		contact_createView_content.setHint(TextUtils.isEmpty(strHide) ? textHide : strHide);
		return this;
	}
	
	public CRMContactCreateView initText(String strText)
	{
		textNeirong = strText;
		contact_createView_content.setText(TextUtils.isEmpty(strText) ? textNeirong : strText);
		return this;
	}
	
	/**
	 * Editing and clicking of the field are turned on or off together; the value can still be read
	 * through getContent.
	 */
	public CRMContactCreateView initTextEditAble(boolean isEnable)
	{
		contact_createView_content.setEnabled(isEnable);
		contact_createView_content.setClickable(isEnable);
		return this;
	}
	
	public CRMContactCreateView hideLine()
	{
		contact_createView_line.setVisibility(GONE);
		return this;
	}
	
	public CRMContactCreateView showLine()
	{
		contact_createView_line.setVisibility(VISIBLE);
		return this;
	}
	
	public void hideCall()
	{
		contact_createView_call.setVisibility(GONE);
	}
	
	public void showCall()
	{
		contact_createView_call.setVisibility(VISIBLE);
	}
	
	public void hideMsg()
	{
		contact_createView_msg.setVisibility(GONE);
	}
	
	public void showMsg()
	{
		contact_createView_msg.setVisibility(VISIBLE);
	}
	
	/**
	 * 编辑输入类型
	 * @param type
	 */
	public void initContentInput(int type)
	{
		editInput = type;
		switch (type)
		{
			case 0:  //普通文字
				contact_createView_content.setInputType(InputType.TYPE_CLASS_TEXT);
				break;
			case 1:  //数字
				contact_createView_content.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case 2:  //电话号码
				contact_createView_content.setInputType(InputType.TYPE_CLASS_PHONE);
				break;
			case 3:  //邮箱
				// The email type combines the text class with the email-address variation. Unknown
				// type codes fall back to plain text like 0, though editInput keeps the code that
				// was passed in.
				contact_createView_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				break;
			default:
				contact_createView_content.setInputType(InputType.TYPE_CLASS_TEXT);
				break;
		}
	}
	
	/**
	 * Never returns null: a missing field and empty text both give "".
	 */
	public String getContent()
	{
		if(contact_createView_content == null)
			return "";
		String value = contact_createView_content.getText().toString();
		if(TextUtils.isEmpty(value))
			return "";
		return value;
	}
	
	public void setCreateViewAddBack(CreateViewAddBack createViewAddBack)
	{
		this.createViewAddBack = createViewAddBack;
	}
	
	public String getTextValue()
	{
		return textValue;
	}

	public String getTextHide()
	{
		return textHide;
	}

	public int getEditInput()
	{
		return editInput;
	}

	public int getLineVisible()
	{
		return lineVisible;
	}

	public int getAddVisible()
	{
		return addVisible;
	}

	public interface CreateViewAddBack
	{
		/**
		 * 添加新联系方式
		 * @param createView            自己
		 * @param strTitle              Title
		 * @param strHide               提示框
		 * @param strText               内容
		 * @param lineVisible           横线
		 * @param addVisible            添加按钮
		 * @param editInput             键盘类型
		 */
		void addClick(CRMContactCreateView createView, String strTitle,
				String strHide, String strText, int lineVisible,
				int addVisible, int editInput);
		/**
		 * 删除此项联系方式
		 * @param createView 自己
		 */
		void delete(CRMContactCreateView createView);
	}

}
