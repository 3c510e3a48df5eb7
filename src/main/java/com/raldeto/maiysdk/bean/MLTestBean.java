/*
 * Lists sub-accounts for a test login, each with an id, an alt username and a server name; the
 * list may be null, so check it before showing choices.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * The sub-accounts to pick for a test login.
 */
public class MLTestBean {
    private List<TestxhList> list;

    public List<TestxhList> getList() {
        return list;
    }

    public static class TestxhList {
        private String id;
        private String altUsername;
        private String serverName;

        public String getId() {
            return id;
        }

        public String getAltUsername() {
            return altUsername;
        }

        public String getServerName() {
            return serverName;
        }
    }
}
