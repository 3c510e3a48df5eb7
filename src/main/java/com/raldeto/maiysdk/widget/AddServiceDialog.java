/*
 * Shows a centered dialog with an image loaded from the string given at construction. One image
 * closes the dialog; a long press on the other asks for storage permission and then saves a
 * snapshot of the surrounding frame layout to the gallery. onCreate sizes the window first, then
 * finds views, wires listeners and loads the image. This order matters because initEvent and
 * setData use the fields that initView fills. Layout, ids, style and placeholder are all looked up
 * by name through ResourceUtil.
 */
package com.raldeto.maiysdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.util.CalendarReminderUtils;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

public class AddServiceDialog extends Dialog implements View.OnClickListener, View.OnLongClickListener {

    Activity mContext;
    ImageView img_dismiss;
    ImageView img_pic;
    //二维码包含布局
    FrameLayout fl;
    //客服二维码URL
    String picStr = "";

    public AddServiceDialog(Context context, String picStr) {
        super(context, ResourceUtil.getStyleId(context, "Dialog"));
        // The cast throws ClassCastException unless the context is an Activity, so the dialog must
        // be built from an Activity.
        this.mContext = (Activity) context;
        this.picStr = picStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "ml_dialog_add_service"));
        init();
        initView();
        initEvent();
        setData();
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            // Portrait gets 90% of screen width with wrapped height; landscape gets 90% of screen
            // height with wrapped width.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                // 透明背景
                window.setBackgroundDrawable(new ColorDrawable(0));
                //设置宽度大小
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // Copying the current attributes first means only width and height change, keeping
                // the window's other settings.
                layoutParams.copyFrom(window.getAttributes());
                // The int cast truncates, e.g. a 1080-pixel-wide portrait screen gives 1080 * 0.9
                // = 972 pixels.
                layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                //属性赋值
                window.setAttributes(layoutParams);
            } else {
                //横屏
                // 透明背景
                window.setBackgroundDrawable(new ColorDrawable(0));
                //设置高度大小
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.9);
                //属性赋值
                window.setAttributes(layoutParams);
            }
            //居中
            window.setGravity(Gravity.CENTER);
        }
    }

    private void initView() {
        fl = (FrameLayout) findViewById(ResourceUtil.getId(mContext, "fl"));
        img_dismiss = (ImageView) findViewById(ResourceUtil.getId(mContext, "img_dismiss"));
        img_pic = (ImageView) findViewById(ResourceUtil.getId(mContext, "img_pic"));
    }

    private void initEvent() {
        img_dismiss.setOnClickListener(this);
        img_pic.setOnLongClickListener(this);
    }

    private void setData() {
        //加载客服二维码
        ImageLoaderUtils.displayRound(mContext, img_pic, picStr,
                ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id; only the close image is registered for clicks here.
        if (img_dismiss.getId() == v.getId()) {
            dismiss();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (img_pic.getId() == v.getId()) {
            // The callback's object is cast to Integer, and only the value 1 triggers the save;
            // any other value does nothing.
            CalendarReminderUtils.calendarPermission(mContext, "存储", "需要获取存储权限才能使用该功能", new ObjectCallBack() {
                @Override
                public void getCallBack(Object object) {
                    int istrue = (Integer) object;
                    if (1 == istrue) {
                        // The saved bitmap is taken from the frame layout as drawn, not from the
                        // raw loaded image.
                        DeviceUtil.saveImageToGallery(mContext, DeviceUtil.getCacheBitmapFromView(mContext, fl));
                        Toast.makeText(mContext, "二维码已保存至相册", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
}
