/*
 * Shows the cities of one country in a vertical list. onCreate reads the Country passed in the
 * "country" extra and opens a DataBaseHelper. It then titles the toolbar from that country and
 * fills a CitiesAdapter with the cities a CityController loads for it. The same connection is used
 * for the activity's whole life and closed in onDestroy.
 */
package com.cyvonor.countries.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.cyvonor.countries.DataBaseHelper;
import com.cyvonor.countries.R;
import com.cyvonor.countries.adapter.CitiesAdapter;
import com.cyvonor.countries.model.CityController;
import com.cyvonor.countries.model.Country;

public class CitiesActivity extends AppCompatActivity {
    public Country country;
    private DataBaseHelper DBConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        // Passing null instead of savedInstanceState means no saved fragment state is restored, so
        // the screen is always rebuilt from the intent extra. The theme is set first because it
        // must be in place before any view is inflated.
        super.onCreate(null);

        setContentView(R.layout.activity_cities);


        Intent intent = getIntent();
        country = (Country)intent.getExtras().getSerializable("country");

        // Must come before setupRecyclerView, whose CityController reads through this connection.
        DBConnection = new DataBaseHelper(this);

        // Runs after country is read, because the title uses the country's translated name.
        initToolbar();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        setupRecyclerView(recyclerView);
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CityController cc = new CityController(DBConnection);
        CitiesAdapter recyclerAdapter = new CitiesAdapter(cc.getCitiesList(country), country, cc);
        recyclerView.setAdapter(recyclerAdapter);
    }

    private void initToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setTitle(getString(R.string.cities_of) + " " + country.getTranslatedName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DBConnection.close();
    }
}
