/*
 * Single-method listener that receives an update flag, an error code and the editor.
 */
package com.alvaza.internal.editor.modal;

import com.alvaza.internal.editor.EnhanceVideoEditor;

public interface EditorCallback {
    void onEditorUpdate(int flag, int error, EnhanceVideoEditor editor);
}
