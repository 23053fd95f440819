/*
 * Binds the layout for one poll option, whose root view is a material card holding a progress bar
 * and two text views. inflate always inflates the layout detached and adds the root to the parent
 * only when asked. It then passes the root to bind, which looks up the three child views in order.
 * bind uses the root itself as the card, so one object fills both the root field and the option
 * card field.
 */
package im.arena.pollcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import im.arena.pollcard.R;

public final class PollCardViewHolderOptionBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ContentLoadingProgressBar pollCardProgress;

    @NonNull
    public final AppCompatTextView pollCardTextViewPercentage;

    @NonNull
    public final AppCompatTextView pollCardTextViewTitle;

    @NonNull
    public final MaterialCardView pollCardViewHolderOption;

    /**
     * bind passes the same card object as both the first and the last argument, so getRoot and
     * pollCardViewHolderOption refer to one view.
     */
    private PollCardViewHolderOptionBinding(@NonNull MaterialCardView rootView,
            @NonNull ContentLoadingProgressBar pollCardProgress,
            @NonNull AppCompatTextView pollCardTextViewPercentage,
            @NonNull AppCompatTextView pollCardTextViewTitle,
            @NonNull MaterialCardView pollCardViewHolderOption) {
        this.rootView = rootView;
        this.pollCardProgress = pollCardProgress;
        this.pollCardTextViewPercentage = pollCardTextViewPercentage;
        this.pollCardTextViewTitle = pollCardTextViewTitle;
        this.pollCardViewHolderOption = pollCardViewHolderOption;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static PollCardViewHolderOptionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to resolve the layout root's layout parameters
        // against, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PollCardViewHolderOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so layout parameters are generated for it; false keeps the
        // inflater from attaching, since that is done below only when attachToParent is set.
        View root = inflater.inflate(R.layout.poll_card_view_holder_option, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null; the one-argument inflate
            // passes null only together with false.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PollCardViewHolderOptionBinding bind(@NonNull View rootView) {
        // On the first missing view, breaks out with its id to report it below.
        int id;
        missingId: {
            id = R.id.poll_card_progress;
            ContentLoadingProgressBar pollCardProgress = rootView.findViewById(id);
            if (pollCardProgress == null) {
                break missingId;
            }

            id = R.id.poll_card_text_view_percentage;
            AppCompatTextView pollCardTextViewPercentage = rootView.findViewById(id);
            if (pollCardTextViewPercentage == null) {
                break missingId;
            }

            id = R.id.poll_card_text_view_title;
            AppCompatTextView pollCardTextViewTitle = rootView.findViewById(id);
            if (pollCardTextViewTitle == null) {
                break missingId;
            }

            // The root is cast rather than looked up by id, so a layout whose root is not a
            // MaterialCardView throws ClassCastException here instead of the missing-view error
            // below.
            MaterialCardView pollCardViewHolderOption = (MaterialCardView) rootView;

            return new PollCardViewHolderOptionBinding(pollCardViewHolderOption, pollCardProgress,
                    pollCardTextViewPercentage, pollCardTextViewTitle, pollCardViewHolderOption);
        }
        // The failed lookup's id is turned into its resource name so the exception names the
        // absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
