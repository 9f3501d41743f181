// Stand-in for PictureSelector's LocalMediaFolder: an album of the picker (only used as a type here).
package com.luck.picture.lib.entity;

public class LocalMediaFolder {
}
