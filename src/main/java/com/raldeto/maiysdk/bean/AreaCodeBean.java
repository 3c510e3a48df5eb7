/*
 * Two levels: a group key with the countries under it, each a name with its phone code.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * A letter group of the phone area codes.
 */
public class AreaCodeBean {
    private String key;
    private List<DataBean> data;

    public String getKey() {
        return key;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String countryName;
        /**
         * Kept as a String, so a leading plus sign or zero stays exactly as given.
         */
        private String phoneCode;

        public String getCountryName() {
            return countryName;
        }

        public String getPhoneCode() {
            return phoneCode;
        }
    }
}
