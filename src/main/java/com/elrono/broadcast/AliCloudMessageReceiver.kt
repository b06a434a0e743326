/*
 * Routes callbacks from the Alibaba Cloud push SDK, reading "type" and "action" from a JSON
 * payload in each callback. When a user opens a notification, it launches the location screen, the
 * health detail screen, the SOS service or StartActivity. A notification that arrives with SOS
 * type starts the SOS service. A pass-through message either sends a local SOS-close broadcast or
 * opens the health detail screen. parseHealthAlarm and openSOS are shared by these paths, and the
 * remaining callbacks only log.
 */
package com.elrono.broadcast

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.quadanix.health.chart.data.HealthAlarmParams
import com.quadanix.health.chart.ui.activity.HealthDetailActivity
import com.elrono.StartActivity
import com.elrono.activity.server.LocationWatchActivity
import com.elrono.bean.SOSRecord
import com.elrono.sos.service.SOSService
import com.elrono.util.GsonUtils
import org.json.JSONException
import org.json.JSONObject

class AliCloudMessageReceiver : MessageReceiver() {
    companion object {
        private const val TAG = "AliCloudMessageReceiver"
        //sos关闭消息
        const val ACTION_SOS_CLOSE = "com.quadanix.mobileapp.sosClose"
        //quadanix.smallapple.action.healthalarm
        const val ACTION_HEALTH_ALARM = "quadanix.smallapple.action.healthalarm"
        //登出提示
        const val ACTION_LOGIN_OUT = "com.quadanix.mobileapp.loginout"
        const val ACTION_QUADANIX_NO = "com.quadanix.mobileapp.quadanix.no"
        const val ACTION_DEPOSIT_NO = "com.quadanix.mobileapp.quadanix.deposit_no"

        /**
         * These are compared with the payload's "type" field, which is read with optString, so a
         * missing key becomes "" and matches none of them.
         */
        private const val TYPE_SOS_CLOSE = "sosClose"
        private const val TYPE_SOS = "sos"
        private const val TYPE_LBS = "lbs"
        private val GSON: Gson = Gson()
        private fun toJson2(map: Map<String, String>): String {
            return GSON.toJson(map)
        }

    }

