/*
 * Exposes a data-binding "validate" attribute for any FormField, which hands the rules to validate
 * on the field.
 */
package com.elvitix.forms.utils

import android.view.View
import androidx.databinding.BindingAdapter
import com.elvitix.forms.control.Validation
import com.elvitix.forms.widget.base.FormField

object FormBinding {

    @BindingAdapter("validate")
    @JvmStatic fun <K, T : View> FormField<K, T>.validate(validations: List<Validation<K>>) =
            this.validate(validations)

    /**
     * This overload lets a layout bind a single Validation without wrapping it in a list.
     */
    @BindingAdapter("validate")
    @JvmStatic fun <K, T : View> FormField<K, T>.validate(validations: Validation<K>) =
            this.validate(validations)
}
