/*
 * Runs a two-player arithmetic duel on one screen: both players see the same question and their
 * own three answer buttons, and the first correct tap scores and moves the match on. One onClick
 * handles answer taps, difficulty and operation picks and the menu. Answers are checked against
 * correctAnswer only while canAnswer is true, and the next round is queued on roundHandler through
 * DelayedTask. nextRound builds the equation for the chosen operation, then showChoices fills both
 * players' buttons with the same values. A setting change calls resetGame and requeues a round,
 * and after the ninth question a winner dialog ends the match.
 */
package com.belveren.mathgameforkids

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.TextViewCompat
import app.ads.AdEventListener
import app.ads.BannerAdDialog
import app.ads.BannerHolder
import app.ads.DuelDialogClickListener
import app.ads.SoundEffects
import app.particles.ParticleEmitter
import kotlin.random.Random

/**
 * Acts as the click listener for every button it wires, and is passed into the exit dialog as an
 * AdEventListener, where only onClose does anything.
 */
class MainActivityDuel : AppCompatActivity(), View.OnClickListener, AdEventListener {

    lateinit var appObject: MainTTSApplication
    /**
     * Read once in onCreate and used to size the winner dialog to full width and half that height.
     */
    var screenWidth  : Int = 0

    /**
     * Each player's whole panel; it is flashed green or red after a tap, then cleared by
     * DelayedTask or at the start of the next round.
     */
    lateinit var llPlayer1Main      : LinearLayout
    lateinit var llPlayer2Main      : LinearLayout

    /**
     * Both players' three buttons show the same values in the same order, and each value is also
     * stored in the tag for onClick to read back.
     */
    lateinit var ivPlayer1Ans1      : TextView
    lateinit var ivPlayer1Ans2      : TextView
    lateinit var ivPlayer1Ans3      : TextView
    lateinit var ivP1Question       : TextView
    lateinit var ivPlayer2Ans1      : TextView
    lateinit var ivPlayer2Ans2      : TextView
    lateinit var ivPlayer2Ans3      : TextView
    lateinit var ivP2Question       : TextView

    lateinit var ivAddition         : ImageView
    lateinit var ivMinus            : ImageView
    lateinit var ivMultiplication   : ImageView
    lateinit var ivDivision         : ImageView
    lateinit var ivMulti            : ImageView
    lateinit var ivMenu             : ImageView

    /**
     * The True views show the score and the F views show the wrong-tap count.
     */
    lateinit var tvPlayer1F         : TextView
    lateinit var tvPlayer2F         : TextView
    lateinit var tvPlayer1True      : TextView
    lateinit var tvPlayer2True      : TextView

    lateinit var ivEasy             : ImageView
    lateinit var ivMedium           : ImageView
    lateinit var ivHard             : ImageView
    lateinit var ivExpert           : ImageView

    lateinit var ivProgressPlayer1       : ProgressBar
    lateinit var ivProgressPlayer2       : ProgressBar

    /**
     * Inclusive bounds for operands drawn in nextRound; the difficulty buttons set 0-10, 10-25,
     * 25-50 or 50-100, and DIV maps maxOperand to its own divisor range.
     */
    var minOperand      = 0
    var maxOperand      = 10
    /**
     * A correct tap adds one to the score and a wrong tap subtracts one, never going below zero,
     * while the wrong counters only grow; e.g. a score of 1 followed by two wrong taps ends at 0,
     * not -1.
     */
    var player1Score    = 0
    var player1Wrong    = 0
    var player2Score    = 0
    var player2Wrong    = 0
    /**
     * Answer taps are ignored while false: until the first question is shown, after a correct
     * answer or a setting change, and once the winner dialog is up.
     */
    var canAnswer       : Boolean = false

    /**
     * Holds ADD, SUB, MUL, DIV or ALL; ALL makes nextRound pick one of the four again each round.
     */
    var operation       = "ADD"
    /**
     * Plain digits such as "12". resetGame sets it to empty, and nextRound sets the real value
     * before canAnswer turns true, so onClick never reads it unset.
     */
    lateinit var correctAnswer : String
    /**
     * Counts nextRound calls since resetGame: calls 1 to 9 show a question, and the tenth shows
     * the winner dialog instead.
     */
    var roundCount      = 0

