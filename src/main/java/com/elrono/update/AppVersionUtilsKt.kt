package com.elrono.update

import android.app.Activity
import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vector.update_app.e
import com.vector.update_app.f
import com.vector.update_app.g
import com.elrono.update.data.AppVersion
import java.io.File

internal fun Context.getVersionCode(): Long {
    val packageInfo = com.vector.update_app.j.a.e(this)
    // Without package info the result is 0, so any positive server versionCode counts as newer.
    return if (packageInfo != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }
    } else {
        0L
    }
}

fun Activity.checkAppVersion() {
    val builder = f.e()
    builder.c("appVersion/verify")
    builder.a(AppVersionHttpManager(this))
    builder.a(this)

    // 将后台返回的json解析为更新信息
    builder.a().a(object : g() {
        override fun b(json: String?): e {
            val bean = e()
            if (json != null) {
                gson.fromJson<List<AppVersion>>(json, object : TypeToken<List<AppVersion>>() {

                }.type)?.getOrNull(0)?.apply {
                    versionCode?.let {
                        // "Yes" is set only when the server code is strictly greater. Equal or
                        // null leaves it unset.
                        if (this@checkAppVersion.getVersionCode() < it) {
                            bean.g("Yes")
                        }
                    }
                    bean.a(downloadUrl)
                    bean.c(versionName)
                    // Blank or null lines are dropped and the rest are joined with CRLF, e.g.
                    // ["a","","b"] becomes "a\r\nb".
                    bean.i(info?.filter { !it.isNullOrBlank() }?.joinToString("\r\n"))
                    // A null externalCacheDir passes null.
                    bean.e(this@checkAppVersion.externalCacheDir?.let {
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
