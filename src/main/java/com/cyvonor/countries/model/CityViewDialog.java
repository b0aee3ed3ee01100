/*
 * Builds the details dialog for one City. It inflates the city layout, writes the formatted
 * population, timezone, offsets, elevation and dem value from the City getters into it, and
 * returns an unshown AlertDialog.Builder. The caller must create and show the dialog. The positive
 * button opens the city's coordinates in a map app, and falls back to a web map URL when no app
 * handles the geo URI.
 */
package com.cyvonor.countries.model;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonor.countries.R;

import java.util.Locale;

/**
 * This class represents a Dialog to launch when user click on any city in the list.
 * This Dialog shows further information about this city.
 */
public class CityViewDialog {
    /**
     * Build a city information Dialog. This dialog provides the city population, timezone, time,
     * elevation and DEM details and a button to view the city on the map.
     * @param context Context of the Activity
     * @param strTitle Title of this dialog
     * @param city City to view
     * @return Builder of the resulting dialog
     */
    public static AlertDialog.Builder viewCityDialog(final Context context,
                                                     String strTitle,
                                                     final City city) {
        // Inflated with no parent, so layout parameters come only from the layout file; the dialog
        // supplies the container through setView.
        LinearLayout someLayout = (LinearLayout)LayoutInflater.from(context).
                inflate(R.layout.city_dialog, null);

        TextView tvPopulation = someLayout.findViewById(R.id.valPopulation);
        tvPopulation.setText(city.getStrPopulation());

        TextView tvTimezone = someLayout.findViewById(R.id.valTimezone);
        tvTimezone.setText(city.getStrTimezone());

        // Shows both offsets only when they differ; equal values mean no summer change, so a
        // single offset is shown.
        if (city.getIntGMTOffset() != city.getIntGMTSummerOffset()) {
            TextView tvTime = someLayout.findViewById(R.id.valTime);
            tvTime.setText(context.getString(R.string.dlg_gmt,
                    city.getStrGMTOffset(), city.getStrGMTSummerOffset()));
        } else {
            TextView tvTime = someLayout.findViewById(R.id.valTime);
            tvTime.setText(context.getString(R.string.dlg_gmt_no_summer, city.getStrGMTOffset()));
        }

        // Elevation is null when the database had none, and then the whole elevation row is
        // removed from the layout.
        if (city.getStrElevation() != null) {
            TextView tvElevation = someLayout.findViewById(R.id.valElevation);
            tvElevation.setText(context.getString(R.string.dlg_meter, city.getStrElevation()));
        } else {
            RelativeLayout layElevation = someLayout.findViewById(R.id.layElevation);
            layElevation.setVisibility(View.GONE);
        }

        TextView tvDEM = someLayout.findViewById(R.id.valDEM);
        tvDEM.setText(String.valueOf(city.getDem()));

        // Boxed into final locals so the anonymous click listener can capture them.
        final Double latitude = city.getDblLatitude();
        final Double longitude = city.getDblLongitude();

        return new AlertDialog.Builder(context)
                .setTitle(strTitle)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(context.getString(R.string.go_to_maps), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // When either coordinate is exactly 0 the button closes the dialog without
                        // opening a map.
                        if (latitude != 0 && longitude != 0) {
                            try {
                                // Locale.ENGLISH forces a dot as the decimal separator, so %f
                                // gives text like "geo:30.044400,31.235700" even on devices whose
                                // locale uses commas.
                                Uri gmmIntentUri = Uri.parse(String.format(Locale.ENGLISH,
                                        "geo:%f,%f", latitude, longitude));
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                context.startActivity(mapIntent);
                            } catch (ActivityNotFoundException e) {
                                Uri gmmIntentUri = Uri.parse(String.format(Locale.ENGLISH,
                                        "http://www.google.com/maps/preview/@%f,%f,15z",
                                        latitude, longitude));
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                context.startActivity(mapIntent);
                            }
                        }
                    }
                })
                .setView(someLayout)
                .setIcon(android.R.drawable.ic_dialog_info);
    }
}
