/*
 * Loads country, continent and city data from an SQLCipher database into Country and City objects,
 * choosing Arabic or default-language queries from the device language captured once at
 * construction. createItemList runs the country list query and stores the result in mItems, which
 * getArrayList builds lazily and createCountriesSuggestionList filters in memory.
 * createCitiesSuggestionList queries cities directly, while CreateContentSuggestionList filters
 * the fixed continent cursor built in the constructor. The three suggestion methods return a
 * MatrixCursor with columns _id, name and object. Fill adds detail columns to a Country, and
 * getNeighboursList and getLanguagesList read the neighbours and languages values that Fill sets.
 */
package com.cyvonor.countries.model;

import android.content.Context;
import android.util.Base64OutputStream;
import android.util.Log;

import com.cyvonor.countries.DataBaseHelper;
import com.cyvonor.countries.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.MatrixCursor;

public class CountryController {

    /**
     * Each createItemList call on this controller replaces it, so getArrayList returns whatever
     * this controller's latest query built, including any sort or filter.
     */
    private ArrayList<Country> mItems;
    /**
     * Language code read once from the default locale. The value "ar" selects the Arabic query and
     * column variant in every method, so a locale change after construction is not picked up by
     * this instance.
     */
    private final String strLanguage;
    /**
     * Seven continent rows built once. The name column is what queries are matched against, and
     * name2 is the label copied into the suggestion's object column. Its cursor position is shared
     * state that CreateContentSuggestionList moves on every call.
     */
    private MatrixCursor matCurContent;
    private DataBaseHelper myDbHelper;

    /**
     * dbConnection is kept and used for every later query, so it must stay open for the
     * controller's lifetime.
     */
    public CountryController(Context context, DataBaseHelper dbConnection) {
        strLanguage = Locale.getDefault().getLanguage();
        myDbHelper = dbConnection;
        String strCountryIn = context.getString(R.string.countries_in);
        matCurContent = new MatrixCursor(new String[]{"_id", "name", "name2"});
        // Only the row text depends on the language; ids 1 to 7 are the same in both branches.
        // name2 is the countries_in string resource, a space, then the continent, so a resource
        // "Countries in" gives "Countries in Africa".
        if (strLanguage.equals("ar") == false) {
            matCurContent.addRow(new Object[]{1, "Africa", strCountryIn + " Africa"});
            matCurContent.addRow(new Object[]{2, "Asia", strCountryIn + " Asia"});
            matCurContent.addRow(new Object[]{3, "Europe", strCountryIn + " Europe"});
            matCurContent.addRow(new Object[]{4, "North America", strCountryIn + " North America"});
            matCurContent.addRow(new Object[]{5, "Oceania", strCountryIn + " Oceania"});
            matCurContent.addRow(new Object[]{6, "South America", strCountryIn + " South America"});
            matCurContent.addRow(new Object[]{7, "Antarctica", strCountryIn + " Antarctica"});
        } else {
            matCurContent.addRow(new Object[]{1, "أفريقيا", strCountryIn + " افريقيا"});
            matCurContent.addRow(new Object[]{2, "آسيا", strCountryIn + " اسيا"});
            matCurContent.addRow(new Object[]{3, "أوروبا", strCountryIn + " اوروبا"});
            matCurContent.addRow(new Object[]{4, "امريكا الشمالية", strCountryIn + " امريكا الشمالية"});
            matCurContent.addRow(new Object[]{5, "أوقيانوسيا", strCountryIn + " اوقيانوسيا"});
            matCurContent.addRow(new Object[]{6, "امريكا الجنوبية", strCountryIn + " امريكا الجنوبية"});
            matCurContent.addRow(new Object[]{7, "القطبية الجنوبية", strCountryIn + " القطبية الجنوبية"});
        }
    }

