/*
 * Streams a thumbnail from the camera over a TCP socket into a local file on a background thread.
 * startReceive stores the callback and starts a thread that opens the socket and then runs
 * receiveData, which copies 1024-byte chunks into the file while isReceiveStart stays true.
 * stopReceive clears that flag and closes the shared socket, which ends a blocked read. Failures
 * along the way fire ReceiveCallBack.onReceiveCallBack, the only notification the class sends, and
 * receiveData always returns null.
 */
package org.prirelio.sjcam.zone.presenter;

import org.prirelio.sjcam.zone.camera.AmbaCamera;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

public class ThumbnailsReceive {
    public static final String TAG = "ThumbnailsReceive>>>>>>";
    public static String apIP = AmbaCamera.IP;
    private ReceiveCallBack mCallBack;

    /**
     * Loop flag for receiveData. startReceive sets it and stopReceive clears it from another
     * thread, so the loop ends before its next read.
     */
    public boolean isReceiveStart = false;
    /**
     * The one socket shared by the receiving thread and stopReceive. Each close path also sets it
     * to null, so later checks see that it is gone.
     */
    private Socket client = null;

    /**
     * Returns true once the thread is started, not once any data arrives; results come only
     * through the callback.
     */
    public boolean startReceive(String thumbnailPath, ReceiveCallBack callback) {
        isReceiveStart = true;
        mCallBack = callback;
        return streamThread(thumbnailPath);
    }

    /**
     * If a socket is open, closing it makes the receiving thread's blocked read throw
     * SocketException, and that thread then fires the callback. If there is no socket, the
     * callback fires here directly instead. Always returns true.
     */
    public boolean stopReceive() {
        isReceiveStart = false;

        try {
            // 取消时再进行Socket关闭
            if (client != null) {
                client.close();
                client = null;
            } else {
                if (mCallBack != null) {
                    mCallBack.onReceiveCallBack();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

            if (mCallBack != null) {
                mCallBack.onReceiveCallBack();
            }
        }

        return true;
    }

    public boolean socketCreate() {
        try {
            // Integer.getInteger reads the system property zone.camera.amba.data.port and falls
            // back to 8787 when the property is unset or is not a number.
            client = new Socket(apIP, Integer.getInteger("zone.camera.amba.data.port", 8787));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Synchronized on this instance, so two streams on one object run one after another.
     * stopReceive is not synchronized and can act while the loop is running.
     */
    public synchronized String receiveData(String thumbnailPath) {

        if (client == null) {
            if (mCallBack != null) {
                mCallBack.onReceiveCallBack();
            }

            return null;
        }

        DataInputStream dataInputStream = null;
        try {
            dataInputStream = new DataInputStream(client.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (client != null) {
                    client.close();
                    client = null;
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            if (mCallBack != null) {
                mCallBack.onReceiveCallBack();
            }

            return null;
        }

        try {
            // A read blocked longer than 20 s throws SocketTimeoutException. That is not a
            // SocketException, so it reaches the outer catch, which fires the callback before the
            // cleanup.
            client.setSoTimeout(20000);  // 设置超时时间
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (client != null) {
                    client.close();
                    client = null;
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (mCallBack != null) {
                mCallBack.onReceiveCallBack();
            }
            return null;
        }

        byte[] bytes = new byte[1024];
        int len = 0;
        File thumbnailFile = new File(thumbnailPath);

        try {
            // A failure of createNewFile is only logged; the FileOutputStream below decides
            // whether the file can be written, and only a failure there aborts.
            thumbnailFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(thumbnailFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            try {
                if (client != null) {
                    client.close();
                    client = null;
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            if (mCallBack != null) {
                mCallBack.onReceiveCallBack();
            }

            return null;
        }

        try {
            // socket用完后需要进行关闭socket
            while (isReceiveStart) {
                try {
                    len = dataInputStream.read(bytes, 0, 1024);

                    try {
                        fos.write(bytes, 0, len);
                        fos.flush();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        if (mCallBack != null) {
                            mCallBack.onReceiveCallBack();
                        }

                        return null;
                    }

                    // 只要socket仍然打开就继续读取
                    if (client != null && (client == null || !client.isClosed())) {

                    } else {
                        if (mCallBack != null) {
                            mCallBack.onReceiveCallBack();
                        }

                        return null;
                    }
                } catch (SocketException e) {
                    if (mCallBack != null) {
                        mCallBack.onReceiveCallBack();
                    }

                    return null;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mCallBack != null) {
                mCallBack.onReceiveCallBack();
            }
        } finally {
            try {
                if (dataInputStream != null) {

                    dataInputStream.close();

                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (client != null) {
                    try {
                        client.close();
                        client = null;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (fos != null) {

                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public boolean streamThread(final String path) {
        Thread thumbnailsThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The result of socketCreate is not checked. If it fails, receiveData sees
                // whatever client held before, which is null on a fresh instance, so the callback
                // fires at once.
                socketCreate();
                receiveData(path);
            }
        });
        thumbnailsThread.start();
        return true;
    }

    interface ReceiveCallBack {
        void onReceiveCallBack();
    }
}
