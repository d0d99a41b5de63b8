/*
 * Builds the app's main menu: it wires every menu icon to one click handler, which opens a game or
 * tables screen, toggles sound, starts a purchase, shares the app or opens a store page. On
 * creation it reads the sound and premium flags from the application's shared preferences and,
 * while that premium flag is true, loads an ad and sets up the billing helper. A launch counter
 * kept in the same preferences decides when a star-rating dialog appears. The back key opens
 * another screen whose result can close this menu, and the billing helper's callbacks flip the
 * premium flag and show or hide the remove-ads icon.
 */
package com.belveren.mathgameforkids

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AppCompatActivity

import app.ads.AdActionHandler
import app.ads.billing.BillingHelper
import app.ads.RateClickListener
import app.ads.ResetCountClickListener

import b.e.b.a.a.n

import kotlin.jvm.internal.Ref

/**
 * One instance serves as the click listener for all fifteen menu icons and as the handler for the
 * billing helper's confirm and dismiss callbacks.
 */
class ActivityMenu : AppCompatActivity(), AdActionHandler, View.OnClickListener {
    private lateinit var appObject: MainTTSApplication
    private lateinit var imgAddition: ImageView
    private lateinit var imgSubtraction: ImageView
    private lateinit var imgMultiplication: ImageView
    private lateinit var imgDivision: ImageView
    private lateinit var imgAllInOne: ImageView
    private lateinit var imgTimeTelling: ImageView
    private lateinit var imgDuel: ImageView
    private lateinit var ivTableAdd: ImageView
    private lateinit var ivTableMul: ImageView
    private lateinit var ivTableDiv: ImageView
    private lateinit var ivSound: ImageView
    private lateinit var ivShareMe: ImageView
    private lateinit var ivRemoveAds: ImageView
    private lateinit var ivMoreApps: ImageView
    private lateinit var ivRateMe: ImageView

