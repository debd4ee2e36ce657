/*
 * Screen for browsing external storage and picking one file as an attachment. init lists the SD
 * root; tapping a directory lists its children, and tapping a file returns it to the caller
 * through setResult and finishes. Each listing passes through findAllClientConnections, which
 * sorts by name and puts directories first. parentfilepath and file_list are shared by both click
 * handlers, so the back row and the item taps must keep them in step.
 */
package com.eltatro.oa.util.ui.file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.doman.file.SdFileModel;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ChoiceSDFileActivity extends BaseActivity {
	private ImageView btnBack;
	private TextView titleName;
	/** 自定义标题栏　‘返回’*/
	private TextView return_text;
	/** 上一级目录 */
	private LinearLayout sdBackLI;
	private ListView sdFileListView;
	private List<SdFileModel> file_list = new ArrayList<SdFileModel>();
	private FileAdpater fileAdapter;
	/**
	 * Directory one level above the current listing; the back row lists it and then moves it up
	 * one more level.
	 */
	private String parentfilepath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_choice_sdfile_view);
		findViewById();
		setListener();
		init();
	}
	
	@Override
	protected void findViewById() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		titleName = (TextView) findViewById(R.id.title_name);
		return_text = (TextView) findViewById(R.id.return_text);
		sdBackLI = (LinearLayout) findViewById(R.id.sd_back_LI);
		sdFileListView = (ListView) findViewById(R.id.sd_file_listview);

		titleName.setText("请选择附件");
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		sdBackLI.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 返回上一级目录，刷新列表
				file_list = FileUtils.listPath(parentfilepath);
				// Lists parentfilepath before trimming it, so the list shows the level above while
				// parentfilepath becomes that level's parent.
				file_list =  findAllClientConnections(file_list);
				// Drops the last path segment, for example "/a/b/c" becomes "/a/b"; a path without
				// a separator would make lastIndexOf return -1 and throw.
				parentfilepath = parentfilepath.substring(0, parentfilepath.lastIndexOf(File.separator));
				fileAdapter.setList(file_list);
				fileAdapter.notifyDataSetChanged();
				// The label shows the last segment of the new parentfilepath, for example "[b]"
				// for "/a/b".
				return_text.setText("["+parentfilepath.substring(parentfilepath.lastIndexOf(File.separator)+1, parentfilepath.length())+"]");
				// Hides the back row once parentfilepath reaches the parent of the external
				// storage directory, so the user cannot climb above the storage root.
				if(parentfilepath.equals(Environment.getExternalStorageDirectory().getParent())){
					sdBackLI.setVisibility(View.GONE);
				}
			}
		});
		
		sdFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SdFileModel sdfilemodel = file_list.get(position);
				// The tapped item's parent path is the directory currently listed, which becomes
				// the level the back row returns to.
				parentfilepath = sdfilemodel.getParentfilepath();
				if(sdfilemodel.getIsFileDirectory()){	// 是文件夹的话，继续刷新数据，显示子目录
					sdBackLI.setVisibility(View.VISIBLE);
					return_text.setText("["+parentfilepath.substring(parentfilepath.lastIndexOf(File.separator)+1,parentfilepath.length())+"]");
					file_list = FileUtils.listPath(sdfilemodel.getFilepath());
					file_list =  findAllClientConnections(file_list);
					fileAdapter.setList(file_list);
					fileAdapter.notifyDataSetChanged();
				}else{									// 不是文件夹，　覆盖当前Activity返回上一个页面
					/* 附件文件传递过去的　Extras 数据 */
					Intent extras = new Intent().putExtra("sdfilemodel", sdfilemodel);
					// The caller reads the chosen SdFileModel from the "sdfilemodel" extra.
					ChoiceSDFileActivity.this.setResult(RESULT_OK, extras);
					ChoiceSDFileActivity.this.finish();
				}
			}
		});
	}

	@Override
	protected void init() {
		/* 获得ＳＤ卡的根目录 */
		file_list = FileUtils.listPath(FileUtils.getSDRoot());
		file_list =  findAllClientConnections(file_list);
		fileAdapter = new FileAdpater(this, file_list);
		sdFileListView.setAdapter(fileAdapter);
	}
	
	/**
	 * Works on a copy, so the caller's list is not reordered.
	 */
	public List<SdFileModel> findAllClientConnections(List<SdFileModel> list) {
		List<SdFileModel> files = new ArrayList<SdFileModel>();
		files.addAll(list);
		Collections.sort(files, new Comparator<SdFileModel>() {
			@Override
			public int compare(SdFileModel paramT1, SdFileModel paramT2) {
				String str1 = paramT1.getFilename();
				String str2 = paramT2.getFilename();
				// Compares names with a Chinese-locale Collator, so Chinese names sort by that
				// locale's collation rather than raw character codes.
				return Collator.getInstance(Locale.CHINESE).compare(str1, str2);
			}
		});
		// Collections.sort is stable, and getList keeps that order within each group.
		return getList(files);
	}
	
	/**
	 * Partitions into directories followed by files, keeping the incoming order in each group; an
	 * empty list yields an empty list.
	 */
	private List<SdFileModel> getList(List<SdFileModel> files) {
		List<SdFileModel> dirs = new ArrayList<SdFileModel>();
		List<SdFileModel> otherFiles = new ArrayList<SdFileModel>();
		List<SdFileModel> finishFile = new ArrayList<SdFileModel>();
		
		for (int i = 0; i < files.size(); i++) {
			SdFileModel temp = files.get(i);
			if (temp.getIsFileDirectory()) {
				dirs.add(temp);
			} else {
				otherFiles.add(temp);
			}
		}
		finishFile.addAll(dirs);
		finishFile.addAll(otherFiles);
		return finishFile;
	}
}
