package com.solriza.gaofit.core.model

/**
 * value is nullable, so a Success may still carry null. Callers must handle that case.
 */
data class Success<T>(
    val value: T?
) : Stateful<T>()
