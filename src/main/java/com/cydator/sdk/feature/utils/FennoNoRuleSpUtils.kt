/*
 * Stores two lists of click records in one private SharedPreferences file, each as a single Gson
 * JSON string: normal rule records under one key and path records under another. Every write reads
 * the whole list through getRule or getPathRecord, changes it in memory, serializes the full list
 * back and calls apply, so the disk write happens asynchronously. New entries get a random UUID id
 * and the current millis as idTime and are inserted at index 0, so stored lists run newest first.
 * getAllRecordList merges both lists by idTime into one list of their shared base type.
 */
package com.cydator.sdk.feature.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cydator.resource.ResourceHelper
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils
import com.cydator.sdk.feature.model.GmNormalRecordList
import com.cydator.sdk.feature.model.GmNormalSimulateClickRecordModel
import com.cydator.sdk.feature.model.GmPathRecordList
import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel
import java.util.UUID

object FennoNoRuleSpUtils {

    private const val SP_BASE = "fennono_auto_click_record"
    private const val SP_DEFAULT_KEY = "record_list"
    private const val SP_PATH_RECORD_KEY = "path_record_list"

    /**
     * Created when this object is first touched, so GmLifecycleUtils.application must already be
     * set by then.
     */
    private val sharedPreferences: SharedPreferences = GmLifecycleUtils.application.getSharedPreferences(
        SP_BASE,
        Context.MODE_PRIVATE
    )

    @JvmStatic
    fun saveOrUpdateRule(model: GmNormalRecordList): ArrayList<GmNormalRecordList> {
        val editor = sharedPreferences.edit()
        val gson = Gson()
        val recordList = getRule()
        var log = ""
        if (model.id.isBlank()) {
            val uuid = UUID.randomUUID().toString()
            model.id = uuid
            model.idTime = System.currentTimeMillis()
            recordList.add(0, model)
            log = ">>>>>>>> saveOrUpdateRule save "
        } else {
            for (index in 0 until recordList.size) {
                val simulateClickRecordBaseModel = recordList[index]
                if (simulateClickRecordBaseModel.id == model.id) {
                    recordList[index] = model
                    log = ">>>>>>>> saveOrUpdateRule update "
                    break
                }
            }
        }
        // log stays empty only when a non-blank id matched nothing.
        if (log.isNotEmpty()) {
            ResourceHelper.instance.log("$log${recordList.size}")
        }
        val jsonStr = gson.toJson(recordList)
        editor.putString(SP_DEFAULT_KEY, jsonStr)
        editor.apply()
        return recordList
    }

    @JvmStatic
    fun saveOrUpdatePathRecord(pathRecordList: GmPathRecordList): ArrayList<GmPathRecordList> {
        val editor = sharedPreferences.edit()
        val gson = Gson()
        val pathRecordList1 = getPathRecord()
        var log = ""
        if (pathRecordList.id.isBlank()) {
            val uuid = UUID.randomUUID().toString()
            pathRecordList.id = uuid
            pathRecordList.idTime = System.currentTimeMillis()
            pathRecordList1.add(0, pathRecordList)
            log = ">>>>>>>> saveOrUpdatePathRecord save "
        } else {
            for (index in 0 until pathRecordList1.size) {
                val item = pathRecordList1[index]
                if (item.id == pathRecordList.id) {
                    pathRecordList1[index] = pathRecordList
                    log = ">>>>>>>> saveOrUpdatePathRecord update "
                    break
                }
            }
        }
        if (log.isNotEmpty()) {
            ResourceHelper.instance.log("$log${pathRecordList1.size}")
        }
        val jsonStr = gson.toJson(pathRecordList1)
        editor.putString(SP_PATH_RECORD_KEY, jsonStr)
        editor.apply()
        return pathRecordList1
    }

