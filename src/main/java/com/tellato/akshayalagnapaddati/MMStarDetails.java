/*
 * Lets the user pick a star and a pada for each of two sides through four spinners and shows the
 * resulting koota score card. Every spinner selection calls updateResults. updateResults turns
 * each star/pada pair into a degree value and passes both to GunaMilanCalculator.computeKoota. It
 * then writes the per-side values, combined points, running total and verdict into the layout's
 * text views. A separate button opens StarReference.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Matching star options
 */
public class MMStarDetails extends AppCompatActivity implements AdapterView.OnItemSelectedListener
 {public Spinner bStarSpinner,bPadaSpinner,gStarSpinner,gPadaSpinner;

  /**
   * Applies the keep-screen-on preference and makes this activity the selection listener of all
   * four spinners. It ends with updateResults so the card is filled from the spinners' starting
   * positions before the user touches anything.
   */
  @Override public final void onCreate(Bundle bundle)
  {super.onCreate(bundle);
   setContentView(R.layout.mmstardetails);
   AstroUtils chartUtilities=new AstroUtils(this);
   if(chartUtilities.getBooleanPreference("screenON"))
   getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
   else
   getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
   bStarSpinner=(Spinner)findViewById(R.id.bstar);
   gStarSpinner=(Spinner)findViewById(R.id.gstar);
   bPadaSpinner=(Spinner)findViewById(R.id.bpada);
   gPadaSpinner=(Spinner)findViewById(R.id.gpada);
   // The reference button only opens StarReference; it passes no extras and does not read the
   // current selection.
   Button button=(Button)findViewById(R.id.reference);
   bStarSpinner.setOnItemSelectedListener(this);
   bPadaSpinner.setOnItemSelectedListener(this);
   gStarSpinner.setOnItemSelectedListener(this);
   gPadaSpinner.setOnItemSelectedListener(this);
   button.setOnClickListener(new Button.OnClickListener()
   {
    @Override public final void onClick(View v)
    {startActivity(new Intent( MMStarDetails.this,StarReference.class));
    }
   });
   updateResults();
  }
  /**
   * A selection on any of the four spinners recomputes the whole card. The adapter view and
   * position are ignored because updateResults reads all four spinners itself.
   */
  @Override public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
  {updateResults();
  }

  @Override public final void onNothingSelected(AdapterView<?> adapterView)
  {
  }
  /**
   * Recomputes everything from the spinners' current positions and looks up every text view again
   * on each call; nothing is cached between calls.
   */
  public final void updateResults()
  {GunaMilanCalculator kootaMatcher =new GunaMilanCalculator(this);
   // Degrees: 800 arc minutes per star, 200 per pada, plus 10 arc minutes
   double bEqDg=(bStarSpinner.getSelectedItemPosition()*800+
           bPadaSpinner.getSelectedItemPosition()*200+10)/60.0d;
   // Same formula for the g spinners. Example: star position 2 and pada position 1 give
   // (1600+200+10)/60 = 30.17 degrees. The extra 10 arc minutes put the point just inside the
   // chosen pada rather than exactly on its start.
   double gEqDg=(gStarSpinner.getSelectedItemPosition()*800+
           gPadaSpinner.getSelectedItemPosition()*200+10)/60.0d;
   // Argument order matters: the b value goes first and the g value second. Each koota array in
   // the result is read as index 0 for the g column, index 1 for the b column and index 2 for the
   // combined column, as the assignments below show.
   KootaScoreCard rndr= kootaMatcher.computeKoota(bEqDg,gEqDg);
   // The three arrays share one order (jathi, vashya, dina, yoni, graha maitri, gana, rashi,
   // nadi), so index k in each array refers to the same koota.
   TextView[] bTAry=new TextView[]{((TextView)findViewById(R.id.bjathi)),
           ((TextView)findViewById(R.id.bvashya)),
           ((TextView)findViewById(R.id.bdina)),
           ((TextView)findViewById(R.id.byoni)),
           ((TextView)findViewById(R.id.bgm)),
           ((TextView)findViewById(R.id.bgana)),
           ((TextView)findViewById(R.id.brashi)),
           ((TextView)findViewById(R.id.bnadi))};
   TextView[] gTAry=new TextView[]{((TextView)findViewById(R.id.gjathi)),
           ((TextView)findViewById(R.id.gvashya)),
           ((TextView)findViewById(R.id.gdina)),
           ((TextView)findViewById(R.id.gyoni)),
           ((TextView)findViewById(R.id.ggm)),
           ((TextView)findViewById(R.id.ggana)),
           ((TextView)findViewById(R.id.grashi)),
           ((TextView)findViewById(R.id.gnadi))};
   TextView[] tAry=new TextView[]{((TextView)findViewById(R.id.jathi)),
           ((TextView)findViewById(R.id.vashya)),
           ((TextView)findViewById(R.id.dina)),
           ((TextView)findViewById(R.id.yoni)),
           ((TextView)findViewById(R.id.gm)),
           ((TextView)findViewById(R.id.gana)),
           ((TextView)findViewById(R.id.rashi)),
           ((TextView)findViewById(R.id.nadi))};
   TextView mahendraView=(TextView)findViewById(R.id.mahendraValue);
   TextView sthriView=(TextView)findViewById(R.id.sthriValue);
   TextView brajjuView=(TextView)findViewById(R.id.brajju);
   TextView grajjuView=(TextView)findViewById(R.id.grajju);
   TextView vRajjuView=(TextView)findViewById(R.id.rajju);
   TextView tSalavaliView=(TextView)findViewById(R.id.totalsalavali);
   TextView vedheView=(TextView)findViewById(R.id.vedhe);
   TextView verdictView=(TextView)findViewById(R.id.verdict);
   vedheView.setText( rndr.vedha);

   bTAry[0].setText( rndr.jathi[1]);
   gTAry[0].setText(rndr.jathi[0]);
   tAry[0].setText(rndr.jathi[2]);

   bTAry[1].setText(rndr.vashya[1]);
   gTAry[1].setText(rndr.vashya[0]);
   tAry[1].setText( rndr.vashya[2]);

   bTAry[2].setText(rndr.dina[1]);
   gTAry[2].setText(rndr.dina[0]);
   tAry[2].setText(rndr.dina[2]);

   bTAry[3].setText(rndr.yoni[1]);
   gTAry[3].setText(rndr.yoni[0]);
   tAry[3].setText(rndr.yoni[2]);

   bTAry[4].setText(rndr.grahaMaitri[1]);
   gTAry[4].setText(rndr.grahaMaitri[0]);
   tAry[4].setText(rndr.grahaMaitri[2]);

   bTAry[5].setText(rndr.gana[1]);
   gTAry[5].setText(rndr.gana[0]);
   tAry[5].setText(rndr.gana[2]);

   bTAry[6].setText(rndr.rashi[1]);
   gTAry[6].setText(rndr.rashi[0]);
   tAry[6].setText(rndr.rashi[2]);

   bTAry[7].setText(rndr.nadi[1]);
   gTAry[7].setText(rndr.nadi[0]);
   tAry[7].setText(rndr.nadi[2]);

   mahendraView.setText(rndr.mahendra);
   sthriView.setText(rndr.sthri);


   // Rajju uses the same 0/1/2 layout but is shown in its own views and is not added to the total.
   brajjuView.setText( rndr.rajju[1]);
   grajjuView.setText(rndr.rajju[0]);
   vRajjuView.setText(rndr.rajju[2]);
   // The total adds only the combined (index 2) strings of the eight kootas. Float.valueOf throws
   // NumberFormatException if any of them is not a number, so computeKoota has to put numeric text
   // at index 2.
   float total= Float.valueOf(rndr.jathi[2])+
           Float.valueOf(rndr.vashya[2]);
   total=total+Float.valueOf(rndr.dina[2]);
   total=total+Float.valueOf(rndr.yoni[2]);
   total=total+Float.valueOf(rndr.grahaMaitri[2]);
   total=total+Float.valueOf(rndr.gana[2]);
   total=total+Float.valueOf(rndr.rashi[2]);
   total=total+Float.valueOf(rndr.nadi[2]);
   tSalavaliView.setText(String.valueOf(total));

   // A verdict of 0 shows the match text; any other value shows the no-match text.
   if(rndr.verdict==0)
    verdictView.setText( this.getResources().getString(R.string.v_match));
   else
    verdictView.setText(this.getResources().getString(R.string.v_no_match));
  }

  @Override public final boolean onCreateOptionsMenu(Menu menu)
  {getMenuInflater().inflate(R.menu.back, menu);
   return super.onCreateOptionsMenu(menu);
  }

  /**
   * Returns true for every item, including ones other than back, so the event is never passed on
   * to the superclass.
   */
  @Override public final boolean onOptionsItemSelected(MenuItem menuItem)
  {if (menuItem.getItemId()==R.id.action_back)
   {onBackPressed();
   }
   return true;
  }

  @Override public final void onBackPressed()
  {super.onBackPressed();
  }
 }
