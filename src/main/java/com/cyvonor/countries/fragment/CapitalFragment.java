/*
 * Shows the list of capitals as a full-screen vertical RecyclerView backed by a CapitalAdapter.
 * createInstance stores the two controllers on the new fragment, and onCreateView later builds the
 * view and asks the country controller for its items. The controllers must therefore be set before
 * the fragment's view is created.
 */
package com.cyvonor.countries.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonor.countries.adapter.CapitalAdapter;
import com.cyvonor.countries.model.CityController;
import com.cyvonor.countries.model.CountryController;

public class CapitalFragment extends Fragment {

    public static CapitalFragment createInstance (CountryController countryController, CityController cityController){
        CapitalFragment capitalFragment = new CapitalFragment();
        capitalFragment.countryController = countryController;
        capitalFragment.cityController = cityController;
        return capitalFragment;
    }

    public RecyclerView recyclerView;
    public CapitalAdapter recyclerAdapter;
    private CountryController countryController;
    private CityController cityController;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getContext());
        setupRecyclerView(recyclerView);
        return  recyclerView;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The items come from createItemList with the key "capital" and the condition "capital is
        // not null". Both controllers are passed on to the adapter as well.
        recyclerAdapter = new CapitalAdapter(getActivity(), countryController.createItemList("capital", "capital is not null"),countryController,cityController);
        recyclerView.setAdapter(recyclerAdapter);
    }
}
