package org.prirelio.sjcam.zone.stub.gimbal;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The mini gimbal's side of the BLE UART link: it sits in the GATT callback chain of the app's
 * link, joins the 20-byte writes into HGS frames (aa 55 lenL lenH payload lrc ff, checksum
 * checked). It answers the state read (84: attitude, battery and working mode, which a mode
 * command 20 sets and a recenter 47 levels), the settings read (85: follow, joystick and dead zone
 * speeds of each axis, the joystick directions that a command 45 sets), the trim read (91), the
 * firmware version read (34: the version it holds, thousandths then whole part) and a firmware
 * upgrade: it accepts the request (80 e0 93 version counts), then asks for every packet of
 * firmware 1, 2 and 3 in turn (id e3 frame), keeps the data that arrives and, once all of it has,
 * holds the request's version. Its replies reach the app as notifications of the UART TX
 * characteristic.
 */
public class HohemGimbal extends BluetoothGattCallback {
    private static final UUID TX_CHAR = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    private final BluetoothGattCallback app;
    private final BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(TX_CHAR,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private int[] packets;
    private int who, next, upgradeTo;
    private boolean done;
    private final float[] attitude = {-12.5f, 1.5f, 30f};  // pitch, roll, yaw in degrees
    private final int battery = 80;
    private int mode = 0;                                 // 0 yaw follow, 1 lock, 2 pitch follow, 3 follow
    private final int[] follow = {30, 30, 30}, rocker = {40, 40, 40}, dead = {5, 5, 5};
    private int joystick = 21;                            // 21 none reversed, 22 pitch, 37 yaw, 38 both
    private final int[] trim = {0, 0};
    private final int[] version = {1, 7};                 // firmware 1.007: whole part, thousandths

    /** app: the callback the app's link was opened with; everything else is passed on to it. */
    public HohemGimbal(BluetoothGattCallback app) {
        this.app = app;
    }

    /** The firmware data received so far, parts 1, 2 and 3 in order. */
    public synchronized byte[] firmware() {
        return received.toByteArray();
    }

    /** True once the end packet of firmware 3 has arrived. */
    public synchronized boolean upgraded() {
        return done;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        app.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        app.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        app.onCharacteristicChanged(gatt, characteristic);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        take(gatt, characteristic.getValue());
        app.onCharacteristicWrite(gatt, characteristic, status);
    }

    private synchronized void take(BluetoothGatt gatt, byte[] chunk) {
        if (chunk == null || chunk.length < 2) return;
        boolean start = chunk[0] == (byte) 0xaa && chunk[1] == 0x55;
        if (start && chunk.length >= 4 && ((chunk[2] & 0xff) | (chunk[3] & 0xff) << 8) + 2 == chunk.length) {
            frame(gatt, chunk);   // a whole short frame, also when it comes between the chunks of a long one
            return;
        }
        if (start) {
            frame.reset();        // a new long frame; an unfinished one is given up
        } else if (frame.size() == 0) {
            return;
        }
        frame.write(chunk, 0, chunk.length);
        byte[] f = frame.toByteArray();
        if (f.length >= 4 && f.length >= ((f[2] & 0xff) | (f[3] & 0xff) << 8) + 2) {
            frame.reset();
            frame(gatt, f);
        }
    }

    /** Checks one frame; a bad one is dropped and, while sending, the packet asked for is asked again. */
    private void frame(BluetoothGatt gatt, byte[] f) {
        int len = (f[2] & 0xff) | (f[3] & 0xff) << 8;
        byte lrc = 0;
        for (int i = 2; i < len; i++) lrc += f[i];
        if (f.length == len + 2 && f[len] == lrc && f[len + 1] == (byte) 0xff) {
            handle(gatt, Arrays.copyOfRange(f, 4, len));
        } else if (packets != null) {
            ask(gatt, who, next);
        }
    }

    private void handle(BluetoothGatt gatt, byte[] p) {
        if (p.length >= 2 && p[1] == (byte) 0x84) {
            byte[] r = {p[0], p[1], 0, 0, 0, 0, 0, 0, (byte) battery, (byte) (0x80 | mode)};
            for (int i = 0; i < 3; i++) {
                int v = Math.round((attitude[i] < 0 ? attitude[i] + 360 : attitude[i]) * 182);
                r[2 + 2 * i] = (byte) v;
                r[3 + 2 * i] = (byte) (v >> 8);
            }
            reply(gatt, r);
        } else if (p.length >= 3 && p[1] == 0x20) {
            mode = p[2] & 0x7f;
        } else if (p.length >= 2 && p[1] == 0x47) {
            attitude[0] = 0;
            attitude[2] = 0;
        } else if (p.length >= 2 && p[1] == (byte) 0x85) {
            for (int axis = 0; axis < 3; axis++) {
                reply(gatt, (byte) (0x81 + axis), p[1], (byte) follow[axis], (byte) rocker[axis], (byte) dead[axis],
                        (byte) joystick, (byte) 0);
            }
        } else if (p.length >= 3 && p[1] == 0x45) {
            joystick = p[2] & 0xff;
        } else if (p.length >= 2 && p[1] == (byte) 0x91) {
            reply(gatt, p[0], p[1], (byte) trim[0], (byte) trim[1]);
        } else if (p.length >= 2 && p[1] == 0x34) {
            reply(gatt, p[0], p[1], (byte) 0, (byte) 0, (byte) version[1], (byte) version[0]);
        } else if (p.length >= 10 && p[1] == (byte) 0xe0 && p[2] == (byte) 0x93) {
            // Upgrade request: accept it; a repeat while sending only repeats the accept.
            reply(gatt, (byte) 0x80, (byte) 0xe0, (byte) 0xff);
            if (packets == null) {
                packets = new int[]{p[7] & 0xff, p[8] & 0xff, p[9] & 0xff};
                // the version's decimal digits as hex digits, as the app takes them from the file: 00 00 10 08 is 1.008
                upgradeTo = Integer.parseInt(String.format("%02x%02x%02x%02x", p[3], p[4], p[5], p[6]));
                received.reset();
                ask(gatt, 1, 0);
            }
        } else if (p.length >= 5 && p[1] == (byte) 0xe3 && packets != null) {
            int id = p[0], frameNo = p[2] & 0xff, n = (p[3] & 0xff) | (p[4] & 0xff) << 8;
            if (id != who || frameNo != next || p.length != 5 + n) {
                ask(gatt, who, next);   // not the packet asked for: ask again
                return;
            }
            received.write(p, 5, n);
            if (frameNo < packets[who - 1]) {
                ask(gatt, who, frameNo + 1);
            } else if (who < 3) {
                ask(gatt, who + 1, 0);
            } else {
                done = true;
                packets = null;
                version[0] = upgradeTo / 1000;
                version[1] = upgradeTo % 1000;
            }
        }
    }

    private void ask(BluetoothGatt gatt, int id, int frameNo) {
        who = id;
        next = frameNo;
        reply(gatt, (byte) id, (byte) 0xe3, (byte) frameNo);
    }

    /** One HGS frame of the payload (id, cmd, contents), notified on the TX characteristic. */
    private void reply(BluetoothGatt gatt, byte... payload) {
        byte[] f = new byte[payload.length + 6];
        f[0] = (byte) 0xaa;
        f[1] = 0x55;
        f[2] = (byte) (f.length - 2);
        System.arraycopy(payload, 0, f, 4, payload.length);
        for (int i = 2; i < f.length - 2; i++) f[f.length - 2] += f[i];
        f[f.length - 1] = (byte) 0xff;
        tx.setValue(f);
        app.onCharacteristicChanged(gatt, tx);
    }
}
