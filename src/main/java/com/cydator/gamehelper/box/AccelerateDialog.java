/*
 * Drives a speed-multiplier panel in which the minus and plus buttons, a seek bar and a play
 * toggle all edit one integer speed level. The level is stored through SpUtil and turned into a
 * multiplier for GameSpeedHelper: level 0 means 0.5x, and levels 1 to maxSpeed mean that many
 * times. Every input path changes currentSpeed and then calls refreshSpeedUi, which moves the bar,
 * updates the label, syncs the multiplier and applies it when speed is enabled. onStart reloads
 * the stored level, so the panel shows the last saved speed each time it starts.
 */
package com.cydator.gamehelper.box;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydator.log.Logger;
import com.cydator.model.ViewConfig;
import com.cydator.net2.StringUtils;
import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.sdk.gamehelper.HelperControl;
import com.cydator.sdk.gamehelper.SpUtil;
import com.cydator.state.ValueHolder;

import java.lang.reflect.Method;

public class AccelerateDialog extends com.cydator.dialog2.AccelerateDialog {
    public ViewGroup minusContainer;
    public ViewGroup plusContainer;
    public SeekBar speedSeekBar; // 可以滑动的加速器进度条范围为：[speedStep*0 + seekBarOffset, speedStep*maxSpeed + seekBarOffset]
    public int speedStep = 10; // 每增或减1倍的进度条间隔
    public int seekBarOffset = 5; // 0倍时的进度条偏移
    public int maxSpeed = 10; // 最大加速器倍数
    public TextView maxSpeedText; // 当前加速器倍数
    public LinearLayout topLayout; // top
    public TextView speedDescText; //加速器下方文本(gamehelper_speed_desc_text)
    /**
     * Speed level in the range 0 to maxSpeed, where 0 stands for 0.5x; the click guards and the
     * clamp in the seek bar listener keep it in that range.
     */
    public int currentSpeed;
    public ImageView minusImageView;
    public ImageView plusImageView;
    public ImageView playImageView;

