package com.solriza.gaofit.model;

/**
 * The newest firmware the server offers for a watch: version, release notes and file address.
 */
public class FirmwareViewModel {
    private String version;
    private String content;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
