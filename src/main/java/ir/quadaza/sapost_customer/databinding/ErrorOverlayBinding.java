/*
 * Gives typed access to the two text views and the retry button of the error_overlay layout, whose
 * root must be a LinearLayout. The inflate overloads build the layout and hand its root to bind.
 * bind finds each child by id in order and throws a NullPointerException naming the first one that
 * is absent.
 */
package ir.quadaza.sapost_customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.quadaza.sapost_customer.R;

public final class ErrorOverlayBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView errorDetailText;
    public final TextView errorMessageText;
    public final Button retryButton;

    private ErrorOverlayBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView errorDetailText,
            @NonNull TextView errorMessageText,
            @NonNull Button retryButton
    ) {
        this.rootView = rootView;
        this.errorDetailText = errorDetailText;
        this.errorMessageText = errorMessageText;
        this.retryButton = retryButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ErrorOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ErrorOverlayBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent only supplies layout params during inflation; when attachToParent is true the
        // root is added below, which requires a non-null parent.
        View root = inflater.inflate(R.layout.error_overlay, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ErrorOverlayBinding bind(@NonNull View rootView) {
        // Keeps the id of the view currently sought so that, if it is missing, the thrown message
        // can name it; for example, a missing retryButton gives the id/retryButton resource name.
        int id;

        id = R.id.errorDetailText;
        TextView errorDetailText = ViewBindings.findChildViewById(rootView, id);
        if (errorDetailText != null) {
            id = R.id.errorMessageText;
            TextView errorMessageText = ViewBindings.findChildViewById(rootView, id);
            if (errorMessageText != null) {
                id = R.id.retryButton;
                Button retryButton = ViewBindings.findChildViewById(rootView, id);
                if (retryButton != null) {
                    // Reached only when all three children were found; the cast requires the root
                    // to be a LinearLayout.
                    return new ErrorOverlayBinding(
                            (LinearLayout) rootView,
                            errorDetailText,
                            errorMessageText,
                            retryButton
                    );
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
