/*
 * Pager adapter that turns each StaImgModel in the list it is given into a StatisticItemView
 * showing that entry's image. A view is created once per position, cached in mHashMap and added to
 * the pager at that moment. A page that is shown again reuses its cached view and is not added a
 * second time.
 */
package com.eltatro.oa.ui.statistic.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eltatro.oa.ui.doc.showpic.ShowPicModel;
import com.eltatro.oa.ui.statistic.StatisticItemView;
import com.eltatro.oa.util.doman.statitic.StaImgModel;
import com.eltatro.oa.util.httpdao.HttpConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description:统计图片多个
 */
public class StaAdapter extends PagerAdapter {

  private Context mContext;
  private List<StaImgModel> showPicList;
  /**
   * Position-to-view cache; a position found here is returned without touching the container.
   */
  private HashMap<Integer, StatisticItemView> mHashMap;

  public StaAdapter(Context context, List<StaImgModel> showPicList) {
    this.mContext = context;
    this.showPicList = showPicList;
    mHashMap = new HashMap<Integer, StatisticItemView>();
  }

  @Override
  public void destroyItem(View container, int position, Object object) {
  }

  @Override
  public void finishUpdate(View container) {
  }

  @Override
  public int getCount() {
    // Read live from the list passed in, which is the activity's own list.
    return showPicList.size();
  }

  @Override
  public Object instantiateItem(View container, int position) {
    StatisticItemView statisticItemView;
    if (mHashMap.containsKey(position)) {
      statisticItemView = mHashMap.get(position);
    } else {
      statisticItemView = new StatisticItemView(mContext);
      StaImgModel showPicModel = showPicList.get(position);
      ShowPicModel object = new ShowPicModel();
      // The local cache path is the fixed directory plus the file key. The server file path serves
      // as both the full and the small image URL.
      object.setFilePath(HttpConstants.SAVE_IMAGELOAD_CACHE_PATH_NOSDCARD + showPicModel.getFileModel().getFileKey());
      object.setUrl(showPicModel.getFileModel().getFilePath());
      object.setSmallUrl(showPicModel.getFileModel().getFilePath());
      statisticItemView.setData(object);
      mHashMap.put(position, statisticItemView);
      ((ViewPager) container).addView(statisticItemView);
    }
    return statisticItemView;
  }

  @Override
  public boolean isViewFromObject(View arg0, Object arg1) {
    // The items are the views themselves, so identity comparison matches a page to its object.
    return arg0 == arg1;
  }

  @Override
  public void restoreState(Parcelable arg0, ClassLoader arg1) {

  }

  @Override
  public Parcelable saveState() {
    // No state is saved, so restoreState has nothing to read.
    return null;
  }

  @Override
  public void startUpdate(View container) {
  }

  public void onDestroy() {
    Iterator<Map.Entry<Integer, StatisticItemView>> iterator = mHashMap.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<Integer, StatisticItemView> next = iterator.next();
      if (next != null) {
        StatisticItemView showPicViewByMore = next.getValue();
      }
    }
  }


}
