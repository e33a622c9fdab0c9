/*
 * Tests the user centre layer hosted in HomeActivity. open() builds the activity and shows a new
 * CustomerCenterLayer. The helpers tap entries by their text and read the layer nested in the
 * centre's child container. Each test either signs in first or runs signed out, and the controller
 * kept in a field is torn down after each test.
 */
package com.norlavio.menya.user;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlavio.menya.video.SignIn;
import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.bean.MyVideoComment;
import com.norlavio.menya.controller.view.activity.AuthorizeActivity;
import com.norlavio.menya.controller.view.activity.HomeActivity;
import com.norlavio.menya.controller.view.fragment.CustomerCenterLayer;
import com.norlavio.menya.controller.view.fragment.MessageLayer;
import com.norlavio.menya.controller.view.fragment.MyVideoCommentLayer;
import com.norlavio.menya.controller.view.fragment.OrderListLayer;
import com.norlavio.menya.controller.view.fragment.ProductCommentLayer;
import com.norlavio.menya.controller.view.fragment.ReportLayer;
import com.norlavio.menya.controller.view.fragment.SettingLayer;
import com.norlavio.menya.controller.view.fragment.UserInfomationLayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.tommy.libBase.ui.ChildLayer;
import stubs.server.UserRoutes;

import static com.norlavio.menya.user.UserScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older user centre, CustomerCenterLayer, as a child layer of the swipe main screen (HomeActivity). */
public class CustomerCenterTest extends AppTestCase {
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private CustomerCenterLayer center;

    @Before
    public void videos() {
        // Every media source gets a 3000 ms duration and a 100 ms preparation delay, so any
        // MediaPlayer the home screen sets up has media info under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 100));
    }

    @After
    public void close() {
        // The controller is null if open() never ran.
        if (controller != null)
            controller.pause().stop().destroy();
    }

    private View open() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        center = new CustomerCenterLayer();
        home.showChildLayer(center);
        // The layer's view exists only after its fragment transaction has run, so the test waits
        // for it.
        TestServer.await(() -> center.getView() != null);
        return center.getView();
    }

    private String text(int id) {
        return ((TextView) center.getView().findViewById(id)).getText().toString();
    }

    private Fragment child() {
        // Only the centre's own child fragment manager is asked, so this finds the layers the
        // centre opens. The tests expect null once the last one has closed.
        return center.getChildFragmentManager().findFragmentById(R.id.lay_customer_center_layout_child_container);
    }

    private Fragment opened(String entry) {
        tap(center.getView(), entry);
        // Both the fragment and its view must exist before callers read its arguments or look up
        // views in it.
        TestServer.await(() -> child() != null && child().getView() != null);
        return child();
    }

    private void back() {
        ((ChildLayer) child()).getBackEvent().invoke();
        // Idling the main looper for a second lets work posted by the back event run, so the next
        // opened() starts from the centre with no child.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void theCentreShowsTheMemberAndOpensItsLayers() {
        SignIn.as("13800000001", "menya123");
        open();
        // Waits for both the nickname and the lay_customer_center_tv_dfk count before the message
        // count is read.
        TestServer.await(() -> text(R.id.lay_customer_center_tv_nickname).equals("面屋小吃货") && text(R.id.lay_customer_center_tv_dfk).equals("1"));
        assertEquals("2", text(R.id.lay_customer_center_tv_msg));
        assertEquals(View.GONE, center.getView().findViewById(R.id.lay_customer_center_layout_login).getVisibility());

        assertTrue(opened("我的消息") instanceof MessageLayer);
        back();
        // The order entry passes status 1 in its arguments.
        assertEquals(1, opened("待付款").getArguments().getInt("status"));
        assertTrue(child() instanceof OrderListLayer);
        back();

        // The profile entry is opened by tapping the nickname text itself.
        Fragment profile = opened("面屋小吃货");
        assertTrue(profile instanceof UserInfomationLayer);
        EditText nickname = profile.getView().findViewById(R.id.lay_user_info_et_nickname);
        assertEquals("面屋小吃货", nickname.getText().toString());
        nickname.setText("面屋大吃货");
        tap(profile.getView(), "保存");
        // Saving in the profile layer must also update the nickname shown by the centre.
        TestServer.await(() -> text(R.id.lay_customer_center_tv_nickname).equals("面屋大吃货"));

        home.findViewById(R.id.ac_home_tv_title_cr).performClick();
        TestServer.await(() -> child() instanceof SettingLayer && child().getView() != null);
        tap(child().getView(), "退出登录");
        // Signing out from the settings layer shows the login block again and leaves no child
        // layer.
        TestServer.await(() -> center.getView().findViewById(R.id.lay_customer_center_layout_login).getVisibility() == View.VISIBLE);
        assertNull(child());
    }

    @Test
    public void signedOutAReportIsSentButNotEmptyAndMyCommentsAskForSignIn() {
        open();
        tap(center.getView(), "我的评论");
        // Signed out, this entry starts AuthorizeActivity for a result instead of opening a child
        // layer.
        assertEquals(AuthorizeActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());

        View form = opened("打小报告").getView();
        assertTrue(child() instanceof ReportLayer);
        // Taken before submitting; the later size checks rely on this being the list the route
        // appends to.
        List<?> received = TestServer.get().area(UserRoutes.class).feedbacks();
        tap(form, "提交");
        // With empty content nothing is sent. The second of idling gives a request time to arrive
        // before the list is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(received.isEmpty());
        ((EditText) form.findViewById(R.id.lay_report_et_content)).setText("视频里的价格不对");
        tap(form, "提交");
        TestServer.await(() -> received.size() == 1 && child() == null);
        assertEquals("7", TestServer.get().area(UserRoutes.class).feedbacks().get(0).getString("type"));
    }

    @Test
    public void myVideoCommentsOpenTheCommentsOfTheirVideo() {
        SignIn.as("13800000001", "menya123");
        open();
        Fragment mine = opened("我的评论");
        assertTrue(mine instanceof MyVideoCommentLayer);
        ListView list = mine.getView().findViewById(R.id.lay_my_video_comment_list);
        // The list carries footer views, so a count above the footers means at least one comment
        // row.
        TestServer.await(() -> list.getCount() > list.getFooterViewsCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        TestServer.await(() -> mine.getChildFragmentManager().findFragmentById(R.id.lay_my_video_comment_layout_child_container) != null);
        Fragment comments = mine.getChildFragmentManager().findFragmentById(R.id.lay_my_video_comment_layout_child_container);
        assertTrue(comments instanceof ProductCommentLayer);
        // The comment layer opens for the video of the comment that was tapped.
        assertEquals(((MyVideoComment) list.getAdapter().getItem(0)).getVideoId(), comments.getArguments().getString("params_video_id"));
    }
}
