/*
 * Adds input filters to EditText fields (no emoji, no emoji or space, names only, a length limit)
 * and shows the soft keyboard for a field. addFilter appends each filter to the ones the field
 * already has. The many aliases call bindCounter or setupEditText. bindCounter pairs a length
 * filter with a text watcher that keeps a counter label current.
 */
package com.allevel.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * 输入框的过滤、字数统计与软键盘
 */
public class ViewUtil {

    private static final Pattern EMOJI = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    /**
     * Chinese characters, Latin letters and the middle dot; the * lets an empty string match.
     */
    private static final Pattern NAME = Pattern.compile("[\u4e00-\u9fa5a-zA-Z·]*");

    /**
     * 禁止输入表情
     */
    private static final InputFilter NO_EMOJI = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" drops the whole inserted text when any part of it matches, and null
            // keeps the input unchanged. This filter tests the full source rather than only the
            // start-end range.
            return EMOJI.matcher(source).find() ? "" : null;
        }
    };

    /**
     * 禁止输入表情和空格
     */
    private static final InputFilter NO_EMOJI_NO_SPACE = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String text = source.subSequence(start, end).toString();
            // Pasting "ab c" is rejected as a whole, because the chunk contains a space.
            return EMOJI.matcher(text).find() || text.contains(" ") ? "" : null;
        }
    };

    /**
     * 只允许输入汉字、字母和间隔号
     */
    private static final InputFilter NAME_ONLY = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // A deletion arrives as an empty source, which matches, so removing characters is
            // never blocked.
            return NAME.matcher(source.subSequence(start, end)).matches() ? null : "";
        }
    };

    /**
     * Copies the existing filters and adds the new one last, so earlier filters, such as a
     * maxLength from XML, keep working. Calling a setup method twice adds the filter twice.
     */
    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }

    /**
     * 限制输入字数，并在 counter 中显示 "已输入/最多"，如 "5/60"
     */
    public static void bindCounter(EditText editText, final TextView counter, final int max) {
        // The length filter stops input past max, so the watcher only has to report the length.
        addFilter(editText, new InputFilter.LengthFilter(max));
        // Sets the counter once for text already present, since the watcher fires only on later
        // changes.
        counter.setText(editText.getText().length() + "/" + max);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With max 60 and five characters typed, this shows "5/60".
                counter.setText(s.length() + "/" + max);
            }
        });
    }

    public static void bindInputCounter(EditText editText, TextView counter, int max) {
        bindCounter(editText, counter, max);
    }

    public static void bindTextCounter(EditText editText, TextView counter, int max) {
        bindCounter(editText, counter, max);
    }

    public static void bindWordCounter(EditText editText, TextView counter, int max) {
        bindCounter(editText, counter, max);
    }

    public static void bindWordCount(EditText editText, TextView counter, int max) {
        bindCounter(editText, counter, max);
    }

    public static void limitTextLength(EditText editText, TextView counter, int max) {
        bindCounter(editText, counter, max);
    }

    /**
     * 禁止输入表情
     */
    public static void setupEditText(EditText editText) {
        addFilter(editText, NO_EMOJI);
    }

    public static void setupInput(EditText editText) {
        setupEditText(editText);
    }

    public static void initEditText(EditText editText) {
        setupEditText(editText);
    }

    public static void configureInput(EditText editText) {
        setupEditText(editText);
    }

    public static void bindInput(EditText editText) {
        setupEditText(editText);
    }

    /**
     * 禁止输入表情和空格
     */
    public static void applyInputFilter(EditText editText) {
        addFilter(editText, NO_EMOJI_NO_SPACE);
    }

    /**
     * 姓名只允许输入汉字和字母
     */
    public static void applyNameFilter(EditText editText) {
        addFilter(editText, NAME_ONLY);
    }

    /**
     * 输入框获取焦点并弹出软键盘
     */
    public static void showKeyboard(EditText editText) {
        // The focus flags are set first so that requestFocus can succeed on a view that was not
        // focusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // SHOW_IMPLICIT marks the request as one the user did not make explicitly.
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
