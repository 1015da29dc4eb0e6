package com.tellato.akshayalagnapaddati;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The home menu's privacy policy: a plain page of text.
 */
public class Privacy extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);
    }
}
