/*
 * Keeps the chosen date in memory rather than in the text field, which only displays it;
 * subclasses swap the dialog and the display format.
 */
package com.elvitix.forms.widget.controller

import android.app.DatePickerDialog
import android.text.format.DateFormat
import com.elvitix.forms.control.Controller
import com.elvitix.forms.directives.ChangeListener
import com.elvitix.forms.widget.base.FormField
import com.google.android.material.textfield.TextInputEditText
import java.util.Calendar
import java.util.Date

/** Holds a date, today until one is picked in the dialog that a tap on the child opens. */
open class CalendarController(field: FormField<Date, TextInputEditText>, listener: ChangeListener) :
        Controller<Date, TextInputEditText>(field, listener) {

    private var date = Date()

    override fun input(): Date {
        return date
    }

    override fun onCreate() {
        // Not focusable, so a tap goes to the click listener and opens the dialog instead of a
        // keyboard.
        field.child().isFocusable = false
        // A fresh Calendar per tap, so a dismissed dialog leaves the held date unchanged.
        field.child().setOnClickListener { open(Calendar.getInstance().apply { time = date }) }
    }

    protected open fun open(calendar: Calendar) {
        // Only year, month and day are replaced, so the time of day of the held date survives a
        // date pick.
        DatePickerDialog(field.context, { _, year, month, day ->
            calendar.set(year, month, day)
            pick(calendar.time)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    protected open fun format(date: Date): String {
        return DateFormat.getDateFormat(field.context).format(date)
    }

    /**
     * Stores, displays, validates, then notifies, so the listener sees the new date together with
     * its error.
     */
    protected fun pick(date: Date) {
        this.date = date
        field.child().setText(format(date))
        isValid()
        listener.onChange(this)
    }

    override fun clear() {
        field.child().setText("")
        field.error = null
        date = Date()
    }
}
