/*
 * Runs PuzzleActivity at the hard level and checks the cut, dragging and snapping pieces, and the
 * three menu options. Each test starts from a fresh activity whose setup has laid the view out, so
 * the pieces already exist and lie scattered.
 */
package org.zentavel.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith( RobolectricTestRunner.class )
public class PuzzleActivityTest
{
    private static final int IMAGE = com.garlatra.horroriconpuzzles.R.drawable.jason;

    private PuzzleActivity activity;
    private PuzzleView view;

    @Before
    public void startHard()
    {
        // Difficulty 2 selects the 32-pixel masks.
        Intent intent = new Intent().putExtra( "image", IMAGE ).putExtra( "difficulty", 2 );
        activity = Robolectric.buildActivity( PuzzleActivity.class, intent ).setup().get();
        view = activity.findViewById( R.id.puzzleView );
    }

    //Drag a piece, the topmost where it lies, and drop it the given distance from its home
    private void drag( PuzzleView.Piece piece, float dx, float dy )
    {
        // One pixel inside the piece's corner, so the down event lands on it; the up point adds
        // the same pixel, so with a grab offset of 1 the piece ends exactly dx and dy from home.
        float x = piece.x + 1;
        float y = piece.y + 1;
        float toX = piece.homeX + 1 + dx;
        float toY = piece.homeY + 1 + dy;
        view.dispatchTouchEvent( MotionEvent.obtain( 0, 0, MotionEvent.ACTION_DOWN, x, y, 0 ) );
        view.dispatchTouchEvent( MotionEvent.obtain( 0, 0, MotionEvent.ACTION_MOVE, x + 5, y + 5, 0 ) );
        view.dispatchTouchEvent( MotionEvent.obtain( 0, 0, MotionEvent.ACTION_UP, toX, toY, 0 ) );
    }

    @Test
    public void hardCutsThePictureInto32PixelPiecesAllLoose()
    {
        // The expected count is the square of the number of whole 32-pixel pieces across the
        // view's shorter side.
        int side = Math.min( view.getWidth(), view.getHeight() ) / 32;
        assertEquals( side * side, view.pieces.size() );
        for( PuzzleView.Piece piece : view.pieces )
        {
            assertFalse( piece.placed );
            assertEquals( 32, piece.bitmap.getWidth() );
            // Every piece must lie wholly inside the view, as reset places them.
            assertTrue( piece.x >= 0 && piece.x + 32 <= view.getWidth() && piece.y >= 0 && piece.y + 32 <= view.getHeight() );
        }
    }

    @Test
    public void droppingAPieceNearItsHomePlacesItAndTheLastSolves()
    {
        //Farther than a third of a piece from its home, it stays where it was dropped
        PuzzleView.Piece far = view.pieces.get( view.pieces.size() - 1 );
        drag( far, 11, 0 );
        assertFalse( far.placed );
        assertEquals( far.homeX + 11, far.x, 0.01 );
        PuzzleView.Piece near = view.pieces.get( 0 );
        // Marking all the others placed leaves the near piece as the only loose one, so the drag
        // cannot pick another, and its snap completes the puzzle.
        for( PuzzleView.Piece piece : view.pieces )
            piece.placed = piece != near;
        assertFalse( view.isSolved() );
        // 10 pixels on each axis is within the snap limit of about 10.67.
        drag( near, 10, -10 );
        assertTrue( near.placed );
        assertEquals( near.homeX, near.x, 0.01 );
        assertTrue( view.isSolved() );
    }

    private Dialog option( int id )
    {
        // The menu click builds the options dialog, so the latest dialog is that one; after the
        // option, the latest dialog is the preview for show_picture and the closed options
        // otherwise.
        activity.findViewById( R.id.menu ).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById( id ).performClick();
        assertFalse( options.isShowing() );
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void optionsSolveResetAndShowThePicture()
    {
        option( R.id.solve_puzzle );
        assertTrue( view.isSolved() );
        option( R.id.reset_puzzle );
        for( PuzzleView.Piece piece : view.pieces )
            assertFalse( piece.placed );
        // A dialog's content view sits inside android.R.id.content, so its first child is the
        // picture's ImageView.
        ImageView picture = (ImageView)( (ViewGroup)option( R.id.show_picture ).findViewById( android.R.id.content ) ).getChildAt( 0 );
        assertEquals( IMAGE, shadowOf( picture.getDrawable() ).getCreatedFromResId() );
    }
}
