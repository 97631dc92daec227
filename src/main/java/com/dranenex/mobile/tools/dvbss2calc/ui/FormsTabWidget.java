/*
 * Hosts the two calculator tabs and drives start-up and the main menu. After locking portrait and
 * adding the DVB-S2 tab (index 0) and the DVB-S tab (index 1), it reads "licenseAccepted" from the
 * private "dvbscalc" preferences. If it is unset, a non-cancelable license dialog appears:
 * accepting stores the flag and continues to the registration check, and declining finishes the
 * activity. The registration check prompts only while "hasRegistered" is false. The menu opens
 * settings or a lazily built about dialog, and each resume reloads the visible calculator form
 * unless the about dialog is showing.
 */
package com.dranenex.mobile.tools.dvbss2calc.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dranenex.mobile.tools.dvbss2calc.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Main calculator container. Handles main menu functions.
 * Has two tabs only for DVB-S and DVB-S2 calculators.
 */
public class FormsTabWidget extends TabActivity {
  

	//dialog objects
	private Dialog aboutDlg;
	/**
	 * WebView inside the about dialog that renders aboutHtml.
	 */
	private WebView webView;
	/**
	 * HTML for the about page, assigned only when reading R.raw.about returns non-null.
	 */
	private String aboutHtml;
    
    public Dialog licenseDialog;

    public SharedPreferences prefs;
    /**
     * Editor obtained in the license accept handler; its commit() persists the acceptance.
     */
    public SharedPreferences.Editor prefsEditor;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        // Forces portrait orientation before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        //load layout
        initActivity();
        
