/*
 * Fills a ListView with DuaEntry rows; each row shows a title and a label built from the entry's
 * type. The language string is fixed when the adapter is built, and for every row it picks both
 * the layout and whether the English or the Urdu title is shown. Only an exact "English" match
 * picks the English side, and a null language falls to the other side. Rows are reused through a
 * ViewHolder stored in the view's tag.
 */
package com.norrevex.dua.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrevex.dua.R;
import com.norrevex.dua.model.DuaEntry;

import java.util.ArrayList;

public class DuaAdapter extends BaseAdapter {
	private class ViewHolder {
		TextView title;
		TextView detail;
	}
	/**
	 * Only the key "15_duas" selects the 15-count label; any other key, including unknown ones,
	 * selects the 80-count label. audioEnabled adds the suffix. For example, English with
	 * "15_duas" and audio on gives "15 Quranic Duas (audio)", while English with another key and
	 * audio off gives "80 Duas". The non-English branch uses the same key and suffix rule with its
	 * own escaped strings. A null key throws.
	 */
	private String getLabel(String key, String language) {
		String label;
		if (TextUtils.equals(language, "English")) {
			if (key.equals("15_duas")) {
				String quranicDuas = "15 Quranic Duas";
				String audio = " (audio)";
				label = audioEnabled ? quranicDuas + audio : quranicDuas;
			}
			else {
				String eightyDuas = "80 Duas";
				String audioVideo = " (audio + video)";
				label = audioEnabled ? eightyDuas + audioVideo : eightyDuas;
			}
		}
		else {
			if (key.equals("15_duas")) {
				String quranicDuas = "15 \u0642\u0631\u0622\u0646\u06cc \u062f\u0639\u0627\u0626\u06cc\u06ba";
				String audio = " (\u0622\u0688\u06cc\u0648)";
				label = audioEnabled ? quranicDuas + audio : quranicDuas;
			}
			else {
				String eightyDuas = "80 \u062f\u0639\u0627\u0626\u06cc\u06ba";
				String audioVideo = " (\u0622\u0688\u06cc\u0648+\u0648\u06cc\u0688\u06cc\u0648)";
				label = audioEnabled ? eightyDuas + audioVideo : eightyDuas;
			}
		}
		return label;
	}

	private boolean audioEnabled;
	private final Context context;
	private final String language;
	private final ArrayList<DuaEntry> duas;

	public DuaAdapter(Context context, String language, boolean audioEnabled, ArrayList<DuaEntry> duas) {
		this.context = context;
		this.language = language;
		this.audioEnabled = audioEnabled;
		this.duas = duas;
	}

	public DuaEntry getEntry(int position) {
		return duas.get(position);
	}

	@Override
	public int getCount() {
		return duas.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return duas.get(position).getId();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The language never changes for this adapter, so every recycled row already has the
			// layout this line would pick. That keeps reuse of convertView through its tag
			// consistent.
			int resourceID = TextUtils.equals(language, "English") ? R.layout.list_item_english : R.layout.list_item_urdu;
			rowView = inflater.inflate(resourceID, null);
			holder = new ViewHolder();
			Drawable background = context.getResources().getDrawable(R.drawable.item_selection);
			// Below API 11 neither call runs, and the row keeps the background it was inflated
			// with.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				rowView.setBackground(background);
			}
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				rowView.setBackgroundDrawable(background);
			}
			holder.title = rowView.findViewById(R.id.textViewTitle);
			holder.detail = rowView.findViewById(R.id.textViewDetail);
			rowView.setTag(holder);
		}
		else {
			holder = (ViewHolder) rowView.getTag();
		}
		DuaEntry entry = getEntry(position);
		String key = entry.getType();
		String title = TextUtils.equals(language, "English") ? entry.getEnglishTitle() : entry.getUrduTitle();
		String detail = getLabel(key, language);
		holder.title.setText(title);
		holder.detail.setText(detail);
		return rowView;
	}
}
