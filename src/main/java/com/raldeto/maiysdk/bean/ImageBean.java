/*
 * Holds the thumbnail and full-size URLs of an image; other beans reuse it as a field or by
 * subclassing.
 */
package com.raldeto.maiysdk.bean;

/**
 * An image on the server: its thumbnail and full-size URLs.
 */
public class ImageBean {
    private String thumb;
    private String source;

    public String getThumb() {
        return thumb;
    }

    public String getSource() {
        return source;
    }
}
