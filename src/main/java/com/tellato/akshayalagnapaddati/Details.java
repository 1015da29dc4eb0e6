/*
 * Shows one blog post. The title extra becomes the action bar title, and the content extra is
 * rendered as HTML in a WebView with JavaScript enabled. The up arrow acts like back.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Details extends AppCompatActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_details);
		// Enable the home-as-up option on the action bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		
		getSupportActionBar().setTitle(title);
	
		
		android.view.View contentV = (WebView)findViewById(R.id.contentView);

		android.webkit.WebSettings contentSettings = ((WebView) contentV).getSettings();
	
		// Content is given as a string rather than loaded from a URL, with empty base and history
		// URLs.
		contentSettings.setJavaScriptEnabled(true);
		
		
		((WebView) contentV).loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
		Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the up arrow enabled in onCreate.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
