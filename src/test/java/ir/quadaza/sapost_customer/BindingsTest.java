/*
 * Checks the generated view bindings for the main screen and the error overlay under Robolectric.
 * Inflating a layout must give fields that are the same view objects `findViewById` returns.
 * Calling `bind` on a view tree that lacks a required view must throw a `NullPointerException`
 * that names the first missing ID.
 */
package ir.quadaza.sapost_customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ir.quadaza.sapost_customer.databinding.ActivityMainBinding;
import ir.quadaza.sapost_customer.databinding.ErrorOverlayBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Job 13
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    /**
     * The inflater comes from the Robolectric application, so both tests inflate the real layout
     * resources without starting an activity.
     */
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void bindingsGiveTypedAccessToTheLayoutsViews() {
        ActivityMainBinding main = ActivityMainBinding.inflate(inflater);
        // The binding's root is the same object as its `rootContainer` field, so the layout's root
        // view carries that ID itself.
        assertSame(main.getRoot(), main.rootContainer);
        assertSame(main.webView, main.getRoot().findViewById(R.id.webView));
        // The logo sits directly inside the loading layout, so the splash can be shown or hidden
        // as one group.
        assertSame(main.loadingLayout, main.logoImage.getParent());
        // A maximum of 100 lets the bar take page progress percentages unchanged.
        assertEquals(100, main.horizontalProgress.getMax());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Passing `true` as `attachToRoot` adds the overlay's root to `parent`, which is why it is
        // found as child 0.
        ErrorOverlayBinding overlay = ErrorOverlayBinding.inflate(inflater, parent, true);
        assertSame(overlay.getRoot(), parent.getChildAt(0));
        assertSame(overlay.retryButton, overlay.getRoot().findViewById(R.id.retryButton));
        assertSame(overlay.errorMessageText, overlay.getRoot().findViewById(R.id.errorMessageText));
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        ViewGroup main = ActivityMainBinding.inflate(inflater).getRoot();
        // The web view is removed from an inflated tree, so `bind` hits exactly one missing
        // required view.
        main.removeView(main.findViewById(R.id.webView));
        NullPointerException error = assertThrows(NullPointerException.class, () -> ActivityMainBinding.bind(main));
        // The message carries the full resource name in package:id/name form, not the numeric ID.
        assertEquals("Missing required view with ID: ir.quadaza.sapost_customer:id/webView", error.getMessage());

        ViewGroup overlay = ErrorOverlayBinding.inflate(inflater).getRoot();
        // Two views are removed, but the message below names only `errorDetailText`. So `bind`
        // stops at the first missing view it checks, and it checks `errorDetailText` before
        // `retryButton`.
        overlay.removeView(overlay.findViewById(R.id.errorDetailText));
        overlay.removeView(overlay.findViewById(R.id.retryButton));
        error = assertThrows(NullPointerException.class, () -> ErrorOverlayBinding.bind(overlay));
        assertEquals("Missing required view with ID: ir.quadaza.sapost_customer:id/errorDetailText", error.getMessage());
    }
}
