/*
 * Shared base for these activities. It provides three date-stepping helpers that move one end of a
 * date range by a year, a month or ten weeks, cap the result at the other end and add a weekday
 * name. compareTo gives the order of two date strings. The class also offers an optional back
 * gesture: onCreate builds the GestureDetector, and dispatchTouchEvent feeds it only after
 * setNeedBackGesture(true).
 */
package com.eltatro.oa.ui.zixingli;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.ui.zixingli.view.BackZXLGestureListener;
import com.eltatro.oa.util.common.TimeUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public abstract class BaseZxlActivity extends BaseActivity{
	
	/**
	 * Built once in onCreate; dispatchTouchEvent reads it only while the back-gesture flag is set.
	 */
	GestureDetector mGestureDetector;  
	
	/**
	 * Off by default, so touches go straight to normal dispatch until a subclass turns it on.
	 */
	private boolean mNeedBackGesture = false;  
	
	/**
	 * timeQian is the range start and timeHou the end; an empty end, or isAdd, moves the start one
	 * year forward, otherwise the end moves one year back, and the result is date plus space plus
	 * weekday name.
	 */
	public String YearDataChange(String timeQian, String timeHou, boolean isAdd){
		String returnString = "";
		try {
			Date nowData ;
			Calendar calendar = Calendar.getInstance();
			if(TextUtils.isEmpty(timeHou)){
				nowData = TimeUtil.sdformat16.parse(timeQian);
				calendar.setTime(nowData);
				calendar.add(Calendar.YEAR, +1);
			}else {
				if(isAdd){
					nowData = TimeUtil.sdformat16.parse(timeQian);
					calendar.setTime(nowData);
					calendar.add(Calendar.YEAR, +1);
				}else {
					nowData = TimeUtil.sdformat16.parse(timeHou);
					calendar.setTime(nowData);
					calendar.add(Calendar.YEAR, -1);
				}
			}
			// The shifted date feeds both the weekday name and the formatted string compared
			// below.
			nowData = calendar.getTime();
			
			int weekDayInt = TimeUtil.getDay(nowData);
			String weekDay = TimeUtil.getDaysWeek(weekDayInt);
			String changeString = TimeUtil.getTime16(nowData);
			if(TextUtils.isEmpty(timeHou)){
				returnString =  changeString + " " + weekDay;
			}else {
				if(isAdd){
					// When the start is before the end and the moved start is not before it, the
					// end string comes back unchanged, so stepping forward stops at the range end.
					if(compareTo(timeQian, timeHou) == -1){
						if(compareTo(changeString, timeHou) == -1){
							returnString =  changeString + " " + weekDay;
						}else {
							returnString =  timeHou;
						}
					}else {
						returnString =  changeString + " " + weekDay;
					}
				}else {
					// Mirror case: moving the end back is stopped at the start, which then comes
					// back unchanged.
					if(compareTo(timeHou, timeQian) == 1){
						if(compareTo(changeString, timeQian) == 1){
							returnString =  changeString + " " + weekDay;
						}else {
							returnString =  timeQian;
						}
					}else {
						returnString =  changeString + " " + weekDay;
					} 
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
		return returnString;
	}
	
	/**
	 * Same flow as YearDataChange, but the step is one calendar month forward or back.
	 */
	public String DayDataChange(String timeQian, String timeHou, boolean isAdd){
		String returnString = "";
		try {
			Date nowData ;
			Calendar calendar = Calendar.getInstance();
			if(TextUtils.isEmpty(timeHou)){
				nowData = TimeUtil.sdformat16.parse(timeQian);
				calendar.setTime(nowData);
				calendar.add(Calendar.MONTH, +1);
			}else {
				if(isAdd){
					nowData = TimeUtil.sdformat16.parse(timeQian);
					calendar.setTime(nowData);
					calendar.add(Calendar.MONTH, +1);
				}else {
					nowData = TimeUtil.sdformat16.parse(timeHou);
					calendar.setTime(nowData);
					calendar.add(Calendar.MONTH, -1);
				}
			}
			nowData = calendar.getTime();
			
			int weekDayInt = TimeUtil.getDay(nowData);
			String weekDay = TimeUtil.getDaysWeek(weekDayInt);
			String changeString = TimeUtil.getTime16(nowData);
			// Capping here works as in YearDataChange: never past timeHou going forward, never
			// before timeQian going back.
			if(TextUtils.isEmpty(timeHou)){
				returnString =  changeString + " " + weekDay;
			}else {
				if(isAdd){
					if(compareTo(timeQian, timeHou) == -1){
						if(compareTo(changeString, timeHou) == -1){
							returnString =  changeString + " " + weekDay;
						}else {
							returnString =  timeHou;
						}
					}else {
						returnString =  changeString + " " + weekDay;
					}
				}else {
					if(compareTo(timeHou, timeQian) == 1){
						if(compareTo(changeString, timeQian) == 1){
							returnString =  changeString + " " + weekDay;
						}else {
							returnString =  timeQian;
						}
					}else {
						returnString =  changeString + " " + weekDay;
					} 
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
		return returnString;
	}
	
	/**
	 * Same flow as YearDataChange, but the step is ten weeks (WEEK_OF_YEAR by 10) forward or back.
	 */
	public String WeekDataChange(String timeQian, String timeHou, boolean isAdd){
		String returnString = "";
		try {
			Date nowData ;
			Calendar calendar = Calendar.getInstance();
			if(TextUtils.isEmpty(timeHou)){
				nowData = TimeUtil.sdformat16.parse(timeQian);
				calendar.setTime(nowData);
				calendar.add(Calendar.WEEK_OF_YEAR, +10);
			}else {
				if(isAdd){
					nowData = TimeUtil.sdformat16.parse(timeQian);
					calendar.setTime(nowData);
					calendar.add(Calendar.WEEK_OF_YEAR, +10);
				}else {
					nowData = TimeUtil.sdformat16.parse(timeHou);
					calendar.setTime(nowData);
					calendar.add(Calendar.WEEK_OF_YEAR, -10);
				}
			}
			nowData = calendar.getTime();
			
			int weekDayInt = TimeUtil.getDay(nowData);
			String weekDay = TimeUtil.getDaysWeek(weekDayInt);
			String changeString = TimeUtil.getTime16(nowData);
			// Same capping as the other two helpers, applied to the ten-week step.
			if(TextUtils.isEmpty(timeHou)){
				returnString =  changeString + " " + weekDay;
			}else {
				if(isAdd){
					if(compareTo(timeQian, timeHou) == -1){
						if(compareTo(changeString, timeHou) == -1){
							returnString =  changeString + " " + weekDay;
						}else {
							returnString =  timeHou;
						}
					}else {
						returnString =  changeString + " " + weekDay;
					}
				}else {
					if(compareTo(timeHou, timeQian) == 1){
						if(compareTo(changeString, timeQian) == 1){
							returnString =  changeString + " " + weekDay;
						}else {
							returnString =  timeQian;
						}
					}else {
						returnString =  changeString + " " + weekDay;
					} 
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
		return returnString;
	}
	
	/**
	 * Parses both strings with TimeUtil.sdformat16 and maps Date ordering to exactly 1, 0 or -1,
	 * the values the helpers test for; either parse may throw ParseException.
	 */
	public int compareTo(String compareTime1, String compareTime2) throws ParseException{
		Date d1 = TimeUtil.sdformat16.parse(compareTime1);
		Date d2 = TimeUtil.sdformat16.parse(compareTime2);
		
		if(d1.compareTo(d2) != -1){
			if(d1.compareTo(d2) == 1){
				return 1;
			}else {
				return 0;
			}
		}else {
			return -1;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Built before any touch can reach dispatchTouchEvent, so the detector exists when the
		// flag is on.
		initGestureDetector();
	}
	
	/**
	 * The null guard means a second call keeps the existing detector.
	 */
	private void initGestureDetector() {  
        if (mGestureDetector == null) {  
            mGestureDetector = new GestureDetector(getApplicationContext(),  
                    new BackZXLGestureListener(this));  
        }  
    }

	@Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
        // The detector sees each event first; when it reports it handled the event, normal
        // dispatch is skipped for that event.
        if (mNeedBackGesture) {  
            return mGestureDetector.onTouchEvent(ev)  
                    || super.dispatchTouchEvent(ev);  
        }  
        return super.dispatchTouchEvent(ev);  
    }  
  
    /**
     * Subclasses call this to route touches through the back-gesture detector.
     */
    public void setNeedBackGesture(boolean mNeedBackGesture) {  
        this.mNeedBackGesture = mNeedBackGesture;  
    }
	
}
