/*
 * Works out lunar-day, lunar-mansion, weekday, rising-sign and day-division values for one date,
 * time and place, plus the start and end times of many windows tied to them. The constructor
 * stores the inputs. CallMeFirst fills a longitudes calculation, the sunrise/sunset cache and the
 * rising sign. Most getters call it or getSun_Rise_Set lazily while their cached field still holds
 * -1. Each ephemeris search adds the time zone to sweDate's Julian day first and subtracts it from
 * the result, so returned Julian days stay on sweDate's scale. setNewDateTime discards the cache
 * so the next getter recomputes.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;
import android.text.TextUtils;

import com.tellato.akshayalagnapaddati.ephsrc.DblObj;
import com.tellato.akshayalagnapaddati.ephsrc.SweDate;
import com.tellato.akshayalagnapaddati.ephsrc.SwissEph;
import com.tellato.akshayalagnapaddati.ephsrc.TCHouses;
import com.tellato.akshayalagnapaddati.ephsrc.TCPlanetPlanet;

import java.util.ArrayList;

class PanchangaElements {
	
	/**
	 * Holds what every calculation reads. getRangeOfPositions and getRangeOfPositionsSpecificTime
	 * swap its sweDate for a moving date and put the saved one back when their loops end.
	 */
	private InputData inputData;
	/**
	 * Cache of computed values. Its -1 sentinels drive the lazy calls, and setNewDateTime replaces
	 * it with a fresh instance.
	 */
	private OutputData resultData;
	private Utilities utilities;
	/**
	 * Stays null until CallMeFirst runs. getLongitude, getCurrentLagna, getLunarMonth and the
	 * combust checks each test a -1 sentinel before reading it, so that they call CallMeFirst
	 * first.
	 */
	private longitudesCalculation lc;
	private Context context;
	private CONSTANTS constant;
	PanchangaElements(Context mContext,SweDate currentDate,double longitude,double latitude,double timeZone,double daylightSaving)
	{
		resultData=new OutputData();
		inputData=new InputData();
		utilities=new Utilities(mContext);
		constant=new CONSTANTS(mContext);
		inputData.userDay=currentDate.getDay();
		inputData.userMonth=currentDate.getMonth();
		inputData.userYear=currentDate.getYear();
		// The decimal hour kept here is read only by getMuhurtha. Every other time-of-day getter
		// reads sweDate's hour instead, and setNewDateTime updates both.
		inputData.userTime=currentDate.getHour();
		
		// The ephemeris object comes from Utilities for this date. It is reused for every rise,
		// transit and ayanamsa call, even after setNewDateTime changes sweDate.
		inputData.swEph=utilities.getSwephObject(currentDate);
		inputData.sweDate=currentDate;
		inputData.placeLongitude=longitude;
		inputData.placeLatitude=latitude;
		inputData.placeTimeZone=timeZone;
		inputData.placeDST=daylightSaving;
		context=mContext;
	}
	
	/**
	 * Only user-supplied values and the ephemeris handle live here. Nothing in it is derived,
	 * except that userTime mirrors sweDate's hour until setNewDateTime.
	 */
	private class InputData
	{	
		int userDay;
		int userMonth;
		int userYear;
		double userTime;
		SwissEph swEph;
		SweDate sweDate;
		double placeLongitude;
		double placeLatitude;
		double placeTimeZone;
		double placeDST;
	}
	
	/**
	 * A value of -1 means not yet computed. sunrise, sunset and next_sunrise are decimal hours,
	 * and the JDE fields hold the matching Julian days. vaara is a weekday number 0..6 used as the
	 * row or index into the seven-entry tables below.
	 */
	private class OutputData
	{
		double sun=-1,moon=-1;
		double sunrise=-1,sunset=-1,next_sunrise=-1;
		double sunriseJDE=-1,sunsetJDE=-1,next_sunriseJDE=-1;
		int star=-1,lagna=-1,vaara=-1;
	}
	
	private double getMoonTransitTime(double longitude,boolean prograde)
	{
		// The local shift is added before the search and removed from the result, so the returned
		// time uses the same scale as sweDate.getJulDay().
		double currentTime=inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0;
		double TransitTime=utilities.transitPlanet(1, longitude, prograde,currentTime);
		return TransitTime-inputData.placeTimeZone/24.0;
	}
	
	private double getYogaTyajyaTime(double longitude,boolean prograde)
	{
		double currentTime=inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0;
		// The object passed to getTransitUT pairs bodies 1 and 0 with the target longitude; the
		// flag value is passed through unchanged.
		TCPlanetPlanet dd=new TCPlanetPlanet(inputData.swEph, 1, 0, 2228226, longitude);
		double TransitTime=inputData.swEph.getTransitUT(dd, currentTime, prograde);
		return TransitTime-inputData.placeTimeZone/24.0;
	}
	
	private String getPlanetLongitudesString(longitudesCalculation calculation,String[] planetNames)
	{
		// planetNames must hold at least nine entries. The output is nine "name=longitude" pairs
		// joined by "::", each longitude rounded to five places.
		String result=planetNames[0]+"="+utilities.round(calculation.resultData.longitudes[0], 5);
		for(int i=1;i<9;i++)
		{
			result=result+"::"+planetNames[i]+"="+utilities.round(calculation.resultData.longitudes[i], 5);
		}
		return result;
	}
	
	private String[] getPlanetNames(Context mContext,longitudesCalculation calculation)
	{
		// Eleven slots: the first nine come from the planets resource, and slots 9 and 10 are
		// filled below.
		String[] planetNames=new String[11];
		System.arraycopy(mContext.getResources().getStringArray(R.array.planets), 0, planetNames, 0, 9);
		// Marks are applied only from index 2 to 8. The combust star goes on first, so a body that
		// is both combust and retrograde reads "(name*)".
		for(int i=2;i<9;i++)
		{
			//combust planets get a star, retrograde ones are put in brackets
			if(i<7 && calculation.resultData.combust[i])
			{
				planetNames[i]=planetNames[i]+"*";
			}
			if(calculation.resultData.retro[i])
			{
				planetNames[i]="("+planetNames[i]+")";
			}
		}
		planetNames[9]=mContext.getResources().getString(R.string.lagna);
		planetNames[10]=mContext.getResources().getString(R.string.mandi);
		return planetNames;
	}
	
	private String getRashiPositions(int[] signs,String[] planetNames)
	{
		// One bucket per sign; signs[i] must be 0..11. With two bodies in sign 0 and none
		// elsewhere, the joined result is "A,B" followed by eleven colons.
		String[] Rashis={"","","","","","","","","","","",""};
		for(int i=0;i<signs.length;i++)
		{
			//the lagna is left out
			if(i!=9)
			{
				if(Rashis[signs[i]].isEmpty())
				{
					Rashis[signs[i]]=planetNames[i];
				}
				else
				{
					Rashis[signs[i]]=Rashis[signs[i]]+","+planetNames[i];
				}
			}
		}
		return TextUtils.join(":", Rashis);
	}
	
	void CallMeFirst()
	{
		// The decimal hour is split by truncation. For example, 9.7525 gives 9 h, then 0.7525*60 =
		// 45.15 gives 45 min, then 0.15*60 = 9 s.
		double currentHour=inputData.sweDate.getHour();
		int Hour=(int)currentHour;
		currentHour=(currentHour-Hour)*60;
		int Minute=(int)currentHour;
		currentHour=(currentHour-Minute)*60;
		int Second=(int)currentHour;
		this.lc=new longitudesCalculation(context, inputData.sweDate.getDay(), inputData.sweDate.getMonth(), inputData.sweDate.getYear(), Hour, Minute, Second, inputData.placeLongitude, inputData.placeLatitude, inputData.placeTimeZone, inputData.placeDST);
		this.lc.calculateLongitudesSwiss();
		// sun is set before getDayNakshatra runs, so its getLongitude call sees a filled cache and
		// does not re-enter CallMeFirst.
		resultData.sun=this.lc.resultData.longitudes[0];
		resultData.moon=this.lc.resultData.longitudes[1];
		// Likewise, lagna is set before getCurrentLagna runs, which keeps that getter's -1 guard
		// from calling back into this method. getCurrentLagna then overwrites lagna with its own
		// value.
		resultData.lagna=(int)(this.lc.resultData.longitudes[9]/30.0);
		resultData.star=getDayNakshatra();
		getSun_Rise_Set();
		getCurrentLagna();
	}
	
	/**
	 * Fills sunrise, sunset, next sunrise and the weekday for the day in force at sweDate's time.
	 * A moment before that date's sunrise belongs to the previous day, so the weekday is stepped
	 * back and the previous day's rise and set are used.
	 */
	private void getSun_Rise_Set()
	{
		int Flag;
		StringBuffer serr=new StringBuffer();
		DblObj trise = new DblObj();
		// The SUNRISE preference selects one of three flag values passed to the rise searches. Any
		// setting other than 1 or 2 falls back to the last one.
		int RiseSet=utilities.getIntPreferences("SUNRISE");
		//rise flags chosen by the sunrise preference
		if(RiseSet==1)Flag=257;
		else if(RiseSet==2)Flag=8193;
		else Flag=1;
		
		// The search starts at noon of the previous day, so the rise it returns is the next one
		// after that noon.
		SweDate currentDate=new SweDate(inputData.sweDate.getYear(),inputData.sweDate.getMonth(),inputData.sweDate.getDay()-1,12.0);
		inputData.swEph.swe_rise_trans(currentDate.getJulDay(), 0, null, 2, Flag, new double[]{inputData.placeLongitude,inputData.placeLatitude,0.0},0.0,0.0,trise,serr);
		 resultData.vaara=inputData.sweDate.getDayOfWeekNr();
		
		// The rise found above, shifted back by the zone, is compared with the given moment. A
		// later rise means the moment is still before that sunrise.
		if(trise.val-inputData.placeTimeZone/24.0>inputData.sweDate.getJulDay())
		{
			//The given time is before this day's sunrise:
			//Sunrise and Sunset - are those of the previous date
			//Next_Sunrise - is on the given date
		
			currentDate.setDate(inputData.sweDate.getYear(),inputData.sweDate.getMonth(),inputData.sweDate.getDay()-1,0.0);
			inputData.swEph.swe_rise_trans(currentDate.getJulDay()+inputData.placeTimeZone/24.0, 0, null, 2, Flag, new double[]{inputData.placeLongitude,inputData.placeLatitude,0.0},0.0,0.0,trise,serr);
			trise.val=trise.val-inputData.placeTimeZone/24.0;
			currentDate.setJulDay(trise.val);
			resultData.sunriseJDE=currentDate.getJulDay();
			resultData.sunrise=currentDate.getHour();
			
			// The weekday is moved back by one with wrap-around. For example, a moment before
			// Sunday's sunrise at weekday 0 gives modulus(-1, 7).
			resultData.vaara=utilities.modulus(resultData.vaara-1, 7);
			
			//Sunset
			currentDate.setDate(inputData.sweDate.getYear(),inputData.sweDate.getMonth(),inputData.sweDate.getDay()-1,0.0);
			// Sunset searches pass the fixed value 2 instead of Flag, so the SUNRISE preference
			// affects only the rise searches.
			inputData.swEph.swe_rise_trans(currentDate.getJulDay()+inputData.placeTimeZone/24.0, 0, null, 2, 2, new double[]{inputData.placeLongitude,inputData.placeLatitude,0.0},0.0,0.0,trise,serr);
			trise.val=trise.val-inputData.placeTimeZone/24.0;
			currentDate.setJulDay(trise.val);
			resultData.sunsetJDE=currentDate.getJulDay();
			resultData.sunset=currentDate.getHour();
			
			//Next_sunrise
			currentDate.setDate(inputData.sweDate.getYear(),inputData.sweDate.getMonth(),inputData.sweDate.getDay(),0.0);
			inputData.swEph.swe_rise_trans(currentDate.getJulDay()+inputData.placeTimeZone/24.0, 0, null, 2, Flag, new double[]{inputData.placeLongitude,inputData.placeLatitude,0.0},0.0,0.0,trise,serr);
			trise.val=trise.val-inputData.placeTimeZone/24.0;
			currentDate.setJulDay(trise.val);
			resultData.next_sunriseJDE=currentDate.getJulDay();
			resultData.next_sunrise=currentDate.getHour();
		}
		else
		{
			//Sunrise - is on the same date at the given time
			//sunset - is on the same date
			//Next_Sunrise - is on the next date
			
			trise.val=trise.val-inputData.placeTimeZone/24.0;
			currentDate.setJulDay(trise.val);
			resultData.sunriseJDE=currentDate.getJulDay();
			resultData.sunrise=currentDate.getHour();
			
			
			//Sunset - as we find the sunrise , we find the sunset of the same day.
			currentDate.setDate(inputData.sweDate.getYear(),inputData.sweDate.getMonth(),inputData.sweDate.getDay(),0.0);
			inputData.swEph.swe_rise_trans(currentDate.getJulDay()+inputData.placeTimeZone/24.0, 0, null, 2, 2, new double[]{inputData.placeLongitude,inputData.placeLatitude,0.0},0.0,0.0,trise,serr);
			trise.val=trise.val-inputData.placeTimeZone/24.0;
			currentDate.setJulDay(trise.val);
			resultData.sunsetJDE=currentDate.getJulDay();
			resultData.sunset=currentDate.getHour();
			
			//Next_sunrise
			currentDate.setDate(inputData.sweDate.getYear(),inputData.sweDate.getMonth(),inputData.sweDate.getDay()+1,0.0);
			inputData.swEph.swe_rise_trans(currentDate.getJulDay()+inputData.placeTimeZone/24.0, 0, null, 2, Flag, new double[]{inputData.placeLongitude,inputData.placeLatitude,0.0},0.0,0.0,trise,serr);
			trise.val=trise.val-inputData.placeTimeZone/24.0;
			currentDate.setJulDay(trise.val);
			resultData.next_sunriseJDE=currentDate.getJulDay();
			resultData.next_sunrise=currentDate.getHour();
		}
		
	}
	//YOGA
	int getYoga()
	{
		// Adds the sun and moon longitudes and divides by 13°20' (times 60 over 800). For example,
		// a sum of 200° gives 15.0, so the value is 15, reduced modulo 27.
		double General_Yoga=(getLongitude(1)+getLongitude(0));
		General_Yoga=utilities.modulus(General_Yoga*60/800.0, 27);
		return (int) General_Yoga;
	}
	//TITHI
	int getThithi()
	{
		// The elongation of the moon from the sun is split into twelve-degree steps, giving 0..29.
		// For example, moon 100° and sun 40° give 60/12 = 5.
		double thithi=getLongitude(1)-getLongitude(0);
		thithi=utilities.modulus(thithi, 360);
		thithi=thithi/12.0;
		return (int) thithi;
	}
	//THITHI CLASSIFICATIONS
	int getThithiClassification()
	{
		// Groups the thirty values into five repeating classes. For example, thithi 5, 10, 15, 20
		// and 25 all fall in class 0 with thithi 0.
		return (getThithi())%5;
	}
	
	int getThithiEffect()
	{	
		int ThithiEffect=0;
		int Thithi=getThithi();
		// The test order matters: 10..19 is caught first as 2, so the second test only picks up
		// 5..9 and 20..24 as 1, and everything else stays 0.
		if(Thithi>=10 && Thithi<=19)ThithiEffect=2;
		else if(Thithi>=5 && Thithi<=24)ThithiEffect=1;
		return ThithiEffect;
	}
	
	int getThithiLord()
	{
		// Maps class 0..4 to 5, 3, 2, 6 and 4 respectively.
		int lord=getThithi()%5;
		if(lord==0)return 5;
		else if(lord==1)return 3;
		else if(lord==2)return 2;
		else if(lord==3)return 6;
		else return 4;
	}
	
	int[] getThithiShoonyaStar()
	{
		// Indexed by thithi within its half-month (0..14). A -1 marks an unused slot, so callers
		// must skip -1 entries.
		int[][] Shoonya_Star={{20,-1,-1},{16,-1,-1},{11,20,25},{-1,-1,-1},{9,-1,-1},{3,-1,-1},
				{12,18,-1},{24,-1,-1},{2,-1,-1},{-1,-1,-1},{3,-1,-1},{8,-1,-1},{13,14,-1},
				{-1,-1,-1},{-1,-1,-1}};
		return Shoonya_Star[utilities.modulus(getThithi(), 15)];
	}
	
	double[] getThithiTyajya()
	{
		int thithi=getThithi();
		int paksha_thithi=utilities.modulus(thithi, 15);
		double currentTime=inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0;
		// The crossing of the current thithi's starting elongation is searched with the flag true,
		// and nextThithiChange supplies the end. Their difference is the thithi's length in days.
		double thithiStart=utilities.transitPlanetPlanet(1,0,true,thithi*12.0,currentTime)-inputData.placeTimeZone/24.0;
		double duration=nextThithiChange()-thithiStart;
		int[] Tyajya={15,5,8,7,7,11,4,8,7,10,3,13,14,7,8};
		// The offset is Tyajya*24/60 hours scaled by duration/24, which equals Tyajya/60 of the
		// thithi. The window then runs for 1.6/24, or 4/60, of it. For a 1-day thithi with Tyajya
		// 15, it runs from start+0.25 to start+0.3167 days.
		double begin=thithiStart+Tyajya[paksha_thithi]*24/60.0*duration/24.0;
		return new double[]{begin,begin+duration*1.6/24.0};
	}
	
	double[] getChidraThithiTyajya()
	{
		// A zero entry means this half-month thithi has no window, and the method returns {-1,-1}
		// without searching.
		int[] Tyajya={0,0,0,8,0,9,0,14,25,0,0,10,0,5,0};
		int thithi=getThithi();
		double start=thithi*12.0;
		int paksha_thithi=utilities.modulus(thithi, 15);
		if(Tyajya[paksha_thithi]!=0)
		{
			double currentTime=inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0;
			double thithiStart=utilities.transitPlanetPlanet(1,0,true,start,currentTime)-inputData.placeTimeZone/24.0;
			double duration=nextThithiChange()-thithiStart;
			// Same 60-part scaling as getThithiTyajya. For example, paksha thithi 3 with a 1-day
			// duration begins 8/60 ≈ 0.133 day after the start and lasts 4/60 day.
			double begin=thithiStart+Tyajya[paksha_thithi]*duration/60.0;
			return new double[]{begin,begin+duration*4.0/60.0};
		}
		return new double[]{-1,-1};
	}
	
	double[] getThithiGandanta()
	{
		int ThithiGroup=getThithiClassification();
		// Only classes 0 and 4 have a window. Class 0 takes the first 0.8/24 (1/30) of the thithi,
		// and class 4 takes the last 1/30.
		if(ThithiGroup!=0 && ThithiGroup!=4)return new double[]{-1,-1};
		double start=getThithi()*12.0;
		double currentTime=inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0;
		double thithiStart=utilities.transitPlanetPlanet(1,0,true,start,currentTime)-inputData.placeTimeZone/24.0;
		double thithiEnd=nextThithiChange();
		double duration=thithiEnd-thithiStart;
		if(ThithiGroup==0)return new double[]{thithiStart,thithiStart+duration*0.8/24.0};
		return new double[]{thithiEnd-duration*0.8/24.0,thithiEnd};
	}
	
	int[] getThithiVaaraYoga()
	{
		// Rows are weekday 0..6 and columns are thithi within the half-month 0..14. Each cell
		// lists zero or more yoga codes, and empty cells return an empty array.
		int[][][] Yogas={
				{{1},{},{},{5},{},{1},{3},{},{},{},{1},{2,4,6},{},{},{}},
				{{},{1},{},{},{},{5,6},{1},{},{},{},{2,4},{1},{},{},{}},
				{{1},{},{0},{},{4},{1},{5,6},{0},{},{2},{1},{},{0},{},{}},
				{{3},{0,5},{1,4},{},{},{},{0},{1,6},{2},{},{},{0},{1},{},{}},
				{{},{},{},{1},{0},{4},{},{2,5},{1,6},{0},{},{},{},{1},{0}},
				{{0},{1},{},{},{},{0},{1,2},{4},{5},{6},{0},{1},{},{},{}},
				{{},{},{},{0},{1},{2},{5},{},{0,4},{1},{6},{},{},{0},{1}}};
		int Day=getVaara();
		int paksha_thithi=utilities.modulus(getThithi(), 15);
		return Yogas[Day][paksha_thithi];
	}
	//KARANA
	int getKarna()
	{
		double karna=((getLongitude(1)-getLongitude(0)));
		karna=utilities.modulus(karna, 360);
		// karna is the count of six-degree steps, 0..59. Step 0 returns 10. Steps 57..59 become
		// 7..9. Others cycle through 0..6 via (step-1) mod 7; for example, a 60° elongation gives
		// step 10 and then 2.
		karna=(int)(karna/6.0);
		if(karna==0)return 10;
		if(karna>=57)
		{
			karna=karna-50;
		}
		else
		{
			karna=utilities.modulus(karna-1, 7);
		}
		return (int) karna; 
	}
	 //STAR
	int getDayNakshatra(){
	   // Each mansion spans 13°20'. For example, a moon at 100° gives 100*60/800 = 7.5, so the
	   // value is 7.
	   int Day_Star=(int)(getLongitude(1)*60/800.0);
	   return Day_Star;
   }
	
	int getAnandadiYoga()
	{
		int star=getDayNakshatra();
		//a 28th star is counted between the 21st and the 22nd
		if(star!=20 && star!=21)
		{
			if(star>21)star++;
		}
		else if(getLongitude(1)*3600.0>=972400.0 && getLongitude(1)*3600.0<1011200.0)star=21;
		else if(getLongitude(1)*3600.0>=1011200.0)star=22;
		int Day=getVaara();
		int[] base={0,24,20,16,12,8,4};
		// Each weekday shifts the start of the 28-step cycle. For example, Monday (1) with star 5
		// gives (24+5) mod 28 = 1.
		return utilities.modulus(base[Day]+star, 28);
	}
	
	int[] getNakshatraVaaraYoga()
	{
		// There are 27 rows, one per mansion, each with seven weekday columns. The row is picked
		// by getDayNakshatra, the column by getVaara.
		int[][][] Yogas={
				{{},{},{0,1},{},{1},{1},{}},
				{{2},{},{},{},{},{},{}},
				{{},{},{1},{1},{3},{},{}},
				{{},{1},{},{1},{},{3},{0,1}},
				{{},{0,1},{},{1},{},{},{}},
				{{},{},{3},{},{},{},{}},
				{{},{},{},{},{1},{1},{}},
				{{1},{1},{},{},{0,1},{},{}},
				{{1},{},{1},{},{},{},{}},
				{{3},{},{},{},{},{},{}},
				{{},{},{},{},{},{},{}},
				{{1},{},{},{},{2},{},{}},
				{{0,1},{},{},{1},{},{},{3}},
				{{},{2},{},{},{},{},{}},
				{{},{},{},{},{},{},{1}},
				{{},{3},{},{},{},{},{}},
				{{},{1},{},{0,1},{1},{1},{}},
				{{},{},{},{},{},{2},{}},
				{{1},{},{},{3},{},{},{}},
				{{},{},{},{},{},{},{}},
				{{1},{},{2},{},{},{},{}},
				{{},{1},{},{},{},{1},{1}},
				{{},{},{},{2},{},{},{}},
				{{},{},{},{},{},{},{}},
				{{},{},{},{},{},{},{}},
				{{1},{},{1},{},{},{},{}},
				{{},{},{},{},{1},{0,1},{2}}};
		int Day=getVaara();
		return Yogas[getDayNakshatra()][Day];
	}
	//LAGNA
	int getCurrentLagna()
	{
		// The guard calls CallMeFirst only when no lagna has been computed. The ascendant is then
		// recomputed from lc on every call and overwrites the cached value.
		if(resultData.lagna==-1)
		{
			CallMeFirst();
		}
		double longitude=this.lc.getLagnainfo(inputData.sweDate,0);
		resultData.lagna=(int) (longitude/30.0);
		return resultData.lagna;
	}
	
	double lagnaEnd()
	{
		int currentLagna=getCurrentLagna();
		// The SIDEREAL preference chooses between two mode values passed to the house-based
		// transit search. The same choice recurs in every lagna window method below.
		int mode=utilities.getBooleanPreferences("SIDEREAL")?196608:131072;
		double currentTime=inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0;
		// Targets the first degree of the following sign, with wrap-around. For example, lagna 11
		// gives modulus(12, 12)*30 = 0°.
		int object=utilities.modulus(currentLagna+1, 12)*30;//start of the next lagna
		TCHouses dd=new TCHouses(inputData.swEph, 0,utilities.getIntPreferences("paddati"), inputData.placeLongitude,inputData.placeLatitude,mode,object);
		return inputData.swEph.getTransitUT(dd, currentTime,false)-inputData.placeTimeZone/24.0;
	}
	
	int getMuhurtha()
	{
		//take the sunrise into consideration
		double TinputData=inputData.userTime;
		// Times before sunrise are pushed past midnight so they count from the day's sunrise.
		if(TinputData<getSunrise())TinputData+=24.0;//before sunrise it is still the previous day
		
		// Sunrise to next sunrise, in hours, split into 30 parts. For example, sunrise 6.0 and
		// next sunrise 6.1 give 24.1/30 ≈ 0.803 h, so 8.0 h falls in part (2.0/0.803) = 2.
		double Muhurtham_Division=(getNextSunrise()+24.0-getSunrise())/30.0;
		int Ghadi=(int)((TinputData-getSunrise())/Muhurtham_Division);
		return Ghadi;
	}
	
	double muhurthaEnd()
	{
		double Muhurtham_Division=(getNextSunrise()+24.0-getSunrise())/30.0;
		int muhurtha=getMuhurtha();
		// The end hour of the current part is turned into a Julian day by offsetting sweDate's
		// Julian day by its difference from sweDate's hour.
		return inputData.sweDate.getJulDay()+(getSunrise()+(muhurtha+1)*Muhurtham_Division-inputData.sweDate.getHour())/24.0;
	}
	
	int getMaasaShoonyaRashi()
	{
		// Indexed by lunar month 0..11. Returns a sign number.
		int[] Lunar_month={10,11, 1, 2, 0, 5, 7, 6, 8, 3, 9, 4};
		return Lunar_month[getLunarMonth()];
	}

	int[] getMaasaShoonyaStar()
	{
		// Each month lists two mansion numbers, and -1 fills an unused slot.
		int[][] Lunar_month={{0,3},{13,14},{7,20},{10,22},{20,21}
        					,{23,26},{24,-1},{2,9},{13,15},{0,5},{18,21},{1,17}};
		return Lunar_month[getLunarMonth()];
	}
	
	int[] getMaasaShoonyaThithi()
	{
		// Each month lists up to four thithi numbers 0..29, padded with -1.
		int[][] Lunar_month={{7,8,22,23},{11,26,-1,-1},{12,28,-1,-1},{6,20,-1,-1},{1,2,16,17},{0,1,15,16},
				{9,10,24,25},{13,19,-1,-1},{6,7,21,22},{3,4,18,19},{1,19,-1,-1},{2,18,-1,-1}};
		return Lunar_month[getLunarMonth()];
	}

	int getLunarMonth()
	{
		double currentTime=inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0;
		//when was the last new moon?
		double TithiT=utilities.transitPlanetPlanet(1,0,true,0.0,currentTime);
		TithiT=TithiT-inputData.placeTimeZone/24.0;
		SweDate currentDate=new SweDate();
		currentDate.setJulDay(TithiT);
		if(resultData.sun==-1)
		{
			CallMeFirst();
		}
		double longitude=this.lc.planetLongitudeAt(0, currentDate)[0];
		// The month is the sun's sign at that conjunction plus one, wrapped to 12. For example, a
		// sun at 350° gives 11+1 = 12, which becomes 0.
		int month_lunar=(int)(longitude/30.0)+1;
		month_lunar=utilities.modulus(month_lunar, 12);
		return month_lunar;
	}
	
	int getSamvathsara()
	{
		int year=inputData.sweDate.getYear();
		int month_lunar=getLunarMonth();
		// If the calendar month minus the lunar month is negative, the count uses the previous
		// year. For example, year 2020, month 3 and lunar month 0 give (2020-1987) mod 60 = 33.
		if(inputData.sweDate.getMonth()-month_lunar<0)year--;
		return utilities.modulus(year-1987, 60);
	}
	
	double[] getPushkaraNavamsaPeriod()
	{
		double[] Lower_Upper_Limit=new double[4];
		//start of both pushkara navamsas in minutes of arc
		int[][] PushkaraNavamsa={{1200,1600},{400,800},{1000,1400},{0,400}};
		int currentLagna=getCurrentLagna();
		int mode;
		if(utilities.getBooleanPreferences("SIDEREAL"))mode=196608;
		else mode=131072;
		
		double lagnaStart=currentLagna*30;
		int element=currentLagna%4;
		// For example, sign 1 has element 1, so the windows start at 30°+400′ = 36.667° and
		// 30°+800′ = 43.333°, each ending 3.333° later.
		double object=lagnaStart+PushkaraNavamsa[element][0]/60.0;
		// The search starts 0.125 day (3 hours) before the given moment, so a window already under
		// way can still be found. The same back-off is used by the other lagna window methods.
		double currentTime=inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0-0.125;
		TCHouses dd=new TCHouses(inputData.swEph, 0,utilities.getIntPreferences("paddati"), inputData.placeLongitude,inputData.placeLatitude,mode,object);
		Lower_Upper_Limit[0]=inputData.swEph.getTransitUT(dd, currentTime,false)-inputData.placeTimeZone/24.0;
		dd=new TCHouses(inputData.swEph, 0,utilities.getIntPreferences("paddati"), inputData.placeLongitude,inputData.placeLatitude,mode,object+200/60.0);
		Lower_Upper_Limit[1]=inputData.swEph.getTransitUT(dd, currentTime,false)-inputData.placeTimeZone/24.0;
		
		object=lagnaStart+PushkaraNavamsa[element][1]/60.0;
		dd=new TCHouses(inputData.swEph, 0,utilities.getIntPreferences("paddati"), inputData.placeLongitude,inputData.placeLatitude,mode,object);
		Lower_Upper_Limit[2]=inputData.swEph.getTransitUT(dd, currentTime,false)-inputData.placeTimeZone/24.0;
		dd=new TCHouses(inputData.swEph, 0,utilities.getIntPreferences("paddati"), inputData.placeLongitude,inputData.placeLatitude,mode,object+200/60.0);
		Lower_Upper_Limit[3]=inputData.swEph.getTransitUT(dd, currentTime,false)-inputData.placeTimeZone/24.0;
		return Lower_Upper_Limit;
	}
	
	double[] getPushkaramsaPeriod()
	{
		int currentLagna=getCurrentLagna();
		int[] Pushkaramsa={21,14,18,8,19,9,24,11,23,14,19,9};
		// The table gives one degree per sign, and the window spans one degree from it. For
		// example, sign 0 covers 21° to 22°.
		double object=currentLagna*30+Pushkaramsa[currentLagna];
		int mode=utilities.getBooleanPreferences("SIDEREAL")?196608:131072;
		double currentTime=inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0-0.125;
		TCHouses dd=new TCHouses(inputData.swEph, 0,utilities.getIntPreferences("paddati"), inputData.placeLongitude,inputData.placeLatitude,mode,object);
		double start=inputData.swEph.getTransitUT(dd, currentTime,false)-inputData.placeTimeZone/24.0;
		dd=new TCHouses(inputData.swEph, 0,utilities.getIntPreferences("paddati"), inputData.placeLongitude,inputData.placeLatitude,mode,object+1.0);
		return new double[]{start,inputData.swEph.getTransitUT(dd, currentTime,false)-inputData.placeTimeZone/24.0};
	}
	
	double[] getMrityuamsaPeriod()
	{
		int currentLagna=getCurrentLagna();
		int[] Mrityuamsa={8,25,22,22,21,1,4,23,18,20,20,10};
		// Same layout as getPushkaramsaPeriod, with a different degree per sign. For example, sign
		// 1 covers 55° to 56°.
		double object=currentLagna*30+Mrityuamsa[currentLagna];
		int mode=utilities.getBooleanPreferences("SIDEREAL")?196608:131072;
		double currentTime=inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0-0.125;
		TCHouses dd=new TCHouses(inputData.swEph, 0,utilities.getIntPreferences("paddati"), inputData.placeLongitude,inputData.placeLatitude,mode,object);
		double start=inputData.swEph.getTransitUT(dd, currentTime,false)-inputData.placeTimeZone/24.0;
		dd=new TCHouses(inputData.swEph, 0,utilities.getIntPreferences("paddati"), inputData.placeLongitude,inputData.placeLatitude,mode,object+1.0);
		return new double[]{start,inputData.swEph.getTransitUT(dd, currentTime,false)-inputData.placeTimeZone/24.0};
	}

    double getLongitude(int planet)
	{
    	if(resultData.sun==-1)
    	{
    		CallMeFirst();
    	}
		// Index 0 is read as the sun, 1 as the moon and 9 as the ascendant elsewhere here; planet
		// must be a valid index of lc's longitudes array.
		return this.lc.resultData.longitudes[planet];
	}
    
    double LMT()
	{
		// The difference of the longitude and the zone term is scaled by 4/60 to give hours.
		return (inputData.placeLongitude-inputData.placeTimeZone*(-1)*15.0)*4.0/60.0;
	}
	
	int SBCPlanetaryAspects(int mandalam,int star)
	{
		// Sums a base position and a mansion, both counted in the 27-mansion cycle.
		int MandalamArudam=utilities.modulus(mandalam+star, 27);
		return MandalamArudam;
	}
	
	//Star Lord
	int getLattaStar(int star,int kp)
	{
		// The offset is picked by kp, 0..8, and added with wrap-around. For example, star 5 with
		// kp 0 gives 16.
		int[] LattaStar={11,-21,2,-6,5,-4,7,-8,-8};
		star=utilities.modulus(star+LattaStar[kp], 27);
		return star;
	}
	
	int getMuhurthalord(int k,int day)
	{
		// base picks a weekday's start in the seven-step cycle, and Hora_Rulers maps the position
		// reached. For example, k=3 on day 1 gives (2+3) mod 7 = 5, and then ruler 6.
		int[] base={0,2,4,6,1,3,5};
		int[]	Hora_Rulers={0,4,1,5,2,6,3};
		
		int Hour_Lord=utilities.modulus(base[day]+k,7);
		return Hora_Rulers[Hour_Lord];
	}
	
	int getNadika()
	{
		//take the sunrise into consideration
		double TinputData=inputData.sweDate.getHour();
		if(TinputData<getSunrise())TinputData+=24.0;//before sunrise it is still the previous day
		
		// Same as getMuhurtha but with 60 parts, and the current hour is read from sweDate rather
		// than userTime.
		double Muhurtham_Division=(getNextSunrise()+24.0-getSunrise())/60.0;
		int Ghadi=(int)((TinputData-getSunrise())/Muhurtham_Division);
		return Ghadi;
	}
	
	double nadikaEnd()
	{
		double Nadika_Division=(getNextSunrise()+24.0-getSunrise())/60.0;
		int nadika=getNadika();
		return inputData.sweDate.getJulDay()+(getSunrise()+(nadika+1)*Nadika_Division-inputData.sweDate.getHour())/24.0;
	}
	
	int getNadikaLord(int k,int day)
	{
		// Uses the same two tables as getMuhurthalord, but with their roles swapped: base here is
		// the other table's ruler list and vice versa.
		int[]	Hora_Rulers={0,2,4,6,1,3,5};
		int base[]={0,4,1,5,2,6,3};
		int Hour_Lord=utilities.modulus(base[day]+k,7);
		return Hora_Rulers[Hour_Lord];
	}
	
	double getJanmaGhati()
	{
		// Hours are turned into ghatis at 2.5 per hour and counted from sunrise. Times before
		// sunrise wrap by 60. For example, sunrise 6.0 and 4.0 h give 10+60-15 = 55.
		double ghati=inputData.sweDate.getHour()*2.5;
		return (ghati<getSunrise()*2.5?ghati+60.0:ghati)-getSunrise()*2.5;
	}
	
	double[] getLagnaVargottama()
	{
		double[] Lower_Upper_Limit=new double[2];
		int mode;
		if(utilities.getBooleanPreferences("SIDEREAL"))mode=196608;
		else mode=131072;
		
		int currentLagna=getCurrentLagna();
		// The sign's position in groups of three picks the start: the sign's first degree, 13°20′
		// in, or 3°20′ before its end.
		int Navamsa=currentLagna%3;
		int object;//start of the vargottama navamsa in whole degrees
		
		if(Navamsa==0)object=currentLagna*30;
		else if(Navamsa==1)object=(int)(currentLagna*30+800/60.0);
	    else object=(int)((currentLagna+1)*30-200/60.0);
		
		double currentTime=inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0-0.125;
		TCHouses dd=new TCHouses(inputData.swEph, 0,utilities.getIntPreferences("paddati"), inputData.placeLongitude,inputData.placeLatitude,mode,object);
		Lower_Upper_Limit[0]=inputData.swEph.getTransitUT(dd, currentTime,false)-inputData.placeTimeZone/24.0;
		
		dd=new TCHouses(inputData.swEph, 0,utilities.getIntPreferences("paddati"), inputData.placeLongitude,inputData.placeLatitude,mode,(int)(object+200/60.0));
		Lower_Upper_Limit[1]=inputData.swEph.getTransitUT(dd, currentTime,false)-inputData.placeTimeZone/24.0;
		
		return Lower_Upper_Limit;
	}
	
	double[] getLagnaGandanta()
	{
		int mode;
		if(utilities.getBooleanPreferences("SIDEREAL"))mode=196608;
		else mode=131072;
				
		double[] Lower_Upper_Limit={0,0};
		double currentLagna=getCurrentLagna();
		double object;
		
		// Signs 0, 4 and 8 take their first 0.4°, signs 3, 7 and 11 their last 0.4°. All other
		// signs return {0,0} without searching.
		if(currentLagna==0 || currentLagna==4 || currentLagna==8)
		{
			object=currentLagna*30;//start of the Lagna
		}
		else if(currentLagna==3 || currentLagna==7 || currentLagna==11)
		{
			object=(currentLagna+1)*30-0.4;//towards the end of the Lagna
		}
		else return Lower_Upper_Limit;
		
		double currentTime=inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0-0.125;
		TCHouses dd=new TCHouses(inputData.swEph, 0,utilities.getIntPreferences("paddati"), inputData.placeLongitude,inputData.placeLatitude,mode,object);
		Lower_Upper_Limit[0]=inputData.swEph.getTransitUT(dd, currentTime,false)-inputData.placeTimeZone/24.0;
		
		dd=new TCHouses(inputData.swEph, 0,utilities.getIntPreferences("paddati"), inputData.placeLongitude,inputData.placeLatitude,mode,object+0.4);
		Lower_Upper_Limit[1]=inputData.swEph.getTransitUT(dd, currentTime,false)-inputData.placeTimeZone/24.0;
		return Lower_Upper_Limit;
	}
	
	double[] getLagnaTyajya()
	{
		// Part 0 takes the sign's first 0.2°, part 1 the 0.2° around 15° (14.9° to 15.1°), and
		// part 2 the last 0.2°.
		int[] Part={0,0,1,2,1,0,1,2,0,2,1,2};
		double[] Lower_Upper_Limit=new double[2];
		double currentLagna=getCurrentLagna();
		double object;
		if(Part[getCurrentLagna()]==0)object=currentLagna*30;
		else if(Part[getCurrentLagna()]==1)object=currentLagna*30+15.0-0.1;
		else object=(currentLagna+1)*30-0.2;
		int mode=utilities.getBooleanPreferences("SIDEREAL")?196608:131072;
		double currentTime=inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0-0.125;
		TCHouses dd=new TCHouses(inputData.swEph, 0,utilities.getIntPreferences("paddati"), inputData.placeLongitude,inputData.placeLatitude,mode,object);
		Lower_Upper_Limit[0]=inputData.swEph.getTransitUT(dd, currentTime,false)-inputData.placeTimeZone/24.0;
		dd=new TCHouses(inputData.swEph, 0,utilities.getIntPreferences("paddati"), inputData.placeLongitude,inputData.placeLatitude,mode,object+0.2);
		Lower_Upper_Limit[1]=inputData.swEph.getTransitUT(dd, currentTime,false)-inputData.placeTimeZone/24.0;
		return Lower_Upper_Limit;
	}
	
	double[] getLagnaTrikNavamsaPeriod()
	{
		//start of each part in minutes of arc, -1 when there is none
		int[][] LagnaTrik={{1000,1400,-1},{600,-1,-1},{200,600,1400}};
		int currentLagna=getCurrentLagna();
		
		// For example, sign 2 falls in row 2, which has three parts starting at 60°+200′, 60°+600′
		// and 60°+1400′. Each part lasts 3°20′.
		double object=currentLagna*30+LagnaTrik[currentLagna%3][0]/60.0;//start of the part
		double currentTime=inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0;
		// Unlike the other lagna windows, these searches go through utilities.transitHouses. Slots
		// 2..5 start at -1 and are filled only when the row has a second or third part.
		double[] Lower_Upper_Limit={utilities.transitHouses(0,object,false,currentTime-0.125,inputData.placeLongitude,inputData.placeLatitude)-inputData.placeTimeZone/24.0,0,-1,-1,-1,-1};
		
	    object=object+200/60.0;//end of the part
	    Lower_Upper_Limit[1]=utilities.transitHouses(0,object,false,currentTime-0.125,inputData.placeLongitude,inputData.placeLatitude)-inputData.placeTimeZone/24.0;
		
		if(LagnaTrik[currentLagna%3][1]!=-1)
		{
			object=currentLagna*30+LagnaTrik[currentLagna%3][1]/60.0;//start of the part
			Lower_Upper_Limit[2]=utilities.transitHouses(0,object,false,currentTime-0.125,inputData.placeLongitude,inputData.placeLatitude)-inputData.placeTimeZone/24.0;
			
		    object=object+200/60.0;//end of the part
		    Lower_Upper_Limit[3]=utilities.transitHouses(0,object,false,currentTime-0.125,inputData.placeLongitude,inputData.placeLatitude)-inputData.placeTimeZone/24.0;
			
		    //if we have more
		    if(LagnaTrik[currentLagna%3][2]!=-1)
			{
				object=currentLagna*30+LagnaTrik[currentLagna%3][2]/60.0;//start of the part
				Lower_Upper_Limit[4]=utilities.transitHouses(0,object,false,currentTime-0.125,inputData.placeLongitude,inputData.placeLatitude)-inputData.placeTimeZone/24.0;
				
			    object=object+200/60.0;//end of the part
			    Lower_Upper_Limit[5]=utilities.transitHouses(0,object,false,currentTime-0.125,inputData.placeLongitude,inputData.placeLatitude)-inputData.placeTimeZone/24.0;
			}
		}
		else
		{
			Lower_Upper_Limit[3]=Lower_Upper_Limit[2]=Lower_Upper_Limit[4]=Lower_Upper_Limit[5]=-1;
		}
		
		return Lower_Upper_Limit;
	}

	int get5MinHoraSign()
	{
		double currentTime=inputData.sweDate.getHour();
		int[]	Hora_Rulers={0,5,3,1,6,4,2};
		int[]	base={0,3,6,2,5,1,4};
		int k,HoraLord;
		double Sunrise,Sunset;
		Sunrise=getSunrise();
		Sunset=getSunset();
		int Day=getVaara();
		// Sunrise to next sunrise divided into 24 equal horas, kept as a float.
		float HorasLength=(float)((getNextSunrise()+24-Sunrise)/24.0);//length of one hora
		if(currentTime>Sunrise && currentTime<Sunset)
		{
			k=(int)((currentTime-Sunrise)/HorasLength);
			HoraLord=utilities.modulus(base[Day]+k, 7);
		}
		else
		{
			// Night horas are counted from sunset with a base offset of 12, and times after
			// midnight get 24 added.
			if(currentTime<Sunset){currentTime+=24.0;}
			k=(int)((currentTime-Sunset)/HorasLength);
			HoraLord=utilities.modulus(base[Day]+12+k,7);
		}
		// Hora_Rulers gives a longitude index, so the hora lord's own sign seeds the count.
		int Finder=(int)(getLongitude(Hora_Rulers[HoraLord])/30.0);
		//each hora is split into 12 parts, one sign each
		Finder=utilities.modulus(Finder+(int)((currentTime-(k*HorasLength+(currentTime<Sunset?Sunrise:Sunset)))/(HorasLength/12.0)), 12);
		return Finder;
	}
	
	int getChandraKala()
	{
		// The moon's position within each 48000″ (13°20′) span is cut into 60 parts of 800″. For
		// example, 20° gives 72000 mod 48000 = 24000, then 30.
		double Kala=getLongitude(1)*3600;//convert into seconds
		Kala=utilities.modulus(Kala, 48000);
		return (int)(Kala/800);
	}
	
	int getChandraAvasthe()
	{
		double Avasthe=getLongitude(1)*3600;//convert into seconds
		Avasthe=utilities.modulus(Avasthe, 48000);
		// Same span cut into 12 parts of 4000″, giving 0..11.
		return (int)(Avasthe/4000);
	}
	
	int getChandraVela()
	{
		// Longitude is scaled by 216000 and taken modulo 2880000 (13°20′ on that scale). Cutting
		// by 80000 gives 36 parts, 0..35.
		double Vela=getLongitude(1)*3600*60;
		Vela=utilities.modulus(Vela, 2880000);
		return (int)(Vela/80000);
	}
	
	int getRuthu()
	{	
		// Pairs lunar months, giving 0..5.
		return getLunarMonth()/2;
	}
	
	int getThithiTatva()
	{
		// Same five classes as getThithiClassification, mapped to 4, 3, 0, 1 and 2.
		int tatva=getThithi()%5;
		if(tatva==0)return 4;
		else if(tatva==1)return 3;
		else if(tatva==2)return 0;
		else if(tatva==3)return 1;
		else return 2;
	}
	
	int getNakshatraGana()
	{
		// Indexed by mansion 0..26.
		int[] temp={0,1,2,1, 0, 1, 0, 0, 2, 2, 1, 1, 0, 2, 0,
                2, 0, 2, 2, 1, 1, 0, 2, 2, 1, 1, 0};
		int nakshatra=getDayNakshatra();
		return temp[nakshatra];
	}
	
	int getNakshatraMukha()
	{
		int[] temp={2, 1, 1, 0, 2, 0, 2, 0, 1, 1, 1, 0, 2, 2, 2,
                1, 2, 2, 1, 1, 0, 0, 0, 0, 1, 0, 2};
		int nakshatra=getDayNakshatra();
		
		return temp[nakshatra];
	}
	
	int getNakshatraGuna()
	{
		int[] temp={2,3,6,1,4,5,0,2,5,3,3,1,2,4,0,6,4,5,5,5,1,0,0,0,3,1,4};
		int nakshatra=getDayNakshatra();
		return temp[nakshatra];
	}

	/**
	 * The guard recomputes the weekday only if it is still -1. Note that getSun_Rise_Set may
	 * already have stepped it back for a time before sunrise.
	 */
	int getVaara()
	{
		if(resultData.vaara==-1)
		{
			getSun_Rise_Set();
		}
		return resultData.vaara;
	}
	
	int getHoraLord()
	{
		double NowT=inputData.sweDate.getHour();
		int[]	Hora_Rulers={0,5,3,1,6,4,2};
		//Sunday,Monday,Tuesday,Wednesday,Thursday,Friday,Saturday
		int[] base={0,3,6,2,5,1,4};
		double Sunrise=getSunrise();
		int Day=getVaara();
		if(NowT<Sunrise)NowT+=24;
		//k tells how much to shift the start of the RULERS wheel
		int k=(int)((NowT-Sunrise)/(float)((getNextSunrise()+24-Sunrise)/24.0));
		k=utilities.modulus(base[Day]+k, 7);
		return Hora_Rulers[k];
	}
	
	double getHoraEndTime()
	{
		double NowT=inputData.sweDate.getHour();
		double Sunrise=getSunrise();
		float HorasLength=(float)((getNextSunrise()+24-Sunrise)/24.0);//length of one hora
		if(NowT<Sunrise)NowT+=24;
		int k=(int)((NowT-Sunrise)/HorasLength);
		// Gives the end hour of the current hora, wrapped to 0..24. For example, sunrise 6.0, a
		// hora of 1.0 h and now 8.5 give k=2 and an end of 9.0.
		return utilities.modulus(Sunrise+(k+1)*HorasLength,24);
	}
	
	double[] getAbhijithMuhurthaTime()
	{
		double[] Abhijith=new double[2];
		double dayLength=getSunset()-getSunrise();
		// The day length in hours times 4 gives minutes. For example, a 12 h day gives 48 minutes,
		// centred on midday, so sunrise 6 and sunset 18 give 11.6 to 12.4.
		double muhurtha=48.0*dayLength/12.0;//one day muhurtha in minutes
		Abhijith[0]=getSunrise()+dayLength/2.0-muhurtha/2.0/60.0;
		Abhijith[1]=Abhijith[0]+muhurtha/60.0;
		return Abhijith;
	}
	
	double[] getBrahmiMuhurtha()
	{
		double[] Brahmi=new double[2];
		// Night length times 4 gives minutes. The window ends one such period before sunrise. For
		// example, a 12 h night with sunrise 6.0 gives 4.4 to 5.2.
		double muhurtha=(24.0-(getSunset()-getSunrise()))*48.0/12.0;//one night muhurtha in minutes
		Brahmi[0]=getSunrise()-2.0*muhurtha/60.0;
		Brahmi[1]=Brahmi[0]+muhurtha/60.0;
		return Brahmi;
	}
	
	double[] getRahuKaala()
	{
		// Each weekday names one of the eight daytime slots. For example, day 0 uses slot 7, so
		// sunrise 6 and sunset 18 give 16.5 to 18.0.
		int[] Rahu_kaala={7,1,6,4,5,3,2};
		int Day=getVaara();
		double RahuKaalLength=(getSunset()-getSunrise())/8.0;//one eighth of the daytime
		double start=Rahu_kaala[Day]*RahuKaalLength+getSunrise();
		return new double[]{start,start+RahuKaalLength};
	}
	
	double[] getGulikaKaala()
	{
		int[] Gulika_kaala={6,5,4,3,2,1,0};
		int Day=getVaara();
		double GulikaKaalLength=(getSunset()-getSunrise())/8.0;//one eighth of the daytime
		double start=Gulika_kaala[Day]*GulikaKaalLength+getSunrise();
		return new double[]{start,start+GulikaKaalLength};
	}
	
	double[] getYamagandaKaala()
	{
		//Sunday,Monday,Tuesday,Wednesday,Thursday,Friday,Saturday
		int[] Yamaganda_kaala={4,3,2,1,0,6,5};
		int Day=getVaara();
		double YamagandaLength=(getSunset()-getSunrise())/8.0;//one eighth of the daytime
		double start=Yamaganda_kaala[Day]*YamagandaLength+getSunrise();
		return new double[]{start,start+YamagandaLength};
	}
	
	double[] getNakshatra_Amrita_Visha_ghati(int nakshatra,int YoganiNr)
	{
		//start of each period in seconds of arc, -1 when there is none
		int[][] NAKSHATRAS={{33600,40000,0},{86400,67200,-1},{139200,120000,-1},{185600,176000,-1},
				{222400,203200,-1},{268000,256800,-1},{331200,312000,-1},{371200,352000,-1},
				{428800,409600,429120},{475200,456000,432000},{515200,496000,-1},{561600,542400,-1},
				{612000,592800,-1},{659200,640000,-1},{702400,683200,-1},{750400,731200,-1},
				{795200,776000,-1},{846400,827200,861120},{899200,908800,864000},{950400,931200,-1},
				{995200,976000,-1},{1035200,1016000,-1},{1083200,1064000,-1},{1137600,1118400,-1},
				{1184000,1164800,-1},{1238400,1219200,-1},{1291200,1272000,1293120}};
		// The table holds seconds of arc, converted to degrees. A -1 cell is caught by multiplying
		// back, and returns {-1,-1}.
		double limit=NAKSHATRAS[nakshatra][YoganiNr]/3600.0;
		if(3600.0*limit==-1)return new double[]{-1,-1};
		
		double[] Amrita_subham={0,0};
		
		// The search direction depends on whether the moon has already passed the boundary. The
		// end boundary is then tested the same way.
		if(getLongitude(1)>limit)
		{	
				Amrita_subham[0]=getMoonTransitTime(limit,true);
		}
		else
		{
			Amrita_subham[0]=getMoonTransitTime(limit,false);
		}
		
		// Column 2 windows last 0.8°, and the others last 4/4.5 ≈ 0.889°. For example, row 0,
		// column 0 starts at 9.333° and ends at 10.222°.
		if(YoganiNr==2)
			limit=limit+0.8;
		else
			limit=limit+4/4.5;
		
		if(getLongitude(1)>limit)
		{	
				Amrita_subham[1]=getMoonTransitTime(limit,true);
		}
		else
		{
			Amrita_subham[1]=getMoonTransitTime(limit,false);
		}
		return Amrita_subham;
	}
	
	//Grahas
	boolean isGuruCombust()
	{
		if(resultData.sun==-1)
		{
			CallMeFirst();
		}
		// Index 4 of the combust flags; isShukraCombust reads index 5 the same way.
		return this.lc.resultData.combust[4];
	}
	
	boolean isShukraCombust()
	{
		if(resultData.sun==-1)
		{
			CallMeFirst();
		}
		return this.lc.resultData.combust[5];
	}
	
	double getAyanamsa()
	{
		 // Read at the zone-shifted Julian day, like the transit searches.
		 return inputData.swEph.swe_get_ayanamsa_ut(inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0);
	}
	
	double getSunrise()
	{
		// getSunset, getNextSunrise and getSunriseJDE also test only the sunrise sentinel.
		// getSun_Rise_Set fills all these values together.
		if(resultData.sunrise==-1)
		{
			getSun_Rise_Set();
		}
		return resultData.sunrise;
	}
	
	double getSunset()
	{
		if(resultData.sunrise==-1)
		{
			getSun_Rise_Set();
		}
		return resultData.sunset;
	}
	
	double getNextSunrise()
	{
		if(resultData.sunrise==-1)
		{
			getSun_Rise_Set();
		}
		return resultData.next_sunrise;
	}

	double[] getSunriseJDE()
	{
		if(resultData.sunrise==-1)
		{
			getSun_Rise_Set();
		}
		return new double[]{resultData.sunriseJDE,resultData.sunsetJDE,resultData.next_sunriseJDE};
	}
	
	int getTatva()
	{
		
		int[] Start_Muhurtha={0,0,2,1,0,1,2};
		double currentTime=inputData.sweDate.getHour();
		int Day=getVaara();
		// Sunrise to next sunrise is cut into 16 parts. The part count plus a weekday offset
		// cycles through three values.
		double hoursinminute=(getNextSunrise()+24-getSunrise())/16.0;
		if(currentTime<getSunrise())currentTime+=24.0;
		int k=(int)((currentTime-getSunrise())/hoursinminute);
		return utilities.modulus(k+Start_Muhurtha[Day], 3);
	}
	
	/**
	 * k picks the column (0..4) of the start tables, and now is a decimal hour. Waxing or waning
	 * is decided by whether getThithi is 15 or more, and the waning branch also replaces both
	 * order arrays.
	 */
	int getActivity(int k,double now)
	{
		int Day=getVaara();
		int[] nightOrder={0,4,2,3,1};
		int[] dayOrder={0,3,4,1,2};
		int[][] dayStart=new int[7][5];
		int[][] nightStart=new int[7][5];
		int[][] waxingDayStart={{3,4,0,1,2},{2,3,4,0,1},{3,4,0,1,2},{2,3,4,0,1},{1,2,3,4,0},
				{0,1,2,3,4},{4,0,1,2,3}};
		int[][] waxingNightStart={{1,0,4,3,2},{2,1,0,4,3},{1,0,4,3,2},{2,1,0,4,3},{3,2,1,0,4},
				{4,3,2,1,0},{0,4,3,2,1}};
		int[][] waningDayStart={{1,3,0,2,4},{4,1,3,0,2},{1,3,0,2,4},{3,0,2,4,1},{0,2,4,1,3},
				{2,4,1,3,0},{4,1,3,0,2}};
		int[][] waningNightStart={{1,0,4,3,2},{4,3,2,1,0},{1,0,4,3,2},{2,1,0,4,3},{3,2,1,0,4},
				{0,4,3,2,1},{4,3,2,1,0}};
		double Sunrise=getSunrise();
		double Sunset=getSunset();
		double NextSunrise=getNextSunrise();
		if(getThithi()>=15)
		{
			System.arraycopy(waningDayStart, 0, dayStart, 0, 7);
			System.arraycopy(waningNightStart, 0, nightStart, 0, 7);
			System.arraycopy(new int[]{0,2,1,4,3}, 0, dayOrder, 0, 5);
			System.arraycopy(new int[]{0,1,3,2,4}, 0, nightOrder, 0, 5);
		}
		else
		{
			System.arraycopy(waxingDayStart, 0, dayStart, 0, 7);
			System.arraycopy(waxingNightStart, 0, nightStart, 0, 7);
		}
		int activity;
		//day and night are each split into five parts
		if(now>Sunrise && now<Sunset)
		{
			// Daytime is split into five equal parts. The weekday's start plus the elapsed part
			// picks the order entry.
			activity=dayOrder[utilities.modulus(dayStart[Day][k]+(int)((now-Sunrise)/((Sunset-Sunrise)/5.0)), 5)];
		}
		else
		{
			// Night runs from sunset to next sunrise, wrapped by 24 hours, and is also cut into
			// five parts.
			int part=(int)(utilities.modulus(now-Sunset, 24)/((NextSunrise+24.0-Sunset)/5.0));
			activity=nightOrder[utilities.modulus(nightStart[Day][k]+part, 5)];
		}
		return activity;
	}
	
	int getPakshi()
	{

		int starNr=getDayNakshatra();
		int Deity;
		int ThithiNr=getThithi();
		// Mansion ranges 0–4, 5–10, 11–15, 16–20 and 21–26 map to 0..4. In the waning half the
		// order is reversed. For example, star 12 on thithi 20 gives 2, then 4-2 = 2.
		if(starNr<5)Deity=0;
		else if(starNr<11)Deity=1;
		else if(starNr<16)Deity=2;
		else if(starNr<21)Deity=3;
		else Deity=4;
		
		if(ThithiNr>=15)Deity=4-Deity;
		return Deity;
	}
	
	int getSolarMonth(){
		double longitude=getLongitude(0);
		return (int)(longitude/30.0);
	}
	
	boolean isDwipushkaraYogaPresent()
	{
		// Indexed by mansion mod 9. Both pushkara checks require thithi class 1 and weekday 0, 2
		// or 6; they differ only in which codes qualify.
		int[] Janma_C={8,5,0,1,2,7,4,6,3};
		int ThithiGroup=getThithiClassification();
		
		int WeekDay=getVaara();
		int Janma_TYPE=Janma_C[getDayNakshatra()%9];
		if(ThithiGroup==1 && (WeekDay==0||WeekDay==2||WeekDay==6) && 
				Janma_TYPE==2)return true;
		return false;
	}
	
	boolean isTripushkaraYogaPresent()
	{
		int[] Janma_C={8,5,0,1,2,7,4,6,3};
		int ThithiGroup=getThithiClassification();
		
		int WeekDay=getVaara();
		int Janma_TYPE=Janma_C[getDayNakshatra()%9];
		if(ThithiGroup==1 && (WeekDay==0||WeekDay==2||WeekDay==6) && 
				(Janma_TYPE==0||Janma_TYPE==4))return true;
		return false;
	}
	
	boolean isRaviYogaPresent()
	{
		int SunStar=(int)(getLongitude(0)*60/800);
		int MoonStar=(int)(getLongitude(1)*60/800);
		
		// Counts mansions from the sun's to the moon's, starting at 1. For example, sun in 0 and
		// moon in 3 give 4, which qualifies.
		int MoonPosition=utilities.modulus(MoonStar-SunStar+1,27);
		if(MoonPosition==4 || MoonPosition==6 || MoonPosition==9 || 
				MoonPosition==10 || MoonPosition==13 || MoonPosition==20)return true;
		else return false;
	}
	
	int getBaana()
	{
		// The value here is the sun's longitude in whole degrees, not a mansion. For example, 8°
		// gives (8+6)%9 = 5, so 4.
		int star=(int) getLongitude(0);
		if((star+6)%9==5)return 4;
		else if((star+3)%9==5)return 1;
		else if((star+1)%9==5)return 2;
		else if((star+8)%9==5)return 3;
		else if((star+4)%9==5)return 0;
		else return 5;
	}
	
	int getPanchaka()
	{
		// Each term is counted from 1. For example, all of them at 0 give 1+1+1+0+1 = 4, reduced
		// mod 9.
		int Pancha=(utilities.modulus(getThithi(),15)+1+
						(getVaara()+1)+
						(getCurrentLagna()+1)+
						getDayNakshatra()+1);
		Pancha=Pancha%9;
		return Pancha;
	}
	
	double[] getBhoota(double currentTime)
	{
		// The weekday picks a starting element k. Yamas gives each element's length in minutes per
		// 60-minute hora. Their sum of 90 equals 1.5 horas, so the five pieces fill one band.
		int [] Day_Nitya_Bhouta={0,4,0,3,2,4,1};
		int [] Yamas={18,24,30,6,12};
		// Q holds the element, its end as a Julian day, the sub-element and its end. A value found
		// while walking backward is stored negated, and Q stays zero if nothing matched.
		double[] Q={0,0,0,0};
		
		int day=getVaara();
		int k=Day_Nitya_Bhouta[day];
		double Sunrise=getSunrise();
		if(currentTime<Sunrise)currentTime+=24.0;

		double HorasLength=(getNextSunrise()+24-Sunrise)/24.0;//length of one hora
		double BandLength=1.5*HorasLength;
		
		//the day is split into bands of one and a half horas
		int BandFinder=(int)((currentTime-Sunrise)/BandLength);
		double now=Sunrise+BandFinder*BandLength;
		if(BandFinder%2==0)
		{
			//Find the BAND - FIRST, going forward
			for(int i=0;i<5;i++)
			{
				double end=Yamas[utilities.modulus(k+i,5)]*HorasLength/60.0+now;
				if(!(currentTime>end))
				{
					Q[0]=utilities.modulus(k+i,5);
					Q[1]=inputData.sweDate.getJulDay()+(end-inputData.sweDate.getHour())/24.0;
					k=(int)Q[0];
					break;
				}
				now=end;
			}
			
			//Find the sub part
			if(currentTime<Yamas[k]*HorasLength/120.0+now)
			{
				for(int j=0;j<5;j++)
				{
					now+=Yamas[utilities.modulus(k+j, 5)]*HorasLength/360.0;
					if(!(currentTime>now))
					{
						Q[2]=utilities.modulus(k+j, 5);
						Q[3]=inputData.sweDate.getJulDay()+(now-inputData.sweDate.getHour())/24.0;
						return Q;
					}
				}
				return Q;
			}
			double end=now+Yamas[k]*HorasLength/120.0;
			int MithraMantri=utilities.modulus(k+4,5);
			for(int j=5;j>0;j--)
			{
				end+=Yamas[utilities.modulus(MithraMantri+j, 5)]*HorasLength/360.0;
				if(!(currentTime>end))
				{
					Q[2]=utilities.modulus(MithraMantri+j, 5);
					Q[3]=inputData.sweDate.getJulDay()+(end-inputData.sweDate.getHour())/24.0;
					Q[2]=Q[2]*-1;
					return Q;
				}
			}
			return Q;
		}
		
		//Find the BAND - FIRST, going backward
		int MithraMantri=utilities.modulus(Day_Nitya_Bhouta[day]+4,5);
		for(int i=5;i>0;i--)
		{
			double end=Yamas[utilities.modulus(MithraMantri+i,5)]*HorasLength/60.0+now;
			if(currentTime>end)
			{
				now=end;
				continue;
			}
			Q[0]=utilities.modulus(MithraMantri+i,5);
			Q[1]=inputData.sweDate.getJulDay()+(end-inputData.sweDate.getHour())/24.0;
			MithraMantri=(int)Q[0];
			Q[0]=Q[0]*-1;
			break;
		}
		
		//Find the sub part
		if(currentTime<Yamas[MithraMantri]*HorasLength/120.0+now)
		{
			for(int j=5;j>0;j--)
			{
				now+=Yamas[utilities.modulus(MithraMantri+j, 5)]*HorasLength/360.0;
				if(!(currentTime>now))
				{
					Q[2]=utilities.modulus(MithraMantri+j, 5);
					Q[3]=inputData.sweDate.getJulDay()+(now-inputData.sweDate.getHour())/24.0;
					Q[2]=Q[2]*-1;
					break;
				}
			}
		}
		else
		{
			double end=now+Yamas[MithraMantri]*HorasLength/120.0;
			int next=utilities.modulus(MithraMantri+1, 5);
			for(int j=0;j<5;j++)
			{
				end+=Yamas[utilities.modulus(next+j, 5)]*HorasLength/360.0;
				if(!(currentTime>end))
				{
					Q[2]=utilities.modulus(next+j, 5);
					Q[3]=inputData.sweDate.getJulDay()+(end-inputData.sweDate.getHour())/24.0;
					break;
				}
			}
		}
		
		return Q;
	}
	
	double getYogaTyajyaPeriod(boolean Close_Up)
	{
		int Yoga=getYoga();
		// Targets 48.18919° past the yoga's start boundary (Yoga*13°20′). For example, yoga 0
		// targets 48.189°.
		double result=getYogaTyajyaTime((Yoga*800/60.0)+48.18919,true);
		
		if(!Close_Up)return result;
		
		if(Yoga!=16 && Yoga!=26)
		{
			//extra minutes per yoga
			int[] Close_Up_Minutes={72,0,0,0,0,144,0,0,120,144,0,96,216,0,72,0,-1,0,720,0,0,0,0,0,0,0,-1};
			return result+Close_Up_Minutes[Yoga]/1440.0;
		}
		//use next yoga start time
		return getYogaTyajyaTime(((Yoga+1)*800/60.0)+48.18919,false);
	}
	
	int[] getSBC_Upagraha_Star(int k)
	{
		// The twelve fixed mansion offsets are shifted by k, with wrap-around. A new array is
		// built on each call, so callers may keep the result.
		int[] SBC_Upagraha={5,7,8,10,14,15,18,19,22,23,24,25};
		for(int f=0;f<SBC_Upagraha.length;f++)
		{
			SBC_Upagraha[f]=utilities.modulus(SBC_Upagraha[f]+k,27);
		}
		return SBC_Upagraha;
	}
	
	int nakshatraImpactsWhom()
	{
		//index of the quarter of the star occupied by the moon
		double index=(int)(getLongitude(1)*60/200.0);
		if(index==0 || index==36 || index==107)
			index=1;
		else if(index==6 || index==9 || index==29 ||
				index==30 || index==38 || index==44 || 
				index==50 || index==78) index=2;
		else if(index==35 || index==52 || index==53 || index==72) index=3;
		else if(index==12 || index==13 || index==34 || index==73) index=4;
		else if(index==33 || index==74) index=5;
		else if(index==14 || index==15) index=6;
		else if(index==68 || index==69 || index==70 || index==71) index=7;
		else index=0;
		return (int)index;
	}
	
	double nextKaranaChange()
	{
		int karna=(int)(utilities.modulus(getLongitude(1)-getLongitude(0), 360)/6.0);
		// Next multiple of 6° of elongation, wrapped at 60 steps. For example, elongation 100° is
		// step 16, so the target is 102°.
		double next=utilities.modulus(karna+1, 60)*6;
		double currentTime=inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0;
		return utilities.transitPlanetPlanet(1,0,false,next,currentTime)-inputData.placeTimeZone/24.0;
	}
	
	double nextStarChange()
	{
		// Next 13°20′ boundary for the moon. For example, mansion 26 wraps to a target of 0°.
		double next=utilities.modulus(getDayNakshatra()+1, 27)*800/60.0;
		double currentTime=inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0;
		return utilities.transitPlanet(1, next, false, currentTime)-inputData.placeTimeZone/24.0;
	}
	
	double nextThithiChange()
	{
		int thithi=getThithi();
		// Thithi 29 wraps to a target elongation of 0°.
		double next=utilities.modulus((thithi+1)*12.0, 360);
		double currentTime=inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0;
		return utilities.transitPlanetPlanet(1,0,false,next,currentTime)-inputData.placeTimeZone/24.0;
	}
	
	double nextYogaChange()
	{
		int Yoga=getYoga();
		// Twice the ayanamsa is added to the next yoga boundary before the search, and the search
		// is made with a different flag value from getYogaTyajyaTime.
		double next=getAyanamsa()*2.0+utilities.modulus(Yoga+1, 27)*800/60.0;
		double currentTime=inputData.sweDate.getJulDay()+inputData.placeTimeZone/24.0;
		TCPlanetPlanet dd=new TCPlanetPlanet(inputData.swEph, 1, 0, 2228242, next);
		return inputData.swEph.getTransitUT(dd, currentTime, false)-inputData.placeTimeZone/24.0;
	}
	
	void getRangeOfPositions(Context mContext)
	{
		SweDate savedDate=inputData.sweDate;
		ArrayList<String> list=new ArrayList<>();
		SweDate currentDate=new SweDate(1995,11,4,12.0);
		// inputData.sweDate and currentDate are the same object, so setJulDay and setHour below
		// move both. The loop ends when that shared date reaches the end year.
		inputData.sweDate=currentDate;
		while(currentDate.getYear()<2019)
		{
			inputData.sweDate.setJulDay(currentDate.getJulDay()+1.0);
			inputData.sweDate.setHour(12.0);
			// CallMeFirst recomputes longitudes and the sunrise values for the new day. The hour
			// is then moved to that day's sunrise before positions are computed.
			CallMeFirst();
			currentDate.setHour(getSunrise());
			// Only weekdays other than 0 and 6 add a line. Each line holds the date, day name, day
			// lord, the moon's mansion and the sign-wise listing.
			if(getVaara()!=0 && getVaara()!=6)
			{
				double currentHour=currentDate.getHour();
				int Hour=(int)currentHour;
				currentHour=(currentHour-Hour)*60;
				int Minute=(int)currentHour;
				currentHour=(currentHour-Minute)*60;
				int Second=(int)currentHour;
				longitudesCalculation calculation=new longitudesCalculation(mContext, currentDate.getDay(), currentDate.getMonth(), currentDate.getYear(), Hour, Minute, Second, inputData.placeLongitude, inputData.placeLatitude, inputData.placeTimeZone, inputData.placeDST);
				calculation.calculateLongitudesSwiss();
				calculation.mandi();
				String[] planetNames=getPlanetNames(mContext,calculation);
				String dayName=mContext.getResources().getStringArray(R.array.day)[getVaara()];
				String dayLord=mContext.getResources().getStringArray(R.array.planets)[getVaara()];
				String[] stars=mContext.getResources().getStringArray(R.array.stars);
				list.add(currentDate.getDay()+"-"+currentDate.getMonth()+"-"+currentDate.getYear()+" "+dayName+" "+dayLord+" "
						+stars[utilities.getNakshatra(calculation.resultData.longitudes[1])]+" "
						+getRashiPositions(calculation.getSignPositionOfAll(),planetNames));
			}
		}
		// Puts back the caller's date object. resultData still holds values from the last day of
		// the loop.
		inputData.sweDate=savedDate;
	}
	
	void getRangeOfPositionsSpecificTime(Context mContext)
	{
		SweDate savedDate=inputData.sweDate;
		ArrayList<String> list=new ArrayList<>();
		// Same aliasing and restore as getRangeOfPositions, but the time is fixed at 9:00 and
		// weekdays 0 and 6 are skipped.
		SweDate currentDate=new SweDate(2013,1,1,9.0);
		inputData.sweDate=currentDate;
		while(currentDate.getYear()<2019)
		{
			inputData.sweDate.setJulDay(currentDate.getJulDay()+1.0);
			inputData.sweDate.setHour(9.0);
			CallMeFirst();
			if(getVaara()!=0)
			{
				if(getVaara()==6)continue;
				longitudesCalculation calculation=new longitudesCalculation(mContext, currentDate.getDay(), currentDate.getMonth(), currentDate.getYear(), 9, 0, 0, inputData.placeLongitude, inputData.placeLatitude, inputData.placeTimeZone, inputData.placeDST);
				calculation.calculateLongitudesSwiss();
				calculation.mandi();
				// The cached sun and moon are replaced with this calculation's values, while
				// getLongitude keeps reading lc.
				resultData.moon=calculation.resultData.longitudes[1];
				resultData.sun=calculation.resultData.longitudes[0];
				String[] planetNames=getPlanetNames(mContext,calculation);
				String dayName=mContext.getResources().getStringArray(R.array.day)[getVaara()];
				String dayLord=mContext.getResources().getStringArray(R.array.planets)[getVaara()];
				String[] stars=mContext.getResources().getStringArray(R.array.stars);
				list.add(currentDate.getDay()+"-"+currentDate.getMonth()+"-"+currentDate.getYear()+" "+dayName+" "+dayLord+" \""
						+stars[utilities.getNakshatra(calculation.resultData.longitudes[1])]+"\" \""
						+mContext.getResources().getStringArray(R.array.thithi)[getThithi()]+"\" "
						+mContext.getResources().getStringArray(R.array.dailyyoga)[getYoga()]+" \""
						+mContext.getResources().getStringArray(R.array.chandraavastha)[getChandraAvasthe()]+"\" \""
						+mContext.getResources().getStringArray(R.array.chandrakala)[getChandraKala()]+"\" \""
						+mContext.getResources().getStringArray(R.array.chandravela)[getChandraVela()]+"\" "
						+getPlanetLongitudesString(calculation,planetNames));
			}
		}
		inputData.sweDate=savedDate;
	}
	
	public void setNewDateTime(Context mContext,int currentDay,int currentMonth,int currentYear,int currentHour,int currentMin,int currentSec)
	{
		inputData.userDay=currentDay;
		inputData.userMonth=currentMonth;
		inputData.userYear=currentYear;
		double currentTime=currentHour+currentMin/60.0+currentSec/3600.0;
		
		
		// A new SweDate is built, so dates the caller holds are left untouched. The ephemeris
		// object and lc stay as they were.
		inputData.sweDate=new SweDate(currentYear,currentMonth,currentDay,currentTime);
		inputData.userTime=currentTime;
		
		//reset the computed results
		resultData=new OutputData();
	}
	
	
}
