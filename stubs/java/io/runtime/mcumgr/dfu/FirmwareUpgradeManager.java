package io.runtime.mcumgr.dfu;

import io.runtime.mcumgr.ble.McuMgrBleTransport;
import io.runtime.mcumgr.exception.McuMgrException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Stand-in for mcumgr-ble's FirmwareUpgradeManager (not served by Maven Central). start() checks
 * the image (non-empty, at most MAX_IMAGE_SIZE bytes), connects the transport and uploads the
 * image to the device in SMP frames (mcumgr's 8-byte header: op, flags, length, group, sequence,
 * command; a plain little-endian body in place of CBOR): image upload requests `[offset][image
 * length][chunk]`, each answered `[rc][next offset]`, then the image test request (unless
 * CONFIRM_ONLY) and the OS reset request, each answered `[rc]`. Progress is reported per chunk the
 * device has taken, success once it has taken the reset; a failing rc or a lost link ends the
 * upgrade in onUpgradeFailed.
 */
public class FirmwareUpgradeManager implements FirmwareUpgradeController, McuMgrBleTransport.Listener {
    public enum State { NONE, VALIDATE, UPLOAD, TEST, RESET, CONFIRM, SUCCESS }

    public enum Mode { TEST_AND_CONFIRM, CONFIRM_ONLY, TEST_ONLY }

    static final int CHUNK = 128;
    static final int MAX_IMAGE_SIZE = 1 << 20;
    static final int GROUP_OS = 0, GROUP_IMAGE = 1, COMMAND_STATE = 0, COMMAND_UPLOAD = 1, COMMAND_RESET = 5;

    private final McuMgrBleTransport transport;
    private final FirmwareUpgradeCallback callback;
    private Mode mode = Mode.TEST_AND_CONFIRM;
    private State state = State.NONE;
    private byte[] image;
    private int sequence;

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
            onFailed("Invalid image size");
            return;
        }
        image = imageData;
        transport.connect(this);
    }

    @Override
    public void onConnected() {
        moveTo(State.UPLOAD);
        upload(0);
    }

    @Override
    public void onResponse(byte[] frame) {
        ByteBuffer body = ByteBuffer.wrap(frame, 8, frame.length - 8).order(ByteOrder.LITTLE_ENDIAN);
        int rc = body.get();
        if (rc != 0) {
            onFailed("Device answered rc " + rc);
        } else if (state == State.UPLOAD) {
            int taken = body.getInt();
            if (callback != null) callback.onUploadProgressChanged(taken, image.length, System.currentTimeMillis());
            if (taken < image.length) {
                upload(taken);
            } else if (mode != Mode.CONFIRM_ONLY) {
                moveTo(State.TEST);
                send(GROUP_IMAGE, COMMAND_STATE, new byte[0]);
            } else {
                reset();
            }
        } else if (state == State.TEST) {
            reset();
        } else if (state == State.RESET) {
            transport.release();
            if (mode != Mode.TEST_ONLY) moveTo(State.CONFIRM);
            moveTo(State.SUCCESS);
            if (callback != null) callback.onUpgradeCompleted();
        }
    }

    @Override
    public void onFailed(String reason) {
        State failed = state;
        state = State.NONE;
        if (image != null) transport.release();
        image = null;
        if (callback != null) callback.onUpgradeFailed(failed, new McuMgrException(reason));
    }

    private void upload(int offset) {
        byte[] chunk = Arrays.copyOfRange(image, offset, Math.min(offset + CHUNK, image.length));
        send(GROUP_IMAGE, COMMAND_UPLOAD, ByteBuffer.allocate(8 + chunk.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(offset).putInt(image.length).put(chunk).array());
    }

    private void reset() {
        moveTo(State.RESET);
        send(GROUP_OS, COMMAND_RESET, new byte[0]);
    }

    /** A write request: op 2, flags 0, body length and group big-endian, sequence, command. */
    private void send(int group, int command, byte[] body) {
        transport.send(ByteBuffer.allocate(8 + body.length).put((byte) 2).put((byte) 0).putShort((short) body.length)
                .putShort((short) group).put((byte) sequence++).put((byte) command).put(body).array());
    }

    private void moveTo(State next) {
        State prev = state;
        state = next;
        if (callback != null) callback.onStateChanged(prev, next);
    }
}
