/*
 * Lets the user browse local files by category (images, videos, two file types fetched by number,
 * and music) and return the chosen file's path to the caller. onCreate calls initview, which wires
 * the views and starts the image load. Each tab click clears the selected state of every tab,
 * marks one tab, and starts one of the loaders. Every loader empties the shared data list, cancels
 * the previous AsyncTask, queries FileManager on a worker thread, then refills data on the UI
 * thread. Tapping a row opens a confirm dialog whose positive button returns the path with
 * RESULT_OK.
 */
package com.hyphenate.easeui.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.EaseSelectFileAdapter;
import com.hyphenate.easeui.model.bean.ImgFolderBean;
import com.hyphenate.easeui.model.bean.Music;
import com.hyphenate.easeui.model.bean.SelectFileEntity;
import com.hyphenate.easeui.model.bean.Video;
import com.hyphenate.easeui.utils.FileManager;
import com.hyphenate.easeui.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectFileActivity extends BaseActivity {
    private ImageView imgBack;
    private RecyclerView recyclerView;
    private EaseSelectFileAdapter adapter;
    /**
     * The one list shared with the adapter: every loader clears it and refills it, and passes the
     * same reference back through setData.
     */
    private List<SelectFileEntity> data;
    private Context mContext;
    /**
     * The most recent loader, kept so the next load can cancel it before starting its own.
     */
    private AsyncTask<Void, Void, List<SelectFileEntity>> asyncTask;
    private TextView tvImg, tvVideo, tvTxt, tvZip, tvMusic, tvHint;

    public SelectFileActivity() {
        // Created here so the list already exists when initview hands it to the adapter.
        data = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_file);
        // Must follow setContentView, because initview looks up views from that layout.
        initview();
    }

    private void getData() {
    }

    /**
     * 根据文件类别获取所有文件列表
     */
    private void getFilesByTypeToSelectFile(int type) {
        // Clearing the list and pushing it to the adapter at once empties the rows still on screen
        // from the previous tab while the new load runs.
        data.clear();
        adapter.setData(data);
        tvHint.setText("数据加载中....");
        recyclerView.setVisibility(View.GONE);
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so results from the
        // previous tab never get appended into data after this clear.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        asyncTask = new AsyncTask<Void, Void, List<SelectFileEntity>>() {
            @Override
            protected List<SelectFileEntity> doInBackground(Void... voids) {
                // The type number comes from the tab: the tvTxt tab passes 0 and the tvZip tab
                // passes 3.
                return FileManager.getInstance(mContext).getFilesByTypeToSelectFile(type);
            }

            @Override
            protected void onPostExecute(List<SelectFileEntity> fileEntities) {
                super.onPostExecute(fileEntities);
                // A null result leaves data empty, so the list stays hidden.
                if (fileEntities != null)
                    data.addAll(fileEntities);
                // The list is shown only when something loaded: 0 entries keep it GONE, 5 entries
                // make it VISIBLE.
                recyclerView.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
                adapter.setData(data);
                tvHint.setText("暂无数据");
            }
        };
        asyncTask.execute();
    }

    /**
     * 获取所有图片文件夹下的图片
     */
    private void getImaData() {
        data.clear();
        adapter.setData(data);
        tvHint.setText("数据加载中....");
        recyclerView.setVisibility(View.GONE);
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        asyncTask = new AsyncTask<Void, Void, List<SelectFileEntity>>() {
            @Override
            protected List<SelectFileEntity> doInBackground(Void... voids) {
                List<SelectFileEntity> result = new ArrayList<>();
                // Images are gathered folder by folder: each folder's directory is queried and the
                // lists are joined in folder order, so 2 folders with 3 and 4 images give 7
                // entries.
                List<ImgFolderBean> folderBeans = FileManager.getInstance(mContext).getImageFolders();
                if (folderBeans != null) {
                    for (int i = 0; i < folderBeans.size(); i++) {
                        List<SelectFileEntity> selectFileEntities = FileManager.getInstance(mContext).getImgListByDirToFile(folderBeans.get(i).getDir());
                        if (selectFileEntities != null) {
                            // The loop collects into a local list, which onPostExecute copies
                            // into the shared data list on the UI thread.
                            result.addAll(selectFileEntities);
                        }
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<SelectFileEntity> Entities) {
                super.onPostExecute(Entities);
                // Entities is never null here, because doInBackground always returns a new list.
                data.addAll(Entities);
                recyclerView.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
                adapter.setData(data);
                tvHint.setText("暂无数据");
            }
        };
        asyncTask.execute();
    }

    /**
     * 获取所有音乐
     */
    private void getMusicData() {
        data.clear();
        adapter.setData(data);
        tvHint.setText("数据加载中....");
        recyclerView.setVisibility(View.GONE);
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        asyncTask = new AsyncTask<Void, Void, List<SelectFileEntity>>() {
            @Override
            protected List<SelectFileEntity> doInBackground(Void... voids) {
                List<SelectFileEntity> result = new ArrayList<>();
                // Each Music item becomes an entry with its name, size and path copied over.
                List<Music> musicList = FileManager.getInstance(mContext).getMusics();
                if (musicList != null) {
                    for (Music entity : musicList) {
                        SelectFileEntity selectFileEntity = new SelectFileEntity();
                        selectFileEntity.setName(entity.getName());
                        selectFileEntity.setSize(entity.getSize());
                        selectFileEntity.setFilePath(entity.getPath());
                        result.add(selectFileEntity);
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<SelectFileEntity> Entities) {
                super.onPostExecute(Entities);
                data.addAll(Entities);
                recyclerView.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
                adapter.setData(data);
                tvHint.setText("暂无数据");
            }
        };
        asyncTask.execute();
    }

    /**
     * 获取所有视频
     */
    private void getVideoData() {
        data.clear();
        adapter.setData(data);
        tvHint.setText("数据加载中....");
        recyclerView.setVisibility(View.GONE);
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        asyncTask = new AsyncTask<Void, Void, List<SelectFileEntity>>() {
            @Override
            protected List<SelectFileEntity> doInBackground(Void... voids) {
                List<SelectFileEntity> result = new ArrayList<>();
                List<Video> videoList = FileManager.getInstance(mContext).getVideos();
                if (videoList != null) {
                    for (int i = 0; i < videoList.size(); i++) {
                        SelectFileEntity entity = new SelectFileEntity();
                        entity.setName(videoList.get(i).getName());
                        entity.setFilePath(videoList.get(i).getPath());
                        entity.setSize(videoList.get(i).getSize());
                        //获取视频封面图
                        entity.setBitmap(FileManager.getInstance(mContext).getVideoThumbnail(videoList.get(i).getId()));
                        result.add(entity);
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<SelectFileEntity> Entities) {
                super.onPostExecute(Entities);
                data.addAll(Entities);
                recyclerView.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
                adapter.setData(data);
                tvHint.setText("暂无数据");
            }
        };
        asyncTask.execute();
    }

    private void initview() {
        // The grant callback is empty, so the default image load below starts without waiting for
        // the permission result.
        PermissionUtils.requestMultiPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA},
                new PermissionUtils.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                    }
                });
        // Set before getImaData and before any dialog is built, since the loaders and
        // showSelectFileDialog both use mContext.
        mContext = this;
        tvHint = findViewById(R.id.tvHint);
        imgBack = findViewById(R.id.imgBack);
        tvImg = findViewById(R.id.tvImg);
        tvVideo = findViewById(R.id.tvVideo);
        tvTxt = findViewById(R.id.tvTxt);
        tvZip = findViewById(R.id.tvZip);
        tvMusic = findViewById(R.id.tvMusic);
        recyclerView = findViewById(R.id.recyFile);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EaseSelectFileAdapter(this);
        recyclerView.setAdapter(adapter);
        // Hands the adapter the same list the loaders fill later.
        adapter.setData(data);
        tvImg.setOnClickListener(onClickListener);
        tvVideo.setOnClickListener(onClickListener);
        tvTxt.setOnClickListener(onClickListener);
        tvZip.setOnClickListener(onClickListener);
        tvMusic.setOnClickListener(onClickListener);
        imgBack.setOnClickListener(onClickListener);
        // The image tab starts selected, to match the image load that runs first.
        tvImg.setSelected(true);
        getImaData();
        adapter.setOnItemClickListener(new EaseSelectFileAdapter.OnItemClickListener() {
            @Override
            public void Onclick(int position, Object ts) {
                // The path is read from the adapter's current list by the tapped position.
                final String path = adapter.getData().get(position).getFilePath();
                showSelectFileDialog(path);
            }
        });
    }

    /**
     * One listener serves all five tabs and the back button. Each tab branch first clears every
     * tab through setViewUI, so that only the tapped tab stays selected.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tvImg) {
                setViewUI();
                tvImg.setSelected(true);
                getImaData();
            }
            if (v.getId() == R.id.tvVideo) {
                setViewUI();
                tvVideo.setSelected(true);
                getVideoData();
            }
            if (v.getId() == R.id.tvTxt) {
                setViewUI();
                // These tabs start the load before marking themselves selected. The load runs in
                // the background, so the marked tab is set before any results arrive.
                getFilesByTypeToSelectFile(0);
                tvTxt.setSelected(true);
            }
            if (v.getId() == R.id.tvZip) {
                setViewUI();
                getFilesByTypeToSelectFile(3);
                tvZip.setSelected(true);
            }
            if (v.getId() == R.id.tvMusic) {
                setViewUI();
                getMusicData();
                tvMusic.setSelected(true);
            }

            // No result is set on this path, so the caller gets the activity's default result,
            // RESULT_CANCELED.
            if (v.getId() == R.id.imgBack) {
                finish();
            }
        }
    };

    /**
     * Clears the selected flag on all five tabs. Each caller then sets it on one tab.
     */
    private void setViewUI() {
        tvImg.setSelected(false);
        tvVideo.setSelected(false);
        tvTxt.setSelected(false);
        tvZip.setSelected(false);
        tvMusic.setSelected(false);
    }

    /**
     * Asks for confirmation before returning the given path. The dialog is built on mContext,
     * which is this activity.
     */
    private void showSelectFileDialog(final String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        //构建弹窗内容
        builder.setMessage("你确定要发送这个文件吗");
        //构建弹窗按钮事件监听
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Reuses the intent that started this activity, adds the path under the key
                // "path", and returns it with RESULT_OK, so the caller reads the chosen file from
                // that extra.
                Intent intent = getIntent();
                intent.putExtra("path", path);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        //添加事件监听
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        //创建出弹窗对象，并且显示
        builder.create().show();
    }

}
