package com.solriza.gaofit.model;

/**
 * The latest app version as the server reports it.
 */
public class AppVersionModel {
    private String versionName;
    /** What changed, shown in the update dialog. */
    private String remark;
    /** Where the new version can be downloaded. */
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
