/*
 * Lets the user pick any mix of thithi, yoga, star, tarabala and chandrabala targets plus a
 * weekday, then searches forward for up to twelve time windows in which every picked target holds
 * at once. Each ticked target becomes a Timeline holding its next occurrence. findout intersects
 * these, records an overlap, and then advances either every target or only the one ending first.
 * The fields lastJulianDay, cBala, tBala and chandraTara carry the search position between presses
 * of the next button, and the search button resets them. Tapping a result button opens
 * SearchedMuhurtha with that window's start date and time and the place data from the fragment
 * arguments.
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

public class Tab2_searchMuhurtha extends Fragment implements View.OnClickListener{
    View view;
    CheckBox cbThithi, cbStar, cbYoga, cbDay, cbTarabala, cbChandrabala;
    Spinner thithi, star, yoga, day, tarabala, chandrabala;
    userRecord inputData;
    Utilities utilities;
    CONSTANTS constant;
    /**
     * Index into the sorted chandrabala sign list for the window last searched; -1 makes the next
     * search pick the first entry after the sign of today's star.
     */
    int cBala=-1;
    /**
     * Julian day from which the next search starts; 0 makes findout begin from today at 12.0 hours
     * and recompute todayStar.
     */
    double lastJulianDay;
    /**
     * Star index of today, from PanchangaElements.getDayNakshatra; used only to choose where the
     * tarabala, chandrabala and combined cycles begin.
     */
    int todayStar=0;
    /**
     * Same role as cBala, for the 15 sorted tarabala positions.
     */
    int tBala=-1;
    /**
     * Same role as cBala, for the combined array from getChandraTaraArray.
     */
    int chandraTara =-1;
    TextView period;


    /**
     * Copies place and time from the fragment arguments, which must not be null, and binds the
     * views. Each checkbox is wired so that its spinner stays disabled and empty until the box is
     * ticked. Star excludes tarabala and chandrabala: ticking star unticks both, and ticking
     * either of them unticks star. Because of this, findout never builds a star window and a
     * chandra-tara window together.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        utilities = new Utilities(getContext());
        constant = new CONSTANTS(getContext());
        inputData = new userRecord();
        inputData.day = getArguments().getInt("day");
        inputData.month = getArguments().getInt("month");
        inputData.year = getArguments().getInt("year");
        inputData.hour = getArguments().getInt("hour");
        inputData.minute = getArguments().getInt("minute");
        inputData.second = getArguments().getInt("second");
        inputData.placeLongitude = getArguments().getDouble("placeLongitude");
        inputData.placeLatitude = getArguments().getDouble("placeLatitude");
        inputData.placeGMT = getArguments().getDouble("timezone");
        inputData.placeDST = getArguments().getDouble("dst");
        lastJulianDay = 0;
        view = inflater.inflate(R.layout.search_muhurtha, null);
        cbThithi = view.findViewById(R.id.cbThithi);
        cbStar = view.findViewById(R.id.cbStar);
        cbYoga = view.findViewById(R.id.cbYoga);
        cbDay = view.findViewById(R.id.cbDay);
        thithi = view.findViewById(R.id.thithi);
        star = view.findViewById(R.id.star);
        yoga = view.findViewById(R.id.yoga);
        day = view.findViewById(R.id.day);
        tarabala = view.findViewById(R.id.tarabalaSpin);
        chandrabala = view.findViewById(R.id.chandrabalaSpin);
        Button seacrhMuhurtha = view.findViewById(R.id.searchMuhurtha);
        Button next = view.findViewById(R.id.next);
        cbTarabala = view.findViewById(R.id.tarabala);
        cbChandrabala = view.findViewById(R.id.chandrabala);
        period = view.findViewById(R.id.period);

        seacrhMuhurtha.setOnClickListener(this);
        next.setOnClickListener(this);
        // Every spinner starts disabled with no adapter, so an unticked criterion offers nothing
        // to select.
        thithi.setEnabled(false);
        thithi.setAdapter(null);
        yoga.setEnabled(false);
        yoga.setAdapter(null);
        star.setEnabled(false);
        star.setAdapter(null);
        day.setEnabled(false);
        day.setAdapter(null);
        tarabala.setEnabled(false);
        tarabala.setAdapter(null);
        chandrabala.setEnabled(false);
        chandrabala.setAdapter(null);

        cbThithi.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                thithi.setEnabled(true);
                thithi.setAdapter(createAdapter(getResources().getStringArray(R.array.thithi)));
            } else{
                thithi.setEnabled(false);
                thithi.setAdapter(null);
            }
        });
        cbYoga.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                yoga.setEnabled(true);
                yoga.setAdapter(createAdapter(getResources().getStringArray(R.array.dailyyoga)));
            } else{
                yoga.setEnabled(false);
                yoga.setAdapter(null);
            }
        });
        cbStar.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                star.setEnabled(true);
                star.setAdapter(createAdapter(getResources().getStringArray(R.array.stars)));
                cbTarabala.setChecked(false);
                cbChandrabala.setChecked(false);
            } else{
                star.setEnabled(false);
                star.setAdapter(null);
            }
        });
        cbDay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                day.setEnabled(true);
                day.setAdapter(createAdapter(getResources().getStringArray(R.array.day)));
            } else{
                day.setEnabled(false);
                day.setAdapter(null);
            }
        });
        // Unticking tarabala widens a ticked chandrabala list back to the full sign list, since
        // that list was limited to the signs of the chosen tarabala star.
        cbTarabala.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                tarabala.setEnabled(true);
                tarabala.setAdapter(createAdapter(getResources().getStringArray(R.array.stars)));
                cbStar.setChecked(false);
            } else{
                tarabala.setEnabled(false);
                tarabala.setAdapter(null);
                if (cbChandrabala.isChecked()){
                    chandrabala.setAdapter(createAdapter(getResources().getStringArray(R.array.sign)));
                }
            }
        });
        // With tarabala ticked, chandrabala offers only the one or two signs that the chosen
        // tarabala star spans, so its position chooses between those signs rather than naming a
        // sign number; getChandraTaraArray depends on this.
        cbChandrabala.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                chandrabala.setEnabled(true);
                if (cbTarabala.isChecked()){
                    chandrabala.setAdapter(createAdapter(getRashi4Chandrabala()));
                }else{
                    chandrabala.setAdapter(createAdapter(getResources().getStringArray(R.array.sign)));
                }
                cbStar.setChecked(false);
            } else{
                chandrabala.setEnabled(false);
                chandrabala.setAdapter(null);
            }
        });
        // Changing the tarabala star changes which signs it spans, so a ticked chandrabala list is
        // rebuilt to match.
        tarabala.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (cbChandrabala.isChecked()) {
                    chandrabala.setAdapter(createAdapter(getRashi4Chandrabala()));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }

    /**
     * Builds the list of start longitudes, in degrees, that the combined tarabala and chandrabala
     * search cycles through. For each of the 15 star positions offset from the chosen tarabala
     * star, it keeps the star's start when the chosen sign lies 0, 2, 3, 6, 7 or 10 signs after
     * the star's sign. Otherwise, for stars whose tarabalas entry is 2, it keeps the sign's start
     * when the chosen sign lies 1, 4, 8 or 11 signs after it.
     */
    private double[] getChandraTaraArray() {
        int[] tarabalas = new int[]{1, 1, 2, 1, 2, 1, 2, 1, 1};
        int[] starRashiLords = new int[]{0, 1, 2, 2, 3, 4, 4, 5, 6, 6, 7, 8, 9, 10, 11, 11, 12, 13, 13, 14, 15, 15, 16, 17, 18, 19, 20, 20, 21, 22, 22, 23, 24, 24, 25, 26};
        int rasiLord = tarabala.getSelectedItemPosition();
        // The chosen sign is the tarabala star's starting sign plus the chandrabala position,
        // which is 0 or 1; for example, star 2 starts in sign 1600/1800 = 0, so chandrabala
        // position 1 selects sign 1.
        int selectedRassi = (int) ((tarabala.getSelectedItemPosition() * 800) / 1800.0) + chandrabala.getSelectedItemPosition();
        int[] starPositions = new int[]{
                utilities.modulus(rasiLord + 1, 27),
                utilities.modulus(rasiLord + 3, 27),
                utilities.modulus(rasiLord + 5, 27),
                utilities.modulus(rasiLord + 7, 27),
                utilities.modulus(rasiLord + 8, 27),
                utilities.modulus(rasiLord + 10, 27),
                utilities.modulus(rasiLord + 12, 27),
                utilities.modulus(rasiLord + 14, 27),
                utilities.modulus(rasiLord + 16, 27),
                utilities.modulus(rasiLord + 17, 27),
                utilities.modulus(rasiLord + 19, 27),
                utilities.modulus(rasiLord + 21, 27),
                utilities.modulus(rasiLord + 23, 27),
                utilities.modulus(rasiLord + 25, 27),
                utilities.modulus(rasiLord + 26, 27)
        };
        // Offsets wrap past 27 (star 20 plus 7 gives 0), so sorting restores ascending star order.
        Arrays.sort(starPositions);
        ArrayList<Double> starList = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            int starPosition = starPositions[i];
            // The star's position modulo 9 selects its tarabalas entry; for example, star 14 gives
            // 5, whose value is 1.
            int starLord = utilities.modulus(starPosition, 9);
            int taraBala = tarabalas[starLord];
            // Sign holding the star's start: star*800/1800, so star 5 gives 2.22, truncated to
            // sign 2.
            int rashiID = (int) ((starPosition * 800) / 1800.0);
            if (selectedRassi == rashiID || selectedRassi == utilities.modulus(rashiID + 10, 12) ||
                selectedRassi == utilities.modulus(rashiID + 7, 12) || selectedRassi == utilities.modulus(rashiID + 6, 12) ||
                selectedRassi == utilities.modulus(rashiID + 3, 12) || selectedRassi == utilities.modulus(rashiID + 2, 12)){
                // Star start in degrees, star*800/60: star 5 gives 66.67.
                starList.add((starPosition * 800) / 60.0);
            }else if (taraBala==2 && (selectedRassi == utilities.modulus(rashiID + 1, 12) || selectedRassi == utilities.modulus(rashiID + 11, 12) ||
                    selectedRassi == utilities.modulus(rashiID + 8, 12) || selectedRassi == utilities.modulus(rashiID + 7, 12) ||
                    selectedRassi == utilities.modulus(rashiID + 4, 12) || selectedRassi == utilities.modulus(rashiID + 3, 12))){
                // Here the window begins at the sign boundary instead of the star start; sign 2
                // gives 60 degrees.
                starList.add((double) rashiID * 30);
            }
        }
        // The caller sorts the result again, because a sign start can be smaller than a star start
        // added before it: star 1 adds 13.33, then star 2 can add sign 0, which is 0.
        double[] chandratra = new double[starList.size()];
        int counter = 0;
        for (Double staz : starList) {
            chandratra[counter] = starList.get(counter);
            counter++;
        }
        return chandratra;
    }
    /**
     * Returns the sign or signs that the chosen tarabala star spans, by comparing the sign of its
     * first arcminute with the sign of its last. Star 0 gives 0/1800 and 799/1800, both sign 0, so
     * one sign. Star 2 gives 1600/1800 = 0 and 2399/1800 = 1, so two signs.
     */
    private String[] getRashi4Chandrabala(){
        int rashiID1= (int) ((tarabala.getSelectedItemPosition()*800) /1800.0);
        int rashiID2= (int) ((((tarabala.getSelectedItemPosition()+1)*800)-1 ) /1800.0);
        if (rashiID1==rashiID2){
            return new String[]{getResources().getStringArray(R.array.sign)[rashiID1]};
        }
        else{
            return new String[]{getResources().getStringArray(R.array.sign)[rashiID1], getResources().getStringArray(R.array.sign)[rashiID2]};
        }
    }
    /**
     * Returns the index of the first entry strictly greater than number, assuming ascending order;
     * if none is greater, or the array is empty, it returns 0 so the cycle wraps to the start.
     * Example: 60 against [30, 120, 150] gives 1.
     */
    private int WhatsImmediateNext(double number, double[] numbers) {
        int retVal = 0;
        for (int i = 0; i < numbers.length; i++) {
            if (number < numbers[i]) {
                retVal = i;
                break;
            }
        }
        return retVal;
    }
    /**
     * Wraps a string array in a spinner adapter using the support dropdown item layout.
     */
    private ArrayAdapter<String> createAdapter(String[] objectArray) {
        return new ArrayAdapter<>(getContext(), R.layout.support_simple_spinner_dropdown_item, objectArray);
    }
    /**
     * Returns, as strings, the index and name of the timeline that ends first; on a tie the lower
     * index is kept, and the list must not be empty.
     */
    private String[] findCriteriaMinJD(ArrayList<Timeline> allDates) {
        String[] returnValue =new String[]{"0", allDates.get(0).name};
        double min = allDates.get(0).end;
        for(int i=1; i<allDates.size(); i++){
            if(min>allDates.get(i).end){
                min = allDates.get(i).end;
                returnValue[0] = String.valueOf(i);
                returnValue[1] = allDates.get(i).name;
            }
        }
        return returnValue;
    }
    private void findout(){
        // A zero lastJulianDay starts from today at 12.0 hours; Calendar counts months from 0,
        // hence the +1.
        if (lastJulianDay==0) {
            final Calendar c = Calendar.getInstance();
            SweDate date = new SweDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 12.0);
            lastJulianDay = date.getJulDay();
            PanchangaElements panchangaElements = new PanchangaElements(getContext(), date, inputData.placeLongitude,
                    inputData.placeLatitude, inputData.placeGMT, inputData.placeDST);
            todayStar = panchangaElements.getDayNakshatra();
        }
        // allDates holds the current window of each ticked criterion in the order thithi, yoga,
        // star, chandra-tara; allOverLappedDates collects the results.
        ArrayList<Timeline> allOverLappedDates = new ArrayList<>();
        ArrayList<Timeline> allDates = new ArrayList<>();
        if (cbThithi.isChecked()) {
            allDates.add(getThithiDates(thithi.getSelectedItemPosition(), lastJulianDay));
        }
        if (cbYoga.isChecked()) {
            allDates.add(getYogaDates(yoga.getSelectedItemPosition(), lastJulianDay));
        }
        if (cbStar.isChecked()) {
            allDates.add(getStarDates(star.getSelectedItemPosition(), lastJulianDay));
        }
        if (cbChandrabala.isChecked() || cbTarabala.isChecked()) {
            allDates.add(getChandrabalaAndOrTarabalaDates(lastJulianDay));
        }
        // With no criterion and no weekday there is nothing to search. With only the weekday
        // ticked, the loop below does not run and an empty 367-day page is shown.
        if (allDates.size()<1 && !cbDay.isChecked()){
            return;
        }else{
            // Stops at 12 results, one per result button, or once the first criterion's window
            // ends 367 days past the start.
            while(allOverLappedDates.size()<12 && allDates.size()>0 && allDates.get(0).end < (lastJulianDay+367)){
                if (allDates.size()==1) {
                    // A single criterion's window counts as a result as it stands; the next
                    // occurrence is then searched from its end.
                    if (!cbDay.isChecked()){
                        allOverLappedDates.add(allDates.get(0));
                        allDates.set(0, getDates(allDates.get(0).name, allDates.get(0).end));
                    }else{
                        // matchDayCriteria changes the timeline in place and returns it or null,
                        // so the advance below starts from the possibly changed end.
                        Timeline temp=matchDayCriteria(allDates.get(0));
                        if (temp!=null){
                            allOverLappedDates.add(temp);
                        }
                        allDates.set(0, getDates(allDates.get(0).name, allDates.get(0).end));
                    }
                }else{
                    // Folds the intersection across all criteria and stops as soon as one step
                    // gives no overlap; getOverLappedTime signals this by leaving start or end at
                    // 0.
                    Timeline overLappedDate = getOverLappedTime(allDates.get(0), allDates.get(1));
                    int counter=1;
                    while (counter < allDates.size()-1 && overLappedDate!=null && overLappedDate.end!=0  && overLappedDate.start!=0) {
                        counter++;
                        overLappedDate = getOverLappedTime(overLappedDate, allDates.get(counter));
                    }
                    if (overLappedDate!=null && overLappedDate.end!=0  && overLappedDate.start!=0) {
                        if (!cbDay.isChecked()){
                            allOverLappedDates.add(overLappedDate);
                            // After a hit, every criterion moves to its next occurrence after its
                            // current window.
                            for (counter = 0; counter < allDates.size(); counter++) {
                                allDates.set(counter, getDates(allDates.get(counter).name, allDates.get(counter).end));
                            }
                        }else{
                            Timeline returnTimeline=matchDayCriteria(overLappedDate);
                            if (returnTimeline!=null) {
                                // overLappedDate is the same object that matchDayCriteria
                                // returned, so the stored window is the weekday-adjusted one.
                                allOverLappedDates.add(overLappedDate);
                                for (counter = 0; counter < allDates.size(); counter++) { //cals next values where overlap occurs
                                    allDates.set(counter, getDates(allDates.get(counter).name, allDates.get(counter).end));
                                }
                            }else{
                                // On a weekday miss only the earliest-ending criterion advances;
                                // the others may still overlap its next window.
                                counter = Integer.valueOf(findCriteriaMinJD(allDates)[0]);
                                allDates.set(counter, getDates(allDates.get(counter).name, allDates.get(counter).end));
                            }
                        }
                    } else {
                        // With no common overlap, only the window that ends first is advanced, and
                        // the others stay in place for the next try.
                        int criteriaId = Integer.valueOf(findCriteriaMinJD(allDates)[0]);
                        allDates.set(criteriaId, getDates(allDates.get(criteriaId).name, allDates.get(criteriaId).end));
                    }
                }
            }
        if (allOverLappedDates.size()>0){
            // Shows the span searched, then moves lastJulianDay to the end of the last result so
            // the next button continues after it.
            period.setText(utilities.JDE2dateNumberedMonth(lastJulianDay) + " to " + utilities.JDE2dateNumberedMonth(allOverLappedDates.get(allOverLappedDates.size()-1).end));
            lastJulianDay = allOverLappedDates.get(allOverLappedDates.size()-1).end ;
        }else{
            // With no result, the whole 367-day span is reported and skipped.
            period.setText(utilities.JDE2dateNumberedMonth(lastJulianDay) + " to " + utilities.JDE2dateNumberedMonth(lastJulianDay+367));
            lastJulianDay = lastJulianDay+367 ;
        }
            updateButtons(allOverLappedDates);
        }
    }
    /**
     * Picks the window builder for whichever of chandrabala and tarabala is ticked. It is reached
     * only for a criterion added while one of them was ticked, so the last branch means
     * chandrabala alone.
     */
    private Timeline getChandrabalaAndOrTarabalaDates(double lastthDate) {
        if (cbChandrabala.isChecked() && cbTarabala.isChecked()) {
            return getChandrabalaAndTarabalaDates(lastthDate);
        } else if (cbTarabala.isChecked()){
            return getTarabalaDates(lastthDate);
        }else {
            return getChandrabalaDates(lastthDate);
        }
    }
    /**
     * Takes the next longitude from getChandraTaraArray in cyclic order and builds a window from
     * it. The window ends at whichever comes first, the end of that longitude's sign or the end of
     * its star, less 1/3600 degree.
     */
    private Timeline getChandrabalaAndTarabalaDates(double lastthDate) {
        double getStartTime;
        double getEndTime;
        int rashi2search;
        int star2search;
        double[] starArray=getChandraTaraArray();
        Arrays.sort(starArray);
        // The first call starts at the first longitude beyond today's star start (todayStar*800/60
        // degrees); later calls step to the next entry, wrapping at the end.
        if (chandraTara ==-1){
            chandraTara = WhatsImmediateNext((todayStar * 800) / 60.0, starArray);
        } else{
            chandraTara = utilities.modulus(chandraTara + 1, starArray.length);
        }
        rashi2search= (int) (starArray[chandraTara] /30);
        star2search= (int) ((starArray[chandraTara] *60) /800);
        getStartTime = starArray[chandraTara];
        // Example: start 26.67 degrees lies in sign 0 and star 2, and the sign end 30 is below the
        // star end 40, so the window ends at 30 less 1/3600.
        if (30.0 * (rashi2search+1) < ((double) 800/60) *(star2search+1)){
            getEndTime = 30.0 * (rashi2search+1) ;
        }else{
            getEndTime = ((double) 800/60) *(star2search+1);
        }
        getEndTime = getEndTime - ((double) 1 /3600);
        Timeline date = new Timeline();
        date.name = "chandraTara";
        // Both searches start from lastthDate shifted by the GMT offset in days, and the offset is
        // removed from the results. The end search starts one minute (1/1440 day) after the found
        // start, so it finds the boundary that follows that start.
        double startTime=lastthDate + inputData.placeGMT / (double) 24, endTime=lastthDate + inputData.placeGMT / (double) 24;
        startTime = utilities.transitPlanet(1, getStartTime, false, startTime);
        endTime = utilities.transitPlanet(1, getEndTime, false, startTime+((double) 1/(double)1440));
        date.start = (startTime - inputData.placeGMT / (double) 24);
        date.end = (endTime - inputData.placeGMT / (double) 24);
        return date;
    }
    /**
     * Chandrabala alone cycles through the six signs at 0, 2, 5, 6, 9 and 10 signs after the
     * chosen sign, and each window covers one whole sign. Example: chosen sign 11 gives 330, 30,
     * 120, 150, 240, 270, which sort to 30, 120, 150, 240, 270, 330.
     */
    private Timeline getChandrabalaDates(double lastthDate){
        int rasiLord = chandrabala.getSelectedItemPosition();
        double[] chandraLaghanas = new double[]{
                rasiLord*30,
                utilities.modulus((rasiLord+2) * 30, 360),
                utilities.modulus((rasiLord+5) * 30, 360),
                utilities.modulus((rasiLord+6) * 30, 360),
                utilities.modulus((rasiLord+9) * 30, 360),
                utilities.modulus((rasiLord+10) * 30, 360)};
        Arrays.sort(chandraLaghanas);
        if (cBala==-1){
            // The first call starts after the sign of today's star start. For instance, todayStar
            // 5 gives sign 2, which is 60 degrees, so 120 at index 1 in the example above is
            // picked.
            cBala=WhatsImmediateNext((double) (((int) ((todayStar *800) /1800.0))*30 ), chandraLaghanas);
        }else{
            cBala=utilities.modulus(cBala+1, 6);
        }
        double getStartTime = chandraLaghanas[cBala];
        // Wrapped so that the last sign, starting at 330, ends at 0 rather than 360.
        double getEndTime = utilities.modulus(getStartTime +30.0, 360);
        Timeline date = new Timeline();
        date.name = "chandraTara";
        double startTime=lastthDate + inputData.placeGMT / (double) 24, endTime=lastthDate + inputData.placeGMT / (double) 24;
        startTime = utilities.transitPlanet(1, getStartTime, false, startTime);
        endTime = utilities.transitPlanet(1, getEndTime, false, startTime+((double) 1/(double)1440));
        date.start = (startTime - inputData.placeGMT / (double) 24);
        date.end = (endTime - inputData.placeGMT / (double) 24);
        return date;
    }
    /**
     * Recomputes a criterion's next window from the name stored in its Timeline; "chandraTara",
     * like any other unmatched name, goes to the chandrabala and tarabala builder.
     */
    private Timeline getDates(String name, double lastthDate){
        switch (name){
            case "thithi":
                return getThithiDates(thithi.getSelectedItemPosition(),lastthDate);
            case "yoga":
                return getYogaDates(yoga.getSelectedItemPosition(), lastthDate);
            case "star":
                return getStarDates(star.getSelectedItemPosition(), lastthDate);
            default:
                return getChandrabalaAndOrTarabalaDates(lastthDate);
        }
    }
    /**
     * Returns the shared part of two windows when one starts strictly inside the other; otherwise
     * start and end keep their default 0, which findout treats as no overlap. Example: for [5,10]
     * and [3,8], 5 lies inside [3,8] and 10 does not, while 8 lies inside [5,10], giving [5,8].
     */
    private Timeline getOverLappedTime(Timeline t1, Timeline t2){
        Timeline timeline = new Timeline();
        if ((t1.start > t2.start) && (t1.start < t2.end)) {
            timeline.start = t1.start;
            if ((t1.end > t2.start) && (t1.end < t2.end)) {
                timeline.end = t1.end;
            } else if ((t2.end > t1.start) && (t2.end < t1.end)) {
                timeline.end = t2.end;
            }
        } else if ((t2.start > t1.start) && (t2.start < t1.end)) {
            timeline.start = t2.start;
            if ((t2.end > t1.start) && (t2.end < t1.end)) {
                timeline.end = t2.end;
            } else if ((t1.end > t2.start) && (t1.end < t2.end)) {
                timeline.end = t1.end;
            }
        }
        return timeline;
    }
    /**
     * The star window runs from the star's start longitude, plus 1/3600 degree to step past the
     * boundary, to the next star's start, with star 26 wrapping to 0. Star 3 gives 40 to 53.33
     * degrees.
     */
    private Timeline getStarDates(int star, double lastthDate) {
        double getStartTime = (star * 800) / 60.0 + (double) 1/3600;
        double getEndTime = (utilities.modulus(star+1,27) * 800) / 60.0;
        Timeline date = new Timeline();
        date.name = "star";
        double startTime=lastthDate + inputData.placeGMT / (double) 24, endTime=lastthDate + inputData.placeGMT / (double) 24;
        startTime = utilities.transitPlanet(1, getStartTime, false, startTime);
        endTime = utilities.transitPlanet(1, getEndTime, false, startTime+((double) 1/(double)1440));
        date.start = startTime - inputData.placeGMT / (double) 24;
        date.end = endTime - inputData.placeGMT /  (double) 24;
        return date;
    }
    /**
     * Tarabala alone cycles through the same 15 star offsets as getChandraTaraArray, taken as
     * sorted longitudes of 13.333 degrees per star.
     */
    private Timeline getTarabalaDates(double lastthDate){
        int rasiLord = tarabala.getSelectedItemPosition();
        double[] tarabalas = new double[]{
                utilities.modulus((rasiLord+1) * 13.333333333333334, 360),
                utilities.modulus((rasiLord+3) * 13.333333333333334, 360),
                utilities.modulus((rasiLord+5) * 13.333333333333334, 360),
                utilities.modulus((rasiLord+7) * 13.333333333333334, 360),
                utilities.modulus((rasiLord+8) * 13.333333333333334, 360),
                utilities.modulus((rasiLord+10) * 13.333333333333334, 360),
                utilities.modulus((rasiLord+12) * 13.333333333333334, 360),
                utilities.modulus((rasiLord+14) * 13.333333333333334, 360),
                utilities.modulus((rasiLord+16) * 13.333333333333334, 360),
                utilities.modulus((rasiLord+17) * 13.333333333333334, 360),
                utilities.modulus((rasiLord+19) * 13.333333333333334, 360),
                utilities.modulus((rasiLord+21) * 13.333333333333334, 360),
                utilities.modulus((rasiLord+23) * 13.333333333333334, 360),
                utilities.modulus((rasiLord+25) * 13.333333333333334, 360),
                utilities.modulus((rasiLord+26) * 13.333333333333334, 360)};
        Arrays.sort(tarabalas);
        if (tBala==-1){
            // The first call starts at the first position beyond today's star start; later calls
            // step through the 15 entries, wrapping.
            tBala=WhatsImmediateNext((double) todayStar*13.333333333333334, tarabalas);
        }else{
            tBala=utilities.modulus(tBala+1, 15);
        }
        double getStartTime = tarabalas[tBala];
        // 13.333055 is one star's width less 1/3600 degree, so the window stops just before the
        // next star.
        double getEndTime = utilities.modulus(13.333055555555555 + getStartTime,360);
        Timeline date = new Timeline();
        date.name = "chandraTara";
        double startTime=lastthDate + inputData.placeGMT / (double) 24, endTime=lastthDate + inputData.placeGMT / (double) 24;
        startTime = utilities.transitPlanet(1, getStartTime, false, startTime);
        endTime = utilities.transitPlanet(1, getEndTime, false, startTime+((double) 1/(double)1440));
        date.start = (startTime - inputData.placeGMT / (double) 24);
        date.end = (endTime - inputData.placeGMT / (double) 24);
        return date;
    }
    /**
     * Each thithi spans 12 degrees, so 30 of them fill 360, and thithi 29 ends at 0. The search
     * uses transitPlanetPlanet on bodies 1 and 0; thithi 3 gives 36 degrees plus 1/3600, up to 48.
     */
    private Timeline getThithiDates(int thithiid, double lastthDate) {
        double getStartTime = thithiid * 12.0 + (double) 1/3600;
        double getEndTime = utilities.modulus(thithiid+1,30) * 12.0;
        Timeline date = new Timeline();
        date.name = "thithi";
        double startTime=lastthDate + inputData.placeGMT / (double) 24, endTime=lastthDate + inputData.placeGMT / (double) 24;
        startTime = utilities.transitPlanetPlanet(1, 0, false, getStartTime, startTime);
        endTime = utilities.transitPlanetPlanet(1, 0, false, getEndTime, startTime+((double) 1/(double)1440));
        date.start = startTime - inputData.placeGMT / (double) 24;
        date.end = endTime - inputData.placeGMT /  (double) 24;
        return date;
    }
    /**
     * Same shape as getThithiDates, but with 27 parts of 800/60 degrees each, shifted by 48.27,
     * wrapped at 360 and searched with yogaTransitPlanetPlanet.
     */
    private Timeline getYogaDates(int yogaID, double lastthDate){
        double getStartTime = utilities.modulus(((yogaID * 800) / 60.0 + 48.27 + (double) 1/3600),360);
        double getEndTime = utilities.modulus((utilities.modulus( yogaID+1,27) * 800) / 60.0 + 48.27,360);
        Timeline date = new Timeline();
        date.name = "yoga";
        double startTime=lastthDate + inputData.placeGMT / (double) 24, endTime=lastthDate + inputData.placeGMT / (double) 24;
        startTime = utilities.yogaTransitPlanetPlanet(1, 0, false, getStartTime, startTime);
        endTime = utilities.yogaTransitPlanetPlanet(1, 0, false, getEndTime, startTime + ((double) 1/(double)1440));
        date.start = startTime - inputData.placeGMT / (double) 24;
        date.end = endTime - inputData.placeGMT / (double) 24;
        return date;
    }
    /**
     * Compares the weekday from getVaara at the window's start and at its end with the chosen day.
     * If both match, the window is unchanged. If only the start matches, the end moves to the end
     * date with its hour set from getNextSunrise. If only the end matches, the start moves to the
     * start date's sunrise. Otherwise it returns null. The Timeline passed in is changed and
     * returned.
     */
    private Timeline matchDayCriteria(Timeline date){
        SweDate startDate = new SweDate(date.start);
        SweDate endDate = new SweDate(date.end);
        PanchangaElements panchangaElements;
        panchangaElements = new PanchangaElements(getContext(), startDate, inputData.placeLongitude,
                inputData.placeLatitude, inputData.placeGMT, inputData.placeDST);
        panchangaElements.getSunrise(); //calculates sunrise of startdate
        PanchangaElements panchangaElements2 = new PanchangaElements(getContext(), endDate, inputData.placeLongitude,
                inputData.placeLatitude, inputData.placeGMT, inputData.placeDST);
        if (panchangaElements.getVaara() == day.getSelectedItemPosition() && panchangaElements2.getVaara() == day.getSelectedItemPosition()) {
            return date;
        } else if (panchangaElements.getVaara() == day.getSelectedItemPosition()) {
            endDate.setHour(panchangaElements2.getNextSunrise());
            date.end = endDate.getJulDay();
            return date;
        } else if (panchangaElements2.getVaara() == day.getSelectedItemPosition()) {
            startDate.setHour(panchangaElements.getSunrise());
            date.start = startDate.getJulDay();
            return date;
        }
        return null;
    }
    /**
     * Fills the twelve result buttons, three rows of four, in result order; unused buttons are
     * disabled and blanked, so onClick ignores them.
     */
    private void updateButtons(ArrayList<Timeline> allOverLappedDates) {
        Button button[] = new Button[]{
                view.findViewById(R.id.row11),
                view.findViewById(R.id.row12),
                view.findViewById(R.id.row13),
                view.findViewById(R.id.row14),
                view.findViewById(R.id.row21),
                view.findViewById(R.id.row22),
                view.findViewById(R.id.row23),
                view.findViewById(R.id.row24),
                view.findViewById(R.id.row31),
                view.findViewById(R.id.row32),
                view.findViewById(R.id.row33),
                view.findViewById(R.id.row34)
        };
        for (int counter = 0; counter < 12; counter++) {
            if (allOverLappedDates.size() > counter && allOverLappedDates.get(counter) != null) {
                button[counter].setOnClickListener(this);
                button[counter].setEnabled(true);
                button[counter].setText(utilities.JDE2dateNumberedMonth(allOverLappedDates.get(counter).start));
            } else {
                button[counter].setEnabled(false);
                button[counter].setText("");
            }
        }
        Toast.makeText(getContext(), "Calculation Complete...", Toast.LENGTH_LONG).show();
    }
    /**
     * Search restarts from today by clearing lastJulianDay and the three cycle indices, while next
     * keeps them and continues after the previous page. Any other id is a result button.
     */
    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id ==R.id.searchMuhurtha) {
            Toast.makeText(getContext(), "Calculation Started, it is going to take time, Please Wait, Thank you .....", Toast.LENGTH_LONG).show();
            lastJulianDay=0;
            cBala=-1;
            tBala=-1;
            chandraTara=-1;
            findout();
        }else if (id ==R.id.next) {
            Toast.makeText(getContext(), "Calculation Started, it is going to take time, Please Wait, Thank you .....", Toast.LENGTH_LONG).show();
            findout();
        } else {
            Button clickedButton=view.findViewById(v.getId());
            Toast.makeText(getContext(), "Opening the page Please Wait .....", Toast.LENGTH_LONG).show();
            if (!clickedButton.getText().toString().isEmpty()) {
                // Splits on '-', whitespace or ':' and reads six fields as day, month, year, hour,
                // minute and second, so it depends on the format that JDE2dateNumberedMonth
                // writes.
                String date[] = clickedButton.getText().toString().split("-|\\s+|:");
                Intent i = new Intent(getContext(), SearchedMuhurtha.class);
                i.putExtra("day", Integer.valueOf(date[0]));
                i.putExtra("month", Integer.valueOf(date[1]));
                i.putExtra("year", Integer.valueOf(date[2]));
                i.putExtra("hour", Integer.valueOf(date[3]));
                i.putExtra("minute", Integer.valueOf(date[4]));
                i.putExtra("second", Integer.valueOf(date[5]));
                i.putExtra("longitude", inputData.placeLongitude);
                i.putExtra("latitude", inputData.placeLatitude);
                i.putExtra("timezone", inputData.placeGMT);
                i.putExtra("dst", inputData.placeDST);
                startActivity(i);
            }
        }
    }
    /**
     * Values read from the fragment arguments; placeGMT is in hours and is divided by 24 to shift
     * Julian days.
     */
    private class userRecord {
        int day;
        int month;
        int year;
        int hour;
        int minute;
        int second;
        double placeLongitude;
        double placeLatitude;
        double placeGMT;
        double placeDST;
    }
    /**
     * A window as Julian days, with the criterion name that getDates uses to recompute it; start
     * and end stay 0 when unset.
     */
    private class Timeline{
        double start;
        double end;
        String name;
    }
}
