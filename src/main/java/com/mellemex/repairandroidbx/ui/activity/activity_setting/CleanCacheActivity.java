/*
 * Shows the sizes of three cache groups (ids 0, 1 and 2: cache, SQL, other) and their total, and
 * deletes the groups the user ticks. showLoading zeroes totalSize and subscribes to
 * CacheManager.calculate. Each emitted CleanData goes to handleCleanData, which adds it to the
 * total, stores it by id and copies that row's icon state into it; onCompleted then shows the
 * total. cleanSelectedCaches collects the ticked groups, clears Glide caches when the cache group
 * is ticked, runs CacheManager.clean and then recalculates. The cleaning flag makes the first
 * result of that recalculation show a done toast and untick all rows.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_setting;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.util.CacheManager;
import com.mellemex.repairandroidbx.model.CleanData;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.mylibrary.view.CleanCircleView;
import com.bumptech.glide.Glide;
import com.allevel.util.FileSizeUtil;
import com.allevel.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/***********************************************************
 * 类名：CleanCacheActivity
 * 功能：清理缓存界面
 ***********************************************************/

public class CleanCacheActivity extends BaseActivity implements View.OnClickListener {
    private TextView storageText; // 内存大小
    private CleanCircleView cleanCircleView; // 圆形View
    private TextView cacheSizeText; //   缓存大小
    private TextView sqlSizeText; //   Sql大小
    private TextView otherSizeText; //   其他大小
    private View cleanButton; //   清理按钮
    private ImageView cacheCheckIcon; //  缓存文件勾选
    private ImageView sqlCheckIcon; //   Sql文件勾选
    private ImageView otherCheckIcon; //   其他文件勾选
    private LinearLayout cacheLayout; //  缓存行布局
    private LinearLayout sqlLayout; //  Sql行布局
    private LinearLayout otherLayout; //  其他行布局
    private CleanData cacheData; // 缓存数据
    private CleanData sqlData; //  Sql数据
    private CleanData otherData; // 其他数据
    /**
     * Reset to 0 at the start of each calculation. It adds every emitted size and takes back the
     * other group's size once that group has been cleaned.
     */
    private long totalSize; // 总数据大小
    /**
     * Set when the other group is sent for cleaning. It stays true for the life of the page unless
     * that clean fails.
     */
    private boolean otherCleared = false; // 其他文件已清理
    /**
     * True from a clean request until the first item of the next calculation arrives, or until the
     * clean fails.
     */
    private boolean cleaning = false;  // 正在清理

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_cache;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        // 圆形View
        cleanCircleView = (CleanCircleView) findView(R.id.clean_view);
        // 缓存大小
        cacheSizeText = (TextView) findView(R.id.tv_cache_file);
        //Sql大小
        sqlSizeText = (TextView) findView(R.id.tv_sql_file);
        //其他大小
        otherSizeText = (TextView) findView(R.id.tv_other_file);
        //清理按口
        cleanButton = findView(R.id.tv_clean);
        // 内存大小
        storageText = (TextView) findView(R.id.tv_storage_number);
        // 缓存勾选icon
        cacheCheckIcon = (ImageView) findView(R.id.iv_cache_file);
        // Sql勾选 icon
        sqlCheckIcon = (ImageView) findView(R.id.iv_sql_file);
        // 其他勾选icon
        otherCheckIcon = (ImageView) findView(R.id.iv_other_file);
        // 缓存布局
        cacheLayout = (LinearLayout) findView(R.id.line_cache_file);
        // Sql布局
        sqlLayout = (LinearLayout) findView(R.id.line_sql_file);
        // 其他布局
        otherLayout = (LinearLayout) findView(R.id.line_other_file);
    }

    @Override
    protected void initData() {
        //标题文字设置
        setTitle("清理缓存");
        //标题栏设置
        setTitleBarBackground(R.mipmap.title_back);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //点击事件
        cleanButton.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        sqlLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        //计算缓存大小
        showLoading();
    }

    /**
     * 加载界面
     */
    private void showLoading() {
        // Reset first, so a recalculation does not add on top of the previous total.
        totalSize = 0;
        // 计算
        CacheManager.calculate(activity).subscribe(new Observer() {

            @Override
            public void onCompleted() {
                //设置内存大小
                storageText.setText(trimText(FileSizeUtil.format(totalSize)));

            }

            // Errors are ignored: rows already filled keep their text and the total label is not
            // updated.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object obj) {
                // Each emitted item is cast to CleanData and handled as it arrives.
                handleCleanData((CleanData) obj);
            }
        });
    }

    /**
     * 处理路缓存数据
     *
     * @param cleanData 缓存数据
     */
    private void handleCleanData(CleanData cleanData) {
        // The first item after a clean clears all three icons before the switch runs. That item
        // and every later one therefore copy an unticked state into their data.
        if (cleaning) {
            cleaning = false;
            ToastUtil.show(ToastMessages.CLEAN_DONE);
            otherCheckIcon.setSelected(false);
            cacheCheckIcon.setSelected(false);
            sqlCheckIcon.setSelected(false);
        }
        // An id outside 0, 1 and 2 still counts toward the total but is not stored or shown.
        totalSize += cleanData.getSize();
        switch (cleanData.getId()) {
            case 0:
                cacheData = cleanData;
                cacheData.setSelected(cacheCheckIcon.isSelected());
                cacheSizeText.setText(trimText(cleanData.getSizeM()));
                break;
            case 1:
                sqlData = cleanData;
                sqlData.setSelected(sqlCheckIcon.isSelected());
                sqlSizeText.setText(trimText(cleanData.getSizeM()));
                break;
            case 2:
                otherData = cleanData;
                otherData.setSelected(otherCheckIcon.isSelected());
                if (otherCleared) {
                    // Example: if the other group reports 2048 bytes after being cleaned, 2048 is
                    // added above and subtracted here. The total leaves it out and its row shows
                    // "0.00B".
                    totalSize -= otherData.getSize();
                    otherSizeText.setText(trimText("0.00B"));
                } else {
                    otherSizeText.setText(trimText(cleanData.getSizeM()));
                }
                break;
        }
    }

    /**
     * 根据选取的条目进行缓存文件的删除
     */
    private void cleanSelectedCaches() {
        // Set before the null check; the early return below resets it.
        cleaning = true;
        // cacheData, sqlData and otherData are all read here, so nothing is cleaned until the
        // first calculation has delivered all three.
        if (cacheData == null || sqlData == null || otherData == null) {
            cleaning = false;
            return;
        }
        // Kept so onError can restore the flag if the clean fails.
        final boolean wasOtherCleared = otherCleared;
        if (cacheData.isSelected()) {
            // When the cache group is ticked, Glide's disk and memory caches are also cleared
            // before CacheManager.clean starts.
            initStatusBar();
            initLoadViews();
        }
        List<CleanData> list = new ArrayList<>();
        // The list keeps the order cache, SQL, other. It may be empty and is still passed to
        // CacheManager.clean.
        if (cacheData.isSelected()) list.add(cacheData);
        if (sqlData.isSelected()) list.add(sqlData);
        if (otherData.isSelected()) {
            list.add(otherData);
            // Set before the clean finishes, so the recalculation that follows it already reports
            // the other group as zero.
            otherCleared = true;
        }
        //执行缓存文件清除操作
        CacheManager.clean(activity, list).subscribe(new Observer() {
            @Override
            public void onCompleted() {
                //重新计算各个缓存文件大小
                showLoading();
                // Recalculation is started first, then the "conversationlist" message is sent
                // through Myapplication.
                Myapplication.sendMessageToHandler("conversationlist");
            }

            @Override
            public void onError(Throwable e) {
                // On error the previous otherCleared value comes back, and cleaning is dropped so
                // the recalculation shows no done toast.
                otherCleared = wasOtherCleared;
                cleaning = false;
                showLoading();
            }

            @Override
            public void onNext(Object obj) {
            }
        });
    }

    /**
     * 删除图片文件夹
     *
     * @return true 表示删除成功
     */
    public boolean initStatusBar() {
        // Reports whether the disk-cache clear started without an exception.
        boolean deleted = false;
        try {
            // Glide requires clearDiskCache off the main thread. On the main thread it runs on a
            // new thread, and true is returned without waiting for it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(Myapplication.getInstance()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(Myapplication.getInstance()).clearDiskCache();
            }
            // Reached once the clear has been run or handed to its thread.
            deleted = true;
        } catch (Exception e) {
            deleted = false;
            e.printStackTrace();
        }
        return deleted;
    }

    /**
     * glide清除回收内存 结合initStatusBar更容易清除缓存 和回收bitmap即时内存
     *
     * @return true 为成功 false 为失败
     */
    public boolean initLoadViews() {
        try {
            // Glide requires clearMemory on the main thread. Called from any other thread, this
            // returns false without clearing anything.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(Myapplication.getInstance()).clearMemory();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_cache_file:
                // The icon's selected state decides the toggle. The data flag follows at once if
                // that item's data has arrived, else it takes the icon's state when it arrives.
                if (cacheCheckIcon.isSelected()) {
                    cacheCheckIcon.setSelected(false);
                    if (cacheData != null) {
                        cacheData.setSelected(false);
                    }
                } else {
                    cacheCheckIcon.setSelected(true);
                    if (cacheData != null) {
                        cacheData.setSelected(true);
                    }
                }
                break;
            case R.id.line_sql_file:
                // The SQL row follows the same toggle rule as the cache row.
                if (sqlCheckIcon.isSelected()) {
                    sqlCheckIcon.setSelected(false);
                    if (sqlData != null) {
                        sqlData.setSelected(false);
                    }
                } else {
                    sqlCheckIcon.setSelected(true);
                    if (sqlData != null) {
                        sqlData.setSelected(true);
                    }
                }
                break;

            case R.id.line_other_file:
                // The other row follows the same toggle rule as the cache row.
                if (otherCheckIcon.isSelected()) {
                    otherCheckIcon.setSelected(false);
                    if (otherData != null) {
                        otherData.setSelected(false);
                    }
                } else {
                    otherCheckIcon.setSelected(true);
                    if (otherData != null) {
                        otherData.setSelected(true);
                    }
                }
                break;
            case R.id.tv_clean:
                //删除缓存文件
                cleanSelectedCaches();
                break;
            default:
                break;
        }
    }
}
