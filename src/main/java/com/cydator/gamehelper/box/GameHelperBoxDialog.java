/*
 * Shows a menu box of up to five helper features as cards. initViews reads the static features
 * array and counts the features that are both listed and switched on by an SdkHolder.sdk field
 * equal to 1. It then picks a card arrangement for that count, inflating ViewStubs as rows of two
 * cards or as one wide card. Each card comes from a six-string descriptor built by a get*Item
 * factory and is bound by bindDoubleItem or bindSingleItem. Tapping a card dismisses the box and
 * then opens the chosen feature.
 */
package com.cydator.gamehelper.box;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydator.dialog2.AccelerateDialog;
import com.cydator.feature.ActivityChecker;
import com.cydator.log.Logger;
import com.cydator.resource.ResourceHelper;
import com.cydator.sdk.common.base.inerface.GmtFeature;
import com.cydator.sdk.gamehelper.widget.GmAcceleratorViewManager;
import com.cydator.sdkconfig.SdkHolder;

/**
 * Extends the dialog2 AccelerateDialog base, which supplies rootView, resourceHelper and
 * dismissAllowingStateLoss used below.
 */
public class GameHelperBoxDialog extends AccelerateDialog {
    /**
     * A single-method callback, so the on*Click methods can be passed as this::method references.
     */
    public interface ItemClickListener {
        void onItemClick();
    }


