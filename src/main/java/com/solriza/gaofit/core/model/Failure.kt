/*
 * Wraps the throwable of a failed load as a Stateful result.
 */
package com.solriza.gaofit.core.model

data class Failure<T>(
    val throwable: Throwable
) : Stateful<T>()
