package com.elrono.router.provider.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import app.health.device.HealthDataManager
import app.health.device.factory.RecordFactory
import com.calnenex.osdk.db.data.EcgRecord
import com.calnenex.osdk.interfaces.SnapEcgNavigation
import com.calnenex.osdk.interfaces.SnapEcgQuadaNixBridge
import com.calnenex.osdk.ui.CollectActivity
import com.calnenex.osdk.ui.RecordListActivity
import com.elrono.bean.Person
import com.elrono.network.ApiServiceFactory
import com.elrono.util.DataManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quadanix.health.measure.bean.Quota
import com.quadanix.health.measure.data.EcgData
import java.util.Calendar

/**
 * The app's side of the ECG SDK (given to SnapEcgSdk.init in MyApp): it opens the SDK's screens, and
 * its user is the person whose record list was opened last (a ward from the health overview), or the
 * logged-in person for a capture from the device grid (openEcgMeasure). A saved record goes to the
 * server as that person's ECG health data.
 */
class SnapEcgImpl : SnapEcgNavigation, SnapEcgQuadaNixBridge {
    private var patientId: String? = null

    override fun openEcgMeasure(activity: Activity) {
        patientId = null
        activity.startActivity(Intent(activity, CollectActivity::class.java))
    }

    override fun openRecordList(context: Context, userId: String) {
        patientId = userId
        val intent = Intent(context, RecordListActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun getUserId(): String = patientId ?: Person.me()?.id.orEmpty()

    private fun patient(): Person? {
        val id = getUserId()
        if (id == Person.me()?.id) return Person.me()
        return DataManager.getCachedPerson(id)
            ?: ApiServiceFactory.getInstance().getPerson(id).toBlocking().first()?.also { DataManager.cachePerson(it) }
    }

    override fun getUserName(): String = patient()?.name.orEmpty()

    override fun getUserGender(): String = patient()?.sex?.toString().orEmpty()

    override fun getUserAge(): String {
        val birth = patient()?.birthDay ?: return ""
        val now = Calendar.getInstance()
        val born = Calendar.getInstance().apply { time = birth }
        var age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR)
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) age--
        return age.toString()
    }

    override fun saveEcgRecord(record: EcgRecord) {
        val d = record.ecgData
        val ecg = RecordFactory.createEcgRecord(Quota.ECG.name, System.currentTimeMillis(), d.startTime, EcgData(d.startTime, d.data, d.sampleRate))
        val gson = Gson()
        val map: MutableMap<String, Any> = gson.fromJson(gson.toJson(ecg), object : TypeToken<MutableMap<String, Any>>() {}.type)
        map["person"] = getUserId()
        HealthDataManager.createHealthMapData(listOf(map))?.subscribe({}, { Log.w("SnapEcg", "ECG record not saved on the server", it) })
    }
}
