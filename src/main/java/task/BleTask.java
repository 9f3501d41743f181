package task;

/**
 * One command waiting in BleMessageQueue: where it goes, its bytes and how it is sent.
 */
public class BleTask {
    private String deviceMac;
    private String key;
    private String serviceUuid;
    private String characteristicUuid;
    private boolean responseCallback;
    private byte[] data;
    private boolean withResponse;
    private boolean instant;
    private int retryCount;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public String getCharacteristicUuid() {
        return characteristicUuid;
    }

    public void setCharacteristicUuid(String characteristicUuid) {
        this.characteristicUuid = characteristicUuid;
    }

    public boolean isResponseCallback() {
        return responseCallback;
    }

    public void setResponseCallback(boolean responseCallback) {
        this.responseCallback = responseCallback;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isWithResponse() {
        return withResponse;
    }

    public void setWithResponse(boolean withResponse) {
        this.withResponse = withResponse;
    }

    public void setInstant(boolean instant) {
        this.instant = instant;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
