package com.dranenex.mobile.tools.dvbss2calc.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.dranenex.mobile.tools.dvbss2calc.R;

import java.util.Scanner;

/**
 * Shows the raw HTML resource whose id comes in the intent extra "page".
 */
public class HtmlPage extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webpage);
		int page = getIntent().getIntExtra("page", 0);
		String html = new Scanner(getResources().openRawResource(page), "UTF-8").useDelimiter("\\A").next();
		((WebView) findViewById(R.id.webView)).loadData(html, "text/html", "utf-8");
	}
}
