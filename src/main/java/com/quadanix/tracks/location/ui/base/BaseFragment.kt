/*
 * Provides a base Fragment that inflates a subclass's layoutId and then calls initView with the
 * created view, followed by initData. It keeps the Context from onAttach so that getContext can
 * fall back to it once the fragment is detached.
 */
package com.quadanix.tracks.location.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    private lateinit var context: Context

    protected abstract val layoutId: Int

    protected fun getTagName(): String {
        return javaClass.simpleName
    }

    /**
     * Before the first onAttach, the fallback reads an unset lateinit field and throws
     * UninitializedPropertyAccessException.
     */
    override fun getContext(): Context? {
        return super.getContext() ?: context
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passes false so the container is used only for layout params, because the
        // FragmentManager attaches the view itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    /**
     * Init your view.
     */
    protected open fun initView(view: View) {}

    /**
     * Init your data.
     */
    protected open fun initData() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
