/*
 * Holds customer-service FAQ groups as nested classes only, and the outer class has no fields.
 * FaqBean is Serializable, and ItemsBean must be too, because serializing a FaqBean also writes
 * each item in its list.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Customer service info; its FAQ groups are handed between screens.
 */
public class KefuInfo {

    public static class FaqBean implements Serializable {
        private String text;
        private List<ItemsBean> items;

        public String getText() {
            return text;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean implements Serializable {
            private String q;
            private String a;

            public String getQ() {
                return q;
            }

            public String getA() {
                return a;
            }
        }
    }
}
