/*
 * Runs the main screen in landscape, where details open in a pane of the main activity instead of
 * on a new screen. Taps, picks and card actions are checked to start no activity and to place
 * their fragment in the pane.
 */
package com.cyvonor.countries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.cyvonor.countries.activity.CountryActivity;
import com.cyvonor.countries.fragment.CityFragment;
import com.cyvonor.countries.fragment.CountryDetailsFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "land")
public class TwoPaneTest extends AppTestCase {

    /**
     * Fragment changes are applied on the main looper, so idling first makes sure the pane holds
     * the newest fragment, not the one before it.
     */
    static Fragment pane(CountryActivity main) {
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frmLayMain1);
    }

    @Test
    public void tappedCountryOrCapitalShowsItsDetailsInThePane() {
        CountryActivity main = startMain();
        // A null intent shows that the tap started no activity and changed only the pane.
        assertNull(tapRow(main, tab(main, 0), "Jordan"));
        assertEquals("Jordan", text(pane(main).getView(), R.id.txtTitle));

        // A capital row shows its country's details, France for Paris.
        assertNull(tapRow(main, tab(main, 1), "Paris"));
        assertEquals("France", text(pane(main).getView(), R.id.txtTitle));
    }

    @Test
    public void pickedCountrySuggestionShowsItsDetailsInThePane() {
        CountryActivity main = startMain();
        pick(main, type(main, "Brazil"), "Brazil / Country in South America");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Brasilia", text(pane(main).getView(), R.id.txtValCapital));
    }

    @Test
    public void cardActionsRunThroughTheMainScreensHandlers() {
        CountryActivity main = startMain();
        tapRow(main, tab(main, 0), "Jordan");
        pane(main).getView().findViewById(R.id.cvNeighbours).performClick();
        // The card's handler runs on the main screen, and its dialog names only Saudi Arabia, the
        // one neighbour of Jordan that the database holds.
        assertEquals("Saudi Arabia\n", shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void mainCitiesShowInThePaneAndBackReturnsToTheDetails() {
        CountryActivity main = startMain();
        tapRow(main, tab(main, 0), "Jordan");
        pane(main).getView().findViewById(R.id.cvCitiesCount).performClick();

        Fragment cities = pane(main);
        assertEquals(CityFragment.class, cities.getClass());
        assertEquals("Cities of Jordan", ((Toolbar) cities.getView().findViewById(R.id.toolbar)).getTitle());
        ViewGroup list = layout((ViewGroup) cities.getView().findViewById(R.id.recyclerView));
        assertEquals(Arrays.asList("Amman", "Irbid", "Zarqa"), texts(list, R.id.itemTextView));

        // Back leaves the cities list and brings Jordan's details back into the same pane instead
        // of closing the activity.
        main.onBackPressed();
        Fragment details = pane(main);
        assertEquals(CountryDetailsFragment.class, details.getClass());
        assertEquals("Jordan", text(details.getView(), R.id.txtTitle));
    }
}
