/*
 * Checks the picker against three drawable ids: the CoverFlow lists them in order, the arrows move
 * the selection and stop at the ends, missing or empty extras fall back to the placeholder, and a
 * tap starts the puzzle with the chosen picture and difficulty.
 */
package org.zentavel.puzzle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class PuzzleSelectActivityTest
{
    private static final int[] IMAGES = { R.drawable.arrow_back, R.drawable.arrow_forward, R.drawable.ic_launcher };

    private PuzzleSelectActivity start( int[] images )
    {
        Intent intent = new Intent();
        // A null array leaves the extra out entirely, which tests the missing case rather than an
        // empty array.
        if( images != null )
            intent.putExtra( "images", images );
        return Robolectric.buildActivity( PuzzleSelectActivity.class, intent ).setup().get();
    }

    @Test
    public void showsThePictures()
    {
        PuzzleSelectActivity activity = start( IMAGES );
        CoverFlow coverFlow = activity.findViewById( R.id.coverflow );
        assertEquals( IMAGES.length, coverFlow.getCount() );
        for( int i = 0; i < IMAGES.length; i++ )
            assertEquals( IMAGES[ i ], coverFlow.getItemAtPosition( i ) );
    }

    @Test
    public void arrowsMoveTheSelectionAndStopAtTheEnds()
    {
        PuzzleSelectActivity activity = start( IMAGES );
        CoverFlow coverFlow = activity.findViewById( R.id.coverflow );
        // The selection starts at 0, so stepping back is ignored.
        activity.findViewById( R.id.imageView1 ).performClick();
        assertEquals( 0, coverFlow.getSelectedItemPosition() );
        // Three steps forward from 0 would reach 3, past the last of three items, so the last step
        // is ignored and the selection stays at 2.
        for( int i = 0; i < 3; i++ )
            activity.findViewById( R.id.imageView2 ).performClick();
        assertEquals( 2, coverFlow.getSelectedItemPosition() );
        activity.findViewById( R.id.imageView1 ).performClick();
        assertEquals( 1, coverFlow.getSelectedItemPosition() );
    }

    @Test
    public void missingOrEmptyPicturesShowNoImage()
    {
        for( int[] images : new int[][]{ null, {} } )
        {
            CoverFlow coverFlow = start( images ).findViewById( R.id.coverflow );
            assertEquals( 1, coverFlow.getCount() );
            assertEquals( R.drawable.noimage, coverFlow.getItemAtPosition( 0 ) );
        }
    }

    @Test
    public void tappingAPictureStartsItsPuzzleAtTheChosenDifficulty()
    {
        PuzzleSelectActivity activity = start( IMAGES );
        CoverFlow coverFlow = activity.findViewById( R.id.coverflow );
        ( (Spinner)activity.findViewById( R.id.difficulty ) ).setSelection( 2 );
        // performItemClick calls the item listener for position 1 directly, without a touch.
        coverFlow.performItemClick( coverFlow.getChildAt( 0 ), 1, 1 );
        Intent intent = shadowOf( activity ).getNextStartedActivity();
        assertEquals( PuzzleActivity.class.getName(), intent.getComponent().getClassName() );
        assertEquals( IMAGES[ 1 ], intent.getIntExtra( "image", 0 ) );
        assertEquals( 2, intent.getIntExtra( "difficulty", -1 ) );
    }
}
