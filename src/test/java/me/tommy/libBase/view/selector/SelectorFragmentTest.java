/*
 * Shows a SelectorFragment with a custom view and no OK listener, taps its OK view at once, and
 * checks that the fragment is still added.
 */
package me.tommy.libBase.view.selector;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norlavio.menya.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import me.tommy.libBase.R;

import static org.junit.Assert.assertTrue;

/** The library's selector panel (nothing in the app shows it yet). */
public class SelectorFragmentTest extends AppTestCase {

    @Test
    public void okTappedBeforeTheButtonsComeInWithoutAnOkListenerDoesNothing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelectorFragment selector = new SelectorFragment().setCustomView(new View(activity));
        // commitNow attaches the fragment and builds its view right away, so the OK view exists
        // before any animation runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, selector).commitNow();
        selector.getView().findViewById(R.id.frg_selector_tv_ok).performClick();
        // Still added means the tap neither threw nor dismissed the panel.
        assertTrue(selector.isAdded());
    }
}
