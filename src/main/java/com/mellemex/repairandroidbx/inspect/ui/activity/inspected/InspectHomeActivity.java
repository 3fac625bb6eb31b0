/*
 * Home screen of the inspection module, with three rows that open the task list, the record screen
 * and the error list. Each time the screen resumes, it sends message 100 to the handler, which
 * counts the tasks for the current date and round time on a background thread. The count is saved
 * under the INSPECT_NUMBER badge key, and numberText shows it through the binding made in
 * initView. The same resume also asks the server for the record mark, which supplies the URL
 * passed to the record screen and decides whether the circle image is shown. initView must run
 * first, because it creates httpModel and finds the views used by both paths.
 */
package com.mellemex.repairandroidbx.inspect.ui.activity.inspected;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.utils.BadgeUtils;
import com.mellemex.repairandroidbx.inspect.dao.InspectRepository;
import com.mellemex.repairandroidbx.inspect.base.BaseInspectAcitity;
import com.mellemex.repairandroidbx.inspect.helper.InspectConfig;
import com.mellemex.repairandroidbx.inspect.model.inspect_network.RoundCheckRecordMarkEntity;
import com.mellemex.repairandroidbx.inspect.ui.activity.inspect_error.InspectErrorListActivity;
import com.mellemex.repairandroidbx.inspect.ui.activity.inspect_record.InspectRecordActivity;
import com.mellemex.repairandroidbx.inspect.ui.activity.inspect_task.InspectTaskListActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.mylibrary.util.TimeUtil;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InspectHomeActivity extends BaseInspectAcitity {

    private LinearLayout taskLayout;
    private LinearLayout recordLayout;
    private LinearLayout errorLayout;
    private TextView numberText;
    private ImageView circleImage;

    private String roundCheckRecordUrl;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread here. Only message 100 does anything, and any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 100:
                        initLoadViews();
                        break;
                }
            }
        }
    };

    /**
     * One listener serves all three rows and picks the target activity from the clicked view's id.
     * The record screen gets the roundCheckRecordUrl extra only after a successful mark response
     * has set it; before that it opens without the extra.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.line_inspect_home_task:
                    intent.setClass(activity, InspectTaskListActivity.class);
                    break;
                case R.id.line_inspect_home_record:
                    intent.setClass(activity, InspectRecordActivity.class);
                    if (roundCheckRecordUrl != null) {
                        intent.putExtra("roundCheckRecordUrl", roundCheckRecordUrl);
                    }

                    break;
                case R.id.line_inspect_home_error:
                    intent.setClass(activity, InspectErrorListActivity.class);
                    break;

            }
            startActivity(intent);
        }
    };

    /**
     * Counts the tasks in the background and stores the number shown on the badge.
     */
    private void initLoadViews() {
        // countTasks runs on the IO scheduler with the current date and the configured round time,
        // and its single result is delivered on the main thread.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                subscriber.onNext(InspectRepository.countTasks(TimeUtil.currentDate(), InspectConfig.getRoundTime()));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer integer) {
                // The count is stored rather than written to a view; numberText shows it because
                // bindCount in initView watches the same key.
                BadgeUtils.saveCount(CacheKeys.INSPECT_NUMBER, integer);
            }
        });
    }


    /**
     * Despite its name, this sends a record-mark request with an empty parameter map, and each
     * success response is routed to handleEntity.
     */
    private void showLoading() {
        HashMap<String, String> params = new HashMap<String, String>();
        httpModel.getRoundCheckRecordMark(params, new ObserverResetLoginCallBack() {
            @Override
            public void onFailure(String message) {

            }

            public void handleEntity(BaseEntity baseEntity) {
                RoundCheckRecordMarkEntity resultEntity = null;
                if (baseEntity instanceof  RoundCheckRecordMarkEntity) {
                    resultEntity =(RoundCheckRecordMarkEntity) baseEntity;
                }

                // Only result code "0000" updates state, and any other code leaves the URL and the
                // image as they were. An IsAdvice value of "0" hides the circle, and every other
                // value shows it.
                if (resultEntity.getResCode().equals("0000")){
                    roundCheckRecordUrl =  resultEntity.getData().getRoundCheckRecordUrl();
                    if (resultEntity.getData().getIsAdvice().equals("0")){
                        circleImage.setVisibility(View.GONE);
                    }else {
                        circleImage.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleEntity((BaseEntity) o);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspect_home;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("巡检系统");

        // A non-empty contentTitle extra replaces the default title that was just set.
        if (getIntent().getStringExtra("contentTitle") != null && getIntent().getStringExtra("contentTitle").length() > 0) {
            setTitle(getIntent().getStringExtra("contentTitle"));
        }

        // httpModel has to exist before onResume calls showLoading.
        httpModel = new HttpModel();
        taskLayout = (LinearLayout) findViewById(R.id.line_inspect_home_task);
        recordLayout = (LinearLayout) findViewById(R.id.line_inspect_home_record);
        errorLayout = (LinearLayout) findViewById(R.id.line_inspect_home_error);
        numberText = (TextView) findViewById(R.id.tv_inspect_home_number);
        circleImage = (ImageView) findViewById(R.id.img_inspect_home_circle);

        // The circle stays hidden until a mark response says to show it.
        circleImage.setVisibility(View.GONE);

        taskLayout.setOnClickListener(clickListener);
        recordLayout.setOnClickListener(clickListener);
        errorLayout.setOnClickListener(clickListener);

        BadgeUtils.bindCount(this, numberText, CacheKeys.INSPECT_NUMBER);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both the badge count and the record mark are refreshed every time the screen comes back
        // to the foreground.
        handler.sendEmptyMessage(100);
        showLoading();
    }

}
