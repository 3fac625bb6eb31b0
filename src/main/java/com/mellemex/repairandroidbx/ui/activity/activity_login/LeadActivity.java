/*
 * Runs the first-launch guide: initView builds an empty ViewPager adapter and requests guide
 * images from the server. A success response with a non-empty list becomes one ImageView per
 * image, handed to GuideAdapter, plus one indicator dot per page. A failed request, a non-success
 * code, a null list or an empty list sends the user straight to LoginActivity instead. The confirm
 * button, shown only on the last page, marks the guide as shown in UserSession and opens
 * LoginActivity. Back presses are ignored, so the guide is left only through these paths.
 */
package com.mellemex.repairandroidbx.ui.activity.activity_login;

import android.content.Intent;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.BaseActivity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.model.entity_login.GuideImageListEntity;
import com.mellemex.repairandroidbx.mylibrary.constant.ResultCodes;
import com.mellemex.repairandroidbx.util.UserSession;
import com.allevel.network.api.ApiConfig;
import com.allevel.fyimageloader.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeadActivity extends BaseActivity {
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Filled once by the guide-image response; the adapter receives this same list and the
     * indicator dots are counted from it.
     */
    private List<ImageView> pageViews;
    private TextView confirmButton;
    /**
     * Bundled images passed with the first three remote images; later pages get the generic error
     * icon instead.
     */
    private int[] guideImageRes = new int[]{R.mipmap.load1, R.mipmap.load2, R.mipmap.load3};
    /**
     * Index of the dot currently marked as selected; starts at 0 to match the dot that
     * initLoadViews disables.
     */
    private int currentPosition;
    private GuideAdapter pagerAdapter;
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_lead_confirm:
                    startActivity(new Intent(activity, LoginActivity.class));
                    // The flag is set only when the user confirms from the guide; the automatic
                    // jumps to LoginActivity below leave it unchanged.
                    UserSession.guideShown.set(true);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A selected dot is shown disabled and the others enabled, so the previous dot is re-enabled
     * before the new one is disabled. It relies on the dots already existing, which holds once
     * initLoadViews has run.
     */
    private void selectIndicator(int position) {
        indicatorLayout.getChildAt(currentPosition).setEnabled(true);
        indicatorLayout.getChildAt(position).setEnabled(false);
        currentPosition = position;
    }

    /**
     * Requests the guide images for a fixed app code and turns the response into pages or, on any
     * failure, a jump to LoginActivity.
     */
    private void initStatusBar() {
        Map<String, String> params = new HashMap<>();
        params.put("appCode", "flyoil_1");
        httpModel.getGuideImage(params, new ObserverResetLoginCallBack() {
            public void handleEntity(BaseEntity entity) {
                GuideImageListEntity guideImageListEntity = null;
                if (entity instanceof GuideImageListEntity) {
                    guideImageListEntity = (GuideImageListEntity) entity;
                }
                if (guideImageListEntity.getResCode().equals(ResultCodes.SUCCESS)) {
                    if (guideImageListEntity.getData().getGuideImageList() != null) {
                        for (int i = 0; i < guideImageListEntity.getData().getGuideImageList().size(); i++) {
                            ImageView imageView = new ImageView(activity);
                            // A trimmed URL starting with "http" is used as it is; any other value
                            // has BASE_URL prepended to the untrimmed text, e.g. "/img/a.png"
                            // becomes BASE_URL + "/img/a.png".
                            if (i < 3) {
                                ImageLoader.load(activity, trimText(guideImageListEntity.getData().getGuideImageList().get(i).getGuideImageUrl()).startsWith("http") ? trimText(guideImageListEntity.getData().getGuideImageList().get(i).getGuideImageUrl()) :  ApiConfig.BASE_URL + guideImageListEntity.getData().getGuideImageList().get(i).getGuideImageUrl(), imageView, R.mipmap.placeholder_icon, guideImageRes[i]);
                            } else {
                                ImageLoader.load(activity, trimText(guideImageListEntity.getData().getGuideImageList().get(i).getGuideImageUrl()).startsWith("http") ? trimText(guideImageListEntity.getData().getGuideImageList().get(i).getGuideImageUrl()) :  ApiConfig.BASE_URL + guideImageListEntity.getData().getGuideImageList().get(i).getGuideImageUrl(), imageView, R.mipmap.placeholder_icon, R.mipmap.error_icon);
                            }
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            pageViews.add(imageView);
                        }
                        // With a single page no page-change event fires, so the confirm button is
                        // shown right away.
                        if (pageViews.size() == 1) {
                            confirmButton.setVisibility(View.VISIBLE);
                        }
                        // An empty list skips the guide entirely before the adapter or dots are
                        // set up.
                        if (pageViews.size() == 0) {
                            startActivity(new Intent(activity, LoginActivity.class));
                            finish();
                            return;
                        }
                        pagerAdapter.setViews(pageViews);
                        initLoadViews();
                    } else {
                        startActivity(new Intent(activity, LoginActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                    finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                startActivity(new Intent(activity, LoginActivity.class));
                finish();
            }

            @Override
            public void onFinish() {
                // The loading state is cleared in onFinish rather than in the success or failure
                // branches.
                hideLoadingState();
            }

            @Override
            public void onSuccess(Object o) {
                handleEntity((BaseEntity) o);
            }
        });
    }

    /**
     * Adds one 16×16 px dot with a 10 px right margin per page to the indicator row, then disables
     * the first dot to mark page 0. It must run after pageViews is filled and only once, since
     * each call appends another full set of dots.
     */
    private void initLoadViews()
    {
        indicatorLayout = (LinearLayout) findViewById(R.id.linearid);
        for (int i = 0; i < pageViews.size(); i++)
        {
            View view = new View(this);
            //设置点的背景
            view.setEnabled(true);
            view.setBackgroundResource(R.drawable.point);
            //设置点的宽高
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
            //设置右边距的间隔
            lp.rightMargin = 10;
            //设置点的布局属性
            view.setLayoutParams(lp);
            //把点添加到布局中
            indicatorLayout.addView(view);
        }
        indicatorLayout.getChildAt(0).setEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lead;
    }

    @Override
    protected void initView() {
        super.initView();
        // The HttpModel must exist before initStatusBar sends the guide request at the end of this
        // method.
        httpModel = new HttpModel();
        viewPager = (ViewPager) findView(R.id.viewpager_lead);
        confirmButton = (TextView) findView(R.id.tv_lead_confirm);
        confirmButton.setOnClickListener(clickListener);
        pageViews = new ArrayList<>();
        pagerAdapter = new GuideAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        initStatusBar();
    }

    /**
     * Left empty so the back key cannot skip past the guide.
     */
    @Override
    public void onBackPressed() {
    }

    private class GuideAdapter extends PagerAdapter {
        /**
         * Starts empty, so the pager shows nothing until setViews hands over the loaded pages.
         */
        private List<ImageView> views = new ArrayList<>();

        /**
         * Replaces the list reference and notifies the pager, which then asks for the new count
         * and pages.
         */
        public void setViews(List<ImageView> views) {
            this.views = views;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectIndicator(position);
            if (position == pageViews.size() - 1) {
                confirmButton.setVisibility(View.VISIBLE);
            } else {
                confirmButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
