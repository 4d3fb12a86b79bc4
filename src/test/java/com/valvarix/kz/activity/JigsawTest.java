/*
 * Tests the puzzle flow from root menu row 2: the list, the difficulty choice and the board, with
 * drags driven by synthetic drag events. openCat and openPuzzle chain the screens through
 * Screens.next. The drag helper replays the window's drag sequence for one dropped piece, and
 * colour reads expected pixels from the decoded drawables so that drawn board pixels can be
 * compared with them.
 */
package com.valvarix.kz.activity;

import static com.valvarix.kz.Screens.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.widget.ListView;

import com.valvarix.kz.Screens;
import com.valvarix.kz.imageprocessor.BitmapLoader;
import com.valvarix.kz.jigsaw.JigsawPiece;
import com.valvarix.kz.jigsaw.JigsawView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JigsawTest {

    private static JigsawDifficultyActivity openCat() throws Exception {
        JigsawListActivity list = RootMenuTest.openRow(2);
        ((RecyclerView) list.findViewById(R.id.jigsaw_puzzle_list)).getChildAt(0).performClick();
        return Screens.next(list);
    }

    private static JigsawActivity openPuzzle(int level) throws Exception {
        JigsawDifficultyActivity difficulty = openCat();
        difficulty.findViewById(level).performClick();
        return Screens.next(difficulty);
    }

    private static void assertOpens(Activity from, Class<?> screen, String imageName) {
        assertEquals(imageName, Screens.opened(from, screen).getStringExtra("IMAGE_NAME"));
    }

    /**
     * The piece view rides as local state, as it would in a drag started from that view.
     */
    private static DragEvent event(int action, float x, float y, View piece) {
        return DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setLocalState(piece).build();
    }

    /** Long-presses the first piece of the list and drops it on the board's cell, as the window would. */
    private static void drag(ListView list, JigsawView board, int cell, int rows) {
        View piece = list.getChildAt(0);
        // The long press must be handled, or no drag would start.
        assertTrue(piece.performLongClick());
        Screens.idle(20);
        View window = list.getRootView();
        // Drag start and end go to the root view so that every listening view sees them, while the
        // drop goes straight to the board at the centre of the cell. With rows 2 and a 250-pixel
        // board, side is 125 and cell 3 drops at (187.5, 187.5).
        window.dispatchDragEvent(event(DragEvent.ACTION_DRAG_STARTED, 0, 0, piece));
        float side = board.getWidth() / (float) rows;
        board.dispatchDragEvent(event(DragEvent.ACTION_DROP, (cell % rows + 0.5f) * side, (cell / rows + 0.5f) * side, piece));
        window.dispatchDragEvent(event(DragEvent.ACTION_DRAG_ENDED, 0, 0, piece));
        Screens.idle(20);
    }

    /**
     * Decodes the named drawable afresh, resolving the name through BitmapLoader, and reads one
     * pixel.
     */
    private static int colour(String drawable, int x, int y) {
        Context context = RuntimeEnvironment.getApplication();
        return BitmapFactory.decodeResource(context.getResources(), BitmapLoader.getImageResource(context, drawable)).getPixel(x, y);
    }

    @Test
    public void listShowsThePuzzlesAndOpensOne() throws Exception {
        JigsawListActivity list = RootMenuTest.openRow(2);
        RecyclerView puzzles = list.findViewById(R.id.jigsaw_puzzle_list);
        assertEquals(2, puzzles.getChildCount());
        assertEquals("puzzle_fish", puzzles.getChildAt(1).getTag(R.string.image_name_tag));
        puzzles.getChildAt(0).performClick();
        assertOpens(list, JigsawDifficultyActivity.class, "puzzle_cat");
        list.findViewById(R.id.btnBack).performClick();
        Screens.back(list, SuperCategoryActivity.class);
    }

    @Test
    public void difficultyOpensFourOrSixteenPieces() throws Exception {
        JigsawDifficultyActivity difficulty = openCat();
        difficulty.findViewById(R.id.x2).performClick();
        // x2 gives the 4-piece cat image and x4 the 16-piece one.
        assertOpens(difficulty, JigsawActivity.class, "puz_cat_4");
        difficulty.findViewById(R.id.x4).performClick();
        assertOpens(difficulty, JigsawActivity.class, "puz_cat_16");
        difficulty.onBackPressed();
        Screens.back(difficulty, JigsawListActivity.class);

        // Started with no extras, the difficulty screen still offers the 16-piece cat.
        difficulty = Screens.start(new Intent(RuntimeEnvironment.getApplication(), JigsawDifficultyActivity.class));
        difficulty.findViewById(R.id.x4).performClick();
        assertOpens(difficulty, JigsawActivity.class, "puz_cat_16");
    }

    @Test
    public void piecesDroppedOnTheirCellsCompleteThePuzzle() throws Exception {
        JigsawActivity puzzle = openPuzzle(R.id.x2);
        // Opening the board shows a hint toast.
        assertEquals("Press and hold an image piece (Long Press) to select it", ShadowToast.getTextOfLatestToast());
        JigsawView board = puzzle.findViewById(R.id.pz_canvas_4);
        assertEquals(View.GONE, puzzle.findViewById(R.id.pz_canvas_16).getVisibility());
        ListView list = puzzle.findViewById(R.id.pz_list_piece);
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            JigsawPiece piece = (JigsawPiece) list.getItemAtPosition(i);
            // Each listed piece names the image the board holds for its cell, and the four
            // positions are distinct.
            assertEquals(board.getImageNameByPosition(piece.getPosition()), piece.getName());
            positions.add(piece.getPosition());
        }
        assertEquals(4, new HashSet<>(positions).size());

        // A drop on another cell puts the piece back where it was.
        int first = positions.get(0);
        // (first + 1) % 4 is never first, so the drop is refused: the list keeps its four pieces,
        // the piece stays at the front and no success event is logged.
        drag(list, board, (first + 1) % 4, 2);
        assertEquals(4, list.getCount());
        assertEquals(first, ((JigsawPiece) list.getItemAtPosition(0)).getPosition());
        assertFalse(sent("PUZZLE_DROP_SUCCESS_4"));

        drag(list, board, first, 2);
        assertEquals(3, list.getCount());
        assertTrue(sent("PUZZLE_DROP_SUCCESS_4"));
        assertTrue(Screens.stars(puzzle) > 0);
        // Cells are 125 pixels in the drawn board, and 60 lies near a cell's middle. For first = 3
        // this gives (185, 185), which is compared with the piece image's pixel at (60, 60).
        int x = first % 2 * 125 + 60;
        int y = first / 2 * 125 + 60;
        assertEquals(colour(board.getImageNameByPosition(first), 60, 60), Screens.picture(board).getPixel(x, y));

        for (int i = 1; i < 4; i++) {
            drag(list, board, positions.get(i), 2);
        }
        assertEquals(0, list.getCount());
        assertTrue(sent("PUZZLE_COMPLETED_4"));
        // After all four drops, the board pixel at (125, 125) matches the full cat image at (120,
        // 120).
        assertEquals(colour("cat", 120, 120), Screens.picture(board).getPixel(125, 125));

        // Preview toggles between the board and the preview image, and back asks for the puzzle
        // list with CLEAR_TOP.
        puzzle.findViewById(R.id.btnPreview).performClick();
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.imgPreviewView).getVisibility());
        assertEquals(View.GONE, board.getVisibility());
        puzzle.findViewById(R.id.btnPreview).performClick();
        assertEquals(View.VISIBLE, board.getVisibility());
        puzzle.onBackPressed();
        Screens.back(puzzle, JigsawListActivity.class);
    }

    @Test
    public void sixteenBoardTakesEachPieceOnlyOnItsOwnCell() throws Exception {
        JigsawActivity puzzle = openPuzzle(R.id.x4);
        JigsawView board = puzzle.findViewById(R.id.pz_canvas_16);
        assertEquals(View.GONE, puzzle.findViewById(R.id.pz_canvas_4).getVisibility());
        assertEquals("puz_cat_16_0003_a4", board.getImageNameByPosition(3));
        assertEquals("puz_cat_16_0012_d1", board.getImageNameByPosition(12));
        ListView list = puzzle.findViewById(R.id.pz_list_piece);
        assertEquals(16, list.getCount());
        // Each round first drops the front piece on the cell five ahead, which (position + 5) % 16
        // always makes a different cell (position 14 gives 3), and the list keeps its size. It
        // then drops the piece on its own cell and the list shrinks by one. The completion event
        // appears only after the sixteenth piece.
        for (int placed = 1; placed <= 16; placed++) {
            int position = ((JigsawPiece) list.getItemAtPosition(0)).getPosition();
            drag(list, board, (position + 5) % 16, 4);
            assertEquals(17 - placed, list.getCount());
            drag(list, board, position, 4);
            assertEquals(16 - placed, list.getCount());
            assertEquals(placed == 16, sent("PUZZLE_COMPLETED_16"));
        }
    }
}
