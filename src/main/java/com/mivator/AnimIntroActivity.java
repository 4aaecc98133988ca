/*
 * Two-stage intro: it plays the intro animation on the welcome layout, then swaps the content to
 * the intro layout, plays a second copy of the same animation there, and finishes with RESULT_OK
 * when that one ends. Each end listener posts a Runnable to its container, so the next stage runs
 * after the callback returns. mContainer2 is assigned only inside SwapViews, and anim2 is started
 * right after that assignment, which is what lets DisplayNextView2 post to it.
 */
package com.mivator;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimIntroActivity extends Activity {

	Animation anim1; 
	Animation anim2; 
	private ViewGroup mContainer1;
	private ViewGroup mContainer2;

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.layout_intro_bienvenue); 
		mContainer1 = (ViewGroup) findViewById(R.id.layout1); 

		anim1 = AnimationUtils.loadAnimation(this, R.anim.anim_intro); 
		anim1.setAnimationListener(new DisplayNextView());
		
		// A second instance is loaded from the same resource so it can carry the listener that
		// ends the activity, while anim1 keeps the one that swaps layouts.
		anim2 = AnimationUtils.loadAnimation(this, R.anim.anim_intro); 
		anim2.setAnimationListener(new DisplayNextView2());

		mContainer1.startAnimation(anim1); 
	} 

	private final class DisplayNextView implements Animation.AnimationListener { 
		@Override
		public void onAnimationStart(Animation animation) {} 

		@Override
		public void onAnimationEnd(Animation animation) { 
			mContainer1.post(new SwapViews()); 
		} 

		@Override
		public void onAnimationRepeat(Animation animation) {} 
	}
	
	private final class DisplayNextView2 implements Animation.AnimationListener { 
		@Override
		public void onAnimationStart(Animation animation) {} 

		@Override
		public void onAnimationEnd(Animation animation) { 
			mContainer2.post(new SwapViews2()); 
		} 

		@Override
		public void onAnimationRepeat(Animation animation) {} 
	}
	

	private final class SwapViews implements Runnable { 
		public SwapViews() {} 

		@Override
		public void run() {
			// Replacing the content view discards the first layout, so layout1 must be looked up
			// again in the new one.
			setContentView(R.layout.layout_intro); 
			mContainer2 = (ViewGroup) findViewById(R.id.layout1);
			mContainer2.startAnimation(anim2);

		} 
	} 
	
	private final class SwapViews2 implements Runnable { 
		public SwapViews2() {} 

		@Override
		public void run() {			
			setResult(RESULT_OK); 
			finish();			
		} 
	} 
	
}
