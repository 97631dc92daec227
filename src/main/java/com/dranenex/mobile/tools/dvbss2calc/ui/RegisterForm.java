/*
 * Collects a name, email and company and sends them to a remote registration endpoint in the
 * background. Pressing the accept button shows a non-cancelable progress dialog and starts
 * SendRegistrationTask, which sends an HTTP GET carrying the three fields as a URL-encoded query
 * and maps the outcome to an integer code. Back on the UI thread, code 0 stores "hasRegistered" in
 * the "dvbscalc" preferences and finishes the form; any other code shows an error dialog and
 * leaves the form open for another try.
 */
package com.dranenex.mobile.tools.dvbss2calc.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dranenex.mobile.tools.dvbss2calc.R;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RegisterForm extends Activity {

	private EditText name;
	private EditText email;
	private EditText company;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.register);

		Button btn = (Button)findViewById(R.id.acceptBtn);
		
		name = (EditText)findViewById(R.id.name);
		email = (EditText)findViewById(R.id.email);
		company = (EditText)findViewById(R.id.company);
		
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// check for valid user info
				if (isValid()) {
				
					// Non-cancelable, so the user cannot leave while the request runs;
					// onPostExecute dismisses it.
					final ProgressDialog dialog = new ProgressDialog(RegisterForm.this);
					
					dialog.setCancelable(false);
					dialog.setMessage("Registering customer...");
					dialog.show();
					
					/*
					 * Send user info (name, company, email)
					 * to remote server
					 */
					
					BasicNameValuePair nameParam = new BasicNameValuePair("name", name.getText().toString());
					BasicNameValuePair companyParam = new BasicNameValuePair("company", company.getText().toString());
					// The task receives these as name, email, company, so the query lists them in
					// that order.
					BasicNameValuePair emailParam = new BasicNameValuePair("email", email.getText().toString());
					//spawn user info task
					new SendRegistrationTask(dialog).execute(nameParam,emailParam,companyParam);
				}
				
			}
		});
	}
	
	protected boolean isValid() {
		return true;
	}
	
	/**
	 * Sends the user info to remote server.
	 */
	private class SendRegistrationTask extends AsyncTask<NameValuePair, Integer, Integer> {
			
		/**
		 * Progress dialog opened by the click handler; this task dismisses it when it finishes.
		 */
		ProgressDialog dialog;
		
		public SendRegistrationTask(ProgressDialog dialog) {
			this.dialog = dialog;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			dialog.dismiss();
			// 0 is the only success code; -1, -2 and -3 all lead to the error dialog.
			if (result == 0) {
				//set registered and exit
				SharedPreferences prefs = getSharedPreferences("dvbscalc", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("hasRegistered", true);
				editor.commit();
				// Finishing returns to the tab host, whose registration check reads this flag.
				RegisterForm.this.finish();
			} else {
				//oups, not done...
				new AlertDialog.Builder(RegisterForm.this)
				.setTitle("Sorry")
				.setMessage("An error occured while sending registration information. Please check your connection settings and try again later.")
				.setCancelable(false)
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int arg1) {
						dlg.dismiss();
					}
				}).create().show();
			}
		}
		
		/**
		 * Runs off the UI thread. Returns 0 when the body is exactly "OK", -1 for any other or
		 * missing body, -2 on an I/O failure and -3 when the URI cannot be built.
		 */
		@Override
		protected Integer doInBackground(NameValuePair... fields) {
			
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				for (NameValuePair nvp : fields) {
					params.add(nvp);
				}

				// construct the query string
				String query = URLEncodedUtils.format(params, "UTF-8");
				
				//build remote URI
				// the system properties dvbscalc.register.host and .port may point it at another server
				URI uri = URIUtils.createURI("http", System.getProperty("dvbscalc.register.host", "www.sat-vendor.example"),
						Integer.getInteger("dvbscalc.register.port", -1), "/mobile/dvbscalc/register", query, null);

				// A port of -1 leaves the port out of the URI, so the scheme default is used.
				HttpGet request = new HttpGet(uri);
				System.err.println(request.getURI());
				
				// create new client and execute
				HttpClient httpClient = new DefaultHttpClient();
				// Blocking call; network failures surface as IOException and return -2.
				HttpResponse response = httpClient.execute(request);
				
				// read data back into string
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					
					//we expect the response to be "OK" only
					boolean success = (entity.getContentLength() < 10) && EntityUtils.toString(entity).equals("OK");
					// The content length must be under 10, and an unknown length of -1 also
					// passes, before the body is read. A body "OK" with length 2 gives 0, and a
					// body "ERROR" gives -1.
					return success ? 0 : -1;
				}

				
			} catch (IOException e) {
				e.printStackTrace();
				return -2;
			} catch (URISyntaxException uex) {
				uex.printStackTrace();
				return -3;
			}

			// Reached only when the response has no entity.
			return -1;
		}
		
	}//sendregistrationtask
	
}
