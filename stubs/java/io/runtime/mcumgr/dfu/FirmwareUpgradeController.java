package io.runtime.mcumgr.dfu;

/** Stand-in for mcumgr-ble (not served by Maven Central): the controller handed to onUpgradeStarted. */
public interface FirmwareUpgradeController {
    boolean isInProgress();
}
