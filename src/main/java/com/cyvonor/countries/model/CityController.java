/*
 * Reads cities from the database and builds City objects. It can list a country's city names, or
 * look up one city's full details by country code plus name or by geoname id. Each query is built
 * twice, once with an extra Arabic-name column when the device language is Arabic and once
 * without; the row-to-City code then reads that column only in the Arabic case. The helper passed
 * to the constructor is used for every query, and each cursor is closed before returning.
 */
package com.cyvonor.countries.model;

import android.util.Log;

import com.cyvonor.countries.DataBaseHelper;

import java.util.ArrayList;
import java.util.Locale;

import net.sqlcipher.Cursor;

/**
 * This Class represents the City Controller which uses the City Model object to process data.
 */
public class CityController {

    /**
     * Captured once when the controller is created, so a later change of device language is not
     * seen by this instance.
     */
    private String strLanguage = Locale.getDefault().getLanguage();
    private DataBaseHelper myDbHelper;

    public CityController(DataBaseHelper DBConnection) {
        myDbHelper = DBConnection;
    }

    /**
     * Starts from a City holding only the capital's name and lets fill look it up by the country's
     * ISO code and that name.
     */
    public City getCapital (Country country) {
        City city = new City();
        city.setStrName(country.getStrCapital());
        return fill(city, country);
    }

