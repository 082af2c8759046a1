/*
 * Drives `EditUndoHandler` through a fake listener that records each undo or redo it is asked to
 * apply. The fake's two flags choose whether undo is allowed and whether an undone step can come
 * back. Each test checks how steps move between the undo and redo stacks, with the button enabled
 * states, the name offered for the next save, the 30-step limit and the refusals.
 */
package com.pelvovik.handler.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.pelvovik.R;
import com.pelvovik.model.UndoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The editor's undo and redo buttons move edit steps between the two stacks. */
@RunWith(RobolectricTestRunner.class)
public class EditUndoHandlerTest {

    /**
     * Records "undo <name>" or "redo <name>" for each step the handler hands to the listener, in
     * call order.
     */
    private final List<String> applied = new ArrayList<>();
    /**
     * Returned by `isCanUndo`; when false, undo requests leave both stacks as they are.
     */
    private boolean canUndo = true;
    /**
     * When false, `onUndoReduction` returns null, so an undone step has no state to redo.
     */
    private boolean redoable = true;

    private EditUndoHandler handler(Activity activity, ImageView undo, ImageView redo) {
        return new EditUndoHandler(activity, undo, redo, new EditUndoHandler.OnUndoListener() {
            @Override
            public UndoInfo getUndoReduction(UndoInfo info) {
                return info;
            }

            @Override
            public UndoInfo onUndoReduction(boolean isUndo, UndoInfo info, boolean fromTopEffect) {
                // The editor restores the step's data and hands back the state it replaced.
                applied.add((isUndo ? "undo " : "redo ") + info.getName());
                // The returned `UndoInfo` keeps the step's mode and name with an empty data list,
                // and the handler puts it on the other stack.
                return redoable ? new UndoInfo(info.getMode(), info.getName(), new ArrayList<>()) : null;
            }

            @Override
            public boolean isCanUndo() {
                return canUndo;
            }
        });
    }

    @Test
    public void undoThenRedoADoodleStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView undo = new ImageView(activity), redo = new ImageView(activity);
        EditUndoHandler handler = handler(activity, undo, redo);
        // With both stacks empty, both buttons start disabled.
        assertFalse(undo.isEnabled());
        assertFalse(redo.isEnabled());

        handler.addUndo(12, "add doodle", new ArrayList<>());
        assertTrue(undo.isEnabled());
        // Mode 12 is shown by the doodle menu's name, followed by a tab and the step's own name.
        assertEquals(activity.getString(R.string.edit_menu_doodle) + "\tadd doodle", handler.getSaveStepMode());

        // Undo moves the only step to the redo stack, which swaps which button is enabled; redo
        // moves it back.
        handler.onClickRevoke(false);
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        handler.onClickRedo(false);
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());
        assertEquals("[undo add doodle, redo add doodle]", applied.toString());
    }

    /** Temporary steps given up leave the history, and the newest kept step names the next save. */
    @Test
    public void givingUpTemporaryStepsKeepsTheStepNames() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditUndoHandler handler = handler(activity, new ImageView(activity), new ImageView(activity));
        handler.addUndo(12, "a", new ArrayList<>());
        UndoInfo kept = handler.getRevokeFirst();
        handler.addUndo(12, "b", new ArrayList<>());
        handler.addUndo(12, "c", new ArrayList<>());
        // Giving up back to step "a" drops "b" and "c", so "a" is again the newest step and names
        // the next save.
        handler.giveUpRevoke(kept);
        assertEquals(activity.getString(R.string.edit_menu_doodle) + "\ta", handler.getSaveStepMode());
    }

    @Test
    public void stepRulesHistoryLimitAndRefusals() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView undo = new ImageView(activity), redo = new ImageView(activity);
        EditUndoHandler handler = handler(activity, undo, redo);
        handler.addUndo(7, "ignored", null);             // a step without data is not recorded
        assertFalse(handler.hasRevokeData());

        // 31 steps keep only f1–f30. Undoing f30 leaves 29, and "mosaic" brings the count back to
        // 30, so undoing everything takes 30 clicks and ends on f1.
        for (int i = 0; i < 31; i++) handler.addUndo(7, "f" + i, new ArrayList<>());
        handler.onClickRevoke(false);
        assertTrue(handler.hasRedoData());
        handler.addUndo(9, "mosaic", new ArrayList<>()); // a new step drops the redo history
        assertFalse(handler.hasRedoData());
        int undone = 0;
        while (handler.hasRevokeData()) {
            handler.onClickRevoke(false);
            undone++;
        }
        assertEquals(30, undone);                        // at most 30 steps are kept: f0 fell out
        assertEquals("undo f1", applied.get(applied.size() - 1));
        // With the undo history empty there is no step to name a save.
        assertNull(handler.getSaveStepMode());

        redoable = false;                                // a step that can't be redone leaves no redo
        handler.addUndo(7, "g", new ArrayList<>());
        handler.onClickRevoke(false);
        assertFalse(handler.hasRedoData());
        handler.addUndo(7, "h", new ArrayList<>());
        // "h" stays on the undo stack because the listener refuses undo.
        canUndo = false;                                 // while the editor refuses, nothing moves
        handler.onClickRevoke(false);
        assertTrue(handler.hasRevokeData());
    }
}
