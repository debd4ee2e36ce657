/*
 * A configurable date/time picker dialog that seeds a wheel picker with a starting value and can
 * write the picked time back into a text view. The constructors fix a picker type (0 to 4) and
 * fill the year, month, day, hour and minute fields, either from parts passed in or by parsing a
 * string through TimeUtil with a format chosen by the type. onCreate hands those fields to
 * WheelMain, which builds the wheels and later renders the picked value through getTime(). Button
 * labels, the title and which buttons show are read only in onCreate, so they must be set before
 * the dialog is first shown.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.ui.checkin.dialog.ScreenInfo;
import com.eltatro.oa.util.ui.checkin.dialog.WheelMain;

import java.util.Date;

/**
 * Picker type constants are passed straight to WheelMain and also select the parse format in the
 * string constructor; any other value falls to that constructor's default branch.
 */
public class TimeDialog extends Dialog implements View.OnClickListener {

    public static final int type_yyyy = 2;
    public static final int type_yyMM = 4;
    public static final int type_yMdHm = 3;
    public static final int type_yyMMdd = 1;
    public static final int type_HHmm = 0;

    Activity context;
    private int type  =0;
    private int year ;;
    private int month ;
    private int day ;
    private int iHour ;
    private int iMin ;

    /**
     * Bit 1 shows button 1, bit 2 shows button 2 and bit 4 shows button 3, so the default 3 shows
     * buttons 1 and 2 and hides button 3, 7 shows all three, and 5 shows buttons 1 and 3.
     */
    private int showOrHide = 0x0003;//为按钮显示控制值,二进制，位置对应的数值为按钮的序号。如需要显示2号按钮则为 二进制10(十进制2)

    private TextView dialog_title;
    private Button dialog_btn_1;
    private Button dialog_btn_2;
    private Button dialog_btn_3;
    private String titleStr = "";
    private String btn1Str = "确定";
    private String btn2Str = "取消";
    private String btn3Str = "设为空";
    /**
     * The label is applied in onCreate, so a call made after the dialog has been created does not
     * change the shown button.
     */
    public void setBtn3Str(String btn3Str) {
        this.btn3Str = btn3Str;
    }
    private LayoutInflater factory;
    View view;
    WheelMain wheelMain;
    /**
     * When set, button 1 writes the picked time into it; the string-based constructors leave it
     * null.
     */
    TextView editView;
    
	/**
	 * The view's current text is the starting value, so an empty view falls back to the current
	 * time; editView can only be stored after the chained constructor returns.
	 */
	public TimeDialog(Activity context, TextView editView,  int type,String titleStr) {
		this(context, editView.getText().toString(), type, titleStr);
		this.editView = editView;
	}
	
	public TimeDialog(Activity context, TextView editView, int type,String titleStr, int stateC) {
		this(context,  editView.getText().toString(), type,  titleStr, stateC);
		this.editView = editView;
	}

    /**
     * Builds the dialog through the string constructor, then replaces the default button mask with
     * stateC.
     */
    public TimeDialog(Activity context, String editView, int type,String titleStr, int stateC) {
        this(context, editView, type, titleStr);
        showOrHide = stateC;
    }

