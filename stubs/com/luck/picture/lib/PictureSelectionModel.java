// Stand-in for PictureSelector's v2 PictureSelectionModel: the options of one pick. The system picker
// only honours the count and the save folder; crop and compression options are accepted and unused.
package com.luck.picture.lib;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.engine.ImageEngine;

public class PictureSelectionModel {
    private final Fragment fragment;
    private int maxSelectNum = 9;
    private String savePath;

    PictureSelectionModel(Fragment fragment) {
        this.fragment = fragment;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        savePath = path;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        SystemGallery.open(null, fragment, requestCode, maxSelectNum > 1, savePath);
    }
}
