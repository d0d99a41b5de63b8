/*
 * Robolectric tests of the bridge: handlers act on MediaView and MediaContainer and answer through
 * each message's channel, while playback runs on Robolectric's ShadowMediaPlayer and ShadowLog
 * catches the SDK's error log.
 */
package app.bridge

import android.app.Activity
import android.os.Looper
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayInputStream
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    private val replies = mutableListOf<BridgeMessage>()

    /**
     * Every test message's channel adds to replies, so a handler's reply, which keeps the
     * request's type, lands there.
     */
    private fun message(type: String, data: String) = BridgeMessage(type, JSONObject(data), ValueCallback { replies.add(it) })

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun preparedView(): MediaView {
        // Registers "ad.mp4" as 95400 ms long with no preparation delay; idling then delivers
        // onPrepared, which marks the view prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("ad.mp4"), ShadowMediaPlayer.MediaInfo(95400, 0))
        val view = MediaView(RuntimeEnvironment.getApplication(), 7)
        view.player.setDataSource("ad.mp4")
        view.player.prepareAsync()
        idle()
        return view
    }

    @Test
    fun volumeIsSetOnAPreparedViewAndReplied() {
        val unprepared = MediaView(RuntimeEnvironment.getApplication(), 7)
        VolumeHandler(unprepared).handle(message("volume", """{"id": 7, "volume": 0.5}"""))
        val view = preparedView()
        VolumeHandler(view).handle(message("volume", """{"id": 8, "volume": 0.5}"""))
        // Neither the unprepared view nor the view whose id 7 doesn't match 8 replies.
        assertTrue(replies.isEmpty())
        VolumeHandler(view).handle(message("volume", """{"id": 7, "volume": 0.5}"""))
        assertEquals(0.5f, shadowOf(view.player).leftVolume, 0f)
        assertTrue(replies.single().data.getBoolean("success"))
        assertEquals("volume", replies.single().type)
    }

    @Test
    fun seekToTheEndIsFlaggedAndRepliedWhenDone() {
        val view = preparedView()
        // The time is in seconds, and 95 s against the 95.4 s clip sets seekingToEnd.
        SeekHandler(view).handle(message("seek", """{"id": 7, "time": 95}"""))
        assertTrue(view.seekingToEnd)
        // The seek completes on the looper, and onSeekComplete then replies to the stored seek
        // message.
        idle()
        assertTrue(replies.single().data.getBoolean("success"))
        SeekHandler(view).handle(message("seek", """{"id": 7, "time": 10}"""))
        assertFalse(view.seekingToEnd)
        idle()
        // 10 s becomes 10000 ms.
        assertEquals(10000, view.player.currentPosition)
    }

    @Test
    fun removalTearsDownAKnownViewAndReportsAnUnknownId() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = MediaContainer(activity)
        val view = preparedView()
        container.addView(view)
        container.views[7] = view
        container.mediaViews[7] = view
        // Nothing happens while the container has no window, since MediaContainer.accepts needs
        // isAttachedToWindow.
        RemoveViewHandler(container).handle(message("remove", """{"id": 7}"""))
        assertEquals(1, container.childCount)
        // Setting it as content attaches it, so the next removal takes the view out, releases its
        // player and shuts its executor down.
        activity.setContentView(container)
        RemoveViewHandler(container).handle(message("remove", """{"id": 7}"""))
        assertEquals(0, container.childCount)
        assertNull(view.player)
        assertTrue(view.executor.isShutdown)
        RemoveViewHandler(container).handle(message("remove", """{"id": 7}"""))
        // The id is gone now, so the failure is logged under "Sdk" as the message type, then "
        // failed: ", then the id.
        assertEquals("remove failed: 7", ShadowLog.getLogsForTag("Sdk").single().msg)
    }

    @Test
    fun aQueuedMessageIsHandledOnTheNextLooperTurn() {
        val handled = mutableListOf<BridgeMessage>()
        val message = message("queued", "{}")
        // The lambda serves as the queue's MessageHandler, and the message is only posted to the
        // main looper, so nothing runs before idling.
        QueueHandler(MessageQueue { handled.add(it) }).handle(message)
        assertTrue(handled.isEmpty())
        idle()
        assertEquals(listOf(message), handled)
    }

    @Test
    fun limitedInputStreamSkipsThenReadsAtMostTheLimit() {
        val bytes = ByteArray(20) { it.toByte() }
        // Skips 5 bytes and then allows at most 10, so bytes 5 to 14 of 0 to 19 are readable.
        val stream = LimitedInputStream(ByteArrayInputStream(bytes), 5, 10)
        assertEquals(10, stream.available())
        assertEquals(5, stream.read())
        val buffer = ByteArray(100)
        // One byte already went to read(), so 9 of the 10 remain, though 100 were asked for.
        assertEquals(9, stream.read(buffer, 0, 100))
        assertArrayEquals(bytes.copyOfRange(6, 15), buffer.copyOf(9))
        assertEquals(-1, stream.read())
        val skipping = LimitedInputStream(ByteArrayInputStream(bytes), 5, 10)
        assertEquals(10L, skipping.skip(100))
        assertEquals(-1, skipping.read(buffer))
        // Runs on another thread with a 10 s timeout, so a read or skip that blocks fails the test
        // instead of hanging it.
        val pastTheEnd = CompletableFuture.supplyAsync {
            listOf(LimitedInputStream(ByteArrayInputStream(bytes), 30, 10).read().toLong(),
                LimitedInputStream(ByteArrayInputStream(bytes), 15, 10).skip(8))
        }
        // An offset of 30 is past all 20 bytes, so read gives -1; from 15 only 5 bytes are left,
        // so skip(8) gives 5.
        assertEquals(listOf(-1L, 5L), pastTheEnd.get(10, TimeUnit.SECONDS))
    }
}
