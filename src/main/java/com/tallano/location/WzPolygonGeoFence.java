/*
 * Describes a polygon fence by storing its vertices as a single LineStringGeometry in the
 * inherited geoFence, and serializes that GeoFence into a Bundle under "BUNDLE_ADDFENCE". Reading
 * the vertices back looks only at the first geometry in the list.
 */
package com.tallano.location;

import android.os.Bundle;

import com.tallano.location.toolkit.e.SerializationUtil;
import com.tallano.location.toolkit.model.Geometry;
import com.tallano.location.toolkit.model.GeoFence;
import com.tallano.location.toolkit.model.LineStringGeometry;
import com.tallano.location.toolkit.model.LatLng2;

import java.util.ArrayList;
import java.util.List;

public class WzPolygonGeoFence extends WzGeoFence {

	public WzPolygonGeoFence() {
		super();
	}
	
	public WzPolygonGeoFence(GeoFence geoFence) {
		super();
		this.geoFence = geoFence;
	}

	/**
	 * this() runs first because putIntoGeometry writes into this.geoFence, which must already be
	 * non-null at that point.
	 */
	public WzPolygonGeoFence(List<WzLatLng> latLng) {
		this();
		this.putIntoGeometry(latLng);
	}
	
	private void putIntoGeometry(List<WzLatLng> latLng) {
		// A new list replaces any earlier geometries, so each call discards previous points rather
		// than adding to them; an empty input yields one line string with no coordinates.
		this.geoFence.geometries = new ArrayList<Geometry>();
		
		List<LatLng2> l = new ArrayList<LatLng2>();
		for (WzLatLng ll : latLng) {
			l.add(ll.toLatLng2());
		}
		
		Geometry<List<LatLng2>> geo = new LineStringGeometry();
		geo.setCoordinates(l);
		
		this.geoFence.geometries.add(geo);
	}
	
	@Override
	public Bundle getBundle() {
		Bundle bundle = new Bundle();
		bundle.putByteArray("BUNDLE_ADDFENCE", SerializationUtil.toSerializable(this.geoFence));
		return bundle;
	}

	public List<WzLatLng> getLatLngList() {
		// Returns null when there is no geometry or the first one is not a line string; otherwise
		// it builds new WzLatLng objects from each coordinate's latitude and longitude.
		if (geoFence.geometries == null || geoFence.geometries.size() <= 0) {
			return null;
		}
		
		Geometry<?> geo = geoFence.geometries.get(0);
		if (!(geo instanceof LineStringGeometry)) {
			return null;
		}
		
		LineStringGeometry lsGeo = (LineStringGeometry) geo;
		List<LatLng2> coords = lsGeo.getCoordinates();
		List<WzLatLng> result = new ArrayList<WzLatLng>();
		for (LatLng2 coord : coords) {
			result.add(new WzLatLng(coord.latitude, coord.longitude));
		}
		
		return result;
	}

	public void setLatLngList(List<WzLatLng> latlngList) {
		putIntoGeometry(latlngList);
	}
}
