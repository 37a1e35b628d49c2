/*
 * Holds typed references to the views of the activity_main layout so callers don't have to look
 * each one up by id. Either inflate overload builds the layout and passes its root to bind. bind
 * looks up each required child by id in a fixed order and builds the binding only when all of them
 * are found. The first missing child stops the walk with a NullPointerException naming that id, so
 * a partly filled binding is never returned. Every view field is final and set once in the private
 * constructor.
 */
package ir.quadaza.sapost_customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.quadaza.sapost_customer.R;

public final class ActivityMainBinding implements ViewBinding {

    /**
     * Root of the inflated layout, returned by getRoot; it is the same object that bind stores in
     * rootContainer.
     */
    private final FrameLayout rootView;

    public final TextView appSubtitle;
    public final TextView appTitle;
    public final ProgressBar horizontalProgress;
    public final LinearLayout loadingLayout;
    public final ProgressBar loadingSpinner;
    public final TextView loadingStatusText;
    public final ImageView logoImage;
    public final ProgressBar logoProgressRing;
    /**
     * Not looked up by id: bind casts the root view itself into this field, so it and rootView
     * refer to one FrameLayout.
     */
    public final FrameLayout rootContainer;
    public final WebView webView;

    private ActivityMainBinding(
            @NonNull FrameLayout rootView,
            @NonNull TextView appSubtitle,
            @NonNull TextView appTitle,
            @NonNull ProgressBar horizontalProgress,
            @NonNull LinearLayout loadingLayout,
            @NonNull ProgressBar loadingSpinner,
            @NonNull TextView loadingStatusText,
            @NonNull ImageView logoImage,
            @NonNull ProgressBar logoProgressRing,
            @NonNull FrameLayout rootContainer,
            @NonNull WebView webView
    ) {
        this.rootView = rootView;
        this.appSubtitle = appSubtitle;
        this.appTitle = appTitle;
        this.horizontalProgress = horizontalProgress;
        this.loadingLayout = loadingLayout;
        this.loadingSpinner = loadingSpinner;
        this.loadingStatusText = loadingStatusText;
        this.logoImage = logoImage;
        this.logoProgressRing = logoProgressRing;
        this.rootContainer = rootContainer;
        this.webView = webView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without parent-derived layout params and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent is passed only so the inflater can build layout params for the root.
        // Attaching stays false here and is done by the explicit addView below, which needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up; after a failed lookup it still names the missing
        // view, which the error message below reports.
        int id;

        id = R.id.appSubtitle;
        // Each lookup is nested inside the previous success, so the checks run in this fixed order
        // and the first null result falls straight through to the throw.
        TextView appSubtitle = ViewBindings.findChildViewById(rootView, id);
        if (appSubtitle != null) {
            id = R.id.appTitle;
            TextView appTitle = ViewBindings.findChildViewById(rootView, id);
            if (appTitle != null) {
                id = R.id.horizontalProgress;
                ProgressBar horizontalProgress = ViewBindings.findChildViewById(rootView, id);
                if (horizontalProgress != null) {
                    id = R.id.loadingLayout;
                    LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
                    if (loadingLayout != null) {
                        id = R.id.loadingSpinner;
                        ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
                        if (loadingSpinner != null) {
                            id = R.id.loadingStatusText;
                            TextView loadingStatusText = ViewBindings.findChildViewById(rootView, id);
                            if (loadingStatusText != null) {
                                id = R.id.logoImage;
                                ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
                                if (logoImage != null) {
                                    id = R.id.logoProgressRing;
                                    ProgressBar logoProgressRing = ViewBindings.findChildViewById(rootView, id);
                                    if (logoProgressRing != null) {
                                        // The root itself fills rootContainer, so the layout root
                                        // must be a FrameLayout or this cast throws
                                        // ClassCastException.
                                        FrameLayout rootContainer = (FrameLayout) rootView;
                                        id = R.id.webView;
                                        WebView webView = ViewBindings.findChildViewById(rootView, id);
                                        if (webView != null) {
                                            return new ActivityMainBinding(
                                                    (FrameLayout) rootView,
                                                    appSubtitle,
                                                    appTitle,
                                                    horizontalProgress,
                                                    loadingLayout,
                                                    loadingSpinner,
                                                    loadingStatusText,
                                                    logoImage,
                                                    logoProgressRing,
                                                    rootContainer,
                                                    webView
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if loadingSpinner is absent, id still holds R.id.loadingSpinner and
        // getResourceName returns a package:type/entry name such as
        // ir.quadaza.sapost_customer:id/loadingSpinner for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
