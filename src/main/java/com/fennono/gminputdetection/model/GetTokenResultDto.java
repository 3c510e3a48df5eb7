/*
 * Gson model of a token response: a numeric code, a message and a nested Data holding the token
 * plus keyword and text-rule string lists. The annotations repeat the field names, and msg binds
 * by its field name, so the JSON keys match the field names.
 */
package com.fennono.gminputdetection.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetTokenResultDto {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private Data data;
    private String msg;

    @Override
    public String toString() {
        return "GetTokenResultDto{code=" + this.code + ", msg='" + this.msg + '\'' + ", data=" + this.data + '}';
    }

    public int getCode() {
        return this.code;
    }

    public Data getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCode(int i) {
        this.code = i;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public static class Data {
        @SerializedName("token")
        private String token;
        @SerializedName("keywordList")
        private ArrayList<String> keywordList = new ArrayList<>();
        @SerializedName("textRuleList")
        private ArrayList<String> textRuleList = new ArrayList<>();

        @Override
        public String toString() {
            return "Data{token='" + this.token + '\'' + ", keywordList=" + this.keywordList + ", textRuleList=" + this.textRuleList + '}';
        }

        public ArrayList<String> getKeywordList() {
            return this.keywordList;
        }

        public ArrayList<String> getTextRuleList() {
            return this.textRuleList;
        }

        public String getToken() {
            return this.token;
        }

        public void setKeywordList(ArrayList<String> arrayList) {
            this.keywordList = arrayList;
        }

        public void setTextRuleList(ArrayList<String> arrayList) {
            this.textRuleList = arrayList;
        }

        public void setToken(String str) {
            this.token = str;
        }
    }
}
