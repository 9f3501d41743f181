package com.tallano.location.toolkit.telephony;

import android.content.Context;
import android.telephony.CellInfo;

import java.util.List;

/**
 * The serving and neighbouring cells and the phone state, as the locate requests need them.
 */
public interface TelephonyStatusMonitor {
    void clearState();

    List<CellInfo> getAllCellInfo(Context ctx);

    CdmaNetwork getCdmaNetwork();

    int getCellTowerSignalStrength();

    String getDeviceID();

    String getDeviceNumber();

    GsmNetwork getGsmNetwork();

    int getNetworkType();

    CellInfo getRegisteredCellInfo(Context ctx);

    boolean isNetworkLocationAllowed();

    boolean isOnCall();

    void startListen();

    void stop();
}
