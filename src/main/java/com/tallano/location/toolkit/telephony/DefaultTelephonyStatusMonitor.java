/*
 * Tracks the serving cell through the legacy TelephonyManager APIs and serves it as GsmNetwork or
 * CdmaNetwork snapshots and as CellInfo lists. initTelephony obtains the manager and registers
 * PalPhoneStateListener. The listener's signal callback refreshes the cached identity fields and
 * signalStrength at most once per second. getGsmNetwork and getCdmaNetwork also refresh the cache
 * when it is older than 15 seconds. Both paths go through updateCellLocation, where
 * getNetworkType, derived from the CellLocation class, decides which fields are filled and read.
 */
package com.tallano.location.toolkit.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.tallano.location.toolkit.e.Logger;

import java.util.LinkedList;
import java.util.List;

public class DefaultTelephonyStatusMonitor implements TelephonyStatusMonitor {

    /**
     * Shared singleton; the network getters read signal strength through it even when called on
     * another instance.
     */
    private static DefaultTelephonyStatusMonitor instance = null;
    private List<NeighboringCellInfo> neighboringCells = new LinkedList<>();
    private PalPhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager = null;
    /**
     * CDMA identity cache written only by updateCellLocation: all three at 0 means never filled,
     * and -1 means the last read found no location.
     */
    private int baseStationId = 0;
    private int systemId = 0;
    private int networkId = 0;
    /**
     * GSM identity cache with the same 0 and -1 meanings; mcc and mnc come from the network
     * operator string.
     */
    private int cellId = 0;
    private int locationAreaCode = 0;
    private int mobileCountryCode = 0;
    private int mobileNetworkCode = 0;
    /**
     * Last value from the listener: CDMA dBm, the GSM signal strength value, or -1 for other
     * types.
     */
    private int signalStrength = 0;
    private long lastCellUpdateTime = 0;
    /**
     * When true, type and CDMA data come from fixed values and updateCellLocation does nothing.
     */
    private boolean isEmulator = false;
    private long lastSignalTime = 0L;
    private boolean inService = false;

    /**
     * The listener is created before initTelephony because initTelephony registers it. Exceptions
     * are swallowed, leaving telephonyManager null; the CellInfo getters retry initialization
     * lazily.
     */
    public DefaultTelephonyStatusMonitor(Context ctx) {
        phoneStateListener = new PalPhoneStateListener(this);
        try {
            if ("google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT)) {
                isEmulator = true;
            }
            initTelephony(ctx.getApplicationContext());
        } catch (Exception e) {
        }
    }
    public static synchronized DefaultTelephonyStatusMonitor getInstance(
            Context context) {
        if (instance == null)
            instance = new DefaultTelephonyStatusMonitor(context);
        return instance;
    }

    @Override
    public void clearState() {

    }

    /**
     * Returns the platform list with the first registered cell moved to the front, so [A,
     * B(registered), C] becomes [B, A, C]. Returns null when the query throws, including when
     * telephonyManager is still null after the retry.
     */
    @Override
    @SuppressLint("MissingPermission")
    public List<CellInfo> getAllCellInfo(Context ctx) {
        CellInfo cell = null;
        List<CellInfo> cells = null;
        try {
            if (telephonyManager == null) {
                initTelephony(ctx.getApplicationContext());
            }
            cells = telephonyManager.getAllCellInfo();
        } catch (Exception e) {
            Logger.e("WzException",Log.getStackTraceString(e));
        }
        if (cells != null) {
            for (CellInfo cellInfo : cells) {
                if (cellInfo.isRegistered()) {
                    cell = cellInfo;
                    break;
                }
            }
        }
        if ((cell != null) && (cells != null)) {
            cells.remove(cell);
            cells.add(0, cell);
        }
        return cells;
    }

