package com.solriza.gaofit.core.model

/**
 * value is the loaded result; callers read it without a null check.
 */
data class Success<T>(
    val value: T
) : Stateful<T>()
