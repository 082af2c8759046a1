/*
 * Keeps one shared TCP text link to the camera and moves messages through it on background
 * threads. init stores the host, port and timeout and creates the send queue, so it must run
 * before sendData. sendData queues the text and, when the state is NULL, starts a connect thread.
 * connection() moves the state from NULL to CONNECTING under stateLock, opens the socket, sets
 * SUCCESS, then starts a reader thread that hands each received chunk to the listener and a writer
 * thread that drains the queue. release() resets the state to NULL and closes the socket and its
 * UTF-8 streams; the writer loop stops once the state leaves SUCCESS.
 */
package org.prirelio.sjcam.zone.protocol.camera;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

import org.prirelio.sjcam.zone.icatch.AppLog;

public class SocketHelper {
    private final String TAG = this.getClass().getSimpleName();
    private final ReentrantLock stateLock = new ReentrantLock();
    /**
     * Volatile so the worker loops see state changes without taking the lock; writes to it go
     * through stateLock.
     */
    private volatile int mConnState = STATE_NULL;

    private static final int STATE_NULL = 0; // 未连接
    private static final int STATE_CONNECTING = 1;//连接中
    private static final int STATE_SUCCESS = 2; // 连接成功
    /**
     * Set true once the TCP connect succeeds and cleared first thing in release(); readWork checks
     * it after each read and stops delivering data when it is false.
     */
    public static boolean isConnect;
    /**
     * In this state connection() returns at once and sendData drops the message.
     */
    private static final int STATE_CLOSE = 3;

    private Thread connectThread;   // 连接线程
    private Socket mSocket;
    private InputStreamReader mInStream;
    private OutputStreamWriter mOutStream;
    /**
     * Concurrent because sendData adds from caller threads while the writer thread polls.
     */
    private ConcurrentLinkedQueue<String> mSendQueue;
    private Thread readThread;      // 读数据线程
    private Thread writeThread;     // 写数据线程

    private String mConnIp;         // IP地址
    private int mPort;              // 端口号
    private int mTimeOut;           // 超时时间
    private SocketListener mSocketListener;
    /**
     * Reused for every read; only the first readcount chars go into each String, so leftovers from
     * earlier, longer reads are never passed on.
     */
    private final char[] buf = new char[1024 * 1024];
   private static volatile SocketHelper instance;
   private int retryCount = 0;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static SocketHelper getInstance() {
        if (instance == null) {
            synchronized (SocketHelper.class) {
                if (instance == null) {
                    instance = new SocketHelper();
                }
            }
        }
        return instance;
    }

    public void init(String ip, int port, int timeout) {
        mConnIp = ip;
        mPort = port;
        mTimeOut = timeout;
        // A second init replaces the queue, and the writer polls the field each pass, so messages
        // left in the old queue are no longer sent.
        mSendQueue = new ConcurrentLinkedQueue<>();
    }

    /**
     * 开启TCPSocket连接
     */
    public void  startSocket() {
       try {

        AppLog.e("安霸相机", "startSocket准备开始连接");
        // release() sets this field to null, so after a release a new thread is built here.
        if (null == connectThread) {
            connectThread = new Thread(this::connection);
        }
        connectThread.start();
    } catch (Exception e) {
           e.printStackTrace();
       }
     }



