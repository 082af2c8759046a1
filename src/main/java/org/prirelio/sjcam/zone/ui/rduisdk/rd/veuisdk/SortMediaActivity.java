/*
 * Lets the user reorder the scenes passed in the starting intent and returns the new order as the
 * result. The order lives in mScenes. Each up or down tap calls move, which changes mScenes in
 * place and then rebuilds every row through showList, so the rows follow the list after each move.
 * Only the OK button sets a result, so leaving the screen another way gives the caller no result
 * data.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.io.File;
import java.util.ArrayList;

/**
 * Puts the clips ("intent_extra_scene") in another order: each row moves its clip up or down.
 * "OK" returns the clips in the new order (RESULT_OK, "intent_extra_scene").
 */
public class SortMediaActivity extends Activity {

    private static final String EXTRA_SCENES = "intent_extra_scene";

    private ArrayList<Scene> mScenes;
    private LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to an empty list, so the screen shows only the OK button and
        // returns an empty list.
        mScenes = getIntent().getParcelableArrayListExtra(EXTRA_SCENES);
        if (mScenes == null) {
            mScenes = new ArrayList<>();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(mList);
        // Height 0 with weight 1 gives the scroll view all the space left above the OK button.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button sure = new Button(this);
        sure.setText(android.R.string.ok);
        sure.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(EXTRA_SCENES, mScenes);
            setResult(RESULT_OK, data);
            finish();
        });
        root.addView(sure);
        setContentView(root);
        showList();
    }

    private void showList() {
        // Rows are rebuilt from scratch so their numbers, their enabled arrows and the index each
        // button captured match the current order.
        mList.removeAllViews();
        for (int i = 0; i < mScenes.size(); i++) {
            final int index = i;
            LinearLayout row = new LinearLayout(this);
            TextView name = new TextView(this);
            name.setText((i + 1) + ". " + name(mScenes.get(i)));
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button up = new Button(this);
            up.setText("\u2191");
            // The first row cannot move up and the last cannot move down, so with one clip both
            // arrows are off.
            up.setEnabled(i > 0);
            up.setOnClickListener(v -> move(index, index - 1));
            Button down = new Button(this);
            down.setText("\u2193");
            down.setEnabled(i < mScenes.size() - 1);
            down.setOnClickListener(v -> move(index, index + 1));
            row.addView(up);
            row.addView(down);
            mList.addView(row);
        }
    }

    private void move(int from, int to) {
        if (to < 0 || to >= mScenes.size()) {
            return;
        }
        // Example: with [A, B, C], move(2, 1) removes C to give [A, B], then inserts it at 1 to
        // give [A, C, B].
        mScenes.add(to, mScenes.remove(from));
        showList();
    }

    private static String name(Scene scene) {
        // A scene without media, or whose first media has no path, shows an empty name after its
        // number.
        if (scene.getAllMedia() == null || scene.getAllMedia().isEmpty()) {
            return "";
        }
        MediaObject media = scene.getAllMedia().get(0);
        return media.getMediaPath() == null ? "" : new File(media.getMediaPath()).getName();
    }
}
