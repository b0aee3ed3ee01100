/*
 * Lists the countries of one continent, opened from a search suggestion in CountryActivity. It
 * turns the "content" extra into a CountryFragment selection and shows the "title" extra in the
 * toolbar. Its DataBaseHelper is closed in onDestroy.
 */
package com.cyvonor.countries.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.cyvonor.countries.DataBaseHelper;
import com.cyvonor.countries.R;
import com.cyvonor.countries.fragment.CountryFragment;
import com.cyvonor.countries.model.CityController;
import com.cyvonor.countries.model.CountryController;

public class CountryResults extends AppCompatActivity {

    private DataBaseHelper DBConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        setContentView(R.layout.activity_country_results);

        DBConnection = new DataBaseHelper(this);

        // For example, a "content" of 3 gives the selection "continent = 3", which the fragment
        // uses to filter countries.
        CountryFragment cf = CountryFragment.createInstance("continent = " + getIntent().getStringExtra("content"),
                new CountryController(this, DBConnection), new CityController(DBConnection));
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, cf).commit();

        Toolbar mActionBarToolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mActionBarToolbar);

        // getSupportActionBar is non-null here only because the toolbar was set as the action bar
        // on the line above.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DBConnection.close();
    }
}
