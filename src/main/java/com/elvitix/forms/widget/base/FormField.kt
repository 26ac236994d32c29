/*
 * A TextInputLayout base that ties one child view of the exact class K, held weakly, to a
 * controller and a list of validation rules. Subclasses build the controller in requireController,
 * and controller() stores it so that later ignore() calls can notify it. onViewAdded captures the
 * child when it is added, and child() throws until a match exists.
 */
package com.elvitix.forms.widget.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.elvitix.forms.control.Controller
import com.elvitix.forms.control.Validation
import com.elvitix.forms.directives.ChangeListener
import com.elvitix.forms.directives.Field
import com.elvitix.forms.directives.FormController
import java.lang.ref.WeakReference
import kotlin.reflect.KClass

abstract class FormField<T, K : View>(
    context: Context, attrs: AttributeSet, clazz: KClass<K>
) : TextInputLayout(context, attrs), Field<T, K> {

    lateinit var _controller: Controller<T, K>

    // Validations
    private val _validation = ArrayList<Validation<T>>()

    // Child widget of the expected type, held weakly
    private var _child = WeakReference<K>(null)

    // if true, it will not be used in form validation
    private var _ignored: Boolean = false

    fun validate(validations: List<Validation<T>>) {
        _validation.addAll(validations)
    }

    fun validate(validation: Validation<T>) {
        _validation.add(validation)
    }

    fun ignore(ignored: Boolean) {
        _ignored = ignored
        // The controller is notified only after controller() has run; earlier calls just set the
        // flag.
        if (this::_controller.isInitialized) _controller.notifyCriteriaHasChanged(ignored)
    }

    override fun clearValidations() {
        _validation.clear()
    }

    /**
     * Returns the live list, so edits by callers change this field's rules.
     */
    override fun validations(): ArrayList<Validation<T>> {
        return _validation
    }

    override fun ignored(): Boolean {
        return _ignored
    }

    override fun view(): FormField<T, K> {
        return this
    }

    abstract fun requireController(l: ChangeListener): Controller<T, K>

    override fun controller(l: ChangeListener):FormController<T, K> {
        _controller = requireController(l)
        return _controller
    }

    private val clazz: KClass<K> = clazz

    override fun child(): K {
        return _child.get() ?: throw RuntimeException("You need to add a ${clazz.simpleName} as a child")
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        // Compares exact runtime classes, so a subclass of K is not captured; a later matching
        // child replaces the earlier one.
        if (child != null && clazz == child::class) {
            @Suppress("UNCHECKED_CAST")
            _child = WeakReference<K>(child as K)
        }
    }
}
