/*
 * Uploads a local file to S3 through TransferUtility, using session keys, bucket, folder and
 * region taken from the model's token. upload() loads the token into the one shared credentials
 * object and client. It then either resumes an unfinished transfer whose key ends with the same
 * content path, or starts a new one under folder/contentUrl with description and property
 * metadata. For file type 2 with model type 0 it first writes a watermarked JPEG copy through
 * addMark2, getLogoBitmap and saveBitmap, and uploads that copy. Each upload() call overwrites the
 * keys and region left by the previous one, and the id it returns is what cancel() takes.
 */
package org.prirelio.sjcam.zone.protocol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.Region;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.S3Token;
import org.prirelio.sjcam.zone.model.UploadParamModel;
import org.prirelio.sjcam.zone.utils.BitmapUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class AmaS3UploadProtocol {

    private final Context mContext;
    /**
     * The client keeps this same object, so keys written into it by upload() are the ones later
     * requests are signed with; it starts out empty.
     */
    private final CustomAWSCredentials mCredentials;
    private final AmazonS3Client mS3Client;
    private final TransferUtility mUtility;

    public AmaS3UploadProtocol(Context context) {
        mContext = context;
        mCredentials = new CustomAWSCredentials();
        mS3Client = new AmazonS3Client(mCredentials);
        // Default region until upload() applies the token's region.
        mS3Client.setRegion(Region.AP_Singapore.toAWSRegion());
        mUtility = new TransferUtility(mS3Client, mContext);
    }

    /**
     * Takes the id that upload() returned.
     */
    public void cancel(int resid) {
        mUtility.cancel(resid);
    }

    /**
     * Returns the TransferUtility id of a new or resumed upload, or -1 when no transfer was
     * started; any exception on the way, including a token that cannot be parsed, is printed and
     * also ends in -1.
     */
    public int upload(UploadParamModel model, TransferListener listener) {
        TransferObserver observer = null;
        try {
            S3Token token = new S3Token(model.getToken());
            mCredentials.setAWSAccessKey(token.getAK());
            mCredentials.setAWSSecretKey(token.getSK());
            mCredentials.setSessionToken(token.getToken());
            try {
                // An unrecognised region name makes this throw, and the catch falls back to
                // Singapore instead of failing the upload.
                Region region = Region.fromValue(token.getAWSRegion());
                mS3Client.setRegion(region.toAWSRegion());
            } catch (Exception e) {
                mS3Client.setRegion(Region.AP_Singapore.toAWSRegion());
            }
            // Storage at the cloud's host when the "zone.server" property names one (the region resets the endpoint).
            if (System.getProperty("zone.server") != null) {
                mS3Client.setEndpoint(System.getProperty("zone.server"));
                mS3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            }
            // The resume check runs after the credentials and region are set, so a resumed
            // transfer goes out with this call's token; a match skips metadata and watermarking
            // entirely.
            TransferObserver checkObserver = checkResume(model.getContentUrl());
            if (checkObserver != null) {
                checkObserver.setTransferListener(listener);
                LogUtils.d("恢复上传");
                return checkObserver.getId();
            }
            // Title is always empty, description is the Base64 of the content text, and property
            // is the model's parameter string as given.
            Map<String, String> metaMap = new ArrayMap<>();
            String base64En = StrUtils.base64En(model.getContentDesc());
            metaMap.put("title", "");
            metaMap.put("description", base64En);
            metaMap.put("property", model.getParamsStr());
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setUserMetadata(metaMap);
            // Only file type 2 with model type 0 is watermarked; file type 2 with model type 1, or
            // any other file type, uploads the original file path.
            if (model.getFileType() == 2) {
                if (model.get_modelType() == 0) {
                    String markedFilePath = addMark2(model);
                    // The key is folder/contentUrl, so folder u1 and contentUrl a.jpg give
                    // u1/a.jpg, the suffix form checkResume looks for; the watermarked copy is
                    // stored under the original content path.
                    observer = mUtility.upload(token.getBucket(), token.getFolder() + "/" + model.getContentUrl(), new File(markedFilePath), metadata);
                } else {
                    observer = mUtility.upload(token.getBucket(), token.getFolder() + "/" + model.getContentUrl(), new File(model.getFilePath()), metadata);
                }
            } else {
                observer = mUtility.upload(token.getBucket(), token.getFolder() + "/" + model.getContentUrl(), new File(model.getFilePath()), metadata);
            }
            if (observer == null) {
                return -1;
            }
            observer.setTransferListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (observer == null) {
            return -1;
        }
        return observer.getId();
    }

    /**
     * Resumes and returns the first upload whose key ends with "/" + contentUrl and is not COMPLETED. An
     * empty contentUrl returns null, since every key ends with the empty string. Completed uploads
     * are skipped, so the same content can be sent again.
     */
    private TransferObserver checkResume(String contentUrl) {
        List<TransferObserver> observers = mUtility.getTransfersWithType(TransferType.UPLOAD);
        if (TextUtils.isEmpty(contentUrl) || observers == null || observers.size() == 0) {
            return null;
        }
        for (TransferObserver observer : observers) {
            if (observer.getKey() == null)
                continue;
            if (observer.getKey().endsWith("/" + contentUrl)) {
                if (!TransferState.COMPLETED.equals(observer.getState())) {
                    mUtility.resume(observer.getId());
                    return observer;
                }
            }
        }
        return null;
    }

    /**
     * Session credentials whose getters return the values set through the setters rather than the
     * constructor's, so one instance can be refilled for every upload while the S3 client keeps
     * holding it.
     */
    static class CustomAWSCredentials extends BasicSessionCredentials {

        private String ak;
        private String sk;
        private String stk;

        public CustomAWSCredentials(String accessKey, String secretKey, String sessionToken) {
            super(accessKey, secretKey, sessionToken);
        }

        public CustomAWSCredentials() {
            super(null, null, null);
        }

        public void setAWSAccessKey(String ak) {
            this.ak = ak;
        }

        public void setAWSSecretKey(String sk) {
            this.sk = sk;
        }

        public void setSessionToken(String stk) {
            this.stk = stk;
        }

        @Override
        public String getAWSAccessKeyId() {
            return ak;
        }

        @Override
        public String getAWSSecretKey() {
            return sk;
        }

        @Override
        public String getSessionToken() {
            return stk;
        }
    }

    /**
     * Decodes the source image, overlays the logo chosen by resolution type and saves a JPEG with
     * the same file name in a temp folder, returning its absolute path, or "" when the source
     * cannot be decoded.
     */
    private String addMark2(UploadParamModel _paramModel) {
        String sourceImagePath = _paramModel.getFilePath();
        int imageType = _paramModel.getResolutionType();
        String filename = FileUtils.getFileName(sourceImagePath);
        Bitmap oBitmap = BitmapUtils.path2Bitmap(sourceImagePath);
        File latestFile = null;
        if (oBitmap != null) {
            Bitmap cBitmap = getLogoBitmap(imageType, new File(sourceImagePath).getName());
            Bitmap newBitmap = BitmapUtils.WaterMask(oBitmap, cBitmap, imageType);
            // Above Android 10 (API 29) the copy goes to a plain temp folder, otherwise to a
            // nested one.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                latestFile = saveBitmap(filename, newBitmap, "temp");
            } else {
                latestFile = saveBitmap(filename, newBitmap, "SJCAM/temp");
            }
            return latestFile.getAbsolutePath();
        }
        return "";
    }

    /**
     * Resolution types 0 and 1 each get their own logo resource, 2 to 4 share a third one, and any
     * other value returns null.
     */
    private Bitmap getLogoBitmap(int sourceImageType, String filename) {
        Bitmap oBitmap = null;
        LogUtils.d("image type :" + sourceImageType + "  name:  " + filename);
        switch (sourceImageType) {
            case 0:
                oBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.water_mark_480p);
                break;
            case 1:
                oBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.water_mark_480p_1);
                break;
            case 2:
            case 3:
            case 4:
                oBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.water_mark_2k);
                break;
            default:
                break;
        }
        return oBitmap;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100, overwriting any file of that name; on a write
     * error the stack trace is printed and the File is still returned, so the path may name a
     * missing or partial file.
     */
    private File saveBitmap(String filename, Bitmap bitmap, String tempPath) {
        File file = null;
        FileOutputStream out = null;
        try {
            file = new File(FileUtils.getSdPath(tempPath) + "/" + filename);
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes again for the path where the write threw; a second close on an already closed
            // stream does nothing.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        return file;
    }

}