    @Override
    public void initViews() {
        ImageView brandImageView = (ImageView) resourceHelper.findViewByName(rootView, "gamehelper_box_brand");
        if (SdkHolder.sdk != null && SdkHolder.sdk.speedIcon != null) {
            brandImageView.setImageBitmap(BitmapFactory.decodeFile(SdkHolder.sdk.speedIcon.getPath()));
        }
        ImageView closeImageView = (ImageView) resourceHelper.findViewByName(rootView, "gamehelper_box_close");
        ViewStub viewStub1 = (ViewStub) resourceHelper.findViewByName(rootView, "gamehelper_box_vs_1");
        ViewStub viewStub2 = (ViewStub) resourceHelper.findViewByName(rootView, "gamehelper_box_vs_2");
        ViewStub viewStub3 = (ViewStub) resourceHelper.findViewByName(rootView, "gamehelper_box_vs_3");
        // Counts only features that are both in the array and switched on; this count picks the
        // layout branch below.
        int usableFeatureSize = 0;
        boolean hasAccelerateModule = false;
        boolean hasRemotePlan = false;
        boolean hasScreenRecord = false;
        boolean hasPip = false;
        boolean hasAutoClick = false;
        // A null features array leaves the count at 0, so no stub is inflated and only the close
        // button is wired.
        if (features != null) {
            for (GmtFeature feature : features) {
                switch (feature) {
                    case SPEED:
                        // Each case tests its own SdkHolder.sdk field for the value 1. For
                        // example, SPEED with speedMarkWidth 1 turns the accelerate card on, while
                        // speedMarkWidth 0 leaves it off and uncounted.
                        hasAccelerateModule = SdkHolder.sdk.speedMarkWidth == 1;
                        if (hasAccelerateModule) {
                            ++usableFeatureSize;
                        }
                        break;
                    case SCREEN_RECORD:
                        hasScreenRecord = SdkHolder.sdk.speedTitleHeight == 1;
                        if (hasScreenRecord) {
                            ++usableFeatureSize;
                        }
                        break;
                    case SIMULATE_CLICK_REMOTE_PLAN:
                        hasRemotePlan = SdkHolder.sdk.speedDescriptionSize == 1;
                        if (hasRemotePlan) {
                            ++usableFeatureSize;
                        }
                        break;
                    case SIMULATE_CLICK:
                        hasAutoClick = SdkHolder.sdk.speedMarkHeight == 1;
                        if (hasAutoClick) {
                            ++usableFeatureSize;
                        }
                        break;
                    case PIP:
                        hasPip = SdkHolder.sdk.speedTitleWidth == 1;
                        if (hasPip) {
                            ++usableFeatureSize;
                        }
                        break;

                    // Any other feature value is ignored and does not count.
                    default:
                }
            }
        }
        Logger.logDebug(">>>>>>>>>>>>>>>> 可用功能数："+usableFeatureSize);
        // Lay out the enabled feature cards depending on how many there are
        if (usableFeatureSize == 5) {
            // Five features fill two rows of two, plus one wide row for the remote plan, which
            // uses the long background variant.
            View viewItem1 = viewStub1.inflate();
            View viewItem2 = viewStub2.inflate();
            View viewItem3 = viewStub3.inflate();
            bindDoubleItem(viewItem1, getAccelerateItem(false), this::onAccelerateClick, getAutoClickItem(false), this::onAutoClickClick);
            bindDoubleItem(viewItem2, getPipItem(false), this::onPipClick, getScreenRecordItem(false), this::onScreenRecordClick);
            bindSingleItem(viewItem3, getRemotePlanItem(true), this::onRemotePlanClick);
        } else if (usableFeatureSize == 4) {
            View viewItem1 = viewStub1.inflate();
            View viewItem2 = viewStub2.inflate();
            // When remote plan is among the four, the pair present among the other features picks
            // the first row, and remote plan takes the right slot of the second row. Without
            // remote plan, the four other features fill both rows.
            if (hasRemotePlan) {
                if (hasAccelerateModule && hasPip) {
                    bindDoubleItem(viewItem1, getAccelerateItem(false), this::onAccelerateClick, getAutoClickItem(false), this::onAutoClickClick);
                    bindDoubleItem(viewItem2, getPipItem(false), this::onPipClick, getRemotePlanItem(false), this::onRemotePlanClick);
                } else if (hasAccelerateModule && hasScreenRecord) {
                    bindDoubleItem(viewItem1, getAccelerateItem(false), this::onAccelerateClick, getAutoClickItem(false), this::onAutoClickClick);
                    bindDoubleItem(viewItem2, getScreenRecordItem(false), this::onScreenRecordClick, getRemotePlanItem(false), this::onRemotePlanClick);
                } else if (hasPip && hasScreenRecord) {
                    bindDoubleItem(viewItem1, getAutoClickItem(false), this::onAutoClickClick, getPipItem(false), this::onPipClick);
                    bindDoubleItem(viewItem2, getScreenRecordItem(false), this::onScreenRecordClick, getRemotePlanItem(false), this::onRemotePlanClick);
                }
            } else {
                bindDoubleItem(viewItem1, getAccelerateItem(false), this::onAccelerateClick, getAutoClickItem(false), this::onAutoClickClick);
                bindDoubleItem(viewItem2, getPipItem(false), this::onPipClick, getScreenRecordItem(false), this::onScreenRecordClick);
            }
        } else if (usableFeatureSize == 3) {
            View viewItem1 = viewStub1.inflate();
            // setLayoutResource must run before inflate, because the stub reads its layout only
            // when inflating; here it turns the second row into one wide card.
            viewStub2.setLayoutResource(ResourceHelper.getLayoutId("gamehelper_menu_single_item"));
            View viewItem2 = viewStub2.inflate();
            // With remote plan, remote plan takes the wide row and the other two fill the first
            // row. Without it, the wide row goes to screen record when that is present, and
            // otherwise to pip.
            if (hasRemotePlan) {
                if (hasAccelerateModule) {
                    bindDoubleItem(viewItem1, getAccelerateItem(false), this::onAccelerateClick, getAutoClickItem(false), this::onAutoClickClick);
                } else if (hasPip) {
                    bindDoubleItem(viewItem1, getAutoClickItem(false), this::onAutoClickClick, getPipItem(false), this::onPipClick);
                } else if (hasScreenRecord) {
                    bindDoubleItem(viewItem1, getAutoClickItem(false), this::onAutoClickClick, getScreenRecordItem(false), this::onScreenRecordClick);
                }
                bindSingleItem(viewItem2, getRemotePlanItem(true), this::onRemotePlanClick);
            } else if (!hasAccelerateModule) {
                bindDoubleItem(viewItem1, getAutoClickItem(false), this::onAutoClickClick, getPipItem(false), this::onPipClick);
                bindSingleItem(viewItem2, getScreenRecordItem(true), this::onScreenRecordClick);
            } else if (!hasAutoClick) {
                bindDoubleItem(viewItem1, getAccelerateItem(false), this::onAccelerateClick, getPipItem(false), this::onPipClick);
                bindSingleItem(viewItem2, getScreenRecordItem(true), this::onScreenRecordClick);
            } else {
                if (!hasPip) {
                    bindDoubleItem(viewItem1, getAccelerateItem(false), this::onAccelerateClick, getAutoClickItem(false), this::onAutoClickClick);
                    bindSingleItem(viewItem2, getScreenRecordItem(true), this::onScreenRecordClick);
                } else {
                    bindDoubleItem(viewItem1, getAccelerateItem(false), this::onAccelerateClick, getAutoClickItem(false), this::onAutoClickClick);
                    bindSingleItem(viewItem2, getPipItem(true), this::onPipClick);
                }
            }
        } else if (usableFeatureSize == 2) {
            // Two features share one row: the first matching pair in this chain is bound, and the
            // other stubs stay uninflated.
            View viewItem1 = viewStub1.inflate();
            if (hasAccelerateModule && hasAutoClick) {
                bindDoubleItem(viewItem1, getAccelerateItem(false), this::onAccelerateClick, getAutoClickItem(false), this::onAutoClickClick);
            } else if (hasAccelerateModule && hasPip) {
                bindDoubleItem(viewItem1, getAccelerateItem(false), this::onAccelerateClick, getPipItem(false), this::onPipClick);
            } else if (hasAccelerateModule && hasScreenRecord) {
                bindDoubleItem(viewItem1, getAccelerateItem(false), this::onAccelerateClick, getScreenRecordItem(false), this::onScreenRecordClick);
            } else if (hasAutoClick && hasPip) {
                bindDoubleItem(viewItem1, getAutoClickItem(false), this::onAutoClickClick, getPipItem(false), this::onPipClick);
            } else if (hasAutoClick && hasScreenRecord) {
                bindDoubleItem(viewItem1, getAutoClickItem(false), this::onAutoClickClick, getScreenRecordItem(false), this::onScreenRecordClick);
            } else if (hasPip && hasScreenRecord) {
                bindDoubleItem(viewItem1, getPipItem(false), this::onPipClick, getScreenRecordItem(false), this::onScreenRecordClick);
            } else if (hasAutoClick && hasRemotePlan) {
                bindDoubleItem(viewItem1, getAutoClickItem(false), this::onAutoClickClick, getRemotePlanItem(false), this::onRemotePlanClick);
            }
        } else if (usableFeatureSize == 1) {
            // A single feature gets one wide card, again by swapping the stub's layout before
            // inflating it.
            viewStub1.setLayoutResource(ResourceHelper.getLayoutId("gamehelper_menu_single_item"));
            View viewItem1 = viewStub1.inflate();
            if (hasAccelerateModule) {
                bindSingleItem(viewItem1, getAccelerateItem(true), this::onAccelerateClick);
            } else if (hasAutoClick) {
                bindSingleItem(viewItem1, getAutoClickItem(true), this::onAutoClickClick);
            } else if (hasPip) {
                bindSingleItem(viewItem1, getPipItem(true), this::onPipClick);
            } else if (hasScreenRecord) {
                bindSingleItem(viewItem1, getScreenRecordItem(true), this::onScreenRecordClick);
            }
        }
        // The close button is wired in every branch, even when no card is shown.
        closeImageView.setOnClickListener(this::onCloseClick);
    }

