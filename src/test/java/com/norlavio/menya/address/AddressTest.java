/*
 * Drives the address list, its editor and the region picker end to end against TestServer, signing
 * in a test account first. Every test begins with openList, which fills the page and list fields
 * that all row helpers read; openPicker goes on from there to the editor and builds the picker
 * from the intent the editor started. Steps that reach the server wait through waitFor, which
 * polls while running the main looper, and purely local steps use idle. Rows and buttons are found
 * by their visible text with find, and picker results travel back by hand through returnResult or
 * pickRegion.
 */
package com.norlavio.menya.address;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.bean.Address;
import com.norlavio.menya.bean.TestBinding.Region;
import com.norlavio.menya.bean.User;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.view.activity.AddressListActivity;
import com.norlavio.menya.controller.view.activity.SelectAreaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTestCase {
    /**
     * Set by openList and read by every row helper, so each test must call openList, directly or
     * through openPicker, before touching them.
     */
    private Activity page;
    private ListView list;

    @Test
    public void listLoadsAndSwipedRowsSetDefaultAndDelete() {
        openList("13800000001", "menya123", false);
        assertEquals("王小面 李拉面", names());

        swipe(1);
        // A positive scroll offset shows the row slid left to uncover its action buttons, which
        // find then reaches by their text.
        assertTrue(list.getChildAt(1).getScrollX() > 0);
        find(list.getChildAt(1), "默认").performClick();
        // Making the second row default moves it to the top, so the two names swap; the wait
        // covers the server round trip and the reload.
        waitFor(() -> names().equals("李拉面 王小面"));

        swipe(1);
        // Row 1 now holds the name that was first at the start, so deleting it leaves only the row
        // made default.
        find(list.getChildAt(1), "删除").performClick();
        waitFor(() -> names().equals("李拉面"));
    }

    @Test
    public void emptyListShowsTheAddPanel() {
        openList("13800000002", "noodle456", false);
        View panel = page.findViewById(R.id.lay_address_list_layout_add);
        // This account has no addresses, so openList returned on the list going GONE rather than
        // on a row appearing.
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        find(panel, "添加收货地址").performClick();
        idle();
        // The editor opens inside the page's child container, with the host title bar hidden while
        // it is shown.
        assertEquals("编辑地址", title(R.id.lay_address_list_layout_child_container));
        assertEquals(View.GONE, page.findViewById(R.id.ac_layer_host_title_bar).getVisibility());
    }

    @Test
    public void selectModeReturnsTheTappedAddress() {
        openList("13800000001", "menya123", false);
        // openList always turns select mode on, so a tap hands the row back instead of opening it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Address picked = (Address) shadowOf(page).getResultIntent().getSerializableExtra("address");
        assertEquals("上海市徐汇区", picked.getProvince() + picked.getArea());
    }

    @Test
    public void selectWithoutIdCardAsksToAddItFirst() {
        // With the ID requirement on, a row lacking ID data keeps the page open and offers the
        // snackbar's action instead.
        openList("13800000001", "menya123", true);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertFalse(page.isFinishing());
        Snackbar snackbar = SnackbarManager.getCurrentSnackbar();
        assertEquals("该订单需要一个具有身份信息的地址", snackbar.getText().toString());

        snackbar.findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
        idle();
        // The action opens the editor on that same address, name filled and ID field empty, ready
        // for the missing data.
        assertEquals("王小面", text(R.id.lay_address_editor_et_name));
        assertEquals("", text(R.id.lay_address_editor_et_id));
    }

    @Test
    public void addAndEditThroughTheEditor() throws InterruptedException {
        openList("13800000001", "menya123", false);
        addButton().performClick();
        idle();
        // Looked up inside the editor's container and reused for both submits while the same
        // editor stays open.
        View submit = page.findViewById(R.id.lay_address_list_layout_child_container).findViewById(R.id.ic_submit);
        setText(R.id.lay_address_editor_et_name, "赵米粉");
        // An empty phone shakes and sends nothing, so no answer comes to show.
        submit.performClick();
        // Real time passes here so that a request, had one gone out, could be answered off the
        // main thread before the looper runs.
        Thread.sleep(300);
        idle();
        assertNull(ShadowToast.getLatestToast());

        setText(R.id.lay_address_editor_et_phone, "13800000099");
        setText(R.id.lay_address_editor_et_address, "华强北路1号");
        page.findViewById(R.id.lay_address_editor_layout_default).performClick();
        // pickRegion skips the picker itself; the editor shows the three region names joined, as
        // asserted next.
        pickRegion(new Region("440000", "广东省"), new Region("440300", "深圳市"), new Region("440304", "福田区"));
        assertEquals("广东省深圳市福田区", text(R.id.lay_address_editor_tv_city));
        submit.performClick();
        // The new address was marked default, so it lands first, ahead of the two existing rows.
        waitFor(() -> names().equals("赵米粉 王小面 李拉面"));
        assertEquals("地址已保存", ShadowToast.getTextOfLatestToast());

        swipe(2);
        find(list.getChildAt(2), "编辑").performClick();
        idle();
        assertEquals("李拉面", text(R.id.lay_address_editor_et_name));
        setText(R.id.lay_address_editor_et_address, "漕溪北路9号");
        page.findViewById(R.id.lay_address_list_layout_child_container).findViewById(R.id.ic_submit).performClick();
        // The row's content line joins the region names and the street line, so the wait compares
        // the whole joined string until the reload shows the edit.
        waitFor(() -> "上海市上海市徐汇区漕溪北路9号".equals(rowText(2, R.id.v_lv_item_address_tv_content)));
    }

    @Test
    public void regionPickerStepsDownAndReturnsThePicks() {
        Activity picker = openPicker();
        pick(picker, "广东省", "深圳市");
        pick(picker, "深圳市", "福田区");
        // After two picks the header shows province and city together, and the list now holds
        // districts.
        assertEquals("广东省深圳市", ((TextView) picker.findViewById(R.id.lay_region_selector_tv_region)).getText().toString());
        pick(picker, "南山区", null);
        assertTrue(picker.isFinishing());
        // The picker returns all three levels as a Region array under the same key pickRegion
        // uses.
        Region[] picks = (Region[]) shadowOf(picker).getResultIntent().getSerializableExtra("dizhi");
        assertEquals("440305", picks[2].getId());

        // Delivering the result makes the editor show province, city and district joined.
        returnResult(picker);
        assertEquals("广东省深圳市南山区", text(R.id.lay_address_editor_tv_city));
    }

    @Test
    public void backFromTheRegionPickerStepsUpThenReturnsNothing() {
        Activity picker = openPicker();
        pick(picker, "广东省", "深圳市");
        picker.onBackPressed();
        // Back from the cities reloads the provinces; a row for another province proves the list
        // changed.
        waitFor(() -> row(picker, "北京市") != null);
        assertEquals("广东省", ((TextView) picker.findViewById(R.id.lay_region_selector_tv_region)).getText().toString());

        // The title bar's back button finishes the picker with RESULT_CANCELED and no picks, so
        // the editor's city stays empty.
        picker.findViewById(R.id.ac_layer_host_back).performClick();
        idle();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        returnResult(picker);
        assertEquals("", text(R.id.lay_address_editor_tv_city));
    }

    @Test
    public void backFromTheDistrictsThenAnotherCityShowsTheProvinceAndThatCity() {
        Activity picker = openPicker();
        pick(picker, "广东省", "深圳市");
        pick(picker, "深圳市", "福田区");
        picker.onBackPressed();
        waitFor(() -> row(picker, "广州市") != null);
        assertEquals("广东省", ((TextView) picker.findViewById(R.id.lay_region_selector_tv_region)).getText().toString());
        // Picking a different city after the back replaces the city in the header rather than
        // adding to it.
        pick(picker, "广州市", "天河区");
        assertEquals("广东省广州市", ((TextView) picker.findViewById(R.id.lay_region_selector_tv_region)).getText().toString());
    }

    @Test
    public void aBackWhoseListFailsToLoadLeavesTheDistrictsToPickFrom() {
        Activity picker = openPicker();
        pick(picker, "广东省", "深圳市");
        pick(picker, "深圳市", "福田区");
        // Nothing listens on loopback port 1, so the city reload that back triggers fails.
        System.setProperty("menya.server", "127.0.0.1:1"); // no server: the cities fail to load
        try {
            picker.onBackPressed();
            // Waits until the failed request has been answered; the finally block calls
            // TestServer.get() even if this wait throws.
            waitFor(TestServer::answered);
        } finally {
            TestServer.get();
        }
        // The failed back leaves the districts on screen, so a district can still be picked and
        // the result keeps the earlier city.
        pick(picker, "南山区", null);
        assertTrue(picker.isFinishing());
        Region[] picks = (Region[]) shadowOf(picker).getResultIntent().getSerializableExtra("dizhi");
        assertEquals("深圳市 南山区", picks[1].getName() + " " + picks[2].getName());
    }

    /** Signs in, then opens the list as OrderConfirmLayer does, and waits for its first answer. */
    private void openList(String mobile, String password, boolean needId) {
        // The callback stores the user in Environment; a refused sign-in fails through
        // AssertionError on the thread that delivers it.
        MenyaApi.getInstance().loginByPassword(mobile, password, new BeanCallback<User>() {
            @Override
            protected Class<User> getBeanClass() {
                return User.class;
            }

            @Override
            public void onSuccess(User user) {
                Environment.getInstance().saveUser(user);
            }

            @Override
            public void onFailure(String message) {
                throw new AssertionError(message);
            }
        });
        // The list page's requests need the saved user, so the page is built only once it is
        // present.
        waitFor(() -> Environment.getInstance().getCurrentUser() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class);
        // Select mode is always on here; needId decides whether picking a row requires ID data.
        intent.putExtra("params_style_dark", false);
        intent.putExtra("params_select_mode", true);
        intent.putExtra("fanhui", "YES");
        intent.putExtra("params_need_id", needId);
        page = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        list = (ListView) page.findViewById(R.id.lay_address_list_lv);
        // Returns after the first answer: rows laid out for an account with addresses, or the list
        // hidden for one without.
        waitFor(() -> list.getChildCount() > 0 || list.getVisibility() == View.GONE);
    }

    /** The region picker as the editor starts it from a new address. */
    private Activity openPicker() {
        openList("13800000002", "noodle456", false);
        addButton().performClick();
        idle();
        page.findViewById(R.id.lay_address_editor_tv_city).performClick();
        // peek leaves the request queued, so returnResult can later take it with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(page).peekNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(SelectAreaActivity.class, intent).setup().get();
        // A province row shows that the first level has loaded.
        waitFor(() -> row(picker, "广东省") != null);
        return picker;
    }

    private void pick(Activity picker, String name, String next) {
        ListView regions = (ListView) picker.findViewById(R.id.lay_region_selector_container);
        View row = row(picker, name);
        // The named row must be on screen; row returns null otherwise.
        regions.performItemClick(row, regions.getPositionForView(row), 0);
        // A named next row means another level loads; null means a final pick that finishes the
        // picker, so only the looper needs to run.
        if (next != null) {
            waitFor(() -> row(picker, next) != null);
        } else {
            idle();
        }
    }

    private static View row(Activity picker, String name) {
        // Returns null while the name is absent, which lets waits poll on it.
        return find(picker.findViewById(R.id.lay_region_selector_container), name);
    }

    /** Hands the picker's result to the page that started it, as the system would. */
    private void returnResult(Activity picker) {
        // Takes the request that openPicker peeked, so this works once per started picker.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private void pickRegion(Region... regions) {
        page.findViewById(R.id.lay_address_editor_tv_city).performClick();
        // Same key the picker fills; the started request is consumed and answered with RESULT_OK
        // without building the picker.
        Intent picked = new Intent().putExtra("dizhi", regions);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        idle();
    }

    /** The list's add command, last in the page's title bar. */
    private View addButton() {
        ViewGroup bar = (ViewGroup) page.findViewById(R.id.ac_layer_host_title_bar);
        // Relies on the add command being the bar's last child.
        return bar.getChildAt(bar.getChildCount() - 1);
    }

    private void swipe(int row) {
        View view = list.getChildAt(row);
        float y = view.getTop() + view.getHeight() / 2f;
        // Worked example with a list 480 px wide: events at x 470, 350, 230 and 230, 10 ms apart;
        // Math.min caps the shift at two steps so the up lands where the last move ended, a 240 px
        // drag to the left across the row's middle.
        float x = list.getWidth() - 10;
        long time = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(time, time + i * 10, actions[i], x - Math.min(i, 2) * 120, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private String names() {
        StringBuilder names = new StringBuilder();
        // Only rows laid out as list children count, so names reflects what is on screen, joined
        // by single spaces.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(i > 0 ? " " : "").append(rowText(i, R.id.v_lv_item_address_tv_name));
        }
        return names.toString();
    }

    private String rowText(int row, int id) {
        View view = list.getChildAt(row);
        // Null for a row not laid out yet, so a wait comparing against it just fails until the row
        // appears.
        return view == null ? null : ((TextView) view.findViewById(id)).getText().toString();
    }

    private String title(int container) {
        return ((TextView) page.findViewById(container).findViewById(R.id.tv_common_title)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void setText(int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /** Waits for the backend stand-in's answer, letting the app's animations run meanwhile. */
    private static void waitFor(BooleanSupplier done) {
        TestServer.await(() -> {
            // Each poll advances the main looper by 50 ms so posted callbacks and animations
            // progress between checks.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    private static void idle() {
        // Runs everything the main looper has due within the next second, for steps that post work
        // without reaching the server.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static View find(View view, String text) {
        // Depth-first, checking the view before its children, and returning the first exact text
        // match or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
