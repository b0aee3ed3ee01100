/*
 * Shows the full profile of one country and the actions that can be taken from it. createInstance
 * stores the country and both controllers. onCreateView first completes the country through
 * countryController.Fill, then loads the flag drawable by name and fills the text fields. It hides
 * the capital, languages, neighbours and cities cards when their data is missing, and shows the
 * country name in the collapsing toolbar only while the bar is fully collapsed. The public methods
 * that take a View act on that completed country: opening the city list, maps or the wiki page,
 * showing the capital, neighbour or language dialogs, and sharing the flag.
 */
package com.cyvonor.countries.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonor.countries.R;
import com.cyvonor.countries.activity.CitiesActivity;
import com.cyvonor.countries.model.City;
import com.cyvonor.countries.model.CityController;
import com.cyvonor.countries.model.CityViewDialog;
import com.cyvonor.countries.model.Country;
import com.cyvonor.countries.model.CountryController;

import java.util.ArrayList;

public class CountryDetailsFragment extends Fragment {

    /**
     * Set by createInstance, then replaced in onCreateView by the result of
     * countryController.Fill. Every later action method reads that result.
     */
    private Country country;
    private CountryController countryController;
    private CityController cityController;

    public void setCountry(Country country) {
        this.country = country;
    }

    public static CountryDetailsFragment createInstance(Country country, CountryController countryController, CityController cityController) {
        CountryDetailsFragment countryDetailsFragment = new CountryDetailsFragment();
        countryDetailsFragment.setCountry(country);
        countryDetailsFragment.countryController = countryController;
        countryDetailsFragment.cityController = cityController;

        // The arguments bundle is left empty; the country and controllers are held only in fields.
        Bundle bundle = new Bundle();
        countryDetailsFragment.setArguments(bundle);

        return countryDetailsFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_country_details, container, false);

        ImageView img = view.findViewById(R.id.main_backdrop);
        // Fill must run before anything below, since the flag name, texts and counts are all read
        // from the Country it returns.
        country = countryController.Fill(country);
        // getIdentifier looks up a drawable named by the country's flag string and returns 0 when
        // none exists. In that case the backdrop keeps whatever the layout gives it.
        int imageResource = getResources().getIdentifier(country.getFlagUri(), "drawable", view.getContext().getPackageName());
        if (imageResource != 0) {
            Drawable image = ContextCompat.getDrawable(getContext(), imageResource);
            img.setImageDrawable(image);
        }

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtDescription = view.findViewById(R.id.txtDesc);
        TextView txtContinent = view.findViewById(R.id.txtValContinent);
        TextView txtArea = view.findViewById(R.id.txtValArea);
        TextView txtPopulation = view.findViewById(R.id.txtValPopulation);
        TextView txtTld = view.findViewById(R.id.txtValTld);
        TextView txtCurrencyCode = view.findViewById(R.id.txtValCurrencyCode);
        TextView txtCurrencyName = view.findViewById(R.id.txtValCurrencyName);
        TextView txtCurrencySymbol = view.findViewById(R.id.txtValCurrencySymbol);
        TextView txtPhone = view.findViewById(R.id.txtValPhone);
        TextView txtISO = view.findViewById(R.id.txtValISO);
        TextView txtISO3 = view.findViewById(R.id.txtValISO3);


        txtTitle.setText(country.getTranslatedName());
        txtDescription.setText(country.getStrDescription());
        txtContinent.setText(country.getStrContinent());
        // A null capital hides the whole capital card instead of showing an empty value. Otherwise
        // the text is the translated name of the City that the controller finds for this country.
        if (country.getStrCapital() != null) {
            TextView txtCapital = view.findViewById(R.id.txtValCapital);
            txtCapital.setText(cityController.getCapital(country).getTranslatedName());
        } else {
            CardView cv = view.findViewById(R.id.cvCapital);
            cv.setVisibility(View.GONE);
        }
        // The area string is joined with the area resource and parsed as HTML, so any markup in
        // that resource is rendered rather than shown literally.
        txtArea.setText(Html.fromHtml(country.getStrArea() + getString(R.string.area)));
        txtPopulation.setText(country.getStrPopulation());
        txtTld.setText(country.getStrTld());
        txtCurrencyCode.setText(country.getStrCurrencyCode());
        txtCurrencyName.setText(country.getStrCurrencyName());
        txtCurrencySymbol.setText(country.getStrCurrencySymbol());
        txtPhone.setText(country.getStrPhone());
        if (country.getStrLanguages() != null) {
            TextView txtLanguages = view.findViewById(R.id.txtValLanguages);
            txtLanguages.setText(country.getStrLanguages());
        } else {
            CardView cv = view.findViewById(R.id.cvLanguages);
            cv.setVisibility(View.GONE);
        }
        if (country.getStrNeighbours() != null) {
            TextView txtNeighbours = view.findViewById(R.id.txtValNeighbours);
            txtNeighbours.setText(country.getStrNeighbours());
        } else {
            CardView cv = view.findViewById(R.id.cvNeighbours);
            cv.setVisibility(View.GONE);
        }
        txtISO.setText(country.getStrISO());
        txtISO3.setText(country.getStrISO3());
        // The cities card appears only for a positive count; a count of zero or less hides it. The
        // label is formatted from main_cities_of with the translated name and the count.
        if (country.getIntCitiesCount() > 0) {
            TextView txtCitiesBTN = view.findViewById(R.id.txtMainCities);
            txtCitiesBTN.setText(getString(R.string.main_cities_of, country.getTranslatedName(), country.getIntCitiesCount()));
        } else {
            CardView cv = view.findViewById(R.id.cvCitiesCount);
            cv.setVisibility(View.GONE);
        }

