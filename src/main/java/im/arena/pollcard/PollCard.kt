package im.arena.pollcard

import android.content.Context
import android.graphics.Color
import android.icu.text.CompactDecimalFormat
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import im.arena.commons.gone
import im.arena.commons.visible
import im.arena.pollcard.databinding.PollCardBinding
import java.util.Locale

/**
 * A custom view that displays a poll question and options for users to vote on.
 *
 * @constructor Creates a new poll card view.
 * @param context The context in which the view is running.
 * @param attributeSet The attributes from the XML layout file.
 * @param defStyleAttr The default style resource ID for the view.
 */
@Keep
class PollCard
@JvmOverloads
constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
  ConstraintLayout(context, attributeSet, defStyleAttr), PollCardAdapter.OnItemClickListener {

  // The two-argument inflate attaches the layout straight into this view, so the binding's views
  // are children of this ConstraintLayout.
  private val pollCardBinding: PollCardBinding =
    PollCardBinding.inflate(LayoutInflater.from(context), this)
  private var title: String? = null
  private var colorCard: String? = null
  private var totalVote: Int = 0
  private var pollCardOptions: List<PollCardOptions> = emptyList()
  private var onItemClickListener: PollCardAdapter.OnItemClickListener? = null
  private val pollCardAdapter: PollCardAdapter = PollCardAdapter()

  init {
    // Set background color.
    setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))

    // Fill the parent's width and wrap the content's height.
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

    // Set up the RecyclerView for displaying options.
    pollCardBinding.pollCardRecyclerViewPoll.run {
      layoutManager = LinearLayoutManager(context)
      adapter = pollCardAdapter
    }
  }

  /**
   * Saves the state of the view.
   *
   * @return The state of the view.
   */
  override fun onSaveInstanceState(): Bundle {
    // The options list is not part of the saved state; only title, color and total vote are.
    val bundle = Bundle()
    bundle.putParcelable(INSTANCE_STATE_KEY, super.onSaveInstanceState())
    bundle.putString(INSTANCE_STATE_TITLE, title)
    bundle.putString(INSTANCE_STATE_COLOR_CARD, colorCard)
    bundle.putInt(INSTANCE_STATE_TOTAL_VOTE, totalVote)
    return bundle
  }

  /**
   * Restores the state of the view.
   *
   * @param state The state of the view.
   */
  override fun onRestoreInstanceState(state: Parcelable?) {
    if (state is Bundle) {
      title = state.getString(INSTANCE_STATE_TITLE)
      colorCard = state.getString(INSTANCE_STATE_COLOR_CARD)
      totalVote = state.getInt(INSTANCE_STATE_TOTAL_VOTE)
      // The parent class gets back only its own nested state, not this Bundle.
      super.onRestoreInstanceState(state.getParcelable(INSTANCE_STATE_KEY))
    }
    // Runs even when state is not a Bundle, redrawing from the current fields.
    build()
  }

  /**
   * Called when an item in the RecyclerView is clicked.
   *
   * @param view The clicked view.
   * @param position The position of the clicked item.
   */
  override fun onItemClick(view: View, position: Int) {
    onItemClickListener?.onItemClick(view, position)
  }

  /**
   * Set the list of options to display.
   *
   * @param pollCardOptions The list of options to display.
   * @return The [PollCard] instance.
   */
  fun items(pollCardOptions: List<PollCardOptions>): PollCard {
    // These setters only store values; nothing on screen changes until build() is called.
    this.pollCardOptions = pollCardOptions
    return this
  }

  /**
   * Set a click listener for options.
   *
   * @param onItemClickListener The click listener.
   * @return The [PollCard] instance.
   */
  fun click(onItemClickListener: PollCardAdapter.OnItemClickListener): PollCard {
    // The listener goes to the adapter directly, not through this view's onItemClick.
    pollCardAdapter.setOnItemClickListener(onItemClickListener)
    return this
  }

  /**
   * Set the total vote count to display.
   *
   * @param totalVote The total vote count.
   * @return The [PollCard] instance.
   */
  fun totalVote(totalVote: Int): PollCard {
    this.totalVote = totalVote
    return this
  }

  /**
   * Set the title of the card.
   *
   * @param title The title of the card.
   * @return The [PollCard] instance.
   */
  fun title(title: String?): PollCard {
    this.title = title
    return this
  }

  /**
   * Set the color of the card.
   *
   * @param colorCard The color of the card.
   * @return The [PollCard] instance.
   */
  fun colorCard(colorCard: String?): PollCard {
    this.colorCard = colorCard
    return this
  }

  /**
   * Build the view.
   */
  fun build() {
    // Color.parseColor throws IllegalArgumentException on an unrecognised string, so colorCard
    // must be a parseable color or empty, null or "transparent".
    setBackgroundColor(buildBackgroundColor(colorCard))
    // Set the visibility and text of the title.
    if (!title.isNullOrEmpty()) {
      pollCardBinding.pollCardTextViewTitle.run {
        text = title
        visible()
      }
    } else {
      pollCardBinding.pollCardTextViewTitle.gone()
    }

    // Set the visibility and text of the total vote count.
    if (totalVote > 0) {
      pollCardBinding.pollCardTextViewTotalVote.run {
        // The plural form uses the exact count, while the number shown is compacted with fixed
        // English suffixes, e.g. 1500 shows as "1.5K" on any device locale.
        text =
          context.resources.getQuantityString(
            R.plurals.poll_card_text_view_total_vote,
            totalVote,
            CompactDecimalFormat.getInstance(Locale.ENGLISH, CompactDecimalFormat.CompactStyle.SHORT)
              .format(totalVote)
          )
        visible()
      }
    } else {
      pollCardBinding.pollCardTextViewTotalVote.gone()
    }

    // Submit the list of options to the adapter.
    pollCardAdapter.submitList(pollCardOptions)
  }

  /**
   * Build the background color.
   *
   * @param colorCard the color card
   * @return the Int
   */
  private fun buildBackgroundColor(colorCard: String?): Int {
    // The match ignores case, so "Transparent" and "TRANSPARENT" also fall back to white.
    return if (!colorCard.isNullOrEmpty() && colorCard.lowercase(Locale.getDefault()) != TRANSPARENT) {
      Color.parseColor(colorCard)
    } else {
      ContextCompat.getColor(context, android.R.color.white)
    }
  }

  companion object {
    private const val TRANSPARENT = "transparent"
    private const val INSTANCE_STATE_KEY = "instanceState"
    private const val INSTANCE_STATE_TITLE = "instanceStateTitle"
    private const val INSTANCE_STATE_TOTAL_VOTE = "instanceStateTotalVote"
    private const val INSTANCE_STATE_COLOR_CARD = "instanceStateColorCard"
  }
}
