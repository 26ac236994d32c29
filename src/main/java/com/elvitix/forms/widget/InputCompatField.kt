/*
 * Form field for a String value typed into a TextInputEditText and controlled by an
 * EditController.
 */
package com.elvitix.forms.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.elvitix.forms.directives.ChangeListener
import com.elvitix.forms.widget.base.FormField
import com.elvitix.forms.widget.controller.EditController

class InputCompatField(context: Context, attrs: AttributeSet)
    : FormField<String, TextInputEditText>(context, attrs, TextInputEditText::class) {

    override fun requireController(l: ChangeListener) = EditController(this, l)

    /**
     * A null editText gives a fresh TextInputEditText per call, and any other EditText subclass
     * makes the cast fail.
     */
    override fun child() = editText as TextInputEditText? ?: TextInputEditText(context)
}
