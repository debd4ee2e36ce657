/*
 * Builds an approval detail table as a custom container: a header row of field display names and a
 * growing list of data rows, each showing up to four field values. `init` must run first, because
 * it inflates the layout, fills the header and sets the rows container that the add, collect and
 * delete-toggle methods all read. Each row view carries an `InfoViewHolder` tag holding its own
 * copies of the fields, so editing code can change `data` on those copies and redraw with
 * `buildContentInfo`. `getInfoData` and `getInfoTempData` later walk the rows in order and turn
 * the non-empty ones into detail values on the submission model. Taps on a row or its delete icon
 * are passed to the registered listener together with a type code.
 */
package com.eltatro.oa.ui.approveinfo.definal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.approve.ApprovalAddModel;
import com.eltatro.oa.util.doman.approve.ApprovalTemlField;
import com.eltatro.oa.util.doman.approve.ApprovalTemplModel;
import com.eltatro.oa.util.doman.approve.DetailValueModel;
import com.eltatro.oa.util.doman.approve.FieldValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批明细信息视图
 */
public class InfoView extends LinearLayout {

	/**
	 * Container of the data rows, assigned only in `init`; every child added here carries an
	 * `InfoViewHolder` tag, which the collect and delete-toggle loops cast without checking.
	 */
	private LinearLayout app_lly_content;
	private LayoutInflater layoutInflater;
	/**
	 * Receives row and delete taps; when it is null, clicks are ignored.
	 */
	private ItemOnClickByTypeLisener lisener = null;// 点击检测接口
	/**
	 * Last value given to `showInfoReduce`; rows added afterwards do not read it.
	 */
	boolean isInfoReduce = false;// 是否显示删除按钮
	/**
	 * When true, `onInterceptTouchEvent` claims every touch, so child rows and their click
	 * listeners receive none.
	 */
	boolean isInfo = false;// 拦截子view的触摸事件
	private Context context;
	
	/**
	 * Header text uses `normalColor` and row text uses `contentColor`; both are read once in
	 * `initData`.
	 */
	private int normalColor;
    private int contentColor;
	/**
	 * Header text size, passed to `setTextSize(float)`, which Android treats as scaled pixels.
	 */
	private float tv_title_size;

	public InfoView(Context context) {
		super(context);
		this.context = context;
		// `initData` must run here, since `init` and the add methods rely on the inflater and
		// colours it sets.
		initData();
	}

