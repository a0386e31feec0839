/*
 * Shows a row of drawable pictures in a Gallery, each scaled to a fixed size read from the view's
 * CoverFlow attributes and, when withReflection is set, drawn with a fading mirror image below a
 * gap. setImages installs an adapter over the given ids. The adapter's getView asks createImage
 * for each picture the first time its position is shown and keeps the result in an array shared by
 * all later calls. Each item's layout size is its bitmap's size, so a reflected item is taller by
 * the gap plus the reflection.
 */
package org.zentavel.puzzle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * A gallery of pictures, each sized by the CoverFlow attributes and, when asked, with its reflection below it.
 */
public class CoverFlow extends Gallery
{
    private int imageWidth;
    private int imageHeight;
    private boolean withReflection;
    private int reflectionGap;
    private float imageReflectionRatio;

    public CoverFlow( Context context, AttributeSet attrs )
    {
        super( context, attrs );

        // Attributes missing from the layout fall back to 160 by 160 pixels, no reflection, no gap
        // and a ratio of 0.3; the array is recycled once every value has been read.
        TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.CoverFlow );
        imageWidth = a.getDimensionPixelSize( R.styleable.CoverFlow_imageWidth, 160 );
        imageHeight = a.getDimensionPixelSize( R.styleable.CoverFlow_imageHeight, 160 );
        withReflection = a.getBoolean( R.styleable.CoverFlow_withReflection, false );
        reflectionGap = a.getDimensionPixelSize( R.styleable.CoverFlow_reflectionGap, 0 );
        imageReflectionRatio = a.getFloat( R.styleable.CoverFlow_imageReflectionRatio, 0.3f );
        a.recycle();
    }

    //Show the pictures with the given drawable ids, one item each
    public void setImages( final int[] images )
    {
        // One slot per id, filled lazily, so each picture is decoded and scaled once however often
        // it scrolls back into view.
        final Bitmap[] bitmaps = new Bitmap[ images.length ];
        setAdapter( new BaseAdapter()
        {
            public int getCount()
            {
                return images.length;
            }

            public Object getItem( int position )
            {
                return images[ position ];
            }

            public long getItemId( int position )
            {
                return position;
            }

            public View getView( int position, View convertView, ViewGroup parent )
            {
                if( bitmaps[ position ] == null )
                    bitmaps[ position ] = createImage( images[ position ] );
                Bitmap bitmap = bitmaps[ position ];
                // convertView is not reused; a new ImageView wraps the cached bitmap on each call.
                ImageView view = new ImageView( getContext() );
                view.setImageBitmap( bitmap );
                view.setLayoutParams( new Gallery.LayoutParams( bitmap.getWidth(), bitmap.getHeight() ) );
                view.setContentDescription( getContext().getString( R.string.image_description ) );
                return view;
            }
        } );
    }

    private Bitmap createImage( int id )
    {
        Bitmap picture = Bitmap.createScaledBitmap( BitmapFactory.decodeResource( getResources(), id ), imageWidth, imageHeight, true );
        if( !withReflection )
            return picture;

        //Below a gap, the picture's lower part mirrored, fading out
        int reflectionHeight = (int)( imageHeight * imageReflectionRatio );
        int top = imageHeight + reflectionGap;
        Matrix mirror = new Matrix();
        mirror.preScale( 1, -1 );
        Bitmap image = Bitmap.createBitmap( imageWidth, top + reflectionHeight, Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas( image );
        canvas.drawBitmap( picture, 0, 0, null );
        // Takes the picture's bottom reflectionHeight rows and flips them vertically, so the
        // picture's last row sits right under the gap.
        canvas.drawBitmap( Bitmap.createBitmap( picture, 0, imageHeight - reflectionHeight, imageWidth, reflectionHeight, mirror, false ), 0, top, null );
        Paint fade = new Paint();
        // With DST_IN the reflection keeps its pixels only in proportion to the gradient's alpha,
        // which runs from the start colour at the reflection's top to the end colour at the
        // image's bottom; the gap rows are never painted.
        fade.setShader( new LinearGradient( 0, top, 0, image.getHeight(), 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP ) );
        fade.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.DST_IN ) );
        canvas.drawRect( 0, top, imageWidth, image.getHeight(), fade );
        return image;
    }
}
