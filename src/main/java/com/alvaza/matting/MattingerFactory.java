package com.alvaza.matting;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.matting.internal.MattingerImpl;

import nativedata.ParcelHelper;

import java.security.InvalidParameterException;

/**
 * <p>A factory of the Mattinger.</p>
 */
public final class MattingerFactory {
    private MattingerFactory() {
    }

    public static Mattinger getMattinger(MattingerOption option) {
        // A new instance is returned on every call.
        return new MattingerImpl(option);
    }


    /**
     * <p>Matting params option.</p>
     */
    public static class MattingerOption {
        /**
         * Portrait matting.
         */
        public static final int PORTRAIT_MATTING = 0;
        /**
         * Sky matting.
         */
        public static final int SKY_MATTING = 1;
        /**
         * Matting model.
         * @see #setModel(int, String, String)
         */
        private int modelType = PORTRAIT_MATTING;
        /**
         * These 512 x 512 defaults are written as-is by marshall.
         */
        private int inputWidth = 512;
        private int inputHeight = 512;
        private String modelPath;
        private String weightPath;
        /**
         * Written by marshall as-is and may be null.
         */
        private String extra;

        public MattingerOption() {
        }

        /**
         * Sets matting model to {@link #PORTRAIT_MATTING}.
         *
         * @param modelPath  The path to the model
         * @param weightPath The path to the trained weight
         * @return The MattingerOption object.
         * @see #setModel(int, String, String)
         */
        public MattingerOption setModel(String modelPath, String weightPath) {
            return setModel(PORTRAIT_MATTING, modelPath, weightPath);
        }

        /**
         * Sets matting model.
         *
         * @param modelType  The type of matting model; {@link #PORTRAIT_MATTING} and {@link #SKY_MATTING} are supported.
         * @param modelPath  The path to the model
         * @param weightPath The path to the trained weight
         * @return The MattingerOption object.
         */

        public MattingerOption setModel(int modelType, String modelPath, String weightPath) {
            // modelType is stored without checking it against the two constants.
            this.modelType = modelType;
            this.modelPath = modelPath;
            this.weightPath = weightPath;
            return this;
        }

        /**
         * Sets matting model to {@link #PORTRAIT_MATTING}.
         *
         * @param modelPath  The path to the model
         * @param weightPath The path to the trained weight
         */
        public MattingerOption(String modelPath, String weightPath) {
            setModel(PORTRAIT_MATTING, modelPath, weightPath);
        }

        /**
         * Sets the model, weights and matting type.
         *
         * @param modelType  The type of matting model; {@link #PORTRAIT_MATTING} and {@link #SKY_MATTING} are supported.
         * @param modelPath  The path to the model
         * @param weightPath The path to the trained weight
         */
        public MattingerOption(int modelType, String modelPath, String weightPath) {
            setModel(modelType, modelPath, weightPath);
        }

        /**
         * Throws InvalidParameterException when either file is missing. The parcel is recycled on
         * every path, after its bytes have been taken.
         */
        public byte[] marshall() {
            ParcelHelper parcel = ParcelHelper.create();

            try {
                if (!FileUtils.isExist(EnhanceVideoEditor.getContext(), modelPath)
                        || !FileUtils.isExist(EnhanceVideoEditor.getContext(), weightPath)) {
                    throw new InvalidParameterException("Matting model not exists.");
                }
                // The reader must use this same order: type, weight path, model path, width,
                // height, extra. Note that the weight path comes before the model path.
                parcel.writeInt(modelType);
                parcel.writeString(weightPath);
                parcel.writeString(modelPath);
                parcel.writeInt(this.inputWidth);
                parcel.writeInt(inputHeight);
                parcel.writeString(extra);
                return parcel.marshall();
            } finally {
                parcel.recycle();
            }

        }

    }


}
