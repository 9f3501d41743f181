/*
 * Row entity for a key-value cache table: id is generated on insert, and key, content and time are
 * written through setters. Only content can be read back through this class.
 */
package com.solriza.gaofit.db;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A key-value cache row (see CacheHelper); content is usually JSON.
 */
@Table(name = "cache_entity")
public class CacheEntity {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "key")
    private String key;

    @Column(name = "content")
    private String content;

    @Column(name = "time")
    private Date time;

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
