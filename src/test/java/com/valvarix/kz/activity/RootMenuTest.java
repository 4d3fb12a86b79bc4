/*
 * Tests the root menu reached through the launcher intent, and serves the other screen tests
 * through launch and openRow. setUp starts a fresh root for each test. The tests check that rows
 * open their screens with their analytics events, that the rate-us button and video lead to the
 * store, that the social widgets hold their page and link, and that back asks before leaving for
 * the home screen.
 */
package com.valvarix.kz.activity;

import static com.valvarix.kz.Screens.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareButton;
import com.valvarix.kz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RootMenuTest {
    /**
     * Store page URI that both the rate-us button and the end of the rate-us video open.
     */
    private static final String STORE = "market://details?id=com.valvarix.kz";
    private SuperCategoryActivity root;

    /** The app's start: the launcher entry of the manifest. */
    public static SuperCategoryActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return Screens.start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Taps a row of the root menu and starts the screen it opens. */
    public static <T extends Activity> T openRow(int row) throws Exception {
        // Each call launches a new root, so the returned screen is the one that root started. Rows
        // 0, 1 and 2 are words, colour book and puzzles.
        SuperCategoryActivity root = launch();
        ListView rows = root.findViewById(android.R.id.list);
        // performItemClick takes the row view, its position and its id, and the row index is
        // passed as the id.
        rows.performItemClick(rows.getChildAt(row), row, row);
        return Screens.next(root);
    }

    @Before
    public void setUp() throws Exception {
        root = launch();
    }

    @Test
    public void rowsOpenTheirScreensWithTheirEvents() throws Exception {
        ListView list = root.findViewById(android.R.id.list);
        String[] names = {"Words", "Color Book", "Puzzles"};
        Class<?>[] screens = {CategoryActivity.class, ColorBookListActivity.class, JigsawListActivity.class};
        String[] events = {"CATEGORY_SELECTED_WORDS", "CATEGORY_SELECTED_COLORBOOK", "CATEGORY_SELECTED_PUZZLE"};
        // Waits until Glide has finished the third row's logo before reading labels and clicking.
        Screens.waitFor(() -> Screens.loaded(list.getChildAt(2).findViewById(R.id.logo)));
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.label)).getText().toString());
            list.performItemClick(row, i, i);
            // Each row passes its label as CATEGORY_NAME and logs its own selection event.
            assertEquals(names[i], Screens.opened(root, screens[i]).getStringExtra("CATEGORY_NAME"));
            assertTrue(sent(events[i]));
        }
    }

    @Test
    public void rateUsOpensTheStorePage() {
        root.findViewById(R.id.rate_us).performClick();
        // The rate-us button opens a VIEW intent on the store URI and logs its event.
        Intent opened = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(STORE, opened.getDataString());
        assertTrue(sent("CATEGORY_SELECTED_RATEUS"));
    }

    @Test
    public void likeAndShareHoldThePageAndTheLink() {
        LikeView like = root.findViewById(R.id.like_view);
        // The like widget points at a page object, and the share button carries the store link, a
        // title and a description prefix.
        assertEquals("https://www.facebook.com/ExampleAppPage", like.getObjectId());
        assertEquals(LikeView.ObjectType.PAGE, like.getObjectType());
        ShareLinkContent content = ((ShareButton) root.findViewById(R.id.fb_share_button)).getShareContent();
        assertEquals("https://play.google.com/store/apps/details?id=com.valvarix.kz", content.getContentUrl().toString());
        assertEquals("Awesome App for Kids", content.getContentTitle());
        assertTrue(content.getContentDescription().startsWith("An awesome app for kids"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        root.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Hello Kiddo!!", shadowOf(dialog).getTitle().toString());
        // The negative button closes the dialog and starts nothing. After the back button, the
        // positive one starts the home screen through a MAIN intent in the HOME category.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle(50);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(root).getNextStartedActivity());

        root.findViewById(R.id.btnBack).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(50);
        Intent home = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void rateUsVideoPlaysThenOpensTheStore() {
        VideoView video = root.findViewById(R.id.video_view);
        assertEquals(View.GONE, video.getVisibility());
        // The video shows with a progress dialog and plays the raw rate_us_video resource.
        root.showRateUsVideo();
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("android.resource://com.valvarix.kz/" + R.raw.rate_us_video, shadowOf(video).getVideoURIString());
        // Completion is fired by hand through the shadow's listener, and it hides the video and
        // opens the store.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(STORE, shadowOf(root).getNextStartedActivity().getDataString());

        root.showRateUsVideo();
        // Back while the video plays hides it and opens the store, as completion does.
        root.onBackPressed();
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(STORE, shadowOf(root).getNextStartedActivity().getDataString());
    }
}