    @Override
    public void initViews() {
        topLayout = (LinearLayout) resourceHelper.findViewByName(rootView, "gamehelper_toplayout");
        minusContainer = (ViewGroup) resourceHelper.findViewByName(rootView, "gamehelper_images_accelerate_less");
        // Each button container holds its icon as child 0; the click listener goes on the
        // container, and the icon is only restyled.
        minusImageView = (ImageView) minusContainer.getChildAt(0);
        plusContainer = (ViewGroup) resourceHelper.findViewByName(rootView, "gamehelper_images_accelerate_plus");
        plusImageView = (ImageView) plusContainer.getChildAt(0);
        speedSeekBar = (SeekBar) resourceHelper.findViewByName(rootView, "gamehelper_id_seekbar_process");
        maxSpeedText = (TextView) resourceHelper.findViewByName(rootView, "gamehelper_text_speed_max");
        playImageView = (ImageView) resourceHelper.findViewByName(rootView, "gamehelper_images_play_accelerate");
        speedDescText = (TextView) resourceHelper.findViewByName(rootView, "gamehelper_speed_desc_text");

        ViewConfig sdk = HelperControl.getInstance().getViewConfig();
        // The description is shown only when the view config has one; if the link text does not
        // occur in it, the text stays plain.
        if (null != sdk && StringUtils.isNotEmpty(sdk.speedDescription)) {
            speedDescText.setText(sdk.speedDescription);
            if (StringUtils.isNotEmpty(sdk.speedLinkText)) {
                final String allText = sdk.speedDescription;
                String subString = sdk.speedLinkText;
                String linkString = sdk.speedLink;
                // indexOf finds the first occurrence only; for example, the description "Read the
                // rules" with link text "rules" gives start 9 and a span over [9, 14).
                int start = allText.indexOf(subString);
                if (start == -1) {
                    speedDescText.setText(allText);
                } else {
                    SpannableString spannableString = new SpannableString(allText);
                    ClickableSpan clickableSpan = new SpeedLinkSpan(this,linkString);
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);
                    // Both spans cover the same range, and EXCLUSIVE_EXCLUSIVE keeps them from
                    // growing when text is inserted at their edges.
                    spannableString.setSpan(clickableSpan, start, start + subString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(blueSpan, start, start + subString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    speedDescText.setText(spannableString);
                    // Without LinkMovementMethod the TextView does not route touches to the
                    // ClickableSpan, so the link would not respond.
                    speedDescText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }

        minusImageView.setImageResource(resourceHelper.getDrawableId("gamehelper_images_accelerate_less"));
        plusImageView.setImageResource(resourceHelper.getDrawableId("gamehelper_images_accelerate_plus"));
        // The play icon mirrors the stored enabled flag: the download icon while speed is on, the
        // play icon while it is off.
        if(SpUtil.getIsEnableSpeed()) {
            playImageView.setImageResource(resourceHelper.getDrawableId("gamehelper_icon_download"));
        }else{
            playImageView.setImageResource(resourceHelper.getDrawableId("gamehelper_icon_play"));
        }
        ImageView titleImageView = (ImageView) resourceHelper.findViewByName(rootView, "gamehelper_id_title");
        if (null != sdk && null != sdk.speedTitleIcon) {
            titleImageView.setImageBitmap(BitmapFactory.decodeFile(sdk.speedTitleIcon.getPath()));
        }
        // With the defaults this is 10 x 10 + 5 x 2 = 110. Level k sits at 10k + 5, so level 0 is
        // at 5 and level 10 is at 105, leaving half a step of track at each end.
        speedSeekBar.setMax(maxSpeed * speedStep + seekBarOffset * 2);

        int progressId = resourceHelper.getDrawableId("gamehelper_seekbar_bg");
        Drawable progressDrawable = speedSeekBar.getResources().getDrawable(progressId);
        if (Build.VERSION.SDK_INT < 21) {
            // Before API 21 the progress drawable is tiled through the hidden tileify method
            Drawable pt = null;
            Method method = null;
            try {
                method = ProgressBar.class.getDeclaredMethod("tileify", Drawable.class,
                        boolean.class);
                method.setAccessible(true);
                Object[] argsTest = new Object[2];
                argsTest[0] = progressDrawable;
                argsTest[1] = Boolean.valueOf(false);
                // Calls tileify on this seek bar with clip set to false; a reflection failure is
                // printed and leaves pt as null.
                pt = (Drawable) method.invoke(speedSeekBar, argsTest);
            } catch (Exception e) {
                e.printStackTrace();
            }

            speedSeekBar.setProgressDrawable(pt);
        } else {
            // From API 21 the same tiling is done through the public setter, with no reflection.
            speedSeekBar.setProgressDrawableTiled(progressDrawable);
        }
        // Draws the bar and label for whatever currentSpeed holds at this point; the field is 0
        // until onStart loads the stored level and refreshes again.
        refreshSpeedUi();

        minusContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果没有认证，直接返回
                if (!ValueHolder.hasValue()) {
                    return;
                }

                // Stops at level 0 (0.5x), so the level never goes negative.
                if (currentSpeed <= 0) {
                    return;
                }
                currentSpeed--;
                // Stores the new level; refreshSpeedUi then moves the bar, and onProgressChanged
                // maps the new position back to this same level.
                SpUtil.setIntSpeed(currentSpeed);
                refreshSpeedUi();
            }
        });
        plusContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果没有认证，直接返回
                if (!ValueHolder.hasValue()) {
                    return;
                }

                // Stops at maxSpeed, so plus never moves the level past the bar's top slot.
                if (currentSpeed >= maxSpeed) {
                    return;
                }
                currentSpeed++;
                SpUtil.setIntSpeed(currentSpeed);
                refreshSpeedUi();
            }
        });
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps any bar position to the nearest level. Progress 37 gives 32 / 10 = 3.2,
                // which rounds to 3. Progress 110 gives 10.5, which rounds to 11 and is clamped to
                // 10. Progress 0 gives -0.5, which rounds to 0.
                int current = (progress - seekBarOffset);
                currentSpeed = Math.round((float) current / speedStep);
                currentSpeed = Math.max(0, currentSpeed);
                currentSpeed = Math.min(currentSpeed, maxSpeed);
                // Runs for user drags and setProgress calls alike. refreshSpeedUi snaps the thumb
                // to 10k + 5 (37 becomes 35), and that snapped value maps to the same level, so
                // the cycle ends.
                SpUtil.setIntSpeed(currentSpeed);
                refreshSpeedUi();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        playImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果没有认证，直接返回
                if (!ValueHolder.hasValue()) {
                    return;
                }

                // Flips the persisted flag and GameSpeedHelper together; enabling also pushes the
                // current level's multiplier through applySpeed.
                if(SpUtil.getIsEnableSpeed()) {
                    SpUtil.setIsEnableSpeed(false);
                    GameSpeedHelper.getInstance().setEnable(false);
                    playImageView.setImageResource(resourceHelper.getDrawableId("gamehelper_icon_play"));
                }else{
                    SpUtil.setIsEnableSpeed(true);
                    GameSpeedHelper.getInstance().setEnable(true);
                    applySpeed(currentSpeed);
                    playImageView.setImageResource(resourceHelper.getDrawableId("gamehelper_icon_download"));
                }
            }
        });
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public String getLayoutName() {
        return "gamehelper_layout_main_accelerate";
    }

    /**
     * The parameter shadows the field, so the caller chooses which level is applied. Level 0
     * becomes 0.5 and level 3 becomes 3.0 before setMultiple.
     */
    public final void applySpeed(int currentSpeed) {
        // 如果没有认证，直接返回
        if (!ValueHolder.hasValue()) {
            Logger.logDebug("set speed called, but has no token, so just return");
            return;
        }

        float speed = 0.5f;
        if (currentSpeed != 0) {
            speed = currentSpeed;
        }
        GameSpeedHelper.getInstance().setMultiple(speed);
    }

    /**
     * 更新加速器的UI，如果已经启用了加速器，则设置加速器倍数
     */
    public final void refreshSpeedUi() {
        // Level 4 with the defaults gives progress 4 x 10 + 5 = 45.
        int progress = currentSpeed * speedStep + seekBarOffset;
        speedSeekBar.setProgress(progress);

        // The label and the synced multiplier follow the same rule as applySpeed, with level 0
        // shown and sent as 0.5.
        String text = currentSpeed == 0 ? "x0.5" : ("x" + currentSpeed);

        if (currentSpeed==0) {
            // syncAccelerateSpeed runs on every refresh, even while speed is off; setMultiple runs
            // only when the enabled flag is set.
            GameSpeedHelper.getInstance().syncAccelerateSpeed(0.5f);
        }else{
            GameSpeedHelper.getInstance().syncAccelerateSpeed(currentSpeed);
        }
        maxSpeedText.setText(text);
        if (SpUtil.getIsEnableSpeed()) {
            applySpeed(currentSpeed);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the persisted level each time the dialog starts, replacing the in-memory value.
        currentSpeed = SpUtil.getIntSpeed();
        refreshSpeedUi();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        // Side margins scale with the dialog width in integer math: a width of 612 gives 15, and a
        // width of 1000 gives 15000 / 612 = 24.
        layoutParams.leftMargin = dialogWidth * 15 / 612;
        layoutParams.rightMargin = dialogWidth * 15 / 612;
        // setMarginStart and setMarginEnd exist from API 17; on older versions only the left and
        // right margins are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.setMarginStart(dialogWidth * 15 / 612);
            layoutParams.setMarginEnd(dialogWidth * 15 / 612);
        }
        // Reassigning the params makes the layout pick up the changed margins.
        topLayout.setLayoutParams(layoutParams);
        // The thumb drawable is set here rather than in initViews, so it is replaced on each
        // start.
        speedSeekBar.setThumb(resourceHelper.getDrawable2("gamehelper_progress_thumb"));
    }
}
