/*
 * Shows the first item of each page in a package picked by the category extra, which defaults to
 * "Alphabets", and speaks its caption. Previous and next wrap around the pages. Each redraw sets
 * the label and image, logs analytics and starts the caption speaking after half a second.
 * onCreate must load selectedPackage before onResume calls drawContent. The text-to-speech engine
 * is built in onCreate, set to US English in onInit, and stopped and shut down in onDestroy.
 */
package com.valvarix.kz.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvarix.kz.Constants;
import com.valvarix.kz.imageprocessor.BitmapLoader;
import com.valvarix.kz.packages.PackageLoader;
import com.valvarix.kz.packages.model.Item;
import com.valvarix.kz.packages.model.Page;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class ContentActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    private com.valvarix.kz.packages.model.Package selectedPackage;
    /**
     * Page position inside selectedPackage. goNext and goPrevious wrap it, so it stays within
     * 0..size-1 for a non-empty package; onCreate resets it to 0.
     */
    private int index = 0;
    /**
     * Text read aloud by speakOut. drawContent sets it to the item's caption, or to the item's
     * name when the caption is empty.
     */
    private String caption;
    private ImageView btnSpeak;
    private FirebaseAnalytics mFirebaseAnalytics;
    private volatile boolean isPause = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        index = 0;
        String selectedCategory = getIntent().getStringExtra(Constants.CATEGORY_NAME);
        setContentView(R.layout.activity_content);

        loadAd();

        // A missing or empty extra falls back to the "Alphabets" package.
        if (selectedCategory == null || selectedCategory.isEmpty()) {
            selectedCategory = "Alphabets";
        }

        selectedPackage = PackageLoader.getPackages(getResources()).get(selectedCategory);
        // On a fresh instance the field is still null, so the engine is created here; onResume
        // checks again and builds one only if none is held.
        if (tts == null) {
            initTts();
        }

        btnSpeak = findViewById(R.id.btnSpeak);
        btnSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakOut();
            }

        });

        ImageView btnPrevious = findViewById(R.id.btnPrevious);
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPrevious();
            }
        });

        ImageView btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });

        ImageView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackButton();
            }
        });

    }

    /**
     * Built with this activity as its OnInitListener, so onInit receives the engine's startup
     * status; speakOut skips speaking while it is null.
     */
    private TextToSpeech tts;

    private void initTts() {
        tts = new TextToSpeech(this, this);
        // 0.8 is slower than the normal rate of 1.0.
        tts.setSpeechRate(0.8f);
    }

    private void handleBackButton() {
        Intent i = new Intent(this, CategoryActivity.class);
        // CLEAR_TOP finishes every activity above an existing CategoryActivity, this one included,
        // instead of stacking a new copy.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first, then the category screen is opened.
        super.onBackPressed();
        handleBackButton();
    }

    private void loadAd() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void drawContent(String source) {
        // Needs a valid index into a non-empty page list; only the first item of each page is
        // shown.
        Page page = selectedPackage.getPages().get(index);
        Item item = page.getItems().get(0);

        TextView lblContent = findViewById(R.id.lblContent);
        lblContent.setText(item.getName());
        ImageView imgContent = findViewById(R.id.imgContent);
        BitmapLoader.loadBitmapNoPlaceholder(this, imgContent, item.getPicture());
        // Example: caption "" and name "A" give caption "A", so speakOut still has text to say.
        caption = item.getCaption().isEmpty() ? item.getName() : item.getCaption();
        // Two VIEWED_WORD events are logged: the raw caption, which may be empty, and the caller's
        // label such as "drawContent from goNext".
        traceEvent(item.getCaption());
        traceEvent("drawContent from " + source);

        // speak the caption after a short delay
        Thread timerThread = new Thread() {
            public void run() {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    ContentActivity.this.speakOut();
                }
            }
        };
        timerThread.start();
    }

    /**
     * Recycles the bitmap shown in imgContent and skips one already recycled; the cast needs the
     * view to hold a BitmapDrawable.
     */
    private void clearBitmap(String source){
        traceEvent("clear bitmap from " + source);
        ImageView imgContent = findViewById(R.id.imgContent);
        Bitmap mBitmap = ((BitmapDrawable)imgContent.getDrawable()).getBitmap();
        if (mBitmap!=null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }
    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {

            // US English is requested; the speak button is enabled only when the language is
            // available.
            int result = tts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            } else {
                btnSpeak.setEnabled(true);
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    private void speakOut() {
        if (tts != null) {
            // QUEUE_FLUSH drops any speech still playing, so flipping pages quickly cuts off the
            // previous caption.
            tts.speak(caption, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    private void goNext() {
        // Example with 5 pages: index 3 becomes 4, and index 4 wraps to 0.
        if (index < selectedPackage.getPages().size() - 1) {
            index++;
        } else {
            index = 0;
        }
        drawContent("goNext");

    }

    private void goPrevious() {

        if (index > 0) {
            index--;
        } else {
            // Example with 5 pages: index 0 wraps to 4.
            index = selectedPackage.getPages().size() - 1;
        }
        drawContent("goPrevious");
    }

    @Override
    protected void onResume() {
        // Content is redrawn and spoken on every resume. The engine from onCreate is kept, and
        // initTts runs only when none is held.
        drawContent("onResume");
        super.onResume();
        // Reports the app install to the Facebook SDK in the background, using the app name
        // string.
        FacebookSdk.publishInstallAsync(getApplicationContext(), getString(R.string.app_name));
        if (tts == null) {
            initTts();
        }
    }
    @Override
    public void onDestroy() {
        if (tts != null) {
            // stop halts current speech; shutdown then releases the engine.
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void traceEvent(String name) {
        Bundle bundle = new Bundle();
        // Every call logs the event "VIEWED_WORD" with the given text as ITEM_NAME, whatever the
        // text describes.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        mFirebaseAnalytics.logEvent("VIEWED_WORD", bundle);
    }
}