    /**
     * Writes the object with Java serialization through a Base64 encoder with no padding and no
     * line wraps, giving one line of ASCII text that fits in a cursor column. It returns null if
     * serialization throws an IOException, for example when a field's type is not serializable.
     */
    public static String objectToString(Serializable object) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(new Base64OutputStream(baos,
                    android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP));
            oos.writeObject(object);
            // Closing before reading the buffer is required, because the Base64 stream holds back
            // the last partial group of bytes until it is closed; reading earlier would return
            // truncated text.
            oos.close();
            // Base64 output is pure ASCII, so decoding it as UTF-8 gives back the exact encoded
            // characters.
            return baos.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the first call with mItems still null runs the default query; later calls return the
     * stored list without touching the database.
     */
    public ArrayList<Country> getArrayList() {
        if (mItems != null)
            return mItems;
        else {
            mItems = createItemList();
            return mItems;
        }
    }

    /**
     * Default query with no WHERE clause, ordered by country. In Arabic mode this becomes
     * country_ar, the alias for the Arabic name.
     */
    public ArrayList<Country> createItemList() {
        return createItemList("country", null);
    }

    /**
     * strCondition is used as the raw WHERE clause (null selects all rows) and strSort as the
     * ORDER BY. In Arabic mode "_ar" is appended to strSort, so callers pass a base name such as
     * "country" and the sort uses the country_ar alias.
     */
    public ArrayList<Country> createItemList(String strSort, String strCondition) {
        Cursor cursor;
        // Left joins keep countries that have no continent row or no matching capital city. Each
        // subquery picks a single Arabic alternate name, preferring rows marked as preferred and
        // then the one that sorts last, so capital_ar is null when no Arabic name exists.
        if (strLanguage.equals("ar"))
            cursor = myDbHelper.query("countryinfo left join continent on countryinfo.continent = continent.id" +
                            " left join cities15000 on countryinfo.capital = cities15000.asciiname " +
                            "and cities15000.`country code` = countryinfo.iso",
                    new String[]{"(SELECT `alternate name` FROM alternatenames WHERE alternatenames.geonameid = countryinfo.geonameid and alternatenames.isolanguage = 'ar' " +
                            "  ORDER BY alternatenames.ispreferredname DESC, `alternate name` DESC limit 1) As country_ar", "country As country_en", "continent.name_ar as continent", "phone",
                            "capital",
                            "(SELECT `alternate name` FROM alternatenames WHERE alternatenames.geonameid = cities15000.geonameid and isolanguage = 'ar' " +
                                    "ORDER BY alternatenames.ispreferredname DESC, `alternate name` DESC " +
                                    " LIMIT 1 ) As capital_ar ",
                            "capital As capital_en"},
                    strCondition, null, null, null, strSort + "_ar");
        else
            cursor = myDbHelper.query("countryinfo JOIN continent on countryinfo.continent = continent.id",
                    new String[]{"country As country_en", "continent.name as continent", "phone", "capital as capital_en"},
                    strCondition, null, null, null, strSort);

        // A fresh list is assigned to the field, so any earlier list a caller still holds is no
        // longer what getArrayList returns.
        mItems = new ArrayList<Country>();
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Country country = new Country(cursor.getString(cursor.getColumnIndex("country_en")));
            if (strLanguage.equals("ar")) {
                country.setStrNameAR(cursor.getString(cursor.getColumnIndex("country_ar")));
                country.setStrCapital(cursor.getString(cursor.getColumnIndex("capital_ar")));
                // Falls back to the English capital when no Arabic alternate name was found. For
                // example, if capital_ar is null, capital_en is used instead.
                if (country.getStrCapital() == null)
                    country.setStrCapital(cursor.getString(cursor.getColumnIndex("capital_en")));
            } else {
                country.setStrCapital(cursor.getString(cursor.getColumnIndex("capital_en")));
            }
            country.setStrContinent(cursor.getString(cursor.getColumnIndex("continent")));
            country.setStrPhone(cursor.getString(cursor.getColumnIndex("phone")));
            mItems.add(country);
            cursor.moveToNext();
        }
        cursor.close();
        return mItems;
    }

    /**
     * Matches case-insensitively by substring against each country's translated name. Because it
     * reads the stored list, a filtered createItemList call made earlier limits the suggestions to
     * that filtered set.
     */
    public MatrixCursor createCountriesSuggestionList(String strQuery) {
        strQuery = strQuery.toLowerCase();
        MatrixCursor filteredModelList = new MatrixCursor(new String[]{"_id", "name", "object"});
        ArrayList<Country> models = getArrayList();
        for (Country country : models) {
            final String strName = country.getTranslatedName().toLowerCase();
            if (strName.contains(strQuery))
                filteredModelList.addRow(new Object[]{123, country.getTranslatedName(), objectToString(country)});
        }
        return filteredModelList;
    }

    public MatrixCursor createCitiesSuggestionList(String strQuery) {
        Cursor CCity;
        // The trailing wildcard turns the LIKE into a prefix match, so "Par" matches names
        // starting with Par; SQLite's LIKE ignores case for ASCII letters.
        final String strParameter = strQuery + "%";
        // The same parameter fills all three placeholders, so a city matches on any alternate
        // name, its ascii name, or its name. "Limit 15" is appended to the ORDER BY text, keeping
        // only the 15 most populous matches.
        if (strLanguage.equals("ar"))
            CCity = myDbHelper.query("cities15000 join countryinfo on countryinfo.iso = cities15000.'country code'",
                    new String[]{"asciiname As name", "cities15000.geonameid As _id",
                            "countryinfo.country As country",
                            "(SELECT `alternate name` FROM alternatenames WHERE isolanguage = 'ar' " +
                                    "AND alternatenames.geonameid = cities15000.geonameid " +
                                    "ORDER BY alternatenames.ispreferredname DESC, `alternate name` DESC LIMIT 1 ) AS name_ar",
                            "(SELECT `alternate name` FROM alternatenames WHERE alternatenames.geonameid = countryinfo.geonameid " +
                                    "and alternatenames.isolanguage = 'ar' " +
                                    "ORDER BY alternatenames.ispreferredname DESC, `alternate name` DESC limit 1) As country_ar"},
                    "cities15000.geonameid in (select geonameid from alternatenames where alternatenames.'alternate name' like ?) " +
                            "or cities15000.asciiname like ? or cities15000.name like ?",
                    new String[]{strParameter, strParameter, strParameter}, null, null,
                    "cities15000.population DESC Limit 15");

        else
            CCity = myDbHelper.query("cities15000 join countryinfo on countryinfo.iso = cities15000.'country code'",
                    new String[]{"asciiname As name", "cities15000.geonameid As _id",
                            "countryinfo.country As country"},
                    "cities15000.geonameid in (select geonameid from alternatenames where alternatenames.'alternate name' like ?) " +
                            "or cities15000.asciiname like ? or cities15000.name like ?",
                    new String[]{strParameter, strParameter, strParameter}, null, null,
                    "cities15000.population DESC Limit 15");

        CCity.moveToFirst();

        City city;
        Country country;
        MatrixCursor MCCity = new MatrixCursor(new String[]{"_id", "name", "object"});
        // One row per city. The cursor row's _id is the city geonameid, and the attached Country
        // holds only its name, plus the Arabic name in Arabic mode.
        for (int i = 0; i < CCity.getCount(); i++) {
            city = new City();
            country = new Country(CCity.getString(CCity.getColumnIndex("country")));
            city.setIntGeonameID(CCity.getInt(CCity.getColumnIndex("_id")));
            if (strLanguage.equals("ar")) {
                city.setStrNameAR(CCity.getString(CCity.getColumnIndex("name_ar")));
                country.setStrNameAR(CCity.getString(CCity.getColumnIndex("country_ar")));
            }
            city.setCountry(country);
            city.setStrName(CCity.getString(CCity.getColumnIndex("name")));
            MCCity.addRow(new Object[]{city.getIntGeonameID(), city.getTranslatedName(), objectToString(city)});
            CCity.moveToNext();
        }
        CCity.close();
        return MCCity;
    }

    /**
     * Before matching, each continent name has alef with hamza above and alef with hamza below
     * replaced by plain alef, so a query typed with plain alef still matches. The query itself is
     * only lowercased.
     */
    public MatrixCursor CreateContentSuggestionList(String strQuery) {
        MatrixCursor tempMatCurContent = new MatrixCursor(new String[]{"_id", "name", "object"});
        // Rewinding is needed because the previous call left the shared cursor past its last row.
        matCurContent.moveToFirst();

        for (int i = 0; i < matCurContent.getCount(); i++) {
            if (matCurContent.getString(matCurContent.getColumnIndex("name")).replaceAll("أ", "ا").replaceAll("إ", "ا").toLowerCase().contains(strQuery.toLowerCase())) {
                tempMatCurContent.addRow(
                        new Object[]{
                                matCurContent.getString(matCurContent.getColumnIndex("_id")),
                                matCurContent.getString(matCurContent.getColumnIndex("name")),
                                matCurContent.getString(matCurContent.getColumnIndex("name2"))
                        });
            }
            matCurContent.moveToNext();
        }
        return tempMatCurContent;
    }

    /**
     * A non-null ISO code marks the country as already filled; it is then logged and returned
     * unchanged. Otherwise the same object is updated in place from the row whose Country column
     * equals its name, and that object is returned.
     */
    public Country Fill(Country country) {
        Cursor cursor;
        if (country.getStrISO() != null) {
            Log.e("ContentValues", "Fill: aflready filled");
        } else {
            if (strLanguage.equals("ar") == false)
                cursor = myDbHelper.query("countryinfo left join continent on countryinfo.continent = continent.id",
                        new String[]{
                                "continent",
                                "capital",
                                "countryinfo.'area(in sq km)'",
                                "population",
                                "tld",
                                "currencycode",
                                "currencyname",
                                "currencysymbol",
                                "phone",
                                "languages",
                                "neighbours",
                                "iso",
                                "iso3",
                                "desc_en",
                                "wiki_en",
                                "continent.name as continent",
                                "(select count(asciiname) from cities15000 where cities15000.`country code` = countryinfo.ISO) As city_count"
                        },
                        "Country = ?", new String[]{country.getStrName()}, null, null, null);
            else
                cursor = myDbHelper.query("countryinfo LEFT JOIN continent on " +
                                "continent.id = countryinfo.continent",
                        new String[]{
                                "continent",
                                "capital",
                                "countryinfo.'area(in sq km)'",
                                "population",
                                "tld",
                                "currencycode",
                                "currencyname",
                                "currencysymbol",
                                "phone",
                                "languages",
                                "neighbours",
                                "iso",
                                "iso3",
                                "desc_ar",
                                "wiki_ar",
                                "(SELECT `alternate name` FROM alternatenames WHERE alternatenames.isolanguage = 'ar' " +
                                        "and alternatenames.geonameid = countryinfo.geonameid ORDER BY alternatenames.ispreferredname DESC, `alternate name` DESC limit 1) As country_ar",
                                "continent.name_ar as continent",
                                "(select count(asciiname) from cities15000 where cities15000.`country code` = countryinfo.ISO) As city_count"
                        },
                        "Country = ?", new String[]{country.getStrName()}, null, null, null);

            // Only the first row is read, so the name must match exactly one countryinfo row for
            // the fields to be meaningful.
            cursor.moveToFirst();

            if (strLanguage.equals("ar")) {
                country.setStrNameAR(cursor.getString(cursor.getColumnIndex("country_ar")));
                country.setStrDescription(cursor.getString(cursor.getColumnIndex("desc_ar")));
                country.setStrWiki(cursor.getString(cursor.getColumnIndex("wiki_ar")));
            } else {
                country.setStrDescription(cursor.getString(cursor.getColumnIndex("desc_en")));
                country.setStrWiki(cursor.getString(cursor.getColumnIndex("wiki_en")));
            }
            country.setStrContinent(cursor.getString(cursor.getColumnIndex("continent")));
            country.setStrCapital(cursor.getString(cursor.getColumnIndex("capital")));
            country.setDblArea(cursor.getDouble(cursor.getColumnIndex("area(in sq km)")));
            // Population is stored as text and parsed with Integer.parseInt, which throws
            // NumberFormatException for null, non-numeric, or out-of-int-range values.
            country.setIntPopulation(Integer.parseInt(cursor.getString(cursor.getColumnIndex("population"))));
            country.setStrTld(cursor.getString(cursor.getColumnIndex("tld")));
            country.setStrCurrencyCode(cursor.getString(cursor.getColumnIndex("currencycode")));
            country.setStrCurrencyName(cursor.getString(cursor.getColumnIndex("currencyname")));
            country.setStrCurrencySymbol(cursor.getString(cursor.getColumnIndex("currencysymbol")));
            country.setStrPhone(cursor.getString(cursor.getColumnIndex("phone")));
            country.setStrLanguages(cursor.getString(cursor.getColumnIndex("languages")));
            country.setStrNeighbours(cursor.getString(cursor.getColumnIndex("neighbours")));
            country.setStrISO(cursor.getString(cursor.getColumnIndex("iso")));
            country.setStrISO3(cursor.getString(cursor.getColumnIndex("iso3")));
            // city_count is computed by the correlated subquery counting cities15000 rows whose
            // country code equals this country's ISO code.
            country.setIntCitiesCount(Integer.parseInt(cursor.getString(cursor.getColumnIndex("city_count"))));

            cursor.close();
        }
        return country;
    }

    /**
     * neighbours must already be set, normally by Fill, because it is read without a null check. A
     * value of "FR,DE" becomes iso in ('FR','DE'). Each neighbour found is then filled, which
     * costs one more query per neighbour, and the results are ordered by country name.
     */
    public ArrayList<Country> getNeighboursList(Country country) {
        ArrayList<Country> neighboursList = new ArrayList<Country>();
        Cursor cursor = myDbHelper.query("countryinfo", new String[]{"Country"},
                "iso in ('" + country.getStrNeighbours().replace(",", "','") + "')",
                null, null, null, "Country");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Country tempCountry = new Country(cursor.getString(cursor.getColumnIndex("country")));
            Fill(tempCountry);
            neighboursList.add(tempCountry);
            cursor.moveToNext();
        }
        cursor.close();
        return neighboursList;
    }

    /**
     * Region suffixes made of a dash and two capital letters are removed first, so "en-US,fr"
     * becomes "en,fr" and then the filter in ('en','fr'). Each language name found is followed by
     * a newline, and an empty string is returned when nothing matches.
     */
    public String getLanguagesList(Country country) {
        Cursor cursor = myDbHelper.query("`iso-languagecodes`", new String[]{addLanguageToColumn("name")},
                "`iso 639-1` in  ('" + country.getStrLanguages().replaceAll("-[A-Z][A-Z]", "").replace(",", "','") + "')",
                null, null, null, addLanguageToColumn("name"));
        cursor.moveToFirst();
        String strAlert = "";
        while (!cursor.isAfterLast()) {
            strAlert += cursor.getString(cursor.getColumnIndex(addLanguageToColumn("name"))) + "\n";
            cursor.moveToNext();
        }
        cursor.close();
        return strAlert;
    }

    /**
     * For example, "name" becomes "name_ar" in Arabic mode and is returned unchanged otherwise.
     */
    private String addLanguageToColumn(String strColumn) {            //adds the language suffix for Arabic
        if (strLanguage.equals("ar"))
            return strColumn + "_" + strLanguage;
        else
            return strColumn;
    }
}
