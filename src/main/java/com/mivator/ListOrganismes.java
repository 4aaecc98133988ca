package com.mivator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

/*
 * Activite ListOrganisme, permet de lister les differents resultats suite a une recherche sur mot clef.
 * Cette activite et l'activite RechercherForm sont liees et echangent des informations.
 */
public class ListOrganismes extends Activity {
    /**
     * Static, so the static adapter can read it; rebuilt by fillData at each onCreate.
     */
    static String[] listOrg;
    /**
     * Parallel to listOrg: same length and index order.
     */
    static String[] listAdresse;
	Context ctx ;
	Animation animDroiteGauche;
	ViewGroup vg;
	
	
	/*
	 * Methode appelee a la creation de l'activit.
	 */
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	ctx=this;
        // on appelle la methode fillData qui prepare les données de la liste
        fillData();

        setContentView(R.layout.listview_layout);
        if(listOrg!=null){
	        // Affichage du nombre de resultats trouves
	        TextView text_nbr_resultats = (TextView) findViewById(R.id.TextView01);
	        // The count is always followed by "résultats trouvés", even for 0 or 1.
	        text_nbr_resultats.setText( listOrg.length+" résultats trouvés");
	        
	        
	        final ListView l1 = (ListView)  findViewById(R.id.ListView01);
			l1.setAdapter(new EfficientAdapter(this));
			ColorDrawable divcolor = new ColorDrawable(Color.DKGRAY);
			l1.setDivider(divcolor);
			l1.setDividerHeight(2);
			
			/*
			 * L'indicateur de la valeur selectionnee par l'utilisateur
			 * est range dans RechercherForm.id_org.
			 */
			// lors d'un click sur un item on memorise l'indicateur et on affiche l'organisme
			l1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					// on prepare un bundle contenant l'id de l'organisme
					Bundle bundle = new Bundle();
					// The bundle is attached to an intent that is never started; the choice
					// reaches OrganismeForm only through RechercherForm.id_org.
					bundle.putInt("org_id", arg2);
					Intent mIntent = new Intent();
					mIntent.putExtras(bundle);
					// on ajoute une variable statique a la classe pour que l'activite
					// precedente puisse retrouver l'info
				    RechercherForm.id_org=arg2;
					// on appel l'activite correspondante a ce qui a ete click
				    displayOrganisme(RechercherForm.id_org);
				}});
        }
		vg = (ViewGroup) findViewById(R.id.listv_layout);
		animDroiteGauche = AnimationUtils.loadAnimation(this, R.anim.anim_slide_right_left);
		vg.startAnimation(animDroiteGauche);
    }
    
    
    /*
     * Methode de prparation des donnes necessaires
     * affichage dans la liste
     */
    private void fillData() {
    	// liste concernant les noms des organismes
    	listOrg=null;
    	// Both arrays are reset first so a missing result list leaves them null instead of holding
    	// an earlier search.
    	listAdresse=null;
    	if(RechercherForm.listOrganisations!=null){
	    	int nbr = RechercherForm.listOrganisations.size();
	    	listOrg = new String[nbr];
	    	listAdresse = new String[nbr];
	    	for(int i=0; i < nbr ; i++ ){
	    		listOrg[i] = RechercherForm.listOrganisations.get(i).name;
	    		listAdresse[i] = RechercherForm.listOrganisations.get(i).adresse;
	    	}
    	}
		return;
	}
    /*
     * gestion des animations de transition
     */
    private final class DisplayNextView implements Animation.AnimationListener {    	    
    	public void onAnimationStart(Animation animation) {}    	    
  	    public void onAnimationEnd(Animation animation) {
  	    	vg.post(new SwapViews());
  	    }    	    
  	    public void onAnimationRepeat(Animation animation) {}    	    	    
  	}
    
    /*
     * Cette methode est appelee quand on click sur "Retour"
     * On joue l'animation de sortie puis on ferme l'activite.
     */
	public void quitForm(){
		Animation anim1 = AnimationUtils.loadAnimation(ctx, R.anim.anim_slide_left_right);
		anim1.setAnimationListener(new DisplayNextView());
		vg.startAnimation(anim1);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
            	quitForm();
                return true;
            }
        }
        return false;
    }
    private final class SwapViews implements Runnable {
 	    public SwapViews() {}
 	    public void run() {
 	    	setResult(Activity.RESULT_OK);
 	        // Only the result code is sent back; the selection goes through the static field.
 	        finish();
 	     }
 	  }         
	private static class EfficientAdapter extends BaseAdapter {
	    /*
	     * Classe fournissant un uttilisant les meme views pour chaque item et en les recycleant en enlevent un mecanisme
	     * de "binding".
	     * */
		
	    private LayoutInflater mInflater;

	    public EfficientAdapter(Context context) {
	        // Cache the LayoutInflate to avoid asking for a new one each time.
	        mInflater = LayoutInflater.from(context);
	    }

	    /**
	     * The number of items in the list is the number of organisations
	     * found.
	     *
	     * @see android.widget.ListAdapter#getCount()
	     */
	    public int getCount() {
	        return listOrg.length;
	    }

	    /**
	     * Since the data comes from an array, just returning the index is
	     * sufficent to get at the data.
	     *
	     * @see android.widget.ListAdapter#getItem(int)
	     */
	    public Object getItem(int position) {
	        return position;
	    }

	    /**
	     * Use the array index as a unique id.
	     *
	     * @see android.widget.ListAdapter#getItemId(int)
	     */
	    public long getItemId(int position) {
	        return position;
	    }

	    /**
	     * Make a view to hold each row.
	     *
	     * @see android.widget.ListAdapter#getView(int, android.view.View,
	     *      android.view.ViewGroup)
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // A ViewHolder keeps references to children views to avoid unneccessary calls
	        // to findViewById() on each row.
	        ViewHolder holder;

	        // When convertView is not null, we can reuse it directly, there is no need
	        // to re-inflate it. We only inflate a new View when the convertView supplied
	        // by ListView is null.
	        if (convertView == null) {
	            convertView = mInflater.inflate(R.layout.listview, null);

	            // Creates a ViewHolder and store references to the two children views
	            // we want to bind data to.
	            holder = new ViewHolder();
	            holder.text = (TextView) convertView.findViewById(R.id.TextView01);
	            holder.text2 = (TextView) convertView.findViewById(R.id.TextView02);
	            convertView.setTag(holder);
	        } else {
	            // Get the ViewHolder back to get fast access to the TextViews.
	            holder = (ViewHolder) convertView.getTag();
	        }
	        // Bind the data efficiently with the holder.
	        holder.text.setText(listOrg[position]);
	        holder.text2.setText(listAdresse[position]);
	        // une ligne sur deux a un fond gris clair
	        convertView.setBackgroundColor((position & 1) == 1 ? Color.WHITE : Color.LTGRAY);
	        return convertView;
	    }

	    static class ViewHolder {
	        TextView text;
	        TextView text2;
	    }
	}
	
	// methode pour afficher la fiche de l'organisme selectionne
	private void displayOrganisme(int org) {
		// The org argument is not used here.
		Intent i = new Intent(this, OrganismeForm.class);
		startActivity(i);
	};
}
