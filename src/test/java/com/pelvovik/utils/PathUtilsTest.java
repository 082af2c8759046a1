/*
 * Builds a template folder with three empty subfolders inside a JUnit temporary folder. It writes
 * config.json into the subfolder that the listing returns last, then checks that
 * PathUtils.getConfigPath, given the root and the file name, returns that file's canonical path.
 */
package com.pelvovik.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A template folder's config.json is found in whichever of its subfolders holds it. */
@RunWith(RobolectricTestRunner.class)
public class PathUtilsTest {

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void configIsFoundInTheLastOfThreeSubfolders() throws Exception {
        File root = tmp.newFolder("template");
        for (String name : new String[]{"audio", "data", "images"}) {
            new File(root, name).mkdirs();
        }
        // The platform does not guarantee listFiles order, so the target is taken from the listing
        // itself rather than by name.
        File[] dirs = root.listFiles();
        File config = new File(dirs[dirs.length - 1], "config.json");   // the subfolder searched last
        Files.write(config.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        assertEquals(config.getCanonicalPath(), PathUtils.getConfigPath(root.getAbsolutePath(), "config.json"));
    }
}
