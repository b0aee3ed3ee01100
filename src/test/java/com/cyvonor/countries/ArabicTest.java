/*
 * Runs the app under the Arabic locale and checks that the tabs, details, dialogs, cities screen
 * and search all show and match Arabic text. Each test starts from the launcher through the shared
 * helpers, so rows are found by their Arabic labels, and any intent a tap starts is handed to its
 * activity by hand.
 */
package com.cyvonor.countries;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonor.countries.activity.CitiesActivity;
import com.cyvonor.countries.activity.CountryActivity;
import com.cyvonor.countries.activity.CountryDetailsActivity;
import com.cyvonor.countries.activity.CountryResults;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The "ar" qualifier makes Robolectric load the Arabic resources, so every name, title and dialog
 * text checked below comes from the localized strings rather than the English ones.
 */
@Config(qualifiers = "ar")
public class ArabicTest extends AppTestCase {

    @Test
    public void tabsShowArabicNamesInArabicOrder() {
        CountryActivity main = startMain();
        // The expected order follows the Arabic names themselves, not the English order of
        // CountryActivityTest: the name shown for Jordan comes second here but eighth there.
        assertEquals(Arrays.asList("استراليا", "الاردن", "البرازيل", "السعودية", "القارة القطبية الجنوبية",
                "المانيا", "الولايات المتحدة", "اليابان", "جنوب افريقيا", "فرنسا", "مصر"),
                texts(tab(main, 0), R.id.itemTextView));
        ViewGroup capitals = tab(main, 1);
        assertEquals(Arrays.asList("الرياض", "القاهرة", "باريس", "برازيليا", "برلين", "بريتوريا", "طوكيو",
                "عمان", "كانبرا", "واشنطن"), texts(capitals, R.id.itemTextView));
        // The subtitle of a capital row holds its country's name, the same text that the Countries
        // tab shows for Jordan.
        assertEquals("الاردن", text(row(capitals, "عمان"), R.id.itemSubTextView));
    }

    @Test
    public void detailsShowTheArabicNameContinentDescriptionAndWikipedia() {
        CountryDetailsActivity jordan = details("الاردن");
        View view = jordan.findViewById(R.id.fragment_country_details);
        assertEquals("الاردن", text(view, R.id.txtTitle));
        assertEquals("آسيا", text(view, R.id.txtValContinent));
        assertEquals("الأردن مملكة عربية في غرب آسيا، على الضفة الشرقية لنهر الأردن.", text(view, R.id.txtDesc));
        assertEquals("عمان", text(view, R.id.txtValCapital));
        tapButton(jordan, "ويكيبيديا");
        // The link uses the Arabic Wikipedia host, and its page name is spelled as in the
        // description, with a hamza, not as the list title is.
        assertEquals(Uri.parse("http://ar.wikipedia.org/wiki/الأردن"), shadowOf(jordan).getNextStartedActivity().getData());
    }

    @Test
    public void dialogsAndTheCitiesListShowArabicNames() {
        CountryDetailsActivity jordan = details("الاردن");
        jordan.findViewById(R.id.cvCapital).performClick();
        assertEquals("عمان، عاصمة الاردن", shadowOf(latestDialog()).getTitle().toString());
        jordan.findViewById(R.id.cvLanguages).performClick();
        // Names come one per line with a trailing newline, and here they appear in the reverse of
        // the English dialog's order.
        assertEquals("الانجليزية\nالعربية\n", shadowOf(latestDialog()).getMessage().toString());
        jordan.findViewById(R.id.cvNeighbours).performClick();
        assertEquals("السعودية\n", shadowOf(latestDialog()).getMessage().toString());

        jordan.findViewById(R.id.cvCitiesCount).performClick();
        // Robolectric only records the intent of the cities card, so it is taken from the
        // application's shadow and started with the shared helper.
        CitiesActivity cities = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("مدن الاردن", cities.getTitle().toString());
        ViewGroup list = layout((ViewGroup) cities.findViewById(R.id.recyclerView));
        assertEquals(Arrays.asList("عمان", "اربد", "الزرقاء"), texts(list, R.id.itemTextView));
        row(list, "الزرقاء").performClick();
        assertEquals("عن الزرقاء", shadowOf(latestDialog()).getTitle().toString());
    }

    @Test
    public void searchFindsArabicCountriesCitiesAndContinents() {
        CountryActivity main = startMain();
        assertEquals(Arrays.asList("الاردن / دولة في آسيا"), suggestions(main, type(main, "الأردن")));
        // A partial word matches the start of a city name, and the subtitle names the city's
        // country.
        assertEquals(Arrays.asList("القاهرة / مدينة في مصر"), suggestions(main, type(main, "القاه")));

        // Both this search and the Jordan one are typed with a hamza on the alef, while the rows
        // show the bare alef spelling, so the search must treat the two spellings alike.
        pick(main, type(main, "أوروبا"), "أوروبا / الدول في اوروبا");
        CountryResults europe = start(shadowOf(main).getNextStartedActivity());
        assertEquals("الدول في اوروبا", europe.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("المانيا", "فرنسا"), texts(resultsList(europe), R.id.itemTextView));
    }

    @Test
    public void phoneCodesInArabicIndicDigitsFindTheirCountry() {
        CountryActivity main = startMain();
        // Arabic-Indic digits match as Western ones, and a leading 00 typed in them is dropped
        // just as "0020" is in SearchTest.
        assertEquals(Arrays.asList("962 / رمز الهاتف لـ الاردن"), suggestions(main, type(main, "٩٦٢")));
        assertEquals(Arrays.asList("966 / رمز الهاتف لـ السعودية"), suggestions(main, type(main, "٠٠٩٦٦")));
    }
}