    /**
     * Return a list of cities that belong to this country.
     * @return List of city names
     */
    public ArrayList<City> getCitiesList (Country country) {
        Cursor cursor;
        // The Arabic query adds a correlated subquery that picks at most one Arabic alternate name
        // per city, preferring rows marked as preferred and then the greatest name in descending
        // order; it yields null when none exists.
        if (strLanguage.equals("ar"))
            cursor = myDbHelper.query("cities15000 join countryinfo on cities15000.`country code` = countryinfo.iso",
                new String[] {"asciiname",
                        "(SELECT `alternate name` FROM alternatenames WHERE isolanguage = 'ar' AND alternatenames.geonameid = cities15000.geonameid ORDER BY alternatenames.ispreferredname DESC, `alternate name` DESC" +
                        "  LIMIT 1 ) As name_ar" },
                "countryinfo.Country = ?",
                new String[] {country.getStrName()},
                null, null, "asciiname");
        else
            cursor = myDbHelper.query("cities15000 join countryinfo on cities15000.`country code` = countryinfo.iso",
                new String[] {"asciiname"},
                "countryinfo.Country = ?",
                new String[] {country.getStrName()},
                null, null, "asciiname");
        ArrayList<City> mItems = new ArrayList<>();

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop does
        // not run and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            City city = new City();
            city.setStrName(cursor.getString(cursor.getColumnIndex("asciiname")));
            // The name_ar column exists only in the Arabic query, so it must be read under the
            // same language test.
            if (strLanguage.equals("ar"))
                city.setStrNameAR(cursor.getString(cursor.getColumnIndex("name_ar")));
            mItems.add(city);
            cursor.moveToNext();
        }
        cursor.close();
        return mItems;
    }

    /**
     * Fill the City Model with all geographic information. This method is used when getting
     * some specific city (capital) longitude and latitude. Returns the city geographic information
     * if we knew the country.
     *
     * @param city City to get the longitude and latitude of
     * @return City model object with latitude and longitude values.
     */
    public City fill(City city, Country country) {
        Cursor cursor;
        // Both branches select the same columns apart from name_ar; the later reads depend on
        // these aliases.
        if (strLanguage.equals("ar")) {
            Log.d("query parameters", "fill: " + country.getStrISO() +" " + city.getStrName());
            cursor = myDbHelper.query("cities15000 join timezones on cities15000.timezone = timezones.timezoneid",
                    new String[] {"cities15000.asciiname As name_en",
                            " cities15000.latitude",
                            "cities15000.longitude",
                            "cities15000.population",
                            "cities15000.elevation",
                            "cities15000.dem",
                            "cities15000.timezone",
                            "(SELECT `alternate name` FROM alternatenames WHERE isolanguage = 'ar' AND alternatenames.geonameid = cities15000.geonameid ORDER BY alternatenames.ispreferredname DESC, `alternate name` DESC" +
                            " LIMIT 1 ) AS name_ar",
                            "timezones.'gmt offset 1. jan 2016' As GMT",
                            "timezones.'dst offset 1. jul 2016' As GMTSummer"},
                    "`country code` = ?  AND cities15000.asciiname = ?",
                    new String[] {country.getStrISO(), city.getStrName()},
                    null, null, null);
        }
        else {
            Log.d("query parameters", "fill: " + country.getStrISO() +" " + city.getStrName());
            cursor = myDbHelper.query("cities15000 join timezones on cities15000.timezone = timezones.timezoneid",
                    new String[] {"cities15000.asciiname As name_en",
                            " cities15000.latitude",
                            "cities15000.longitude",
                            "cities15000.population",
                            "cities15000.elevation",
                            "cities15000.dem",
                            "cities15000.timezone",
                            "timezones.'gmt offset 1. jan 2016' As GMT",
                            "timezones.'dst offset 1. jul 2016' As GMTSummer"},
                    "`country code` = ?  AND cities15000.asciiname = ?",
                    new String[] {country.getStrISO(), city.getStrName()},
                    null, null, null);
        }
        cursor.moveToFirst();

        // Details are copied only when exactly one row matches; with zero or several matches the
        // City passed in is returned as it was.
        if (cursor.getCount() == 1) {
            // A fresh object replaces the argument, so fields set on the argument but not read
            // here, such as the geoname id and the country, are not carried into the result.
            city = new City();
            city.setStrName(cursor.getString(cursor.getColumnIndex("name_en")));
            if (strLanguage.equals("ar"))
                city.setStrNameAR(cursor.getString(cursor.getColumnIndex("name_ar")));
            city.setDblLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
            city.setDblLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
            city.setIntPopulation(cursor.getInt(cursor.getColumnIndex("population")));
            // Checking the column as a string detects SQL NULL; without it getInt would give 0 and
            // overwrite the -500 marker.
            if (cursor.getString(cursor.getColumnIndex("elevation")) != null)
                city.setIntElevation(cursor.getInt(cursor.getColumnIndex("elevation")));
            city.setDem(cursor.getInt(cursor.getColumnIndex("dem")));
            city.setStrTimezone(cursor.getString(cursor.getColumnIndex("timezone")));
            // GMT and GMTSummer are aliases of the timezone table's offset columns selected above.
            city.setIntGMTOffset(cursor.getInt(cursor.getColumnIndex("GMT")));
            city.setIntGMTSummerOffset(cursor.getInt(cursor.getColumnIndex("GMTSummer")));
        }
        cursor.close();
        return city;
    }

    /**
     * Fill the City Model with all geographic information, looked up by its geoname id,
     * unless it is already filled.
     */
    public City fill(City city) {
        // A non-null timezone is taken to mean the city is already filled, so no query runs and
        // the same object is returned.
        if (city.getStrTimezone() == null) {
            Cursor cursor;
            if (!strLanguage.equals("ar")) {
                cursor = myDbHelper.query("cities15000 join timezones on cities15000.timezone = timezones.timezoneid",
                        new String[] {"cities15000.asciiname As name_en",
                                " cities15000.latitude",
                                "cities15000.longitude",
                                "cities15000.population",
                                "cities15000.elevation",
                                "cities15000.dem",
                                "cities15000.timezone",
                                "timezones.'gmt offset 1. jan 2016' As GMT",
                                "timezones.'dst offset 1. jul 2016' As GMTSummer"},
                        "cities15000.geonameid = ?",
                        new String[] {String.valueOf(city.getIntGeonameID())},
                        null, null, null);
            }
            else {
                cursor = myDbHelper.query("cities15000 join timezones on cities15000.timezone = timezones.timezoneid",
                        new String[] {"cities15000.asciiname As name_en",
                                " cities15000.latitude",
                                "cities15000.longitude",
                                "cities15000.population",
                                "cities15000.elevation",
                                "cities15000.dem",
                                "cities15000.timezone",
                                "(SELECT `alternate name` FROM alternatenames WHERE isolanguage = 'ar' AND alternatenames.geonameid = cities15000.geonameid ORDER BY alternatenames.ispreferredname DESC, `alternate name` DESC" +
                                " LIMIT 1 ) AS name_ar",
                                "timezones.'gmt offset 1. jan 2016' As GMT",
                                "timezones.'dst offset 1. jul 2016' As GMTSummer"},
                        "cities15000.geonameid = ?",
                        new String[] {String.valueOf(city.getIntGeonameID())},
                        null, null, null);
            }
            cursor.moveToFirst();

            // As in the other fill, only a single matching row replaces the city; otherwise the
            // original object is returned unchanged.
            if (cursor.getCount() == 1) {
                city = new City();
                city.setStrName(cursor.getString(cursor.getColumnIndex("name_en")));
                if (strLanguage.equals("ar"))
                    city.setStrNameAR(cursor.getString(cursor.getColumnIndex("name_ar")));
                city.setDblLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                city.setDblLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                city.setIntPopulation(cursor.getInt(cursor.getColumnIndex("population")));
                if (cursor.getString(cursor.getColumnIndex("elevation")) != null)
                    city.setIntElevation(cursor.getInt(cursor.getColumnIndex("elevation")));
                city.setDem(cursor.getInt(cursor.getColumnIndex("dem")));
                city.setStrTimezone(cursor.getString(cursor.getColumnIndex("timezone")));
                city.setIntGMTOffset(cursor.getInt(cursor.getColumnIndex("GMT")));
                city.setIntGMTSummerOffset(cursor.getInt(cursor.getColumnIndex("GMTSummer")));
            }
            cursor.close();
        }
        return city;
    }

}
