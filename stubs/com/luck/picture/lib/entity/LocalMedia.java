// Stand-in for PictureSelector's LocalMedia: one picked image. Obfuscated getters as the app calls
// them: i() and j() the file path, q() the file name.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String fileName;

    public LocalMedia(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    /** The stand-in does not compress; the picked image's copy stands for the compressed file. */
    public String getCompressPath() {
        return path;
    }

    public String i() {
        return path;
    }

    public String j() {
        return path;
    }

    public String q() {
        return fileName;
    }
}
