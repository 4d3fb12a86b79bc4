/*
 * Lists the loaded packages as categories, opens the screen for a tapped one, and runs an
 * interstitial and a banner ad. onCreate builds the list from PackageLoader's packages through
 * CategoryAdapter. It then makes sure the process-wide interstitial exists, shows it if showAd was
 * set and an ad is ready, and requests a banner. The interstitial lives in a static field and
 * requests its next ad whenever one is closed, so later instances find one loaded. Back, from the
 * button or the system, always returns to SuperCategoryActivity with CLEAR_TOP.
 */
package com.valvarix.kz.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvarix.kz.Constants;
import com.valvarix.kz.DebugUtil;
import com.valvarix.kz.adapter.CategoryAdapter;
import com.valvarix.kz.packages.PackageLoader;
import com.valvarix.kz.packages.model.Package;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends ListActivity {

	/**
	 * Static, so it outlives this activity and is built only once per process; each later onCreate
	 * reuses it.
	 */
	private static InterstitialAd mInterstitialAd;
	/**
	 * Public and static, so it can be set from outside this class; it is cleared only when an ad
	 * is actually shown.
	 */
	public static boolean showAd = false;
	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		DebugUtil.logMemory(this, "OnCreate--Start");
		super.onCreate(savedInstanceState);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		setContentView(R.layout.activity_category);
		// Copies the map's values into a list in the map's iteration order, which becomes the
		// on-screen order.
		List<Package> packages = new ArrayList<Package>(PackageLoader.getPackages(getResources()).values());
		setListAdapter(new CategoryAdapter(this, packages));
		getListView().setBackgroundColor(Color.WHITE);
		createFullScreenAd();
		// Right after the first request the ad has usually not loaded yet, so an unmet showAd
		// stays set and is tried again on a later onCreate.
		if(showAd && mInterstitialAd.isLoaded()){
			mInterstitialAd.show();
			showAd = false;
		}
		DebugUtil.logMemory(this, "OnCreate--End");
		ImageView btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		loadAd();
	}
	
	

	private void createFullScreenAd() {
		DebugUtil.logMemory(this, "CreateAd--Start");
		// The ad unit and listener are set only on first creation; an existing instance is left
		// untouched.
		if (mInterstitialAd == null) {
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					// Requests a fresh ad as soon as one is dismissed, so the next show can find
					// it loaded.
					requestNewInterstitial();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					Log.i("INFO", "Ad loaded successfully");
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					Log.i("INFO", "Ad failed to load " + errorCode);
				}
			});
			// The first load starts here; a failed load is only logged, and nothing retries until
			// an ad is closed.
			requestNewInterstitial();
		}
		DebugUtil.logMemory(this, "CreateAd--End");
	}

	private void requestNewInterstitial() {
		DebugUtil.logMemory(this, "requestNewInterstitial--Start");
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		DebugUtil.logMemory(this, "requestNewInterstitial--End");
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		DebugUtil.logMemory(this, "onListItemClick--Start");
		// The list position indexes straight into the adapter, which holds the Package objects
		// built in onCreate.
		Package selectedPkg = (Package) getListAdapter().getItem(position);
		Intent intent;
		// A case-insensitive name match opens the colouring book's page list, which names the page
		// for ColorBookActivity. Every other package opens ContentActivity, and either screen gets
		// the package name as CATEGORY_NAME.
		if ("ColorBook".equalsIgnoreCase(selectedPkg.getName())) {
			intent = new Intent(getBaseContext(), ColorBookListActivity.class);
		} else {
			intent = new Intent(getBaseContext(), ContentActivity.class);
		}
		intent.putExtra(Constants.CATEGORY_NAME, selectedPkg.getName());
		Bundle bundle = new Bundle();
		// Logs a select_content analytics event with a fixed item id and the package name, just
		// before the new screen starts.
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "CATEGORY_SELECTED");
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, selectedPkg.getName());
		mFirebaseAnalytics.logEvent("select_content", bundle);
		startActivity(intent);
		DebugUtil.logMemory(this, "onListItemClick--End");
	}

	private void cleanBitmaps() {
		if (getListView() != null) {
			for (int i = 0; i < getListView().getCount(); i++) {
				if (getListView().getChildAt(i) != null) {
					ImageView logo = getListView().getChildAt(i).findViewById(R.id.logo);
					if (logo != null && logo.getDrawable() != null && ((BitmapDrawable) logo.getDrawable()).getBitmap() != null) {
						((BitmapDrawable) logo.getDrawable()).getBitmap().recycle();
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		DebugUtil.logMemory(this, "onResume--Start");
		super.onResume();
		FacebookSdk.publishInstallAsync(getApplicationContext(), getString(R.string.app_name));
		DebugUtil.logMemory(this, "onResume--End");
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP makes back always land on SuperCategoryActivity, clearing screens above it if
		// it is already in the task, rather than going to whatever came before.
		Intent i = new Intent(this, SuperCategoryActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	/**
	 * The banner reloads on every onCreate, independent of the interstitial.
	 */
	private void loadAd(){
		AdView mAdView = findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}
}
