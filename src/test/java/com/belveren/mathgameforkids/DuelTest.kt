/*
 * Robolectric tests of the two-player duel screen, where both players get the same arithmetic
 * question. The helpers parse the question, work out its answer and click the option whose tag
 * matches. They then move the looper clock ahead so the screen's delayed steps run.
 */
package com.belveren.mathgameforkids

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DuelTest {
    /**
     * idleFor moves the looper's clock ahead, so work posted with a delay of up to ms also runs.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun start(): MainActivityDuel {
        // Every media file is reported as 100 ms long and ready at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        val duel = Robolectric.buildActivity(MainActivityDuel::class.java).setup().get()
        idle(200)
        return duel
    }

    private fun text(duel: MainActivityDuel, id: Int) = duel.findViewById<TextView>(id).text.toString()

    /** The player's options (1 or 2), the right one first. */
    private fun options(duel: MainActivityDuel, player: Int): List<TextView> {
        val (a, sign, b) = text(duel, if (player == 1) R.id.iv_P1question else R.id.iv_P2question).trim().split(" ")
        // "X" is multiplication, and any other sign is taken as whole-number division, so 12 and 4
        // give 3.
        val answer = when (sign) { "+" -> a.toInt() + b.toInt(); "-" -> a.toInt() - b.toInt(); "X" -> a.toInt() * b.toInt(); else -> a.toInt() / b.toInt() }
        val ids = if (player == 1) listOf(R.id.iv_P1ans1, R.id.iv_P1ans2, R.id.iv_P1ans3) else listOf(R.id.iv_P2ans1, R.id.iv_P2ans2, R.id.iv_P2ans3)
        // false sorts before true, so the option whose trimmed tag equals the answer comes first.
        return ids.map { duel.findViewById<TextView>(it) }.sortedBy { it.tag.toString().trim() != answer.toString() }
    }

    private fun win(duel: MainActivityDuel, player: Int) {
        options(duel, player)[0].performClick()
        idle(500)
    }

    @Test
    fun missesCostAPointAndNineRoundsEndWithTheWinnerDialog() {
        val duel = start()
        assertEquals(text(duel, R.id.iv_P1question), text(duel, R.id.iv_P2question))
        win(duel, 2)
        // A miss after one point takes it back, leaving 0 right and 1 wrong.
        options(duel, 2)[1].performClick()
        assertEquals("0", text(duel, R.id.tv_p2_true))
        assertEquals("1", text(duel, R.id.tv_p2_false))
        // A miss at 0 leaves player 1 at 0.
        options(duel, 1)[1].performClick()
        assertEquals("0", text(duel, R.id.tv_p1_true))
        repeat(8) { win(duel, 1) }
        assertEquals("8", text(duel, R.id.tv_p1_true))
        // Nine won rounds, one by player 2 and eight by player 1, end the match; if misses counted
        // as rounds, player 1 could not reach 8.
        assertEquals(9, duel.findViewById<ProgressBar>(R.id.iv_progressp1).progress)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // With player 1 the winner, the dialog's frame is turned 180 degrees; the next test finds
        // 0 when player 2 wins.
        assertEquals(180f, (dialog.findViewById<ImageView>(R.id.iv_close).parent as View).rotation)
        options(duel, 1)[0].performClick()
        // Clicks while the dialog shows score nothing.
        assertEquals("8", text(duel, R.id.tv_p1_true))

        dialog.findViewById<ImageView>(R.id.iv_close).performClick()
        assertFalse(dialog.isShowing)
        // Closing starts a new match from 0 with progress back at 1 and leaves an interstitial
        // loaded.
        assertNotNull(duel.appObject.adManager!!.interstitialAd)
        assertEquals("0", text(duel, R.id.tv_p1_true))
        assertEquals(1, duel.findViewById<ProgressBar>(R.id.iv_progressp1).progress)
    }

    @Test
    fun pickersRestartTheMatchAndPlayer2WinsOnTheUnturnedDialog() {
        val duel = start()
        win(duel, 1)
        duel.findViewById<ImageView>(R.id.iv_division).performClick()
        idle(500)
        duel.findViewById<ImageView>(R.id.ivhard).performClick()
        idle(500)
        // Picking division and then hard restarts the match and clears player 1's earlier point.
        assertEquals(1, duel.findViewById<ProgressBar>(R.id.iv_progressp2).progress)
        assertEquals("0", text(duel, R.id.tv_p1_true))
        assertEquals(R.drawable.ic_division_selected, shadowOf(duel.findViewById<ImageView>(R.id.iv_division).drawable).createdFromResId)
        repeat(9) {
            // The sign isn't a number and maps to 0; hard division uses divisors from 25 to 50 and
            // dividends that they divide exactly.
            val (dividend, _, divisor) = text(duel, R.id.iv_P2question).trim().split(" ").map { it.toIntOrNull() ?: 0 }
            assertTrue(divisor in 25..50)
            assertEquals(0, dividend % divisor)
            win(duel, 2)
        }
        assertEquals(0f, (ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.iv_close).parent as View).rotation)
    }
}
