/*
 * Splash activity that plays the intro animation on the layout1 container and, once it ends,
 * finishes with RESULT_OK so the caller can move on. The end listener posts the finishing step to
 * the container instead of finishing inside the callback.
 */
package com.mivator;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimBienvenueActivity extends Activity {

	Animation anim1; 
	private ViewGroup mContainer; 

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.layout_intro); 
		mContainer = (ViewGroup) findViewById(R.id.layout1); 

		anim1 = AnimationUtils.loadAnimation(this, R.anim.anim_intro); 
		anim1.setAnimationListener(new DisplayNextView());

		mContainer.startAnimation(anim1); 
	} 

	private final class DisplayNextView implements Animation.AnimationListener { 
		public void onAnimationStart(Animation animation) {} 

		public void onAnimationEnd(Animation animation) { 
			// Posting runs the finish on a later pass of the UI thread, after the animation
			// callback has returned.
			mContainer.post(new SwapViews()); 
		} 

		public void onAnimationRepeat(Animation animation) {} 
	} 

	private final class SwapViews implements Runnable { 
		public SwapViews() {} 

		public void run() {			
			// RESULT_OK tells the activity that started this one for a result that the intro is
			// over.
			setResult(RESULT_OK); 
			finish();			
		} 
	} 
	
	
}
