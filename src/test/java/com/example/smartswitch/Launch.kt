/*
 * Runs as a test: it gets the launcher Intent from the package manager, builds that activity, and
 * runs pending main-looper work so the first screen has settled. It then walks the view tree to
 * print the visible buttons and texts, clicks btn_start, and prints the short class name of the
 * activity that click started, or null.
 */
package com.example.smartswitch

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command: starts the launcher activity as the launcher would, prints what it
 * shows, taps Start and prints the next screen.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        TestSupport.device()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className)
            .asSubclass(android.app.Activity::class.java), launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("Screen: ${activity.javaClass.simpleName} (application ${activity.application.javaClass.simpleName})")
        show(activity.window.decorView)
        activity.findViewById<View>(R.id.btn_start).performClick()
        val next: Intent? = shadowOf(activity).nextStartedActivity
        println("After Start: ${next?.component?.shortClassName}")
    }

    private fun show(view: View) {
        if (view.visibility != View.VISIBLE) return
        // Button is checked before TextView because Button extends TextView; in the other order,
        // buttons would print as plain text. A hidden view is skipped together with its whole
        // subtree.
        when (view) {
            is Button -> println("  button: ${view.text}")
            is TextView -> if (view.text.isNotBlank()) println("  text: ${view.text}")
            is ViewGroup -> for (i in 0 until view.childCount) show(view.getChildAt(i))
        }
    }
}
