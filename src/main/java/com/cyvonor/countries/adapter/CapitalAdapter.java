/*
 * Feeds a RecyclerView with capital-city rows, each showing the capital, the country's translated
 * name beneath it and the flag resized to 200 by 100 pixels. Two lists are kept: mItemList is what
 * is on screen and is edited in place, while mFullItemList keeps the constructor's items so
 * reSetList can return to them. animateTo turns the shown list into a given one through removals,
 * then additions, then moves, telling RecyclerView about each step so it can animate. Tapping or
 * long-pressing a row either swaps a details fragment into frmLayMain1, when the parent activity
 * has that view, or starts CountryDetailsActivity.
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
import android.widget.TextView;

import com.cyvonor.countries.R;
import com.cyvonor.countries.activity.CountryDetailsActivity;
import com.cyvonor.countries.adapter.viewholder.CapitalItemViewHolder;
import com.cyvonor.countries.fragment.CountryDetailsFragment;
import com.cyvonor.countries.model.CityController;
import com.cyvonor.countries.model.Country;
import com.cyvonor.countries.model.CountryController;

import java.util.ArrayList;

public class CapitalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	/**
	 * Assigned from the parent in onCreateViewHolder, which RecyclerView calls before any bind;
	 * onBindViewHolder and openCountryDetails both rely on it being set.
	 */
	Context context = null;

	/**
	 * The rows currently shown; every change to it is paired with a notify call so the
	 * RecyclerView stays in step with the list.
	 */
	private final ArrayList<Country> mItemList;
	// Every item given to the constructor, which reSetList restores.
	private final ArrayList<Country> mFullItemList;
	private FragmentActivity parentActivity;
	private CountryController countryController;
	private CityController cityController;

	public CapitalAdapter(FragmentActivity activity,ArrayList<Country> itemList,
						  CountryController countryController, CityController cityController){
		// Both lists are separate copies, so changes to mItemList never reach mFullItemList or the
		// caller's list.
		mItemList = new ArrayList<>(itemList);
		mFullItemList = new ArrayList<>(itemList);
		parentActivity = activity;
		this.countryController = countryController;
		this.cityController = cityController;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		context = parent.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.capital_item, parent, false);
		TextView textView = view.findViewById(R.id.itemSubTextView);
		CapitalItemViewHolder recyclerItemViewHolder = new CapitalItemViewHolder(view,
				null,textView,null,mItemList);

		return recyclerItemViewHolder.newInstance(view);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		CapitalItemViewHolder holder = (CapitalItemViewHolder)viewHolder;
		// Short and long clicks do the same thing; the callback's own position argument, not the
		// bind position, selects the country.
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
		holder.setItemText(mItemList.get(position).getStrCapital());
		holder.setItemSubText(mItemList.get(position).getTranslatedName());


		//Set Image
		int imageResource = context.getResources().getIdentifier(mItemList.get(position).getFlagUri(), "drawable", context.getPackageName());
		// getIdentifier looks up a drawable in this package named by the flag URI and returns 0
		// when none exists, in which case no image is set for this row.
		if (imageResource !=0) {
			Bitmap bitmapOrg = BitmapFactory.decodeResource(context.getResources(),
					imageResource);

			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();
			// Each axis is scaled on its own, so proportions are not kept: a 400 by 300 flag gives
			// factors 0.5 and about 0.333 and ends near 200 by 100; createBitmap applies the
			// matrix to the whole source with filtering on.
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
		return mItemList.size();
	}


	/**
	 * Removals run first so additions insert into a list holding only surviving items, and moves
	 * run last to fix the order; models itself is only read.
	 */
	public void animateTo(ArrayList<Country> models) {
		applyAndAnimateRemovals(models);
		applyAndAnimateAdditions(models);
		applyAndAnimateMovedItems(models);
	}

	private void applyAndAnimateRemovals(ArrayList<Country> newModels) {
		// Walks backwards so removing index i never shifts an index still to be visited.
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
			// Membership uses Country's equals; a missing item goes in at its index in newModels,
			// so with [A, C] shown and [A, B, C] wanted, B is inserted at 1.
			if (!mItemList.contains(model)) {
				addItem(i, model);
			}
		}
	}

	private void applyAndAnimateMovedItems(ArrayList<Country> newModels) {
		// From the last target slot down, each item is found by indexOf and moved there if it sits
		// elsewhere; showing [B, A] and wanting [A, B], B moves from 0 to 1.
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
		Country model = mItemList.remove(fromPosition);
		mItemList.add(toPosition, model);
		notifyItemMoved(fromPosition, toPosition);
	}

	public void reSetList(){
        // Diffs back to the constructor's items, undoing any filtering applied through animateTo.
        animateTo(mFullItemList);
    }



	private void openCountryDetails(View view, int position) {

        // Whether the parent activity has frmLayMain1 picks the path: without it a new activity is
        // started with the country under the extra key country; with it a fragment built from the
        // country and both controllers replaces the container's content.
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
            // Replacing under tag CtryDetls keeps one details fragment in the container; commit
            // schedules the transaction rather than running it at once.
            ft.replace(R.id.frmLayMain1, fa, "CtryDetls");
            ft.commit();
        }
	}
}
