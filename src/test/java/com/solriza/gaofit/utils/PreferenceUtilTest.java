/*
 * Checks that getBoolean2 returns the given default (true) while nothing is stored, and returns
 * the stored false once putBoolean has written it.
 */
package com.solriza.gaofit.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceUtilTest {

    @Test
    public void firstEntryFlagDefaultsToTrueUntilStored() {
        Context context = RuntimeEnvironment.getApplication();
        // The key keeps its leading space in all three calls; a different spelling would be a
        // different entry.
        assertTrue(PreferenceUtil.getBoolean2(context, " FIRST_ENTRY", true));
        PreferenceUtil.putBoolean(context, " FIRST_ENTRY", false);
        assertFalse(PreferenceUtil.getBoolean2(context, " FIRST_ENTRY", true));
    }
}
