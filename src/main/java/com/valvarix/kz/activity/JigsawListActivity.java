/*
 * Lists the images whose resource names contain "puzzle_" in a grid of three rows that scrolls
 * sideways. ImageListAdapter is given JigsawDifficultyActivity as the screen to open for a picked
 * image. Back opens SuperCategoryActivity and loads a banner ad.
 */
package com.valvarix.kz.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valvarix.kz.adapter.ImageListAdapter;
import com.valvarix.kz.util.ResourceUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class JigsawListActivity extends AppCompatActivity {

    private ProgressDialog progress;
    private GridLayoutManager lLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jigsaw_pics);

        List<String> keys = new ArrayList<>();
        // Copies the matching names into a List for the adapter.
        for (String key : ResourceUtil.getImagesContainingName("puzzle_")) {
            keys.add(key);
        }

        RecyclerView rView = findViewById(R.id.jigsaw_puzzle_list);
        // Tells the RecyclerView that adapter changes do not change its own size, so it skips a
        // relayout.
        rView.setHasFixedSize(true);

        // With HORIZONTAL orientation the span count of 3 sets the number of rows, and the grid
        // scrolls sideways.
        lLayout = new GridLayoutManager(this, 3, GridLayoutManager.HORIZONTAL, false);

        rView.setLayoutManager(lLayout);

        ImageListAdapter rcAdapter = new ImageListAdapter(this, keys, JigsawDifficultyActivity.class);
        rView.setAdapter(rcAdapter);
        ImageView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadAd();
    }

    /**
     * Opens SuperCategoryActivity without calling super; CLEAR_TOP finishes this activity and
     * whatever stands above the root menu.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, SuperCategoryActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    private void loadAd() {
        AdView mAdView = findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
