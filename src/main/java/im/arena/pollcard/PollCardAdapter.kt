/*
 * Feeds a list of PollCardOptions to a RecyclerView, one PollCardViewHolderOption row for each
 * option, and lets ListAdapter diff each new list against the one shown. Each holder gets the
 * click listener that is set when the holder is created. The holder is also the click listener of
 * its row's option view. onBindViewHolder only passes the holder its current item.
 */
package im.arena.pollcard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import im.arena.pollcard.databinding.PollCardViewHolderOptionBinding

/**
 * Shows the [PollCardOptions] of a [PollCard] as rows, one [PollCardViewHolderOption] each.
 */
class PollCardAdapter :
  ListAdapter<PollCardOptions, PollCardViewHolderOption>(DIFF_CALLBACK) {

  private var onItemClickListener: OnItemClickListener? = null

  /**
   * Listener for clicks on the poll options.
   */
  interface OnItemClickListener {
    /**
     * Called when a poll option is clicked.
     *
     * @param view The clicked view.
     * @param position The position of the clicked option.
     */
    fun onItemClick(view: View, position: Int)
  }

  /**
   * Set the click listener for options. It is handed to the view holders created after this call.
   *
   * @param onItemClickListener The click listener.
   */
  fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
    this.onItemClickListener = onItemClickListener
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PollCardViewHolderOption {
    val binding =
      PollCardViewHolderOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    // The holder handles the clicks on its own card.
    return PollCardViewHolderOption(binding.root, onItemClickListener).also {
      binding.pollCardViewHolderOption.setOnClickListener(it)
    }
  }

  override fun onBindViewHolder(holder: PollCardViewHolderOption, position: Int) {
    holder.bind(getItem(position))
  }

  companion object {
    private val DIFF_CALLBACK =
      object : DiffUtil.ItemCallback<PollCardOptions>() {
        // Options count as the same row when their titles match. A new list whose shares or vote
        // changed keeps its rows and rebinds them, while a renamed option is a removal plus an
        // insertion.
        override fun areItemsTheSame(oldItem: PollCardOptions, newItem: PollCardOptions) =
          oldItem.title == newItem.title

        override fun areContentsTheSame(oldItem: PollCardOptions, newItem: PollCardOptions) =
          oldItem == newItem
      }
  }
}
