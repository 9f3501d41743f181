package callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * Scan events of BasePresenter.scan: onLeScan for every advertisement, onScanning once for each
 * new device, onScanFinished with all devices found when the scan stops.
 */
public abstract class BleScanListener {

    public abstract void onScanStarted(boolean success);

    public abstract void onLeScan(BleDevice bleDevice);

    public void onScanning(BleDevice bleDevice) {
    }

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
