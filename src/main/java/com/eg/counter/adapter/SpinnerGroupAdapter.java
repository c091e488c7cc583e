/*
 * Backs a spinner with a plain list of strings, each drawn in the single text view of
 * layout_spinnerview. Count and items come straight from the list. Dropdown rows also go through
 * getView, since BaseAdapter's default getDropDownView calls it.
 */
package com.eg.counter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eg.counter.R;

import java.util.List;

public class SpinnerGroupAdapter extends BaseAdapter {
	private Context		context			= null;
	private List<String>	listSpinner		= null;
	
	public SpinnerGroupAdapter(Context context, List<String> listSpinner) {
		this.context = context;
		this.listSpinner = listSpinner;
	}

	@Override
	public int getCount() {
		return listSpinner.size();
	}

	@Override
	public String getItem(int position) {
		return listSpinner.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position: the item at position 2 has id 2 whatever string sits there.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		String spinnerValue = getItem(position);

		final ViewHolderSpinnerList holder;
		// Reused rows carry their ViewHolderSpinnerList in the tag, so only new rows look up the
		// text view.
		if (null != row) {
			holder = (ViewHolderSpinnerList) row.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.layout_spinnerview, null);
			holder = new ViewHolderSpinnerList();
			holder.textViewCategorySpinner = row.findViewById(R.id.textViewCategorySpinner);
			row.setTag(holder);
		}

		holder.textViewCategorySpinner.setText(spinnerValue);
		holder.position = position;
		return row;
	}
}
