/*
 * Shows every image whose name contains "cb_" as a colouring page, in a grid that scrolls
 * sideways. ImageListAdapter gets ColorBookActivity as its target, so tapping an image opens that
 * activity. Back, from the button or the system, returns to SuperCategoryActivity with CLEAR_TOP.
 * No intent extras are read here.
 */
package com.valvarix.kz.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valvarix.kz.adapter.ImageListAdapter;
import com.valvarix.kz.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ColorBookListActivity extends AppCompatActivity {

	private GridLayoutManager lLayout;
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_colorbook_pics);
		List<String> images = new ArrayList<String>();
		// Copies the matching names into a new list in the order ResourceUtil returns them.
		for (String image : ResourceUtil.getImagesContainingName("cb_")) {
			images.add(image);
		}

		RecyclerView rView = findViewById(R.id.colorbook_list);
		rView.setHasFixedSize(true);
		// With a horizontal orientation the span count of 3 means three rows, with columns added
		// as the list grows.
		lLayout = new GridLayoutManager(this, 3, LinearLayoutManager.HORIZONTAL, false);
		rView.setLayoutManager(lLayout);

		ImageListAdapter rcAdapter = new ImageListAdapter(ColorBookListActivity.this, images, ColorBookActivity.class);
		rView.setAdapter(rcAdapter);

		ImageView btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP skips the category list and returns to SuperCategoryActivity, clearing screens
		// above it if it is already in the task.
		Intent i = new Intent(this, SuperCategoryActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
}
