/*
 * Activity that shows a non-cancelable "no result" alert as soon as it is created and finishes
 * when the alert's Ok button is pressed. It also builds an indeterminate, cancelable "searching"
 * progress dialog through onCreateDialog for id 702.
 */
package com.mivator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class AucunResultat extends Activity{
    
	private static final int ID_DIALOG_SEARCHING = 702;

	AlertDialog alertAucunResultat;
	Context ctx;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) keeps the back key from dismissing the alert, so Ok is the way out
		// and it ends the activity.
		builder.setMessage("Aucun résultat, veuillez changer vos critères de recherche")
		.setCancelable(false)
		.setPositiveButton("Ok",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				finish();
			}
		});
		alertAucunResultat = builder.create();
		
		alertAucunResultat.show();
		
		
    }
    
    
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		// The Activity dialog mechanism builds this on the first showDialog(702) and reuses it
		// after that.
		case ID_DIALOG_SEARCHING:
			ProgressDialog loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage("Recherche en cours...");
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(true);
			dialog = loadingDialog;
			break;
		default:
			// Any other id goes to the Activity default, which returns null.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}


}
