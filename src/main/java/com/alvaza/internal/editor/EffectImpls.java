/*
 * Holds the editor's concrete filter and wave-data types. FilterEffectImpl collects shader
 * settings through chained setters into insertion-ordered maps; build checks that it has some
 * source, copy duplicates it together with its nested filters, and toBytes writes everything with
 * ParcelHelper, recursing into child filters. WavePointInfoImpl goes the other way, parsing an
 * engine byte block into an immutable list of wave points.
 */
package com.alvaza.internal.editor;

import android.renderscript.Matrix4f;

import com.alvaza.customFilter.TextureResource;
import com.alvaza.customFilter.UniformValue;
import com.alvaza.internal.editor.modal.FilterEffect;
import com.alvaza.models.AudioWavePointInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nativedata.ParcelHelper;

/**
 * The editor's own implementations of its filter and wave-data types.
 */
final class EffectImpls {
    /**
     * The class is only a container for the nested types and is never instantiated.
     */
    private EffectImpls() {
    }

    /**
     * A custom filter: its shaders (or a shader/script file), textures, parameters and uniforms,
     * and the filters it is made of. toBytes gives the form the engine registers.
     */
    static class FilterEffectImpl implements FilterEffect {
        /**
         * -1 until setId assigns an id; copy carries it over unchanged.
         */
        private int id = -1;
        /**
         * Any nonzero value makes getEffectType report "file"; written as the second int of
         * toBytes.
         */
        private int sourceType;
        private String shaderPath;
        private String vertexShader;
        private String fragmentShader;
        private int width, height;
        private float strength = 1f;
        private float duration;
        private String name;
        private String label;
        private int priority;
        private TextureResource[] textures;
        private String[] textureNames;
        /**
         * LinkedHashMap keeps insertion order, so toBytes writes entries in the order they were
         * set; setting a name again replaces the value but keeps its first position.
         */
        private final Map<String, Integer> intParams = new LinkedHashMap<>();
        /**
         * Shared by setFloatParam (stored as a one-element array) and setFloatVector, so the last
         * call for a name wins.
         */
        private final Map<String, float[]> floatParams = new LinkedHashMap<>();
        private final Map<String, float[]> vectorParams = new LinkedHashMap<>();
        private final Map<String, Matrix4f> matrixParams = new LinkedHashMap<>();
        /**
         * Keyed by the same names as uniformRepeat; toBytes reads the flag for each name here and
         * writes false when none is stored.
         */
        private final Map<String, UniformValue[]> uniformValues = new LinkedHashMap<>();
        private final Map<String, Boolean> uniformRepeat = new LinkedHashMap<>();
        /**
         * Holds mixed value types (Integer, float[], int[], String) that toBytes tags when
         * writing.
         */
        private final Map<String, Object> uniforms = new LinkedHashMap<>();
        /**
         * Each value is an Object[] of {Float, Integer, String[]}, and toBytes casts the entries
         * in that order.
         */
        private final Map<String, Object[]> floatUniformsEx = new LinkedHashMap<>();
        private List<FilterEffect> filters = new ArrayList<>();
        private List<FilterEffect> subFilters = new ArrayList<>();

        @Override
        public FilterEffect setId(int id) {
            this.id = id;
            return this;
        }

        /** The filter comes from a file (type 1: a filter package or shader file). */
        public FilterEffect setSource(int type, String path) {
            sourceType = type;
            shaderPath = path;
            return this;
        }

        @Override
        public FilterEffect setShaderPath(String path) {
            shaderPath = path;
            return this;
        }

        @Override
        public FilterEffect setVertexShader(String shader) {
            vertexShader = shader;
            return this;
        }

        @Override
        public FilterEffect setFragmentShader(String shader) {
            fragmentShader = shader;
            return this;
        }

        @Override
        public FilterEffect setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        @Override
        public FilterEffect setStrength(float strength) {
            this.strength = strength;
            return this;
        }

        @Override
        public FilterEffect setDuration(float duration) {
            this.duration = duration;
            return this;
        }

        @Override
        public FilterEffect setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public FilterEffect setLabel(String label) {
            this.label = label;
            return this;
        }

        @Override
        public FilterEffect setFilters(List<FilterEffect> filters) {
            // The list is copied, so later changes to the caller's list do not reach this filter,
            // though the filter objects themselves are shared; null becomes an empty list so
            // toBytes writes a count of 0.
            this.filters = filters == null ? new ArrayList<>() : new ArrayList<>(filters);
            return this;
        }

