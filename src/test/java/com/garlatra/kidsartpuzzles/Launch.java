/*
 * Starts the launcher activity under Robolectric with native graphics, follows the intents each
 * activity starts, and writes PNG screenshots of the selector and the puzzle screen. follow must
 * be called after an activity has started another, since it reads that activity's next started
 * intent. save must run after setup so the window has a size to draw.
 */
package com.garlatra.kidsartpuzzles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garlatra.horroriconpuzzles.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: a stand-in for the phone's launcher, run under Robolectric with `mvn test -Dtest=Launch`.
 * It starts PuzzleBoard, follows each intent it starts, and saves each screen under target/screens.
 */
@RunWith( RobolectricTestRunner.class )
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class Launch
{
    @Test
    public void start() throws Exception
    {
        // setup takes the activity through create, start and resume; the launcher must start the
        // selector at once for follow to find an intent.
        Activity board = Robolectric.buildActivity( PuzzleBoard.class, new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER ) ).setup().get();
        Activity selector = follow( board );
        save( selector, "selector" );

        //Tap the centred picture
        AdapterView<?> coverFlow = selector.findViewById( R.id.coverflow );
        // Gallery keeps its selected view centred, so the middle of that view is a point on the
        // picture.
        View picture = coverFlow.getSelectedView();
        // A down and then an up at the same point make a tap, which the gallery reports to the
        // selector's item listener; that listener starts the puzzle.
        for( int action : new int[]{ MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP } )
            coverFlow.dispatchTouchEvent( MotionEvent.obtain( 0, 0, action, picture.getLeft() + picture.getWidth() / 2f, picture.getTop() + picture.getHeight() / 2f, 0 ) );
        save( follow( selector ), "puzzle" );
    }

    //Start the activity that the given one asked for
    private static Activity follow( Activity from ) throws Exception
    {
        Intent intent = shadowOf( from ).getNextStartedActivity();
        // The started class is loaded by name from the intent's component and checked to be an
        // Activity.
        Class<? extends Activity> type = Class.forName( intent.getComponent().getClassName() ).asSubclass( Activity.class );
        return Robolectric.buildActivity( type, intent ).setup().get();
    }

    private static void save( Activity activity, String name ) throws Exception
    {
        // Runs pending main-thread work, such as layout, before the screen is drawn.
        shadowOf( Looper.getMainLooper() ).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap( screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888 );
        screen.draw( new Canvas( bitmap ) );
        File file = new File( "target/screens/" + name + ".png" );
        // Creates target/screens when needed so that the stream can open.
        file.getParentFile().mkdirs();
        try( FileOutputStream out = new FileOutputStream( file ) )
        {
            bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
        }
        System.out.println( "Saved " + file );
    }
}
