/*
 * Holds one city record and turns its raw numbers into display strings. CityController fills these
 * objects from database rows and CityViewDialog reads the formatted getters, so the field defaults
 * here decide what the dialog shows when a column had no value.
 */
package com.cyvonor.countries.model;

import java.io.Serializable;
import java.util.Locale;

/**
 * This class represents one city in the Database.
 * It has some properties such as (Name, Latitude, Longitude...) with appropriate Getters,
 * Setters and some other methods to format the returned values to display on the Dialog.
 */
@SuppressWarnings("unused")
public class City implements Serializable {
    private int intGeonameID;
    private Country country;
    private String strName; // English
    private String strNameAR; // Arabic
    private double dblLatitude;
    private double dblLongitude;
    private int intPopulation;
    /**
     * -500 marks "no elevation known": CityController sets this field only when the elevation
     * column is non-null, and getStrElevation returns null for this value so the dialog can hide
     * the row.
     */
    private int intElevation = -500;
    private int dem;
    private String strTimezone;
    private int intGMTOffset;
    private int intGMTSummerOffset;

    public int getIntGeonameID() {
        return intGeonameID;
    }

    public void setIntGeonameID(int intGeonameID) {
        this.intGeonameID = intGeonameID;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public int getIntGMTOffset() {
        return intGMTOffset;
    }

    public void setIntGMTOffset(int intGMTOffset) {
        this.intGMTOffset = intGMTOffset;
    }

    public String getStrGMTOffset() {
        // Adds an explicit plus sign only for positive offsets, so 3 gives "+3", 0 gives "0" and
        // -5 gives "-5", since valueOf already supplies the minus sign.
        return intGMTOffset > 0 ? "+" +String.valueOf(intGMTOffset): String.valueOf(intGMTOffset);
    }

    public int getIntGMTSummerOffset() {
        return intGMTSummerOffset;
    }

    public void setIntGMTSummerOffset(int intGMTSummerOffset) {
        this.intGMTSummerOffset = intGMTSummerOffset;
    }

    public String getStrGMTSummerOffset() {
        // Same sign rule as getStrGMTOffset, applied to the summer offset.
        return intGMTSummerOffset > 0 ? "+" +String.valueOf(intGMTSummerOffset): String.valueOf(intGMTSummerOffset);
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrNameAR() {
        return strNameAR;
    }

    public void setStrNameAR(String strNameAR) {
        this.strNameAR = strNameAR;
    }

    public double getDblLatitude() {
        return dblLatitude;
    }

    public void setDblLatitude(double dblLatitude) {
        this.dblLatitude = dblLatitude;
    }

    public double getDblLongitude() {
        return dblLongitude;
    }

    public void setDblLongitude(double dblLongitude) {
        this.dblLongitude = dblLongitude;
    }

    public int getIntPopulation() {
        return intPopulation;
    }

    public void setIntPopulation(int intPopulation) {
        this.intPopulation = intPopulation;
    }

    public String getStrPopulation() {
        // Uses the default locale's grouping separator, so 1234567 becomes "1,234,567" in an
        // English locale.
        return String.format("%,d", intPopulation);
    }

    public String getTranslatedName() {
        // Falls back to the English name when the device language is not Arabic or when no Arabic
        // name was loaded.
        return Locale.getDefault().getLanguage().equals("ar") && strNameAR != null ? strNameAR : strName;
    }

    public int getIntElevation() {
        return intElevation;
    }

    public void setIntElevation(int intElevation) {
        this.intElevation = intElevation;
    }

    public String getStrElevation() {
        // Returns null rather than a string for the -500 marker, so callers must check for null
        // before showing it.
        return intElevation != -500 ? String.format("%,d", intElevation) : null;
    }

    public int getDem() {
        return dem;
    }

    public void setDem(int dem) {
        this.dem = dem;
    }

    public String getStrTimezone() {
        return strTimezone;
    }

    public void setStrTimezone(String strTimezone) {
        this.strTimezone = strTimezone;
    }
}
