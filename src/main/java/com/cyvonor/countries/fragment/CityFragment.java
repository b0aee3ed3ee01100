/*
 * Shows the cities of one country by inflating a layout that holds a toolbar and a RecyclerView.
 * The toolbar is titled with the country's translated name, and the list is filled by a
 * CitiesAdapter over the cities the CityController returns for that country. createInstance sets
 * the country and the controller, and both must be in place before onCreateView runs. Two helpers
 * check and normalise phone-number digit strings.
 */
package com.cyvonor.countries.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonor.countries.R;
import com.cyvonor.countries.adapter.CitiesAdapter;
import com.cyvonor.countries.model.CityController;
import com.cyvonor.countries.model.Country;

public class CityFragment extends Fragment {

    /**
     * The field is static, so the country is shared by every CityFragment: each createInstance
     * call replaces it, and any instance that builds its view afterwards uses the latest one.
     */
    private static Country country;
    private CityController cityController;

    public static CityFragment createInstance(Country tcountry, CityController cityController) {
        CityFragment cityFragment = new CityFragment();
        country = tcountry;
        cityFragment.cityController = cityController;
        return cityFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_cities, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        setupRecyclerView(recyclerView);
        setHasOptionsMenu(true);
        Toolbar tl = view.findViewById(R.id.toolbar);
        tl.setTitle(getString(R.string.cities_of) + " " + country.getTranslatedName());
        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        CitiesAdapter recyclerAdapter = new CitiesAdapter(cityController.getCitiesList(country), country,cityController);
        recyclerView.setAdapter(recyclerAdapter);
    }

    private boolean IsNumber(String strIsNumber) {
        // The pattern accepts three forms: an optional leading plus with ASCII digits, ASCII digit
        // groups joined by hyphens, or a run of Arabic-Indic digits. For example, "+12-34" matches
        // and "12 34" does not.
        String strPattern = "^[+]?[0-9]+[-]+[0-9]+$|^[+]?[0-9]+$|^[+]?[\u0660-\u0669]+$";
        return strIsNumber.matches(strPattern);
    }

    private String PrepPhoneNumber(String strPhoneNumber) {
        final char[] englishChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        StringBuilder builder = new StringBuilder();

        if (strPhoneNumber.startsWith("+")) {
            //removing leading plus sign
            strPhoneNumber = strPhoneNumber.replaceAll("^[+]", "");
        } else if (strPhoneNumber.startsWith("00")) {
            //removing leading zero's
            strPhoneNumber = strPhoneNumber.replaceAll("^00", "");
        }

        for (int i = 0; i < strPhoneNumber.length(); i++) {
            if (Character.isDigit(strPhoneNumber.charAt(i))) {
                // Codes 48 to 57 are ASCII '0' to '9' and are kept as they are. Other digits are
                // mapped by their offset into englishChars, so U+0663 gives index 3 and becomes
                // '3'.
                if (strPhoneNumber.charAt(i) > 47 && strPhoneNumber.charAt(i) < 58) {
                    builder.append(strPhoneNumber.charAt(i));
                } else {
                    // Arabic-Indic digits start at U+0660 (1632)
                    builder.append(englishChars[strPhoneNumber.charAt(i) - 1632]);
                }
            } else {
                // Characters that are not digits, such as hyphens, are copied unchanged.
                builder.append(strPhoneNumber.charAt(i));
            }
        }

        return builder.toString();
    }

}
