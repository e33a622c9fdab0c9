// Test helper: the cart's checkout as a member does it, giving the confirmation page it opens.
package com.norlavio.menya.order;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.controller.view.activity.OrderConfirmActivity;
import com.norlavio.menya.controller.view.activity.ShoppingActivity;
import com.norlavio.menya.video.SignIn;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import me.tommy.libBase.view.SmoothCheckBox;

import static org.robolectric.Shadows.shadowOf;

final class Checkout {

    private Checkout() {
    }

    /** Member 10001 checks out the cart's in-stock lines, all or only the second. */
    static OrderConfirmActivity confirmPage(boolean secondLineOnly) {
        SignIn.as("13800000001", "menya123");
        ShoppingActivity cart = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        ListView list = cart.findViewById(R.id.frg_home_right_list);
        // Waits for all four cart rows in the adapter and more than one laid-out child, because
        // `uncheck` and the footer read views by child index.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4 && list.getChildCount() > 1);
        if (secondLineOnly) {
            // Unchecking row 0 leaves only the second line selected, and the wait ends only once
            // the footer count reads "× 1".
            uncheck(list, 0, () -> CartTest.text(list, R.id.v_lv_footer_shopping_cart_tv_count).equals("× 1"));
        }
        ((ViewGroup) cart.findViewById(R.id.frg_home_right_layout_submit)).getChildAt(2).performClick();
        // Robolectric never opens a started activity itself, so the recorded intent is used to
        // build the confirmation page here.
        return Robolectric.buildActivity(OrderConfirmActivity.class, next(cart)).setup().get();
    }

    /**
     * Unchecks the cart's row until the totals show it: the cart loads its first page twice as it
     * opens, and a late load checks the in-stock rows again, so the row is checked and unchecked
     * again.
     */
    static void uncheck(ListView list, int row, BooleanSupplier totalsShown) {
        TestServer.await(() -> {
            SmoothCheckBox box = list.getChildAt(row).findViewById(R.id.v_lv_item_shopping_cart_checkbox);
            // A checked box gets one click to uncheck it. An unchecked box whose totals have not
            // caught up gets two clicks (check, then uncheck), so the toggle fires again and the
            // totals are recomputed.
            if (box.isChecked() || !totalsShown.getAsBoolean()) {
                if (!box.isChecked()) {
                    box.performClick();
                }
                box.performClick();
            }
            // Any other result makes `await` poll again, so a late reload that re-checks the row
            // is undone on the next pass.
            return !box.isChecked() && totalsShown.getAsBoolean();
        });
    }

    static Intent next(Activity page) {
        // Peeking leaves the intent queued while waiting. The following `get` removes it, so each
        // call to `next` returns the next start in order.
        TestServer.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }
}
