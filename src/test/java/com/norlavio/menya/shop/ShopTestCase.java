/*
 * Base class for the shop tests. It starts activities through Robolectric controllers and records
 * every controller in one static list, then destroys them all after each test. It also waits for
 * started intents, snackbars and list paging. Every call to start adds to that list, so pages a
 * test leaves open are still torn down.
 */
package com.norlavio.menya.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;

import com.nispok.snackbar.SnackbarManager;
import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.TestServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The shop's tests: pages start as their callers start them, in touch mode as after a tap. */
public abstract class ShopTestCase extends AppTestCase {

    /**
     * Static, so it is shared by every test in the run; closePages empties it after each test.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void touchMode() {
        // Runs before each test and before any page starts, so every page is built in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** The pages end with the test, so their timers and requests do not reach the next one. */
    @After
    public void closePages() {
        for (ActivityController<?> page : started) {
            page.pause().stop().destroy();
        }
        started.clear();
    }

    /** Starts the page with the string extras given as name, value pairs. */
    static <T extends Activity> T start(Class<T> page, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        // Extras are read in pairs, name then value, so the array needs an even length. An odd
        // length throws on its last name.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(page, intent);
    }

    static <T extends Activity> T start(Class<T> page, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The next page the activity starts, once it has; it must be of the given class. */
    static Intent next(final Activity activity, Class<? extends Activity> page) {
        // Peeking leaves the intent queued. The get that follows removes it, so the next call
        // waits for the intent after this one.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until the snackbar shows the message. */
    static void snackbar(String message) {
        TestServer.await(() -> SnackbarManager.getCurrentSnackbar() != null
                && SnackbarManager.getCurrentSnackbar().getText().toString().equals(message));
    }

    /** Scrolls the list to its last item and lets it come to rest there. */
    static void loadMore(AbsListView list) {
        list.setSelection(list.getCount() - 1);
        // The scroll-state call casts the list itself to OnScrollListener, so the list must
        // implement it. The call is made only once the last row is visible, as a list does after
        // it settles.
        TestServer.await(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
