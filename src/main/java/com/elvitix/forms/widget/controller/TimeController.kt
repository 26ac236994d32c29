/*
 * Reuses the date controller's stored value, tap handling and notification, swapping in a time
 * dialog and a time-only display.
 */
package com.elvitix.forms.widget.controller

import android.app.TimePickerDialog
import android.text.format.DateFormat
import com.elvitix.forms.directives.ChangeListener
import com.elvitix.forms.widget.base.FormField
import com.google.android.material.textfield.TextInputEditText
import java.util.Calendar
import java.util.Date

/** A time dialog sets the held date's hour and minute. */
class TimeController(field: FormField<Date, TextInputEditText>, listener: ChangeListener) :
        CalendarController(field, listener) {

    /**
     * The calendar starts from the held date, so picking 14:35 keeps the day and seconds and
     * changes only the hour and minute; the clock style follows the device's 24-hour setting.
     */
    override fun open(calendar: Calendar) {
        TimePickerDialog(field.context, { _, hour, minute ->
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            pick(calendar.time)
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(field.context)).show()
    }

    /**
     * The shown text omits the date even though the held value still carries it.
     */
    override fun format(date: Date): String {
        return DateFormat.getTimeFormat(field.context).format(date)
    }
}
