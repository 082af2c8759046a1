/*
 * Holds the settings of one custom shader filter or built-in filter and turns them, together with
 * the filters it depends on, into an engine FilterEffect. Setters fill plain fields and
 * insertion-ordered maps, copying any array or list passed in. getFilterInternl then reads
 * everything in one pass and sends only what has been set. It also recurses into the input and
 * other lists, so a whole tree of filters is built from the leaves up. The class is Serializable,
 * but textureResources and uniforms are transient: after Java deserialization the first is null
 * and the second is null until the next setUniform.
 */
package com.alvaza.models;

import android.text.TextUtils;

import com.alvaza.customFilter.TextureResource;
import com.alvaza.customFilter.UniformValue;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.FilterEffect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A custom (shader) filter as read from an effect's config: its shaders, textures, uniforms and
 * script settings, the filters feeding it (input) and the ones drawn beside it (other). A
 * built-in filter is named by "builtIn" instead of shaders. {@link #getFilterInternl()} turns it
 * into the engine's FilterEffect.
 */
public class VisualCustomFilter implements Serializable {
    /**
     * Explicit stream version for Java serialization; changing it makes filters serialized with
     * the earlier value fail to load.
     */
    private static final long serialVersionUID = 1L;

    private final boolean relative;
    private final String builtin;
    private String name;
    /**
     * -1 means no engine id, and getFilterInternl then does not call setId at all.
     */
    private int id = -1;
    private int version;
    private int level;
    private int repeatMode;
    private float duration;
    /**
     * Starts at 1, and setBufferImageScale keeps it positive.
     */
    private float bufferImageScale = 1f;
    private String vertexShader;
    private String fragmentShader;
    private String script;
    private String animConfig3D;
    private String[] textureNames;
    /**
     * Transient, so Java serialization does not write it and a deserialized filter has no texture
     * resources until they are set again.
     */
    private transient TextureResource[] textureResources;
    /**
     * A LinkedHashMap keeps first-insertion order, so values reach the engine in the order they
     * were appended; appending the same key again replaces its value without moving it.
     */
    private final Map<String, Object> scriptConfigs = new LinkedHashMap<>();
    /**
     * Transient and therefore null after deserialization, since field initialisers do not run
     * then; setUniform and getFilterInternl both check for null.
     */
    private transient Map<String, UniformValue[]> uniforms = new LinkedHashMap<>();
    /**
     * Holds the repeat flag for each uniform name beside uniforms; a name with no flag is built as
     * non-repeating.
     */
    private final Map<String, Boolean> uniformRepeat = new LinkedHashMap<>();
    /**
     * Each entry is {Float value, Integer count, String[] arrays}, and getFilterInternl unpacks it
     * by position.
     */
    private final Map<String, Object[]> repeatParams = new LinkedHashMap<>();
    private List<VisualCustomFilter> input;
    private List<VisualCustomFilter> other;

    /** A plain filter on one input, not built in. */
    public VisualCustomFilter() {
        this(false, null);
    }

    /**
     * @param relative a transition-like filter working on two inputs ("from" and "to")
     */
    public VisualCustomFilter(boolean relative) {
        this(relative, null);
    }

    /** A built-in filter; a numeric name is its engine id. */
    public VisualCustomFilter(boolean relative, String builtin) {
        this.relative = relative;
        this.builtin = builtin;
        // A numeric builtin becomes the id: "12" gives 12, and " 7 " gives 7 after trim. A word
        // such as "blur" throws and leaves -1, and a null or empty builtin skips parsing and keeps
        // -1.
        if (!TextUtils.isEmpty(builtin)) {
            try {
                id = Integer.parseInt(builtin.trim());
            } catch (NumberFormatException e) {
                id = -1;
            }
        }
    }

    /** A named filter shared by configs ("alvaza:..." names). */
    public VisualCustomFilter(String name) {
        // Chains to the plain constructor, so id stays -1 and relative stays false; only the name
        // identifies this filter.
        this(false, null);
        this.name = name;
    }

    public boolean isRelative() {
        return relative;
    }

    public String getBuiltin() {
        return builtin;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /** Length of one run of the filter, seconds (0 = static). */
    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        // A negative duration is stored as 0.
        this.duration = Math.max(0, duration);
    }

    public float getBufferImageScale() {
        return bufferImageScale;
    }

    public void setBufferImageScale(float scale) {
        // A zero, negative or NaN scale fails the > 0 test and falls back to 1.
        bufferImageScale = scale > 0 ? scale : 1f;
    }

    public String getVertexShader() {
        return vertexShader;
    }

    public void setVertexShader(String shader) {
        vertexShader = shader;
    }

    public String getFragmentShader() {
        return fragmentShader;
    }

    public void setFragmentShader(String shader) {
        fragmentShader = shader;
    }

    /** The filter's script file. */
    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    /** The config file of a 3D animation. */
    public void set3DAnimConfig(String path) {
        animConfig3D = path;
    }

    public String[] getTextureNames() {
        return textureNames;
    }

    public void setTextureNames(String[] names) {
        // Cloned, so later edits to the caller's array do not reach this filter.
        textureNames = names == null ? null : names.clone();
    }

    public TextureResource[] getTextureResources() {
        return textureResources;
    }

    public void setTextureResources(TextureResource[] resources) {
        // Cloned the same way; the TextureResource objects themselves are shared with the caller.
        textureResources = resources == null ? null : resources.clone();
    }

    public void appendScriptConfig(String key, String value) {
        scriptConfigs.put(key, value);
    }

    public void appendScriptConfig(String key, float value) {
        scriptConfigs.put(key, value);
    }

    public void appendScriptConfig(String key, int value) {
        scriptConfigs.put(key, value);
    }

    public void appendScriptConfig(String key, float[] value) {
        // Arrays are cloned on entry. A null array is stored as a null value, which
        // getFilterInternl skips because it matches no type.
        scriptConfigs.put(key, value == null ? null : value.clone());
    }

    public void appendScriptConfig(String key, int[] value) {
        scriptConfigs.put(key, value == null ? null : value.clone());
    }

    public Map<String, Object> getScriptConfigs() {
        return scriptConfigs;
    }

    /** A uniform with its keyframed values; repeat makes the values loop. */
    public void setUniform(String name, UniformValue[] values, boolean repeat) {
        // Recreates the map when the transient field is null after deserialization.
        if (uniforms == null) {
            uniforms = new LinkedHashMap<>();
        }
        uniforms.put(name, values);
        // Stored under the same key as the values, so getFilterInternl can pair the two.
        uniformRepeat.put(name, repeat);
    }

    /** A float uniform given to each of count inputs (named by arrays). */
    public void setInputsRepeatParam(String name, float value, int count, String[] arrays) {
        // Packed into one array whose order (value, count, arrays) must match the casts in
        // getFilterInternl.
        repeatParams.put(name, new Object[]{value, count, arrays});
    }

    public List<VisualCustomFilter> getInput() {
        return input;
    }

    public void setInput(List<VisualCustomFilter> input) {
        // Shallow copy: the list is new, but the filters in it are the caller's objects.
        this.input = input == null ? null : new ArrayList<>(input);
    }

    public List<VisualCustomFilter> getOther() {
        return other;
    }

    public void setOther(List<VisualCustomFilter> other) {
        this.other = other == null ? null : new ArrayList<>(other);
    }

    /** The engine's filter built from this config (input filters become its sub filters). */
    public FilterEffect getFilterInternl() {
        // Builds a fresh engine filter on each call; fields left at null or -1 are not sent.
        FilterEffect f = EnhanceVideoEditor.createFilter();
        if (id != -1) {
            f.setId(id);
        }
        if (name != null) {
            f.setName(name);
        }
        // The builtin text goes in as the label even when it was also parsed into a numeric id.
        if (builtin != null) {
            f.setLabel(builtin);
        }
        if (vertexShader != null) {
            f.setVertexShader(vertexShader);
        }
        if (fragmentShader != null) {
            f.setFragmentShader(fragmentShader);
        }
        if (script != null) {
            f.setShaderPath(script);
        }
        if (animConfig3D != null) {
            f.setStringUniform("animConfig", animConfig3D);
        }
        // Duration and the five parameters below are always sent, defaults included; relative is
        // sent as 1 or 0.
        f.setDuration(duration);
        f.setIntParam("version", version);
        f.setIntParam("level", level);
        f.setIntParam("repeatMode", repeatMode);
        f.setIntParam("relative", relative ? 1 : 0);
        f.setFloatParam("bufferImageScale", bufferImageScale);
        if (textureNames != null) {
            f.setTextureNames(textureNames);
        }
        if (textureResources != null) {
            f.setTextures(textureResources);
        }
        // Dispatches on the stored value's runtime type: strings, ints and arrays go as uniforms
        // and floats as float parameters. Anything else, null included, is skipped.
        for (Map.Entry<String, Object> e : scriptConfigs.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String) {
                f.setStringUniform(e.getKey(), (String) v);
            } else if (v instanceof Float) {
                f.setFloatParam(e.getKey(), (Float) v);
            } else if (v instanceof Integer) {
                f.setIntUniform(e.getKey(), (Integer) v);
            } else if (v instanceof float[]) {
                f.setFloatArrayUniform(e.getKey(), (float[]) v);
            } else if (v instanceof int[]) {
                f.setIntArrayUniform(e.getKey(), (int[]) v);
            }
        }
        if (uniforms != null) {
            for (Map.Entry<String, UniformValue[]> e : uniforms.entrySet()) {
                // A missing flag counts as false.
                Boolean repeat = uniformRepeat.get(e.getKey());
                f.setUniformValues(e.getKey(), e.getValue(), repeat != null && repeat);
            }
        }
        for (Map.Entry<String, Object[]> e : repeatParams.entrySet()) {
            Object[] p = e.getValue();
            // Unboxes the Object[] packed by setInputsRepeatParam, in that same order.
            f.setFloatUniformEx(e.getKey(), (Float) p[0], (Integer) p[1], (String[]) p[2]);
        }
        // Each input filter is built recursively into a sub filter, in list order; an empty list
        // is treated like null.
        if (input != null && !input.isEmpty()) {
            List<FilterEffect> subs = new ArrayList<>();
            for (VisualCustomFilter c : input) {
                subs.add(c.getFilterInternl());
            }
            f.setSubFilters(subs);
        }
        // The other filters are built the same way but attached with setFilters rather than as sub
        // filters.
        if (other != null && !other.isEmpty()) {
            List<FilterEffect> others = new ArrayList<>();
            for (VisualCustomFilter c : other) {
                others.add(c.getFilterInternl());
            }
            f.setFilters(others);
        }
        // build() is called only after every setting and child filter has been attached.
        return f.build();
    }

    @Override
    public String toString() {
        return "VisualCustomFilter{name=" + name + ", id=" + id + ", builtin=" + builtin
                + ", duration=" + duration + ", inputs=" + (input == null ? 0 : input.size()) + "}";
    }
}
