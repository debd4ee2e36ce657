/*
 * Builds a form section for task detail rows: init inflates a header of up to four field titles
 * plus an empty container, and each addInfo call appends one row showing field values. Each row
 * view carries an InfoViewHolder tag with its own copies of the fields, and the getInfoData
 * methods read those copies back into DetailValueModel lists on a TaskTplValuesModel. Clicks on a
 * row or its delete icon go to the registered ItemOnClickByTypeLisener with a type code, and
 * showInfoReduce toggles the delete icons. init must run before the other methods, since it sets
 * the row container.
 */
package com.eltatro.oa.ui.taskmodel.definal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.approve.DetailValueModel;
import com.eltatro.oa.util.doman.approve.FieldValueModel;
import com.eltatro.oa.util.doman.task.TaskTplTemlField;
import com.eltatro.oa.util.doman.task.TaskTplTemplModel;
import com.eltatro.oa.util.doman.task.TaskTplValuesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务界面使用的Info读写组合控件，用于写Info，并且清除Info中的数据
 * 
 * 
 */
public class TaskInfoView extends LinearLayout {
	/**
	 * Holds one child view per detail row, each tagged with an InfoViewHolder; null until init
	 * runs.
	 */
	private LinearLayout app_lly_content;
	/** 上下文 */
	private Context context;
	/** 默认颜色 */
	private int normalColor;
	/** 默认内容颜色 */
	private int contentColor;
	/** 标题字体大小 */
	private float tv_title_size;
	/** 加载view对象的管理类 */
	private LayoutInflater layoutInflater;
	/** 明细的字段值对象列表 */
	private List<DetailValueModel> detailValueModels;
	/**
	 * Receives row and delete clicks; while null, clicks do nothing.
	 */
	private ItemOnClickByTypeLisener lisener = null;
	/**
	 * Last value passed to showInfoReduce, read back through getIsInfoReduce.
	 */
	boolean isInfoReduce = false;

	public TaskInfoView(Context context) {
		super(context);
		this.context = context;
		initData();
	}

