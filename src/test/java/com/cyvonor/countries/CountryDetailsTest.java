package com.cyvonor.countries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvonor.countries.activity.CitiesActivity;
import com.cyvonor.countries.activity.CountryDetailsActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens each country's details from the Countries tab and checks the shown fields, the cards
 * hidden for missing values, and what each card or button starts: dialogs for the capital,
 * languages and neighbours, the cities screen, and intents for sharing, the map and Wikipedia.
 * Dialogs are read through a helper that idles the main looper first, since they show only once
 * queued work has run.
 */
public class CountryDetailsTest extends AppTestCase {

    @Test
    public void detailsShowTheCountrysFields() {
        CountryDetailsActivity jordan = details("Jordan");
        View view = jordan.findViewById(R.id.fragment_country_details);
        assertEquals("Jordan", text(view, R.id.txtTitle));
        assertEquals("Jordan is an Arab kingdom in Western Asia, on the east bank of the Jordan River.",
                text(view, R.id.txtDesc));
        assertEquals("Asia", text(view, R.id.txtValContinent));
        assertEquals("Amman", text(view, R.id.txtValCapital));
        // Area uses grouping commas and a no-break space before the unit, so "92,300 km2" with an
        // ordinary space would not match.
        assertEquals("92,300\u00a0km2", text(view, R.id.txtValArea));
        assertEquals("10,101,694", text(view, R.id.txtValPopulation));
        assertEquals(".jo", text(view, R.id.txtValTld));
        assertEquals("JOD", text(view, R.id.txtValCurrencyCode));
        assertEquals("Dinar", text(view, R.id.txtValCurrencyName));
        assertEquals("د.ا", text(view, R.id.txtValCurrencySymbol));
        assertEquals("962", text(view, R.id.txtValPhone));
        // Languages, neighbours and ISO codes show as raw codes on the card; the dialogs opened
        // from the cards turn them into names.
        assertEquals("ar-JO,en", text(view, R.id.txtValLanguages));
        assertEquals("SY,SA,IQ,IL,PS", text(view, R.id.txtValNeighbours));
        assertEquals("JO", text(view, R.id.txtValISO));
        assertEquals("JOR", text(view, R.id.txtValISO3));
        // The bracketed count matches the number of rows later shown on the cities screen: three
        // for Jordan.
        assertEquals("Main cities of Jordan (3)", text(view, R.id.txtMainCities));
        assertNotNull(((ImageView) view.findViewById(R.id.main_backdrop)).getDrawable());
    }

    @Test
    public void missingValuesHideTheirCards() {
        // Antarctica has no capital, languages, neighbours or main cities, so all four cards are
        // GONE instead of showing empty values.
        View antarctica = details("Antarctica").findViewById(R.id.fragment_country_details);
        for (int card : new int[]{R.id.cvCapital, R.id.cvLanguages, R.id.cvNeighbours, R.id.cvCitiesCount}) {
            assertEquals(View.GONE, antarctica.findViewById(card).getVisibility());
        }
    }

    @Test
    public void capitalCardOpensTheCityDialog() {
        details("Jordan").findViewById(R.id.cvCapital).performClick();
        AlertDialog dialog = latestDialog();
        assertEquals("Amman, capital of Jordan", shadowOf(dialog).getTitle().toString());
        // Dialog fields live in the dialog's own window, so they are looked up from its decor
        // view, not from the activity.
        assertEquals("1,275,857", text(dialog.getWindow().getDecorView(), R.id.valPopulation));
        assertEquals("Asia/Amman", text(dialog.getWindow().getDecorView(), R.id.valTimezone));
        // Amman's offset differs between winter and summer, so both show; Riyadh's two are equal,
        // and the next test expects the single "GMT +3".
        assertEquals("GMT +2 (summer +3)", text(dialog.getWindow().getDecorView(), R.id.valTime));
        // With no known elevation the elevation row is hidden and only the DEM value shows; Berlin
        // in the next test has 74 m and keeps the row visible.
        assertEquals(View.GONE, dialog.findViewById(R.id.layElevation).getVisibility());
        assertEquals("779", text(dialog.getWindow().getDecorView(), R.id.valDEM));
    }

