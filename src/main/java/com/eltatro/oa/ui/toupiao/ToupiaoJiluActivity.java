/*
 * Shows the vote record: for each option of the vote named by the "voteId" extra, a numbered block
 * listing the voters' avatars. onCreate builds the handler before init sends the request, since
 * the reply is delivered through httpHandler. A reply tagged with request code 907 is parsed, and
 * each option goes to addField with a 1-based number. addField inflates one item layout per
 * option, appends it to layout_detail_all in order, and attaches a read-only CommomAdapter whose
 * avatar clicks open that user's contact page.
 */
package com.eltatro.oa.ui.toupiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.main.ContactInfoActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.toupiao.VoteOptionDetailListModel;
import com.eltatro.oa.util.doman.toupiao.VoteOptionDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.gridview.CommomAdapter;

import java.util.HashMap;

public class ToupiaoJiluActivity extends BaseActivity implements View.OnClickListener {
	public HttpHandler httpHandler;
	public String voteId;
	public LinearLayout layout_detail_all;
	
	
	public CommomAdapter peopleDadpter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toupiao_activity_jilu);
		// Must run before init, because the request is sent with httpHandler and would otherwise
		// get a null handler.
		initHttpHandler();
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		// voteId is read here so it is set before init sends it as the request parameter.
		voteId = getIntent().getStringExtra("voteId");
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("记录");
		layout_detail_all = (LinearLayout) findViewById(R.id.layout_detail_all);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		http_voye_detail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void http_voye_detail() {
		params = new HashMap<String, Object>();
		params.put("voteId", voteId);
		// 907 tags this request; handleMessage switches on msg.arg1 with the same value to choose
		// the parser.
		AsyncHttpTask.execute(httpHandler, params, 907);
	}

	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					// Only a reply with an empty error and a non-null result is parsed. Any
					// exception thrown while building rows is caught and dropped, so the screen
					// then keeps whatever rows were already added.
					if ("".equals(error) && result != null) {
						switch (msg.arg1) {
						case 907:
							VoteOptionDetailListModel vListModel = GsonUtil.getVoteOptionDetailListModel(result);
							if (vListModel.getVoteOptionDetailList() != null) {
								for (int i = 0; i < vListModel.getVoteOptionDetailList().size(); i++) {
									// Options are numbered from 1: the third option has i = 2 and
									// shows "3 " at the start of its title.
									addField(vListModel.getVoteOptionDetailList().get(i), i + 1);
								}
							}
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

	 public class ViewHolder {
	        public TextView detail_title_text;
	        public GridView toupiao_detail_people;
	        public TextView no_people;
	    }
	 
	 private void addField(VoteOptionDetailModel vModel,int position) {
	        View view = getLayoutInflater().inflate(R.layout.toupiao_layoutitem_detail, null);
	        final ViewHolder holder = new ViewHolder();
	        holder.detail_title_text = (TextView) view.findViewById(R.id.detail_title_text); 
	        holder.no_people = (TextView) view.findViewById(R.id.no_people); 
	        holder.toupiao_detail_people = (GridView) view.findViewById(R.id.toupiao_detail_people);
	        
	        // Rows are appended in call order, so the on-screen order follows the server's option
	        // list.
	        layout_detail_all.addView(view);
	        view.setTag(holder);
	        
	        // An option named "A" with 4 votes at position 2 shows "2 A(4)".
	        holder.detail_title_text.setText(position+" "+vModel.getOptionName()+"("+vModel.getVoteCount()+")");
	        // An empty user list shows the no_people text in place of the avatar grid.
	        if (vModel.getUserList().size() == 0) {
	        	holder.no_people.setVisibility(View.VISIBLE);
	        	holder.toupiao_detail_people.setVisibility(View.GONE);
			}else {
				holder.no_people.setVisibility(View.GONE);
				holder.toupiao_detail_people.setVisibility(View.VISIBLE);
			}

			// The field is overwritten for each option, but each grid keeps its own adapter
			// through setAdapter.
			peopleDadpter = new CommomAdapter(ToupiaoJiluActivity.this, vModel.getUserList());
			peopleDadpter.setEdit(false); //false没有删除
			peopleDadpter.setReduceGone(false);  //点击只是查看头像
			holder.toupiao_detail_people.setAdapter(peopleDadpter);
			peopleDadpter.setOnClickByTypeListener(new CommomAdapter.OnClickByTypeListener() {
				
				@Override
				public void OnClickByType(int type, UserModel userModel) {
					switch (type) {
					// Only TYPE_INFO is handled; any other click type reaches default and does
					// nothing.
					case CommomAdapter.TYPE_INFO: //通用adapter中点击头像时跳转
						Intent intent = new Intent(ToupiaoJiluActivity.this, ContactInfoActivity.class);
						intent.putExtra("entUserId", userModel.getId());
						startActivity(intent);
						AnimationUtil.rightIn(ToupiaoJiluActivity.this);
						break;

					default:
						break;
					}
				}
			});
	}
}
