/*
 * Holds the name text view and flag image of one country row and forwards taps on the row to an
 * ItemClickListener along with the row's adapter position. The constructor loads Verdana from
 * assets. newInstance finds the text and image inside a given row, sets the name in bold with that
 * font and wraps both in a new holder that shares the same item list. getItemText reads back the
 * name currently shown.
 */
package com.cyvonor.countries.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonor.countries.R;
import com.cyvonor.countries.adapter.ItemClickListener;
import com.cyvonor.countries.model.Country;

import java.util.ArrayList;

public class CountryItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView mItemTextView;
    private ImageView mItemImageView;
    private Typeface fontVerdana;
    ArrayList<Country> itemList;
    Context context;
    private ItemClickListener clickListener;

    public CountryItemViewHolder(View itemView, TextView itemTextView, ImageView itemImageView, ArrayList<Country> itemList) {
        super(itemView);
        mItemTextView = itemTextView;
        mItemImageView = itemImageView;
        context = itemView.getContext();
        fontVerdana = Typeface.createFromAsset(context.getAssets(), "fonts/verdana.ttf");
        this.itemList = itemList;
        itemView.setOnClickListener(this);
    }

    public CountryItemViewHolder newInstance(View parent) {
        TextView itemTextView = parent.findViewById(R.id.itemTextView);
        ImageView itemImageView = parent.findViewById(R.id.imageView1);
        itemTextView.setTypeface(fontVerdana, Typeface.BOLD);
        this.itemView.setOnClickListener(this);
        return new CountryItemViewHolder(parent, itemTextView, itemImageView, itemList);
    }

    public String getItemText() {
        // Returns the displayed text as a String, so it reflects the latest setItemText call.
        return mItemTextView.getText().toString();
    }

    public void setItemText(CharSequence text) {
        mItemTextView.setText(text);
    }

    public void setItemImage(Bitmap image) {
        mItemImageView.setImageBitmap(image);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public void onClick(View view) {
        // The listener field starts null, so setClickListener must have been called before the
        // first tap.
        clickListener.onClick(view, getAdapterPosition(), false);

    }
}
