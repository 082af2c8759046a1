/*
 * Runs a TCP server on port 9000 that accepts connections from other devices and rebroadcasts each
 * one's JSON payload inside the app. onStartCommand starts one accept thread, which hands every
 * accepted socket to its own RecvThread; that thread parses the bytes into a HisCamera.Message and
 * broadcasts it with action MESSAGE_ACTION. onDestroy stops the loop through the shared
 * bStopService flag and mServerSocket.
 */
package org.prirelio.sjcam.zone.camera.hicam;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * Message service, establish the server socket to receive messages
 * from other devices.
 */
public class MessageService extends Service {
    private static final String TAG = "MessageService";

    // TCP server port.
    private static final int SERVER_PORT_SPORT_CAMERA = 9000;

    // action to send the message to listeners.
    public static final String MESSAGE_ACTION = "com.hisilicon.CAMERA_DEVICE.MESSAGE_ACTION";

    private ServerSocket mServerSocket = null;

    // flag to stop the TCP server.
    private volatile boolean bStopService = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        bStopService = false;

        if (!mServerThread.isAlive()) {
            mServerThread.start();
        }

        // START_STICKY asks the system to recreate the service after it is killed, so the server
        // comes back.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Set before the socket is closed: closing makes the blocked accept() throw, and the outer
        // loop then sees the flag and exits instead of binding again.
        bStopService = true;
        try {
            if (mServerSocket != null && !mServerSocket.isClosed()) {
                mServerSocket.close();
            }

            if (mServerThread.isAlive()) {
                mServerThread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Any exception, including a failed bind or a closed socket, drops back to the outer loop,
     * which closes the old socket and binds a fresh one unless bStopService is set.
     */
    private final Thread mServerThread = new Thread("messageServerThread") {
        @Override
        public void run() {
            do {
                try {
                    if (mServerSocket != null && !mServerSocket.isClosed()) {
                        mServerSocket.close();
                    }

                    mServerSocket = new ServerSocket(SERVER_PORT_SPORT_CAMERA);
                    mServerSocket.setReuseAddress(true);

                    while (!bStopService) {
                        Log.d(TAG, "Server begin accept");
                        Socket socket = mServerSocket.accept();
                        // If the peer neither fills 512 bytes nor closes within 3 seconds, read
                        // throws in RecvThread and that connection sends no broadcast.
                        socket.setSoTimeout(3000); // set socket timeout.
                        new RecvThread(MessageService.this, socket).start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (!bStopService);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static class RecvThread extends Thread {
        private static final int BUFFER_LENGTH = 512;
        private final Socket mSocket;
        private final Context mContext;
        private final Gson mGson;

        public RecvThread(Context context, Socket socket) {
            mContext = context;
            mSocket = socket;

            mGson = new Gson();
        }

        @Override
        public void run() {
            int length = 0;
            int offest = 0;
            byte[] buffer = new byte[BUFFER_LENGTH];

            try {
                InputStream is = mSocket.getInputStream();
                // Reads until the peer closes the stream (read returns -1) or all 512 bytes are
                // filled; bytes past 512 are never read, so a longer payload is parsed cut short.
                while (offest < buffer.length
                        && (length = is.read(buffer, offest, buffer.length - offest)) >= 0) {
                    offest += length;
                }

                // convert json string to message object.
                if (offest > 0) {
                    // Decoded with the platform default charset; a connection that sent nothing
                    // gives no broadcast.
                    String strData = new String(buffer, 0, offest, Charset.defaultCharset());
                    Log.d(TAG, "Receive data = " + strData);
                    HisCamera.Message message = mGson.fromJson(strData,
                            new TypeToken<HisCamera.Message>() {
                            }.getType());

                    // send the message as broadcast
                    Intent intent = new Intent(MESSAGE_ACTION);
                    // Receivers read the parsed message from the "data" extra.
                    intent.putExtra("data", message);
                    mContext.sendBroadcast(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    mSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
