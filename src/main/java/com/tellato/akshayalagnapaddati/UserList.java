package com.tellato.akshayalagnapaddati;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The saved charts (.alp files). A tap returns the chart to the caller with RESULT_OK, in the
 * extras a submitted chart carries; a long press edits it in updateUserDetails. The buttons open
 * DeleteRecords and the backup and restore dialogs.
 */
public class UserList extends AppCompatActivity implements View.OnClickListener {

	public AstroUtils astroUtils, utils;
	public ListView listView;
	/** the listed file names and their charts, in the order shown */
	public ArrayList<String> files;
	public ArrayList<ContentValues> charts;
	/** the file being edited in updateUserDetails */
	public int edited;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlist);
		astroUtils = new AstroUtils(this);
		utils = astroUtils;
		listView = (ListView) findViewById(R.id.userlist_list);
		findViewById(R.id.userlist_delete).setOnClickListener(this);
		findViewById(R.id.userlist_backup).setOnClickListener(this);
		findViewById(R.id.userlist_restore).setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, chartIntent(position));
				finish();
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				edited = position;
				Intent edit = new Intent(UserList.this, updateUserDetails.class);
				edit.putExtras(chartIntent(position));
				startActivityForResult(edit, 2);
				return true;
			}
		});
	}

	/** Lists the charts again each time the screen shows (after edits, deletes and restores). */
	@Override
	public void onResume() {
		super.onResume();
		files = astroUtils.syncAndListFiles();
		if (files == null) {
			files = new ArrayList<String>();
		}
		Collections.sort(files, String.CASE_INSENSITIVE_ORDER);
		charts = new ArrayList<ContentValues>();
		ArrayList<String> names = new ArrayList<String>();
		for (String file : files) {
			ContentValues chart = astroUtils.loadChartFromFile(file);
			charts.add(chart);
			names.add(chart.getAsString("name") + "  " + chart.getAsString("day") + "-" + chart.getAsString("month") + "-" + chart.getAsString("year"));
		}
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.listview, R.id.textitems, names));
	}

	/** The chart's extras; "timezone" is the stored value, negated as in every chart bundle. */
	public final Intent chartIntent(int position) {
		ContentValues chart = charts.get(position);
		Intent data = new Intent();
		for (String key : new String[] {"day", "month", "year", "hour", "minute", "second"}) {
			data.putExtra(key, (int) chart.getAsInteger(key));
		}
		for (String key : new String[] {"longitude", "latitude", "dst"}) {
			data.putExtra(key, (double) chart.getAsDouble(key));
		}
		data.putExtra("timezone", (double) chart.getAsDouble("gmt"));
		for (String key : new String[] {"name", "placeofbirth", "gender", "events", "notes"}) {
			data.putExtra(key, chart.getAsString(key));
		}
		data.putExtra("filename", files.get(position));
		return data;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.userlist_delete) {
			startActivity(new Intent(this, DeleteRecords.class));
		} else if (v.getId() == R.id.userlist_backup) {
			new AlertDialog.Builder(this).setTitle("Backup")
					.setMessage("Copy all saved charts to Download/ALP Horoscopes?")
					.setPositiveButton("Yes", new BackupClickListener(this))
					.setNegativeButton("No", new BackupCancelListener(this)).show();
		} else {
			new AlertDialog.Builder(this).setTitle("Restore")
					.setMessage("Copy the charts in Download/ALP Horoscopes back to this phone?")
					.setPositiveButton("Yes", new RestoreDialogClickListener(this))
					.setNegativeButton("No", new RestoreCancelListener(this)).show();
		}
	}

	/**
	 * Request 2: the edited chart is saved over its file, keeping its notes. Request 5: the folder
	 * picked for a restore; its .alp files are copied into Documents/ALP.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 2) {
			Bundle chart = data.getExtras();
			chart.putString("notes", charts.get(edited).getAsString("notes"));
			astroUtils.saveChartFiles(files.get(edited), chart);
		} else if (resultCode == RESULT_OK && requestCode == 5) {
			File alpDir = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "ALP");
			alpDir.mkdirs();
			boolean failed = false;
			for (DocumentFile file : DocumentFile.fromTreeUri(this, data.getData()).listFiles()) {
				String name = file.getName();
				if (name != null && name.endsWith(".alp")) {
					try {
						AstroUtils.copyStreamToFiles(null, alpDir + File.separator + name, getContentResolver().openInputStream(file.getUri()));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						failed = true;
					}
				}
			}
			Toast.makeText(this, failed ? "Some horoscopes could not be restored" : "Restored all horoscopes", Toast.LENGTH_SHORT).show();
		}
	}
}
