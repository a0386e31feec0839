/*
 * Checks that CoverFlow items take their size from the view's attributes, both without and with a
 * reflection.
 */
package org.zentavel.puzzle;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith( RobolectricTestRunner.class )
public class CoverFlowTest
{
    private Bitmap item( String withReflection )
    {
        // Builds the view from an attribute set of 100 by 80 pixels, a 4-pixel gap and a ratio of
        // 0.5. The first item is then taken straight from the adapter, so no layout is needed, and
        // its bitmap is read from the ImageView's drawable.
        CoverFlow coverFlow = new CoverFlow( RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute( R.attr.imageWidth, "100px" ).addAttribute( R.attr.imageHeight, "80px" )
                .addAttribute( R.attr.withReflection, withReflection ).addAttribute( R.attr.reflectionGap, "4px" )
                .addAttribute( R.attr.imageReflectionRatio, "0.5" ).build() );
        coverFlow.setImages( new int[]{ R.drawable.noimage } );
        return ( (BitmapDrawable)( (ImageView)coverFlow.getAdapter().getView( 0, null, coverFlow ) ).getDrawable() ).getBitmap();
    }

    @Test
    public void itemSizeFollowsTheAttributes()
    {
        // Without a reflection the item is just the scaled picture.
        Bitmap plain = item( "false" );
        assertEquals( 100, plain.getWidth() );
        assertEquals( 80, plain.getHeight() );
        //The reflection adds the gap and half the picture's height below it
        Bitmap reflected = item( "true" );
        assertEquals( 100, reflected.getWidth() );
        assertEquals( 80 + 4 + 40, reflected.getHeight() );
    }
}