    /**
     * Dismisses while allowing state loss, which is the same call every card click makes first.
     */
    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * Descriptor layout shared by all five factories: [0] background drawable name, with the long
     * variant for a wide card; [1] decoration drawable; [2] title; [3] subtitle; [4] subtitle
     * color as #AARRGGBB; [5] tag drawable. The bind methods read these indices, so the order must
     * stay fixed.
     */
    public static String[] getAccelerateItem(boolean longItem) {
        return new String[]{longItem ? "gamehelper_accelerate_bg_long" : "gamehelper_accelerate_bg",
                "gamehelper_bg_box_accelerate_decoration",
                "加速器", "全局加速节省时间",
                "#FF00BCC6", "gamehelper_icon_accelerate_tag"};
    }

    /**
     * Same descriptor layout as the accelerate item, but the short background name carries a
     * _short suffix.
     */
    public static String[] getPipItem(boolean longItem) {
        return new String[]{longItem ? "gamehelper_bg_pip_tag_long" : "gamehelper_bg_pip_tag_short",
                "gamehelper_bg_box_pip_decoration",
                "小窗模式", "游戏通过小窗模式后台运行",
                "#FF3D5795", "gamehelper_icon_pip_tag"};
    }

    public static String[] getRemotePlanItem(boolean longItem) {
        return new String[]{longItem ? "gamehelper_bg_remote_plan_long" : "gamehelper_bg_remote_plan_short",
                "gamehelper_bg_box_remote_plans_decoration",
                "挂机助手", "现成方案一键托管",
                "#FF48BB68", "gamehelper_bg_remote_plan_tag"};
    }

