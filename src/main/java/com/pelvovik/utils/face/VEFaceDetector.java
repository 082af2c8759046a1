/*
 * Turns face images into feature vectors with a TensorFlow Lite model loaded from the app assets
 * and matches them by Euclidean distance. init computes a vector for a face crop and stores it
 * under a name. processFrame computes a vector for a new image and returns the closest stored name
 * when its distance is below 1.0, or else the string "false". Both go through recognizeImage,
 * which leaves its result in the shared field embeedings, and init reads that field right after
 * the call, so calls on one instance must not interleave across threads.
 */
package com.pelvovik.utils.face;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Pair;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tensorflow.lite.Interpreter;

public class VEFaceDetector {
    private Interpreter tfLite;
    /**
     * Matches the 112x112 size that init and processFrame resize to.
     */
    private final int inputSize = 112;
    private int[] intValues;

    private final String modelFile = "mobile_face_net.tflite";//模型的名字
    /**
     * (v - 128) / 128 maps channel values 0..255 to -1..0.9921875.
     */
    private float IMAGE_MEAN = 128.0f;
    private float IMAGE_STD = 128.0f;
    private int OUTPUT_SIZE = 192;
    /**
     * Match threshold; a nearest distance of exactly 1.0 does not match.
     */
    private float DISTANCE = 1.0f;
    /**
     * Keyed by name, so registering the same name again replaces its vector.
     */
    private HashMap<String, SimilarityClassifier.Recognition> registered = new HashMap<>();

    //加载模型文件
    private MappedByteBuffer loadModelFile(Context activity, String MODEL_FILE) throws IOException {
        // Memory-maps only the asset's region inside the package, using the descriptor's start
        // offset and declared length; the mapping stays valid after the channel closes.
        try (AssetFileDescriptor fileDescriptor = activity.getAssets().openFd(MODEL_FILE);
             FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor())) {
            FileChannel fileChannel = inputStream.getChannel();
            long startOffset = fileDescriptor.getStartOffset();
            long declaredLength = fileDescriptor.getDeclaredLength();
            return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
        }
    }

    /**
     * If the model fails to load, the stack trace is printed and tfLite stays null.
     */
    public VEFaceDetector(Context context) {
        try {
            tfLite = new Interpreter(loadModelFile(context, modelFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void registeredRest() {
        registered.clear();
    }

    public void release() {
    }

    //add用于存储人脸特征
    public String init(String name, Bitmap bitmap) {
        Bitmap resizedBitmap = getResizedBitmap(bitmap, 112, 112);
        recognizeImage(resizedBitmap);
        SimilarityClassifier.Recognition newKey = new SimilarityClassifier.Recognition(
                "0", name, -1f);
        newKey.setExtra(embeedings);//存储特征值数组  用于后面比对
        registered.put(name, newKey);//以人脸id为key  标注为value存储
        // getResizedBitmap returns the input itself when it is already 112x112, and that bitmap
        // belongs to the caller.
        if (resizedBitmap != bitmap) {
            resizedBitmap.recycle();
        }
        return name;
    }

    public String processFrame(Bitmap bitmap) {
        Bitmap resizedBitmap = getResizedBitmap(bitmap, 112, 112);
        String name = recognizeImage(resizedBitmap);
        if (resizedBitmap != bitmap) {
            resizedBitmap.recycle();
        }
        return name;
    }

    private float[][] embeedings;

    //特征提取 以提取的特征值比对
    private String recognizeImage(final Bitmap bitmap) {
        // Room for 112 * 112 pixels * 3 channels * 4 bytes = 150528 bytes, in native byte order.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * inputSize * inputSize * 3);
        byteBuffer.order(ByteOrder.nativeOrder());
        intValues = new int[inputSize * inputSize];
        //获取bitmap的像素值，包括透明度
        bitmap.getPixels(intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        byteBuffer.rewind();
        for (int i = 0; i < inputSize; ++i) {
            for (int j = 0; j < inputSize; ++j) {
                int pixelValue = intValues[i * inputSize + j];
                // Pixels are written row by row as R, G, B floats; alpha is dropped.
                byteBuffer.putFloat((((pixelValue >> 16) & 0xFF) - IMAGE_MEAN) / IMAGE_STD);//R
                byteBuffer.putFloat((((pixelValue >> 8) & 0xFF) - IMAGE_MEAN) / IMAGE_STD); //G
                byteBuffer.putFloat((((pixelValue >> 0) & 0xFF) - IMAGE_MEAN) / IMAGE_STD); //B

            }

        }
        Object[] inputArray = {byteBuffer};
        Map<Integer, Object> outputMap = new HashMap<>();
        embeedings = new float[1][OUTPUT_SIZE];
        outputMap.put(0, embeedings);
        tfLite.runForMultipleInputsOutputs(inputArray, outputMap);
        //提取人脸特征值后 对比
        String name = "false";
        if (registered.isEmpty()) {
            name = "false";
        } else {
            List<Pair<String, Float>> result = findNearest(embeedings[0]);
            // registered is non-empty here, so findNearest has at least one pair to return.
            if (result.get(0) != null) {
                String nearestName = result.get(0).first;//返回小的距离
                float distance_local = result.get(0).second;
                if (distance_local < DISTANCE) {//面部阈值
                    return nearestName;
                }
            }
        }
        return name;
    }

    /**
     * Returns two pairs: first the closest name and its distance, then the pair that led just
     * before the final winner, or the winner again if the first entry stayed best. With distances
     * 0.9, 1.2 and 0.5 in iteration order, the result is (0.5, 0.9).
     */
    private List<Pair<String, Float>> findNearest(float[] emb) {
        List<Pair<String, Float>> neighbour_list = new ArrayList<Pair<String, Float>>();
        Pair<String, Float> ret = null;
        Pair<String, Float> prev_ret = null;
        for (Map.Entry<String, SimilarityClassifier.Recognition> entry : registered.entrySet()) {//在已注册的HashMap中找出距离最为相似的某个人
            final String name = entry.getKey();
            float[] knownEmb = ((float[][]) entry.getValue().getExtra())[0];
            float distance = 0;
            for (int i = 0; i < emb.length; i++) {
                float diff = emb[i] - knownEmb[i];
                distance += diff * diff;
            }
            distance = (float) Math.sqrt(distance);
            if (ret == null || distance < ret.second) {
                prev_ret = ret;
                ret = new Pair<>(name, distance);
            }
        }
        if (prev_ret == null) prev_ret = ret;
        neighbour_list.add(ret);
        neighbour_list.add(prev_ret);
        return neighbour_list;

    }

    /**
     * Scales each axis separately, so the aspect ratio is not kept; 224x180 scales by 0.5 and
     * about 0.622. Filtering is off.
     */
    private Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        if (bm.getWidth() == newWidth && bm.getHeight() == newHeight) {
            return bm;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }
}
