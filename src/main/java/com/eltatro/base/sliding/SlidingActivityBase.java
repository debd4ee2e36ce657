/*
 * Contract for an activity that hosts a SlidingMenu: set the behind view, reach the menu, switch
 * between the content and either menu, and turn action bar sliding on or off.
 */
package com.eltatro.base.sliding;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

	void setBehindContentView(int id);

	void setBehindContentView(View v);

	void setBehindContentView(View v, ViewGroup.LayoutParams params);

	SlidingMenu getSlidingMenu();

	void toggle();

	void showContent();

	void showMenu();

	void showSecondaryMenu();

	void setSlidingActionBarEnabled(boolean b);

}
