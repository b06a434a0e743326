/*
 * Shows a toast from any thread. On the main thread it is built and shown at once; on any other
 * thread it is posted to a Handler on the main looper, since Toast.makeText needs a looper thread.
 */
package app.rx

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import java.util.concurrent.Executor

/**
 * 如果已经在运行的主线程中，那么 Toast 会立即执行
 * 否则需要将 Toast 显示到 UI 线程上
 */
private val MAIN_EXECUTOR: Executor = object : Executor {
  // A single main-looper handler, created when the file's properties initialize, is shared by
  // every posted toast.
  private val handler = Handler(Looper.getMainLooper())

  override fun execute(command: Runnable) {
    handler.post(command)
  }
}

@JvmOverloads
fun Context.toast(
    text: CharSequence?,
    @ToastDuration duration: Int = Toast.LENGTH_SHORT
) {
  val toast = object : Runnable {
    override fun run() {
      Toast.makeText(this@toast, text, duration).show()
    }
  }

  if (Looper.myLooper() == Looper.getMainLooper()) {
    toast.run()
  } else {
    MAIN_EXECUTOR.execute(toast)
  }
}

@JvmOverloads
fun Context.toast(
    @StringRes resId: Int,
    @ToastDuration duration: Int = Toast.LENGTH_SHORT
) {
  val toast = object : Runnable {
    override fun run() {
      Toast.makeText(this@toast, resId, duration).show()
    }
  }

  if (Looper.myLooper() == Looper.getMainLooper()) {
    toast.run()
  } else {
    MAIN_EXECUTOR.execute(toast)
  }
}
