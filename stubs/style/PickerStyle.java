// Stand-in for PictureSelector's PictureSelectorStyle (cut-short name style.PickerStyle): the three part styles.
package style;

public class PickerStyle {
    private PickerTitleStyle titleBarStyle = new PickerTitleStyle();
    private PickerBottomStyle bottomBarStyle = new PickerBottomStyle();
    private PickerMainStyle mainStyle = new PickerMainStyle();

    public PickerTitleStyle getTitleBarStyle() {
        return titleBarStyle;
    }

    public void setTitleBarStyle(PickerTitleStyle style) {
        titleBarStyle = style;
    }

    public void setBottomBarStyle(PickerBottomStyle style) {
        bottomBarStyle = style;
    }

    public PickerMainStyle getMainStyle() {
        return mainStyle;
    }

    public void setMainStyle(PickerMainStyle style) {
        mainStyle = style;
    }
}
