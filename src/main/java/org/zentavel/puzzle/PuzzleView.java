/*
 * Cuts a picture into square pieces shaped by mask resources, scatters them over the view and lets
 * the player drag each one home. setPuzzle stores the picture and difficulty, but cutting needs
 * the view's size, so cut also runs from onSizeChanged, and it ends with reset, which scatters the
 * pieces. The pieces list is both the draw order and the pick order, with later pieces on top.
 * onTouchEvent moves a grabbed piece to the end of the list and snaps it home when it is dropped
 * close enough, which isSolved then counts.
 */
package org.zentavel.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The puzzle: the picture cut into pieces with the masks, which the player drags home.
 */
public class PuzzleView extends View
{
    //Piece sizes by difficulty: easy, medium, hard
    private static final int[] SIZES = { 64, 48, 32 };
    //Mask kinds by the number of sides that meet a neighbour
    private static final String[] KINDS = { "", "", "corner", "edge", "full" };

    /**
     * Package-private so tests can read it; its order decides which piece is drawn and picked on
     * top.
     */
    final List<Piece> pieces = new ArrayList<Piece>();
    private final Random random = new Random();
    private int image;
    private int difficulty;
    /**
     * Piece side in pixels, taken from the full mask's width rather than from SIZES.
     */
    private int size;
    /**
     * The piece being dragged, or null between a release and the next touch that lands on a loose
     * piece.
     */
    private Piece dragged;
    /**
     * Finger offset from the piece's top-left at grab time, so the piece moves without jumping
     * under the finger.
     */
    private float grabX;
    private float grabY;

    //A piece of the picture, its home and where it lies
    static class Piece
    {
        Bitmap bitmap;
        int homeX;
        int homeY;
        float x;
        float y;
        boolean placed;
    }

