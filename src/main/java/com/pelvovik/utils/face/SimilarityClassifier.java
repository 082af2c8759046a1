package com.pelvovik.utils.face;

/**
 * Generic interface for interacting with different recognition engines.
 */
public interface SimilarityClassifier {

    /** A result returned by a Classifier describing what was recognized. */
    public class Recognition {
        /**
         * A unique identifier for what has been recognized. Specific to the class, not the instance of
         * the object.
         */
        private final String id;

        /** Display name for the recognition. */
        private final String title;

        /**
         * Distance of the recognition to a known face. Lower is closer.
         */
        private final Float distance;

        /**
         * An extra of any type associated with this recognized object.
         */
        private Object extra;

        /**
         * distance may be null; toString then omits it. VEFaceDetector passes -1 for registered
         * faces.
         */
        public Recognition(
                final String id, final String title, final Float distance) {
            this.id = id;
            this.title = title;
            this.distance = distance;
            this.extra = null;
        }

        /**
         * VEFaceDetector stores the face's float[1][192] embedding here.
         */
        public void setExtra(Object extra) {
            this.extra = extra;
        }

        public Object getExtra() {
            return this.extra;
        }

        /**
         * Null parts are skipped and the distance is printed times 100 with one decimal. For
         * example, id "0", title "a", distance 0.853 gives "[0] a (85.3%)".
         */
        @Override
        public String toString() {
            String resultString = "";
            if (id != null) {
                resultString += "[" + id + "] ";
            }

            if (title != null) {
                resultString += title + " ";
            }

            if (distance != null) {
                resultString += String.format("(%.1f%%) ", distance * 100.0f);
            }


            return resultString.trim();
        }

    }

}
