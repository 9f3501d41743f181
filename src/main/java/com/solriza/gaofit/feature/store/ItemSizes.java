package com.solriza.gaofit.feature.store;

import android.content.res.Resources;

import com.blankj.utilcode.util.SizeUtils;
import com.solriza.gaofit.utils.DimenUtils;

public final class ItemSizes {

    /**
     * Recomputed on every call; nothing is cached.
     */
    public static final int getItemSize() {
        return computeItemSize();
    }

    // Screen width converted by the utility, divided into 3.5 item slots
    public static final int computeItemSize() {
        // A converted width of 350 gives 350 / 3.5 = 100, which is then passed to dpToPx.
        return DimenUtils.dpToPx(SizeUtils.px2dp(Resources.getSystem().getDisplayMetrics().widthPixels) / 3.5f);
    }
}
