/*
 * Lists help entries for camera models in three horizontal rows. Each row is a RecyclerView backed
 * by a CameraHelpAdapter over a fixed list of image and name pairs. A tap on any item opens
 * CameraGuideActivity with an integer "param1" chosen from the row and the tapped position. Row
 * one maps positions to several codes, row two to three codes, and row three always sends 3.
 * Positions come from list order, so the click mappings and the lists below have to change
 * together.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.CameraHelpAdapter;
import org.prirelio.sjcam.zone.adapter.RecyclerItemClickListener;
import org.prirelio.sjcam.zone.model.CameraHelpBean;

public class HelpActivity extends AppCompatActivity {
    RecyclerView mRecyclerView;
    Toolbar mToolbar;
    RecyclerView mRecyclerView2;
    RecyclerView mRecyclerView3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Horizontal, non-reversed layout; the same setup is repeated for the other two rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // Taps are caught by a touch listener on the RecyclerView rather than in the adapter, and
        // the position passed in is the index in camerahelpList.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any unmatched position falls to the last branch, so position 1, the SJ10 entry,
                // gets code 10; an item added to the list would also get 10 until a branch is
                // written for it.
                int type;
                if (position == 0) {
                    // SJ11
                    type = 11;
                } else if (position == 2) {
                    // SJ8PRO
                    type = 0;
                } else if (position == 3) {
                    //SJ6PRO
                    type = 15;
                } else if (position == 4) {
                    // SJ6
                    type = 7;
                } else {
                    //SJ10
                    type = 10;
                }
                Intent intent = new Intent(HelpActivity.this, CameraGuideActivity.class);
                intent.putExtra("param1", type);
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        // This order fixes the positions used above: 0 SJ11, 1 SJ10, 2 SJ8, 3 SJ6PRO, 4 SJ6.
        List<CameraHelpBean> camerahelpList = new ArrayList<>();
        camerahelpList.add(new CameraHelpBean(R.mipmap.sj11,"SJ11"));
        camerahelpList.add(new CameraHelpBean(R.mipmap.sj10pro,"SJ10"));
        camerahelpList.add(new CameraHelpBean(R.mipmap.sj8pro,"SJ8"));
        camerahelpList.add(new CameraHelpBean(R.mipmap.sj6pro,"SJ6PRO"));
        camerahelpList.add(new CameraHelpBean(R.mipmap.sj6,"SJ6"));
        mRecyclerView.setAdapter(new CameraHelpAdapter(camerahelpList));

        mRecyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        mRecyclerView2.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecyclerView2, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int type;
                // Position 0, which is C300 in the list below, reaches the final branch and gets
                // code 12.
                if (position == 1) {
                    // C200
                    type = 13;
                } else if (position == 2) {
                    // C100
                    type = 14;
                } else {
                    //C300
                    type = 12;
                }
                Intent intent = new Intent(HelpActivity.this, CameraGuideActivity.class);
                intent.putExtra("param1", type);
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        List<CameraHelpBean> camerahelpList2 = new ArrayList<>();
        // This order fixes the positions: 0 C300, 1 C200, 2 C100.
        camerahelpList2.add(new CameraHelpBean(R.mipmap.c300,"C300"));
        camerahelpList2.add(new CameraHelpBean(R.mipmap.c200,"C200"));
        camerahelpList2.add(new CameraHelpBean(R.mipmap.c100,"C100"));
        mRecyclerView2.setAdapter(new CameraHelpAdapter(camerahelpList2));

        mRecyclerView3 = (RecyclerView) findViewById(R.id.recyclerView3);
        mRecyclerView3.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        mRecyclerView3.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecyclerView3, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(HelpActivity.this, CameraGuideActivity.class);
                // The row has one item, so any tap sends code 3 without checking the position.
                intent.putExtra("param1", 3);
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        List<CameraHelpBean> camerahelpList3 = new ArrayList<>();
        camerahelpList3.add(new CameraHelpBean(R.mipmap.a10,"A10"));
        mRecyclerView3.setAdapter(new CameraHelpAdapter(camerahelpList3));

    }

}
