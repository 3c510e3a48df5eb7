/*
 * Binds server-opening entries to RecyclerView rows, each with a name, a time label and a reminder
 * button. The adapter works on the list passed to its constructor, so clearData, addData and
 * addAllData change that same list and then refresh. onBindViewHolder picks one of three row
 * states from the entry's start time in seconds: no time, already opened, or upcoming. For
 * upcoming rows, the button is linked to a calendar event found through CalendarReminderUtils by
 * the entry's id, and its label doubles as the state the click handler checks.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.OpenServiceChartBean;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.util.CalendarReminderUtils;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;

import java.util.List;

public class KaifuAdapter extends RecyclerView.Adapter<KaifuAdapter.TypeHolder> {

    /**
     * Kept by reference, not copied, so it must be non-null and mutable for clear and addAll to
     * work.
     */
    private List<OpenServiceChartBean.ItemsDTO> modelList;
    private Context context;


    public KaifuAdapter(Context context, List<OpenServiceChartBean.ItemsDTO> kaifuList) {
        this.modelList = kaifuList;
        this.context = context;
        notifyDataSetChanged();
    }

    public void clearData() {
        modelList.clear();
        notifyDataSetChanged();
    }

    public void addData(List<OpenServiceChartBean.ItemsDTO> monomerModels) {
        modelList.addAll(monomerModels);
        notifyDataSetChanged();

    }

    /**
     * Replaces the contents: clearData empties and refreshes, then the new items are appended and
     * the view refreshed again.
     */
    public void addAllData(List<OpenServiceChartBean.ItemsDTO> monomerModels) {
        clearData();
        modelList.addAll(monomerModels);
        notifyDataSetChanged();

    }

    @Override
    public long getItemId(int position) {
        // Row id equals position, so ids shift when earlier rows are removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "item_game_new_kaifu"), parent, false);
        TypeHolder holder0 = new TypeHolder(view);
        return holder0;
    }

    @Override
    public void onBindViewHolder(TypeHolder storeHolder, int position) {
        final OpenServiceChartBean.ItemsDTO itemModel = modelList.get(position);
        storeHolder.kf_name.setText(itemModel.getName());
        // Time is a numeric string in seconds; a value of 0 takes the final branch, which hides
        // the button.
        final Long startTime = Long.decode(itemModel.getTime());
        if (Long.decode(itemModel.getTime()) != 0) {
            storeHolder.kf_hint_btn.setVisibility(View.VISIBLE);
            storeHolder.kf_date.setText(itemModel.getContent());
            //对比系统时间
            if (startTime <= System.currentTimeMillis() / 1000) {
                storeHolder.kf_hint_btn.setText("已开服");
                storeHolder.kf_hint_btn.setClickable(false);
                storeHolder.kf_hint_btn.setBackground(null);
                storeHolder.kf_hint_btn.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "ml_mine_text_03")));
            } else {
                storeHolder.kf_hint_btn.setClickable(true);
                // The label reflects whether the calendar still holds the event stored for this
                // item id, so a reminder removed elsewhere shows 提醒 again on the next bind.
                long eventId = CalendarReminderUtils.getEventid(context, itemModel.getId());
                boolean isCalendarEventExisted = CalendarReminderUtils.checkCalendarEvent(context, eventId);
                if (isCalendarEventExisted) {
                    storeHolder.kf_hint_btn.setText("取消");
                    storeHolder.kf_hint_btn.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_999999_line_4dp")));
                    storeHolder.kf_hint_btn.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "ml_mine_text_03")));
                } else {
                    storeHolder.kf_hint_btn.setText("提醒");
                    SetThemeColorUtil.setTextThemeColor(context, storeHolder.kf_hint_btn);//文本颜色变化
                    SetThemeColorUtil.setBackgroundWarn(context, storeHolder.kf_hint_btn);//背景颜色变化
                }

                // Set on every bind of an upcoming row, replacing any listener left on a recycled
                // holder.
                storeHolder.kf_hint_btn.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        UploadEventUtil.getInstance(context).createEvents("E-3-2");//新服列表-提醒埋点
                        // The context must be an Activity for this cast; all reminder work happens
                        // inside the permission callback.
                        CalendarReminderUtils.calendarPermission((Activity) context, "日历", "需要获取日历权限才能使用该功能", new ObjectCallBack() {
                            @Override
                            public void getCallBack(Object o) {
                                // Only a result of 1 continues; any other value leaves the row
                                // unchanged.
                                int istrue = (int) o;
                                if (1 == istrue) {
                                    final String title = "《" + DisplayUtil.getAppName(context) + "》" + itemModel.getContent() + "点" + itemModel.getName() + "即将开服，快来看看吧！";
                                    final String description = "";
                                    // Calendar state is read again here instead of reusing the
                                    // bind-time value, since the prompt may have taken time.
                                    long eventId = CalendarReminderUtils.getEventid(context, itemModel.getId());
                                    boolean isCalendarEventExisted = CalendarReminderUtils.checkCalendarEvent(context, eventId);
                                    // An action runs only when calendar and label agree: no event
                                    // with 提醒 adds one, an existing event with 取消 deletes it.
                                    if (!isCalendarEventExisted) {
                                        if (storeHolder.kf_hint_btn.getText().equals("提醒")) {
                                            // Seconds become milliseconds for the calendar, e.g.
                                            // 100 becomes 100000; the returned event id is then
                                            // stored under the item id so later binds find it.
                                            eventId = CalendarReminderUtils.addCalendarFromSleepAlarm(context, title, description, startTime * 1000);
                                            CalendarReminderUtils.setStoreData(context, eventId, itemModel.getId());
                                            storeHolder.kf_hint_btn.setText("取消");
                                            storeHolder.kf_hint_btn.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context,"bg_redius_999999_line_4dp")));
                                            storeHolder.kf_hint_btn.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "ml_mine_text_03")));
                                            Toast.makeText(context, "开服提醒设置成功", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (storeHolder.kf_hint_btn.getText().equals("取消")) {
                                            eventId = CalendarReminderUtils.getEventid(context, itemModel.getId());
                                            // Deletion is guarded by one more existence check, but
                                            // the label resets either way.
                                            boolean isEventStillExisted = CalendarReminderUtils.checkCalendarEvent(context, eventId);
                                            if (isEventStillExisted) {
                                                CalendarReminderUtils.deleteCalendarEvent(context, eventId);
                                            }
                                            storeHolder.kf_hint_btn.setText("提醒");
                                            SetThemeColorUtil.setTextThemeColor(context, storeHolder.kf_hint_btn);//文本颜色变化
                                            SetThemeColorUtil.setBackgroundWarn(context, storeHolder.kf_hint_btn);//背景颜色变化
                                            Toast.makeText(context, "已取消提醒", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }

                        });


                    }
                });
            }
        } else {
            // Entries with no start time show no button; the name moves to the date slot and the
            // name slot gets a fixed notice.
            storeHolder.kf_hint_btn.setVisibility(View.GONE);
            storeHolder.kf_date.setText(itemModel.getName());
            storeHolder.kf_name.setText("上个服满会自动开启新服");
        }
    }

    /**
     * Inner class so view lookups can use the adapter's context to resolve ids by name.
     */
    public class TypeHolder extends RecyclerView.ViewHolder {
        private TextView kf_date, kf_name, kf_hint_btn;

        public TypeHolder(View view) {
            super(view);
            kf_date = (TextView) view.findViewById(ResourceUtil.getId(context, "kf_date"));
            kf_name = (TextView) view.findViewById(ResourceUtil.getId(context, "kf_name"));
            kf_hint_btn = (TextView) view.findViewById(ResourceUtil.getId(context, "kf_hint_btn"));


        }
    }
}