    @Override
    public CdmaNetwork getCdmaNetwork() {
        if (isEmulator) {
            return new CdmaNetwork(2, 55, 5777, -87);
        }
        int type = getNetworkType();
        if (type == TelephonyManager.PHONE_TYPE_CDMA) {
            // The cache is reused while younger than 15 seconds: last update at 10000 ms and now
            // 24000 ms reuses it, while 25000 ms refreshes it.
            if (System.currentTimeMillis() - lastCellUpdateTime >= 15 * 1000) {
                updateCellLocation();
            }
            // All-zero means nothing was ever cached, so null is returned; after a read that found
            // no location the fields are -1, and a snapshot with -1 values is returned instead.
            if ((this.systemId == 0) && (this.networkId == 0) && (this.baseStationId == 0)) {
                return null;
            }
            DefaultTelephonyStatusMonitor tsm = instance;
            if (tsm != null) {
                signalStrength = tsm.getCellTowerSignalStrength();
            }
            return new CdmaNetwork(this.systemId, this.networkId, this.baseStationId,
                    this.signalStrength);
        }
        return null;
    }

    @Override
    public int getCellTowerSignalStrength() {
        return signalStrength;
    }

    /**
     * Any exception, such as a null manager or a denied permission, yields an empty string.
     */
    @Override
    @SuppressLint("MissingPermission")
    public String getDeviceID() {
        String deviceID = "";
        try {
            deviceID = telephonyManager.getDeviceId();
        } catch (Exception ex) {
            deviceID = "";
        }
        return deviceID;
    }

    @Override
    @SuppressLint("MissingPermission")
    public String getDeviceNumber() {
        String deviceNumber = "";
        try {
            deviceNumber = telephonyManager.getLine1Number();
        } catch (Exception ex) {
            deviceNumber = "";
        }
        return deviceNumber;
    }

    /**
     * Same 15-second refresh and all-zero null rule as getCdmaNetwork, applied to the four GSM
     * fields.
     */
    @Override
    public GsmNetwork getGsmNetwork() {
        int type = getNetworkType();
        if (type == TelephonyManager.PHONE_TYPE_GSM) {
            if (System.currentTimeMillis() - lastCellUpdateTime >= 15 * 1000) {
                updateCellLocation();
            }

            if ((this.mobileCountryCode == 0) && (this.mobileNetworkCode == 0)
                    && (this.locationAreaCode == 0) && (this.cellId == 0)) {
                return null;
            }

            DefaultTelephonyStatusMonitor tsm = instance;
            if (tsm != null) {
                this.signalStrength = tsm.getCellTowerSignalStrength();
            }

            return new GsmNetwork(this.mobileCountryCode, this.mobileNetworkCode,
                    this.locationAreaCode, this.cellId, this.signalStrength);
        }
        return null;
    }

    /**
     * Classifies by the class of the legacy CellLocation: GSM or CDMA location types map to their
     * phone types. No manager, a null location, another class or an exception give
     * PHONE_TYPE_NONE. The emulator returns 2, the CDMA value.
     */
    @Override
    @SuppressLint("MissingPermission")
    public int getNetworkType() {
        if (isEmulator) {
            return 2;
        }
        int type = TelephonyManager.PHONE_TYPE_NONE;
        if (telephonyManager != null) {
            try {
                CellLocation location = telephonyManager.getCellLocation();
                if (location != null) {
                    if (GsmCellLocation.class.isInstance(location)) {
                        return TelephonyManager.PHONE_TYPE_GSM;
                    }
                    if (CdmaCellLocation.class.isInstance(location)) {
                        return TelephonyManager.PHONE_TYPE_CDMA;
                    }
                }
            } catch (Exception ex) {
                return type;
            }
        }
        return type;
    }

    /**
     * Returns the first registered cell from a fresh query, or null when there is none or the
     * query fails.
     */
    @Override
    @SuppressLint("MissingPermission")
    public CellInfo getRegisteredCellInfo(Context ctx) {
        List<CellInfo> cells = null;
        try {
            if (telephonyManager == null) {
                initTelephony(ctx.getApplicationContext());
            }

            cells = telephonyManager.getAllCellInfo();
        } catch (Exception ex) {
            cells = null;
        }
        if (cells != null) {
            for (CellInfo cellInfo : cells) {
                if (cellInfo.isRegistered()) {
                    return cellInfo;
                }
            }
        }
        return null;
    }

    public int getSignalStrength() {
        return this.signalStrength;
    }

    @Override
    public boolean isNetworkLocationAllowed() {
        return true;
    }

