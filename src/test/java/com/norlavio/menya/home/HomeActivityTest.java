package com.norlavio.menya.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nispok.snackbar.SnackbarManager;
import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.controller.view.activity.AuthorizeActivity;
import com.norlavio.menya.controller.view.activity.HomeActivity;
import com.norlavio.menya.controller.view.fragment.AuthorLayer;
import com.norlavio.menya.controller.view.fragment.ProductVideoFragment;
import com.norlavio.menya.video.SignIn;
import com.norlavio.menya.view.FrameAnimatorLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import me.tommy.libBase.app.adapter.PagerFragmentAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestCase {
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private ViewPager pager;

    @Before
    public void videos() {
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 100));
    }

    @After
    public void close() {
        if (controller != null)
            controller.pause().stop().destroy();
    }

    @Test
    public void startShowsTheLogoAndAPagePerGoodsAndLoadsMoreAtTheEnd() {
        start();
        idle(6000);
        assertTrue(((FrameAnimatorLayout) home.findViewById(R.id.ac_home_fa_title_logo)).isPlaying());
        assertEquals("￥19.9 | 加入购物车", text(R.id.ac_home_tv_price));

        turnTo(9);
        TestServer.await(() -> pager.getAdapter().getCount() == 20);
        turnTo(19);
        TestServer.await(() -> pager.getAdapter().getCount() == 23);
    }

    @Test
    public void aPagePlaysItsVideoAndATapShowsTheAuthorUntilClosed() {
        start();
        ProductVideoFragment page = page(0);
        ImageView preview = page.getView().findViewById(R.id.frg_product_iv_preview);
        TestServer.await(() -> preview.getDrawable() != null);

        page.getView().findViewById(R.id.frg_product_iv_play).performClick();
        TestServer.await(() -> preview.getVisibility() == View.INVISIBLE);

        page.getView().performClick();
        TestServer.await(() -> "关于主播".equals(text(R.id.ac_home_tv_title)));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.ac_home_layout_child) instanceof AuthorLayer);
        idle(5000);
        assertEquals(View.INVISIBLE, preview.getVisibility());

        ViewGroup author = (ViewGroup) home.getSupportFragmentManager().findFragmentById(R.id.ac_home_layout_child).getView();
        author.getChildAt(0).performClick();
        TestServer.await(() -> home.findViewById(R.id.ac_home_layout_child).getVisibility() == View.GONE);
        TestServer.await(() -> preview.getVisibility() == View.VISIBLE);
        assertTrue(preview.isClickable());
    }

    @Test
    public void optionsCountsKeepTwiceAndLike() {
        start();
        home.findViewById(R.id.ac_home_btn_product_command).performClick();
        TestServer.await(() -> "12".equals(text(R.id.ac_home_tv_like_count)));
        assertEquals("2", text(R.id.ac_home_tv_comment_count));
        assertEquals(R.drawable.ic_keep, keepIcon());

        View keep = home.findViewById(R.id.ac_home_layout_product_options).findViewWithTag("command_keep");
        keep.performClick();
        TestServer.await(() -> keepIcon() == R.drawable.ic_keep_selected);
        idle(500);
        keep.performClick();
        TestServer.await(() -> keepIcon() == R.drawable.ic_keep);
        keep.performClick();
        TestServer.await(() -> "收藏成功".equals(snackbar()));

        home.findViewById(R.id.ac_home_layout_product_options).findViewWithTag("command_love").performClick();
        ViewGroup particles = (ViewGroup) home.getSupportFragmentManager().findFragmentById(R.id.ac_home_gdx_particle).getView();
        TestServer.await(() -> particles.getChildCount() == 5);
        assertEquals("13", text(R.id.ac_home_tv_like_count));
        home.findViewById(R.id.ac_home_layout_product_options).findViewWithTag("command_love").performClick();
        TestServer.await(() -> "已经赞过了".equals(snackbar()));
        assertEquals("13", text(R.id.ac_home_tv_like_count));
    }

    @Test
    public void commentsListedAndSentOnceSignedIn() {
        start();
        home.findViewById(R.id.ac_home_layout_product_options).findViewWithTag("command_comment").performClick();
        idle(500);
        ListView list = home.findViewById(R.id.lay_product_comment_lv);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        EditText input = home.findViewById(R.id.lay_product_comment_et_content);
        input.setText("想买");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(AuthorizeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        SignIn.as("13800000001", "menya123");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestServer.await(() -> list.getAdapter().getCount() == 3);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("想买", ((TextView) newest.findViewById(R.id.view_lv_item_product_comment_tv_content)).getText().toString());
        assertEquals("", input.getText().toString());
    }

    private void start() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        pager = home.findViewById(R.id.ac_home_vp_video);
        TestServer.await(() -> pager.getAdapter().getCount() == 10);
    }

    private ProductVideoFragment page(int index) {
        return (ProductVideoFragment) ((PagerFragmentAdapter) pager.getAdapter()).getItem(index);
    }

    private void turnTo(int index) {
        pager.setCurrentItem(index, true);
        idle(1000);
        // the frames a drawn pager would see: the scroll's last step, then its end
        pager.computeScroll();
        pager.computeScroll();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private int keepIcon() {
        return shadowOf(((ImageView) home.findViewById(R.id.ac_home_iv_keep)).getDrawable()).getCreatedFromResId();
    }

    private static String snackbar() {
        return SnackbarManager.getCurrentSnackbar().getText().toString();
    }

    private static void idle(int ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
