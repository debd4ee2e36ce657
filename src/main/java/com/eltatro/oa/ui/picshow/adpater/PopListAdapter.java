/*
 * Lists image folders, each shown with its name, image count and first image as a cover, and keeps
 * exactly one folder marked as chosen. The adapter does not copy the list. It holds the caller's
 * list and changes the isChoose flag on those same ImageFloder objects, so the caller sees the new
 * selection straight away. A row tap first updates the marks and redraws, then hands the tapped
 * folder to the listener through ChooseFile.
 */
package com.eltatro.oa.ui.picshow.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.ui.picshow.ImageFloder;
import com.eltatro.oa.util.app.OptionsUtil;

import java.util.List;

public class PopListAdapter extends BaseAdapter {
	
	/**
	 * Shared with the caller; the adapter writes each folder's choose flag into it.
	 */
	List<ImageFloder> mImageFloders ;
	
	ImageLoader imageLoader=SysApp.getApp().getImageLoader();
	Context context;
	ChooseStateListener listener;
	LayoutInflater inflater; 
	public PopListAdapter(Context context,List<ImageFloder> mImageFloders,ChooseStateListener listener){
		this.context=context;
		this.mImageFloders=mImageFloders;
		inflater=LayoutInflater.from(context);
		this.listener=listener;
	}

	@Override
	public int getCount() {
		return mImageFloders.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageFloders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewhodle=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.picchoose_pop_list_item,null);
			viewhodle=new ViewHodler();
			viewhodle.checkbox=(CheckBox) convertView.findViewById(R.id.checkBox1);
			viewhodle.imge=(ImageView) convertView.findViewById(R.id.imageView1);
			viewhodle.tv_fileName=(TextView) convertView.findViewById(R.id.tv_filename);
			viewhodle.tv_fileCount=(TextView) convertView.findViewById(R.id.tv_filecount);
			convertView.setTag(viewhodle);
			
		}else{
			viewhodle=(ViewHodler) convertView.getTag();
		}
		
		final ImageFloder imageFloder=mImageFloders.get(position);
		
		viewhodle.tv_fileName.setText(imageFloder.getName());
		// The count shown is the size of the folder's path list, followed by the "张" suffix.
		viewhodle.tv_fileCount.setText(imageFloder.getImgPath().size()+"张");
		viewhodle.checkbox.setChecked(imageFloder.isChoose());
		
		imageLoader.displayImage("file:///"+imageFloder.getFirstImagePath(), viewhodle.imge, OptionsUtil.PicNormal(), AnimateFirstDisplayListener.getListener());
		// Marks are updated before ChooseFile, so the listener already sees the tapped folder as
		// the chosen one.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				changChoose(position);
				if(listener!=null){
					listener.ChooseFile(imageFloder);
				}
				
			}
		});
		return convertView;
	}
	
	/**
	 * Gives single selection by setting the flag on every folder: true only at position, false
	 * elsewhere. For example, with three folders and position 1, the flags become false, true,
	 * false.
	 */
	void changChoose(int position){
		for(int i=0;i<mImageFloders.size();i++){
			if(i==position){
				mImageFloders.get(i).setChoose(true);
			}else{
				mImageFloders.get(i).setChoose(false);
			}
		}
		notifyDataSetChanged();
	}

	private class ViewHodler
	{
		public TextView tv_fileName;
		public TextView tv_fileCount;
		public ImageView imge;
		public CheckBox checkbox;
	}
}
