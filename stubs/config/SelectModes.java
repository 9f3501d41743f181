// Stand-in for PictureSelector's SelectModeConfig (cut-short name config.SelectModes).
package config;

public final class SelectModes {
    private SelectModes() {
    }

    /** The default mode: several items may be picked. */
    public static int defaultMode() {
        return 2;
    }
}
