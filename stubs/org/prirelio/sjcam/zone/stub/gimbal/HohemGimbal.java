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
 * checked) and answers a firmware upgrade: it accepts the request (80 e0 93 version counts), then
 * asks for every packet of firmware 1, 2 and 3 in turn (id e3 frame) and keeps the data that
 * arrives. Its replies reach the app as notifications of the UART TX characteristic.
 */
public class HohemGimbal extends BluetoothGattCallback {
    private static final UUID TX_CHAR = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    private final BluetoothGattCallback app;
    private final BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(TX_CHAR,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private int[] packets;
    private int who, next;
    private boolean done;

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
        if (p.length >= 10 && p[1] == (byte) 0xe0 && p[2] == (byte) 0x93) {
            // Upgrade request: accept it; a repeat while sending only repeats the accept.
            reply(gatt, (byte) 0x80, (byte) 0xe0, (byte) 0xff);
            if (packets == null) {
                packets = new int[]{p[7] & 0xff, p[8] & 0xff, p[9] & 0xff};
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
            }
        }
    }

    private void ask(BluetoothGatt gatt, int id, int frameNo) {
        who = id;
        next = frameNo;
        reply(gatt, (byte) id, (byte) 0xe3, (byte) frameNo);
    }

    /** One HGS frame of id, cmd and a content byte, notified on the TX characteristic. */
    private void reply(BluetoothGatt gatt, byte id, byte cmd, byte content) {
        byte[] f = {(byte) 0xaa, 0x55, 7, 0, id, cmd, content, 0, (byte) 0xff};
        for (int i = 2; i < 7; i++) f[7] += f[i];
        tx.setValue(f);
        app.onCharacteristicChanged(gatt, tx);
    }
}