    public static String[] getAutoClickItem(boolean longItem) {
        return new String[]{longItem ? "gamehelper_autoclick_bg_long" : "gamehelper_autoclick_bg",
                "gamehelper_bg_box_autoclick_decoration",
                "连点器", "自动点击解放双手",
                "#FFD1984A", "gamehelper_icon_autoclick_tag"};
    }

    public static String[] getScreenRecordItem(boolean longItem) {
        return new String[]{longItem ? "gamehelper_screen_record_bg_long" : "gamehelper_screen_record_bg",
                "gamehelper_bg_box_screen_record_decoration",
                "游戏录屏", "记录你的精彩瞬间",
                "#FF4476B2", "gamehelper_icon_screen_record_tag"};
    }

    /**
     * Binds two descriptors into the left and right halves of an inflated row. The rootView
     * parameter shadows the dialog's own root, so every lookup searches only this row.
     */
    public final void bindDoubleItem(View rootView, String[] item1, ItemClickListener item1ClickListener,
                                String[] item2, ItemClickListener item2ClickListener) {
        FrameLayout leftContainer = (FrameLayout) resourceHelper.findViewByName(rootView, "gamehelper_box_left_fl");
        leftContainer.setBackground(ResourceHelper.getDrawable(item1[0]));
        leftContainer.setOnClickListener(vv -> item1ClickListener.onItemClick());
        View leftDecorationImageView = resourceHelper.findViewByName(rootView, "gamehelper_box_left_decoration");
        leftDecorationImageView.setBackground(ResourceHelper.getDrawable(item1[1]));
        TextView leftTitleTextView = (TextView) resourceHelper.findViewByName(rootView, "gamehelper_box_left_tip");
        leftTitleTextView.setText(item1[2]);
        TextView leftTipTextView = (TextView) resourceHelper.findViewByName(rootView, "gamehelper_box_left_desc");
        leftTipTextView.setText(item1[3]);
        // Color.parseColor throws IllegalArgumentException on a malformed string, so descriptor
        // colors must keep the #AARRGGBB or #RRGGBB form.
        leftTipTextView.setTextColor(Color.parseColor(item1[4]));
        ImageView leftTagImageView = (ImageView) resourceHelper.findViewByName(rootView, "gamehelper_box_left_tag");
        leftTagImageView.setBackground(ResourceHelper.getDrawable(item1[5]));

        // Looks up the id exactly as gamehelpe_rigth_fl, unlike the box_right_ prefix of the other
        // right-side views, so the row layout must keep that id.
        FrameLayout rightContainer = (FrameLayout) resourceHelper.findViewByName(rootView, "gamehelpe_rigth_fl");
        rightContainer.setBackground(ResourceHelper.getDrawable(item2[0]));
        // The lambdas capture the callbacks, which run only when the card is tapped.
        rightContainer.setOnClickListener(vv -> item2ClickListener.onItemClick());
        View rightDecorationImageView = resourceHelper.findViewByName(rootView, "gamehelper_box_right_decoration");
        rightDecorationImageView.setBackground(ResourceHelper.getDrawable(item2[1]));
        TextView rightTitleTextView = (TextView) resourceHelper.findViewByName(rootView, "gamehelper_box_right_tip");
        rightTitleTextView.setText(item2[2]);
        TextView rightTipTextView = (TextView) resourceHelper.findViewByName(rootView, "gamehelper_box_right_desc");
        rightTipTextView.setText(item2[3]);
        rightTipTextView.setTextColor(Color.parseColor(item2[4]));
        ImageView rightTagImageView = (ImageView) resourceHelper.findViewByName(rootView, "gamehelper_box_right_tag");
        rightTagImageView.setBackground(ResourceHelper.getDrawable(item2[5]));
    }

