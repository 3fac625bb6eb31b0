/*
 * Shows three cache categories, with ids 0, 1 and 2, along with their sizes and a ring chart. The
 * user can tick any of them and delete the ticked ones. intLodingdata asks CacheCleaner for the
 * sizes, stores each emitted CleanData in cleanData0–2 by its id, shows its size, and updates the
 * ring on completion. Tapping a row toggles both its icon and the matching CleanData's selected
 * flag. The clean button passes the selected items to CacheCleaner, also clears Glide's disk and
 * memory caches when category 0 is selected, and reloads the sizes when deletion completes.
 */
package com.mellemex.repairandroidwx.ui.activity.setting;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.entity.setting.CleanData;
import com.mellemex.repairandroidwx.util.CacheCleaner;
import com.mellemex.repairandroidbx.mylibrary.view.CleanCircleView;
import com.bumptech.glide.Glide;
import com.szy.lib.network.log.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class CleanCacheActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_cache_file;
    private TextView tv_sql_file;
    private TextView tv_other_file;
    private View tv_clean;
    private ImageView iv_cache_file;
    private ImageView iv_sql_file;
    private ImageView iv_other_file;
    private LinearLayout line_cache_file;
    private LinearLayout line_sql_file;
    private LinearLayout line_other_file;
    private CleanData cleanData0;
    private CleanData cleanData1;
    private CleanData cleanData2;
    private CleanCircleView clean_view;
    /**
     * Set once category 2 has been cleaned. From then on every reload shows it as "0.00B" and
     * leaves it out of totalSize, since nothing here resets the flag.
     */
    private boolean isDeleteck = false;
    /**
     * True from the start of a clean until the first item of the next reload. That item then shows
     * the done toast and unticks all three icons.
     */
    private boolean isStartDeleteck = false;
    /**
     * Sum of the sizes from the latest load; it is reset to 0 at the start of each load.
     */
    private long totalSize;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_clean_cache;
    }

    @Override
    protected void initViews() {

        clean_view = (CleanCircleView) $(R.id.clean_view);
        tv_cache_file = (TextView) $(R.id.tv_cache_file);
        tv_sql_file = (TextView) $(R.id.tv_sql_file);
        tv_other_file = (TextView) $(R.id.tv_other_file);
        tv_clean = $(R.id.tv_clean);
        iv_cache_file = (ImageView) $(R.id.iv_cache_file);
        iv_sql_file = (ImageView) $(R.id.iv_sql_file);
        iv_other_file = (ImageView) $(R.id.iv_other_file);

        line_cache_file = (LinearLayout) $(R.id.line_cache_file);
        line_sql_file = (LinearLayout) $(R.id.line_sql_file);
        line_other_file = (LinearLayout) $(R.id.line_other_file);

    }

    @Override
    protected void initEvents() {
        setTextTitleName("清理缓存");
        setBackOnclickListner(mContext);

        tv_clean.setOnClickListener(this);
        line_cache_file.setOnClickListener(this);
        line_sql_file.setOnClickListener(this);
        line_other_file.setOnClickListener(this);
        // The first load fills cleanData0–2. Until it has emitted them, cleanData() returns early
        // and row taps only change the icons.
        intLodingdata();
    }

    /**
     * Reads the selection of all three CleanData objects directly, and does nothing until they are loaded.
     */
    private void cleanData() {
        if (cleanData0 == null || cleanData1 == null || cleanData2 == null) {
            return;
        }
        // Set before the clean starts, so the reload triggered from onCompleted knows to report
        // that the clean finished.
        isStartDeleteck = true;
        if (cleanData0.isSelected()) {
            // Category 0 also covers Glide's image caches, which are cleared here apart from the
            // files CacheCleaner deletes.
            clearCacheDiskSelf();
            clearCacheMemory();
         }
        List<CleanData> cleanDatas = new ArrayList<>();
        if (cleanData0.isSelected()) {
            cleanDatas.add(cleanData0);
        }
        if (cleanData1.isSelected()) {
            cleanDatas.add(cleanData1);
        }

        if (cleanData2.isSelected()) {
            cleanDatas.add(cleanData2);
            isDeleteck = true;
        }

        // Per-item results and errors are ignored; only completion triggers a reload. If the
        // stream errors, no reload happens and isStartDeleteck stays true until the next load.
        CacheCleaner.cleanFileData(mContext, cleanDatas).subscribe(new Observer<CleanData>() {
            @Override
            public void onCompleted() {
                intLodingdata();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CleanData cleanData) {

            }
        });
    }

    private void intLodingdata() {
        totalSize = 0;
        CacheCleaner.getFileDataSizes(mContext).subscribe(new Observer<CleanData>() {
            @Override
            public void onCompleted() {
                // Reads all three stored items, so it depends on ids 0, 1 and 2 each having been
                // emitted at least once.
                clean_view.setCurrentRatio(cleanData0.getSize(), cleanData1.getSize(), cleanData2.getSize());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CleanData cleanData) {
                // Runs on the first item after a clean, so the toast and the unticking happen once
                // per clean.
                if (isStartDeleteck) {
                    isStartDeleteck = false;
                    ToastUtil.show_toast("缓存清理完毕");
                    iv_other_file.setSelected(false);
                    iv_cache_file.setSelected(false);
                    iv_sql_file.setSelected(false);
                }

                // Example: sizes 100, 50 and 30 give a totalSize of 180. With isDeleteck set, id 2
                // is added and then subtracted, leaving 150.
                totalSize += cleanData.getSize();
                switch (cleanData.getId()) {
                    case 0:
                        cleanData0 = cleanData;
                        tv_cache_file.setText(checkNull(cleanData.getSizeM()));
                        break;
                    case 1:
                        cleanData1 = cleanData;
                        tv_sql_file.setText(checkNull(cleanData.getSizeM()));
                        break;
                    case 2:
                        cleanData2 = cleanData;
                        if (isDeleteck) {
                            totalSize -= cleanData.getSize();
                            tv_other_file.setText(checkNull("0.00B"));
                        } else {
                            tv_other_file.setText(checkNull(cleanData.getSizeM()));
                        }
                        break;
                }
            }
        });
    }

    /**
     * 清除本地缓存
     */
    public boolean clearCacheDiskSelf() {
        try {
            // Glide's disk cache must be cleared off the main thread, so on the main thread the
            // work goes to a new thread. In that case true means only that the thread was started.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(getApplicationContext()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(getApplicationContext()).clearDiskCache();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 清除内存缓存
     */
    public boolean clearCacheMemory() {
        try {
            // Called off the main thread, this clears nothing and returns false.
            if (Looper.myLooper() == Looper.getMainLooper()) {//只能在主线程执行
                Glide.get(getApplicationContext()).clearMemory();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_cache_file:
                // Each row flips its icon first, even before the data has loaded. The matching
                // CleanData flag is set only once that object exists, and it is this flag that
                // cleanData() reads.
                if (iv_cache_file.isSelected()) {
                    iv_cache_file.setSelected(false);
                    if (cleanData0 == null) {
                        return;
                    }
                    cleanData0.setSelected(false);
                } else {
                    iv_cache_file.setSelected(true);
                    if (cleanData0 == null) {
                        return;
                    }
                    cleanData0.setSelected(true);
                }
                break;
            case R.id.line_sql_file:
                if (iv_sql_file.isSelected()) {
                    iv_sql_file.setSelected(false);
                    if (cleanData1 == null) {
                        return;
                    }
                    cleanData1.setSelected(false);
                } else {
                    iv_sql_file.setSelected(true);
                    if (cleanData1 == null) {
                        return;
                    }
                    cleanData1.setSelected(true);
                }
                break;
            case R.id.line_other_file:
                if (iv_other_file.isSelected()) {
                    iv_other_file.setSelected(false);
                    if (cleanData2 == null) {
                        return;
                    }
                    cleanData2.setSelected(false);
                } else {
                    iv_other_file.setSelected(true);
                    if (cleanData2 == null) {
                        return;
                    }
                    cleanData2.setSelected(true);
                }
                break;
            // Starts the clean for whatever categories are currently flagged as selected.
            case R.id.tv_clean:
                cleanData();
                break;
        }
    }
}
