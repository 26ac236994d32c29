/*
 * Base controller that runs a field's rules against its input and shows the outcome as the field's
 * error; subclasses supply input(), onCreate() and clear().
 */
package com.elvitix.forms.control

import android.view.View
import com.elvitix.forms.directives.ChangeListener
import com.elvitix.forms.directives.FormController
import com.elvitix.forms.widget.base.FormField

/** Validates the field's input and shows the first error on it. */
abstract class Controller<InputType, Child : View>(protected val field: FormField<InputType, Child>,
                                                   protected val listener: ChangeListener) :
        FormController<InputType, Child> {

    override fun controllerId(): Int {
        return field.id
    }

    override fun view(): FormField<InputType, Child> {
        return field
    }

    override fun child(): Child? {
        return field.child()
    }

    /**
     * Rules run in the order they were added, and later rules are never asked once one fails; an
     * empty string means all passed.
     */
    override fun onCreateFormError(value: InputType): String {
        for (validation in field.validations()) {
            val error = validation.onValidate(field.context, value)
            if (error != null) return error
        }
        return ""
    }

    override fun isValid(): Boolean {
        // An ignored field passes without touching whatever error it already shows.
        if (field.ignored()) return true
        val error = onCreateFormError(input())
        field.error = if (error.isEmpty()) null else error
        return error.isEmpty()
    }

    fun notifyCriteriaHasChanged(ignored: Boolean) {
        // Turning ignore on clears the error, and turning it off revalidates at once; the listener
        // hears either way.
        if (ignored) field.error = null else isValid()
        listener.onChange(this)
    }
}
