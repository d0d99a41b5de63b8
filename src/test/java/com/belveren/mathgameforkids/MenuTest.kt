/*
 * Drives the menu activity under Robolectric and checks what its taps, launches and purchases lead
 * to: the sound toggle and its stored flag, the intents of the game and link buttons, the rating
 * dialog gated by launch count and network, remove-ads purchases, and the more-apps screen both
 * offline and online. The tests share the app's "APP_SETTINGS" preferences and the static
 * owned-purchase list in BillingClient. Each test seeds the preference values it relies on, and
 * noPurchases empties the purchase list after every test. The helpers fake connectivity through
 * shadow network capabilities and pump the main looper until an asynchronous result has arrived.
 */
package com.belveren.mathgameforkids

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ads.SoundEffects
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.squareup.picasso.PicassoProvider
import moreapps.MoreAppsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    /**
     * The tests read adManager and hintsEnabled from the application, so it must be
     * MainTTSApplication.
     */
    private val app = RuntimeEnvironment.getApplication() as MainTTSApplication
    /**
     * The keys TTSSound, OPENCOUNT and PremiumKey, which these tests read and write, live in this
     * file; the activity is expected to use the same one.
     */
    private val prefs = app.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE)
    private val store = "https://play.google.com/store/apps/details?id=com.example.mathgameforkids"

    /**
     * Runs after every test, failed ones too, because the owned list in BillingClient is static
     * and would otherwise reach the next test.
     */
    @After
    fun noPurchases() = BillingClient.clearOwnedPurchases()

    /**
     * setup() takes the activity through create, start and resume to visible, so views are
     * inflated and launch-time work such as the rating dialog has run.
     */
    private fun startMenu() = Robolectric.buildActivity(ActivityMenu::class.java).setup().get()

    /**
     * With on false the capabilities carry no transport, so the active network has no internet;
     * with on true they carry Wi-Fi.
     */
    private fun network(on: Boolean) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /**
     * Polls up to 500 times, each round moving the fake clock 10 ms. It returns quietly even if
     * done never holds, so a timeout shows up as a failure in the caller's next assertion.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            // Moves the clock too: Picasso holds its results back for 200 ms before they reach the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            // Idling runs only the main looper, so this real sleep gives background threads time
            // to post their results.
            Thread.sleep(10)
        }
    }

    /**
     * Compares images by the resource id the shown drawable was created from, as the Robolectric
     * shadow records it.
     */
    private fun drawableOf(view: ImageView) = shadowOf(view.drawable).createdFromResId

    @Test
    fun soundIconTogglesTheStoredFlagThatGatesQuizSounds() {
        // Gives every media source a 100 ms length and no preparation delay, so players can
        // prepare and play under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        val menu = startMenu()
        val icon = menu.findViewById<ImageView>(R.id.iv_sound)
        assertEquals(R.drawable.button_sound_on_normal, drawableOf(icon))
        icon.performClick()
        assertEquals(R.drawable.button_sound_off_normal, drawableOf(icon))
        assertFalse(prefs.getBoolean("TTSSound", true))
        // sounds is built while sound is off, yet the second playCorrect plays, so the flag is
        // read at each play and not when the object is made.
        val sounds = SoundEffects(menu)
        val silent = sounds.correctPlayer
        sounds.playCorrect()
        // With the flag off, playCorrect makes no new player.
        assertSame(silent, sounds.correctPlayer)
        icon.performClick()
        assertTrue(prefs.getBoolean("TTSSound", false))
        sounds.playCorrect()
        assertNotSame(silent, sounds.correctPlayer)
        assertTrue(sounds.correctPlayer.isPlaying)
    }

    @Test
    fun gameImagesAndLinksOpenTheirScreens() {
        val menu = startMenu()
        // The shadow records started activities in order, and nextStartedActivity takes the oldest
        // one, so each check consumes the intent of the click just before it.
        val started = shadowOf(menu)
        menu.findViewById<View>(R.id.imgtimetelling).performClick()
        assertEquals("TIM", started.nextStartedActivity.getStringExtra("OPERATION"))
        menu.findViewById<View>(R.id.imgduel).performClick()
        assertEquals(MainActivityDuel::class.java.name, started.nextStartedActivity.component!!.className)
        menu.findViewById<View>(R.id.iv_table_mul).performClick()
        assertEquals("MUL", started.nextStartedActivity.getStringExtra("MODE"))
        menu.findViewById<View>(R.id.iv_shareme).performClick()
        // The share goes through a chooser, whose EXTRA_INTENT carries the ACTION_SEND intent.
        val share = started.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(menu.getString(R.string.app_name) + " -> " + store, share.getStringExtra(Intent.EXTRA_TEXT))
        menu.findViewById<View>(R.id.iv_moreapps).performClick()
        assertEquals("https://play.google.com/store/apps/dev?id=1234567890123456789", started.nextStartedActivity.dataString)
        menu.findViewById<View>(R.id.iv_rateme).performClick()
        assertEquals(store, started.nextStartedActivity.dataString)
    }

    @Test
    fun rateDialogComesOnTheFourthLaunchWithANetworkAndLowStarsOnlyCloseIt() {
        // With no network, even a count of 3 shows no dialog.
        network(false)
        prefs.edit().putInt("OPENCOUNT", 3).commit()
        startMenu()
        assertNull(ShadowDialog.getLatestDialog())
        network(true)
        // Counts 0, 1 and 2 show nothing. The test then relies on the launch at count 2 leaving a
        // count that makes the next launch show the dialog.
        repeat(3) {
            prefs.edit().putInt("OPENCOUNT", it).commit()
            startMenu()
            assertNull(ShadowDialog.getLatestDialog())
        }
        val menu = startMenu()
        val dialog = ShadowDialog.getLatestDialog()
        // Exit with no star chosen only shows a toast and keeps the dialog open.
        dialog.findViewById<Button>(R.id.btnExit).performClick()
        assertEquals("Please select stars to rate!", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.ivStar2).performClick()
        val stars = listOf(R.id.ivStar1, R.id.ivStar2, R.id.ivStar3, R.id.ivStar4, R.id.ivStar5).map { drawableOf(dialog.findViewById(it)) }
        // Tapping star 2 fills stars 1 and 2 and leaves stars 3 to 5 empty.
        assertEquals(listOf(R.drawable.rate_star_full, R.drawable.rate_star_full) + List(3) { R.drawable.rate_star_empty }, stars)
        // With two stars, Exit closes the dialog, stores 99999 and starts no store page.
        dialog.findViewById<Button>(R.id.btnExit).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(99999, prefs.getInt("OPENCOUNT", 0))
        assertNull(shadowOf(menu).nextStartedActivity)
    }

    @Test
    fun threeStarsOpenTheStorePageAndCancelResetsTheCount() {
        network(true)
        prefs.edit().putInt("OPENCOUNT", 3).commit()
        val menu = startMenu()
        val dialog = ShadowDialog.getLatestDialog()
        // Three stars followed by Exit open the app's own store page.
        dialog.findViewById<View>(R.id.ivStar3).performClick()
        dialog.findViewById<Button>(R.id.btnExit).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.belveren.mathgameforkids", shadowOf(menu).nextStartedActivity.dataString)
        assertEquals(99999, prefs.getInt("OPENCOUNT", 0))
        startMenu()
        // The launch after rating makes no new dialog, so the latest dialog is still the old one.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        prefs.edit().putInt("OPENCOUNT", 7).commit()
        startMenu()
        // Cancel is expected to reset OPENCOUNT to 0.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnCancel).performClick()
        assertEquals(0, prefs.getInt("OPENCOUNT", -1))
    }

    @Test
    fun anOwnedRemoveAdsPurchaseTurnsAdsOffForGood() {
        // The arguments are product id, purchase state and whether it has been acknowledged.
        val purchase = Purchase("com.example.mathgameforkids.removeads", Purchase.PURCHASED, false)
        BillingClient.addOwnedPurchase(purchase)
        val menu = startMenu()
        assertEquals(View.GONE, menu.findViewById<View>(R.id.iv_removeads).visibility)
        assertFalse(prefs.getBoolean("PremiumKey", true))
        // The menu must acknowledge an owned purchase that has not been acknowledged yet.
        assertTrue(purchase.isAcknowledged)
        // With the store now empty and the interstitial cleared, the next launch must still hide
        // the button, make no billing client and load no interstitial, so the stored PremiumKey
        // alone keeps ads off.
        BillingClient.clearOwnedPurchases()
        app.adManager!!.interstitialAd = null
        val next = startMenu()
        assertNull(next.billingClient)
        assertNull(app.adManager!!.interstitialAd)
        assertEquals(View.GONE, next.findViewById<View>(R.id.iv_removeads).visibility)
    }

    @Test
    fun unpaidOrPendingKeepsAdsOn() {
        val menu = startMenu()
        // In BillingClient, a purchase flow always reports no purchases, so ads stay on.
        menu.findViewById<View>(R.id.iv_removeads).performClick()
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.iv_removeads).visibility)
        assertTrue(app.hintsEnabled)
        // A pending remove-ads purchase and a purchased other product both leave ads on.
        BillingClient.addOwnedPurchase(Purchase("com.example.mathgameforkids.removeads", Purchase.PENDING, false))
        BillingClient.addOwnedPurchase(Purchase("another.product", Purchase.PURCHASED, false))
        val next = startMenu()
        assertEquals(View.VISIBLE, next.findViewById<View>(R.id.iv_removeads).visibility)
        assertTrue(prefs.getBoolean("PremiumKey", false))
    }

    @Test
    fun backOffersMoreAppsFromTheBundledListOfflineAndExitClosesTheMenu() {
        network(false)
        val menu = startMenu()
        // Offline, pressing back starts the more-apps screen for a result, marked OFFLINE.
        menu.onBackPressed()
        val request = shadowOf(menu).nextStartedActivityForResult.intent
        assertTrue(request.getBooleanExtra("OFFLINE", false))
        // The screen is built from the exact intent the menu sent.
        val more = Robolectric.buildActivity(MoreApplicationsDialogue::class.java, request).setup().get()
        idleUntil { more.items.size == 3 }
        val tile = more.gridView.adapter.getView(0, null, FrameLayout(more))
        assertEquals("Spelling Game", tile.findViewById<TextView>(R.id.MoreAppName).text.toString())
        assertEquals(R.drawable.moreapps_icon, drawableOf(tile.findViewById(R.id.MoreAppScreen)))
        // Tapping a tile while offline shows a "No Internet!" alert instead of opening a page.
        more.onItemClick(null, tile, 0, 0)
        assertEquals("No Internet!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
        more.findViewById<Button>(R.id.btnCancel).performClick()
        assertEquals(556, shadowOf(more).resultCode)
        more.findViewById<Button>(R.id.btnExit).performClick()
        assertEquals(555, shadowOf(more).resultCode)
        // Handing result 555 back to the menu makes it finish.
        shadowOf(menu).receiveResult(request, 555, Intent())
        assertTrue(menu.isFinishing)
    }

    @Test
    fun onlineMoreAppsComeFromTheStandInServer() {
        // Port 0 lets the system pick a free port, which address.port then reads.
        val server = MoreAppsServer.start(0)
        // These properties send the JVM's http URL connections through the local server, so
        // nothing reaches the real network.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
        try {
            // Sets up Picasso's provider so Picasso has a context before any image loads.
            Robolectric.setupContentProvider(PicassoProvider::class.java)
            network(true)
            val more = Robolectric.buildActivity(MoreApplicationsDialogue::class.java,
                Intent(app, MoreApplicationsDialogue::class.java).putExtra("OFFLINE", false)).setup().get()
            idleUntil { more.items.size == 2 }
            assertEquals(listOf("Puzzle Game", "Letters Game"), more.items.map { it.title })
            // Items from the online list use downloaded icons, not the bundled image.
            assertFalse(more.items[0].bundledImage)
            val tile = more.gridView.adapter.getView(1, null, FrameLayout(more))
            val icon = tile.findViewById<ImageView>(R.id.MoreAppScreen)
            idleUntil { icon.drawable != null }
            assertEquals(48, (icon.drawable as BitmapDrawable).bitmap.width) // the stand-in's icon.png
            more.onItemClick(null, tile, 1, 1)
            // Online, tapping an item opens that app's store page.
            assertEquals("https://play.google.com/store/apps/details?id=com.example.letters", shadowOf(more).nextStartedActivity.dataString)
        } finally {
            // Cleared in finally so later tests in the same JVM are not routed to a stopped
            // server.
            System.clearProperty("http.proxyHost")
            System.clearProperty("http.proxyPort")
            server.stop(0)
        }
    }
}
