/*
 * Before the launch, sound is stored as off, so the launched screen must show the sound-off image,
 * and the app must have made its ad manager.
 */
package com.belveren.mathgameforkids

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as a device would: the application class, then the manifest's launcher activity,
 * and prints what the menu shows (README: the start command).
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {
    @Test
    fun startsTheLauncherMenu() {
        val app = RuntimeEnvironment.getApplication() as MainTTSApplication
        app.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("TTSSound", false).commit()
        // The launcher is found through the package manager, not named, so the test follows
        // whatever the manifest declares; forName returns an unchecked class, hence the
        // suppression.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val menu = Robolectric.buildActivity(launcher, launch).setup().get()
        println("Launcher: ${launcher.simpleName}")
        printViews(menu.findViewById(android.R.id.content), "")
        assertNotNull(app.adManager)
        assertEquals(R.drawable.button_sound_off_normal, drawableOf(menu.findViewById(R.id.iv_sound)))
    }

    /**
     * Walks the tree depth first, indenting two spaces per level. It prints only views with a
     * positive id, adding the tag in brackets and, for ImageViews, the drawable's resource name;
     * children of views without an id are still visited.
     */
    private fun printViews(view: View, indent: String) {
        val id = if (view.id > 0) view.resources.getResourceEntryName(view.id) else ""
        val shows = if (view is ImageView) " shows " + view.resources.getResourceEntryName(drawableOf(view)) else ""
        val tag = if (view.tag != null) " [${view.tag}]" else ""
        if (id.isNotEmpty()) println("$indent$id$tag$shows")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }

    private fun drawableOf(view: ImageView) = shadowOf(view.drawable).createdFromResId
}
