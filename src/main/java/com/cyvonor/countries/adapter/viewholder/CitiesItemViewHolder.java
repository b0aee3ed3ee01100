/*
 * Holds the text view of one city row and forwards taps on the row to an ItemClickListener along
 * with its adapter position. newInstance finds the row's text and image views in a given view,
 * sets the text in bold Verdana and wraps them in a new holder. Only the text view is kept, since
 * the constructor does not store the image view it receives. setClickListener must run before a
 * tap reaches onClick.
 */
package com.cyvonor.countries.adapter.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonor.countries.R;
import com.cyvonor.countries.adapter.ItemClickListener;
import com.cyvonor.countries.model.City;

import java.util.ArrayList;

public class CitiesItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final TextView mItemTextView;
    Context context;
    ArrayList<City> itemList;
    private ItemClickListener clickListener;

    public CitiesItemViewHolder(View itemView, TextView itemTextView, ImageView itemImageView, ArrayList<City> itemList) {
        super(itemView);
        mItemTextView = itemTextView;
        // The context is kept because newInstance needs its assets to load the font, which here is
        // loaded on each newInstance call rather than once in the constructor.
        context = itemView.getContext();
        this.itemList = itemList;

        itemView.setOnClickListener(this);
    }

    public CitiesItemViewHolder newInstance(View parent) {
        TextView itemTextView = parent.findViewById(R.id.itemTextView);
        ImageView itemImageView = parent.findViewById(R.id.imageView1);
        Typeface fontVerdana = Typeface.createFromAsset(context.getAssets(), "fonts/verdana.ttf");
        itemTextView.setTypeface(fontVerdana, Typeface.BOLD);
        parent.setOnClickListener(this);
        return new CitiesItemViewHolder(parent, itemTextView, itemImageView, itemList);
    }

    public void setItemText(CharSequence text) {
        mItemTextView.setText(text);
    }

    @Override
    public void onClick(View view) {
        clickListener.onClick(view, getAdapterPosition(), false);

    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
