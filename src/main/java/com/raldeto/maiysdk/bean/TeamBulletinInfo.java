/*
 * Carries one team chat's data: ids, name and icon, a titled rule, a list of announcements and the
 * roles that can be bound. Only bindRoleZoneName can be changed after filling; every other field
 * has a getter alone, so absent objects read null and absent numbers and flags read 0 and false.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The team chat's info: name, icon, rules, announcements and the roles to bind.
 */
public class TeamBulletinInfo {
    private String tid;
    private String tname;
    private String icon;
    private String pack_serialcode;
    private String bindRoleZoneName;
    private int is_display_honor;
    private boolean is_appoint_intendant;
    private RuleBean rule;
    private AnnouncementDTO announcement;
    private List<RoleListDTO> role_list;

    public String getTid() {
        return tid;
    }

    public String getTname() {
        return tname;
    }

    public String getIcon() {
        return icon;
    }

    public String getPack_serialcode() {
        return pack_serialcode;
    }

    public String getBindRoleZoneName() {
        return bindRoleZoneName;
    }

    /**
     * Stores the value as given, null included; nothing here checks it against the zonenames in
     * role_list.
     */
    public void setBindRoleZoneName(String bindRoleZoneName) {
        this.bindRoleZoneName = bindRoleZoneName;
    }

    /**
     * An int rather than a flag: any stored value is passed through, not only 0 or 1.
     */
    public int getIs_display_honor() {
        return is_display_honor;
    }

    /**
     * Follows the boolean-getter pattern of is plus the field name, which gives the doubled
     * prefix.
     */
    public boolean isIs_appoint_intendant() {
        return is_appoint_intendant;
    }

    public RuleBean getRule() {
        return rule;
    }

    public AnnouncementDTO getAnnouncement() {
        return announcement;
    }

    public List<RoleListDTO> getRole_list() {
        return role_list;
    }

    public static class RuleBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    public static class AnnouncementDTO {
        /**
         * Null, not empty, when no list was filled.
         */
        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        /**
         * Unlike the types around it, one announcement is Serializable on its own; serializing it
         * still fails if any value in android_value is not Serializable.
         */
        public static class ListDTO implements Serializable {
            private String id;
            private String title;
            private String content;
            private long time;
            private String type;
            private String android_path;
            private HashMap<String,Object> android_value;
            private boolean is_read;
            private boolean is_top;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public long getTime() {
                return time;
            }

            public String getType() {
                return type;
            }

            public String getAndroid_path() {
                return android_path;
            }

            public HashMap<String,Object> getAndroid_value() {
                return android_value;
            }

            public boolean isIs_read() {
                return is_read;
            }

            public boolean isIs_top() {
                return is_top;
            }
        }
    }

    /**
     * Not Serializable, unlike ListDTO, so a role can't be put into a Bundle as a Serializable.
     */
    public static class RoleListDTO {
        private String id;
        private String rolename;
        private String zonename;

        public String getId() {
            return id;
        }

        public String getRolename() {
            return rolename;
        }

        public String getZonename() {
            return zonename;
        }
    }
}
