// Stand-in for AndroidUtilCode's ClickUtils (obfuscated e): b(view, ms, listener) = debounced click.
package com.blankj.utilcode.util;

import android.view.View;

public final class e {
    private e() {
    }

    public static void b(View view, long duration, View.OnClickListener listener) {
        ClickUtils.b(view, duration, listener);
    }
}
