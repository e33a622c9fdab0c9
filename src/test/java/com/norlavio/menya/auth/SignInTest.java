/*
 * Drives the sign-in screen through its password, text-code, registration and third-party paths,
 * and the forgot-password screen it opens, against TestServer. open builds the screen and keeps
 * its data binding in views, through which every test fills fields and clicks; the click on
 * tvThirdParty submits whichever form is showing. Outcomes are read from Environment's current
 * user, from the screen's toasts and from the server's own records, such as the code it texted or
 * a member's stored password.
 */
package com.norlavio.menya.auth;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.databinding.DataBindingUtil;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.binding.ActivityAuthorizeBinding;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.view.activity.AuthorizeActivity;
import com.norlavio.menya.controller.view.activity.UpdatePasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import stubs.server.MemberRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in screen (AuthorizeActivity) and forgot password (UpdatePasswordActivity) against the backend stand-in. */
public class SignInTest extends AppTestCase {

    private AuthorizeActivity activity;
    /**
     * Binding of the content view's first child, fetched through DataBindingUtil so it is the one
     * the screen itself uses.
     */
    private ActivityAuthorizeBinding views;

    private void open() {
        activity = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        views = DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // Lets the screen's posted work run for half a second before a test touches it.
        idle(500);
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static String user() {
        // Null when nobody is signed in, which the waits and refusal checks rely on.
        return Environment.getInstance().getCurrentUser() == null ? null : Environment.getInstance().getCurrentUser().getId();
    }

    private static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        // The app's toasts carry their own view, so the text is read from its toast_notice field;
        // a toast must already have been shown.
        return ((TextView) view.findViewById(me.tommy.libBase.R.id.toast_notice)).getText().toString();
    }

    /** Sends a text-message code from the button beside the code field and returns the code the stand-in texted. */
    private String sendCode(TextView button, String mobile) {
        button.performClick();
        // The server records the last code per mobile, so the wait ends once the request for this
        // number has been handled.
        TestServer.await(() -> TestServer.get().lastVerifyCode(mobile) != null);
        return TestServer.get().lastVerifyCode(mobile);
    }

    @Test
    public void passwordSignInIsHeldAcrossARestartAndReportedToTheCaller() throws Exception {
        open();
        views.etUsername.setText("13800000001");
        views.etPassword.setText("menya123");
        views.tvThirdParty.performClick();
        // The member info arrives after the sign-in itself, so it is the later of the two to wait
        // for.
        TestServer.await(() -> Environment.getInstance().getUserInfo() != null);

        assertEquals("10001", user());
        assertEquals("面屋小吃货", Environment.getInstance().getUserInfo().getNickName());
        assertTrue(activity.isFinishing());
        assertEquals(AuthorizeActivity.RESULT_AUTH_SUCCESS, shadowOf(activity).getResultCode());

        // A restarted app reads the member back from the saved preferences.
        Environment restarted = new Environment();
        // attachBaseContext is protected on ContextWrapper, so reflection attaches the app's base
        // context to the fresh Environment before onCreate reads the saved member.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(restarted, RuntimeEnvironment.getApplication().getBaseContext());
        restarted.onCreate();
        assertEquals("10001", restarted.getCurrentUser().getId());
        assertTrue(restarted.getUserInfo().isBindedWechat());
    }

    @Test
    public void wrongPasswordIsRefused() {
        open();
        views.etUsername.setText("13800000001");
        views.etPassword.setText("wrong");
        views.tvThirdParty.performClick();
        // The refusal shows only as a toast, so its appearance ends the wait.
        TestServer.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("密码错误", toast());
        assertNull(user());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyMobileOrPasswordIsRefusedBeforeAnyRequest() throws InterruptedException {
        open();
        views.etPassword.setText("menya123");
        // The first submit has an empty mobile, the second an empty password; neither may send a
        // request.
        views.tvThirdParty.performClick();
        views.etUsername.setText("13800000001");
        views.etPassword.setText("");
        views.tvThirdParty.performClick();

        // A request would come back refused ("用户不存在", "密码错误") as a toast.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            // Ten rounds give half a second of real time for an answer to arrive and a second of
            // looper time for it to be shown.
            idle(100);
        }
        assertNull(ShadowToast.getLatestToast());
        assertNull(user());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void passwordShowsAndHides() {
        open();
        views.tvPasswordToggle.performClick();
        // Starts hidden; the toggle flips between plain text and text with the password variation,
        // and back.
        assertEquals(InputType.TYPE_CLASS_TEXT, views.etPassword.getInputType());
        views.tvPasswordToggle.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, views.etPassword.getInputType());
    }

