package io.runtime.mcumgr.dfu;

import io.runtime.mcumgr.ble.McuMgrBleTransport;
import io.runtime.mcumgr.exception.McuMgrException;

/**
 * Stand-in for mcumgr-ble's FirmwareUpgradeManager (not served by Maven Central). No device
 * firmware exists here to speak the SMP protocol, so this stand-in uploads nothing: start() checks
 * the image (non-empty, at most MAX_IMAGE_SIZE bytes), then walks the states of the chosen mode on
 * the calling thread, reporting progress per CHUNK bytes of the image and completion through the
 * callback, or onUpgradeFailed(VALIDATE, ...) for an image it rejects.
 */
public class FirmwareUpgradeManager implements FirmwareUpgradeController {
    public enum State { NONE, VALIDATE, UPLOAD, TEST, RESET, CONFIRM, SUCCESS }

    public enum Mode { TEST_AND_CONFIRM, CONFIRM_ONLY, TEST_ONLY }

    static final int CHUNK = 128;
    static final int MAX_IMAGE_SIZE = 1 << 20;

    private final McuMgrBleTransport transport;
    private final FirmwareUpgradeCallback callback;
    private Mode mode = Mode.TEST_AND_CONFIRM;
    private State state = State.NONE;

    public FirmwareUpgradeManager(McuMgrBleTransport transport, FirmwareUpgradeCallback callback) {
        this.transport = transport;
        this.callback = callback;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public boolean isInProgress() {
        return state != State.NONE && state != State.SUCCESS;
    }

    public void start(byte[] imageData) {
        if (callback != null) callback.onUpgradeStarted(this);
        moveTo(State.VALIDATE);
        if (imageData == null || imageData.length == 0 || imageData.length > MAX_IMAGE_SIZE) {
            State failed = state;
            state = State.NONE;
            if (callback != null) callback.onUpgradeFailed(failed, new McuMgrException("Invalid image size"));
            return;
        }
        moveTo(State.UPLOAD);
        for (int sent = 0; sent < imageData.length; ) {
            sent = Math.min(sent + CHUNK, imageData.length);
            if (callback != null) callback.onUploadProgressChanged(sent, imageData.length, System.currentTimeMillis());
        }
        if (mode != Mode.CONFIRM_ONLY) moveTo(State.TEST);
        moveTo(State.RESET);
        if (mode != Mode.TEST_ONLY) moveTo(State.CONFIRM);
        moveTo(State.SUCCESS);
        if (callback != null) callback.onUpgradeCompleted();
    }

    private void moveTo(State next) {
        State prev = state;
        state = next;
        if (callback != null) callback.onStateChanged(prev, next);
    }
}
