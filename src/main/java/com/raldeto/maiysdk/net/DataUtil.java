/*
 * Gives the rest of the SDK one place to read the login, member, game-info and game-box values
 * kept in SPUtils. A missing string comes back as "", a missing flag as false or 0, and a missing
 * or unreadable object as null. A few helpers combine these values, such as building web URLs from
 * the stored game info and naming the account file shared with the game box, which writeFileData
 * fills and readFileData reads back. The rest collects device values from Settings and the network
 * interfaces, each falling back to a fixed value when nothing is found.
 */
package com.raldeto.maiysdk.net;

import android.content.Context;
import android.provider.Settings;

import com.raldeto.maiysdk.bean.GameBoxBean;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.bean.SmallAccountInfo;
import com.raldeto.maiysdk.bean.UnidBean;
import com.raldeto.maiysdk.bean.getXhList;
import com.raldeto.maiysdk.util.Configurations;
import com.raldeto.maiysdk.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reads back what login, enter and the game info requests stored in SPUtils, plus the device
 * values sent in request headers.
 */
public class DataUtil {

    public static String getToken(Context context) {
        // Returns "" when no token is stored, because SPUtils defaults strings to "".
        return SPUtils.getSharedStringData(context, AppConstant.SP_KEY_SSGO_LOGIN_TOKEN);
    }

    public static String getUserName(Context context) {
        return SPUtils.getSharedStringData(context, AppConstant.SP_KEY_SSGO_LOGIN_USERNAME);
    }

    public static String getphone(Context context) {
        return SPUtils.getSharedStringData(context, AppConstant.SP_KEY_SSGO_LOGIN_PHONE);
    }

    public static String getAltUsername(Context context) {
        return SPUtils.getSharedStringData(context, AppConstant.SP_KEY_STRING_ALTUSERNAME);
    }

    public static String getAlias(Context context) {
        return SPUtils.getSharedStringData(context, AppConstant.SP_KEY_STRING_ALIAS);
    }

    public static boolean isLogin(Context context) {
        // A token made only of spaces also counts as logged out, since isEmpty trims before
        // measuring.
        return !StringUtil.isEmpty(getToken(context));
    }

    public static MemberInfo getMemberInfo(Context context) {
        // Null when nothing was stored under the key or the stored bytes no longer deserialise;
        // the cast passes that null through.
        return (MemberInfo) SPUtils.getSharedObjectData(context, AppConstant.SP_KEY_MEMBER_INFO);
    }

    public static GetGameInfo getGeneral(Context context) {
        return (GetGameInfo) SPUtils.getSharedObjectData(context, AppConstant.SP_KEY_GETGENERAL);
    }

    public static int getAgentFlag(Context context) {
        return SPUtils.getSharedIntData(context, AppConstant.SP_KEY_AGENT_FLAG);
    }

    public static String getThemeColor(Context context) {
        return SPUtils.getSharedStringData(context, AppConstant.SP_KEY_THEME_COLOR);
    }

    public static boolean getGuideOne(Context context) {
        return SPUtils.getSharedBooleanData(context, AppConstant.SP_KEY_GUIDE_ONE);
    }

    /** The game's speed switch (sp_key_kaiguan). */
    public static boolean getIspeedv(Context context) {
        return SPUtils.getSharedBooleanData(context, AppConstant.SP_KEY_KAIGUAN);
    }

    public static boolean ischat() {
        return Constants.ischat;
    }

    public static void setGameBox(Context context, GameBoxBean gameBoxBean) {
        SPUtils.setSharedObjectData(context, AppConstant.SP_KEY_GAME_BOX, gameBoxBean);
    }

    public static GameBoxBean getGameBox(Context context) {
        return (GameBoxBean) SPUtils.getSharedObjectData(context, AppConstant.SP_KEY_GAME_BOX);
    }

    /** Package of the game box app, "" before the box data has arrived. */
    public static String getPackName(Context context) {
        GameBoxBean gameBox = getGameBox(context);
        return gameBox == null || gameBox.getPackageName() == null ? "" : gameBox.getPackageName();
    }

    /** The pages of the user centre's bottom navigation. */
    public static List<String> getPackName() {
        // Arrays.asList gives a fixed-size list, so callers must copy it before adding or removing
        // pages.
        return Arrays.asList("MLMainMineFragment", "MLWelfareFragment", "MLMainCommunicationFragment", "MLMainActivityAndOpenServerFragment");
    }

