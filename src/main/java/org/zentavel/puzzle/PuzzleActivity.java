/*
 * Hosts the puzzle screen: onCreate hands the picture id and difficulty from the intent to the
 * layout's PuzzleView, and the menu button opens an options dialog whose three choices show the
 * whole picture, solve the puzzle or scatter the pieces again.
 */
package org.zentavel.puzzle;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Plays the puzzle of the "image" extra (a drawable id) at the "difficulty" extra (0 easy, 1 medium, 2 hard).
 */
public class PuzzleActivity extends Activity implements View.OnClickListener
{
    private PuzzleView puzzleView;
    private Dialog options;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.solve );

        puzzleView = findViewById( R.id.puzzleView );
        // Without extras, the placeholder picture is cut at difficulty 0.
        puzzleView.setPuzzle( getIntent().getIntExtra( "image", R.drawable.noimage ), getIntent().getIntExtra( "difficulty", 0 ) );
        findViewById( R.id.menu ).setOnClickListener( this );
    }

    @Override
    public void onClick( View view )
    {
        //The menu button opens the options; each option closes them
        if( view.getId() == R.id.menu )
        {
            // A new dialog is built on each menu click; the field keeps the latest one so the
            // option branch below can close it.
            options = new Dialog( this );
            options.setContentView( R.layout.puzzle_options );
            options.findViewById( R.id.show_picture ).setOnClickListener( this );
            options.findViewById( R.id.solve_puzzle ).setOnClickListener( this );
            options.findViewById( R.id.reset_puzzle ).setOnClickListener( this );
            options.show();
            return;
        }
        // Reached only from the three options, which exist only after a menu click has set the
        // field.
        options.dismiss();
        if( view.getId() == R.id.show_picture )
        {
            ImageView picture = (ImageView)getLayoutInflater().inflate( R.layout.preview_puzzle, null );
            // Reads the same extra with the same default as onCreate, so the preview always
            // matches the picture that was cut.
            picture.setImageResource( getIntent().getIntExtra( "image", R.drawable.noimage ) );
            Dialog preview = new Dialog( this );
            preview.setContentView( picture );
            preview.show();
        }
        else if( view.getId() == R.id.solve_puzzle )
            puzzleView.solve();
        else
            puzzleView.reset();
    }
}
