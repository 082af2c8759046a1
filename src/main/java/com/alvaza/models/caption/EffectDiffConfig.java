/*
 * Exposes EffectConfig2.DiffConfig through public constructors and a setFlag passthrough, and
 * names the flag values that setFlag accepts.
 */
package com.alvaza.models.caption;

import com.alvaza.internal.editor.modal.EffectConfig2;

/**
 * 错位
 */
public class EffectDiffConfig extends EffectConfig2.DiffConfig {
    /**
     * Value 0; the constructors that take a flag forward it unchanged to the superclass.
     */
    public static final int FLAG_REPEAT_LETTER = 0x0000;

    public static final int FLAG_ALL_LETTER = 0x0001;


    public EffectDiffConfig(String value, float range) {
        super(value, range);
    }

    public EffectDiffConfig(String value, float range, int flag) {
        super(value, range, flag);
    }

    public EffectDiffConfig(String value, float range, float range2, int flag, float angle) {
        super(value, range, range2, flag, angle);
    }

    /**
     * @param flag 模式 {@link #FLAG_REPEAT_LETTER} {@link #FLAG_ALL_LETTER}
     */
    public void setFlag(int flag) {
        setFlags(flag);
    }
}
