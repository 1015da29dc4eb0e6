package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MatchMakingDetailsTest {

    static void person(Intent i, String n, String name, String gender, int d, int m, int y, int h, int min, double lon, double lat) {
        i.putExtra("name" + n, name).putExtra("gender" + n, gender).putExtra("placeofbirth" + n, "")
                .putExtra("day" + n, d).putExtra("month" + n, m).putExtra("year" + n, y)
                .putExtra("hour" + n, h).putExtra("minute" + n, min).putExtra("second" + n, 0)
                .putExtra("longitude" + n, lon).putExtra("latitude" + n, lat)
                .putExtra("timezone" + n, -5.5).putExtra("dst" + n, 0.0);
    }

    // Bride 15-5-1990 10:30 IST Bengaluru, groom 3-8-1987 18:45 IST Chennai. swetest -sid1 -true:
    // Moon 269.8424 (Sagittarius, Uttara Ashadha 1) and 206.2707 (Libra, Vishakha 2). Kootas:
    // Kshatriya bride above a Shudra groom 0, quadruped/human 1, tara Pratyak/Sadhana 1.5,
    // mongoose/tiger 2, Jupiter and Venus neutral/enemy 0.5, Manushya/Rakshasa 0, signs 3/11
    // apart 7, both Antya 0: 12 of 36.
    @Test
    public void twoBirthsShowTheirStarsAndTotal() {
        Intent intent = new Intent();
        person(intent, "1", "Asha", "female", 15, 5, 1990, 10, 30, 77.5946, 12.9716);
        person(intent, "2", "Ravi", "male", 3, 8, 1987, 18, 45, 80.2707, 13.0827);
        MatchMakingDetails a = Robolectric.buildActivity(MatchMakingDetails.class, intent).setup().get();
        assertEquals("ASHA", MMStarDetailsTest.text(a, R.id.bridename));
        assertEquals("Uttara Ashadha, 1", MMStarDetailsTest.text(a, R.id.bridestarname));
        assertEquals("Vishakha, 2", MMStarDetailsTest.text(a, R.id.bridegroomstarname));
        MMStarDetailsTest.assertScores(a, "0.0", "1.0", "1.5", "2.0", "0.5", "0.0", "7.0", "0.0");
        assertEquals("12.0", MMStarDetailsTest.text(a, R.id.totalsalavali));
        assertEquals("No Match", MMStarDetailsTest.text(a, R.id.verdict));
        // Each person's own dasha list: Uttara Ashadha starts in the Sun's, Vishakha in Jupiter's.
        assertTrue(MMStarDetailsTest.text(a, R.id.bdasha1).startsWith("Sun\n"));
        assertTrue(MMStarDetailsTest.text(a, R.id.gdasha1).startsWith("Jupiter\n"));
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.bridechart)).getChildCount());
        a.findViewById(R.id.bdashaseq).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
