package com.eg.counter.adapter;

import android.widget.TextView;

/**
 * Kept in the row tag; the view is found once per inflated row.
 */
class ViewHolderSpinnerList {
	// layout_spinnerview.xml element
	TextView textViewCategorySpinner;
	
	// row position
	int position;
}
