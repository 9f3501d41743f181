package callback;

import com.clj.fastble.exception.BleException;

/**
 * Answer to BasePresenter.setMtu, on the main thread.
 */
public abstract class BleMtuListener {

    public abstract void onMtuChanged(int mtu);

    public abstract void onSetMtuFailure(BleException exception);
}
