package com.cyvonor.countries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvonor.countries.activity.CountryActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks the main screen as the launcher opens it: the styled toolbar, the two tabs with their
 * sorted lists and flags, and the intent the share menu sends. Rows are read after the helper lays
 * each list out at full height, so every row exists as a child view.
 */
public class CountryActivityTest extends AppTestCase {

    @Test
    public void startsFromTheLauncherWithTheToolbarAndBothTabs() {
        CountryActivity main = startMain();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        Spanned title = (Spanned) toolbar.getTitle();
        assertEquals("Countries", title.toString());
        // Exactly one TypefaceSpan must cover the title; a plain string title would carry none and
        // fail this check.
        assertEquals(1, title.getSpans(0, title.length(), TypefaceSpan.class).length);
        assertNotNull(toolbar.getLogo());
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Countries", tabs.getTabAt(0).getText());
        assertEquals("Capitals", tabs.getTabAt(1).getText());
    }

    @Test
    public void countriesTabListsEveryCountryByNameWithItsFlag() {
        ViewGroup countries = tab(startMain(), 0);
        // Eleven countries sorted by English name; Antarctica is listed here even though it has no
        // capital.
        assertEquals(Arrays.asList("Antarctica", "Australia", "Brazil", "Egypt", "France", "Germany", "Japan",
                "Jordan", "Saudi Arabia", "South Africa", "United States"), texts(countries, R.id.itemTextView));
        // Each row's flag must have loaded as a bitmap drawable; a missing image or a drawable of
        // another type fails the check.
        for (int i = 0; i < countries.getChildCount(); i++) {
            ImageView flag = countries.getChildAt(i).findViewById(R.id.imageView1);
            assertTrue(flag.getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void capitalsTabListsCountriesWithACapitalByCapital() {
        ViewGroup capitals = tab(startMain(), 1);
        // Ten rows, one fewer than the Countries tab, because Antarctica has no capital and so no
        // row; rows sort by capital name, not by country.
        assertEquals(Arrays.asList("Amman", "Berlin", "Brasilia", "Cairo", "Canberra", "Paris", "Pretoria",
                "Riyadh", "Tokyo", "Washington"), texts(capitals, R.id.itemTextView));
        assertEquals("United States", text(row(capitals, "Washington"), R.id.itemSubTextView));
        ImageView flag = row(capitals, "Amman").findViewById(R.id.imageView1);
        assertTrue(flag.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void shareItemHandsTheAppsShareText() {
        // A made-up mail app is registered for plain-text sends before launch, so the share
        // submenu has an entry to pick.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), otherApp("com.example.mail", "com.example.mail.Compose"));
        CountryActivity main = startMain();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        MenuItem share = menu.findItem(R.id.menu_item_share);
        // Opening the share item fills its submenu, and picking its first entry fires the send;
        // the intent carries the app's share string as its text.
        menu.performIdentifierAction(R.id.menu_item_share, 0);
        share.getSubMenu().performIdentifierAction(share.getSubMenu().getItem(0).getItemId(), 0);

        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals(main.getString(R.string.share_countries_list), sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
