/*
 * Lets the user pick a street from a four-level wheel picker, then pick a service organisation for
 * that street from a radio list, and saves the pair for the person id passed in the intent.
 * loadCommunityData compares a server count with the locally stored one. If they differ, it
 * downloads the street tree and stores it as JSON; if they match, it parses the stored JSON.
 * Confirming a street fetches that street's organisations and replaces the picker in
 * view_container with a list. currentStep and checkedPerson record the current stage and choice,
 * and going back from the list rebuilds the street picker. Completing posts the choice and returns
 * the street with RESULT_OK.
 */
package com.elrono.activity.ward

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.quadanix.mobileapp.R
import app.picker.OptionsPicker
import app.picker.buildStreetTree
import com.elrono.activity.base.BaseActivity
import com.elrono.bean.Person
import com.elrono.bean.Street
import com.elrono.extensions.io_main
import com.elrono.http.request.ReqSaveUserStreetCommunity
import com.elrono.http.retrofit.showError
import com.elrono.network.ApiServiceFactory
import com.elrono.util.geo.LoadingTransformer
import com.elrono.widget.DividerDecoration
import com.yiytech.elderguardian.dao.CommunityStreetDao
import com.yiytech.elderguardian.dao.OptionsPickerBean
import com.yiytech.elderguardian.dao.data.CommunityDataBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CommunityStreetActivity : BaseActivity() {

    /**
     * The database accessor is resolved on first use. It holds both the stored count and the
     * serialised street tree.
     */
    val Communitydata: CommunityStreetDao by lazy {
        CommunityDataBase.getInstance().communitydata()
    }

    private lateinit var personId: String
    private val gson = Gson()

    /**
     * Because of cache(), the download runs only once per activity instance. Later subscriptions,
     * such as a second pass through the street stage, replay that first result or error.
     */
    private val streetObservable by lazy {
        ApiServiceFactory.getInstance().getServiceStreetsAll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .showError()
            .cache()
    }

    /**
     * This count decides whether the local street tree is still current. It is also cached, so
     * returning to the street stage reuses the first answer instead of asking the server again.
     */
    private val communNum by lazy {
        ApiServiceFactory.getInstance().getDeviceReturnCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .showError()
            .cache()
    }

    /**
     * From the organisation list, back rebuilds the street picker instead of closing the activity.
     */
    override fun onBackPressed() {
        if (currentStep == STEP_SERVICE_PROVIDER) {
            loadCommunityData()
        } else {
            super.onBackPressed()
        }
    }


    override fun getLayoutId() = R.layout.activity_community_street

    companion object {
        const val EXTRA_STREET = "extra_street"
        const val EXTRA_PERSON = "extra_person"
        const val EXTRA_PERSON_ID = "extra_person_id"
        private const val STEP_STREET = 0
        private const val STEP_SERVICE_PROVIDER = 1
    }

    /**
     * This is set to STEP_STREET by showPickerView and to STEP_SERVICE_PROVIDER by
     * showServiceProviderPickerView. onBackPressed reads it.
     */
    private var currentStep = STEP_STREET
    private var checkedPerson: Person? = null

    override fun initData() {
        super.initData()
        // If the extra is missing, personId stays uninitialised. The complete button checks
        // ::personId.isInitialized before saving.
        intent.getStringExtra(EXTRA_PERSON_ID)?.let { personId = it }
        loadCommunityData()
    }

    /**
     * 加载街道机构数据
     */
    private fun loadCommunityData() {
        val communNum2 = communNum.`as`(bindUntilDestroy())
        communNum2.subscribe(Consumer {
            // This is null when the result list is empty or its first value is null. That null is
            // then compared against the stored count like any other code.
            val communCode = it.result?.firstOrNull()?.value?.toInt()
            // 本地缓存版本与服务器不一致时重新获取街道数据
            if (Communitydata.getCommunityNum() != communCode) {
                showStreetPickerView(communCode)
            } else {
                // The stored JSON is the same map shape that the download produced, so
                // buildStreetTree accepts both sources.
                val json = Communitydata.getAllCommunity().json
                val type = object : TypeToken<Map<String, Map<String, List<Street>>>>() {

                }.type
                val openApiCodeMap: Map<String, Map<String, List<Street>>> = gson.fromJson(json, type)
                val level3Data: OptionsPicker<String, String, String, Street> = buildStreetTree(openApiCodeMap)
                showPickerView(level3Data)


            }
        }, Consumer<Throwable> { it.printStackTrace() })

    }

    /**
     * 获取街道数据并保存到本地
     */
    private fun showStreetPickerView(communCode: Int?) {
        val streetObservable3 = streetObservable.compose(LoadingTransformer(this))
        val streetNodeMap = streetObservable3.`as`(bindUntilDestroy())
        streetNodeMap.subscribe({
            // The downloaded tree is stored as JSON next to the server count. A later load with an
            // equal count reads it locally and skips the network.
            val street = OptionsPickerBean(1, communCode, Gson().toJson(it))
            Communitydata.insert(communCode, street)
            showPickerView(buildStreetTree(it))
        }, Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * 显示街道选择器
     */
    private fun showPickerView(level3Data: OptionsPicker<String, String, String, Street>) {

        // Resets the stage and clears any organisation picked earlier, so coming back from the
        // list starts clean.
        currentStep = STEP_STREET
        checkedPerson = null
        level3Data.run {
            // When options4Items is null, nothing is drawn and the button and toolbar listeners
            // keep their previous behaviour.
            options4Items?.let { street ->
                findViewById<FrameLayout>(R.id.view_container).removeAllViews()
                val pv = com.bigkoo.pickerview.builder.OptionsPickerBuilder(this@CommunityStreetActivity, { option1, option2, option3, option4, _ ->
                    val selectedStreet = street[option1][option2][option3][option4]
                    ApiServiceFactory.getInstance().getStreetCommunities(selectedStreet.id).showError().io_main().compose(
                            LoadingTransformer(this@CommunityStreetActivity)
                        ).`as`(bindUntilDestroy())
                        .subscribe({
                            showServiceProviderPickerView(selectedStreet, it)
                        }, Consumer<Throwable> { it.printStackTrace() })
                })
                    .setTitleText("请选择所属街道")
                    .setTextColorCenter(Color.BLACK)
                    .setTitleColor(Color.BLACK)
                    .setContentTextSize(20)
                    .setOutSideCancelable(false)
                    .isDialog(false)
                    .setDecorView(findViewById<FrameLayout>(R.id.view_container), false)
                    .build<Any>()
                    .apply {
                        setKeyBackCancelable(false)
                        // The picker is drawn inline inside view_container rather than as a
                        // dialog. It cannot be dismissed by back or by an outside tap.
                        show(this@CommunityStreetActivity.findViewById<LinearLayout>(R.id.ll_hint), false)
                        setPicker(options1Items, options2Items, options3Items, options4Items)
                    }
                findViewById<TextView>(R.id.hint_text).setText("请选择所属街道")
                rightButton.visibility = View.VISIBLE
                rightButton.text = getString(R.string.next_step)
                rightButton.setOnClickListener {
                    // returnData makes the picker pass its current selection to the callback
                    // above. That callback then loads the street's organisations.
                    pv.returnData()
                }

                toolbar.setNavigationOnClickListener {
                    onBackPressed()
                }
            }
        }
    }

    /**
     * 展示服务提供商
     */
    private fun showServiceProviderPickerView(street: Street, serviceProviders: List<Person>) {
        currentStep = STEP_SERVICE_PROVIDER
        checkedPerson = null
        findViewById<TextView>(R.id.hint_text).setText("请选择服务机构")
        rightButton.visibility = View.VISIBLE
        rightButton.text = getString(R.string.complete)
        rightButton.setOnClickListener {
            // isNullOrBlank rejects both "nothing chosen" and a chosen entry whose id is blank.
            if (checkedPerson?.id.isNullOrBlank()) {
                ToastUtils.showShort("请选择服务机构")
            } else {
                if (!::personId.isInitialized) {
                    ToastUtils.showShort("ID为空")
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                } else {
                    ApiServiceFactory.getInstance().run {
                        saveUserStreetCommunity(ReqSaveUserStreetCommunity().apply {
                            this.userId = personId
                            this.parentId = street.id
                            this.communityId = checkedPerson?.id
                        })
                    }.showError()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(LoadingTransformer<Any>(this))
                        .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe({
                            // The chosen Street goes back under EXTRA_STREET. setResult comes
                            // before finish so that the caller receives it.
                            Intent().apply {
                                putExtra(EXTRA_STREET, street)
                                setResult(Activity.RESULT_OK, this)
                                finish()
                            }
                        }, Consumer<Throwable> { it.printStackTrace() })
                }
            }

        }

        // The toolbar arrow behaves like back here, returning to the street picker.
        toolbar.setNavigationOnClickListener {
            loadCommunityData()
        }
        val rvList = RecyclerView(this)
        rvList.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Removes the street picker so that only the list occupies the container.
        findViewById<FrameLayout>(R.id.view_container).removeAllViews()
        findViewById<FrameLayout>(R.id.view_container).addView(rvList)
        rvList.layoutManager = LinearLayoutManager(
            this
        )
        rvList.addItemDecoration(
            DividerDecoration(
                this,
                0,
                1,
                ContextCompat.getColor(this, R.color.line)
            )
        )
        val providerAdapter = object : BaseQuickAdapter<Person, BaseViewHolder>(
            R.layout.item_service_provider_layout,
            serviceProviders
        ) {
            override fun convert(holder: BaseViewHolder, person: Person?) {
                holder.setText(R.id.name, person?.name)
                val radioButton = holder.getView<RadioButton>(R.id.radio)
                // The checked state is derived from checkedPerson on every bind, not kept in the
                // view. This keeps recycled rows correct, and matching relies on Person equality.
                radioButton.isChecked = checkedPerson != null && checkedPerson == person
                // The listener is attached after isChecked is set, so binding itself does not fire
                // it. notifyDataSetChanged rebinds every row so that only the chosen one stays
                // checked.
                holder.setOnCheckedChangeListener(R.id.radio) { _, isChecked ->
                    if (isChecked) checkedPerson = person
                    notifyDataSetChanged()
                }
                holder.itemView.setOnClickListener {
                    // Tapping the row toggles the radio and so fires the listener above. Tapping a
                    // checked row sets isChecked false, which leaves checkedPerson unchanged; the
                    // rebind then checks it again, so a choice can be changed but not cleared.
                    holder.setChecked(R.id.radio, !radioButton.isChecked)
                }
            }

            // Clears the listeners so that a recycled holder cannot change checkedPerson for an
            // item it no longer shows.
            override fun onViewRecycled(holder: BaseViewHolder) {
                super.onViewRecycled(holder)
                holder.setOnCheckedChangeListener(R.id.radio, null)
                holder.itemView.setOnClickListener(null)
            }
        }
        providerAdapter.bindToRecyclerView(rvList)
        // The empty_view layout shows when the street has no organisations.
        providerAdapter.setEmptyView(R.layout.empty_view, rvList)
        rvList.adapter = providerAdapter
    }
}
