/*
 * Plays short correct and wrong sound clips from raw resources, only when the application's
 * soundEnabled flag is on. The constructor creates one MediaPlayer per clip. Each play call
 * releases that player and creates a fresh one before starting it, so a sound always plays from
 * its beginning.
 */
package app.ads

import android.content.Context
import android.media.MediaPlayer
import com.belveren.mathgameforkids.MainTTSApplication
import com.belveren.mathgameforkids.R

class SoundEffects(ctx: Context) {
    lateinit var context: Context
    lateinit var app:MainTTSApplication
    lateinit var correctPlayer: MediaPlayer
    lateinit var wrongPlayer: MediaPlayer

    init {
        try {
            context = ctx
            app = ctx.applicationContext as MainTTSApplication
            correctPlayer = MediaPlayer.create(context, R.raw.correct)
            wrongPlayer = MediaPlayer.create(context, R.raw.wrong)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playCorrect() {
        if (app.soundEnabled) {
            try {
                // The old player is released before it is replaced, which frees its resources; a
                // released MediaPlayer cannot be started again.
                correctPlayer.release()
                correctPlayer = MediaPlayer.create(context, R.raw.correct)
                correctPlayer.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun playWrong() {
        if (app.soundEnabled) {
            try {
                wrongPlayer.release()
                wrongPlayer = MediaPlayer.create(context, R.raw.wrong)
                wrongPlayer.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
