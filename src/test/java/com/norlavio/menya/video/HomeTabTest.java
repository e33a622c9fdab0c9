package com.norlavio.menya.video;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.bean.Home;
import com.norlavio.menya.controller.view.activity.HomeActivity2;
import com.norlavio.menya.controller.view.activity.VideoActivity;
import com.norlavio.menya.controller.view.fragment.HVideoFragment;
import com.norlavio.menya.controller.view.fragment.VideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabTest extends AppTestCase {

    @Test
    public void videoListWithBannerPagesAndOpensAVideo() {
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        HVideoFragment tab = (HVideoFragment) home.getSupportFragmentManager().getFragments().get(0);
        ListView list = home.findViewById(R.id.frg_home_left_lv_event);
        TestServer.await(() -> rows(list) == 10);
        assertEquals("热干面", ((Home) list.getItemAtPosition(1)).getTitle());

        tab.onFooterRefresh(null);
        TestServer.await(() -> rows(list) == 12);
        tab.onFooterRefresh(null);
        TestServer.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("╮(￣▽￣)╭\n\n暂无数据", ShadowToast.getTextOfLatestToast());
        tab.onHeaderRefresh(null);
        TestServer.await(() -> rows(list) == 10);

        list.performItemClick(null, 1, 0);
        Intent row = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), row.getComponent().getClassName());
        assertEquals("1015", row.getStringExtra("videoid"));

        TestServer.await(() -> banner(tab) != null && banner(tab).getView() != null);
        banner(tab).getView().findViewById(R.id.fragment).performClick();
        assertEquals("1003", shadowOf(home).getNextStartedActivity().getStringExtra("videoid"));
    }

    /** The banner's first page. */
    private static Fragment banner(HVideoFragment tab) {
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof VideoFragment)
                return page;
        }
        return null;
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }
}