        @Override
        public FilterEffect setIntParam(String name, int value) {
            intParams.put(name, value);
            return this;
        }

        @Override
        public FilterEffect setVectorParam(String name, float[] values) {
            vectorParams.put(name, values == null ? null : values.clone());
            return this;
        }

        @Override
        public FilterEffect setFloatParam(String name, float value) {
            // A single float is stored as a length-1 array so that it is written the same way as
            // vectors.
            floatParams.put(name, new float[]{value});
            return this;
        }

        @Override
        public FilterEffect setTextures(TextureResource[] textures) {
            // Only the array is cloned; the TextureResource objects inside it are shared with the
            // caller.
            this.textures = textures == null ? null : textures.clone();
            return this;
        }

        @Override
        public FilterEffect setMatrixParam(String name, Matrix4f matrix) {
            // The matrix is stored as given, not copied.
            matrixParams.put(name, matrix);
            return this;
        }

        @Override
        public FilterEffect setFloatVector(String name, float[] values) {
            floatParams.put(name, values == null ? null : values.clone());
            return this;
        }

        @Override
        public FilterEffect setUniformValues(String name, UniformValue[] values, boolean enable) {
            uniformValues.put(name, values == null ? null : values.clone());
            // The repeat flag is kept separately, keyed by the same name.
            uniformRepeat.put(name, enable);
            return this;
        }

        /** Checks the filter is usable: it needs shaders, a file, or filters to be made of. */
        @Override
        public FilterEffect build() {
            // A label, a shader path, a fragment shader or a non-empty filter or sub-filter list
            // each count as a source; a vertex shader alone does not.
            boolean hasSource = fragmentShader != null || shaderPath != null || label != null
                    || !subFilters.isEmpty() || !filters.isEmpty();
            if (!hasSource) {
                // The message shows "null" when no name was set.
                throw new IllegalStateException("filter '" + name + "' has no shader, file or sub filters");
            }
            return this;
        }

