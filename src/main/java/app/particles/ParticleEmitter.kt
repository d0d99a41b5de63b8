package app.particles

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.random.Random

/**
 * Bursts of up to maxParticles particles of one drawable, drawn over the activity's content and
 * gone after lifeMs.
 */
class ParticleEmitter(private val activity: Activity, private val maxParticles: Int, drawableRes: Int, private val lifeMs: Int) {
    private val drawable = ContextCompat.getDrawable(activity, drawableRes)!!
    private var speedFrom = 0f
    private var speedTo = 0f

    /**
     * Each particle's speed, in pixels per millisecond, is drawn between the two values.
     */
    fun setSpeed(speedA: Float, speedB: Float) {
        speedFrom = min(speedA, speedB)
        speedTo = speedFrom + abs(speedA - speedB)
    }

    /**
     * Throws count particles out from the view's centre, each in a random direction.
     */
    fun emit(view: View, count: Int) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val viewAt = IntArray(2).also { view.getLocationInWindow(it) }
        val contentAt = IntArray(2).also { content.getLocationInWindow(it) }
        val overlay = Overlay(viewAt[0] - contentAt[0] + view.width / 2f, viewAt[1] - contentAt[1] + view.height / 2f,
            Array(min(count, maxParticles)) { Random.nextDouble(0.0, 2 * Math.PI) to (speedFrom + Random.nextFloat() * (speedTo - speedFrom)) })
        content.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val animator = ValueAnimator.ofFloat(0f, lifeMs.toFloat()).setDuration(lifeMs.toLong())
        animator.addUpdateListener { overlay.elapsedMs = it.animatedValue as Float; overlay.invalidate() }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) { content.removeView(overlay) }
        })
        animator.start()
    }

    /**
     * Draws the particles of one burst, each (direction, speed), where they are after elapsedMs.
     */
    private inner class Overlay(val centerX: Float, val centerY: Float, val particles: Array<Pair<Double, Float>>) : View(activity) {
        var elapsedMs = 0f

        override fun onDraw(canvas: Canvas) {
            val half = drawable.intrinsicWidth / 2
            drawable.alpha = (255 * (1 - elapsedMs / lifeMs)).toInt().coerceIn(0, 255)
            for ((angle, speed) in particles) {
                val x = (centerX + cos(angle) * speed * elapsedMs).toInt()
                val y = (centerY + sin(angle) * speed * elapsedMs).toInt()
                drawable.setBounds(x - half, y - half, x + half, y + half)
                drawable.draw(canvas)
            }
        }
    }
}
