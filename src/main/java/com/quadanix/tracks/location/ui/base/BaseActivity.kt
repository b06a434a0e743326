/*
 * Provides a base Activity that inflates a subclass's layoutId, locks portrait orientation and
 * adds a Toolbar with a title and a right button when showActionBar returns true. It then calls
 * initView and initData in that order. Subclasses tie RxJava subscriptions to the lifecycle
 * through the AutoDispose helpers, which end at ON_DESTROY by default. The setTitle overrides keep
 * the Toolbar's title in step with the Activity title.
 */
package com.quadanix.tracks.location.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.ScopeProvider
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.quadanix.tracks.location.R
import kotlin.jvm.JvmOverloads

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Uses the runtime subclass's simple name, so logs show the concrete Activity.
     */
    protected val TAG: String = this.javaClass.simpleName
    /**
     * Stays null unless onCreate builds the Toolbar.
     */
    protected var rightButton: TextView? = null
    /**
     * Set only when the Toolbar is built; until then, setTitle changes only the Activity title.
     */
    private var tvTitle: TextView? = null
    fun showActionBar(): Boolean {
        return true
    }

    @JvmOverloads
    protected fun scope(event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY): ScopeProvider {
        return AndroidLifecycleScopeProvider.from(this, event)
    }

    /**
     * Pass the result to a stream's as() so the subscription is disposed at ON_DESTROY.
     */
    protected fun <T> autoDisposable(): AutoDisposeConverter<T> {
        return autoDisposable(Lifecycle.Event.ON_DESTROY)
    }

    protected fun <T> autoDisposable(event: Lifecycle.Event): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable(scope(event))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A true result skips the orientation lock, the content view and both init hooks.
        if (initView(savedInstanceState)) {
            return
        }
        // 禁止横反转
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val rootView: View = View.inflate(this, layoutId, null)
        // 添加一个action bar
        if (showActionBar()) {
            val actionBar = View.inflate(this, R.layout.location_track_action_bar, null) as Toolbar
            // 设置标题
            val tvTitle = actionBar.findViewById<TextView>(R.id.title)
            // Copies the Activity's current title, such as the manifest label, because earlier
            // setTitle calls had no Toolbar title view to update.
            tvTitle.text = title
            this.tvTitle = tvTitle
            this.rightButton = actionBar.findViewById(R.id.btn_right)
            // back button click handler
            actionBar.setNavigationOnClickListener { onBackPressed() }

            // A vertical LinearLayout root is reused as it is; any other root, such as a
            // FrameLayout, is wrapped in a new vertical LinearLayout so the Toolbar can stack
            // above it.
            val finalRootView = if (rootView is LinearLayout && rootView.orientation == LinearLayout.VERTICAL) {
                rootView
            } else {
                val newRoot = LinearLayout(this)
                newRoot.orientation = LinearLayout.VERTICAL
                newRoot.addView(rootView)
                newRoot
            }
            // Index 0 places the Toolbar above the content.
            finalRootView.addView(actionBar, 0)
            setContentView(finalRootView)
        } else {
            setContentView(rootView)
        }
        // Runs after setContentView so that subclasses can find their views.
        initView()
        initData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Toolbar 回退键
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returning true stops onCreate before the content view is built.
     */
    protected fun initView(savedInstanceState: Bundle?): Boolean {
        return false
    }

    protected abstract val layoutId: Int
    protected open fun initView() {}
    protected open fun initData() {}

    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        // Safe-call because the title view exists only after onCreate has built the Toolbar.
        tvTitle?.setText(titleId)
    }

    override fun setTitle(title: CharSequence) {
        super.setTitle(title)
        tvTitle?.text = title
    }
}