    @JvmStatic
    fun saveRule(
        recordName: String,
        gmNormalSimulateClickRecordModelList: ArrayList<GmNormalSimulateClickRecordModel>
    ): Pair<ArrayList<GmNormalRecordList>, GmNormalRecordList> {
        val editor = sharedPreferences.edit()
        val gson = Gson()
        val recordList = getRule()
        val recordItem = GmNormalRecordList()
        recordItem.name = recordName
        recordItem.id = UUID.randomUUID().toString()
        recordItem.idTime = System.currentTimeMillis()
        recordItem.list = gmNormalSimulateClickRecordModelList
        recordList.add(0, recordItem)
        val jsonStr = gson.toJson(recordList)
        editor.putString(SP_DEFAULT_KEY, jsonStr)
        editor.apply()
        return Pair(recordList, recordItem)
    }

    /**
     * Shared write step for the rule list only; the path-record methods repeat these steps inline
     * with their own key.
     */
    private fun editorApply(recordList: ArrayList<GmNormalRecordList>) {
        val gson = Gson()
        val editor = sharedPreferences.edit()
        val jsonStr = gson.toJson(recordList)
        editor.putString(SP_DEFAULT_KEY, jsonStr)
        editor.apply()
    }

    @JvmStatic
    fun updateById(model: GmNormalRecordList): Boolean {
        val recordList = getRule()
        if (recordList.isEmpty()) {
            return false
        }
        for (index in 0 until recordList.size) {
            val item = recordList[index]
            if (item.id == model.id) {
                recordList[index] = model
                editorApply(recordList)
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun updateRecordList(
        id: String,
        gmNormalSimulateClickRecordModelList: ArrayList<GmNormalSimulateClickRecordModel>
    ) {
        val recordList = getRule()
        for (index in 0 until recordList.size) {
            val item = recordList[index]
            if (item.id == id) {
                // Records that came from a remote source are flagged as locally edited before the
                // new list is stored.
                if (item.isFromRemote) {
                    item.isModified = true
                }
                item.list = gmNormalSimulateClickRecordModelList
                recordList[index] = item
                editorApply(recordList)
                break
            }
        }
    }

    @JvmStatic
    fun updatePathRecordById(model: GmPathRecordList): Boolean {
        val pathRecordList = getPathRecord()
        if (pathRecordList.isEmpty()) {
            return false
        }
        for (index in 0 until pathRecordList.size) {
            val item = pathRecordList[index]
            if (item.id == model.id) {
                pathRecordList[index] = model
                val gson = Gson()
                val editor = sharedPreferences.edit()
                val jsonStr = gson.toJson(pathRecordList)
                editor.putString(SP_PATH_RECORD_KEY, jsonStr)
                editor.apply()
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun updateName(id: String, name: String): Boolean {
        val recordList = getRule()
        if (recordList.isEmpty() || name.isEmpty()) {
            return false
        }
        for (index in 0 until recordList.size) {
            val item = recordList[index]
            if (item.id == id) {
                item.name = name
                recordList[index] = item
                editorApply(recordList)
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun updatePathRecordNameById(id: String, name: String): Boolean {
        val pathRecordList = getPathRecord()
        if (pathRecordList.isEmpty() || name.isEmpty()) {
            return false
        }
        for (index in 0 until pathRecordList.size) {
            val item = pathRecordList[index]
            if (item.id == id) {
                item.name = name
                pathRecordList[index] = item
                val gson = Gson()
                val editor = sharedPreferences.edit()
                val jsonStr = gson.toJson(pathRecordList)
                editor.putString(SP_PATH_RECORD_KEY, jsonStr)
                editor.apply()
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun delete(id: String?): Boolean {
        if (id.isNullOrEmpty()) {
            return false
        }
        val recordList = getRule()
        for (index in 0 until recordList.size) {
            val simulateClickRecordBaseModel = recordList[index]
            if (simulateClickRecordBaseModel.id == id) {
                recordList.removeAt(index)
                editorApply(recordList)
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun deletePathRecord(id: String?): Boolean {
        if (id.isNullOrEmpty()) {
            return false
        }
        val pathRecordList = getPathRecord()
        for (index in 0 until pathRecordList.size) {
            val item = pathRecordList[index]
            if (item.id == id) {
                pathRecordList.removeAt(index)
                val gson = Gson()
                val editor = sharedPreferences.edit()
                val jsonStr = gson.toJson(pathRecordList)
                editor.putString(SP_PATH_RECORD_KEY, jsonStr)
                editor.apply()
                break
            }
        }
        return true
    }

    @JvmStatic
    fun getRuleById(id: String): GmNormalRecordList? {
        val recordList = getRule()
        if (recordList.isNotEmpty()) {
            for (item in recordList) {
                if (item.id == id) {
                    return item
                }
            }
        }
        return null
    }

    @JvmStatic
    fun getAllRecordList(): ArrayList<GmSimulateClickRecordBaseModel> {
        val listResult = ArrayList<GmSimulateClickRecordBaseModel>()
        val pathRecordList = getPathRecord()
        val recordList = getRule()
        ResourceHelper.instance
            .log(">>>>>>>>>>>>>>>>> getAllRecordList ${pathRecordList.size} ${recordList.size}")
        // With no path records the result is just the rule list, which may itself be empty.
        if (pathRecordList.isEmpty()) {
            listResult.addAll(recordList)
        } else if (recordList.isNotEmpty()) {
            if (pathRecordList.size >= recordList.size) {
                var tempR = 0
                pathRecordList.forEach {
                    for (i in tempR until recordList.size) {
                        val r = recordList[i]
                        // An idTime of 0 never triggers the break, so undated entries are emitted
                        // ahead of the current outer item.
                        if (r.idTime != 0L && r.idTime < it.idTime) {
                            break
                        }
                        // The cursor only moves forward, so each inner entry is added at most
                        // once.
                        tempR = i + 1
                        listResult.add(r)
                    }
                    listResult.add(it)
                }
                // Inner entries older than every outer item are appended at the end.
                if (tempR < recordList.size) {
                    listResult.addAll(
                        recordList.subList(
                            tempR,
                            recordList.size
                        )
                    )
                }
            } else {
                // Mirror of the branch above, with the rule list driving the outer loop.
                var tempP = 0
                recordList.forEach {
                    for (i in tempP until pathRecordList.size) {
                        val r = pathRecordList[i]
                        if (r.idTime != 0L && r.idTime < it.idTime) {
                            break
                        }
                        tempP = i + 1
                        listResult.add(r)
                    }
                    listResult.add(it)
                }
                if (tempP < pathRecordList.size) {
                    listResult.addAll(
                        pathRecordList.subList(
                            tempP,
                            pathRecordList.size
                        )
                    )
                }
            }
        } else {
            // recordList empty
            listResult.addAll(pathRecordList)
        }
        ResourceHelper.instance
            .log(">>>>>>>>>>>>>>>>> getAllRecordList result.size: ${listResult.size}")
        return listResult
    }

    @JvmStatic
    fun getRule(): ArrayList<GmNormalRecordList> {
        val result = ArrayList<GmNormalRecordList>()
        var ruleStr = sharedPreferences.getString(SP_DEFAULT_KEY, "")
        if (ruleStr == null) {
            ruleStr = ""
        }
        if (!TextUtils.isEmpty(ruleStr) && ruleStr != "[]") {
            val gson = Gson()
            if (!TextUtils.isEmpty(ruleStr)) {
                result.addAll(
                    gson.fromJson(
                        ruleStr,
                        object :
                            TypeToken<List<GmNormalRecordList?>?>() {
                        }.type
                    )
                )
            }
        }
        return result
    }

    @JvmStatic
    fun getPathRecord(): ArrayList<GmPathRecordList> {
        val result = ArrayList<GmPathRecordList>()
        var ruleStr = sharedPreferences.getString(SP_PATH_RECORD_KEY, "")
        if (ruleStr == null) {
            ruleStr = ""
        }
        if (!TextUtils.isEmpty(ruleStr) && ruleStr != "[]") {
            val gson = Gson()
            if (!TextUtils.isEmpty(ruleStr)) {
                result.addAll(
                    gson.fromJson(
                        ruleStr,
                        object :
                            TypeToken<List<GmPathRecordList?>?>() {
                        }.type
                    )
                )
            }
        }
        return result
    }

}