    @Test
    public void cityDialogShowsOneOffsetWhenTheyAreEqualAndAKnownElevation() {
        details("Saudi Arabia").findViewById(R.id.cvCapital).performClick();
        assertEquals("GMT +3", text(latestDialog().getWindow().getDecorView(), R.id.valTime));

        details("Germany").findViewById(R.id.cvCapital).performClick();
        AlertDialog berlin = latestDialog();
        assertEquals(View.VISIBLE, berlin.findViewById(R.id.layElevation).getVisibility());
        assertEquals("74 m", text(berlin.getWindow().getDecorView(), R.id.valElevation));
    }

    @Test
    public void languagesCardListsTheLanguageNames() {
        details("Jordan").findViewById(R.id.cvLanguages).performClick();
        AlertDialog dialog = latestDialog();
        assertEquals("Languages of Jordan", shadowOf(dialog).getTitle().toString());
        // The codes "ar-JO,en" become one name per line, each line ending in a newline, the last
        // one included.
        assertEquals("Arabic\nEnglish\n", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void neighboursCardListsTheNeighboursInTheDatabase() {
        details("France").findViewById(R.id.cvNeighbours).performClick();
        AlertDialog dialog = latestDialog();
        assertEquals("Neighbours of France", shadowOf(dialog).getTitle().toString());
        // Only neighbours that the database holds are named and the rest are left out, so France
        // shows just Germany, and Jordan's five codes SY,SA,IQ,IL,PS yield only Saudi Arabia.
        assertEquals("Germany\n", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void shareFlagMapAndWikipediaButtonsHandOnIntents() {
        CountryDetailsActivity states = details("United States");
        // Share wraps the flag intent in a chooser, and the flag is sent as an android.resource
        // URI whose name is the country's in lower case with an underscore for the space, as in
        // united_states.
        tapButton(states, "Share");
        Intent chooser = shadowOf(states).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals(Uri.parse("android.resource://com.cyvonor.countries/drawable/united_states"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Flag of United States", share.getStringExtra(Intent.EXTRA_TEXT));

        tapButton(states, "Map");
        Intent maps = shadowOf(states).getNextStartedActivity();
        // The map intent names the Maps package and puts the country name into the URL unescaped,
        // space included, while the Wikipedia link turns the space into an underscore.
        assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
        assertEquals("http://www.google.com/maps/place/United States", maps.getData().toString());

        tapButton(states, "Wikipedia");
        assertEquals(Uri.parse("http://en.wikipedia.org/wiki/United_States"),
                shadowOf(states).getNextStartedActivity().getData());
    }

    @Test
    public void mapOpensInAnyViewerWhenMapsIsAbsent() {
        CountryDetailsActivity egypt = details("Egypt");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/maps/place/Egypt"));
        shadowOf(egypt.getPackageManager()).addResolveInfoForIntent(view,
                otherApp("com.example.browser", "com.example.browser.Main"));
        // With activity checking on, starting an intent that nothing resolves throws, so with Maps
        // absent and only the browser registered for the place URL, the app must fall back to a
        // plain view intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        tapButton(egypt, "Map");
        Intent started = shadowOf(egypt).getNextStartedActivity();
        assertEquals(view.getData(), started.getData());
        // No component means the system, not the app, picks the viewer.
        assertEquals(null, started.getComponent());
    }

    @Test
    public void mainCitiesCardListsTheCitiesAndEachOpensItsDialog() {
        details("Jordan").findViewById(R.id.cvCitiesCount).performClick();
        // Robolectric only records the cities screen's intent, so it is taken from the
        // application's shadow and launched by hand.
        CitiesActivity cities = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Cities of Jordan", cities.getTitle().toString());
        ViewGroup list = layout((ViewGroup) cities.findViewById(R.id.recyclerView));
        assertEquals(Arrays.asList("Amman", "Irbid", "Zarqa"), texts(list, R.id.itemTextView));

        row(list, "Zarqa").performClick();
        AlertDialog dialog = latestDialog();
        assertEquals("About Zarqa", shadowOf(dialog).getTitle().toString());
        assertEquals("792,665", text(dialog.getWindow().getDecorView(), R.id.valPopulation));
        // The positive button opens the city's location as a geo URI, with latitude and longitude
        // written to six decimals.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the click's queued work before the started intent is read.
        idle();
        assertEquals(Uri.parse("geo:32.072750,36.087960"), shadowOf(cities).getNextStartedActivity().getData());
    }
}
