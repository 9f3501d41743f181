/*
 * Displays a static sleep explanation screen. onCreate styles the status bar, sets the title, and
 * fills the single text view from a string resource.
 */
package com.solriza.gaofit.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solriza.gaofit.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sleep_explain)
public class SleepExplainActivity extends BaseActivity {
    @ViewInject(R.id.sleep_explain_tv)
    public TextView sleepExpTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setTitleBarText(getString(R.string.sleep_explain_title));
        sleepExpTv.setText(R.string.sleep_explain_content);
    }
}
