/*
 * Drives HomeActivity through Robolectric against TestServer: each test builds the activity,
 * mostly via start(), which waits for the pager's first ten pages. It then taps, swipes, presses
 * back or sends broadcasts, and waits through TestServer.await until the views reach the expected
 * state. The controller, home and pager fields are shared by every helper, so start() or an
 * equivalent build must run before any helper is called. Frames are paused before each test, so
 * time moves only through idle(), turnTo() and the awaits. After every test close() drops any held
 * update and runs the activity back down its lifecycle.
 */
package com.norlavio.menya.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.nispok.snackbar.SnackbarManager;
import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.controller.view.activity.AuthorizeActivity;
import com.norlavio.menya.controller.view.activity.HomeActivity;
import com.norlavio.menya.controller.view.fragment.AuthorLayer;
import com.norlavio.menya.controller.view.fragment.GoodsListLayer;
import com.norlavio.menya.controller.view.fragment.HLeftFragment;
import com.norlavio.menya.controller.view.fragment.HRightFragment;
import com.norlavio.menya.controller.view.fragment.ProductCommentLayer;
import com.norlavio.menya.controller.view.fragment.ProductDetailLayer;
import com.norlavio.menya.controller.view.fragment.ProductVideoFragment;
import com.norlavio.menya.controller.view.fragment.widget.UpdateWidget;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import me.tommy.libBase.app.adapter.PagerFragmentAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The swipe main screen (HomeActivity) started on its own, against the backend stand-in. Frames
 * run only as the tests idle the main looper, so animations take their time; videos play through
 * Robolectric's media player (3 s each, see AppTestCase).
 */
public class HomeActivityTest extends AppTestCase {
    /**
     * JUnit gives each test a fresh instance, so this is null until start() or the test itself
     * builds the activity, and close() skips teardown while it is null.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private ViewPager pager;

    /**
     * With the choreographer paused, frame callbacks and animations advance only when a test idles
     * the main looper, so assertions can be taken partway through an animation.
     */
    @Before
    public void frames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void close() {
        // A held update would otherwise be offered on the next test's start; only
        // anUpdateOnOfferIsShownDownloadedAndInstalled sets one.
        BDAutoUpdateSDK.holdUpdate(null);
        // Pause, stop and destroy run in lifecycle order, mirroring how setup() brought the
        // activity up.
        if (controller != null)
            controller.pause().stop().destroy();
    }

