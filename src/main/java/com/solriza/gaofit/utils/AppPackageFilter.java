/*
 * Holds a fixed list of Android package names and answers, by exact case-sensitive string match,
 * whether a given name is one of them.
 */
package com.solriza.gaofit.utils;

import java.util.Arrays;

public class AppPackageFilter {

    /**
     * A plain public array, so any caller can overwrite entries at runtime and isListedPackage
     * will see the change; the order of entries does not affect the lookup.
     */
    public static final String[] appPackages = {
            "com.tencent.mm",
            "com.tencent.wework",
            "com.tencent.mobileqq",
            "com.taobao.taobao",
            "com.jingdong.app.mall",
            "com.ss.android.ugc.aweme",
            "com.sina.weibo",
            "com.smile.gifmaker",
            "com.sankuai.meituan",
            "com.baidu.searchbox",
            "com.xingin.xhs",
            "com.ss.android.article.news",
            "com.ximalaya.ting.android",
            "com.duowan.kiwi",
            "air.tv.douyu.android",
            "com.eg.android.AlipayGphone",
            "com.autonavi.minimap",
            "com.tencent.qqlive",
            "com.tencent.mtt",
            "com.tencent.qqmusic",
            "com.kugou.android",
            "com.netease.cloudmusic",
            "org.telegram.messenger",
            "com.viber.voip",
            "com.facebook.katana",
            "com.twitter.android",
            "com.whatsapp",
            "com.skype.raider",
            "jp.naver.line.android",
            "com.instagram.android",
            "com.zhiliaoapp.musically",
            "com.google.android.youtube",
            "com.kakao.talk"
    };

    public static boolean isListedPackage(String packageName) {
        // Wraps the array in a fixed-size list view on each call and scans it linearly, so the
        // cost grows with the list; a null argument returns false because no entry is null.
        return Arrays.asList(appPackages).contains(packageName);
    }
}
