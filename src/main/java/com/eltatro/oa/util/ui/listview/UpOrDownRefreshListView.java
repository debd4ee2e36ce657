/*
 * A ListView with a PullHeader for pull-to-refresh and a footer built in code for load-more.
 * onTouchEvent sends downward pulls at the top to the header, and upward pulls at the bottom grow
 * the footer's bottom padding; on release either may start refreshing or loading. The footer moves
 * through NORMAL, READY, LOADING, ALL and FAIL, each with its own hint text. mPullLoading keeps
 * onLoadMore from firing again until the caller calls stopLoadMore, loadAll or loadFail. The list
 * registers itself as its own scroll listener and forwards scroll events to any listener the
 * caller sets.
 */
package com.eltatro.oa.util.ui.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltatro.oa.R;

/**
 * 下拉刷新、上拉加载更多的列表。
 * 下拉头部超过其高度后松开：进入刷新状态并调用 onRefresh；
 * 在底部上拉超过 PULL_LOAD_MORE_DELTA 后松开，或点击底部：进入加载状态并调用 onLoadMore。
 * 调用者在数据返回后调用 stopRefresh / stopLoadMore；loadAll、loadFail 让底部显示“已全部加载”/“加载失败”。
 * 头部占一个 header 位置，getHeaderViewsCount() 包含它。
 */
