/*
 * Declares an empty final class with no fields or methods.
 */
package com.tallano.location.toolkit.e;

public final class ReservedSlot {
}