        AppBarLayout appBar = view.findViewById(R.id.main_appbar);
        final CollapsingToolbarLayout collapsingToolbarLayout = view.findViewById(R.id.main_collapsing);
        Log.d("title", "onOffsetChanged: ini");
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records whether the collapsed title is currently set, so the reset below runs
            // once per expansion rather than on every scroll step.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read on the first callback and cached; -1 marks it as
                // not yet read.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    Log.d("title", "onOffsetChanged: 1");
                }
                // verticalOffset is 0 when the bar is expanded and reaches minus the range when it
                // is fully collapsed. With a range of 300, an offset of -300 gives 0, so the title
                // is set.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(country.getTranslatedName());
                    isShow = true;
                    Log.d("title", "onOffsetChanged: 2");
                } else if (isShow) {
                    // When the bar opens again after being collapsed, the title is replaced by a
                    // blank once.
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                    Log.d("title", "onOffsetChanged: 3");
                }
            }
        });

        return view;
    }

    public void openCitiesList(View view) {
        // Whether the hosting activity contains frmLayMain1 decides the mode. Without it, a
        // CitiesActivity is started with the country as an extra; with it, a CityFragment replaces
        // the container's content.
        FrameLayout fLayMain = getActivity().findViewById(R.id.frmLayMain1);
        if (fLayMain == null) {
            Intent intent = new Intent(view.getContext(), CitiesActivity.class);
            intent.putExtra("country", country);
            startActivity(intent);
        } else {
            CityFragment cf = CityFragment.createInstance(country, cityController);
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // The transaction goes onto the back stack so Back returns to these details. It is
            // named after the fragment class and tagged "CtyDetls".
            ft.addToBackStack(cf.getClass().getName());
            ft.replace(R.id.frmLayMain1, cf, "CtyDetls");
            ft.commit();
        }
    }

    public void goToMaps(View view) {
        // The place URL is built from the country's untranslated name, not from its translated
        // one.
        Uri uri = Uri.parse(String.format("http://www.google.com/maps/place/%s", country.getStrName()));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Because the Maps activity is targeted by its explicit class, startActivity throws
        // ActivityNotFoundException when that app is absent. The catch then opens the same URL
        // with a generic view intent.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            //open the link in any other app if google maps is not installed
            Intent intentMS = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intentMS);
        }
    }

    public void goToWiki(View view) {
        // Opens the wiki URI stored on the country in whichever app handles ACTION_VIEW for it.
        Uri uri = Uri.parse(country.getStrWiki());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void OpenCapitalInfo(View view) {
        Log.d("count name ", "OpenCapitalInfo: " + country.getTranslatedName());
        City city = cityController.getCapital(country);
        // When no capital City is found, the tap shows nothing. Otherwise the dialog title
        // combines the capital's and the country's translated names.
        if (city != null) {
            CityViewDialog.viewCityDialog(view.getContext(), view.getContext().getString(R.string.dlg_capital_of, city.getTranslatedName(), country.getTranslatedName()), city).show();
        }
    }

    public void openNeighboursList(View view) {
        ArrayList<Country> neighboursList = countryController.getNeighboursList(country);
        String strAlert = "";
        // Each name is followed by a newline, giving one name per line; an empty list leaves the
        // dialog message empty.
        for (Country model : neighboursList) {
            strAlert += model.getTranslatedName() + "\n";
        }

        new AlertDialog.Builder(view.getContext())
                .setTitle(getString(R.string.dlg_neighbors_of, country.getTranslatedName()))
                .setMessage(strAlert)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

    public void shareCountryFlag(View view) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        // The stream URI is built from the package name and the flag name, the same name used for
        // the backdrop lookup.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + view.getContext().getPackageName() + "/" + country.getFlagUri()));

        String strShareText = getString(R.string.share_country_flag, country.getTranslatedName());
        sharingIntent.putExtra(Intent.EXTRA_TITLE, strShareText);
        // The same text goes into the title, subject and body, so whichever field the chosen app
        // reads will carry it.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, strShareText);

        sharingIntent.putExtra(Intent.EXTRA_TEXT, strShareText);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_using)));
    }

    public void openLanguagesList(View view) {
        // The controller returns the languages already formatted as one string, which becomes the
        // dialog message unchanged.
        String strAlert = countryController.getLanguagesList(country);

        new AlertDialog.Builder(view.getContext())
                .setTitle(getString(R.string.dlg_languages_of, country.getTranslatedName()))
                .setMessage(strAlert)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }
}
