package im.arena.pollcard

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Represents a poll card option with a title, the voted index, and percentage of votes.
 */
@Parcelize
@Keep
data class PollCardOptions(
  /**
   * The title of the option.
   */
  val title: String? = null,

  /**
   * The index of the card when an option is voted.
   */
  val indexVote: Int? = null,

  /**
   * The percentage of votes for this option.
   */
  val percentage: Float = 0F
) : Parcelable
