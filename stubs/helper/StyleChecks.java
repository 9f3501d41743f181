// Stand-in for PictureSelector's StyleUtils (cut-short name helper.StyleChecks).
package helper;

public final class StyleChecks {
    private StyleChecks() {
    }

    /** A style colour counts as set when it is not 0. */
    public static boolean isColorSet(int color) {
        return color != 0;
    }
}
