/*
 * Holds the views of one custom_list_category row so a reused row skips findViewById.
 */
package com.eg.counter.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class ViewHolderCategoryList {
	TextView textViewCategoryName;
	TextView textViewCategoryDescription;
	TextView textViewCategoryGroupName;
	ImageButton imageButtonTrashCategory;
	
	int position;
}
