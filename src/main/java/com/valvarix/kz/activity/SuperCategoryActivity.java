/*
 * Shows the app's top menu of three categories as a white list and sends a tapped row to the
 * matching list screen, along with the category name. On creation it also sets up the Facebook
 * like and share widgets, a rate button that opens the store page, a back button and a banner ad.
 * One static interstitial ad is created and loaded on the first creation, and a new one is
 * requested each time it is closed. It is shown on creation only when the static showAd flag is
 * set and an ad has finished loading. An optional rate video, once it ends or is backed out of,
 * hides itself and opens the store page.
 */
package com.valvarix.kz.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.valvarix.kz.Constants;
import com.valvarix.kz.DebugUtil;
import com.valvarix.kz.R;
import com.valvarix.kz.adapter.CategoryAdapter;
import com.valvarix.kz.packages.model.Package;
import com.valvarix.kz.util.AnalyticsUtil;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class SuperCategoryActivity extends ListActivity {
    /**
     * Static, so it is shared by every instance of this activity; createFullScreenAd builds it and
     * makes the first request only once, and later instances reuse whatever ad it holds.
     */
    private static InterstitialAd mInterstitialAd;
    /**
     * When true, the next onCreate that finds the interstitial loaded shows it and clears the
     * flag, so setting it once gives at most one display.
     */
    public static boolean showAd = false;
    /**
     * Offset in milliseconds that the rate video seeks to once prepared; at 0 the video plays from
     * the start, otherwise it stays paused at that point.
     */
    private int position = 0;
    private MediaController mediaControls;
    private ProgressDialog progressDialog;
    /**
     * Assigned only in showRateUsVideo; while it is null or not visible, onBackPressed shows the
     * exit dialog instead of opening the store.
     */
    private VideoView myVideoView;
    private ShareLinkContent content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.gc();
        DebugUtil.logMemory(this, "OnCreate--Start");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_category);

        // The names added here are the keys that onListItemClick matches, case-insensitively, to
        // choose the next screen, and the order here is the row order.
        List<Package> packages = new ArrayList<>();

        packages.add(new Package("Words", "words"));
        packages.add(new Package("Color Book", "colorbook"));
        packages.add(new Package("Puzzles", "puzzle"));

        setListAdapter(new CategoryAdapter(this, packages));
        getListView().setBackgroundColor(Color.WHITE);

        // Ad loading is asynchronous, so on the first creation the ad just requested may not be
        // loaded yet; nothing is shown then, and showAd stays true for a later instance.
        createFullScreenAd();
        if (showAd && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            showAd = false;
        }

        DebugUtil.logMemory(this, "OnCreate--End");

        LikeView likeView = findViewById(R.id.like_view);
        likeView.setObjectIdAndType("https://www.facebook.com/ExampleAppPage", LikeView.ObjectType.PAGE);

        final ShareButton shareButton = findViewById(R.id.fb_share_button);
        final ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.valvarix.kz"))
                .setContentDescription("An awesome app for kids for learning words, coloring images and solving puzzles.")
                .setContentTitle("Awesome App for Kids")
                .build();

        shareButton.setShareContent(content);

        final ImageView rateUs = findViewById(R.id.rate_us);
        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: scheme opens this package's page in the store app; the analytics
                // event is sent before leaving.
                final Intent rateApp = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.valvarix.kz"));
                AnalyticsUtil.sendEvent(SuperCategoryActivity.this, "CATEGORY_SELECTED_RATEUS");
                startActivity(rateApp);
            }
        });

        final ImageView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the on-screen back button through the same logic as the hardware back key,
                // including the exit confirmation.
                onBackPressed();
            }
        });

        loadAd();
    }

    private void createFullScreenAd() {
        DebugUtil.logMemory(this, "CreateAd--Start");

        // Because of this guard the listener and the first request are set up only once per
        // process.
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(this);
            // set the ad unit ID
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            AdListener adListener = new AdListener() {
                @Override
                public void onAdClosed() {
                    // Requesting again right after a close keeps a fresh ad loading for the next
                    // time showAd allows a display.
                    requestNewInterstitial();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.i("INFO", "Ad loaded successfully");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Failures are only logged with the SDK error code; isLoaded then stays false,
                    // so onCreate skips the display.
                    super.onAdFailedToLoad(errorCode);
                    Log.i("INFO", "Ad failed to load " + errorCode);
                }
            };

            mInterstitialAd.setAdListener(adListener);

            requestNewInterstitial();
        }

        DebugUtil.logMemory(this, "CreateAd--End");
    }

    /**
     * Starts an asynchronous load of a default request into the shared interstitial, and the
     * result arrives through the listener set in createFullScreenAd, so that method must have run
     * first to create the ad.
     */
    private void requestNewInterstitial() {

        DebugUtil.logMemory(this, "requestNewInterstitial--Start");

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);

        DebugUtil.logMemory(this, "requestNewInterstitial--End");

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        DebugUtil.logMemory(this, "onListItemClick--Start");
        // The position indexes the adapter's package list in the order it was built in onCreate.
        Package selectedPkg = (Package) getListAdapter().getItem(position);
        Intent intent = null;
        // Example: tapping the second row gives the name Color Book, which opens
        // ColorBookListActivity and logs CATEGORY_SELECTED_COLORBOOK.
        if ("Color Book".equalsIgnoreCase(selectedPkg.getName())) {
            intent = new Intent(getBaseContext(), ColorBookListActivity.class);
            AnalyticsUtil.sendEvent(this, "CATEGORY_SELECTED_COLORBOOK");
        } else if ("Puzzles".equalsIgnoreCase(selectedPkg.getName())) {
            intent = new Intent(getBaseContext(), JigsawListActivity.class);
            AnalyticsUtil.sendEvent(this, "CATEGORY_SELECTED_PUZZLE");
        } else if ("Words".equalsIgnoreCase(selectedPkg.getName())) {
            intent = new Intent(getBaseContext(), CategoryActivity.class);
            AnalyticsUtil.sendEvent(this, "CATEGORY_SELECTED_WORDS");
        }
        // The target screen gets the display name, such as Puzzles, under CATEGORY_NAME.
        intent.putExtra(Constants.CATEGORY_NAME, selectedPkg.getName());
        startActivity(intent);
        DebugUtil.logMemory(this, "onListItemClick--End");
    }

    /**
     * Recycles the bitmap behind each row's logo. getChildAt returns only rows that are currently
     * attached, so indexes past them give null and are skipped, even though the loop runs to the
     * adapter's count. Each logo drawable is cast to BitmapDrawable, so a logo must hold one.
     */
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
        // Asks the Facebook SDK to publish the app install asynchronously on every resume, passing
        // the app name string.
        FacebookSdk.publishInstallAsync(getApplicationContext(), getString(R.string.app_name));
        DebugUtil.logMemory(this, "onResume--End");
    }

    @Override
    public void onBackPressed() {
        // While the rate video is showing, back skips the exit dialog and goes through rateUs,
        // which hides the video and opens the store page.
        if (myVideoView != null && myVideoView.getVisibility() == View.VISIBLE) {
            rateUs();
        } else {
            // No has a null listener, so it only closes the dialog.
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_dialog)
                    .setTitle("Hello Kiddo!!")
                    .setMessage("Do you want to go out of KidsZone?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes brings the home screen to the front without finishing this
                            // activity; NEW_TASK is set so that home is launched as its own task.
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    /**
     * Fills the banner AdView in the layout with a default request; it runs at the end of
     * onCreate, after setContentView has created the views.
     */
    private void loadAd() {
        AdView mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Plays the bundled raw video in the layout's VideoView behind a progress dialog that cannot
     * be cancelled; the dialog is dismissed when the player reports that it is prepared.
     */
    public void showRateUsVideo() {
        if (mediaControls == null) {
            mediaControls = new MediaController(this);
        }

        myVideoView = findViewById(R.id.video_view);
        // create a progress bar while the video file is loading
        progressDialog = new ProgressDialog(this);
        // set a title for the progress bar
        progressDialog.setTitle("App Like Video");
        // set a message for the progress bar
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // If setting the controller or the URI throws, the error is logged and the view is still
        // made visible.
        try {
            //set the media controller in the VideoView
            myVideoView.setMediaController(mediaControls);

            //set the uri of the video to be played
            myVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.rate_us_video));
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        myVideoView.setVisibility(View.VISIBLE);
        myVideoView.requestFocus();
        //we also set an setOnPreparedListener in order to know when the video finished loading
        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                //close the progress bar and play the video
                progressDialog.dismiss();
                // The seek runs before start, so playback begins at the saved offset.
                myVideoView.seekTo(position);
                if (position == 0) {
                    myVideoView.start();
                } else {
                    //otherwise stay paused at the saved position
                    myVideoView.pause();
                }
            }
        });
        // When playback ends, the same rateUs path as the back key is taken.
        myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                rateUs();
            }
        });

    }

    /**
     * Hides the video first, so that after returning from the store onBackPressed shows the exit
     * dialog again instead of reopening the store.
     */
    private void rateUs() {
        myVideoView.setVisibility(View.GONE);
        final Intent rateApp = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.valvarix.kz"));
        AnalyticsUtil.sendEvent(this, "CATEGORY_SELECTED_RATEUS");
        startActivity(rateApp);
    }
}
