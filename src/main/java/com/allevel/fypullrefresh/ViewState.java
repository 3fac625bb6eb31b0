/*
 * Builds, in code, a centred row of a small spinner and a text label that serves as a list footer.
 * setState stores the state and switches which parts show and what the label reads. Normal hides
 * the whole view, so a newly built footer stays invisible until another state is set.
 */
package com.allevel.fypullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表底部的加载更多视图，按状态显示加载中、没有更多或网络错误
 */
public class ViewState extends LinearLayout {

    public enum State {
        Normal/**正常*/, TheEnd/**加载到最底了*/, Loading/**加载中..*/, NetWorkError/**网络异常*/
    }

    private State state = State.Normal;
    private ProgressBar progressBar;
    private TextView stateText;

    public ViewState(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // This is 12 dp of vertical padding converted to pixels; at density 3 it is 36 px.
        int padding = (int) (12 * density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        stateText = new TextView(context);
        stateText.setPadding((int) (8 * density), 0, 0, 0);
        addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // RecyclerView layout params let this view be used directly as a full-width item view.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Applying Normal here makes the view GONE from the start.
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        switch (state) {
            case Loading:
                setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                stateText.setText("正在加载...");
                break;
            case TheEnd:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                stateText.setText("没有更多了");
                break;
            case NetWorkError:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                stateText.setText("网络不给力，点击重试");
                break;
            // Normal hides the whole view; the progress bar's own visibility is left as it was,
            // since its parent is gone.
            default:
                setVisibility(GONE);
                break;
        }
    }
}