	public InfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initData();
	}

	public boolean isInfo() {
		return isInfo;
	}

	public void setInfo(boolean isInfo) {
		this.isInfo = isInfo;
	}
	@Override
	public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
		// Returning true takes the gesture away from the children; otherwise normal dispatch
		// applies.
		return isInfo?isInfo:super.onInterceptTouchEvent(ev);
	};

	public void initData() {
	       normalColor = context.getResources().getColor(R.color.oa_item_task_name);
	        contentColor = context.getResources().getColor(R.color.oa_item_task_content);
	        tv_title_size = 16;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 顶部初始化试图
	 * 
	 */
	public void init(List<ApprovalTemlField> detailFields) {
		// Passing `this` as the root attaches the inflated layout directly to this view.
		View inflate = layoutInflater.inflate(R.layout.oa_app_create_info_view,
				this);
		inflate.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    L.d("InitView", "inflate.onTouch");
				return false;
			}
		});
		LinearLayout app_rly_title = (LinearLayout) inflate
				.findViewById(R.id.app_rly_title);
			// A null list is treated as empty, leaving every header column hidden.
			addTitleView(
					app_rly_title,
					detailFields == null ? new ArrayList<ApprovalTemlField>()
							: detailFields);
		// Rows are added here later, so the add, collect and delete-toggle methods need `init` to
		// have run.
		app_lly_content = (LinearLayout) inflate
				.findViewById(R.id.app_lly_content);
	}
	
	  /** 
	   * 添加头信息
	   */
	public ViewHolder addTitleView(LinearLayout app_rly_title,List<ApprovalTemlField> detailFields) {
		
	        // Inflated without a parent so its layout params come from the header container on
	        // `addView`.
	        View inflate = layoutInflater.inflate(R.layout.oa_app_model_info_view, null);
            inflate.setOnTouchListener(new OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    L.d("InitView", "title.onTouch");
                    return false;
                }
            });
	        ViewHolder viewHolder = new ViewHolder();
	        app_rly_title.addView(inflate);
	        viewHolder.app_tv_one = (TextView) inflate.findViewById(R.id.app_tv_one);
	        viewHolder.app_tv_two = (TextView) inflate.findViewById(R.id.app_tv_two);
	        viewHolder.app_tv_three = (TextView) inflate.findViewById(R.id.app_tv_three);
	        viewHolder.app_tv_four = (TextView) inflate.findViewById(R.id.app_tv_four);
	        // All four columns start hidden, and the loop below reveals only those that have a
	        // field.
	        viewHolder.app_tv_one.setVisibility(View.GONE);
            viewHolder.app_tv_two.setVisibility(View.GONE);
            viewHolder.app_tv_three.setVisibility(View.GONE);
            viewHolder.app_tv_four.setVisibility(View.GONE);
	        viewHolder.app_tv_one.setTextColor(normalColor);
	        viewHolder.app_tv_two.setTextColor(normalColor);
	        viewHolder.app_tv_three.setTextColor(normalColor);
	        viewHolder.app_tv_four.setTextColor(normalColor);
	        viewHolder.app_tv_one.setTextSize(tv_title_size);
	        viewHolder.app_tv_two.setTextSize(tv_title_size);
	        viewHolder.app_tv_three.setTextSize(tv_title_size);
	        viewHolder.app_tv_four.setTextSize(tv_title_size);
	        // Index 0 to 3 fill columns one to four with display names; any index from 4 up writes
	        // "..." into column four. For example, six fields show the names of fields 0, 1 and 2,
	        // then "...".
	        for (int i = 0; i < detailFields.size(); i++) {
                ApprovalTemlField  approvalTemlField  = detailFields.get(i);
                switch (i) {
                case 0:
                    viewHolder.app_tv_one.setVisibility(View.VISIBLE);
                    String displayName = approvalTemlField.getDisplayName();
                    viewHolder.app_tv_one.setText(displayName);
                    break;
                case 1:
                    viewHolder.app_tv_two.setVisibility(View.VISIBLE);
                    viewHolder.app_tv_two.setText(approvalTemlField.getDisplayName());
                    break;
                case 2:
                    viewHolder.app_tv_three.setVisibility(View.VISIBLE);
                    viewHolder.app_tv_three.setText(approvalTemlField.getDisplayName());
                    break;
                case 3:
                    viewHolder.app_tv_four.setVisibility(View.VISIBLE);
                    viewHolder.app_tv_four.setText(approvalTemlField.getDisplayName());
                    break;
                default:
                    viewHolder.app_tv_four.setVisibility(View.VISIBLE);
                    viewHolder.app_tv_four.setText("...");
                    break;
                }
            }
	        inflate.setTag(viewHolder);
	        return viewHolder;
	}
	
	/**
	 * 详细表格view
	 */
	public void addInfo(ApprovalTemplModel templ,DetailValueModel  value) {
		// Each template field is copied so the row can hold its own `data` without changing the
		// template.
		List<ApprovalTemlField> detailFields = templ.getDetailFields();
		List<ApprovalTemlField> CopyFields = new ArrayList<ApprovalTemlField>();
		List<FieldValueModel> fieldsValues = value.getFieldsValues();
		for (ApprovalTemlField field : detailFields) {
			ApprovalTemlField title = new ApprovalTemlField();
			title.setName(field.getName());
			title.setFiedType(field.getFiedType());
			title.setItems(field.getItems());
			title.setMustInput(field.getMustInput());
			title.setDisplayName(field.getDisplayName());
			CopyFields.add(title);
			// With no saved values the copy is still added, so the row keeps one slot per template
			// field.
			if (fieldsValues==null||fieldsValues.size()==0) {
				continue;
			}
			// Values are matched to fields by name, and the first match wins; null values and
			// unnamed fields are skipped.
			for (FieldValueModel rvalue : fieldsValues) {
				if (rvalue==null||field.getName()==null) {
					continue;
				}
				if (field.getName().equals(rvalue.getFieldName())) {
					title.data = rvalue.getFieldValue();
					break;
				}
			}
		}
			final InfoViewHolder holder = new InfoViewHolder();
			final View view = layoutInflater.inflate(
					R.layout.oa_app_model_info_view, null);
			// The holder takes the copied fields, not the template, so later edits touch only this
			// row.
			buildViewHolder(CopyFields, holder, view);
		
			view.setTag(holder);
			app_lly_content.addView(view);
			// This listener returns false, so the touch is not consumed and normal handling
			// continues.
			app_lly_content.setOnTouchListener(new OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    L.d("InitView", "app_lly_content.onTouch");
                    return false;
                }
            });
			// Columns fill in template order, so saved values appear under the header column of
			// the same index.
			buidlContent(CopyFields, holder);
			holder.app_lly_add_info.setBackgroundResource(R.drawable.oa_selecter_trans_blue);
			// A tap on the row body reports `TYPE_INFO` along with the container, the row view and
			// its holder.
			holder.app_lly_add_info.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (lisener != null) {
						lisener.onClick(app_lly_content, view, holder,
								ItemOnClickByTypeLisener.TYPE_INFO);
					}
				}
			});
		
	}
	/**
     * 详细表格view
     */
    public void addInfo( List<ApprovalTemlField> detailFields ) {
        // This overload takes values already placed in `data` and copies them along with the field
        // settings.
        List<ApprovalTemlField> CopyFields = new ArrayList<ApprovalTemlField>();
        for (ApprovalTemlField field : detailFields) {
            ApprovalTemlField title = new ApprovalTemlField();
            title.setName(field.getName());
            title.setFiedType(field.getFiedType());
            title.setItems(field.getItems());
            title.setMustInput(field.getMustInput());
            title.setDisplayName(field.getDisplayName());
            title.data = field.data;
            CopyFields.add(title);
        }
        final InfoViewHolder holder = new InfoViewHolder();
        final View view = layoutInflater.inflate(
                R.layout.oa_app_model_info_view, null);
        buildViewHolder(CopyFields, holder, view);
        view.setTag(holder);
        // Draws from the passed list, whose `data` equals the copies' at this point; the holder
        // keeps the copies.
        buidlContent(detailFields, holder);
        // Appends after the current last row.
        app_lly_content.addView(view,app_lly_content.getChildCount());
        holder.app_lly_add_info.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (lisener != null) {
                    lisener.onClick(app_lly_content, view, holder,
                            ItemOnClickByTypeLisener.TYPE_INFO);
                }
            }
        });
        // Only this overload wires the delete icon, reporting `TYPE_DEL` so the listener can
        // remove the row.
        holder.app_iv_info_del.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (lisener != null) {
                    lisener.onClick(app_lly_content, view, holder,
                            ItemOnClickByTypeLisener.TYPE_DEL);
                }
            }
        });
        
    }
	/**
	 * 绑定明细行控件并设置初始样式
	 */
	private void buildViewHolder(List<ApprovalTemlField> CopyFields,
			final InfoViewHolder holder, final View view) {
		// Binds the row's views and stores its field list, then hides all four columns and sets
		// the row colour; `buidlContent` shows the ones in use.
		holder.app_lly_add_info = (LinearLayout) view
				.findViewById(R.id.app_lly_add_info);
		holder.app_iv_info_del = (ImageView) view
				.findViewById(R.id.app_iv_info_del);
		holder.app_tv_one = (TextView) view.findViewById(R.id.app_tv_one);
		holder.app_tv_two = (TextView) view.findViewById(R.id.app_tv_two);
		holder.app_tv_three = (TextView) view.findViewById(R.id.app_tv_three);
		holder.app_tv_four = (TextView) view.findViewById(R.id.app_tv_four);
		holder.detailFields = CopyFields;
		holder.app_tv_one.setVisibility(View.GONE);
        holder.app_tv_two.setVisibility(View.GONE);
        holder.app_tv_three.setVisibility(View.GONE);
        holder.app_tv_four.setVisibility(View.GONE);
        holder.app_tv_one.setTextColor(contentColor);
        holder.app_tv_two.setTextColor(contentColor);
        holder.app_tv_three.setTextColor(contentColor);
        holder.app_tv_four.setTextColor(contentColor);
	}

	/**
	 * 构建试图内容
	 * 
	 * @param CopyFields
	 * @param holder
	 */
	private void buidlContent(List<ApprovalTemlField> CopyFields,
			InfoViewHolder holder) {
	    // Uses the same column mapping as the header: index 0 to 3 show `data`, and any index from
	    // 4 up puts "..." in column four.
	    ApprovalTemlField  approvalTemlField  = null;
		for (int i = 0; i < CopyFields.size(); i++) {
			approvalTemlField  = CopyFields.get(i);
			switch (i) {
			case 0:
			    holder.app_tv_one.setVisibility(View.VISIBLE);
				holder.app_tv_one.setText(approvalTemlField.data);
				break;
			case 1:
			    holder.app_tv_two.setVisibility(View.VISIBLE);
				holder.app_tv_two.setText(approvalTemlField.data);
				break;
			case 2:
			    holder.app_tv_three.setVisibility(View.VISIBLE);
				holder.app_tv_three.setText(approvalTemlField.data);
				break;
			case 3:
			    holder.app_tv_four.setVisibility(View.VISIBLE);
				holder.app_tv_four.setText(approvalTemlField.data);
				break;
			default:
			    holder.app_tv_four.setVisibility(View.VISIBLE);
				holder.app_tv_four.setText("...");
				break;
			}
		}
	}

	/** 按钮点击事件类型监听接口 */
	public interface ItemOnClickByTypeLisener {
		/**
		 * Type code passed to `onClick` for a tap on the row body; `TYPE_DEL` is passed for the
		 * delete icon.
		 */
		public static final int TYPE_INFO = 2;
		public static final int TYPE_DEL = 1;

		/**
		 * v 当前view
		 * type 点击类型
		 */
		public void onClick(LinearLayout appLly, View v, InfoViewHolder holder,
				int type);
	}

	/** 按钮点击监听初始化 */
	public void setItemOnClickByTypeLisener(
			ItemOnClickByTypeLisener lisener) {
		this.lisener = lisener;
	}

	/**
	 * 获取添加信息数据 boolean true 有必填字段未填写 false 校验通过
	 */
	public boolean getInfoData(ApprovalAddModel approvalAddModel) {
		// Before `init` the container is null, and the method returns false without touching the
		// model.
		if (app_lly_content != null) {
			
			// With no rows the model's detail values are left as they were.
			if (app_lly_content.getChildCount() <= 0) {
				return false;
			}
			// The new list is set on the model before validation, so an early `true` return leaves
			// it holding the rows gathered so far.
			List<DetailValueModel> detailList = new ArrayList<DetailValueModel>();
			approvalAddModel.setDetailValues(detailList);
			InfoViewHolder holder;
			View view;
			for (int i = 0; i < app_lly_content.getChildCount(); i++) {
				view = app_lly_content.getChildAt(i);
				holder = (InfoViewHolder) view.getTag();
				if (holder.detailFields != null) {
					List<ApprovalTemlField> detailFields = holder.detailFields;
					if (detailFields==null||detailFields.size()==0) {
						continue;
					}
					// Becomes true once any field in the row has text, and only such rows are
					// added; rows that are entirely empty are dropped.
					boolean isIncase =false;
					List<FieldValueModel> FieldValue = new ArrayList<FieldValueModel>();
					for (ApprovalTemlField field : detailFields) {
						// The first required field with empty `data`, by row then field order,
						// shows a toast naming it and stops collection with `true`.
						if (field.getMustInput() && TextUtils.isEmpty(field.data)) {
							// 必输字段未填写
							T.showShort(context, "必须填写明细中["+field.getDisplayName()+"]字段，请核实");
							return true;
						}
						FieldValueModel value = new  FieldValueModel();
						value.setFieldName(field.getName());
						value.setFieldValue(field.data);
						// A row with fields A="" and B="5" still produces values for both fields,
						// with A empty.
						if(!TextUtils.isEmpty(field.data)){
							isIncase = true;
						}
						FieldValue.add(value);
					}
					if (isIncase) {
						
						DetailValueModel detailValueModel = new DetailValueModel();
						detailValueModel.setFieldsValues(FieldValue);
						detailList.add(detailValueModel);
						
					}
				}
			}
		}
		return false;
	}
	/*
	 * 获取临时信息数据
	 */
	public boolean getInfoTempData(ApprovalAddModel approvalAddModel) {
	    
		// Same collection as `getInfoData` but with no required-field check, so it returns false
		// whenever it completes.
		if (app_lly_content != null) {
			if (app_lly_content.getChildCount() <= 0) {
				return false;
			}
			List<DetailValueModel> detailList = new ArrayList<DetailValueModel>();
			approvalAddModel.setDetailValues(detailList);
			InfoViewHolder holder;
			View view;
			for (int i = 0; i < app_lly_content.getChildCount(); i++) {
				view = app_lly_content.getChildAt(i);
				holder = (InfoViewHolder) view.getTag();
				if (holder.detailFields != null) {
					List<ApprovalTemlField> detailFields = holder.detailFields;
					if (detailFields==null||detailFields.size()==0) {
						continue;
					}
					boolean isIncase =false;
					List<FieldValueModel> FieldValue = new ArrayList<FieldValueModel>();
					for (ApprovalTemlField field : detailFields) {
						FieldValueModel value = new  FieldValueModel();
						value.setFieldName(field.getName());
						value.setFieldValue(field.data);
						if(!TextUtils.isEmpty(field.data)){
							isIncase = true;
						}
						FieldValue.add(value);
					}
					if (isIncase) {
						DetailValueModel detailValueModel = new DetailValueModel();
						detailValueModel.setFieldsValues(FieldValue);
						detailList.add(detailValueModel);
						
					}
				}
			}
		}
		return false;
	}

	/**
	 * Row holder: the container for row taps, the delete icon, and this row's own field copies,
	 * whose `data` is what gets collected.
	 */
	public class InfoViewHolder extends ViewHolder {
		public LinearLayout app_lly_add_info; 
		public ImageView app_iv_info_del;
		public List<ApprovalTemlField> detailFields;
	}

	class ViewHolder {

		public TextView app_tv_one;
		public TextView app_tv_two;
		public TextView app_tv_three;
		public TextView app_tv_four;
	}

	public void buildContentInfo(List<ApprovalTemlField> detailFields,
			InfoViewHolder editHolder) {
		// An empty list returns early, leaving the row's current text unchanged.
		if (detailFields.size()==0) {
			return;
		}
		buidlContent(detailFields, editHolder);
	}
	public void showInfoReduce(boolean isInfoReduce){
		this.isInfoReduce = isInfoReduce;
		// Only rows that exist now are updated; rows added later keep the visibility of the delete
		// icon as inflated.
		if (app_lly_content.getChildCount()==0) {
		    return;
		}
		for ( int i = 0; i < app_lly_content.getChildCount(); i++) {
            View view = app_lly_content.getChildAt(i);
            InfoViewHolder holder = (InfoViewHolder) view.getTag();
            if (isInfoReduce) {
                holder.app_iv_info_del.setVisibility(View.VISIBLE);
            }else {
                holder.app_iv_info_del.setVisibility(View.GONE);
            }
        }
	}

	
	public boolean getIsInfoReduce(){
		return isInfoReduce;
	}
	public LinearLayout getLinearLayout(){
		return app_lly_content;
	}
}
