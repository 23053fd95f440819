/*
 * Tests PollCard under Robolectric: each test sets up a card through its chained setters, builds
 * and shows it, then reads the views back through view bindings. settle and rows are top-level so
 * PollCardExample can share them. settle must run after every build and before rows reads the
 * RecyclerView's children, because the diffed list reaches the rows only once the main looper
 * advances. The tests cover text formatting, hiding empty values, open, voted and closed rows,
 * click delivery, background colour, saved state, parcelling and binding errors.
 */
package im.arena.pollcard

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.Parcel
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import im.arena.pollcard.databinding.PollCardBinding
import im.arena.pollcard.databinding.PollCardViewHolderOptionBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets the list diff, which runs on a background thread, and the animations finish. */
fun settle() = repeat(20) {
  // The real sleep gives the background diff thread time to finish, and idling the main looper by
  // 50 ms of fake time delivers its result and runs the animations. Twenty rounds come to about
  // 200 ms of real time and one second of fake time.
  Thread.sleep(10)
  shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
}

/** The bindings of the card's rows, in order. */
fun rows(card: PollCard) = PollCardBinding.bind(card).pollCardRecyclerViewPoll.run {
  (0 until childCount).map { PollCardViewHolderOptionBinding.bind(getChildAt(it)) }
}

@RunWith(RobolectricTestRunner::class)
class PollCardTest {
  private val activity: Activity =
    Robolectric.buildActivity(Activity::class.java).setup().get().apply {
      // The theme is set before any PollCard is constructed, so views inflated with this activity
      // as their context resolve their attributes from it.
      setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
    }

  /** Builds [card], shows it in the activity, then lets it settle. */
  private fun show(card: PollCard): PollCard {
    card.build()
    // Only the first show attaches the card. Later calls rebuild the same card in place, so
    // bindings taken earlier still point at live views.
    if (card.parent == null) activity.setContentView(card)
    settle()
    return card
  }

  /**
   * The assertSame checks on typefaces rely on getFont returning the same Typeface object for an
   * id as the card received.
   */
  private fun font(id: Int) = ResourcesCompat.getFont(activity, id)

  /**
   * For example, options(20F, 50F) gives "Option 0" at 20 and "Option 1" at 50, both with the same
   * indexVote; null means no vote yet.
   */
  private fun options(vararg percentages: Float, indexVote: Int? = null) =
    percentages.mapIndexed { i, percentage -> PollCardOptions("Option $i", indexVote, percentage) }

  @Test
  fun showsTitleTotalAndOneRowPerOption() {
    val card = show(PollCard(activity).title("Lunch?").items(options(0F, 0F, 0F)).totalVote(1500))
    val binding = PollCardBinding.bind(card)
    assertEquals("Lunch?", binding.pollCardTextViewTitle.text.toString())
    // The total is abbreviated: 1500 shows as "1.5K votes", and the next check shows that a total
    // of 1 takes the singular "1 vote".
    assertEquals("1.5K votes", binding.pollCardTextViewTotalVote.text.toString())
    assertEquals(listOf("Option 0", "Option 1", "Option 2"), rows(card).map { it.pollCardTextViewTitle.text.toString() })

    show(card.totalVote(1))
    assertEquals("1 vote", binding.pollCardTextViewTotalVote.text.toString())
  }

  @Test
  fun emptyTitleAndZeroTotalAreHidden() {
    val card = show(PollCard(activity).title("Lunch?").totalVote(3))
    // Clearing values that were shown before checks that the card hides them again, not just that
    // it never showed them.
    show(card.title("").totalVote(0))
    val binding = PollCardBinding.bind(card)
    assertEquals(View.GONE, binding.pollCardTextViewTitle.visibility)
    assertEquals(View.GONE, binding.pollCardTextViewTotalVote.visibility)
  }

  @Test
  fun openRowsTakeVotes() {
    // With indexVote null, every row is open to votes.
    val card = show(PollCard(activity).items(options(0F, 0F)))
    for (row in rows(card)) {
      assertSame(font(R.font.poll_card_poppins_regular), row.pollCardTextViewTitle.typeface)
      assertEquals(View.GONE, row.pollCardProgress.visibility)
      assertEquals(View.GONE, row.pollCardTextViewPercentage.visibility)
      assertTrue(row.pollCardViewHolderOption.isEnabled && row.pollCardViewHolderOption.isClickable)
    }
  }