    //连接线程
    private void connection() {
        // The check and the move to CONNECTING happen under one lock, so of two connect threads
        // only one can leave NULL; CONNECTING, SUCCESS and CLOSE all return without connecting.
        stateLock.lock();
        try {
            AppLog.e("安霸相机", "准备开始连接222222");
            switch (mConnState) {
                case STATE_CLOSE:
                    return;
                case STATE_CONNECTING:    // 正在连接中...
                    AppLog.e("安霸相机", "正在连接中...不要急");
                    return;
                case STATE_SUCCESS:
                    AppLog.e("安霸相机", "已经连接成功了，不用再连接");
                    return;
                default:
                    // release() itself sets the state to NULL, so it has to run before CONNECTING
                    // is set or it would wipe that state.
                    release();                                          // 重连之前释放资源
                    mConnState = STATE_CONNECTING;
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            stateLock.unlock();
        }

        // The blocking connect runs outside the lock, so sendData can still queue messages during
        // the timeout.
        try {
            mSocket = new Socket();
            mSocket.setTcpNoDelay(true);                                // 设置立即发送
            mSocket.connect(new InetSocketAddress(mConnIp, mPort), mTimeOut);    // 连接服务器
            AppLog.e("安霸相机", "连接成功");
            isConnect = true;
            mInStream = new InputStreamReader(mSocket.getInputStream(), StandardCharsets.UTF_8);
            mOutStream = new OutputStreamWriter(mSocket.getOutputStream(), StandardCharsets.UTF_8);
            // SUCCESS must be set before the writer starts: sendWork loops only while the state is
            // SUCCESS and would end at once otherwise.
            stateLock.lock();
            try {
                mConnState = STATE_SUCCESS;
            } finally {
                stateLock.unlock();
            }
            // Both thread fields are nulled by release(), so each new connection gets fresh
            // threads here.
            if (null == readThread) {
                readThread = new Thread(this::readWork);
            }
            readThread.start();

            if (null == writeThread) {
                writeThread = new Thread(this::sendWork);
            }
            writeThread.start();
            if (null != mSocketListener) {
                mSocketListener.onConnected();
            }
            AppLog.e("安霸相机", "连接成功");


        } catch (Exception e) {
            e.printStackTrace();
            stateLock.lock();
            try {
                // Back to NULL so the next sendData starts a new attempt; release() then closes
                // anything opened before the failure.
                mConnState = STATE_NULL;                                // 连接失败
            } finally {
                stateLock.unlock();
            }
            release();                                              // 释放资源

            if (null != mSocketListener) {
                mSocketListener.onConnectFail();
            }
        }
    }

    /**
     * TCP发送数据
     *
     * @param data 发送的数据
     */
    public void sendData(String data) {
        AppLog.e("安霸相机", "---data---发送.." + data);
        stateLock.lock();
        try {
            // Runs under stateLock so it cannot interleave with connection's state check. With
            // state NULL the message is still queued after startSocket, so it goes out once the
            // writer starts, about 50 ms after connecting.
            if (mConnState == STATE_CLOSE) return;
            // 启动TCPSocket
            if (mConnState == STATE_NULL) {
                startSocket();
            }
            mSendQueue.add(data);
        } finally {
            stateLock.unlock();
        }
    }

    // 发送数据线程
    private void sendWork() {
        // Polls the queue every 50 ms and sends at most one message per pass. The loop ends when
        // the state leaves SUCCESS, or when release() has dropped the stream it was started with:
        // a message queued meanwhile belongs to the next connection's writer.
        OutputStreamWriter out = mOutStream;
        while (mConnState == STATE_SUCCESS) {

            SystemClock.sleep(50);
            if (out != mOutStream) return;
            String data = mSendQueue.poll();
            if (null == data) {
                continue;
            }
            // The message was already removed by poll, so a failed write loses it; the state is
            // unchanged, so after onDisconnect the loop keeps polling.
            try {
                mOutStream.write(data);    // 发
                mOutStream.flush();             // 清空缓冲区
                AppLog.e("安霸相机", "发送成功");
            } catch (Exception e) {
                e.printStackTrace();
                if (null != mSocketListener) {
                    mSocketListener.onDisconnect();
                }
            }
        }

    }

    // 接收数据线程
    private void readWork() {

        AppLog.e("安霸相机", "readWork");

        int MAX_RETRY_COUNT = 2;
        // Reset for each new reader thread, so every connection gets MAX_RETRY_COUNT timeout
        // retries.
        retryCount = 0;
        Arrays.fill(buf, (char) 0);
        int readcount;
            try {
            // read blocks until data arrives and returns -1 at end of stream, which ends the loop.
            while ((readcount = mInStream.read(buf)) > 0) {

           AppLog.e("安霸相机", "=====readWork========isConnect==" + isConnect);
           if (!isConnect) return;
                // Each chunk is handed on exactly as one read returned it: a reply split over two
                // reads arrives in two calls, and two replies in one read arrive together.
                AppLog.e("安霸相机", "---data---接收.." + new String(buf, 0, readcount));
                String data = new String(buf, 0, readcount);   // 将取出的字节数据转换成字符串

                AppLog.e("安霸相机", "====mSocketListener====" + mSocketListener);
                if (null != mSocketListener) {
                    mSocketListener.onReadData(data);
                }
            }
            // End of stream while still connected means the camera closed the link.
            if (isConnect) {
                release();
                if (null != mSocketListener) {
                    mSocketListener.onDisconnect();
                }
            }
            } catch (Exception e) {
            e.printStackTrace();

            // Only a timeout is acted on; any other exception, such as the one a socket closed by
            // release() raises in a blocked read, just ends this thread after printing.
            if (e instanceof SocketTimeoutException) {
                if (retryCount < MAX_RETRY_COUNT) {
                    try {
                        AppLog.d(TAG, "Attempting reconnection...");
                        startSocket();
                        if (isConnect) {
                            AppLog.e("cameraSocket", "Reconnection successful.");
                        }
                    } catch (Exception reconnectEx) {
                        // 重新连接失败
                        ++retryCount;
                    }
                } else {
                    // 超过最大重试次数，断开连接
                    release();
                    isConnect = false;
                    AppLog.d("cameraSocket", "readWork==========断开连接");
                    AppLog.d(TAG, "断开连接");
                    if (null != mSocketListener) {
                        mSocketListener.onDisconnect();
                    }
                }
            }
        }
    }

    //安霸相机是否连接
    public boolean isConnect() {
        return isConnect;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Cleared before taking the lock so the reader stops passing data on as early as possible.
        isConnect =false;
        stateLock.lock();
        // Running threads are not interrupted; the writer ends when it sees the state change, and
        // the reader ends when its stream is closed.
        connectThread = null;
        writeThread = null;
        readThread = null;
        try {
            mConnState = STATE_NULL; // 未连接
        } finally {
            stateLock.unlock();
        }
        if (null != mSocket) {
            try {
                // Closing the socket makes a read blocked on it in readWork fail, which ends that
                // thread.
                mSocket.shutdownInput();//shutdownInput()方法来关闭输入流，shutdownOutput()方法来关闭 输出流
                mSocket.shutdownOutput();
                mSocket.close();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Nulled in finally so a failed close still leaves the field clear for the next
                // connection.
                mSocket = null;
            }
        }
        if (null != mInStream) {
            try {
                mInStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mInStream = null;
            }
        }
        if (null != mOutStream) {
            try {
                mOutStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mOutStream = null;
            }
        }
    }


    /**
     * 消息接收监听
     */
    public interface SocketListener {
        void onReadData(String data);  // 接收到数据

        void onConnected();            // 连接成功

        void onConnectFail();         // 连接失败


        void onDisconnect();            // 连接断开
    }

    public void addSocketListener(SocketListener listener) {
        // Holds one listener; each call replaces the previous one.
        mSocketListener = listener;
    }



}
