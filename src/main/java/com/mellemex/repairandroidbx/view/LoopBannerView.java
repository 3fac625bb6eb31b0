/*
 * A ViewPager that setImageUrl fills with one ImageView per URL, loading each through ImageLoader
 * with placeholder and error images, and then gives a new adapter over that page list. startLoop
 * posts a main-thread runnable that turns one page every LOOP_DELAY ms and posts itself again.
 * onDetachedFromWindow removes the runnable and clears the flag, so a later startLoop can start it
 * again. A page change listener recolours the point views, and setImageUrl resets them to the
 * first page.
 */
package com.mellemex.repairandroidbx.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.allevel.fyimageloader.loader.ImageLoader;
import com.mellemex.repairandroidbx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page banner: one page per image URL, turning to the next page every few seconds and
 * from the last back to the first. The point views given to it mark the page shown with the
 * selected background, the others with the normal one.
 */
public class LoopBannerView extends ViewPager {
    /**
     * Milliseconds before the first turn and between each turn after it.
     */
    private static final long LOOP_DELAY = 3000;

    private Activity activity;
    private List<View> pointViews;
    private int normalRes;
    private int selectedRes;
    private OnBannerClickListener clickListener;
    private final List<ImageView> pages = new ArrayList<>();
    private final Handler loopHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards startLoop so that repeated calls do not post the runnable twice, which would turn
     * pages twice per delay.
     */
    private boolean looping = false;

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    /**
     * The next item wraps with modulo: with 3 pages, item 2 goes to (2 + 1) % 3 = 0. With 0 or 1
     * page it turns nothing but still posts itself again, so the loop keeps running until the view
     * is detached.
     */
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % pages.size(), true);
            }
            loopHandler.postDelayed(this, LOOP_DELAY);
        }
    };

    /**
     * @param clickListener told the page tapped; may be null
     */
    public LoopBannerView(Context context, Activity activity, List<View> pointViews, int normalRes, int selectedRes,
                          OnBannerClickListener clickListener) {
        super(context);
        this.activity = activity;
        // Null becomes an empty list, so selectPoint needs no null check.
        this.pointViews = pointViews == null ? new ArrayList<View>() : pointViews;
        this.normalRes = normalRes;
        this.selectedRes = selectedRes;
        this.clickListener = clickListener;
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    public void setImageUrl(List<String> urls) {
        // The previous pages are dropped here. The new BannerAdapter set below rebuilds the pager
        // from the refilled list.
        pages.clear();
        for (int i = 0; i < urls.size(); i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.load(activity, urls.get(i), imageView, R.mipmap.placeholder_icon, R.mipmap.error_icon);
            // The loop variable i cannot be captured by the anonymous listener, so each page keeps
            // its own final copy of its index.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBannerClick(position);
                    }
                }
            });
            pages.add(imageView);
        }
        setAdapter(new BannerAdapter());
        // Marks the first point directly, because the new adapter starts at item 0.
        selectPoint(0);
    }

    public void startLoop() {
        if (!looping) {
            looping = true;
            loopHandler.postDelayed(loopRunnable, LOOP_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop when the view leaves the window, so the handler no longer turns pages of
        // a detached view. After reattaching, startLoop has to be called again.
        looping = false;
        loopHandler.removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Only points whose index matches the position get the selected background. A position with no
     * matching point, or more pages than points, leaves those points normal.
     */
    private void selectPoint(int position) {
        for (int i = 0; i < pointViews.size(); i++) {
            pointViews.get(i).setBackgroundResource(i == position ? selectedRes : normalRes);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own key, because instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView from pages is returned for a position each time. destroyItem
            // removes it from the container, so it has no parent when it is added again.
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
