/*
 * Runs the example screen under Robolectric, presses submit on the untouched form, and prints each
 * field's hint, text and error, then the result line.
 */
package com.elvitix.forms.example

import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Starts the example, submits it empty and prints what it shows. */
@RunWith(RobolectricTestRunner::class)
class ExampleStart {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        activity.requireViewById<TextView>(R.id.submit).performClick()
        // An absent error prints as nothing rather than null.
        activity.controllers.map { it.view() }.forEach { println("${it.hint}: '${it.editText!!.text}' ${it.error ?: ""}") }
        println(activity.requireViewById<TextView>(R.id.result).text)
    }
}
