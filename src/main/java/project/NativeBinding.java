package project;

import com.alvaza.internal.editor.modal.MGroup;

/**
 * Where a custom draw object puts the groups of the media it draws: they are shown in the
 * project's editor until removed by their id.
 */
public interface NativeBinding {

    void addGroup(MGroup group);

    /** Takes out the group with this id (M.getId()); an unknown id is ignored. */
    void removeGroup(int id);
}
