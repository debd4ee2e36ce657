/*
 * A LinearLayout that shows deal products as a table: a header row, one row per
 * NCrmDealProductModel, and a subtotal row with the total quantity and amount, plus pieces in
 * PalERP mode. The constructors only load colors and the inflater, so init() must run before any
 * other call. setIsShow should be called before init() and addInfo, because both read it. addInfo
 * inflates a row, tags it with an InfoViewHolder that holds the model, fills the cells and then
 * rebuilds the subtotal from every row's tag. In editable mode, clicks on a row or its delete icon
 * go to the registered listener with a type code.
 */
package com.eltatro.oa.ui.crmnew.deal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.doman.crmnew.NCrmDealProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环显示成交产品信息，类型NCrmDealProductModel
 */
public class OrderInfoView extends LinearLayout {
	/**
	 * Header cells, set by addTitleView during init(); while this is still null, setIsPalERP only
	 * stores the flag.
	 */
	ViewHolder titleViewHolder;
	private Context context;
	private LayoutInflater layoutInflater;

	/**
	 * Holds one inflated row per product; changeSum, getInfoData and showInfoReduce cast every
	 * child's tag to InfoViewHolder, so only views built by addInfo may be added here.
	 */
	private LinearLayout app_lly_content;
	/**
	 * Subtotal row; it stays hidden until initInfoSum receives a non-empty list.
	 */
	private LinearLayout app_lly_content_xj;
	/**
	 * Each subtotal column has a cell layout, a divider line and a text view, matching the columns
	 * of the header and product rows.
	 */
	private View layout_app_sum_1;
	private View app_line_sum_1;
	private TextView tv_app_sum_1;
	private View layout_app_sum_2;
	private View app_line_sum_2;
	private TextView tv_app_sum_2;
	private View layout_app_sum_3;
	private View app_line_sum_3;
	private TextView tv_app_sum_3;
	private View layout_app_sum_4;
	private View app_line_sum_4;
	private TextView tv_app_sum_4;
	private View layout_app_sum_add;
	private View app_line_sum_add;
	private TextView tv_app_sum_add;
	/**
	 * Delete-icon slot in the subtotal row; showInfoReduce makes it INVISIBLE so it keeps its
	 * space in line with the row delete icons.
	 */
	private ImageView app_iv_info_sum_del;
	
	// item点击回调
	private ItemOnClickByTypeLisener lisener = null;
	// 减少信息
	boolean isInfoReduce = false;
	// 是否仅显示
	private boolean isShow = false;
	// 是否palerp
	private boolean isPalERP = false;
	// 默认文本颜色
	private int normalColor;
	// 默认文本内容颜色
	private int contentColor;
	private float tv_title_size;

