// Stand-in for PictureSelector's SelectMimeType (cut-short name config.MediaTypes).
package config;

public final class MediaTypes {
    private MediaTypes() {
    }

    public static int images() {
        return 1;
    }
}
