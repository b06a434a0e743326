/*
 * Gives the update library its network layer. asyncGet ignores the url and params it is given and
 * sends a version check built from this app's package name, version code and fixed platform and
 * app codes. VersionCheckCallback then reports the raw response text. download hands the file to
 * FileDownloader, and DownloadTaskListener maps that task's lifecycle onto the library's
 * FileCallback.
 */
package com.elrono.update

import android.content.Context
import com.vector.update_app.HttpManager
import com.elrono.network.ApiServiceFactory
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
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
        // The file is written to path/fileName, and progress and completion arrive through the
        // listener rather than as a return value.
        FileDownloader.getImpl().create(url)
            .setPath(File(path, fileName).absolutePath)
            .setListener(DownloadTaskListener(callback))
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
        // The request is queued asynchronously, and its outcome is delivered only through the
        // Retrofit callback.
        ApiServiceFactory.getInstance().verifyAppVersion(packageName, PLATFORM, versionCode, APP_CODE)
            .enqueue(VersionCheckCallback(callBack))
    }

    class VersionCheckCallback(private val callBack: HttpManager.Callback) :
        Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable?) {
            callBack.onError(t?.message)
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (response.isSuccessful) {
                // string() reads the whole body into memory; a missing body passes null to
                // onResponse.
                val body = response.body()?.string()
                callBack.onResponse(body)
            } else {
                val errorBody = response.errorBody()
                // Prefers the server's error body text and falls back to the HTTP status message.
                val error = errorBody?.string() ?: response.message()
                callBack.onError(error)
            }
        }
    }

    class DownloadTaskListener(private val callback: HttpManager.FileCallback) : FileDownloadSampleListener() {
        override fun error(task: BaseDownloadTask, e: Throwable?) {
            super.error(task, e)
            callback.onError(e?.message)
        }

        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            super.progress(task, soFarBytes, totalBytes)
            // Reports the fraction done, for example 512 of 2048 bytes gives 0.25, along with the
            // total size.
            callback.onProgress(soFarBytes.toFloat() / totalBytes, totalBytes.toLong())
        }

        override fun started(task: BaseDownloadTask?) {
            super.started(task)
            callback.onBefore()
        }

        override fun completed(task: BaseDownloadTask) {
            super.completed(task)
            // targetFilePath is the path that download set from path and fileName.
            callback.onResponse(File(task.targetFilePath))
        }

        override fun warn(task: BaseDownloadTask) {
            super.warn(task)
            // A second running task for the same URL is reported as an error.
            callback.onError("有相同的任务在下载：${task.url}")
        }
    }
}
