/*
 * Maps rows of the xUtils ble_src table, each holding a text content value, its Date timestamp and
 * an uploaded flag, with id as the key.
 */
package com.solriza.gaofit.db;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ble_src")
public class BleSrc {

    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "content")
    private String content;
    @Column(name = "time")
    private Date time;
    /**
     * A new instance starts with uploaded false, because a boolean field defaults to false until
     * it is set.
     */
    @Column(name = "uploaded")
    private boolean uploaded;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public Date getTime() {
        return time;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
