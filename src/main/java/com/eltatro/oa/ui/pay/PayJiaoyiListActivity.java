/*
 * Shows a company's transaction records grouped under date headers in a pinned-header list, and
 * loads further pages when the user reaches the bottom. onCreate requests page 0 up to today's
 * date with request code 521. The shared httpHandler parses each reply and groups its records by
 * the first 11 characters of their operation time through findThesameModel. A 521 reply then
 * builds the adapter; a 522 reply merges the new groups into the existing ones. OnLoadingMore,
 * loadingFinished and loadingFinishedEnd share the isLoading flag and the count page counter, so
 * only one next-page request is pending at a time.
 */
package com.eltatro.oa.ui.pay;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.pay.adapter.UploadSectionedAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.pay.EntTsListModel;
import com.eltatro.oa.util.doman.pay.StickyListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.pay.UpLoadPinnedHeaderListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述： 所有交易明细
 */
public class PayJiaoyiListActivity extends BasePayActivity implements UpLoadPinnedHeaderListView.OnLoadingMoreLinstener 
{

    /**
     * Footer row added below the list; it holds the spinner and the status text that are shown
     * while more pages load.
     */
    private RelativeLayout moredata;

    private LayoutInflater inflater;

    private UploadSectionedAdapter uploadListAdapter;

    private TextView progressBarTextView;

    private View progressBarView;

    UpLoadPinnedHeaderListView pinnedlistView;

    /**
     * Records of the first page; findThesameModel empties this list while grouping it.
     */
    private List<EntTsListModel> entTsListModels;

    /**
     * Date groups backing the adapter; later pages are merged into this same list, which is then
     * handed back to the adapter.
     */
    private List<StickyListModel> stickyListModelList;

    /**
     * Header names kept parallel to stickyListModelList, so entry n names group n.
     */
    private List<String> groupNameList;

    /**
     * Records and groups of the latest extra page, used only while merging that page.
     */
    private List<EntTsListModel> entTsListSecondModels;

    private List<StickyListModel> stickyListSecondModelList;

    private List<String> groupSecondNameList;

    /**
     * True from the moment a next-page request is scheduled until loadingFinished or
     * loadingFinishedEnd runs; while it is true, no further request is scheduled.
     */
    private boolean isLoading = false;

    /**
     * Today's date, computed once in onCreate and reused as endTime for every page, so all pages
     * query the same range.
     */
    String nowtime;

