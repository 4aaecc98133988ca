/*
 * Activity that, once created, builds an email subject and body from string resources and offers
 * them through a send chooser, then closes itself.
 */
package com.mivator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SendMail extends Activity {
	String emailSubject;
	String emailBody ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		emailSubject = this.getText(R.string.emailsubject).toString();
		// Body joins the begin and end resources with nothing between them.
		emailBody = this.getText(R.string.emailbody_begin).toString() + this.getText(R.string.emailbody_end).toString();
		sendEmail();
	}
	protected void sendEmail() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
		sendIntent.setType("text/plain");
		
		startActivity(Intent.createChooser(sendIntent, getString(R.string.ready_to_send)));
		// Finishes right away, so this activity never stays on screen behind the chooser.
		finish();
}
}
