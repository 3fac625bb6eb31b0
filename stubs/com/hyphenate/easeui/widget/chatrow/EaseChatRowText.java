/*
 * Stand-in for EaseUI's com.hyphenate.easeui.widget.chatrow.EaseChatRowText (outside library
 * module, not served): the default row, showing a message's text (or a one-line digest of a file or
 * video message).
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class EaseChatRowText extends EaseChatRow {

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        contentView.setText(EaseCommonUtils.getMessageDigest(message));
    }
}
