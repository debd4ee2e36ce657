/*
 * Base for the today-screen activities; it holds title-bar widgets for subclasses to bind, and
 * showLoading opens the inherited loading dialog with a fixed message.
 */
package com.eltatro.oa.ui.main.today;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.BaseActivity;

public abstract class BaseTodayActivity extends BaseActivity {

    protected Button btn_right;
    protected ImageView btn_back;
    protected TextView title_name;
    
    public void showLoading(){
        showLoadingDlg("加载中...");
    }
}
