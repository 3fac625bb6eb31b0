/*
 * Lets the user score a work order on three star bars (efficiency, attitude and quality) plus an
 * optional short message, then posts the scores to the server. One shared listener handles changes
 * on all three bars and writes a text label beside the bar that changed. The title bar's right
 * action first checks that every bar has at least one whole star, then sends the form. On a
 * success code it posts refresh keys to the application handler, sets result 102 and closes.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_order;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.util.LoadingDialog;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.mylibrary.constant.ToastMessages;
import com.allevel.util.ToastUtil;
import com.allevel.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

public class AppraiseOrderActivity extends BaseActivity {

    private RatingBar ratingAttitude, ratingEfficiency, ratingQuality;
    private TextView tvAttitudeLevel, tvEfficiencyLevel, tvQualityLevel, tvMessageCount;
    private EditText etMessage;
    /**
     * Id of the order being rated. It is read from the "workOrderID" intent extra and sent back
     * unchanged in the request.
     */
    private String workOrderId;

    /**
     * One listener serves all three bars. It tells them apart by reference and passes the current
     * rating to setLevelText together with the label view beside that bar.
     */
    private RatingBar.OnRatingBarChangeListener ratingChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            if (ratingBar == ratingAttitude) {
                setLevelText(ratingBar.getRating(), tvAttitudeLevel);
            }
            if (ratingBar == ratingEfficiency) {
                setLevelText(ratingBar.getRating(), tvEfficiencyLevel);
            }
            if (ratingBar == ratingQuality) {
                setLevelText(ratingBar.getRating(), tvQualityLevel);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appraise_order;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("维修评价");
        setTitleBarBackground(R.mipmap.title_back);
        setLeftText("完成");
        // The submit request below uses this; the field is inherited from BaseActivity.
        httpModel = new HttpModel();
        workOrderId = getIntent().getStringExtra("workOrderID");

        ratingAttitude = (RatingBar) findView(R.id.rat_appraise_order_remarkAttitude);
        ratingEfficiency = (RatingBar) findView(R.id.rat_appraise_order_remarkEfficiency);
        ratingQuality = (RatingBar) findView(R.id.rat_appraise_order_remarkQuality);
        tvAttitudeLevel = (TextView) findView(R.id.tv_appraise_order_remarkAttitude);
        tvEfficiencyLevel = (TextView) findView(R.id.tv_appraise_order_remarkEfficiency);
        tvQualityLevel = (TextView) findView(R.id.tv_appraise_order_remarkQuality);
        tvMessageCount = (TextView) findView(R.id.tv_appraise_order_message_size);
        etMessage = (EditText) findView(R.id.edt_appraise_order_message);

        ViewUtil.showKeyboard(etMessage);
        // The message is capped at 60 characters, and tvMessageCount shows the current length.
        ViewUtil.limitTextLength(etMessage, tvMessageCount, 60);
        // Must run after the findView calls above, because it attaches the shared listener to the
        // bars.
        initStatusBar();
    }

    /**
     * The cast truncates, so 3.5 stars shows the three-star label and 0.5 clears the text. Values
     * outside 0 to 5 match no case and leave the text unchanged.
     */
    private void setLevelText(float f, TextView textView) {
        switch ((int) f) {
            case 0:
                textView.setText("");
                break;
            case 1:
                textView.setText("非常差");
                break;
            case 2:
                textView.setText("差");
                break;
            case 3:
                textView.setText("一般");
                break;
            case 4:
                textView.setText("好");
                break;
            case 5:
                textView.setText("非常好");
                break;
        }
    }

    private void initStatusBar() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Submit sends only when all three bars pass initLoadViews.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (initLoadViews()) {
                    showLoading();
                }
            }
        });

        ratingAttitude.setOnRatingBarChangeListener(ratingChangeListener);
        ratingEfficiency.setOnRatingBarChangeListener(ratingChangeListener);
        ratingQuality.setOnRatingBarChangeListener(ratingChangeListener);
    }

    // A rating below one prints as "0.x" and counts as not given
    private boolean initLoadViews() {
        // Efficiency is checked first, then attitude, then quality, so only the first missing
        // score is reported. Example: a rating of 2.5 prints as "2.5", its first character is "2",
        // so it passes.
        if ((ratingEfficiency.getRating() + "").substring(0, 1).equals("0")) {
            ToastUtil.show(ToastMessages.EFFICIENCY_EMPTY);
        } else if ((ratingAttitude.getRating() + "").substring(0, 1).equals("0")) {
            ToastUtil.show(ToastMessages.ATTITUDE_EMPTY);
        } else if ((ratingQuality.getRating() + "").substring(0, 1).equals("0")) {
            ToastUtil.show(ToastMessages.QUALITY_EMPTY);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Shows the loading dialog and sends the rating form.
     */
    private void showLoading() {
        LoadingDialog.show(activity);
        Map<String, String> map = new HashMap<>();
        map.put("workOrderID", workOrderId);
        // Ratings are sent as float text, so 4 stars becomes "4.0".
        map.put("remarkEfficiency", ratingEfficiency.getRating() + "");
        map.put("remarkAttitude", ratingAttitude.getRating() + "");
        map.put("remarkQuality", ratingQuality.getRating() + "");
        // The message is trimmed, so whitespace-only input is sent as an empty string.
        map.put("remarkContent", etMessage.getText().toString().trim());
        httpModel.remarkWorkOrder(map, new ObserverResetLoginCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleEntity((BaseEntity) o);
            }

            public void handleEntity(BaseEntity entity) {
                // The dialog is dismissed before the code is checked, so it closes on both
                // outcomes.
                LoadingDialog.dismiss();
                if (entity.getResCode().equals(ResultCodes.SUCCESS)) {
                    // Three keys are posted to the application handler so that screens listening
                    // for the appraised order and for the unfinished and finished lists can react.
                    Myapplication.sendMessageToHandler(CacheKeys.ORDER_APPRAISED);
                    Myapplication.sendMessageToHandler(CacheKeys.UNFINISHED_ORDERS);
                    Myapplication.sendMessageToHandler(CacheKeys.FINISHED_ORDERS);
                    ToastUtil.show(entity.getResDesc());
                    // Result code 102 goes to whichever activity started this one for a result.
                    setResult(102);
                    finish();
                } else {
                    // On a non-success code the screen stays open with its inputs intact, so the
                    // user can submit again.
                    ToastUtil.show(entity.getResDesc());
                }
            }

            @Override
            public void onFailure(String err) {
                // A network failure only closes the dialog; no message is shown and the form stays
                // as filled in.
                LoadingDialog.dismiss();
            }
        });
    }
}
