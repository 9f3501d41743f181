package callback;

import com.clj.fastble.exception.BleException;

/**
 * Answer to BasePresenter.write, on the main thread: onWriteSuccess once per packet written
 * (current counts from 1 to total).
 */
public abstract class BleWriteListener {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
