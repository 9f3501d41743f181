/*
 * One alert entry holding a title, an on/off flag and an icon. The icon is given either as a
 * resource id or as a Drawable together with a package name.
 */
package com.solriza.gaofit.pojo;

import android.graphics.drawable.Drawable;

public class MessageAlert {
    public Drawable getIconDra() {
        return iconDra;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOpen() {
        return open;
    }

    public void setIconDra(Drawable iconDra) {
        this.iconDra = iconDra;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private int iconRes;

    private String title;

    private boolean open;
    private Drawable iconDra;
    private String packageName;

    /**
     * Leaves iconDra and packageName null, so code that reads an entry must check which icon form
     * was set.
     */
    public MessageAlert(int iconRes, String title, boolean open) {
        this.iconRes = iconRes;
        this.title = title;
        this.open = open;
    }

    /**
     * Leaves iconRes at 0. Use this form when the icon is a Drawable and the entry belongs to a
     * package.
     */
    public MessageAlert(Drawable iconDra, String title, boolean open,String packageName) {
        this.iconDra = iconDra;
        this.title = title;
        this.open = open;
        this.packageName = packageName;
    }
}
