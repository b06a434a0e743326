/*
 * Adds a form below the shared views and relabels the button as save. Each tap parses the typed
 * values and saves one record under the quota's name: a dual-value record for blood pressure, a
 * decimal record for anything else.
 */
package com.quadanix.health.measure.ui.activities

import android.view.View
import android.widget.EditText
import app.health.device.factory.RecordFactory
import app.rx.toast
import com.quadanix.health.measure.bean.Quota
import com.quadanix.health.measure.ui.activities.base.HealthBaseUIActivity
import com.quadanix.mobileapp.R

/** A reading typed in for a quota (extra_quota) with no device: blood pressure takes two values. */
class InputHealthDataActivity : HealthBaseUIActivity() {
    /**
     * The cast throws if the extra is missing or is not a Quota, and this first runs in the base
     * initView when the title is built from getTypeName.
     */
    private val quota by lazy { intent.getSerializableExtra("extra_quota") as Quota }
    private lateinit var valueView: EditText
    private lateinit var secondValueView: EditText

    override fun getTypeName(): String = quota.getShow()

    /**
     * Called from the base initView, so both fields exist before any tap reaches onMeasureClick.
     */
    override fun createContentView(): View {
        val view = layoutInflater.inflate(R.layout.health_activity_input_health_data, null)
        valueView = view.findViewById(R.id.input_value)
        secondValueView = view.findViewById(R.id.input_second_value)
        secondValueView.visibility = if (quota == Quota.BP) View.VISIBLE else View.GONE
        return view
    }

    override fun initView() {
        super.initView()
        measure.setText(R.string.health_save)
    }

    /** An empty or unreadable value is refused, as the range dialog refuses it. */
    override fun onMeasureClick() {
        super.onMeasureClick()
        val now = System.currentTimeMillis()
        val value = valueView.text.toString().toDoubleOrNull()
        // Quotas other than blood pressure get 0.0 here, so the null test fails only on what the
        // user typed; e.g. "120" and "80" pass, while "12a" gives null and a toast.
        val second = if (quota == Quota.BP) secondValueView.text.toString().toDoubleOrNull() else 0.0
        if (value == null || second == null) {
            toast(R.string.chart_healthDetailActivity_toast_invalid_number)
            return
        }
        // The last argument is 0 where the device screens pass the pulse, because no pulse is
        // typed here.
        saveHealthData(
            if (quota == Quota.BP) RecordFactory.createDualValueRecord(quota.name, now, now, value, second, 0)
            else RecordFactory.createDecimalRecord(quota.name, now, now, value)
        )
    }
}
