package com.valvarix.kz.jigsaw;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.valvarix.kz.R;
import com.valvarix.kz.imageprocessor.BitmapLoader;

import java.util.Collections;
import java.util.List;

/**
 * Lists the pieces not yet placed. A long press drags a piece and removes it from the list. The
 * drag-end handler puts the piece back unless the board has tagged it as placed.
 */
public class JigsawAdapter extends ArrayAdapter<JigsawPiece> {

    private final Context context;
    private List<JigsawPiece> pieces;
    private Vibrator vibe;
    private JigsawView jigsawView;
    private int indexToInsert = 0;

    public JigsawAdapter(Context context, JigsawView jigsawView, List<JigsawPiece> pieces) {
        super(context, R.layout.layout_category, pieces);

        setNotifyOnChange(true);
        // The caller's list is shuffled in place, so the caller sees the new order too. The
        // adapter and the pieces field work on this same list.
        Collections.shuffle(pieces);
        this.vibe = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        this.pieces = pieces;
        this.context = context;
        this.jigsawView = jigsawView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){

        ImageView imageView = new ImageView(context);
        imageView.setPadding(2, 5, 2, 2);
        // The view id carries the piece's grid position. Drop checks and re-insertion read it back
        // from the dragged view.
        imageView.setId(pieces.get(position).getPosition());
        BitmapLoader.loadBitmap(context, imageView, pieces.get(position).getName());

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                vibe.vibrate(50);
                ClipData data = ClipData.newPlainText("", "");

                View.DragShadowBuilder shadowBuilder = new MyDragShadowBuilder(view);
                // The dragged view itself is the local state, so the drop and drag-end handlers
                // can read its id and tag.
                view.startDrag(data, shadowBuilder, view, 0);
                // The piece leaves the list as soon as dragging starts. If the drop is refused,
                // ACTION_DRAG_ENDED adds it back.
                view.setVisibility(View.GONE);
                remove(pieces.get(position));
                return true;
            }
        });

        View.OnDragListener dragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {

                switch (event.getAction()) {
                    // Every listed piece view and the list itself get DRAG_ENDED, so this may run
                    // several times for one drag, and still runs when the dragged piece was the
                    // last one listed. add and remove both check membership first, so the repeats
                    // change nothing further.
                    case DragEvent.ACTION_DRAG_ENDED:

                        View draggedView = (View) event.getLocalState();

                        // A null tag means the board did not accept the drop, so the piece goes
                        // back into the list.
                        if(draggedView.getTag(R.string.puzzle_piece_tag) == null) {
                            add(new JigsawPiece(jigsawView.getImageNameByPosition(draggedView.getId()), draggedView.getId()));
                        } else {
                            remove(new JigsawPiece(jigsawView.getImageNameByPosition(draggedView.getId()), draggedView.getId()));
                        }
                        break;

                    default:
                        break;
                }
        return true;

            }
        };
        imageView.setOnDragListener(dragListener);
        parent.setOnDragListener(dragListener);

        return imageView;
    }

    @Override
    public void remove(@Nullable JigsawPiece object) {

        synchronized (pieces) {
            if(pieces.contains(object)){
                // Records where the piece sat, so a returned piece goes back into the same slot.
                indexToInsert = pieces.indexOf(object);
                pieces.remove(object);
                super.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void add(@Nullable JigsawPiece object) {
        // A duplicate is ignored. A new piece is inserted at the index of the last removal, not
        // appended at the end.
        if(!pieces.contains(object)){
            insert(object,indexToInsert);
            super.notifyDataSetChanged();
        }
    }

    /**
     * MyDragShadowBuilder
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {

        // Size of the drag shadow, used to scale the view when drawing
        private Point mScaleFactor;

        /**
         * Defines the constructor for a MyDragShadowBuilder object, based
         * on the constructor for the superclass.
         * @param v A view that will be "dragged"
         */
        public MyDragShadowBuilder(View v) {
            super(v);
        }

        @Override
        public void onProvideShadowMetrics(Point size, Point touch) {

            // Sets the width of the shadow to the width of the original View plus 150
            int width = getView().getWidth()+150;

            // Sets the height of the shadow to the height of the original View plus 150
            int height = getView().getHeight()+150;

            // Sets the size parameter's width and height values. These get back to the system
            // through the size parameter.
            size.set(width, height);

            // The system's size point is kept and read in onDrawShadow as the target size. A
            // 100x80 view gives a 250x230 shadow, drawn at scale 2.5 by 2.875.
            mScaleFactor = size;

            // Sets the touch point's position to be in the middle of the drag shadow
            touch.set(width / 2, height / 2);
        }

        // Defines a callback that draws the drag shadow in a Canvas that the system constructs
        // from the dimensions passed in onProvideShadowMetrics().
        @Override
        public void onDrawShadow(Canvas canvas) {

            // Scales the view up to the shadow size and draws it.
            canvas.scale((float) mScaleFactor.x / getView().getWidth(),
                    (float) mScaleFactor.y / getView().getHeight());
            getView().draw(canvas);
        }
    }

}
