/*
 * Describes a circular fence as one CircleGeometry holding the center in the inherited geoFence,
 * plus its pointRadius. The whole GeoFence is serialized into a Bundle under "BUNDLE_ADDFENCE".
 */
package com.tallano.location;

import android.os.Bundle;

import com.tallano.location.toolkit.e.SerializationUtil;
import com.tallano.location.toolkit.model.Geometry;
import com.tallano.location.toolkit.model.CircleGeometry;
import com.tallano.location.toolkit.model.GeoFence;
import com.tallano.location.toolkit.model.LatLng2;

import java.util.ArrayList;
import java.util.List;

public class WzRoundGeoFence extends WzGeoFence {

	public WzRoundGeoFence() {
		super();
	}
	
	/**
	 * Chains to this() so that geoFence is in place before the center geometry and the radius are
	 * written into it.
	 */
	public WzRoundGeoFence(WzLatLng latLng, int radius) {
		this();
		this.putIntoGeometry(latLng);
		geoFence.pointRadius = radius;
	}
	
	public WzRoundGeoFence(GeoFence geoFence) {
		this.geoFence = geoFence;
	}
	
	private void putIntoGeometry(WzLatLng latLng) {
		// Each call replaces the geometry list with a single circle, so setting a new center drops
		// the old one; a null latLng throws when toLatLng2 is called on it.
		this.geoFence.geometries = new ArrayList<Geometry>();
		Geometry<LatLng2> geo = new CircleGeometry();
		geo.setCoordinates(latLng.toLatLng2());
		this.geoFence.geometries.add(geo);
	}
	
	@Override
	public Bundle getBundle() {
		Bundle bundle = new Bundle();
		bundle.putByteArray("BUNDLE_ADDFENCE", SerializationUtil.toSerializable(this.geoFence));
		return bundle;
	}

	public WzLatLng getCenter() {
		// Null comes back in three cases: there are no geometries, the first geometry is not a
		// circle, or the circle has no coordinates.
		if (geoFence.geometries == null || geoFence.geometries.size() <= 0) {
			return null;
		}
		
		Geometry<?> geo = geoFence.geometries.get(0);
		if (!(geo instanceof CircleGeometry)) {
			return null;
		}
		
		CircleGeometry cGeo = (CircleGeometry) geo;
		LatLng2 coord = cGeo.getCoordinates();
		if (coord == null) {
			return null;
		}
		
		return new WzLatLng(coord.latitude, coord.longitude);
	}

	public int getRadius() {
		return geoFence.pointRadius;
	}

	public void setCenter(WzLatLng center) {
		this.putIntoGeometry(center);
	}

	public void setRadius(int radius) {
		geoFence.pointRadius = radius;
	}
}
