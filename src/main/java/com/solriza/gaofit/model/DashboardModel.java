package com.solriza.gaofit.model;

import java.io.Serializable;

/**
 * One watch face (dashboard) as the server lists it. Serializable so it can travel in an Intent
 * extra ("dashboardModel").
 */
public class DashboardModel implements Serializable {
    private int id;
    private String dashboardName;
    private String dashboardEnname;
    private String author;
    private String fileName;
    private String fileUrl;
    /**
     * File size in bytes.
     */
    private long fileLenth;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public String getDashboardName() {
        return dashboardName;
    }

    public String getDashboardEnname() {
        return dashboardEnname;
    }

    public String getAuthor() {
        return author;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public long getFileLenth() {
        return fileLenth;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
