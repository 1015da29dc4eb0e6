/*
 * Shows the titles of articles that a DriveUploader lists for the stored Google account, with a
 * search box and a refresh button. onCreate reads the saved account name and, when none is stored,
 * starts the account chooser. It then starts the uploader task and parses its entries.
 * onActivityResult repeats that setup once an account is picked. Raw entries in syncer.articles
 * become Article objects in articles. Search and refresh copy a filtered, sorted subset into
 * filteredArticles, which backs both the ListView adapter and item clicks.
 */
package com.tellato.akshayalagnapaddati;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.api.client.googleapis.extensions.android.accounts.GoogleAccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ArticlesList extends AppCompatActivity {
	public ArrayList<Article> articles;
	/**
	 * The subset on screen. Click positions index into this list, so it must be the same list
	 * handed to the adapter.
	 */
	public ArrayList<Article> filteredArticles;
	public String accountName;
	public DriveUploader syncer;
	public ListView listView;
	public AstroUtils helper;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.articles_list);
		helper = new AstroUtils(this);
		
		EditText searchBox = (EditText) this.findViewById(R.id.search_art); 
		
		boolean screenOn = helper.getBooleanPreference("screenON");
		if (screenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		listView = (ListView)findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(ArticlesList.this, WebViewActivity.class );
				// The position comes from the adapter built over filteredArticles, so the clicked
				// row's file id is sent to WebViewActivity under the fileid key.
				i.putExtra("fileid", filteredArticles.get(position).fileId);
				startActivity(i);
			} 
         });
        
		this.accountName = this.helper
				.getStringPreference("GoogleAccountName");
		articles = new ArrayList<Article>();
		this.accountName = this.helper
				.getStringPreference("GoogleAccountName");

		// With no stored name, the chooser is started with request code 10, which onActivityResult
		// matches. The setup below still runs at once with the null or empty name.
		if (accountName == null || accountName.isEmpty()) {
			final String[] typesSupportedOrNull = new String[] { "com.google" };
			final Intent intent = AccountManager.newChooseAccountIntent(null,
					null, typesSupportedOrNull, false,
					null, null,
					null, null);
			Log.d("ALP", "Requesting permission");

			this.startActivityForResult(intent, 10);
		}
		syncer = new DriveUploader(this, accountName);
		GoogleAccountManager gam = new GoogleAccountManager(this);
		// A NullPointerException anywhere in this block is dropped, so the search and refresh
		// listeners below are still attached.
		try {
			Account account = gam.getAccountByName(accountName);
			syncer.runTask(account, 6);
			loadArticles();
		} catch (NullPointerException npe) {
		}
		
		searchBox.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String searchString = s.toString();
				// Each keystroke rebuilds the filtered list from articles, sorts it and installs a
				// fresh adapter. onCreate itself sets no adapter, so rows first appear after a
				// search or a refresh.
				filteredArticles = filterArticles(ArticlesList.this, searchString);
				Collections.sort(filteredArticles, new ArticleOrderComparator());
				ArticleAdapter adapter = new ArticleAdapter(ArticlesList.this, filteredArticles);
				listView.setAdapter(adapter);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		View refreshArticles = findViewById(R.id.refresh);
		refreshArticles.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// If the task is still RUNNING, get with a zero wait throws TimeoutException:
					// the message below is shown and the list is not reloaded. A finished task
					// returns at once and the list is rebuilt.
					if (syncer.task.getStatus().toString().equalsIgnoreCase("RUNNING")) {
						syncer.task.get(0, TimeUnit.MILLISECONDS);
					}
					loadArticles();
					// A null filter copies every article, so refresh shows the full sorted list
					// whatever the search box holds.
					filteredArticles = filterArticles(ArticlesList.this, null);
					Collections.sort(filteredArticles, new ArticleOrderComparator());
					ArticleAdapter adapter = new ArticleAdapter(ArticlesList.this, filteredArticles);
					listView.setAdapter(adapter);
				} catch (ExecutionException e) {
					Toast.makeText(ArticlesList.this, "You will have to wait still longer", Toast.LENGTH_LONG).show();
				} catch (InterruptedException e) {
					Toast.makeText(ArticlesList.this, "You will have to wait still longer", Toast.LENGTH_LONG).show();
				} catch (TimeoutException e) {
					Toast.makeText(ArticlesList.this, "You will have to wait still longer", Toast.LENGTH_LONG).show();
				}
			}
		});
        	
	}
	
	public final void loadArticles() {
		articles = new ArrayList<Article>();
		// Each entry is split on the :-: separator. For example, F1:-:Moon signs:-:D gives fileId
		// F1, title Moon signs and date D. An entry with fewer than three parts throws
		// ArrayIndexOutOfBoundsException.
		for (String articleName: syncer.articles) {
			Article nArticle = new Article();
			// Each entry has the form fileId:-:title:-:date
			String[] parts = articleName.split(":-:");
			nArticle.title = parts[1];
			nArticle.fileId = parts[0];
			nArticle.date = parts[2];
			articles.add(nArticle);
		}
	}
	
	/**
	 * Reads activity.articles, so loadArticles must have filled it first. A null filter copies all
	 * articles. Otherwise titles are matched by case-insensitive substring, so MOON matches New
	 * moon and an empty string matches every title. A new list is returned and articles is left
	 * unchanged.
	 */
	public static ArrayList<Article> filterArticles(ArticlesList activity, String filter) {
		ArrayList<Article> filtered = new ArrayList<Article>();
		Iterator<Article> iterator = activity.articles.iterator();
		if (filter == null) {
			while (iterator.hasNext()) {
				filtered.add(iterator.next());
			}
		} else {
			while (iterator.hasNext()) {
				Article f = iterator.next();
				if (f.title.toLowerCase().contains(filter.toLowerCase())) {
					filtered.add(f);
				}
			}
		}
		return filtered;
	}
	

	@Override
	public final void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the chooser result for request code 10 is handled. The name is saved so later
		// onCreate calls skip the chooser, and a new DriveUploader is built for that name before
		// loading.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			this.accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
			this.helper.setStringPreference(
					"GoogleAccountName", this.accountName);
			syncer = new DriveUploader(this, accountName);
			try {
				Account account = new GoogleAccountManager(this).getAccountByName(accountName);
				syncer.runTask(account, 6);
				loadArticles();
			} catch (NullPointerException npe) {
			}
		} else {
			Log.d("ALP",
					"Account Information could not be retrieved resultCode = "
							+ resultCode);
		}

	}

	@Override
	   public final boolean onCreateOptionsMenu(Menu menu) {
	       // Inflate the menu; this adds items to the action bar if it is present.
	       getMenuInflater().inflate(R.menu.back, menu);
	       return super.onCreateOptionsMenu(menu);
	    }
	   
	   @Override
	    public final boolean onOptionsItemSelected(MenuItem item) {
	   	    // Every item returns true. The screenshot item shares an image of the holder layout
	   	    // drawn over the window background.
	   	    if (item.getItemId() == R.id.action_back) {
	   	        this.onBackPressed();
	   	    } else if (item.getItemId() == R.id.screenShot) {
	   	    	AstroUtils utils = new AstroUtils(this);
	   	    	LinearLayout view = (LinearLayout)findViewById(R.id.holder);
	   	    	utils.shareLayoutScreenshot(view, getWindow().getDecorView().getBackground(), this);
	   	    } 
	       return true;
	   }
	
	/**
	 * Non-static inner class, so instances are made through an ArticlesList, as loadArticles does.
	 */
	public final class Article {
		public String title;
		public String date;
		public String fileId;
	}
	
	public final class ArticleAdapter extends ArrayAdapter<Article> {
		
		public ArticleAdapter(Context context, ArrayList<Article> articles) {
			   // Resource id 0 is passed because getView inflates article_details itself.
			   super(context, 0, articles);
			}
	
			@Override
			public final View getView(int position, View convertView, ViewGroup parent) {
			   // Get the data item for this position
			   Article article = getItem(position);    
			   // Check if an existing view is being reused, otherwise inflate the view
			   if (convertView == null) {
			      convertView = LayoutInflater.from(ArticlesList.this).inflate(R.layout.article_details, parent, false);
			   }
			   // Lookup view for data population
			   TextView tvName = (TextView) convertView.findViewById(R.id.name);
			   // Populate the data into the template view using the data object
			   tvName.setText(article.title.replace("\n", " "));
			   // Return the completed view to render on screen
			   return convertView;
	   }
	}

}
