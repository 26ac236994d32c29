/*
 * Robolectric tests that drive the example screen: typing, picking dates and times through their
 * dialogs, submitting and clearing. After that they check the rule list, the ignore flag and the
 * child lookup underneath. Fields are touched through their child views, so the same watchers and
 * dialogs fire as in real use.
 */
package com.elvitix.forms

import android.app.*
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.text.format.DateFormat
import android.widget.TextView
import com.elvitix.forms.control.Validation
import com.elvitix.forms.directives.ChangeListener
import com.elvitix.forms.example.*
import com.elvitix.forms.utils.FormBinding
import com.elvitix.forms.widget.InputCompatField
import com.elvitix.forms.widget.base.FormField
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.Calendar.*
import java.util.Date

/** One test a job through the example app, then the rules the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class FormsTest {

    /**
     * JUnit makes a new instance per test, so each test starts on a new activity.
     */
    private val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
    private val name = activity.requireViewById<InputCompatField>(R.id.name)
    private val controllers = activity.controllers
    private val result = activity.requireViewById<TextView>(R.id.result)
    /**
     * The attribute set is empty and serves only to construct fields outside the layout.
     */
    @Suppress("DEPRECATION")
    private val attributes = Robolectric.buildAttributeSet().build()

    private fun submit(): String {
        activity.requireViewById<TextView>(R.id.submit).performClick()
        return result.text.toString()
    }

    /**
     * Taps the child to open its dialog, sets the wanted date or time on whichever picker opened,
     * and confirms. It then idles the main looper so the confirm callback has run before the shown
     * text is read.
     */
    private fun pick(index: Int, at: Calendar): String {
        val child = controllers[index].child() as TextView
        child.performClick()
        when (val dialog = ShadowDialog.getLatestDialog()) {
            is DatePickerDialog -> dialog.updateDate(at.get(YEAR), at.get(MONTH), at.get(DATE))
            is TimePickerDialog -> dialog.updateTime(at.get(HOUR_OF_DAY), at.get(MINUTE))
        }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return child.text.toString()
    }

    @Test
    fun textFieldShowsItsErrorUntilANameIsTyped() {
        // The name is already empty, yet setText still fires the watcher, so the required error
        // appears.
        name.child().setText("")
        assertEquals("Enter a name", name.error)
        name.child().setText("Ada")
        assertNull(name.error)
        assertEquals("Name changed", result.text)
    }

    @Test
    fun dateFieldShowsThePickedDateAndRejectsThePast() {
        // Three days ahead passes; adding -4 below lands on yesterday, before today's midnight, so
        // it fails.
        val day = getInstance().apply { add(DATE, 3) }
        val format = DateFormat.getDateFormat(activity)
        assertEquals(format.format(day.time), pick(1, day))
        assertEquals(format.format(day.time), format.format(controllers[1].input()))
        day.add(DATE, -4)
        pick(1, day)
        assertEquals("Pick a date not in the past", controllers[1].view().error)
    }

    @Test
    fun timeFieldShowsThePickedHourAndMinute() {
        val at = getInstance().apply { set(HOUR_OF_DAY, 14); set(MINUTE, 35) }
        assertEquals(DateFormat.getTimeFormat(activity).format(at.time), pick(2, at))
        val picked = getInstance().apply { time = controllers[2].input() as Date }
        assertEquals(listOf(14, 35), listOf(picked.get(HOUR_OF_DAY), picked.get(MINUTE)))
    }

    @Test
    fun submitShowsSuccessOnlyWhenEveryFieldIsValid() {
        // The empty name fails; the date still holds the current moment, which is not before
        // midnight, and the time field has no rules.
        assertEquals("Some fields are not valid", submit())
        name.child().setText("Ada")
        assertEquals("All fields are valid", submit())
    }

    @Test
    fun ignoredFieldPassesSubmitWhileItsRuleWouldFail() {
        name.ignore(true)
        assertEquals("All fields are valid", submit())
    }

    @Test
    fun clearEmptiesTheFieldsAndTheirErrors() {
        name.child().setText("")
        // Yesterday leaves an error on the date field for clear to remove.
        pick(1, getInstance().apply { add(DATE, -1) })
        controllers.forEach { it.clear() }
        assertEquals(listOf("", "", ""), controllers.map { (it.child() as TextView).text.toString() })
        assertEquals(listOf(null, null, null), controllers.map { it.view().error })
        // clear resets the held date to now, which passes the not-past rule.
        assertTrue(controllers[1].isValid())
    }

    @Test
    fun firstFailingRuleIsShownAndNoneWhenAllPass() {
        name.child().setText("Ada")
        // Appended after the activity's Required, so the list is Required, date_past,
        // name_required; Required passes for Ada, so date_past is the first to fail.
        name.validate(listOf(Validation(R.string.date_past), Validation(R.string.name_required)))
        assertFalse(controllers[0].isValid())
        assertEquals("Pick a date not in the past", name.error)
        name.validations().retainAll { it is ExampleActivity.Required }
        assertTrue(controllers[0].isValid())
        assertNull(name.error)
        // Without a context the base rule gives no error.
        assertNull(Validation<String>(R.string.date_past).onValidate(null, "Ada"))
    }

    @Test
    fun validateAndBindingAdaptersAppendAndClearEmpties() {
        val rule = ExampleActivity.Required()
        name.validate(listOf(rule, rule))
        FormBinding::class.java.getMethod("validate", FormField::class.java, Validation::class.java).invoke(null, name, rule)
        FormBinding::class.java.getMethod("validate", FormField::class.java, List::class.java).invoke(null, name, listOf(rule))
        // One rule from the activity, two from the list and one from each adapter: 1 + 2 + 1 + 1 =
        // 5, with duplicates kept.
        assertEquals(5, name.validations().size)
        name.clearValidations()
        assertTrue(name.validations().isEmpty())
    }

    @Test
    fun ignoreBeforeAControllerKeepsTheFlagAndAfterLeavesTheFieldOut() {
        val field = InputCompatField(activity, attributes)
        field.ignore(true)
        field.validate(Validation(R.string.name_required))
        val told = ArrayList<Any>()
        val controller = field.controller { told.add(it) }
        // The flag set before the controller existed still holds, so the empty field passes.
        assertTrue(controller.isValid())
        field.ignore(false)
        // Turning ignore off revalidates the empty text at once.
        assertEquals("Enter a name", field.error)
        field.ignore(true)
        assertNull(field.error)
        // Both toggles told the listener, each time with the same controller.
        assertEquals(listOf(controller, controller), told)
    }

    @Test
    fun ownChildThrowsUnlessAChildOfExactlyItsClassWasAdded() {
        val field = object : FormField<String, TextView>(activity, attributes, TextView::class) {
            override fun requireController(l: ChangeListener) = TODO()
        }
        // An anonymous TextView subclass is not exactly TextView, so the lookup finds no child and
        // throws.
        field.addView(object : TextView(activity) {})
        assertThrows(RuntimeException::class.java) { field.child() }
        field.addView(TextView(activity))
        assertEquals(TextView::class.java, field.child().javaClass)
    }
}
