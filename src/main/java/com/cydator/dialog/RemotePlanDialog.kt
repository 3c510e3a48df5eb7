/*
 * Dialog holding two child fragments in one container: plans as tab 0 and verify plans as tab 1.
 * It is shown as a bottom panel in portrait and an end-edge panel in landscape. The tab stored in
 * the companion object picks which fragment onCreateView adds, and selectTab later hides the
 * current fragment and shows or adds the other. The filter button opens SimulateClickFilterDialog
 * with FilterSelectListener and ResetTabAction, which change filterState, reload the lists and
 * switch tabs through this dialog's public members.
 */
package com.cydator.dialog

import android.app.DialogFragment
import android.app.Fragment
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.cydator.feature.ActivityChecker
import com.cydator.resource.ResourceHelper
import com.cydator.simulateclick.RemotePlanFragment
import com.cydator.simulateclick.RemoteVerifyPlanFragment

class RemotePlanDialog : DialogFragment() {
    companion object {
        /**
         * Held in the companion, so the last tab (0 for plans, 1 for verify) outlives each dialog
         * instance and decides which fragment the next instance opens on.
         */
        var selectedTab: Int = 0
    }

    private lateinit var plansTab: TextView
    private lateinit var verifyTab: TextView
    var tabContainer: LinearLayout? = null
    var planTextView: View? = null
    /**
     * Resolution mode last confirmed in the filter dialog, starting at 0, and handed to that
     * dialog as its preselected mode.
     */
    var filterState = 0
    /**
     * Assigned in onCreateView; showFragment reads it, so neither it nor selectTab may run before
     * the view is created.
     */
    private lateinit var currentFragment: Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is chosen once, from the orientation at creation time.
        setStyle(STYLE_NO_TITLE, if (isPortrait()) {
            ResourceHelper.INSTANCE.getPluginResources().getStyleId("GameHelperBottomDialogStyle")
        } else {
            ResourceHelper.INSTANCE.getPluginResources().getStyleId("GameHelperRightDialogStyle")
        })
    }

    fun isPortrait(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val attr = window.attributes
            // Example: a 1080x2340 portrait screen gives a full-width panel 1216px high (2340 ×
            // 0.52 = 1216.8, truncated), while a 2340x1080 landscape screen gives a full-height
            // panel 1053px wide.
            attr.width = if (isPortrait()) WindowManager.LayoutParams.MATCH_PARENT else (resources.displayMetrics.widthPixels * 0.45).toInt()
            attr.height = if (isPortrait()) (resources.displayMetrics.heightPixels * 0.52).toInt() else WindowManager.LayoutParams.MATCH_PARENT
            attr.gravity = if (isPortrait()) Gravity.BOTTOM else Gravity.END
            window.attributes = attr
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.setCanceledOnTouchOutside(true)
        val contentView = ResourceHelper.inflateLayout("gamehelper_simulate_click_remote_plans_dialog").apply {
            plansTab = (ResourceHelper.findViewByName(this, "gamehelper_simulate_click_remote_plan_tab") as TextView).apply {
                setOnClickListener(this@RemotePlanDialog::onPlanTabClick)
            }
            verifyTab = (ResourceHelper.findViewByName(this, "gamehelper_simulate_click_remote_verify_tab") as TextView).apply {
                setOnClickListener(this@RemotePlanDialog::onVerifyTabClick)
            }
            tabContainer = ResourceHelper.INSTANCE.findView("gamehelper_simulate_click_remote_plan_tab_ll", this) as LinearLayout
            planTextView = ResourceHelper.INSTANCE.findView("gamehelper_simulate_click_remote_plan_tv", this)
            ResourceHelper.INSTANCE.setOnClick(ResourceHelper.INSTANCE.findView("gamehelper_simulate_click_remote_plan_back", this)) {
                dismissAllowingStateLoss()
            }
            ResourceHelper.INSTANCE.setOnClick(ResourceHelper.INSTANCE.findView("gamehelper_simulate_click_remote_plan_filter", this)) {
                val fragmentManager = activity.fragmentManager
                val onConfirm = FilterSelectListener(this@RemotePlanDialog)
                val onDismissed = ResetTabAction(this@RemotePlanDialog)
                // selectedMode, onDismissed and onConfirm are set on SimulateClickFilterDialog's
                // companion object, not on the instance, before a new instance is created and
                // shown at a 0.75 size ratio.
                SimulateClickFilterDialog.apply {
                    selectedMode = this@RemotePlanDialog.filterState
                    this.onDismissed = onDismissed
                    this.onConfirm = onConfirm
                    SimulateClickFilterDialog().apply {
                        sizeRatio = 0.75
                        val fm = fragmentManager
                        show(fm, "gm_simulate_click_plans_filter_dialog")
                    }
                }
            }
        }
        // When tab 1 is remembered, the plan label is hidden and the tab row is shown, the same
        // change ResetTabAction makes.
        if (selectedTab == 1) {
            planTextView?.visibility = View.GONE
            tabContainer?.visibility = View.VISIBLE
        }
        when (selectedTab) {
            0 -> {
                currentFragment = planFragment
                // The first fragment is added directly; later switches go through showFragment,
                // which hides fragments rather than removing them.
                childFragmentManager.beginTransaction().add(
                    ResourceHelper.getViewId("gamehelper_simulate_click_remote_fragmentContainer"),
                    planFragment
                ).commit()
                plansTab.setTextColor(Color.parseColor("#00BCC6"))
                verifyTab.setTextColor(Color.parseColor("#283847"))
            }
            1 -> {
                currentFragment = verifyFragment
                childFragmentManager.beginTransaction().add(
                    ResourceHelper.getViewId("gamehelper_simulate_click_remote_fragmentContainer"),
                    verifyFragment
                ).commit()
                verifyTab.setTextColor(Color.parseColor("#00BCC6"))
                plansTab.setTextColor(Color.parseColor("#283847"))
            }
        }
        return contentView
    }
    private fun onPlanTabClick(clickView: View) {
        selectTab(0)
    }

    private fun onVerifyTabClick(clickView: View) {
        selectTab(1)
    }

    /**
     * Lazy, so each tab keeps one fragment instance for the dialog's life; the callbacks receive
     * this dialog and, for plans, the fragment itself.
     */
    val planFragment: RemotePlanFragment by lazy { RemotePlanFragment().apply {
        whiteAuditListener = WhiteAuditListener(this@RemotePlanDialog)
        adapterCallback = PlanAdapterCallback(this@RemotePlanDialog, this)
    } }

    val verifyFragment: RemoteVerifyPlanFragment by lazy { RemoteVerifyPlanFragment().apply {
        adapterCallback = VerifyAdapterCallback(this@RemotePlanDialog)
    } }

    /**
     * Hidden fragments stay added and keep their state, while a fragment not yet added is placed
     * into the shared container; currentFragment is updated after the commit.
     */
    fun showFragment(fragment: Fragment) {
        val ft = childFragmentManager.beginTransaction()
        if (fragment.isAdded) {
            ft.hide(currentFragment).show(fragment)
        } else {
            ft.hide(currentFragment).add(ResourceHelper.getViewId("gamehelper_simulate_click_remote_fragmentContainer"), fragment)
        }
        ft.commit()
        currentFragment = fragment
    }

    fun selectTab(tab: Int) {
        // Selecting the current tab does nothing. Because selectedTab is static, a new dialog
        // starts with it already set, so selecting that tab returns here as well.
        if (selectedTab == tab) return
        selectedTab = tab
        // The choice is mirrored into ActivityChecker.currentTab only here, not in onCreateView.
        ActivityChecker.currentTab = selectedTab
        when (selectedTab) {
            0 -> {
                showFragment(planFragment)
                plansTab.setTextColor(Color.parseColor("#00BCC6"))
                verifyTab.setTextColor(Color.parseColor("#283847"))
            }
            else -> {
                showFragment(verifyFragment)
                verifyTab.setTextColor(Color.parseColor("#00BCC6"))
                plansTab.setTextColor(Color.parseColor("#283847"))
            }
        }
    }

}
