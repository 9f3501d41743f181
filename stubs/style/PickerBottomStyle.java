// Stand-in for PictureSelector's BottomNavBarStyle (cut-short name style.PickerBottomStyle): bottom bar look.
package style;

public class PickerBottomStyle {
    private int backgroundColor;
    private int selectTextColor;
    private int normalTextColor;
    private boolean originalVisible = true;
    private int previewTextColor;
    private int editorTextColor;

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setSelectTextColor(int color) {
        selectTextColor = color;
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
    }

    public void setOriginalVisible(boolean visible) {
        originalVisible = visible;
    }

    public void setPreviewTextColor(int color) {
        previewTextColor = color;
    }

    public void setEditorTextColor(int color) {
        editorTextColor = color;
    }
}
