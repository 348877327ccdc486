package charger;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.brarera.iqos.reader.service.BluetoothLeService;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the charger (with a holder in it) on the other end of the Bluetooth LE link, for
 * runs and tests without the device. It offers the GATT service the app reads (control point,
 * status, feature, serial number, software revision) and answers the control-point messages the
 * app writes by working out the reply from the request and its own state: clock and epoch, serial
 * numbers, haptic and vibration settings, charger and holder status, software version, life data and a few usage records,
 * which it keeps until the app acknowledges them; a holder firmware update (reset, authentication,
 * start, blocks, end), whose blocks it keeps.
 *
 * Transport (see reader.frame): a written or notified value is one fragment, [fragments still to
 * come][up to 19 bytes]; the joined bytes are [hop count][h0][h1][payload], where h0 bits 2-3 give
 * the payload length (0, 4, 14 or 24 bytes). A reply sets bit 7 of h0, keeps the request's write
 * bit and command bits, and carries the length of its own payload.
 *
 * Only framework classes are used, so any GATT client stand-in can drive it: give its service to
 * discovery, answer reads with {@link #read}, hand every written value to {@link #write} and deliver
 * what that returns as notifications of the same characteristic.
 */
public class StandInCharger {

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Days from 1970-01-01 to the epoch date below (2016-01-01). */
    private static final long EPOCH_DAYS = 16801;

    /** The name the charger advertises: CHARGER- and the last four characters of its serial number. */
    public String name = "CHARGER-0123";
    /** The Serial Number String: 20 hex characters, the last 6 of which form the device number. */
    public String serialNumber = "0123456789ABCDEF0123";
    public String softwareRevision = "mh-2.3.0";
    /** Holder serial number parts, as the control point gives them. */
    public int holderSerialA = 0x0018, holderSerialB = 0x0044, holderSerialC = 0x0002;
    public long holderNumber = 0x0004304EL;
    public int[] holderVersion = {2, 3, 7};

    /** Device clock, seconds since the epoch date; the app sets it. */
    public long clockSeconds = 1000;
    public int hapticProfile = 3;
    public int hapticFeedback = 0x11;
    public int vibrationMillis = 500;
    /** The charger's system status word (the app's clean command writes it) and the holder's status byte. */
    public int chargerStatus, holderStatus = 0x32;

    public int chargerBattery = 80;
    /** Null while no holder sits in the charger. */
    public Integer holderBattery = 100;

    public long lifeSeconds = 360000;
    public int chargeCycles = 40;
    public int totalUses = 120;
    public int holderSessions = 42, holderResets = 1;
    public long holderRuntime = 7200, holderEnergy = 9000;
    public int recordCapacity = 100;

    /** Usage records in the charger's memory, oldest first; a record's index is its position. */
    public final List<int[]> records = new ArrayList<>();
    /** Indexes of the records the app acknowledged, in order. */
    public final List<Integer> acknowledged = new ArrayList<>();
    /** Command bytes (h0, h1 as a 16-bit value) of every message the app sent, in order. */
    public final List<Integer> received = new ArrayList<>();

    /** Holder firmware update: the key the holder answers a challenge with (reply = challenge XOR key). */
    public byte[] authKey = {0x5A, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, (byte) 0x88, (byte) 0x99,
            (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, (byte) 0xEE, (byte) 0xFF};
    /** The firmware blocks received, block 0 (from start programming) first, by index. */
    public final List<byte[]> firmwareBlocks = new ArrayList<>();
    /** The hash that ended programming; null until then. */
    public byte[] firmwareHash;
    private boolean programming;

    private byte[] pending = new byte[0];

    /**
     * A usage record: start and end of the heating in device seconds, and the times of its puffs
     * in seconds after the start (up to 8).
     */
    public void addRecord(int startSeconds, int endSeconds, int... puffs) {
        int[] record = new int[2 + puffs.length];
        record[0] = startSeconds;
        record[1] = endSeconds;
        System.arraycopy(puffs, 0, record, 2, puffs.length);
        records.add(record);
    }

    public BluetoothGattService createService() {
        BluetoothGattService service = new BluetoothGattService(BluetoothLeService.PRIMARY_SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic(BluetoothLeService.CONTROL_POINT_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        service.addCharacteristic(characteristic(BluetoothLeService.STATUS_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        service.addCharacteristic(characteristic(BluetoothLeService.FEATURE_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        service.addCharacteristic(characteristic(BluetoothLeService.SERIAL_NUMBER_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ));
        service.addCharacteristic(characteristic(BluetoothLeService.SOFTWARE_REVISION_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ));
        return service;
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return characteristic;
    }

    /** The value of a readable characteristic now. */
    public byte[] read(UUID uuid) {
        if (BluetoothLeService.SERIAL_NUMBER_UUID.equals(uuid)) {
            return serialNumber.getBytes(Charset.forName("UTF-8"));
        } else if (BluetoothLeService.SOFTWARE_REVISION_UUID.equals(uuid)) {
            return softwareRevision.getBytes(Charset.forName("UTF-8"));
        } else if (BluetoothLeService.FEATURE_UUID.equals(uuid)) {
            return feature();
        } else if (BluetoothLeService.STATUS_UUID.equals(uuid)) {
            // no flags: nothing to report
            return new byte[]{0, 0};
        }
        return new byte[0];
    }

    /** The FEATURE value: charger battery %, then the holder's while one is in the charger. */
    public byte[] feature() {
        return holderBattery == null ? new byte[]{(byte) chargerBattery}
                : new byte[]{(byte) chargerBattery, holderBattery.byteValue()};
    }

    /**
     * Takes one value the app wrote; returns the notifications it answers with on the same
     * characteristic (none until the last fragment of a message has come).
     */
    public List<byte[]> write(UUID uuid, byte[] value) {
        List<byte[]> replies = new ArrayList<>();
        if (!BluetoothLeService.CONTROL_POINT_UUID.equals(uuid) || value == null || value.length == 0) {
            return replies;
        }
        byte[] joined = Arrays.copyOf(pending, pending.length + value.length - 1);
        System.arraycopy(value, 1, joined, pending.length, value.length - 1);
        if (value[0] != 0) {
            pending = joined;
            return replies;
        }
        pending = new byte[0];
        if (joined.length < 3) {
            return replies;
        }
        int hop = joined[0] & 0xFF;
        int h0 = joined[1] & 0xFF;
        int h1 = joined[2] & 0xFF;
        received.add(h0 | (h1 << 8));
        int length = lengthForCode((h0 >> 2) & 3);
        byte[] request = Arrays.copyOfRange(joined, 3, Math.min(joined.length, 3 + length));
        byte[] payload = answer(hop, h0, h1, Arrays.copyOf(request, length));
        byte[] envelope = new byte[3 + payload.length];
        envelope[0] = (byte) hop;
        envelope[1] = (byte) (0x80 | (h0 & 0x43) | (codeForLength(payload.length) << 2));
        envelope[2] = (byte) h1;
        System.arraycopy(payload, 0, envelope, 3, payload.length);
        return fragments(envelope);
    }

    /** The reply payload to one request; a write is answered with an empty payload. */
    private byte[] answer(int hop, int h0, int h1, byte[] request) {
        boolean write = (h0 & 0x40) != 0;
        int command = ((h0 & 0x03) << 8) | h1;
        if (write) {
            switch (command) {
                case 0x001:
                    clockSeconds = u32(request, 0);
                    break;
                case 0x221:
                    acknowledged.add(u16(request, 0));
                    break;
                case 0x121:
                    if (request.length == 4) {
                        // charger system status, answered with the status now
                        chargerStatus = u16(request, 0);
                        return le(4, chargerStatus);
                    }
                    break;
                case 0x023:
                    hapticProfile = request[0];
                    break;
                case 0x022:
                    vibrationMillis = u16(request, 1);
                    break;
                case 0x200:
                    // reset: any programming under way is dropped
                    programming = false;
                    break;
                case 0x120:
                    // start programming with block 0
                    firmwareBlocks.clear();
                    firmwareBlocks.add(Arrays.copyOf(request, 16));
                    firmwareHash = null;
                    programming = true;
                    break;
                case 0x220:
                    // a block: u16 index, 16 bytes; kept when it is the next one
                    if (programming && u16(request, 0) == firmwareBlocks.size()) {
                        firmwareBlocks.add(Arrays.copyOfRange(request, 2, 18));
                    }
                    break;
                case 0x320:
                    // end programming with the image's 20-byte hash
                    if (programming) {
                        firmwareHash = Arrays.copyOf(request, 20);
                        programming = false;
                    }
                    break;
                default:
                    break;
            }
            return new byte[0];
        }
        switch (command) {
            case 0x020:
                if (request.length == 24) {
                    // device authentication: the challenge answered with the holder's key
                    byte[] reply = new byte[24];
                    for (int i = 0; i < 16; i++) {
                        reply[i] = (byte) (request[i] ^ authKey[i]);
                    }
                    return reply;
                }
                break;
            case 0x001:
                return le(4, clockSeconds);
            case 0x120:
                // holder status: its status byte, then status flags
                return new byte[]{(byte) holderStatus, 0, 0, 0};
            case 0x300:
                // epoch date: year, month, day
                return new byte[]{(byte) 0xE0, 0x07, 1, 1};
            case 0x100: {
                byte[] serial = new byte[14];
                if (hop == 1) {
                    put(serial, 0, 2, holderSerialA);
                    put(serial, 2, 2, holderSerialB);
                    put(serial, 4, 2, holderSerialC);
                    put(serial, 6, 4, holderNumber);
                } else {
                    put(serial, 6, 4, Long.parseLong(serialNumber.substring(14), 16));
                }
                return serial;
            }
            case 0x023:
                return new byte[]{(byte) hapticProfile, 0, (byte) hapticFeedback, (byte) hapticFeedback};
            case 0x022: {
                byte[] vibration = new byte[4];
                vibration[0] = 1;
                put(vibration, 1, 2, vibrationMillis);
                return vibration;
            }
            case 0x000: {
                byte[] version = new byte[14];
                version[2] = (byte) holderVersion[0];
                version[3] = (byte) holderVersion[1];
                version[4] = (byte) holderVersion[2];
                return version;
            }
            case 0x221: {
                if (request.length > 0) {
                    // with a payload (record type, index) it asks for a usage record
                    return record(request[0] & 0xFF, u16(request, 1));
                }
                byte[] life = new byte[14];
                put(life, 0, 2, holderSessions);
                put(life, 2, 2, holderResets);
                put(life, 4, 4, holderRuntime);
                put(life, 8, 4, holderEnergy);
                return life;
            }
            case 0x021: {
                // seconds, charge cycles, uses, then the count of records written so far and the
                // index of the newest one
                byte[] life = new byte[14];
                put(life, 0, 4, lifeSeconds);
                put(life, 4, 2, chargeCycles);
                put(life, 6, 2, totalUses);
                put(life, 8, 2, records.size());
                put(life, 10, 2, records.size() - 1);
                return life;
            }
            case 0x321: {
                byte[] capabilities = new byte[4];
                put(capabilities, 0, 2, recordCapacity);
                return capabilities;
            }
            default:
                break;
        }
        return new byte[0];
    }

    /** One usage record, first part (type 0, format 3) or second part (type 23). */
    private byte[] record(int type, int index) {
        byte[] reply = new byte[24];
        int[] record = index >= 0 && index < records.size() ? records.get(index) : null;
        if (record == null) {
            return reply;
        }
        reply[0] = (byte) type;
        if (type == 0) {
            // format 3: holder device number, start time, duration, puff count, end-of-heating
            // reason, energy, then the puff times (seconds after the start, halved)
            reply[1] = 3;
            put(reply, 2, 4, holderNumber);
            put(reply, 6, 4, record[0]);
            put(reply, 10, 2, record[1] - record[0]);
            reply[12] = (byte) Math.min(8, record.length - 2);
            reply[13] = 1;
            put(reply, 14, 2, 100);
            for (int i = 2; i < record.length && i < 10; i++) {
                reply[16 + i - 2] = (byte) (record[i] / 2);
            }
        }
        return reply;
    }

    private static List<byte[]> fragments(byte[] envelope) {
        List<byte[]> fragments = new ArrayList<>();
        int count = (envelope.length + 18) / 19;
        for (int i = 0; i < count; i++) {
            int size = Math.min(19, envelope.length - i * 19);
            byte[] fragment = new byte[size + 1];
            fragment[0] = (byte) (count - i - 1);
            System.arraycopy(envelope, i * 19, fragment, 1, size);
            fragments.add(fragment);
        }
        return fragments;
    }

    private static int lengthForCode(int code) {
        return code == 0 ? 0 : code == 1 ? 4 : code == 2 ? 14 : 24;
    }

    private static int codeForLength(int length) {
        return length == 0 ? 0 : length <= 4 ? 1 : length <= 14 ? 2 : 3;
    }

    private static byte[] le(int size, long value) {
        byte[] bytes = new byte[size];
        put(bytes, 0, size, value);
        return bytes;
    }

    private static void put(byte[] bytes, int offset, int size, long value) {
        for (int i = 0; i < size; i++) {
            bytes[offset + i] = (byte) (value >> (8 * i));
        }
    }

    private static int u16(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8;
    }

    private static long u32(byte[] bytes, int offset) {
        return u16(bytes, offset) | (long) u16(bytes, offset + 2) << 16;
    }

    /** Seconds since the epoch date for a time in milliseconds since 1970. */
    public static long deviceSeconds(long millis) {
        return millis / 1000 - EPOCH_DAYS * 86400;
    }
}
