/*
 * Caches one counter row's four text views, set as the row tag by ListViewCounterResultAdapter.
 */
package com.eg.counter.adapter;

import android.widget.TextView;

class ViewHolderList {
	// custom_list_counter.xml element
	TextView textViewData;
	TextView textViewGroup;
	TextView textViewCategory;
	TextView textViewCounter;
	
	// row position
	int position;
}
