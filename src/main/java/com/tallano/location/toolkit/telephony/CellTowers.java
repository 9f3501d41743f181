/*
 * Turns Android cell readings into CellScanResult records. toCellTower maps each platform CellInfo
 * subtype to a radio type, a signal in dBm, and mcc, mnc, lac and cid. fillCellTower builds one
 * extra record from the cached legacy data that a TelephonyStatusMonitor exposes. getAllCellInfo
 * runs every reported cell through toCellTower, filters out records with unknown or empty
 * identity, and then appends the legacy record; getCellTower converts only the registered cell.
 * All methods are static and keep no state.
 */
package com.tallano.location.toolkit.telephony;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.tallano.location.toolkit.model.CellScanResult;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("MissingPermission")
public final class CellTowers
{

  /**
   * Always returns a new CellScanResult, never null. A null input or an unmatched subtype yields a
   * record that nothing here assigned. The subtype checks run in the order GSM, LTE, CDMA, WCDMA,
   * then NR.
   */
  private static  CellScanResult toCellTower(CellInfo cellinfo)
  {
    CellScanResult cellTower = new CellScanResult();
    int sdkInt = Build.VERSION.SDK_INT;
    if (cellinfo != null)
    {
      if ((cellinfo instanceof CellInfoGsm))
      {
        cellTower.radioType = "gsm";

        CellInfoGsm cellInfoGsm = (CellInfoGsm)cellinfo;

        CellIdentityGsm cellIdentityGsm = cellInfoGsm.getCellIdentity();
        cellTower.signalStrength = cellInfoGsm.getCellSignalStrength().getDbm();

        cellTower.mcc = cellIdentityGsm.getMcc();
        cellTower.mnc = cellIdentityGsm.getMnc();
        cellTower.lac = cellIdentityGsm.getLac();
        cellTower.cid = cellIdentityGsm.getCid();
      }
      else if ((cellinfo instanceof CellInfoLte))
      {
        cellTower.radioType = "lte";

        CellInfoLte cellInfoLte = (CellInfoLte)cellinfo;

        CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();
        cellTower.signalStrength = cellInfoLte.getCellSignalStrength().getDbm();

        cellTower.mcc = cellIdentityLte.getMcc();
        cellTower.mnc = cellIdentityLte.getMnc();
        // LTE has no LAC, so the tracking area code is stored in lac.
        cellTower.lac = cellIdentityLte.getTac();
        cellTower.cid = cellIdentityLte.getCi();
      }
      else if ((cellinfo instanceof CellInfoCdma))
      {
        cellTower.radioType = "cdma";

        CellInfoCdma cellInfoCdma = (CellInfoCdma)cellinfo;
        cellTower.signalStrength = cellInfoCdma.getCellSignalStrength().getDbm();

        // CDMA leaves mcc unassigned; system id, network id and base station id go into mnc, lac
        // and cid.
        CellIdentityCdma cellIdentityCdma = cellInfoCdma.getCellIdentity();
        cellTower.mnc = cellIdentityCdma.getSystemId();
        cellTower.lac = cellIdentityCdma.getNetworkId();
        cellTower.cid = cellIdentityCdma.getBasestationId();
      }
      else if ((cellinfo instanceof CellInfoWcdma))
      {
        cellTower.radioType = "wcdma";

        CellInfoWcdma cellInfoWcdma = (CellInfoWcdma)cellinfo;
        cellTower.signalStrength = cellInfoWcdma.getCellSignalStrength().getDbm();

        CellIdentityWcdma cellIdentityWcdma = cellInfoWcdma.getCellIdentity();
        cellTower.mcc = cellIdentityWcdma.getMcc();
        cellTower.mnc = cellIdentityWcdma.getMnc();
        cellTower.lac = cellIdentityWcdma.getLac();
        cellTower.cid = cellIdentityWcdma.getCid();
      }
      else if(sdkInt>=29) {
        if (cellinfo instanceof CellInfoNr) {
          cellTower.radioType = "Nr";
          CellInfoNr cellInfoNr = (CellInfoNr)cellinfo;
          cellTower.signalStrength = cellInfoNr.getCellSignalStrength().getDbm();
          CellIdentityNr cellIdentityNr = (CellIdentityNr) cellInfoNr.getCellIdentity();
          // NR gives mcc and mnc only as strings; null or empty becomes 0, otherwise the digits
          // are parsed, so "01" becomes 1.
          cellTower.mnc = (TextUtils.isEmpty(cellIdentityNr.getMncString())) ? 0 : Long.valueOf(cellIdentityNr.getMncString());
          cellTower.mcc = (TextUtils.isEmpty(cellIdentityNr.getMccString())) ? 0 : Long.valueOf(cellIdentityNr.getMccString());
          cellTower.cid = cellIdentityNr.getPci();
          cellTower.lac = cellIdentityNr.getTac();
        }
      }else
      {
        Log.i("TAG_SIMI","cell not type");
      }
    }
    return cellTower;
  }