    @Override
    public boolean isOnCall() {
        return telephonyManager != null
                && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * Subscribes the listener with a fixed event mask; reached from initTelephony and again from
     * startListen.
     */
    public void registerTelePhone() {
        if ((telephonyManager != null) && (phoneStateListener != null)) {
            telephonyManager.listen(phoneStateListener, 257);
        }
    }

    @Override
    public void startListen() {
        registerTelePhone();
    }

    /**
     * Unsubscribes only; the manager and cached values remain, so startListen can resume.
     */
    @Override
    public synchronized void stop() {
        if ((telephonyManager != null) && (phoneStateListener != null)) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }
    /**
     * Refreshes the cached cell identity for the current network type.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("MissingPermission")
    private void updateCellLocation() {
        // Returns without stamping lastCellUpdateTime, so the next getter call tries again.
        if (this.telephonyManager == null || isEmulator) {
            return;
        }

        // Type and location are read again, so the casts follow the class check in getNetworkType.
        // For PHONE_TYPE_NONE no field changes, but the timestamp still moves.
        switch (getNetworkType()) {
            case TelephonyManager.PHONE_TYPE_CDMA://2
                CdmaCellLocation cdmalocation = (CdmaCellLocation) telephonyManager.getCellLocation();
                if (cdmalocation != null) {
                    this.baseStationId = cdmalocation.getBaseStationId();
                    this.systemId = cdmalocation.getSystemId();
                    this.networkId = cdmalocation.getNetworkId();
                } else {
                    this.baseStationId = -1;
                    this.systemId = -1;
                    this.networkId = -1;
                }
                break;
            case TelephonyManager.PHONE_TYPE_GSM://1
                GsmCellLocation location = null;
                try {
                    location = (GsmCellLocation) telephonyManager.getCellLocation();
                } catch (Exception e) {
                }
                if (location != null) {
                    this.cellId = location.getCid();
                    this.locationAreaCode = location.getLac();

                    // The operator string is split after three digits: "310260" gives mcc 310 and
                    // mnc 260. If parsing fails, the previous mcc and mnc stay.
                    String networkOperator = telephonyManager.getNetworkOperator();
                    if ((networkOperator != null) && (networkOperator.length() > 0)) {
                        try {
                            this.mobileCountryCode = Integer.parseInt(networkOperator.substring(0, 3));
                            this.mobileNetworkCode = Integer.parseInt(networkOperator.substring(3));
                        } catch (NumberFormatException nfe) {
                        }
                    }
                } else {
                    // -1 marks a failed read so getGsmNetwork's all-zero check does not treat it
                    // as empty.
                    this.cellId = -1;
                    this.locationAreaCode = -1;
                    this.mobileCountryCode = -1;
                    this.mobileNetworkCode = -1;
                }
                break;
        }
        this.lastCellUpdateTime = System.currentTimeMillis();
    }
    /**
     * Runs once; registering here starts the callbacks that keep signalStrength current.
     */
    private void initTelephony(Context ctx) {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            registerTelePhone();
        }
    }

    /**
     * Forwards telephony callbacks into the outer monitor's fields; destroy detaches it, so later
     * signal callbacks return early.
     */
    public static class PalPhoneStateListener extends PhoneStateListener {

        DefaultTelephonyStatusMonitor outer = null;

        public PalPhoneStateListener(DefaultTelephonyStatusMonitor out) {
            this.outer = out;
        }

        public void destroy() {
            this.outer = null;
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            // inService is true only when the reported state equals 0.
            outer.inService = serviceState.getState() == 0;
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // Locks on the listener, not the monitor, so it serializes only with itself.
            synchronized (this) {
                if (this.outer == null) {
                    return;
                }
                try {
                    long cur = System.currentTimeMillis();
                    // At most one callback per second is processed. With lastSignalTime at 4500, a
                    // callback at 5000 is ignored, while one at 5600 refreshes the location cache
                    // and the signal.
                    if (cur - this.outer.lastSignalTime > 1000) {
                        this.outer.lastSignalTime = cur;
                        this.outer.updateCellLocation();

                        super.onSignalStrengthsChanged(signalStrength);

                        // The type is read again after the refresh and decides which signal
                        // reading is stored.
                        if (this.outer.getNetworkType() == TelephonyManager.PHONE_TYPE_CDMA) {//2
                            outer.signalStrength = signalStrength.getCdmaDbm();
                        } else if (this.outer.getNetworkType() == TelephonyManager.PHONE_TYPE_GSM) {//1
                            outer.signalStrength = signalStrength.getGsmSignalStrength();
                        } else {
                            outer.signalStrength = -1;
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }


}
