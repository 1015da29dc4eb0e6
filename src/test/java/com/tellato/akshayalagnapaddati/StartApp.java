/*
 * Builds the app's launcher activity through its full lifecycle after creating the manifest's
 * content providers, asserts that the first screen is the choice activity, and prints the labels
 * of visible buttons found by walking its view tree depth-first from the content root.
 */
package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the app as Android's launcher does (the package's MAIN/LAUNCHER activity)
 * under Robolectric and prints which screen is up and what its buttons say.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Providers are created before any activity, matching process start, so the launched
        // screen finds them already in place.
        createProviders();
        // The package manager returns null when no MAIN/LAUNCHER activity is declared, and the
        // next line then fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass rejects a launch target that is not an Activity with a ClassCastException.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(screen, launch).setup().get();
        assertEquals(choice.class, home.getClass());
        StringBuilder out = new StringBuilder("Screen up: " + home.getClass().getSimpleName() + "\nButtons:");
        listButtons(home.findViewById(android.R.id.content), out);
        System.out.println(out);
    }

    /** As Android does when it starts the app's process: creates each provider the manifest declares. */
    static void createProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers)
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
    }

    private static void listButtons(View view, StringBuilder out) {
        // Only the button's own visibility is checked, not that of its ancestors.
        if (view instanceof Button && view.getVisibility() == View.VISIBLE)
            out.append("\n  [").append(((Button) view).getText()).append("]");
        // Children are visited in index order, so labels print in layout order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                listButtons(((ViewGroup) view).getChildAt(i), out);
    }
}
