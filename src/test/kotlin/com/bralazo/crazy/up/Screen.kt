package com.bralazo.crazy.up

import android.graphics.Bitmap
import backend.BackendServer
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

/** Test helpers: the backend stand-in, the main looper, every window's texts, a screenshot. */
object Screen {

    /** One backend stand-in for the whole test run; it sets the backend.url setting. */
    val backend: BackendServer by lazy { BackendServer.launch() }

    /**
     * Ends the activities a test left open (as `@get:Rule`), so that their screens stop observing
     * app-wide state and counting as foreground in the tests after it.
     */
    class CloseActivities : TestWatcher() {
        override fun finished(description: Description) {
            val instrumentation = InstrumentationRegistry.getInstrumentation()
            val monitor = ActivityLifecycleMonitorRegistry.getInstance()
            for (stage in listOf(Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.STOPPED, Stage.CREATED)) {
                for (activity in monitor.getActivitiesInStage(stage).toList()) runCatching {
                    if (stage == Stage.RESUMED) instrumentation.callActivityOnPause(activity)
                    if (stage != Stage.STOPPED && stage != Stage.CREATED) instrumentation.callActivityOnStop(activity)
                    instrumentation.callActivityOnDestroy(activity)
                }
            }
        }
    }

    /** Runs the main looper (and real time, for the backend's threads) until [cond] or the time runs out. */
    fun waitUntil(what: String, millis: Long = 10_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!cond()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Idles the main looper for about [millis] of real time. */
    fun settle(millis: Long = 500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The root views of all windows on screen, the activity's first, then its dialogs. */
    @Suppress("UNCHECKED_CAST")
    fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        return (field.get(instance) as List<View>).filter { it.isShown }
            .sortedBy { (it.layoutParams as? WindowManager.LayoutParams)?.type ?: 0 }
    }

    /** The visible texts of all windows, in layout order. */
    fun texts(): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots().forEach { walk(it) }
        return out
    }

    /** Draws every window (dialogs centred and dimmed behind) into one PNG. */
    fun screenshot(file: File): File {
        val views = roots()
        val base = views.first()
        val bmp = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        views.forEachIndexed { i, v ->
            if (i > 0) canvas.drawColor(Color.argb(120, 0, 0, 0))
            canvas.save()
            canvas.translate(((bmp.width - v.width) / 2f).coerceAtLeast(0f), ((bmp.height - v.height) / 2f).coerceAtLeast(0f).takeIf { i > 0 } ?: 0f)
            v.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