	/**
	 * The only constructor that sets isUpdate, so onCreate shifts the parsed month down by one for
	 * the picker.
	 */
	public TimeDialog(Activity context, String strTime, int type,
			String titleStr) {
		super(context, R.style.oa_MyDialogStyleTop);
		factory = LayoutInflater.from(context);
		this.type = type;
		this.context = context;
		this.titleStr = titleStr;
		this.isUpdate = true;
		String formatter;
		// Each case fills an empty strTime with the current time from a TimeUtil formatter, then
		// reads all five fields with the matching pattern, e.g. type_yMdHm parses "yyyy-MM-dd
		// HH:mm".
		switch (type) {
		case type_HHmm:
			if(TextUtils.isEmpty(strTime))
				strTime = TimeUtil.getTime9(new Date());
			formatter = "HH:mm";
			year =  Integer.valueOf(TimeUtil.timeGetYear(strTime, formatter));
			month =  Integer.valueOf(TimeUtil.timeGetMonth(strTime, formatter));
			day =  Integer.valueOf(TimeUtil.timeGetDay(strTime, formatter));
			iHour = Integer.valueOf(TimeUtil.timeGetHour(strTime, formatter));
			iMin =  Integer.valueOf(TimeUtil.timeGetMins(strTime, formatter));
			break;
		case type_yyMMdd:
			if(TextUtils.isEmpty(strTime))
				strTime = TimeUtil.getTime2(new Date());
			formatter = "yyyy-MM-dd";
			year =  Integer.valueOf(TimeUtil.timeGetYear(strTime, formatter));
			month =  Integer.valueOf(TimeUtil.timeGetMonth(strTime, formatter));
			day =  Integer.valueOf(TimeUtil.timeGetDay(strTime, formatter));
			iHour = Integer.valueOf(TimeUtil.timeGetHour(strTime, formatter));
			iMin =  Integer.valueOf(TimeUtil.timeGetMins(strTime, formatter));
			break;
		case type_yyyy:
			if(TextUtils.isEmpty(strTime))
				strTime = TimeUtil.getTimeYear(new Date());
			formatter = "yyyy";
			year =  Integer.valueOf(TimeUtil.timeGetYear(strTime, formatter));
			month =  Integer.valueOf(TimeUtil.timeGetMonth(strTime, formatter));
			day =  Integer.valueOf(TimeUtil.timeGetDay(strTime, formatter));
			iHour = Integer.valueOf(TimeUtil.timeGetHour(strTime, formatter));
			iMin =  Integer.valueOf(TimeUtil.timeGetMins(strTime, formatter));
			break;
		case type_yyMM:
			if(TextUtils.isEmpty(strTime))
				strTime = TimeUtil.getTime10(new Date());
			formatter = "yyyy-MM";
			year =  Integer.valueOf(TimeUtil.timeGetYear(strTime, formatter));
			month =  Integer.valueOf(TimeUtil.timeGetMonth(strTime, formatter));
			day =  Integer.valueOf(TimeUtil.timeGetDay(strTime, formatter));
			iHour = Integer.valueOf(TimeUtil.timeGetHour(strTime, formatter));
			iMin =  Integer.valueOf(TimeUtil.timeGetMins(strTime, formatter));
			break;
		case type_yMdHm:
			if(TextUtils.isEmpty(strTime))
				strTime = TimeUtil.getTime(new Date());
			formatter = "yyyy-MM-dd HH:mm";
			year =  Integer.valueOf(TimeUtil.timeGetYear(strTime, formatter));
			month =  Integer.valueOf(TimeUtil.timeGetMonth(strTime, formatter));
			day =  Integer.valueOf(TimeUtil.timeGetDay(strTime, formatter));
			iHour = Integer.valueOf(TimeUtil.timeGetHour(strTime, formatter));
			iMin =  Integer.valueOf(TimeUtil.timeGetMins(strTime, formatter));
			
			break;
		// Types outside 0 to 4 parse with the single-argument TimeUtil readers, which take no
		// pattern.
		default:
			if(TextUtils.isEmpty(strTime))
				strTime = TimeUtil.getTime(new Date());
			year =  Integer.valueOf(TimeUtil.timeGetYear(strTime));
			month =  Integer.valueOf(TimeUtil.timeGetMonth(strTime));
			day =  Integer.valueOf(TimeUtil.timeGetDay(strTime));
			iHour = Integer.valueOf(TimeUtil.timeGetHour(strTime));
			iMin =  Integer.valueOf(TimeUtil.timeGetMins(strTime));
			break;
		}
	}

    /**
     * This and the other numeric constructors leave isUpdate false, so the month goes to the
     * picker unchanged and every field not passed stays 0.
     */
    public TimeDialog(Activity context, int year,
                       String titleStr) {
        super(context, R.style.oa_MyDialogStyleTop);
        factory = LayoutInflater.from(context);
        this.type = type_yyyy;
        this.context = context;
        this.year = year;
        this.titleStr = titleStr;
    }

