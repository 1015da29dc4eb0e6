/*
 * Maps each of the six training buttons to a destination that is checked for purchase.
 * verifyPurchase takes the product key, the button's key and training_renew, and returns a class
 * name, which Class.forName loads. The intent then carries the level and, for the two basic
 * series, the language.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The menu of the training series. Each button opens its series through verifyPurchase with that
 * level's keys, the way choice opens its gated buttons.
 */
public class Training extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in onCreate and used in onClick only for the verifyPurchase lookups.
     */
    public AstroUtils settings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training);
        settings = new AstroUtils(this);
        findViewById(R.id.training_basic_english).setOnClickListener(this);
        findViewById(R.id.training_basic_tamil).setOnClickListener(this);
        findViewById(R.id.training_basic2).setOnClickListener(this);
        findViewById(R.id.training_zoom).setOnClickListener(this);
        findViewById(R.id.training_advanced).setOnClickListener(this);
        findViewById(R.id.training_supreme).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent myIntent;
        try {
            // A ClassNotFoundException from Class.forName is only logged, and nothing opens.
            switch (view.getId()) {
                case R.id.training_basic_english:
                    // Every case passes training_renew as the third argument; only the first two
                    // arguments differ from level to level.
                    myIntent = new Intent(this, Class.forName(settings.verifyPurchase("ALPTrainEng",
                            "training_basic_english", "training_renew")));
                    myIntent.putExtra("level", "Basic");
                    // The language value is lowercase here but capitalised for Tamil, so a
                    // destination that compares it must match these exact strings.
                    myIntent.putExtra("language", "english");
                    break;
                case R.id.training_basic_tamil:
                    myIntent = new Intent(this, Class.forName(settings.verifyPurchase("ALPTrainBsc",
                            "training_basic_tamil", "training_renew")));
                    myIntent.putExtra("level", "Basic");
                    myIntent.putExtra("language", "Tamil");
                    break;
                case R.id.training_basic2:
                    myIntent = new Intent(this, Class.forName(settings.verifyPurchase("ALPTrainBsc2",
                            "training_basic2", "training_renew")));
                    myIntent.putExtra("level", "Basic2");
                    break;
                case R.id.training_zoom:
                    myIntent = new Intent(this, Class.forName(settings.verifyPurchase("ALPTrainZoom",
                            "training_zoom", "training_renew")));
                    myIntent.putExtra("level", "Zoom");
                    break;
                case R.id.training_advanced:
                    // The advanced and supreme cases add no extras, so their destination receives
                    // neither a level nor a language.
                    myIntent = new Intent(this, Class.forName(settings.verifyPurchase("ALPTrainAdv",
                            "training_advanced", "training_renew")));
                    break;
                case R.id.training_supreme:
                    myIntent = new Intent(this, Class.forName(settings.verifyPurchase("ALPTrainSup",
                            "training_supreme", "training_renew")));
                    break;
                // Views other than the six buttons return here, before startActivity, because
                // myIntent has not been assigned for them.
                default:
                    return;
            }
            startActivity(myIntent);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
