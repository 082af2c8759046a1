/*
 * Loads a native library that signs a URL together with a random string, and makes those random
 * strings by drawing each character uniformly from a fixed alphabet.
 */
package org.prirelio.sjcam.zone.protocol;

import java.util.Random;

public class JFHttpProtocol {

    static {
        System.loadLibrary("SJRequestSign");
    }

    public static native String getSign(String url, String randomStr);

    private static final String RANDOM_STR = "S38a0bcBde5E1fghi7jAkl4mnoDpq2rDstuvw6x9Uyz";

    /**
     * A length of zero or less gives an empty string.
     */
    public static String getRandomString(int length){
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(RANDOM_STR.length());
            sb.append(RANDOM_STR.charAt(number));
        }
        return sb.toString();
    }

}
