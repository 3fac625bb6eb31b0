/*
 * Adds input filters and a character counter to edit boxes. addFilter appends each new filter, so
 * the filters already on the box keep working. The character filters scan the inserted range and
 * either accept it unchanged or return the characters they keep, which replace the insertion. The
 * counter helper pairs a length filter with a watcher that refreshes the label after every change.
 */
package com.mellemex.repairandroidwx.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Input limits for edit boxes. Each one is added to the filters the box already has.
 */
public class EditTextUtils {

    /**
     * Limits the box to max characters and shows "count/max" in the number view.
     */
    public static void setandshowe_ditnumber(final EditText editText, final TextView number, final int max) {
        addFilter(editText, new InputFilter.LengthFilter(max));
        // Set once right away so that text already in the box is counted before any edit.
        number.setText(editText.getText().length() + "/" + max);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, deletions included, so the label follows the current
                // length; the length filter keeps typed text within max.
                number.setText(s.length() + "/" + max);
            }
        });
    }

    /**
     * Lets only letters and digits in.
     */
    public static void setedittext_type_numberletters(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                        kept.append(c);
                    }
                }
                // Returning null tells Android to accept the source as it is. Otherwise the kept
                // characters replace it, so pasting "a-1" inserts "a1".
                return kept.length() == end - start ? null : kept.toString();
            }
        });
    }

    /**
     * Keeps emoji and other symbols out.
     */
    public static void seteidttext_astrictcharacter(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Characters outside the basic plane, most emoji among them, arrive as
                    // surrogate pairs whose halves have type SURROGATE, so both halves are
                    // dropped. Single-char symbols such as ★ have type OTHER_SYMBOL.
                    int type = Character.getType(c);
                    if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
                        kept.append(c);
                    }
                }
                return kept.length() == end - start ? null : kept.toString();
            }
        });
    }

    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        // setFilters replaces the whole set, so a new array one longer is built. The added filter
        // comes last and runs after the existing ones.
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
