package com.belveren.mathgameforkids

import android.view.View
import android.widget.ImageView
import kotlin.jvm.internal.Ref

/**
 * A tap on star index (0..4) records index + 1 in the shared rating and shows the stars up to it
 * filled, the rest empty.
 */
class StarClickListener(val index: Int, star1: ImageView, star2: ImageView, star3: ImageView, star4: ImageView,
                        star5: ImageView, val rating: Ref.IntRef) : View.OnClickListener {
    private val stars = arrayOf(star1, star2, star3, star4, star5)

    override fun onClick(v: View?) {
        rating.element = index + 1
        stars.forEachIndexed { i, star ->
            star.setImageResource(if (i <= index) R.drawable.rate_star_full else R.drawable.rate_star_empty)
        }
    }
}
