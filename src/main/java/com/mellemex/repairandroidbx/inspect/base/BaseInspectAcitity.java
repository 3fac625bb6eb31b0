package com.mellemex.repairandroidbx.inspect.base;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Parcelable;

import com.mellemex.repairandroidbx.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Base of the inspection screens. Besides BaseActivity it reads inspection points' NFC tags: a
 * screen that calls initStatusBar gets every tag scanned while it is in front through onNewIntent,
 * and, when a tag started it, finds the tag's code in the "nfcID" extra.
 */
public abstract class BaseInspectAcitity extends BaseActivity {
    protected final NfcReader nfcReader = new NfcReader();
    private NfcAdapter nfcAdapter;
    private PendingIntent nfcIntent;

    /**
     * Sets up the tag reading; call it first in initView.
     */
    protected void initStatusBar() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter != null) {
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            nfcIntent = PendingIntent.getActivity(this, 0, intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
        }
        if (!getIntent().hasExtra("nfcID") && getIntent().hasExtra(NfcAdapter.EXTRA_ID)) {
            try {
                getIntent().putExtra("nfcID", nfcReader.readTagId(getIntent()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null && nfcIntent != null) {
            nfcAdapter.enableForegroundDispatch(this, nfcIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null && nfcIntent != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * Reads the code of an inspection point from a scanned tag: the text of the tag's first NDEF
     * text record, else the tag's own id in hex.
     */
    public static class NfcReader {

        /**
         * "" when the intent carries no tag.
         */
        public String readTagId(Intent intent) throws UnsupportedEncodingException {
            Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            if (messages != null && messages.length > 0) {
                NdefRecord[] records = ((NdefMessage) messages[0]).getRecords();
                if (records.length > 0 && records[0].getTnf() == NdefRecord.TNF_WELL_KNOWN
                        && Arrays.equals(records[0].getType(), NdefRecord.RTD_TEXT)) {
                    byte[] payload = records[0].getPayload();
                    // Status byte: bit 7 the encoding, bits 0-5 the length of the language code.
                    String encoding = (payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16";
                    int languageLength = payload[0] & 0x3F;
                    return new String(payload, languageLength + 1, payload.length - languageLength - 1, encoding);
                }
            }
            byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
            StringBuilder builder = new StringBuilder();
            if (id != null) {
                for (byte b : id) {
                    builder.append(String.format("%02X", b));
                }
            }
            return builder.toString();
        }
    }
}
