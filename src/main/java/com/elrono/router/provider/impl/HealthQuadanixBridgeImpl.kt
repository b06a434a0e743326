package com.elrono.router.provider.impl

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.elrono.bean.Person
import com.quadanix.health.measure.core.service.HealthQuadanixBridge

/** The logged-in person, for the health module. */
@Route(path = "/app/HealthQuadanixBridge")
class HealthQuadanixBridgeImpl : HealthQuadanixBridge {
    override fun init(context: Context?) {
    }

    override fun getUserId(): String = Person.me()?.id.orEmpty()
}
