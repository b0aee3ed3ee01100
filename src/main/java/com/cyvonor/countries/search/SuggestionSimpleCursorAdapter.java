/*
 * Binds search-suggestion rows to a title/subtitle layout. Column 2 of each row holds a Base64
 * string of a serialized City or Country. bindView decodes it through stringToObject and picks a
 * display for each type, while rows that decode to neither show columns 1 and 2 as plain text.
 * convertToString supplies the row's "name" column as the text for a chosen suggestion.
 */
package com.cyvonor.countries.search;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Base64;
import android.util.Base64InputStream;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonor.countries.R;
import com.cyvonor.countries.model.City;
import com.cyvonor.countries.model.Country;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

public class SuggestionSimpleCursorAdapter extends SimpleCursorAdapter {


    public SuggestionSimpleCursorAdapter(Context context,
                                         int layout,
                                         Cursor c,
                                         String[] from,
                                         int[] to,
                                         int flags) {
        super(context, layout, c, from, to, flags);
    }

    // Decodes a Base64 string and deserializes the object it holds; null on failure.
    public static Object stringToObject(String string) {
        Object result = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(
                    new Base64InputStream(new ByteArrayInputStream(string.getBytes()), Base64.NO_PADDING | Base64.NO_WRAP));
            // Any failure, including a null string (getBytes throws) or an unknown class, lands in
            // the catch and yields null.
            result = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        // The column is looked up by name, so the cursor must expose a "name" column; if it is
        // missing, getColumnIndex returns -1.
        final int indexColumnSuggestion = cursor.getColumnIndex("name");
        return cursor.getString(indexColumnSuggestion);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtSubTitle = view.findViewById(R.id.txtSubTitle);

        // Column 2 is decoded anew for each check and each cast. A null result fails every
        // instanceof test and reaches the plain-text branch.
        if (stringToObject(cursor.getString(2)) instanceof City) {
            City city = (City) stringToObject(cursor.getString(2));
            txtTitle.setText(city.getTranslatedName());
            txtSubTitle.setText(view.getContext().getString(R.string.srh_city_in, city.getCountry().getTranslatedName()));
        } else if (stringToObject(cursor.getString(2)) instanceof Country) {

            Country country = (Country) stringToObject(cursor.getString(2));
            ImageView imgFlg = view.findViewById(R.id.imgFlg);

            // Column 1 holds the matched text. If it equals the translated name, the row is a name
            // match; otherwise it is treated as a phone-code match, so the title shows the phone
            // code and the subtitle names the country.
            if (country.getTranslatedName().equals(cursor.getString(1))) {
                txtTitle.setText(country.getTranslatedName());
                txtSubTitle.setText(view.getContext().getString(R.string.srh_Country_in, country.getStrContinent()));
                imgFlg.setImageBitmap(country.getFlagThumbnail(context));
            } else {
                txtTitle.setText(country.getStrPhone());
                txtSubTitle.setText(view.getContext().getString(R.string.srh_phone_code, country.getTranslatedName()));
                imgFlg.setImageBitmap(country.getFlagThumbnail(context));

            }

        } else {
            // For undecodable rows, column 1 is the title and the raw column 2 string is the
            // subtitle.
            txtTitle.setText(cursor.getString(1));
            txtSubTitle.setText(cursor.getString(2));
        }
    }
}
