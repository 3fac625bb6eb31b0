/*
 * Base for chat fragments. After the activity is created it fetches the input method manager, then
 * calls initLoadViews and then initData2, so both hooks find the manager ready.
 */
package com.mellemex.repairandroidbx.ui.fragment.fragment_easeui;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.mellemex.repairandroidbx.base.BaseFragment;

public abstract class BaseConverFragment extends BaseFragment{

    protected InputMethodManager inputManager;

    protected abstract void initLoadViews();

    /**
     * Hides the keyboard only when the window isn't already set to a hidden soft-input state and
     * some view has focus, because the window token is taken from the focused view.
     */
    protected void hideSoftKeyboard() {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected abstract void initData2();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        initLoadViews();
        initData2();
    }


}
