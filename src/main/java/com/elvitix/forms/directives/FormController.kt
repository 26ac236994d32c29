package com.elvitix.forms.directives

import android.view.View
import com.elvitix.forms.widget.base.FormField

/**
 * W is the child view type. child() here may return null, unlike Field.child().
 */
interface FormController<InputType, W : View> {

    /**
     * Identifier for form controller
     */
    fun controllerId(): Int

    /**
     * View associated with this form
     */
    fun view(): FormField<InputType, W>

    /**
     * Child associated with form
     */
    fun child(): W?

    /**
     * Retrieves the value form generic type
     */
    fun input(): InputType

    /**
     * Invoke when the form is validated
     */
    fun onCreateFormError(value: InputType): String

    /**
     * Check if the form is validated
     */
    fun isValid(): Boolean

    /**
     * Invoke when the form is created, init listeners to validate the form
     */
    fun onCreate()

    /**
     * Clear form data
     */
    fun clear()
}
