/*
 * Reports the chosen media folder together with its list position.
 */
package app.picker;

import com.luck.picture.lib.entity.LocalMediaFolder;

public interface FolderSelectListener {

    void onFolderSelected(int position, LocalMediaFolder folder);
}
