/*
 * Shows each category in a row with its name, description and group name, plus a trash button that
 * removes it. getView either reuses a recycled row and its tagged ViewHolderCategoryList or
 * inflates custom_list_category and tags a new holder, then fills the texts. The click handler
 * deletes the category through the shared ManagerParameter.databaseOrmlite helper and then drops
 * the item from the list the adapter was built on, so the database and the shown rows change
 * together.
 */
package com.eg.counter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eg.counter.R;
import com.eg.counter.db.DatabaseOrmliteHelper;
import com.eg.counter.db.stub.Category;
import com.eg.counter.initialize.ManagerParameter;

import java.util.List;

public class ListViewCategoryAdapter extends ArrayAdapter<CategoryAdapter> {
	private Context				context		= null;
	/**
	 * This is the same list object handed to the superclass, so removing from it here changes what
	 * getCount and getItem return.
	 */
	private List<CategoryAdapter>	categoryAdapterList	= null;

	public ListViewCategoryAdapter(Context context, List<CategoryAdapter> categoryAdapterList) {
		super(context, R.layout.custom_list_category, categoryAdapterList);
		this.context = context;
		this.categoryAdapterList = categoryAdapterList;		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final CategoryAdapter categoryAdapter = getItem(position);

		final ViewHolderCategoryList holder;
		// A non-null convertView was inflated by the branch below, so its tag already holds the
		// holder.
		if (null != row) {
			holder = (ViewHolderCategoryList) row.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.custom_list_category, null);
			holder = new ViewHolderCategoryList();
			holder.textViewCategoryName = row.findViewById(R.id.textViewCategoryName);
			holder.textViewCategoryDescription = row.findViewById(R.id.textViewCategoryDescription);
			holder.textViewCategoryGroupName = row.findViewById(R.id.textViewCategoryGroupName);
			holder.imageButtonTrashCategory = row.findViewById(R.id.imageButtonTrashCategory);
			row.setTag(holder);
		}

		holder.textViewCategoryName.setText(categoryAdapter.getName());
		holder.textViewCategoryDescription.setText(categoryAdapter.getDescription());
		holder.textViewCategoryGroupName.setText(categoryAdapter.getGroupName());

		// A new listener replaces the one set for the row's earlier item, so the button on a
		// recycled row acts on the category now shown.
		holder.imageButtonTrashCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatabaseOrmliteHelper databaseOrmliteHelper = ManagerParameter.databaseOrmlite;
				// The row's id is its category's id: only that category is deleted.
				databaseOrmliteHelper.deleteDataId(new Category(), categoryAdapter.getId());
				categoryAdapterList.remove(categoryAdapter);
				notifyDataSetChanged();
				notifyDataSetInvalidated();
			}

		});

		holder.position = position;
		return row;
	}
}
