/*
 * Opens the picture picker. The ids from the intent go to the CoverFlow, and the two arrow views
 * step its selection. A spinner offers three difficulty levels, and a tap on a picture starts
 * PuzzleActivity with that picture's id and the spinner's position as extras.
 */
package org.zentavel.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * Lets the player pick a picture from the "images" int[] extra and a difficulty.
 */
public class PuzzleSelectActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private CoverFlow coverFlow;
    private Spinner difficulty;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.selector );

        //Show the pictures handed in, or the placeholder when there are none
        int[] images = getIntent().getIntArrayExtra( "images" );
        if( images == null || images.length == 0 )
            images = new int[]{ R.drawable.noimage };
        coverFlow = findViewById( R.id.coverflow );
        coverFlow.setImages( images );
        coverFlow.setOnItemClickListener( this );

        //The arrows select the previous and the next picture
        findViewById( R.id.imageView1 ).setOnClickListener( this );
        findViewById( R.id.imageView2 ).setOnClickListener( this );

        //Difficulty index 0 easy, 1 medium, 2 hard
        ArrayAdapter<String> levels = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item,
                new String[]{ getString( R.string.easy ), getString( R.string.medium ), getString( R.string.hard ) } );
        levels.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        difficulty = findViewById( R.id.difficulty );
        difficulty.setAdapter( levels );
    }

    @Override
    public void onClick( View view )
    {
        // The first arrow steps back and any other clicked view steps forward; a step past either
        // end is ignored, so with three pictures the selection stays at 0 going back and at 2
        // going forward.
        int position = coverFlow.getSelectedItemPosition() + ( view.getId() == R.id.imageView1 ? -1 : 1 );
        if( position >= 0 && position < coverFlow.getCount() )
            coverFlow.setSelection( position, true );
    }

    //A tap on a picture starts its puzzle at the chosen difficulty
    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id )
    {
        Intent intent = new Intent( this, PuzzleActivity.class );
        // The adapter's getItem returns the drawable id from the array, boxed, so the cast gives
        // the id back.
        intent.putExtra( "image", (Integer)parent.getItemAtPosition( position ) );
        // The spinner's position is the difficulty index that PuzzleView uses to choose its set of
        // masks.
        intent.putExtra( "difficulty", difficulty.getSelectedItemPosition() );
        startActivity( intent );
    }
}
