/*
 * Shows a list of countries as a full-screen vertical RecyclerView backed by a CountryAdapter.
 * createInstance stores an optional filter condition and both controllers on a new fragment.
 * onCreateView later builds the list from createItemList with the key "country" and that
 * condition, so the fields must be set before the view is created. The log calls only report
 * whether a city controller was supplied.
 */
package com.cyvonor.countries.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonor.countries.adapter.CountryAdapter;
import com.cyvonor.countries.model.CityController;
import com.cyvonor.countries.model.CountryController;

public class CountryFragment extends Fragment {

    /**
     * Each CountryFragment keeps the condition from its own createInstance call.
     */
    private String strCondition;
    public static CountryFragment createInstance(CountryController countryController, CityController cityController){
        // This overload passes a null condition, which reaches createItemList unchanged.
        return createInstance(null, countryController,cityController);
    }

    public static CountryFragment createInstance (String strCondition, CountryController countryController, CityController cityController){
        if (cityController == null){
            Log.d("Country fragment cr", "CountryAdapter: Its null");
        }else {
            Log.d("Country fragment cr", "CountryAdapter: Its not null");
        }
        CountryFragment countryFragment = new CountryFragment();
        countryFragment.strCondition = strCondition;
        countryFragment.countryController = countryController;
        countryFragment.cityController = cityController;
        return countryFragment;
    }

    public RecyclerView recyclerView;
    public CountryAdapter recyclerAdapter;
    private CountryController countryController;
    private CityController cityController;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getContext());
        setupRecyclerView(recyclerView);
        // Registers the fragment for options-menu callbacks from its host.
        setHasOptionsMenu(true);
        return  recyclerView;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (cityController == null){
            Log.d("Country fragment", "CountryAdapter: Its null");
        }else {
            Log.d("Country fragment", "CountryAdapter: Its not null");
        }
        // The condition is read here, at view creation.
        recyclerAdapter = new CountryAdapter(getActivity(), countryController.createItemList("country",strCondition), countryController,cityController);
        recyclerView.setAdapter(recyclerAdapter);
    }
}
