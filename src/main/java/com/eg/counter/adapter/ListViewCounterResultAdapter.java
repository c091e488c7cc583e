/*
 * Lists counter results, one row each with a formatted date, group name, category name and click
 * count. Rows are reused through their tagged ViewHolderList or inflated from custom_list_counter.
 * The date pattern is read from ManagerParameter.dateFormat again for every row, so a change there
 * shows on the next redraw.
 */
package com.eg.counter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solmevo.DateTimeLibrary;
import com.eg.counter.R;
import com.eg.counter.initialize.ManagerParameter;

import java.text.SimpleDateFormat;
import java.util.List;

public class ListViewCounterResultAdapter extends ArrayAdapter<CounterAdapter> {
	private Context context = null;

	public ListViewCounterResultAdapter(Context context, List<CounterAdapter> counterAdapterList) {
		super(context, R.layout.custom_list_counter, counterAdapterList);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final CounterAdapter counterAdapter = getItem(position);

		final ViewHolderList holder;
		if (null != row) {
			holder = (ViewHolderList) row.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.custom_list_counter, null);
			holder = new ViewHolderList();
			holder.textViewData = row.findViewById(R.id.textViewData);
			holder.textViewGroup = row.findViewById(R.id.textViewGroup);
			holder.textViewCategory = row.findViewById(R.id.textViewCategory);
			holder.textViewCounter = row.findViewById(R.id.textViewCounter);
			row.setTag(holder);
		}

		// For a null item the texts are left untouched, so a reused row keeps whatever it showed
		// before.
		if (null != counterAdapter) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(ManagerParameter.dateFormat);
			holder.textViewData.setText(DateTimeLibrary.convertDateToString(counterAdapter.getDate(), dateFormat));
			holder.textViewGroup.setText(counterAdapter.getGroupName());
			holder.textViewCategory.setText(counterAdapter.getCategoryName());
			// setText with a bare int would be taken as a string resource id, so the count is
			// turned into text first.
			holder.textViewCounter.setText(String.valueOf(counterAdapter.getClick()));
		}

		holder.position = position;
		return row;
	}
}
