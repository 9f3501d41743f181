/*
 * Getter-only holder for one store app's detail. The class never sets a field itself, so each
 * getter returns null, or 0 for downloadNumber, unless the field was filled from outside.
 */
package com.solriza.gaofit.model;

import java.util.List;

/**
 * One store app's detail as the server sends it.
 */
public class AppDetailViewModel {
    private String name;
    private String logoUrl;
    private String versionName;
    private int downloadNumber;
    private String content;
    private List<String> imageUrls;

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getDownloadNumber() {
        return downloadNumber;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
