/*
 * Opens the tables activity in "DIV" mode and checks that the table image follows the twelve
 * number buttons. It also checks that every button can be brought fully on screen, either because
 * it is already shown or because its strip scrolls to it.
 */
package com.belveren.mathgameforkids

import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TablesTest {
    @Test
    fun numberButtonsSwitchTheTableOfTheMode() {
        val tables = Robolectric.buildActivity(MainActivityTables::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivityTables::class.java).putExtra("MODE", "DIV")).setup().get()
        val table = tables.findViewById<ImageView>(R.id.iv_table)
        // The activity opens on table 1 of its mode.
        assertEquals(R.drawable.tbl_div_1, shadowOf(table.drawable).createdFromResId)
        // The number buttons are counted only after 200 ms of idling, so the test relies on them
        // being in place by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val letters = tables.findViewById<LinearLayout>(R.id.iv_letters)
        assertEquals(12, letters.childCount)
        // Buttons run 1 to 12 in order, so index 6 shows "7".
        val seven = letters.getChildAt(6) as TextView
        assertEquals("7", seven.text.toString())
        seven.performClick()
        assertEquals(R.drawable.tbl_div_7, shadowOf(table.drawable).createdFromResId)
        // Each button can be brought wholly on screen: it is there already, or its strip scrolls to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        for (i in 0 until 12) {
            val button = letters.getChildAt(i)
            // immediate true asks the scrolling parents to jump to the button rather than animate.
            button.requestRectangleOnScreen(Rect(0, 0, button.width, button.height), true)
            val shown = Rect()
            // The visible rectangle must equal the whole button, so a partly clipped button fails;
            // the message gives the 1-based button number.
            assertTrue("button " + (i + 1), button.getGlobalVisibleRect(shown) && shown.width() == button.width && shown.height() == button.height)
        }
    }
}
