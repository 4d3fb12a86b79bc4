/*
 * Lets the user flood-fill a line drawing with palette colours by tapping it. onCreate reads the
 * page name from IMAGE_NAME, then wires the canvas touch handler, the palette grid and the toolbar
 * (eraser, reset, undo, preview toggle, back). Once the canvas has been measured, the bitmap is
 * loaded at that size. Each tap snapshots the current bitmap for undo, nudges a tap on a black
 * outline onto a fillable pixel, samples that pixel as the target colour, and fills in an
 * AsyncTask. The result is shown with a star animation at the touch point. paintColor is shared by
 * the palette, the eraser and the fill tasks.
 */
package com.valvarix.kz.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.valvarix.kz.Constants;
import com.valvarix.kz.adapter.PaletteAdapter;
import com.valvarix.kz.animation.StarBloomAnimator1;
import com.valvarix.kz.colorbook.QueueLinearFloodFiller;
import com.valvarix.kz.imageprocessor.BitmapLoader;
import com.valvarix.kz.util.AnalyticsUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.atomic.AtomicInteger;

public class ColorBookActivity extends AppCompatActivity {

	private ImageView imgContent;
	/**
	 * The bitmap shown when the last tap began; undo restores only this one step.
	 */
	private Bitmap previousBitmap;
	private volatile Boolean isInProgress = false;
	/**
	 * Counts fill tasks that passed the limit check in doInBackground and whose result is not yet
	 * shown.
	 */
	private AtomicInteger requestCounter = new AtomicInteger(0);
	private int paintColor;
	private int targetColor;
	private QueueLinearFloodFiller qlff;
	private String selectedImage;
	private ImageView imagePreview;
	/**
	 * True while the canvas, not the preview image, is visible.
	 */
	private boolean isPreview = true;
	/**
	 * View size recorded in onPreDraw; both stay 0 until the canvas is first measured.
	 */
	private int imgWidth;
	private int imgHeight;
	/**
	 * Static, so the last black-pixel count carries over between instances, and printBlkPxlCnt
	 * shows a toast only when the count changes.
	 */
	private static int blkCnt = 0;

	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Starts painting with the first palette entry.
		paintColor = Color.parseColor(PaletteAdapter.colors[0]);
		targetColor = Color.WHITE;
		setContentView(R.layout.activity_color_book);
		imgContent = findViewById(R.id.imgCanvas);
		selectedImage = getIntent().getStringExtra(Constants.IMAGE_NAME);
		traceEvent("COLOR_IMAGE", selectedImage);
		setupCanvas();
		setupPalette();
		setupToolbar();
		// Initialises the ads SDK before the banner request below.
		MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
		loadAd();
	}

	private void setupToolbar() {
		ImageView eraserView = findViewById(R.id.btnEraser);
		eraserView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The eraser paints white, the same colour as the unfilled page, so erased areas
				// can be filled again.
				paintColor = Color.WHITE;
				ImageView selectedColorView = findViewById(R.id.selectedColor);
				selectedColorView.setColorFilter(paintColor);
			}
		});
		ImageView refreshView = findViewById(R.id.btnRefresh);
		refreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setImageInitially();
			}
		});
		ImageView btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageView btnUndo = findViewById(R.id.btnUndo);
		btnUndo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens until a first tap has stored a snapshot.
				if (previousBitmap != null) {
					imgContent.setImageBitmap(previousBitmap);
				}
			}
		});
		ImageView btnPreview = findViewById(R.id.btnPreview);
		imagePreview = findViewById(R.id.imgCanvasPreview);
		btnPreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsUtil.sendEvent(ColorBookActivity.this, "CB_PREVIEW");
				// Each press swaps which of the two image views is visible and flips isPreview.
				if (isPreview) {
					imagePreview.setVisibility(View.VISIBLE);
					imgContent.setVisibility(View.GONE);
					isPreview = false;
				} else {
					imagePreview.setVisibility(View.GONE);
					imgContent.setVisibility(View.VISIBLE);
					isPreview = true;
				}
			}
		});
	}

	private void setupPalette() {
		GridView gridview = findViewById(R.id.palette);
		gridview.setAdapter(new PaletteAdapter(this));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The grid position indexes PaletteAdapter.colors, which holds colour strings for
				// Color.parseColor.
				paintColor = Color.parseColor(PaletteAdapter.colors[position]);
				ImageView selectedColorView = findViewById(R.id.selectedColor);
				selectedColorView.setColorFilter(paintColor);
			}
		});
	}

	private void setupCanvas() {
		imgContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, final MotionEvent event) {
				boolean processed = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					AnalyticsUtil.sendEvent(ColorBookActivity.this, "COLOR_FILLED");
					// Assumes the canvas drawable is a BitmapDrawable, as set by the loader.
					final Bitmap bitmap = ((BitmapDrawable) imgContent.getDrawable()).getBitmap();
					//Assign this bitmap for undo
					previousBitmap = bitmap;
					ImageView btnUndo = findViewById(R.id.btnUndo);
					btnUndo.setVisibility(View.VISIBLE);
					int x = (int) event.getX();
					int y = (int) event.getY();
					// Touch coordinates are used directly as bitmap pixels; a touch at x or y of 0
					// or past the bitmap edge is not consumed and falls through to default.
					if (y < bitmap.getHeight() && y > 0 && x < bitmap.getWidth() && x > 0) {
						// A touch on an outline is moved to the nearest pixel that can be filled
						if (bitmap.getPixel(x, y) == Color.BLACK) {
							// At each distance k it tries right, left, below and above in that
							// order, taking the first pixel that is neither black nor the current
							// paint colour. For example, a tap at (10,20) on black with (11,20)
							// white moves to x=11. If nothing qualifies, the point stays on the
							// black pixel.
							for (int k = 1; k < bitmap.getHeight(); k++) {
								if (x + k < bitmap.getWidth() && bitmap.getPixel(x + k, y) != Color.BLACK && bitmap.getPixel(x + k, y) != paintColor) {
									x += k;
									break;
								} else if (x - k > 0 && bitmap.getPixel(x - k, y) != Color.BLACK && bitmap.getPixel(x - k, y) != paintColor) {
									x -= k;
									break;
								} else if (y + k < bitmap.getHeight() && bitmap.getPixel(x, y + k) != Color.BLACK && bitmap.getPixel(x, y + k) != paintColor) {
									y += k;
									break;
								} else if (y - k > 0 && bitmap.getPixel(x, y - k) != Color.BLACK && bitmap.getPixel(x, y - k) != paintColor) {
									y -= k;
									break;
								}
							}
						}
						// Sampled on the UI thread before the task and kept for it, so a later tap
						// does not change it. paintColor, by contrast, is read when the task runs,
						// so a palette change made before then applies.
						targetColor = bitmap.getPixel(x, y);
						final int derivedX = x;
						final int derivedY = y;
						final int derivedTargetColor = targetColor;
						// Read now: the event is recycled once onTouch returns.
						final float rawX = event.getRawX();
						final float rawY = event.getRawY();
						new AsyncTask<Integer, Void, Bitmap>() {
							@Override
							protected Bitmap doInBackground(Integer... params) {
								// When more than five tasks are counted, the new one undoes its
								// increment and returns null. For example, a sixth overlapping tap
								// sees 6, drops it back to 5 and skips its fill.
								if (requestCounter.incrementAndGet() > 5) {
									requestCounter.decrementAndGet();
									return null;
								}
								qlff = new QueueLinearFloodFiller(bitmap);
								qlff.setFillColor(paintColor);
								qlff.setTargetColor(derivedTargetColor);
								qlff.floodFill(derivedX, derivedY);
								return qlff.getImage();
							}

							@Override
							protected void onPostExecute(Bitmap result) {
								if (result != null) {
									imgContent.setImageBitmap(result);
									// The slot is released only when a result is shown.
									requestCounter.decrementAndGet();
								}
								// The animation plays even when the fill was skipped.
								StarBloomAnimator1.animateFromCoordinate(ColorBookActivity.this, rawX, rawY);
							}
						}.execute();
						processed = true;
						break;
					}
				}
				// Reached by an ACTION_DOWN outside the bounds and by every other action, leaving
				// processed false.
				default:
					break;
				}
				return processed;
			}
		});
		// The size is read before the first draw so the bitmap can be loaded to fit the measured
		// view. The listener removes itself, so loading runs once.
		imgContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (imgContent.getMeasuredWidth() > 0 && imgContent.getMeasuredHeight() > 0) {
					imgContent.getViewTreeObserver().removeOnPreDrawListener(this);
					imgWidth = imgContent.getWidth();
					imgHeight = imgContent.getHeight();

					// Takes the text after the first underscore; for example "cb_cat" gives "cat".
					// A name with no underscore throws ArrayIndexOutOfBoundsException.
					imagePreview.setImageResource(BitmapLoader.getImageResource(ColorBookActivity.this, selectedImage.split("_")[1]));

					setImageInitially();
				}
				// Returning true lets the pending draw proceed.
				return true;
			}
		});
	}

	/**
	 * Cancels the toast after duration milliseconds, so it can be hidden before LENGTH_SHORT runs
	 * out.
	 */
	private void showShortToast(String msg, int duration) {
		final Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, duration);
	}

	/**
	 * Classifies each pixel by RGB only, ignoring alpha: all channels 0 counts as black, all 255
	 * as white, anything else as other.
	 */
	private void printBlkPxlCnt(Bitmap image, boolean checkForNonBWPxls) {
		int bcnt = 0;
		int wcnt = 0;
		int ocnt = 0;
		for (int j = 0; j < image.getHeight(); j++) {
			for (int i = 0; i < image.getWidth(); i++) {
				int clr = image.getPixel(i, j);
				int red = (clr & 0x00ff0000) >> 16; // Color.red
				int green = (clr & 0x0000ff00) >> 8; // Color.green
				int blue = clr & 0x000000ff;
				if (red == 0 && green == 0 && blue == 0) {
					bcnt++;
				} else if (red == 255 && green == 255 && blue == 255) {
					wcnt++;
				} else {
					ocnt++;
				}
			}
		}
		if(blkCnt != bcnt){
			blkCnt = bcnt;	
			Toast.makeText(this, bcnt+"", Toast.LENGTH_SHORT).show();
		}
		if (ocnt > 0 && checkForNonBWPxls) {
			Toast.makeText(this, "Pixels other than black and white present", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, ColorBookListActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	private void setImageInitially() {
		// Reloads the original page at the recorded view size, which also serves as the reset
		// button.
		BitmapLoader.loadBitmap(this, selectedImage, imgContent, imgWidth, imgHeight);
	}

	private void loadAd() {
		AdView mAdView = findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}
	
	/**
	 * Logs an analytics event under the given name with contentName as the item name.
	 */
	private void traceEvent(String name, String contentName){
	Bundle bundle = new Bundle();
	bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentName);
	mFirebaseAnalytics.logEvent(name, bundle);		
	}
}
