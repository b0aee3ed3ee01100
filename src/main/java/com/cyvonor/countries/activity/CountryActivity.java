/*
 * Main screen: two tabs listing countries and capitals, plus a search box whose suggestions come
 * from the encrypted database. One DataBaseHelper, opened in onCreate and closed in onDestroy,
 * backs a CountryController and a CityController. Both tabs, the search code and the details pane
 * share these two controllers. Each typed query is debounced and turned into a three-column
 * suggestion cursor whose third column holds a Base64 serialized City or Country, or plain text.
 * Clicking a row decodes that column to show a city dialog, open country details or start
 * CountryResults. The public View handlers forward to the CountryDetailsFragment held in
 * frmLayMain1.
 */
package com.cyvonor.countries.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvonor.countries.DataBaseHelper;
import com.cyvonor.countries.R;
import com.cyvonor.countries.TypefaceSpan;
import com.cyvonor.countries.fragment.CapitalFragment;
import com.cyvonor.countries.fragment.CountryDetailsFragment;
import com.cyvonor.countries.fragment.CountryFragment;
import com.cyvonor.countries.model.City;
import com.cyvonor.countries.model.CityController;
import com.cyvonor.countries.model.CityViewDialog;
import com.cyvonor.countries.model.Country;
import com.cyvonor.countries.model.CountryController;
import com.cyvonor.countries.search.SuggestionSimpleCursorAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.MatrixCursor;

