package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * An image on the server: its thumbnail and full-size URLs.
 */
public class ImageBean implements Serializable {
    private String thumb;
    private String source;

    public String getThumb() {
        return thumb;
    }

    public String getSource() {
        return source;
    }
}
