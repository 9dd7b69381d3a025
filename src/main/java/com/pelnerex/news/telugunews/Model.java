/*
 * A plain holder for one item: four strings with getters and setters and no checks. Any field
 * stays null until its setter runs.
 */
package com.pelnerex.news.telugunews;

import java.io.Serializable;

/**
 * One fetched item. Splash_Activity passes a list of these to MainActivity in an intent, so it is
 * Serializable.
 */
public class Model implements Serializable {

    /**
     * The fields are package-private, so other classes in this package can read and write them
     * without the accessors.
     */
    String title;
    String url;
    String icon;
    String web_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getWeb_id() {
        return web_id;
    }

    public void setWeb_id(String web_id) {
        this.web_id = web_id;
    }

}
