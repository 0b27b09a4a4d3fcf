/*
 * Shows the used-words list from the WordStore singleton in a ListView, one row per word, each
 * with an icon that opens a delete confirmation. The adapter keeps the list it was given and
 * recycles rows through a holder stored as each row's view tag. Confirming a delete asks WordStore
 * to remove that word and then tells the ListView to redraw.
 */
package com.renverex.nwp.nwputility;

import com.ralvalor.swalekh.R;
import dictionary.WordStore;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public class EditUsedDictActivity extends androidx.appcompat.app.AppCompatActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_used_dict);
		ListView edit_used_dict_lv = (ListView)findViewById(R.id.edit_used_dict_lv);

		// Read once, when the activity is created; the adapter keeps this same list reference.
		ArrayList<String> ud = WordStore.getInstance().getUsedWords();
		Log.e("EditUsedDict", "onCreate: udSize= " + ud.size());

        edit_used_dict_lv.setAdapter(new UsedDictAdapter(ud, this));
	}

	/**
	 * Row positions double as item ids, so getItemId(3) returns 3.
	 */
	private class UsedDictAdapter extends BaseAdapter
	{
		ArrayList<String> words = new ArrayList<>();
		Context context;
		public UsedDictAdapter(ArrayList<String> wordList, Context context)
		{
			words = wordList;
			this.context = context;
		}
		@Override
		public int getCount()
		{
			return words.size();
		}

		@Override
		public Object getItem(int pos)
		{
			return words.get(pos);
		}

		@Override
		public long getItemId(int pos)
		{
			return pos;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup arg2)
		{

			RowHolder holder;

			// A row is inflated only when the ListView has none to recycle. Its two child views
			// are looked up once and cached in the tag, so later reuses skip findViewById.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.edit_used_dict_lv_item, null);
				holder = new RowHolder();
				holder.deleteButton = (ImageView)convertView.findViewById(R.id.overflow_icon);
				holder.label = (TextView)convertView.findViewById(R.id.word_tv);
						convertView.setTag(holder);
			}
			else
				holder = (RowHolder) convertView.getTag();
			holder.label.setText(words.get(pos));
			// The listener is replaced on every bind, because a recycled row may last have shown a
			// different position.
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteDialog(pos);
				}
			});
			return convertView;
		}
		private void showDeleteDialog(final int pos) {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
        	builder.setTitle("Confirm Delete?");
			builder.setPositiveButton("Yes",  new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The word is looked up by the position captured when the row was bound and
					// removed through WordStore. notifyDataSetChanged then makes the ListView call
					// getCount and getView again.
					WordStore.getInstance().removeWord(words.get(pos));
					notifyDataSetChanged();
					dialog.dismiss();

				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}

		class RowHolder {
			ImageView deleteButton;
			TextView label;
		}

	}

}
