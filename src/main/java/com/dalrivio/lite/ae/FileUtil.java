package com.dalrivio.lite.ae;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * File reading of the image AI requests.
 */
public class FileUtil {

    /**
     * The whole content of the file.
     */
    public static byte[] readFileByBytes(String path) throws IOException {
        return Files.readAllBytes(Paths.get(path));
    }
}