    @Test
    public void startShowsTheLogoAndAPagePerGoodsAndLoadsMoreAtTheEnd() {
        // Six seconds of frames are enough for the title logo animation to be running, and the
        // price line shows the first goods.
        start();
        idle(6000);
        assertTrue(((FrameAnimatorLayout) home.findViewById(R.id.ac_home_fa_title_logo)).isPlaying());
        assertEquals("￥19.9 | 加入购物车", text(R.id.ac_home_tv_price));

        // Page 9 is the last of the first ten, so reaching it loads the next batch, giving 20;
        // page 19 is then the last, and the next load brings only 3 more, giving 23.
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

        // The preview hides once playback starts, and the test waits for that before tapping the
        // page.
        page.getView().findViewById(R.id.frg_product_iv_play).performClick();
        TestServer.await(() -> preview.getVisibility() == View.INVISIBLE);

        // A tap on the page body opens the author layer, seen through both the title text and the
        // child fragment's type.
        page.getView().performClick();
        TestServer.await(() -> "关于主播".equals(text(R.id.ac_home_tv_title)));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.ac_home_layout_child) instanceof AuthorLayer);
        // Five seconds is past the 3 s video, so a preview still hidden shows the video did not
        // play to its end while the layer was shown.
        idle(5000);
        assertEquals(View.INVISIBLE, preview.getVisibility());

        // The layer's first child acts as its close control; once the child container is gone the
        // preview shows again and stays clickable.
        ViewGroup author = (ViewGroup) home.getSupportFragmentManager().findFragmentById(R.id.ac_home_layout_child).getView();
        author.getChildAt(0).performClick();
        TestServer.await(() -> home.findViewById(R.id.ac_home_layout_child).getVisibility() == View.GONE);
        TestServer.await(() -> preview.getVisibility() == View.VISIBLE);
        assertTrue(preview.isClickable());
    }

    @Test
    public void aSlowVideoKeepsItsSpinnerUntilReadyAndAStallShowsItAgain() {
        // A 3000 ms video that takes 1500 ms to prepare and, after 1000 ms of play, stalls for 600
        // ms.
        ShadowMediaPlayer.MediaInfo slow = new ShadowMediaPlayer.MediaInfo(3000, 1500);
        slow.scheduleBufferUnderrunAtOffset(1000, 600);
        // The provider answers every data source with the same slow media, so the first page's
        // video gets it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> slow);
        start();
        View page = page(0).getView();
        View spinner = page.findViewById(R.id.frg_product_progressbar);
        page.findViewById(R.id.frg_product_iv_play).performClick();
        for (int i = 0; i < 28; i++)
            idle(50); // 1.4 s a frame at a time, still preparing
        // At 1.4 s the 1.5 s preparation has not finished, so the spinner still shows; it must
        // then hide once ready and show again at the stall.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        TestServer.await(() -> spinner.getVisibility() == View.INVISIBLE);
        TestServer.await(() -> spinner.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPageWhoseSurfaceWentWhileItPlayedIsResetWhenLeft() {
        start();
        play();
        ProductVideoFragment first = page(0);
        TextureView video = first.getView().findViewById(R.id.frg_product_ttv_video);
        // Fires the destroyed callback by hand, as if the surface went away mid-play; the
        // SurfaceTexture only supplies a non-null argument.
        video.getSurfaceTextureListener().onSurfaceTextureDestroyed(new SurfaceTexture(0));
        turnTo(1);
        // Leaving the page must reset it, so its play button is shown again.
        assertEquals(View.VISIBLE, first.getView().findViewById(R.id.frg_product_iv_play).getVisibility());
    }

    @Test
    public void optionsCountsKeepTwiceAndLike() {
        start();
        // The command button loads the options, whose counts here are 12 likes and 2 comments,
        // with the keep icon off.
        home.findViewById(R.id.ac_home_btn_product_command).performClick();
        TestServer.await(() -> "12".equals(text(R.id.ac_home_tv_like_count)));
        assertEquals("2", text(R.id.ac_home_tv_comment_count));
        assertEquals(R.drawable.ic_keep, keepIcon());

        View keep = home.findViewById(R.id.ac_home_layout_product_options).findViewWithTag("command_keep");
        // Keep toggles on, off and on again; each turning on is followed by a second change of the
        // drawable once the options are fetched again.
        keep.performClick();
        TestServer.await(() -> keepIcon() == R.drawable.ic_keep_selected);
        ImageView keepView = home.findViewById(R.id.ac_home_iv_keep);
        Drawable kept = keepView.getDrawable();
        TestServer.await(() -> keepView.getDrawable() != kept); // the options again, with the keep's id
        keep.performClick();
        TestServer.await(() -> keepIcon() == R.drawable.ic_keep);
        keep.performClick();
        TestServer.await(() -> keepIcon() == R.drawable.ic_keep_selected);
        Drawable keptAgain = keepView.getDrawable();
        TestServer.await(() -> keepView.getDrawable() != keptAgain); // the options again

        // A first like plays the particle effect, whose container must reach 5 children, and
        // raises the count from 12 to 13.
        home.findViewById(R.id.ac_home_layout_product_options).findViewWithTag("command_love").performClick();
        ViewGroup particles = (ViewGroup) home.getSupportFragmentManager().findFragmentById(R.id.ac_home_gdx_particle).getView();
        TestServer.await(() -> particles.getChildCount() == 5);
        assertEquals("13", text(R.id.ac_home_tv_like_count));
        // A second like is refused with a snackbar message and the count stays at 13.
        home.findViewById(R.id.ac_home_layout_product_options).findViewWithTag("command_love").performClick();
        TestServer.await(() -> "已经赞过了".equals(snackbar()));
        assertEquals("13", text(R.id.ac_home_tv_like_count));
    }

    @Test
    public void commentsListedAndSentOnceSignedIn() {
        start();
        home.findViewById(R.id.ac_home_layout_product_options).findViewWithTag("command_comment").performClick();
        // Half a second of frames lets the comment layer open before its views are looked up.
        idle(500);
        ListView list = home.findViewById(R.id.lay_product_comment_lv);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        EditText input = home.findViewById(R.id.lay_product_comment_et_content);
        input.setText("想买");
        // Sending while signed out starts AuthorizeActivity instead of posting the comment.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(AuthorizeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        SignIn.as("13800000001", "menya123");
        // After signing in, the same send posts the comment: the list grows from 2 to 3, the
        // newest is at position 0 and the input is cleared.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestServer.await(() -> list.getAdapter().getCount() == 3);
        // Asking the adapter for position 0 with no convertView builds a fresh row, so its text is
        // read without a laid-out list.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("想买", ((TextView) newest.findViewById(R.id.view_lv_item_product_comment_tv_content)).getText().toString());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void shareToQqWechatMomentsAndWeibo() {
        start();
        // Two share-target packages are installed, so their share items can start activities.
        shadowOf(home.getPackageManager()).installPackage(packageInfo("com.tencent.mm"));
        shadowOf(home.getPackageManager()).installPackage(packageInfo("com.sina.weibo"));
        option("command_share").performClick();
        // Item 1 closes the share widget at once.
        shareItem(1).performClick();
        TestServer.await(() -> widget() == null);

        option("command_share").performClick();
        // Item 0 leaves the widget open until the activity pauses and resumes, as returning from
        // another app would do.
        shareItem(0).performClick();
        idle(1000);
        assertTrue(widget() != null);
        controller.pause().resume();
        TestServer.await(() -> widget() == null);

        option("command_share").performClick();
        // Item 3 starts an activity aimed at the second installed package, with the goods' name as
        // its title extra.
        shareItem(3).performClick();
        Intent weibo = shadowOf(home).getNextStartedActivity();
        assertEquals("com.sina.weibo", weibo.getPackage());
        assertEquals("手工拉面", weibo.getStringExtra("title"));
    }

    @Test
    public void addToCartWithTheSelectorAndCountTheCart() {
        start();
        // Tapping the price opens the selector widget for the current goods.
        home.findViewById(R.id.ac_home_tv_price).performClick();
        TestServer.await(() -> widget() != null && widget().getView() != null);
        View selector = widget().getView();
        assertEquals("手工拉面", ((TextView) selector.findViewById(R.id.wid_product_selector_tv_name)).getText().toString());
        ViewGroup specs = selector.findViewById(R.id.wid_product_selector_grid);
        TextView submit = selector.findViewById(R.id.wid_selector_tv_submit);
        // Spec 1 changes the submit label instead of allowing the add; spec 0 is then picked.
        specs.getChildAt(1).performClick();
        assertEquals("补货中", submit.getText().toString());
        specs.getChildAt(0).performClick();
        // Starting from 1, the first two taps reach 3 and the third is refused with a stock
        // snackbar, so spec 0 allows 3.
        for (int i = 0; i < 3; i++)
            selector.findViewById(R.id.wid_product_selector_tv_upper).performClick();
        TestServer.await(() -> "╮（￣▽￣）╭ 库存不够了..".equals(snackbar()));
        assertEquals("3", ((TextView) selector.findViewById(R.id.wid_product_selector_tv_total)).getText().toString());

        // Submitting adds one cart line, so the cart badge reads 1, and closes the widget.
        submit.performClick();
        TestServer.await(() -> "1".equals(text(R.id.ac_home_tv_cart_count)) && widget() == null);
    }

    @Test
    public void aSpecWithLessStockLowersTheQuantityChosen() {
        start();
        home.findViewById(R.id.ac_home_tv_price).performClick();
        TestServer.await(() -> widget() != null && widget().getView() != null);
        View selector = widget().getView();
        TextView total = selector.findViewById(R.id.wid_product_selector_tv_total);
        // Two taps take the quantity from 1 to 3.
        for (int i = 0; i < 2; i++)
            selector.findViewById(R.id.wid_product_selector_tv_upper).performClick();
        assertEquals("3", total.getText().toString());
        ((ViewGroup) selector.findViewById(R.id.wid_product_selector_grid)).getChildAt(1).performClick();
        assertEquals("1", total.getText().toString());
    }

    @Test
    public void theProductButtonOpensTheListOfSeveralGoodsOrTheDetailOfOne() {
        start();
        // The first goods item has two goods, so the product button opens the list layer with a
        // two-cell grid.
        home.findViewById(R.id.ac_home_btn_product).performClick();
        TestServer.await(() -> layer() instanceof GoodsListLayer && layer().getView() != null);
        GridView goods = layer().getView().findViewById(R.id.lay_goods_list_gv_goods);
        assertEquals(2, goods.getAdapter().getCount());
        // Kept so the waits can look into this same list layer while layer() changes.
        final Fragment list = layer();
        // Cell 1 opens its detail nested inside the list layer, not as a layer of its own.
        goods.performItemClick(null, 1, 1);
        TestServer.await(() -> nested(list) instanceof ProductDetailLayer && nested(list).getView() != null);
        assertEquals("豚骨拉面汤底", ((TextView) nested(list).getView().findViewById(R.id.lay_product_detail_tv_name)).getText().toString());
        // Back closes the nested detail first and only then the list layer.
        home.onBackPressed();
        TestServer.await(() -> nested(list) == null);
        home.onBackPressed();
        TestServer.await(() -> layer() == null);

        // Page 1 has a single goods, so the same button opens its detail directly as the layer.
        turnTo(1);
        assertEquals("￥15.8 | 加入购物车", text(R.id.ac_home_tv_price));
        home.findViewById(R.id.ac_home_btn_product).performClick();
        TestServer.await(() -> layer() instanceof ProductDetailLayer && layer().getView() != null);
        assertEquals("葱油拌面", ((TextView) layer().getView().findViewById(R.id.lay_product_detail_tv_name)).getText().toString());
        home.onBackPressed();
        TestServer.await(() -> layer() == null);
    }

    @Test
    public void aSwipeOverTheVideoPagesItAndADragPastTheFirstPageOpensTheLeftView() {
        start();
        View main = home.findViewById(R.id.ac_home_layout_main);
        // A leftward drag over the video turns to page 1 and leaves the main view in place.
        swipe(280, 40);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0f, main.getTranslationX(), 0f);

        turnTo(0);
        // A rightward drag on page 0 has no page to turn to, so it slides the main view right by
        // its full width and shows the left view.
        swipe(40, 280);
        TestServer.await(() -> main.getTranslationX() == main.getWidth());
        assertFalse(fragment(HLeftFragment.class).isHidden());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void titleButtonsOpenTheShopAndTheCartWhileTheVideoPauses() {
        start();
        // The video plays first, so the test can check it pauses while a side view is open.
        ImageView preview = play();
        View main = home.findViewById(R.id.ac_home_layout_main);
        // The left title button slides the main view right by its width, shows the left fragment
        // and keeps the right one hidden.
        home.findViewById(R.id.ac_home_tv_title_cl).performClick();
        TestServer.await(() -> main.getTranslationX() == main.getWidth());
        assertFalse(fragment(HLeftFragment.class).isHidden());
        assertTrue(fragment(HRightFragment.class).isHidden());
        // Five seconds is past the 3 s video, so the preview still hidden shows playback paused
        // instead of ending.
        idle(5000);
        assertEquals(View.INVISIBLE, preview.getVisibility());
        // Closing the side view puts the main view back at 0, and the preview returns once the
        // resumed video ends.
        home.findViewById(R.id.ac_home_tv_title_cl).performClick();
        TestServer.await(() -> main.getTranslationX() == 0);
        TestServer.await(() -> preview.getVisibility() == View.VISIBLE);

        // The right title button mirrors this, sliding the main view left by its width.
        home.findViewById(R.id.ac_home_tv_title_cr).performClick();
        TestServer.await(() -> main.getTranslationX() == -main.getWidth());
        assertFalse(fragment(HRightFragment.class).isHidden());
        assertTrue(fragment(HLeftFragment.class).isHidden());
        home.findViewById(R.id.ac_home_tv_title_cr).performClick();
        TestServer.await(() -> main.getTranslationX() == 0);
    }

    @Test
    public void anUpdateOnOfferIsShownDownloadedAndInstalled() {
        // Holds an update offer with version code 13 and name 2.2.0, which the update check at
        // start finds.
        BDAutoUpdateSDK.holdUpdate(new AppUpdateInfo(13, "2.2.0", "更快的视频"));
        start();
        TestServer.await(() -> widget() instanceof UpdateWidget && widget().getView() != null);
        // The version label adds a leading v to the offered name.
        assertEquals("v2.2.0", ((TextView) widget().getView().findViewById(R.id.wid_update_tv_version)).getText().toString());
        widget().getView().findViewById(R.id.wid_selector_tv_submit).performClick();
        // A one-element array lets the lambda store the found intent, since a lambda cannot assign
        // a local variable.
        Intent[] install = new Intent[1];
        TestServer.await(() -> (install[0] = started(Intent.ACTION_VIEW)) != null);
        // The download ends by starting a view intent with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void mobileNetworkWhileAVideoPlaysShowsTheAuthor() {
        start();
        play();
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Changes the active network to a connected mobile one while the video plays, then sends
        // the broadcast the activity listens for.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The activity answers by covering the video with the author layer and a snackbar warning
        // about mobile data.
        TestServer.await(() -> layer() instanceof AuthorLayer);
        assertEquals(" (｡･ω･)ﾉﾞ咳咳,当前在使用[移动网络]哟~", snackbar());
    }

    @Test
    public void aLostNetworkIsToldAndTheScreenMayTurnOffBeforeTheFirstGoods() {
        // Built without start(), so the screen-off and lost-network broadcasts arrive before the
        // first goods are loaded.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        home.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling for 0 ms runs the tasks already due, delivering the screen-off broadcast.
        idle(0);

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity broadcast must produce the no-connection
        // snackbar.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestServer.await(() -> "╮(╯▽╰)╭网络没连上,换个姿势试一下?".equals(snackbar()));
    }

    @Test
    public void backClosesTheWidgetThenTheSubViewThenTheLayerAndTwiceExits() {
        start();
        View main = home.findViewById(R.id.ac_home_layout_main);
        option("command_share").performClick();
        TestServer.await(() -> widget() != null);
        // Back closes the share widget first.
        home.onBackPressed();
        TestServer.await(() -> widget() == null);

        home.findViewById(R.id.ac_home_tv_title_cl).performClick();
        TestServer.await(() -> main.getTranslationX() == main.getWidth());
        // With the widget gone, back slides an open side view back to 0.
        home.onBackPressed();
        TestServer.await(() -> main.getTranslationX() == 0);

        option("command_comment").performClick();
        TestServer.await(() -> layer() instanceof ProductCommentLayer);
        // Next, back closes the open layer.
        home.onBackPressed();
        TestServer.await(() -> layer() == null);

        // With nothing left open, the first back only shows the press-again snackbar.
        home.onBackPressed();
        TestServer.await(() -> "再按一次就退出了".equals(snackbar()));
        SecurityManager system = System.getSecurityManager();
        // The replacement manager allows every permission check, including restoring the old
        // manager, but turns System.exit into a SecurityException that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The second back calls System.exit(0), which surfaces as that exception; reaching
            // fail() means the app kept running.
            home.onBackPressed();
            fail("the app goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so a failed assertion cannot leave exit blocked for later tests.
            System.setSecurityManager(system);
        }
        assertTrue(home.isFinishing());
    }

    private void start() {
        // setup() runs create, start, resume and makes the activity visible; the wait for ten
        // pages means the first goods batch is loaded.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        pager = home.findViewById(R.id.ac_home_vp_video);
        TestServer.await(() -> pager.getAdapter().getCount() == 10);
    }

    /** Plays the first page's video; its preview shows again when the video ends. */
    private ImageView play() {
        // Only meaningful after start(), since page(0) reads the pager's adapter.
        View page = page(0).getView();
        ImageView preview = page.findViewById(R.id.frg_product_iv_preview);
        page.findViewById(R.id.frg_product_iv_play).performClick();
        TestServer.await(() -> preview.getVisibility() == View.INVISIBLE);
        return preview;
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first added fragment of the type, or null when none is present.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        return null;
    }

    private ProductVideoFragment page(int index) {
        // Assumes the pager's adapter is a PagerFragmentAdapter; getItem returns the adapter's
        // fragment for that index.
        return (ProductVideoFragment) ((PagerFragmentAdapter) pager.getAdapter()).getItem(index);
    }

    private void turnTo(int index) {
        // Smooth scrolling needs computeScroll, which a drawn pager would get from its frames; 20
        // steps of 50 ms give it one second to settle.
        pager.setCurrentItem(index, true);
        // the frames a drawn pager would see, until its settling scroll ends
        for (int i = 0; i < 20; i++) {
            idle(50);
            pager.computeScroll();
        }
    }

    /** A finger's drag across the middle of the screen, given to the activity's window. */
    private void swipe(float fromX, float toX) {
        // Every event shares the down time, as one gesture must.
        long down = SystemClock.uptimeMillis();
        home.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        // Ten moves 20 ms apart split the drag evenly; from 280 to 40 each step moves 24 px, and
        // the up follows 20 ms after the last move, at y 200 throughout.
        for (int i = 1; i <= 10; i++)
            home.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 200, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    private String text(int id) {
        // Assumes the view with that id is a TextView.
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private View option(String tag) {
        return home.findViewById(R.id.ac_home_layout_product_options).findViewWithTag(tag);
    }

    private View shareItem(int index) {
        // Waits for the share widget's view, since the widget fragment is added before its view
        // exists.
        TestServer.await(() -> widget() != null && widget().getView() != null);
        ViewGroup content = widget().getView().findViewById(R.id.wid_selector_layout_content);
        // The items are children of the content layout's first child, counted from 0.
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    private Fragment widget() {
        return home.getSupportFragmentManager().findFragmentById(R.id.ac_home_layout_widget);
    }

    private Fragment layer() {
        return home.getSupportFragmentManager().findFragmentById(R.id.ac_home_layout_child);
    }

    /** The layer the goods list shows over its grid (the tapped goods' detail). */
    private static Fragment nested(Fragment list) {
        return list.getChildFragmentManager().findFragmentById(R.id.lay_goods_list_layout_child);
    }

    /** The activities started since the last call, skipping the permission requests. */
    private Intent started(String action) {
        // Every started intent it passes over is taken off the queue, so later calls see only
        // newer starts; it returns null when none match.
        for (Intent intent = shadowOf(home).getNextStartedActivity(); intent != null; intent = shadowOf(home).getNextStartedActivity())
            if (action.equals(intent.getAction()))
                return intent;
        return null;
    }

    private static PackageInfo packageInfo(String name) {
        // Only the package name is set, which is what the package manager shadow needs to list the
        // package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }

    private int keepIcon() {
        // Compares the resource the drawable came from, since every icon change creates a new
        // Drawable instance.
        return shadowOf(((ImageView) home.findViewById(R.id.ac_home_iv_keep)).getDrawable()).getCreatedFromResId();
    }

    private static String snackbar() {
        // Returns an empty string when no snackbar is showing, so the equals checks in the waits
        // never see null.
        return SnackbarManager.getCurrentSnackbar() == null ? "" : SnackbarManager.getCurrentSnackbar().getText().toString();
    }

    private static void idle(int ms) {
        // Advances the main looper's clock by the given time and runs every task that falls due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
