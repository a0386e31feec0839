package com.garlatra.kidsartpuzzles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.garlatra.horroriconpuzzles.R;

import org.zentavel.puzzle.PuzzleSelectActivity;

/**
 * Entry activity with no layout of its own; it only passes the drawable ids to the puzzle selector
 * as the "images" int[] extra.
 */
public class PuzzleBoard extends Activity {

    private WebView webView;

    @Override
	protected void onCreate( Bundle savedInstanceState )
    {
		// Activity requires this super call first in onCreate.
		super.onCreate( savedInstanceState );

		//Create an intent targeting the PuzzleSelect activity
		Intent intent = new Intent( this, PuzzleSelectActivity.class );

		//Add the image ID's we want to use for our puzzle selection
		intent.putExtra( "images", new int[]{ R.drawable.jason, R.drawable.freddy,R.drawable.myers,R.drawable.pinhead,
                                              R.drawable.leatherface, R.drawable.jigsaw, R.drawable.ghostface, R.drawable.creeper, R.drawable.ash,
                                              R.drawable.blade, R.drawable.predator } );

		//Start the activity (goto the puzzle selector)
		startActivity( intent );

		//Leave the stack, so that back from the selector does not show this empty screen
		finish();
    }
}
