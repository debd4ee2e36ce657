/*
 * Lets the user choose which departments take part in a vote, with a company-wide toggle, and
 * returns the choice to the calling screen. The bumenType extra picks the source: "1" fetches the
 * department list from the server with request code 902, and "2" restores a list and toggle state
 * passed in by the caller. Both sources feed the same ToupiaoDepartmentNewAdapter. submitData
 * sends back whatever list the adapter holds, together with peopleName and the toggle as a string.
 * onActivityResult turns a member choice returned under request code 4 into the displayed
 * participant names.
 */
package com.eltatro.oa.ui.toupiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.toupiao.adapter.ToupiaoDepartmentNewAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.toupiao.VoteDeptModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class ToupiaoPeopleActivity extends BaseTaskActivity implements View.OnClickListener {

    /**
     * Request code under which onActivityResult expects a FriendChooseModel back from a member
     * picker.
     */
    public static final int Type_Select_people = 4;
    private ListView departList;
    private ToupiaoDepartmentNewAdapter tListAdapter;
    /**
     * Department list in mode "1". The adapter is built on this initial empty list, and the
     * network reply later replaces the field, which the company-wide toggle then walks.
     */
    private List<VoteDeptModel> tempList = new ArrayList<VoteDeptModel>();
    private CheckBox depart_checkbox;//全公司的CheckBox
    private LinearLayout select_canyuren_layout;
    private TextView canyu_people_name;
    private LinearLayout depart_rly_company;
    /**
     * submitData returns this even when no member was chosen, in which case it is the empty
     * string.
     */
    public String peopleName = "";//参与人的名字
    /**
     * Company-wide toggle state; it enters and leaves this screen as the strings "true" and
     * "false", not as a boolean.
     */
    private boolean isClickAll = false;
    private boolean isSelectPeople = false;
    private List<VoteDeptModel> departListIntent;//上个界面传过来的，已经选择的值
    private String isClickAllString;

    private String bumenType;//"1":表示通过网络加载，"2":表示通过上个界面的数据传过来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toupiao_activity_department);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);

        departList = (ListView) findViewById(R.id.task_model_depart_list);
        departList.setDivider(null);
        select_canyuren_layout = (LinearLayout) findViewById(R.id.select_canyuren_layout);
        canyu_people_name = (TextView) findViewById(R.id.canyu_people_name);

        depart_rly_company = (LinearLayout) findViewById(R.id.depart_rly_company);
        depart_checkbox = (CheckBox) findViewById(R.id.depart_checkbox);
        tListAdapter = new ToupiaoDepartmentNewAdapter(this, tempList);
        departList.setAdapter(tListAdapter);
        // The company row is hidden until there is a list to act on. It becomes visible when the
        // network reply parses to a non-null list or when mode "2" restores one.
        depart_rly_company.setVisibility(View.INVISIBLE);


    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        select_canyuren_layout.setOnClickListener(this);
        depart_rly_company.setOnClickListener(this);
    }

    @Override
    protected void init() {
        title_name.setText("选择参与者");

        // Only "1" and "2" are handled; any other value leaves the list empty and the company row
        // invisible.
        bumenType = getIntent().getStringExtra("bumenType");

        if (bumenType.equals("1")) {
            showLoadingDlg("正在加载中...", true);
            http_get_task_dept_list();
        } else if (bumenType.equals("2")) {
            depart_rly_company.setVisibility(View.VISIBLE);//全公司按钮显示
            departListIntent = (List<VoteDeptModel>) getIntent().getSerializableExtra("departListIntent");
            isClickAllString = getIntent().getStringExtra("isClickAllString");
            // Reads the same "true"/"false" strings that submitData writes under "isClickAll", so
            // a caller can pass the returned value straight back. Any other string leaves
            // isClickAll false.
            if (isClickAllString.equals("true")) {
                isClickAll = true;
            } else if (isClickAllString.equals("false")) {
                isClickAll = false;
            }
            depart_checkbox.setChecked(isClickAll);
            tListAdapter.notifyDataSetChanged(departListIntent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                hideKeyboard();
                exitAcitivity();
                break;
            case R.id.btn_right:
                submitData();
                break;
            case R.id.depart_rly_company:
                // Flips the toggle and applies it to every department in the current mode's list,
                // overwriting choices made row by row, then redraws.
                if (isClickAll == true) {
                    isClickAll = false;
                } else {
                    isClickAll = true;
                }
                depart_checkbox.setChecked(isClickAll);
                if (bumenType.equals("1")) {
                    if (tempList != null) {
                        for (int i = 0; i < tempList.size(); i++) {
                            VoteDeptModel departmentModel = tempList.get(i);
                            departmentModel.setChoose(isClickAll);
                        }
                    }
                    tListAdapter.notifyDataSetChanged(tempList);
                } else if (bumenType.equals("2")) {
                    if (departListIntent != null) {
                        for (int i = 0; i < departListIntent.size(); i++) {
                            VoteDeptModel departmentModel = departListIntent.get(i);
                            departmentModel.setChoose(isClickAll);
                        }
                    }
                    tListAdapter.notifyDataSetChanged(departListIntent);
                }
                break;

            case R.id.select_canyuren_layout:
                Intent intent = new Intent(this, ChooseMemberActivity.class);
                intent.putExtra("type", 35);
                List<VoteDeptModel> returnList = tListAdapter.getList();

                break;
            default:
                break;
        }
    }


    /**
     * Sends no parameters; httpHandler handles the reply under code 902.
     */
    private void http_get_task_dept_list() {
        params = new HashMap<String, String>();
        AsyncHttpTask.execute(httpHandler, params, 902);
    }


    /**
     * Created together with the activity object, so it exists before init sends the request.
     */
    public HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);

                // On an error or an empty result only the dialog is hidden; the list and the
                // company row stay as they were.
                if (!"".equals(error) || result == null) {
                    hideLoadingDlg();
                    return;
                }
                switch (msg.arg1) {
                    case 902:
                        hideLoadingDlg();

                        // If parsing returns null, tempList becomes null, and the toggle's null
                        // check then skips its loop.
                        tempList = GsonUtil.getVoteDepartList(result);
                        if (tempList != null) {
                            depart_rly_company.setVisibility(View.VISIBLE);//全公司按钮显示
                            tListAdapter.notifyDataSetChanged(tempList);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**********************************************
     * 提交数据
     **************************************************/
    private void submitData() {
        hideKeyboard();
        // Returns the adapter's current list, so it carries the per-row choices as well as the
        // toggle's effect. The cast to Serializable requires that list to be a serializable
        // implementation.
        List<VoteDeptModel> returnList = tListAdapter.getList();
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("depart1", (Serializable) returnList);
        bundle.putSerializable("peopleName", peopleName);
        if (isClickAll == true) {
            bundle.putSerializable("isClickAll", "true");
        } else {
            bundle.putSerializable("isClickAll", "false");
        }

        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        finish();
        AnimationUtil.LeftIn(this);
    }


    /**
     * Closes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    private void exitAcitivity() {
        finish();
    }

    public List<String> csvToArray(String str) {

        List<String> strList = new ArrayList<String>();

        StringTokenizer st = new StringTokenizer(str, "/");

        String[] buf = new String[st.countTokens()];

        int i = 0;
        while (st.hasMoreTokens()) {
            buf[i++] = st.nextToken();
        }
        for (int j = 0; j < buf.length; j++) {
            strList.add(buf[j]);
        }
        return strList;
    }

    @Override
    protected void clickBar(View view) {
        // The check-mark button on the right of the action bar submits, just like a btn_right
        // click.
        if (view.getId() == R.id.layout_right2) {
            submitData();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Type_Select_people: {
                if (resultCode == RESULT_OK && data != null) {
                    FriendChooseModel chooseModel = (FriendChooseModel) data.getSerializableExtra("friendChooseModel");
                    // A RESULT_OK without the model shows an error toast and changes nothing.
                    if (chooseModel == null) {
                        T.showLong(this, "选择的成员时发生未知错误");
                        return;
                    }
                    isSelectPeople = true;
                    List<UserModel> chooseList = chooseModel.getChooseList();
                    // A null member list is treated as empty, which leaves peopleName unchanged.
                    if (chooseList == null) {
                        chooseList = new ArrayList<UserModel>();
                    }
                    // Each name is appended to the current peopleName, followed by "、". Example:
                    // starting from "" with members A and B, this gives "A、B、" before the trailing
                    // mark is cut.
                    for (int i = 0; i < chooseList.size(); i++) {
                        peopleName = peopleName + chooseList.get(i).getName() + "、";
                    }
                    // 去掉末尾的分隔符
                    if (peopleName.endsWith("、")) {
                        peopleName = peopleName.substring(0, peopleName.length() - 1);
                    }
                    canyu_people_name.setText(peopleName);
                }
                break;
            }
            default:
                break;
        }
    }

}
