/*
 * Empty final class with no fields or methods of its own.
 */
package com.tallano.location.toolkit.telephony;

public final class ReservedTypeI {
}
