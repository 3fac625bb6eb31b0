/*
 * Drives one day's inspection round: it lists the projects of the current plan, the facilities of
 * the selected project, the count of uninspected points and a countdown to the round's end time,
 * and it lets the inspector end the round with a remark. Each refresh reads InspectRepository or
 * RoundCheckFormRepository on an io thread and applies the result on the main thread through Rx
 * observables. selectedContentId is shared by the item click handler, the resume-time lookup and
 * updateProjectList, and it decides which project's facilities are shown. A submit comes from the
 * remark popup or from the countdown's last second. It saves a RoundCheckFormEntity keyed by date,
 * org id and round id, calls HttpUploader.upload and finishes the activity.
 */
package com.mellemex.repairandroidbx.inspect.ui.activity.inspect_task;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.inspect.adapter.task.FacilityAdapter;
import com.mellemex.repairandroidbx.inspect.adapter.task.ProjectAdapter;
import com.mellemex.repairandroidbx.inspect.base.BaseInspectAcitity;
import com.mellemex.repairandroidbx.inspect.common.HttpUploader;
import com.mellemex.repairandroidbx.inspect.helper.InspectConfig;
import com.mellemex.repairandroidbx.inspect.dao.InspectRepository;
import com.mellemex.repairandroidbx.inspect.dao.RoundCheckFormRepository;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.RoundCheckFormEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_task.InspectTaskFacilityEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_task.InspectTaskProjectEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.mylibrary.util.TimeUtil;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.allevel.util.ToastUtil;
import com.allevel.util.ViewUtil;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InspectTaskListActivity extends BaseInspectAcitity {
    private ProjectAdapter projectAdapter;

    private FacilityAdapter facilityAdapter;

    private TextView timeText;

    private TextView numberText;

    private TextView nameText;

    private TextView commitButton;

    private TextView messageText;

    private ListView projectList;

    private ListView facilityList;

    private EditText remarkEdit;

    private AutoEndCountDownTimer countDownTimer;

    /**
     * Content id of the project whose facilities are shown; an empty value makes updateProjectList
     * fall back to the first project.
     */
    private String selectedContentId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspect_task_list;
    }

    @Override
    protected void initView() {
        super.initView();
        // The end time is read on an io thread and delivered to the main thread, so the first tick
        // can only run after initView returns and timeText is set.
        startCountDown();
        httpModel = new HttpModel();
        setTitle("巡检任务");
        setLeftText("帮助");
        timeText = (TextView) findViewById(R.id.tv_inspect_task_time);
        commitButton = (TextView) findViewById(R.id.tv_inspect_task_commit);
        messageText = (TextView) findViewById(R.id.tv_inspect_task_list_message);
        numberText = (TextView) findViewById(R.id.tv_inspect_task_list_number);
        nameText = (TextView) findViewById(R.id.tv_inspect_task_list_name);
        projectList = (ListView) findViewById(R.id.lv_inspect_task_project);
        projectList.setDividerHeight(0);
        facilityList = (ListView) findViewById(R.id.lv_inspect_task_facility);
        facilityList.setDividerHeight(0);
        projectAdapter = new ProjectAdapter(InspectTaskListActivity.this);
        facilityAdapter = new FacilityAdapter(InspectTaskListActivity.this);
        nameText.setText("当前巡检人：" + UserSession.instance.getUserName());
        // The right-side click listener opens the help popup; nameText only serves as the anchor
        // view whose window the popup is shown in.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpPopup(nameText);
            }
        });
        projectList.setAdapter(projectAdapter);
        facilityList.setAdapter(facilityAdapter);
        projectList.setOnItemClickListener(itemClickListener);
        commitButton.setOnClickListener(clickListener);
        messageText.setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored content id is read on a plain thread only when a token exists. The three
        // loads below start at once, so updateProjectList may run before or after this thread
        // writes selectedContentId.
        final String token = Myapplication.getInstance().getToken();
        if (token != null && token.length() != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    selectedContentId = InspectRepository.getContentId(token);
                }
            }).start();
        }
        // Runs on every resume, so returning from another screen reloads the projects, the
        // uninspected count and the commit button state.
        loadProjectList();
        initLoadViews();
        showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both the activity's views and the two buttons inside the remark
            // popup, which fadeIn registers on it.
            switch (v.getId()) {
                case R.id.tv_inspect_task_list_message:
                    startActivity(new Intent(activity, InspectTaskMessageActivity.class));
                    break;
                case R.id.tv_inspect_task_commit:
                    fadeIn(commitButton);
                    break;
                case R.id.tv_popup_commit_inspect_remark_cancel:
                    popupWindow.dismiss();
                    break;
                case R.id.tv_popup_commit_inspect_remark_confirm:
                    submitRoundCheck();
                    break;
                default:
                    break;
            }
        }
    };

    private PopupWindow popupWindow;

    /**
     * Opens the full-screen, focusable popup that confirms the end of the round. remarkEdit is
     * kept in a field so submitRoundCheck can read the remark after confirm is pressed.
     */
    private void fadeIn(View parent) {
        View view = LayoutInflater.from(this).
                inflate(R.layout.popup_commit_inspect_remark, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable lets the focusable popup react to outside touches and the back key
        // on older Android releases.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        TextView cancelText = (TextView) view.findViewById(R.id.tv_popup_commit_inspect_remark_cancel);
        TextView hideText = (TextView) view.findViewById(R.id.tv_popup_commit_inspect_remark_hide);
        // countUninspected runs twice here on the main thread. A count of 3 shows "您还有3个巡检点未巡检…"
        // (3 points not yet inspected); a count of 0 shows the completion prompt.
        if (InspectRepository.countUninspected(TimeUtil.getDate(), InspectConfig.getRoundId()) > 0) {
            hideText.setText("您还有" + InspectRepository.countUninspected(TimeUtil.getDate(),
                    InspectConfig.getRoundId()) + "个巡检点未巡检，确定要结束本次巡检吗？");
        } else {
            hideText.setText("您本次巡检任务已经完成，确定要结束本次巡检吗？");
        }
        TextView confirmText = (TextView) view.findViewById(R.id.tv_popup_commit_inspect_remark_confirm);
        TextView numberText = (TextView) view.findViewById(R.id.tv_popup_commit_inspect_remark_number);
        remarkEdit = (EditText) view.findViewById(R.id.edt_popup_commit_inspect_remark);
        // Ties the remark field to the counter label with a limit of 60, then opens the keyboard
        // so typing can start at once.
        ViewUtil.bindWordCount(remarkEdit, numberText, 60);
        ViewUtil.showKeyboard(remarkEdit);
        cancelText.setOnClickListener(clickListener);
        confirmText.setOnClickListener(clickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Remembering the tapped project keeps it selected when updateProjectList runs again
            // after a resume.
            selectedContentId = projectAdapter.getItems().
                    get(position).getContentID();
            loadFacilities(projectAdapter.getItems().
                    get(position).getContentID());
        }
    };

    /**
     * Replaces the project list, then loads facilities for the remembered project or, when none is
     * remembered, for the first one. For example, with projects A and B and an empty id, A's
     * facilities load. An empty list leaves the facility list unchanged.
     */
    private void updateProjectList(List<InspectTaskProjectEntity> inspectTaskEntities) {
        projectAdapter.getItems().
                clear();
        projectAdapter.addItems(inspectTaskEntities);
        if (projectAdapter.getItems().
               size() > 0) {
            if (selectedContentId != null && selectedContentId.length() > 0) {
                loadFacilities(selectedContentId);
            } else {
                loadFacilities(projectAdapter.getItems().
                        get(0).getContentID());
            }
        }
    }

    private void showHelpPopup(View parent) {
        View view = LayoutInflater.from(this).
                inflate(R.layout.popup_start_inspect_task_help, null);
        final PopupWindow helpPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        helpPopup.setBackgroundDrawable(new ColorDrawable());
        helpPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        TextView textView = (TextView) view.findViewById(R.id.tv_popup_start_inspect_task_help);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpPopup.dismiss();
            }
        });
    }

    /**
     * Reads one project's facilities for today's plan on an io thread. onNext clears the facility
     * list, rebuilds the project list with this project marked, and adds the new facilities.
     * onCompleted dismisses the shared LoadingDialog.
     */
    private void loadFacilities(final String contentId) {
        Observable.create(new Observable.OnSubscribe<List<InspectTaskFacilityEntity>>() {
            @Override
            public void call(Subscriber<? super List<InspectTaskFacilityEntity>> subscriber) {
                subscriber.onNext(InspectRepository.getFacilities(contentId, TimeUtil.getDate(), InspectConfig.getPlanId()));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<InspectTaskFacilityEntity>>() {
                    @Override
                    public void onCompleted() {
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<InspectTaskFacilityEntity> facilityEntities) {
                        facilityAdapter.getDataList().clear();
                        markProjectInspected(contentId);
                        facilityAdapter.addItems(facilityEntities);
                    }
                });
    }

    /**
     * Re-reads today's projects on the calling thread, which is the main thread here, and sets
     * state "1" on each project whose content id matches. For example, with A, B and C and
     * contentId B, only B changes. The adapter then holds the fresh list.
     */
    private void markProjectInspected(String contentId) {
        List<InspectTaskProjectEntity> projectEntities = InspectRepository.getProjects(TimeUtil.getDate(), InspectConfig.getPlanId());
        for (int j = 0; j < projectEntities.size(); j++) {
            if (projectEntities.get(j).getContentID().equals(contentId)) {
                projectEntities.get(j).setState("1");
            }
        }
        projectAdapter.getItems().clear();
        projectAdapter.addItems(projectEntities);
    }

    /**
     * Shows the count of today's uninspected points for the current round as "当前未巡检：N" (currently
     * uninspected).
     */
    private void initLoadViews() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(InspectRepository.countUninspected(TimeUtil.getDate(), InspectConfig.getRoundId()) + "");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String text) {
                numberText.setText("当前未巡检：" + text);
            }
        });
    }

    /**
     * Decides whether the commit button is shown. The form code is the date, org id and round id
     * joined without separators, so date D, org "12" and round "3" give D + "123". The button is
     * hidden when the round id is "0" or a form with that code already exists.
     */
    private void showLoading() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(RoundCheckFormRepository.exists(TimeUtil.getDate() + UserSession.instance.getOrgId() + InspectConfig.getRoundId()));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean checked) {
                if (InspectConfig.getRoundId().equals("0") || checked) {
                    commitButton.setVisibility(View.GONE);
                } else {
                    commitButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Reads today's plan projects on io; onNext hides the loading state and then calls
     * updateProjectList, which starts the facility load.
     */
    private void loadProjectList() {
        Observable.create(new Observable.OnSubscribe<List<InspectTaskProjectEntity>>() {
            @Override
            public void call(Subscriber<? super List<InspectTaskProjectEntity>> subscriber) {
                subscriber.onNext(InspectRepository.getProjects(TimeUtil.getDate(), InspectConfig.getPlanId()));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<InspectTaskProjectEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<InspectTaskProjectEntity> inspectTaskEntities) {
                        hideLoadingState();
                        updateProjectList(inspectTaskEntities);
                    }
                });
    }

    /**
     * Builds the form from the remark, the config ids, the current time and today's device
     * contents. The contents are Gson JSON, or "[]" when there are none. The button and popup are
     * hidden before the duplicate check. A repeat submit with the same code only shows a toast;
     * otherwise the form is saved, uploaded and the activity finishes.
     */
    private void submitRoundCheck() {
        RoundCheckFormEntity roundCheckFormEntity = new RoundCheckFormEntity();
        roundCheckFormEntity.setRoundCheckCode(TimeUtil.getDate() + UserSession.instance.getOrgId() + InspectConfig.getRoundId());
        // remarkEdit is null when the popup was never opened, as in an automatic end, so the
        // remark is then empty.
        if (remarkEdit != null) {
            roundCheckFormEntity.setRoundCheckRemark(remarkEdit.getText().toString());
        } else {
            roundCheckFormEntity.setRoundCheckRemark("");
        }
        roundCheckFormEntity.setRcqID(InspectConfig.getRcqId());
        roundCheckFormEntity.setRoundCheckTime(TimeUtil.getCurrentTime());
        roundCheckFormEntity.setOrgId(UserSession.instance.getOrgId());
        roundCheckFormEntity.setCreateDate(TimeUtil.getDate());
        // getDeviceContents is queried up to three times: twice for the null and empty checks, and
        // once to build the JSON.
        if (InspectRepository.getDeviceContents(TimeUtil.getDate(),
                InspectConfig.getRoundId()) != null && InspectRepository.getDeviceContents(TimeUtil.getDate(),
                InspectConfig.getRoundId()).size() != 0) {
            roundCheckFormEntity.setRoundCheckDeviceContentList(new Gson().toJson(InspectRepository.getDeviceContents(TimeUtil.getDate(), InspectConfig.getRoundId())));
        } else {
            roundCheckFormEntity.setRoundCheckDeviceContentList("[]");
        }
        commitButton.setVisibility(View.GONE);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Duplicates are found by the same joined code that showLoading checks.
        List<RoundCheckFormEntity> roundCheckFormEntities = RoundCheckFormRepository.findByCode(TimeUtil.getDate() + UserSession.instance.getOrgId() + InspectConfig.getRoundId());
        if (roundCheckFormEntities != null && roundCheckFormEntities.size() > 0) {
            ToastUtil.show("您已提交过该表单无法再次进行提交");
        } else {
            RoundCheckFormRepository.save(roundCheckFormEntity);
            HttpUploader.upload(httpModel);
            finish();
        }
    }

    /**
     * Counts down to the round's end time; all the work happens in onTick because onFinish is
     * empty.
     */
    class AutoEndCountDownTimer extends CountDownTimer {

        public AutoEndCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division makes this true for any remaining time from 1000 to 1999 ms, so the
            // round ends about one second early. It submits, toasts "本次巡检已自动结束" (ended
            // automatically), hides the commit button, and refreshes the count and the project
            // list with no selection.
            if (millisUntilFinished / 1000 == 1) {
                submitRoundCheck();
                ToastUtil.show("本次巡检已自动结束");
                timeText.setText("当前时间无法进行巡检");
                commitButton.setVisibility(View.GONE);
                initLoadViews();
                selectedContentId = "";
                loadProjectList();
            } else {
                // Passes the remaining milliseconds, converted through a string. The value fits in
                // an int because the difference from startCountDown is under one day, at most
                // 86,399,000 ms.
                int intervalSecond = Integer.valueOf(millisUntilFinished + "");
                timeText.setText("距巡检结束时间：" + TimeUtil.formatCountdown(intervalSecond));
            }
        }
    }

    private void startCountDown() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(InspectConfig.getEndTime());
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String endTime) {
                // Both times are parsed as HH:mm:ss onto the same base day, so only clock times
                // are compared. For example, now 17:30:00 and end 18:00:00 give 1,800,000 ms,
                // ticked every 1000 ms. An end time already past gives zero or less; the timer
                // then finishes without a tick and nothing is submitted automatically.
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                String dateStr = formatter.format(new Date(System.currentTimeMillis()));
                try {
                    long nowTime = formatter.parse(dateStr).getTime();
                    long endTim = formatter.parse(endTime).getTime();
                    long leftTime = endTim - nowTime;
                    countDownTimer = new AutoEndCountDownTimer(leftTime, 1000);
                    countDownTimer.start();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