  @Test
  fun clickOnARowReachesTheListenerWithItsPosition() {
    val clicks = mutableListOf<Pair<View, Int>>()
    val card = PollCard(activity).items(options(0F, 0F, 0F))
      .click(object : PollCardAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
          clicks += view to position
        }
      })
    show(card)
    val row = rows(card)[1].pollCardViewHolderOption
    // performClick returns true only if a click listener ran. The listener receives the row's own
    // view and the adapter position.
    assertTrue(row.performClick())
    assertEquals(listOf<Pair<View, Int>>(row to 1), clicks)
  }

  @Test
  fun votedCardShowsResultsWithTheWinnerBold() {
    val card = show(PollCard(activity).items(options(0F, 0F, 0F)))
    // The titles stay the same across the two lists, so the second list rebinds the rows of the
    // first in place, and only the latest values are checked.
    show(card.items(options(20F, 50F, 30F, indexVote = 1)))
    show(card.items(options(25F, 62.5F, 12.5F, indexVote = 1)))
    val rows = rows(card)
    assertEquals(listOf("25%", "62.5%", "12.5%"), rows.map { it.pollCardTextViewPercentage.text.toString() })
    // The progress bar truncates to an integer, so 62.5 becomes 62. The text keeps the decimal and
    // drops a trailing ".0", as in "25%".
    assertEquals(listOf(25, 62, 12), rows.map { it.pollCardProgress.progress })
    rows.forEachIndexed { i, row ->
      val winner = i == 1
      assertFalse(row.pollCardViewHolderOption.isEnabled || row.pollCardViewHolderOption.isClickable)
      assertEquals(View.VISIBLE, row.pollCardProgress.visibility)
      assertEquals(View.VISIBLE, row.pollCardTextViewPercentage.visibility)
      val drawable = if (winner) R.drawable.poll_card_layer_list_progress_winner else R.drawable.poll_card_layer_list_progress_loser
      // Each getDrawable call makes a new Drawable instance, so the check compares the resource
      // ids the drawables were created from.
      assertEquals(
        shadowOf(ContextCompat.getDrawable(activity, drawable)).createdFromResId,
        shadowOf(row.pollCardProgress.progressDrawable).createdFromResId
      )
      val font = font(if (winner) R.font.poll_card_poppins_bold else R.font.poll_card_poppins_regular)
      assertSame(font, row.pollCardTextViewTitle.typeface)
      assertSame(font, row.pollCardTextViewPercentage.typeface)
    }
  }

  @Test
  fun closedPollDisablesCardsAndLeavesResultsAlone() {
    // Int.MAX_VALUE matches no row index. The rows are disabled, but the given shares 40 and 60
    // are neither drawn nor written.
    val card = show(PollCard(activity).items(options(40F, 60F, indexVote = Int.MAX_VALUE)))
    for (row in rows(card)) {
      assertFalse(row.pollCardViewHolderOption.isEnabled || row.pollCardViewHolderOption.isClickable)
      assertEquals(0, row.pollCardProgress.progress)
      assertEquals("", row.pollCardTextViewPercentage.text.toString())
    }
  }

  @Test
  fun cardColourIsSetAndTransparentGivesWhite() {
    val card = PollCard(activity).colorCard("#FFEB3B").apply { build() }
    assertEquals(Color.parseColor("#FFEB3B"), (card.background as ColorDrawable).color)
    // A colour string goes through Color.parseColor, except "Transparent", which gives white.
    card.colorCard("Transparent").build()
    assertEquals(Color.WHITE, (card.background as ColorDrawable).color)
  }

  @Test
  fun stateKeepsTitleColourAndTotal() {
    val state = SparseArray<android.os.Parcelable>()
    // Both cards use id 7 because restoreHierarchyState hands each view only the state saved under
    // its id.
    PollCard(activity).apply { id = 7 }.title("Lunch?").colorCard("#FFEB3B").totalVote(2).apply {
      build()
      saveHierarchyState(state)
    }
    val card = PollCard(activity).apply { id = 7 }
    // The title, the total text and the background come back without build being called on the new
    // card.
    card.restoreHierarchyState(state)
    val binding = PollCardBinding.bind(card)
    assertEquals("Lunch?", binding.pollCardTextViewTitle.text.toString())
    assertEquals("2 votes", binding.pollCardTextViewTotalVote.text.toString())
    assertEquals(Color.parseColor("#FFEB3B"), (card.background as ColorDrawable).color)
  }

  @Test
  fun optionsSurviveAParcel() {
    val options = PollCardOptions("Pizza", 1, 62.5F)
    val parcel = Parcel.obtain()
    parcel.writeParcelable(options, 0)
    parcel.setDataPosition(0)
    // The round trip must produce an object equal to the original, so all three fields need to
    // survive writeParcelable and readParcelable.
    assertEquals(options, parcel.readParcelable<PollCardOptions>(PollCardOptions::class.java.classLoader))
    parcel.recycle()
  }

  @Test
  fun bindingsInflateTheirViewsAndNameAMissingOne() {
    val parent = FrameLayout(activity)
    // For a binding whose inflate takes the parent, the layout's views are added straight into
    // that parent, and the parent becomes the root.
    assertSame(parent, PollCardBinding.inflate(LayoutInflater.from(activity), parent).root)
    val option = PollCardViewHolderOptionBinding.inflate(LayoutInflater.from(activity))
    assertSame(option.root, option.pollCardViewHolderOption)
    val error = runCatching { PollCardViewHolderOptionBinding.bind(FrameLayout(activity)) }.exceptionOrNull()
    // bind fails at the first required view it cannot find, and the message names that view's full
    // resource name.
    assertEquals("Missing required view with ID: im.arena.pollcard:id/poll_card_progress", error?.message)
  }
}
