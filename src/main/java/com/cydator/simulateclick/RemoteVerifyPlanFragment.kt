/*
 * Shows a paged list of simulate-click plans that are waiting for review, together with a tip
 * giving this device's resolution and reduced aspect ratio. onViewCreated starts the first load,
 * fills the tip, and then connects the list view to an adapter built on the shared plans list.
 * Load-more requests page+1 and pull-to-refresh requests page 1. Each successful response is
 * decrypted with AESUtil, parsed by Gson and written into plans, which is cleared first on page 1,
 * before the adapter is notified. If a later page fails, the callback moves page back so that page
 * is requested again.
 */
package com.cydator.simulateclick

import android.app.Fragment
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.cydator.base.NetCallback
import com.cydator.core2.AspectRatio
import com.cydator.core2.ScreenUtils
import com.cydator.resource.ResourceHelper
import com.fennono.gminputdetection.utils.AESUtil
import com.cydator.sdk.feature.adapter.GmSimulateClickRemoteVerifyPlansAdapter
import com.cydator.sdk.feature.http.HttpApi
import com.cydator.sdk.feature.model.GmResponseModel
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlansModel
import com.cydator.sdk.feature.model.GmSimulateClickRemotePlansModel
import com.cydator.sdk.feature.view.GmPagerListView
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class RemoteVerifyPlanFragment : Fragment() {
    var adapterCallback:( ()->Unit )? = null
    var listView: GmPagerListView? = null
    var adapter: GmSimulateClickRemoteVerifyPlansAdapter? = null
    /**
     * 0 sends an empty resolution; any other value sends resolution, so a 1080 by 2340 screen
     * sends "1080*2340".
     */
    var resolutionMode = 0
    /**
     * Handed to the adapter; with a single thread, tasks it submits run one after another.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * 1-based page to request, raised by load-more, reset by refresh and lowered again when a
     * later page fails.
     */
    var page = 1
    /**
     * Computed once on first read inside loadPlans after the activity check; later screen changes
     * are not picked up.
     */
    val resolution:String by lazy {
        "${ScreenUtils.getScreenWidth(activity)}*${ScreenUtils.getScreenHeight(activity)}"
    }

    /**
     * The adapter is given this same list object, so loadPlans clears and appends in place and
     * then notifies the adapter.
     */
    var plans: ArrayList<GmResponseRemoteSimulateClickPlanModel> = arrayListOf()
    /**
     * Same flow as the plan list, but it calls the wait-review endpoint and reads no extra fields
     * from the response.
     */
    fun loadPlans() {
        if (activity == null) return;
        val model = GmSimulateClickRemotePlansModel.create(activity)
        model.page = page
        model.resolution = if (resolutionMode == 0) "" else resolution
        HttpApi.getSimulateClickRemoteWaitReviewPlans(model, object : NetCallback<GmResponseModel> {
            override fun onResult(data: GmResponseModel?) {
                val result = data as GmResponseModel?
                Log.d("dqs",">>>>>>>>>>> ${result?.data}")
                // Both indicators stop before the data check, so they end even when the payload is
                // null.
                listView?.stopRefreshing()
                listView?.stopLoading()
                if (result?.data != null) {
                    // the response payload arrives encrypted
                    val plansData = Gson().fromJson(
                        AESUtil.decrypt(result.data!!, "DECRYPT_KEY_PLACEHOLDER"),
                        GmResponseRemoteSimulateClickPlansModel::class.java
                    )
                    // An empty page ends paging, but the code below still runs, so a refresh that
                    // returns nothing empties plans.
                    if (plansData.data.isEmpty()) {
                        listView?.stopRefreshing()
                        listView?.showNoMoreData()
                    }
                    // Page 1 replaces the list and later pages append, so a refresh followed by
                    // one load-more of 20 items each shows 40 entries.
                    if ( page == 1 ) {
                        plans.clear()
                    }
                    plans.addAll(plansData.data)
                    Log.d("dqs",">>>>>>>>>>>plans ${plans.size}")
                    adapter?.notifyDataSetChanged()
                }
            }

            // The decrement applies only while page still equals this request's model.page, so a
            // newer load or refresh is not undone.
            override fun onNetException(e: Exception?) {
                listView?.stopRefreshing()
                listView?.stopLoading()
                // A failed page is requested again on the next load.
                if (page > 1 && page == model.page) page--
            }

        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ResourceHelper.inflateLayout("gamehelper_fragment_verify", container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first request goes out before listView and adapter exist; null-safe calls in the
        // callback skip them if the response comes back first.
        loadPlans()
        view?.let {
            // Width and height are read here directly rather than through resolution, so the tip
            // does not depend on resolutionMode.
            val width = ScreenUtils.getScreenWidth(activity)
            val height = ScreenUtils.getScreenHeight(activity)
            // common divisor used to show the resolution as an aspect ratio
            val  ratio = AspectRatio.gcd(width,height)
            val tipView = ResourceHelper.findChildView("gamehelper_fragment_verify_tip", it) as TextView
            // With 1080 by 2340 and a divisor of 180, the tip reads 1080*2340（6:13）; it also tells
            // the reviewer to use the top-right filter for plans that fit this test device.
            tipView?.text = "审核提示：设备分辨率：${width}*${height}（${width/ratio}:${height/ratio}）\n可点击右上角筛选适配本测试机型的方案，其他不适配方案请更换测试机型"
            listView = ResourceHelper.findViewByName(it, "gamehelper_fragment_verify_lv") as GmPagerListView
            adapter = GmSimulateClickRemoteVerifyPlansAdapter(activity, ResourceHelper.getLayoutId("gamehelper_simulate_click_remote_verify_plans_item"), plans, adapterCallback,executor)
            listView?.setAdapter(adapter)
            listView?.setLoadListener(object : GmPagerListView.OnLoadListener {
                override fun onLoad() {
                    page ++
                    loadPlans()
                }

            })
            listView?.setRefreshListener(object : GmPagerListView.OnRefreshListener {
                override fun onRefresh() {
                    // Going back to page 1 makes the next response replace plans instead of
                    // appending.
                    page = 1
                    loadPlans()
                }

            })
        }
    }
}
