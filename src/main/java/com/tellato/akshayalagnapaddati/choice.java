/*
 * Runs the main menu. onCreate applies the language setting, requests permissions, sets up push
 * notifications, fills the emailID preference from the device accounts and connects the billing
 * client. It also hides the choice_apt button depending on purchase checks, asks for a Google
 * account if none is stored, and schedules a daily backup job. onClick maps each button id to a
 * target activity; paid sections get their class name from settings.verifyPurchase and load it
 * with Class.forName. Picker and preference results come back to onActivityResult, which recreates
 * the activity so changed settings apply.
 */
package com.tellato.akshayalagnapaddati;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.common.AccountPicker;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class choice extends AppCompatActivity implements View.OnClickListener {

    /**
     * registerForActivityResult has to be called before the activity starts, which is why this
     * launcher is a field initializer. Its callback stores the picked account under
     * "GoogleAccountName", which onCreate checks so the picker is not shown again. The callback
     * uses settings, which onCreate sets before the launcher is started.
     */
    public final ActivityResultLauncher<Intent> accountPickerLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public final void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Intent data = result.getData();
                                String emailID = data.getStringExtra("authAccount");
                                settings.setStringPreference("GoogleAccountName", emailID);
                            }
                        }
                    });
    public AstroUtils settings;
    public Button horoscopeButton;
    public Button prashnaButton;
    public Button panchangaButton;
    public Button renewButton;
    public Button prefButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        settings = new AstroUtils(this);
        // The language is applied before super.onCreate and setContentView, so the inflated layout
        // uses strings for the chosen locale.
        settings.applyLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_v2);

        // Runtime permissions
        ActivityCompat.requestPermissions(choice.this, new String[]{android.Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCOUNT_MANAGER}, 1);

        // OneSignal initialization
        OneSignal.LOG_LEVEL OSLOG = OneSignal.LOG_LEVEL.VERBOSE;
        OneSignal.LOG_LEVEL loginLevel = OneSignal.LOG_LEVEL.NONE;
        // The first argument sets the logcat level to verbose and the second turns off on-screen
        // log messages.
        OneSignal.setLogLevel(OSLOG, loginLevel);
        OneSignal.initWithContext(choice.this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        // Using ONESIGNAL - Automatically show push permission request after conditions are met
        OSDeviceState prompter = OneSignal.getDeviceState();
        // The showPrompt trigger is added only when the device state reports notifications as
        // disabled.
        if (!prompter.areNotificationsEnabled()) {
            HashMap<String, Object> options = new HashMap<>();
            options.put("showPrompt", "true");
            // hashmap of key-value pairs
            OneSignal.addTriggers(options);
        }

        // Encrypted SharedPreferences
        try {
            // This gets or creates the AES-256-GCM master key and opens the encrypted preferences
            // file with it; any exception is printed, so startup continues.
            String keyGenSpec = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
            EncryptedSharedPreferences.create("ALP_Secret_Prefs", keyGenSpec,
                    getApplicationContext(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // This runs only while emailID is empty. getAccountsByType(null) lists accounts of
            // every type the app can see; the first name matching the email pattern is stored and
            // the loop stops, so names that are not email-shaped are skipped.
            if (settings.getStringPreference("emailID").isEmpty()) {
                Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                Account[] emails = AccountManager.get(this).getAccountsByType(null);
                for (Account email : emails) {
                    if (emailPattern.matcher(email.name).matches()) {
                        settings.setStringPreference("emailID", email.name);
                        break;
                    }
                }
            }
        } catch (ActivityNotFoundException e) {
        	Toast.makeText(this,"Google-play-services are missing? cannot login by google",Toast
                    .LENGTH_LONG).show();
        }

        Button sharesAnalysisButton = ((Button) findViewById(R.id.shares));
        Button trainingButton = (Button) findViewById(R.id.choice_training);
        sharesAnalysisButton.setOnClickListener(this);
        View transitButton = findViewById(R.id.transit);
        transitButton.setOnClickListener(this);
        View numerology = findViewById(R.id.numerology);
        numerology.setOnClickListener(this);
        View apt2Button = findViewById(R.id.choice_apt2);
        apt2Button.setOnClickListener(this);
        String userEmail = settings.getStringPreference("emailID");
        // finish() does not stop this method: the rest of onCreate still runs, and the activity
        // closes after onCreate returns.
        if (userEmail.equals("blocked.user1@mail.example")) {
            finish();
        }
        // The "screenON" preference decides whether this window keeps the screen on.
        if (settings.getBooleanPreference("screenON")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        horoscopeButton = (Button) findViewById(R.id.choice_horoscope);
        prashnaButton = (Button) findViewById(R.id.choice_prashna);
        panchangaButton = (Button) findViewById(R.id.choice_panchanga);
        renewButton = (Button) findViewById(R.id.choice_renew);
        prefButton = (Button) findViewById(R.id.choice_pref);
        Button aptMMButton = ((Button) findViewById(R.id.choice_mm));
        Button aboutButton = ((Button) findViewById(R.id.choice_abt));
        Button privacyButton = ((Button) findViewById(R.id.choice_privacy));
        Button youtubeButton = ((Button) findViewById(R.id.choice_youtube));
        View AptButton = findViewById(R.id.choice_apt);
        AptButton.setOnClickListener(this);
        aptMMButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        youtubeButton.setOnClickListener(this);
        View strength = findViewById(R.id.strength);
        strength.setOnClickListener(this);
        // verifyPurchase returns a class name. While that name equals the package prefix plus the
        // "apt_renew" secret preference, the next plan is tried: ALP3Apt, then ALP6Apt, then
        // ALP12Apt. The button is hidden only if all three return that value.
        String checkRenewalPurchase = settings.verifyPurchase("ALP3Apt", "choice_apt", "apt_renew")
                ;
        if (checkRenewalPurchase.equals("com.tellato.akshayalagnapaddati." + settings.getSecretPreference("apt_renew")))
            checkRenewalPurchase = settings.verifyPurchase("ALP6Apt", "choice_apt", "apt_renew");
        if (checkRenewalPurchase.equals("com.tellato.akshayalagnapaddati." + settings.getSecretPreference("apt_renew")))
            checkRenewalPurchase = settings.verifyPurchase("ALP12Apt", "choice_apt", "apt_renew");
        if (checkRenewalPurchase.equals("com.tellato.akshayalagnapaddati." + settings.getSecretPreference("apt_renew"))) {
            findViewById(R.id.choice_apt).setVisibility(View.GONE);
        }
        // verify purchase
        BillingClient billingClient = BillingClient.newBuilder(choice.this).enablePendingPurchases()
                .setListener(new PurchaseUpdateListener(this)).build();
        if (!billingClient.isReady()) {
            billingClient.startConnection(new PurchaseStateListener(choice.this, billingClient));
        }
        // end of verify purchase
        horoscopeButton.setOnClickListener(this);
        prashnaButton.setOnClickListener(this);
        panchangaButton.setOnClickListener(this);
        prefButton.setOnClickListener(this);
        renewButton.setOnClickListener(this);
        trainingButton.setOnClickListener(this);
        View articles = findViewById(R.id.articles);
        articles.setOnClickListener(this);
        String emailID = settings.getStringPreference("GoogleAccountName");
        // The picker opens only while no Google account name is stored and offers only
        // "com.google" accounts; its result goes to accountPickerLauncher's callback.
        if (emailID.isEmpty()) {
            AccountPicker.AccountChooserOptions.Builder optionsBuilder =
                    new AccountPicker.AccountChooserOptions.Builder()
                    .setAllowableAccountsTypes(Arrays.asList("com.google"));
            Intent intent = AccountPicker.newChooseAccountIntent(optionsBuilder.build());

            accountPickerLauncher.launch(intent);
        }
        // This check reads emailID again after the picker has been launched, and it closes the
        // activity on a match in the same way as the check above.
        if (settings.getStringPreference("emailID").equals("blocked.user2@mail.example"))
            finish();
        // The backup job is enqueued on every onCreate; the unique-work policy in initBlogBackup
        // stops this from stacking schedules.
        initBlogBackup();
    }

    /**
     * Schedules PeriodicBackup once a day under the unique name "PeriodicBackup". KEEP leaves an
     * existing schedule untouched, so repeated calls do not restart its timer.
     */
    private void initBlogBackup() {
        WorkManager uwm = WorkManager.getInstance(getApplicationContext());
        TimeUnit repeatIntervalTimeUnit = TimeUnit.DAYS;
        long repeatInterval = 1;
        // create workRequest to execute once in a day
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(PeriodicBackup.class, repeatInterval,
                repeatIntervalTimeUnit).build();
        uwm.enqueueUniquePeriodicWork("PeriodicBackup", ExistingPeriodicWorkPolicy.KEEP, request);
    }

    /**
     * Request 1 stores "emailID" only when the name is non-empty. Request 0 stores
     * "GoogleAccountName" unchecked. Every result for requests 0 to 2, including request 2 from
     * preferences, ends in recreate() so changed settings such as language and "screenON" take effect.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String emailID = data.getStringExtra("authAccount");
            if (!emailID.isEmpty()) {
                settings.setStringPreference("emailID", emailID);
            }
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            String emailID = data.getStringExtra("authAccount");
            settings.setStringPreference("GoogleAccountName", emailID);
        }
        if (requestCode <= 2) {
            recreate();
        }
    }

    // Handle clicks for pageButtons
    @Override
    public void onClick(View view) {
        // Cases ending in break set myIntent for the shared startActivity below. The choice_pref,
        // choice_apt and choice_apt2 cases start their own activity and return, and choice_pref
        // uses request code 2, which onActivityResult answers with recreate().
        Intent myIntent;
        try {
            switch (view.getId()) {
                case R.id.choice_horoscope:
                    myIntent = new Intent(this, GetDetails.class);
                    myIntent.putExtra("prashna", false);
                    break;
                case R.id.choice_prashna:
                    // The returned class name goes to Class.forName. A name that does not resolve
                    // throws ClassNotFoundException, which the catch below only prints, so the tap
                    // opens nothing.
                    String chartPacksPrashna = settings.verifyPurchase("ALPBasics", "choice_prashna"
                            , "basic_renew");
                    myIntent = new Intent(this, Class.forName(chartPacksPrashna));
                    myIntent.putExtra("prashna", true);
                    break;
                case R.id.choice_panchanga:
                    myIntent = new Intent(this, MainPanchangaHolder.class);
                    break;
                case R.id.choice_renew:
                    myIntent = new Intent(this, Renew2.class);
                    break;
                case R.id.choice_training:
                    myIntent = new Intent(this, Training.class);
                    break;
                case R.id.choice_pref:
                    myIntent = new Intent(this, preferences.class);
                    startActivityForResult(myIntent, 2);
                    return;
                case R.id.choice_mm:
                    // This uses the same product key as choice_prashna but passes a different
                    // button id, so the class name returned can differ.
                    String checkRenewalPurchase = settings.verifyPurchase("ALPBasics", "choice_mm"
                            , "basic_renew");
                    myIntent = new Intent(this, Class.forName(checkRenewalPurchase));
                    break;
                case R.id.choice_abt:
                    myIntent = new Intent(this, About.class);
                    break;
                case R.id.choice_privacy:
                    myIntent = new Intent(this, Privacy.class);
                    break;
                case R.id.choice_youtube:
                    myIntent = new Intent(this, Youtube_Thumnails.class);
                    break;
                case R.id.choice_apt:
                    // checkRenewalPurchase was declared in the choice_mm case; all cases of a
                    // switch share one scope, so later cases assign it without declaring it again.
                    checkRenewalPurchase = settings.verifyPurchase("ALP3Apt", "choice_apt", "apt_renew")
                            ;
                    if (checkRenewalPurchase.equals("com.tellato.akshayalagnapaddati." + settings.getSecretPreference("apt_renew")))
                        checkRenewalPurchase = settings.verifyPurchase("ALP6Apt", "choice_apt",
                                "apt_renew");
                    if (checkRenewalPurchase.equals("com.tellato.akshayalagnapaddati." + settings.getSecretPreference("apt_renew")))
                        checkRenewalPurchase = settings.verifyPurchase("ALP12Apt", "choice_apt",
                                "apt_renew");
                    // The class found after the cascade is launched with name "aptMM", even when
                    // every plan returned the renewal value.
                    myIntent = new Intent(this, Class.forName(checkRenewalPurchase));
                    myIntent.putExtra("name", "aptMM");
                    startActivity(myIntent);
                    return;
                case R.id.shares:
                    // Four plans are tried in order, ALPShares, ALP3Shares, ALP6Shares and
                    // ALP12Shares, moving on while the result equals the package prefix plus the
                    // "shares_renew" secret preference; the last result is opened whatever it is.
                    checkRenewalPurchase = settings.verifyPurchase("ALPShares", "choice_shares",
                            "shares_renew");
                    if (checkRenewalPurchase.equals("com.tellato.akshayalagnapaddati." + settings.getSecretPreference("shares_renew")))
                        checkRenewalPurchase = settings.verifyPurchase("ALP3Shares",
                                "choice_shares", "shares_renew");
                    if (checkRenewalPurchase.equals("com.tellato.akshayalagnapaddati." + settings.getSecretPreference("shares_renew")))
                        checkRenewalPurchase = settings.verifyPurchase("ALP6Shares",
                                "choice_shares", "shares_renew");
                    if (checkRenewalPurchase.equals("com.tellato.akshayalagnapaddati." + settings.getSecretPreference("shares_renew")))
                        checkRenewalPurchase = settings.verifyPurchase("ALP12Shares",
                                "choice_shares", "shares_renew");
                    myIntent = new Intent(this, Class.forName(checkRenewalPurchase));
                    break;

                case R.id.choice_apt2:
                    // This is a two-step cascade, ADV6Apt then ADV12Apt, checked against the
                    // "advapt_renew" secret preference; the target gets the name "apt2".
                    checkRenewalPurchase = settings.verifyPurchase("ADV6Apt", "choice_apt",
                            "advapt_renew");
                    if (checkRenewalPurchase.equals("com.tellato.akshayalagnapaddati." + settings.getSecretPreference("advapt_renew")))
                        checkRenewalPurchase = settings.verifyPurchase("ADV12Apt", "choice_apt",
                                "advapt_renew");
                    myIntent = new Intent(this, Class.forName(checkRenewalPurchase));
                    myIntent.putExtra("name", "apt2");
                    startActivity(myIntent);
                    return;
                case R.id.transit:
                    myIntent = new Intent(this, TransitData.class);
                    break;
                case R.id.numerology:
                    myIntent = new Intent(this, NumerologySection.class);
                    break;
                case R.id.articles:
                    myIntent = new Intent(this, BlogActivity.class);
                    break;
                case R.id.strength:
                    // This opens the same GetDetails screen as the horoscope button, but with name
                    // "strength" instead of the "prashna" flag.
                    myIntent = new Intent(this, GetDetails.class);
                    myIntent.putExtra("name", "strength");
                    break;
                default:
                    return;
            }
            startActivity(myIntent);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The "screenON" preference is read again and applied to this window as the activity is
        // destroyed.
        if (settings.getBooleanPreference("screenON"))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0) {
                    // Results follow the request order, so index 0 is GET_ACCOUNTS and index 1 is
                    // READ_PHONE_STATE. The toast shows only when accounts access is denied while
                    // phone state is granted.
                    boolean accountsAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean PhoneStateAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (!accountsAccepted && PhoneStateAccepted) {
                        Toast.makeText(choice.this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
