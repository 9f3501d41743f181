// Stand-in for PictureSelector's result reader (cut-short name picker.PictureSelectorResult).
package picker;

import android.content.Intent;

import com.luck.picture.lib.SystemGallery;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public final class PictureSelectorResult {
    private PictureSelectorResult() {
    }

    public static ArrayList<LocalMedia> obtainSelectedList(Intent data) {
        return SystemGallery.read(data);
    }
}
