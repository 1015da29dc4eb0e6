/*
 * Settings screen: onCreate loads AppSettings into radio groups, text fields and a spinner, and
 * the save button reads them back. Save writes the values to the shared preferences file and
 * closes with RESULT_OK. The default-place button opens searchPlace; its result, request code 0,
 * fills placebutton and placeExtra, which save then stores. Chart style, paddati, ayanamsa,
 * language and sunrise use index or code tables that must stay aligned between onCreate and the
 * save branch. The menu also draws the whole form with a watermark and shares it as a JPEG.
 */
package com.tellato.akshayalagnapaddati;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;

public class preferences extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shows the chosen default place; its text is exactly what save stores as defaultPlace.
     */
    public Button placebutton;
    /**
     * Extra place data returned by searchPlace. It starts as the stored value and is saved next to
     * the place name.
     */
    public String placeExtra;
    /**
     * Created in onCreate before any other use. It supplies settings loading, single preference
     * writes, the context, padding, the watermark and screenshot saving.
     */
    public AstroUtils settings;

    /**
     * Only the two buttons registered in onCreate reach this method; other ids do nothing.
     */
    @Override
    public void onClick(View icn) {
        switch (icn.getId()) {
            case R.id.DefaultPOB:
                startActivityForResult(new Intent(this, searchPlace.class), 0);
                break;
            case R.id.save:
                // Save starts from the stored settings. Values with no control here, such as
                // sidereal, planetsTruePosition or parasharaShadbala, are written back unchanged.
                AppSettings appSets = settings.loadSettings();
                appSets.defaultPlace = placebutton.getText().toString();
                appSets.placeExtra = placeExtra;

                // chart style
                RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
                // The array position is the stored chartStyle and must match the onCreate array.
                // If no button is checked, the loaded value stays.
                int[] charts = {R.id.rSI, R.id.rNI, R.id.rW};
                for (int i = 0; i < 3; i++) {
                    if (rg.getCheckedRadioButtonId() == charts[i]) {
                        appSets.chartStyle = i;
                        break;
                    }
                }

                // Paddathi
                rg = (RadioGroup) findViewById(R.id.radioGroup2);
                int[] p = {R.id.sripathi, R.id.deg30};
                // The stored codes are 79 for sripathi and 69 for deg30. onCreate maps 79 back to
                // sripathi and any other value to deg30.
                int[] plist = {79, 69};
                for (int i = 0; i < 2; i++) {
                    if (rg.getCheckedRadioButtonId() == p[i]) {
                        appSets.paddati = plist[i];
                        break;
                    }
                }

                // Ayanamsas
                rg = (RadioGroup) findViewById(R.id.radioGroup4);
                int[] ay = {R.id.rLahiri, R.id.rChitra, R.id.rPushya, R.id.rRevathi, R.id.rFagan,
                        R.id.rDeluce, R.id.rRaman, R.id.rUsha, R.id.rKP, R.id.rKhul, R.id.rYukteshwar,
                        R.id.rBhasin, R.id.rHipparchos, R.id.rSassanian, R.id.rSayana, R.id.rCustom};
                // cust[i] is the stored code for button ay[i]. Lahiri and Custom both store 1;
                // only customAyanaValue tells them apart on reload, so a custom value of 0 reloads
                // as Lahiri.
                int[] cust = {1, 26, 29, 25, 0, 2, 3, 4, 5, 6, 7, 8, 15, 16, 28, 1};
                for (int i = 0; i < 16; i++) {
                    if (rg.getCheckedRadioButtonId() == ay[i]) {
                        appSets.ayanamsa = cust[i];
                        break;
                    }
                }

                if (rg.getCheckedRadioButtonId() == R.id.rCustom) {
                    Spinner spinner = (Spinner) findViewById(R.id.addSub);
                    EditText ent = (EditText) findViewById(R.id.customValue);
                    String customAyanaValue = ent.getText().toString();
                    // Empty or unparsable text counts as 0. For example, "23.5" with the second
                    // addSub item is stored as -23.5.
                    if (customAyanaValue.isEmpty())
                        appSets.customAyanaValue = 0;
                    else {
                        try {
                            appSets.customAyanaValue = Float.valueOf(customAyanaValue);
                        } catch (NumberFormatException e) {
                            appSets.customAyanaValue = 0;
                        }
                    }
                    // Position 1 of addSub negates the value; onCreate restores that position from
                    // the sign.
                    if (spinner.getSelectedItemPosition() == 1)
                        appSets.customAyanaValue *= -1;
                } else {
                    // Any other ayanamsa clears the offset, so the stored code 1 for Lahiri does
                    // not reload as Custom.
                    appSets.customAyanaValue = 0;
                }

                // language
                rg = (RadioGroup) findViewById(R.id.radioGroup5);
                Locale myLocale;
                Configuration config;
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Each branch stores the language index in appSets and under LANGUAGE through
                // setIntPreference. It then sets the default locale and updates this activity's
                // resources. The indices must match the onCreate array; if no button is checked,
                // the loaded language stays.
                if (rg.getCheckedRadioButtonId() == R.id.rEng) {
                    appSets.language = 0;
                    settings.setIntPreference(0, "LANGUAGE");
                    myLocale = new Locale("en");
                    Locale.setDefault(myLocale);
                    config = new Configuration();
                    config.locale = myLocale;
                    getResources().updateConfiguration(config, dm);
                } else if (rg.getCheckedRadioButtonId() == R.id.rKan) {
                    appSets.language = 1;
                    settings.setIntPreference(1, "LANGUAGE");
                    myLocale = new Locale("kn");
                    Locale.setDefault(myLocale);
                    config = new Configuration();
                    config.locale = myLocale;
                    getResources().updateConfiguration(config, dm);
                } else if (rg.getCheckedRadioButtonId() == R.id.rTam) {
                    appSets.language = 2;
                    settings.setIntPreference(2, "LANGUAGE");
                    myLocale = new Locale("ta");
                    Locale.setDefault(myLocale);
                    config = new Configuration();
                    config.locale = myLocale;
                    getResources().updateConfiguration(config, dm);
                } else if (rg.getCheckedRadioButtonId() == R.id.rHin) {
                    appSets.language = 3;
                    settings.setIntPreference(3, "LANGUAGE");
                    myLocale = new Locale("hi");
                    Locale.setDefault(myLocale);
                    config = new Configuration();
                    config.locale = myLocale;
                    getResources().updateConfiguration(config, dm);
                } else if (rg.getCheckedRadioButtonId() == R.id.rMal) {
                    appSets.language = 4;
                    settings.setIntPreference(4, "LANGUAGE");
                    myLocale = new Locale("ml");
                    Locale.setDefault(myLocale);
                    config = new Configuration();
                    config.locale = myLocale;
                    getResources().updateConfiguration(config, dm);
                }

                // keep screen on
                rg = (RadioGroup) findViewById(R.id.radioGroup6);
                // Save reads every two-way choice below as true only when its named button is
                // checked.
                appSets.screenOn = (rg.getCheckedRadioButtonId() == R.id.rON);

                // 24 hrs hora
                rg = (RadioGroup) findViewById(R.id.radioGroup8);
                appSets.hora24Hrs = (rg.getCheckedRadioButtonId() == R.id.hr2r);

                // year type
                rg = (RadioGroup) findViewById(R.id.radioGroup9);
                // The Savana choice stores 360 days and anything else stores 365.2462. onCreate
                // checks for exactly 360.0F to pick the button.
                appSets.daysInYear = (rg.getCheckedRadioButtonId() == R.id.savanayear) ? 360.0F : 365.2462F;

                // Astrologer
                EditText astrologer = (EditText) findViewById(R.id.astrologer);
                // Trimmed and upper-cased before storing, so the field shows the upper-case form
                // next time.
                appSets.astrologer = astrologer.getText().toString().trim().toUpperCase();

                // Nodes
                rg = (RadioGroup) findViewById(R.id.radioGroup11);
                appSets.nodes = (rg.getCheckedRadioButtonId() == R.id.trueON);

                rg = (RadioGroup) findViewById(R.id.radioGroup13);
                appSets.thithLordBySanjaRath = (rg.getCheckedRadioButtonId() == R.id.sanjayrath);

                // mesha is kshatriya or not
                rg = (RadioGroup) findViewById(R.id.radioGroup17);
                appSets.meshaIsKshatriya = (rg.getCheckedRadioButtonId() == R.id.kshatriya);

                // sunrise point
                rg = (RadioGroup) findViewById(R.id.radioGroup20);
                int[] w = {R.id.sunrise_tip, R.id.sunrise_center, R.id.sunrise_bottom};
                // The position in w is the stored sunrise value, in the same order as the onCreate
                // array.
                for (int i = 0; i < 3; i++) {
                    if (rg.getCheckedRadioButtonId() == w[i]) {
                        appSets.sunrise = i;
                    }
                }

                // Writes every AppSettings field to the private file under keys prefixed
                // "Preferences". apply writes in the background, so finish below does not wait for
                // the disk.
                SharedPreferences.Editor editor = settings.context.getSharedPreferences(
                        "astrology.tellato.akshayalagnapaddati", Context.MODE_PRIVATE).edit();
                editor.putBoolean("PreferencesSIDEREAL", appSets.sidereal);
                editor.putBoolean("PreferencesNODES", appSets.nodes);
                editor.putBoolean("PreferencesplanetsTruePosition", appSets.planetsTruePosition);
                editor.putBoolean("PreferencesscreenON", appSets.screenOn);
                editor.putBoolean("PreferencesIS_VARAHAMIHIRA_ASHTAKAVARGA", appSets.varahamihiraAshtakavarga);
                editor.putBoolean("PreferencesThithLordBySanjaRath", appSets.thithLordBySanjaRath);
                editor.putBoolean("PreferencesPARASHARA_SHADBALA", appSets.parasharaShadbala);
                editor.putBoolean("PreferencesVIMSHOPAKA_PLANET_REL_SPECIFIC_TO_DIV",
                        appSets.vimshopakaPlanetRelSpecificToDiv);
                editor.putBoolean("PreferencesYOGI_AVAYOGI_DIV_SPECIFIC", appSets.yogiAvayogiDivSpecific);
                editor.putBoolean("PreferencesJAIMINI_ARUDA_EXCEPTION", appSets.jaiminiArudaException);
                editor.putBoolean("PreferencesAMSHA_ADHIKANAAM", appSets.amshaAdhikanaam);
                editor.putBoolean("PreferencesMESHA_IS_KSHATRIYA", appSets.meshaIsKshatriya);
                editor.putBoolean("PreferencesSUN_Aruda", appSets.sunAruda);
                editor.putBoolean("PreferencesMOON_Aruda", appSets.moonAruda);
                editor.putBoolean("Preferences24_HRS_HORA", appSets.hora24Hrs);
                editor.putInt("Preferencespaddati", appSets.paddati);
                editor.putInt("Preferencesayanamsa", appSets.ayanamsa);
                editor.putInt("PreferencesSUNRISE", appSets.sunrise);
                editor.putInt("PreferencesLANGUAGE", appSets.language);
                editor.putInt("PreferencesCHART_STYLE", appSets.chartStyle);
                editor.putFloat("PreferencescustomAyanaValue", appSets.customAyanaValue);
                editor.putFloat("PreferencesdaysInYear", appSets.daysInYear);
                editor.putString("PreferencesDefaultPlace", appSets.defaultPlace);
                editor.putString("PreferencesplaceExtra", appSets.placeExtra);
                editor.putString("PreferencesAstrologer", appSets.astrologer);
                editor.apply();

                // RESULT_OK tells the calling activity that settings were saved.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    //call back method for intent of selecting place
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 0, the place search, is handled. A cancelled search leaves the place
        // and placeExtra as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    placebutton.setText(intent.getStringExtra("place"));
                    placeExtra = intent.getStringExtra("placeExtra");
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferences);
        // Must be created before the listeners and loading below, which all use it.
        settings = new AstroUtils(this);
        // Applies the saved keep-screen-on choice to this window each time the screen opens.
        if (settings.getBooleanPreference("screenON")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        placebutton = (Button) findViewById(R.id.DefaultPOB);
        FloatingActionButton save = (FloatingActionButton) findViewById(R.id.save);
        placebutton.setOnClickListener(this);
        save.setOnClickListener(this);

        // enable or disable the customAyanaValue box
        RadioButton rCustom = (RadioButton) findViewById(R.id.rCustom);
        // Registered before the saved values are checked below, so restoring Custom also enables
        // its fields. The listener runs on uncheck too, so leaving Custom disables them again.
        rCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
                boolean enable = false;
                if (cb.isChecked())
                    enable = true;
                (findViewById(R.id.addSub)).setEnabled(enable);
                (findViewById(R.id.customValue)).setEnabled(enable);
            }
        });

        // retrieve saved values and set them in activity
        AppSettings appSets = settings.loadSettings();
        placebutton.setText(appSets.defaultPlace);
        placeExtra = appSets.placeExtra;

        RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
        int[] charts = {R.id.rSI, R.id.rNI, R.id.rW};
        // chartStyle indexes charts directly, so it must be 0 to 2.
        rg.check(charts[appSets.chartStyle]);

        rg = (RadioGroup) findViewById(R.id.radioGroup2);
        rg.check((appSets.paddati == 79) ? R.id.sripathi : R.id.deg30);

        rg = (RadioGroup) findViewById(R.id.radioGroup4);
        int[] ay = {R.id.rLahiri, R.id.rChitra, R.id.rPushya, R.id.rRevathi, R.id.rFagan,
                R.id.rDeluce, R.id.rRaman, R.id.rUsha, R.id.rKP, R.id.rKhul, R.id.rYukteshwar,
                R.id.rBhasin, R.id.rHipparchos, R.id.rSassanian, R.id.rSayana, R.id.rCustom};
        // Maps a stored ayanamsa code back to a button position, the reverse of cust in onClick.
        // For example, code 26 gives 1 (Chitra). The start value of 15 selects Custom for code 1
        // with a nonzero offset; unknown codes fall to Lahiri.
        int i = 15;
        switch (appSets.ayanamsa) {
            case 15:
                i = 12;
                break;
            case 16:
                i = 13;
                break;
            case 25:
                i = 3;
                break;
            case 26:
                i = 1;
                break;
            case 28:
                i = 14;
                break;
            case 29:
                i = 2;
                break;
            case 0:
                i = 4;
                break;
            case 1:
                // custom ayanamsa is stored as Lahiri with a nonzero offset
                if (appSets.customAyanaValue == 0) {
                    i = 0;
                }
                break;
            case 2:
                i = 5;
                break;
            case 3:
                i = 6;
                break;
            case 4:
                i = 7;
                break;
            case 5:
                i = 8;
                break;
            case 6:
                i = 9;
                break;
            case 7:
                i = 10;
                break;
            case 8:
                i = 11;
                break;
            default:
                i = 0;
                break;
        }
        rg.check(ay[i]);
        // Shows the offset without its sign and uses addSub for the sign; for example, -23.5 shows
        // 23.5 with item 1 selected.
        if (ay[i] == R.id.rCustom) {
            Spinner spinner = (Spinner) findViewById(R.id.addSub);
            EditText ent = (EditText) findViewById(R.id.customValue);
            ent.setText(String.valueOf(Math.abs(appSets.customAyanaValue)));
            spinner.setSelection(0);
            if (appSets.customAyanaValue < 0)
                spinner.setSelection(1);
        }

        rg = (RadioGroup) findViewById(R.id.radioGroup5);
        int[] dashas = {R.id.rEng, R.id.rKan, R.id.rTam, R.id.rHin, R.id.rMal};
        // language indexes this array directly, in the same order as the save branch, so only 0 to
        // 4 are valid.
        rg.check(dashas[appSets.language]);

        rg = (RadioGroup) findViewById(R.id.radioGroup6);
        rg.check(appSets.screenOn ? R.id.rON : R.id.rOFF);

        rg = (RadioGroup) findViewById(R.id.radioGroup8);
        rg.check(appSets.hora24Hrs ? R.id.hr2r : R.id.hr2s);

        rg = (RadioGroup) findViewById(R.id.radioGroup9);
        // Exact float comparison matches because save stores the literal 360.0F.
        rg.check((appSets.daysInYear == 360.0F) ? R.id.savanayear : R.id.solaryear);

        rg = (RadioGroup) findViewById(R.id.radioGroup11);
        rg.check(appSets.nodes ? R.id.trueON : R.id.trueOFF);

        rg = (RadioGroup) findViewById(R.id.radioGroup13);
        rg.check(appSets.thithLordBySanjaRath ? R.id.sanjayrath : R.id.satyanarayan);

        EditText astrologer = (EditText) findViewById(R.id.astrologer);
        astrologer.setText(appSets.astrologer);

        rg = (RadioGroup) findViewById(R.id.radioGroup17);
        rg.check(appSets.meshaIsKshatriya ? R.id.kshatriya : R.id.vaishya);

        rg = (RadioGroup) findViewById(R.id.radioGroup20);
        int[] w = {R.id.sunrise_tip, R.id.sunrise_center, R.id.sunrise_bottom};
        // sunrise indexes w directly, in the same order as on save.
        rg.check(w[appSets.sunrise]);
    }

    //initializing menubar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //handling menubar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back item goes through onBackPressed. The screenshot item draws the whole form into
        // a bitmap and offers it to other apps.
        if (item.getItemId() == R.id.action_back)
            onBackPressed();
        else if (item.getItemId() == R.id.screenShot) {

            CoordinatorLayout relativeLayout = (CoordinatorLayout) findViewById(R.id.parent);
            // Measuring with zero specs, which means UNSPECIFIED, asks for the layout's full
            // content size, not only the part on screen.
            relativeLayout.measure(0, 0);
            Drawable viewBg = getWindow().getDecorView().getBackground();
            int padding = settings.padding;
            Context context = settings.context;
            try {
                // Asks for storage permission if it is missing but does not wait for the answer;
                // the capture goes on in this same call.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
                int height = relativeLayout.getHeight();
                int width = relativeLayout.getWidth();
                relativeLayout.measure(0, 0);
                int newh = relativeLayout.getMeasuredHeight();
                // If the content is shorter than the on-screen layout, it is measured again at the
                // on-screen size, so the image is never smaller than what is shown.
                if (height > newh) {
                    relativeLayout.measure(
                            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                }
                // The bitmap is padding pixels taller than the content; the window background set
                // below also covers that strip.
                Bitmap bm = Bitmap.createBitmap(relativeLayout.getMeasuredWidth(),
                        relativeLayout.getMeasuredHeight() + padding, Bitmap.Config.ARGB_8888);
                relativeLayout.layout(0, 0, relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight());
                viewBg.setBounds(0, 0, relativeLayout.getMeasuredWidth(),
                        relativeLayout.getMeasuredHeight() + padding);
                Canvas temp = new Canvas(bm);
                // Order matters: background first, then the watermark, then the layout drawn on
                // top.
                viewBg.draw(temp);
                settings.drawWatermark(temp);
                relativeLayout.draw(temp);

                //open share intent with the image selected to share
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 50, bytes);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                // A null file means the image could not be saved; a toast is shown instead of the
                // share sheet.
                File f = settings.saveScreenshot(bm);
                if (f != null) {
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The content URI goes through the FileProvider authority, and the flag above
                    // lets the receiving app read it.
                    Uri contentUri = FileProvider.getUriForFile(context, "com.tellato.akshayalagnapaddati.fileprovider", f);
                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, contentUri);
                    context.startActivity(Intent.createChooser(shareIntent, "Sharing Options:"));

                } else
                    Toast.makeText(context, "Could not create screen shot", Toast.LENGTH_LONG).show();
            } catch (OutOfMemoryError e) {
                // Caught on its own because an OutOfMemoryError from a large bitmap is an Error,
                // not an Exception.
                Toast.makeText(context, "Not sufficient Memory available, hence cannot continue", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(context, "Could not create screen shot", Toast.LENGTH_LONG).show();
            }
        }
        // Returns true for every item, which marks it handled, including items matched by neither
        // branch.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
