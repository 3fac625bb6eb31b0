/*
 * Inspection form for one checkpoint, identified by a tag id that comes from the "nfcID" intent
 * extra or from a tag scanned while the screen is open. initLoadViews either shows the empty
 * layout when the tag has no task content, or fills in the inspector, the time and the title and
 * loads the tag's tasks into taskAdapter on a background thread. Tapping confirm runs
 * submitInspection, which turns each task row into a check message and refuses to save while any
 * row is incomplete or the round time is "0". saveInspectResults then replaces the local
 * round-check record for this round and tag, stores the messages, starts the upload, marks the tag
 * as inspected and returns to the task list. nfcId, shouldLoad and the adapter's items are the
 * state these steps share.
 */
package com.mellemex.repairandroidbx.inspect.ui.activity.inspected;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.inspect.adapter.task.TaskListAdapter;
import com.mellemex.repairandroidbx.inspect.dao.InspectMessageDao;
import com.mellemex.repairandroidbx.inspect.dao.InspectRepository;
import com.mellemex.repairandroidbx.inspect.dao.RoundCheckDao;
import com.mellemex.repairandroidbx.inspect.base.BaseInspectAcitity;
import com.mellemex.repairandroidbx.inspect.common.HttpUploader;
import com.mellemex.repairandroidbx.inspect.helper.InspectConfig;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.InspectRoudCheckMessage;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.InspectRoundCheckEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.TaskContentEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_task.InspectStartTaskEntity;
import com.mellemex.repairandroidbx.inspect.ui.activity.inspect_task.InspectTaskListActivity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.mellemex.repairandroidbx.mylibrary.util.TimeUtil;
import com.allevel.util.ToastUtil;
import com.allevel.util.ViewUtil;
import com.allevel.fyviewlibrary.view.ListScrollview;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StartInspectActivity extends BaseInspectAcitity {

    private TextView nameText;
    private TextView timeText;
    private TextView taskNumberText;
    private TextView confirmText;
    private EditText remarkEdit;

    /**
     * The checkpoint's tag id, used to look up its task content and as part of the stored
     * round-check record.
     */
    private String nfcId;

    private LinearLayout showHideLayout;

    private ListScrollview taskListView;
    private TaskListAdapter taskAdapter;

    private TaskContentEntity contentEntity = null;

    /**
     * Set to false when the same tag is scanned again, so the onResume that follows keeps the
     * current rows and the entries already made.
     */
    private boolean shouldLoad = true;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_start_inspect_task_confirm:
                    submitInspection();
                    break;
            }
        }
    };

    private void saveInspectResults(List<InspectRoudCheckMessage> webList) {
        LoadingDialog.show(activity);
        String nowDate = TimeUtil.currentDateTime();
        InspectRoundCheckEntity roundCheckEntity = new InspectRoundCheckEntity();
        // The round code joins the current date, the org id and the round time; for date D, org O
        // and round R it is D+O+R. Roundnumber then appends the tag id, so it identifies one
        // checkpoint within one round.
        String roundCheckCode = TimeUtil.currentDate() + UserSession.instance.getOrgId() + InspectConfig.getRoundTime();
        roundCheckEntity.setRoundCheckCode(roundCheckCode);
        roundCheckEntity.setRoundCheckContentCode(nfcId);
        roundCheckEntity.setRcqID(InspectConfig.getRcqId());
        roundCheckEntity.setRoundCheckRemark(remarkEdit.getText().toString());
        roundCheckEntity.setRoundCheckManID(UserSession.instance.getUser().getUserID());
        roundCheckEntity.setRoundCheckContentDate(nowDate);
        roundCheckEntity.setCreateDate(TimeUtil.currentDate());
        roundCheckEntity.setOrgId(UserSession.instance.getOrgId());
        roundCheckEntity.setRoundnumber(roundCheckEntity.getRoundCheckCode() + roundCheckEntity.getRoundCheckContentCode());


        List<InspectRoundCheckEntity> lisRound = RoundCheckDao.queryByCode(roundCheckCode);


        for (int i = 0; i < lisRound.size(); i++) {
            InspectRoundCheckEntity roundCheckEntity1 = lisRound.get(i);
            if (nfcId.equals(roundCheckEntity1.getRoundCheckContentCode())) {
            }
        }
        // Deleting by round code and tag before inserting means that re-inspecting a checkpoint in
        // the same round overwrites its earlier record instead of adding a second one.
        RoundCheckDao.delete(roundCheckEntity.getRoundCheckCode(), nfcId);
        RoundCheckDao.insert(roundCheckEntity);
        // Every message gets the same nowDate as the record, plus the org id and a roundtimenumber
        // made of the current date followed by the round time.
        for (int i = 0; i < webList.size(); i++) {
            webList.get(i).setRoundCheckContentDate(nowDate);
            webList.get(i).setCreateDate(TimeUtil.currentDate());
            webList.get(i).setOrgId(UserSession.instance.getOrgId());
            webList.get(i).setRoundtimenumber(TimeUtil.currentDate() + InspectConfig.getRoundTime());
        }
        // The upload, the in-memory inspected mark and the move to the task list happen only after
        // the messages are stored locally. If the insert fails, the dialog is dismissed and the
        // user stays on the form with a failure toast.
        if (InspectMessageDao.insertAll(webList)) {
            HttpUploader.upload(httpModel);

            Myapplication.getInstance().addInspectedId(nfcId);
            startActivity(new Intent(activity, InspectTaskListActivity.class));
            LoadingDialog.dismiss();
            finish();
        } else {
            LoadingDialog.dismiss();
            ToastUtil.show("巡检失败");
        }
    }


    /**
     * The task rows are read on the IO scheduler, and onNext on the main thread replaces the
     * adapter's contents and clears the remark, which starts a fresh form for the tag.
     */
    private void loadTasks(final String nfcId) {
        Observable.create(new Observable.OnSubscribe<List<InspectStartTaskEntity>>() {
            @Override
            public void call(Subscriber<? super List<InspectStartTaskEntity>> subscriber) {
                subscriber.onNext(InspectRepository.getStartTasks(nfcId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<InspectStartTaskEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<InspectStartTaskEntity> tasks) {
                taskAdapter.clear();
                taskAdapter.addAll(tasks);
                remarkEdit.setText("");
            }
        });
    }


    /**
     * When the tag has no task content, the confirm button is hidden and the show/hide layout is
     * shown. Otherwise the form is filled in, and the title comes from the content name, falling
     * back to a default when no content entity is returned.
     */
    private void initLoadViews() {
        if (shouldLoad) {
            if (!InspectRepository.hasTaskContent(nfcId)) {
                confirmText.setVisibility(View.GONE);
                showHideLayout.setVisibility(View.VISIBLE);
                setTitle("巡检任务");

            } else {
                showHideLayout.setVisibility(View.GONE);
                confirmText.setVisibility(View.VISIBLE);
                nameText.requestFocus();
                nameText.setText("巡检人：" + UserSession.instance.getUserName());
                timeText.setText("巡检时间：" + TimeUtil.currentDateTime());
                contentEntity = InspectRepository.getTaskContent(nfcId);
                if (contentEntity != null) {
                    setTitle(contentEntity.getContentName());
                } else {
                    setTitle("巡检任务");
                }
                loadTasks(nfcId);
            }
        }
    }

    /**
     * This only wires the confirm button; onResume calls it before loading the form.
     */
    private void showLoading() {
        confirmText.setOnClickListener(clickListener);
    }

    /**
     * One message is built per row, and validation continues through every row, so the warning
     * toast can appear once for each incomplete row. A null or empty item list does nothing.
     */
    private void submitInspection() {
        List<InspectStartTaskEntity> tasks = taskAdapter.getItems();
        List<InspectRoudCheckMessage> piToList = new ArrayList<InspectRoudCheckMessage>();
        boolean shouldSave = true;
        if (tasks != null && tasks.size() != 0) {
            for (int i = 0; i < tasks.size(); i++) {
                InspectRoudCheckMessage olst = new InspectRoudCheckMessage();
                olst.setContentID(tasks.get(i).getContentID());

                // A flag other than "0" marks a free-text row: a remark is required and is saved
                // as the special result, with an empty result code.
                if(!tasks.get(i).getContentFlag().equals("0")) {
                    if (tasks.get(i).getRemark().length() == 0) {
                        ToastUtil.show("请将信息填写完整在进行保存");
                        shouldSave = false;
                    } else {
                        olst.setRoundCheckResult("");
                        olst.setRoundCheckspeclialResult(tasks.get(i).getRemark());
                    }
                }else {
                        // A checkbox row records "1" for normal and "2" for error, and normal wins
                        // when both are set. A row with neither box checked blocks the save.
                        if (tasks.get(i).isNormalck()) {
                            olst.setRoundCheckResult("1");
                            olst.setRoundCheckspeclialResult("");
                        } else if (tasks.get(i).isErrorck()) {
                            olst.setRoundCheckResult("2");
                            olst.setRoundCheckspeclialResult("");
                        }

                        if (!tasks.get(i).isNormalck() && !tasks.get(i).isErrorck()) {
                            ToastUtil.show("请将信息填写完整在进行保存");
                            shouldSave = false;
                        }
                }
                piToList.add(olst);
            }

            if (shouldSave) {
                // A round time of "0" blocks saving; initView shows the same warning when the
                // screen opens.
                if (InspectConfig.getRoundTime().equals("0")) {
                    ToastUtil.show(ToastMessages.ROUND_TIME_INVALID);
                } else {
                    saveInspectResults(piToList);
                }
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_inspect;
    }

    @Override
    protected void initView() {
        initStatusBar();
        super.initView();
        setTitle("开始巡检");

        httpModel = new HttpModel();
        nameText = (TextView) findViewById(R.id.tv_start_inspect_name);
        timeText = (TextView) findViewById(R.id.tv_start_inspect_time);
        taskNumberText = (TextView) findViewById(R.id.tv_start_inspect_task_number);
        confirmText = (TextView) findViewById(R.id.tv_start_inspect_task_confirm);
        remarkEdit = (EditText) findViewById(R.id.edt_start_inspect_task_remark);

        showHideLayout = (LinearLayout) findViewById(R.id.line_start_inspect_show_hide);

        ViewUtil.bindCounter(remarkEdit, taskNumberText, 60);
        ViewUtil.setupInput(remarkEdit);

        // A missing extra falls back to "00", so the non-empty check in onResume still passes.
        nfcId = getIntent().getStringExtra("nfcID");
        if (nfcId == null) {
            nfcId = "00";
        }

        taskListView = (ListScrollview) findViewById(R.id.lv_start_inspect_tasks);
        taskListView.setFocusable(false);
        taskListView.setItemsCanFocus(true);//如果列表项有控件，则可以设置此项，使得控件可以聚焦
        taskAdapter = new TaskListAdapter(this);
        taskListView.setAdapter(taskAdapter);
        taskListView.setDividerHeight(0);

        if (InspectConfig.getRoundTime().equals("0")) {
            ToastUtil.show(ToastMessages.ROUND_TIME_INVALID);
        }
    }

    /**
     * Reloads the screen only when a different tag has been scanned.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        try {
            // If reading the tag throws, the exception is only printed and the current tag and
            // rows stay unchanged. Scanning the same tag turns off reloading, and a new tag
            // replaces nfcId and rebuilds the form straight away.
            String id = nfcReader.readTagId(intent);
            if (id.equals(nfcId)) {
                shouldLoad = false;
            } else {
                shouldLoad = true;
                nfcId = id;
                initLoadViews();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The confirm button is wired and the form reloaded on every resume, but initLoadViews
        // does nothing while shouldLoad is false.
        if (nfcId != null && nfcId.length() > 0) {
            showLoading();
            initLoadViews();
        }
    }
}
