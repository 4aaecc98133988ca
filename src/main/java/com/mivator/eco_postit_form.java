/*
 * Shows an eco post-it image that zooms in on creation. A tap anywhere on the layout zooms it out.
 * When that animation ends, a posted Runnable sets RESULT_OK and finishes the activity, so the
 * screen closes only after the image has disappeared.
 */
package com.mivator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * Affiche un post-it écologique ; un clic le fait disparaître et ferme l'écran
 *
 */
public class eco_postit_form extends Activity {

	AlertDialog alert;
	ImageView image;
	ViewGroup layout1;
	Context ctx;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eco_postit);
		ctx=this;
		
		image =  (ImageView) findViewById(R.id.ImageView01);
		image.setImageResource(R.drawable.postit_eco);
		layout1 =  (ViewGroup) findViewById(R.id.layout1);

		setActionButtons();


		Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.anim_zoom_in);
		image.startAnimation(anim1);

	}

	void setActionButtons() {

		// The listener is on the whole layout, so a tap anywhere on it starts the exit.
		layout1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Animation anim1 = AnimationUtils.loadAnimation(ctx, R.anim.anim_zoom_out);
				// The closing step is chained to the end of the zoom-out instead of running right
				// away.
				anim1.setAnimationListener(new DisplayNextView());
				image.startAnimation(anim1);
			}
		});

	}
	
	private final class DisplayNextView implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posting defers the finish to a later pass of the UI message queue instead of running
			// it inside the animation callback.
			image.post(new SwapViews());
		}

		public void onAnimationRepeat(Animation animation) {
		}

	}
	
	private final class SwapViews implements Runnable {
		public SwapViews() {
		}

		public void run() {
			setResult(RESULT_OK);
			finish();

		}
	}


}
