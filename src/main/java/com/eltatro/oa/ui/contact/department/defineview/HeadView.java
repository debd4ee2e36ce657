/*
 * Shows a department's head and assistant, each as the first entry of its list, with a placeholder
 * add button when a list is empty. Callers set the lists with setData and the edit flag with
 * setHeadEdit, then call notifyDataSetChanged, which redraws the people, then the delete and
 * reduce visibility, then the click listeners. In edit mode the reduce button toggles delete mode,
 * and taps are reported to OnClickByTypeListener as one of the TYPE constants with the tapped
 * person's model.
 */
package com.eltatro.oa.ui.contact.department.defineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.more.UserBasicModel;

import java.util.List;

/**
 * 主助理自定义视图
 */
public class HeadView extends LinearLayout implements View.OnClickListener{

	public final static int TYPE_MAIN_ADD = 1;    //主负责人添加
	public final static int TYPE_VICE_ADD = 2;    //副助理添加
	public final static int TYPE_MAIN_DEL = 3;    //主负责人删除
	public final static int TYPE_VICE_DEL = 4;    //副助理删除
	public final static int TYPE_INFO = 5;		 //查看详情
	
	private Context context;
	private LayoutInflater inflater;

	private ImageView reduce;
	private TextView mainName;
	private TextView viceName;
	private ImageView mainIcon,viceIcon;
	private ImageView mainAdd,viceAdd;
	private ImageView mainDel,viceDel;

	private OnClickByTypeListener typeListener;

	private List<UserBasicModel> mainList,assistantList;
	protected ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	private boolean isHeadEdit = false;
	private boolean isMainDel = false;
	private boolean isViceDel = false;
	/**
	 * When true, tapping reduce also hides it after toggling delete mode.
	 */
	private boolean isReduceGone = true;

	public HeadView(Context context){
		super(context);
		this.context = context;
		init();
	}

	public HeadView(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context = context;
		init();
	}

	public boolean isReduceGone() {
		return isReduceGone;
	}

	public void setReduceGone(boolean isReduceGone) {
		this.isReduceGone = isReduceGone;
	}

	public boolean isHeadEdit() {
		return isHeadEdit;
	}

	public void setHeadEdit(boolean isHeadEdit) {
		this.isHeadEdit = isHeadEdit;
	}

	private void init(){
		inflater = LayoutInflater.from(context);
		// The layout is inflated into this view itself, so its children become children of
		// HeadView.
		View view = inflater.inflate(R.layout.contact_department_head_view,this);

		reduce = (ImageView) view.findViewById(R.id.reduce);
		mainName = (TextView) view.findViewById(R.id.main_name);
		viceName = (TextView) view.findViewById(R.id.vice_name);
		mainDel = (ImageView) view.findViewById(R.id.main_del);
		viceDel = (ImageView) view.findViewById(R.id.vice_del);
		mainAdd = (ImageView) view.findViewById(R.id.main_add);
		mainIcon = (ImageView) view.findViewById(R.id.main_icon);
		viceAdd = (ImageView) view.findViewById(R.id.vice_add);
		viceIcon = (ImageView) view.findViewById(R.id.vice_icon);
		
		// Runs before setData can be called, so the first render shows both placeholders with the
		// non-edit icon.
		notifyDataSetChanged();
	}

	/**
	 * Stores only the references; nothing is redrawn until notifyDataSetChanged runs.
	 */
	public void setData(List<UserBasicModel> mainList,List<UserBasicModel> assistantList){
		this.mainList = mainList;
		this.assistantList = assistantList;
	}
	
	private void initViewStats(){
		if(isHeadEdit){
			// reduce appears only when there is someone to remove.
			if((mainList != null && mainList.size() != 0) || (assistantList != null && assistantList.size() != 0)){
				reduce.setVisibility(View.VISIBLE);
			}else{
				reduce.setVisibility(View.GONE);
			}
		}else{
			reduce.setVisibility(View.GONE);
			isMainDel = false;
			isViceDel = false;
		}

		// Once either delete flag is on, both are re-derived from their lists: with a head and one
		// assistant present, turning on head deletion also turns on assistant deletion, and the
		// flag for an empty list is cleared.
		if(isMainDel || isViceDel){
			if(mainList != null && mainList.size() != 0){
				isMainDel = true 					;
			}else{
				isMainDel = false;
			}
			if(assistantList != null && assistantList.size() != 0){
				isViceDel = true;
			}else{
				isViceDel = false;
			}
		}
		if(isMainDel){
			mainDel.setVisibility(View.VISIBLE);
		}else{
			mainDel.setVisibility(View.GONE);
		}
		if(isViceDel){
			viceDel.setVisibility(View.VISIBLE);
		}else{
			viceDel.setVisibility(View.GONE);
		}
		
	}
	
