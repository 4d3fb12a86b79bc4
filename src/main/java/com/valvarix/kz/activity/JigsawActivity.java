/*
 * Runs a jigsaw puzzle for the image name passed in the intent. A name containing "4" uses the
 * 4-piece canvas; otherwise one containing "16" uses the 16-piece canvas, and the unused canvas is
 * hidden. Pieces are found by resource names containing the image name and are given to a list
 * adapter bound to the chosen canvas. A pre-draw listener makes the container square and sets the
 * canvas scale. The preview button switches between the whole picture and the canvas.
 */
package com.valvarix.kz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvarix.kz.Constants;
import com.valvarix.kz.imageprocessor.BitmapLoader;
import com.valvarix.kz.jigsaw.JigsawAdapter;
import com.valvarix.kz.jigsaw.JigsawPiece;
import com.valvarix.kz.jigsaw.JigsawView;
import com.valvarix.kz.util.AnalyticsUtil;
import com.valvarix.kz.util.AppUtil;
import com.valvarix.kz.util.ResourceUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class JigsawActivity extends AppCompatActivity {
    /**
     * Set from the intent, for example "puz_cat_4" as built by JigsawDifficultyActivity.
     */
    private String selectedImage = null;
    private JigsawView canvas;
    private ListView piecesList;

    private int layoutWidth = 0;
    private int layoutHeight = 0;
    /**
     * True while the canvas is showing; the next tap swaps in the full picture.
     */
    private boolean isPreview = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jigsaw_puzzle);
        // make the puzzle container square once it has been measured
        final LinearLayout layout = findViewById(R.id.puzzle_container);
        // onPreDraw runs only at the first draw, after onCreate has assigned canvas below.
        layout.getViewTreeObserver().addOnPreDrawListener(    new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Waits until the layout has a nonzero size, then removes itself so the resize
                // runs once; returning true lets drawing go on.
                if (layout.getMeasuredWidth() > 0 && layout.getMeasuredHeight() > 0)
                {
                    layout.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Width is set equal to height, so the container becomes square.
                    LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(layout.getHeight(), layout.getHeight());
                    layout.setLayoutParams(newParams);
                    // The division is in float: a height of 750 gives a scale of 750 / 250 = 3.0.
                    canvas.setScalingFactor(layout.getHeight() / PUZZLE_PIECE_LENGTH);
                }
                return true;
            }
        });

        selectedImage = getIntent().getStringExtra(Constants.IMAGE_NAME);
        // Example: "puz_cat_16" has no "4" but contains "16", so the 16-piece canvas is used.
        if (selectedImage.contains("4")) {
            canvas = findViewById(R.id.pz_canvas_4);
            canvas.setImageName(selectedImage);
            JigsawView canvas16 = findViewById(R.id.pz_canvas_16);
            canvas16.setVisibility(View.GONE);

            AnalyticsUtil.sendEvent(this, "PUZZLE_LOADED_4", selectedImage);
        } else if (selectedImage.contains("16")){
            canvas = findViewById(R.id.pz_canvas_16);
            canvas.setImageName(selectedImage);
            JigsawView canvas4 = findViewById(R.id.pz_canvas_4);
            canvas4.setVisibility(View.GONE);
            AnalyticsUtil.sendEvent(this, "PUZZLE_LOADED_16", selectedImage);
        }

        loadAd();
        setupPieces();

        ImageView btnPreview = findViewById(R.id.btnPreview);
        final ImageView imagePreview = findViewById(R.id.imgPreviewView);
        // The preview shows the picture named by JigsawView.getOriginalImageName rather than the
        // piece set.
        BitmapLoader.loadBitmap(this, imagePreview, JigsawView.getOriginalImageName(selectedImage));
        btnPreview.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AnalyticsUtil.sendEvent(JigsawActivity.this, "PUZ_PREVIEW");
                if (isPreview) {
                    imagePreview.setVisibility(View.VISIBLE);
                    canvas.setVisibility(View.GONE);
                    isPreview = false;
                } else {
                    imagePreview.setVisibility(View.GONE);
                    canvas.setVisibility(View.VISIBLE);
                    isPreview = true;
                }
            }
        });

        ImageView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        AppUtil.showShortToast(this,"Press and hold an image piece (Long Press) to select it", 10000 );
    }

    private void setupPieces() {
        piecesList = findViewById(R.id.pz_list_piece);
        List<JigsawPiece> pieces = new ArrayList<>();
        int i = 0;
        // Each piece gets its position in the order ResourceUtil returns the names, starting at 0.
        for (String name : ResourceUtil.getImagesContainingName(selectedImage)) {
            pieces.add(new JigsawPiece(name, i));
            i++;
        }

        piecesList.setAdapter(new JigsawAdapter(this, canvas, pieces));
        // Removes the dividers between rows of pieces.
        piecesList.setDivider(null);
    }

    /**
     * Base length that the container height is divided by to give the canvas scaling factor.
     */
    private static float PUZZLE_PIECE_LENGTH = 250;
    private void loadAd() {

        // Initialises the ads SDK with the app id before the banner request is made.
        MobileAds.initialize(getApplicationContext(),
                "ca-app-pub-0000000000000000~0000000000");

        AdView mAdView = findViewById(R.id.pz_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * super is not called; CLEAR_TOP finishes this activity and brings back the list beneath it.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, JigsawListActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
}