    @Test
    public void codeSignInCountsDownAndSignsIn() {
        open();
        views.tvGetVcode.performClick();
        // After two seconds of looper time the switch to code mode has collapsed the password row
        // to zero height.
        idle(2000);
        assertEquals(0, views.layoutPassword.getLayoutParams().height);

        views.etUsername.setText("13800000002");
        String code = sendCode(views.tvSendVcode, "13800000002");
        // The send button stays unclickable while its countdown runs.
        TestServer.await(() -> !views.tvSendVcode.isClickable());

        views.etVcode.setText(code);
        views.tvThirdParty.performClick();
        TestServer.await(() -> user() != null);
        assertEquals("10002", user());

        // 61 seconds of looper time outlast the countdown, after which the button is clickable
        // again.
        idle(61000);
        assertTrue(views.tvSendVcode.isClickable());
    }

    @Test
    public void wrongCodeIsRefused() {
        open();
        views.tvGetVcode.performClick();
        idle(2000);
        views.etUsername.setText("13800000002");
        String code = sendCode(views.tvSendVcode, "13800000002");

        // Picks whichever of two fixed codes differs from the texted one, so the code entered is
        // always wrong.
        views.etVcode.setText(code.equals("000000") ? "111111" : "000000");
        views.tvThirdParty.performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", toast());
        assertNull(user());
    }

    @Test
    public void registerMakesANewMember() {
        open();
        // This click switches the screen to registration, where the code and a new password are
        // both entered.
        views.tvClearPassword.performClick();
        idle(2000);
        views.etUsername.setText("13900000009");
        String code = sendCode(views.tvSendVcode, "13900000009");

        views.etVcode.setText(code);
        views.etPassword.setText("pass99");
        views.tvThirdParty.performClick();
        TestServer.await(() -> Environment.getInstance().getUserInfo() != null);
        assertEquals("10004", user());
        // The new member's nickname ends in the mobile's last four digits, 0009 here.
        assertEquals("用户0009", Environment.getInstance().getUserInfo().getNickName());
    }

    @Test
    public void thirdPartySignInReachesTheBoundMembers() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers the package with the shadow package manager so a check for it finds it
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        String[][] cases = {{"auth_wechat", "10001"}, {"auth_qq", "10001"}, {"auth_weibo", "10004"}};
        for (String[] c : cases) {
            // Signing out before each round lets the next sign-in show as user() turning non-null.
            Environment.getInstance().saveUser(null);
            open();
            views.layoutThirdParty.findViewWithTag(c[0]).performClick();
            TestServer.await(() -> user() != null);
            // The tag is the assertion message, so a failing round names its button.
            assertEquals(c[0], c[1], user());
        }
        // The Weibo account is unbound: its new member takes the name from Weibo's user API.
        TestServer.await(() -> Environment.getInstance().getUserInfo() != null
                && "10004".equals(Environment.getInstance().getUserInfo().getId()));
        assertEquals("微博面食家", Environment.getInstance().getUserInfo().getNickName());
    }

    @Test
    public void aThirdPartySignInTheServerRefusedCanBeTriedAgain() {
        Environment.getInstance().saveUser(null);
        open();
        // Only inside the block does the server answer the member.auth DELETE with this refusal;
        // the same button afterwards signs in normally.
        TestServer.refusing("DELETE", "member.auth", "账号暂时不能登录", () -> {
            views.layoutThirdParty.findViewWithTag("auth_qq").performClick();
            TestServer.await(() -> ShadowToast.getLatestToast() != null && "账号暂时不能登录".equals(toast()));
        });
        views.layoutThirdParty.findViewWithTag("auth_qq").performClick();
        TestServer.await(() -> user() != null);
        assertEquals("10001", user());
    }

    @Test
    public void forgotPasswordResetsItAfterTheCode() {
        open();
        ArrayList<View> links = new ArrayList<>();
        // The link is found by its string resource text, so it follows the app's locale.
        views.getRoot().findViewsWithText(links, activity.getString(R.string.auth_forgot_password), View.FIND_VIEWS_WITH_TEXT);
        links.get(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdatePasswordActivity.class.getName(), next.getComponent().getClassName());
        // The started intent names UpdatePasswordActivity with params_type 2, and the screen is
        // then built from that very intent.
        assertEquals(2, next.getIntExtra("params_type", 0));

        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class, next).setup().get();
        ((EditText) update.findViewById(R.id.ac_update_password_et_mobile)).setText("13800000003");
        String code = sendCode((TextView) update.findViewById(R.id.ac_update_password_tv_send_vcode), "13800000003");
        ((EditText) update.findViewById(R.id.ac_update_password_et_vcode)).setText(code);
        ((EditText) update.findViewById(R.id.ac_update_password_et_password)).setText("newpass1");
        ((EditText) update.findViewById(R.id.ac_update_password_et_confirm)).setText("newpass1");
        update.findViewById(R.id.ac_update_password_tv_submit).performClick();
        // Finishing marks the reset as done; the server's member record is then checked directly.
        TestServer.await(update::isFinishing);

        assertEquals("newpass1", TestServer.get().area(MemberRoutes.class).member("10003").getString("password"));
    }
}
