// Stand-in for PictureSelector's TitleBarStyle (cut-short name style.PickerTitleStyle): title bar look.
package style;

public class PickerTitleStyle {
    private int backgroundColor;
    private int arrowResource;
    private int backResource;
    private int titleTextColor;
    private int cancelTextColor;
    private boolean hideCancelButton;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setArrowResource(int resId) {
        arrowResource = resId;
    }

    public void setBackResource(int resId) {
        backResource = resId;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setHideCancelButton(boolean hide) {
        hideCancelButton = hide;
    }
}
