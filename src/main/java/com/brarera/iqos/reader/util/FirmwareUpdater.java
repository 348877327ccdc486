/*
 * Flashes firmware from an app asset onto a connected charger device over Bluetooth LE, in one of
 * two modes picked at construction. In the default mode a session listener reacts to each response
 * type: it opens the firmware and sends its challenge, checks the device's authentication reply,
 * sends block 0, then the numbered 16-byte blocks, then a 20-byte hash, and ends on the
 * end-programming response. In legacy mode the whole image is split into 16-byte blocks and a
 * ProgrammingCallback, installed as the connection's read listener, sends 20-byte packets on each
 * start, next or repeat signal. Both modes share a 15-second timeout that every step restarts, and
 * both end in finish or abort, which report to the UpdateCallback.
 */
package com.brarera.iqos.reader.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.brarera.iqos.reader.library.ReaderSession;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.message.command.DeviceAuthWrite;
import com.brarera.iqos.reader.message.command.ProgramBlockWrite;
import com.brarera.iqos.reader.message.command.StartProgrammingWrite;
import com.brarera.iqos.reader.holder.HolderStateHelper;
import com.brarera.iqos.reader.holder.ReaderStore;
import com.brarera.iqos.reader.library.model.DeviceStatus;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.service.GattConnection;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Drives one firmware update run; call setCallback before start, since every report is dropped
 * while the callback is null.
 */
public class FirmwareUpdater {
    /**
     * Error codes passed to UpdateCallback.onError next to a readable message; the legacy onFail
     * path passes its own code instead.
     */
    public static final int ERROR_TIMEOUT = 1;
    public static final int ERROR_AUTH_FAILED = 2;
    public static final int ERROR_START_PROGRAMMING = 3;
    public static final int ERROR_PROGRAM_BLOCK = 4;
    public static final int ERROR_OPEN_FIRMWARE = 5;
    public static final int ERROR_READ_BLOCK_ZERO = 6;
    public static final int ERROR_READ_BLOCK = 7;
    public static final int ERROR_READ_HASH = 8;
    public static final int ERROR_CONNECTION_LOST = 9;
    /**
     * Formatted with a firmware name and opened through the app's AssetManager, so firmware files
     * live under the assets "firmware" folder.
     */
    private static final String FIRMWARE_PATH = "firmware/%s";

    static final String TAG = FirmwareUpdater.class.getSimpleName();
    private final ChargerDevice device;
    private final Context context;
    private final String firmwareName;
    private UpdateCallback callback;

    /**
     * Set only in the default mode; start and abort use whether it is null to tell the two modes
     * apart.
     */
    private ReaderSession.SessionListener deviceListener = null;
    /**
     * Chooses in the constructor whether deviceListener or programmingCallback is built; the other
     * stays null.
     */
    private boolean legacyMode;

    /**
     * Open from openFirmware until readHash, closeStream or an abort path closes it; the default
     * mode reads header, block 0, blocks and hash from it in that order.
     */
    private BufferedInputStream firmwareStream;
    private byte[] lastBlock, challenge;
    /**
     * Default-mode counters: blockIndex is the number of the block last sent (0 for block 0),
     * totalBlocks comes from the firmware header.
     */
    int blockIndex, totalBlocks;
    /**
     * The 16 header bytes the device's authentication reply must equal byte for byte.
     */
    byte[] expectedAuth;
    /**
     * awaitingAck is set once the holder data request goes out, so only the first OTHER_TYPE
     * message opens the firmware; programmingStarted makes the master-communication response send
     * block 0 before it is set and later blocks after.
     */
    boolean awaitingAck, programmingStarted;

    /**
     * Legacy mode only: the image split into lists of at most 16 bytes, walked by currentIndex.
     */
    private ArrayList<ArrayList<Byte>> blocks;
    private byte[] image;
    int currentIndex = 0;

    private int reserved;
    /**
     * Number of full 16-byte blocks built by splitIntoBlocks, also used as the legacy progress
     * denominator.
     */
    int blockCount;

    ProgrammingCallback programmingCallback;

    /**
     * Legacy-mode signals handled while this object is the connection's read listener.
     */
    public interface ProgrammingCallback {
        void onSendNext();
        void onRepeat(int blockIndex);
        void onStart();
        void onEnd();
        void onFail();
    }

    public interface UpdateCallback {
        void onAdvance();
        void onProgress(int currentProgress);
        void onError(String error, int errorCode);
        void onFinished();
    }

