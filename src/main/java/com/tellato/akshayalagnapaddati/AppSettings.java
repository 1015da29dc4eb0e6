package com.tellato.akshayalagnapaddati;

/**
 * The user's settings as AstroUtils.loadSettings reads them and the preferences screen shows them.
 */
public final class AppSettings {

    public boolean screenOn, sidereal, nodes, varahamihiraAshtakavarga, planetsTruePosition, thithLordBySanjaRath,
            parasharaShadbala, vimshopakaPlanetRelSpecificToDiv, yogiAvayogiDivSpecific, jaiminiArudaException,
            amshaAdhikanaam, hora24Hrs, meshaIsKshatriya, sunAruda, moonAruda;
    public int paddati, ayanamsa, sunrise, language, chartStyle;
    public float customAyanaValue, daysInYear;
    public String defaultPlace, placeExtra, astrologer;
}
