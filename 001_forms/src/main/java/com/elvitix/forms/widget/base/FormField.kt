package com.elvitix.forms.widget.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.elvitix.forms.control.Validation
import com.elvitix.forms.directives.Field
import java.lang.ref.WeakReference
import kotlin.reflect.KClass

abstract class FormField<InputType, Child : View>(context: Context,
                                                  attrs: AttributeSet,
                                                  private val clazz: KClass<Child>) :
        TextInputLayout(context, attrs), Field<InputType, Child> {

    /**
     * Both validate() calls append and keep duplicates; only clearValidations() empties the list.
     */
    private var validation: ArrayList<Validation<InputType>> = ArrayList()
    /**
     * Held weakly so the field does not keep its child alive. Set only in onViewAdded.
     */
    private var child: WeakReference<Child> = WeakReference(null)

    fun validate(validations: List<Validation<InputType>>) {
        validation.addAll(validations)
    }

    fun validate(validation: Validation<InputType>) {
        this.validation.add(validation)
    }

    override fun clearValidations() {
        validation.clear()
    }

    override fun validations(): ArrayList<Validation<InputType>> {
        // This is the live list, so changes made by callers affect this field.
        return validation
    }

    override fun view(): FormField<InputType, Child> {
        return this
    }

    override fun child(): Child {
        // Throws if no view of exactly clazz was added, or if it was collected.
        return child.get() ?: throw RuntimeException("You need to add a ${clazz.simpleName} as a child")
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        if (child != null) {
            // Only a view of exactly the expected class is kept as the child
            if (clazz == child::class) {
                @Suppress("UNCHECKED_CAST")
                this.child = WeakReference(child as Child)
            }
        }
    }
}
