/*
 * Tests the user tab of HomeActivity2, reached through its tab button, first signed out and then
 * signed in. openTab() keeps the controller so a test can pause and resume the home screen, which
 * makes the tab show a changed sign-in state. opened() clicks an entry and takes the intent it
 * started for a result.
 */
package com.norlavio.menya.user;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavio.menya.video.SignIn;
import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.binding.ActivityAuthorizeBinding;
import com.norlavio.menya.controller.view.activity.AuthorizeActivity;
import com.norlavio.menya.controller.view.activity.HomeActivity2;
import com.norlavio.menya.controller.view.activity.MessageActivity;
import com.norlavio.menya.controller.view.activity.MyBeiZanActivity;
import com.norlavio.menya.controller.view.activity.MyCommentActivity;
import com.norlavio.menya.controller.view.activity.MyFocusActivity;
import com.norlavio.menya.controller.view.activity.MyHomePageActivity;
import com.norlavio.menya.controller.view.activity.MyServiceActivity;
import com.norlavio.menya.controller.view.activity.MySetActivity;
import com.norlavio.menya.controller.view.activity.OrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The user tab of the main screen (UserFragment), signed out and signed in. */
public class UserTabTest extends AppTestCase {

    private ActivityController<HomeActivity2> controller;
    private HomeActivity2 home;

    private void openTab() {
        controller = Robolectric.buildActivity(HomeActivity2.class).setup();
        home = controller.get();
        home.findViewById(R.id.wd).performClick();
        // Waits until the user tab's layout, found through its login hint, is among the activity's
        // views.
        TestServer.await(() -> home.findViewById(R.id.fragment_user_tv_login_hint) != null);
    }

    private View view(int id) {
        return home.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private ShadowActivity.IntentForResult opened(int entry) {
        view(entry).performClick();
        // Takes the intent off the queue. If the click started nothing, this returns null and the
        // caller's .intent throws.
        return shadowOf(home).getNextStartedActivityForResult();
    }

    @Test
    public void signedOutTheTabAsksForSignInAndThenShowsTheMember() {
        openTab();
        assertEquals(View.VISIBLE, view(R.id.fragment_user_tv_login_hint).getVisibility());
        assertEquals(View.GONE, view(R.id.fragment_user_layout_logged_in).getVisibility());
        // Signed out, the message entry starts sign-in instead of the message screen.
        assertEquals(AuthorizeActivity.class.getName(), opened(R.id.fragment_user_tv_message).intent.getComponent().getClassName());

        ShadowActivity.IntentForResult login = opened(R.id.fragment_user_tv_login_hint);
        // The mask keeps the low 16 bits, which hold the code the fragment asked for. The support
        // library puts the fragment's index in the bits above them.
        assertEquals(242, login.requestCode & 0xffff);
        AuthorizeActivity authorize = Robolectric.buildActivity(AuthorizeActivity.class, login.intent).setup().get();
        // The binding is read from the first child of the content frame, which is the root of the
        // activity's layout.
        ActivityAuthorizeBinding views = DataBindingUtil.getBinding(((ViewGroup) authorize.findViewById(android.R.id.content)).getChildAt(0));
        views.etUsername.setText("13800000001");
        views.etPassword.setText("menya123");
        // With the credentials filled in, this click is what leads the authorize activity to
        // finish.
        views.tvThirdParty.performClick();
        TestServer.await(authorize::isFinishing);

        // Pausing and resuming the home screen makes the tab read the new sign-in state.
        controller.pause().resume();
        TestServer.await(() -> text(R.id.fragment_user_tv_nickname).equals("面屋小吃货"));
        assertEquals(View.GONE, view(R.id.fragment_user_tv_login_hint).getVisibility());
    }

    @Test
    public void signedInTheTabShowsCountsAndOpensEachEntry() {
        SignIn.as("13800000001", "menya123");
        openTab();
        TestServer.await(() -> text(R.id.fragment_user_tv_nickname).equals("面屋小吃货"));
        // Waits for the fans layout's single child, a non-empty hot video count and a visible pay
        // count before the counts are read.
        TestServer.await(() -> ((ViewGroup) view(R.id.fragment_user_layout_fans)).getChildCount() == 1 && !text(R.id.fragment_user_tv_hot_video_count).isEmpty() && view(R.id.fragment_user_tv_pay_count).getVisibility() == View.VISIBLE);
        assertEquals("15 0 1 12", text(R.id.fragment_user_tv_hot_video_count) + " " + text(R.id.fragment_user_tv_fans_count)
                + " " + text(R.id.fragment_user_tv_enjoy_count) + " " + text(R.id.fragment_user_tv_video_comment_count));
        assertEquals("1", text(R.id.fragment_user_tv_pay_count));
        TestServer.await(() -> ((ImageView) view(R.id.fragment_user_iv_background)).getDrawable() != null);

        view(R.id.fragment_user_layout_expand).performClick();
        assertEquals(View.VISIBLE, view(R.id.fragment_user_layout_expanded).getVisibility());

        Intent orders = opened(R.id.fragment_user_layout_pay).intent;
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        // The default of -1 keeps a missing extra from reading as 0.
        assertEquals(1, orders.getIntExtra("bundle", -1));
        Intent page = opened(R.id.fragment_user_tv_home_page).intent;
        assertEquals(MyHomePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("10001", page.getStringExtra("cust_no"));
        // entries and screens are parallel arrays: the entry at each index must start the screen
        // at the same index, so both must keep the same length and order.
        int[] entries = {R.id.fragment_user_tv_message, R.id.fragment_user_tv_service, R.id.fragment_user_tv_setting,
                R.id.fragment_user_tv_focus, R.id.fragment_user_layout_bei_zan, R.id.fragment_user_layout_video_comment};
        Class<?>[] screens = {MessageActivity.class, MyServiceActivity.class, MySetActivity.class,
                MyFocusActivity.class, MyBeiZanActivity.class, MyCommentActivity.class};
        Intent settings = null;
        for (int i = 0; i < entries.length; i++) {
            Intent intent = opened(entries[i]).intent;
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The settings intent is kept so that sign-out goes through the same screen the tab
            // opens.
            if (screens[i] == MySetActivity.class)
                settings = intent;
        }

        // signed out in the settings, the tab shows no member's data
        MySetActivity set = Robolectric.buildActivity(MySetActivity.class, settings).setup().get();
        // Settings is built from the tab's own intent, and its hosted layer is awaited before its
        // sign-out entry is tapped.
        TestServer.await(() -> set.getSupportFragmentManager().findFragmentById(R.id.ac_layer_host_child_container).getView() != null);
        UserScreensTest.tap(set.getSupportFragmentManager().findFragmentById(R.id.ac_layer_host_child_container).getView(), "退出登录");
        // Resuming makes the tab reflect the sign-out, and the checks after it run without a wait.
        controller.pause().resume();
        assertEquals(View.VISIBLE, view(R.id.fragment_user_tv_login_hint).getVisibility());
        // isShown is false when the view or any of its ancestors is not visible, so these checks
        // hold whether the views themselves or their container are hidden.
        assertFalse(view(R.id.fragment_user_tv_nickname).isShown());
        assertFalse(view(R.id.fragment_user_iv_avatar).isShown());
        assertFalse(view(R.id.fragment_user_iv_background).isShown());
        assertFalse(view(R.id.fragment_user_tv_pay_count).isShown());
    }
}