    /** Name of the file the game box and the SDK share the quick-login account in. */
    public static String getBoxBranch(Context context) {
        // Until the game box data is stored this is "", which makes writeFileData use the bare
        // file name ".txt".
        return getPackName(context);
    }

    public static String getWebBoxJumpUrl(Context context, String path) {
        GetGameInfo general = getGeneral(context);
        // No separator is added: a stored web of "W" and a path of "p" give "Wp", and with no game
        // info only the path is returned.
        return (general == null || general.getWeb() == null ? "" : general.getWeb()) + path;
    }

    public static void setUnid(Context context, UnidBean unidBean) {
        // A null bean stores "" rather than leaving the previous unid in place.
        SPUtils.setSharedStringData(context, AppConstant.SP_KEY_UNID, unidBean == null ? "" : unidBean.getUnid());
    }

    public static String getUnid(Context context) {
        return SPUtils.getSharedStringData(context, AppConstant.SP_KEY_UNID);
    }

    public static String getGameboxMemberinfo(Context context) {
        return SPUtils.getSharedStringData(context, AppConstant.SP_KEY_GAMEBOX_MEMBERINFO);
    }

    public static String getGameIcon(Context context) {
        GetGameInfo general = getGeneral(context);
        return general == null ? "" : general.getLogo();
    }

    /** Avatar of the game box account (member_info.avatar of its stored JSON), "" when none. */
    public static String getUserIcon(Context context) {
        try {
            // An empty stored string, text that is not JSON, or a missing member_info object
            // throws JSONException and ends in ""; optString also gives "" when avatar is absent.
            return new JSONObject(getGameboxMemberinfo(context)).getJSONObject("member_info").optString("avatar");
        } catch (JSONException e) {
            return "";
        }
    }

    /** The alt account marked default, or null. */
    public static getXhList.xhlist getDefault(getXhList list) {
        if (list == null || list.getList() == null) return null;
        // Scans in list order, so when several items are flagged the first one wins.
        for (getXhList.xhlist item : list.getList()) {
            if (item.isDefault()) return item;
        }
        return null;
    }

    /** The sub-account marked default, or null. */
    public static SmallAccountInfo.ListBean getDefault(SmallAccountInfo list) {
        if (list == null || list.getList() == null) return null;
        // Same first-flagged-wins scan as the alt-account overload.
        for (SmallAccountInfo.ListBean item : list.getList()) {
            if (item.isIsDefault()) return item;
        }
        return null;
    }

    /** Writes "user,password,type" to the file shared with the game box. */
    public static void writeFileData(Context context, int type, String userName, String password) {
        File file = new File(Configurations.getExternalROOTPath(context) + getBoxBranch(context) + ".txt");
        try {
            // Creates any missing directories first, because FileOutputStream cannot open a file
            // whose parent directory does not exist.
            file.getParentFile().mkdirs();
            // Opens without append, so each call replaces the previous account; any failure is
            // only printed, and callers cannot tell whether the file was written.
            FileOutputStream out = new FileOutputStream(file);
            out.write((userName + "," + password + "," + type).getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readFileData(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            // For a local file, available() gives the bytes left, so one read fills the buffer
            // with the whole file.
            byte[] buffer = new byte[in.available()];
            int n = in.read(buffer);
            in.close();
            // read returns -1 at end of stream, so Math.max keeps the length at 0; a missing or
            // unreadable file gives "" after the error is printed.
            return new String(buffer, 0, Math.max(n, 0), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Apps cannot read the IMEI since Android 10, so the Android id stands for the device. */
    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Interfaces and addresses are taken in enumeration order and the first
                    // non-loopback IPv4 address wins, so IPv6 addresses are never returned; the
                    // result is "" when none is found or the lookup fails.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getMacAddres() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only the interface named wlan0, in any letter case, that has a hardware address
                // is used.
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) continue;
                StringBuilder sb = new StringBuilder();
                // %02X prints each byte as two upper-case hex digits, negative bytes included:
                // bytes 0x0A and 0xAB make "0A:AB:" before the trailing colon is cut.
                for (byte b : mac) sb.append(String.format("%02X:", b));
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This fixed value is returned when no wlan0 address is found or the lookup fails; an
        // empty address array also ends here, because cutting the colon from an empty builder
        // throws.
        return "02:00:00:00:00:00";
    }

    public static String getUserAgent(Context context) {
        String ua = System.getProperty("http.agent");
        // Reads the JVM's http.agent property and returns "" when it is not set.
        return ua == null ? "" : ua;
    }
}
