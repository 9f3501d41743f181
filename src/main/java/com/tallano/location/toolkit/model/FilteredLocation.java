package com.tallano.location.toolkit.model;

/**
 * A fix as the cascade filter takes and gives it. Time in seconds, accuracy in metres, speed in
 * m/s, heading in degrees; m_src is 1 gnss, 2 wifi, 8 cell. m_validFields flags the valid fields
 * (4 altitude, 64 heading, 128 speed, 256 error).
 */
public class FilteredLocation {
	public double m_time;
	public double m_lat;
	public double m_lon;
	public double m_alt;
	public float m_pos_acc;
	public float m_speed;
	public float m_heading;
	public int m_error;
	public int m_src;
	public int m_validFields;

	public boolean isValid(int field) {
		return (m_validFields & field) != 0;
	}

	public FilteredLocation copy() {
		FilteredLocation c = new FilteredLocation();
		c.m_time = m_time;
		c.m_lat = m_lat;
		c.m_lon = m_lon;
		c.m_alt = m_alt;
		c.m_pos_acc = m_pos_acc;
		c.m_speed = m_speed;
		c.m_heading = m_heading;
		c.m_error = m_error;
		c.m_src = m_src;
		c.m_validFields = m_validFields;
		return c;
	}
}
