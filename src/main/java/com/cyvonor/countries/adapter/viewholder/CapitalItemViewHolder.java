/*
 * Holds the title, subtitle and image views of one list row showing a country with its capital,
 * and forwards taps on the row to an ItemClickListener along with the row's adapter position.
 * newInstance looks up the three views inside a given row view, applies the Verdana font loaded in
 * the constructor, and builds a fresh holder around them that shares the same item list. The
 * setters then fill the row's content. A listener must be set through setClickListener before a
 * tap reaches onClick.
 */
package com.cyvonor.countries.adapter.viewholder;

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

public class CapitalItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView mItemTextView;
    private TextView mItemSubTextView;
    private ImageView mItemImageView;
    private Typeface fontVerdana;
    ArrayList<Country> itemList;
    private ItemClickListener clickListener;

    public CapitalItemViewHolder(View itemView, TextView itemTextView, TextView itemSubTextView, ImageView itemImageView,ArrayList<Country> itemList) {
        super(itemView);
        mItemTextView = itemTextView;
        mItemSubTextView = itemSubTextView;
        mItemImageView = itemImageView;
        // The font is loaded from assets each time a holder is constructed, so newInstance can
        // reuse it on the child views it finds.
        fontVerdana = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/verdana.ttf");
        this.itemList=itemList;
        itemView.setOnClickListener(this);
    }

    public CapitalItemViewHolder newInstance(View parent) {
        TextView itemTextView = parent.findViewById(R.id.itemTextView);
        TextView itemSubTextView = parent.findViewById(R.id.itemSubTextView);
        ImageView itemImageView = parent.findViewById(R.id.imageView1);
        // The title is set bold and the subtitle regular, both from the same Verdana typeface.
        itemTextView.setTypeface(fontVerdana, Typeface.BOLD);
        itemSubTextView.setTypeface(fontVerdana, Typeface.NORMAL);
        this.itemView.setOnClickListener(this);

        return new CapitalItemViewHolder(parent, itemTextView, itemSubTextView, itemImageView,itemList);
    }

    public void setItemText(CharSequence text) {
        mItemTextView.setText(text);
    }

    public void setItemSubText(CharSequence text) {
        mItemSubTextView.setText(text);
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
        // first tap; getAdapterPosition gives the row's position as the adapter currently sees it.
        clickListener.onClick(view, getAdapterPosition(), false);

    }
}
