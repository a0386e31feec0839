package com.garlatra.kidsartpuzzles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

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
        Activity board = Robolectric.buildActivity( PuzzleBoard.class, new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER ) ).setup().get();
        Activity selector = follow( board );
        save( selector, "selector" );
    }

    //Start the activity that the given one asked for
    private static Activity follow( Activity from ) throws Exception
    {
        Intent intent = shadowOf( from ).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName( intent.getComponent().getClassName() ).asSubclass( Activity.class );
        return Robolectric.buildActivity( type, intent ).setup().get();
    }

    private static void save( Activity activity, String name ) throws Exception
    {
        shadowOf( Looper.getMainLooper() ).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap( screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888 );
        screen.draw( new Canvas( bitmap ) );
        File file = new File( "target/screens/" + name + ".png" );
        file.getParentFile().mkdirs();
        try( FileOutputStream out = new FileOutputStream( file ) )
        {
            bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
        }
        System.out.println( "Saved " + file );
    }
}