    /**
     * Stays null when the stored premium flag is false at creation, so every later use goes
     * through a safe call.
     */
    var billingClient: BillingHelper? = null
    /**
     * Has to be registered in onCreate, because AndroidX rejects registration once the activity
     * has reached the started state.
     */
    private lateinit var activityResultLaunch: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_menu)
        appObject = applicationContext as MainTTSApplication
        imgAddition = findViewById<View>(R.id.imgaddition) as ImageView
        imgSubtraction = findViewById<View>(R.id.imgsubtraction) as ImageView
        imgMultiplication = findViewById<View>(R.id.imgmultiplication) as ImageView
        imgDivision = findViewById<View>(R.id.imgdivision) as ImageView
        imgAllInOne = findViewById<View>(R.id.imgallinone) as ImageView
        imgTimeTelling = findViewById<View>(R.id.imgtimetelling) as ImageView
        imgDuel = findViewById<View>(R.id.imgduel) as ImageView
        ivTableAdd = findViewById<View>(R.id.iv_table_add) as ImageView
        ivTableMul = findViewById<View>(R.id.iv_table_mul) as ImageView
        ivTableDiv = findViewById<View>(R.id.iv_table_div) as ImageView
        ivSound = findViewById<View>(R.id.iv_sound) as ImageView
        ivShareMe = findViewById<View>(R.id.iv_shareme) as ImageView
        ivRemoveAds = findViewById<View>(R.id.iv_removeads) as ImageView
        ivMoreApps = findViewById<View>(R.id.iv_moreapps) as ImageView
        ivRateMe = findViewById<View>(R.id.iv_rateme) as ImageView

        imgAddition.setOnClickListener(this)
        imgSubtraction.setOnClickListener(this)
        imgMultiplication.setOnClickListener(this)
        imgDivision.setOnClickListener(this)
        imgAllInOne.setOnClickListener(this)
        imgTimeTelling.setOnClickListener(this)
        imgDuel.setOnClickListener(this)
        ivTableAdd.setOnClickListener(this)
        ivTableMul.setOnClickListener(this)
        ivTableDiv.setOnClickListener(this)
        ivSound.setOnClickListener(this)
        ivShareMe.setOnClickListener(this)
        ivRemoveAds.setOnClickListener(this)
        ivMoreApps.setOnClickListener(this)
        ivRateMe.setOnClickListener(this)

        // A missing key counts as sound on, so the first launch starts with sound on and the on
        // icon.
        val pref = appObject.appSharedPreferences
        if (pref.getBoolean("TTSSound", true)) {
            appObject.soundEnabled = true
        } else {
            appObject.soundEnabled = false
        }
        ivSound.setImageResource(if (appObject.soundEnabled) R.drawable.button_sound_on_normal else R.drawable.button_sound_off_normal)

        // Defaults to true, so the ad and billing setup below runs until onDismiss stores false.
        appObject.hintsEnabled = appObject.appSharedPreferences.getBoolean(premiumKey, true)
        if (appObject.hintsEnabled) {
            n.l(this)
            if (appObject.hintsEnabled) {
                appObject.adManager?.loadAd()
            }
            // A billing setup failure is only printed, which leaves the menu usable with
            // billingClient possibly still null.
            try {
                billingClient = BillingHelper(this, this, "com.example.mathgameforkids.removeads")
                billingClient!!.initialize()
            } catch (ex: Exception) {
                println("Billing Library Init:${ex.message}")
            }
        } else {
            // With the flag false no billing helper exists, so the remove-ads icon is hidden
            // rather than left with nothing to call.
            ivRemoveAds.visibility = View.GONE
        }

        // Runs on every creation of the menu, and each run also advances the stored open counter.
        try {
            showRateDialog()
        } catch (exception: Exception) {
            println("Rate Library:${exception.message}")
        }

        // Create a new ActivityResultLauncher
        activityResultLaunch = registerForActivityResult(StartActivityForResult()) { result ->
            // Close the menu when the launched activity returns result code 555
            if (result.resultCode == 555) {
                // Ends the menu when the screen started from onBackPressed returns result code
                // 555.
                finish()
            }
        }
    }

    /**
     * Shows the rating dialog only when a network is available and the stored counter is above 2
     * and not 99999, then stores the counter plus one unless it is 99999. Starting from a missing
     * key, the first three runs read 0, 1 and 2 and show nothing, and the fourth run reads 3.
     */
    fun showRateDialog() {
        // A missing key reads as 0, which the same as a first launch.
        var openCount = appObject.appSharedPreferences.getInt("OPENCOUNT", 0)
        if (appObject.isNetworkAvailable() && (openCount != 99999) && openCount > 2) {
            // One mutable holder is shared by all five star listeners and the confirm listener, so
            // the confirm button sees the last rating picked.
            val rateStars = Ref.IntRef()
            rateStars.element = 0
            // custom dialog
            val dialog = Dialog(this, R.style.FullScreenDialog)
            // With no cancel and no outside touch, only the two buttons wired below can close the
            // dialog.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.rate_us_dlg)
            val window = dialog.window
            if (window != null) {
                // Both dimensions come from the screen width, giving a square: on a
                // 1080-pixel-wide screen the window is 972 by 972.
                window.setLayout(
                    (resources.displayMetrics.widthPixels * 0.90).toInt(),
                    (resources.displayMetrics.widthPixels * 0.90).toInt()
                )
            }

            // set the custom dialog components - stars and buttons
            val star1 = dialog.findViewById<View>(R.id.ivStar1) as ImageView
            val star2 = dialog.findViewById<View>(R.id.ivStar2) as ImageView
            val star3 = dialog.findViewById<View>(R.id.ivStar3) as ImageView
            val star4 = dialog.findViewById<View>(R.id.ivStar4) as ImageView
            val star5 = dialog.findViewById<View>(R.id.ivStar5) as ImageView
            //promote the star rating
            star1.setOnClickListener(StarClickListener(0, star1, star2, star3, star4, star5, rateStars))
            // Each listener gets its star's zero-based position (0 to 4) together with all five
            // star views and the shared rating holder.
            star2.setOnClickListener(StarClickListener(1, star1, star2, star3, star4, star5, rateStars))
            star3.setOnClickListener(StarClickListener(2, star1, star2, star3, star4, star5, rateStars))
            star4.setOnClickListener(StarClickListener(3, star1, star2, star3, star4, star5, rateStars))
            star5.setOnClickListener(StarClickListener(4, star1, star2, star3, star4, star5, rateStars))
            val btnExit = dialog.findViewById<View>(R.id.btnExit) as Button
            // Receives the chosen rating, the dialog and this activity.
            btnExit.setOnClickListener(RateClickListener(rateStars, dialog, this))
            val btnCancel = dialog.findViewById<View>(R.id.btnCancel) as Button
            // Receives only the dialog and this activity, not the rating.
            btnCancel.setOnClickListener(ResetCountClickListener(dialog, this))
            dialog.show()
        }

        // 99999 never advances, so once the counter holds it the check above stays false for good.
        openCount = if (openCount != 99999) (openCount + 1) else 99999
        val editor = appObject.appSharedPreferencesEditor
        editor.also {
            it.putInt("OPENCOUNT", openCount)
            // apply writes in the background, so the new count does not wait on disk.
            it.apply()
        }
    }

    /**
     * Stores the current premium flag, which onCreate reads back on the next launch.
     */
    private fun savePremiumState() {
        val appSharedPrefsEditor = appObject.appSharedPreferencesEditor
        appSharedPrefsEditor.putBoolean(premiumKey, appObject.hintsEnabled)
        // commit writes synchronously, so the flag is on disk before the icon visibility changes.
        appObject.appSharedPreferencesEditor.commit()
    }

    /**
     * Called by the billing helper. It sets the premium flag to true, saves it and shows the
     * remove-ads icon.
     */
    override fun onConfirm() {
        appObject.hintsEnabled = true
        savePremiumState()
        ivRemoveAds.visibility = View.VISIBLE
    }

    /**
     * The opposite of onConfirm: it sets the premium flag to false, saves it and hides the
     * remove-ads icon, which also skips the ad and billing setup on later launches.
     */
    override fun onDismiss() {
        appObject.hintsEnabled = false
        savePremiumState()
        ivRemoveAds.visibility = View.GONE
    }

    /**
     * Replaces the default back action: the menu stays open until the launched screen returns code
     * 555.
     */
    override fun onBackPressed() {
        val myIntent = Intent(this, MoreApplicationsDialogue::class.java)
        // True when there is no network, so the opened screen knows it is offline.
        myIntent.putExtra("OFFLINE", !appObject.isNetworkAvailable())
        activityResultLaunch.launch(myIntent, null )
    }

    /**
     * Icons that open a screen leave myIntent set and fall through to the one startActivity call
     * at the end, while the sound, remove-ads and share icons return early after doing their own
     * work.
     */
    override fun onClick(view: View) {
        var myIntent: Intent? = null
        if (view.id == R.id.imgaddition || view.id == R.id.imgsubtraction || view.id == R.id.imgmultiplication || view.id == R.id.imgdivision || view.id == R.id.imgallinone || view.id == R.id.imgtimetelling) {
            // Each arithmetic icon's view tag is passed on unchanged as the OPERATION extra, so
            // the layout tags decide which game MainActivity starts.
            val selString = view.tag.toString()
            myIntent = Intent(this, MainActivity::class.java)
            myIntent.putExtra("OPERATION", selString)
        } else if (view.id == R.id.imgduel) {
            myIntent = Intent(this, MainActivityDuel::class.java)
        } else if (view.id == R.id.iv_table_add) {
            // All three table icons start the same tables screen and differ only in the MODE
            // extra.
            myIntent = Intent(baseContext, MainActivityTables::class.java)
            myIntent.putExtra("MODE", "ADD")
        } else if (view.id == R.id.iv_table_mul) {
            myIntent = Intent(baseContext, MainActivityTables::class.java)
            myIntent.putExtra("MODE", "MUL")
        } else if (view.id == R.id.iv_table_div) {
            myIntent = Intent(baseContext, MainActivityTables::class.java)
            myIntent.putExtra("MODE", "DIV")
        } else if (view.id == R.id.iv_sound) {
            // The toggled value is written to the same key that onCreate reads, so the choice
            // lasts across launches.
            appObject.soundEnabled = !appObject.soundEnabled
            val editor = appObject.appSharedPreferencesEditor
            editor.putBoolean("TTSSound", appObject.soundEnabled)
            appObject.appSharedPreferencesEditor.commit()
            ivSound.setImageResource(if (appObject.soundEnabled) R.drawable.button_sound_on_normal else R.drawable.button_sound_off_normal)
            return
        } else if (view.id == R.id.iv_removeads) {
            try {
                // Does nothing when no billing helper was created, and a failure is printed
                // instead of being thrown.
                billingClient?.purchase()
            } catch (ex: Exception) {
                println("Billing Library Purchase:${ex.message}")
            }
            return
        } else if (view.id == R.id.iv_shareme) {
            // This local intent shadows the outer myIntent, which is why this branch starts its
            // own chooser and returns.
            val myIntent = Intent(Intent.ACTION_SEND)
            myIntent.type = "text/plain"
            val shareBody =
                resources.getString(R.string.app_name) + " -> https://play.google.com/store/apps/details?id=com.example.mathgameforkids"
            myIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
            myIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(myIntent, ""))
            return
        } else if (view.id == R.id.iv_moreapps) {
            // The two store icons only set a view intent and leave the start to the shared call
            // below.
            myIntent = Intent(Intent.ACTION_VIEW)
            myIntent.data =
                Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789")
        } else if (view.id == R.id.iv_rateme) {
            myIntent = Intent(Intent.ACTION_VIEW)
            myIntent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.mathgameforkids")
        } else {
            // Clicks from any other view end here without starting anything.
            return
        }

        // Reached only by branches that assigned myIntent, so the non-null assertion holds.
        startActivity(myIntent!!)
    }

    public override fun onDestroy() {
        super.onDestroy()
        try {
            // Frees the billing helper if one was created, and a failure is only printed.
            billingClient?.destroy()
        } catch (ex: Exception) {
            println("Billing Library Destroy:${ex.message}")
        }
    }

    /**
     * Holds the preference key shared by the onCreate read and savePremiumState.
     */
    companion object {
        private const val premiumKey = "PremiumKey"
    }
}