    public PuzzleView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    //The picture's drawable id and the difficulty: 0 easy, 1 medium, 2 hard
    public void setPuzzle( int image, int difficulty )
    {
        this.image = image;
        this.difficulty = difficulty;
        cut();
    }

    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh )
    {
        super.onSizeChanged( w, h, oldw, oldh );
        cut();
    }

    //Scale the picture to fit the view and cut it into as many whole pieces as fit
    private void cut()
    {
        pieces.clear();
        // Before the first layout the width is 0, so cutting waits for onSizeChanged, and the
        // empty list makes reset and onDraw do nothing.
        if( image == 0 || getWidth() == 0 )
            return;
        Bitmap picture = BitmapFactory.decodeResource( getResources(), image );
        // The smaller ratio fits the whole picture in the view and keeps its shape: a 240 by 300
        // picture in a 480 by 800 view scales by 2 to 480 by 600.
        float scale = Math.min( (float)getWidth() / picture.getWidth(), (float)getHeight() / picture.getHeight() );
        picture = Bitmap.createScaledBitmap( picture, Math.round( picture.getWidth() * scale ), Math.round( picture.getHeight() * scale ), true );
        size = mask( "full_0_0_0_0" ).getWidth();
        // Only whole pieces are kept: with 64-pixel pieces a 480-pixel width gives 7 columns, and
        // the last 32 pixels are dropped.
        int cols = picture.getWidth() / size;
        int rows = picture.getHeight() / size;
        int[][] across = new int[ rows ][ cols ];
        int[][] down = new int[ rows ][ cols ];
        Paint alpha = new Paint();
        alpha.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.DST_IN ) );

        for( int row = 0; row < rows; row++ )
            for( int col = 0; col < cols; col++ )
            {
                //One bit a joint, drawn at random; the piece left of or above it takes the bit, the other its opposite
                across[ row ][ col ] = random.nextInt( 2 );
                down[ row ][ col ] = random.nextInt( 2 );
                //The bits of the sides top, right, bottom, left; -1 where the side lies on the border
                int[] sides = { row > 0 ? 1 - down[ row - 1 ][ col ] : -1, col < cols - 1 ? across[ row ][ col ] : -1,
                        row < rows - 1 ? down[ row ][ col ] : -1, col > 0 ? 1 - across[ row ][ col - 1 ] : -1 };
                // Counts the sides that have a neighbour: 2 at a corner, 3 along an edge, 4
                // inside; the count picks the mask kind from KINDS.
                int neighbours = 0;
                for( int side : sides )
                    if( side >= 0 )
                        neighbours++;

                //Corner masks are made for the top-left corner and edge masks for the top edge: turn them so their flat sides lie on the border
                int turns = 0;
                // At the top-right corner the top and right sides are -1, and side 1 lies on the
                // border with side 0 also on it, so turns is 1; an edge piece takes the index of
                // its one border side, and an inner piece keeps 0.
                for( int side = 0; side < 4; side++ )
                    if( sides[ side ] < 0 && ( neighbours == 3 || sides[ ( side + 3 ) % 4 ] < 0 ) )
                        turns = side;
                String name = KINDS[ neighbours ];
                // The name lists the neighbour bits starting from the turned side, following the
                // mask's own orientation: the top-right corner, turned once, gets corner followed
                // by its bottom and then its left bit.
                for( int side = 0; side < 4; side++ )
                    if( sides[ ( side + turns ) % 4 ] >= 0 )
                        name += "_" + sides[ ( side + turns ) % 4 ];
                Bitmap mask = mask( name );
                Matrix turn = new Matrix();
                // The region is taken from the mask before it is turned, and a square turned by a
                // multiple of 90 degrees stays size by size.
                turn.postRotate( 90 * turns );

                Piece piece = new Piece();
                // A mutable ARGB_8888 copy is needed because the mask is drawn into it; DST_IN
                // leaves the piece's pixels only where the mask is opaque.
                piece.bitmap = Bitmap.createBitmap( picture, col * size, row * size, size, size ).copy( Bitmap.Config.ARGB_8888, true );
                new Canvas( piece.bitmap ).drawBitmap( Bitmap.createBitmap( mask, 0, 0, size, size, turn, true ), 0, 0, alpha );
                // Homes form a grid centred in the view: with 12 columns of 32 pixels in a
                // 400-pixel width, the grid starts 8 pixels in.
                piece.homeX = ( getWidth() - cols * size ) / 2 + col * size;
                piece.homeY = ( getHeight() - rows * size ) / 2 + row * size;
                pieces.add( piece );
            }
        reset();
    }

    private Bitmap mask( String name )
    {
        // Mask files are looked up by name: mask_, then the SIZES entry for the difficulty, then
        // the kind with its bits.
        return BitmapFactory.decodeResource( getResources(),
                getResources().getIdentifier( "mask_" + SIZES[ difficulty ] + "_" + name, "raw", getContext().getPackageName() ) );
    }

    //Make every piece loose at a random place wholly inside the view
    public void reset()
    {
        for( Piece piece : pieces )
        {
            piece.placed = false;
            // The bound is the width minus size plus one, so x runs from 0 to width minus size and
            // the piece stays wholly inside the view.
            piece.x = random.nextInt( getWidth() - size + 1 );
            piece.y = random.nextInt( getHeight() - size + 1 );
        }
        invalidate();
    }

    public void solve()
    {
        // place puts each piece exactly on its home; only placed pieces count for isSolved.
        for( Piece piece : pieces )
            place( piece );
        invalidate();
    }

    private void place( Piece piece )
    {
        piece.x = piece.homeX;
        piece.y = piece.homeY;
        piece.placed = true;
    }

    public boolean isSolved()
    {
        // An empty list counts as solved.
        for( Piece piece : pieces )
            if( !piece.placed )
                return false;
        return true;
    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        //Placed pieces first, under the loose ones
        for( int pass = 0; pass < 2; pass++ )
            for( Piece piece : pieces )
                if( piece.placed == ( pass == 0 ) )
                    canvas.drawBitmap( piece.bitmap, piece.x, piece.y, null );
    }

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        float x = event.getX();
        float y = event.getY();
        if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
        {
            //Pick up the topmost loose piece under the finger
            dragged = null;
            // The loop keeps the last match, which is the one drawn last and so on top.
            for( Piece piece : pieces )
                if( !piece.placed && x >= piece.x && x < piece.x + size && y >= piece.y && y < piece.y + size )
                    dragged = piece;
            if( dragged != null )
            {
                // Moving it to the end draws it above the others and makes it win the next pick
                // where pieces overlap.
                pieces.remove( dragged );
                pieces.add( dragged );
                grabX = x - dragged.x;
                grabY = y - dragged.y;
            }
        }
        else if( dragged != null )
        {
            dragged.x = x - grabX;
            dragged.y = y - grabY;
            //Dropped within a third of a piece of its home, it snaps there
            if( event.getActionMasked() == MotionEvent.ACTION_UP )
            {
                // A third of 32 pixels is about 10.67, so an offset of 10 snaps and 11 does not; a
                // piece that does not snap stays where it was dropped.
                if( Math.abs( dragged.x - dragged.homeX ) <= size / 3f && Math.abs( dragged.y - dragged.homeY ) <= size / 3f )
                    place( dragged );
                dragged = null;
            }
            invalidate();
        }
        // Every event is consumed, so the view keeps getting the move and up events of the
        // gesture.
        return true;
    }
}
