/*
 * Click callback giving the view, item position and whether the press was long.
 */
package com.cyvonor.countries.adapter;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
