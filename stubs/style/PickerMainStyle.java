// Stand-in for PictureSelector's SelectMainStyle (cut-short name style.PickerMainStyle): list and status bar look.
package style;

public class PickerMainStyle {
    private int backgroundColor;
    private boolean numberMode;
    private int normalTextColor;
    private int selectTextColor;
    private int previewBackgroundResource;
    private int checkboxResource;
    private String doneText;
    private int statusBarColor;
    private boolean darkStatusBarText;

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setNumberMode(boolean numberMode) {
        this.numberMode = numberMode;
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
    }

    public void setSelectTextColor(int color) {
        selectTextColor = color;
    }

    public void setPreviewBackgroundResource(int resId) {
        previewBackgroundResource = resId;
    }

    public void setCheckboxResource(int resId) {
        checkboxResource = resId;
    }

    public void setDoneText(String text) {
        doneText = text;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(int color) {
        statusBarColor = color;
    }

    public boolean isDarkStatusBarText() {
        return darkStatusBarText;
    }
}
