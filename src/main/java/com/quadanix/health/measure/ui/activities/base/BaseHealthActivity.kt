/*
 * Base activity providing status-bar colouring helpers and AutoDispose scopes tied to the activity
 * lifecycle. The colour helpers change the window directly and are guarded by API level, so on
 * older versions they do nothing. The resource variant resolves a colour resource and then
 * delegates to the colour-int variant. The scope helpers end subscriptions when a chosen lifecycle
 * event arrives, ON_DESTROY unless another event is given.
 */
package com.quadanix.health.measure.ui.activities.base

import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.ScopeProvider
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlin.jvm.JvmOverloads

abstract class BaseHealthActivity : AppCompatActivity() {

    @JvmOverloads
    protected fun setStatusBarColor(@ColorInt color: Int, lightMode: Boolean = false) {
        // Drawing system bar backgrounds and clearing translucent status are needed for
        // statusBarColor to take effect. Below Lollipop the whole call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.let { w ->
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                w.statusBarColor = color
                // This assignment replaces all other system UI visibility flags. With lightMode
                // false nothing is reset, so an earlier light flag stays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && lightMode)
                    w.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    @JvmOverloads
    protected fun setStatusBarColorRes(@ColorRes color: Int, lightMode: Boolean = false) {
        val colorValue = ContextCompat.getColor(this, color)
        setStatusBarColor(colorValue, lightMode)
    }

    protected fun setLightStatusBar() {
        // Like the colour helper, this overwrites the other system UI flags, and it does nothing
        // below Marshmallow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window?.let { w ->
                w.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    @JvmOverloads
    fun scope(event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY): ScopeProvider =
        AndroidLifecycleScopeProvider.from(this, event)

    /**
     * Pass the result to a stream's as() so its subscription is disposed at the given event. Each
     * call builds a new scope through scope(event).
     */
    @JvmOverloads
    protected fun <T> autoDisposable(event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY): AutoDisposeConverter<T> =
        AutoDispose.autoDisposable(scope(event))
}
