/*
 * Holds five integers fixed at construction and returns them through getters. Nothing is
 * validated, so any value the caller passes comes back unchanged.
 */
package com.tallano.location.toolkit.telephony;

/**
 * Immutable GSM cell snapshot: country, network, area and cell ids and the signal level.
 */
public final class GsmNetwork
{
  private final int mcc;
  private final int mnc;
  private final int lac;
  private final int cellId;
  private final int signalStrength;

  public GsmNetwork(int mcc, int mnc, int lac, int cellId, int signalStrength)
  {
    this.mcc = mcc;
    this.mnc = mnc;
    this.lac = lac;
    this.cellId = cellId;
    this.signalStrength = signalStrength;
  }

  public int getMCC()
  {
    return this.mcc;
  }

  public int getMNC()
  {
    return this.mnc;
  }

  public int getLAC()
  {
    return this.lac;
  }

  public int getCellID()
  {
    return this.cellId;
  }

  public int getSignalStrength()
  {
    return this.signalStrength;
  }
}
