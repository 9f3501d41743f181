package com.solriza.gaofit.model;

/**
 * One article of the news list as the server sends it.
 */
public class ArticleViewModel {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