    private AnimationDrawable loadingAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_activity_app_nzl_pay_vip_user_details_bill);
        userModel = getUserModel();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        nowtime = dateFormat.format(new Date());
        http_get_vip_info(nowtime);
        findViewById();
    }

    @Override
    protected void findViewById()
    {
        pinnedlistView = (UpLoadPinnedHeaderListView) findViewById(R.id.pay_bill_stickylistview);
        pinnedlistView.setDivider(null);
        inflater = LayoutInflater.from(this);
        moredata = (RelativeLayout) inflater.inflate(R.layout.pay_vip_up_moredata, null);
        progressBarView = moredata.findViewById(R.id.loadmore_foot_progressbar);
        progressBarTextView = (TextView) moredata.findViewById(R.id.loadmore_foot_text);
        // The footer is added here, before the first reply calls setAdapter, because older Android
        // versions reject addFooterView once an adapter is set.
        pinnedlistView.addFooterView(moredata);
        // The cast requires the progress view's background to be an AnimationDrawable; the loading
        // methods start and stop it.
        loadingAnimation = (AnimationDrawable) progressBarView.getBackground();
        // init runs from here, so the lists and the load-more listener are created only after the
        // footer views exist.
        init();
    }

    @Override
    protected void setListener()
    {

    }

    @Override
    protected void init()
    {
        stickyListModelList = new ArrayList<StickyListModel>();
        stickyListSecondModelList = new ArrayList<StickyListModel>();
        groupNameList = new ArrayList<String>();
        groupSecondNameList = new ArrayList<String>();
        // Registers this activity so the list view calls OnLoadingMore when the user reaches the
        // bottom.
        pinnedlistView.setLoadingMoreListener(this);
    }

    // 我的账单
    private void http_get_vip_info(String endTime)
    {
        params = new HashMap<String, Object>();
        // Every request uses the same fixed start date and pageSize 20; only endTime and pageIndex
        // vary.
        params.put("startTime", "2013-01-01");
        params.put("endTime", endTime);
        params.put("pageIndex", "0");// 0：一次取20条，1：一次取20-40条
        params.put("pageSize", "20");
        // Code 521 comes back in msg.arg1 and selects the first-page branch of httpHandler.
        AsyncHttpTask.execute(httpHandler, params, 521);
    }

    // 拉到底时加载更多
    private void http_get_vip_info_second(String endTime, String pageIndex)
    {
        params = new HashMap<String, Object>();
        params.put("startTime", "2013-01-01");
        params.put("endTime", endTime);
        params.put("pageIndex", pageIndex);// 0：一次取20条，1：一次取20-40条
        params.put("pageSize", "20");
        // Code 522 routes the reply to the branch that merges it into the groups already shown.
        AsyncHttpTask.execute(httpHandler, params, 522);

    }

    @Override
    public void OnLoadingMore()
    {
        // The footer is shown and the animation started on every call, even while a load is
        // pending; isLoading guards only the request itself.
        progressBarView.setVisibility(View.VISIBLE);
        progressBarTextView.setVisibility(View.VISIBLE);
        loadingAnimation.start();
        progressBarTextView.setText("加载中...");
        if (!isLoading)
        {
            isLoading = true;
            // The Handler is bound to the calling thread's looper, so the request is sent 1200 ms
            // later on that thread.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // 请求下一页数据
                    http_get_vip_info_second(nowtime, count + "");
                    count++;
                }
            }, 1200);

        }

    }

    /**
     * Next page index; it starts at 1 because onCreate already loaded page 0.
     */
    int count = 1;

    public void loadingFinished()
    {
        if (loadingAnimation != null && loadingAnimation.isRunning())
        {
            loadingAnimation.stop();
        }
        progressBarView.setVisibility(View.INVISIBLE);
        progressBarTextView.setVisibility(View.INVISIBLE);
        // Clearing the flag lets the next scroll to the bottom schedule another request.
        isLoading = false;
    }

    public void loadingFinishedEnd()
    {
        // The message stays visible for 1200 ms before the footer views become GONE, but isLoading
        // is cleared at once, so a new scroll can schedule another page within that time.
        progressBarTextView.setText("已全部加载");
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (loadingAnimation != null && loadingAnimation.isRunning())
                {
                    loadingAnimation.stop();
                }
                progressBarTextView.setVisibility(View.GONE);
                progressBarView.setVisibility(View.GONE);
            }
        }, 1200);
        isLoading = false;
    }

    /**
     * 网络请求数据接口回调
     */
    public HttpHandler httpHandler = new HttpHandler(this)
    {
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);
            // A reply counts as a success only when error is empty and result is non-null; an
            // empty non-null result still enters the switch.
            if ("".equals(error) && result != null)
            {
                hideNoBgLoadingDlg();
                switch (msg.arg1)
                {
                case 521:
                    if (!TextUtils.isEmpty(result))
                    {
                        entTsListModels = GsonUtil.getPayVipEntList(result);// 解析企业所有交易记录

                        // Grouping empties entTsListModels, so afterwards the records exist only
                        // inside the groups.
                        stickyListModelList = findThesameModel(entTsListModels);

                        for (int i = 0; i < stickyListModelList.size(); i++)
                        {
                            // Names are appended in group order to keep groupNameList
                            // index-aligned with stickyListModelList.
                            groupNameList.add(stickyListModelList.get(i).getHiderName());
                        }
                        uploadListAdapter = new UploadSectionedAdapter(PayJiaoyiListActivity.this, stickyListModelList,
                                groupNameList, userModel);
                        pinnedlistView.setAdapter(uploadListAdapter);

                    }
                    break;
                case 522:// 二次加载数据
                    if (!TextUtils.isEmpty(result))
                    {
                        entTsListSecondModels = GsonUtil.getPayVipEntList(result);// 解析企业所有交易记录
                        stickyListSecondModelList = findThesameModel(entTsListSecondModels);
                        // 判断已有的最后一组与新数据的第一组是否为同一日期
                        int i = stickyListModelList.size();
                        if (stickyListSecondModelList.size() != 0)
                        {
                            // Example: shown groups [A, B] and new groups [B, C]. The records of
                            // the new B are appended to the old B, and only C is added, which
                            // gives [A, B, C] with names [A, B, C]. With no shared header, every
                            // new group is appended.
                            if (stickyListModelList.get(i - 1).getHiderName()
                                    .equals(stickyListSecondModelList.get(0).getHiderName()))
                            {
                                int listSize = stickyListSecondModelList.get(0).getEntTsListModels().size();
                                for (int j = 0; j < listSize; j++)
                                {

                                    stickyListModelList.get(i - 1).getEntTsListModels()
                                            .add(stickyListSecondModelList.get(0).getEntTsListModels().get(j));

                                }
                                for (int j = 1; j < stickyListSecondModelList.size(); j++)
                                {
                                    stickyListModelList.add(stickyListSecondModelList.get(j));
                                    groupNameList.add(stickyListSecondModelList.get(j).getHiderName());
                                }
                            }
                            else
                            {
                                for (int j = 0; j < stickyListSecondModelList.size(); j++)
                                {
                                    stickyListModelList.add(stickyListSecondModelList.get(j));
                                    groupNameList.add(stickyListSecondModelList.get(j).getHiderName());
                                }
                            }
                            // Hands the updated group and name lists to the adapter so it redraws
                            // with the merged data.
                            uploadListAdapter.reference(stickyListModelList, groupNameList);
                            loadingFinished();
                        }
                        else
                        {
                            // An empty page is treated as the end of the data. An empty result
                            // string hides the footer and reopens loading.
                            loadingFinishedEnd();
                        }
                    }
                    else
                    {
                        loadingFinished();
                    }

                    break;
                default:
                    break;
                }
            }
            else
            {
                hideNoBgLoadingDlg();
                hideLoadingDlg();
                // For a failed next-page request, the footer is reset and isLoading cleared, so
                // another scroll to the bottom can request again.
                if (msg.arg1 == 522)
                {
                    loadingFinished();
                }
            }
        };
    };

    /**
     * 去掉重复的时间字符串，返回去重后的list
     */
    public List<String> removeDuplicate(List<String> list)
    {
        // Keeps the first occurrence of each string, working in place on the passed list. The
        // inner loop walks from the end toward i, so a removal does not shift entries that are
        // still unchecked. Example: [a, b, a, a]: at i = 0, index 3 and then index 2 are removed,
        // leaving [a, b].
        for (int i = 0; i < list.size() - 1; i++)
        {
            for (int j = list.size() - 1; j > i; j--)
            {
                if (list.get(j).equals(list.get(i)))
                {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * 按日期把交易记录分组，已分组的记录会从传入的list中移除
     */
    public List<StickyListModel> findThesameModel(List<EntTsListModel> lists)
    {
        List<StickyListModel> stickyList = new ArrayList<StickyListModel>();
        // Each pass takes the first remaining record as the key and pulls out every record with
        // the same key, so the loop ends when the input is empty. Groups come out in the order
        // their keys first appear.
        while (!lists.isEmpty())// 遍历整个LIST
        {

            EntTsListModel mList = lists.get(0);// 得到第一个EntTsListModel对象
            StickyListModel sModel = new StickyListModel();
            // getOpTime must hold at least 11 characters, or substring throws.
            String time1 = mList.getOpTime().substring(0, 11);
            List<EntTsListModel> mTList = new ArrayList<EntTsListModel>();
            int j = 0;
            while (j < lists.size())
            {
                EntTsListModel meListModel = lists.get(j);// 得到第j个EntTsListModel对象
                String time2 = meListModel.getOpTime().substring(0, 11);

                if (time2.equals(time1))// 与当前分组日期相同则归入该组并从原list移除
                {
                    mTList.add(meListModel);
                    // After removal, the next record slides into index j, so continue skips j++ to
                    // check it; j only advances past records with a different key.
                    lists.remove(meListModel);
                    continue;
                }
                j++;
            }
            sModel.setHiderName(time1);
            sModel.setEntTsListModels(mTList);
            // Example: records keyed [A, B, A] produce groups A with two records and B with one,
            // in that order.
            stickyList.add(sModel);
        }

        return stickyList;
    }

}
