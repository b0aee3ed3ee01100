package com.cyvonor.countries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvonor.countries.activity.CountryActivity;
import com.cyvonor.countries.activity.CountryDetailsActivity;
import com.cyvonor.countries.activity.CountryResults;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Types into the main screen's search box and checks the suggestion rows and what picking one
 * starts. Typing goes through the helper that waits out the suggestion delay, and a pick calls the
 * activity's suggestion handler with the row's index, as the search list does on a tap.
 */
public class SearchTest extends AppTestCase {

    @Test
    public void typingSuggestsContinentsCountriesAndCities() {
        CountryActivity main = startMain();
        CursorAdapter adapter = type(main, "Ca");
        // Matching ignores case and finds the text anywhere in a name: "Ca" hits the end of Africa
        // and America and the start of Cairo. Rows come grouped as continents, then countries,
        // then cities.
        assertEquals(Arrays.asList(
                "Africa / Countries in Africa",
                "North America / Countries in North America",
                "South America / Countries in South America",
                "Antarctica / Countries in Antarctica",
                "South Africa / Country in Africa",
                "Cairo / City in Egypt",
                "Cape Town / City in South Africa",
                "Canberra / City in Australia"), suggestions(main, adapter));
        // Position 4 is the South Africa country row, and a country row must show its flag.
        View country = adapter.getView(4, null, new FrameLayout(main));
        assertNotNull(((ImageView) country.findViewById(R.id.imgFlg)).getDrawable());
    }

    @Test
    public void fewerThanTwoCharactersClearTheSuggestions() {
        CountryActivity main = startMain();
        assertNotNull(type(main, "Ca"));
        // A single character leaves no adapter at all, so the result is null rather than an empty
        // list.
        assertNull(type(main, "C"));
    }

    @Test
    public void phoneCodesFindTheCountriesWhoseCodeHoldsThem() {
        CountryActivity main = startMain();
        // A leading plus is dropped and the rest is found anywhere in a code, so "96" lies in both
        // 962 and 966; "0020" loses its 00 and finds 20, and "+999" matches nothing and leaves no
        // adapter.
        assertEquals(Arrays.asList("962 / Phone code of Jordan", "966 / Phone code of Saudi Arabia"),
                suggestions(main, type(main, "+96")));
        assertEquals(Arrays.asList("20 / Phone code of Egypt"), suggestions(main, type(main, "0020")));
        assertNull(type(main, "+999"));
    }

    @Test
    public void pickingACityOpensItsDialog() {
        CountryActivity main = startMain();
        pick(main, type(main, "Ca"), "Cape Town / City in South Africa");
        AlertDialog dialog = latestDialog();
        assertEquals("About Cape Town", shadowOf(dialog).getTitle().toString());
        assertEquals("3,433,441", text(dialog.getWindow().getDecorView(), R.id.valPopulation));
    }

    @Test
    public void pickingACountryByNameOrByCodeOpensItsDetails() {
        CountryActivity main = startMain();
        // "ordan" matches inside the name, not only at its start.
        pick(main, type(main, "ordan"), "Jordan / Country in Asia");
        CountryDetailsActivity byName = start(shadowOf(main).getNextStartedActivity());
        assertEquals("Jordan", text(byName.findViewById(R.id.fragment_country_details), R.id.txtTitle));

        // Picking a phone-code row opens that code's country, checked here by its capital.
        pick(main, type(main, "+966"), "966 / Phone code of Saudi Arabia");
        CountryDetailsActivity byCode = start(shadowOf(main).getNextStartedActivity());
        assertEquals("Riyadh", text(byCode.findViewById(R.id.fragment_country_details), R.id.txtValCapital));
    }

    @Test
    public void pickingAContinentListsItsCountries() {
        CountryActivity main = startMain();
        pick(main, type(main, "Eur"), "Europe / Countries in Europe");
        CountryResults results = start(shadowOf(main).getNextStartedActivity());
        assertEquals("Countries in Europe", results.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("France", "Germany"), texts(resultsList(results), R.id.itemTextView));
    }

    @Test
    public void eachContinentsResultsKeepTheirOwnCountriesWhenBuiltTogether() {
        CountryActivity main = startMain();
        pick(main, type(main, "Eur"), "Europe / Countries in Europe");
        // Europe's results are created but not started before Africa's are created; Europe must
        // still list only France and Germany once started, so the second activity does not
        // overwrite the first one's countries.
        ActivityController<CountryResults> europe = Robolectric.buildActivity(CountryResults.class,
                shadowOf(main).getNextStartedActivity()).create();
        pick(main, type(main, "Afr"), "Africa / Countries in Africa");
        Robolectric.buildActivity(CountryResults.class, shadowOf(main).getNextStartedActivity()).create();
        europe.start().postCreate(null).resume().visible();
        assertEquals(Arrays.asList("France", "Germany"), texts(resultsList(europe.get()), R.id.itemTextView));
    }

    @Test
    public void searchStillCoversTheMainScreensCountriesAfterAContinentsResults() {
        CountryActivity main = startMain();
        pick(main, type(main, "Eur"), "Europe / Countries in Europe");
        // After a continent's results have started, search on the main screen must still reach
        // countries outside that continent, such as Jordan and Japan.
        start(shadowOf(main).getNextStartedActivity());
        assertEquals(Arrays.asList("Jordan / Country in Asia"), suggestions(main, type(main, "ordan")));
        assertEquals(Arrays.asList("81 / Phone code of Japan"), suggestions(main, type(main, "+81")));
    }
}
