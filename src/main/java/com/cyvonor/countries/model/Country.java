/*
 * Holds one country record plus formatting helpers used for display. Besides plain getters and
 * setters it picks Arabic or English text from the device language, formats area and population
 * with grouping, builds a Wikipedia link, and maps the English name to a drawable flag resource
 * that it scales into a thumbnail. CityController reads the ISO code, name and capital from this
 * object to query cities.
 */
package com.cyvonor.countries.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * This class represents one country in the Database.
 * It has some properties such as (Name, Capital, Area...) with appropriate Getters,
 * Setters and some other methods to format the returned values to display on the Dialog.
 */
@SuppressWarnings("unused")
public class Country implements Serializable {

    private String strName;
    private String strContinent;
    private String strCapital;
    /**
     * Read and written both by the Flt and the Dbl accessors, which share this one field.
     */
    private Double fltArea;
    private int intPopulation;
    private String strTld;
    private String strCurrencyCode;
    private String strCurrencyName;
    private String strPhone;
    private String strLanguages;
    private String strNeighbours;
    private String strISO;
    private String strISO3;
    private String strWiki;
    private String strDescription;
    private String strNameAR;
    private String strCurrencySymbol;
    private int intCitiesCount;

    public Country(String countryName) {
        this.strName = countryName;
    }

    public Double getFltArea() {
        return fltArea;
    }

    public void setFltArea(Double fltArea) {
        this.fltArea = fltArea;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public String getStrWiki() {
        // Chooses the Arabic or English Wikipedia host from the device language; the stored value
        // is appended as the page name without encoding.
        return !Locale.getDefault().getLanguage().equals("ar") ?
                String.format("http://en.wikipedia.org/wiki/%s", strWiki):
                String.format("http://ar.wikipedia.org/wiki/%s", strWiki);
    }

    public void setStrWiki(String strWiki) {
        this.strWiki = strWiki;
    }

    public String getStrCurrencySymbol() {
        return strCurrencySymbol;
    }

    public void setStrCurrencySymbol(String strCurrencySymbol) {
        this.strCurrencySymbol = strCurrencySymbol;
    }

    public int getIntCitiesCount() {
        return intCitiesCount;
    }

    public void setIntCitiesCount(int intCitiesCount) {
        this.intCitiesCount = intCitiesCount;
    }

    public String getStrNameAR() {
        return strNameAR;
    }

    public void setStrNameAR(String strNameAR) {
        this.strNameAR = strNameAR;
    }

    public String getTranslatedName() {
        return Locale.getDefault().getLanguage().equals("ar") && strNameAR != null ?
                strNameAR: strName;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrContinent() {
        return strContinent;
    }

    public void setStrContinent(String strContinent) {
        this.strContinent = strContinent;
    }

    public String getStrCapital() {
        // An empty capital is returned as null, so callers need only check for null.
        return strCapital != null && !strCapital.isEmpty() ? strCapital : null;
    }

    public void setStrCapital(String strCapital) {
        this.strCapital = strCapital;
    }

    public Double getDblArea() {
        return fltArea;
    }

    public void setDblArea(Double fltArea) {
        this.fltArea = fltArea;
    }

    public String getStrArea() {
        // Groups thousands and keeps at most two decimals, so 1234.567 becomes "1,234.57" and 50.0
        // becomes "50" with English separators.
        DecimalFormat formatter = new DecimalFormat("#,##0.##");
        return formatter.format(fltArea);
    }

    public int getIntPopulation() {
        return intPopulation;
    }

    public void setIntPopulation(int intPopulation) {
        this.intPopulation = intPopulation;
    }

    public String getStrPopulation() {
        return String.format("%,d", intPopulation);
    }

    public String getStrTld() {
        return strTld;
    }

    public void setStrTld(String strTld) {
        this.strTld = strTld;
    }

    public String getStrCurrencyCode() {
        return strCurrencyCode;
    }

    public void setStrCurrencyCode(String strCurrencyCode) {
        this.strCurrencyCode = strCurrencyCode;
    }

    public String getStrCurrencyName() {
        return strCurrencyName;
    }

    public void setStrCurrencyName(String strCurrencyName) {
        this.strCurrencyName = strCurrencyName;
    }

    public String getStrPhone() {
        return strPhone;
    }

    public void setStrPhone(String strPhone) {
        this.strPhone = strPhone;
    }

    public String getStrLanguages() {
        return strLanguages;
    }

    public void setStrLanguages(String strLanguages) {
        this.strLanguages = strLanguages;
    }

    public String getStrNeighbours() {
        return strNeighbours;
    }

    @SuppressWarnings("WeakerAccess")
    public void setStrNeighbours(String strNeighbours) {
        this.strNeighbours = strNeighbours;
    }

    public String getStrISO() {
        return strISO;
    }

    public void setStrISO(String strISO) {
        this.strISO = strISO;
    }

    public String getStrISO3() {
        return strISO3;
    }

    public void setStrISO3(String strISO3) {
        this.strISO3 = strISO3;
    }

    // FLAG
    public String getFlagUri() {
        // Turns spaces and hyphens into underscores and lowercases in English, so "Guinea-Bissau"
        // gives "drawable/guinea_bissau".
        return "drawable/" + strName.replaceAll("[ -]", "_").toLowerCase(Locale.ENGLISH);
    }

    public Bitmap getFlagThumbnail(Context context) {
        Bitmap bp;

        // getIdentifier returns 0 when no matching drawable exists, and the method then returns
        // null.
        int imageResource = context.getResources().
                getIdentifier(this.getFlagUri(), "drawable", context.getPackageName());
        if (imageResource != 0) {
            Bitmap bitmapOrg = BitmapFactory.decodeResource(context.getResources(), imageResource);

            int width = bitmapOrg.getWidth();
            int height = bitmapOrg.getHeight();
            // The target is always 140 by 70 pixels regardless of the source's aspect ratio, so a
            // 280 by 200 flag is scaled by 0.5 horizontally and 0.35 vertically.
            int newWidth = 140;
            int newHeight = 70;

            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // Filtering is enabled, so the scaled pixels are smoothed rather than picked by
            // nearest neighbour.
            bp =  Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
        } else {
            bp = null;
        }
        return bp;
    }
}
