/*
 * Pages fragments into a ViewPager while keeping them in the FragmentManager. instantiateItem and
 * destroyItem queue add, attach or detach on one shared transaction, and finishUpdate commits it
 * and runs it at once. A fragment is found again by a tag built from the container id and page
 * position, so getItem runs only the first time a page is created. setPrimaryItem keeps the menu
 * and user-visible hint on for a single page.
 */
package com.allevel.fyviewlibrary.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * ViewPager 的页面为 android.app.Fragment 的适配器。
 * 离开的页面只 detach，保留在 FragmentManager 中，回来时重新 attach
 */
public abstract class TabFragmentAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Opened by the first instantiate or destroy of an update cycle and cleared in finishUpdate,
     * so all of one cycle's operations commit together.
     */
    private FragmentTransaction transaction = null;
    private Fragment currentPrimaryItem = null;

    public TabFragmentAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * @return 第 position 页的 Fragment
     */
    public abstract Fragment getItem(int position);

    private static String makeFragmentName(int viewId, int position) {
        // Container id 7 and page 2 give the tag "tab:7:2", so the same position in another
        // container gets a different tag.
        return "tab:" + viewId + ":" + position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        String name = makeFragmentName(container.getId(), position);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, name);
        }
        // New or reattached pages start hidden unless they are already primary; only
        // setPrimaryItem turns a page's menu and hint on.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detach removes the view but keeps the fragment and its tag, so the next instantiateItem
        // for this position reattaches it.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            // Runs the committed operations now, so fragment views exist before the pager compares
            // them in isViewFromObject.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
