/*
 * Sticky-note screen: it zooms an image in on start and, when layout1 is tapped, zooms the image
 * out and finishes with RESULT_OK after that animation ends. The end listener posts the finishing
 * Runnable to the image view, so finish runs after the animation callback has returned.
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

public class EcoRelaisPostitForm extends Activity{
	
	
	AlertDialog alert;
	ImageView image;
	ViewGroup layout1;
	
	Context ctx;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eco_postit);
        ctx=this;
        image=(ImageView) findViewById(R.id.ImageView01);
        image.setImageResource(R.drawable.postit_ecorelais);
        layout1=(ViewGroup) findViewById(R.id.layout1);
        setActionButtons();           
        
        Animation anim1;
    	anim1=AnimationUtils.loadAnimation(this,R.anim.anim_zoom_in);                
        image.startAnimation(anim1);
        
	}
	
	void setActionButtons(){
		
		// The tap is taken on layout1 rather than on the image itself.
		layout1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        // ctx is used because inside this anonymous listener "this" is the listener, not
		        // the activity.
		        Animation anim1 = AnimationUtils.loadAnimation(ctx, R.anim.anim_zoom_out);
		        anim1.setAnimationListener(new DisplayNextView());
		        image.startAnimation(anim1); 
				
			}
		});
				
	}
	
	private final class DisplayNextView implements Animation.AnimationListener { 
		public void onAnimationStart(Animation animation) {} 

		public void onAnimationEnd(Animation animation) { 
			image.post(new SwapViews()); 
		} 

		public void onAnimationRepeat(Animation animation) {} 
	} 

	private final class SwapViews implements Runnable { 
		public SwapViews() {} 

		public void run() {
			// RESULT_OK lets the starting activity know the note was dismissed.
			setResult(RESULT_OK);
			finish();				
		} 
	} 
	

}
