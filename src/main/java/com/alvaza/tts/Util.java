/*
 * Writes TTS audio bytes to a file, replacing any file already at that path. It returns the file's
 * absolute path, or null when the data is empty, the written file is empty, or any exception is
 * thrown.
 */
package com.alvaza.tts;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import okio.ByteString;

class Util {

    private static final String TAG = "Util";
    static String writeAudio(ByteString bytes, String outputAudioFile) {
        try {
            byte[] data = bytes.toByteArray();
            if (data.length == 0){
                Log.e(TAG, "writeAudio: "+ data.length+" :"+ Arrays.toString(data));
                return null;
            }
            // A relative path is resolved against the process's working directory.
            outputAudioFile = new File(outputAudioFile).getAbsolutePath();
            File file = new File(outputAudioFile);
            if (file.exists())
                file.delete();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(data);
                fileOutputStream.flush();
            } finally {
                // The stream is closed even when the write fails, and before the file's length is
                // checked.
                fileOutputStream.close();
            }
            File tfile = new File(outputAudioFile);
            // A zero-length result is deleted and reported as null.
            if (tfile.length()>0)
            {
                return file.getAbsolutePath();
            }else {
                Log.w(TAG, "writeAudio: "+tfile.length()+" ,outputAudioFile "+file.getAbsolutePath());
                if (tfile.exists())
                    tfile.delete();
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(),e);
            return null;
        }
    }

}
