/*
 * Empty final marker type; in this code its only use is as the ignored parameter of one
 * GlideImageLoader constructor.
 */
package com.solriza.gaofit.utils;

public final class DefaultConstructorMarker {
}