    override fun onNotificationOpened(context: Context?, title: String?, summary: String?, extraMap: String?) {
        Log.d(TAG, "onNotificationOpened, title: ${title}, summary: ${summary}, extraMap:${extraMap}")
        Log.d(TAG, "用户点击打开了通知")
        // A notification without extras opens nothing, not even StartActivity.
        if (extraMap.isNullOrEmpty()) {
            return
        }

        // Malformed extras are printed and dropped, so no screen is launched.
        val jsonObject: JSONObject = try {
            JSONObject(extraMap)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val type = jsonObject.optString("type")
        val action = jsonObject.optString("action")
        val ctx = context?.applicationContext ?: Utils.getApp()
        // Branch order matters: a payload of type "lbs" or "sos" never reaches the health alarm
        // check. The health check also requires an empty type.
        if (type == TYPE_LBS) {
            // optString returns "" when "person" is absent, so the activity still starts, with
            // data1 empty.
            jsonObject.optString("person")?.let {
                val i = Intent(ctx, LocationWatchActivity::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                i.putExtra("data1",it)
                ctx.startActivity(i)
            }
        } else if (action == ACTION_HEALTH_ALARM && type.isNullOrEmpty()) {
            parseHealthAlarm(jsonObject, ctx)
        } else if (type == TYPE_SOS) {
            // getString requires the "sos" key. The value is an SOS id that openSOS wraps in an
            // SOSRecord.
            val sosId = jsonObject.getString("sos")
            Log.d(TAG, "sosId -> $sosId")
            if (sosId != null) {
                openSOS(ctx, sosId)
            }
        } else {
            // Any other type, including a missing one, opens StartActivity. NEW_TASK is needed
            // because the context here is not an activity.
            val i = Intent(ctx, StartActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(i)
        }
    }

    private fun parseHealthAlarm(json: JSONObject, ctx: Context) {
        // "params" may arrive as a nested object or as a string holding JSON. getJSONObject throws
        // on a string, so the fallback reads it as text, or null when absent.
        val alarmParamsStr = try {
            json.getJSONObject("params").toString()
        } catch (ignore: JSONException) {
            json.optString("params", null)
        }
        // Parse failures are printed and give null, so no detail screen opens.
        val params = try {
            GsonUtils.getGson().fromJson<HealthAlarmParams>(alarmParamsStr, HealthAlarmParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (params != null) {
            Log.w(TAG, "onReceive: ${params.healthDataType}")
            val i = Intent(ctx, HealthDetailActivity::class.java).apply {
                this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this.putExtra(
                    "extra_alarm_params",
                    params
                )
            }
            ctx.startActivity(i)
        }
    }

    override fun onMessage(context: Context?, cPushMessage: CPushMessage?) {
        Log.d(TAG,
            "onMessage, messageId: ${cPushMessage?.messageId}, title: ${cPushMessage?.title}, content:${cPushMessage?.content}, traceInfo:${cPushMessage?.traceInfo}")
        // Messages with no content are ignored.
        cPushMessage?.content?.let {
            val jsonObject: JSONObject
            try {
                jsonObject = JSONObject(it)
            } catch (e: JSONException) {
                // Content that is not JSON is dropped silently.
                return
            }
            val type = jsonObject.optString("type")
            val action = jsonObject.optString("action")
            val ctx = context?.applicationContext ?: Utils.getApp()
            if (type == TYPE_SOS_CLOSE) {
                // The "sos" field holds an SOSRecord as a JSON string. A missing field gives "",
                // which Gson turns into null, so nothing is broadcast.
                val sosRecord: SOSRecord? = try {
                    GsonUtils.getGson().fromJson(jsonObject.optString("sos"), SOSRecord::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                sosRecord?.let { s ->
                    val broadcastManager = LocalBroadcastManager.getInstance(context ?: Utils.getApp())
                    broadcastManager.sendBroadcast(Intent(ACTION_SOS_CLOSE).apply {
                        putExtra("extra_sos_record", s)
                    })
                }
            } else if (action == ACTION_HEALTH_ALARM && type.isNullOrEmpty()) {
                parseHealthAlarm(jsonObject, ctx)
            }
        }
    }

    override fun onNotification(context: Context?, title: String?, summary: String?, extraMap: Map<String, String>?) {
        Log.d(TAG, "Receive notification, title: $title, summary: $summary, extraMap: $extraMap")
        Log.w(TAG, "收到了通知")
        if (extraMap == null || extraMap.isEmpty()) {
            return
        }

        // The extras map becomes a JSONObject so it can be read with the same optString calls as
        // the string payloads.
        val jsonObject = JSONObject(extraMap)
        val type = jsonObject.optString("type")
        val action = jsonObject.optString("action")
        val ctx = context?.applicationContext ?: Utils.getApp()
        // An "lbs" notification only shows; the location screen opens when the user taps it, in
        // onNotificationOpened.
        if (type == TYPE_LBS) {
            // location notifications need no handling on arrival
        } else if (type == TYPE_SOS) {
            // optString gives "" when "sos" is absent, so the service is still started, with an
            // empty id.
            val sosId = jsonObject.optString("sos")
            Log.d(TAG, "sosId -> $sosId")
            if (sosId != null) {
                openSOS(context, sosId)
            }
        }
    }

    /**
     * This starts SOSService with an SOSRecord built from the id alone, under the same extra key
     * that the close broadcast uses.
     */
    private fun openSOS(context: Context?, sosId: String) {
        val ctx = context?.applicationContext ?: Utils.getApp()
        val sosIntent = Intent(ctx, SOSService::class.java)
            .apply {
                putExtra("extra_sos_record", SOSRecord(sosId))
            }
        ctx.startService(sosIntent)
    }

    /**
     * This callback, and the ones after it, only log and take no action.
     */
    override fun onNotificationReceivedInApp(context: Context?, title: String?, summary: String?, extraMap: Map<String, String>?, openType: Int, openActivity: String?, openUrl: String?) {
        Log.d(TAG,
            "onNotificationReceivedInApp, title: ${title}, summary: ${summary}, extraMap:${extraMap}, openType:${openType}, openActivity:${openActivity}, openUrl:${openUrl}")
    }

    override fun onNotificationClickedWithNoAction(context: Context?, title: String?, summary: String?, extraMap: String?) {
        Log.d(TAG, "onNotificationClickedWithNoAction, title: $title, summary: $summary, extraMap:$extraMap")
    }

    override fun onNotificationRemoved(context: Context?, messageId: String?) {
        Log.d(TAG, "onNotificationRemoved")
    }
}
