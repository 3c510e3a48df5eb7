/*
 * Edits the path record currently held by PathRecordHolder through a settings dialog covering its
 * name, loop type and count, gap time, and run mode with hour, minute and second fields. Each
 * input's TextWatcher writes into that shared record as the user types, and the tab click handlers
 * switch loopType or runType in both the dialog and the record while showing or hiding the
 * matching panel. A clone taken when the dialog is built is put back on dismiss unless Save passed
 * validation, which undoes those live edits on cancel. Save validates, calls saveCallback, resets
 * the times for immediate runs, persists the record and closes.
 */
package com.cydator.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.cydator.core2.PathRecordHolder
import com.cydator.core2.ScreenUtils
import com.cydator.dialog2.AccelerateDialog
import com.cydator.resource.ResourceHelper
import com.cydator.sdk.feature.utils.FennoNoRuleSpUtils

class SimulateClickSettingDialog : AccelerateDialog() {

    companion object {
        /**
         * Must be assigned before Save is tapped, because the save handler calls it
         * unconditionally and an unassigned lateinit throws on access.
         */
        lateinit var saveCallback: () -> Unit
    }

    /**
     * Taken at construction, before any watcher has changed the shared record, so it holds the
     * pre-edit values. When no record exists, the snapshot is null and onDismiss puts back null.
     */
    private val originalRecord = PathRecordHolder.getPathRecords()?.clone() // 用户点击退出时需要恢复配置

    private lateinit var hourEdit: EditText
    private lateinit var minuteEdit: EditText
    private lateinit var secondEdit: EditText

    /**
     * The order of add() calls must match the type values (infinite 0, specify 1; now 0, at time
     * 1, countdown 2), because highlightTab and resetTab use loopType or runType directly as the
     * list index.
     */
    private val loopTextViews = mutableListOf<TextView>()
    private val runModeTextViews = mutableListOf<TextView>()

    // 循环类型：0 无限循环，1 指定次数
    private var loopType = PathRecordHolder.getPathRecords()?.loopType ?: 0
    // 运行模式：0 立即，1 按时，2 倒计时
    private var runType =  PathRecordHolder.getPathRecords()?.runType ?: 0

    /**
     * Set only after validateInfo succeeds; onDismiss reads it to decide whether to roll back.
     */
    private var saved = false // 是否点击了保存

    override fun getLayoutName(): String = "gamehelper_simulate_click_record_setting"

