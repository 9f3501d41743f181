/*
 * Maps the device language to a tag and checks whether the default locale is simplified Chinese or
 * in China; it also collects the installed non-system apps that AppPackageFilter lists, with their
 * icon, label and stored alert switch. getLocaleTag chains getLanguageCode into mapLanguage, then
 * narrows the result to either zh-cn or en-us.
 */
package com.solriza.gaofit.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.pojo.MessageAlert;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocaleUtil {
    /**
     * Each entry is a locale key and a tag joined by '#'; mapLanguage splits on '#' and skips any
     * entry that does not give exactly two parts.
     */
    public static String[] localeMap = new String[]{
            "en#en-US",
            "en_US#en-us",
            "en_GB#en-gb",
            "es#es",
            "fr#fr",
            "da#da",
            "pt#pt",
            "nl#nl",
            "nb#no",
            "it#it",
            "de#de",
            "sv#sv",
            "fi#fi",
            "zh#zh-cn",
            "zh_CN#zh-cn",
            "zh_TW#zh-tw",
            "sk#sk",
            "ro#ro",
            "cs#cs",
            "hu#hu",
            "pl#pl",
            "pt_BR#pt-br",
            "hi#in",
            "ru#ru",
            "ar#ar",
            "el#el",
            "ja#ja",
            "ko#ko",
            "tr#tr",
            "fr_CA#fr-ca",
            "iw#he",
    };

    /**
     * Linear scan with a case-insensitive match on the key; the first matching entry wins, and
     * null means nothing matched.
     */
    public static String mapLanguage(String lang) {
        for (int i = 0; i < localeMap.length; i++) {
            String[] pair = localeMap[i].split("#");
            if (pair.length == 2) {
                if (lang.equalsIgnoreCase(pair[0])) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    /**
     * 获取语言标记，默认英语
     */
    public static String getLocaleTag(Context c) {
        // getLanguageCode yields only the language part, so keys such as zh_TW or en_GB are never
        // matched from here. English, for example, gives en, maps to en-US, fails the
        // case-sensitive en-us check below, and still ends as en-us through the final return.
        String lang = mapLanguage(getLanguageCode(c));
        // Every path from here returns either zh-cn or en-us.
        if (lang == null) return "en-us";

        // zh-tw 用 zh-cn 代替
        if (lang.equals("zh-tw")) {
            return "zh-cn";
        }

        if (lang.equals("zh-cn")) {
            return "zh-cn";
        }
        if (lang.equals("en-us")) {
            return lang;
        }

        // 其他语言用英语代替
        return "en-us";
    }

    public static String getLanguageCode(final Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int sdkInt = Build.VERSION.SDK_INT;
        // From Android N the configuration holds a locale list whose first entry is the primary
        // locale; older versions only have the single locale field.
        Locale locale = sdkInt >= Build.VERSION_CODES.N
                ? configuration.getLocales().get(0)
                : configuration.locale;
        return locale.getLanguage();
    }

    /**
     * 判断是否是中文
     *
     * @return true：中文
     */
    public static boolean isZhCn() {
        Locale l = Locale.getDefault();
        // Builds language_country, e.g. zh_CN for mainland Chinese; zh_TW, or zh with no country,
        // gives false.
        String lang = l.getLanguage() + "_" + l.getCountry();
        LogUtils.i("lang:" + lang);
        return lang.contains("zh_CN");
    }

    /**
     * 判断是否是中国地区
     *
     * @return true：中国地区
     */
    public static boolean isInChina() {

        String country = Locale.getDefault().getCountry();
        LogUtils.i("country:" + country);
        // Equivalent to country != null && country.contains("CN").
        return !(country == null || !country.contains("CN"));
    }

    /**
     * 获取手机中已安装应用的名称、图标和开关状态
     */
    public static List<MessageAlert> getMessageAlertApps(Context Context) {
        List<MessageAlert> tmpList = new ArrayList<>();
        // Any exception in the loop is swallowed by the catch below, so the method returns the
        // entries added up to that point, possibly none.
        try {
            //获取包的管理者
            PackageManager pm = Context.getPackageManager();
            //获取手机中安装的所有应用的包对象的集合
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            //遍历安装包
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                // 去除系统应用
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    //获取应用的包名
                    String packageName = packageInfo.applicationInfo.packageName.trim();
                    if (AppPackageFilter.isListedPackage(packageName)) {
                        //获取应用的应用名称
                        String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                        //获取应用的图标
                        Drawable appIcon = packageInfo.applicationInfo.loadIcon(pm);
                        // The alert on/off state is read from the database, keyed by package name.
                        Boolean query = DBHelper.getAppInfoSwitch(packageInfo.applicationInfo.packageName);
                        boolean on = query;
                        tmpList.add(new MessageAlert(appIcon, appName, on, packageInfo.applicationInfo.packageName));
                        LogUtils.i("应用名称：" + packageInfo.applicationInfo.loadLabel(pm).toString() + ",应用包名：" + packageInfo.applicationInfo.packageName + "，k开关 " + on);

                    }

                }
            }
        } catch (Exception e) {

        }
        return tmpList;
    }
}
