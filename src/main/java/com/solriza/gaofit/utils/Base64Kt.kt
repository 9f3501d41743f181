package com.solriza.gaofit.utils

import android.util.Base64

/**
 * Base64 utility extensions
 */

/**
 * Passes the string through the identity function
 */
fun String.normalize(): String {
    return StringIdentity.identity(this)
}

/**
 * Encode byte array to Base64 string
 */
fun ByteArray.encodeBase64(): String {
    // NO_WRAP gives one line with no trailing newline; decodeBase64 with DEFAULT reads it back.
    return Base64.encodeToString(this, Base64.NO_WRAP)
        .normalize()
}

/**
 * Decode Base64 string to byte array
 */
fun String.decodeBase64(): ByteArray {
    return Base64.decode(this, Base64.DEFAULT)
}
