package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

// Expected figures at the default place (Bengaluru 77.5946E 12.9716N, IST) from Debian's swetest.
// The app asks for rise/set with pressure and temperature 0, hence -at0,0:
//   swetest -b15.3.2024 -rise -p0 -geopos77.5946,12.9716,0 -at0,0  -> rise 00:56:45.7 set 13:00:18.3 UT
//   swetest -b16.3.2024 -rise -p0 -geopos77.5946,12.9716,0 -at0,0  -> rise 00:56:07.0 UT
//   swetest -b31.12.2023 -rise -p0 -geopos77.5946,12.9716,0 -at0,0 -> rise 01:10:53.0 UT
//   swetest -b15.3.2024 -ut0:56:46 -p01 -sid1 -true -fPl -head -> Sun 330.7466 Moon 34.4845:
//     tithi (34.48-330.75+360)/12 = 5 (Shukla Shashti), star 34.48/13.33 = 2 (Krittika)
//   16.3.2024 at 0:56:08 UT: Sun 331.74 Moon 48.01: tithi 6 (Shukla Saptami), star 3 (Rohini)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPanchangaHolderTest {
    ActivityController<MainPanchangaHolder> controller;
    MainPanchangaHolder holder;

    @Before
    public void start() {
        PlaceDatabase.database = null; // the file of an earlier test is gone
        controller = Robolectric.buildActivity(MainPanchangaHolder.class,
                new Intent(RuntimeEnvironment.getApplication(), MainPanchangaHolder.class)).setup();
        holder = controller.get();
    }

    void pickDate(int year, int month0, int day) {
        holder.findViewById(R.id.dateBtn).performClick();
        idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month0, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    View page(int p) {
        holder.pager.setCurrentItem(p);
        idle();
        return holder.fragments[p].getView();
    }

    String text(int id) {
        return ((TextView) page(0).findViewById(id)).getText().toString();
    }

    String[][] table(int p, int id) {
        ViewGroup v = page(p).findViewById(id);
        return ((ChartView2) v.getChildAt(0)).data.labels;
    }

    @Test
    public void sixPagesForPickedDateThenNextDay() {
        pickDate(2024, 2, 15);
        assertEquals("15-3-2024", holder.dateButton.getText().toString());
        assertEquals("Shukla Shashti", text(R.id.PDthithi));
        assertEquals("Krittika", text(R.id.PDstar));
        assertEquals("06:26:45", text(R.id.PDsr));
        assertEquals("18:30:18", text(R.id.PDss));
        assertEquals("Friday", text(R.id.PDvaara));
        // planet table: row 2 Sun, row 3 Moon
        String[][] planets = table(1, R.id.table);
        assertTrue(planets[2][0], planets[2][0].startsWith("11s  00°  44'"));
        assertEquals("Krittika", planets[3][1]);
        // first hora of a Friday: Venus from sunrise
        String[][] horas = table(2, R.id.table);
        assertEquals("Venus", horas[1][1]);
        assertEquals("06:26:45", horas[1][2]);
        // five day slots of the pakshi table end at sunset
        assertEquals("18:30:18", table(3, R.id.freeze)[5][1]);
        assertEquals("06:26:45", table(4, R.id.table)[1][2]);
        assertEquals("06:26:45", table(5, R.id.table)[1][2]);

        // the pager stays on the hora page and rebuilds it for the next day
        page(2);
        holder.findViewById(R.id.nxt).performClick();
        idle();
        assertEquals("16-3-2024", holder.dateButton.getText().toString());
        assertEquals(2, holder.pager.getCurrentItem());
        assertEquals(6 + 26 / 60.0 + 8.0 / 3600, holder.hour, 0.5 / 3600);
        assertEquals(AstroUtils.formatTimeOfDay(holder.hour - 1.0 / 3600), table(2, R.id.table)[1][2]);
        assertEquals("Shukla Saptami", text(R.id.PDthithi));
        assertEquals("Rohini", text(R.id.PDstar));
    }

    @Test
    public void prevStepsBackOverTheYear() {
        pickDate(2024, 0, 1);
        holder.findViewById(R.id.prev).performClick();
        idle();
        assertEquals("31-12-2023", holder.dateButton.getText().toString());
        assertEquals(6 + 40 / 60.0 + 54.0 / 3600, holder.hour, 0.5 / 3600);
        assertEquals("Sunday", text(R.id.PDvaara));
    }

    @Test
    public void screenShotSharesTheCurrentPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // Robolectric's public Pictures folder lies outside its external storage root
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        page(4);
        shadowOf(holder).clickMenuItem(R.id.screenShot);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());

        // recreated, as on rotation, the pager restores its pages without getItem
        holder = controller.recreate().get();
        shadowOf(holder).clickMenuItem(R.id.screenShot);
        chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }
}
