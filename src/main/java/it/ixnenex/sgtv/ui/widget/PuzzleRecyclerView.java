/*
 * Lays adapter items out in a grid of jigsaw-shaped cells and gives each item the outline it
 * should be drawn with. The inner layout manager sets the span count and an overlap margin in
 * onMeasure. rebuildPieces then makes one random Path per cell in a list that the adapter holds by
 * reference, so onBindViewHolder always reads the current shapes. A drawing-order callback draws
 * pieces without knobs first and pieces with knobs on top, and negative item offsets with
 * setClipChildren(false) let knobs reach into neighbouring cells. The adapter must be a
 * PuzzleAdapter, and setLayoutManager throws.
 */
package it.ixnenex.sgtv.ui.widget;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PuzzleRecyclerView extends RecyclerView {

    /**
     * Built once in the constructor and installed through super.setLayoutManager, because the
     * overridden setLayoutManager rejects every call.
     */
    private final PuzzleLayoutManager puzzleLayoutManager;

    public PuzzleRecyclerView(Context context) {
        this(context, null);
    }

    public PuzzleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PuzzleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Knobs reach past a child's bounds into the next cell, so children must not be clipped to
        // their own rectangles.
        setClipChildren(false);
        puzzleLayoutManager = new PuzzleLayoutManager(context);
        super.setLayoutManager(puzzleLayoutManager);
        setChildDrawingOrderCallback(new ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                // The adapter position of the first attached child is where this child range
                // starts in the pieces list, which lets the layout manager look up each child's
                // hasKnob flag.
                int firstVisible = getChildAdapterPosition(getChildAt(0));
                return puzzleLayoutManager.mapDrawingIndex(firstVisible, childCount, i);
            }
        });
        // Negative insets make GridLayoutManager measure each child margin wider on every side, so
        // neighbouring children overlap by twice the margin and a knob has room inside its own
        // view.
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Let pieces draw outside their bounds
                outRect.set(-puzzleLayoutManager.margin, -puzzleLayoutManager.margin,
                        -puzzleLayoutManager.margin, -puzzleLayoutManager.margin);
            }
        });
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is allowed and simply detaches, while any other adapter type is refused
        // before the base class sees it.
        if (adapter != null && !(adapter instanceof PuzzleAdapter)) {
            throw new IllegalArgumentException("adapter must implement PuzzleAdapter");
        }
        // The adapter keeps the same list instance that rebuildPieces clears and refills, so later
        // rebuilds reach it without another setPieces call.
        if (adapter != null) {
            ((PuzzleAdapter) adapter).setPieces(puzzleLayoutManager.pieces);
        }

        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebinding every holder after a size change passes the rebuilt paths and pieceWidth to
        // views that are already bound.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Extends GridLayoutManager so the grid placement stays standard and only the piece shapes,
     * margin and draw order are added on top.
     */
    class PuzzleLayoutManager extends GridLayoutManager {
        final List<PuzzlePiece> pieces = new ArrayList<PuzzlePiece>();
        final int cellSize;
        int margin;
        /**
         * lastWidth, lastSpanCount and lastItemCount record the inputs of the last build and are
         * compared at the start of rebuildPieces.
         */
        int lastWidth;
        int lastSpanCount;
        int lastItemCount;
        /**
         * Scratch array for mapDrawingIndex. It only ever grows and is reused across frames.
         */
        int[] drawOrder;

        PuzzleLayoutManager(Context context) {
            // One span is only a starting value, because onMeasure resets the span count from the
            // measured width.
            super(context, 1);
            setItemPrefetchEnabled(true);

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Half the shorter screen side, rounded. On a 1080x1920 screen this gives 540.
            cellSize = (int) ((Math.min(metrics.widthPixels, metrics.heightPixels) / 2.0F) + 0.5F);
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            // Pieces are rebuilt before the base layout binds children, so onBindViewHolder finds
            // a path for every position.
            rebuildPieces();
            super.onLayoutChildren(recycler, state);
        }

        private void rebuildPieces() {
            int lw = getWidth();
            int spanCount = getSpanCount();
            final int itemCount = getItemCount();
            // Skips the rebuild while lw, the span count and the item count match the last build,
            // so the random shapes stay stable across layouts.
            if (lw == lastWidth && lastSpanCount == spanCount && lastItemCount == itemCount) {
                return;
            }
            lastWidth = lw;
            lastSpanCount = spanCount;
            lastItemCount = itemCount;

            // The list is cleared in place, not replaced, because the adapter holds this instance.
            pieces.clear();

            // With no width or no items the list stays empty. mapDrawingIndex then keeps the
            // default order.
            if (lw == 0 || itemCount == 0) return;

            final int columns = getSpanCount();
            final List<List<PuzzlePiece>> columnPieces = new ArrayList<List<PuzzlePiece>>();
            // Example: 7 items in 3 columns gives 3 rows. lastRowA = 9 - 7 = 2 empty slots, so
            // lastRowColumns = 1 item in the bottom row.
            int rows = (int) Math.ceil(itemCount / (float) columns);
            final int lastRowA = (columns * rows) - itemCount;
            final int lastRowColumns = columns - lastRowA;

            // spread the leftover pixels across the columns
            final int[] columnWidths = new int[columns];
            // Example: lw = 1081 with 2 spans gives defaultWidth 540 and one extra pixel. The
            // accumulator reaches 1 at i = 1 (2 - 1 < 1 fails, width 540) and 2 at i = 2 (2 - 2 <
            // 1 holds, width 541), so the columns add up to 1081.
            int defaultWidth = lw / columns;
            int extraPixelsNeeded = lw % spanCount;
            int extraPixelsToAllocate = 0;
            for (int i = 1; i <= spanCount; i++) {
                extraPixelsToAllocate += extraPixelsNeeded;
                if (extraPixelsToAllocate > 0 && spanCount - extraPixelsToAllocate < extraPixelsNeeded) {
                    columnWidths[i - 1] = defaultWidth + 1;
                    extraPixelsToAllocate -= spanCount;
                } else {
                    columnWidths[i - 1] = defaultWidth;
                }
            }

            final Random r = new Random();

            // Unlike columnWidths, this rounds up, so 1081 over 2 columns gives 541. It sets the
            // vertical size of every piece.
            int pieceWidth = (int) Math.ceil(lw / (float) columns);

            // ensure new pieceWidth is applied to adapter
            final PuzzleAdapter adapter = (PuzzleAdapter) getAdapter();
            if (adapter != null) {
                adapter.pieceWidth = pieceWidth;
            }

            // reuse temp regions
            Region workRegion = null;
            Region workRegion2 = null;
            Region workRegion3 = null;

            for (int column = 0; column < columns; column++) {
                int thisColumnWidth = columnWidths[column];

                List<PuzzlePiece> columnList = new ArrayList<PuzzlePiece>();
                columnPieces.add(columnList);
                // knob diameter
                float kw = thisColumnWidth / 2.5F;
                // Bottom-corner offsets of the previous row in this column. They are reset for
                // each column and reused as the next row's top corners.
                float down1 = 0f;
                float down2 = 0f;
                for (int row = 0; row < rows; row++) {
                    // Pieces in the first row or first column take a flat top-left corner. Pieces
                    // in the first row or last column take a flat top-right corner.
                    float upleft = (column == 0 || row == 0) ? 0 : down1;
                    float upright = (row == 0 || column >= columns - 1) ? 0 : down2;

                    float downright;
                    float downleft;

                    // The bottom row, and the cells in the second-to-last row that have no item
                    // below them, get a flat bottom edge.
                    if (row == rows - 1) {
                        downright = pieceWidth;
                        downleft = pieceWidth;
                        down1 = down2 = 0;
                    } else if (column > lastRowColumns - 1 && row == rows - 2) {
                        downright = pieceWidth;
                        downleft = pieceWidth;
                    } else {
                        if (column < columns - 1) {
                            // A random shift of roughly plus or minus a tenth of pieceWidth. With
                            // pieceWidth 540 it is 54 - nextInt(108), which falls in -53..54.
                            down2 = (int) ((pieceWidth / 10F) - r.nextInt(pieceWidth / 5));
                            downright = pieceWidth + down2;
                        } else {
                            down2 = 0;
                            downright = pieceWidth;
                        }
                        if (column == 0) {
                            down1 = 0;
                            downleft = pieceWidth;
                        } else {
                            down1 = (int) ((pieceWidth / 10F) - r.nextInt(pieceWidth / 5));
                            downleft = pieceWidth + down1;
                        }
                    }

                    // A four-sided outline: full column width across, with each corner moved up or
                    // down by the offsets chosen above.
                    Path path = new Path();
                    path.moveTo(0, upleft);
                    path.lineTo(thisColumnWidth, upright);
                    path.lineTo(thisColumnWidth, downright);
                    path.lineTo(0, downleft);
                    path.lineTo(0, upleft);

                    // Knobs alternate like a checkerboard, so a cell has a knob when column + row
                    // is even.
                    final boolean knob = (column % 2 == 0) ? (row % 2 == 0) : (row % 2 != 0);

                    if (knob) {
                        // add overlapping circles if adjacent pieces to build the knob
                        Path puzzleKnob = new Path();
                        if (row != 0) {
                            // Each circle has radius kw / 2, a fifth of the column width. It sits
                            // on an inner edge of the piece and is jittered by about a twelfth of
                            // the width.
                            float cx = thisColumnWidth / 2F + ((thisColumnWidth / 12F) - r.nextInt((int) (thisColumnWidth / 6F)));
                            puzzleKnob.addCircle(cx, 0, kw / 2F, Path.Direction.CCW);
                        }
                        if (column != 0) {
                            float cy = (thisColumnWidth / 2F) + ((kw / 12F) - r.nextInt((int) (kw / 6F)));
                            puzzleKnob.addCircle((thisColumnWidth / 12F) - r.nextInt((int) (thisColumnWidth / 6F)), cy, kw / 2F, Path.Direction.CCW);
                        }
                        // A right-edge circle only when a piece exists to the right, which
                        // excludes the last column and the cells after the last item in the bottom
                        // row.
                        if (column < columns - 1 && (row < rows - 1 || column < lastRowColumns - 1)) {
                            float cx = (thisColumnWidth / 12F) - r.nextInt((int) (thisColumnWidth / 6F)) + thisColumnWidth;
                            float cy = (thisColumnWidth / 2F) + ((kw / 12F) - r.nextInt((int) (kw / 6F)));
                            puzzleKnob.addCircle(cx, cy, kw / 2F, Path.Direction.CCW);
                        }
                        // The same test as the flat-bottom cases above, so no circle is added
                        // below a piece that has nothing under it.
                        if (!(row == rows - 1 || (column > lastRowColumns - 1 && row == rows - 2))) {
                            float cx = (thisColumnWidth / 2F) + ((thisColumnWidth / 12F) - r.nextInt((int) (thisColumnWidth / 6F)));
                            puzzleKnob.addCircle(cx, thisColumnWidth, kw / 2F, Path.Direction.CCW);
                        }

                        // below API 18 pieces are drawn without knobs
                        if (Build.VERSION.SDK_INT >= 19) {
                            // On API 19 and up, Path.op merges the circles into the outline
                            // directly. On levels below 18 the knob circles are built but never
                            // merged.
                            path.op(puzzleKnob, Path.Op.UNION);
                        } else if (Build.VERSION.SDK_INT == 18) {
                            // for API 18, use a clumsy set of regions
                            if (workRegion == null) workRegion = new Region();
                            // The clip region spans the column plus one knob width on every side,
                            // so setPath keeps the circles that stick out past the piece.
                            workRegion.set((int) (0 - kw), (int) (Math.min(upleft, upright) - kw),
                                    (int) (thisColumnWidth + kw), (int) (Math.max(downleft, downright) + kw));

                            if (workRegion2 == null) workRegion2 = new Region();
                            workRegion2.setPath(path, workRegion);

                            if (workRegion3 == null) workRegion3 = new Region();
                            workRegion3.setPath(puzzleKnob, workRegion);

                            workRegion2.op(workRegion3, Region.Op.UNION);

                            // replace the path with the merged outline
                            path = workRegion2.getBoundaryPath();
                        }
                    }

                    // Moves the outline by margin so it lines up with the cell inside the child
                    // view, which is margin wider on each side.
                    path.offset(margin, margin); // add in margin

                    PuzzlePiece puzzle = new PuzzlePiece();
                    puzzle.hasKnob = knob;
                    puzzle.path = path;
                    columnList.add(puzzle);
                }
            }

            // flatten
            for (int row = 0; row < rows; row++) {
                // Column lists are read out row by row to give row-major order, matching adapter
                // positions. Every column holds rows pieces, so 7 items in 3 columns produce 9
                // pieces.
                for (int column = 0; column < columns; column++) {
                    final List<PuzzlePiece> rowPieces = columnPieces.get(column);
                    if (rowPieces.size() > row) {
                        pieces.add(rowPieces.get(row));
                    }
                }
            }
        }

        class PuzzlePiece {
            boolean hasKnob;
            Path path;
        }

        @Override
        public void onAdapterChanged(Adapter oldAdapter, Adapter newAdapter) {
            super.onAdapterChanged(oldAdapter, newAdapter);
            // A new adapter always gets freshly built pieces and pieceWidth.
            lastSpanCount = 0;
            // Zero never equals a real span count, because onMeasure keeps it at least 1, so the
            // early return in rebuildPieces is skipped.
            rebuildPieces();
        }

        @Override
        public void onAttachedToWindow(RecyclerView view) {
            super.onAttachedToWindow(view);
            rebuildPieces();
        }

        private int mapDrawingIndex(int startIndex, int count, int index) {
            // Uses the default order when there are no pieces or when the first child has no
            // adapter position.
            if (pieces.isEmpty() || startIndex < 0) return index;
            // Keeps the default order when there are no pieces, the first child has no adapter
            // position, or the visible range runs past the end of the list.
            if (pieces.size() < startIndex + count) return index;

            // Example: four children whose pieces have hasKnob T, F, F, T give drawOrder 1, 2, 0,
            // 3, so both knob pieces are drawn last.
            if (drawOrder == null || drawOrder.length < count) {
                drawOrder = new int[count];
            }
            int pos = 0;
            // first draw items without knobs so you get the whole image, knobs on top
            for (int i = 0; i < count; i++) {
                if (!pieces.get(startIndex + i).hasKnob) {
                    drawOrder[pos++] = i;
                }
            }
            // then draw all items with knobs
            for (int i = 0; i < count; i++) {
                if (pieces.get(startIndex + i).hasKnob) {
                    drawOrder[pos++] = i;
                }
            }
            return drawOrder[index];
        }

        @Override
        public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
            int width = View.MeasureSpec.getSize(widthSpec);
            // How many cellSize cells fit across, at least one. For example, 1080/540 gives 2.
            int newSpanCount = Math.max(1, width / cellSize);
            // setSpanCount runs before margin is computed, so getSpanCount below already returns
            // the new value.
            setSpanCount(newSpanCount);
            // calculate extra margin to accommodate the knob being expanded
            int cellWidth = (int) ((float) width / getSpanCount() + 0.5F);
            // Example: width 1080 with 2 spans gives cellWidth 540 and margin (int)(162 + 0.5) =
            // 162, which leaves room for a knob of radius 108 plus its jitter.
            margin = (int) ((cellWidth * 0.30F) + 0.5F);

            int height = View.MeasureSpec.getSize(heightSpec);
            // The RecyclerView is shifted up by margin and padded by margin at top and bottom,
            // then measured 2 × margin taller, so knobs on the first and last rows are not cut
            // off.
            setY(-margin);
            setPadding(0, margin, 0, margin);

            super.onMeasure(recycler, state,
                    widthSpec,
                    View.MeasureSpec.makeMeasureSpec(height + margin * 2, View.MeasureSpec.EXACTLY));
            // Rebuilding after measuring means a width or span change yields new shapes before the
            // next layout pass.
            rebuildPieces();
        }

    }

    /**
     * Subclasses receive each item's outline in bindPiece instead of implementing
     * onBindViewHolder, which is final.
     */
    public static abstract class PuzzleAdapter<VH extends ViewHolder> extends Adapter<VH> {
        private List<PuzzleLayoutManager.PuzzlePiece> pieces;
        private int pieceWidth;

        /**
         * Only PuzzleRecyclerView.setAdapter calls this, passing the layout manager's live pieces
         * list.
         */
        private void setPieces(List<PuzzleLayoutManager.PuzzlePiece> pieces) {
            this.pieces = pieces;
        }

        /**
         * position indexes the row-major pieces list directly. The list holds rows × columns
         * entries, so every adapter position has a piece once a build has run.
         */
        @Override
        public final void onBindViewHolder(VH holder, int position) {
            // hand the piece's outline to the subclass
            bindPiece(holder,
                    position,
                    pieceWidth,
                    pieces.get(position).path);
        }

        protected abstract void bindPiece(VH holder, int position, int columnWidth,
                                          Path path);
    }
}
