/*
 * Queues analytics events in shared preferences and uploads them in batches. Each uploadEvents
 * call appends the event to a stored list and raises a stored counter. Once the counter reaches
 * 10, the saved list is sent as JSON together with the member id and unid. A successful upload
 * removes the sent events and resets the counter to what remains. getInstance must run first
 * because it sets the static context every method reads.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raldeto.maiysdk.bean.UploadEventBean;
import com.raldeto.maiysdk.bean.UploadEventMainBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadEventUtil {

    /**
     * Count of queued events, raised with each append and reset to the remaining list size after a
     * successful upload.
     */
    public static final String SP_KEY_EVENT_NUM= "sp_key_event_num";
    public static final String SP_KEY_EVENT_DAT= "sp_key_event_data";
    static Context mContext;
    static UploadEventUtil instance  ;

    public static UploadEventUtil getInstance(Context cxt){
        // The context is replaced on every call, even when the instance already exists, so the
        // latest caller's context is the one used.
        mContext = cxt;
        if(instance == null){
            synchronized (UploadEventUtil.class){
                instance = new UploadEventUtil();
            }
        }
        return instance;
    }

    public void createEvents(String event_id){
        try {
            // Any exception from building or queueing the event is printed and otherwise ignored.
            UploadEventBean bean = new UploadEventBean(event_id);
            uploadEvents(bean);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public void uploadEvents(UploadEventBean bean){
       try {
           if(StringUtil.isEmpty(bean.getEvent_id())){
               Log.e("uploadEvents","event_id 为空");
               return;
           }
           int num = SPUtils.getSharedIntData(mContext,SP_KEY_EVENT_NUM);
           List<UploadEventBean> list = (List<UploadEventBean>) SPUtils.getSharedObjectData(mContext,SP_KEY_EVENT_DAT);

           if(list == null){
               list = new ArrayList<>();
               SPUtils.setSharedObjectData(mContext,SP_KEY_EVENT_DAT,list);
           }

           // The counter rises before the check, so the tenth queued event triggers the upload.
           // After a failed upload it stays at 10 or more, and every later event resends the whole
           // list.
           num++;
           SPUtils.setSharedIntData(mContext,SP_KEY_EVENT_NUM,num);

           list.add(bean);
           SPUtils.setSharedObjectData(mContext,SP_KEY_EVENT_DAT,list);


           // 累计满10条后再批量上传
           if (num < 10){

               Log.e("uploadEvents",""+bean.getEvent_id());
               return;
           }

           // Re-read from storage so the batch sent is exactly what was just saved.
           num = SPUtils.getSharedIntData(mContext,SP_KEY_EVENT_NUM);
           list = (List<UploadEventBean>) SPUtils.getSharedObjectData(mContext,SP_KEY_EVENT_DAT);

           UploadEventMainBean mainBean = new UploadEventMainBean();
           mainBean.setMember_id(DataUtil.getUserName(mContext));
           mainBean.setUnid(DataUtil.getUnid(mContext));
           mainBean.setEvents(list);
           String data=new Gson().toJson(mainBean);
           // sentCount holds the batch size so events queued while the request is running survive.
           // For example, if 10 are sent and 2 more are added meanwhile, success keeps those 2 and
           // sets the counter to 2.
           final int sentCount = list.size();

           DataRequestUtil.getInstance(mContext).uploadEvents(mContext, data, new OnCallBackListener() {
               @Override
               public void callBack(Object object) {
                   String msg = (String) object;
                   // An empty message means success. Only then are the sent events removed from
                   // the list and the counter together.
                   if("".equals(msg)){
                       List<UploadEventBean> stored = (List<UploadEventBean>) SPUtils.getSharedObjectData(mContext,SP_KEY_EVENT_DAT);
                       List<UploadEventBean> rest = new ArrayList<>();
                       if(stored != null && stored.size() > sentCount){
                           rest.addAll(stored.subList(sentCount, stored.size()));
                       }
                       SPUtils.setSharedIntData(mContext,SP_KEY_EVENT_NUM,rest.size());
                       SPUtils.setSharedObjectData(mContext,SP_KEY_EVENT_DAT,rest);
                       Log.e("uploadEvents","上传成功");
                   }else {
                       Log.e("uploadEvents","上传失败 - "+msg);
                   }
               }
           });
       }catch (Exception e){
            e.printStackTrace();
       }

    }


}
