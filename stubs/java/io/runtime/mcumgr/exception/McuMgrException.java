package io.runtime.mcumgr.exception;

/** Stand-in for mcumgr-ble (not served by Maven Central): the exception type the app names. */
public class McuMgrException extends Exception {
    public McuMgrException(String message) {
        super(message);
    }
}