  @SuppressWarnings("deprecation")
  private static void fillCellTower(TelephonyStatusMonitor tsm, CellScanResult c)
  {
    CdmaNetwork cdma;

    switch (tsm.getNetworkType()) {
      case TelephonyManager.PHONE_TYPE_CDMA://2
        cdma = tsm.getCdmaNetwork();
        if (cdma != null) {
          c.radioType = "cdma";
          c.signalStrength = cdma.getSignalStrength();
          // mcc is fixed at 460 because CdmaNetwork carries no country code.
          c.mcc = 460L;
          c.mnc = cdma.getSID();
          c.lac = cdma.getNID();
          c.cid = cdma.getCellID();
        } else {
          return;
        }
        break;
      case TelephonyManager.PHONE_TYPE_GSM://1
        GsmNetwork gsm = tsm.getGsmNetwork();
        if (gsm != null) {
          c.radioType = "gsm";
          c.signalStrength = gsm.getSignalStrength();
          c.mcc = gsm.getMCC();
          c.mnc = gsm.getMNC();
          c.lac = gsm.getLAC();
          c.cid = gsm.getCellID();
        } else {
          return;
        }
        break;
      case TelephonyManager.NETWORK_TYPE_LTE:
        cdma = tsm.getCdmaNetwork();
        if (cdma != null) {
          c.radioType = "lte";
          c.signalStrength = cdma.getSignalStrength();
          c.mcc = 460L;
          c.mnc = cdma.getSID();
          c.lac = cdma.getNID();
          c.cid = cdma.getCellID();
        } else {
          return;
        }
        break;
      default:
        return;
    }
  }

  public static List<CellScanResult> getAllCellInfo(Context ctx, TelephonyStatusMonitor tsm)
  {
    List<CellScanResult> cells = new ArrayList<>();

    List<CellInfo> allCells = tsm.getAllCellInfo(ctx);

    if ((allCells != null) && (allCells.size() > 0))
    {
      for (CellInfo cellInfo : allCells) {
        CellScanResult cell = toCellTower(cellInfo);
        // 2147483647 is Integer.MAX_VALUE, which Android reports for an unknown identity field. A
        // cell is kept only if mcc and mnc are known, cid is neither 0 nor unknown, at least one
        // of mcc, mnc and lac is nonzero, and no equal record is already listed. Example: mcc 0,
        // mnc 0, lac 0, cid 5 is dropped.
        if ((cell != null) && (cell.mcc !=  2147483647L) &&
                (cell.mnc !=  2147483647L) &&
                (cell.cid != 0) && (cell.cid != 2147483647) && ((cell.mcc !=0 || cell.mnc!=0 || cell.lac!=0)) && (!cells.contains(cell)))
        {
          cells.add(cell);
        }
      }
    }

    // The legacy record skips the filter and duplicate check and is added only if its radio type
    // is neither empty nor the text "null".
    CellScanResult cell = new CellScanResult();
    CellTowers.fillCellTower(tsm, cell);
    if ((!TextUtils.isEmpty(cell.radioType)) && (!"null".equals(cell.radioType)))
      cells.add(cell);
    return cells;
  }

  /**
   * Same scan straight from a TelephonyManager, with a looser filter (no nonzero-identity or
   * duplicate check); the trailing record is a new CellScanResult judged only by its default
   * radioType.
   */
  @TargetApi(17)
  public static List<CellScanResult> getAllCellInfo(TelephonyManager tsm)
  {
    List<CellScanResult> cells = new ArrayList<>();

    List<CellInfo> allCells = tsm.getAllCellInfo();

    if ((allCells != null) && (allCells.size() > 0))
    {
      for (CellInfo cellInfo : allCells) {
        CellScanResult cell = toCellTower(cellInfo);
        if ((cell != null) && (cell.mcc !=  2147483647L) &&
                (cell.mnc !=  2147483647L) &&
                (cell.cid != 0) && (cell.cid != 2147483647))
        {
          cells.add(cell);
        }
      }
    }

    CellScanResult cell = new CellScanResult();
    if ((!TextUtils.isEmpty(cell.radioType)) && (!"null".equals(cell.radioType)))
      cells.add(cell);
    return cells;
  }

  /**
   * When no cell is registered, toCellTower(null) returns an empty record rather than null.
   */
  public static CellScanResult getCellTower(Context ctx, TelephonyStatusMonitor tsm)
  {
    CellInfo current = tsm.getRegisteredCellInfo(ctx);

    return toCellTower(current);
  }
}
