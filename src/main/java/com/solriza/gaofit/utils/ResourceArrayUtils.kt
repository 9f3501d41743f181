package com.solriza.gaofit.utils

import android.content.Context
import androidx.annotation.ArrayRes

/**
 * Context extension for string array resources
 */
fun Context.getStringArrayRes(@ArrayRes id: Int): Array<String> {
    // Throws Resources.NotFoundException when id does not name an existing array resource.
    return resources.getStringArray(id)
}
