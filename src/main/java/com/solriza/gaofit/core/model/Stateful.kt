package com.solriza.gaofit.core.model

/**
 * Sealed, so a when over Stateful must cover every subclass, such as Success and Failure.
 */
sealed class Stateful<T>