    /**
     * remarkStr is accepted but not stored.
     */
    public TimeDialog(Activity context, int year, int month,
                       String titleStr,String remarkStr) {
        super(context, R.style.oa_MyDialogStyleTop);
        factory = LayoutInflater.from(context);
        this.type = type_yyMM;
        this.context = context;
        this.year = year;
        this.month = month;
        this.titleStr = titleStr;
    }

	public TimeDialog(Activity context, int year, int month, int day,
			String titleStr) {
		super(context, R.style.oa_MyDialogStyleTop);
		factory = LayoutInflater.from(context);
		this.type = type_yyMMdd;
		this.context = context;
		this.year = year;
		this.month = month;
		this.day = day;
		this.titleStr = titleStr;
	}

	public TimeDialog(Activity context, int hours, int mins,
			String titleStr) {
		super(context, R.style.oa_MyDialogStyleTop);
		factory = LayoutInflater.from(context);
		this.type = type_HHmm;
		this.context = context;
		this.iHour = hours;
		this.iMin = mins;
		this.titleStr = titleStr;
	}
	
	public TimeDialog(Activity context, int year, int month, int day, int hours,
			int mins, String titleStr) {
		super(context, R.style.oa_MyDialogStyleTop);
		factory = LayoutInflater.from(context);
		this.type = type_yMdHm;
		this.context = context;
		this.year = year;
		this.month = month;
		this.day = day;
		this.iHour = hours;
		this.iMin = mins;
		this.titleStr = titleStr;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and set as the content before findViewById, since
        // the lookups search the dialog's content view.
        view = factory.inflate(R.layout.dialog_layout_time, null);
        setContentView(view);
        ScreenInfo screenInfo = new ScreenInfo(context);
        wheelMain = new WheelMain(view,type);
        wheelMain.screenheight = screenInfo.getHeight();
        // String-built dialogs pass month - 1 (a parsed "2024-03" gives 2), while numeric
        // constructors pass month as given.
        int tempMonth = isUpdate?month-1 : month;
        wheelMain.initDateTimePicker(year, tempMonth, day, iHour, iMin);
        dialog_title = (TextView) findViewById(R.id.dialog_title);
        dialog_btn_1 = (Button) findViewById(R.id.dialog_btn_1);
        dialog_btn_2 = (Button) findViewById(R.id.dialog_btn_2);
        dialog_btn_3 = (Button) findViewById(R.id.dialog_btn_3);
        dialog_btn_1.setOnClickListener(this);
        dialog_btn_2.setOnClickListener(this);
        dialog_btn_3.setOnClickListener(this);
        dialog_title.setText(titleStr);
        dialog_btn_1.setText(btn1Str);
        dialog_btn_2.setText(btn2Str);
        dialog_btn_3.setText(btn3Str);

        // Each button's visibility is tested against its own bit of showOrHide; buttons without
        // their bit are GONE, so they take no layout space.
        if( (showOrHide&0X0001)==1)
        {
            dialog_btn_1.setVisibility(View.VISIBLE);
        }
        else {
            dialog_btn_1.setVisibility(View.GONE);
        }
        if( (showOrHide&0X0002)==2)
        {
            dialog_btn_2.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog_btn_2.setVisibility(View.GONE);
        }
        if( (showOrHide&0X0004)==4)
        {
            dialog_btn_3.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog_btn_3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons 1 and 3 read the wheel's current value at click time; button 2 does not.
        switch (v.getId()) {
            case R.id.dialog_btn_3:
                doBtn3Click(wheelMain.getTime());
                break;
        case R.id.dialog_btn_1:
        	doBtn1Click(wheelMain.getTime());
            break;
        case R.id.dialog_btn_2:
        	doBtn2Click();
        	break;
        default:
            break;
        }
    }
    /**
     * Public and non-final, so a subclass can override it to act on the picked time instead of or
     * in addition to filling editView.
     */
    public void doBtn1Click(String StrTime){
        if (editView!= null)
			editView.setText(StrTime);
    	dismiss();
    }
    public void doBtn2Click(){
    	dismiss();
    }
    /**
     * The picked time is passed in but this version only closes the dialog.
     */
    public void doBtn3Click(String StrTime){
        dismiss();
    }
    
	/**
	 * True only for dialogs built from a string; onCreate reads it to decide the month offset.
	 */
	boolean isUpdate;
}