    /**
     * Same binding as one half of bindDoubleItem, but with the single-card ids, for rows inflated
     * from the single-item layout.
     */
    public final void bindSingleItem(View rootView, String[] item, ItemClickListener clickListener) {
        FrameLayout container = (FrameLayout) resourceHelper.findViewByName(rootView, "gamehelper_box_single_fl");
        container.setBackground(ResourceHelper.getDrawable(item[0]));
        container.setOnClickListener(vv -> clickListener.onItemClick());
        View decorationImageView = resourceHelper.findViewByName(rootView, "gamehelper_box_single_decoration");
        decorationImageView.setBackground(ResourceHelper.getDrawable(item[1]));
        TextView titleTextView = (TextView) resourceHelper.findViewByName(rootView, "gamehelper_box_single_tip");
        titleTextView.setText(item[2]);
        TextView tipTextView = (TextView) resourceHelper.findViewByName(rootView, "gamehelper_box_single_desc");
        tipTextView.setText(item[3]);
        tipTextView.setTextColor(Color.parseColor(item[4]));
        ImageView tagImageView = (ImageView) resourceHelper.findViewByName(rootView, "gamehelper_box_single_tag");
        tagImageView.setBackground(ResourceHelper.getDrawable(item[5]));
    }

    @Override
    public String getLayoutName() {
        return "gamehelper_layout_box";
    }

    /**
     * Dismisses this box before asking GmAcceleratorViewManager to show the accelerate dialog.
     */
    public final void onAccelerateClick() {
        dismissAllowingStateLoss();
        GmAcceleratorViewManager.getInstance().showAccelerateDialog(null);
    }
    public final void onPipClick() {
        dismissAllowingStateLoss();
        ActivityChecker.openPip(getActivity(), null);
    }
    /**
     * Dismisses first, then checks ActivityChecker. While recording or running is reported, it
     * only shows a toast asking to exit that state; otherwise it calls resetState.
     */
    public final void onAutoClickClick() {
        dismissAllowingStateLoss();
        boolean isRecording = ActivityChecker.isRecordingActive(getActivity());
        boolean isRuning = ActivityChecker.isAppRunning(getActivity());
        if (isRecording || isRuning) {
            Toast.makeText(getActivity(), "请先退出录制/运行状态后重试~", Toast.LENGTH_SHORT).show();
        } else {
            ActivityChecker.resetState(getActivity(), false, null);
        }
    }
    public final void onScreenRecordClick() {
        dismissAllowingStateLoss();
        ActivityChecker.openScreenRecord(getActivity(), null);
    }
    public final void onRemotePlanClick() {
        dismissAllowingStateLoss();
        // Reads ActivityChecker.remotePlanTarget at click time and passes it as the target.
        ActivityChecker.openRemotePlan(getActivity(), ActivityChecker.remotePlanTarget);
    }

    /**
     * Only forwards to the base dismiss handling.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Static, so it is shared by all instances and must be assigned before a box runs initViews,
     * which is the only place it is read.
     */
    public static GmtFeature[] features;
}
