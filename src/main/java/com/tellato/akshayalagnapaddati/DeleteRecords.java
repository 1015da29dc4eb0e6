/*
 * Lists stored chart records by name, each with a checkbox, and asks for confirmation before
 * deleting the checked ones. Records come from filterRecords, which lists files through
 * AstroUtils, loads each chart and keeps those whose name matches the search text. The result is
 * sorted ignoring case and shown through RecordAdapter. Checkbox state is kept in each Record. The
 * dialog's Yes and No buttons are handled by ConfirmDeleteListener and CancelDeleteListener, both
 * given this activity.
 */
package com.tellato.akshayalagnapaddati;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

public class DeleteRecords extends AppCompatActivity {
	public ListView listView;
	public AstroUtils helper;
	public ArrayList<Record> records;
	public final static int DEFAULT_FLAG = 0;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.records_list);
		helper = new AstroUtils(this);
		
		EditText searchBox = (EditText) this.findViewById(R.id.search_art); 
		
		boolean screenOn = helper.getBooleanPreference("screenON");
		if (screenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		listView = (ListView)findViewById(R.id.listView);
		// A null filter loads every record. The result is null when the file listing is null, and
		// then no adapter is set below.
		records = filterRecords(null);
		
		searchBox.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String searchString = s.toString();
				ArrayList<Record> rs = filterRecords(searchString);
				// A null result leaves the previous list and adapter in place.
				if (rs != null) {
					records = rs;
					Collections.sort(records, new NameIgnoreCaseComparator());
					RecordAdapter adapter = new RecordAdapter(DeleteRecords.this, records);
					listView.setAdapter(adapter);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		View del = findViewById(R.id.del);
		del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(DeleteRecords.this, R.style.AppTheme));
				// setCancelable(false) stops the dialog from closing on an outside touch or the
				// back key, so one of the two buttons must close it.
				builder.setMessage("Are you sure want to Delete all the selected records on phone ?")
				.setCancelable(false)
				.setPositiveButton("Yes", new ConfirmDeleteListener(DeleteRecords.this))
				.setNegativeButton("No", new CancelDeleteListener(DeleteRecords.this));
				builder.setTitle("Delete Request Confirmation");
				builder.show();
			}
		});
		
		if (records != null) {
			this.records = records;
			Collections.sort(this.records, new NameIgnoreCaseComparator());
			listView.setAdapter(new RecordAdapter(this, records));
		}
	}
	
	/**
	 * Every call lists the files again and loads each chart, so each keystroke rereads all
	 * records. New Record objects are built each time, so checked flags start false after the
	 * search text changes. Matching is a case-insensitive substring test on the chart's name
	 * value, and the file name becomes the record id.
	 */
	public final ArrayList<Record> filterRecords(String filter) {
		ArrayList<Record> records = new ArrayList<Record>();
		ArrayList<String> files = helper.syncAndListFiles();
		if (files != null) {
			for (String file: files) {
				ContentValues chartDetails = helper.loadChartFromFile(file);
				Record record = new Record();
				record.name = chartDetails.getAsString("name");
				if (filter != null && !record.name.toLowerCase().contains(filter.toLowerCase())) {
					continue;
				} else {
					record.id = file;
					records.add(record);
				}
			}
			return records;
		} else {
			return null;
		}
	}
	
	public final class Record {
		public String id;
		public String name;
		/**
		 * Selection lives here rather than in the row view, because row views are reused for other
		 * positions while scrolling.
		 */
		public boolean checked;
	}
	
	public final class RecordAdapter extends ArrayAdapter<Record> {
		
		public RecordAdapter(Context context, ArrayList<Record> records) {
			   super(context, 0, records);
			}

			@Override
			public final View getView(int position, View convertView, ViewGroup parent) {
			   // Get the data item for this position
			   final Record record = getItem(position);    
			   // Check if an existing view is being reused, otherwise inflate the view
			   if (convertView == null) {
			      convertView = LayoutInflater.from(DeleteRecords.this).inflate(R.layout.username, parent, false);
			   }
			   // Lookup view for data population
			   TextView tvName = (TextView) convertView.findViewById(R.id.username);
			   // Populate the data into the template view using the data object
			   tvName.setText(record.name);
			   CheckBox cb = (CheckBox)convertView.findViewById(R.id.cb);
			   cb.setVisibility(View.VISIBLE);
			   // The listener is cleared first because a recycled view still carries the previous
			   // row's listener. setChecked would otherwise fire it and write this row's state
			   // into that other record.
			   cb.setOnCheckedChangeListener(null);
			   cb.setChecked(record.checked);
			   cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			      @Override
			      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			         record.checked = isChecked;
			      }
			   });
			   // Return the completed view to render on screen
			   return convertView;
	   }
	}
	
	@Override
	   public final boolean onCreateOptionsMenu(Menu menu) {
   	       getMenuInflater().inflate(R.menu.back, menu);
	       return super.onCreateOptionsMenu(menu);
	    }
}
