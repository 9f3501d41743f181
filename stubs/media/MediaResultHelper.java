// Stand-in for PictureSelector's result reader (cut-short name media.MediaResultHelper).
package media;

import android.content.Intent;

import com.luck.picture.lib.SystemGallery;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public final class MediaResultHelper {
    private MediaResultHelper() {
    }

    public static ArrayList<LocalMedia> obtainMediaList(Intent data) {
        return SystemGallery.read(data);
    }
}
