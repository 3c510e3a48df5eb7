/*
 * Lists a topic's questions and answers; DataDTO adds nothing to KefuInfo.FaqBean.ItemsBean, so
 * each item has q and a and is Serializable through it.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * The questions and answers of a quick-service topic.
 */
public class QuickServiceDetailsBean {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO extends KefuInfo.FaqBean.ItemsBean {
    }
}
