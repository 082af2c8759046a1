// Stand-in for the AI model server that the code names (SoHelper and ModelAssetHelper: https://downloads.example/ai/model/,
// VEDictHelper: https://files.example/vesystem/ai/model/), which can't be had here: a small HTTP server on 127.0.0.1 serving
// from a store of its own the matting library archive of each ABI (VEMatting_1.0/<abi>.zip holding
// <abi>/libVETNN_wrapper.so: the library's native stand-in, taken from java.library.path), the matting models of the live
// room's modes 1 and 2 (VEMatting_1.0/model_<mode>/model.bin and model.param, placeholder text) and the keyword dictionary
// (ve_dict.zip: ve_dict/ with placeholder jieba dictionaries). It keeps the paths it was asked for.
package org.prirelio.sjcam.zone.stub;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * {@code new ModelServer().start(0)}; {@link #pointAppHere()} sets {@code zone.model.url} to its base URL, which the
 * matting helpers and the dictionary helper read in place of the code's hosts.
 */
public class ModelServer extends HttpStandIn {

    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<String> asked = new ArrayList<>();

    public ModelServer() {
        byte[] library = library("VETNN_wrapper");
        for (String abi : new String[]{"arm64-v8a", "armeabi-v7a"}) {
            files.put("VEMatting_1.0/" + abi + ".zip", EditorResourceFiles.zip(EditorResourceFiles.entries(
                    abi + "/libVETNN_wrapper.so", library)));
        }
        for (int mode = 1; mode <= 2; mode++) {
            files.put("VEMatting_1.0/model_" + mode + "/model.bin", ("VEMatting model " + mode + " weights\n").getBytes());
            files.put("VEMatting_1.0/model_" + mode + "/model.param", ("7767517\n# VEMatting model " + mode + " network\n").getBytes());
        }
        files.put("ve_dict.zip", EditorResourceFiles.zip(EditorResourceFiles.entries(
                "ve_dict/jieba.dict.small.utf8", "sea 20 n\nhill 10 n\n",
                "ve_dict/hmm_model.utf8", "#prob_start\n0 0 0 0\n",
                "ve_dict/idf.utf8", "sea 8.0\nhill 9.0\n",
                "ve_dict/stop_words.utf8", "the\na\n",
                "ve_dict/user.dict.utf8", "")));
    }

    /** Points the app at this stand-in (the setting the model helpers read). */
    public void pointAppHere() {
        System.setProperty("zone.model.url", getBaseUrl());
    }

    /** The paths asked for, in order. */
    public synchronized List<String> asked() {
        return new ArrayList<>(asked);
    }

    /** The bytes the stand-in serves at a path ("VEMatting_1.0/model_1/model.bin" ...), or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    @Override
    protected synchronized byte[] answer(Request r) {
        asked.add(r.path);
        return files.get(r.path);
    }

    @Override
    protected String contentType(String path) {
        return "application/octet-stream";
    }

    /** The native stand-in of a library, from the first folder of java.library.path that holds it; empty when none does. */
    private static byte[] library(String name) {
        for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
            File f = new File(dir, "lib" + name + ".so");
            try {
                if (f.isFile()) {
                    return Files.readAllBytes(f.toPath());
                }
            } catch (IOException e) {
                break;
            }
        }
        return new byte[0];
    }
}
