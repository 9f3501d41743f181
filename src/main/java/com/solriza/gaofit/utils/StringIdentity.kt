package com.solriza.gaofit.utils

object StringIdentity {
    /**
     * Returns the input string unchanged
     */
    @JvmStatic
    fun identity(value: String): String {
        return value
    }
}
