/*
 * Plain value holder for one CDMA cell reading: the constructor takes system id, network id, cell
 * id and signal strength in that order, and the getters only return them.
 */
package com.tallano.location.toolkit.telephony;

public final class CdmaNetwork
{
  private int cellId;
  private int nid;
  private int sid;
  private int signalStrength;

  public CdmaNetwork(int systemId, int networkId, int cellId, int signalStrength)
  {
    this.sid = systemId;
    this.nid = networkId;
    this.cellId = cellId;
    this.signalStrength = signalStrength;
  }

  public int getCellID()
  {
    return this.cellId;
  }

  public int getNID()
  {
    return this.nid;
  }

  public int getSID()
  {
    return this.sid;
  }

  public int getSignalStrength()
  {
    return this.signalStrength;
  }
}
