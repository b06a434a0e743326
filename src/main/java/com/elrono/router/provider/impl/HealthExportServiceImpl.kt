package com.elrono.router.provider.impl

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.Utils
import com.elrono.bean.Person
import com.quadanix.health.chart.ui.activity.MyHealthActivity
import com.quadanix.health.measure.core.service.HealthExportService

@Route(path = "/app/HealthExportService")
class HealthExportServiceImpl : HealthExportService {
    override fun init(context: Context?) {
    }

    override fun isLoggedIn(): Boolean = Person.me() != null

    /** The person's own charts: the health overview in single-user mode. */
    override fun openMyHealth(userId: String) {
        Utils.getApp().startActivity(Intent(Utils.getApp(), MyHealthActivity::class.java)
            .putExtra(MyHealthActivity.EXTRA_ID, userId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
