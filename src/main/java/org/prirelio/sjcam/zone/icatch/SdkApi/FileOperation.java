/*
 * Lists and deletes the files on the camera's card through the session given at construction;
 * deleteFile hands the given ICatchFile to the session and returns its success flag.
 */
package org.prirelio.sjcam.zone.icatch.SdkApi;

import com.icatchtek.control.customer.ICatchCameraSession;
import com.icatchtek.reliant.customer.type.ICatchFile;

import java.util.List;

/** The files on the camera's card. */
public class FileOperation {
    private final ICatchCameraSession session;

    public FileOperation(ICatchCameraSession session) {
        this.session = session;
    }

    public List<ICatchFile> getFileList() {
        return session.listFiles();
    }

    public boolean deleteFile(ICatchFile file) {
        return session.deleteFile(file);
    }
}
