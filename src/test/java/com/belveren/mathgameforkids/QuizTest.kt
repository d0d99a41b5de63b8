/*
 * Runs the quiz activity under Robolectric for each operation code. It checks how right and wrong
 * taps are counted, the questions and options each operation gives, the difficulty ranges, the
 * clock question and the exit dialog. start passes the operation as the OPERATION extra and idles
 * 100 ms so delayed setup has run. idle moves the fake clock, so timed steps such as the feedback
 * after a right answer are reached without real waiting.
 */
package com.belveren.mathgameforkids

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ads.RotaryKnobView
import app.ads.SoundEffects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QuizTest {
    @Before
    fun sounds() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
    }

    private fun start(operation: String): MainActivity {
        val quiz = Robolectric.buildActivity(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("OPERATION", operation)).setup().get()
        idle(100)
        return quiz
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun options(quiz: MainActivity) =
        listOf(R.id.tvopt1, R.id.tvopt2, R.id.tvopt3, R.id.tvopt4).map { quiz.findViewById<TextView>(it) }

    private fun text(quiz: MainActivity, id: Int) = quiz.findViewById<TextView>(id).text.toString()

    @Test
    fun arithmeticQuizCountsTapsAndBringsANewQuestion() {
        val quiz = start("ADD")
        val content = quiz.findViewById<ViewGroup>(android.R.id.content)
        // A question such as "7 + 5" gives a 7 and b 5; single then requires exactly one option to
        // show 12.
        val (a, b) = text(quiz, R.id.tvquestion).split(" + ").map { it.toInt() }
        val right = options(quiz).single { it.text.toString().toInt() == a + b }
        val wrong = options(quiz).first { it !== right }
        // A wrong tap adds one to the false count and animates that option.
        wrong.performClick()
        assertEquals("False: 1", text(quiz, R.id.tvfalse))
        assertNotNull(wrong.animation)
        val children = content.childCount
        // A right tap adds one to the true count, adds three views over the content and plays the
        // correct sound.
        right.performClick()
        assertEquals("True: 1", text(quiz, R.id.tvtrue))
        assertEquals(children + 3, content.childCount)
        // soundPlayer is private, so it is read through reflection.
        val sounds = MainActivity::class.java.getDeclaredField("soundPlayer").apply { isAccessible = true }.get(quiz) as SoundEffects
        assertTrue(sounds.correctPlayer.isPlaying)
        // A second tap while the feedback is up is not counted again.
        right.performClick()
        assertEquals("True: 1", text(quiz, R.id.tvtrue))
        // After 2100 ms the three feedback views are gone and a new question is shown.
        idle(2100)
        assertEquals(children, content.childCount)
        val (c, d) = text(quiz, R.id.tvquestion).split(" + ").map { it.toInt() }
        options(quiz).single { it.text.toString().toInt() == c + d }.performClick()
        assertEquals("True: 2", text(quiz, R.id.tvtrue))
    }

    @Test
    fun eachOperationGivesARightAnswerAmongFourDistinctOptions() {
        val answers = mapOf<String, (Int, Int) -> Int>("SUB" to Int::minus, "MUL" to Int::times, "DIV" to Int::div)
        for ((operation, sign) in listOf("SUB" to " - ", "MUL" to " X ", "DIV" to " ÷ ")) {
            val quiz = start(operation)
            repeat(30) {
                val (a, b) = text(quiz, R.id.tvquestion).split(sign).map { it.toInt() }
                if (operation == "DIV") assertEquals(0, a % b)
                val answer = answers.getValue(operation)(a, b)
                // No result may be negative, so SUB must keep a at least b.
                assertTrue(answer >= 0)
                val values = options(quiz).map { it.text.toString().toInt() }
                assertEquals(4, values.toSet().size)
                assertTrue(answer in values)
                quiz.newQuestion()
            }
        }
    }

    @Test
    fun difficultyImagesSetTheRanges() {
        val quiz = start("ADD")
        // Each difficulty is tapped 10 times, and every operand must fall in its range; for
        // example, hard gives operands from 26 to 50.
        for ((id, range) in listOf(R.id.ivexpert to 51..100, R.id.ivhard to 26..50, R.id.ivmedium to 11..25, R.id.iveasy to 0..10)) {
            repeat(10) {
                quiz.findViewById<ImageView>(id).performClick()
                text(quiz, R.id.tvquestion).split(" + ").forEach { assertTrue(it.toInt() in range) }
            }
        }
        // easy was tapped last, so it shows its pressed image while expert shows its plain one.
        assertEquals(R.drawable.easy_press, shadowOf(quiz.findViewById<ImageView>(R.id.iveasy).drawable).createdFromResId)
        assertEquals(R.drawable.expert, shadowOf(quiz.findViewById<ImageView>(R.id.ivexpert).drawable).createdFromResId)
    }

    @Test
    fun clockQuizSetsTheHandsFromTheRightTime() {
        val quiz = start("TIM")
        val questionLayout = quiz.findViewById<LinearLayout>(R.id.fl_question)
        // The clock is the last child of the question layout, and its tag holds the right answer
        // in the form "H Hours\nM Minutes".
        val clock = questionLayout.getChildAt(questionLayout.childCount - 1) as FrameLayout
        val time = clock.tag.toString()
        val texts = options(quiz).map { it.text.toString() }
        assertEquals(4, texts.toSet().size)
        assertEquals(1, texts.count { it == time })
        val (hours, minutes) = Regex("(\\d+) Hours\n(\\d+) Minutes").find(time)!!.destructured.toList().map { it.toInt() }
        // The hour hand uses integer minutes: at 3 hours 45 minutes it is at 3×30 + 1350/60 = 90 +
        // 22 = 112 degrees.
        assertEquals((hours * 30 + minutes * 30 / 60).toFloat(), (clock.getChildAt(0) as RotaryKnobView).degree)
        // The minute hand moves 6 degrees per minute, so 45 minutes gives 270 degrees.
        assertEquals(minutes * 6f, (clock.getChildAt(1) as RotaryKnobView).degree)
        options(quiz).first { it.text.toString() != time }.performClick()
        options(quiz).single { it.text.toString() == time }.performClick()
        assertEquals("True: 1", text(quiz, R.id.tvtrue))
        assertEquals("False: 1", text(quiz, R.id.tvfalse))
        // Across 200 questions of four options each, the minutes shown must reach both 0 and 59;
        // values in between are not checked.
        val minutesShown = (1..200).flatMap {
            quiz.newQuestion()
            options(quiz).map { Regex("(\\d+) Minutes").find(it.text)!!.groupValues[1].toInt() }
        }
        assertEquals(0..59, minutesShown.min()..minutesShown.max())
    }

    @Test
    fun exitDialogYesLeavesAndNoStays() {
        val quiz = start("MUL")
        quiz.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(quiz.getString(R.string.exitApp), dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        // The exit dialog uses a custom title view and holds one ad view in ll_ads.
        assertEquals(1, dialog.findViewById<LinearLayout>(R.id.ll_ads).childCount)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // idle(0) runs the work the button posted before the finishing state is checked.
        idle(0)
        assertFalse(quiz.isFinishing)
        quiz.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(0)
        assertTrue(quiz.isFinishing)
    }
}
