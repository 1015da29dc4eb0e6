/*
 * Searches up to 367 days ahead for windows in which every checked condition holds (thithi, yoga,
 * star, and tarabala or chandrabala), optionally limited to a weekday, and shows up to twelve
 * window starts on result buttons. Each checked condition becomes a Period of Julian days.
 * calculate intersects these Periods and, when they don't overlap, moves the one that ends first
 * on to its next occurrence through getPeriodForType. The fields startTime, moonPosition and the
 * three bala indices carry search state between Search and Next clicks, so Next resumes where the
 * last batch ended. Clicking a filled result button opens SearchedMuhurtha for that moment and
 * place.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class ThithiFragment extends Fragment implements View.OnClickListener {
    /**
     * Location from the fragment arguments. Every period calculation uses its timezone to convert
     * between local and stored Julian days, and every AscendantCalculator and the result intent
     * also receive its coordinates and dst.
     */
    public PlaceInfo place;

    public CheckBox thithiCheckBox;

    public CheckBox starCheckBox;

    public CheckBox yogaCheckBox;

    public CheckBox dayCheckBox;

    public TextView periodText;

    /**
     * Shared AstroUtils that does the angle-to-time searches, wrapping and date formatting.
     */
    public AstroUtils calculator;

    /**
     * Inflated layout; calculate looks up the twelve result buttons here on every run.
     */
    public View rootView;

    public CheckBox tarabalaCheckBox;


    public CheckBox chandrabalaCheckBox;

    public Spinner thithiSpinner;


    public Spinner yogaSpinner;

    public Spinner daySpinner;

    public Spinner tarabalaSpinner;

    public Spinner chandrabalaSpinner;


    public Spinner starSpinner;
    /**
     * These -1 markers are changed in getBalaPeriod; onClick resets them together with startTime
     * when a new search starts.
     */
    public int chandrabalaIndex = -1;

    /**
     * Position in the sorted tarabala-only star list. It starts from the moon's star on the first
     * call and then steps by one on each later call.
     */
    public int tarabalaIndex = -1;
    /**
     * Position in the sorted combined chandrabala-plus-tarabala transition list, advanced the same
     * way as tarabalaIndex.
     */
    public int starIndex = -1;

    /**
     * Julian day at which the next search batch begins. 0 means a new search, and calculate then
     * sets it to noon today.
     */
    public double startTime;

    /**
     * Nakshatra index of the moon at noon on the day the search started. It seeds the first bala
     * index so the cycle begins at the first boundary after the moon.
     */
    public int moonPosition = 0;


    /**
     * Returns the index of the first element strictly greater than num. If none is greater it
     * returns 0, so a position past the last sorted boundary wraps to the first one. Example: num
     * 50 in {10, 40, 60} gives 2, and num 70 gives 0.
     */
    public static int indexOfFirstGreater(double num, double[] arr) {
        for (int i = 0; i < arr.length; i++) {
            if (num < arr[i]) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Builds the overlap of two periods with strict comparisons. Where no overlap is found, start
     * or end stays at the default 0, and calculate treats either 0 as "no overlap". Example:
     * [10,20] and [15,25] fail the first test, pass the second, so start = 15; 25 is not inside
     * [10,20] but 20 is inside [15,25], so end = 20. Equal starts match neither branch and give
     * 0/0.
     */
    public static Period intersectPeriods(Period p1, Period p2) {
        Period ip = new Period();
        if (p1.start > p2.start && p1.start < p2.end) {
            ip.start = p1.start;
            if (p1.end > p2.start && p1.end < p2.end) ip.end = p1.end;
            else if (p2.end > p1.start && p2.end < p1.end) ip.end = p2.end;
        }
        else if (p2.start > p1.start && p2.start < p1.end)
        {
            ip.start = p2.start;
            if (p2.end > p1.start && p2.end < p1.end) ip.end = p2.end;
            else if (p1.end > p2.start && p1.end < p2.end) ip.end = p1.end;
        }
        return ip;
    }

    /**
     * Adapter backed by the given items, using the support dropdown item layout for the spinner
     * rows.
     */
    public final ArrayAdapter<String> createSpinnerAdapter(String[] items) {
        return new ArrayAdapter<>(getContext(), R.layout.support_simple_spinner_dropdown_item, items);
    }

    public final void calculate()
    {
        ArrayList<Period> result = new ArrayList<>();
        // First run after a Search click: anchor the search at local noon today and record the
        // moon's nakshatra for the bala index seeding.
        if(startTime == 0) {
            Calendar currCal = Calendar.getInstance();
            // Calendar months are 0-based, while SweDate takes 1-based months, hence the +1.
            SweDate datetime = new SweDate(currCal.get(Calendar.YEAR), currCal.get(Calendar.MONTH) + 1, currCal.get(Calendar.DAY_OF_MONTH), 12);
            startTime = datetime.getJulDay();
            AscendantCalculator asc = new AscendantCalculator(getContext(), datetime, place.longitude, place.latitude, place.timezone, place.dst);
            moonPosition = asc.getNakshatraIndex();
        }

        // One entry per active condition, each holding its next occurrence. The chandrabala and
        // tarabala boxes share a single combined entry.
        ArrayList<Period> periods = new ArrayList<Period>();
        int selIndex;
        if(thithiCheckBox.isChecked()){
            selIndex = thithiSpinner.getSelectedItemPosition();
            periods.add(getThithiPeriod(startTime, selIndex));
        }
        if(yogaCheckBox.isChecked()){
            selIndex = yogaSpinner.getSelectedItemPosition();
            periods.add(getYogaPeriod(startTime, selIndex));
        }
        if(starCheckBox.isChecked()){
            selIndex = starSpinner.getSelectedItemPosition();
            periods.add(getStarPeriod(startTime, selIndex));
        }
        if(chandrabalaCheckBox.isChecked() || tarabalaCheckBox.isChecked()) {
            periods.add(getBalaPeriod(startTime));
        }

        // With nothing checked there is nothing to search. With only the weekday box checked, the
        // list stays empty, the loop below doesn't run, and the display simply jumps 367 days.
        if(periods.size() < 1 && !dayCheckBox.isChecked())
            return;
        // Stops at twelve results (one per button), when no conditions exist, or when the first
        // period ends beyond 367 days from startTime.
        while (result.size() < 12 && periods.size() > 0 && periods.get(0).end < startTime + 367)
        {
            // With a single condition every occurrence is a candidate. After it is recorded or
            // rejected, the next occurrence is computed from this one's end.
            if(periods.size() == 1)
            {
                if(!dayCheckBox.isChecked()) {
                    result.add(periods.get(0));
                }
                else
                {
                    // filterByWeekday may trim this Period object in place or return null when
                    // neither end falls on the chosen weekday.
                    Period filtered = filterByWeekday(periods.get(0));
                    if (filtered != null) {
                        result.add(filtered);
                    }
                }
                periods.set(0, getPeriodForType(periods.get(0).label, periods.get(0).end));
            }
            else {
                // Folds the intersection across all periods, stopping early once an intersection
                // comes back empty.
                Period period = intersectPeriods(periods.get(0), periods.get(1));

                for (int k = 1; k < periods.size() - 1 && !(period.end == 0 || period.start == 0); k++) {
                    period = intersectPeriods(period, periods.get(k + 1));
                }
                // No common window: only the period that ends first can be moved forward without
                // skipping a possible overlap with the others.
                if(period.end == 0 || period.start == 0)
                {
                    // advance the period that ends first
                    String[] earliest = new String[]{"0", periods.get(0).label};
                    double earliestEnd = periods.get(0).end;
                    // Strict > keeps the lower index on ties. Only the index in earliest[0] is
                    // read back, through parseInt.
                    for(int k = 1; k < periods.size(); k++) {
                        if (earliestEnd > periods.get(k).end) {
                            earliestEnd = periods.get(k).end;
                            earliest[0] = String.valueOf(k);
                            earliest[1] = periods.get(k).label;
                        }
                    }
                    selIndex = Integer.parseInt(earliest[0]);
                    periods.set(selIndex, getPeriodForType(periods.get(selIndex).label, periods.get(selIndex).end));
                }
                else {
                    // Common window found: record it, then advance every condition past its
                    // current occurrence so the next loop looks for a later window.
                    if(!dayCheckBox.isChecked()) {
                        result.add(period);
                        for (int k = 0; k < periods.size(); k++) {
                            periods.set(k, getPeriodForType(periods.get(k).label, periods.get(k).end));
                        }
                    }
                    else {
                        // filterByWeekday returns the same object it was given, so adding period
                        // adds the trimmed window.
                        Period filtered = filterByWeekday(period);
                        if(filtered != null) {
                            result.add(period);
                            for (int k = 0; k < periods.size(); k++) {
                                periods.set(k, getPeriodForType(periods.get(k).label, periods.get(k).end));
                            }
                        }
                        else{

                            // advance the period that ends first
                            String[] earliest = new String[]{"0", periods.get(0).label};
                            double earliestEnd = periods.get(0).end;
                            for(int k = 1; k < periods.size(); k++) {
                                if (earliestEnd > periods.get(k).end) {
                                    earliestEnd = periods.get(k).end;
                                    earliest[0] = String.valueOf(k);
                                    earliest[1] = periods.get(k).label;
                                }
                            }
                            selIndex = Integer.parseInt(earliest[0]);
                            periods.set(selIndex, getPeriodForType(periods.get(selIndex).label, periods.get(selIndex).end));
                        }
                    }
                }
            }

        }

        if(result.size()>0)
        {
            // Shows the covered span, from the batch start to the end of the last result.
            periodText.setText(calculator.formatJulianDateTime(startTime) + " to " + calculator.formatJulianDateTime(result.get(result.size() - 1).end));

            // Next continues from the end of the last window shown, so windows are not repeated.
            startTime = result.get(result.size() - 1).end;
        }
        else
        {

            // Nothing found within 367 days: show that span and move past it so Next searches the
            // following year.
            periodText.setText(calculator.formatJulianDateTime(startTime) + " to " + calculator.formatJulianDateTime(startTime + 367));

            startTime += 367;
        }


        // Twelve result buttons laid out as three rows of four. Their order here matches result
        // order.
        Button[] buttons = new Button[]{rootView.findViewById(R.id.row11), rootView.findViewById(R.id.row12), rootView.findViewById(R.id.row13), rootView.findViewById(R.id.row14), rootView.findViewById(R.id.row21), rootView.findViewById(R.id.row22), rootView.findViewById(R.id.row23), rootView.findViewById(R.id.row24), rootView.findViewById(R.id.row31), rootView.findViewById(R.id.row32),rootView.findViewById(R.id.row33), rootView.findViewById(R.id.row34)};
        for(int i = 0;i < 12;i++)
        {
            // Only buttons that hold a result get the click listener and the text that onClick
            // parses back into a date. The rest are blanked and disabled.
            if(result.size() > i && result.get(i) != null) {
                buttons[i].setOnClickListener(this);
                buttons[i].setEnabled(true);
                buttons[i].setText(calculator.formatJulianDateTime(result.get(i).start));
            }
            else
            {
                buttons[i].setEnabled(false);
                buttons[i].setText("");
            }
        }

        Toast.makeText(getContext(), "Calculation Complete...",Toast.LENGTH_LONG).show();
    }

    /**
     * Finds the one or two signs spanned by the selected tarabala star. A star covers 800
     * arcminutes and a sign covers 1800. Example: star 2 spans 1600..2399, giving signs 0 and 1.
     * Star 8 spans 6400..7199, giving 3 both times, so only one sign. The -1 keeps a star ending
     * exactly on a sign boundary within one sign.
     */
    public final String[] getSignNames()
    {
        int beginSignNo = (int)(tarabalaSpinner.getSelectedItemPosition() * 800 / (60.0 * 30));
        int endSignNo = (int)((((tarabalaSpinner.getSelectedItemPosition() + 1) * 800) - 1 )/ (60.0 * 30));
        if(beginSignNo == endSignNo)
        {
            return new String[]{getResources().getStringArray(R.array.sign)[beginSignNo]};
        }
        else
        {
            return new String[]{getResources().getStringArray(R.array.sign)[beginSignNo],getResources().getStringArray(R.array.sign)[endSignNo]};
        }
    }

    @Override
    public final void onClick(View view) {
        // Three cases: Next continues from startTime, Search resets the search state, and any
        // other id is a result button.
        if(view.getId() != R.id.next)
        {
            if(view.getId() != R.id.searchMuhurtha) {
                Button button = rootView.findViewById(view.getId());
                Toast.makeText(getContext(), "Opening the page Please Wait .....", Toast.LENGTH_LONG).show();

                if(!button.getText().toString().isEmpty()) {
                    // The button text, as written by formatJulianDateTime, is split on '-',
                    // whitespace and ':' and must yield at least six integers in day, month, year,
                    // hour, minute, second order.
                    String[] dateComponents = button.getText().toString().split("-|\\s+|:");
                    Intent intent = new Intent(getContext(), SearchedMuhurtha.class);
                    intent.putExtra("day", Integer.parseInt(dateComponents[0]));
                    intent.putExtra("month", Integer.parseInt(dateComponents[1]));
                    intent.putExtra("year", Integer.parseInt(dateComponents[2]));
                    intent.putExtra("hour", Integer.parseInt(dateComponents[3]));
                    intent.putExtra("minute", Integer.parseInt(dateComponents[4]));
                    intent.putExtra("second", Integer.parseInt(dateComponents[5]));
                    intent.putExtra("longitude", place.longitude);
                    intent.putExtra("latitude", place.latitude);
                    intent.putExtra("timezone", place.timezone);
                    intent.putExtra("dst", place.dst);
                    startActivity(intent);

                }
                return;
            }
            else
            {
                Toast.makeText(getContext(), "Calculation Started, it is going to take time, Please Wait, Thank you .....",Toast.LENGTH_LONG).show();
                // Clearing startTime and the three indices makes calculate and getBalaPeriod start
                // again from today and from the moon's position.
                startTime = 0;
                chandrabalaIndex = -1;
                tarabalaIndex = -1;
                starIndex = -1;
            }
        }
        else
        {
            Toast.makeText(getContext(), "Calculation Started, it is going to take time, Please Wait, Thank you .....",Toast.LENGTH_LONG).show();
        }
        calculate();

    }

    /**
     * Recomputes the next occurrence of a condition from its label. Any label other than thithi,
     * star or yoga, including "chandraTara", goes to getBalaPeriod, which also steps its stored
     * index forward.
     */
    public final Period getPeriodForType(String type, double startTime) {
        switch (type)
        {
            case "thithi":
                return getThithiPeriod(startTime, thithiSpinner.getSelectedItemPosition());
            case "star":
                return getStarPeriod(startTime, starSpinner.getSelectedItemPosition());
            case "yoga":
                return getYogaPeriod(startTime, yogaSpinner.getSelectedItemPosition());
        }
        return getBalaPeriod(startTime);
    }

    /**
     * Each thithi spans 12°, giving 30 in a circle. Example: index 0 searches for 0° plus one
     * arc-second (1/3600°), then for 12°. The search time is moved to local time by timezone/24,
     * and the results are moved back. The end search starts 1/1440 of a day after the found start,
     * so it looks for the end after that start.
     */
    public final Period getThithiPeriod(double startTime, int thithiIndex)
    {
        double end = calculator.wrapIndex(thithiIndex + 1, 30) * 12;
        double degreeStep = 0.0002777777777777778;
        Period result = new Period();
        result.label = "thithi";
        double sr = startTime + place.timezone / 24;
        double startJulian = calculator.getPlanetPosition(false, thithiIndex * 12 + degreeStep, sr);
        result.start = startJulian - place.timezone / 24;
        result.end = calculator.getPlanetPosition(false, end, startJulian + 0.0006944444444444445) - place.timezone / 24;
        return result;
    }

    /**
     * Each yoga spans 800/60 = 13.333°, shifted by 48.27° and wrapped to 360. Example: index 0
     * runs from 48.27° plus one arc-second to 61.603°.
     */
    public final Period getYogaPeriod(double startTime, int yogaIndex) {
        double start = calculator.wrapValue(yogaIndex * 800 / 60.0 + 48.27 + 0.0002777777777777778, 360);
        double end = calculator.wrapValue(calculator.wrapIndex(yogaIndex + 1, 27) * 800 / 60.0 + 48.27, 360);

        Period result = new Period();
        result.label = "yoga";
        double sr = startTime + place.timezone / 24;
        double startJulian = calculator.getPlanetPositionFixed(start, sr);
        result.start = startJulian - place.timezone / 24;
        result.end = calculator.getPlanetPositionFixed(end, startJulian + 0.0006944444444444445) - place.timezone / 24;
        return result;
    }

    /**
     * Each star spans 13.333°. Example: index 3 runs from 40° plus one arc-second to 53.333°. As
     * with the other periods, the end is searched from one-1440th of a day after the found start.
     */
    public final Period getStarPeriod(double startTime, int starIndex) {
        double start = starIndex * 800 / 60.0;
        double end = calculator.wrapIndex(starIndex + 1, 27) * 800 / 60.0;
        double degreeStep = 0.0002777777777777778;
        Period result = new Period();
        result.label = "star";
        double sr = startTime + place.timezone / 24;
        double startJulian = calculator.getNodePosition(start + degreeStep, sr, false);
        result.start = startJulian - place.timezone / 24;
        result.end = calculator.getNodePosition(end, startJulian + 0.0006944444444444445, false) - place.timezone / 24;
        return result;
    }

    public final Period getBalaPeriod(double startTime) {

        if(chandrabalaCheckBox.isChecked() && tarabalaCheckBox.isChecked())
        {
            // Indexed by star number wrapped by 9. A value of 2 lets a star also count through the
            // wider set of sign offsets checked below.
            int[] balaForRashi = new int[]{1, 1, 2, 1, 2, 1, 2, 1, 1};
            // todayNak is the selected tarabala star, and todayRashi is the sign picked among that
            // star's one or two signs in the chandrabala spinner.
            int todayNak = tarabalaSpinner.getSelectedItemPosition();
            // The chandrabala spinner lists only the one or two signs from getSignNames, so its
            // position is added to the star's first sign. Example: star 2 with position 1 gives
            // sign 1.
            int todayRashi = (int)(todayNak * 800 / (60.0 * 30)) + chandrabalaSpinner.getSelectedItemPosition();
            // Fifteen star offsets from the selected star: +1, +3, +5, +7, +8, +10, +12, +14, +16,
            // +17, +19, +21, +23, +25 and +26.
            int[] sNakSequence = new int[] {
                    calculator.wrapIndex(todayNak + 1, 27), calculator.wrapIndex(todayNak + 3,27), calculator.wrapIndex(todayNak + 5, 27), calculator.wrapIndex(todayNak + 7,27), calculator.wrapIndex(todayNak + 8, 27),
                    calculator.wrapIndex(todayNak + 10, 27), calculator.wrapIndex(todayNak + 12, 27), calculator.wrapIndex(todayNak + 14,27), calculator.wrapIndex(todayNak + 16, 27),
                    calculator.wrapIndex(todayNak + 17,27), calculator.wrapIndex(todayNak + 19, 27), calculator.wrapIndex(todayNak + 21,27), calculator.wrapIndex(todayNak + 23, 27),
                    calculator.wrapIndex(todayNak + 25,27), calculator.wrapIndex(todayNak + 26, 27)
            };

            Arrays.sort(sNakSequence);
            ArrayList<Double> transitions = new ArrayList<>();
            for (int i = 0;i < 15;i++)
            {
                int targetNak = sNakSequence[i];
                int bala = balaForRashi[calculator.wrapIndex(sNakSequence[i], 9)];
                int targetRashi = (int)(targetNak * 800 / (60.0 * 30));

                // If the chosen sign sits at sign offset 0, 2, 3, 6, 7 or 10 from the target
                // star's sign, the window opens at the star's own start degree.
                if(todayRashi == targetRashi || todayRashi == calculator.wrapIndex(targetRashi + 10, 12) || todayRashi == calculator.wrapIndex(targetRashi + 7, 12) || todayRashi == calculator.wrapIndex(targetRashi + 6, 12) || todayRashi == calculator.wrapIndex(targetRashi + 3, 12) || todayRashi == calculator.wrapIndex(targetRashi + 2, 12))
                {
                    transitions.add((targetNak * 800.0 / 60.0));
                }
                else if(bala == 2 && (todayRashi == calculator.wrapIndex(targetRashi + 1, 12) || todayRashi == calculator.wrapIndex(targetRashi + 11, 12) || todayRashi == calculator.wrapIndex(targetRashi + 8, 12) || todayRashi == calculator.wrapIndex(targetRashi + 7, 12) || todayRashi == calculator.wrapIndex(targetRashi + 4, 12) || todayRashi == calculator.wrapIndex(targetRashi + 3, 12)))
                {
                    transitions.add((double)targetRashi * 30);
                }
            }
            double[] transition = new double[transitions.size()];
            int count = 0;
            for (Double d:transitions) {
                transition[count] = transitions.get(count);
                count++;
            }
            // Sorted ascending, so stepping the index moves to the next boundary in zodiac order.
            // If no star qualified the array is empty.
            Arrays.sort(transition);
            // The first call picks the first boundary past the moon's star. Later calls take the
            // next boundary and wrap to the first after the last.
            if(starIndex == -1)
                starIndex = indexOfFirstGreater(moonPosition * 800 / 60.0, transition);
            else
                starIndex = calculator.wrapIndex(starIndex + 1, transition.length);
            double currentTime = startTime;
            double start, end;
            start = transition[starIndex];

            int rashi = (int)(start / 30);
            // Example: start 30° gives sign 1 and star 2, so the next sign is at 60° and the next
            // star at 40°. The end is then 40° minus one arc-second.
            int nakshatra = (int)(start * 60 / 800);
            // one arc-second before the next sign or star boundary, whichever comes first
            end = ((rashi + 1) * 30 < (nakshatra + 1) * 800.0 / 60.0 ? (rashi + 1) * 30 : (nakshatra + 1) * 800.0 / 60.0) - 0.0002777777777777778;
            Period result = new Period();
            result.label = "chandraTara";
            double sr = currentTime + place.timezone / 24;
            double startJulian = calculator.getNodePosition(start, sr, false);
            result.start = startJulian - place.timezone / 24;
            result.end = calculator.getNodePosition(end, startJulian + 0.0006944444444444445, false) - place.timezone / 24;
            return result;
        }
        else if(tarabalaCheckBox.isChecked())
        {
            int tarabalaNo = tarabalaSpinner.getSelectedItemPosition();

            int count = 15;
            double[] starSequence = new double[count];
            // Start degrees of the same fifteen star offsets used in the combined branch, wrapped
            // to the circle.
            starSequence[0] = calculator.wrapValue((tarabalaNo + 1) * (800 / 60.0), 360);
            starSequence[1] = calculator.wrapValue((tarabalaNo + 3) * (800 / 60.0), 360);
            starSequence[2] = calculator.wrapValue((tarabalaNo + 5) * (800 / 60.0), 360);
            starSequence[3] = calculator.wrapValue((tarabalaNo + 7) * (800 / 60.0), 360);
            starSequence[4] = calculator.wrapValue((tarabalaNo + 8) * (800 / 60.0), 360);
            starSequence[5] = calculator.wrapValue((tarabalaNo + 10) * (800 / 60.0), 360);
            starSequence[6] = calculator.wrapValue((tarabalaNo + 12) * (800 / 60.0), 360);
            starSequence[7] = calculator.wrapValue((tarabalaNo + 14) * (800 / 60.0), 360);
            starSequence[8] = calculator.wrapValue((tarabalaNo + 16) * (800 / 60.0), 360);
            starSequence[9] = calculator.wrapValue((tarabalaNo + 17) * (800 / 60.0), 360);
            starSequence[10] = calculator.wrapValue((tarabalaNo + 19) * (800 / 60.0), 360);
            starSequence[11] = calculator.wrapValue((tarabalaNo + 21) * (800 / 60.0), 360);
            starSequence[12] = calculator.wrapValue((tarabalaNo + 23) * (800 / 60.0), 360);
            starSequence[13] = calculator.wrapValue((tarabalaNo + 25) * (800 / 60.0), 360);
            starSequence[14] = calculator.wrapValue((tarabalaNo + 26) * (800 / 60.0), 360);

            Arrays.sort(starSequence);

            // First call starts at the first star past the moon's star degree. Each later call
            // moves to the next one, wrapping around.
            if(tarabalaIndex == -1)
                tarabalaIndex = indexOfFirstGreater(moonPosition * (800 / 60.0), starSequence);
            else
                tarabalaIndex = calculator.wrapIndex(tarabalaIndex + 1, starSequence.length);

            double currentTime = startTime;
            double start, end;
            start = starSequence[tarabalaIndex];
            // one arc-second before the end of the star
            end = calculator.wrapValue(13.333055555555555 + start, 360);

            Period result = new Period();
            result.label = "chandraTara";
            double sr = currentTime + place.timezone / 24;
            double startJulian = calculator.getNodePosition(start, sr, false);
            result.start = startJulian - place.timezone / 24;
            result.end = calculator.getNodePosition(end, startJulian + 0.0006944444444444445, false) - place.timezone / 24;
            return result;
        }
        else
        {
            // Spinner position taken directly as a sign index, 0 to 11.
            int chandrabalaNo = chandrabalaSpinner.getSelectedItemPosition();

            int count = 6;
            double[] rashiSequence = new double[count];
            // Sign starts at offsets 0, 2, 5, 6, 9 and 10 from the chosen sign. Example: sign 11
            // gives 330, 30, 120, 150, 240 and 270 before sorting.
            rashiSequence[0] = chandrabalaNo * 30;
            rashiSequence[1] = calculator.wrapIndex((chandrabalaNo + 2) * 30, 360);
            rashiSequence[2] = calculator.wrapIndex((chandrabalaNo + 5) * 30, 360);
            rashiSequence[3] = calculator.wrapIndex((chandrabalaNo + 6) * 30, 360);
            rashiSequence[4] = calculator.wrapIndex((chandrabalaNo + 9) * 30, 360);
            rashiSequence[5] = calculator.wrapIndex((chandrabalaNo + 10) * 30, 360);

            Arrays.sort(rashiSequence);

            if(chandrabalaIndex == -1)
                chandrabalaIndex = indexOfFirstGreater((int) (moonPosition * 800 / 1800.0) * 30, rashiSequence);
            else
                chandrabalaIndex = calculator.wrapIndex(chandrabalaIndex + 1, rashiSequence.length);

            double currentTime = startTime;
            double start, end;
            start = rashiSequence[chandrabalaIndex];
            // A window lasts one whole sign. wrapValue turns 360 back into 0 for the last sign.
            end = calculator.wrapValue(start + 30, 360);

            Period result = new Period();
            result.label = "chandraTara";
            double sr = currentTime + place.timezone / 24;
            double startJulian = calculator.getNodePosition(start, sr, false);
            result.start = startJulian - place.timezone / 24;
            result.end = calculator.getNodePosition(end, startJulian + 0.0006944444444444445, false) - place.timezone / 24;
            return result;
        }
    }

    /**
     * Checks only the weekday at the two ends of the period and mutates the given object. If only
     * the start matches, the end moves to the sunrise that ends the start's day. If only the end
     * matches, the start moves to the sunrise that begins the end's day. Returns null when
     * neither end matches.
     */
    public final Period filterByWeekday(Period period)
    {
        // Only the weekdays at the two ends are compared, each found from a separate
        // AscendantCalculator for that instant and place.
        Period result = null;
        SweDate date1 = new SweDate(period.start);
        SweDate date2 = new SweDate(period.end);
        AscendantCalculator ac1 = new AscendantCalculator(getContext(),date1, place.longitude, place.latitude, place.timezone, place.dst);
        ac1.getSunrise();
        AscendantCalculator ac2 = new AscendantCalculator(getContext(),date2, place.longitude, place.latitude, place.timezone, place.dst);
        // daySpinner positions must follow the same numbering as getWeekday.
        if(ac1.getWeekday() == daySpinner.getSelectedItemPosition() && ac2.getWeekday() == daySpinner.getSelectedItemPosition())
        {
            result = period;
        }
        else if(ac1.getWeekday() == daySpinner.getSelectedItemPosition())
        {
            result = period;
            // Ends the window at the next sunrise after the start. Example: start hour 15 and next
            // sunrise 6 give wrap(6 - 15, 24) = 15 hours, so end = start + 15/24 day.
            result.end = period.start + calculator.wrapValue(ac1.getNextSunrise() - date1.getHour(), 24) / 24;
        }
        else if(ac2.getWeekday() == daySpinner.getSelectedItemPosition())
        {
            result = period;
            // Starts the window at the sunrise before the end. Example: end hour 9 and sunrise 6
            // give 3 hours, so start = end - 3/24 day.
            result.start = period.end - calculator.wrapValue(date2.getHour() - ac2.getSunrise(), 24) / 24;
        }
        return result;
    }



    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The calculator must exist before any period is computed, and onClick only reaches
        // calculate after this view exists.
        calculator = new AstroUtils(getContext());
        new ChartStyleConfig(getContext());
        place = new PlaceInfo();
        // the date and time arguments are read but not used here
        getArguments().getInt("day");
        getArguments().getInt("month");
        getArguments().getInt("year");
        getArguments().getInt("hour");
        getArguments().getInt("minute");
        getArguments().getInt("second");
        // Coordinates, timezone and dst come from the arguments. The timezone is used as hours
        // through timezone/24.
        place.longitude = getArguments().getDouble("placeLongitude");
        place.latitude = getArguments().getDouble("placeLatitude");
        place.timezone = getArguments().getDouble("timezone");
        place.dst = getArguments().getDouble("dst");
        // Start as a fresh search so the first calculate anchors at today.
        startTime = 0;
        rootView = inflater.inflate(com.tellato.akshayalagnapaddati.R.layout.search_muhurtha,null);
        thithiCheckBox = rootView.findViewById(R.id.cbThithi);
        starCheckBox = rootView.findViewById(R.id.cbStar);
        yogaCheckBox = rootView.findViewById(R.id.cbYoga);
        dayCheckBox = rootView.findViewById(R.id.cbDay);
        thithiSpinner = rootView.findViewById(R.id.thithi);
        starSpinner = rootView.findViewById(R.id.star);
        yogaSpinner = rootView.findViewById(R.id.yoga);
        daySpinner = rootView.findViewById(R.id.day);
        tarabalaSpinner = rootView.findViewById(R.id.tarabalaSpin);
        chandrabalaSpinner = rootView.findViewById(R.id.chandrabalaSpin);
        Button searchButton = rootView.findViewById(R.id.searchMuhurtha);
        Button nextButton = rootView.findViewById(R.id.next);
        tarabalaCheckBox = rootView.findViewById(R.id.tarabala);
        chandrabalaCheckBox = rootView.findViewById(R.id.chandrabala);
        periodText = rootView.findViewById(R.id.period);
        searchButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Every spinner starts disabled and empty. The checkbox listeners below are attached to
        // the matching boxes.
        thithiSpinner.setEnabled(false);
        thithiSpinner.setAdapter(null);
        yogaSpinner.setEnabled(false);
        yogaSpinner.setAdapter(null);
        starSpinner.setEnabled(false);
        starSpinner.setAdapter(null);
        daySpinner.setEnabled(false);
        daySpinner.setAdapter(null);
        tarabalaSpinner.setEnabled(false);
        tarabalaSpinner.setAdapter(null);
        chandrabalaSpinner.setEnabled(false);
        chandrabalaSpinner.setAdapter(null);


        thithiCheckBox.setOnCheckedChangeListener(new ThithiToggleListener(this));

        yogaCheckBox.setOnCheckedChangeListener(new AdapterToggleListener(this));

        starCheckBox.setOnCheckedChangeListener(new FirstStarsToggleListener(this));

        dayCheckBox.setOnCheckedChangeListener(new DayToggleListener(this));

        tarabalaCheckBox.setOnCheckedChangeListener(new SecondStarsToggleListener(this));

        chandrabalaCheckBox.setOnCheckedChangeListener(new SignToggleListener(this));

        // When the tarabala star changes while chandrabala is checked, the sign choices are
        // rebuilt to that star's one or two signs, which is what getBalaPeriod assumes about
        // chandrabalaSpinner's position.
        tarabalaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(chandrabalaCheckBox.isChecked()) {
                    String[] items = getSignNames();
                    chandrabalaSpinner.setAdapter(createSpinnerAdapter(items));
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return rootView;
    }

    /**
     * Location values read from the fragment arguments. timezone is in hours, and dst is passed
     * unchanged to AscendantCalculator and the result intent.
     */
    public final class PlaceInfo
    {
        public double longitude;
        public double latitude;
        public double timezone;
        public double dst;
    }

    /**
     * A time window in Julian days after removing the timezone offset, plus the label
     * getPeriodForType uses to compute the next one. A start or end of 0 marks an empty
     * intersection.
     */
    public static final class Period
    {
        public String label;
        public double start;
        public double end;
    }
}
