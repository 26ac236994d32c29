/*
 * Text-field controller whose input is always the child's current text, read fresh on each call.
 */
package com.elvitix.forms.widget.controller

import android.text.Editable
import android.text.TextWatcher
import com.elvitix.forms.control.Controller
import com.elvitix.forms.directives.ChangeListener
import com.elvitix.forms.widget.base.FormField
import com.google.android.material.textfield.TextInputEditText

class EditController(field: FormField<String, TextInputEditText>, listener: ChangeListener) :
        Controller<String, TextInputEditText>(field, listener) {

    override fun input(): String {
        return field.child().text.toString()
    }

    override fun onCreate() {
        field.child().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Fires on every change, including setText from code, so each edit revalidates and
            // notifies.
            override fun afterTextChanged(s: Editable?) {
                isValid()
                listener.onChange(this@EditController)
            }
        })
    }

    override fun clear() {
        field.child().setText("")
        // Must follow setText, because the watcher revalidates the now empty text and may set an
        // error that this line then clears.
        field.error = null
    }
}
