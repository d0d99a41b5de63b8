/*
 * Runs a quiz screen that shows one question at a time with four tappable options. A question is
 * either arithmetic (add, subtract, multiply or divide) with operands drawn from a difficulty
 * range, or a clock-reading question drawn on an analog dial made of three rotating hands.
 * onCreate finds the views and builds the dial inside a 100 ms delayed post, then calls
 * newQuestion. newQuestion fills in the question and the four options and stores the right answer
 * on a view tag. onClick compares the tapped option with that tag, updates the counters, and on a
 * correct answer clears canAnswer and posts an ActivityRefresher after 1000 ms. The banner and the
 * exit dialog's ad view follow the activity lifecycle, and leaving the screen goes through that
 * dialog.
 */
package com.belveren.mathgameforkids

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ads.ActivityRefresher
import app.ads.AdEventListener
import app.ads.BannerAdDialog
import app.ads.BannerHolder
import app.ads.RotaryKnobView
import app.ads.SoundEffects
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.TextViewCompat
import app.particles.ParticleEmitter
import kotlin.random.Random

class MainActivity : AppCompatActivity(), AdEventListener, View.OnClickListener {

    private lateinit var appObject: MainTTSApplication
    /**
     * Read from the "OPERATION" intent extra. The title matches ALL, ADD, MUL, SUB, DIV or TIM
     * ignoring case, while newQuestion's when(op) matches the exact upper-case strings.
     */
    private var operation: String? = null
    private lateinit var questionLayout: LinearLayout
    private lateinit var squareLayout: FrameLayout
    private lateinit var adsLayout: LinearLayout
    private lateinit var titleText: TextView
    private lateinit var trueText: TextView
    private lateinit var falseText: TextView
    private lateinit var questionText: TextView
    private lateinit var easyImage: ImageView
    private lateinit var mediumImage: ImageView
    private lateinit var hardImage: ImageView
    private lateinit var expertImage: ImageView
    private lateinit var optionTexts: Array<TextView>

    /**
     * Inclusive operand range, changed only by the difficulty icons: easy 0..10, medium 11..25,
     * hard 26..50, expert 51..100.
     */
    private var rangeMin = 0
    private var rangeMax = 10

    /**
     * Running totals for the whole activity, written to trueText and falseText after each option
     * tap; nothing shown resets them.
     */
    private var trueCount = 0
    private var falseCount = 0
    private lateinit var soundPlayer: SoundEffects

    private lateinit var shakeAnimation: Animation

    private lateinit var dialogClose: BannerAdDialog
    private var adView: BannerHolder? = null

    private lateinit var hourHand: RotaryKnobView
    private lateinit var minuteHand: RotaryKnobView
    private lateinit var secondHand: RotaryKnobView

    /**
     * Time of the current clock question; newQuestion zeroes these at its start.
     */
    private var hours = 0
    private var minutes = 0
    private var seconds = 0
    /**
     * Correct clock answer text; newQuestion also puts it on squareLayout's tag, which onClick
     * reads back.
     */
    private var quizString = ""

    /**
     * Decides which tag onClick compares against: questionText's Int tag or squareLayout's String
     * tag.
     */
    private var isClockQuiz = false
    private var clockDialDrawable = R.drawable.analogclock_dial_simple
    /**
     * Set to false after a correct answer so option and difficulty taps are ignored; only
     * newQuestion sets it back to true.
     */
    private var canAnswer = true

    public override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setContentView(R.layout.activity_main)

        // The cast throws ClassCastException unless the application class is MainTTSApplication.
        appObject = this@MainActivity.getApplicationContext() as MainTTSApplication
        operation = getIntent().getStringExtra("OPERATION")

        soundPlayer = SoundEffects(this@MainActivity)

        appObject.adManager?.maybeShowAd(this)
        // Created before the delayed block, so onPause, onResume, onDestroy and onBackPressed can
        // use dialogClose at any time. The views and adView only exist once the post below has
        // run.
        dialogClose = BannerAdDialog(this@MainActivity, this@MainActivity, false, appObject.hintsEnabled)

