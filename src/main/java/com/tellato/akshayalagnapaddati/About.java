package com.tellato.akshayalagnapaddati;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The home menu's About screen: a plain page of text.
 */
public class About extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
    }
}
