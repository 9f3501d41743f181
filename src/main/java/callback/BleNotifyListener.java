package callback;

import com.clj.fastble.exception.BleException;

/**
 * Answer to BasePresenter.enableNotify, then every notification of that characteristic, on the
 * main thread.
 */
public abstract class BleNotifyListener {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
