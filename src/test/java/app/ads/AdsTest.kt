/*
 * Robolectric tests of the app's ads and two of its views, all on the shared MainTTSApplication.
 * Game screens open in ADD mode, and the checks read the ad manager's interstitial and the latest
 * shadow dialog. A knob test feeds touch events by hand, and a job test pumps the main looper
 * until a background result has come back.
 */
package app.ads

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.widget.LinearLayout
import b.e.b.a.a.e
import com.belveren.mathgameforkids.ActivityMenu
import com.belveren.mathgameforkids.MainActivityTables
import com.belveren.mathgameforkids.MainTTSApplication
import com.belveren.mathgameforkids.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app = RuntimeEnvironment.getApplication() as MainTTSApplication

    private fun screen() = Robolectric.buildActivity(MainActivityTables::class.java,
        Intent(app, MainActivityTables::class.java).putExtra("MODE", "ADD")).setup().get()

    @Test
    fun interstitialShowsOnEverySecondGameScreenAndIsReloadedAfterItIsDismissed() {
        Robolectric.buildActivity(ActivityMenu::class.java).setup()
        // Starting the menu leaves an interstitial loaded before any game screen opens.
        val loaded = app.adManager!!.interstitialAd
        assertNotNull(loaded)
        screen()
        assertNull(ShadowDialog.getLatestDialog())
        screen()
        val ad = ShadowDialog.getLatestDialog()
        assertTrue(ad.isShowing)
        // Showing the ad takes it out of the manager, so nothing stays loaded while it is up.
        assertNull(app.adManager!!.interstitialAd)
        ad.dismiss()
        // The checks that follow run only once all pending main-looper work is done.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(app.adManager!!.interstitialAd)
        // The reload must give a new ad object, not the one already shown.
        assertNotSame(loaded, app.adManager!!.interstitialAd)
    }

    @Test
    fun noAdIsLoadedOrShownWithAdsOff() {
        // With hintsEnabled false, even an explicit loadAd and two game screens leave nothing
        // loaded and no dialog.
        app.hintsEnabled = false
        app.adManager!!.loadAd()
        screen()
        screen()
        assertNull(app.adManager!!.interstitialAd)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun bannersTakeTheirSizeOnTheFirstLoadOnly() {
        val activity = screen()
        val holder = BannerHolder(activity, false)
        val dialog = BannerAdDialog(AdEventsIgnored, activity, false, true)
        for (banner in listOf(holder.adView, dialog.adView)) {
            // Both banners start at WRAP_CONTENT width, and the 10 by 10 size set by hand must
            // still hold after the call below.
            assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, banner.layoutParams.width)
            banner.layoutParams = LinearLayout.LayoutParams(10, 10)
            banner.b(e(e.a()))
            assertEquals(10, banner.layoutParams.width)
        }
    }

    private object AdEventsIgnored : AdEventListener {
        override fun onLoad() {}
        override fun onClose() {}
        override fun onShow() {}
        override fun onError() {}
    }

    @Test
    fun bannerHolderFitsTheBannerHeightToTheScreen() {
        // Each pair is screen qualifiers and the expected banner height; at mdpi one dp is one
        // pixel, so the 360dp wide screen gives 56 px and the 300dp tall one gives 50.
        for ((qualifiers, height) in listOf("w360dp-h640dp" to 56, "w450dp-h900dp" to 68, "w600dp-h900dp" to 77,
                "w640dp-h900dp" to 81, "w700dp-h900dp" to 87, "w360dp-h300dp" to 50)) {
            RuntimeEnvironment.setQualifiers("$qualifiers-mdpi")
            val banner = BannerHolder(screen(), false).adView
            // A measure spec of 0 is UNSPECIFIED, so the banner reports the height it picks
            // itself.
            banner.measure(0, 0)
            assertEquals(qualifiers, height, banner.measuredHeight)
        }
    }

    @Test
    fun draggingTurnsTheKnobWithinZeroTo360() {
        val knob = RotaryKnobView(app, R.drawable.analogclock_hand_minute)
        knob.layout(0, 0, 200, 200)
        fun drag(fromX: Float, fromY: Float, toX: Float, toY: Float) = listOf(
            MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0),
            MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0),
            MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0)).map { knob.dispatchTouchEvent(it) }
        // Until the knob has been drawn once, it handles no touch events.
        assertEquals(listOf(false, false, false), drag(150f, 50f, 150f, 150f))
        knob.draw(Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)))
        assertEquals(listOf(true, true, true), drag(150f, 50f, 150f, 150f))
        // Around the centre (100, 100) the drag goes from (50, -50) to (50, 50), a quarter turn
        // clockwise on screen, read as 90.
        assertEquals(90f, knob.degree, 0.01f)
        knob.degree = 300f
        drag(50f, 50f, 150f, 50f)
        // From (-50, -50) to (50, -50) is another quarter turn: 300 plus 90 is 390, which wraps to
        // 30.
        assertEquals(30f, knob.degree, 0.01f)
    }

    @Test
    fun computeRunsOnTheDispatcherAndItsResultReachesTheJobOnTheMainThread() {
        val main = Thread.currentThread()
        var computedOn: Thread? = null
        var resultOn: Thread? = null
        var result: Any? = null
        val job = object : AsyncJob<Any?, Any?, Any?>() {
            override fun compute(vararg params: Any?): Any? {
                computedOn = Thread.currentThread()
                return params.joinToString()
            }

            override fun onResult(value: Any?) {
                resultOn = Thread.currentThread()
                result = value
            }
        }
        // compute is expected to run off the main thread on Dispatchers.IO, and onResult to run
        // back on the main thread.
        CoroutineScope(Dispatchers.Main).launch { AsyncTaskCoroutine(job, Dispatchers.IO, arrayOf(1, 2)).invokeSuspend(this) }
        // Robolectric runs main-looper work only when the looper is idled, so the loop idles it
        // and sleeps 10 ms, up to 500 times, until the job is FINISHED.
        repeat(500) {
            if (job.status != AsyncTaskCoroutine.Status.FINISHED) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        assertEquals("1, 2", result)
        assertSame(main, resultOn)
        assertFalse(computedOn === main)
    }
}