        // Runs after the tabs are built, so the license or registration dialog appears over the
        // finished tab layout.
        checkLicenseAgreement();
    }
    
    /**
     * Initializes the calculator layouts and content
     */
    protected void initActivity() {
    	
    	//inflate root UI
        setContentView(R.layout.main);

        //build tabs
        TabHost tabHost = getTabHost();

        // Tab for DVB-S2
        Intent intent = new Intent().setClass(this, DvbS2Form.class);
        // Added first, so it is tab index 0; onOptionsItemSelected relies on this index to choose
        // the settings action.
        TabHost.TabSpec spec = tabHost.newTabSpec("dvbs2").setIndicator("DVB-S2").setContent(intent);
        tabHost.addTab(spec);
        
        // Tab for DVB-S
        intent = new Intent().setClass(this, DvbSForm.class);
        // Added second, so it is tab index 1.
        spec = tabHost.newTabSpec("dvbs").setIndicator("DVB-S").setContent(intent);
        tabHost.addTab(spec);
        
    }
    
    /**
     * create a special dialog for license
     * agreement
     * 
     * @return the license agreement dialog
     */
	private Dialog createLicenseAgreementDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// The license HTML raw resource is turned into styled text; setCancelable(false) stops
		// back from dismissing it, so one of the two buttons must be pressed.
		builder.setMessage(Html.fromHtml(loadResToString(R.raw.license)))
				.setCancelable(false).setPositiveButton("I accept",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dlg, int arg1) {
								
								//deal with user license acceptance
								SharedPreferences prefs = getSharedPreferences("dvbscalc", MODE_PRIVATE);
								// commit() below writes synchronously, so the flag is stored
								// before the registration check runs and later starts skip this
								// dialog.
								prefsEditor = prefs.edit();
								
								//save acceptance and continue:
								prefsEditor.putBoolean("licenseAccepted", true);
								prefsEditor.commit();
								
								//dismiss license dialog!
								dlg.dismiss();
								// Registration is only offered once the license has been accepted,
								// here or on an earlier start.
								checkUserRegistration();
							}

						})
				.setNegativeButton("I decline", new DialogInterface.OnClickListener() {

					// Declining closes the dialog and finishes this activity without storing the
					// flag, so the dialog returns on the next start.
					public void onClick(DialogInterface dlg, int arg1) {
						dlg.dismiss();
						
						//exit application!!
						exitNotAcceptedApplication();
					}
					
				});
		AlertDialog alert = builder.create();
		return alert;
	}
    
	/**
	 * Asks the user for registration
	 */
	private Dialog createRegisterAskDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Also non-cancelable: Yes opens RegisterForm, Later just closes the dialog, and the
		// prompt comes back on the next start.
		builder.setMessage(Html.fromHtml(getResources().getString(R.string.ask_register)))
				.setCancelable(false).setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dlg, int arg1) {
								//launch registration activity
								Intent intent = new Intent(FormsTabWidget.this, RegisterForm.class);
								// RegisterForm sets "hasRegistered" after a successful send, which
								// stops this prompt from appearing again.
								startActivity(intent);
								dlg.dismiss();
							}
						})
				.setNegativeButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int arg1) {
						dlg.dismiss();
					}

				});
		AlertDialog alert = builder.create();
		return alert;
	}
	
    
    /**
     * Check if user has already registered else offer him a choice
     * to be registered or later.
     */
    public void checkUserRegistration() {
		SharedPreferences prefs = getSharedPreferences("dvbscalc", MODE_PRIVATE);
		// Defaults to false, so once the license is accepted a fresh install gets the prompt.
		boolean hasRegistered = prefs.getBoolean("hasRegistered", false);
    		   		
		if (!hasRegistered) {
			//start now the dialog 
			Dialog dlg = createRegisterAskDialog();
			dlg.show();
		}
		
    }

    /**
     * Check if the user has already accepted the license
     * terms and conditions. If not, then this form is displayed.
     */
    public void checkLicenseAgreement() {
		SharedPreferences prefs = getSharedPreferences("dvbscalc", MODE_PRIVATE);
		// A missing key counts as not accepted.
		boolean licenseAccepted = prefs.getBoolean("licenseAccepted", false);
    		   		
		if (!licenseAccepted) {
			//start now the dialog 
			Dialog dlg = createLicenseAgreementDialog();
			dlg.show();
		} else {
			checkUserRegistration();
		}
		
    }
    
    
    /**
     * Attaches the main menu options
     */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//attaches the menu options
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * Handles menu items selection
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	
	    boolean handled = false;
	    switch (item.getItemId()) {
	    
	    case R.id.settingsMenu:
	    	// The intent action encodes the visible tab: tab 0 (DVB-S2) gives "1", tab 1 (DVB-S)
	    	// gives "0".
	    	Intent intent = new Intent(getTabHost().getCurrentTab() == 0 ? "1":"0");
	    	intent.setClass(this, SettingsPage.class);
	        startActivity(intent);
	    	handled = true;
	    	break;

	    case R.id.about:
	    	showAboutDlg();
	    	handled = true;
	    	break;
	    	
	    default:
	    	// Other items go to the superclass, and its result is returned unchanged.
	    	handled = super.onOptionsItemSelected(item);
	    	break;
	    
	    }
	    
	    return handled;
	}
	
	protected String getPrivacyHtml() {
		return loadResToString(R.raw.privacy);
	}
	
	protected String getLicenseHtml() {
		return loadResToString(R.raw.license);
	}
	
	protected void createAboutDialog() {
		// Built once and reused; showAboutDlg calls this only while aboutDlg is null.
		aboutDlg = new Dialog(this);
		aboutDlg.setContentView(R.layout.about);
		aboutDlg.setTitle(getResources().getString(R.string.about_title));
		aboutDlg.setCancelable(true);
		webView = (WebView)aboutDlg.findViewById(R.id.aboutPage);
		String data = loadResToString(R.raw.about);
		if (data != null) {
			aboutHtml = data;
		}
		// loadData takes the HTML string directly with an explicit UTF-8 encoding.
		webView.loadData(aboutHtml, "text/html", "utf-8");
		((ImageView)aboutDlg.findViewById(R.id.logoIcon)).setImageResource(R.drawable.biglogo);
		((ImageView)aboutDlg.findViewById(R.id.footerSlogan)).setImageResource(R.drawable.footer);
		TextView tv = (TextView)aboutDlg.findViewById(R.id.copyright);
		tv.setText(Html.fromHtml("  <h4>&copy; 2010 Example Satcom Ltd. <br/>All rights reserved.<br/><a href='http://www.sat-vendor.example'>www.sat-vendor.example</a></h4>"));
		// LinkMovementMethod makes the anchor in the HTML text respond to taps; without it the
		// link is only drawn.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Captured for the click listeners below, where 'this' would be the listener instead of
		// the activity.
		final Context context = this;
		
		//set actions
		Button button = (Button)aboutDlg.findViewById(R.id.privacyBtn);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, HtmlPage.class);
				// Each button opens HtmlPage with the raw resource id of its page in the "page"
				// extra.
				intent.putExtra("page", R.raw.privacy);
				startActivity(intent);
			}
		});
		
		button = (Button)aboutDlg.findViewById(R.id.licenseBtn);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, HtmlPage.class);
				intent.putExtra("page", R.raw.license);
				startActivity(intent);
			}
		});

		button = (Button)aboutDlg.findViewById(R.id.helpBtn);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, HtmlPage.class);
				intent.putExtra("page", R.raw.help);
				startActivity(intent);
			}
		});
		
		
	}
	public void showAboutDlg() {
		// Lazy creation means the about resources are not read until the dialog is first shown.
		if (aboutDlg == null) {
			createAboutDialog();
		}
		aboutDlg.show();
	}

	 
    @Override
    public void onResume() {
    	super.onResume();
    	// Skipped while the about dialog is on screen; otherwise the activity of the selected tab
    	// is cast to DvbCalcForm and reloaded.
    	if (aboutDlg == null || !aboutDlg.isShowing()) {
    		/*
    		 * reload the current shown calculator
    		 * when calculator returns
    		 */
    		DvbCalcForm form = (DvbCalcForm) getCurrentActivity();
    		form.reload();
    	}
    }
    
	 
	 /**
	  * Reads a raw resource fully into a string; the bytes are decoded with the platform default
	  * charset, and any exception leaves the result null.
	  */
	 public String loadResToString(int resId) {
		 String data = null;
		try {
			 InputStream is = this.getResources().openRawResource(resId);
			 byte[] buffer = new byte[4096];
			 ByteArrayOutputStream baos = new ByteArrayOutputStream();
			 int n = 0;
			 // read returns -1 at end of stream, and each pass copies only the n bytes read; a
			 // 5000-byte file is copied as 4096 then 904 bytes.
			 while ((n = is.read(buffer)) != -1) {
				 baos.write(buffer, 0, n);
			 }
			 baos.close();
			 is.close();
			data = baos.toString();
		} catch (Exception e) {
		}
		// Null when reading failed; createAboutDialog checks for this before using the result.
		return data;
	}
	 
	public void exitNotAcceptedApplication() {
		// Closes this activity without storing any flag.
		finish();
	}
	
}
