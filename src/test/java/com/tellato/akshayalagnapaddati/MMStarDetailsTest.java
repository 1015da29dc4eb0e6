package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MMStarDetailsTest {

    static final int[] SCORES = {R.id.jathi, R.id.vashya, R.id.dina, R.id.yoni, R.id.gm, R.id.gana, R.id.rashi, R.id.nadi};

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static MMStarDetails pick(MMStarDetails a, int bStar, int bPada, int gStar, int gPada) {
        ((Spinner) a.findViewById(R.id.bstar)).setSelection(bStar);
        ((Spinner) a.findViewById(R.id.bpada)).setSelection(bPada);
        ((Spinner) a.findViewById(R.id.gstar)).setSelection(gStar);
        ((Spinner) a.findViewById(R.id.gpada)).setSelection(gPada);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static void assertScores(android.app.Activity a, String... scores) {
        for (int i = 0; i < 8; i++)
            assertEquals(scores[i], text(a, SCORES[i]));
    }

    // Bride Rohini 2 (Taurus), groom Uttara Phalguni 3 (Virgo): varna Vaishya/Vaishya 1, vashya
    // quadruped/human 1, tara 9th and 20th (Parama Mitra, Sampat) 3, yoni serpent/cow 1, Venus and
    // Mercury friends 5, Manushya/Manushya 6, signs 5/9 apart 0, Antya/Adi nadi 8: 25 of 36.
    @Test
    public void rohiniWithUttaraPhalguni() {
        MMStarDetails a = pick(Robolectric.buildActivity(MMStarDetails.class, new Intent()).setup().get(), 3, 1, 11, 2);
        assertScores(a, "1.0", "1.0", "3.0", "1.0", "5.0", "6.0", "0.0", "8.0");
        assertEquals("25.0", text(a, R.id.totalsalavali));
        assertEquals("Kantha", text(a, R.id.brajju));
        assertEquals("Nabhi", text(a, R.id.grajju));
        assertEquals("No", text(a, R.id.vedhe));
        assertEquals("No", text(a, R.id.mahendraValue));
        assertEquals("Match", text(a, R.id.verdict));
    }

    // Bride Magha 1 (Leo), groom Krittika 2 (Taurus): Kshatriya bride above a Vaishya groom 0,
    // wild/quadruped 0.5, tara Vipat one way and Mitra the other 1.5, rat/sheep 1, Sun and Venus
    // enemies 0, Rakshasa/Rakshasa 6, signs 4/10 apart 7, both Antya 0: 16, below 18.
    @Test
    public void maghaWithKrittikaFallsShort() {
        MMStarDetails a = pick(Robolectric.buildActivity(MMStarDetails.class, new Intent()).setup().get(), 9, 0, 2, 1);
        assertScores(a, "0.0", "0.5", "1.5", "1.0", "0.0", "6.0", "7.0", "0.0");
        assertEquals("16.0", text(a, R.id.totalsalavali));
        assertEquals("Yes", text(a, R.id.sthriValue));
        assertEquals("No Match", text(a, R.id.verdict));
    }

    // Ashvini and Jyeshtha obstruct each other and share the Pada rajju.
    @Test
    public void vedhaAndRajjuShowAsDosha() {
        MMStarDetails a = pick(Robolectric.buildActivity(MMStarDetails.class, new Intent()).setup().get(), 0, 0, 17, 3);
        assertEquals("Yes", text(a, R.id.vedhe));
        assertEquals("Dosha", text(a, R.id.rajju));
        assertEquals("No Match", text(a, R.id.verdict));
    }

    @Test
    public void referenceOpensTheStarTable() {
        MMStarDetails a = Robolectric.buildActivity(MMStarDetails.class, new Intent()).setup().get();
        a.findViewById(R.id.reference).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StarReference.class.getName(), next.getComponent().getClassName());
        StarReference ref = Robolectric.buildActivity(StarReference.class, next).setup().get();
        TableLayout table = (TableLayout) ref.findViewById(R.id.starTable);
        assertEquals(28, table.getChildCount());
    }
}
