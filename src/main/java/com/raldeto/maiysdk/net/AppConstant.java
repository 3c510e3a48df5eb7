package com.raldeto.maiysdk.net;

public class AppConstant {

    /**
     * 默认内部存储路径
     */
    public static final String DEFAULT_INTERNAL_PATH = "/data/data/com.raldeto.maiysdk/";
    /**
     * 默认外部存储路径
     */
    public static final String DEFAULT_EXTERNAL_PATH = "file:///sdcard/";
    /**
     * sd卡主目录
     */
    public static final String MAIN_PATH = "985GAME/";

    /**
     * 安装包下载文件夹
     */
    public static final String INSTALL_PATH = "app/";
    /**
     * 压缩包文件夹
     */
    public static final String HOME_PATH = "zip/";
    /**
     * 图片文件夹主目录
     */
    public static final String IMAGE_PATH = "image/";


    /**
     * Pagination does not read this value. A caller passes it in as the count, e.g. new
     * Pagination(1, PAGE_SIZE) sends "size": 20.
     */
    public static final int PAGE_SIZE = 20;//默认页大小


    /**
     * Each key below names a stored entry. Changing a key's string makes data saved under the old
     * name unreachable. Giving two constants the same string would make them share one entry.
     */
    public static final String SP_KEY_IS_FIRST_SPEED = "sp_key_is_first_speed";
    public static final String SP_KEY_EMPTY_GUIDE = "sp_key_empty_guide";
    public static final String SP_KEY_GUIDE_ONE = "sp_key_guide_one";
    /**
     * sp 存储游戏盒子账号
     */
    public static final String SP_KEY_BOX_ACCOUNT = "sp_key_box_account";
    /**
     * sp 存储游戏盒子密码
     */
    public static final String SP_KEY_BOX_PWD = "sp_key_box_pwd";
    public static final String SP_KEY_SPEED_BEILV = "sp_key_speed_beilv";
    public static final String SP_KEY_IS_VIP_RED = "sp_key_is_vip_red";
    public static final String SP_KEY_IS_YUN = "sp_key_is_yun";

    /**
     * Alias and user-name entries are kept under separate keys, so each one is read and written on
     * its own.
     */
    public static final String SP_KEY_STRING_ALIAS = "sp_key_string_alias";
    public static final String SP_KEY_STRING_USERNAME = "sp_key_string_username";
    public static final String SP_KEY_STRING_ALTUSERNAME = "sp_key_string_altusername";


    /**
     * sp 登录类型
     */
    public static final String SP_KEY_LOGIN_TYPE = "sp_key_login_type";
    /**
     * sp 当前会员登录信息
     */
    public static final String SP_KEY_LOGIN_INFO = "sp_key_login_info";

    public static final String SP_KEY_GAMEBOX_MEMBERINFO ="sp_key_gamebox_memberinfo";
    public static final String SP_KEY_KAIGUAN = "sp_key_kaiguan";
    public static final String SP_KEY_IS_QUHAO = "sp_key_is_quhao";
    public static final String SP_KEY_PAY_HIDDEN = "sp_key_pay_hidden";
    public static final String SP_YINSI_TANCHUANG = "sp_yinsi_tanchuang";
    public static final String SP_KEY_UNID = "sp_key_unid";
    public static final String SP_KEY_GETGENERAL = "sp_key_getgeneral";
    public static final String SP_KEY_GETAGENT_INFO = "sp_key_getagent_info";
    /**
     * These four keys form one group under the SSGO prefix: a token, a user name, an email and a
     * phone value.
     */
    public static final String SP_KEY_SSGO_LOGIN_TOKEN = "sp_key_ssgo_login_token";
    public static final String SP_KEY_SSGO_LOGIN_USERNAME = "sp_key_ssgo_login_username";
    public static final String SP_KEY_SSGO_LOGIN_EMIAL = "sp_key_ssgo_login_emial";
    public static final String SP_KEY_SSGO_LOGIN_PHONE = "sp_key_ssgo_login_phone";

    /**
     * sp小喇叭变量
     */
    public static final String SP_KEY_QUICK_TRUMPET = "sp_key_quick_trumpet";
    public static final String SP_KEY_YYY_TC = "sp_key_yyy_tc";
    public static final String SP_KEY_BCCHennal = "sp_key_bcchennal";
    public static final String SP_KEY_AGENT_FLAG = "sp_key_agent_flag";
    public static final String SP_KEY_MEMBER_INFO = "sp_key_member_info";
    public static final String SP_KEY_GAME_BOX = "sp_key_game_box";

    public static final String SP_KEY_THEME_COLOR = "sp_key_theme_color";
    public static final String SP_KEY_CALENDAR_FROM = "sp_key_calendar_from";

    //盒子token
    public static final String SP_KEY_BOX_TOKEN = "sp_key_box_token";
    //游戏盒子默认账号密码
    public static final String SP_KEY_DEFAULT_ACCOUNT = "sp_key_default_account";
    //游戏盒子账号是否激活
    public static final String SP_KEY_ACTIVE = "sp_key_active";
    /**
     * Like every other key here, its string matches the constant's name in lower case, which keeps
     * the keys distinct.
     */
    public static final String SP_KEY_DISMISS_WELFARE = "sp_key_dismiss_welfare";

}
