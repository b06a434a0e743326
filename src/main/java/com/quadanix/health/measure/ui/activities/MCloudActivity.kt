package com.quadanix.health.measure.ui.activities

import android.os.Bundle
import com.quadanix.health.measure.bean.Quota
import com.quadanix.health.measure.ui.activities.base.HealthBaseUIActivity

/**
 * An M-Cloud meter (extra type 1: blood pressure, 2: blood oxygen; extra address). Its readings
 * come through the vendor's SDK, which neither the tree nor the registry has: the screen connects
 * and says so; nothing is read.
 */
class MCloudActivity : HealthBaseUIActivity() {
    override fun getTypeName(): String = (if (intent.getIntExtra("type", 1) == 1) Quota.BP else Quota.SO2).getShow()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        speakConnectingHint()
    }
}
