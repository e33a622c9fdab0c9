/*
 * Tests the user-centre screens as standalone activities, each hosting one layer in
 * ac_layer_host_child_container. open() builds an activity and waits for that layer's view, and
 * binding() reads the layer's data binding. member() reads member 10001 from the server stub, so
 * each save is checked on the server side. The static find, snackbar and tap helpers locate views
 * by their visible text, and the other user tests use them too.
 */
package com.norlavio.menya.user;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.norlavio.menya.video.SignIn;
import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.binding.CustomerServiceBinding;
import com.norlavio.menya.binding.LayerSettingBinding;
import com.norlavio.menya.binding.LayerUserInfomationBinding;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.view.activity.MessageActivity;
import com.norlavio.menya.controller.view.activity.MyServiceActivity;
import com.norlavio.menya.controller.view.activity.MySetActivity;
import com.norlavio.menya.controller.view.activity.UserInfomationActivity;
import com.norlavio.menya.controller.view.fragment.widget.DateSelectorWidget;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.MemberRoutes;
import stubs.server.UserRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user-centre screens as their own activities: profile editor, settings, messages, customer service. */
public class UserScreensTest extends AppTestCase {

    private static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Waits for both the hosted layer and its view, since the layer may be added after setup
        // returns.
        TestServer.await(() -> layer(activity) != null && layer(activity).getView() != null);
        return activity;
    }

    private static Fragment layer(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.ac_layer_host_child_container);
    }

    private static <B extends ViewDataBinding> B binding(FragmentActivity activity) {
        // The binding type is taken from the caller's variable and is not checked here. A mismatch
        // surfaces as a ClassCastException at the assignment.
        return DataBindingUtil.getBinding(layer(activity).getView());
    }

    private static JSONObject member() {
        // Fetched on every call rather than kept in a field.
        return TestServer.get().area(MemberRoutes.class).member("10001");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start command's mode, where images are decoded
    public void profileEditorSavesAvatarNicknameSexBirthdayAndSignature() throws Exception {
        SignIn.as("13800000001", "menya123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfomationActivity.class)
                .putExtra("bundle", Environment.getInstance().getUserInfo());
        UserInfomationActivity editor = open(UserInfomationActivity.class, intent);
        LayerUserInfomationBinding views = binding(editor);
        assertEquals("面屋小吃货", views.etNickname.getText().toString());

        views.ivAvatar.performClick();
        // Tapping the avatar starts a picker for a result. The test answers that request directly
        // instead of running the picker.
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        File image = new File(editor.getCacheDir(), "avatar.png");
        // An 80 by 60 PNG is written to the cache directory, so the editor receives the path of a
        // real image file.
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
        // The path is returned in a select_result string list extra.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(image.getPath()))));

        views.tvBirthday.performClick();
        TestServer.await(() -> editor.findViewById(R.id.wid_selector_tv_submit) != null);
        WheelDatePicker wheel = ((DateSelectorWidget) editor.getSupportFragmentManager().findFragmentById(R.id.ac_layer_host_widget)).getDataPicker();
        // The wheel values are joined without zero padding, so 2000, 1 and 5 give 2000-1-5. The
        // server is expected to store the birthday in exactly that form.
        String birthday = wheel.getCurrentYear() + "-" + wheel.getCurrentMonth() + "-" + wheel.getCurrentDay();
        editor.findViewById(R.id.wid_selector_tv_submit).performClick();
        views.tvSexFemale.performClick();
        views.etNickname.setText("面屋大吃货");
        views.etSignature.setText("再来一碗");
        tap(layer(editor).getView(), "保存");

        // The editor finishing marks a completed save; the refused-save test below checks that a
        // refusal keeps it open.
        TestServer.await(editor::isFinishing);
        // All four fields are compared as one string, so a failure shows every value at once.
        assertEquals("面屋大吃货 女 " + birthday + " 再来一碗", member().getString("nick_name") + " " + member().getString("sex")
                + " " + member().getString("birthday") + " " + member().getString("signature"));
        assertTrue(member().getString("icon_path").contains("/files/upload-"));
    }

    @Test
    public void aRefusedSaveKeepsTheEditorOpen() {
        SignIn.as("13800000001", "menya123");
        TestServer.reset(); // the server forgets the session: the save is refused
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfomationActivity.class)
                .putExtra("bundle", Environment.getInstance().getUserInfo());
        UserInfomationActivity editor = open(UserInfomationActivity.class, intent);
        LayerUserInfomationBinding views = binding(editor);
        views.etNickname.setText("面屋大吃货");
        tap(layer(editor).getView(), "保存");
        // The refusal appears as a snackbar somewhere in the window and is found by its text.
        TestServer.await(() -> snackbar(editor, "请先登录") != null);
        assertFalse(editor.isFinishing());
        assertEquals("面屋小吃货", member().getString("nick_name"));
    }

    @Test
    public void settingsShowTheBoundAccountsAndSignOut() {
        SignIn.as("13800000001", "menya123");
        MySetActivity settings = open(MySetActivity.class, null);
        LayerSettingBinding views = binding(settings);
        // The test waits until icon B has faded below full alpha once the accounts load. Icons A
        // and C must still be at full alpha.
        TestServer.await(() -> views.ivIconB.getAlpha() < 1f);
        assertEquals(1f, views.ivIconA.getAlpha(), 0f); // WeChat and QQ bound, Weibo not
        assertEquals(1f, views.ivIconC.getAlpha(), 0f);

        tap(layer(settings).getView(), "退出登录");
        // This is checked right after the tap with no wait, so sign-out must clear the current
        // user synchronously.
        assertNull(Environment.getInstance().getCurrentUser());
        TestServer.await(settings::isFinishing);
    }

    @Test
    public void aMessageTappedIsReadAndStaysRead() {
        SignIn.as("13800000001", "menya123");
        MessageActivity messages = open(MessageActivity.class, null);
        ListView list = layer(messages).getView().findViewById(R.id.lay_message_list);
        // The count is two messages plus the list's footer views.
        TestServer.await(() -> list.getCount() == 2 + list.getFooterViewsCount());
        assertEquals(R.drawable.ic_message_unlook, icon(list, 0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Each poll rebuilds row 0 through the adapter, so the check sees the icon for its new
        // read state.
        TestServer.await(() -> icon(list, 0) == R.drawable.ic_message);
        assertEquals(1, member().getIntValue("message_count"));

        // A second activity loads the messages again, so row 0 staying read shows the state was
        // kept on the server.
        MessageActivity again = open(MessageActivity.class, null);
        ListView reloaded = layer(again).getView().findViewById(R.id.lay_message_list);
        TestServer.await(() -> reloaded.getCount() == 2 + reloaded.getFooterViewsCount());
        assertEquals(R.drawable.ic_message, icon(reloaded, 0));
        assertEquals(R.drawable.ic_message_unlook, icon(reloaded, 1));
    }

    private static int icon(ListView list, int position) {
        ImageView icon = list.getAdapter().getView(position, null, list).findViewById(R.id.v_lv_item_message_iv_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void customerServiceTakesACallBackRequestShowsTheOnlineServiceAndSendsFeedback() {
        SignIn.as("13800000001", "menya123");
        MyServiceActivity service = open(MyServiceActivity.class, null);
        View form = layer(service).getView();
        List<JSONObject> received = TestServer.get().area(UserRoutes.class).feedbacks();
        tap(form, "请客服给我回电");
        // The call-back request arrives as a feedback record carrying the signed-in mobile number.
        TestServer.await(() -> received.size() == 1);
        assertEquals("13800000001", received.get(0).getString("mobile"));

        form.findViewById(R.id.lay_customer_service_tv_online).performClick();
        TestServer.await(() -> snackbar(service, "在线客服 小芽") != null);
        // The copy button is searched for in the whole decor view, the same place the snackbar
        // text was found.
        tap(service.getWindow().getDecorView(), "复制");
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("menya-service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        CustomerServiceBinding views = binding(service);
        // The third type in the grid is sent as type 3.
        views.typeGrid.getChildAt(2).performClick();
        views.contentEditText.setText("快递太慢");
        tap(form, "提交");
        TestServer.await(service::isFinishing);
        // The form's feedback is the second record, after the call-back request.
        assertEquals("3 快递太慢", received.get(1).getString("type") + " " + received.get(1).getString("content"));
    }

    static View snackbar(Activity activity, String text) {
        // Returns null while no view in the window shows the text, so callers can poll it.
        return find(activity.getWindow().getDecorView(), text);
    }

    static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is a case-insensitive containment test, so a view whose text only includes the
        // string also counts. The first view in traversal order is returned.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Clicks the view showing the text, or the nearest parent that takes the click. */
    static void tap(View root, String text) {
        View view = find(root, text);
        // Climbs the parents until one has a click listener. If no view shows the text, view is
        // null and the loop throws.
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
    }
}