    public FirmwareUpdater(Context context, ChargerDevice device, String filename, boolean legacyMode) {
        this.device = device;
        this.context = context;
        this.firmwareName = filename;
        this.legacyMode = legacyMode;
        if (this.legacyMode) {
            this.programmingCallback = new ProgrammingCallback() {

                @Override
                public void onSendNext() {
                    // Each signal restarts the 15-second timeout, so the run only times out after
                    // a gap between signals.
                    resetTimeout();
                    // Advance progress bar
                    notifyProgress((int) (currentIndex * 100.0f / blockCount));
                    // Progress above uses currentIndex before nextBlock increments it; with
                    // blockCount 4 and currentIndex 1 it reports 25.
                    byte[] block = nextBlock();
                    if (block != null) {
                        Log.d(TAG, "Send next block index = " + currentIndex);
                        withConnection(c -> c.postCommand(block));
                    } else {
                        Log.d(TAG, "Programming ended");
                        // A null block means the last block was already sent, so the run is
                        // finished without further packets.
                        finish();
                    }
                }

                @Override
                public void onRepeat(int index) {
                    resetTimeout();
                    Log.d(TAG, "Repeat blocks from index = " + index);

                    // An index outside the block list returns null and leaves currentIndex
                    // unchanged, so nothing is sent and progress repeats its old value.
                    byte[] block = seekBlock(index);
                    // Advance progress bar
                    notifyProgress((int) (currentIndex * 100.0f / blockCount));
                    if (block != null) {
                        withConnection(c -> c.postCommand(block));
                    }
                }

                @Override
                public void onStart() {
                    resetTimeout();
                    Log.d(TAG, "Start programming sent");
                    // currentIndex is 0 on a new updater, so the first packet carries block 0.
                    byte[] block = seekBlock(currentIndex);
                    // Advance progress bar
                    notifyProgress((int) (currentIndex * 100.0f / blockCount));
                    withConnection(c -> c.postCommand(block));
                }

                @Override
                public void onEnd() {
                    Log.d(TAG, "Programming ended");
                    // Re-enables the connection's queue before reporting completion.
                    withConnection(GattConnection::setQueueEnabled);
                    finish();
                }

                @Override
                public void onFail() {
                    // The listener is cleared here as well as in abort, so no further programming
                    // signals reach this object.
                    withConnection(c -> c.setReadListener((ProgrammingCallback) null));
                    abort("Update Failed", 0x53);
                }
            };
        } else {
            this.deviceListener = new ReaderSession.SessionListener() {
                @Override
                public void onContentSourceChanged(DeviceStatus dataSource) {
                }

                @Override
                public void onSessionNameChanged(String sessionName) {
                }

                @Override
                public void onDataSourceChanged(ReaderStore dataSource) {
                }

                @Override
                public void onItemChanged(Message2 item) {
                    // Each response type moves the default-mode run one step; every successful
                    // step restarts the timeout.
                    CommandType type = item.getMessageType();
                    switch (type) {
                        case OTHER_TYPE:
                            // Only the OTHER_TYPE answer that follows start's holder data request
                            // opens the firmware; later ones return without action.
                            if (awaitingAck) {
                                awaitingAck = false;
                            } else {
                                return;
                            }
                            // fall through
                        case WRITE_RESET_RESPONSE:
                            withConnection(c -> openFirmware(c));
                            resetTimeout();
                            break;
                        case WRITE_DEVICE_AUTHENTICATION_RESPONSE:
                            DeviceAuthWrite response = (DeviceAuthWrite) item;
                            // A reply that differs from the header's expected bytes stops the run
                            // before any block is sent.
                            if (Arrays.equals(response.getAuthData(), expectedAuth)) {
                                withConnection(GattConnection::requestHolderDetails);
                                resetTimeout();
                            } else {
                                Log.e(TAG, "Firmware authentication fail");
                                abort("Firmware authentication fail", ERROR_AUTH_FAILED);
                            }
                            break;
                        case WRITE_MASTER_COMMUNICATION_RESPONSE:
                            // The same response type comes both before and during programming;
                            // programmingStarted decides between sending block 0 and the next
                            // numbered block.
                            if (!programmingStarted) {
                                withConnection(c -> readBlockZero(c));
                            } else {
                                withConnection(c -> sendNextBlock(c));
                            }
                            resetTimeout();
                            break;
                        case WRITE_START_PROGRAMMING_RESPONSE:
                            // A start-programming message flagged by isResponseRequired is treated
                            // as a device error and ends the run.
                            if (item.isResponseRequired()) {
                                StartProgrammingWrite message = (StartProgrammingWrite) item;
                                Log.e(TAG, "Start programming error: " + message.getResult());
                                closeStream();
                                abort("Start programming error: " + message.getResult(), ERROR_START_PROGRAMMING);
                            } else {
                                programmingStarted = true;
                                withConnection(c -> sendNextBlock(c));
                                resetTimeout();
                            }
                            break;
                        case WRITE_PROGRAM_BLOCK_RESPONSE:
                            if (item.isResponseRequired()) {
                                ProgramBlockWrite message = (ProgramBlockWrite) item;
                                Log.e(TAG, "Program block error: " + message.getResult());
                                closeStream();
                                abort("Program block error: " + message.getResult(), ERROR_PROGRAM_BLOCK);
                            } else if (blockIndex == totalBlocks - 1) {
                                withConnection(c -> readHash(c));
                                resetTimeout();
                            } else {
                                withConnection(c -> sendNextBlock(c));
                                resetTimeout();
                            }
                            break;
                        case WRITE_END_PROGRAMMING_RESPONSE:
                            // Releases the holder state and drops the GATT connection before
                            // reporting success.
                            HolderStateHelper.release(device);
                            withConnection(c -> {
                                c.disconnect();
                                c.closeGatt();
                            });
                            Log.w(TAG, "Flashed successfully !!!");
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * Looks the connection up through the service singleton on every call instead of keeping one.
     * A null device, a missing service or no connection closes the stream and aborts with
     * ERROR_CONNECTION_LOST without running the block.
     */
    private void withConnection(com.annimon.stream.function.Consumer<GattConnection> block) {
        GattConnection c = null;
        if (device != null) {
            BluetoothLeService bt = BluetoothLeService.getInstance();
            if (bt != null) {
                c = bt.getConnection(device);
            }
        }
        if (c != null) {
            block.accept(c);
        } else {
            Log.e(TAG, "Connection lost !!!");
            closeStream();
            abort("Device connection is lost", ERROR_CONNECTION_LOST);
        }
    }

    private void openFirmware(GattConnection c) {
        // Stops the connection's read cycle before the firmware exchange begins.
        c.stopReadCycle();
        try {
            InputStream is = context.getAssets().open(String.format(FIRMWARE_PATH, firmwareName));

            firmwareStream = new BufferedInputStream(is);

            // The first 52 bytes hold the challenge at offsets 20 to 35, the expected reply at 36
            // to 51, the header size at 5 to 6 and the block count at 18 to 19.
            byte[] header = new byte[52];
            int result = firmwareStream.read(header);
            // A read shorter than 52 bytes sends no challenge, so no reply follows and only the
            // timeout ends the run.
            if (result >= 52) {
                int start, len;

                start = 20;
                len = 16;

                challenge = new byte[len];
                System.arraycopy(header, start, challenge, 0, challenge.length);
                Log.i(TAG, "Challenge: " + ByteUtils.toHexString(challenge));

                start = 36;
                len = 16;

                expectedAuth = new byte[len];
                System.arraycopy(header, start, expectedAuth, 0, expectedAuth.length);
                Log.i(TAG, "Challenge response: " + ByteUtils.toHexString(expectedAuth));

                start = 5;

                int headerSize = ByteUtils.bytesToInt16(header[start], header[start + 1]);
                Log.i(TAG, "Header size: " + headerSize);

                start = 18;

                totalBlocks = ByteUtils.bytesToInt16(header[start], header[start + 1]);
                Log.i(TAG, "Block count: " + totalBlocks);

                // Discard unwanted headers
                firmwareStream.skip(headerSize - header.length);

                // Send Challenge
                c.sendBytes(challenge);
            }
        } catch (IOException e) {
            e.printStackTrace();
            closeStream();
            abort("Failed to open firmware file " + e.getMessage(), ERROR_OPEN_FIRMWARE);
        }
    }

    /**
     * Clears the authenticated flag, both progress flags and the pending timeout, then reports the
     * error and detaches this updater from the session and, in legacy mode, from the connection.
     * It does not close the stream, so callers that hold one call closeStream first.
     */
    final void abort(String message, int code) {
        CommandType.setDeviceAuthenticated(false);
        awaitingAck = false;
        programmingStarted = false;
        handler.removeCallbacks(timeoutTask);
        if (callback != null) {
            callback.onError(message, code);
        }
        // The connection is looked up directly here, so a missing connection only skips this step
        // instead of running withConnection's abort again.
        BluetoothLeService bt = BluetoothLeService.getInstance();
        if (bt != null) {
            bt.updateForegroundNotification();
        }
        if (deviceListener != null) {
            ReaderSession.forStorage(device).removeListener(deviceListener);
        }
        if (programmingCallback != null && bt != null && device != null) {
            GattConnection c = bt.getConnection(device);
            if (c != null) {
                c.setReadListener((ProgrammingCallback) null);
            }
        }
    }

    /**
     * Reads the whole asset into one array sized by available(); on an IOException it returns null
     * after logging the stack trace.
     */
    private byte[] readFirmwareBytes(String filename) {
        InputStream is = null;
        byte[] result = null;

        try {
            is = context.getAssets().open(String.format(FIRMWARE_PATH, filename));
            result = new byte[is.available()];
            is.read(result);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }

        return result;
    }

    private void notifyProgress(int progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    /**
     * Block 0 goes out through sendPayloadB without a block number; sendNextBlock numbers the
     * following blocks from 1.
     */
    private void readBlockZero(GattConnection c) {
        blockIndex = 0;
        lastBlock = null;

        try {
            byte[] block = new byte[16];

            firmwareStream.read(block);
            Log.i(TAG, "Block 0: " + ByteUtils.toHexString(block));

            c.sendPayloadB(block);

        } catch (IOException e) {
            e.printStackTrace();
            closeStream();
            abort("Failed to read block 0 " + e.getMessage(), ERROR_READ_BLOCK_ZERO);
        }
    }

    private void resendBlock(GattConnection c) {
        // Resend the last block
        c.sendPacket(blockIndex, lastBlock);
    }

    /**
     * Safe to call repeatedly: the field is set to null after closing, so later calls do nothing.
     */
    final void closeStream() {
        if (firmwareStream != null) {
            try {
                firmwareStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            firmwareStream = null;
        }
    }

    /**
     * Progress is taken before the increment; with totalBlocks 10 and blockIndex 4 it reports 40
     * while sending block 5.
     */
    final void sendNextBlock(GattConnection c) {
        notifyProgress((int) (blockIndex * 100.0f / totalBlocks));
        try {
            byte[] block = new byte[16];
            blockIndex++;
            int count = firmwareStream.read(block);
            // A short read sends nothing and does not abort, so only the timeout ends the run in
            // that case.
            if (count == 16) {
                Log.i(TAG, "Block " + blockIndex + ": " + ByteUtils.toHexString(block));
                c.sendPacket(blockIndex, block);
                // Kept so the block just sent can be sent again under the same index.
                lastBlock = block;
            } else {
                Log.e(TAG, "Failed to read block at index: " + blockIndex);
            }
        } catch (IOException e) {
            e.printStackTrace();
            closeStream();
            abort("Failed to read block " + blockIndex + " " + e.getMessage(), ERROR_READ_BLOCK);
        }
    }

    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that builds
     * this object and its tasks run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Fires only if no step restarts the timer for 15 seconds, and then closes the stream and
     * aborts with ERROR_TIMEOUT.
     */
    private Runnable timeoutTask = () -> {
        closeStream();
        abort("Timed out", ERROR_TIMEOUT);
    };

    final void resetTimeout() {
        // Removing before posting keeps at most one pending timeout.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 15000);
    }

    /**
     * The 20 bytes after the last block are the hash; fewer than 20 aborts with ERROR_READ_HASH.
     */
    final void readHash(GattConnection c) {

        try {
            byte[] block = new byte[20];
            int count = firmwareStream.read(block);
            Log.i(TAG, "Read count: " + count + ", Hash: " + ByteUtils.toHexString(block));
            if (count == 20) {
                c.sendPayloadC(block);
            } else {
                Log.e(TAG, "Failed to read hash");
                abort("Failed to read hash", ERROR_READ_HASH);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The hash is the last data used, so the stream is closed whether the hash was sent or
            // not.
            closeStream();
        }
    }

    final void advance() {
        resetTimeout();
        if (callback != null) {
            callback.onAdvance();
        }
    }

    /**
     * Unlike abort it keeps the progress flags and the legacy read listener; it only cancels the
     * timeout, reports success and removes the session listener.
     */
    final void finish() {
        CommandType.setDeviceAuthenticated(false);
        handler.removeCallbacks(timeoutTask);
        if (callback != null) {
            callback.onFinished();
        }
        BluetoothLeService bt = BluetoothLeService.getInstance();
        if (bt != null) {
            bt.updateForegroundNotification();
        }
        if (deviceListener != null) {
            ReaderSession.forStorage(device).removeListener(deviceListener);
        }
    }

    public void start() {
        // Default mode: sets the authenticated flag that finish and abort reset, prepares the
        // device, and once the connection is ready requests holder data and arms awaitingAck so
        // the next OTHER_TYPE answer opens the firmware.
        if (deviceListener != null) {
            ReaderSession.forStorage(device).addListener(deviceListener);
            CommandType.setDeviceAuthenticated(true);
            withConnection(c -> {
                c.stopReadCycle();
                c.prepareFirmwareUpdate();
                c.runWhenReady(new Runnable() {
                    @Override
                    public void run() {
                        c.stopReadCycle();
                        c.requestHolderData();
                        awaitingAck = true;
                        advance();
                    }
                });
            });
        } else if (programmingCallback != null) {
            // 1. Prepare blocks
            splitIntoBlocks(readFirmwareBytes(firmwareName));
            // 2. Start programming
            withConnection(c -> {
                c.stopReadCycle();
                // The listener is installed inside runExclusive, and advance starts the timeout,
                // so a device that never signals ends the run after 15 seconds.
                c.runExclusive(new Runnable() {
                    @Override
                    public void run() {
                        c.stopReadCycle();
                        c.setReadListener(programmingCallback);
                        c.readRssiLater();
                        advance();
                    }
                });
            });
        }
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    /**
     * Splits every byte except the last 4 into 16-byte blocks, with a shorter tail when needed. A
     * 40-byte image gives 36 bytes: blocks of 16, 16 and 4, so blocks.size() is 3 while
     * blockCount, which counts only full blocks, ends at 2.
     */
    public void splitIntoBlocks(byte[] image) {
        this.image = image;
        this.blocks = new ArrayList<>();
        this.blockCount = 0;
        int blockCountIndex = 0;
        byte fimwareLengthIndex = 5;
        byte[] fileLength = new byte[]{image[fimwareLengthIndex], image[fimwareLengthIndex + 1]};

        // Split the image, except its last 4 bytes, into blocks of 16 bytes
        for (int i = 0; i != image.length - 4; i++) {
            if (blockCountIndex == 0) {
                this.blocks.add(new ArrayList<Byte>());
            }

            // blockCount doubles as the index of the block being filled, because it grows only
            // when a block reaches 16 bytes.
            this.blocks.get(blockCount).add(image[i]);

            blockCountIndex++;

            if (blockCountIndex == 16) {
                blockCount++;
                blockCountIndex = 0;
            }

        }

        Log.wtf("success", "generated blocks");
    }

    /**
     * The guard tests the requested index against the block list before jumping to it. The packet
     * holds the index as 4 little-endian bytes followed by up to 16 data bytes. Index 3 gives 03
     * 00 00 00 and then the data. A short tail leaves the remaining bytes zero.
     */
    public byte[] seekBlock(int index) {
        byte[] result = null;

        if (index >= 0 && index < blocks.size()) {
            // Moving currentIndex makes later nextBlock calls continue after the repeated block.
            currentIndex = index;

            // Block number in reversed byte order, followed by up to 16 data bytes
            byte[] arr = ByteBuffer.allocate(4).putInt(currentIndex).array();
            result = new byte[20];
            for (int i = 0; i < arr.length; i++) {
                result[i] = arr[arr.length - i - 1];
            }

            ArrayList<Byte> dataList = blocks.get(currentIndex);

            int len = 16;
            // Stops at the block's own size, so a 4-byte tail fills bytes 4 to 7 and leaves 8 to
            // 19 zero.
            for (int i = 0 + arr.length; i < len + arr.length && i - arr.length < dataList.size(); i++) {
                result[i] = dataList.get(i - arr.length);
            }
        }
        return result;
    }

    /**
     * Advances first, then builds the packet like seekBlock. It returns null once the last block
     * (the short tail, when the image has one) has been given, which onSendNext treats as the end
     * of programming.
     */
    public byte[] nextBlock() {
        byte[] result = null;

        // With 3 blocks and currentIndex 2 the test fails and null is returned; with currentIndex
        // 1 it moves to 2 and builds that packet.
        if (currentIndex + 1 < blocks.size()) {
            currentIndex++;

            // Block number in reversed byte order, followed by up to 16 data bytes
            byte[] arr = ByteBuffer.allocate(4).putInt(currentIndex).array();
            result = new byte[20];
            for (int i = 0; i < arr.length; i++) {
                result[i] = arr[arr.length - i - 1];
            }

            ArrayList<Byte> dataList = blocks.get(currentIndex);

            int len = 16;
            for (int i = 0 + arr.length; i < len + arr.length && i - arr.length < dataList.size(); i++) {
                result[i] = dataList.get(i - arr.length);
            }
        }
        return result;
    }
}