    override fun initViews() {
        val helper = ResourceHelper.instance
        val view = rootView // getView() is set only after onCreateView returns

        // 1. 通过 helper 获取控件
        val rootLl = helper.findView("gamehelper_simulate_click_setting_root", view) as FrameLayout
        // Posting defers the call until after layout, so root.height is the measured height rather
        // than 0.
        rootLl.post { adjustLayoutHeight(this, rootLl) }

        val countTv = helper.findView("gamehelper_simulate_click_setting_name_count", view) as TextView
        val nameEdit = helper.findView("gamehelper_simulate_click_setting_edit_name", view) as EditText

        // 名称输入监听
        nameEdit.addTextChangedListener(NameLengthWatcher(countTv))
        // When the record has no name, the default is the saved-record count plus one, so 4 stored
        // records give "5".
        val name = PathRecordHolder.getPathRecords()?.name ?: ("" + (FennoNoRuleSpUtils.getAllRecordList().size + 1));
        nameEdit.setText(name)
        nameEdit.requestFocus()
        // The 100 ms delay gives the dialog window time to attach before the keyboard is requested
        // for the focused field.
        nameEdit.postDelayed({ showKeyboard(this, nameEdit) }, 100)

        // 2. 初始化内部子视图 Tab 列表
        val timeLl = helper.findView("gamehelper_simulate_click_setting_time_ll", view)
        val loopFl = helper.findView("gamehelper_simulate_click_setting_loop_edit_fl", view)
        // With no record, null == 0 is false, so both panels are shown.
        if(PathRecordHolder.getPathRecords()?.loopType == 0){
            // 无限运行，什么都不用做
        }else{
            helper.show(loopFl);
        }
        if(PathRecordHolder.getPathRecords()?.runType == 0){
            // 立即运行，什么都不用做
        }else{
            helper.show(timeLl);
        }

        // 初始设置loopCount
        val loopSpecify = helper.findView("gamehelper_simulate_click_setting_loop_specify_edit", view) as EditText
        // Defaults to 1 when there is no record.
        val loopCount = PathRecordHolder.getPathRecords()?.loopCount ?: 1;
        loopSpecify.setText(loopCount.toString());
        loopSpecify.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Only non-empty text is stored, so clearing the field keeps the previous loopCount.
            // The clamp in afterTextChanged calls setText, which re-enters this method: typing
            // 1500 first stores 1500, then the clamped "999" is stored.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.toString()?.let {
                    if (it.isNotEmpty()) {
                        PathRecordHolder.getPathRecords()?.loopCount = it.toInt();
                    }
                }
            }
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    clampInput(this@SimulateClickSettingDialog, it.toString(), loopSpecify, 999)
                }
            }
        })

        val loopInfinite = helper.findView("gamehelper_simulate_click_setting_loop_infinite", view) as TextView
        loopTextViews.add(loopInfinite)
        loopInfinite.setOnClickListener { v ->
            // 交互逻辑：无限循环
            selectLoopInfinite(this, loopFl, v);
        }

        val loopSpecifyTv = helper.findView("gamehelper_simulate_click_setting_loop_specify", view) as TextView
        loopTextViews.add(loopSpecifyTv)
        loopSpecifyTv.setOnClickListener { v ->
            // 交互逻辑：指定次数
            selectLoopSpecify(this, loopFl, v);
        }

        // 初始设置gapTime
        val loopGapEdit = helper.findView("gamehelper_simulate_click_setting_loop_gap_edit", view) as EditText
        // Defaults to 300 when there is no record.
        val gapTime = PathRecordHolder.getPathRecords()?.gapTime ?: 300;
        loopGapEdit.setText(gapTime.toString());
        loopGapEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                s?.toString()?.let {
                    if (it.isNotEmpty()) {
                        // 保存
                        PathRecordHolder.getPathRecords()?.gapTime = it.toLong();
                    }
                }
            }
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // The cap evaluates to 86,400,000, which still fits in an Int for clampInput's
                    // toInt comparison.
                    clampInput(this@SimulateClickSettingDialog, it.toString(), loopGapEdit, 3600*1000*24)
                }
            }
        })

        val runModeNow = helper.findView("gamehelper_simulate_click_setting_run_mode_now", view) as TextView
        runModeTextViews.add(runModeNow)
        runModeNow.setOnClickListener { v ->
            // 交互逻辑：立即执行
            selectRunModeNow(this, timeLl, v);
        }


        val runModeCycle = helper.findView("gamehelper_simulate_click_setting_run_mode_time", view) as TextView
        runModeTextViews.add(runModeCycle)
        runModeCycle.setOnClickListener { v ->
            // 交互逻辑：按时运行
            selectRunModeTime(this, timeLl, v);
        }

        val runModeCountdown = helper.findView("gamehelper_simulate_click_setting_run_mode_countdown", view) as TextView
        runModeTextViews.add(runModeCountdown)
        runModeCountdown.setOnClickListener { v ->
            // 交互逻辑：倒计时执行
            selectRunModeCountdown(this, timeLl, v);
        }

        // 3. 初始化三个输入框 (时、分、秒)

        val hourEt = helper.findView("gamehelper_simulate_click_setting_hour_edit", view) as EditText
        // The text is set before the watcher is attached, so no watcher fires while minuteEdit and
        // secondEdit are still uninitialised. Under run mode 0 the field starts empty.
        PathRecordHolder.getPathRecords()?.let {
            if (runType == 1) {
                hourEt.setText(it.hour)
            } else if (runType == 2) {
                hourEt.setText(it.countDownHour)
            }
        }
        hourEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s?.toString() ?: ""
                // runType is read on every keystroke, so the same watcher stores into either the
                // timed or the countdown fields depending on the current tab. Under run mode 0 the
                // text is not stored.
                if (runType == 1) {
                    PathRecordHolder.getPathRecords()?.hour = text
                } else if (runType == 2) {
                    PathRecordHolder.getPathRecords()?.countDownHour = text
                }
                // Two digits move focus to the minute field with the cursor at the end, so entry
                // flows hour to minute to second.
                if (text.length == 2) {
                    minuteEdit.requestFocus();
                    minuteEdit.setSelection(minuteEdit.text.length)
                }
            }
            override fun afterTextChanged(s: Editable?) {
                // Hours are capped at 23 for a run at a set time and at 99 for a countdown.
                s?.let { clampInput(this@SimulateClickSettingDialog, it.toString(), hourEt, if (runType == 1) 23 else 99) }
            }
        })
        // Kept so the hour and minute watchers can move focus and the run-mode handlers can refill
        // the fields.
        this.hourEdit = hourEt

        val minuteEt = helper.findView("gamehelper_simulate_click_setting_minute_edit", view) as EditText
        PathRecordHolder.getPathRecords()?.let {

            if (runType == 1) {
                minuteEt.setText(it.minute)
            } else if (runType == 2) {
                minuteEt.setText(it.countDownMinute)
            }
        }
        minuteEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s?.toString() ?: ""
                if (runType == 1) {
                    PathRecordHolder.getPathRecords()?.minute = text
                } else if (runType == 2) {
                    PathRecordHolder.getPathRecords()?.countDownMinute = text
                }

                if (text.length == 2) {
                    secondEdit.requestFocus();
                    secondEdit.setSelection(secondEdit.text.length)
                }
            }
            override fun afterTextChanged(s: Editable?) {
                s?.let { clampInput(this@SimulateClickSettingDialog, it.toString(), minuteEt, 59) }
            }
        })
        this.minuteEdit = minuteEt

        val secondEt = helper.findView("gamehelper_simulate_click_setting_second_edit", view) as EditText
        PathRecordHolder.getPathRecords()?.let {
            if (runType == 1) {
                secondEt.setText(it.second)
            } else if (runType == 2) {
                secondEt.setText(it.countDownSecond)
            }
        }
        secondEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s?.toString() ?: ""
                if (runType == 1) {
                    PathRecordHolder.getPathRecords()?.second = text
                } else if (runType == 2) {
                    PathRecordHolder.getPathRecords()?.countDownSecond = text
                }
            }
            override fun afterTextChanged(s: Editable?) {
                s?.let { clampInput(this@SimulateClickSettingDialog, it.toString(), secondEt, 59) }
            }
        })
        this.secondEdit = secondEt

        // 5. 绑定“关闭”与“保存”逻辑
        helper.onClick(helper.findView("gamehelper_simulate_click_setting_exit", view)) {
            // Closing here leaves saved false, so onDismiss restores the snapshot.
            dismissAllowingStateLoss()
        }

        helper.onClick(helper.findView("gamehelper_simulate_click_setting_save", view)) {
            val valid = validateInfo();
            if(valid){
                // saved is set before anything else so that the dismiss at the end keeps the
                // edited record.
                saved = true;
                // The callback runs before the time reset and before persistence, so it sees the
                // record as the user left it.
                saveCallback();

                // 立即运行时将时间重置为默认值
                if(runType == 0){
                    PathRecordHolder.getPathRecords()?.let {
                        it.hour = "00";
                        it.minute = "00";
                        it.second = "00";

                        it.countDownHour = "00"
                        it.countDownMinute = "00"
                        it.countDownSecond = "10"
                    }
                }

                // 根据是否已有id给出提示
                val toast = "" + if(PathRecordHolder.getPathRecords()?.id.isNullOrBlank()) "" else ""
                ResourceHelper.toast(toast);

                // 保存
                PathRecordHolder.getPathRecords()?.let {
                    // Persists the same object the holder keeps, including every edit the watchers
                    // made.
                    FennoNoRuleSpUtils.saveOrUpdatePathRecord(it);
                };

                helper.log("" + PathRecordHolder.getPathRecords()?.toString())
                dismissAllowingStateLoss()
            }
        }

        // 6. 初始化选中状态展示
        highlightTab(loopTextViews, loopType)
        highlightTab(runModeTextViews, runType)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog);
        if(saved == false){
            // The watchers mutated the shared record in place, so swapping in the clone is what
            // discards unsaved edits.
            PathRecordHolder.setPathRecords(originalRecord)
        }
    }

    // --- 辅助工具方法 ---

    private fun validateInfo(): Boolean {
        // Checks in order: the record exists, its name is not blank, then the time. Run mode 0
        // always passes. Run mode 1 needs at least one of hour, minute or second above 0, and any
        // other run mode is checked the same way on the countdown fields. Blank fields count as
        // zero, so 00:00:00 fails and 00:01:00 passes.
        val selectedRecord = PathRecordHolder.getPathRecords();

        var toast: String? = null;
        var valid = true;
        if(selectedRecord == null){
            toast = "";
            valid = false;
        }else if(selectedRecord.name.isBlank()){
            toast = "";
            valid = false;
        }else if (selectedRecord.runType == 0
            || (if (selectedRecord.runType == 1)  // 按时运行
                (
                    (selectedRecord.hour.isNotBlank() && selectedRecord.hour.toInt() > 0)
                    || (selectedRecord.minute.isNotBlank() && selectedRecord.minute.toInt() > 0)
                    || (selectedRecord.second.isNotBlank() && selectedRecord.second.toInt() > 0)
                    )
                else  // 倒计时执行
                (
                    (selectedRecord.countDownHour.isNotBlank() && selectedRecord.countDownHour.toInt() > 0)
                    || (selectedRecord.countDownMinute.isNotBlank() && selectedRecord.countDownMinute.toInt() > 0)
                    || (selectedRecord.countDownSecond.isNotBlank() && selectedRecord.countDownSecond.toInt() > 0)
                    )
                )
        ){
            // 什么都不用做
        }else{
            toast = "";
            valid = false;
        }
        // A toast appears only on failure.
        if(valid == false && toast != null){
            ResourceHelper.toast(toast);
        }
        return valid;
    }

    // 弹出软键盘
    private fun showKeyboard(dialog: SimulateClickSettingDialog, editText: EditText) {
        val imm = (dialog.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        // SHOW_IMPLICIT asks for the keyboard as a non-forced request for the given EditText.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun adjustLayoutHeight(dialog: SimulateClickSettingDialog, root: FrameLayout) {
        // Only landscape layouts are adjusted.
        if (dialog.activity.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return
        }
        val screenHeight = ScreenUtils.getUsableHeight(dialog.activity)
        val rootHeight = root.height

        // 当弹窗高度不超过 290 dp 时调整高度
        if (rootHeight <= ResourceHelper.instance.dpToPx(290f, dialog.activity)) {
            val layoutParams = root.layoutParams as FrameLayout.LayoutParams
            // 高度设为可用屏幕高度减去 30dp
            layoutParams.height = screenHeight - ResourceHelper.instance.dpToPx(30f, dialog.activity)
            root.layoutParams = layoutParams
        }
    }

    /**
     * Strips one leading zero per call. The setText re-enters the watcher, which calls this again
     * until no zero leads, so "007" becomes "07", then "7". A lone "0" becomes empty. A value
     * above maxValue is replaced by maxValue, e.g. 75 with max 59 gives "59". Any other text is
     * left as typed.
     */
    private fun clampInput(dialog: SimulateClickSettingDialog, current: String, editText: EditText, maxValue: Int) {
        if (current.isEmpty()) return
        val newText = if (current.startsWith("0")) {
            current.subSequence(1, current.length)
        } else if (current.toInt() > maxValue) {
            maxValue.toString()
        } else {
            return
        }
        editText.setText(newText)
        // Moves the cursor to the end, because setText would otherwise leave it at the start.
        editText.setSelection(editText.text.length)
    }

    /**
     * Only a real change repaints the tabs; the record's loopType is written and the count panel
     * hidden either way. loopCount stays in the record.
     */
    private fun selectLoopInfinite(dialog: SimulateClickSettingDialog, loopFl: View, v: View) {
        if (dialog.loopType != 0) {
            dialog.resetTab(dialog.loopTextViews, dialog.loopType);
            dialog.loopType = 0;
            dialog.highlightTab(dialog.loopTextViews, dialog.loopType);
        }
        PathRecordHolder.getPathRecords()?.loopType = dialog.loopType;
        ResourceHelper.instance.hide(loopFl)
    }

    /**
     * Mirrors selectLoopInfinite but selects index 1 and shows the count panel.
     */
    private fun selectLoopSpecify(dialog: SimulateClickSettingDialog, loopFl: View, v: View) {
        if (dialog.loopType != 1) {
            dialog.resetTab(dialog.loopTextViews, dialog.loopType);
            dialog.loopType = 1;
            dialog.highlightTab(dialog.loopTextViews, dialog.loopType);
        }
        PathRecordHolder.getPathRecords()?.loopType = dialog.loopType;
        ResourceHelper.instance.show(loopFl)
    }

    /**
     * Hides the time panel. The fields keep their text, but their watchers stop storing because
     * runType is now 0.
     */
    private fun selectRunModeNow(dialog: SimulateClickSettingDialog, timeLl: View, v: View) {
        if (dialog.runType != 0) {
            dialog.resetTab(dialog.runModeTextViews, dialog.runType);
            dialog.runType = 0;
            dialog.highlightTab(dialog.runModeTextViews, dialog.runType);
        }
        PathRecordHolder.getPathRecords()?.runType = dialog.runType;
        ResourceHelper.instance.hide(timeLl);
    }

    /**
     * runType is switched before the fields are refilled. The setText calls fire the watchers,
     * which then write the same timed values back instead of into the countdown fields and clamp
     * hours at 23.
     */
    private fun selectRunModeTime(dialog: SimulateClickSettingDialog, timeLl: View, v: View) {
        if (dialog.runType != 1) {
            dialog.resetTab(dialog.runModeTextViews, dialog.runType);
            dialog.runType = 1;
            dialog.highlightTab(dialog.runModeTextViews, dialog.runType);
        }
        ResourceHelper.instance.show(timeLl)
        PathRecordHolder.getPathRecords()?.let {
            it.runType = dialog.runType;
            dialog.hourEdit.setText(it.hour)
            dialog.hourEdit.setSelection(dialog.hourEdit.text.length)
            // With two-digit values, the hour watcher's focus jump lands on the minute field and
            // the minute watcher's on the second field.
            dialog.minuteEdit.setText(it.minute)
            dialog.minuteEdit.setSelection(dialog.minuteEdit.text.length)
            dialog.secondEdit.setText(it.second)
            dialog.secondEdit.setSelection(dialog.secondEdit.text.length)
        };

    }

    /**
     * Same as selectRunModeTime, but the fields are refilled from the countdown values, so the
     * watchers write back to those and clamp hours at 99.
     */
    private fun selectRunModeCountdown(dialog: SimulateClickSettingDialog, timeLl: View, v: View) {
        if (dialog.runType != 2) {
            dialog.resetTab(dialog.runModeTextViews, dialog.runType);
            dialog.runType = 2;
            dialog.highlightTab(dialog.runModeTextViews, dialog.runType);
        }
        ResourceHelper.instance.show(timeLl)
        PathRecordHolder.getPathRecords()?.let {
            it.runType = dialog.runType;
            dialog.hourEdit.setText(it.countDownHour);
            dialog.hourEdit.setSelection(dialog.hourEdit.text.length)
            dialog.minuteEdit.setText(it.countDownMinute);
            dialog.minuteEdit.setSelection(dialog.minuteEdit.text.length)
            dialog.secondEdit.setText(it.countDownSecond);
            dialog.secondEdit.setSelection(dialog.secondEdit.text.length)
        };
    }

    /**
     * Does nothing on an empty list or an index past its end. Paints the tab with the selected
     * background and white text.
     */
    private fun highlightTab(list: List<TextView>, index: Int) {
        if (list.isEmpty() || index >= list.size) return
        val target = list[index]
        target.setBackgroundColor(Color.parseColor("#FF283847"))
        target.setTextColor(Color.WHITE)
    }

    /**
     * Reverses highlightTab by swapping the same two colors between background and text.
     */
    private fun resetTab(list: List<TextView>, index: Int) {
        if (list.isEmpty() || index >= list.size) return
        val target = list[index]
        target.setBackgroundColor(Color.WHITE)
        target.setTextColor(Color.parseColor("#FF283847"))
    }
}
