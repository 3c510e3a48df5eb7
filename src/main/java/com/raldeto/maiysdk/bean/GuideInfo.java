/*
 * Lists rebate guides, each a title and a content text; getGuide_list() may return null as well as
 * an empty list, so check both before looping.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * The rebate guides.
 */
public class GuideInfo {
    private List<GuideListBean> guide_list;

    public List<GuideListBean> getGuide_list() {
        return guide_list;
    }

    public static class GuideListBean {
        private String guide_title;
        private String guide_content;

        public String getGuide_title() {
            return guide_title;
        }

        public String getGuide_content() {
            return guide_content;
        }
    }
}
