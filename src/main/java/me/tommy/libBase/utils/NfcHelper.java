/*
 * Wraps the device NFC adapter so an activity can receive tag intents, read text records from a
 * tag, and write text back to it. After enableDispatch, the activity passes each new intent to
 * handleIntent. That method calls the NfcCallback in a fixed order: onTagDetected, then onTextRead
 * for each text record, then getTextToWrite. A non-empty result is written to the same tag, and
 * the outcome comes back through onStatus. The reader skips the status byte and language code that
 * createTextRecord writes, so the two depend on the same language code.
 */
package me.tommy.libBase.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Parcelable;
import android.provider.Settings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class NfcHelper {
    private NfcAdapter adapter = null;
    private Activity activity = null;
    private Collection<IntentFilter> filters = null;
    private List<String> mimeTypes = null;
    private NfcCallback listener = null;
    /**
     * Stays true only when a default adapter was obtained; enableDispatch, disableDispatch and
     * isEnabled use the adapter, so callers check this first.
     */
    private boolean nfcSupported = true;
    public static final String URL_PREFIX = "http://tags.example/";
    /**
     * readMessages skips LANGUAGE_CODE.length() + 1 characters of every text payload, which
     * matches only records written with a five-character code such as the one writeTag uses.
     */
    public static final String LANGUAGE_CODE = "zh-CN";

    public interface NfcCallback {
        void onTagDetected(Tag tag);

        void onTextRead(String text);

        String getTextToWrite();

        void onReset();

        void onStatus(String status);
    }

    /**
     * A failure while getting the adapter is printed and treated like a missing adapter, so the
     * object is still built and reports itself unsupported.
     */
    public NfcHelper(Activity activity) {
        try {
            this.adapter = NfcAdapter.getDefaultAdapter(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.adapter == null) {
            this.nfcSupported = false;
        }

        this.activity = activity;
        this.filters = new ArrayList<>();
        this.mimeTypes = new ArrayList<>();
    }

    public NfcHelper addFilter(IntentFilter filter) {
        this.filters.add(filter);
        return this;
    }

    public NfcHelper addMimeType(String mime) {
        this.mimeTypes.add(mime);
        return this;
    }

    public NfcHelper setListener(NfcCallback listener) {
        this.listener = listener;
        return this;
    }

    public boolean isSupported() {
        return this.nfcSupported;
    }

    public boolean isEnabled() {
        // Short-circuits when unsupported, so the null adapter is never touched.
        return this.nfcSupported ? this.adapter.isEnabled() : false;
    }

    public void openNfcSettings() {
        activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
    }

    public void enableDispatch() {
        // The intent targets the activity's own class with SINGLE_TOP, so a tag found while it is
        // in front is delivered to the running instance rather than a new one.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The registered MIME types go on one NDEF filter next to the added filters; no tech list
        // is given.
        List<IntentFilter> dispatchFilters = new ArrayList<>(filters);
        if (!mimeTypes.isEmpty()) {
            IntentFilter ndefFilter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            for (String mime : mimeTypes) {
                try {
                    ndefFilter.addDataType(mime);
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    // A malformed MIME type is skipped, but the NDEF filter is still added with
                    // whatever types were accepted.
                    e.printStackTrace();
                }
            }
            dispatchFilters.add(ndefFilter);
        }
        adapter.enableForegroundDispatch(activity, pendingIntent, dispatchFilters.toArray(new IntentFilter[]{}), null);
    }

    public void disableDispatch() {
        adapter.disableForegroundDispatch(activity);
    }

    /**
     * Acts only on NDEF_DISCOVERED and TECH_DISCOVERED intents and ignores every other action. A
     * listener must already be set, because it is called without a null check.
     */
    public void handleIntent(Intent intent) {
        System.out.println("Intent Action:" + intent.getAction());
        if (intent.getAction().equals(NfcAdapter.ACTION_NDEF_DISCOVERED) || intent.getAction().equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {
            Tag tag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            log("Tag Id:" + tag.getId().toString());
            log("Message Length:" + (messages != null ? messages.length : 0));
            listener.onTagDetected(tag);
            if (messages != null && messages.length > 0) {
                readMessages(messages);
            }
            // Asked only after any reading, so the callback can choose what to write based on what
            // it just read.
            String textToWrite = this.listener.getTextToWrite();
            if ((textToWrite != null) && (textToWrite.length() > 0)) {
                writeTag(tag, textToWrite);
            }
        }
    }

    private void readMessages(Parcelable[] msgs) {
        for (int m = 0; m < msgs.length; m++) {
            if (!(msgs[m] instanceof NdefMessage)) {
                continue;
            }
            NdefMessage msg = (NdefMessage) msgs[m];
            log("\tMessage[" + m + "]");
            NdefRecord[] records = msg.getRecords();
            log("\tRecord Length:" + records.length);
            for (int r = 0; r < records.length; r++) {
                try {
                    NdefRecord rcd = records[r];
                    // The whole payload is decoded, including the leading status byte and language
                    // code, so the logged text begins with them.
                    String text = new String(rcd.getPayload(), "UTF-8");
                    log("\t\tRecord[" + r + "]:" + text);
                    byte[] type = rcd.getType();
                    // For the text "hi" written as zh-CN, the payload is 1 + 5 + 2 = 8 bytes,
                    // which decodes to 8 chars; the offset is 6, and substring(6) gives "hi".
                    int offset = LANGUAGE_CODE.length() + 1;
                    // Only the first byte of the record type is compared with the text type, so
                    // any type beginning with that byte is handled as text.
                    if (type != null && type.length > 0 && type[0] == NdefRecord.RTD_TEXT[0]) {
                        if (text.length() >= offset) {
                            String content = text.substring(offset);
                            listener.onTextRead(content);
                        } else {
                            log("\t\tRecord[" + r + "]:payload too short");
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    log("\t\tRecord:" + e.getMessage());
                }
            }
        }
    }

    private void writeTag(Tag tag, String textToWrite) {
        Ndef ndef = Ndef.get(tag);
        // A tag without NDEF support or a read-only one gets a status message and nothing is
        // written.
        if (ndef == null || !ndef.isWritable()) {
            this.listener.onStatus("标签(" + tag.getId() + "):禁止写入");
            return;
        } else {
            try {
                ndef.connect();
                NdefRecord uriRecord = NdefRecord.createUri(URL_PREFIX);
                // This literal must stay equal in length to LANGUAGE_CODE, or readMessages will
                // cut the wrong number of characters.
                NdefRecord textRecord = createTextRecord("zh-CN", textToWrite);
                try {
                    System.out.println("Payload:" + new String(textRecord.getPayload(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The URI record comes first and the text record second; the reader handles the
                // text record by its type, not by its position.
                NdefMessage message = new NdefMessage(uriRecord, textRecord);
                ndef.writeNdefMessage(message);
                ndef.close();
                log(new String(textRecord.getPayload(), "UTF-8"));
                this.listener.onStatus("标签(" + tag.getId() + "):写入完毕");
            } catch (IOException e) {
                this.listener.onStatus("标签(" + tag.getId() + "):连接异常");
                e.printStackTrace();
            } catch (Exception e) {
                this.listener.onStatus("标签(" + tag.getId() + "):写入异常");
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds an NDEF Text record payload: a status byte, the ASCII language code, then the UTF-8
     * text. For "zh-CN" the status byte is 5. A null text throws NullPointerException.
     */
    public static NdefRecord createTextRecord(String language, String text) {
        if (text == null) {
            throw new NullPointerException("text is null");
        }
        byte[] textBytes = text.getBytes(Charset.forName("UTF-8"));
        byte[] langBytes;
        if (language != null && !language.isEmpty()) {
            langBytes = language.getBytes(Charset.forName("US-ASCII"));
        } else {
            // A null or empty language falls back to the default locale's language code, for
            // example "en".
            langBytes = Locale.getDefault().getLanguage().getBytes(Charset.forName("US-ASCII"));
        }

        // Status byte: UTF-8 flag (0) plus the length of the language code
        int utfBit = 0;
        char status = (char) (utfBit + langBytes.length);
        // The length must fit below the flag bits of the status byte, so codes of 64 or more bytes
        // are rejected.
        if (status >= 64) {
            throw new IllegalArgumentException("language code is too long, must be <64 bytes.");
        } else {
            ByteBuffer buffer = ByteBuffer.allocate(1 + langBytes.length + textBytes.length);
            buffer.put((byte) (status & 255));
            buffer.put(langBytes);
            buffer.put(textBytes);
            // No record id is set.
            return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, null, buffer.array());
        }

    }

    /**
     * All diagnostics, including tag ids and payload text, go to standard output.
     */
    private void log(String msg) {
        System.out.println(msg);
    }
}
