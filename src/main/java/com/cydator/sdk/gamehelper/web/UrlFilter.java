/*
 * Decides whether a URL loaded in a wrapped WebView should be injected. Fixed substring rules
 * reject payment pages, several API hosts and other listed addresses first, then the
 * caller-supplied exclusions. Only after that can a URL pass: one added explicitly, an HTML page
 * with a query string, or any URL the static-file check does not flag.
 */
package com.cydator.sdk.gamehelper.web;

import com.cydator.web.StaticFileTypes;

import java.util.ArrayList;
import java.util.List;

public class UrlFilter {


    /**
     * Exact URLs added through addHtmlUrl; matched with equals, not as substrings.
     */
    private final List<String> urls = new ArrayList<>();

    /**
     * Substrings; a URL containing any of them is rejected before the allow rules run, so an
     * exclusion wins over addHtmlUrl.
     */
    private final List<String> excludeUrls = new ArrayList<>();

    private UrlFilter(){}

    public static final class InstanceHolder {
        public static final UrlFilter INSTANCE = new UrlFilter();
    }

    public static UrlFilter inst(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Entries accumulate across calls and duplicates are kept; nothing here removes them.
     */
    public void addExcludeUrls(List<String> urls){
        excludeUrls.addAll(urls);
    }

    public void addHtmlUrl(String url){
        urls.add(url);
    }

    public List<String> getExcludeUrls(){
        return excludeUrls;
    }

    public boolean shouldInjectUrl(String url) {

        if(url.contains("203.0.113.10")){
            return false;
        }

        if(url.contains("api.jcyygame.com")){
            return false;
        }

        if(url.toLowerCase().contains("/pay/")){
            return false;
        }

        if(url.contains("mobile.28zhe.com/float/")){
            return false;
        }

        if(url.toLowerCase().contains(".bestgame99.com/api/")){
            return false;
        }

        if(url.contains(".alipay") && url.contains(".com")){
            return false;
        }

        // wx.tenpay.com
        if(url.contains("tenpay.com")){
            return false;
        }



        if(url.contains(".wakaifu.com/pay/index/")) {
            return false;
        }

        if(url.contains(".i.plants.show")){
            return false;
        }

        // d.hgame.com/txvideo.mp4
        if(url.contains("//d.hgame.com/") && !url.contains("//d.hgame.com/hdpt/")){
            return false;
        }



        if(url.contains("//yisdk-apiv6.gowan8.com/")){
            return false;
        }

        // https://ipd.cszzrxd.blackcat.plus/data/community/wap/
        if(url.contains("//ipd.cszzrxd.blackcat.plus/")){
            return false;
        }

        if(url.contains("-api.37.com.cn/")){
            return false;
        }

        for (String excludeUrl : excludeUrls) {
            if(url.contains(excludeUrl)){
                return false;
            }
        }

        if(urls.contains(url)){
            return true;
        }

        // A page such as "a.example/index.html?v=2" passes here without the static-file check
        // being consulted.
        if(url.contains(".html?") || url.contains(".htm?")){
            return true;
        }


        return !StaticFileTypes.isStaticFile(url);
    }
}
