/*
 * Lets the user pick up to MaxSize local JPEG or PNG images while browsing them by folder.
 * getImages scans the media store on a worker thread and groups paths by parent directory into
 * mDirPaths and an all-images folder. It then posts message 0x110, so the grid is built on the
 * main thread. The picked paths live in the static chooseList, which PicShowChooseListActivity
 * also previews and edits, and ChooseChange refreshes the counters when the adapters report a
 * change. Confirming, either here or from a confirmed preview, returns chooseList as "picList"
 * with RESULT_OK, and the list is cleared when this activity is destroyed.
 */
package com.eltatro.oa.ui.picshow;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.picshow.adpater.ChooseStateListener;
import com.eltatro.oa.ui.picshow.adpater.PicChooseAdapter;
import com.eltatro.oa.ui.picshow.adpater.PopListAdapter;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面功能：图片选择-从本地选择
 */
public class PicChooseMoreActivity extends BaseActivity implements View.OnClickListener, ChooseStateListener {
    /**
     * Static so the preview screen reads the same limit; init overwrites it from the "MaxSize"
     * extra, which defaults to 9.
     */
    public static int MaxSize = 9;
    GridView mGridView;
    PicChooseAdapter mChooseAdapter;
    Button btn_showlist;
    TextView tv_filename;
    View layout_filename;
    /**
     * Maps a directory's absolute path to its folder bean, so images in the same directory share
     * one ImageFloder. The scan thread fills it.
     */
    Map<String, ImageFloder> mDirPaths = new HashMap<String, ImageFloder>();
    int totalCount = 0;

    /**
     * Request code for the preview screen. onActivityResult finishes this picker with the
     * selection only when that screen returns RESULT_OK.
     */
    private final int request_to_showlist = 5651654;
    /**
     * Holds the selected image paths. It is static so PicShowChooseListActivity can add and remove
     * entries directly.
     */
    public static ArrayList<String> chooseList = new ArrayList<String>();

    /**
     * Folder whose images the grid currently shows. It is set to the all-images folder when the
     * scan ends and changed by ChooseFile.
     */
    ImageFloder imageFloder_now;