	/**
	 * Used for XML inflation; no child layout exists until init() is called.
	 */
	public OrderInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initData();
	}

	public OrderInfoView(Context context) {
		super(context);
		this.context = context;
		initData();
	}

	/**
	 * Changes only the header labels; rows and the subtotal read isPalERP when they are built, so
	 * call this before adding products.
	 */
	public void setIsPalERP(boolean isPalERP) {
		this.isPalERP = isPalERP;
		if (titleViewHolder != null) {
			if (isPalERP) {
				titleViewHolder.app_tv_3.setText("面积");
				titleViewHolder.app_tv_add.setText("片数");
				titleViewHolder.app_line_add.setVisibility(View.VISIBLE);
				titleViewHolder.app_tv_add.setVisibility(View.VISIBLE);
			} else {
				titleViewHolder.app_tv_3.setText("数量");
				titleViewHolder.app_line_add.setVisibility(View.GONE);
				titleViewHolder.app_tv_add.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 是否仅显示
	 */
	public void setIsShow(boolean isShow){
		// Read by init() and addInfo when they decide on listeners and pressed backgrounds, so it
		// has no effect on views already built.
		this.isShow = isShow;
	}

	public void initData() {
		normalColor = context.getResources().getColor(
				R.color.oa_item_task_name);
		contentColor = context.getResources().getColor(
				R.color.oa_item_task_content);
		tv_title_size = 16f;
		layoutInflater = LayoutInflater.from(context);
	}

	// 初始化布局
	public void init() {
		// With this view as root, the layout is attached directly and inflate returns this view,
		// so the touch listener below is set on the whole widget.
		View inflate = layoutInflater.inflate(
				R.layout.crmnew_layout_deal_info_view_hj, this);
		if (!isShow) {
			inflate.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					L.d("InitView", "inflate.onTouch");
					// Returning false leaves the event unconsumed, so children still receive
					// touches; the listener only logs.
					return false;
				}
			});
		}
		
		LinearLayout app_rly_title = (LinearLayout) inflate.findViewById(R.id.app_rly_title);
		addTitleView(app_rly_title);

		app_lly_content = (LinearLayout) inflate
				.findViewById(R.id.app_lly_content);
		app_lly_content_xj = (LinearLayout) inflate
				.findViewById(R.id.app_lly_content_xj);
		layout_app_sum_1 = inflate.findViewById(R.id.layout_app_sum_1);
		app_line_sum_1 = inflate.findViewById(R.id.app_line_sum_1);
		tv_app_sum_1 = (TextView) inflate.findViewById(R.id.tv_app_sum_1);
		layout_app_sum_2 = inflate.findViewById(R.id.layout_app_sum_2);
		app_line_sum_2 = inflate.findViewById(R.id.app_line_sum_2);
		tv_app_sum_2 = (TextView) inflate.findViewById(R.id.tv_app_sum_2);
		layout_app_sum_3 = inflate.findViewById(R.id.layout_app_sum_3);
		app_line_sum_3 = inflate.findViewById(R.id.app_line_sum_3);
		tv_app_sum_3 = (TextView) inflate.findViewById(R.id.tv_app_sum_3);
		layout_app_sum_4 = inflate.findViewById(R.id.layout_app_sum_4);
		app_line_sum_4 = inflate.findViewById(R.id.app_line_sum_4);
		tv_app_sum_4 = (TextView) inflate.findViewById(R.id.tv_app_sum_4);
		layout_app_sum_add = inflate.findViewById(R.id.layout_app_sum_add);
		app_line_sum_add = inflate.findViewById(R.id.app_line_sum_add);
		tv_app_sum_add = (TextView) inflate.findViewById(R.id.tv_app_sum_add);
		app_iv_info_sum_del = (ImageView) inflate.findViewById(R.id.app_iv_info_sum_del);
		
		// Hidden until products exist; initInfoSum shows it again.
		app_lly_content_xj.setVisibility(View.GONE);
	}
	
	/**
	 * Reuses the product-row layout as the header so the column widths match; clearing the
	 * background stops the header from looking pressable.
	 */
	public ViewHolder addTitleView(LinearLayout app_rly_title){
		View inflate = layoutInflater.inflate(
				R.layout.crmnew_layout_deal_infoview_item, null);
		inflate.findViewById(R.id.app_lly_add_info).setBackgroundResource(0);
		if (!isShow) {
			inflate.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					L.d("InitView", "title.onTouch");
					return false;
				}
			});
		}
		titleViewHolder = new ViewHolder();
		app_rly_title.addView(inflate);
		titleViewHolder.app_tv_1 = (TextView)inflate.findViewById(R.id.app_tv_1);
		titleViewHolder.app_tv_2 = (TextView)inflate.findViewById(R.id.app_tv_2);
		titleViewHolder.app_tv_3 = (TextView)inflate.findViewById(R.id.app_tv_3);
		titleViewHolder.app_tv_4 = (TextView)inflate.findViewById(R.id.app_tv_4);
		titleViewHolder.app_tv_add = (TextView)inflate.findViewById(R.id.app_tv_add);
		titleViewHolder.app_line_add = inflate.findViewById(R.id.app_line_add);
		
		titleViewHolder.app_tv_1.setText("产品");
		titleViewHolder.app_tv_2.setText("单价");
		titleViewHolder.app_tv_3.setText("数量");
		titleViewHolder.app_tv_4.setText("金额");
		// In PalERP mode the third column becomes area and the extra column is shown; otherwise
		// the extra column is GONE and takes no space.
		if (isPalERP) {
			titleViewHolder.app_tv_3.setText("面积");
			titleViewHolder.app_tv_add.setText("件数");
			titleViewHolder.app_line_add.setVisibility(View.VISIBLE);
			titleViewHolder.app_tv_add.setVisibility(View.VISIBLE);
		} else {
			titleViewHolder.app_tv_3.setText("数量");
			titleViewHolder.app_line_add.setVisibility(View.GONE);
			titleViewHolder.app_tv_add.setVisibility(View.GONE);
		}
		
		inflate.setTag(titleViewHolder);
		
		return titleViewHolder;
	}

	// 删除所有信息组件
	public void clearAllView() {
		// Only the rows are removed; the subtotal keeps its old values until changeSum or
		// initInfoSum runs.
		app_lly_content.removeAllViews();
	}

	/**
	 * The order matters: the holder is tagged and the row is added before buidlContent, because
	 * buidlContent ends in changeSum, which reads every child's tag. If the row were missing, it
	 * would be left out of the total; if its tag were missing, the cast would fail.
	 */
	public void addInfo(final NCrmDealProductModel orderInfoModel) {
		final InfoViewHolder holder = new InfoViewHolder();
		final View view = layoutInflater.inflate(R.layout.crmnew_layout_deal_infoview_item, null);
		buildViewHolder(orderInfoModel, holder, view);
		view.setTag(holder);
		app_lly_content.addView(view);
		
		buidlContent(orderInfoModel, holder);
		
		if (!isShow) {
			holder.app_lly_add_info.setBackgroundResource(R.drawable.oa_selecter_ent_white_e6e6e6);
			// Set again on each call, replacing the previous listener; it only logs and does not
			// consume touches.
			app_lly_content.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					L.d("InitView", "app_lly_content.onTouch");
					return false;
				}
			});
			holder.app_iv_info_del.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					L.d("InitView", "app_iv_info_del.setOnClickListener");
					if (lisener != null) {
						// Passes the container, the row and its holder so the listener can remove
						// the row or edit it and then call buildContentInfo.
						OrderInfoView.this.lisener.onClick(app_lly_content, view, holder, ItemOnClickByTypeLisener.TYPE_DEL);
					}
				}
			});
			holder.app_lly_add_info.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					L.d("InitView", "app_lly_content.setOnClickListener");
					if (lisener != null) {
						OrderInfoView.this.lisener.onClick(app_lly_content, view, holder, ItemOnClickByTypeLisener.TYPE_INFO);
					}
				}
			});
		} else {
			holder.app_lly_add_info.setBackgroundResource(0);
		}
	}
	
	/**
	 * Collects each row's model in display order, skipping null models, then rebuilds the subtotal
	 * from that list.
	 */
	public void changeSum() {
		List<NCrmDealProductModel> detailList = new ArrayList<NCrmDealProductModel>();
		if (app_lly_content != null && app_lly_content.getChildCount() > 0) {
			for (int i=0; i<app_lly_content.getChildCount(); i++) {
				View view = app_lly_content.getChildAt(i);
				InfoViewHolder holder = (InfoViewHolder) view.getTag();
				if (holder.orderInfoModel != null) {
					detailList.add(holder.orderInfoModel);
				}
			}
		}
		initInfoSum(detailList);
	}
	
	/**
	 * Everything is hidden first, then shown again only for a non-empty list, so a stale subtotal
	 * never remains visible.
	 */
	public void initInfoSum(List<NCrmDealProductModel> detailValues) {
		app_lly_content_xj.setVisibility(View.GONE);
		
		layout_app_sum_1.setVisibility(View.GONE);
		layout_app_sum_2.setVisibility(View.GONE);
		layout_app_sum_3.setVisibility(View.GONE);
		layout_app_sum_4.setVisibility(View.GONE);
		layout_app_sum_add.setVisibility(View.GONE);
		
		app_line_sum_1.setVisibility(View.GONE);
		app_line_sum_2.setVisibility(View.GONE);
		app_line_sum_3.setVisibility(View.GONE);
		app_line_sum_4.setVisibility(View.GONE);
		app_line_sum_add.setVisibility(View.GONE);

		// Totals start from a new model's default values. For example, rows with num 2 and money
		// 10 and with num 3 and money 15 give num 5 and money 25, and in PalERP mode pieces 4 and
		// 6 give 10.
		NCrmDealProductModel addModel = new NCrmDealProductModel();
		for (int i = 0; i < detailValues.size(); i++) {
			NCrmDealProductModel detailValueModel = detailValues.get(i);
			addModel.setNum(addModel.getNum() + detailValueModel.getNum());
			addModel.setMoney(addModel.getMoney() + detailValueModel.getMoney());
			if (isPalERP) {
				addModel.setPiece((addModel.getPiece() + detailValueModel.getPiece()));
			}
		}
		
		boolean isShowSum = false;
		if (detailValues != null && detailValues.size() > 0) {
			// Product and price cells are INVISIBLE rather than GONE, so they keep their widths
			// and the totals stay under the quantity and amount columns.
			layout_app_sum_1.setVisibility(View.INVISIBLE);
			app_line_sum_1.setVisibility(View.VISIBLE);
			layout_app_sum_2.setVisibility(View.INVISIBLE);
			tv_app_sum_2.setText("" + StringHelper.getDouble(addModel.getPrice()));
			app_line_sum_2.setVisibility(View.VISIBLE);
			
			layout_app_sum_3.setVisibility(View.VISIBLE);
			tv_app_sum_3.setText("" + StringHelper.getDouble(addModel.getNum()));
			app_line_sum_3.setVisibility(View.VISIBLE);
			layout_app_sum_4.setVisibility(View.VISIBLE);
			tv_app_sum_4.setText("" + StringHelper.getDouble(addModel.getMoney()));
			app_line_sum_4.setVisibility(View.VISIBLE);
			if (isPalERP) {
				layout_app_sum_add.setVisibility(View.VISIBLE);
				app_line_sum_add.setVisibility(View.VISIBLE);
				// Pieces are shown as the raw sum, without StringHelper.getDouble formatting.
				tv_app_sum_add.setText("" + (addModel.getPiece()));
			} else {
				layout_app_sum_add.setVisibility(View.GONE);
				app_line_sum_add.setVisibility(View.GONE);
			}

			isShowSum = true;
		}
		// Only true for a non-empty list; an empty list leaves the whole subtotal row hidden.
		if (isShowSum) {
			app_lly_content_xj.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Cells start INVISIBLE in the content color; only buidlContent makes them visible, so a row
	 * with a null model stays blank.
	 */
	private void buildViewHolder(NCrmDealProductModel model, InfoViewHolder holder, View view) {
		holder.app_lly_add_info = (LinearLayout) view.findViewById(R.id.app_lly_add_info);
		holder.app_iv_info_del = (ImageView) view.findViewById(R.id.app_iv_info_del);
		holder.app_tv_1 = (TextView)view.findViewById(R.id.app_tv_1);
		holder.app_tv_2 = (TextView)view.findViewById(R.id.app_tv_2);
		holder.app_tv_3 = (TextView)view.findViewById(R.id.app_tv_3);
		holder.app_tv_4 = (TextView)view.findViewById(R.id.app_tv_4);
		holder.app_tv_add = (TextView)view.findViewById(R.id.app_tv_add);
		holder.app_line_add = view.findViewById(R.id.app_line_add);
		holder.orderInfoModel = model;
		
		holder.app_tv_1.setVisibility(View.INVISIBLE);
		holder.app_tv_2.setVisibility(View.INVISIBLE);
		holder.app_tv_3.setVisibility(View.INVISIBLE);
		holder.app_tv_4.setVisibility(View.INVISIBLE);
		holder.app_tv_add.setVisibility(View.INVISIBLE);
		holder.app_line_add.setVisibility(View.INVISIBLE);
		
		holder.app_tv_1.setTextColor(contentColor);
		holder.app_tv_2.setTextColor(contentColor);
		holder.app_tv_3.setTextColor(contentColor);
		holder.app_tv_4.setTextColor(contentColor);
		holder.app_tv_add.setTextColor(contentColor);
	}

	/**
	 * Used both for new rows and, through buildContentInfo, to refresh an edited row. It replaces
	 * the holder's model so the new values feed into the sum. A null model or holder returns early
	 * without updating the sum.
	 */
	private void buidlContent(final NCrmDealProductModel orderInfoModel, final InfoViewHolder holder) {
		if (orderInfoModel == null || holder == null) {
			return;
		}
		holder.orderInfoModel = orderInfoModel;
		holder.app_tv_1.setText(orderInfoModel.getProductName());

		holder.app_tv_2.setText("" + StringHelper.getDouble(orderInfoModel.getPrice()));

		holder.app_tv_3.setText("" + StringHelper.getDouble(orderInfoModel.getNum()));
		holder.app_tv_4.setText("" + StringHelper.getDouble(orderInfoModel.getMoney()));
		
		holder.app_tv_1.setVisibility(View.VISIBLE);
		holder.app_tv_2.setVisibility(View.VISIBLE);
		holder.app_tv_3.setVisibility(View.VISIBLE);
		holder.app_tv_4.setVisibility(View.VISIBLE);
		
		// Shows the subtotal columns here as well, but changeSum at the end recomputes the
		// subtotal and sets its visibility again anyway.
		layout_app_sum_1.setVisibility(View.INVISIBLE);
		layout_app_sum_2.setVisibility(View.INVISIBLE);
		layout_app_sum_3.setVisibility(View.VISIBLE);
		layout_app_sum_4.setVisibility(View.VISIBLE);
		app_line_sum_1.setVisibility(View.VISIBLE);
		app_line_sum_2.setVisibility(View.VISIBLE);
		app_line_sum_3.setVisibility(View.VISIBLE);
		app_line_sum_4.setVisibility(View.VISIBLE);
		if (isPalERP) {
			holder.app_tv_add.setText("" + orderInfoModel.getPiece());
			holder.app_tv_add.setVisibility(View.VISIBLE);
			holder.app_line_add.setVisibility(View.VISIBLE);
			layout_app_sum_add.setVisibility(View.VISIBLE);
			app_line_sum_add.setVisibility(View.VISIBLE);
		} else {
			// GONE removes the extra column entirely in non-PalERP mode, matching the header.
			holder.app_tv_add.setVisibility(View.GONE);
			holder.app_line_add.setVisibility(View.GONE);
			layout_app_sum_add.setVisibility(View.GONE);
			app_line_sum_add.setVisibility(View.GONE);
		}
		
		changeSum();
	}
	
	public void setItemOnClickByTypeLisener(ItemOnClickByTypeLisener lisener) {
		this.lisener = lisener;
	}

	/**
	 * Returns a new list of the models held by the rows, in row order; the entries are the same
	 * objects the rows display.
	 */
	public List<NCrmDealProductModel> getInfoData() {
		List<NCrmDealProductModel> detailList = new ArrayList<NCrmDealProductModel>();
		if (app_lly_content != null && app_lly_content.getChildCount() > 0) {
			for (int i=0; i<app_lly_content.getChildCount(); i++) {
				View view = app_lly_content.getChildAt(i);
				InfoViewHolder holder = (InfoViewHolder) view.getTag();
				if (holder.orderInfoModel != null) {
					detailList.add(holder.orderInfoModel);
				}
			}
		}
		return detailList;
	}
	
	/**
	 * Meant for the edit flow: pass the holder received in the listener's onClick so that row is
	 * redrawn and the total is recomputed; a null model does nothing.
	 */
	public void buildContentInfo(NCrmDealProductModel orderInfoModel, InfoViewHolder editHolder) {
		if (orderInfoModel != null) {
			buidlContent(orderInfoModel, editHolder);
		}
	}

	/**
	 * Shows or hides every row's delete icon and records the mode in isInfoReduce. It needs init()
	 * to have run, because app_lly_content is used without a null check.
	 */
	public void showInfoReduce(boolean st) {
		isInfoReduce = st;
		if (app_lly_content.getChildCount() != 0) {
			for (int i=0; i<app_lly_content.getChildCount(); i++) {
				View view = app_lly_content.getChildAt(i);
				InfoViewHolder holder = (InfoViewHolder) view.getTag();
				if (st) {
					holder.app_iv_info_del.setVisibility(View.VISIBLE);
				} else {
					holder.app_iv_info_del.setVisibility(View.GONE);
				}
			}
		}
		if (st) {
			app_iv_info_sum_del.setVisibility(View.INVISIBLE);
		} else {
			app_iv_info_sum_del.setVisibility(View.GONE);
		}
	}
	
	public boolean getIsInfoReduce() {
		return isInfoReduce;
	}

	public LinearLayout getLinearLayout() {
		return app_lly_content;
	}

	/**
	 * 删除和点击item时回调的接口
	 */
	public interface ItemOnClickByTypeLisener {
		/**
		 * Type codes passed to onClick: TYPE_DEL for the delete icon, TYPE_INFO for a tap on the
		 * row.
		 */
		public static final int TYPE_DEL = 1;//点击删除回调
		public static final int TYPE_INFO = 2;//点击item回调
		public void onClick(LinearLayout llayout, View view, InfoViewHolder holder, int type);
	}

	/**
	 * Header cells; the product rows use the same layout, so InfoViewHolder extends this with the
	 * row-only views.
	 */
	class ViewHolder {
		public TextView app_tv_1;
		public TextView app_tv_2;
		public TextView app_tv_3;
		public TextView app_tv_4;
		public TextView app_tv_add;
		public View app_line_add;
	}
	/**
	 * item的ViewHolder
	 */
	public class InfoViewHolder extends ViewHolder{
		public LinearLayout app_lly_add_info;//item
		public ImageView app_iv_info_del;//删除键
		/**
		 * The product shown by this row; changeSum and getInfoData read it from the row's tag.
		 */
		public NCrmDealProductModel orderInfoModel;
	}
}
