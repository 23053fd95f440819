/*
 * Wraps the inflated poll card layout so callers get its list view and two text views as fields,
 * found once rather than on each use. inflate adds the layout's views into the given parent and
 * then binds that parent. bind can also be called directly on an existing view. bind looks up the
 * three required views in a fixed order and throws with the resource name of the first one that is
 * absent.
 */
package im.arena.pollcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import im.arena.pollcard.R;

public final class PollCardBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final RecyclerView pollCardRecyclerViewPoll;

    @NonNull
    public final AppCompatTextView pollCardTextViewTitle;

    @NonNull
    public final AppCompatTextView pollCardTextViewTotalVote;

    /**
     * Only bind calls this, and only after all three lookups succeed, so none of the fields can
     * hold null.
     */
    private PollCardBinding(@NonNull View rootView, @NonNull RecyclerView pollCardRecyclerViewPoll,
            @NonNull AppCompatTextView pollCardTextViewTitle,
            @NonNull AppCompatTextView pollCardTextViewTotalVote) {
        this.rootView = rootView;
        this.pollCardRecyclerViewPoll = pollCardRecyclerViewPoll;
        this.pollCardTextViewTitle = pollCardTextViewTitle;
        this.pollCardTextViewTotalVote = pollCardTextViewTotalVote;
    }

    @Override
    @NonNull
    public View getRoot() {
        // This is whatever view was passed to bind; after inflate it is the caller's parent, not a
        // view created from the layout.
        return rootView;
    }

    @NonNull
    public static PollCardBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The annotation is not enforced at run time, and bind below must search from a real
        // parent view, so a null parent is rejected here.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, this two-argument inflate attaches the new views to it, which is
        // why searching from parent finds them; the returned view is not needed.
        inflater.inflate(R.layout.poll_card, parent);
        return bind(parent);
    }

    @NonNull
    public static PollCardBinding bind(@NonNull View rootView) {
        // On the first missing view, breaks out with its id to report it below.
        int id;
        missingId: {
            id = R.id.poll_card_recycler_view_poll;
            RecyclerView pollCardRecyclerViewPoll = rootView.findViewById(id);
            if (pollCardRecyclerViewPoll == null) {
                break missingId;
            }

            id = R.id.poll_card_text_view_title;
            AppCompatTextView pollCardTextViewTitle = rootView.findViewById(id);
            if (pollCardTextViewTitle == null) {
                break missingId;
            }

            id = R.id.poll_card_text_view_total_vote;
            AppCompatTextView pollCardTextViewTotalVote = rootView.findViewById(id);
            if (pollCardTextViewTotalVote == null) {
                break missingId;
            }

            return new PollCardBinding(rootView, pollCardRecyclerViewPoll,
                    pollCardTextViewTitle, pollCardTextViewTotalVote);
        }
        // id still holds the lookup that failed, so if the title is missing, its id is turned into
        // a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
