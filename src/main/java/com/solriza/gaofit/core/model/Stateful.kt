package com.solriza.gaofit.core.model

/**
 * Abstract rather than sealed, so the Java class Loading can extend it beside Success and Failure.
 */
abstract class Stateful<T>
