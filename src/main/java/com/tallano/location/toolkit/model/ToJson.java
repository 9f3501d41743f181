package com.tallano.location.toolkit.model;

/**
 * A model that also gives its JSON as text.
 */
public interface ToJson extends MakeJSONObject {
	String toJsonString();
}
