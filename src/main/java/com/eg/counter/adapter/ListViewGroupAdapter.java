/*
 * Shows groups with name and description and a trash button that deletes a group together with its
 * categories. Rows are reused via the tagged ViewHolderGroupList or inflated from
 * custom_list_group. On click the handler loads every Category through the shared database helper
 * and deletes those whose group id matches this row. It then deletes the group itself, removes the
 * item from the adapter's list and refreshes the view.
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
import com.eg.counter.db.stub.Group;
import com.eg.counter.initialize.ManagerParameter;

import java.util.Iterator;
import java.util.List;

public class ListViewGroupAdapter extends ArrayAdapter<GroupAdapter> {
	private Context				context			= null;
	/**
	 * Same list given to the superclass, so removing from it shrinks the rows shown.
	 */
	private List<GroupAdapter>	groupAdapterList	= null;
	
	public ListViewGroupAdapter(Context context, List<GroupAdapter> groupAdapterList) {
		super(context, R.layout.custom_list_group, groupAdapterList);
		this.context = context;
		this.groupAdapterList = groupAdapterList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final GroupAdapter groupAdapter = getItem(position);

		final ViewHolderGroupList holder;
		if (null != row) {
			holder = (ViewHolderGroupList) row.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.custom_list_group, null);
			holder = new ViewHolderGroupList();
			holder.textViewGroupName = row.findViewById(R.id.textViewGroupName);
			holder.textViewGroupDescription = row.findViewById(R.id.textViewGroupDescription);
			holder.imageButtonTrashGroup = row.findViewById(R.id.imageButtonTrashGroup);
			row.setTag(holder);
		}

		if (null != groupAdapter) {
			holder.textViewGroupName.setText(groupAdapter.getName());
			holder.textViewGroupDescription.setText(groupAdapter.getDescription());
		}

		holder.imageButtonTrashGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatabaseOrmliteHelper databaseOrmliteHelper = ManagerParameter.databaseOrmlite;
				Category stub = new Category();
				// All categories are read and filtered here rather than queried by group. Example:
				// with categories in groups 3, 3 and 5, deleting group 3 removes the first two and
				// keeps the third.
				List<?> clickCunterList = databaseOrmliteHelper.viewData(stub);
				if(clickCunterList.size() > 0){
					for (Iterator<?> iterator = clickCunterList.iterator(); iterator.hasNext();) {
						Category data = (Category) iterator.next();
						if (null != groupAdapter) {
							if(data.getGroup().getId() == groupAdapter.getId()){
								databaseOrmliteHelper.deleteDataId(stub, data.getId());
							}
						}
					}
				}
				
				// The categories are gone by this point, so none is left that refers to the
				// deleted group.
				if (null != groupAdapter) {
					databaseOrmliteHelper.deleteDataId(new Group(), groupAdapter.getId());
				}
				/* refresh */
				groupAdapterList.remove(groupAdapter);
				notifyDataSetChanged();
				notifyDataSetInvalidated();
			}

		});

		holder.position = position;
		return row;
	}
}
