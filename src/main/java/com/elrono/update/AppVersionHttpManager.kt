package com.elrono.update

import android.content.Context
import com.vector.update_app.HttpManager
import com.elrono.network.ApiServiceFactory
import g.r.a.a
import g.r.a.q
import g.r.a.v
import java.io.File
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppVersionHttpManager(private val context: Context) : HttpManager {

    companion object {

        private const val PLATFORM = "Android"

        private const val APP_CODE = "MA001"
    }

    override fun download(
        url: String,
        path: String,
        fileName: String,
        callback: HttpManager.FileCallback
    ) {
        // The target is fileName inside path, e.g. "/cache/AppVersion" + "app.apk" gives
        // "/cache/AppVersion/app.apk".
        v.m().a(url)
            .b(File(path, fileName).absolutePath)
            .b(DownloadTaskListener(callback))
            .start()
    }

    override fun asyncPost(
        url: String,
        params: MutableMap<String, String>,
        callBack: HttpManager.Callback
    ) {

    }


    override fun asyncGet(
        url: String,
        params: MutableMap<String, String>,
        callBack: HttpManager.Callback
    ) {
        val packageName = context.packageName
        val versionCode = context.getVersionCode()
        // url and params are ignored. This always sends package name, platform, installed version
        // code and app code.
        ApiServiceFactory.getInstance().verifyAppVersion(packageName, PLATFORM, versionCode, APP_CODE)
            .enqueue(VersionCheckCallback(callBack))
    }

    class VersionCheckCallback(private val callBack: HttpManager.Callback) :
        Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable?) {
            // If t is null, onError receives null.
            callBack.onError(t?.message)
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (response.isSuccessful) {
                // A missing body passes null. string() consumes the body, so it can be read only
                // once.
                val body = response.body()?.string()
                callBack.a(body)
            } else {
                val errorBody = response.errorBody()
                // Prefer the error body text and fall back to the HTTP status message.
                val error = errorBody?.string() ?: response.message()
                callBack.onError(error)
            }
        }
    }

    class DownloadTaskListener(private val callback: HttpManager.FileCallback) : q() {
        override fun a(task: a, e: Throwable?) {
            // Each override calls super first, then forwards to callback.
            super.a(task, e)
            callback.onError(e?.message)
        }

        override fun c(task: a, soFarBytes: Int, totalBytes: Int) {
            super.c(task, soFarBytes, totalBytes)
            // Float division: 512/1024 gives 0.5. If totalBytes is 0, the progress is NaN or
            // Infinity.
            callback.a(soFarBytes.toFloat() / totalBytes, totalBytes.toLong())
        }

        override fun c(task: a?) {
            super.c(task)
            callback.a()
        }

        override fun b(task: a) {
            super.b(task)
            callback.a(File(task.q()))
        }

        override fun d(task: a) {
            super.d(task)
            callback.onError("有相同的任务在下载：${task.w()}")
        }
    }
}
