/*
 * Declares checking for new device firmware and downloading a firmware file.
 */
package app.presenter;

public interface FirmwareOps {
    void checkFirmware();
    void downloadFirmware(String url,String savePath);
}
