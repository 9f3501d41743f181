/*
 * Common base for the app's screens. The base context is wrapped for the chosen language before
 * the screen is created. onCreate then finds the ibBack button, gives it a left or right arrow
 * depending on layout direction, and makes it close the screen. Subclasses also get helpers to set
 * the title text and the status-bar style.
 */
package com.solriza.gaofit.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import language.LanguageContextWrapper;

import com.solriza.gaofit.R;
import com.solriza.gaofit.utils.LayoutUtils;

import org.xutils.x;

public class BaseActivity extends AppCompatActivity {
    /**
     * 返回按钮点击事件
     */
    private void onBackClick(View view){
        finish();
    }

    /**
     * 适配标题栏
     */
    public void updateBackIcon(){
        ImageButton ivTitle=findViewById(R.id.ibBack);
        // A layout without a back button is allowed, and the icon step is then skipped.
        if (ivTitle !=null){
            ivTitle.setImageResource(
                    LayoutUtils.isRtl()?R.mipmap.ic_return_right:R.mipmap.ic_return
            );
        }
    }

    /**
     * 设置标题
     */
    public void setTitleBarText(String title){
        // The layout must contain tvTitleBarTitle, because the lookup result is not null-checked.
        TextView tvTitleBarTitle=findViewById(R.id.tvTitleBarTitle);
        tvTitleBarTitle.setText(title);
    }

    /**
     * 设置状态栏为透明色，并且让状态栏图标变成黑色
     */
    public void setTransparentStatusBar() {
        // This replaces any earlier flags, so content is laid out under the status bar and the
        // icons are drawn dark.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
        getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
    }

    /**
     * 设置状态栏为白色，并且让状态栏图标变成黑色
     */
    public void setWhiteStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.white));
    }


    /**
     * 全局化语言切换
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(LanguageContextWrapper.wrap(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        updateBackIcon(); //更新标题栏返回按钮
        // The button is looked up again here because updateBackIcon keeps no reference; a null
        // result skips the click wiring.
        ImageButton view = findViewById(R.id.ibBack);
        if (view!=null){
            view.setOnClickListener(v->onBackClick(v));
        }
    }
}
