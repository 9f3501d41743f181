// Stand-in for PictureSelector's SelectModeConfig.
package com.luck.picture.lib.config;

public final class SelectModeConfig {
    private SelectModeConfig() {
    }

    /** The default mode: several items may be picked. */
    public static final int MULTIPLE = 2;
}
