/*
 * Final class with no members, so it holds no state and offers no operations.
 */
package com.solriza.gaofit.core.data.repository;

public final class FallbackRepository {
}
