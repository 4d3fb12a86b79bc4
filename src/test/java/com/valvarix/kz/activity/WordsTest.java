/*
 * Robolectric tests for the word-package screens and the data behind them, relying on the app's
 * packaged content of two packages, "Alphabets" (cards A, B, C) and "Animals". The path runs from
 * the first root-menu row to the package list, then to the card screen, which shows a name and
 * picture and speaks a caption. The helpers below are shared: openPackage reaches a card screen,
 * and assertShows checks a card and waits for its picture and speech. The last test reads the same
 * packages through PackageLoader, which ties the screen checks to the data order and the empty
 * captions.
 */
package com.valvarix.kz.activity;

import static com.valvarix.kz.Screens.centre;
import static com.valvarix.kz.Screens.loaded;
import static com.valvarix.kz.Screens.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvarix.kz.Screens;
import com.valvarix.kz.adapter.CategoryAdapter;
import com.valvarix.kz.packages.PackageLoader;
import com.valvarix.kz.packages.model.Item;
import com.valvarix.kz.packages.model.Package;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WordsTest {

    /**
     * Opens package row `row` in the list reached from the root menu's first row: 0 is Alphabets
     * and 1 is Animals. getChildAt gives null for a row that is not laid out, so `row` must be a
     * shown row.
     */
    private static ContentActivity openPackage(int row) throws Exception {
        CategoryActivity words = RootMenuTest.openRow(0);
        ListView rows = words.findViewById(android.R.id.list);
        // The row index is passed as both the position and the id.
        rows.performItemClick(rows.getChildAt(row), row, row);
        return Screens.next(words);
    }

    /**
     * Text last given to the most recently created TextToSpeech, as recorded by Robolectric's
     * shadow; clearLastSpokenText resets it.
     */
    private static String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /**
     * The label is checked at once. The picture and the spoken caption are awaited together,
     * because both arrive after the screen changes. Only then is the image's centre pixel compared
     * with `picture`.
     */
    private static void assertShows(Activity cards, String name, int picture, String caption) throws Exception {
        ImageView image = cards.findViewById(R.id.imgContent);
        assertEquals(name, ((TextView) cards.findViewById(R.id.lblContent)).getText().toString());
        // The call is written as caption.equals(spoken()), so a spoken text that is still null
        // counts as not yet spoken instead of throwing.
        Screens.waitFor(() -> loaded(image) && caption.equals(spoken()));
        assertTrue(near(picture, centre(image)));
    }

    @Test
    public void wordsListShowsThePackagesAndOpensOne() throws Exception {
        CategoryActivity words = RootMenuTest.openRow(0);
        ListView rows = words.findViewById(android.R.id.list);
        assertEquals(2, rows.getChildCount());
        assertEquals("Alphabets", ((TextView) rows.getChildAt(0).findViewById(R.id.label)).getText().toString());
        assertEquals("Animals", ((TextView) rows.getChildAt(1).findViewById(R.id.label)).getText().toString());
        // The logo colour is read only after the wait, so an image that is not yet set cannot fail
        // the check.
        Screens.waitFor(() -> loaded(rows.getChildAt(1).findViewById(R.id.logo)));
        assertTrue(near(0xFF6D4C41, centre(rows.getChildAt(1).findViewById(R.id.logo))));

        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // Clicking Animals must start ContentActivity with the package name in the CATEGORY_NAME
        // extra.
        assertEquals("Animals", Screens.opened(words, ContentActivity.class).getStringExtra("CATEGORY_NAME"));
        // The on-screen back button and the system back must both lead to SuperCategoryActivity.
        words.findViewById(R.id.btnBack).performClick();
        Screens.back(words, SuperCategoryActivity.class);
        words.onBackPressed();
        Screens.back(words, SuperCategoryActivity.class);

        // A colouring-book package opens the page list, which names the page to colour.
        words.setListAdapter(new CategoryAdapter(words, Arrays.asList(new Package("ColorBook", "colorbook"))));
        // The view passed here is null, so the list's click path must work from the position and
        // the adapter alone.
        rows.performItemClick(null, 0, 0);
        assertEquals("ColorBook", Screens.opened(words, ColorBookListActivity.class).getStringExtra("CATEGORY_NAME"));
    }

    @Test
    public void wordCardsSpeakAndWrapAround() throws Exception {
        ContentActivity cards = openPackage(0);
        assertShows(cards, "A", 0xFFD32F2F, "A for Apple");
        // Wrap-around trace on three cards: next from A gives B; previous twice goes B→A→C,
        // crossing from the first card to the last; next from C returns to A.
        cards.findViewById(R.id.btnNext).performClick();
        assertShows(cards, "B", 0xFF1565C0, "B for Ball");
        cards.findViewById(R.id.btnPrevious).performClick();
        cards.findViewById(R.id.btnPrevious).performClick();
        assertShows(cards, "C", 0xFFFB8C00, "C for Cat");
        cards.findViewById(R.id.btnNext).performClick();
        assertShows(cards, "A", 0xFFD32F2F, "A for Apple");

        Thread.sleep(600); // the delayed readings of the steps above are over
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The last text is cleared so the next check sees only what the speak button itself says.
        shadowOf(tts).clearLastSpokenText();
        cards.findViewById(R.id.btnSpeak).performClick();
        assertEquals("A for Apple", spoken());
        cards.onBackPressed();
        Screens.back(cards, CategoryActivity.class);
        cards.findViewById(R.id.btnBack).performClick();
        Screens.back(cards, CategoryActivity.class);
    }

    @Test
    public void anEmptyCaptionSpeaksTheName() throws Exception {
        // In Animals, previous from the first card wraps to Fish. Fish's caption is empty (see the
        // loader test), so its name is what gets spoken.
        ContentActivity cards = openPackage(1);
        cards.findViewById(R.id.btnPrevious).performClick();
        assertShows(cards, "Fish", 0xFF00897B, "Fish");
    }

    @Test
    public void withoutAPackageTheCardsShowAlphabets() throws Exception {
        // An intent with no extras must fall back to the Alphabets cards.
        ContentActivity cards = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class));
        assertShows(cards, "A", 0xFFD32F2F, "A for Apple");
    }

    @Test
    public void cardsKeepOneSpeechEngineAcrossResumes() {
        ActivityController<ContentActivity> cards = Robolectric.buildActivity(ContentActivity.class).setup();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // A full stop-and-restart cycle must reuse the same engine, and assertSame checks
        // identity. Destroying the activity must then shut that engine down.
        cards.pause().stop().restart().start().resume();
        assertSame(tts, ShadowTextToSpeech.getLastTextToSpeechInstance());
        cards.pause().stop().destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void loaderKeepsTheFileOrderAndEmptyCaptions() {
        Map<String, Package> packages = PackageLoader.getPackages(RuntimeEnvironment.getApplication().getResources());
        // The map's key order is asserted, so the loader must return an order-keeping map.
        assertEquals(Arrays.asList("Alphabets", "Animals"), new ArrayList<>(packages.keySet()));
        List<String> names = new ArrayList<>();
        // Each Alphabets page is expected to hold its letter as its first item.
        packages.get("Alphabets").getPages().forEach(page -> names.add(page.getItems().get(0).getName()));
        assertEquals(Arrays.asList("A", "B", "C"), names);
        Item fish = packages.get("Animals").getPages().get(1).getItems().get(0);
        // An empty caption stays "", which is the case the card screen answers by speaking the
        // name.
        assertEquals("", fish.getCaption());
        assertEquals("fish", fish.getPicture());
        assertEquals("animals", packages.get("Animals").getCategoryIcon());
    }
}
