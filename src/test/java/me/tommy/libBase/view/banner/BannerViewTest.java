/*
 * Tests BannerView on a Robolectric FragmentActivity. Auto-play must turn one page per interval on
 * the main looper's clock. After a stop and a new start it must keep that pace, moving exactly one
 * more page after one more interval. A second test checks that the FragmentManager rebuilds a
 * BannerItemFragment made with a drawable when its activity is recreated.
 */
package me.tommy.libBase.view.banner;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norlavio.menya.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The library's banner (nothing in the app shows it yet). */
public class BannerViewTest extends AppTestCase {

    @Test
    public void autoPlayStoppedAndStartedAgainTurnsOnePageAnInterval() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BannerView banner = new BannerView(activity);
        // The banner's pages are fragments, which the FragmentManager attaches by container id.
        banner.setId(View.generateViewId());
        activity.setContentView(banner);
        banner.initBanners(activity.getSupportFragmentManager()).addBanner(new ColorDrawable(Color.RED))
                .addBanner(new ColorDrawable(Color.GREEN)).addBanner(new ColorDrawable(Color.BLUE)).commitBanners();
        banner.setIntervalMillis(1000).startAutoPlay();
        // Exactly one interval passes, so page 0 turns to page 1.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1, banner.getCurrentItem());

        banner.stopAutoPlay();
        banner.startAutoPlay();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // After the restart, one more interval turns page 1 to page 2, no more and no less.
        assertEquals(2, banner.getCurrentItem());
    }

    @Test
    public void aBannerPageIsMadeAgainWhenItsScreenIsRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new BannerItemFragment(new ColorDrawable(Color.RED))).commitNow();
        // On recreate the FragmentManager makes the saved fragment again by reflection. The test
        // fails if that cannot be done.
        controller.recreate();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof BannerItemFragment);
    }
}
