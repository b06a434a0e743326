package com.quadanix.health.measure.ui.activities

import android.os.Bundle
import com.quadanix.health.measure.bean.Quota
import com.quadanix.health.measure.ui.activities.base.HealthBaseUIActivity

/**
 * A Sinocare glucose meter (extra device). Its readings come through the vendor's SDK, which
 * neither the tree nor the registry has: the screen connects and says so; nothing is read.
 */
class SinocareBSActivity : HealthBaseUIActivity() {
    override fun getTypeName(): String = Quota.BS.getShow()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        speakConnectingHint()
    }
}
