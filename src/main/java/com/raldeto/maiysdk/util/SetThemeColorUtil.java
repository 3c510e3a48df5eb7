/*
 * Maps an integer flag read from DataUtil.getAgentFlag to per-flag UI resources, then either
 * returns them (a color id, an ARGB int, a hex string, a Drawable or an inflated View) or applies
 * them directly to a caller's View, TextView or ImageView. Every method that switches on the flag
 * handles the values 0 through 5 and sends any other value to the same resource as flag 0, so an
 * unexpected flag falls back instead of leaving a branch unhandled. The class holds no fields: all
 * methods are static and read the flag again on each call, so a change to the stored flag shows up
 * on the next call. Resources are found by name string through ResourceUtil, so every name written
 * here must match a resource that exists for that lookup. Two methods instead read a color string
 * from DataUtil.getThemeColor, and one applies a fixed transparent color that ignores the flag.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.maiysdk.net.DataUtil;

/**
 * <pre>
 *      description : 皮肤样式更改类
 * </pre>
 */
public class SetThemeColorUtil {
    /**
     * 根据渠道标识获取对应主题颜色的资源id
     */
    public static int getThemeColor(Context mContext) {
        // The returned int is whatever ResourceUtil.getColorId gives for the chosen name, while
        // getThemeColor16 returns literal ARGB constants; when a palette changes, the named color
        // resources and those constants have to be kept in step by hand.
        int themeColor;
        // The flag is fetched from DataUtil on every call and nothing in this class caches it, so
        // this switch uses the value stored at the moment of the call.
        switch (DataUtil.getAgentFlag(mContext)) {
            // Cases 0 to 5 each pick a name ending in that flag's suffix; supporting a new flag
            // means adding a case here and a matching color resource, otherwise the new flag
            // quietly lands in default.
            case 0:
                themeColor = ResourceUtil.getColorId(mContext, "ml_main_color_milu");
                break;
            case 1:
                themeColor = ResourceUtil.getColorId(mContext, "ml_main_color_52wan");
                break;
            case 2:
                themeColor = ResourceUtil.getColorId(mContext, "ml_main_color_heigu");
                break;
            case 3:
                themeColor = ResourceUtil.getColorId(mContext, "ml_main_color_huizhua");
                break;
            case 4:
                themeColor = ResourceUtil.getColorId(mContext, "ml_main_color_005");
                break;
            case 5:
                themeColor = ResourceUtil.getColorId(mContext, "ml_main_color_001");
                break;
            // Any flag outside 0 to 5, such as -1 or 6, takes the same color name as case 0, so an
            // unexpected flag still resolves to a known name instead of an unhandled value.
            default:
                themeColor = ResourceUtil.getColorId(mContext, "ml_main_color_milu");
                break;
        }
        return themeColor;
    }
    /**
     * 根据渠道标识获取对应主题颜色值
     */
    public static int getThemeColor16(Context mContext) {
        // Returns the ARGB color value itself rather than a lookup result, so callers can pass it
        // straight to setters such as setTextColor or setBackgroundColor without touching
        // resources.
        int color;
        // Values match getThemeColorStr case for case: flag 3 gives 0xFFEB424C here and "#EB424C"
        // there, and Color.parseColor turns that string into the same 0xFFEB424C, so the two
        // methods stay interchangeable only while both tables are edited together.
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                // Each constant is laid out as 0xAARRGGBB with alpha FF, so every theme color is
                // fully opaque; for example 0xFFFFC000 splits into alpha FF, red FF, green C0 and
                // blue 00.
                color =  0xFFFFC000;
                break;
            case 1:
                color =  0xFF54C5CD;
                break;
            case 2:
                color =  0xFF00CDC6;
                break;
            case 3:
                color =  0xFFEB424C;
                break;
            case 4:
                color =  0xFF0096FB;
                break;
            case 5:
                color =  0xFFE73B25;
                break;
            // Unknown flags reuse the flag-0 value; a stored flag of 7, for instance, returns
            // 0xFFFFC000 exactly as flag 0 would.
            default:
                color =  0xFFFFC000;
                break;
        }
        return color;
    }

    /**
     * 设置TextView的主题颜色
     */
    public static void setTextThemeColor(Context mContext, TextView view) {
        // The color comes from DataUtil.getThemeColor, not from the agent-flag switch used
        // elsewhere, so this text can differ from getThemeColorStr or getThemeColor16 whenever
        // those two sources disagree.
        String themeColor = DataUtil.getThemeColor(mContext);
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a supported color name and throws
        // IllegalArgumentException for anything else, so a malformed stored theme string fails
        // here at runtime rather than falling back to a default.
        view.setTextColor(Color.parseColor(themeColor));
    }

    /**
     * 根据不同的渠道号码返回不同的颜色字符串
     */
    public static String getThemeColorStr(Context mContext) {
        // Returns six-digit "#RRGGBB" strings with no alpha part; Color.parseColor treats a
        // missing alpha as opaque, so each string parses to the same int getThemeColor16 returns
        // for that flag.
        String themeColor;
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                themeColor = "#FFC000";
                break;
            case 1:
                themeColor = "#54C5CD";
                break;
            case 2:
                themeColor = "#00CDC6";
                break;
            case 3:
                themeColor = "#EB424C";
                break;
            case 4:
                themeColor = "#0096FB";
                break;
            case 5:
                themeColor = "#E73B25";
                break;
            // Default repeats the flag-0 string, so an unrecognised flag yields "#FFC000" and
            // callers never receive an unassigned value.
            default:
                themeColor = "#FFC000";
                break;
        }
        return themeColor;
    }


    /**
     * 设置背景的主题颜色
     */
    public static void setBackgroundThemeColor(Context mContext, View view) {
        // Reads the same source as setTextThemeColor, so text and backgrounds styled by these two
        // methods match as long as DataUtil.getThemeColor returns the same string between the
        // calls.
        String themeColor = DataUtil.getThemeColor(mContext);
        // setBackgroundColor replaces a non-color background drawable, such as one set earlier by
        // setCircle or its siblings, with a plain color, so the order in which a caller invokes
        // these methods decides which background stays.
        view.setBackgroundColor(Color.parseColor(themeColor));
    }


    /**
     * 设置背景透明色
     */
    public static void setBackgroundTransparentColor(View view) {
        // The eight-digit form is #AARRGGBB, and alpha 00 makes the result fully transparent;
        // parseColor returns 0 here, the same int as Color.TRANSPARENT, and the flag plays no
        // part.
        String themeColor = "#00000000";
        view.setBackgroundColor(Color.parseColor(themeColor));
    }


    /**
     * 设置主题色圆角背景
     */
    public static void setCircle(Context mContext, View view) {
        // Picks a rounded background drawable by flag; setCircle6, setHollowCircle,
        // setCircleTop10, setBackgroundWarn and setBackgroundTrumpet repeat this exact switch and
        // differ only in the name pattern they build.
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                // Resources.getDrawable throws Resources.NotFoundException when the id does not
                // name an existing resource, so if one suffix's drawable is missing, only users
                // whose flag selects that case hit the failure.
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_milu")));
                break;
            case 1:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_52wan")));
                break;
            case 2:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_heigu")));
                break;
            case 3:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_huizhua")));
                break;
            case 4:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_005")));
                break;
            case 5:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_001")));
                break;
            // Unknown flags receive the flag-0 drawable, matching case 0, so the view still gets a
            // background.
            default:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_milu")));
                break;
        }
    }

    /**
     * 设置主题色6dp圆角背景
     */
    public static void setCircle6(Context mContext, View view) {
        // Same structure as setCircle, but every name carries an extra 6dp segment, so both
        // families of drawables must exist for each of the six suffixes.
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_6dp_milu")));
                break;
            case 1:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_6dp_52wan")));
                break;
            case 2:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_6dp_heigu")));
                break;
            case 3:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_6dp_huizhua")));
                break;
            case 4:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_6dp_005")));
                break;
            case 5:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_6dp_001")));
                break;
            // Falls back to the flag-0 6dp drawable for any flag outside 0 to 5.
            default:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_6dp_milu")));
                break;
        }
    }

    /**
     * 设置主题色空心圆角背景
     */
    public static void setHollowCircle(Context mContext, View view) {
        // Same switch with a hollow segment before the suffix; setBackground swaps out whatever
        // background the view had, including a plain color set by setBackgroundThemeColor.
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_hollow_milu")));
                break;
            case 1:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_hollow_52wan")));
                break;
            case 2:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_hollow_heigu")));
                break;
            case 3:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_hollow_huizhua")));
                break;
            case 4:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_hollow_005")));
                break;
            case 5:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_hollow_001")));
                break;
            // An unrecognised flag gets the flag-0 hollow drawable, the same as case 0.
            default:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_hollow_milu")));
                break;
        }
    }

    /**
     * 设置顶部圆角的主题色背景
     */
    public static void setCircleTop10(Context mContext, View view) {
        // Follows the shared pattern with bg_redius_top10_ as the prefix and the same six suffixes
        // as the other background methods.
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_top10_milu")));
                break;
            case 1:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_top10_52wan")));
                break;
            case 2:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_top10_heigu")));
                break;
            case 3:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_top10_huizhua")));
                break;
            case 4:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_top10_005")));
                break;
            case 5:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_top10_001")));
                break;
            // Default mirrors case 0, so a flag of 6 or -1 still shows the flag-0 top10
            // background.
            default:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_top10_milu")));
                break;
        }
    }

    /**
     * 设置游戏签到图标
     */
    public static void setGiftGameSignIcon(Context mContext, ImageView iconView) {
        // Icon ids here come from ResourceUtil.getMipapId, while the background methods above use
        // getDrawableId; when adding an icon for a new flag, make sure the name resolves through
        // the lookup this method calls.
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_game_sign_00_milu"));
                break;
            case 1:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_game_sign_00_52wan"));
                break;
            case 2:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_game_sign_00_heigu"));
                break;
            case 3:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_game_sign_00_huizhua"));
                break;
            case 4:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_game_sign_00_005"));
                break;
            case 5:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_game_sign_00_001"));
                break;
            // Any flag outside 0 to 5 shows the flag-0 sign icon.
            default:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_game_sign_00_milu"));
                break;
        }
    }

    /**
     * 设置可拖动的聊天图标
     */
    public static void setChatIcon(Context mContext, ImageView iconView) {
        // Suffixes here break from the rest of the class: flag 0 has no suffix and the others use
        // short forms (_52, _hg, _hz, _05, _01), so a new flag's name cannot be built by copying
        // another method's suffix.
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                // Flag 0 uses the bare name ml_chat_draggable, which the default branch also uses
                // for unknown flags.
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_chat_draggable"));
                break;
            case 1:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_chat_draggable_52"));
                break;
            case 2:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_chat_draggable_hg"));
                break;
            case 3:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_chat_draggable_hz"));
                break;
            case 4:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_chat_draggable_05"));
                break;
            case 5:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_chat_draggable_01"));
                break;
            default:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_chat_draggable"));
                break;
        }
    }

    /**
     * 登录界面联系客服按钮
     */
    public static void setLoginServiceIcon(Context mContext, ImageView iconView) {
        // Same flag-to-suffix mapping as setGiftGameSignIcon, with ml_ic_login_service_ as the
        // prefix.
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_login_service_milu"));
                break;
            case 1:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_login_service_52wan"));
                break;
            case 2:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_login_service_heigu"));
                break;
            case 3:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_login_service_huizhua"));
                break;
            case 4:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_login_service_005"));
                break;
            case 5:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_login_service_001"));
                break;
            // Default shares the flag-0 icon, so the button always receives some image.
            default:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_login_service_milu"));
                break;
        }
    }

    /**
     * 设置警告图标
     */
    public static void setWarnIcon(Context mContext, ImageView view) {
        // Same mapping with prefix ml_ic_warn_; setImageResource replaces whatever image the view
        // held before.
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                view.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_warn_milu"));
                break;
            case 1:
                view.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_warn_52wan"));
                break;
            case 2:
                view.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_warn_heigu"));
                break;
            case 3:
                view.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_warn_huizhua"));
                break;
            case 4:
                view.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_warn_005"));
                break;
            case 5:
                view.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_warn_001"));
                break;
            // Unknown flags fall back to the flag-0 warning icon.
            default:
                view.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_warn_milu"));
                break;
        }
    }

    /**
     * 设置切换图标
     */
    public static void setSwitchIcon(Context mContext, ImageView switchView) {
        // Prefix ml_ic_switch_; the left and right images used by setActivitySwitch carry
        // different names, so they are separate resources and changing these does not affect them.
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                switchView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_switch_milu"));
                break;
            case 1:
                switchView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_switch_52wan"));
                break;
            case 2:
                switchView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_switch_heigu"));
                break;
            case 3:
                switchView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_switch_huizhua"));
                break;
            case 4:
                switchView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_switch_005"));
                break;
            case 5:
                switchView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_switch_001"));
                break;
            // Default repeats case 0 for flags outside 0 to 5.
            default:
                switchView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_switch_milu"));
                break;
        }
    }

    /**
     * 设置编辑按钮
     */
    public static void setEditIcon(Context mContext, ImageView editView) {
        // Same six-suffix mapping with prefix ml_ic_edit_.
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                editView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_edit_milu"));
                break;
            case 1:
                editView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_edit_52wan"));
                break;
            case 2:
                editView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_edit_heigu"));
                break;
            case 3:
                editView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_edit_huizhua"));
                break;
            case 4:
                editView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_edit_005"));
                break;
            case 5:
                editView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_edit_001"));
                break;
            // An unrecognised flag shows the flag-0 edit icon.
            default:
                editView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_edit_milu"));
                break;
        }
    }

    /**
     * 设置向右小箭头图标
     */
    public static void setRightIcon(Context mContext, ImageView iconView) {
        // Same six-suffix mapping with prefix ml_ic_right_.
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_right_milu"));
                break;
            case 1:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_right_52wan"));
                break;
            case 2:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_right_heigu"));
                break;
            case 3:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_right_huizhua"));
                break;
            case 4:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_right_005"));
                break;
            case 5:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_right_001"));
                break;
            // Falls back to the flag-0 arrow for any other flag.
            default:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_right_milu"));
                break;
        }
    }

    /**
     * 设置左右切换按钮图标
     */
    public static void setActivitySwitch(Context mContext, ImageView switchView, boolean isLeft) {
        // Chooses between two images per flag, so each of the six suffixes needs both a left and a
        // right resource.
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                if (isLeft) {
                    switchView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_switch_left_milu"));
                    // A break inside an if that sits in a switch case leaves the whole switch,
                    // which is what skips the right-hand image below; without it the left image
                    // would be set and then at once overwritten by the right one.
                    break;
                }
                // Reached only when isLeft is false; for example flag 2 with isLeft false sets
                // ml_ic_switch_right_heigu.
                switchView.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_switch_right_milu"));
                break;
            case 1:
                if (isLeft) {
                    switchView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_switch_left_52wan"));
                    break;
                }
                switchView.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_switch_right_52wan"));
                break;
            case 2:
                if (isLeft) {
                    switchView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_switch_left_heigu"));
                    break;
                }
                switchView.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_switch_right_heigu"));
                break;
            case 3:
                if (isLeft) {
                    switchView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_switch_left_huizhua"));
                    break;
                }
                switchView.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_switch_right_huizhua"));
                break;
            case 4:
                if (isLeft) {
                    switchView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_switch_left_005"));
                    break;
                }
                switchView.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_switch_right_005"));
                break;
            case 5:
                if (isLeft) {
                    switchView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_switch_left_001"));
                    break;
                }
                switchView.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_switch_right_001"));
                break;
            // An unknown flag behaves like flag 0 in both directions: isLeft true gives the flag-0
            // left image, false gives the flag-0 right image.
            default:
                if (isLeft) {
                    switchView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_switch_left_milu"));
                    break;
                }
                switchView.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_switch_right_milu"));
                break;
        }
    }

    /**
     * 设置checkBox图标
     */
    public static void setCheckBoxIcon(Context mContext, ImageView iconView, boolean isSelect) {
        // The unselected state ignores the flag: every flag shares the single
        // ml_ic_checkbox_default image.
        if (!isSelect) {
            iconView.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_checkbox_default"));
            // Returning here keeps the flag switch below from replacing the default image just
            // set.
            return;
        }
        // Only a selected checkbox takes a per-flag image; for example flag 4 with isSelect true
        // sets ml_ic_checkbox_005.
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_checkbox_milu"));
                break;
            case 1:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_checkbox_52wan"));
                break;
            case 2:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_checkbox_heigu"));
                break;
            case 3:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_checkbox_huizhua"));
                break;
            case 4:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_checkbox_005"));
                break;
            case 5:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_checkbox_001"));
                break;
            // A selected checkbox with an unrecognised flag shows the flag-0 checked image.
            default:
                iconView.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_checkbox_milu"));
                break;
        }
    }

    /**
     * 快速获取刷新图标
     */
    public static Drawable getRefreshIcon(Context mContext) {
        // Returns the Drawable instead of applying it, so the caller decides which view or slot
        // receives it.
        Drawable drawable;
        // Unlike getLoadingDrawable, the ids here come from getMipapId before being turned into a
        // Drawable.
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                drawable = mContext.getResources().getDrawable(
                        ResourceUtil.getMipapId(mContext, "ml_ic_register_refresh_milu"));
                break;
            case 1:
                drawable = mContext.getResources().getDrawable(
                        ResourceUtil.getMipapId(mContext, "ml_ic_register_refresh_52wan"));
                break;
            case 2:
                drawable = mContext.getResources().getDrawable(
                        ResourceUtil.getMipapId(mContext, "ml_ic_register_refresh_heigu"));
                break;
            case 3:
                drawable = mContext.getResources().getDrawable(
                        ResourceUtil.getMipapId(mContext, "ml_ic_register_refresh_huizhua"));
                break;
            case 4:
                drawable = mContext.getResources().getDrawable(
                        ResourceUtil.getMipapId(mContext, "ml_ic_register_refresh_005"));
                break;
            case 5:
                drawable = mContext.getResources().getDrawable(
                        ResourceUtil.getMipapId(mContext, "ml_ic_register_refresh_001"));
                break;
            // Flags outside 0 to 5 return the flag-0 refresh drawable rather than null.
            default:
                drawable = mContext.getResources().getDrawable(
                        ResourceUtil.getMipapId(mContext, "ml_ic_register_refresh_milu"));
                break;
        }
        return drawable;
    }

    /**
     * 快速获取loading的图标
     */
    public static Drawable getLoadingDrawable(Context mContext) {
        // Uses getDrawableId, unlike getRefreshIcon, so each loading name must resolve through
        // that lookup.
        Drawable drawable;
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                drawable = mContext.getResources()
                        .getDrawable(ResourceUtil.getDrawableId(mContext, "ml_loading_milu"));
                break;
            case 1:
                drawable = mContext.getResources()
                        .getDrawable(ResourceUtil.getDrawableId(mContext, "ml_loading_52wan"));
                break;
            case 2:
                drawable = mContext.getResources()
                        .getDrawable(ResourceUtil.getDrawableId(mContext, "ml_loading_heigu"));
                break;
            case 3:
                drawable = mContext.getResources()
                        .getDrawable(ResourceUtil.getDrawableId(mContext, "ml_loading_huizhua"));
                break;
            case 4:
                drawable = mContext.getResources()
                        .getDrawable(ResourceUtil.getDrawableId(mContext, "ml_loading_005"));
                break;
            case 5:
                drawable = mContext.getResources()
                        .getDrawable(ResourceUtil.getDrawableId(mContext, "ml_loading_001"));
                break;
            // Default returns the flag-0 loading drawable, so callers are not handed null for an
            // unexpected flag.
            default:
                drawable = mContext.getResources()
                        .getDrawable(ResourceUtil.getDrawableId(mContext, "ml_loading_milu"));
                break;
        }
        return drawable;
    }

    /**
     * 获取等待框布局
     */
    public static View setLoading(Context context) {
        // Inflates a new loading layout on every call and returns it without attaching it
        // anywhere; the caller must add it to a parent or window before it is shown.
        View view;
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                // With a null root, the layout_ attributes on the XML root are not turned into
                // LayoutParams; the view gets whatever parameters the container it is later added
                // to supplies.
                view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ml_dialog_loading_milu"), null);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ml_dialog_loading_52wan"), null);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ml_dialog_loading_heigu"), null);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ml_dialog_loading_huizhua"), null);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ml_dialog_loading_005"), null);
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ml_dialog_loading_001"), null);
                break;
            // An unknown flag inflates the flag-0 layout.
            default:
                view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ml_dialog_loading_milu"), null);
                break;
        }
        return view;
    }

    /**
     * 设置主题色4dp边框的提示背景
     */
    public static void setBackgroundWarn(Context mContext, View view) {
        // The name pattern differs from the other background methods: the suffix sits before
        // _line_4dp, as in bg_redius_milu_line_4dp, rather than at the end.
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_milu_line_4dp")));
                break;
            case 1:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_52wan_line_4dp")));
                break;
            case 2:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_heigu_line_4dp")));
                break;
            case 3:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_huizhua_line_4dp")));
                break;
            case 4:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_005_line_4dp")));
                break;
            case 5:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_001_line_4dp")));
                break;
            // Unknown flags get the flag-0 bordered background.
            default:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_milu_line_4dp")));
                break;
        }
    }

    /**
     * 设置小喇叭消息的背景样式
     */
    public static void setBackgroundTrumpet(Context mContext, View view) {
        // Same switch with prefix bg_redius_trumpet_ and the usual six suffixes.
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_trumpet_milu")));
                break;
            case 1:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_trumpet_52wan")));
                break;
            case 2:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_trumpet_heigu")));
                break;
            case 3:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_trumpet_huizhua")));
                break;
            case 4:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_trumpet_005")));
                break;
            case 5:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_trumpet_001")));
                break;
            // Default mirrors case 0 for flags outside 0 to 5.
            default:
                view.setBackground(mContext.getResources().
                        getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_trumpet_milu")));
                break;
        }
    }

    /**
     * 设置底部导航选项图片
     */
    public static void setMainIcon(Context context, ImageView iconView, int index, boolean isSelect) {
        // The choice runs in three steps: isSelect first, then the flag, then the index inside a
        // helper; unselected icons are shared by every flag.
        if (!isSelect) {
            // Unselected icons are chosen by index alone, so the flag is never read on this path.
            setMainIconDefault(context, iconView, index);
            return;
        }
        // Each case hands off to one helper per flag, and every helper maps the same four indexes
        // to its own names.
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                setMainIconMilu(context, iconView, index);
                break;
            case 1:
                setMainIcon52wan(context, iconView, index);
                break;
            case 2:
                setMainIconHeigu(context, iconView, index);
                break;
            case 3:
                setMainIconHuizhua(context, iconView, index);
                break;
            case 4:
                setMainIcon005(context, iconView, index);
                break;
            case 5:
                setMainIcon001(context, iconView, index);
                break;
            // An unknown flag uses the flag-0 helper, so its selected icons match flag 0.
            default:
                setMainIconMilu(context, iconView, index);
                break;
        }
    }

    /**
     * Indexes 0 to 3 map to mine, welfare, chat and activity; any other index, such as 4 or -1,
     * shows the mine icon like index 0.
     */
    private static void setMainIconDefault(Context context, ImageView iconView, int index) {
        switch (index) {
            case 0:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_default_mine"));
                break;
            case 1:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_default_welfare"));
                break;
            case 2:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_default_chat"));
                break;
            case 3:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_default_activity"));
                break;
            default:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_default_mine"));
                break;
        }
    }

    /**
     * Same index mapping as setMainIconDefault, with the milu segment in each name; also used for
     * unknown flags.
     */
    private static void setMainIconMilu(Context context, ImageView iconView, int index) {
        switch (index) {
            case 0:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_milu_mine"));
                break;
            case 1:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_milu_welfare"));
                break;
            case 2:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_milu_chat"));
                break;
            case 3:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_milu_activity"));
                break;
            default:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_milu_mine"));
                break;
        }
    }

    /**
     * Same index mapping with the 52wan segment; index 9, for instance, shows
     * ml_ic_nav_52wan_mine.
     */
    private static void setMainIcon52wan(Context context, ImageView iconView, int index) {
        switch (index) {
            case 0:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_52wan_mine"));
                break;
            case 1:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_52wan_welfare"));
                break;
            case 2:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_52wan_chat"));
                break;
            case 3:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_52wan_activity"));
                break;
            default:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_52wan_mine"));
                break;
        }
    }

    /**
     * Same index mapping with the heigu segment; out-of-range indexes show the mine icon.
     */
    private static void setMainIconHeigu(Context context, ImageView iconView, int index) {
        switch (index) {
            case 0:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_heigu_mine"));
                break;
            case 1:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_heigu_welfare"));
                break;
            case 2:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_heigu_chat"));
                break;
            case 3:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_heigu_activity"));
                break;
            default:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_heigu_mine"));
                break;
        }
    }

    /**
     * Same index mapping with the huizhua segment; out-of-range indexes show the mine icon.
     */
    private static void setMainIconHuizhua(Context context, ImageView iconView, int index) {
        switch (index) {
            case 0:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_huizhua_mine"));
                break;
            case 1:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_huizhua_welfare"));
                break;
            case 2:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_huizhua_chat"));
                break;
            case 3:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_huizhua_activity"));
                break;
            default:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_huizhua_mine"));
                break;
        }
    }

    /**
     * Same index mapping with the 005 segment; out-of-range indexes show the mine icon.
     */
    private static void setMainIcon005(Context context, ImageView iconView, int index) {
        switch (index) {
            case 0:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_005_mine"));
                break;
            case 1:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_005_welfare"));
                break;
            case 2:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_005_chat"));
                break;
            case 3:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_005_activity"));
                break;
            default:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_005_mine"));
                break;
        }
    }

    /**
     * Same index mapping with the 001 segment; out-of-range indexes show the mine icon.
     */
    private static void setMainIcon001(Context context, ImageView iconView, int index) {
        switch (index) {
            case 0:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_001_mine"));
                break;
            case 1:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_001_welfare"));
                break;
            case 2:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_001_chat"));
                break;
            case 3:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_001_activity"));
                break;
            default:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_nav_001_mine"));
                break;
        }
    }

    /**
     * 设置个人中心选项图片
     */
    public static void setMineIcon(Context context, ImageView iconView, int index) {
        // There is no selected state here, unlike setMainIcon, so each flag has exactly one image
        // per index and the flag alone picks the helper.
        switch (DataUtil.getAgentFlag(context)) {
            case 0:
                setMineIconMilu(context, iconView, index);
                break;
            case 1:
                setMineIcon52wan(context, iconView, index);
                break;
            case 2:
                setMineIconHeigu(context, iconView, index);
                break;
            case 3:
                setMineIconHuizhua(context, iconView, index);
                break;
            case 4:
                setMineIcon005(context, iconView, index);
                break;
            case 5:
                setMineIcon001(context, iconView, index);
                break;
            // An unknown flag uses the flag-0 helper, so its icons match flag 0.
            default:
                setMineIconMilu(context, iconView, index);
                break;
        }
    }

    /**
     * Indexes 0 to 6 map to service, trumpet, rebates, account, bill, message and game; any other
     * index, such as 7, shows the service icon like index 0.
     */
    private static void setMineIconMilu(Context context, ImageView iconView, int index) {
        switch (index) {
            case 0:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_milu_service"));
                break;
            case 1:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_milu_trumpet"));
                break;
            case 2:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_milu_rebates"));
                break;
            case 3:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_milu_account"));
                break;
            case 4:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_milu_bill"));
                break;
            case 5:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_milu_message"));
                break;
            case 6:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_milu_game"));
                break;
            default:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_milu_service"));
                break;
        }
    }

    /**
     * Same seven-index mapping with the 52wan segment in each name.
     */
    private static void setMineIcon52wan(Context context, ImageView iconView, int index) {
        switch (index) {
            case 0:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_52wan_service"));
                break;
            case 1:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_52wan_trumpet"));
                break;
            case 2:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_52wan_rebates"));
                break;
            case 3:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_52wan_account"));
                break;
            case 4:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_52wan_bill"));
                break;
            case 5:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_52wan_message"));
                break;
            case 6:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_52wan_game"));
                break;
            default:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_52wan_service"));
                break;
        }
    }

    /**
     * Same seven-index mapping with the heigu segment in each name.
     */
    private static void setMineIconHeigu(Context context, ImageView iconView, int index) {
        switch (index) {
            case 0:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_heigu_service"));
                break;
            case 1:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_heigu_trumpet"));
                break;
            case 2:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_heigu_rebates"));
                break;
            case 3:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_heigu_account"));
                break;
            case 4:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_heigu_bill"));
                break;
            case 5:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_heigu_message"));
                break;
            case 6:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_heigu_game"));
                break;
            default:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_heigu_service"));
                break;
        }
    }

    /**
     * Same seven-index mapping with the huizhua segment in each name.
     */
    private static void setMineIconHuizhua(Context context, ImageView iconView, int index) {
        switch (index) {
            case 0:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_huizhua_service"));
                break;
            case 1:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_huizhua_trumpet"));
                break;
            case 2:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_huizhua_rebates"));
                break;
            case 3:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_huizhua_account"));
                break;
            case 4:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_huizhua_bill"));
                break;
            case 5:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_huizhua_message"));
                break;
            case 6:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_huizhua_game"));
                break;
            default:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_huizhua_service"));
                break;
        }
    }

    /**
     * Same seven-index mapping with the 005 segment in each name.
     */
    private static void setMineIcon005(Context context, ImageView iconView, int index) {
        switch (index) {
            case 0:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_005_service"));
                break;
            case 1:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_005_trumpet"));
                break;
            case 2:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_005_rebates"));
                break;
            case 3:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_005_account"));
                break;
            case 4:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_005_bill"));
                break;
            case 5:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_005_message"));
                break;
            case 6:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_005_game"));
                break;
            default:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_005_service"));
                break;
        }
    }

    /**
     * Same seven-index mapping with the 001 segment in each name.
     */
    private static void setMineIcon001(Context context, ImageView iconView, int index) {
        switch (index) {
            case 0:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_001_service"));
                break;
            case 1:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_001_trumpet"));
                break;
            case 2:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_001_rebates"));
                break;
            case 3:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_001_account"));
                break;
            case 4:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_001_bill"));
                break;
            case 5:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_001_message"));
                break;
            case 6:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_001_game"));
                break;
            // Out-of-range indexes, negative ones included, fall back to the service icon here
            // just as in the other six helpers.
            default:
                iconView.setImageResource(ResourceUtil.getMipapId(context, "ml_ic_mine_001_service"));
                break;
        }
    }
}
