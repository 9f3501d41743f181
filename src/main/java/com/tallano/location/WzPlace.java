package com.tallano.location;

import org.json.JSONObject;

/**
 * 地点, 可能是商铺, 也可能是其他地点(如游乐园, 机场等)
 */
public final class WzPlace {
    /**
     * 地点id
     */
    private String id = "";
    /**
     * 地点名称
     */
    private String name = "";
    /**
     * 店铺的分类id, 非 0 表示这是一家店铺
     */
    private int categoryId = 0;
    /**
     * 店铺的分类名称, 只有当 categoryId 不为 0 时才有意义
     */
    private String categoryName = "";

    /**
     * Only the JSON constructor fills this from "distance". The other constructors leave it at
     * 0.0.
     */
    private double distane;

    private String type = "";

    /**
     * 构造方法
     */
    public WzPlace() {}

    /**
     * 构造方法
     * @param id 地点id
     * @param name 地点名称
     * @param categoryId 店铺的分类id, 非 0 表示这是一家店铺
     * @param categoryName 店铺的分类名称, 只有当 categoryId 不为 0 时才有意义
     * @param type 地点类型
     */
    public WzPlace(String id, String name, int categoryId, String categoryName, String type) {
        // Null arguments are stored as given and replace the empty-string defaults. The distance
        // is not set.
        this.id = id;
        this.name = name;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.type = type;
    }

    /**
     * Missing keys give empty strings and zeros. Any Throwable is swallowed, so a null jsobj
     * leaves the field defaults in place. A failure partway leaves only the earlier fields set.
     */
    public WzPlace(JSONObject jsobj) {
        try {
            this.id = jsobj.optString("id");
            this.name = jsobj.optString("name");
            this.categoryName = jsobj.optString("categoryName");
            this.type = jsobj.optString("type");

            this.categoryId = jsobj.optInt("categoryId", 0);
            this.distane = jsobj.optDouble("distance", 0);
        } catch (Throwable exp) {

        }
    }

    /**
     * 获取店铺的分类id, 非 0 表示这是一家店铺
     */
    public int getCategoryId() {
        return this.categoryId;
    }

    /**
     * 获取店铺的分类名称, 只有当 categoryId 不为 0 时才有意义
     */
    public String getCategoryName() {
        return this.categoryName;
    }

    public double getDistance() {
        return this.distane;
    }

    /**
     * 获取地点id
     */
    public String getId() {
        return this.id;
    }

    /**
     * 获取地点名称
     */
    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }
}
