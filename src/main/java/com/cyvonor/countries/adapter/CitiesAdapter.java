/*
 * Lists a country's cities in a RecyclerView by translated name; a tap or long-press completes the
 * chosen city through the CityController for that country and shows it in a dialog. The adapter
 * holds its own copy of the cities, so later changes to the caller's list are not shown.
 */
package com.cyvonor.countries.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonor.countries.R;
import com.cyvonor.countries.adapter.viewholder.CitiesItemViewHolder;
import com.cyvonor.countries.model.City;
import com.cyvonor.countries.model.CityController;
import com.cyvonor.countries.model.CityViewDialog;
import com.cyvonor.countries.model.Country;

import java.util.ArrayList;

public class CitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<City> mItemList;
    private Country mCountry;
    CityController cityController;


    public CitiesAdapter(ArrayList<City> itemList, Country country, CityController cityController) {

        mItemList = new ArrayList<>(itemList);
        mCountry = country;
        this.cityController = cityController;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_item, parent, false);

        CitiesItemViewHolder recyclerItemViewHolder = new CitiesItemViewHolder(view,
                null,null,mItemList);

        return recyclerItemViewHolder.newInstance(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        CitiesItemViewHolder holder = (CitiesItemViewHolder)viewHolder;
        // Short and long clicks behave alike; the callback's position argument picks the city.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                if (isLongClick) {
                    openCityDetails(view, position);
                } else {
                    openCityDetails(view, position);
                }
            }
        });


        String itemText = mItemList.get(position).getTranslatedName();
        holder.setItemText(itemText);


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mItemList == null ? 0 : mItemList.size();
    }

    public interface ClickListener {
        void onClick(View view, int position);
    }

    private void openCityDetails(View view, int intPosition) {
        City city = mItemList.get(intPosition);

        // fill receives the adapter's country to complete the city; the dialog shows the returned
        // city, whose translated name also fills the dlg_about_city title string.
        city = cityController.fill(city, mCountry);

        CityViewDialog.viewCityDialog(view.getContext(),
                view.getContext().getString(R.string.dlg_about_city, city.getTranslatedName()), city).show();


    }
}
