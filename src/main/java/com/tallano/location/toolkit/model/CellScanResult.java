package com.tallano.location.toolkit.model;

/**
 * One observed cell. Two results are equal when radio type and all four ids match.
 */
public class CellScanResult {
	public String radioType;
	public long mcc;
	public long mnc;
	public int lac;
	public int cid;
	public int signalStrength;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CellScanResult)) return false;
		CellScanResult c = (CellScanResult) o;
		return mcc == c.mcc && mnc == c.mnc && lac == c.lac && cid == c.cid
				&& (radioType == null ? c.radioType == null : radioType.equals(c.radioType));
	}

	@Override
	public int hashCode() {
		return (int) (31 * (31 * (31 * mcc + mnc) + lac) + cid);
	}
}