	private void initStats(){
		if(mainList != null && mainList.size() != 0){
			UserBasicModel mainModel = mainList.get(0);

			mainName.setText(mainModel.getName());
			mainIcon.setVisibility(View.VISIBLE);
			// Appends a thumbnail query to the image URL before loading it into the icon.
			imageLoader.displayImage(mainModel.getImgUrl() + "?imageMogr/thumbnail/80x80",mainIcon, OptionsUtil.initDeptMainOptions());
			mainAdd.setVisibility(View.GONE);
		}else{
			mainIcon.setVisibility(View.GONE);
			mainAdd.setVisibility(View.VISIBLE);
			mainName.setText("负责人");
			if(isHeadEdit){
				// The add icon differs between edit and view mode; it only acts on taps in edit
				// mode.
				mainAdd.setBackgroundResource(R.drawable.bg_dept_add_selecter);
			}else{
				mainAdd.setBackgroundResource(R.drawable.oa_task_dept_icon);
			}

		}

		if(assistantList != null && assistantList.size() != 0){
			UserBasicModel viceModel = assistantList.get(0);

			viceName.setText(viceModel.getName());
			viceIcon.setVisibility(View.VISIBLE);
			imageLoader.displayImage(viceModel.getImgUrl() + "?imageMogr/thumbnail/80x80",viceIcon, OptionsUtil.initDeptAssisOptions());
			viceAdd.setVisibility(View.GONE);
		}else{
			viceIcon.setVisibility(View.GONE);
			viceAdd.setVisibility(View.VISIBLE);
			viceName.setText("助理");
			if(isHeadEdit){
				viceAdd.setBackgroundResource(R.drawable.bg_dept_add_selecter);
			}else{
				viceAdd.setBackgroundResource(R.drawable.oa_task_dept_icon);
			}
		}
	}

	public void notifyDataSetChanged(){
		initStats();
		initViewStats();
		setListener();
	}
	
	private void setListener(){
		reduce.setOnClickListener(this);
		mainIcon.setOnClickListener(this);
		mainAdd.setOnClickListener(this);
		viceAdd.setOnClickListener(this);
		viceIcon.setOnClickListener(this);
	}

	public void setOnClickByTypeListener(OnClickByTypeListener listener){
		this.typeListener = listener;
	}

	/**
	 * 自定义部门人员点击监听
	 */
	public interface OnClickByTypeListener{
		public void OnClickByType(int type,UserBasicModel model);
	}
	
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.main_add:
			// Adding first leaves delete mode through headClick, then reports the add with no
			// model.
			if(isHeadEdit){
				headClick(null);
				if(typeListener != null){
					typeListener.OnClickByType(TYPE_MAIN_ADD,null);
				}
			}
			break;
		case R.id.main_icon:
			if(typeListener != null){
				// The model stays null if the head list is empty, so the listener must accept null
				// here.
				UserBasicModel mainModel = null;
				if(mainList != null && mainList.size() != 0){
					mainModel = mainList.get(0);
				}
				// In delete mode the tap asks for removal; otherwise it asks for details.
				if(isMainDel){
					typeListener.OnClickByType(TYPE_MAIN_DEL,mainModel);
				}else{
					typeListener.OnClickByType(TYPE_INFO,mainModel);
				}
			}
			break;
		case R.id.vice_add:
			if(isHeadEdit){
				headClick(null);
				if(typeListener != null){
					typeListener.OnClickByType(TYPE_VICE_ADD,null);
				}
			}
			break;
		case R.id.vice_icon:
			if(typeListener != null){
				UserBasicModel viceModel = null;

				if(assistantList != null && assistantList.size() != 0){
					viceModel = assistantList.get(0);
				}
				if(isViceDel){
					typeListener.OnClickByType(TYPE_VICE_DEL,viceModel);
				}else{
					typeListener.OnClickByType(TYPE_INFO,viceModel);
				}
			}
			break;

		case R.id.reduce:
			// Each flag toggles on its own and only if its list has someone, so with an empty
			// assistant list only head deletion changes.
			initMainDelType();
			initViceDelType();
			if(isReduceGone){
				reduce.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 初始化主负责人删除模式
	 */
	private void initMainDelType(){
		if(mainList != null && mainList.size() != 0){
			if(isMainDel){
				isMainDel = false;
				mainDel.setVisibility(View.GONE);
			}else{
				isMainDel = true;
				mainDel.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 初始化副助理删除模式
	 */
	private void initViceDelType(){		

		if(assistantList != null && assistantList.size() != 0){
			if(isViceDel){
				isViceDel = false;
				viceDel.setVisibility(View.GONE);
			}else{
				isViceDel = true;
				viceDel.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 初始化主助理删除模式
	 * @param v
	 */
	public void headClick(View v){
		// Outside edit mode this does nothing. Inside it, both delete flags are cleared and reduce
		// is shown if either list has someone; it is never hidden here.
		if(isHeadEdit){
			isMainDel = false;
			mainDel.setVisibility(View.GONE);
			isViceDel = false;
			viceDel.setVisibility(View.GONE);
			if(assistantList != null && assistantList.size() != 0){
				reduce.setVisibility(View.VISIBLE);
			}else{
				if(mainList != null && mainList.size() != 0){
					reduce.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
