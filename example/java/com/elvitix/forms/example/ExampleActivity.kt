/*
 * Builds a form of a name, a date and a time field, puts a controller on each, and checks them all
 * when submit is pressed. Rules are attached before the controllers are made. Each controller's
 * onCreate runs once to hook its child view, and from then on every change reports through one
 * shared listener that writes into the result text.
 */
package com.elvitix.forms.example

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.elvitix.forms.control.Validation
import com.elvitix.forms.directives.ChangeListener
import com.elvitix.forms.directives.FormController
import com.elvitix.forms.widget.CalendarCompatField
import com.elvitix.forms.widget.InputCompatField
import com.elvitix.forms.widget.TimeCompatField
import java.util.Calendar
import java.util.Date

/** A required name, a date not in the past and a time; submit checks them all. */
class ExampleActivity : Activity() {

    /**
     * Fails only on blank input, so whitespace alone counts as empty; otherwise defers to the base
     * class for the error text.
     */
    class Required : Validation<String>(R.string.name_required) {
        override fun onValidate(context: Context?, value: String): String? {
            return if (value.isBlank()) super.onValidate(context, value) else null
        }
    }

    class NotPast : Validation<Date>(R.string.date_past) {
        override fun onValidate(context: Context?, value: Date): String? {
            val today = Calendar.getInstance()
            // Moves today back to midnight, so a date picked earlier today still passes and
            // anything from yesterday fails.
            today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0)
            return if (value.before(today.time)) super.onValidate(context, value) else null
        }
    }

    lateinit var controllers: List<FormController<*, *>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_example)
        val name = requireViewById<InputCompatField>(R.id.name)
        val date = requireViewById<CalendarCompatField>(R.id.date)
        val result = requireViewById<TextView>(R.id.result)
        name.validate(Required())
        date.validate(NotPast())

        val listener = ChangeListener { result.text = getString(R.string.changed, it.view().hint) }
        controllers = listOf(name, date, requireViewById<TimeCompatField>(R.id.time)).map { it.controller(listener) }
        controllers.forEach { it.onCreate() }

        requireViewById<TextView>(R.id.submit).setOnClickListener {
            // map runs isValid on every controller before all looks at the results, so each
            // invalid field shows its error, not just the first one.
            val valid = controllers.map { it.isValid() }.all { it }
            result.setText(if (valid) R.string.form_valid else R.string.form_invalid)
        }
    }
}
