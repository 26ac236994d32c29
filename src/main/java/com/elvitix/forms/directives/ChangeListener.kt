/*
 * Single-method callback, so callers can pass a lambda.
 */
package com.elvitix.forms.directives

/**
 * Handed to Field.controller() by the caller; told, with the controller, when the field's input or
 * its ignore criterion changes.
 */
fun interface ChangeListener {

    fun onChange(controller: FormController<*, *>)
}
