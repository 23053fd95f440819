/*
 * Runs a whole poll under Robolectric and prints the card before and after a click, without
 * asserting anything. The card starts open with three titles and their summed total. Clicking row
 * 0 reaches the listener, which increments that count and rebuilds the same card with every
 * option's share and the voted index. settle lets the new list reach the rows before the second
 * print.
 */
package im.arena.pollcard

import android.app.Activity
import android.view.View
import im.arena.pollcard.databinding.PollCardBinding
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The example: an app shows a poll, the user votes for one option, and the app shows the results.
 * Run it with `mvn -q test -Dtest=PollCardExample`.
 */
@RunWith(RobolectricTestRunner::class)
class PollCardExample {
  private val titles = listOf("Pizza", "Sushi", "Salad")
  private val votes = mutableListOf(3, 2, 2)

  @Test
  fun voteAndShowResults() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
    val card = PollCard(activity)
    card.title("What's for lunch?")
      .items(titles.map { PollCardOptions(it) })
      .totalVote(votes.sum())
      .click(object : PollCardAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
          // The app counts the vote, then shows every option's share with the voted index.
          votes[position]++
          card.items(titles.mapIndexed { i, title -> PollCardOptions(title, position, votes[i] * 100F / votes.sum()) })
            .totalVote(votes.sum())
            .build()
        }
      })
      .build()
    activity.setContentView(card)

    settle()
    print("Before the vote", card)
    rows(card)[0].root.performClick()
    settle()
    print("After voting for ${titles[0]}", card)
  }

  private fun print(heading: String, card: PollCard) {
    val binding = PollCardBinding.bind(card)
    println("$heading:\n  ${binding.pollCardTextViewTitle.text} (${binding.pollCardTextViewTotalVote.text})")
    for (row in rows(card)) {
      val percentage = if (row.pollCardTextViewPercentage.visibility == View.VISIBLE) row.pollCardTextViewPercentage.text else "-"
      val state = if (row.root.isEnabled) "enabled" else "disabled"
      println("  ${row.pollCardTextViewTitle.text}: $percentage, $state")
    }
  }
}
