/*
 * Lets the player choose a 4- or 16-piece puzzle for one picture. The incoming name loses a
 * "puzzle_" prefix, and a missing name falls back to "cat". Each choice logs its level and opens
 * JigsawActivity with the name "puz_<picture>_<pieces>". Back returns to the picture list.
 */
package com.valvarix.kz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.valvarix.kz.Constants;
import com.valvarix.kz.util.AnalyticsUtil;

public class JigsawDifficultyActivity extends AppCompatActivity {
    private String selectedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_level);

        selectedImage = getIntent().getStringExtra(Constants.IMAGE_NAME);
        if (selectedImage != null){
            if (selectedImage.startsWith("puzzle_")) {
                // 7 is the length of "puzzle_", so "puzzle_dog" becomes "dog".
                selectedImage = selectedImage.substring(7);
            }
        } else {
            selectedImage = "cat";
        }
        ImageView x2 = findViewById(R.id.x2);
        x2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AnalyticsUtil.sendEvent(JigsawDifficultyActivity.this, "PUZZLE_DIFFICULTY_4");
                Intent intent = new Intent(JigsawDifficultyActivity.this, JigsawActivity.class);
                // Example: "dog" becomes "puz_dog_4"; JigsawActivity picks the 4-piece canvas
                // because the name contains "4".
                intent.putExtra(Constants.IMAGE_NAME, "puz_" + selectedImage + "_4");
                startActivity(intent);
            }
        });

        ImageView x4 = findViewById(R.id.x4);
        x4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AnalyticsUtil.sendEvent(JigsawDifficultyActivity.this, "PUZZLE_DIFFICULTY_16");
                Intent intent = new Intent(JigsawDifficultyActivity.this, JigsawActivity.class);
                // Example: "dog" becomes "puz_dog_16", which selects the 16-piece canvas.
                intent.putExtra(Constants.IMAGE_NAME, "puz_" + selectedImage + "_16");
                startActivity(intent);
            }
        });

        ImageView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the on-screen button and the system back key
                // behave the same.
                onBackPressed();
            }
        });
    }

    /**
     * Opens the picture list; CLEAR_TOP finishes this activity rather than stacking a new list.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, JigsawListActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
}
