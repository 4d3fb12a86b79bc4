/*
 * Draws a square jigsaw board on a SurfaceView and accepts dragged pieces onto it. A subclass
 * supplies the image prefix and a row-major grid of piece suffixes, and fills piecePointMap with
 * each piece's top-left corner on the first draw. A drop counts only when it lands in the piece's
 * own cell. The piece's position then joins selectedPieces, its view is tagged for JigsawAdapter,
 * and stars play at the drop point. Once every position is placed, drawing shows the whole
 * original image and a win animation runs.
 */
package com.valvarix.kz.jigsaw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.valvarix.kz.R;
import com.valvarix.kz.animation.StarBloomAnimator1;
import com.valvarix.kz.imageprocessor.BitmapLoader;
import com.valvarix.kz.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class JigsawView extends SurfaceView{

    private SurfaceHolder holder;

    protected String imageName;

    /**
     * Piece count, equal to the grid length; ROW_COUNT is its integer square root, so 16 pieces
     * give a 4 by 4 board and 4 give 2 by 2.
     */
    protected final int TOTAL_PIECES;

    protected final int ROW_COUNT;

    protected final String[] GRID;

    /**
     * Positions dropped into their right cells; the puzzle counts as complete once its size equals
     * TOTAL_PIECES.
     */
    protected List<Integer> selectedPieces = new ArrayList<>();

    protected Map<Integer, Point> piecePointMap = new HashMap<>();

    private Drawable enterShape;

    private Drawable normalShape;

    /**
     * Multiplies each placed piece's bitmap width and height in onDraw; the default of 1 draws
     * pieces at their raw pixel size.
     */
    private float scalingFactor = 1;

    private Context mContext;


    public JigsawView(Context context, AttributeSet attrs, String imageName, String[] grid) {
        super(context, attrs);
        mContext = context;
        holder = getHolder();
        this.imageName = imageName;
        TOTAL_PIECES = grid.length;
        ROW_COUNT = (int) Math.sqrt(TOTAL_PIECES);
        GRID = grid;
        // The drop-target highlight is looked up by piece count, for example puz_drop_target_16;
        // getImageResource returns 0 when no such resource exists.
        enterShape = getResources().getDrawable(BitmapLoader.getImageResource(mContext, "puz_drop_target_" + TOTAL_PIECES));
        normalShape = getResources().getDrawable(R.drawable.puz_shape);
        setBackgroundDrawable(normalShape);

        holder.addCallback(new SurfaceHolder.Callback() {

            @Override
            @SuppressLint("WrongCall")
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface is painted by calling onDraw directly on a locked canvas, and it
                // only shows once the canvas is unlocked and posted.
                Canvas canvas = JigsawView.this.holder.lockCanvas(null);
                onDraw(canvas);
                JigsawView.this.holder.unlockCanvasAndPost(canvas);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder,int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // nothing to be done
            }

        });
        setOnDragListener(new PieceDragListener());
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if(piecePointMap.isEmpty()){
            setUpCoordinates(canvas);
        }

        for (int i = 0; i < TOTAL_PIECES; i++) {
            if(selectedPieces.contains(i)) {
                Point point = piecePointMap.get(i);
                Bitmap bitmap = getBitmap(i);
                // With every piece placed, each loop pass draws the original image instead of a
                // single piece, for example cat for imageName puz_cat_16.
                if(selectedPieces.size() == TOTAL_PIECES){
                    // Puzzle completed: draw the full original image over the whole canvas
                    final Bitmap resource = BitmapFactory.decodeResource(
                            mContext.getResources(),
                            BitmapLoader.getImageResource(mContext, getOriginalImageName(imageName)));
                    Bitmap resultBitmap = Bitmap.createScaledBitmap(resource, canvas.getWidth(), canvas.getHeight(), true);
                    canvas.drawBitmap(resultBitmap, 0, 0, null);

                } else {
                    // A 200 by 160 bitmap with scalingFactor 0.5 is drawn at 100 by 80, with its
                    // top-left corner at the point from piecePointMap.
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * scalingFactor), (int)(bitmap.getHeight() * scalingFactor), true);
                    canvas.drawBitmap(bitmap, point.x , point.y, null);
                }
            }

        }

    }

    protected abstract void setUpCoordinates(Canvas canvas);

    protected void addToPointMap(Integer key, float x, float y) {
        Point point = new Point();
        point.set((int)x, (int)y);
        piecePointMap.put(key, point);
    }

    public Bitmap getBitmap(int position) {


        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inScaled false the decoded bitmap keeps the resource's own pixel size, so
        // subclasses measure and offset pieces in raw pixels.
        options.inScaled = false;
        final Bitmap resource = BitmapFactory.decodeResource(
                mContext.getResources(),
                BitmapLoader.getImageResource(mContext, getImageNameByPosition(position)), options);

        // A null result is logged and reported but still returned, so callers must check for it.
        if(resource == null) {
            Log.e("ERROR", "######### Exception while trying to get " + getImageNameByPosition(position));
            AnalyticsUtil.sendEvent(mContext, "BITMAP_NULL", getImageNameByPosition(position));
        }

        return  resource;
    }

    public static String getOriginalImageName(String imageName) {
        // Takes the second underscore-separated part, so puz_cat_16 gives cat; a name without an
        // underscore throws ArrayIndexOutOfBoundsException.
        return imageName.split("_")[1];
    }

    /**
     * PieceDragListener
     */
    public class PieceDragListener implements OnDragListener {

        @Override
        public boolean onDrag(View view, DragEvent event) {

            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_ENTERED:

                    view.setBackgroundDrawable(enterShape);
                    break;
                case DragEvent.ACTION_DRAG_EXITED :
                    view.setBackgroundDrawable(normalShape);
                    break;
                case DragEvent.ACTION_DROP:
                    // Gets the view that is being dragged
                    View draggedView = (View) event.getLocalState();

                    if(isDroppedRight(event.getX(), event.getY(), draggedView.getId())){

                        // JigsawAdapter's drag-ended handler reads this tag: set means the piece
                        // leaves its list for good, and null means it is put back.
                        draggedView.setTag(R.string.puzzle_piece_tag, "ADDED");
                        Log.e("DD", "#######################"+draggedView.getId());
                        JigsawView.this.selectedPieces.add(draggedView.getId());
                        int[] eventXY = new int[2];
                        view.getLocationOnScreen(eventXY);
                        // The drop's screen position is the view's on-screen origin plus the event
                        // offset: a view at 40, 300 and a drop at 120.5, 80 give 160.5, 380.
                        StarBloomAnimator1.animateFromCoordinate((Activity) mContext, eventXY[0] + event.getX(), eventXY[1] + event.getY());
                        AnalyticsUtil.sendEvent(mContext, "PUZZLE_DROP_SUCCESS_" + TOTAL_PIECES);
                    }

                    // Checked after every drop, whether or not it landed right, so the drop that
                    // adds the last position starts the win effect.
                    if(selectedPieces.size() == TOTAL_PIECES){
                        AnalyticsUtil.sendEvent(mContext, "PUZZLE_COMPLETED_" + TOTAL_PIECES);
                        StarBloomAnimator1.animateWinFromView((Activity) mContext, JigsawView.this);
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENDED :
                    view.setBackgroundDrawable(normalShape);
                    break;
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Scans square cells, each the view width divided by ROW_COUNT, in row-major order and stops
     * at the first cell holding the point. The result is true only if that cell is the piece's
     * own. With width 800 on a 4 by 4 board, a drop at 450, 250 stops at cell 6.
     */
    private boolean isDroppedRight(float x, float y, int position) {
        boolean result = false;
        for (int i = 0; i < TOTAL_PIECES; i++) {
            // Finds the first block containing the drop point and checks whether it is the piece's own block
            int blockSize = (getWidth() / ROW_COUNT);
            if(((i / ROW_COUNT) * blockSize / ROW_COUNT) <= y  && y <=  (i / ROW_COUNT) * blockSize + blockSize) {
                if(((i % ROW_COUNT) * blockSize) <= x && x <= (i % ROW_COUNT) * blockSize + blockSize) {
                    if(i == position) {
                        result = true;
                    }
                    break;
                }
            }
        }
        return result;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageNameByPosition(int position) {
        // Pads the position to four digits: with puz_cat_16, position 3 gives puz_cat_16_0003_a4
        // and position 12 gives puz_cat_16_0012_d1.
        if(position <= 9) {
            return imageName + "_000" + position +"_"+GRID[position];
        } else {
            return imageName + "_00" + position+"_"+GRID[position];
        }
    }

    public void setScalingFactor(float scalingFactor) {
        this.scalingFactor = scalingFactor;
    }
}
