/*
 * Wraps one string-resource error; the base onValidate ignores the value and returns that message
 * through formatError, or null without a Context.
 */
package com.elvitix.forms.control

import android.content.Context
import androidx.annotation.StringRes

open class Validation<InputType>(@StringRes private val error: Int) {

    open fun onValidate(context: Context?, value: InputType): String? {
        return formatError(context, error)
    }

    open fun formatError(context: Context?, @StringRes error: Int): String? {
        return context?.getString(error)
    }
}
