package com.elvitix.forms.directives

import android.view.View
import com.elvitix.forms.control.Validation
import com.elvitix.forms.widget.base.FormField
import java.util.ArrayList

interface Field<InputType, Child : View> {

    fun validations(): ArrayList<Validation<InputType>>

    fun clearValidations()

    /**
     * Each field type builds its own controller, passing itself and the listener.
     */
    fun controller(l: ChangeListener): FormController<InputType, Child>

    fun ignored(): Boolean

    fun view(): FormField<InputType, Child>

    fun child(): Child
}