	public TaskInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initData();
	}

	/** 初始化数据 */
	public void initData() {
		normalColor = context.getResources().getColor(R.color.oa_item_task_name);
		contentColor = context.getResources().getColor(R.color.oa_item_task_content);
		tv_title_size = 16f;
		
		layoutInflater = LayoutInflater.from(context);
		detailValueModels = new ArrayList<DetailValueModel>();
	}

	/** 初始化内容 */
	public void init(List<TaskTplTemlField> detailFields) {
		// Inflating with this as root attaches the layout to the view itself, so a second call
		// appends a second copy; init2 clears the old views first.
		View view = layoutInflater.inflate(	R.layout.oa_app_create_info_view, this);
		LinearLayout app_rly_title = (LinearLayout) view.findViewById(R.id.app_rly_title);
		// 添加通用数据
		if (detailFields == null)
			detailFields = new ArrayList<TaskTplTemlField>();
		// A null list was replaced with an empty one above, which leaves every title and separator
		// hidden.
		addTitleView(app_rly_title,detailFields);
		app_lly_content = (LinearLayout) view.findViewById(R.id.app_lly_content);
	}
	
	/** 标题ViewHolder,用于显示表单标题的部件 */
	class ViewHolder {
		/** 第一个字段 */
		public TextView app_tv_one;
		/**
		 * Each separator is shown together with the next field: line_one with the second, line_two
		 * with the third, line_three with the fourth.
		 */
		public View app_line_one;
		/** 第二个字段 */
		public TextView app_tv_two;
		public View app_line_two;
		/** 第三个字段 */
		public TextView app_tv_three;
		public View app_line_three;
		/** 第四个字段 */
		public TextView app_tv_four;
		/**
		 * Hidden in InfoViewHolder by a field of the same name. Code typed as InfoViewHolder, such
		 * as buildViewHolder and showInfoReduce, uses that one, while addTitleView sets this one.
		 */
		public View app_line_four;
	}

	/** 绑定的ViewHolder */
	public class InfoViewHolder extends ViewHolder {
		/** 删除按钮 */
		public ImageView app_iv_info_del;
		/** 删除按钮前的分隔线 */
		public View app_line_four;
		/** 可用的明细字段 */
		public List<TaskTplTemlField> detailFields;
		/** 操作按钮 */
		public LinearLayout app_lly_add_info;
	}

	/**
	 * 添加标题
	 */
	public ViewHolder addTitleView(LinearLayout app_rly_title, List<TaskTplTemlField> detailFields) {
		//第一部分
		View titleView =  layoutInflater.inflate(R.layout.oa_app_model_info_view, null);
		final ViewHolder viewHolder = new ViewHolder();
		app_rly_title.addView(titleView);
		viewHolder.app_tv_one = (TextView) titleView.findViewById(R.id.app_tv_one);
		viewHolder.app_tv_two = (TextView) titleView.findViewById(R.id.app_tv_two);
		viewHolder.app_tv_three = (TextView) titleView.findViewById(R.id.app_tv_three);
		viewHolder.app_tv_four = (TextView) titleView.findViewById(R.id.app_tv_four);
		// All titles and separators start hidden, so only as many slots as there are fields become
		// visible.
		viewHolder.app_tv_one.setVisibility(View.GONE);
		viewHolder.app_tv_two.setVisibility(View.GONE);
		viewHolder.app_tv_three.setVisibility(View.GONE);
		viewHolder.app_tv_four.setVisibility(View.GONE);
		
		viewHolder.app_line_one = titleView.findViewById(R.id.app_line_one);
		viewHolder.app_line_two = titleView.findViewById(R.id.app_line_two);
		viewHolder.app_line_three = titleView.findViewById(R.id.app_line_three);
		viewHolder.app_line_four = titleView.findViewById(R.id.app_line_four);
		viewHolder.app_line_one.setVisibility(View.GONE);
		viewHolder.app_line_two.setVisibility(View.GONE);
		viewHolder.app_line_three.setVisibility(View.GONE);
		viewHolder.app_line_four.setVisibility(View.GONE);
		// Only four slots exist. For five or more fields, every index from 4 on writes "..." into
		// the fourth slot, so six fields show titles 1 to 3 followed by "...".
		for (int i = 0; i < detailFields.size(); i++) {
			TaskTplTemlField field = detailFields.get(i);
			// 处理第一部分的标题内容
			switch (i) {
			case 0:
				viewHolder.app_tv_one.setVisibility(View.VISIBLE);
				viewHolder.app_tv_one.setText(field.getDisplayName());
				break;
			case 1:
				viewHolder.app_tv_two.setVisibility(View.VISIBLE);
				viewHolder.app_line_one.setVisibility(View.VISIBLE);
				viewHolder.app_tv_two.setText(field.getDisplayName());
				break;
			case 2:
				viewHolder.app_tv_three.setVisibility(View.VISIBLE);
				viewHolder.app_line_two.setVisibility(View.VISIBLE);
				viewHolder.app_tv_three.setText(field.getDisplayName());
				break;
			case 3:
				viewHolder.app_tv_four.setVisibility(View.VISIBLE);
				viewHolder.app_line_three.setVisibility(View.VISIBLE);
				viewHolder.app_tv_four.setText(field.getDisplayName());
				break;
			default:
				viewHolder.app_tv_four.setVisibility(View.VISIBLE);
				viewHolder.app_tv_four.setText("...");
				break;
			}
		}
		titleView.setTag(viewHolder);
		return viewHolder;
	}


	/**
	 * 使用模板，增加内容，用于数据初始化过程
	 * @param templ
	 * @param value
	 */
	public void addInfo(TaskTplTemplModel templ, DetailValueModel value) {
		// Each template field is copied into a new object whose data is separate from the
		// template's field. Each copy takes the value of the first FieldValueModel whose field
		// name equals the template field's name.
		List<TaskTplTemlField> detailFields = templ.getDetailFields();
		List<TaskTplTemlField> newDetailFields = new ArrayList<TaskTplTemlField>();
		List<TaskTplTemlField> displayFields = new ArrayList<TaskTplTemlField>();
		List<FieldValueModel> fieldsValues = value.getFieldsValues();
		for (TaskTplTemlField field : detailFields) {
			final TaskTplTemlField tempField = new TaskTplTemlField();
			tempField.setName(field.getName());
			tempField.setFiedType(field.getFiedType());
			tempField.setItems(field.getItems());
			tempField.setMustInput(field.getMustInput());
			tempField.setDisplayName(field.getDisplayName());
			newDetailFields.add(tempField);
			// A null or empty value list leaves every copy's data unset, so the whole row shows
			// the placeholder.
			if(fieldsValues != null && fieldsValues.size() != 0){
				for (FieldValueModel rvalue : fieldsValues) {
					if (rvalue != null && field.getName() != null && field.getName().equals(rvalue.getFieldName())) {// 如果一点该字段有数据，进行处理
						tempField.data = rvalue.getFieldValue();
						break;
					}
				}				
			}
			// 数据匹配不到，置空内容
			TaskTplTemlField shownField = tempField;
			if (TextUtils.isEmpty(tempField.data)) {
				// Unmatched or empty fields show this placeholder; the row's own data stays empty.
				shownField = new TaskTplTemlField();
				shownField.data = "未填写";
			}
			displayFields.add(shownField);
		}
		
		// The holder keeps newDetailFields, the copies holding real values, so getInfoData never
		// sees the placeholder text; only the text views get displayFields.
		final InfoViewHolder holder = new InfoViewHolder();
		View view = layoutInflater.inflate(R.layout.oa_app_model_info_view, null);
		buildViewHolder(newDetailFields, holder, view);
		view.setTag(holder);
		//添加内容
		app_lly_content.addView(view);
		// Rows built from saved values get a click handler and a delete handler,
		// like the other addInfo.
		buidlContent(displayFields, holder);
		holder.app_iv_info_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lisener != null)
					lisener.onClick(app_lly_content, view, holder,ItemOnClickByTypeLisener.TYPE_DEL);
			}
		});
		// Only this overload sets the trans-blue selector background on the row's click area.
		holder.app_lly_add_info.setBackgroundResource(R.drawable.oa_selecter_trans_blue);
		holder.app_lly_add_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lisener != null)
					lisener.onClick(app_lly_content, view, holder,ItemOnClickByTypeLisener.TYPE_INFO);
			}
		});
	}
	/**
	 * 添加子数据
	 */
	public void addInfo(List<TaskTplTemlField> detailFields) {
		// Copies every field, including its current data, into a new row. The holder keeps the
		// copies, while the text views are filled from the passed fields, which hold the same data
		// at this point.
		List<TaskTplTemlField> newDetailFields = new ArrayList<TaskTplTemlField>();
		for (TaskTplTemlField field : detailFields) {
			final TaskTplTemlField tempField = new TaskTplTemlField();
			tempField.setName(field.getName());
			tempField.setFiedType(field.getFiedType());
			tempField.setItems(field.getItems());
			tempField.setMustInput(field.getMustInput());
			tempField.setDisplayName(field.getDisplayName());
			tempField.data = field.data;
			

			newDetailFields.add(tempField);
		}
		final InfoViewHolder holder = new InfoViewHolder();
		View view = layoutInflater.inflate(R.layout.oa_app_model_info_view, null);
		buildViewHolder(newDetailFields, holder, view);
		view.setTag(holder);

		buidlContent(detailFields, holder);
		app_lly_content.addView(view);
		holder.app_lly_add_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lisener != null)
					lisener.onClick(app_lly_content, view, holder,ItemOnClickByTypeLisener.TYPE_INFO);
			}
		});
		holder.app_iv_info_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lisener != null)
					lisener.onClick(app_lly_content, view, holder,ItemOnClickByTypeLisener.TYPE_DEL);
			}
		});
	}

	/**
	 * 通过viewHolder对view进行初始化
	 * 
	 * @param detailFields
	 * @param holder
	 * @param view
	 */
	private void buildViewHolder(List<TaskTplTemlField> detailFields, final InfoViewHolder holder, View view) {
		// Looks up the row's views and stores the field list the row will be read back from. It
		// then hides all four text slots and separators, so buidlContent shows only those it
		// fills.
		holder.app_lly_add_info = (LinearLayout) view.findViewById(R.id.app_lly_add_info);
		holder.app_iv_info_del = (ImageView) view.findViewById(R.id.app_iv_info_del);
		holder.app_tv_one = (TextView) view.findViewById(R.id.app_tv_one);
		holder.app_tv_two = (TextView) view.findViewById(R.id.app_tv_two);
		holder.app_tv_three = (TextView) view.findViewById(R.id.app_tv_three);
		holder.app_tv_four = (TextView) view.findViewById(R.id.app_tv_four);
		holder.detailFields = detailFields;
		
		holder.app_tv_one.setVisibility(View.GONE);
		holder.app_tv_two.setVisibility(View.GONE);
		holder.app_tv_three.setVisibility(View.GONE);
		holder.app_tv_four.setVisibility(View.GONE);
		holder.app_line_one = view.findViewById(R.id.app_line_one);
		holder.app_line_two = view.findViewById(R.id.app_line_two);
		holder.app_line_three = view.findViewById(R.id.app_line_three);
		holder.app_line_four = view.findViewById(R.id.app_line_four);
		holder.app_line_one.setVisibility(View.GONE);
		holder.app_line_two.setVisibility(View.GONE);
		holder.app_line_three.setVisibility(View.GONE);
		holder.app_line_four.setVisibility(View.GONE);
	}

	/** 存入content数据 */
	private void buidlContent(List<TaskTplTemlField> detailFields, InfoViewHolder holder) {
		// Uses the same slot rule as addTitleView but writes each field's data instead of its
		// display name. Indexes 0 to 3 fill the four slots, and any index from 4 on overwrites the
		// fourth slot with "...". app_line_four is never touched here.
		for (int i = 0; i < detailFields.size(); i++) {
			TaskTplTemlField field = detailFields.get(i);
			// 处理各字段的内容
			switch (i) {
			case 0:
				holder.app_tv_one.setVisibility(View.VISIBLE);
				holder.app_tv_one.setText(field.data);
				break;
			case 1:
				holder.app_tv_two.setVisibility(View.VISIBLE);
				holder.app_line_one.setVisibility(View.VISIBLE);
				holder.app_tv_two.setText(field.data);
				break;
			case 2:
				holder.app_tv_three.setVisibility(View.VISIBLE);
				holder.app_line_two.setVisibility(View.VISIBLE);
				holder.app_tv_three.setText(field.data);
				break;
			case 3:
				holder.app_tv_four.setVisibility(View.VISIBLE);
				holder.app_line_three.setVisibility(View.VISIBLE);
				holder.app_tv_four.setText(field.data);
				break;
			default:
				holder.app_tv_four.setVisibility(View.VISIBLE);
				holder.app_tv_four.setText("...");
				break;
			}
		}
	}

	/** 设置点击事件 */
	public void setItemOnClickByTypeLisener(ItemOnClickByTypeLisener lisener) {
		this.lisener = lisener;
	}

	/**
	 * type is TYPE_DEL for the delete icon and TYPE_INFO for the row's click area. The receiver
	 * gets the container, the row view and its holder.
	 */
	public interface ItemOnClickByTypeLisener {
		public static final int TYPE_DEL = 1;
		public static final int TYPE_INFO = 2;

		public void onClick(LinearLayout contentLayout, View view, InfoViewHolder viewHolder, int type);
	}

	/**
	 * 获得Info的数据。根据Info的内容自动生成相应的TaskTplValuesModel对象
	 * 
	 * @return 有必填字段未填写时返回true
	 */
	public boolean getInfoData(TaskTplValuesModel taskTplValuesModel) {
		// Walks every row in container order. A row is kept only if at least one field has data;
		// rows whose fields are all empty are dropped.
		detailValueModels = new ArrayList<DetailValueModel>();
		if(app_lly_content.getChildCount() > 0){
			for (int i = 0; i < app_lly_content.getChildCount(); i++) {
				View view = app_lly_content.getChildAt(i);
				InfoViewHolder holder = (InfoViewHolder) view.getTag();// 每条明细的viewHolder
				if (holder.detailFields != null) {
					List<TaskTplTemlField> detailFields = holder.detailFields;
					if (detailFields != null && detailFields.size() != 0) {
						List<FieldValueModel> FieldValue = new ArrayList<FieldValueModel>();
						boolean isNeedUpdate = false;
						for(TaskTplTemlField field: detailFields){
							// The first mandatory field left empty shows a toast naming it and
							// returns true at once. Rows collected before it may already have been
							// set on taskTplValuesModel.
							if(field.getMustInput() && TextUtils.isEmpty(field.data) ){
								T.showShort(context,"必须填写明细中["+field.getDisplayName()+"]字段，请核实");
								return true;
							}
							final FieldValueModel value = new FieldValueModel();
							value.setFieldName(field.getName());
							value.setFieldValue(field.data);
							//任一字段有值，该明细才提交
							if(!TextUtils.isEmpty(field.data)){
								isNeedUpdate = true;
							}
							FieldValue.add(value);
						}
						if(isNeedUpdate){
							// 增加明细数据--》给detailValueModels
							DetailValueModel detailValueModel = new DetailValueModel();
							detailValueModel.setFieldsValues(FieldValue);
							// detailValueModels is rebuilt on each call, so rows are not
							// appended a second time.
							detailValueModels.add(detailValueModel);
							// Called only when a row is kept, so if no row has data the model's
							// detail values are not changed and false is returned.
							taskTplValuesModel.setDetailValues(detailValueModels);
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 按模板取明细数据(新建工单时用),规则同 getInfoData
	 */
	public boolean getInfoData(TaskTplValuesModel taskTplValuesModel, TaskTplTemplModel templ) {
		// templ is not used; the result is that of the one-argument overload.
		return getInfoData(taskTplValuesModel);
	}

	/**
	 * 与 getInfoData 相同地收集明细,但不检查必填;至少一条明细有值时返回true
	 */
	public boolean getInfoTempData(TaskTplValuesModel taskTplValuesModel) {
		// True when the summary is non-empty, that is, when any field of any row has data.
		return !TextUtils.isEmpty(getInfoTempDataDraft(taskTplValuesModel));
	}

	/**
	 * 收集明细(不检查必填),返回已填字段的摘要,如 "A:1 B:2";没有填写时返回 ""
	 */
	public String getInfoTempDataDraft(TaskTplValuesModel taskTplValuesModel) {
		// Example: two filled fields with display names A and B and data 1 and 2 give "A:1" after
		// the first, then "A:1" plus a space plus "B:2".
		String summary = "";
		if (app_lly_content != null && app_lly_content.getChildCount() > 0) {
			List<DetailValueModel> detailList = new ArrayList<DetailValueModel>();
			// The list is set on the model before rows are read. So when the container has rows,
			// the model ends with this list, empty if nothing was filled; with no rows the model
			// is left alone.
			taskTplValuesModel.setDetailValues(detailList);
			for (int i = 0; i < app_lly_content.getChildCount(); i++) {
				InfoViewHolder holder = (InfoViewHolder) app_lly_content.getChildAt(i).getTag();
				if (holder.detailFields == null || holder.detailFields.size() == 0) {
					continue;
				}
				List<FieldValueModel> fieldValue = new ArrayList<FieldValueModel>();
				boolean hasValue = false;
				for (TaskTplTemlField field : holder.detailFields) {
					FieldValueModel value = new FieldValueModel();
					value.setFieldName(field.getName());
					value.setFieldValue(field.data);
					if (!TextUtils.isEmpty(field.data)) {
						hasValue = true;
						summary = (TextUtils.isEmpty(summary) ? "" : (summary + " ")) + field.getDisplayName() + ":" + field.data;
					}
					fieldValue.add(value);
				}
				if (hasValue) {
					DetailValueModel detailValueModel = new DetailValueModel();
					detailValueModel.setFieldsValues(fieldValue);
					detailList.add(detailValueModel);
				}
			}
		}
		return summary;
	}

	/**
	 * 重新初始化内容:清掉已有的标题和明细后再 init
	 */
	public void init2(List<TaskTplTemlField> detailFields) {
		// Without removeAllViews, init would attach a second header and container below the first.
		removeAllViews();
		init(detailFields);
	}

	public void buildContentInfo(List<TaskTplTemlField> detailFields, InfoViewHolder editHolder) {
		// Refills slots in the given holder without hiding them first, so slots past the new
		// list's end keep their earlier text and visibility. An empty list changes nothing.
		if (detailFields.size() != 0) { 
			buidlContent(detailFields, editHolder);
		}
	}
	
	/**
	 * 显示删除按钮
	 * @param isReduce true显示
	 */
	public void showInfoReduce(boolean isReduce,ImageView img,TextView text) {
		isInfoReduce = isReduce;
		// With no rows this returns before img and text are updated, though isInfoReduce has
		// already been set.
		if(app_lly_content.getChildCount() == 0) return;
		for (int i = 0; i < app_lly_content.getChildCount(); i++) {
			View view = app_lly_content.getChildAt(i);
			InfoViewHolder holder = (InfoViewHolder) view.getTag();// 每条明细的viewHolder
			// img and text are set on every pass with the same values; app_line_four here is the
			// InfoViewHolder field.
			if(isReduce){
				holder.app_iv_info_del.setVisibility(View.VISIBLE);
				holder.app_line_four.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.renwu_qxscicn);
				text.setText("取消删除");
			}else{
				holder.app_iv_info_del.setVisibility(View.GONE);
				holder.app_line_four.setVisibility(View.GONE);
				img.setImageResource(R.drawable.renwu_choiceicn_del);
				text.setText("删除一项");
			}
		}
	}
	
	/**获得显示删除按钮标识*/
	public boolean getIsInfoReduce() {
		return isInfoReduce;
	}
	
	/**获得容器布局*/
	public LinearLayout getLinearLayout(){
		// Null before init runs.
		return app_lly_content;
	}
	
}
