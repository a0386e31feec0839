/*
 * Checks that launching PuzzleBoard starts PuzzleSelectActivity with the app's eleven picture ids
 * in a fixed order, and that the board then finishes itself.
 */
package com.garlatra.kidsartpuzzles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garlatra.horroriconpuzzles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zentavel.puzzle.PuzzleSelectActivity;

@RunWith( RobolectricTestRunner.class )
public class PuzzleBoardTest
{
    @Test
    public void launchStartsSelectorWithTheElevenPictures()
    {
        PuzzleBoard board = Robolectric.buildActivity( PuzzleBoard.class ).setup().get();
        // The intent is the one the board started during setup.
        Intent intent = shadowOf( board ).getNextStartedActivity();
        assertEquals( PuzzleSelectActivity.class.getName(), intent.getComponent().getClassName() );
        // The arrays are compared element by element, so the order in which the selector shows the
        // pictures is part of the check.
        assertArrayEquals( new int[]{ R.drawable.jason, R.drawable.freddy, R.drawable.myers, R.drawable.pinhead, R.drawable.leatherface,
                R.drawable.jigsaw, R.drawable.ghostface, R.drawable.creeper, R.drawable.ash, R.drawable.blade, R.drawable.predator },
                intent.getIntArrayExtra( "images" ) );
        //Back from the selector must not come back to this layout-less screen
        assertTrue( board.isFinishing() );
    }
}
