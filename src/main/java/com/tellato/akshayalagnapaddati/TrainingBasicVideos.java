/*
 * Builds and shows a scrolling list of numbered class entries, picking one of four fixed series
 * from the "level" and "language" strings in the launching intent's extras. onCreate inflates the
 * layout, creates the AstroUtils lookup, reads both extras and sets up the RecyclerView. It then
 * fills the classList field, either inline (the English and Tamil series under "Basic") or through
 * getTamil2Classes and getZoomTamilClasses. Each entry is a two-element String array that pairs a
 * key such as "Tamil_Class_5" with the value getSecretPreference returns for that same key. The
 * list goes to a YoutubeAdapter, and a RecyclerTapListener wrapping a
 * TrainingBasicVideoClickListener handles taps; the helpers need resourceLookup, so they work only
 * after onCreate has set it.
 */
package com.tellato.akshayalagnapaddati;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * None of the fields has an initializer, so recyclerView, language, level, resourceLookup and
 * classList all hold null until onCreate assigns them. They are public, so any object given a
 * reference to this activity can read them directly.
 */
public class TrainingBasicVideos extends AppCompatActivity {

    /**
     * The list view from the inflated layout. It is looked up only after setContentView has run,
     * because before that findViewById has no view hierarchy to search.
     */
    public RecyclerView recyclerView;
    /**
     * Copies of the "language" and "level" extras. Bundle.getString with a default returns that
     * default when the key is missing or maps to null, so after onCreate both hold a string and
     * the equals calls below cannot hit null.
     */
    public String language, level;
    /**
     * Resolves each "..._Class_N" key to the value stored with every entry. onCreate builds it
     * with this activity as its argument. Both list helpers dereference it without a check, so
     * calling either of them before onCreate would throw a NullPointerException.
     */
    public AstroUtils resourceLookup;
    /**
     * The list handed to the adapter. Each element has length 2: index 0 holds the key string and
     * index 1 holds the value looked up for that key. It is assigned only inside the three level
     * branches of onCreate.
     */
    public ArrayList<String[]> classList;

   /**
    * Returns a new list of 54 pairs, with keys "Tamil2_Class_1" through "Tamil2_Class_54" in
    * ascending order and one getSecretPreference call per key. The local classList shadows the
    * field, so this method leaves the field alone; onCreate stores the returned list itself. Every
    * call builds a fresh list and repeats all 54 lookups.
    */
   public final ArrayList<String[]> getTamil2Classes(){
       // A local list, distinct from the field of the same name, so the field is not half-filled
       // while lookups run.
       ArrayList<String[]> classList = new ArrayList<String[]>();
       // Position i holds key "Tamil2_Class_(i+1)". This first pair sits at index 0, and
       // "Tamil2_Class_10" lands at index 9. Each line writes the key twice, once as the stored
       // label and once as the lookup argument, and the two must stay identical for the label to
       // describe its own value.
       classList.add( new String[]{"Tamil2_Class_1", resourceLookup.getSecretPreference("Tamil2_Class_1")});
       classList.add( new String[]{"Tamil2_Class_2", resourceLookup.getSecretPreference("Tamil2_Class_2")});
       classList.add( new String[]{"Tamil2_Class_3", resourceLookup.getSecretPreference("Tamil2_Class_3")});
       classList.add( new String[]{"Tamil2_Class_4", resourceLookup.getSecretPreference("Tamil2_Class_4")});
       classList.add( new String[]{"Tamil2_Class_5", resourceLookup.getSecretPreference("Tamil2_Class_5")});
       classList.add( new String[]{"Tamil2_Class_6", resourceLookup.getSecretPreference("Tamil2_Class_6")});
       classList.add( new String[]{"Tamil2_Class_7", resourceLookup.getSecretPreference("Tamil2_Class_7")});
       classList.add( new String[]{"Tamil2_Class_8", resourceLookup.getSecretPreference("Tamil2_Class_8")});
       classList.add( new String[]{"Tamil2_Class_9", resourceLookup.getSecretPreference("Tamil2_Class_9")});
       classList.add( new String[]{"Tamil2_Class_10", resourceLookup.getSecretPreference("Tamil2_Class_10")});

       // The blank lines only group the code. Order comes purely from the sequence of add calls,
       // so "Tamil2_Class_11" is at index 10 whatever the grouping.
       classList.add( new String[]{"Tamil2_Class_11", resourceLookup.getSecretPreference("Tamil2_Class_11")});
       classList.add( new String[]{"Tamil2_Class_12", resourceLookup.getSecretPreference("Tamil2_Class_12")});
       classList.add( new String[]{"Tamil2_Class_13", resourceLookup.getSecretPreference("Tamil2_Class_13")});
       classList.add( new String[]{"Tamil2_Class_14", resourceLookup.getSecretPreference("Tamil2_Class_14")});
       classList.add( new String[]{"Tamil2_Class_15", resourceLookup.getSecretPreference("Tamil2_Class_15")});
       classList.add( new String[]{"Tamil2_Class_16", resourceLookup.getSecretPreference("Tamil2_Class_16")});
       classList.add( new String[]{"Tamil2_Class_17", resourceLookup.getSecretPreference("Tamil2_Class_17")});
       classList.add( new String[]{"Tamil2_Class_18", resourceLookup.getSecretPreference("Tamil2_Class_18")});
       classList.add( new String[]{"Tamil2_Class_19", resourceLookup.getSecretPreference("Tamil2_Class_19")});
       classList.add( new String[]{"Tamil2_Class_20", resourceLookup.getSecretPreference("Tamil2_Class_20")});

       classList.add( new String[]{"Tamil2_Class_21", resourceLookup.getSecretPreference("Tamil2_Class_21")});
       classList.add( new String[]{"Tamil2_Class_22", resourceLookup.getSecretPreference("Tamil2_Class_22")});
       classList.add( new String[]{"Tamil2_Class_23", resourceLookup.getSecretPreference("Tamil2_Class_23")});
       classList.add( new String[]{"Tamil2_Class_24", resourceLookup.getSecretPreference("Tamil2_Class_24")});
       classList.add( new String[]{"Tamil2_Class_25", resourceLookup.getSecretPreference("Tamil2_Class_25")});
       classList.add( new String[]{"Tamil2_Class_26", resourceLookup.getSecretPreference("Tamil2_Class_26")});
       classList.add( new String[]{"Tamil2_Class_27", resourceLookup.getSecretPreference("Tamil2_Class_27")});
       classList.add( new String[]{"Tamil2_Class_28", resourceLookup.getSecretPreference("Tamil2_Class_28")});
       classList.add( new String[]{"Tamil2_Class_29", resourceLookup.getSecretPreference("Tamil2_Class_29")});
       classList.add( new String[]{"Tamil2_Class_30", resourceLookup.getSecretPreference("Tamil2_Class_30")});

       // Indices keep running: "Tamil2_Class_31" is at index 30 and "Tamil2_Class_40" at index 39.
       classList.add( new String[]{"Tamil2_Class_31", resourceLookup.getSecretPreference("Tamil2_Class_31")});
       classList.add( new String[]{"Tamil2_Class_32", resourceLookup.getSecretPreference("Tamil2_Class_32")});
       classList.add( new String[]{"Tamil2_Class_33", resourceLookup.getSecretPreference("Tamil2_Class_33")});
       classList.add( new String[]{"Tamil2_Class_34", resourceLookup.getSecretPreference("Tamil2_Class_34")});
       classList.add( new String[]{"Tamil2_Class_35", resourceLookup.getSecretPreference("Tamil2_Class_35")});
       classList.add( new String[]{"Tamil2_Class_36", resourceLookup.getSecretPreference("Tamil2_Class_36")});
       classList.add( new String[]{"Tamil2_Class_37", resourceLookup.getSecretPreference("Tamil2_Class_37")});
       classList.add( new String[]{"Tamil2_Class_38", resourceLookup.getSecretPreference("Tamil2_Class_38")});
       classList.add( new String[]{"Tamil2_Class_39", resourceLookup.getSecretPreference("Tamil2_Class_39")});
       classList.add( new String[]{"Tamil2_Class_40", resourceLookup.getSecretPreference("Tamil2_Class_40")});

       classList.add( new String[]{"Tamil2_Class_41", resourceLookup.getSecretPreference("Tamil2_Class_41")});
       classList.add( new String[]{"Tamil2_Class_42", resourceLookup.getSecretPreference("Tamil2_Class_42")});
       classList.add( new String[]{"Tamil2_Class_43", resourceLookup.getSecretPreference("Tamil2_Class_43")});
       classList.add( new String[]{"Tamil2_Class_44", resourceLookup.getSecretPreference("Tamil2_Class_44")});

       classList.add( new String[]{"Tamil2_Class_45", resourceLookup.getSecretPreference("Tamil2_Class_45")});
       classList.add( new String[]{"Tamil2_Class_46", resourceLookup.getSecretPreference("Tamil2_Class_46")});
       classList.add( new String[]{"Tamil2_Class_47", resourceLookup.getSecretPreference("Tamil2_Class_47")});
       classList.add( new String[]{"Tamil2_Class_48", resourceLookup.getSecretPreference("Tamil2_Class_48")});

       // The groups here hold four entries each (41–44, 45–48, 49–52) instead of ten. The size
       // changes nothing; the position is still the number minus one, so "Tamil2_Class_49" is at
       // index 48.
       classList.add( new String[]{"Tamil2_Class_49", resourceLookup.getSecretPreference("Tamil2_Class_49")});
       classList.add( new String[]{"Tamil2_Class_50", resourceLookup.getSecretPreference("Tamil2_Class_50")});
       classList.add( new String[]{"Tamil2_Class_51", resourceLookup.getSecretPreference("Tamil2_Class_51")});
       classList.add( new String[]{"Tamil2_Class_52", resourceLookup.getSecretPreference("Tamil2_Class_52")});


       classList.add( new String[]{"Tamil2_Class_53", resourceLookup.getSecretPreference("Tamil2_Class_53")});
       // The last pair, "Tamil2_Class_54", ends at index 53, so size() is 54. A new entry needs a
       // line after this one using the next number, 55, to keep keys and indices in step.
       classList.add( new String[]{"Tamil2_Class_54", resourceLookup.getSecretPreference("Tamil2_Class_54")});
       // The caller in onCreate assigns this list to the field before the adapter is built from
       // it.
       return classList;
   }

