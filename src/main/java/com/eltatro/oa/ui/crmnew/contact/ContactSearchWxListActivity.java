/*
 * Shows a search box and a pull-to-refresh list of contacts matching the typed name, fetched page
 * by page from a server request. Typing switches the right-hand button between a search label and
 * a cancel label. A search or pull-down resets paging and asks for page 0, while scrolling up asks
 * for the next page. Each request goes out through AsyncHttpTask with code 1551, and httpHandler
 * appends the results, decides whether more pages exist and clears oneIsRun. The list callbacks
 * and the handler share oneIsRun, onePageIndex and oneHasMore, and the flag keeps a second request
 * from starting while one is in flight.
 */
package com.eltatro.oa.ui.crmnew.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chatforwx.ChatForWXGroupActvity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.adapter.ContactListAdapter;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactSearchWxListActivity extends BaseCRMNewActivity {
	private EditText edit_search;
	private TextView tv_search_right;

	/**
	 * Read from the "chooseUserId" intent extra in init, falling back to the logged-in user's
	 * entUserId when that extra is empty or absent.
	 */
	private String chooseUserId;

	/**
	 * Sent as the page size and compared with each returned page's count; a page shorter than this
	 * marks the end of the results.
	 */
	private int pageSize = 10;
	private ContactListAdapter oneAdapter;
	private List<NCrmContactForListModel> oneShowList;
	private UpOrDownRefreshListView one_ListView;
	/**
	 * True while a request is in flight; set before one_http_List and cleared by the handler on
	 * success, on failure and on exception.
	 */
	private boolean oneIsRun = false;

	/**
	 * Index of the next page to request; it is bumped as soon as a request is sent, so it reads 1
	 * when the first page's response arrives.
	 */
	private int onePageIndex = 0;
	private boolean oneHasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layoutAll = getLayoutInflater().inflate(R.layout.crmnew_activity_contactsearch,
				null);
		// Tapping any part of the root layout that does not consume the click closes the screen.
		setContentViewClick(layoutAll);
		setContentView(layoutAll);
		initWarn();
		findViewById();
		setListener();
		init();
	}

	private void setContentViewClick(View inflate) {
		inflate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAndAnimation();
			}
		});

	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		edit_search = (EditText) findViewById(R.id.edit_search);
		edit_search.setHint("输入联系人名称");
		tv_search_right = (TextView) findViewById(R.id.tv_search_right);

		findViewById(R.id.action_bar2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Consume the click so it does not reach the root view
			}
		});
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		tv_search_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty box means the button currently reads as cancel (see the text watcher),
				// so it closes the screen instead of searching.
				if (TextUtils.isEmpty(edit_search.getText().toString().trim())) {
					finishAndAnimation();
				} else {
					hideKeyboard();
					startSearch(edit_search.getText().toString());
				}
			}
		});
		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s.toString().trim())) {
					tv_search_right.setText("搜索");
				} else {
					tv_search_right.setText("取消");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns true only for the search action or search key, consuming the event;
				// other editor actions pass through.
				boolean isShow = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
					if (TextUtils.isEmpty(edit_search.getText().toString().trim())) {
						showShortMessage("请先输入搜索内容");
					} else {
						hideKeyboard();
						startSearch(edit_search.getText().toString());
					}
					isShow = true;
				}
				return isShow;
			}
		});
	}

	/**
	 * The argument is not read here; one_http_List takes the search text straight from
	 * edit_search.
	 */
	private void startSearch(String searchContent) {
		oneOnRefersh();
	}

	@Override
	protected void init() {
		chooseUserId = getIntent().getStringExtra("chooseUserId");
		if (TextUtils.isEmpty(chooseUserId)) {
			chooseUserId = userModel.getEntUserId();
		}
		initOneView();
	}


	private void initOneView() {
		oneShowList = new ArrayList<NCrmContactForListModel>();
		one_ListView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
		oneAdapter = new ContactListAdapter(this, oneShowList);
		oneAdapter.setIsshowTitle(false);
		one_ListView.setPullLoadEnable(true);
		one_ListView.setAdapter(oneAdapter);
		one_ListView.setPullRefreshEnable(true);
		one_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				oneOnRefersh();
			}

			@Override
			public void onLoadMore() {
				// With no more pages it just stops the indicators and shows the all-loaded footer;
				// while a request runs, the load-more gesture is ignored.
				if (oneHasMore) {
					if (!oneIsRun) {
						oneIsRun = true;
						one_http_List();
					}
				} else {
					oneStopRefresh();
					one_ListView.loadAll();
				}
			}
		});

		oneAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {
			@Override
			public <T> void onClick(int clickType, T model, View v) {
				if (model != null) {
					NCrmContactForListModel contactForListModel = (NCrmContactForListModel) model;
					// A row click opens the contact's details by id; a click inside a row is
					// dispatched on the id of the child view that was tapped.
					if (clickType == TYPE_CLICK) {
						Bundle bundle = new Bundle();
						bundle.putString("id", contactForListModel.getContactID().getId());
						startActivity(ContactInfoActivity.class, bundle);
					} else if (clickType == TYPE_CLICK_ONEVIEW) {
						if (v.getId() == R.id.img_callphone) {
							// The call button offers both mobile and landline numbers with mode 0,
							// while the SMS button passes only mobile numbers with mode 1.
							List<String> strPhone = new ArrayList<String>();
							strPhone.addAll(contactForListModel.getMobilePhoneList());
							strPhone.addAll(contactForListModel.getTelPhoneList());
							CRMNewPublicMethod.contactCallPhones(0, ContactSearchWxListActivity.this,
									strPhone);
						} else if (v.getId() == R.id.img_sendsms) {
							List<String> strPhone = new ArrayList<String>();
							strPhone.addAll(contactForListModel.getMobilePhoneList());
							CRMNewPublicMethod.contactCallPhones(1, ContactSearchWxListActivity.this,
									strPhone);
						} else if (v.getId() == R.id.img_wxmsg) {
							Intent intent = new Intent();
							intent.setClass(ContactSearchWxListActivity.this, ChatForWXGroupActvity.class);
							intent.putExtra("groupId",  contactForListModel.getWxGroupId());
							startActivity(intent);
							AnimationUtil.rightIn(ContactSearchWxListActivity.this);
						}
					}
				}
			}
		});
	}

	/**
	 * Worked example: a refresh sets the index to 0, so pageIdx "0" is sent and the index becomes
	 * 1; the next load-more sends "1" and leaves 2.
	 */
	private void one_http_List() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("GetNewContactListForWx2ForSearch", "");
		params.put("searchText", edit_search.getText().toString());
		params.put("pageSize", pageSize + "");
		params.put("pageIdx", onePageIndex + "");
		onePageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 1551);
	}

	private void oneOnRefersh() {
		// A refresh that arrives while a request is running is dropped; otherwise paging restarts
		// from page 0 with oneHasMore reset.
		if (oneHasMore) {
			one_ListView.loadAll();
		}
		if (!oneIsRun) {
			oneIsRun = true;
			onePageIndex = 0;
			oneHasMore = true;
			one_http_List();
		}
	}

	private void oneStopRefresh() {
		one_ListView.stopRefresh();
		one_ListView.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button finishes with the left-in transition rather than the finishAndAnimation
		// used elsewhere.
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}

	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// Only an empty error string together with a non-null result counts as success;
				// anything else takes the failure branch.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 1551:
						hideNoBgLoadingDlg();
						NCrmContactForListListModel listModel = GsonUtil.getGson().fromJson(result,
								NCrmContactForListListModel.class);
						one_ListView.setVisibility(View.VISIBLE);
						if (listModel != null) {
							// An index of 1 means this response is for page 0, so the old results
							// are cleared here, and they stay visible until new data arrives.
							if (onePageIndex == 1) {
								oneShowList.clear();
							}
							if (listModel.getCrmContactForListModelList() != null) {
								oneShowList.addAll(listModel.getCrmContactForListModelList());
							}
							// For example, with pageSize 10 a reply of 7 contacts, or a null list,
							// sets oneHasMore to false and shows the all-loaded footer.
							if (listModel.getCrmContactForListModelList() == null
									|| listModel.getCrmContactForListModelList().size() < pageSize) {
								oneHasMore = false;
								one_ListView.loadAll();
							}
						} else {
							oneHasMore = false;
							one_ListView.loadAll();
						}
						oneAdapter.notifyDataSetChanged();
						// After a fresh search with no matches the list is empty, so the no-result
						// warning replaces it.
						if (oneShowList == null || oneShowList.size() == 0) {
							showWarn(0, getString(R.string.search_noresult));
						} else {
							hideWarn();
						}
						oneIsRun = false;
						oneStopRefresh();
						break;
					default:
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1551:
						// Rolling the index back makes the next load-more ask for the same page
						// again.
						onePageIndex--;
						oneStopRefresh();
						one_ListView.loadFail();
						oneIsRun = false;
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				// Any exception while parsing or updating the list stops the indicators and clears
				// oneIsRun so later requests can start; the page index is not rolled back.
				e.printStackTrace();
				oneStopRefresh();
				oneIsRun = false;
			}
		}

	};

}
