package io.runtime.mcumgr.dfu;

import io.runtime.mcumgr.exception.McuMgrException;

/** Stand-in for mcumgr-ble (not served by Maven Central): the upgrade callbacks the app implements. */
public interface FirmwareUpgradeCallback {
    void onUpgradeStarted(FirmwareUpgradeController controller);

    void onStateChanged(FirmwareUpgradeManager.State prevState, FirmwareUpgradeManager.State newState);

    void onUpgradeCompleted();

    void onUpgradeFailed(FirmwareUpgradeManager.State state, McuMgrException error);

    void onUpgradeCanceled(FirmwareUpgradeManager.State state);

    void onUploadProgressChanged(int bytesSent, int imageSize, long timestamp);
}
