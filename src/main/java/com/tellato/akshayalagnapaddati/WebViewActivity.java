package com.tellato.akshayalagnapaddati;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

// Shows the Drive file named by the "fileid" extra (an article picked in ArticlesList).
public class WebViewActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl(getString(R.string.drive_root_url) + "drive/v3/files/" + getIntent().getStringExtra("fileid") + "?alt=media");
    }
}
