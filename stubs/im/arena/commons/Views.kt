// Stand-in for the maker's commons library, which can't be had: the two View extensions that
// PollCard and PollCardViewHolderOption call.
package im.arena.commons

import android.view.View

/**
 * Shows the view.
 */
fun View.visible() {
  visibility = View.VISIBLE
}

/**
 * Hides the view without keeping its space.
 */
fun View.gone() {
  visibility = View.GONE
}
