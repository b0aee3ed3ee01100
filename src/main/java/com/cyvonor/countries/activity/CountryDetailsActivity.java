/*
 * Shows one country's details in a single CountryDetailsFragment, in its own screen. The Country
 * arrives as the "country" extra and is completed from the database through
 * CountryController.Fill. It is then handed to the fragment with controllers on the same
 * DataBaseHelper. The public View methods forward clicks to that fragment, and the connection is
 * closed in onDestroy.
 */
package com.cyvonor.countries.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cyvonor.countries.DataBaseHelper;
import com.cyvonor.countries.R;
import com.cyvonor.countries.fragment.CountryDetailsFragment;
import com.cyvonor.countries.model.CityController;
import com.cyvonor.countries.model.Country;
import com.cyvonor.countries.model.CountryController;

public class CountryDetailsActivity extends FragmentActivity {
    private DataBaseHelper DBConnection;
    CountryDetailsFragment cdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        // Null means no earlier fragment is restored, so the one added below is the only one.
        super.onCreate(null);

        DBConnection = new DataBaseHelper(this);

        setContentView(R.layout.fragment_country_details);

        Intent intent = getIntent();
        Country country = (Country)intent.getExtras().getSerializable("country");
        CountryController countryController = new CountryController(this, DBConnection);
        // Fill completes the passed Country from the database before the fragment needs the full
        // record.
        country = countryController.Fill(country);

        // cdf is kept so the View handlers below can reach this instance directly.
        cdf = CountryDetailsFragment.createInstance(country, new CountryController(this, DBConnection), new CityController(DBConnection));
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_country_details, cdf).commit();
    }

    /**
     * Each handler passes the clicked view to the fragment unchanged; cdf is set in onCreate
     * before any click can happen.
     */
    public void OpenCapitalInfo(View v) {
        cdf.OpenCapitalInfo(v);
    }

    public void openLanguagesList(View v) {
        cdf.openLanguagesList(v);
    }

    public void shareCountryFlag(View v) {
        cdf.shareCountryFlag(v);
    }

    public void openNeighboursList(View v) {
        cdf.openNeighboursList(v);
    }

    public void goToMaps(View v) {
        cdf.goToMaps(v);
    }

    public void goToWiki(View v) {
        cdf.goToWiki(v);
    }

    public void openCitiesList(View v) {
        cdf.openCitiesList(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DBConnection.close();
    }
}
