/*
 * Abstract base for the add-company screens. It holds the back button, operator id, loading
 * dialog, a shared Gson instance, an inflater, and the view fields for the create-enterprise form
 * and the enterprise search list, so each subclass binds only the ones its layout has. The class
 * declares no methods, so each concrete subclass must supply onClick.
 */
package com.eltatro.oa.ui.addcompany;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.util.ui.dialog.LoadingDlg;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class AAddCompanyActivity extends BaseActivity implements
		View.OnClickListener {

	protected static final String TAG = "AAddCompanyActivity";

	protected ImageView btn_back;

	/**
	 * Starts as an empty string rather than null, so a subclass that reads it before assigning
	 * gets empty text.
	 */
	protected String operator_id = "";

	protected LoadingDlg loadingDlg;

	protected Gson gson = new Gson();
	protected LayoutInflater mInflater;

	protected LinkedList<Map<String, String>> mListItems = new LinkedList<Map<String, String>>();

	/**
	 * 第一个注册界面
	 */
	protected EditText createent_et_entname;
	protected EditText createent_et_entaddr;
	protected Button createent_btn_surenext;
	protected TextView addcompany_tv_createent;
	protected EditText addcompany_et_companyname;

	/**
	 * 查询到的企业list
	 */
	protected List list = new ArrayList();

	/**
	 * 企业列表的listview
	 */
	protected ListView addcompany_entlist;
	protected Button addcompany_btn_selnext;
	protected Button addcompany_btn_applyjoin;

}
