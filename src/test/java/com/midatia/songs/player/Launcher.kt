/*
 * Drives the app's activities through Robolectric controllers kept on a stack, so only the top one
 * is tapped, printed and drawn. start() opens the first activity, then for each tap it advances
 * the main looper, updates the stack with follow() and reports with show(). follow() pushes each
 * in-app activity the tapped one started, and pops any that are finishing so the one beneath
 * resumes. Views are matched by resource id or shown text, and drawables are named by matching
 * their constant state against the R.drawable entries.
 */
package com.midatia.songs.player

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import configserver.ConfigServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The start: runs StartActivity as Android would, on an online device, with the mediation config served
 * from stubs/java/configserver/config (unless -Dvelvovik.config.endpoint is given), prints what each screen
 * shows, writes it as target/screen-N.png, and taps the views named in -Dtaps (id or shown text, id:N for
 * the Nth such view, id@P to touch P% across it, back, wait).
 * Run with: mvn -B -q test -Dtest=Launcher -Dtaps=sun_big,sun_big,song_item:2
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp", shadows = [HostAudio::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    /**
     * Controllers of the live activities, oldest first; the last is the screen taps go to, and an
     * empty stack means the app has closed.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    /**
     * Maps a drawable's constant state to its R.drawable field name; it is filled on the first
     * lookup.
     */
    private val drawableNames = HashMap<Drawable.ConstantState, String>()
    private var screens = 0
    /**
     * Toast count at the last report, so a toast is printed only when a new one appeared since.
     */
    private var toasts = 0

    @Test
    fun start() {
        HostAudio.install()
        HostNetwork.online()
        // A local config server is started only when no endpoint property was given; otherwise
        // server stays null and the given endpoint is used.
        val server = if (System.getProperty("velvovik.config.endpoint") == null) ConfigServer(File("stubs/java/configserver/config")) else null
        server?.let { System.setProperty("velvovik.config.endpoint", it.url) }
        // use on a nullable server closes it at the end, even if a step throws, and does nothing
        // when it is null.
        server.use {
            open(Intent(RuntimeEnvironment.getApplication(), StartActivity::class.java))
            idle(2000)
            show("start")
            // Blank entries are dropped, so an unset property gives no taps and only the start
            // screen is shown; "sun_big, ,back" yields sun_big then back.
            for (tap in System.getProperty("taps", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
                val top = stack.lastOrNull() ?: break
                // A failing tap is printed and the run goes on to the next one.
                try {
                    tap(top.get(), tap)
                } catch (e: Exception) {
                    println("! $tap: $e")
                }
                // A wait tap only lets five seconds of looper time pass; other taps get one
                // second.
                idle(if (tap == "wait") 5000 else 1000)
                follow(top.get())
                show(tap)
            }
        }
    }

    /**
     * Mirrors forward navigation: the activity below is paused before setup() creates, starts and
     * resumes the new one, and stopped after.
     */
    private fun open(intent: Intent) {
        val below = stack.lastOrNull()
        below?.pause()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        stack.add(Robolectric.buildActivity(type, intent).setup())
        below?.stop()
    }

    private fun follow(activity: Activity) {
        while (true) {
            // Drains every intent started since the last check, so several starts from one tap are
            // all handled in order.
            val intent = shadowOf(activity).nextStartedActivity ?: break
            if (intent.component?.packageName == activity.packageName) {
                open(intent)
            } else {
                // For a chooser the wrapped intent is printed, so a share shows ACTION_SEND and
                // its text extra.
                val shown = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: intent
                println("-> opens outside the app: ${shown.action} ${shown.data ?: shown.getStringExtra(Intent.EXTRA_TEXT) ?: ""}")
            }
        }
        // Pops finished activities, possibly several, bringing each one below back through restart
        // and resume.
        while (stack.isNotEmpty() && stack.last().get().isFinishing) {
            stack.removeAt(stack.size - 1).pause().stop().destroy()
            stack.lastOrNull()?.restart()?.resume()
            idle(500)
        }
    }

    private fun tap(activity: Activity, tap: String) {
        when (tap) {
            "wait" -> return
            "back" -> {
                activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
                return
            }
        }
        // The name is the part before any @ or colon: "song_item:2" gives song_item and index 2,
        // and "seek@75" gives seek and index 0.
        val name = tap.substringBefore('@').substringBefore(':')
        val nth = tap.substringAfter(':', "0").toInt()
        val views = ArrayList<View>()
        // getIdentifier gives 0 for an unknown name, which turns off the id test so only the shown
        // text can match.
        val id = activity.resources.getIdentifier(name, "id", activity.packageName)
        // Matches are gathered depth-first in tree order, which is the order :N counts in.
        collect(activity.window.decorView, views) { id != 0 && it.id == id || (it as? TextView)?.text?.toString() == name }
        val view = views.getOrNull(nth) ?: throw IllegalArgumentException("no view $name shown")
        if ('@' in tap) {
            // The touch lands P percent across and halfway down: on a view 200 px wide, @75 gives
            // x = 150.
            val x = view.width * tap.substringAfter('@').toFloat() / 100
            val time = SystemClock.uptimeMillis()
            for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, view.height / 2f, 0))
            }
        } else {
            view.performClick()
        }
    }

    private fun collect(view: View, into: MutableList<View>, named: (View) -> Boolean) {
        // A hidden view and everything under it is skipped, so only what is on screen can be
        // tapped.
        if (!view.isShown) return
        if (named(view)) into.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into, named)
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun show(after: String) {
        val top = stack.lastOrNull()
        println("== after $after: ${top?.get()?.javaClass?.simpleName ?: "the app has closed"}")
        // shownToastCount only grows over the run, so it is compared with the last seen count.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            println("toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        if (top == null) return
        val activity = top.get()
        print(activity.findViewById<View>(android.R.id.content)!!, 0)
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target", "screen-${screens++}.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: $file")
    }

    private fun print(view: View, depth: Int) {
        if (!view.isShown) return
        // Only positive ids are looked up, and a failed lookup prints as a dash.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val what = describe(view)
        // Children are visited even when this view prints nothing, indented one level deeper.
        if (id != null || what.isNotEmpty()) {
            println("  ".repeat(depth) + "${id ?: "-"} ${view.javaClass.simpleName} $what")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }

    /**
     * A SeekBar at 4000 of 30000 is shown as 4000/30000; parts a view lacks are dropped.
     */
    private fun describe(view: View) = listOfNotNull(
        (view as? TextView)?.text?.let { "\"$it\"" },
        (view as? SeekBar)?.let { "${it.progress}/${it.max}" },
        view.contentDescription,
        (view as? ImageView)?.drawable?.let { drawableName(view, it) },
        view.background?.let { drawableName(view, it) }
    ).joinToString(" ")

    private fun drawableName(view: View, drawable: Drawable): String? {
        // getInt(null) reads each static resource id; drawables that fail to load or have no
        // constant state are skipped.
        if (drawableNames.isEmpty()) {
            for (field in R.drawable::class.java.fields) {
                val state = view.context.getDrawable(field.getInt(null))?.constantState ?: continue
                drawableNames[state] = field.name
            }
        }
        return drawable.constantState?.let { drawableNames[it] }?.let { "[$it]" }
    }
}
