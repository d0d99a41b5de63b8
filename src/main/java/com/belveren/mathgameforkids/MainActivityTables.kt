/*
 * Shows one of three sets of twelve table images, picked by the MODE intent extra, and lets the
 * user switch images with a strip of numbered buttons. onCreate shows entry 0 of the matching set.
 * After a 200 ms delay it builds twelve square TextViews labelled 1 to 12, whose view ids are 0 to
 * 11. onClick reads the clicked view's id back as the index into the array the mode selects, so
 * label order, id and array order must stay aligned. A missing or unknown mode sets no image, and
 * then every click does nothing.
 */
package com.belveren.mathgameforkids

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.TextViewCompat

class MainActivityTables : AppCompatActivity(), View.OnClickListener {
    lateinit var lettersLayout: LinearLayout
    lateinit var tableImage: ImageView
    /**
     * Read once in onCreate and compared ignoring case, so "mul" and "MUL" pick the same set.
     */
    var mode: String? = null
    /**
     * Assigned only inside the delayed block, so reading it during the first 200 ms throws because
     * it is lateinit.
     */
    lateinit var tableLabels: Array<String?>
    /**
     * Entry i is shown for the button with id i; each array needs twelve entries because ids run
     * from 0 to 11.
     */
    val addTableImages = intArrayOf(
        R.drawable.tbl_add_1,
        R.drawable.tbl_add_2,
        R.drawable.tbl_add_3,
        R.drawable.tbl_add_4,
        R.drawable.tbl_add_5,
        R.drawable.tbl_add_6,
        R.drawable.tbl_add_7,
        R.drawable.tbl_add_8,
        R.drawable.tbl_add_9,
        R.drawable.tbl_add_10,
        R.drawable.tbl_add_11,
        R.drawable.tbl_add_12
    )
    val mulTableImages = intArrayOf(
        R.drawable.tbl_mul_1,
        R.drawable.tbl_mul_2,
        R.drawable.tbl_mul_3,
        R.drawable.tbl_mul_4,
        R.drawable.tbl_mul_5,
        R.drawable.tbl_mul_6,
        R.drawable.tbl_mul_7,
        R.drawable.tbl_mul_8,
        R.drawable.tbl_mul_9,
        R.drawable.tbl_mul_10,
        R.drawable.tbl_mul_11,
        R.drawable.tbl_mul_12
    )
    val divTableImages = intArrayOf(
        R.drawable.tbl_div_1,
        R.drawable.tbl_div_2,
        R.drawable.tbl_div_3,
        R.drawable.tbl_div_4,
        R.drawable.tbl_div_5,
        R.drawable.tbl_div_6,
        R.drawable.tbl_div_7,
        R.drawable.tbl_div_8,
        R.drawable.tbl_div_9,
        R.drawable.tbl_div_10,
        R.drawable.tbl_div_11,
        R.drawable.tbl_div_12
    )
    lateinit var app: MainTTSApplication
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_tables)
        // The cast throws unless the running Application is a MainTTSApplication.
        app = application as MainTTSApplication
        mode = intent.getStringExtra("MODE")
        // The safe call skips the ad when no manager exists.
        app.adManager?.maybeShowAd(this@MainActivityTables)
        lettersLayout = findViewById<View>(R.id.iv_letters) as LinearLayout
        tableImage = findViewById<View>(R.id.iv_table) as ImageView
        if ("ADD".equals(mode, ignoreCase = true)) {
            tableImage.setImageResource(addTableImages[0])
        } else if ("MUL".equals(mode, ignoreCase = true)) {
            tableImage.setImageResource(mulTableImages[0])
        } else if ("DIV".equals(mode, ignoreCase = true)) {
            tableImage.setImageResource(divTableImages[0])
        }
        // The delay lets the first layout pass finish so that lettersLayout.height is measured;
        // read at once it could still be 0, which would give zero-sized buttons.
        Handler(Looper.getMainLooper()).postDelayed({
            tableLabels = arrayOfNulls(12)
            val letterViews = arrayOfNulls<TextView>(12)
            val letterHeight = lettersLayout.height
            tableLabels[0] = "1"
            tableLabels[1] = "2"
            tableLabels[2] = "3"
            tableLabels[3] = "4"
            tableLabels[4] = "5"
            tableLabels[5] = "6"
            tableLabels[6] = "7"
            tableLabels[7] = "8"
            tableLabels[8] = "9"
            tableLabels[9] = "10"
            tableLabels[10] = "11"
            tableLabels[11] = "12"
            for (li in 0..11) {
                letterViews[li] = TextView(this@MainActivityTables)
                // The id is the array index that onClick uses: the button labelled 3 has id 2 and
                // shows entry 2.
                letterViews[li]!!.id = li
                letterViews[li]!!.text = tableLabels[li]
                letterViews[li]!!.gravity = Gravity.CENTER
                letterViews[li]!!.setTextColor(Color.parseColor("#BEB758"))
                letterViews[li]!!.setBackgroundResource(R.drawable.round_button_gray)
                // Square buttons sized to the height of the strip
                val params = LinearLayout.LayoutParams(letterHeight, letterHeight)
                letterViews[li]!!.layoutParams = params
                letterViews[li]!!.setOnClickListener(this@MainActivityTables)
                lettersLayout.addView(letterViews[li])
                // Uniform auto-size scales each label to fit its square, so two-digit labels fit
                // as well as one-digit ones.
                TextViewCompat.setAutoSizeTextTypeWithDefaults(letterViews[li]!!, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            }
        }, 200)
    }

    override fun onClick(v: View) {
        // Only the twelve buttons built in onCreate have this listener, so index stays within 0 to
        // 11.
        val index = v.id
        if ("ADD".equals(mode, ignoreCase = true)) {
            tableImage.setImageResource(addTableImages[index])
        } else if ("MUL".equals(mode, ignoreCase = true)) {
            tableImage.setImageResource(mulTableImages[index])
        } else if ("DIV".equals(mode, ignoreCase = true)) {
            tableImage.setImageResource(divTableImages[index])
        }
    }
}
