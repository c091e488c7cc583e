/*
 * Keeps one group row's views and position, stored as the row's tag by ListViewGroupAdapter.
 */
package com.eg.counter.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class ViewHolderGroupList {
	// custom_list_group.xml element
	TextView textViewGroupName;
	TextView textViewGroupDescription;
	ImageButton imageButtonTrashGroup;
	
	// row position
	int position;
}
