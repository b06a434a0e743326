/*
 * Shows the guardian channels in a refreshable list where each row has a delete control, and
 * offers a picker for adding a channel. All data comes from GuardianChannelsViewModel; each load,
 * add or remove is an Rx chain observed on the main thread and disposed at ON_DESTROY. Adding and
 * removing both finish by calling loadGuardianChannels, so the adapter is refilled from the model
 * after every successful change.
 */
package com.elrono.channel.ui.guardianchannels

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.quadanix.mobileapp.R
import com.quadanix.mobileapp.R.id.recyclerView
import com.quadanix.mobileapp.R.id.swipe_refresh
import com.elrono.adapter.SwipeMenuAdapter
import com.elrono.adapter.ZViewHolder
import com.elrono.channel.common.GuardianChannel
import com.elrono.http.retrofit.showError
import com.elrono.util.geo.LoadingTransformer
import com.elrono.widget.DividerDecoration
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Function

class GuardianChannelsFragment : Fragment() {

    companion object {
        fun newInstance() = GuardianChannelsFragment()
    }

    /**
     * Set in onActivityCreated; being lateinit, any use before then throws, so loads, adds and
     * removes must come after it.
     */
    private lateinit var viewModel: GuardianChannelsViewModel
    /**
     * Built with the fragment rather than its view, so it keeps its rows across view recreation;
     * each row shows just the channel's description.
     */
    private val adapter =
        object : SwipeMenuAdapter<GuardianChannel>(R.layout.item_guardian_channel_layout, null) {
            override fun convert(holder: ZViewHolder, t: GuardianChannel) {
                holder.setText(R.id.guardian_channel, t.description)
            }
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The factory builds only GuardianChannelsViewModel, throwing IllegalAccessException for
        // any other class, and passes the fragment and its activity, failing with
        // NullPointerException when the activity is absent.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (!modelClass.isAssignableFrom(GuardianChannelsViewModel::class.java))
                    throw IllegalAccessException("\u53ea\u652f\u6301GuardianChannelsViewModel")
                return GuardianChannelsViewModel(
                    this@GuardianChannelsFragment,
                    activity ?: throw NullPointerException("activity is null")
                ) as T
            }
        }).get(GuardianChannelsViewModel::class.java)
        // The first load runs only once the view model exists, and the swipe gesture reloads
        // through the same method; requireView succeeds here because the view was created earlier
        // in the lifecycle.
        loadGuardianChannels()
        requireView().findViewById<SwipeRefreshLayout>(swipe_refresh).setOnRefreshListener { loadGuardianChannels() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.guardian_channels_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        // The adapter is attached here, before onActivityCreated starts the first load that fills
        // it.
        view.findViewById<RecyclerView>(recyclerView).let {
            it.layoutManager = LinearLayoutManager(context)
            it.addItemDecoration(
                DividerDecoration(
                    context,
                    0,
                    1,
                    ContextCompat.getColor(context, R.color.line)
                )
            )
            it.adapter = adapter

            // Only clicks on a row's delete child act; the adapter position is passed on to find
            // the channel.
            adapter.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.delete -> {
                        removeGuardianChannel(context, position)
                    }
                }
            }
        }
    }

    /**
     * Replaces the adapter's rows with the model's list on success; on error it only prints the
     * trace and keeps the old rows. doFinally clears the refresh spinner on success, error or
     * disposal, and checks view for null because the view may be gone by then.
     */
    private fun loadGuardianChannels() {
        viewModel.loadGuardianChannels()
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                view?.findViewById<SwipeRefreshLayout>(swipe_refresh)?.isRefreshing = false
            }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe { data, error ->
                if (data != null) {
                    adapter.replaceData(data)
                } else if (error != null) {
                    error.printStackTrace()
                }
            }
    }

    fun onAddClick(context: Context) {
        // The chosen option index is matched by position against a fresh fetch of the channels
        // with a description, as the picker lists them. If that list has fewer items than the
        // index, elementAt yields nothing and nothing is added. The list still reloads afterwards.
        com.bigkoo.pickerview.builder.OptionsPickerBuilder(activity, com.bigkoo.pickerview.listener.OnOptionsSelectListener { optionIndex, _, _, _ ->
            viewModel.allGuardianChannels.flatMapObservable(ChannelListFlattener)
                .filter { it.description != null }
                .elementAt(optionIndex.toLong())
                .flatMapCompletable(Function {
                    // A channel without an id throws inside the mapper, which becomes an error
                    // signal ending at PickerErrorLogger, so nothing is added.
                    viewModel.addGuardianChannel(it.id ?: throw NullPointerException("channelId is null"))
                })
                .showError()
                .compose(LoadingTransformer<Any>(context))
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(
                    AutoDispose.autoDisposable<Any>(
                        AndroidLifecycleScopeProvider.from(this@GuardianChannelsFragment, Lifecycle.Event.ON_DESTROY)
                    )
                )
                .subscribe(Action {
                    loadGuardianChannels()
                }, PickerErrorLogger)
        })
            .setTitleText(getString(R.string.userInfoActivity_guardian_channel))
            .build<String>()
            .apply {
                // The picker is built at once but only gets its entries and appears when
                // PickerDataConsumer receives the descriptions.
                viewModel.allGuardianChannels.map(DescriptionExtractor)
                    .showError()
                    .compose(LoadingTransformer(context))
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(
                        AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(this@GuardianChannelsFragment, Lifecycle.Event.ON_DESTROY)
                        )
                    )
                    .subscribe(PickerDataConsumer(this))
            }
    }

    /**
     * An out-of-range position or a channel with no id ends here without any request.
     */
    private fun removeGuardianChannel(context: Context, position: Int) {
        adapter.data.getOrNull(position)?.let {
            val channelId = it.id ?: return
            viewModel.removeGuardianChannel(channelId)
                .showError()
                .compose(LoadingTransformer<Any>(context))
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(
                    AutoDispose.autoDisposable<Any>(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                    )
                )
                .subscribe(Action {
                    // On success the row is dropped at once, then the reload replaces the whole
                    // list from the model.
                    adapter.remove(position)
                    loadGuardianChannels()
                }, RemoveErrorLogger)
        }
    }
}
