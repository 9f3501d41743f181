/*
 * Maps rows of the xUtils app_info table to objects. Each annotated field is one column and id is
 * the key, while the getters and setters give the database layer and callers access. A row pairs a
 * package name and an app name with an on/off flag, and toString prints all four columns for
 * logging.
 */
package com.solriza.gaofit.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "app_info")
public class AppInfo {

    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "package_name")
    private String packageName;
    @Column(name = "app_name")
    private String appName;
    @Column(name = "app_switch")
    private boolean appSwitch;

    public String getAppName() {
        return appName;
    }

    public int getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isAppSwitch() {
        return appSwitch;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSwitch(boolean appSwitch) {
        this.appSwitch = appSwitch;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "id=" + id +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", appSwitch=" + appSwitch +
                '}';
    }
}
