// Stand-in for DialogX's BottomMenu: a bottom dialog listing menu texts; an item click listener
// returning false closes the menu.
package com.kongzue.dialogx.dialogs;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kongzue.dialogx.util.TextInfo;

public class BottomMenu extends BottomDialog {

    public interface OnMenuItemClickListener<D> {
        boolean onClick(D dialog, CharSequence text, int index);
    }

    private CharSequence[] menuList = new CharSequence[0];
    private OnMenuItemClickListener<BottomMenu> listener;
    private int titleRes;

    public static BottomMenu build() {
        return new BottomMenu();
    }

    public BottomMenu setMenuList(CharSequence[] menus) {
        menuList = menus;
        return this;
    }

    public BottomMenu setTitle(int titleResId) {
        titleRes = titleResId;
        return this;
    }

    public BottomMenu setTitleTextInfo(TextInfo info) {
        titleTextInfo = info;
        return this;
    }

    public BottomMenu setMessageTextInfo(TextInfo info) {
        messageTextInfo = info;
        return this;
    }

    public BottomMenu setOnMenuItemClickListener(OnMenuItemClickListener<BottomMenu> listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onBuild(Activity activity, android.widget.FrameLayout mask) {
        if (titleRes != 0) title = activity.getString(titleRes);
        super.onBuild(activity, mask);
    }

    @Override
    protected void onBuildBox(Activity activity, LinearLayout box) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        TypedValue ripple = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, ripple, true);
        // Each item is a plain centred text with no icon and no selection mark, unlike DialogX's
        // BottomMenu, which can show menu icons and single or multiple selection.
        for (int index = 0; index < menuList.length; index++) {
            final int which = index;
            final CharSequence text = menuList[index];
            TextView item = new TextView(activity);
            item.setText(text);
            item.setTextSize(16);
            item.setTextColor(0xFF333333);
            item.setGravity(Gravity.CENTER);
            item.setMinHeight(dp(activity, 50));
            if (ripple.resourceId != 0) item.setBackgroundResource(ripple.resourceId);
            item.setOnClickListener(v -> {
                if (listener == null || !listener.onClick(this, text, which)) doDismiss();
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        int max = activity.getResources().getDisplayMetrics().heightPixels / 2;
        box.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scroll.post(() -> {
            if (scroll.getHeight() > max) {
                scroll.getLayoutParams().height = max;
                scroll.requestLayout();
            }
        });
    }
}