        // Views are looked up and the dial is sized inside this 100 ms post. questionLayout's
        // width and height read below are 0 until the first layout pass has run. Click listeners
        // are also attached here, so no option tap can arrive before the views are assigned.
        Handler(Looper.getMainLooper()).postDelayed({
            questionLayout = findViewById(R.id.fl_question)
            adsLayout = findViewById(R.id.ll_ads)
            titleText = findViewById(R.id.tvtitle)
            trueText = findViewById(R.id.tvtrue)
            falseText = findViewById(R.id.tvfalse)
            questionText = findViewById(R.id.tvquestion)
            // Order matters: index 0..3 is tvopt1..tvopt4, and the clock branch of newQuestion
            // maps its slots 1..4 onto these indexes.
            optionTexts = arrayOf(
                findViewById(R.id.tvopt1), findViewById(R.id.tvopt2), findViewById(R.id.tvopt3), findViewById(R.id.tvopt4)
            )

            easyImage = findViewById(R.id.iveasy)
            mediumImage = findViewById(R.id.ivmedium)
            hardImage = findViewById(R.id.ivhard)
            expertImage = findViewById(R.id.ivexpert)

            TextViewCompat.setAutoSizeTextTypeWithDefaults(questionText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeWithDefaults(titleText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeWithDefaults(trueText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeWithDefaults(falseText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeWithDefaults(optionTexts[0], TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeWithDefaults(optionTexts[1], TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeWithDefaults(optionTexts[2], TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeWithDefaults(optionTexts[3], TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)

            shakeAnimation = AnimationUtils.loadAnimation(this@MainActivity, R.anim.shakeme)

            optionTexts[0].setOnClickListener(this)
            optionTexts[1].setOnClickListener(this)
            optionTexts[2].setOnClickListener(this)
            optionTexts[3].setOnClickListener(this)

            easyImage.setOnClickListener(this)
            mediumImage.setOnClickListener(this)
            hardImage.setOnClickListener(this)
            expertImage.setOnClickListener(this)

            // A null or unknown operation matches no branch and leaves the title from the layout.
            when {
                operation.equals("ALL", true) -> titleText.text = resources.getString(R.string.appOptionALL)
                operation.equals("ADD", true) -> titleText.text = resources.getString(R.string.appOptionADD)
                operation.equals("MUL", true) -> titleText.text = resources.getString(R.string.appOptionMUL)
                operation.equals("SUB", true) -> titleText.text = resources.getString(R.string.appOptionSUB)
                operation.equals("DIV", true) -> titleText.text = resources.getString(R.string.appOptionDIV)
                operation.equals("TIM", true) -> titleText.text = resources.getString(R.string.appOptionTIM)
            }

            val w = questionLayout.width
            val h = questionLayout.height
            // The dial is a square of the smaller side, centred in questionLayout. For example,
            // 800x600 gives size 600, x = 100 and y = 0.
            val size = if (w > h) h else w

            // Built in code and kept GONE; newQuestion shows it only for clock questions.
            squareLayout = FrameLayout(this@MainActivity.baseContext)
            squareLayout.layoutParams = LinearLayout.LayoutParams(size, size)
            squareLayout.x = (w - size) / 2f
            squareLayout.y = (h - size) / 2f
            squareLayout.setBackgroundResource(R.drawable.analogclock_dial_simple)
            questionLayout.addView(squareLayout)
            squareLayout.visibility = GONE

            // Each hand is as large as the whole square, so all three turn about the same centre.
            // They are added hour, minute, second, so the FrameLayout draws the second hand on
            // top.
            hourHand = RotaryKnobView(this@MainActivity, R.drawable.analogclock_hand_hour)
            hourHand.layoutParams = LinearLayout.LayoutParams(size, size)
            hourHand.setInitDegree(0)
            hourHand.isEnabled = false
            squareLayout.addView(hourHand)

            minuteHand = RotaryKnobView(this@MainActivity, R.drawable.analogclock_hand_minute)
            minuteHand.layoutParams = LinearLayout.LayoutParams(size, size)
            minuteHand.setInitDegree(0)
            minuteHand.isEnabled = false
            squareLayout.addView(minuteHand)

            secondHand = RotaryKnobView(this@MainActivity, R.drawable.analogclock_hand_second)
            secondHand.layoutParams = LinearLayout.LayoutParams(size, size)
            secondHand.setInitDegree(0)
            secondHand.isEnabled = false
            squareLayout.addView(secondHand)

            // The banner is only created when hints are enabled; otherwise adView stays null,
            // which is why the lifecycle methods check it.
            if (appObject.hintsEnabled) {
                adView = BannerHolder(this@MainActivity, false)
                adsLayout.addView(adView!!.adView)
            }

            // The first question can only be built here, after every lateinit view used by
            // newQuestion has been assigned.
            newQuestion()
        }, 100)
    }

    /**
     * Releases the banner if one was created and always releases the dialog's ad view.
     */
    public override fun onDestroy() {
        super.onDestroy()
        if (adView != null) {
            adView!!.adView.destroy()
        }
        dialogClose.adView.destroy()
    }

    /**
     * Pause and resume are forwarded the same way as destroy: to the banner if present and always
     * to the dialog's ad view.
     */
    override fun onPause() {
        super.onPause()
        if (adView != null) {
            adView!!.adView.pause()
        }
        dialogClose.adView.pause()
    }

    override fun onResume() {
        super.onResume()
        if (adView != null) {
            adView!!.adView.resume()
        }
        dialogClose.adView.resume()
    }

    override fun onLoad() {}

    override fun onShow() {}

    /**
     * Close event from dialogClose, which was given this activity as its listener; this is the
     * only callback here that acts, and it ends the screen.
     */
    override fun onClose() {
        finish()
    }

    override fun onError() {}

    /**
     * super is not called, so back never closes the activity directly; the EXIT dialog is shown
     * and only its onClose finishes it.
     */
    override fun onBackPressed() {
        dialogClose.showDialog("", "", "Yes", "No", "", "EXIT")
    }

    /**
     * Builds the next question from operation and the current range, fills all four options, and
     * sets canAnswer to true again.
     */
    fun newQuestion() {
        // Default operands for ADD and MUL; the SUB and DIV branches draw their own.
        var a = randomInRange(rangeMin, rangeMax)
        var b = randomInRange(rangeMin, rangeMax)
        var answer = 0
        var op = operation
        var msg = "+"
        var withSeconds = false

        // Resets clock state so an arithmetic question never inherits the previous clock answer or
        // isClockQuiz.
        hours = 0
        minutes = 0
        seconds = 0
        quizString = ""
        isClockQuiz = false

        // Clears any leftover shake animation from a wrong tap on the previous question.
        optionTexts[0].animation = null
        optionTexts[1].animation = null
        optionTexts[2].animation = null
        optionTexts[3].animation = null

        if (op == "ALL") {
            // The bounds are inclusive, so each of the five operations has the same chance, and
            // the choice is made again for every question.
            when (randomInRange(0, 4)) {
                0 -> op = "ADD"
                1 -> op = "SUB"
                2 -> op = "MUL"
                3 -> op = "DIV"
                4 -> op = "TIM"
            }
        }

        // Arithmetic shows the text and the difficulty icons; anything else shows the dial. The
        // icons become INVISIBLE rather than GONE, so they keep their space in the layout.
        if (op.equals("ADD", true) ||
            op.equals("SUB", true) ||
            op.equals("MUL", true) ||
            op.equals("DIV", true)) {
            questionText.visibility = VISIBLE
            squareLayout.visibility = GONE
            easyImage.visibility = VISIBLE
            mediumImage.visibility = VISIBLE
            hardImage.visibility = VISIBLE
            expertImage.visibility = VISIBLE
        } else {
            questionText.visibility = GONE
            squareLayout.visibility = VISIBLE
            isClockQuiz = true
            easyImage.visibility = INVISIBLE
            mediumImage.visibility = INVISIBLE
            hardImage.visibility = INVISIBLE
            expertImage.visibility = INVISIBLE
        }

        when (op) {
            "ADD" -> {
                answer = a + b
                msg = " + "
            }
            "SUB" -> {
                // The minuend comes from the upper half of the range and the subtrahend is at most
                // the minuend, so the answer is never negative. On easy, a is 5..10 and b is 0..a.
                a = randomInRange(rangeMin + ((rangeMax - rangeMin) / 2), rangeMax)
                b = randomInRange(rangeMin, a)
                answer = a - b
                msg = " - "
            }
            "MUL" -> {
                answer = a * b
                msg = " X "
            }
            "DIV" -> {
                var found = false
                while (!found) {
                    // Draws again until the division is exact. On easy, a is 10..50 and b is
                    // 1..10; for example a = 42 and b = 7 give 6.
                    a = randomInRange(rangeMax, rangeMax * 5)
                    b = randomInRange(rangeMin + 1, rangeMax)
                    if (a % b == 0) {
                        found = true
                    }
                }
                answer = a / b
                msg = " ÷ "
            }
            "TIM" -> {
                // Hours are 1..12, and minutes and seconds are 0..59.
                hours = randomInRange(1, 12)
                minutes = randomInRange(0, 59)
                seconds = randomInRange(0, 59)

                val sh = hours.toString()
                val sm = minutes.toString()
                val ss = seconds.toString()

                quizString = "$sh Hours\n$sm Minutes"
                // hour hand moves on by the elapsed part of the hour (whole degrees)
                hourHand.setDegree((hours * 30).toFloat() + minutes * 30 / 60)
                // The minute hand turns 6 degrees per minute. At 3 h 15 m the minute hand is at 90
                // and the hour hand at 90 + 7 = 97, because 15*30/60 is integer division.
                minuteHand.setDegree(minutes.toFloat() * 6)
                secondHand.visibility = VISIBLE
                // Seconds are shown on half of the clock questions. withSeconds makes the wrong
                // options add a seconds line as well, so every option has the same format.
                if (randomInRange(0, 1) == 1) {
                    secondHand.setDegree(seconds.toFloat() * 6)
                    quizString += "\n$ss Seconds"
                    withSeconds = true
                    msg = "+"
                } else {
                    secondHand.visibility = INVISIBLE
                    msg = "+"
                }
            }
        }

        if (!isClockQuiz) {
            questionText.text = "$a$msg$b"
            // The tag holds the Int answer that onClick parses back.
            questionText.tag = answer

            val ansList = ArrayList<Int>()
            // The correct value goes into slot 0..3; the other slots get wrong values.
            val answerIndex = randomInRange(0, 3)
            var x = 0
            var index = 0
            while (index < 4) {
                if (index == answerIndex) {
                    x = answer
                    ansList.add(answer)
                } else {
                    // pick a distinct wrong answer near the right one, redrawing from 0 if it went negative
                    var found = false
                    while (!found) {
                        // For example, answer 3 draws from -2..8. A negative pick such as -1 is
                        // replaced by a draw from 0..8, and a duplicate restarts the outer loop.
                        var value = randomInRange(answer - 5, answer + 5)
                        if (!ansList.contains(value) && answer != value) {
                            if (value < 0) {
                                value = randomInRange(0, answer + 5)
                                if (ansList.contains(value) || answer == value) {
                                    continue
                                }
                            }
                            x = value
                            ansList.add(value)
                            found = true
                        }
                    }
                }
                // x holds the value chosen for this slot, whether right or wrong.
                optionTexts[index].text = x.toString()
                index++
            }
            canAnswer = true
        } else {
            // squareLayout's tag receives the answer string that onClick compares with the tapped
            // option's text.
            squareLayout.setBackgroundResource(clockDialDrawable)
            val questionStr = quizString
            squareLayout.tag = questionStr

            var index = 0
            var x = 0
            var y = 0
            var z = 0
            var i = 0
            // The correct slot is chosen from 1..4. x, y, z and i are fill flags for options 0..3,
            // and the correct slot's flag is set first.
            index = randomInRange(1, 4)

            when (index) {
                1 -> {
                    x = 1
                    optionTexts[0].text = quizString
                    optionTexts[0].tag = quizString
                }
                2 -> {
                    y = 1
                    optionTexts[1].text = quizString
                    optionTexts[1].tag = quizString
                }
                3 -> {
                    z = 1
                    optionTexts[2].text = quizString
                    optionTexts[2].tag = quizString
                }
                4 -> {
                    i = 1
                    optionTexts[3].text = quizString
                    optionTexts[3].tag = quizString
                }
            }

            // Only the correct string is in ansList, so a candidate equal to it is skipped and
            // another is drawn.
            val ansList = ArrayList<String>()
            ansList.add(questionStr)
            var same = false
            var done = false
            while (!done) {
                var optHours = randomInRange(1, 12)
                val optMinutes = randomInRange(0, 59)
                val optSeconds = randomInRange(0, 59)

                // one wrong option keeps the right hour so the minutes must be read
                if (!same && optMinutes != minutes) {
                    optHours = hours
                    same = true
                }

                val sh = optHours.toString()
                val sm = optMinutes.toString()
                val ss = optSeconds.toString()

                var str = "$sh Hours\n$sm Minutes"
                if (withSeconds) {
                    str += "\n$ss Seconds"
                }

                // Each accepted candidate goes into the first option that is still empty.
                if (x == 0 && !ansList.contains(str)) {
                    optionTexts[0].text = str
                    optionTexts[0].tag = str
                    x = 1
                } else if (y == 0 && !ansList.contains(str)) {
                    optionTexts[1].text = str
                    optionTexts[1].tag = str
                    y = 1
                } else if (z == 0 && !ansList.contains(str)) {
                    optionTexts[2].text = str
                    optionTexts[2].tag = str
                    z = 1
                } else if (i == 0 && !ansList.contains(str)) {
                    optionTexts[3].text = str
                    optionTexts[3].tag = str
                    i = 1
                }

                // The loop ends once all four flags are set, which means every option has text and
                // a tag.
                if (x != 0 && y != 0 && z != 0 && i != 0) {
                    done = true
                }
            }
            canAnswer = true
        }
    }

    /**
     * Inclusive on both ends: (0, 4) calls nextInt(5), which gives 0..4. max must be at least min,
     * or nextInt gets a bound of 0 or less and throws.
     */
    fun randomInRange(min: Int, max: Int): Int {
        return Random.nextInt(max - min + 1) + min
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Each difficulty icon resets all four icons to their normal image, sets the range,
            // highlights itself and builds a new question. It is ignored while canAnswer is false.
            R.id.iveasy -> if (canAnswer) {
                easyImage.setImageResource(R.drawable.easy)
                mediumImage.setImageResource(R.drawable.medium)
                hardImage.setImageResource(R.drawable.hard)
                expertImage.setImageResource(R.drawable.expert)
                rangeMin = 0
                rangeMax = 10
                easyImage.setImageResource(R.drawable.easy_press)
                newQuestion()
            }
            R.id.ivexpert -> if (canAnswer) {
                easyImage.setImageResource(R.drawable.easy)
                mediumImage.setImageResource(R.drawable.medium)
                hardImage.setImageResource(R.drawable.hard)
                expertImage.setImageResource(R.drawable.expert)
                rangeMin = 51
                rangeMax = 100
                expertImage.setImageResource(R.drawable.expert_press)
                newQuestion()
            }
            R.id.ivhard -> if (canAnswer) {
                easyImage.setImageResource(R.drawable.easy)
                mediumImage.setImageResource(R.drawable.medium)
                hardImage.setImageResource(R.drawable.hard)
                expertImage.setImageResource(R.drawable.expert)
                rangeMin = 26
                rangeMax = 50
                hardImage.setImageResource(R.drawable.hard_press)
                newQuestion()
            }
            R.id.ivmedium -> if (canAnswer) {
                easyImage.setImageResource(R.drawable.easy)
                mediumImage.setImageResource(R.drawable.medium)
                hardImage.setImageResource(R.drawable.hard)
                expertImage.setImageResource(R.drawable.expert)
                rangeMin = 11
                rangeMax = 25
                mediumImage.setImageResource(R.drawable.medium_press)
                newQuestion()
            }
            // All four options share one handler; the tapped view is compared with the answer
            // stored by newQuestion.
            R.id.tvopt1, R.id.tvopt2, R.id.tvopt3, R.id.tvopt4 -> {
                if (canAnswer) {
                    if (!isClockQuiz) {
                        // In arithmetic mode every option holds integer text, and the answer is
                        // kept on questionText's tag.
                        val a = questionText.tag.toString().toInt()
                        val opt = (v as TextView).text.toString().toInt()

                        // A wrong tap counts, plays a sound and shakes that option, but canAnswer
                        // stays true so another option can be tried.
                        if (a != opt) {
                            falseCount++
                            soundPlayer.playWrong()
                            v.startAnimation(shakeAnimation)
                        } else {
                            // canAnswer is cleared first, so taps made during the 1000 ms before
                            // the ActivityRefresher runs do nothing.
                            canAnswer = false
                            trueCount++

                            val ps1 = ParticleEmitter(this@MainActivity, 100, R.drawable.ic_partical_yellow, 2000)
                            ps1.setSpeed(0.2f, 0.1f)
                            ps1.emit(questionLayout, 100)

                            val ps2 = ParticleEmitter(this@MainActivity, 100, R.drawable.ic_partical_red, 2000)
                            ps2.setSpeed(0.2f, 0.1f)
                            ps2.emit(questionLayout, 100)

                            val ps3 = ParticleEmitter(this@MainActivity, 100, R.drawable.ic_partical_green, 2000)
                            ps3.setSpeed(0.2f, 0.1f)
                            ps3.emit(questionLayout, 100)

                            soundPlayer.playCorrect()
                            Handler(Looper.getMainLooper()).postDelayed(ActivityRefresher(this@MainActivity), 1000)
                        }
                    } else {
                        // clock answers are compared only by their text
                        val ansStr = squareLayout.tag.toString()
                        val reactionOfUserStr = (v as TextView).text.toString()

                        if (!reactionOfUserStr.equals(ansStr, true)) {
                            falseCount++
                            soundPlayer.playWrong()
                            v.startAnimation(shakeAnimation)
                        } else {
                            // Same handling as a correct arithmetic answer: further taps are
                            // blocked, the score goes up, and particles, sound and the delayed
                            // ActivityRefresher follow.
                            canAnswer = false
                            trueCount++

                            val ps1 = ParticleEmitter(this@MainActivity, 100, R.drawable.ic_partical_yellow, 2000)
                            ps1.setSpeed(0.2f, 0.1f)
                            ps1.emit(questionLayout, 100)

                            val ps2 = ParticleEmitter(this@MainActivity, 100, R.drawable.ic_partical_red, 2000)
                            ps2.setSpeed(0.2f, 0.1f)
                            ps2.emit(questionLayout, 100)

                            val ps3 = ParticleEmitter(this@MainActivity, 100, R.drawable.ic_partical_green, 2000)
                            ps3.setSpeed(0.2f, 0.1f)
                            ps3.emit(questionLayout, 100)

                            soundPlayer.playCorrect()
                            Handler(Looper.getMainLooper()).postDelayed(ActivityRefresher(this@MainActivity), 1000)
                        }
                    }
                    // Refreshed after every option tap that was accepted, whether right or wrong.
                    trueText.text = "True: $trueCount"
                    falseText.text = "False: $falseCount"
                }
            }
        }
    }
}
