// Stand-in for PictureSelector's LocalMedia: one picked image. i() and j() are getters of the file
// path under obfuscated names (which of the real path getters each is is not known).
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

    public String getFileName() {
        return fileName;
    }
}
