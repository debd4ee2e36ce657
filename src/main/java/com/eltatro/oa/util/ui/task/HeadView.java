/*
 * Inflates a member-avatar layout into this LinearLayout and switches it between a filled state
 * (round icon, name, change and optional delete buttons) and an empty state (add button only),
 * chosen by whether a UserModel is set and by the edit-permission flag. Every visibility decision
 * is made inside the two-argument setDate, so flags such as isShowDelete take effect only on the
 * next setDate call. Clicks go to one ClickByTypeListener as a type constant plus the model given
 * to that setDate call. Both constructors end in initView, which renders the empty state.
 */
package com.eltatro.oa.util.ui.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.UserModel;

public class HeadView extends LinearLayout
{
	private ImageView main_add;
	private ImageView main_icon;
	private TextView main_name;
	private ImageView header_change;
	private ImageView header_delete;
	
	private RelativeLayout rly_1;
	private RelativeLayout rly_2;
	private RelativeLayout rly_3;
	
	private UserModel model;
	private ClickByTypeListener listener;
	
	/**
	 * Defaults to true, so the first empty render shows the add button; the two-argument setDate
	 * overwrites it and the one-argument setDate reuses the last value.
	 */
	private boolean hasEditPermiss=true;
    /**
     * Read only by setDate; setting it through setIsShowDelete does not redraw until setDate runs
     * again.
     */
    private boolean isShowDelete=false;
	public boolean isHasEditPermiss() {
		return hasEditPermiss;
	}

	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	private Context context;
	
	
	public HeadView(Context context) {
		super(context);
		this.context=context;
		initView();
	}
	public HeadView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		initView();
	}
	
	

	 
	public UserModel getModel() {
		return model;
	}
	public void initView()
	{
		LayoutInflater inflater=LayoutInflater.from(context);
		View view=inflater.inflate(R.layout.oa_change_header_view, this);
		main_icon=(ImageView) view.findViewById(R.id.main_icon);
		main_add=(ImageView) view.findViewById(R.id.main_add);
		main_name=(TextView) view.findViewById(R.id.main_name);
		header_change=(ImageView) view.findViewById(R.id.header_change);
		header_delete=(ImageView) view.findViewById(R.id.header_delete);
		
		rly_1=(RelativeLayout) findViewById(R.id.rly_1);
		rly_2=(RelativeLayout) findViewById(R.id.rly_2);
		rly_3=(RelativeLayout) findViewById(R.id.rly_3);
		
		// Renders the empty state; with the default permission the add button is visible and
		// change/delete are invisible.
		setDate(null,hasEditPermiss);
	}
	
	/**
	 * Never makes the layouts visible: true removes them from layout (GONE), false hides them but
	 * keeps their space (INVISIBLE). A later setDate resets rly_1 but leaves rly_2 and rly_3 as
	 * set here.
	 */
	public void setAllGone(boolean isGone)
	{
		if(isGone)
		{
			rly_1.setVisibility(View.GONE);
			rly_2.setVisibility(View.GONE);
			rly_3.setVisibility(View.GONE);
		}else{
			rly_1.setVisibility(View.INVISIBLE);
			rly_2.setVisibility(View.INVISIBLE);
			rly_3.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setDate(UserModel model)
	{
		setDate(model,hasEditPermiss);
	}
	public void setIsShowDelete(boolean isShowDelete)
	{
	   this.isShowDelete=isShowDelete;	
	}
	public void setDate(final UserModel model,boolean hasEditPermiss) {
		this.hasEditPermiss=hasEditPermiss;	
		this.model=model;
		if(model!=null)
		{
			if(hasEditPermiss)
			{
				header_change.setVisibility(View.VISIBLE);
				main_add.setVisibility(View.GONE);
				// Delete and its rly_1 container appear only when isShowDelete is set; otherwise
				// rly_1 stays INVISIBLE so the layout keeps its size.
				header_delete.setVisibility(isShowDelete?(View.VISIBLE):(View.GONE));
				rly_1.setVisibility(isShowDelete?(View.VISIBLE):(View.INVISIBLE));
				
			}else{
				header_change.setVisibility(View.GONE);
				main_add.setVisibility(View.GONE);
				header_delete.setVisibility(View.GONE);
				rly_1.setVisibility(isShowDelete?(View.VISIBLE):(View.INVISIBLE));
			}	
			// The handlers capture the model passed to this call and check the listener at click
			// time, so a listener set after setDate still receives clicks.
			header_change.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					if(listener!=null)
					{
						listener.onClick(TYPE_CLICK_CHANGE,model);
					}
				}
			});
			
			header_delete.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					if(listener!=null)
					{
						listener.onClick(TYPE_CLICK_DELETE,model);
					}
				}
			});
			
			main_icon.setVisibility(View.VISIBLE);
			// Appends a thumbnail query to the logo URL to request an 80x80 image, displayed with
			// the rounded task-member options.
			imageLoader.displayImage(model.getLogoUrl()+"?imageMogr/thumbnail/80x80", main_icon,
					OptionsUtil.TaskMemberRounded());
			main_icon.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					if(listener!=null)
					{
						listener.onClick(TYPE_CLICK_INFO,model);
					}
				}
			});
			main_name.setText(model.getName());
		}else{
			
			
			// With permission the slots stay INVISIBLE so the add button keeps its position;
			// without it everything is GONE and the view collapses to the empty name.
			if(hasEditPermiss)
			{
				header_change.setVisibility(View.INVISIBLE);
				header_delete.setVisibility(View.INVISIBLE);
				main_add.setVisibility(View.VISIBLE);
				rly_1.setVisibility(View.INVISIBLE);
			}else{
				header_change.setVisibility(View.GONE);
				header_delete.setVisibility(View.GONE);
				main_add.setVisibility(View.GONE);
				rly_1.setVisibility(View.GONE);
			}
			
			
			main_icon.setVisibility(View.GONE);
			
			// Reports TYPE_CLICK_ADD with a null model, since this branch runs only when model is
			// null.
			main_add.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					if(listener!=null)
					{
						listener.onClick(TYPE_CLICK_ADD,model);
					}
					
				}
			});
			main_name.setText("");
		}
		
		
	}
	/**
	 * Type codes passed to ClickByTypeListener.onClick to tell the four clickable parts apart.
	 */
	public final static int TYPE_CLICK_CHANGE=1;
	public final static int TYPE_CLICK_ADD=2;
	public final static int TYPE_CLICK_INFO=3;
	public final static int TYPE_CLICK_DELETE=4;
	
	public static interface ClickByTypeListener
	{
		public void onClick(int Type,UserModel model);
	}
	/**
	 * Holds one listener; a new call replaces the old one, and null stops all click forwarding.
	 */
	public void setClickByTypeListener(ClickByTypeListener listener)
	{
		this.listener=listener;
	}
	

}