    lateinit var soundPlayer : SoundEffects
    /**
     * Exit prompt built once in onCreate and reused; its ad view is paused, resumed and destroyed
     * along with this activity.
     */
    lateinit var dlgClose: BannerAdDialog
    lateinit var llAds: LinearLayout
    lateinit var llMain : LinearLayout

    /**
     * Null unless hints are enabled, which is why the lifecycle methods reach it with safe calls.
     */
    var adView: BannerHolder? = null
    /** Posts the next round; a setting change drops a round it has queued. */
    val roundHandler = Handler(Looper.getMainLooper())

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_duel)

        // The cast throws ClassCastException if the application object is not a
        // MainTTSApplication.
        appObject = (applicationContext as MainTTSApplication)

        screenWidth  = this.resources.displayMetrics.widthPixels

        llAds               = findViewById( R.id.ll_ads )
        llMain              = findViewById( R.id.ll_main )

        llPlayer1Main       = findViewById( R.id.ll_p1main )
        llPlayer2Main       = findViewById( R.id.ll_p2main )

        ivP1Question        = findViewById( R.id.iv_P1question )
        ivPlayer1Ans1       = findViewById( R.id.iv_P1ans1 )
        ivPlayer1Ans2       = findViewById( R.id.iv_P1ans2 )
        ivPlayer1Ans3       = findViewById( R.id.iv_P1ans3 )

        ivP2Question        = findViewById( R.id.iv_P2question )
        ivPlayer2Ans1       = findViewById( R.id.iv_P2ans1 )
        ivPlayer2Ans2       = findViewById( R.id.iv_P2ans2 )
        ivPlayer2Ans3       = findViewById( R.id.iv_P2ans3 )

        ivAddition          = findViewById( R.id.iv_addition )
        ivMinus             = findViewById( R.id.iv_minus )
        ivMultiplication    = findViewById( R.id.iv_multiplication )
        ivDivision          = findViewById( R.id.iv_division )
        ivMulti             = findViewById( R.id.iv_multi )
        ivMenu              = findViewById( R.id.iv_menu )

        tvPlayer1F          = findViewById( R.id.tv_p1_false )
        tvPlayer2F          = findViewById( R.id.tv_p2_false )
        tvPlayer1True       = findViewById( R.id.tv_p1_true )
        tvPlayer2True       = findViewById( R.id.tv_p2_true )

        ivEasy              = findViewById( R.id.iveasy )
        ivMedium            = findViewById( R.id.ivmedium )
        ivHard              = findViewById( R.id.ivhard )
        ivExpert            = findViewById( R.id.ivexpert )

        ivProgressPlayer1   = findViewById( R.id.iv_progressp1 )
        ivProgressPlayer2   = findViewById( R.id.iv_progressp2 )

        ivPlayer1Ans1.setOnClickListener( this )
        ivPlayer1Ans2.setOnClickListener( this )
        ivPlayer1Ans3.setOnClickListener( this )

        ivPlayer2Ans1.setOnClickListener( this )
        ivPlayer2Ans2.setOnClickListener( this )
        ivPlayer2Ans3.setOnClickListener( this )

        ivAddition.setOnClickListener( this )
        ivMinus.setOnClickListener( this )
        ivMultiplication.setOnClickListener( this )
        ivDivision.setOnClickListener( this )
        ivMulti.setOnClickListener( this )
        ivMenu.setOnClickListener( this )

        ivEasy.setOnClickListener( this )
        ivMedium.setOnClickListener( this )
        ivHard.setOnClickListener( this )
        ivExpert.setOnClickListener( this )

        // Uniform auto-sizing lets long text such as " 100 X 100 " shrink to fit its view.
        TextViewCompat.setAutoSizeTextTypeWithDefaults( ivP1Question, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM )
        TextViewCompat.setAutoSizeTextTypeWithDefaults( ivPlayer1Ans1, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM )
        TextViewCompat.setAutoSizeTextTypeWithDefaults( ivPlayer1Ans2, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM )
        TextViewCompat.setAutoSizeTextTypeWithDefaults( ivPlayer1Ans3, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM )

        TextViewCompat.setAutoSizeTextTypeWithDefaults( ivP2Question, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM )
        TextViewCompat.setAutoSizeTextTypeWithDefaults( ivPlayer2Ans1, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM )
        TextViewCompat.setAutoSizeTextTypeWithDefaults( ivPlayer2Ans2, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM )
        TextViewCompat.setAutoSizeTextTypeWithDefaults( ivPlayer2Ans3, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM )

        TextViewCompat.setAutoSizeTextTypeWithDefaults( tvPlayer1True, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM )
        TextViewCompat.setAutoSizeTextTypeWithDefaults( tvPlayer2True, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM )
        TextViewCompat.setAutoSizeTextTypeWithDefaults( tvPlayer1F, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM )
        TextViewCompat.setAutoSizeTextTypeWithDefaults( tvPlayer2F, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM )

        soundPlayer         = SoundEffects( this )
        appObject.adManager?.maybeShowAd(this)
        dlgClose = BannerAdDialog( this, this , false, appObject.hintsEnabled)

        if( appObject.hintsEnabled ) {
            adView = BannerHolder(this, false)
            // adView is non-null here because it was just assigned.
            llAds.addView(adView!!.adView)
        }

        // The first match starts on roundHandler after 200 ms, so a setting tap in that window
        // removes this post and queues its own reset and round instead.
        roundHandler.postDelayed({
            resetGame()
            nextRound()
        }, 200)
    }

    override fun onDestroy() {
        super.onDestroy()
        adView?.adView?.destroy()
        dlgClose.adView.destroy()
    }

    override fun onPause() {
        super.onPause()
        adView?.adView?.pause()
        dlgClose.adView.pause()
    }

    override fun onResume() {
        super.onResume()
        adView?.adView?.resume()
        dlgClose.adView.resume()
    }

    override fun onLoad() { }

    override fun onShow() { }

    override fun onError() { }

    /**
     * The only AdEventListener callback that acts: it ends this screen.
     */
    override fun onClose() {
        finish()
    }

    /**
     * Back does not leave directly; it raises the same exit prompt as the menu button.
     */
    override fun onBackPressed() { showExitDialog() }

    fun showExitDialog() {
        dlgClose.showDialog("", "", "Yes", "No", "", "EXIT")
    }

    override fun onClick( view : View ) {

        // Set by a correct answer or by a setting change, and checked once at the end so both
        // paths queue the next round in one place.
        var allowNextRound = false

        // A wrong tap leaves canAnswer true, so either player can still answer the same question
        // until someone gets it right.
        if(( view.id == R.id.iv_P1ans1 )||( view.id == R.id.iv_P1ans2 )||( view.id == R.id.iv_P1ans3 )) {
            if (!canAnswer)
                return   // Prevent multiple answers when disabled

            // Tags hold the padded choice text, such as "  7  ", so trimming is needed for it to
            // equal correctAnswer.
            val strUserAnswer = view.tag.toString().trim()

            // The comparison is between strings, and both sides come from Int.toString, so equal
            // numbers give equal text.
            if (strUserAnswer == correctAnswer) {
                soundPlayer.playCorrect()
                canAnswer = false // Disable further answers
                player1Score +=1
                llPlayer1Main.setBackgroundColor(Color.GREEN)
                allowNextRound = true
            } else {
                soundPlayer.playWrong()
                player1Wrong += 1
                player1Score -= 1
                if (player1Score < 0)
                    player1Score = 0

                llPlayer1Main.setBackgroundColor(Color.RED)
            }
            tvPlayer1True.setText( "$player1Score" )
            tvPlayer1F.setText( "$player1Wrong" )
            // Clears the flash after 100 ms on a fresh Handler, so the roundHandler purge in a
            // setting change does not cancel it.
            Handler(Looper.getMainLooper()).postDelayed(DelayedTask(0, this), 100)
        }

        // Player 2 follows the same rules as player 1, with its own counters and panel.
        if(( view.id == R.id.iv_P2ans1 )||( view.id == R.id.iv_P2ans2 )||( view.id == R.id.iv_P2ans3 )) {
            if (!canAnswer)
                return   // Prevent multiple answers when disabled

            val strUserAnswer = view.tag.toString().trim()

            if (strUserAnswer == correctAnswer) {
                soundPlayer.playCorrect()
                canAnswer = false // Disable further answers
                player2Score +=1
                llPlayer2Main.setBackgroundColor(Color.GREEN)
                allowNextRound = true
            } else {
                soundPlayer.playWrong()
                player2Wrong += 1
                player2Score -= 1
                if (player2Score < 0)
                    player2Score = 0

                llPlayer2Main.setBackgroundColor(Color.RED)
            }

            tvPlayer2True.setText( "$player2Score" )
            tvPlayer2F.setText( "$player2Wrong" )

            Handler(Looper.getMainLooper()).postDelayed(DelayedTask(1, this), 100)
        }


        // Answer ids match no branch here and fall through; the menu returns early, so it neither
        // resets the game nor queues a round.
        when (view.id) {
            R.id.iv_menu -> {
                showExitDialog()
                return
            }

            R.id.iveasy -> {
                minOperand = 0
                maxOperand = 10
                resetDifficultyIcons()
                ivEasy.setImageResource( R.drawable.easy_press )
            }

            R.id.ivmedium -> {
                minOperand = 10
                maxOperand = 25
                resetDifficultyIcons()
                ivMedium.setImageResource( R.drawable.medium_press )
            }

            R.id.ivhard -> {
                minOperand = 25
                maxOperand = 50
                resetDifficultyIcons()
                ivHard.setImageResource( R.drawable.hard_press )
            }

            R.id.ivexpert -> {
                minOperand = 50
                maxOperand = 100
                resetDifficultyIcons()
                ivExpert.setImageResource( R.drawable.expert_press )
            }

            R.id.iv_addition -> {
                resetOperationIcons()
                ivAddition.setImageResource( R.drawable.ic_addition_selected )
                operation = "ADD"
            }

            R.id.iv_minus -> {
                resetOperationIcons()
                ivMinus.setImageResource( R.drawable.ic_minus_selected )
                operation = "SUB"
            }

            R.id.iv_multiplication -> {
                resetOperationIcons()
                ivMultiplication.setImageResource( R.drawable.ic_multiplication_selected )
                operation = "MUL"
            }

            R.id.iv_division -> {
                resetOperationIcons()
                ivDivision.setImageResource( R.drawable.ic_division_selected )
                operation = "DIV"
            }

            R.id.iv_multi -> {
                resetOperationIcons()
                ivMulti.setImageResource( R.drawable.ic_multi_selected )
                operation = "ALL"
            }
        }

        when (view.id) {
            R.id.iveasy,
            R.id.ivmedium,
            R.id.ivhard,
            R.id.ivexpert,
            R.id.iv_addition,
            R.id.iv_minus,
            R.id.iv_multiplication,
            R.id.iv_division,
            R.id.iv_multi -> {
                // Changing difficulty or operation restarts the match, clearing scores and round
                // count; the next round already queued is dropped, so only this one comes.
                resetGame()
                // Answers stay locked until the queued nextRound turns canAnswer on, so taps on
                // the old question during the 500 ms wait are ignored; the purge also drops a
                // round already queued by a correct answer or by onCreate.
                canAnswer = false
                roundHandler.removeCallbacksAndMessages(null)
                allowNextRound = true
            }
        }

        if( allowNextRound ) {
            // nextRound runs 500 ms later on roundHandler, which leaves the green flash visible
            // until nextRound clears both backgrounds.
            roundHandler.postDelayed( DelayedTask(2, this), 500 )
        }
    }

    /**
     * step 0 clears player 1's flash, step 1 clears player 2's, and step 2 starts the next round.
     */
    class DelayedTask(val step: Int, val target: MainActivityDuel): Runnable {
        override fun run() {
            when( step ) {
                0 -> { target.llPlayer1Main.setBackgroundResource(0) }
                1 -> { target.llPlayer2Main.setBackgroundResource(0) }
                2 -> { target.nextRound()    }
            }
        }
    }

    /**
     * Returns a value in [min, max - 2], because nextInt(n) gives 0..n-1; callers therefore pass
     * max + 2 to get an inclusive max, e.g. (0, 12) gives 0..10. max must be at least min + 2, or
     * nextInt receives a bound of zero or less and throws IllegalArgumentException.
     */
    fun randomInRange(min: Int, max: Int): Int { return min + Random.nextInt(max - (min + 1)) }

    /**
     * Returns all four icons to normal, so the caller then marks only the tapped one as pressed.
     */
    fun resetDifficultyIcons() {
        ivEasy.setImageResource( R.drawable.easy )
        ivMedium.setImageResource( R.drawable.medium )
        ivHard.setImageResource( R.drawable.hard )
        ivExpert.setImageResource( R.drawable.expert )
    }

    fun resetOperationIcons() {
        ivAddition.setImageResource( R.drawable.ic_addition_normal )
        ivMinus.setImageResource( R.drawable.ic_minus_normal )
        ivMultiplication.setImageResource( R.drawable.ic_multiplication_normal )
        ivDivision.setImageResource( R.drawable.ic_division_normal )
        ivMulti.setImageResource( R.drawable.ic_multi_normal )
    }

    /**
     * Leaves minOperand, maxOperand and operation untouched, so a restart keeps the chosen
     * settings; it queues no round, and each caller does that itself.
     */
    @SuppressLint("SetTextI18n")
    fun resetGame() {
        correctAnswer =  ""
        roundCount = 0
        player1Score = 0
        player2Score = 0
        player1Wrong = 0
        player2Wrong = 0

        tvPlayer1True.text = "0"
        tvPlayer2True.text = "0"
        tvPlayer1F.text = "0"
        tvPlayer2F.text = "0"

        ivProgressPlayer1.progress = 0
        ivProgressPlayer2.progress = 0
    }

    @SuppressLint("SetTextI18n")
    fun nextRound() {

        roundCount++

        if( roundCount > 9 ) {

            // Three emitters, in yellow, red and green, all burst from llMain.
            var emitter = ParticleEmitter(this, 100, R.drawable.ic_partical_yellow, 2000)
            emitter.setSpeed(0.2F, 0.1F)
            emitter.emit(llMain, 100)

            emitter = ParticleEmitter(this, 100, R.drawable.ic_partical_red, 2000)
            emitter.setSpeed(0.2F, 0.1F)
            emitter.emit(llMain, 100)

            emitter = ParticleEmitter(this, 100, R.drawable.ic_partical_green, 2000)
            emitter.setSpeed(0.2F, 0.1F)
            emitter.emit(llMain, 100)

            var layoutId = R.layout.dlg_winner

            // Only a strictly higher player 1 score picks dlg_winner_flip; a tie uses dlg_winner.
            if( player1Score > player2Score )
                layoutId = R.layout.dlg_winner_flip

            //init dialog layout
            val dialog = Dialog( this, R.style.CustomDialogDrawer )
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE )
            // Back and outside taps cannot dismiss it; the only handler wired here is on iv_close,
            // through DuelDialogClickListener.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.setContentView( layoutId )
            dialog.window !!.setLayout(screenWidth, screenWidth/2)
            dialog.findViewById<ImageView>(R.id.iv_close).setOnClickListener( DuelDialogClickListener(this, dialog))
            dialog.show()
            // No question is drawn and answers stay locked, and roundCount stays above 9 until
            // resetGame runs.
            canAnswer = false
            return
        }

        ivProgressPlayer1.progress = roundCount
        ivProgressPlayer2.progress = roundCount

        llPlayer1Main.setBackgroundResource( 0 )
        llPlayer2Main.setBackgroundResource( 0 )

        // Both operands fall in [minOperand, maxOperand], e.g. 10..25 on medium. SUB and DIV draw
        // their own numbers and do not use these.
        val firstOperand  = randomInRange( minOperand, maxOperand + 2 )
        val secondOperand = randomInRange( minOperand, maxOperand + 2 )

        var randomOperand = operation

        if( randomOperand == "ALL" ) {
            // randomInRange(0, 5) yields 0..3, so all four operations can come up and none is left
            // as ALL.
            when (randomInRange(0, 5)) {
                0 -> { randomOperand = "ADD" }
                1 -> { randomOperand = "SUB" }
                2 -> { randomOperand = "MUL" }
                3 -> { randomOperand = "DIV" }
            }
        }

        when {
            randomOperand.equals( "ADD", ignoreCase = true ) -> {
                val equation    = " $firstOperand + $secondOperand "
                ivP1Question.text = equation
                ivP2Question.text = equation
                val answerValue   = ( firstOperand + secondOperand )
                correctAnswer   = answerValue.toString()
                showChoices( answerValue, randomOperand )
            }

            randomOperand.equals( "SUB", ignoreCase = true ) -> {
                // The minuend falls in [maxOperand/2, maxOperand] and the subtrahend in
                // [minOperand, minuend], so the answer is never negative. Every preset keeps the
                // minuend at least minOperand, as randomInRange requires; e.g. on medium the
                // minuend is 12..25 against a minOperand of 10.
                val minuend     = randomInRange( maxOperand/2, maxOperand + 2 )
                val subtrahend  = randomInRange( minOperand, minuend + 2 )
                val equation    = " $minuend - $subtrahend "
                ivP1Question.text = equation
                ivP2Question.text = equation
                val answerValue   = ( minuend - subtrahend )
                correctAnswer   = answerValue.toString()
                showChoices( answerValue, randomOperand )
            }

            randomOperand.equals( "MUL", ignoreCase = true ) -> {
                val equation    = " $firstOperand X $secondOperand "
                ivP1Question.text = equation
                ivP2Question.text = equation
                val answerValue   = ( firstOperand * secondOperand )
                correctAnswer   = answerValue.toString()
                showChoices( answerValue, randomOperand )
            }

            randomOperand.equals( "DIV", ignoreCase = true ) -> {
                // The divisor range follows maxOperand: 2..10 on easy, 10..25 on medium, 25..50 on
                // hard and 50..100 on expert; any other maxOperand falls back to 2..10.
                var maxLimit = maxOperand
                val minLimit = when (maxLimit) {
                    10   -> 2
                    25   -> 10
                    50   -> 25
                    100  -> 50
                    500  -> 100
                    else -> {
                        maxLimit = 10
                        2
                    }
                }

                val divisor       = randomInRange(minLimit, maxLimit + 2)
                // The quotient is 1..10 and the dividend is built from it, so the division is
                // always exact; e.g. divisor 7 and quotient 4 give 28 ÷ 7 = 4.
                val randomQuotient = randomInRange(1, 12)
                val dividend      = divisor * randomQuotient
                val equation      = " $dividend ÷ $divisor "
                ivP1Question.text = equation
                ivP2Question.text = equation
                val answerValue   = ( dividend / divisor )
                correctAnswer   = answerValue.toString()
                showChoices( answerValue, randomOperand )
            }
        }

        // Answers are enabled only after the question and all six buttons are filled.
        canAnswer       = true
    }

    @SuppressLint("SetTextI18n")
    fun showChoices( answer: Int, operation: String ) {

        val answers: MutableList<Int> = mutableListOf()
        answers.add( answer )

        // randomInRange(0, 4) gives 0..2, one of the three slots.
        val position = randomInRange( 0, 4 )

        var text: String

        var randomWrongAnswer = 0

        var index = 0
        while( index <= 2 ) {

            when {
                // Wrong answers are drawn from 1..10 for DIV, to match the quotient range, from
                // answer..answer+8 for SUB, and from minOperand..answer+8 otherwise; a draw equal
                // to answer is rejected below.
                operation.equals( "DIV", ignoreCase = true ) -> {
                    randomWrongAnswer  = randomInRange( 1, 12 )
                }

                operation.equals( "SUB", ignoreCase = true ) -> {
                    randomWrongAnswer  = randomInRange( answer, answer+10 )
                }

                else -> {
                    randomWrongAnswer  = randomInRange( minOperand, answer+10 )
                }
            }

            // The padding is only for display; onClick trims the tag before comparing.
            text = "  ${randomWrongAnswer}  "

            // Even the correct slot waits for an unused draw before it takes the answer, and that
            // drawn value is then thrown away; adding answer to the list a second time does no
            // harm, since the list is only used for contains.
            if( !answers.contains( randomWrongAnswer )) {

                if( position == index ) {
                    text = "  $answer  "
                    randomWrongAnswer = answer
                }

                answers.add( randomWrongAnswer )

                when( index ) {
                    0 -> {
                        ivPlayer1Ans1.text = text
                        ivPlayer1Ans1.tag  = text

                        ivPlayer2Ans1.text = text
                        ivPlayer2Ans1.tag  = text
                    }

                    1 -> {
                        ivPlayer1Ans2.text = text
                        ivPlayer1Ans2.tag  = text

                        ivPlayer2Ans2.text = text
                        ivPlayer2Ans2.tag  = text
                    }

                    2 -> {
                        ivPlayer1Ans3.text = text
                        ivPlayer1Ans3.tag  = text

                        ivPlayer2Ans3.text = text
                        ivPlayer2Ans3.tag  = text
                    }
                }
            } else {
                // value already used, retry the same slot
                index--
            }

            // The loop ends once three slots are filled. Each draw range holds at least eight
            // values other than the answer, so the retries finish.
            index++
        }
    }

}