public class UpOrDownRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Damping for the footer pull: padding grows by finger movement divided by 1.8, so the footer
	 * trails the finger.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int FOOTER_NORMAL = 0, FOOTER_READY = 1, FOOTER_LOADING = 2, FOOTER_ALL = 3,
			FOOTER_FAIL = 4;

	private IXListViewListener mListViewListener;
	private OnScrollListener mScrollListener;
	private float mLastY = -1;

	private PullHeader mHeader;
	private boolean mEnablePullRefresh = true;

	private LinearLayout mFooterView;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterAdded = false;
	/**
	 * Recorded even while load-more is disabled, so turning it on later starts from a known state.
	 */
	private int mFooterState = FOOTER_NORMAL;
	/**
	 * How far the footer padding must be pulled, in pixels, before a release loads more; it is
	 * 50dp, e.g. 100px at density 2.0.
	 */
	private int mPullLoadDelta;
	private int mFooterHeight;

	public UpOrDownRefreshListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public UpOrDownRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public UpOrDownRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// Calls super directly because the override below only stores the caller's listener; this
		// keeps the list itself as the registered listener.
		super.setOnScrollListener(this);
		float density = context.getResources().getDisplayMetrics().density;
		mPullLoadDelta = (int) (50 * density);

		mHeader = new PullHeader(context);
		addHeaderView(mHeader.view, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterHeight = (int) (48 * density);
		mFooterProgress = new ProgressBar(context);
		mFooterView.addView(mFooterProgress, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
		mFooterHint = new TextView(context);
		mFooterHint.setTextColor(Color.GRAY);
		mFooterHint.setPadding((int) (8 * density), 0, 0, 0);
		mFooterView.addView(mFooterHint);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setFooterState(FOOTER_NORMAL);
		// Load-more starts off, so the footer takes no height and cannot be clicked until
		// setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Adds the footer once, and before the adapter is set, so later setAdapter calls do not
		// stack footers.
		if (!mIsFooterAdded) {
			mIsFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Disabling also drops any refreshing header at once.
		if (!enable) {
			mHeader.setRefreshing(false);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Any pending load is forgotten, and pulled padding is cleared, so a disabled footer
		// collapses to zero height.
		mPullLoading = false;
		for (int i = 0; i < mFooterView.getChildCount(); i++) {
			mFooterView.getChildAt(i).setVisibility(enable ? View.VISIBLE : View.GONE);
		}
		mFooterView.setPadding(0, 0, 0, 0);
		mFooterView.setMinimumHeight(enable ? mFooterHeight : 0);
		mFooterView.setClickable(enable);
		if (enable) {
			setFooterState(FOOTER_NORMAL);
		}
	}

	/** 同 setPullLoadEnable */
	public void setEnablePullLoad(boolean enable) {
		setPullLoadEnable(enable);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 显示刷新头部并调用 onRefresh */
	public void startRefresh() {
		mHeader.setRefreshing(true);
		// Resets a footer left in ALL or FAIL so a fresh refresh can load more pages again.
		if (mEnablePullLoad) {
			setFooterState(FOOTER_NORMAL);
		}
		// Scrolls to the header so the refreshing state can be seen.
		setSelection(0);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	/** false 时与 stopRefresh 相同；true 时只显示刷新中的头部 */
	public void setPullRefreshing(boolean refreshing) {
		mHeader.setRefreshing(refreshing);
	}

	public void stopRefresh() {
		mHeader.setRefreshing(false);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		// ALL and FAIL are kept, so stopping a load does not wipe a "no more data" or "failed"
		// hint.
		if (mFooterState == FOOTER_LOADING || mFooterState == FOOTER_READY) {
			setFooterState(FOOTER_NORMAL);
		}
	}

	/** 数据已全部加载 */
	public void loadAll() {
		mPullLoading = false;
		setFooterState(FOOTER_ALL);
	}

	/** 加载失败，点击底部重试 */
	public void loadFail() {
		mPullLoading = false;
		setFooterState(FOOTER_FAIL);
	}

	private void startLoadMore() {
		// Blocks a second onLoadMore while one is pending, and ignores footer clicks while
		// load-more is disabled.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(FOOTER_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setFooterState(int state) {
		mFooterState = state;
		// While disabled, only the state is stored; the hint and progress views keep their old
		// looks until load-more is enabled again.
		if (!mEnablePullLoad) {
			return;
		}
		mFooterProgress.setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
		case FOOTER_READY:
			mFooterHint.setText(R.string.xlistview_footer_hint_ready);
			break;
		case FOOTER_LOADING:
			mFooterHint.setText(R.string.xlistview_header_hint_loading);
			break;
		case FOOTER_ALL:
			mFooterHint.setText(R.string.xlistview_footer_hint_all);
			break;
		case FOOTER_FAIL:
			mFooterHint.setText(R.string.xlistview_footer_hint_fail);
			break;
		default:
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A gesture whose DOWN never arrived here still gets a starting point, so the first delta
		// is 0, not a jump from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header has priority; the footer branch runs only when the header branch does not
			// apply, for example when the list is not at its first row.
			if (mEnablePullRefresh && !mHeader.refreshing && getFirstVisiblePosition() == 0
					&& (mHeader.visible() > 0 || deltaY > 0)) {
				// 下拉头部
				mHeader.pull(deltaY);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getPaddingBottom() > 0 || deltaY < 0)) {
				// 上拉底部
				int bottom = Math.max(0, mFooterView.getPaddingBottom() + (int) (-deltaY / OFFSET_RADIO));
				mFooterView.setPadding(0, 0, 0, bottom);
				if (mFooterState == FOOTER_NORMAL || mFooterState == FOOTER_READY) {
					// Only NORMAL and READY follow the pull distance; LOADING, ALL and FAIL stay
					// as they are while the footer stretches.
					setFooterState(bottom > mPullLoadDelta ? FOOTER_READY : FOOTER_NORMAL);
				}
			}
			break;
		default:
			// Every action other than DOWN and MOVE ends the gesture: the header is asked first,
			// and startRefresh fires onRefresh.
			mLastY = -1;
			if (mHeader.release()) {
				startRefresh();
			}
			if (mFooterView.getPaddingBottom() > 0) {
				// The decision is read before the padding is reset, because the reset loses the
				// pulled distance.
				boolean load = mFooterView.getPaddingBottom() > mPullLoadDelta;
				mFooterView.setPadding(0, 0, 0, 0);
				if (mFooterState == FOOTER_READY) {
					setFooterState(FOOTER_NORMAL);
				}
				if (load) {
					startLoadMore();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the caller's listener instead of replacing the list's own registration; the two
		// callbacks below forward to it.
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