    /**
     * Works like getTamil2Classes but with 77 keys, "ZoomTamil_Class_1" through
     * "ZoomTamil_Class_77". It also returns a fresh local list, leaves the field untouched and
     * needs resourceLookup to be set already. Reaching the end costs 77 lookup calls, all made
     * during onCreate.
     */
    public final ArrayList<String[]> getZoomTamilClasses(){
        // Again a local list that shadows the field; nothing is shared between successive calls.
        ArrayList<String[]> classList = new ArrayList<String[]>();
        // The same index rule holds: "ZoomTamil_Class_1" is at index 0 and "ZoomTamil_Class_40" at
        // index 39.
        classList.add( new String[]{"ZoomTamil_Class_1", resourceLookup.getSecretPreference("ZoomTamil_Class_1")});
        classList.add( new String[]{"ZoomTamil_Class_2", resourceLookup.getSecretPreference("ZoomTamil_Class_2")});
        classList.add( new String[]{"ZoomTamil_Class_3", resourceLookup.getSecretPreference("ZoomTamil_Class_3")});
        classList.add( new String[]{"ZoomTamil_Class_4", resourceLookup.getSecretPreference("ZoomTamil_Class_4")});
        classList.add( new String[]{"ZoomTamil_Class_5", resourceLookup.getSecretPreference("ZoomTamil_Class_5")});
        classList.add( new String[]{"ZoomTamil_Class_6", resourceLookup.getSecretPreference("ZoomTamil_Class_6")});
        classList.add( new String[]{"ZoomTamil_Class_7", resourceLookup.getSecretPreference("ZoomTamil_Class_7")});
        classList.add( new String[]{"ZoomTamil_Class_8", resourceLookup.getSecretPreference("ZoomTamil_Class_8")});
        classList.add( new String[]{"ZoomTamil_Class_9", resourceLookup.getSecretPreference("ZoomTamil_Class_9")});
        classList.add( new String[]{"ZoomTamil_Class_10", resourceLookup.getSecretPreference("ZoomTamil_Class_10")});

        classList.add( new String[]{"ZoomTamil_Class_11", resourceLookup.getSecretPreference("ZoomTamil_Class_11")});
        classList.add( new String[]{"ZoomTamil_Class_12", resourceLookup.getSecretPreference("ZoomTamil_Class_12")});
        classList.add( new String[]{"ZoomTamil_Class_13", resourceLookup.getSecretPreference("ZoomTamil_Class_13")});
        classList.add( new String[]{"ZoomTamil_Class_14", resourceLookup.getSecretPreference("ZoomTamil_Class_14")});
        classList.add( new String[]{"ZoomTamil_Class_15", resourceLookup.getSecretPreference("ZoomTamil_Class_15")});
        classList.add( new String[]{"ZoomTamil_Class_16", resourceLookup.getSecretPreference("ZoomTamil_Class_16")});
        classList.add( new String[]{"ZoomTamil_Class_17", resourceLookup.getSecretPreference("ZoomTamil_Class_17")});
        classList.add( new String[]{"ZoomTamil_Class_18", resourceLookup.getSecretPreference("ZoomTamil_Class_18")});
        classList.add( new String[]{"ZoomTamil_Class_19", resourceLookup.getSecretPreference("ZoomTamil_Class_19")});
        classList.add( new String[]{"ZoomTamil_Class_20", resourceLookup.getSecretPreference("ZoomTamil_Class_20")});

        // Halfway through the first run of tens: "ZoomTamil_Class_21" is at index 20.
        classList.add( new String[]{"ZoomTamil_Class_21", resourceLookup.getSecretPreference("ZoomTamil_Class_21")});
        classList.add( new String[]{"ZoomTamil_Class_22", resourceLookup.getSecretPreference("ZoomTamil_Class_22")});
        classList.add( new String[]{"ZoomTamil_Class_23", resourceLookup.getSecretPreference("ZoomTamil_Class_23")});
        classList.add( new String[]{"ZoomTamil_Class_24", resourceLookup.getSecretPreference("ZoomTamil_Class_24")});
        classList.add( new String[]{"ZoomTamil_Class_25", resourceLookup.getSecretPreference("ZoomTamil_Class_25")});
        classList.add( new String[]{"ZoomTamil_Class_26", resourceLookup.getSecretPreference("ZoomTamil_Class_26")});
        classList.add( new String[]{"ZoomTamil_Class_27", resourceLookup.getSecretPreference("ZoomTamil_Class_27")});
        classList.add( new String[]{"ZoomTamil_Class_28", resourceLookup.getSecretPreference("ZoomTamil_Class_28")});
        classList.add( new String[]{"ZoomTamil_Class_29", resourceLookup.getSecretPreference("ZoomTamil_Class_29")});
        classList.add( new String[]{"ZoomTamil_Class_30", resourceLookup.getSecretPreference("ZoomTamil_Class_30")});

        classList.add( new String[]{"ZoomTamil_Class_31", resourceLookup.getSecretPreference("ZoomTamil_Class_31")});
        classList.add( new String[]{"ZoomTamil_Class_32", resourceLookup.getSecretPreference("ZoomTamil_Class_32")});
        classList.add( new String[]{"ZoomTamil_Class_33", resourceLookup.getSecretPreference("ZoomTamil_Class_33")});
        classList.add( new String[]{"ZoomTamil_Class_34", resourceLookup.getSecretPreference("ZoomTamil_Class_34")});
        classList.add( new String[]{"ZoomTamil_Class_35", resourceLookup.getSecretPreference("ZoomTamil_Class_35")});
        classList.add( new String[]{"ZoomTamil_Class_36", resourceLookup.getSecretPreference("ZoomTamil_Class_36")});
        classList.add( new String[]{"ZoomTamil_Class_37", resourceLookup.getSecretPreference("ZoomTamil_Class_37")});
        classList.add( new String[]{"ZoomTamil_Class_38", resourceLookup.getSecretPreference("ZoomTamil_Class_38")});
        classList.add( new String[]{"ZoomTamil_Class_39", resourceLookup.getSecretPreference("ZoomTamil_Class_39")});
        classList.add( new String[]{"ZoomTamil_Class_40", resourceLookup.getSecretPreference("ZoomTamil_Class_40")});

        classList.add( new String[]{"ZoomTamil_Class_41", resourceLookup.getSecretPreference("ZoomTamil_Class_41")});
        classList.add( new String[]{"ZoomTamil_Class_42", resourceLookup.getSecretPreference("ZoomTamil_Class_42")});
        classList.add( new String[]{"ZoomTamil_Class_43", resourceLookup.getSecretPreference("ZoomTamil_Class_43")});
        classList.add( new String[]{"ZoomTamil_Class_44", resourceLookup.getSecretPreference("ZoomTamil_Class_44")});

        // Groups of four follow, as in the other helper. "ZoomTamil_Class_45" is at index 44.
        classList.add( new String[]{"ZoomTamil_Class_45", resourceLookup.getSecretPreference("ZoomTamil_Class_45")});
        classList.add( new String[]{"ZoomTamil_Class_46", resourceLookup.getSecretPreference("ZoomTamil_Class_46")});
        classList.add( new String[]{"ZoomTamil_Class_47", resourceLookup.getSecretPreference("ZoomTamil_Class_47")});
        classList.add( new String[]{"ZoomTamil_Class_48", resourceLookup.getSecretPreference("ZoomTamil_Class_48")});

        classList.add( new String[]{"ZoomTamil_Class_49", resourceLookup.getSecretPreference("ZoomTamil_Class_49")});
        classList.add( new String[]{"ZoomTamil_Class_50", resourceLookup.getSecretPreference("ZoomTamil_Class_50")});
        classList.add( new String[]{"ZoomTamil_Class_51", resourceLookup.getSecretPreference("ZoomTamil_Class_51")});
        classList.add( new String[]{"ZoomTamil_Class_52", resourceLookup.getSecretPreference("ZoomTamil_Class_52")});


        // This group has only two entries, 53 and 54. They still take the next free indices, 52
        // and 53, because the numbering does not depend on the grouping.
        classList.add( new String[]{"ZoomTamil_Class_53", resourceLookup.getSecretPreference("ZoomTamil_Class_53")});
        classList.add( new String[]{"ZoomTamil_Class_54", resourceLookup.getSecretPreference("ZoomTamil_Class_54")});

        // Runs of ten resume. "ZoomTamil_Class_55" is at index 54 and "ZoomTamil_Class_64" at
        // index 63.
        classList.add( new String[]{"ZoomTamil_Class_55", resourceLookup.getSecretPreference("ZoomTamil_Class_55")});
        classList.add( new String[]{"ZoomTamil_Class_56", resourceLookup.getSecretPreference("ZoomTamil_Class_56")});
        classList.add( new String[]{"ZoomTamil_Class_57", resourceLookup.getSecretPreference("ZoomTamil_Class_57")});
        classList.add( new String[]{"ZoomTamil_Class_58", resourceLookup.getSecretPreference("ZoomTamil_Class_58")});
        classList.add( new String[]{"ZoomTamil_Class_59", resourceLookup.getSecretPreference("ZoomTamil_Class_59")});
        classList.add( new String[]{"ZoomTamil_Class_60", resourceLookup.getSecretPreference("ZoomTamil_Class_60")});
        classList.add( new String[]{"ZoomTamil_Class_61", resourceLookup.getSecretPreference("ZoomTamil_Class_61")});
        classList.add( new String[]{"ZoomTamil_Class_62", resourceLookup.getSecretPreference("ZoomTamil_Class_62")});
        classList.add( new String[]{"ZoomTamil_Class_63", resourceLookup.getSecretPreference("ZoomTamil_Class_63")});
        classList.add( new String[]{"ZoomTamil_Class_64", resourceLookup.getSecretPreference("ZoomTamil_Class_64")});

        classList.add( new String[]{"ZoomTamil_Class_65", resourceLookup.getSecretPreference("ZoomTamil_Class_65")});
        classList.add( new String[]{"ZoomTamil_Class_66", resourceLookup.getSecretPreference("ZoomTamil_Class_66")});
        classList.add( new String[]{"ZoomTamil_Class_67", resourceLookup.getSecretPreference("ZoomTamil_Class_67")});
        classList.add( new String[]{"ZoomTamil_Class_68", resourceLookup.getSecretPreference("ZoomTamil_Class_68")});
        classList.add( new String[]{"ZoomTamil_Class_69", resourceLookup.getSecretPreference("ZoomTamil_Class_69")});
        classList.add( new String[]{"ZoomTamil_Class_70", resourceLookup.getSecretPreference("ZoomTamil_Class_70")});
        classList.add( new String[]{"ZoomTamil_Class_71", resourceLookup.getSecretPreference("ZoomTamil_Class_71")});
        classList.add( new String[]{"ZoomTamil_Class_72", resourceLookup.getSecretPreference("ZoomTamil_Class_72")});
        classList.add( new String[]{"ZoomTamil_Class_73", resourceLookup.getSecretPreference("ZoomTamil_Class_73")});
        classList.add( new String[]{"ZoomTamil_Class_74", resourceLookup.getSecretPreference("ZoomTamil_Class_74")});

        // The final three entries, 75 to 77, take indices 74 to 76.
        classList.add( new String[]{"ZoomTamil_Class_75", resourceLookup.getSecretPreference("ZoomTamil_Class_75")});
        classList.add( new String[]{"ZoomTamil_Class_76", resourceLookup.getSecretPreference("ZoomTamil_Class_76")});
        // "ZoomTamil_Class_77" is the last element, at index 76, so this list has size 77.
        classList.add( new String[]{"ZoomTamil_Class_77", resourceLookup.getSecretPreference("ZoomTamil_Class_77")});

        // onCreate stores this list in the field for the "Zoom" level only.
        return classList;
    }
    /**
     * The order inside onCreate matters. The layout comes before the view lookup, and
     * resourceLookup comes before any list builder, because every builder calls
     * getSecretPreference on it. Each entry is resolved synchronously while the activity is
     * created, so the chosen path makes between 54 and 101 lookup calls before the list appears.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs the framework's activity setup, which AppCompatActivity needs before setContentView
        // installs the layout.
        super.onCreate(savedInstanceState);
        // Installs the layout that contains recycler_view. Without it, the findViewById below
        // would return null and the RecyclerView calls after it would throw.
        setContentView(R.layout.youtube_recycleview);
        // getExtras returns null when the intent carries no extras. The getString calls below use
        // bundle directly, so this activity has to be started with extras attached.
        Bundle bundle = getIntent().getExtras();
        // Created before any branch below because all four list builders use it.
        resourceLookup = new AstroUtils(this);
        // A missing "language" extra gives "". That value fails the "english" test, so under
        // "Basic" it selects the Tamil series.
        language = bundle.getString("language", "");
        // A missing "level" extra gives "". That value matches none of "Basic", "Basic2" or
        // "Zoom", so no branch assigns classList.
        level  = bundle.getString("level", "");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Tells RecyclerView that changes to the adapter's contents do not change its own size, so
        // it can skip re-measuring itself. The adapter is set once, further down.
        recyclerView.setHasFixedSize(true);
        // Keeps up to 60 off-screen item views ready before handing them to the shared recycled
        // pool. With lists of 54 to 101 entries, most rows a user scrolls back to are reused
        // without being rebound.
        recyclerView.setItemViewCacheSize(60);
        // LinearLayoutManager lays rows out vertically by default, one per entry, top to bottom in
        // list order, so row n shows classList element n.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

            // The level test is exact and case-sensitive, so "basic" would match nothing. The
            // language extra is consulted only inside this branch.
            if (level.equals("Basic")) {
                // Only the exact lowercase "english" selects the English series. "English", "" or
                // any other value falls through to the Tamil branch.
                if(language. equals("english")) {
                    // Starts a fresh list for the English series. It is built inline rather than
                    // by a helper, but uses the same key/value pair layout.
                    classList = new ArrayList<String[]>();
                    // Position i holds "English_Class_(i+1)". For example, "English_Class_25" is
                    // at index 24.
                    classList.add( new String[]{"English_Class_1", resourceLookup.getSecretPreference("English_Class_1")});
                    classList.add( new String[]{"English_Class_2", resourceLookup.getSecretPreference("English_Class_2")});
                    classList.add( new String[]{"English_Class_3", resourceLookup.getSecretPreference("English_Class_3")});
                    classList.add( new String[]{"English_Class_4", resourceLookup.getSecretPreference("English_Class_4")});
                    classList.add( new String[]{"English_Class_5", resourceLookup.getSecretPreference("English_Class_5")});
                    classList.add( new String[]{"English_Class_6", resourceLookup.getSecretPreference("English_Class_6")});
                    classList.add( new String[]{"English_Class_7", resourceLookup.getSecretPreference("English_Class_7")});
                    classList.add( new String[]{"English_Class_8", resourceLookup.getSecretPreference("English_Class_8")});
                    classList.add( new String[]{"English_Class_9", resourceLookup.getSecretPreference("English_Class_9")});
                    classList.add( new String[]{"English_Class_10", resourceLookup.getSecretPreference("English_Class_10")});

                    // The English series is grouped in fives. "English_Class_11" is at index 10
                    // and "English_Class_15" at index 14.
                    classList.add( new String[]{"English_Class_11", resourceLookup.getSecretPreference("English_Class_11")});
                    classList.add( new String[]{"English_Class_12", resourceLookup.getSecretPreference("English_Class_12")});
                    classList.add( new String[]{"English_Class_13", resourceLookup.getSecretPreference("English_Class_13")});
                    classList.add( new String[]{"English_Class_14", resourceLookup.getSecretPreference("English_Class_14")});
                    classList.add( new String[]{"English_Class_15", resourceLookup.getSecretPreference("English_Class_15")});

                    classList.add( new String[]{"English_Class_16", resourceLookup.getSecretPreference("English_Class_16")});
                    classList.add( new String[]{"English_Class_17", resourceLookup.getSecretPreference("English_Class_17")});
                    classList.add( new String[]{"English_Class_18", resourceLookup.getSecretPreference("English_Class_18")});
                    classList.add( new String[]{"English_Class_19", resourceLookup.getSecretPreference("English_Class_19")});
                    classList.add( new String[]{"English_Class_20", resourceLookup.getSecretPreference("English_Class_20")});

                    classList.add( new String[]{"English_Class_21", resourceLookup.getSecretPreference("English_Class_21")});
                    classList.add( new String[]{"English_Class_22", resourceLookup.getSecretPreference("English_Class_22")});
                    classList.add( new String[]{"English_Class_23", resourceLookup.getSecretPreference("English_Class_23")});
                    classList.add( new String[]{"English_Class_24", resourceLookup.getSecretPreference("English_Class_24")});
                    classList.add( new String[]{"English_Class_25", resourceLookup.getSecretPreference("English_Class_25")});

                    classList.add( new String[]{"English_Class_26", resourceLookup.getSecretPreference("English_Class_26")});
                    classList.add( new String[]{"English_Class_27", resourceLookup.getSecretPreference("English_Class_27")});
                    classList.add( new String[]{"English_Class_28", resourceLookup.getSecretPreference("English_Class_28")});
                    classList.add( new String[]{"English_Class_29", resourceLookup.getSecretPreference("English_Class_29")});
                    classList.add( new String[]{"English_Class_30", resourceLookup.getSecretPreference("English_Class_30")});

                    classList.add( new String[]{"English_Class_31", resourceLookup.getSecretPreference("English_Class_31")});
                    classList.add( new String[]{"English_Class_32", resourceLookup.getSecretPreference("English_Class_32")});
                    classList.add( new String[]{"English_Class_33", resourceLookup.getSecretPreference("English_Class_33")});
                    classList.add( new String[]{"English_Class_34", resourceLookup.getSecretPreference("English_Class_34")});
                    classList.add( new String[]{"English_Class_35", resourceLookup.getSecretPreference("English_Class_35")});

                    classList.add( new String[]{"English_Class_36", resourceLookup.getSecretPreference("English_Class_36")});
                    classList.add( new String[]{"English_Class_37", resourceLookup.getSecretPreference("English_Class_37")});
                    classList.add( new String[]{"English_Class_38", resourceLookup.getSecretPreference("English_Class_38")});
                    classList.add( new String[]{"English_Class_39", resourceLookup.getSecretPreference("English_Class_39")});
                    classList.add( new String[]{"English_Class_40", resourceLookup.getSecretPreference("English_Class_40")});

                    classList.add( new String[]{"English_Class_41", resourceLookup.getSecretPreference("English_Class_41")});
                    classList.add( new String[]{"English_Class_42", resourceLookup.getSecretPreference("English_Class_42")});
                    classList.add( new String[]{"English_Class_43", resourceLookup.getSecretPreference("English_Class_43")});
                    classList.add( new String[]{"English_Class_44", resourceLookup.getSecretPreference("English_Class_44")});
                    classList.add( new String[]{"English_Class_45", resourceLookup.getSecretPreference("English_Class_45")});

                    classList.add( new String[]{"English_Class_46", resourceLookup.getSecretPreference("English_Class_46")});
                    classList.add( new String[]{"English_Class_47", resourceLookup.getSecretPreference("English_Class_47")});
                    classList.add( new String[]{"English_Class_48", resourceLookup.getSecretPreference("English_Class_48")});
                    classList.add( new String[]{"English_Class_49", resourceLookup.getSecretPreference("English_Class_49")});
                    classList.add( new String[]{"English_Class_50", resourceLookup.getSecretPreference("English_Class_50")});

                    // "English_Class_51" is at index 50, the start of the second half of this
                    // 100-entry list.
                    classList.add( new String[]{"English_Class_51", resourceLookup.getSecretPreference("English_Class_51")});
                    classList.add( new String[]{"English_Class_52", resourceLookup.getSecretPreference("English_Class_52")});
                    classList.add( new String[]{"English_Class_53", resourceLookup.getSecretPreference("English_Class_53")});
                    classList.add( new String[]{"English_Class_54", resourceLookup.getSecretPreference("English_Class_54")});
                    classList.add( new String[]{"English_Class_55", resourceLookup.getSecretPreference("English_Class_55")});

                    classList.add( new String[]{"English_Class_56", resourceLookup.getSecretPreference("English_Class_56")});
                    classList.add( new String[]{"English_Class_57", resourceLookup.getSecretPreference("English_Class_57")});
                    classList.add( new String[]{"English_Class_58", resourceLookup.getSecretPreference("English_Class_58")});
                    classList.add( new String[]{"English_Class_59", resourceLookup.getSecretPreference("English_Class_59")});
                    classList.add( new String[]{"English_Class_60", resourceLookup.getSecretPreference("English_Class_60")});

                    classList.add( new String[]{"English_Class_61", resourceLookup.getSecretPreference("English_Class_61")});
                    classList.add( new String[]{"English_Class_62", resourceLookup.getSecretPreference("English_Class_62")});
                    classList.add( new String[]{"English_Class_63", resourceLookup.getSecretPreference("English_Class_63")});
                    classList.add( new String[]{"English_Class_64", resourceLookup.getSecretPreference("English_Class_64")});
                    classList.add( new String[]{"English_Class_65", resourceLookup.getSecretPreference("English_Class_65")});

                    classList.add( new String[]{"English_Class_66", resourceLookup.getSecretPreference("English_Class_66")});
                    classList.add( new String[]{"English_Class_67", resourceLookup.getSecretPreference("English_Class_67")});
                    classList.add( new String[]{"English_Class_68", resourceLookup.getSecretPreference("English_Class_68")});
                    classList.add( new String[]{"English_Class_69", resourceLookup.getSecretPreference("English_Class_69")});
                    classList.add( new String[]{"English_Class_70", resourceLookup.getSecretPreference("English_Class_70")});

                    classList.add( new String[]{"English_Class_71", resourceLookup.getSecretPreference("English_Class_71")});
                    classList.add( new String[]{"English_Class_72", resourceLookup.getSecretPreference("English_Class_72")});
                    classList.add( new String[]{"English_Class_73", resourceLookup.getSecretPreference("English_Class_73")});
                    classList.add( new String[]{"English_Class_74", resourceLookup.getSecretPreference("English_Class_74")});
                    classList.add( new String[]{"English_Class_75", resourceLookup.getSecretPreference("English_Class_75")});

                    classList.add( new String[]{"English_Class_76", resourceLookup.getSecretPreference("English_Class_76")});
                    classList.add( new String[]{"English_Class_77", resourceLookup.getSecretPreference("English_Class_77")});
                    classList.add( new String[]{"English_Class_78", resourceLookup.getSecretPreference("English_Class_78")});
                    classList.add( new String[]{"English_Class_79", resourceLookup.getSecretPreference("English_Class_79")});
                    classList.add( new String[]{"English_Class_80", resourceLookup.getSecretPreference("English_Class_80")});

                    classList.add( new String[]{"English_Class_81", resourceLookup.getSecretPreference("English_Class_81")});
                    classList.add( new String[]{"English_Class_82", resourceLookup.getSecretPreference("English_Class_82")});
                    classList.add( new String[]{"English_Class_83", resourceLookup.getSecretPreference("English_Class_83")});
                    classList.add( new String[]{"English_Class_84", resourceLookup.getSecretPreference("English_Class_84")});
                    classList.add( new String[]{"English_Class_85", resourceLookup.getSecretPreference("English_Class_85")});

                    classList.add( new String[]{"English_Class_86", resourceLookup.getSecretPreference("English_Class_86")});
                    classList.add( new String[]{"English_Class_87", resourceLookup.getSecretPreference("English_Class_87")});
                    classList.add( new String[]{"English_Class_88", resourceLookup.getSecretPreference("English_Class_88")});
                    classList.add( new String[]{"English_Class_89", resourceLookup.getSecretPreference("English_Class_89")});
                    classList.add( new String[]{"English_Class_90", resourceLookup.getSecretPreference("English_Class_90")});

                    // Second-to-last group: "English_Class_91" through "English_Class_95" fill
                    // indices 90 to 94.
                    classList.add( new String[]{"English_Class_91", resourceLookup.getSecretPreference("English_Class_91")});
                    classList.add( new String[]{"English_Class_92", resourceLookup.getSecretPreference("English_Class_92")});
                    classList.add( new String[]{"English_Class_93", resourceLookup.getSecretPreference("English_Class_93")});
                    classList.add( new String[]{"English_Class_94", resourceLookup.getSecretPreference("English_Class_94")});
                    classList.add( new String[]{"English_Class_95", resourceLookup.getSecretPreference("English_Class_95")});

                    classList.add( new String[]{"English_Class_96", resourceLookup.getSecretPreference("English_Class_96")});
                    classList.add( new String[]{"English_Class_97", resourceLookup.getSecretPreference("English_Class_97")});
                    classList.add( new String[]{"English_Class_98", resourceLookup.getSecretPreference("English_Class_98")});
                    classList.add( new String[]{"English_Class_99", resourceLookup.getSecretPreference("English_Class_99")});
                    // "English_Class_100" is the last element, at index 99, so the English list
                    // has size 100.
                    classList.add( new String[]{"English_Class_100", resourceLookup.getSecretPreference("English_Class_100")});

                }
                else {
                    // Reached for any language value other than exactly "english", including ""
                    // when the extra is missing. The list is rebuilt here for the Tamil series.
                    classList = new ArrayList<String[]>();
                    // Position i holds "Tamil_Class_(i+1)". For example, "Tamil_Class_50" is at
                    // index 49.
                    classList.add( new String[]{"Tamil_Class_1", resourceLookup.getSecretPreference("Tamil_Class_1")});
                    classList.add( new String[]{"Tamil_Class_2", resourceLookup.getSecretPreference("Tamil_Class_2")});
                    classList.add( new String[]{"Tamil_Class_3", resourceLookup.getSecretPreference("Tamil_Class_3")});
                    classList.add( new String[]{"Tamil_Class_4", resourceLookup.getSecretPreference("Tamil_Class_4")});
                    classList.add( new String[]{"Tamil_Class_5", resourceLookup.getSecretPreference("Tamil_Class_5")});
                    classList.add( new String[]{"Tamil_Class_6", resourceLookup.getSecretPreference("Tamil_Class_6")});
                    classList.add( new String[]{"Tamil_Class_7", resourceLookup.getSecretPreference("Tamil_Class_7")});
                    classList.add( new String[]{"Tamil_Class_8", resourceLookup.getSecretPreference("Tamil_Class_8")});
                    classList.add( new String[]{"Tamil_Class_9", resourceLookup.getSecretPreference("Tamil_Class_9")});
                    classList.add( new String[]{"Tamil_Class_10", resourceLookup.getSecretPreference("Tamil_Class_10")});

                    classList.add( new String[]{"Tamil_Class_11", resourceLookup.getSecretPreference("Tamil_Class_11")});
                    classList.add( new String[]{"Tamil_Class_12", resourceLookup.getSecretPreference("Tamil_Class_12")});
                    classList.add( new String[]{"Tamil_Class_13", resourceLookup.getSecretPreference("Tamil_Class_13")});
                    classList.add( new String[]{"Tamil_Class_14", resourceLookup.getSecretPreference("Tamil_Class_14")});
                    classList.add( new String[]{"Tamil_Class_15", resourceLookup.getSecretPreference("Tamil_Class_15")});

                    classList.add( new String[]{"Tamil_Class_16", resourceLookup.getSecretPreference("Tamil_Class_16")});
                    classList.add( new String[]{"Tamil_Class_17", resourceLookup.getSecretPreference("Tamil_Class_17")});
                    classList.add( new String[]{"Tamil_Class_18", resourceLookup.getSecretPreference("Tamil_Class_18")});
                    classList.add( new String[]{"Tamil_Class_19", resourceLookup.getSecretPreference("Tamil_Class_19")});
                    classList.add( new String[]{"Tamil_Class_20", resourceLookup.getSecretPreference("Tamil_Class_20")});

                    // Fives again: "Tamil_Class_21" through "Tamil_Class_25" are at indices 20 to
                    // 24.
                    classList.add( new String[]{"Tamil_Class_21", resourceLookup.getSecretPreference("Tamil_Class_21")});
                    classList.add( new String[]{"Tamil_Class_22", resourceLookup.getSecretPreference("Tamil_Class_22")});
                    classList.add( new String[]{"Tamil_Class_23", resourceLookup.getSecretPreference("Tamil_Class_23")});
                    classList.add( new String[]{"Tamil_Class_24", resourceLookup.getSecretPreference("Tamil_Class_24")});
                    classList.add( new String[]{"Tamil_Class_25", resourceLookup.getSecretPreference("Tamil_Class_25")});

                    classList.add( new String[]{"Tamil_Class_26", resourceLookup.getSecretPreference("Tamil_Class_26")});
                    classList.add( new String[]{"Tamil_Class_27", resourceLookup.getSecretPreference("Tamil_Class_27")});
                    classList.add( new String[]{"Tamil_Class_28", resourceLookup.getSecretPreference("Tamil_Class_28")});
                    classList.add( new String[]{"Tamil_Class_29", resourceLookup.getSecretPreference("Tamil_Class_29")});
                    classList.add( new String[]{"Tamil_Class_30", resourceLookup.getSecretPreference("Tamil_Class_30")});

                    classList.add( new String[]{"Tamil_Class_31", resourceLookup.getSecretPreference("Tamil_Class_31")});
                    classList.add( new String[]{"Tamil_Class_32", resourceLookup.getSecretPreference("Tamil_Class_32")});
                    classList.add( new String[]{"Tamil_Class_33", resourceLookup.getSecretPreference("Tamil_Class_33")});
                    classList.add( new String[]{"Tamil_Class_34", resourceLookup.getSecretPreference("Tamil_Class_34")});
                    classList.add( new String[]{"Tamil_Class_35", resourceLookup.getSecretPreference("Tamil_Class_35")});

                    classList.add( new String[]{"Tamil_Class_36", resourceLookup.getSecretPreference("Tamil_Class_36")});
                    classList.add( new String[]{"Tamil_Class_37", resourceLookup.getSecretPreference("Tamil_Class_37")});
                    classList.add( new String[]{"Tamil_Class_38", resourceLookup.getSecretPreference("Tamil_Class_38")});
                    classList.add( new String[]{"Tamil_Class_39", resourceLookup.getSecretPreference("Tamil_Class_39")});
                    classList.add( new String[]{"Tamil_Class_40", resourceLookup.getSecretPreference("Tamil_Class_40")});

                    classList.add( new String[]{"Tamil_Class_41", resourceLookup.getSecretPreference("Tamil_Class_41")});
                    classList.add( new String[]{"Tamil_Class_42", resourceLookup.getSecretPreference("Tamil_Class_42")});
                    classList.add( new String[]{"Tamil_Class_43", resourceLookup.getSecretPreference("Tamil_Class_43")});
                    classList.add( new String[]{"Tamil_Class_44", resourceLookup.getSecretPreference("Tamil_Class_44")});
                    classList.add( new String[]{"Tamil_Class_45", resourceLookup.getSecretPreference("Tamil_Class_45")});

                    classList.add( new String[]{"Tamil_Class_46", resourceLookup.getSecretPreference("Tamil_Class_46")});
                    classList.add( new String[]{"Tamil_Class_47", resourceLookup.getSecretPreference("Tamil_Class_47")});
                    classList.add( new String[]{"Tamil_Class_48", resourceLookup.getSecretPreference("Tamil_Class_48")});
                    classList.add( new String[]{"Tamil_Class_49", resourceLookup.getSecretPreference("Tamil_Class_49")});
                    classList.add( new String[]{"Tamil_Class_50", resourceLookup.getSecretPreference("Tamil_Class_50")});

                    classList.add( new String[]{"Tamil_Class_51", resourceLookup.getSecretPreference("Tamil_Class_51")});
                    classList.add( new String[]{"Tamil_Class_52", resourceLookup.getSecretPreference("Tamil_Class_52")});
                    classList.add( new String[]{"Tamil_Class_53", resourceLookup.getSecretPreference("Tamil_Class_53")});
                    classList.add( new String[]{"Tamil_Class_54", resourceLookup.getSecretPreference("Tamil_Class_54")});
                    classList.add( new String[]{"Tamil_Class_55", resourceLookup.getSecretPreference("Tamil_Class_55")});

                    classList.add( new String[]{"Tamil_Class_56", resourceLookup.getSecretPreference("Tamil_Class_56")});
                    classList.add( new String[]{"Tamil_Class_57", resourceLookup.getSecretPreference("Tamil_Class_57")});
                    classList.add( new String[]{"Tamil_Class_58", resourceLookup.getSecretPreference("Tamil_Class_58")});
                    classList.add( new String[]{"Tamil_Class_59", resourceLookup.getSecretPreference("Tamil_Class_59")});
                    classList.add( new String[]{"Tamil_Class_60", resourceLookup.getSecretPreference("Tamil_Class_60")});

                    // "Tamil_Class_61" is at index 60. The key pattern lacks the "2" of the Basic2
                    // series, so these keys never collide with getTamil2Classes keys.
                    classList.add( new String[]{"Tamil_Class_61", resourceLookup.getSecretPreference("Tamil_Class_61")});
                    classList.add( new String[]{"Tamil_Class_62", resourceLookup.getSecretPreference("Tamil_Class_62")});
                    classList.add( new String[]{"Tamil_Class_63", resourceLookup.getSecretPreference("Tamil_Class_63")});
                    classList.add( new String[]{"Tamil_Class_64", resourceLookup.getSecretPreference("Tamil_Class_64")});
                    classList.add( new String[]{"Tamil_Class_65", resourceLookup.getSecretPreference("Tamil_Class_65")});

                    classList.add( new String[]{"Tamil_Class_66", resourceLookup.getSecretPreference("Tamil_Class_66")});
                    classList.add( new String[]{"Tamil_Class_67", resourceLookup.getSecretPreference("Tamil_Class_67")});
                    classList.add( new String[]{"Tamil_Class_68", resourceLookup.getSecretPreference("Tamil_Class_68")});
                    classList.add( new String[]{"Tamil_Class_69", resourceLookup.getSecretPreference("Tamil_Class_69")});
                    classList.add( new String[]{"Tamil_Class_70", resourceLookup.getSecretPreference("Tamil_Class_70")});

                    classList.add( new String[]{"Tamil_Class_71", resourceLookup.getSecretPreference("Tamil_Class_71")});
                    classList.add( new String[]{"Tamil_Class_72", resourceLookup.getSecretPreference("Tamil_Class_72")});
                    classList.add( new String[]{"Tamil_Class_73", resourceLookup.getSecretPreference("Tamil_Class_73")});
                    classList.add( new String[]{"Tamil_Class_74", resourceLookup.getSecretPreference("Tamil_Class_74")});
                    classList.add( new String[]{"Tamil_Class_75", resourceLookup.getSecretPreference("Tamil_Class_75")});

                    classList.add( new String[]{"Tamil_Class_76", resourceLookup.getSecretPreference("Tamil_Class_76")});
                    classList.add( new String[]{"Tamil_Class_77", resourceLookup.getSecretPreference("Tamil_Class_77")});
                    classList.add( new String[]{"Tamil_Class_78", resourceLookup.getSecretPreference("Tamil_Class_78")});
                    classList.add( new String[]{"Tamil_Class_79", resourceLookup.getSecretPreference("Tamil_Class_79")});
                    classList.add( new String[]{"Tamil_Class_80", resourceLookup.getSecretPreference("Tamil_Class_80")});

                    classList.add( new String[]{"Tamil_Class_81", resourceLookup.getSecretPreference("Tamil_Class_81")});
                    classList.add( new String[]{"Tamil_Class_82", resourceLookup.getSecretPreference("Tamil_Class_82")});
                    classList.add( new String[]{"Tamil_Class_83", resourceLookup.getSecretPreference("Tamil_Class_83")});
                    classList.add( new String[]{"Tamil_Class_84", resourceLookup.getSecretPreference("Tamil_Class_84")});
                    classList.add( new String[]{"Tamil_Class_85", resourceLookup.getSecretPreference("Tamil_Class_85")});

                    classList.add( new String[]{"Tamil_Class_86", resourceLookup.getSecretPreference("Tamil_Class_86")});
                    classList.add( new String[]{"Tamil_Class_87", resourceLookup.getSecretPreference("Tamil_Class_87")});
                    classList.add( new String[]{"Tamil_Class_88", resourceLookup.getSecretPreference("Tamil_Class_88")});
                    classList.add( new String[]{"Tamil_Class_89", resourceLookup.getSecretPreference("Tamil_Class_89")});
                    classList.add( new String[]{"Tamil_Class_90", resourceLookup.getSecretPreference("Tamil_Class_90")});

                    classList.add( new String[]{"Tamil_Class_91", resourceLookup.getSecretPreference("Tamil_Class_91")});
                    classList.add( new String[]{"Tamil_Class_92", resourceLookup.getSecretPreference("Tamil_Class_92")});
                    classList.add( new String[]{"Tamil_Class_93", resourceLookup.getSecretPreference("Tamil_Class_93")});
                    classList.add( new String[]{"Tamil_Class_94", resourceLookup.getSecretPreference("Tamil_Class_94")});
                    classList.add( new String[]{"Tamil_Class_95", resourceLookup.getSecretPreference("Tamil_Class_95")});

                    // The final group has six entries instead of five, "Tamil_Class_96" to
                    // "Tamil_Class_101".
                    classList.add( new String[]{"Tamil_Class_96", resourceLookup.getSecretPreference("Tamil_Class_96")});
                    classList.add( new String[]{"Tamil_Class_97", resourceLookup.getSecretPreference("Tamil_Class_97")});
                    classList.add( new String[]{"Tamil_Class_98", resourceLookup.getSecretPreference("Tamil_Class_98")});
                    classList.add( new String[]{"Tamil_Class_99", resourceLookup.getSecretPreference("Tamil_Class_99")});
                    classList.add( new String[]{"Tamil_Class_100", resourceLookup.getSecretPreference("Tamil_Class_100")});
                    // The 101st entry sits at index 100, so the Tamil list is one longer than the
                    // English list. Under "Basic", switching language changes the row count from
                    // 100 to 101.
                    classList.add( new String[]{"Tamil_Class_101", resourceLookup.getSecretPreference("Tamil_Class_101")});


                }
            }

        else if (level.equals("Basic2")) {
            // "Basic2" ignores language and always gets the 54-entry list built by the helper.
            classList = getTamil2Classes();
        }

        else if(level. equals("Zoom")) {
           // "Zoom" also ignores language and gets the 77-entry list.
           classList = getZoomTamilClasses();
        }
        // The adapter receives the field as it stands. When level matched none of the three
        // values, nothing above assigned classList, so it is still null here.
        YoutubeAdapter youtubeAdapter = new YoutubeAdapter(this, classList );
        // The layout manager and size settings are already in place when the adapter is attached,
        // so the first layout pass uses them.
        recyclerView.setAdapter(youtubeAdapter);
        // Taps go through a RecyclerTapListener built with this activity and a
        // TrainingBasicVideoClickListener that is also given this activity. Through that reference
        // the listener can reach the public classList field. addOnItemTouchListener adds to the
        // existing listeners rather than replacing them, and onCreate registers exactly one per
        // activity instance.
        recyclerView.addOnItemTouchListener(new RecyclerTapListener(this, new TrainingBasicVideoClickListener(this)));
    }
}
