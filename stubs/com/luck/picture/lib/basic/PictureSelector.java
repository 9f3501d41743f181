// Stand-in for PictureSelector's v3 basic.PictureSelector: reads a picker result.
package com.luck.picture.lib.basic;

import android.content.Intent;

import com.luck.picture.lib.SystemGallery;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public final class PictureSelector {
    private PictureSelector() {
    }

    public static ArrayList<LocalMedia> obtainSelectorList(Intent data) {
        return SystemGallery.read(data);
    }
}
