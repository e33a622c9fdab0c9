/*
 * Tests NfcHelper against Robolectric's ShadowNfcAdapter. After a MIME type is added, enabling
 * foreground dispatch must register exactly one NDEF_DISCOVERED filter for that type and no tech
 * lists. A tag that carries no NDEF must get a not-writable status when the listener has text to
 * write.
 */
package me.tommy.libBase.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import com.norlavio.menya.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The library's NFC helper on a device with NFC (nothing in the app uses it yet). */
public class NfcHelperTest extends AppTestCase {

    @Test
    public void registeredMimeTypesAreDispatchedAsNdefTags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Reports NFC as present, so the default adapter is found and dispatch can be enabled on
        // it.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        new NfcHelper(activity).addMimeType("text/plain").enableDispatch();

        ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(activity));
        IntentFilter[] filters = adapter.getFilters();
        assertEquals(1, filters.length);
        assertEquals(NfcAdapter.ACTION_NDEF_DISCOVERED, filters[0].getAction(0));
        assertEquals("text/plain", filters[0].getDataType(0));
        // With no tech lists, only the MIME filter decides which tags reach the activity.
        assertNull(adapter.getTechLists());
    }

    @Test
    public void textForATagWithoutNdefIsReportedNotWritable() {
        final List<String> statuses = new ArrayList<>();
        NfcHelper nfc = new NfcHelper(Robolectric.buildActivity(Activity.class).setup().get());
        nfc.setListener(new NfcHelper.NfcCallback() {
            @Override
            public void onTagDetected(Tag tag) {
            }

            @Override
            public void onTextRead(String text) {
            }

            @Override
            public String getTextToWrite() {
                // Non-empty text, so the helper tries to write and must first check what the tag
                // supports.
                return "菜芽";
            }

            @Override
            public void onReset() {
            }

            @Override
            public void onStatus(String status) {
                // Keeps only what follows the first colon of each status. Without a colon, indexOf
                // gives -1, and -1 + 1 = 0 keeps the whole string.
                statuses.add(status.substring(status.indexOf(':') + 1));
            }
        });
        // A mock tag that carries no NDEF technology.
        Tag blank = ShadowNfcAdapter.createMockTag();
        // Delivered the way the system delivers a tech-discovered tag, with the tag as the
        // EXTRA_TAG extra.
        nfc.handleIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, blank));
        assertEquals(Arrays.asList("禁止写入"), statuses);
    }
}
