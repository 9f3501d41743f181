package com.tallano.location.toolkit.model;

import java.io.Serializable;

/**
 * A fence shape; T is its coordinate type.
 */
public interface Geometry<T> extends MakeJSONObject, Serializable {
	String getType();

	T getCoordinates();

	void setCoordinates(T coordinates);
}
