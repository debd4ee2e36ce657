/*
 * Shows one anonymous letter, identified by the "SourceId" intent extra. The letter is fetched
 * with request 911 and the parameter letterId, and the response is parsed into an
 * AnonymousLetterDetailModel. Its content fills a text view and its files fill a grid through
 * NimingDeatilGridAdapter. A failed response leaves both views empty.
 */
package com.eltatro.oa.ui.nimingxin;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.nimingxin.adapter.NimingDeatilGridAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.nimingxin.AnonymousLetterDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

public class NimingMainActivity extends BaseActivity {

    /*-------------------------------------------------------------------- Fields
    ---------------------------------------------------------------------------*/

    public String SourceId;
    public TextView nimingxin_neirong;
    public GridView gridview_niming_pic;
    public NimingDeatilGridAdapter nAdapter;
    /**
     * Assigned in initHttpHandler, which onCreate calls before init; if the order were reversed,
     * http_get_nimingxin would pass a null handler to AsyncHttpTask.
     */
    public HttpHandler httpHandler;

    /*
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.niming_activity_main);
        // The handler is created first because init immediately sends the request that needs it.
        initHttpHandler();
        findViewById();
        setListener();
        init();
    }

    /*
     * @see com.eltatro.oa.BaseActivity#findViewById()
     */
    @Override
    protected void findViewById() {
        btn_back=(ImageView)findViewById(R.id.btn_back);
        title_name=(TextView)findViewById(R.id.title_name);
        title_name.setText("匿名信");
        
        nimingxin_neirong=(TextView)findViewById(R.id.nimingxin_neirong);
        gridview_niming_pic=(GridView)findViewById(R.id.gridview_niming_pic);
    }

    /*
     * @see com.eltatro.oa.BaseActivity#setListener()
     */
    @Override
    protected void setListener() {
        btn_back.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                // Back only finishes, without the exit animation used on the other screens.
                finish();
            }
        });
    }

    /*
     * @see com.eltatro.oa.BaseActivity#init()
     */
    @Override
    protected void init() {
        
        // SourceId is null if the extra is absent, and it is sent as letterId unchanged.
        SourceId = getIntent().getStringExtra("SourceId");
        http_get_nimingxin();
    }

    /*-------------------------------------------------------------------- Methods
    ---------------------------------------------------------------------------*/
    /**************************************************************************************************/
    private void http_get_nimingxin() {
        // params is not declared in this class; it is the inherited field, replaced with a fresh
        // map on each call.
        params=new HashMap<String, String>();
        params.put("letterId", SourceId);
        AsyncHttpTask.execute(httpHandler, params , 911);
    }

    protected void initHttpHandler() {
        httpHandler=new HttpHandler(NimingMainActivity.this) {
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    String result=getResult(msg);
                    String error_str=super.getError(msg);
                    if ("".equals(error_str) && result != null) {
                        switch (msg.arg1) {
                            case 911:
                                AnonymousLetterDetailModel cModel = GsonUtil.getAnonymousLetterDetailModel(result);
                                // Appending "" makes a null content appear as the text "null"
                                // rather than throwing.
                                nimingxin_neirong.setText(cModel.getContent() + "");
                                // A new adapter is built from the letter's file list on each
                                // response, replacing any earlier grid contents.
                                nAdapter = new NimingDeatilGridAdapter(NimingMainActivity.this,cModel.getFiles());
                                gridview_niming_pic.setAdapter(nAdapter);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
    }
}