    View view_pop;
    private PopupWindow topPop;
    private ListView mListView;
    private TextView tv_bg;
    private TextView tv_bg_2;
    PopListAdapter adapter;
    /**
     * A folder with this name is moved to the front of the folder list, just behind the all-images
     * entry.
     */
    private String Path_Camera = "/Camera";
    private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();
    /**
     * Synthetic folder that holds every accepted image across all directories and heads
     * mImageFloders.
     */
    ImageFloder imageFloder_all = new ImageFloder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picchoose_activity_main);

        findViewById();
        // The scan result arrives later through mHandler, so the grid has no adapter until the
        // worker thread finishes.
        getImages();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        mGridView = (GridView) findViewById(R.id.gridView1);
        btn_showlist = (Button) findViewById(R.id.btn_showlist);

        tv_filename = (TextView) findViewById(R.id.tv_filename);
        layout_filename = findViewById(R.id.layout_filename);

        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "确定", 0);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        btn_showlist.setOnClickListener(this);
        layout_filename.setOnClickListener(this);
    }

    @Override
    protected void init() {
        imageFloder_all.setName("所有图片");
        imageFloder_all.setChoose(true);
        title_name.setText("图片");
        MaxSize = getIntent().getIntExtra("MaxSize", 9);
    }

    Handler mHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                // Handles the scan-finished message, which is also re-sent after a folder switch
                // and from onStart.
                case 0x110:
                    // The first message builds the folder list and creates the grid adapter. Later
                    // messages only swap the grid's paths for those of imageFloder_now.
                    if (mChooseAdapter == null)
                    {
                        // 首次加载时生成文件夹列表
                        mImageFloders.clear();
                        for (ImageFloder imageFloder : mDirPaths.values()) {
                            // Each folder named like Path_Camera is put at the head, and the
                            // all-images folder is then inserted ahead of it. The order becomes:
                            // all images, camera, then the others in HashMap iteration order.
                            if (imageFloder.getName().equals(Path_Camera))
                                mImageFloders.add(0, imageFloder);
                            else
                                mImageFloders.add(imageFloder);
                        }
                        mImageFloders.add(0, imageFloder_all);

                        mChooseAdapter = new PicChooseAdapter(PicChooseMoreActivity.this,
                                imageFloder_now.getImgPath(), PicChooseMoreActivity.this);
                        mGridView.setAdapter(mChooseAdapter);
                    } else
                        mChooseAdapter.notifyDataSetChanged(imageFloder_now.getImgPath());

                    // The folder label follows whichever folder is shown, e.g. 所有图片 right after
                    // the scan.
                    tv_filename.setText(imageFloder_now.getName());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 利用ContentProvider扫描手机中的图片，在子线程中完成扫描并按文件夹归类
     */
    private void getImages() {
        // Without mounted external storage the scan is skipped and no message is posted, so the
        // grid stays without an adapter.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Records the first accepted path. Results are sorted newest first, so this is the
                // most recently added image, and it becomes the all-images cover.
                String firstImage = null;
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();
                // 只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]
                                {"image/jpeg", "image/jpg", "image/png"}, MediaStore.Images.Media.DATE_ADDED
                                + " DESC");

                L.d("TAG", "" + mCursor.getCount());

                while (mCursor.moveToNext())
                {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    L.d("TAG", path);
                    // A path is accepted only if it is non-empty, the file still exists, and it
                    // lies outside the paloa and xtyunpan directories under HttpConstants.SDCARD.
                    if (!TextUtils.isEmpty(path) && new File(path).exists()
                            && (!path.contains(HttpConstants.SDCARD + "/paloa"))
                            && (!path.contains(HttpConstants.SDCARD + "/xtyunpan")))
                    {
                        if (firstImage == null)
                            firstImage = path;

                        // 获取该图片的父路径名
                        File parentFile = new File(path).getParentFile();
                        // A file with no parent is skipped here, although it may already have
                        // become firstImage above.
                        if (parentFile == null)
                            continue;
                        String dirPath = parentFile.getAbsolutePath();
                        ImageFloder imageFloder;
                        // 利用一个HashMap来保存图片的路径，仅仅当图片的路径不同时才生成新的文件夹所对应的bean
                        if (mDirPaths.containsKey(dirPath))
                            imageFloder = mDirPaths.get(dirPath);
                        else
                        {
                            // The first image seen in a new directory becomes its cover; with
                            // newest-first ordering, that is the directory's newest image.
                            imageFloder = new ImageFloder();
                            mDirPaths.put(dirPath, imageFloder);
                            imageFloder.setDir(dirPath);
                            imageFloder.setFirstImagePath(path);
                        }

                        // Every accepted path lands in both its own folder and the all-images
                        // folder. For example, two photos in one directory give that folder 2
                        // paths and add 2 to the all-images folder.
                        imageFloder.addImgPath(path);
                        imageFloder_all.addImgPath(path);
                    }
                }

                // Closed before posting, since the handler only reads the collected folders and
                // never the cursor.
                mCursor.close();

                // 更新第一项
                imageFloder_all.setFirstImagePath(firstImage);
                // The grid opens on all images; the handler reads this field when the message
                // arrives.
                imageFloder_now = imageFloder_all;
                // 通知Handler扫描图片完成
                mHandler.sendEmptyMessage(0x110);

            }
        }).start();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;

            case R.id.btn_right:
                onBack();
                break;

            case R.id.layout_filename:
                showPopChoose();
                break;

            case R.id.btn_showlist:
                // The preview opens only when something is picked, and it shows the selected list
                // from its first item.
                if (chooseList != null && chooseList.size() > 0)
                    ShowPicList(false, 0);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static selection so the next picker session starts empty.
        chooseList.clear();
    }

    @Override
    public void ChooseChange() {

        // With 3 picked and MaxSize 9, the preview reads 预览(3/9) and the confirm button reads
        // (3/9)确定. With none picked, both are made unclickable and grey.
        if (chooseList.size() > 0)
        {
            btn_showlist.setClickable(true);
            btn_showlist.setTextColor(getResources().getColor(R.color.white));
            btn_showlist.setText("预览(" + chooseList.size() + "/" + MaxSize + ")");

            layout_right2.setClickable(true);
            layout_right2.setTextColor(getResources().getColor(R.color.white));
            layout_right2.initValue("(" + chooseList.size() + "/" + MaxSize + ")确定", 0);
        } else
        {
            btn_showlist.setClickable(false);
            btn_showlist.setTextColor(getResources().getColor(R.color.c_777777));
            btn_showlist.setText("预览");

            layout_right2.setClickable(false);
            layout_right2.setTextColor(getResources().getColor(R.color.c_777777));
            layout_right2.initValue("确定", 0);
        }

    }

    private void showPopChoose() {
        // The popup and its views are created once and reused; later calls only refresh it and
        // show it again.
        if (topPop == null)
        {
            view_pop = LayoutInflater.from(this).inflate(R.layout.picchoose_pop_listlayout, null);
            topPop = new PopupWindow(view_pop, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        if (mListView == null)
        {
            mListView = (ListView) view_pop.findViewById(R.id.listView1);
            // The adapter is given mImageFloders, the folder list the handler builds, and
            // notifyDataSetChanged below refreshes it on each opening.
            adapter = new PopListAdapter(this, mImageFloders, this);
            mListView.setAdapter(adapter);
        }

        if (tv_bg == null)
        {
            tv_bg = (TextView) view_pop.findViewById(R.id.tv_bg);
            // A tap on tv_bg or tv_bg_2 dismisses the popup.
            tv_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topPop != null && topPop.isShowing())
                    {
                        topPop.dismiss();
                    }
                }
            });
        }

        if (tv_bg_2 == null)
        {
            tv_bg_2 = (TextView) view_pop.findViewById(R.id.tv_bg_2);
            tv_bg_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topPop != null && topPop.isShowing())
                    {
                        topPop.dismiss();
                    }
                }
            });
        }


        if (adapter != null)
            adapter.notifyDataSetChanged();

        // Dismissed first so showAtLocation is not called on a popup that is already on screen.
        if (topPop.isShowing())
            topPop.dismiss();

        topPop.setFocusable(true);
        topPop.setTouchable(true);

        // ARGB 0xb0000000 gives a mostly opaque black backdrop behind the folder list.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        topPop.setBackgroundDrawable(dw);
        topPop.showAtLocation((View) findViewById(R.id.layout_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        AnimationUtil.scaleYAnimation(view_pop, -1, 0, 250, false, null, null);
    }

    @Override
    public void ChooseFile(final ImageFloder imageFloder) {
        // Folders are compared by reference. Picking the folder already shown skips the reload but
        // still closes the popup.
        if (imageFloder_now != imageFloder)
        {
            imageFloder_now = imageFloder;
            mHandler.sendEmptyMessage(0x110);
        }

        if (topPop != null && topPop.isShowing())
        {
            topPop.dismiss();
        }
    }

    @Override
    public void ShowPicList(boolean isNowChoose, int position) {
        Intent mIntent = new Intent(this, PicShowChooseListActivity.class);

        if (isNowChoose)
        {
            mIntent.putStringArrayListExtra("iamges", imageFloder_now.getImgPath());
            mIntent.putExtra("position", position);
        } else
        {
            mIntent.putStringArrayListExtra("iamges", chooseList);
            mIntent.putExtra("position", position);
        }

        startActivityForResult(mIntent, request_to_showlist);
    }

    /**
     * 处理界面跳转的回执 接收传递过来的值，并处理。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed preview ends the picker. Leaving the preview with back yields
        // RESULT_CANCELED, and the user stays here.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case request_to_showlist:
                    onBack();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Returns chooseList under "picList" with RESULT_OK. It is reached from the confirm bar, the
     * right button and a confirmed preview.
     */
    private void onBack() {
        Intent mIntent = new Intent();
        mIntent.putExtra("picList", chooseList);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    /**
     * Activity启动时，重新加载图片
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Skipped on the first start, because the adapter only exists after the scan message.
        // Later starts, such as returning from the preview, redraw the grid so selections changed
        // there show up.
        if (mChooseAdapter != null)
            mHandler.sendEmptyMessage(0x110);
    }

    @Override
    protected void clickBar(View v) {
        switch (v.getId()) {
            case R.id.layout_right2:
                onBack();
                break;

            default:
                break;
        }

    }
}