        /** "file" for a file based filter, "shader" for one given as source, "group" else. */
        @Override
        public String getEffectType() {
            // Example: a shaderPath with no fragmentShader and sourceType 0 gives "file"; setting
            // both gives "shader"; having neither gives "group".
            if (sourceType != 0 || (shaderPath != null && fragmentShader == null)) {
                return "file";
            }
            return fragmentShader != null ? "shader" : "group";
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getShaderPath() {
            return shaderPath;
        }

        @Override
        public String getVertexShader() {
            return vertexShader;
        }

        @Override
        public int getIntParam(String name) {
            Integer v = intParams.get(name);
            // An unset name reads as 0.
            return v == null ? 0 : v;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public TextureResource[] getTextures() {
            // Returns the stored array itself; only setTextures makes a copy.
            return textures;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public float getDuration() {
            return duration;
        }

        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        public Matrix4f getMatrixParam(String name) {
            return matrixParams.get(name);
        }

        @Override
        public float[] getFloatParam(String name) {
            return floatParams.get(name);
        }

        @Override
        public float[] getVectorParam(String name) {
            return vectorParams.get(name);
        }

        @Override
        public UniformValue[] getUniformValues(String name) {
            return uniformValues.get(name);
        }

        @Override
        public FilterEffect copy() {
            // The maps are copied entry by entry, so arrays, matrices and uniform values stay
            // shared between the original and the copy; only the texture and texture-name arrays
            // are cloned.
            FilterEffectImpl c = new FilterEffectImpl();
            c.id = id;
            c.sourceType = sourceType;
            c.shaderPath = shaderPath;
            c.vertexShader = vertexShader;
            c.fragmentShader = fragmentShader;
            c.width = width;
            c.height = height;
            c.strength = strength;
            c.duration = duration;
            c.name = name;
            c.label = label;
            c.priority = priority;
            c.textures = textures == null ? null : textures.clone();
            c.textureNames = textureNames == null ? null : textureNames.clone();
            c.intParams.putAll(intParams);
            c.floatParams.putAll(floatParams);
            c.vectorParams.putAll(vectorParams);
            c.matrixParams.putAll(matrixParams);
            c.uniformValues.putAll(uniformValues);
            c.uniformRepeat.putAll(uniformRepeat);
            c.uniforms.putAll(uniforms);
            c.floatUniformsEx.putAll(floatUniformsEx);
            // Nested filters are copied recursively through their own copy(), so the copy's filter
            // lists are independent.
            for (FilterEffect f : filters) {
                c.filters.add(f.copy());
            }
            for (FilterEffect f : subFilters) {
                c.subFilters.add(f.copy());
            }
            return c;
        }

        @Override
        public FilterEffect setFloatArrayUniform(String name, float[] values) {
            uniforms.put(name, values == null ? null : values.clone());
            return this;
        }

        @Override
        public FilterEffect setStringUniform(String name, String value) {
            uniforms.put(name, value);
            return this;
        }

        @Override
        public FilterEffect setIntUniform(String name, int value) {
            uniforms.put(name, value);
            return this;
        }

        @Override
        public FilterEffect setFloatUniformEx(String name, float value, int count, String[] arrays) {
            // Packed as {value, count, arrays} to match the casts in toBytes.
            floatUniformsEx.put(name, new Object[]{value, count, arrays == null ? null : arrays.clone()});
            return this;
        }

        @Override
        public FilterEffect setIntArrayUniform(String name, int[] arrays) {
            uniforms.put(name, arrays == null ? null : arrays.clone());
            return this;
        }

        @Override
        public FilterEffect setSubFilters(List<FilterEffect> filterList) {
            subFilters = filterList == null ? new ArrayList<>() : new ArrayList<>(filterList);
            return this;
        }

        @Override
        public FilterEffect setTextureNames(String[] arrays) {
            textureNames = arrays == null ? null : arrays.clone();
            return this;
        }

        @Override
        public String[] getTextureNames() {
            return textureNames;
        }

        /**
         * Layout: id, source type, strings (name, label, shader path, vertex, fragment), size,
         * strength, duration, priority, then each group as a count followed by its entries:
         * int params, float params, vector params, matrices, textures, texture names, keyframed
         * uniforms, plain uniforms (tagged 0 string, 1 int, 2 float[], 3 int[]), repeated float
         * uniforms, filters and sub filters (each as its own byte block).
         */
        @Override
        public byte[] toBytes() {
            // recycle runs in finally even when a write throws; the marshalled bytes are taken
            // before it runs.
            ParcelHelper p = ParcelHelper.create();
            try {
                p.writeInt(id);
                p.writeInt(sourceType);
                p.writeString(name);
                p.writeString(label);
                p.writeString(shaderPath);
                p.writeString(vertexShader);
                p.writeString(fragmentShader);
                p.writeInt(width);
                p.writeInt(height);
                p.writeFloat(strength);
                p.writeFloat(duration);
                p.writeInt(priority);
                // Each group is written as a count followed by its entries, so a reader knows how
                // many to expect.
                p.writeInt(intParams.size());
                for (Map.Entry<String, Integer> e : intParams.entrySet()) {
                    p.writeString(e.getKey());
                    p.writeInt(e.getValue());
                }
                writeFloats(p, floatParams);
                writeFloats(p, vectorParams);
                p.writeInt(matrixParams.size());
                for (Map.Entry<String, Matrix4f> e : matrixParams.entrySet()) {
                    p.writeString(e.getKey());
                    // A null matrix is written as 16 zeros, so every matrix entry has the same
                    // length.
                    p.writeFloatArray(e.getValue() == null ? new float[16] : e.getValue().getArray());
                }
                // A null textures array is written as count 0; each texture writes its own fields.
                p.writeInt(textures == null ? 0 : textures.length);
                if (textures != null) {
                    for (TextureResource t : textures) {
                        t.writeParcel(p);
                    }
                }
                p.writeStringArray(textureNames);
                p.writeInt(uniformValues.size());
                for (Map.Entry<String, UniformValue[]> e : uniformValues.entrySet()) {
                    p.writeString(e.getKey());
                    // A name with no stored flag is written as false.
                    Boolean repeat = uniformRepeat.get(e.getKey());
                    p.writeBoolean(repeat != null && repeat);
                    UniformValue[] values = e.getValue();
                    p.writeInt(values == null ? 0 : values.length);
                    if (values != null) {
                        for (UniformValue v : values) {
                            p.writeInt(v.getTimelineFrom());
                            p.writeInt(v.getTimelineTo());
                            // A null interpolation is written as 0, otherwise as the enum ordinal,
                            // so reordering that enum's constants changes the bytes.
                            p.writeInt(v.getInterpolation() == null ? 0 : v.getInterpolation().ordinal());
                            p.writeFloatArray(v.getFloatArrayValue());
                        }
                    }
                }
                p.writeInt(uniforms.size());
                for (Map.Entry<String, Object> e : uniforms.entrySet()) {
                    p.writeString(e.getKey());
                    Object v = e.getValue();
                    // Tags: Integer 1, float[] 2, int[] 3; anything else, including a String or
                    // null, gets tag 0 and its string form.
                    if (v instanceof Integer) {
                        p.writeInt(1);
                        p.writeInt((Integer) v);
                    } else if (v instanceof float[]) {
                        p.writeInt(2);
                        p.writeFloatArray((float[]) v);
                    } else if (v instanceof int[]) {
                        p.writeInt(3);
                        p.writeIntArray((int[]) v);
                    } else {
                        p.writeInt(0);
                        p.writeString(v == null ? null : String.valueOf(v));
                    }
                }
                p.writeInt(floatUniformsEx.size());
                for (Map.Entry<String, Object[]> e : floatUniformsEx.entrySet()) {
                    Object[] v = e.getValue();
                    p.writeString(e.getKey());
                    // These casts depend on the {Float, Integer, String[]} layout that
                    // setFloatUniformEx stores.
                    p.writeFloat((Float) v[0]);
                    p.writeInt((Integer) v[1]);
                    p.writeStringArray((String[]) v[2]);
                }
                // Each child filter is written as its own toBytes block, so nesting recurses to
                // any depth.
                writeFilters(p, filters);
                writeFilters(p, subFilters);
                return p.marshall();
            } finally {
                p.recycle();
            }
        }

        /**
         * Writes a count, then name and float-array pairs; used for both floatParams and
         * vectorParams.
         */
        private static void writeFloats(ParcelHelper p, Map<String, float[]> map) {
            p.writeInt(map.size());
            for (Map.Entry<String, float[]> e : map.entrySet()) {
                p.writeString(e.getKey());
                p.writeFloatArray(e.getValue());
            }
        }

        /**
         * Writes the list size, then one byte array per filter.
         */
        private static void writeFilters(ParcelHelper p, List<FilterEffect> list) {
            p.writeInt(list.size());
            for (FilterEffect f : list) {
                p.writeByteArray(f.toBytes());
            }
        }
    }

    /**
     * Wave data as the engine returns it: the measured span (ms, two ints), the column count,
     * then per column its time (ms) and the left max, left min, right max and right min (floats).
     */
    static class WavePointInfoImpl extends AudioWavePointInfo {
        /**
         * Stored as the read int divided by 1000: 1500 becomes 1.5.
         */
        private final float trimStart, trimEnd;
        private final List<AudioWavePoint> points;

        WavePointInfoImpl(byte[] data) {
            ParcelHelper p = ParcelHelper.create();
            List<AudioWavePoint> list = new ArrayList<>();
            float start = 0, end = 0;
            try {
                // The parser is loaded with the whole array, starting at offset 0.
                p.restoreData(data, 0, data.length);
                start = p.readInt() / 1000f;
                end = p.readInt() / 1000f;
                int count = p.readInt();
                // Reading stops when the data runs out, so a stored count larger than the data
                // yields fewer points.
                for (int i = 0; i < count && p.dataAvail() > 0; i++) {
                    float time = p.readInt() / 1000f;
                    // Java evaluates arguments left to right, so the four floats are read in
                    // stored order: left max, left min, right max, right min.
                    list.add(new AudioWavePoint(time, p.readFloat(), p.readFloat(), p.readFloat(), p.readFloat()));
                }
            } finally {
                // The parser is recycled even when parsing throws; the exception then leaves the
                // constructor.
                p.recycle();
            }
            trimStart = start;
            trimEnd = end;
            // The list is wrapped as unmodifiable, so callers of getWavePoints cannot change it.
            points = Collections.unmodifiableList(list);
        }

        @Override
        public float getTrimStart() {
            return trimStart;
        }

        @Override
        public float getTrimEnd() {
            return trimEnd;
        }

        @Override
        public List<AudioWavePoint> getWavePoints() {
            return points;
        }
    }
}
