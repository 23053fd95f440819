package im.arena.pollcard

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import im.arena.commons.gone
import im.arena.commons.visible
import im.arena.pollcard.databinding.PollCardViewHolderOptionBinding
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Represents a poll option displayed in a [PollCard].
 *
 * @param itemView The view of the poll option.
 * @param onItemClickListener The listener for when the one of the poll option is clicked.
 */
class PollCardViewHolderOption(
  itemView: View,
  private val onItemClickListener: PollCardAdapter.OnItemClickListener?
  ) :
  RecyclerView.ViewHolder(itemView), View.OnClickListener {

  private val binding: PollCardViewHolderOptionBinding =
    PollCardViewHolderOptionBinding.bind(itemView)
  /**
   * US symbols keep '.' as the separator, and "##.#" allows at most one fraction digit: 33.333
   * gives "33.3", 50.0 gives "50", 100 gives "100".
   */
  private val decimalFormat: DecimalFormat = DecimalFormat("##.#", DecimalFormatSymbols(Locale.US))
  private val cardViewOption: MaterialCardView = binding.pollCardViewHolderOption
  private val progressBar: ContentLoadingProgressBar = binding.pollCardProgress
  private val textViewTitle = binding.pollCardTextViewTitle
  private val textViewPercentage = binding.pollCardTextViewPercentage

  /**
   * Binds the [PollCardOptions]
   * to this [PollCardViewHolderOption].
   *
   * @param pollCardOptions The poll option to bind.
   */
  fun bind(pollCardOptions: PollCardOptions) {
    // Set the visibility and text of the option title.
    if (pollCardOptions.title.isNullOrEmpty().not()) {
      textViewTitle.run {
        text = pollCardOptions.title
        typeface =
          ResourcesCompat.getFont(
            context,
            if (pollCardOptions.indexVote == adapterPosition) {
              R.font.poll_card_poppins_bold
            } else {
              R.font.poll_card_poppins_regular
            }
          )

        visible()
      }
    } else {
      textViewTitle.gone()
    }
    // Int.MAX_VALUE means voting is closed; only the card is disabled, and the progress bar and
    // percentage are left unchanged.
    if (pollCardOptions.indexVote == Int.MAX_VALUE) {
      disableVote()
    } else {
      // Set the visibility and percentage of progress bar and option percentage.
      if (pollCardOptions.indexVote != null) {
        disableVote()
        // If user has voted this poll before set the progress, percentage and change drawable color.
        progressBar.progressDrawable =
          if (pollCardOptions.indexVote == adapterPosition) {
            ContextCompat.getDrawable(
              itemView.context,
              R.drawable.poll_card_layer_list_progress_winner
            )
          } else {
            ContextCompat.getDrawable(
              itemView.context,
              R.drawable.poll_card_layer_list_progress_loser
            )
          }

        // Animate the drawable progress.
        animateProgress(progressBar, pollCardOptions.percentage)

        textViewPercentage.typeface =
          ResourcesCompat.getFont(
            textViewPercentage.context,
            if (pollCardOptions.indexVote == adapterPosition) {
              R.font.poll_card_poppins_bold
            } else {
              R.font.poll_card_poppins_regular
            }
          )

        animatePercentage(pollCardOptions.percentage, textViewPercentage)
        progressBar.visible()
        textViewPercentage.visible()
      } else {
        progressBar.gone()
        textViewPercentage.gone()
        enableVote()
      }
    }
  }

  // Click listener for the option views.
  override fun onClick(view: View?) {
    if (view != null && view.id == R.id.poll_card_view_holder_option) {
      // adapterPosition is RecyclerView.NO_POSITION (-1) while the item is being removed.
      onItemClickListener?.onItemClick(view, adapterPosition)
    }
  }

  /**
   * Animates the progress of a progress bar.
   *
   * @param progressBar The progress bar to animate.
   * @param percentage The percentage to animate the progress bar to.
   */
  private fun animateProgress(progressBar: ProgressBar, percentage: Float) {
    // Create the ObjectAnimator instance.
    val progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, percentage.toInt())

    // Set the duration.
    progressAnimator.duration = ANIMATION_TIME

    // Set the interpolator.
    progressAnimator.interpolator = AccelerateDecelerateInterpolator()

    // Start the animation.
    progressAnimator.start()
  }

  /**
   * Animates the text of a text view to show a percentage.
   *
   * @param percentage The percentage to animate the text view to.
   * @param textView The text view to animate.
   */
  private fun animatePercentage(percentage: Float, textView: TextView) {
    // ofFloat makes animatedValue a Float, so the cast in the listener holds.
    ValueAnimator.ofFloat(START_VALUE, percentage).run {
      duration = ANIMATION_TIME
      interpolator = AccelerateDecelerateInterpolator()
      addUpdateListener {
        // The text is rebuilt on every frame, counting up from 0 to the final percentage.
        textView.text =
          itemView.context.getString(
            R.string.poll_card_text_view_percentage,
            decimalFormat.format(it.animatedValue as Float)
          )
      }
      start()
    }
  }

  /**
   * Enables voting for the poll option.
   */
  private fun enableVote() {
    // Clickable and enabled are set together so the card both takes clicks and shows the matching
    // state.
    cardViewOption.isClickable = true
    cardViewOption.isEnabled = true
  }

  /**
   * Disables voting for the poll option.
   */
  private fun disableVote() {
    cardViewOption.isClickable = false
    cardViewOption.isEnabled = false
  }

  companion object {
    private const val START_VALUE = 0F
    /**
     * Both animators use this duration, so the bar and the text finish together.
     */
    private const val ANIMATION_TIME = 600L
  }
}
