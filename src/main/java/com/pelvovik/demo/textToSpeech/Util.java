/*
 * Holds a settable default voice and a helper that reads a whole text stream as UTF-8.
 * defaultVoice hands out a copy of the voice given to setDefaultVoice, or a fixed built-in voice
 * when none has been set.
 */
package com.pelvovik.demo.textToSpeech;

import com.pelvovik.fragment.subtitle.tts.ItemVoice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Util {
    /**
     * Stays null until setDefaultVoice is called; passing null later brings back the built-in
     * voice.
     */
    private static ItemVoice mDefaultVoice;


    public static void setDefaultVoice(ItemVoice itemVoice) {
        mDefaultVoice = itemVoice;
    }

    /**
     * Returns a copy, so callers can change the result without touching the stored default. The
     * built-in fallback is built fresh on each call.
     */
    public static ItemVoice defaultVoice() {
        if (mDefaultVoice != null) {
            return mDefaultVoice.copy();
        }
        ItemVoice itemVoice = new ItemVoice("陕西话", "zh-CN-shaanxi-XiaoniNeural", "zh-CN-shaanxi");
        itemVoice.setCover("http://files.example/filemanage/init/edge_tts_language/99e6ed80-ee42-11ed-855f-d8bbc14a229f/cover.png?nonce=065c49cedb870234c95fcf28b965e3f4");
        return itemVoice;
    }
    /**
     * Joins the lines with single newlines and trims the ends of the result. Returns null for a
     * null stream or on any read error. The given stream is closed in the finally block whenever
     * it is not null, so the caller must not reuse it.
     */
    public static String readTxtFile( InputStream inputStream) {
        if(inputStream==null){
            return null;
        }
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;

        try {
           inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
            inputStreamReader.close();
            bufferedReader.close();
            return stringBuilder.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
