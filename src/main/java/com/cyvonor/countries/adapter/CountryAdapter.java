/*
 * Feeds a RecyclerView with country rows, each showing the translated country name and its flag
 * resized to 200 by 100 pixels. The displayed list mItemList changes only through removeItem,
 * addItem and moveItem, each followed by the matching notify call, while mFullItemList holds the
 * constructor's items for reSetList. animateTo brings the display to any target list in three
 * passes: removals, additions and moves, in that order. Clicking a row opens its details either as
 * a fragment in frmLayMain1, when the parent activity has that view, or as CountryDetailsActivity.
 */
package com.cyvonor.countries.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvonor.countries.R;
import com.cyvonor.countries.activity.CountryDetailsActivity;
import com.cyvonor.countries.adapter.viewholder.CountryItemViewHolder;
import com.cyvonor.countries.fragment.CountryDetailsFragment;
import com.cyvonor.countries.model.CityController;
import com.cyvonor.countries.model.Country;
import com.cyvonor.countries.model.CountryController;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Set in onCreateViewHolder from the parent view; binding and starting the details activity
     * both use it, so nothing may read it before the first holder is created.
     */
    Context context;
    private final ArrayList<Country> mItemList;
    // Every item given to the constructor, which reSetList restores.
    private final ArrayList<Country> mFullItemList;
    private FragmentActivity parentActivity;
    private CountryController countryController;
    private CityController cityController;


    public CountryAdapter(FragmentActivity activity,ArrayList<Country> itemList,
                          CountryController countryController, CityController cityController){
        // Separate copies: edits to the display never touch the full list or the caller's list.
        mItemList = new ArrayList<>(itemList);
        mFullItemList = new ArrayList<>(itemList);
        parentActivity = activity;
        this.countryController = countryController;

        // Only logs whether a CityController arrived; a null one is still stored and later handed
        // to the details fragment.
        if(cityController == null){
            Log.d("Country adapter", "CountryAdapter: Its null");
        }else {
            Log.d("Country adapter", "CountryAdapter: Its not null");
        }
        this.cityController = cityController;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.country_item, parent, false);
        CountryItemViewHolder recyclerItemViewHolder = new CountryItemViewHolder(view,
                null,null,mItemList);

        return recyclerItemViewHolder.newInstance(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        CountryItemViewHolder holder = (CountryItemViewHolder)viewHolder;
        // Both click kinds lead to openCountryDetails; the position the callback receives, not the
        // bind position, chooses the country.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                if (isLongClick) {
                    openCountryDetails(view, position);
                } else {
                    openCountryDetails(view, position);
                }
            }
        });
        holder.setItemText(mItemList.get(position).getTranslatedName());


        // Looks up a drawable whose name is the flag URI; getIdentifier yields 0 for an unknown
        // name, and the row then gets no new image.
        int imageResource = context.getResources().getIdentifier(mItemList.get(position).getFlagUri(), "drawable", context.getPackageName());
        if (imageResource !=0) {

            Bitmap bitmapOrg = BitmapFactory.decodeResource(context.getResources(),
                    imageResource);

            int width = bitmapOrg.getWidth();
            int height = bitmapOrg.getHeight();
            // Width and height scale independently, so a 300 by 200 flag uses about 0.667 and 0.5
            // and comes out near 200 by 100, stretching flags of other proportions; createBitmap
            // then applies the matrix with filtering on.
            int newWidth = 200;
            int newHeight = 100;

            // calculate the scale

            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;

            // create a matrix for the manipulation

            Matrix matrix = new Matrix();
            // resize the bit map

            matrix.postScale(scaleWidth, scaleHeight);

            // recreate the new Bitmap

            Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,
                    height, matrix, true);

            holder.setItemImage(resizedBitmap);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mItemList == null ? 0 : mItemList.size();
    }


    /**
     * Order matters: removing first lets additions use indices of the target list, and the final
     * move pass corrects anything still out of place.
     */
    public void animateTo(ArrayList<Country> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(ArrayList<Country> newModels) {
        // Runs from the end so a removal never shifts entries not yet checked.
        for (int i = mItemList.size() - 1; i >= 0; i--) {

            Country model = mItemList.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(ArrayList<Country> newModels) {
        int count = newModels.size();
        for (int i = 0; i < count; i++) {

            Country model = newModels.get(i);
            // contains and indexOf compare with Country's equals; a missing item is inserted at
            // its target index, so wanting [X, Y, Z] with [X, Z] shown puts Y at 1.
            if (!mItemList.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(ArrayList<Country> newModels) {
        // From the last target slot down, an item found elsewhere is moved there; with [C, A, B]
        // shown and [A, B, C] wanted, C moves from 0 to 2, leaving [A, B, C] and no further moves.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {

            Country model = newModels.get(toPosition);
            int fromPosition = mItemList.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public void removeItem(int position) {
        mItemList.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(int position, Country model) {
        mItemList.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Removing then inserting leaves the item at index toPosition; notifyItemMoved passes both
        // slots so RecyclerView can animate the move.
        Country model = mItemList.remove(fromPosition);
        mItemList.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    private void openCountryDetails(View view, int position) {

        // Presence of frmLayMain1 in the parent activity picks the path: if absent,
        // CountryDetailsActivity starts with the country under the extra key country; if present,
        // a new details fragment carrying both controllers replaces the container's content under
        // tag CtryDetls, and commit schedules that asynchronously.
        FrameLayout fLayMain = parentActivity.findViewById(R.id.frmLayMain1);
        Country country = mItemList.get(position);
        if(fLayMain  == null) {
            Log.d("on Rotate","FrameLayout not found");
            Intent intent = new Intent(view.getContext(), CountryDetailsActivity.class);
            intent.putExtra("country", country);
            context.startActivity(intent);
        }
        else {
            Log.d("on Rotate","FrameLayout found");


            CountryDetailsFragment fa = CountryDetailsFragment.createInstance(country, countryController,
                    cityController);


            FragmentTransaction ft = parentActivity.getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frmLayMain1, fa, "CtryDetls");
            ft.commit();
        }
    }

    public void reSetList(){
        // Animates back to every item given to the constructor, undoing earlier filtering.
        animateTo(mFullItemList);
    }

}
