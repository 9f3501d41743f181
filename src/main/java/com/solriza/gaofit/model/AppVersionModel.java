package com.solriza.gaofit.model;

/**
 * The newest app version the server offers: its name, release notes and download address.
 */
public class AppVersionModel {
    private String versionName;
    private String remark;
    private String filePath;

    public String getVersionName() {
        return versionName;
    }

    public String getRemark() {
        return remark;
    }

    public String getFilePath() {
        return filePath;
    }
}
