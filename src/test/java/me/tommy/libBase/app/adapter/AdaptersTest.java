/*
 * Tests the library's two adapters. One builds a real ViewPager in a FragmentActivity. It inserts
 * a page at index 0 after the pager is shown and checks that the new page is attached there, while
 * the old first page moves to index 1. The other test feeds ItemListAdapter.getView a recycled row
 * and removes an item by its value.
 */
package me.tommy.libBase.app.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlavio.menya.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import me.tommy.libBase.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The library's list and pager adapters, which the library's selector and banner widgets use. */
public class AdaptersTest extends AppTestCase {

    /** A pager page with a view of its own. */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare View is enough, because the test only checks which parent each page's view
            // gets.
            return new View(inflater.getContext());
        }
    }

    @Test
    public void aPageInsertedInFrontIsShownThere() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // Fragment pages are added to their container by its id, so the pager needs an id.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        PagerFragmentAdapter<Fragment> adapter = new PagerFragmentAdapter<>(activity.getSupportFragmentManager());
        Page first = new Page();
        adapter.beginChangePagers();
        adapter.addPager(first).addPager(new Page());
        adapter.endChangePagers();
        pager.setAdapter(adapter);
        // Runs the posted layout and fragment transactions so the first pages are attached.
        ShadowLooper.idleMainLooper();

        Page inFront = new Page();
        adapter.beginChangePagers();
        adapter.addPager(0, inFront);
        adapter.endChangePagers();
        ShadowLooper.idleMainLooper();
        // Index 0 is still the current item, so the page inserted in front must now be attached to
        // the pager.
        assertSame(pager, inFront.getView().getParent());
        // Moves without smooth scrolling, so one idle is enough to show index 1, which now holds
        // the old first page.
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertSame(pager, first.getView().getParent());
    }

    @Test
    public void aRecycledRowShowsItsOwnIconAndAnItemIsRemovedByItsValue() {
        ItemListAdapter adapter = new ItemListAdapter();
        Integer plain = 2;
        adapter.addItem("with icon", new ColorDrawable(Color.RED));
        adapter.addItem(plain);
        ViewGroup list = new FrameLayout(RuntimeEnvironment.getApplication());
        // The row made for item 0, which has an icon, is passed back as convertView for item 1. If
        // the adapter did not clear the icon, it would still show.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        TextView text = row.findViewById(R.id.lay_item_tv_title);
        assertEquals("2", text.getText().toString());
        assertNull(text.getCompoundDrawables()[0]);

        // plain equals the Integer that was added, so this removes the second item and leaves only
        // the one with the icon.
        adapter.removeItem(plain);
        assertEquals(1, adapter.getCount());
        assertEquals("with icon", adapter.getItemAt(0).text);
    }
}
