/*
 * Carries the details of the downloadable game-box app as plain text fields, each read through a
 * getter. It implements Serializable so the whole bean can be written by Java serialization, and
 * every field is a String, which is itself serializable.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * The game-box app the SDK offers to download: its name, icon, maker, version, package and download and policy links.
 */
public class GameBoxBean implements Serializable {
    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
     * removing a field makes older serialized copies unreadable.
     */
    private String appname;
    private String icon;
    private String company;
    private String version;
    private String desc;
    private String packageName;
    private String genreValue;
    private String privacyUrl;
    private String authorityUrl;

    public String getAppname() {
        return appname;
    }

    public String getIcon() {
        return icon;
    }

    public String getCompany() {
        return company;
    }

    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getGenreValue() {
        return genreValue;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getAuthorityUrl() {
        return authorityUrl;
    }
}
