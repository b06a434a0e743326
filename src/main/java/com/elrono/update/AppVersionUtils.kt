/*
 * Runs the app update check. checkAppVersion sets up UpdateAppManager with AppVersionHttpManager.
 * Its parseJson turns the first AppVersion of the returned JSON array into an UpdateAppBean and
 * flags an update only when the server's version code exceeds the installed one from
 * getVersionCode.
 */
package com.elrono.update

import android.app.Activity
import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateAppManager
import com.vector.update_app.UpdateCallback
import com.elrono.update.data.AppVersion
import java.io.File

internal fun Context.getVersionCode(): Long {
    val packageInfo = com.vector.update_app.utils.AppUpdateUtils.getPackageInfo(this)
    return if (packageInfo != null) {
        // From Android P the long code is used, which can include versionCodeMajor in its upper
        // bits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }
    } else {
        // Because missing package info yields 0, any positive server code counts as newer.
        0L
    }
}

fun Activity.checkAppVersion() {
    val builder = UpdateAppManager.Builder()
    builder.setUpdateUrl("appVersion/verify")
    builder.setHttpManager(AppVersionHttpManager(this))
    builder.setActivity(this)

    // 将后台返回的json解析为更新信息
    builder.build().checkNewApp(object : UpdateCallback() {
        override fun parseJson(json: String?): UpdateAppBean {
            val bean = UpdateAppBean()
            // A null string or an empty array leaves every bean field at its default.
            if (json != null) {
                gson.fromJson<List<AppVersion>>(json, object : TypeToken<List<AppVersion>>() {

                }.type)?.getOrNull(0)?.apply {
                    versionCode?.let {
                        // For example, installed 12 and server 13 sets "Yes", while server 12
                        // leaves the default.
                        if (this@checkAppVersion.getVersionCode() < it) {
                            bean.setUpdate("Yes")
                        }
                    }
                    bean.setApkFileUrl(downloadUrl)
                    bean.setNewVersion(versionName)
                    // Null or blank lines are dropped, and the rest are joined with CRLF.
                    bean.setUpdateLog(info?.filter { !it.isNullOrBlank() }?.joinToString("\r\n"))
                    bean.setTargetPath(this@checkAppVersion.externalCacheDir?.let {
                        File(it, "AppVersion")
                            .absolutePath
                    })
                }
            }
            return bean
        }
    })
}

private val gson = Gson()
