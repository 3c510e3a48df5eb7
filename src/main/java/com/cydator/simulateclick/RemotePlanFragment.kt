/*
 * Shows a paged list of remote simulate-click plans fetched through HttpApi. onViewCreated starts
 * the first load, then connects the list view to an adapter built on the same plans list.
 * Load-more requests page+1 and pull-to-refresh requests page 1. Each successful response is
 * decrypted with AESUtil, parsed by Gson and written into plans, which is cleared first on page 1,
 * before the adapter is notified. The page counter is shared by the listeners and the callback,
 * and the callback steps it back when a later page fails.
 */
package com.cydator.simulateclick

import android.app.Fragment
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.cydator.base.NetCallback
import com.cydator.core2.ScreenUtils
import com.cydator.resource.ResourceHelper
import com.fennono.gminputdetection.utils.AESUtil
import com.cydator.sdk.feature.adapter.GmSimulateClickRemotePlansAdapter
import com.cydator.sdk.feature.http.HttpApi
import com.cydator.sdk.feature.model.GmResponseModel
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlansModel
import com.cydator.sdk.feature.model.GmSimulateClickRemotePlansModel
import com.cydator.sdk.feature.view.GmPagerListView
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class RemotePlanFragment : Fragment() {
    /**
     * Receives whiteAudit whenever a successful response's extra carries one; while null, the
     * value is only logged.
     */
    var whiteAuditListener:((audit:Int)->Unit)? = null
    var adapterCallback:( ()->Unit )? = null
    var listView: GmPagerListView? = null
    var adapter: GmSimulateClickRemotePlansAdapter? = null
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
     * Computed once on first read, which only happens in loadPlans after the activity check; later
     * screen changes are not picked up.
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
     * Returns without a request when no activity is attached, which also keeps resolution from
     * being read without one.
     */
    fun loadPlans() {
        if (activity == null ) return;
        val model = GmSimulateClickRemotePlansModel.create(activity)
        model.page = page
        model.resolution = if (resolutionMode == 0) "" else resolution
        HttpApi.getSimulateClickRemotePlans(model, object : NetCallback<GmResponseModel> {
            override fun onResult(data: GmResponseModel?) {
                val result: GmResponseModel? = data as GmResponseModel?
                listView?.stopRefreshing()
                listView?.stopLoading()
                // A null payload leaves plans and page as they were.
                if (result?.data != null) {
                    // the response payload arrives encrypted
                    val plansData = Gson().fromJson(
                        AESUtil.decrypt(result.data!!, "DECRYPT_KEY_PLACEHOLDER"),
                        GmResponseRemoteSimulateClickPlansModel::class.java
                    )
                    plansData.extra?.whiteAudit?.let {
                        audit ->
                        Log.d("dqs",">>>>>>>>>>>whiteAudit ${audit}")
                        whiteAuditListener?.let { it(audit) }
                    }
                    // An empty page ends paging, but the code below still runs, so a refresh that
                    // returns nothing empties plans.
                    if (plansData.data.isEmpty()){
                        listView?.stopRefreshing()
                        listView?.showNoMoreData()
                    }
                    // Page 1 replaces the list and later pages append; a refresh and then two
                    // load-mores of 20 items each give 20, 40 and 60 entries.
                    if ( page == 1 ) {
                        plans.clear()
                    }
                    plans.addAll(plansData.data)
                    Log.d("dqs",">>>>>>>>>>>plans ${plans.size} 分页： ${page} 返回数据：${plansData.data.size}")
                    adapter?.notifyDataSetChanged()
                }
            }

            // model.page is the page this request asked for, so page is lowered only if no other
            // load or refresh has changed it since.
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
        return ResourceHelper.inflateLayout("gamehelper_fragment_plan", container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first request goes out before listView and adapter are assigned; null-safe calls in
        // the callback skip them if it answers early, and the data still lands in plans.
        loadPlans()
        view?.let {
            listView = ResourceHelper.findViewByName(it,"gamehelper_fragment_plan_lv") as GmPagerListView
            adapter = GmSimulateClickRemotePlansAdapter(activity, ResourceHelper.getLayoutId("gamehelper_simulate_click_remote_plans_item"), plans, adapterCallback,executor)
            listView?.setAdapter(adapter)
            listView?.setLoadListener(object : GmPagerListView.OnLoadListener {
                override fun onLoad() {
                   page ++
                    loadPlans()
                }

            })
            listView?.setRefreshListener(object : GmPagerListView.OnRefreshListener {
                override fun onRefresh() {
                    // Going back to page 1 makes the response replace plans instead of appending.
                    page = 1
                    loadPlans()
                }

            })
        }
    }
}