public class CountryActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

    private DataBaseHelper DBConnection;
    private CountryController countryController;
    private CityController cityController;
    private SearchView searchView;
    /**
     * Posts the delayed suggestion lookup. Clearing its queue on every keystroke lets only the
     * last query typed within 300 ms run.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme); // Default
        // Null skips restoring saved fragment state, so the pager and its fragments are always
        // created anew below.
        super.onCreate(null);

        DBConnection = new DataBaseHelper(this);
        // Both controllers are built before initViewPagerAndTabs, which hands them to every
        // fragment.
        countryController = new CountryController(this,DBConnection);
        cityController = new CityController(DBConnection);

        setContentView(R.layout.activity_countries);

        initToolbar();
        initViewPagerAndTabs();
    }

    private void initToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        SpannableString s = new SpannableString(getString(R.string.app_name));
        s.setSpan(new TypefaceSpan(this, "verdana.ttf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mToolbar.setTitle(s);
        mToolbar.setLogo(R.drawable.icon);
        setSupportActionBar(mToolbar);
    }

    private void initViewPagerAndTabs() {
        ViewPager viewPager = findViewById(R.id.viewPager);
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        // The add order sets the tab order: position 0 is countries and position 1 is capitals,
        // with titles kept at the same index.
        pagerAdapter.addFragment(CountryFragment.createInstance(countryController, cityController), getString(R.string.countries));
        pagerAdapter.addFragment(CapitalFragment.createInstance(countryController, cityController), getString(R.string.capitals));
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        // Get the SearchView and set up its listeners
        final MenuItem item = menu.findItem(R.id.action_search);
        // The listeners must be attached here, because the SearchView exists only once the menu is
        // inflated.
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(this);
        searchView.setQueryHint(getString(R.string.search));


        MenuItem shareItem = menu.findItem(R.id.menu_item_share);
        ShareActionProvider mShareActionProvider = new ShareActionProvider(this);
        MenuItemCompat.setActionProvider(shareItem, mShareActionProvider);

        // A fixed plain-text share intent; its text comes from a string resource, not from any
        // selected country.
        Intent myShareIntent = new Intent(Intent.ACTION_SEND);
        myShareIntent.setType("text/plain");
        myShareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_countries_list));
        mShareActionProvider.setShareIntent(myShareIntent);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onSuggestionClick(int position) {
        this.searchView.clearFocus();
        // The row comes from the cursor set in onQueryTextChange, laid out as _id, name, object.
        Cursor cursor = (Cursor) searchView.getSuggestionsAdapter().getItem(position);

        // stringToObject returns null when column 2 is not a serialized object, and null fails
        // both instanceof tests. Such rows fall through to the last branch.
        if(stringToObject(cursor.getString(2)) instanceof City) {
            City city = (City)stringToObject(cursor.getString(2));
            // The suggestion carries only what was serialized into it, so fill loads the rest of
            // the city from the database before the dialog is shown.
            city = cityController.fill(city);
            CityViewDialog.viewCityDialog(this, getString(R.string.dlg_about_city, city.getTranslatedName()), city).show();
        } else if (stringToObject(cursor.getString(2)) instanceof Country) {
            openCountryDetails(this.searchView, (Country)stringToObject(cursor.getString(2)));
        } else {
            // Column 0 becomes the "content" extra, which CountryResults puts after "continent = "
            // as its selection. Column 2 becomes that screen's title.
            String code = cursor.getString(0);
            Intent intent = new Intent(getBaseContext(), CountryResults.class);
            intent.putExtra("content", code);
            intent.putExtra("title", cursor.getString(2));
            startActivity(intent);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String query) {
        // Cancels any lookup still waiting, so quick typing triggers only one database query.
        mHandler.removeCallbacksAndMessages(null);
        final Context activity = this;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A query of one character or none clears the suggestions instead of searching.
                if (query.length() > 1) {
                    Cursor cursor = getSuggestionList(query);
                    if(cursor.getCount() != 0) {
                        String[] columns = new String[] { "name" };
                        int[] columnTextId = new int[] { android.R.id.text1 ,  android.R.id.text2 };

                        SuggestionSimpleCursorAdapter simple = new SuggestionSimpleCursorAdapter(activity, R.layout.search_list_item,
                                cursor,	columns,columnTextId, 0);

                        searchView.setSuggestionsAdapter(simple);
                    } else {
                        // With no matching rows the adapter is removed, so the dropdown closes.
                        searchView.setSuggestionsAdapter(null);
                    }
                } else {
                    searchView.setSuggestionsAdapter(null);
                }
            }
        }, 300);

        return true;
    }

    /**
     * Returns a cursor containing the list of matching names
     * @param strSearch The search String
     * @return a cursor containing the list of matching fields
     */

    private MatrixCursor getSuggestionList(String strSearch) {

        MatrixCursor MCSuggestions;

        // Text such as "+44", "1-684" or "٩٦٦" takes the phone branch; anything else is searched
        // by name.
        if (! IsNumber(strSearch)) {

            // Hamza forms of alef are folded to bare alef, so "أمريكا" and "امريكا" search alike.
            strSearch = strFilterARChars(strSearch);

            // فلترة نتائج البحث باسم الدولة باختيار جانب منها
            MCSuggestions = countryController.CreateContentSuggestionList(strSearch);

            // البحث عن الدولة.
            MatrixCursor CCountry = countryController.createCountriesSuggestionList(strSearch);

            MatrixCursor CCity = countryController.createCitiesSuggestionList(strSearch);

            // Rows are copied column by column. Both cursors must use the same three-column layout
            // as MCSuggestions.
            CCountry.moveToFirst();
            // Moving the cursor by index starts at the first row. On an empty cursor getCount is 0
            // and the loop body never runs.
            for( int i =0 ; i <CCountry.getCount() ; i ++)
            {
                MCSuggestions.addRow(new Object[] { CCountry.getString(0),
                        CCountry.getString(1), CCountry.getString(2) });
                CCountry.moveToNext();
            }

            CCity.moveToFirst();
            for( int i =0 ; i <CCity.getCount() ; i ++)
            {
                MCSuggestions.addRow(new Object[] { CCity.getString(0),
                        CCity.getString(1), CCity.getString(2) });
                CCity.moveToNext();
            }
        }
        else {
            // For example "+1-684" becomes "1-684" and "٠٠٩٦٦" becomes "966", so it can be
            // compared with the stored phone strings.
            strSearch = PrepPhoneNumber(strSearch);

            // Same three-column layout as the name search, so onSuggestionClick can read both the
            // same way.
            MCSuggestions = new MatrixCursor( new String[]{"_id","name", "object"});

            ArrayList<Country> CountryList = countryController.getArrayList();

            for (Country c: CountryList) {

                // Countries without a phone code are skipped and never suggested.
                if(c.getStrPhone() != null)
                {
                    String strPhone = c.getStrPhone();

                    // Substring match: "96" matches every phone string that contains it, such as
                    // "966" or "963".
                    if (!strPhone.contains(strSearch)) {
                        continue;
                    }
                    // The serialized Country goes in column 2, where onSuggestionClick decodes it
                    // to open details.
                    MCSuggestions.addRow(new Object[] { 1, strPhone, objectToString(c) });
                }

            }

        }

        return MCSuggestions;
    }

    private boolean IsNumber(String strIsNumber)
    {
        // Three alternatives: optional "+" with two ASCII digit groups joined by dashes, optional
        // "+" with ASCII digits only, or optional "+" with Arabic-Indic digits only.
        String strPattern = "^[+]?[0-9]+[-]+[0-9]+$|^[+]?[0-9]+$|^[+]?[٠-٩]+$"; // Match Standard Phone Pattern
        return (strIsNumber.matches(strPattern));

    }

    public static Object stringToObject(String string)
    {
        Object obj = null;
        try {
            ObjectInputStream ois = new ObjectInputStream( new Base64InputStream(new ByteArrayInputStream(string.getBytes()), Base64.NO_PADDING | Base64.NO_WRAP));
            obj = ois.readObject( );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    private static String objectToString(Serializable obj)
    {
        String Content = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream( );
            ObjectOutputStream oos = new ObjectOutputStream(new Base64OutputStream(baos, Base64.NO_PADDING | Base64.NO_WRAP));
            oos.writeObject(obj);
            // Closing the Base64 stream writes out the last partial group of encoded bytes, so
            // baos is complete only after this call.
            oos.close( );
            Content = baos.toString("UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
        }

        return Content;
    }

    private String PrepPhoneNumber(String strPhoneNumber)
    {
        char[] englishChars = {'0','1','2','3','4','5','6','7','8','9'};

        StringBuilder sb = new StringBuilder();

        // A leading "+", "00" or Arabic-Indic "٠٠" is an international prefix and is removed
        // before digits are converted.
        if(strPhoneNumber.matches("^([+]|00|٠٠).*"))
        {
            strPhoneNumber = strPhoneNumber.replaceAll("^([+]|00|٠٠)","");
        }

        for(int i =0; i<strPhoneNumber.length();i++)
        {
            if(Character.isDigit(strPhoneNumber.charAt(i))) // Convert digit characters (0-9 and ٠-٩) to 0-9
            {
                // Code points 48 to 57 are ASCII '0' to '9' and are kept as they are.
                if(strPhoneNumber.charAt(i) > 47 && strPhoneNumber.charAt(i) < 58)
                {
                    sb.append(strPhoneNumber.charAt(i));
                }
                else
                {
                    // Arabic-Indic zero is U+0660 (1632), so '٣' (1635) maps to index 3, giving
                    // '3'.
                    sb.append(englishChars[strPhoneNumber.charAt(i) - 1632]);
                }
            }
            else
            {
                // Characters that are not digits, such as '-', are copied unchanged.
                sb.append(strPhoneNumber.charAt(i));
            }
        }

        return sb.toString();
    }

    public Fragment getActiveFragment(ViewPager container, int position) {
        // Builds the tag FragmentPagerAdapter gives the fragment at each position. The lookup
        // returns null if that page has not been created yet.
        String name = makeFragmentName(container.getId(), position);
        return  getSupportFragmentManager().findFragmentByTag(name);
    }

    private static String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    private void openCountryDetails(View view, Country country) {
        FrameLayout fLayMain = findViewById(R.id.frmLayMain1);

        // The layout in use decides the path. Without the frmLayMain1 container the details open
        // in their own activity; with it they replace that pane's content.
        if(fLayMain == null) {
            Intent intent = new Intent(view.getContext(), CountryDetailsActivity.class);
            // CountryDetailsActivity reads this Serializable extra under the same "country" key.
            intent.putExtra("country", country);
            startActivity(intent);
        } else {
            Fragment fa = CountryDetailsFragment.createInstance(country, countryController, cityController);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The "CtryDetls" tag marks the pane's fragment. The View handlers below find it by
            // container id, not by this tag.
            ft.replace(R.id.frmLayMain1, fa, "CtryDetls");
            ft.commit();
        }


    }

    // Filter Arabic Specific Characters
    private String strFilterARChars(String test) {
        return test.replaceAll("أ", "ا").replaceAll("إ", "ا");
    }

    /**
     * Holds a fixed list of pages. fragmentList and fragmentTitleList stay parallel, so index i
     * gives both the fragment and its tab title.
     */
    static class PagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();

        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Pages must be added before the adapter is set on the ViewPager, as initViewPagerAndTabs
         * does, because getCount is read from these lists.
         */
        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            fragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
    }

    /**
     * These handlers assume frmLayMain1 holds a CountryDetailsFragment, which openCountryDetails
     * puts there. Each passes the clicked view on unchanged.
     */
    public void OpenCapitalInfo(View v) {
        CountryDetailsFragment f = (CountryDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.frmLayMain1);
        f.OpenCapitalInfo(v);
    }

    public void openLanguagesList(View v) {
        CountryDetailsFragment f = (CountryDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.frmLayMain1);
        f.openLanguagesList(v);
    }

    public void shareCountryFlag(View v) {
        CountryDetailsFragment f = (CountryDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.frmLayMain1);
        f.shareCountryFlag(v);
    }

    public void openNeighboursList(View v) {
        CountryDetailsFragment f = (CountryDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.frmLayMain1);
        f.openNeighboursList(v);
    }

    public void goToMaps(View v) {
        CountryDetailsFragment f = (CountryDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.frmLayMain1);
        f.goToMaps(v);
    }

    public void goToWiki(View v) {
        CountryDetailsFragment f = (CountryDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.frmLayMain1);
        f.goToWiki(v);
    }

    public void openCitiesList(View v) {
        CountryDetailsFragment f = (CountryDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.frmLayMain1);
        f.openCitiesList(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DBConnection.close();
    }

    @Override
    public void onBackPressed() {
        FragmentManager mgr = getSupportFragmentManager();
        // Pops a fragment back-stack entry when there is one; only with an empty stack does Back
        // leave the activity.
        if (mgr.getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            mgr.popBackStack();
        }
    }
}
