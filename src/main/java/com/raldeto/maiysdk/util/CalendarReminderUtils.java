/*
 * Manages reminder events in the device calendar through the calendar content provider, plus a
 * cached list that links event ids to game ids and a permission prompt flow. Adding an event first
 * finds or creates a local calendar account, then inserts the event and a reminder row for it.
 * Delete and update first confirm the event exists; delete also drops matching entries from the
 * list stored with SPUtils under one key, which setStoreData appends to and getEventid searches.
 * calendarPermission sets the shared PERMISSION_LIST that applyPermission and the settings prompts
 * then request, so it has to run before them.
 */
package com.raldeto.maiysdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.ArrayMap;
import android.util.Log;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.raldeto.maiysdk.bean.CalendarReminderInfo;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CalendarReminderUtils {

    /**
     * These are the calendars, events and reminders tables; event ids are appended to the events
     * URI or parsed from the Uri that an insert returns.
     */
    private static final String CALENDER_URL = "content://com.android.calendar/calendars";
    private static final String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    private static final String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";

    /**
     * These values identify the calendar account this class creates, and checkCalendarAccount
     * looks it up by account name and type, so changing either stops earlier calendars from
     * matching and a new one is added.
     */
    private static final String CALENDARS_NAME = "新游预约";
    private static final String CALENDARS_ACCOUNT_NAME = "预约提醒助手";
    private static final String CALENDARS_ACCOUNT_TYPE = "LOCAL";
    private static final String CALENDARS_DISPLAY_NAME = "账户";

    /**
     * Shared static state. calendarPermission replaces it with the set it requests. The provider
     * methods check CALENDAR_PERMISSION_LIST instead.
     */
    private static String[] PERMISSION_LIST = {};

    /**
     * The provider methods require both of these calendar permissions and return 0, false or do
     * nothing when either is missing, whatever PERMISSION_LIST holds.
     */
    private static final String[] CALENDAR_PERMISSION_LIST = {"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"};

    /**
     * 检查是否已经添加了日历账户，如果没有添加先添加一个日历账户再查询
     *
     * @param context
     * @return 获取账户成功返回账户id，否则返回-1
     */
    @SuppressLint("MissingPermission")
    private static int checkAndAddCalendarAccount(Context context) {
        // A non-negative id means the account already exists and is reused, so repeated calls do
        // not add more calendars.
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            // Creation reports -1 when the insert returns no Uri.
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                // Re-queries instead of returning addId. The id returned is the first calendar of
                // this account that the query lists, and it is narrowed from long to int.
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * 检查是否存在日历账户
     *
     * @param context
     * @return 存在返回账户id，否则返回-1
     */
    @SuppressLint("MissingPermission")
    private static int checkCalendarAccount(Context context) {
        // Only the local calendar account added below counts as an existing account.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null,
                CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE}, null);
        // Any exception while reading the cursor also yields -1, and the finally block closes the
        // cursor on every path, including the early returns.
        try {
            if (cursor == null) {//查询返回空值
                return -1;
            }
            int count = cursor.getCount();
            //存在现有账户，取第一个账户的id返回
            if (count > 0) {
                cursor.moveToFirst();
                // Only the first row's _ID is returned, even if several calendars match the
                // account.
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 添加日历账户，账户创建成功则返回账户id，否则返回-1
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    private static long addCalendarAccount(Context context) {
        // The calendar is created with the default time zone id at creation time, visible, with
        // owner access for the local account, events synced and organizer responses off.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // Inserting a calendar has to act as a sync adapter, so the caller-is-sync-adapter flag
        // and the account name and type go on the URI; CalendarContract.ACCOUNT_TYPE_LOCAL is the
        // same "LOCAL" as CALENDARS_ACCOUNT_TYPE.
        Uri calendarUri = Uri.parse(CALENDER_URL);
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        // parseId reads the new row id from the last path segment of the returned Uri.
        return result == null ? -1 : ContentUris.parseId(result);
    }


    /** 以闹铃设置的时间添加日历提醒并返回eventID
     * @param context
     * @param title event title
     * @param description event description
     * @param reminderTime_finalp 闹铃设置的时间
     * @return event ID
     */
    public static long addCalendarFromSleepAlarm(Context context, String title, String description,
                                                 Long reminderTime_finalp)
    {
        // The keys have to match the ones addCalendarEvent reads, and start_time has to stay a
        // Long, since any other type leaves the event at time 0.
        Map<String, Object> eventMap = new ArrayMap<>();
        eventMap.put("title", title);
        eventMap.put("description", description);
        eventMap.put("start_time", reminderTime_finalp);
        long eventID = 0;
        // Exceptions from the provider calls are logged and turned into 0, the same value
        // addCalendarEvent returns on failure, so callers only have to test for 0.
        try {
            eventID = addCalendarEvent(context, eventMap);
            return eventID;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aaaaaaaaaaaaaa","Exception  ="+e.toString());
        }

        return 0;
    }

    /**
     * 添加日历提醒事件
     *
     * @param context
     * @param eventMap
     * @return event id 事件添加失败返回0
     */
    @SuppressLint("MissingPermission")
    private static long addCalendarEvent(Context context, Map<String, Object> eventMap) {
        // Nothing touches the provider when the context is null or either calendar permission is
        // missing.
        if (context == null) {
            return 0;
        }
        if (!XXPermissions.isGranted(context, CALENDAR_PERMISSION_LIST)){
            return 0;
        }
        // The first call may create the calendar account as a side effect.
        int calId = checkAndAddCalendarAccount(context); //获取日历账户id
        Log.e("aaaaaaaaaaaaaa","addCalendarEvent checkAndAddCalendarAccount calId="+calId);
        if (calId < 0) { //获取账户id失败直接返回，添加日历事件失败
            return 0;
        }

        String title = (String) eventMap.get("title");
        String description = (String) eventMap.get("description");
        long start = 0;
        long end = 0;
        long minutes = 0;
        Object objStart = eventMap.get("start_time");
        // start_time is unboxed only when it is a Long; otherwise start, end and minutes all stay
        // 0.
        if (objStart instanceof Long) {
            start = (long) objStart;
            // An event starting less than 20 minutes from now, or in the past, gets a reminder at
            // its start (0 minutes) and zero length; a later one gets a reminder 20 minutes before
            // and ends 15 seconds after it starts. Example: a start 30 minutes ahead differs by
            // 1,800,000 ms, which is not below 1,200,000, so minutes is 20 and end is start +
            // 15,000.
            if ((start - System.currentTimeMillis()) < 20 * 60 * 1000) {
                minutes = 0;
                end = start;
            } else {
                minutes = 20;
                end = start + 15 * 1000;
            }
        }
        String rule = (String) eventMap.get("rule");

        //添加日历事件
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        // calId comes from the local account lookup, so the event is placed in that calendar.
        event.put(CalendarContract.Events.CALENDAR_ID, calId); //日历账户id
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
        // DTSTART and DTEND are epoch milliseconds, and the time zone is the device default at the
        // moment of insert.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID()); //设置时区
        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event); //这个地方会返回所插入的数据的Uri
        if (newEvent == null) { //添加日历事件失败直接返回
            Log.e("aaaaaaaaaaaaaa","addCalendarEvent2 newEvent 添加日历事件失败直接返回");
            return 0;
        }

        //事件提醒的设定
        ContentValues values = new ContentValues();
        // The reminder is linked to the new event by the id parsed from the event Uri.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        values.put(CalendarContract.Reminders.MINUTES, minutes);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri reminderEvent = context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values);
        // A failed reminder insert is only logged: the event stays in place and its id is still
        // returned.
        if (reminderEvent == null) { //添加日历提醒失败
            Log.e("aaaaaaaaaaaaaa","addCalendarEvent2 reminderEvent 添加日历事件失败直接返回");

        }
        // The returned id is read from the event Uri's last path segment, the same value that
        // parseId gave the reminder row.
        Log.e("aaaaaaaaaaaaaa","addCalendarEvent 事件id="+Long.parseLong(newEvent.getLastPathSegment()));
        //事件添加成功！

        return Long.parseLong(newEvent.getLastPathSegment());
    }

    /**
     * 根据调用者传入的id检查对应的日历事件是否存在
     *
     * @param context
     * @param eventId
     * @return
     */
    public static boolean checkCalendarEvent(Context context, long eventId) {
        // Non-positive ids are rejected up front, which also covers the 0 that the add methods
        // return on failure.
        if (context == null || eventId <= 0) {
            return false;
        }

        if (!XXPermissions.isGranted(context, CALENDAR_PERMISSION_LIST)) {
            return false;
        }

        // The event counts as existing when a query on the id-suffixed events Uri returns at least
        // one row.
        Uri delUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), eventId);
        Cursor eventCursor = context.getContentResolver().query(delUri, null, null, null, null);
        if (eventCursor == null) {//查询返回空值
            return false;
        }
        boolean result = true;
        if (eventCursor.getCount() > 0) {//eventCursor.getCount()返回0，说明日历事件不存在
            result = true;
        } else {
            result = false;
        }
        Log.e("aaaaaaaaaaaaaa","checkCalendarEvent eventCursor="+eventCursor.getCount()+",result="+result);
        // The cursor is closed here; a null cursor has already returned false above.
        eventCursor.close();
        return result;
    }

    /**
     * 删除与调用者传入的id对应的日历事件
     *
     * @param context
     * @param eventId
     */
    @SuppressLint("MissingPermission")
    public static void deleteCalendarEvent(Context context, long eventId) {

        // A bad id, a missing permission or an event that no longer exists ends the call silently,
        // and the cached list is left untouched in those cases.
        if (context == null || eventId <= 0) {
            return;
        }
        if (!XXPermissions.isGranted(context, CALENDAR_PERMISSION_LIST)) {
            return;
        }
        if (!checkCalendarEvent(context, eventId)) {//如果要删除的日历事件不存在直接返回
            return;
        }

        // The cached list is read back as an ArrayList, entries whose event id equals eventId are
        // removed, and the list is written back under the same key.
        ArrayList<CalendarReminderInfo> calendarReminderlist = (ArrayList<CalendarReminderInfo>) SPUtils.getSharedObjectData(context, "sp_key_calendar_from");
        if (calendarReminderlist != null) {
            for (int i = 0; i < calendarReminderlist.size(); i++) {
                if (calendarReminderlist.get(i).getEventid() == eventId) {//如果事件id一样，就把对应缓存的数据从列表删除掉
                    calendarReminderlist.remove(i);
                }
            }
        }
        // 将提醒数据从缓存中删除
        SPUtils.setSharedObjectData(context, "sp_key_calendar_from", calendarReminderlist);

        // The cache is updated before the provider delete, so the cached entry is gone even if the
        // delete throws; exceptions here are only printed.
        try {
            Uri delUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), eventId);
            int rows = context.getContentResolver().delete(delUri, null, null);//可以根据返回值判断是否删除成功，返回0代表不存在要删除项，删除失败，大于0删除成功
            Log.e("aaaaaaaaaaaaaa","deleteCalendarEventById rows="+rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 将eventid和对应的游戏id存入 list
     *
     * @param mContext
     * @param eventid
     * @param gameid
     */
    public static void setStoreData(Context mContext, Long eventid, String gameid) {
        // Each call appends one entry without checking for an existing game id, so a game can have
        // several entries and getEventid returns the earliest.
        CalendarReminderInfo calendarReminderInfo = new CalendarReminderInfo();
        calendarReminderInfo.setEventid(eventid);
        calendarReminderInfo.setGameid(gameid);

        // The whole list is read, extended and written back under the key that deleteCalendarEvent
        // and getEventid also use.
        ArrayList<CalendarReminderInfo> calendarReminderlist = (ArrayList<CalendarReminderInfo>) SPUtils.getSharedObjectData(mContext, "sp_key_calendar_from");
        if (calendarReminderlist != null) {//如果本地缓存的提醒列表不为空
            calendarReminderlist.add(calendarReminderInfo);
        } else {
            calendarReminderlist = new ArrayList<>();//如果本地缓存的提醒列表为空,直接把新数据放进去
            calendarReminderlist.add(calendarReminderInfo);
        }

        SPUtils.setSharedObjectData(mContext, "sp_key_calendar_from", calendarReminderlist);
    }

    /**
     * 根据游戏id查询提醒存入的eventid
     *
     * @param mContext
     * @param gameid
     * @return
     */
    public static long getEventid(Context mContext, String gameid) {
        // Walks the cached list in order and returns the first event id whose game id equals
        // gameid; an empty or missing list, a null gameid or any other exception gives 0, the same
        // as no match.
        try {
            ArrayList<CalendarReminderInfo> calendarReminderlist = new ArrayList<>();
            calendarReminderlist = (ArrayList<CalendarReminderInfo>) SPUtils.getSharedObjectData(mContext, "sp_key_calendar_from");
            for (int i = 0; i < calendarReminderlist.size(); i++) {
                if (gameid.equals(calendarReminderlist.get(i).getGameid())) {//如果游戏id一样，就把对应的eventid返回
                    return calendarReminderlist.get(i).getEventid();
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }


    /**
     * 修改日历事件
     *
     * @param context
     * @param eventId
     */
    @SuppressLint("MissingPermission")
    public static void updateCalendarEvent(Context context, long eventId) {

        // Same guards as deleteCalendarEvent: a bad id, a missing permission or a missing event
        // ends the call without changes.
        if (context == null || eventId <= 0) {
            return;
        }
        if (!XXPermissions.isGranted(context, CALENDAR_PERMISSION_LIST)) {
            return;
        }
        if (!checkCalendarEvent(context, eventId)) {//如果要修改的日历事件不存在直接返回
            return;
        }
        try {
            Uri eventUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), eventId);
            // Only the TITLE column is replaced, with a fixed string, and other columns keep their
            // values; rows holds how many rows the provider changed.
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.TITLE, "XXXX");
            int rows = context.getContentResolver().update(eventUri, values, null, null);
            Log.e("aaaaaaaaaaaaaa","updateCalendarEvent rows="+rows);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 获取权限
     *
     * @param mContext
     * @param content
     * @param callBack
     */
    public static void calendarPermission(Activity mContext, String Permission, String content, ObjectCallBack callBack) {
        // The label picks which permission pair goes into the shared PERMISSION_LIST; any other
        // label keeps the list from the previous call, empty on the first, and that list drives
        // the check below and every later prompt.
        switch (Permission) {
            case "日历":
                PERMISSION_LIST = new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"};
                break;
            case "存储":
                PERMISSION_LIST = new String[]{
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"};
                break;

        }

        // If every listed permission is already granted, the callback gets 1 at once; otherwise an
        // explanation dialog comes first.
        if (XXPermissions.isGranted(mContext, PERMISSION_LIST)) {
            callBack.getCallBack(1);
        } else {
            DialogUtil.ApplyPermissionsPop(mContext, "权限申请提示", content, new OnCallBackListener() {
                @Override
                public void callBack(Object object) {
                    int type = (int) object;
                    // A result of 1 from the first dialog starts the system request; any other
                    // result shows a second dialog, where 1 opens the permission settings page
                    // through XXPermissions.
                    if (1 == type) {
                        applyPermission(mContext, callBack);
                    } else {
                        DialogUtil.SpacePermissionsPop(mContext, new OnCallBackListener() {
                            @Override
                            public void callBack(Object object) {
                                int aa = (int) object;
                                if (1 == aa) {
                                    XXPermissions.startPermissionActivity(mContext, PERMISSION_LIST);
                                }
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Requests whatever PERMISSION_LIST holds at call time, so calendarPermission has to set it
     * first. The callback receives 1 only when all requested permissions are granted, and a
     * partial grant triggers no callback at all.
     */
    public static void applyPermission(Activity mContext, ObjectCallBack callBack) {
        XXPermissions.with(mContext)
                .permission(PERMISSION_LIST)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            callBack.getCallBack(1);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A permanent denial offers the settings dialog, since the request cannot
                        // be shown again; a plain denial shows a short failure toast and gives no
                        // callback.
                        if (never) {
                            DialogUtil.SpacePermissionsPop(mContext, new OnCallBackListener() {
                                @Override
                                public void callBack(Object object) {
                                    int aa = (int) object;
                                    if (1 == aa) {
                                        XXPermissions.startPermissionActivity(mContext, PERMISSION_LIST);
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(mContext, "权限获取失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
