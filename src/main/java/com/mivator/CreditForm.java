/*
 * Credits screen: it shows the info string over a translucent frame, slides the detail layout in,
 * and on the valid button or the back key slides it out and finishes with RESULT_OK once that
 * animation ends. Both exit paths go through quitForm, so the finish always waits for the closing
 * animation to complete.
 */
package com.mivator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

public class CreditForm extends Activity {
	
	ListView lv;
    TextView tv;
    ViewGroup vg;
	Context ctx;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
   
        ctx=this;
        setContentView(R.layout.credit_layout);
        tv = (TextView) findViewById(R.id.text_details);
        
        ImageButton validButton = (ImageButton) findViewById(R.id.validbutton);
        validButton.setBackgroundColor(Color.TRANSPARENT);
        validButton.setOnClickListener(button_back_listener);

        Drawable myImage = this.getResources().getDrawable(R.drawable.fram1);
        // Alpha 180 out of 255 leaves the frame about 70% opaque, so what lies behind shows
        // through.
        myImage.setAlpha(180);
        tv.setBackgroundDrawable(myImage);
        tv.setText(R.string.info);
        vg=(ViewGroup) findViewById(R.id.layout_detail);
        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_right_left);
        vg.startAnimation(anim1);
    }
    
   
    /**
     * Created as a field initialiser, so it already exists when onCreate attaches it to the
     * button.
     */
    View.OnClickListener button_back_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			quitForm();			
		}
	};
	
	public void quitForm(){
		// ctx holds the activity set in onCreate, which lets this method load the animation
		// whether it is called from the click listener or the key handler.
		Animation anim1 = AnimationUtils.loadAnimation(ctx, R.anim.anim_slide_left_right);
        anim1.setAnimationListener(new DisplayNextView());
        vg.startAnimation(anim1);
	}
    
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        boolean ret = false; 
        // Only the back key on key-down is handled; returning true marks it consumed so the
        // slide-out animation runs before the activity finishes.
        if (event.getAction() == KeyEvent.ACTION_DOWN) { 
            switch (keyCode) { 
            case KeyEvent.KEYCODE_BACK: 
                quitForm(); 
                ret = true; 
                break; 
            } 
        } 
         
        return ret; 
    } 
    
    private final class DisplayNextView implements Animation.AnimationListener { 
		public void onAnimationStart(Animation animation) {} 

		public void onAnimationEnd(Animation animation) { 
			// Posting defers setResult and finish until the animation callback has returned.
			vg.post(new SwapViews()); 
		} 

		public void onAnimationRepeat(Animation animation) {} 
	} 

	private final class SwapViews implements Runnable { 
		public SwapViews() {} 

		public void run() {
			setResult(RESULT_OK);
			finish();				
		} 
	} 
   


}
