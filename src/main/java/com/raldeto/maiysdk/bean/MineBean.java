/*
 * Holds the user centre page: profile texts, counters, VIP grade, banner, honor, current alt and
 * role, VIP and sign-in entries, tools and a more section. The nested types build on one another:
 * VipAndSignBean extends BannerBean, and ToolsDTO and MoreBean.NavsBean extend VipAndSignBean. A
 * field added to VipAndSignBean therefore shows up in vip, vipAndSign, tools and navs alike.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * The user centre's "mine" page.
 */
public class MineBean {
    private String username;
    private String avatar;
    private String mobile;
    /**
     * ptb and balance are text, so totals or comparisons need parsing first; compared as text,
     * "9.5" sorts after "10".
     */
    private String ptb;
    private String balance;
    /**
     * unreadMsgCount and vipGrade are ints that read 0 when never set, so a missing count looks
     * like no unread messages.
     */
    private int unreadMsgCount;
    private int vipGrade;
    private String vipVersion;
    private BannerBean banner;
    private HonorBean honor;
    private AltInfoBean altInfo;
    /**
     * vip is a single entry while vipAndSign is a list of the same type; they are separate fields,
     * and nothing here keeps one in step with the other.
     */
    private VipAndSignBean vip;
    private List<VipAndSignBean> vipAndSign;
    private List<ToolsDTO> tools;
    private MoreBean more;

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPtb() {
        return ptb;
    }

    public String getBalance() {
        return balance;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public String getVipVersion() {
        return vipVersion;
    }

    public BannerBean getBanner() {
        return banner;
    }

    public HonorBean getHonor() {
        return honor;
    }

    public AltInfoBean getAltInfo() {
        return altInfo;
    }

    public VipAndSignBean getVip() {
        return vip;
    }

    public List<VipAndSignBean> getVipAndSign() {
        return vipAndSign;
    }

    public List<ToolsDTO> getTools() {
        return tools;
    }

    public MoreBean getMore() {
        return more;
    }

    public static class HonorBean {
        private String icon;
        private String title;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class AltInfoBean {
        private String fullGameName;
        private String altName;
        private String serverName;
        private String roleName;
        /**
         * roleid is kept as a string next to roleName, and either may be null when no role is set.
         */
        private String roleid;

        public String getFullGameName() {
            return fullGameName;
        }

        public String getAltName() {
            return altName;
        }

        public String getServerName() {
            return serverName;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getRoleid() {
            return roleid;
        }
    }

    public static class VipAndSignBean extends BannerBean {
        private String id;
        private String name;
        private String desc;
        private String tipsText;
        private boolean voucherAvailable;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getTipsText() {
            return tipsText;
        }

        public boolean isVoucherAvailable() {
            return voucherAvailable;
        }
    }

    /**
     * Each tool carries all VipAndSignBean and BannerBean members plus its own background image,
     * remark and msg.
     */
    public static class ToolsDTO extends VipAndSignBean {
        private String bgImg;
        private String remark;
        private String msg;

        public String getBgImg() {
            return bgImg;
        }

        public String getRemark() {
            return remark;
        }

        public String getMsg() {
            return msg;
        }
    }

    public static class MoreBean {
        /**
         * newGameCount is text, so use it as a number only after parsing.
         */
        private String newGameCount;
        private List<NavsBean> navs;

        public String getNewGameCount() {
            return newGameCount;
        }

        public List<NavsBean> getNavs() {
            return navs;
        }

        /**
         * Adds nothing to VipAndSignBean, so each nav entry has the same fields as a VIP or
         * sign-in entry.
         */
        public static class NavsBean extends VipAndSignBean {
        }
    }
}
