/*
 * Home screen after login: it shows the stored name and an optional profile photo, plus two toggle
 * buttons kept in step with a ViewPager. A sliding sidebar menu has an adapter and click handler
 * chosen by the stored type. Each time the window regains focus, the tab views are refreshed and a
 * CheckSaldoHandler is created. Back closes an open sidebar first; otherwise it asks for
 * confirmation and leaves by relaunching LoginActivityBisnis with CLEAR_TOP and "Exit me".
 */
package com.calbevel.lotte;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calbevel.lotte.io.CheckSaldoHandler;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.menu.TabsPagerAdapter;

import java.io.File;

public class MainActivity extends FragmentActivity implements AnimationLayout.Listener{
	public static final String TAG = "Demo";
		
	TextView viewSaldo;
	TextView txtName;
	
	ToggleButton btnTabHistory;
	ToggleButton btnTabFavorite;
	ImageView potoProfil;
	
	GestureDetector detector;
	
	/* Use Listview as drawer*/
	ListView listView;
	
	/*Use Viewpager for tabs*/
	private TabsPagerAdapter mAdapter;
	private ViewPager viewPager;
	
	protected AnimationLayout mLayout;
	protected ListView mList;
	

	@Override
	public void onWindowFocusChanged (boolean hasFocus){
		// Focus can only arrive after onCreate has built mAdapter, so mAdapter is set here.
		// Because this runs on every focus gain, coming back from ProfileActivity or another
		// screen refreshes the tabs.
		if(hasFocus) {
			mAdapter.updateTabView();
			new CheckSaldoHandler(this);
			}
		}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		
		/* Slide-in animation*/
		overridePendingTransition(R.anim.right_slide_in,
				R.anim.right_slide_out);
		setContentView(R.layout.activity_main);

		btnTabHistory = (ToggleButton) findViewById(R.id.btnTabHistory);
		
		txtName = (TextView) findViewById(R.id.txtName);
		potoProfil = (ImageView) findViewById(R.id.potoProfil);
		
		txtName.setOnClickListener(new View.OnClickListener() {
			@Override	
			public void onClick(View v) {
		   	Intent profileKu = new Intent(getApplicationContext(), ProfileActivity.class);
			startActivity(profileKu);
			}
		});
		
		potoProfil.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent profileKu = new Intent(getApplicationContext(), ProfileActivity.class);
				startActivity(profileKu);
				
			}
		});
		
		// The photo is read from delima/profileimg/profileimg.jpeg on external storage. If the
		// file is absent, the layout's own image stays.
		String path = Environment.getExternalStorageDirectory().toString();
		File fotoDir = new File(path, "delima" + File.separator + "profileimg");			
		File foto = new File(fotoDir, "profileimg.jpeg");			
		
		if (foto.exists()){
		Bitmap bitmap = BitmapFactory.decodeFile(foto.getAbsolutePath());  	
	  		potoProfil.setImageBitmap(bitmap);
						                			
				}
		
		DatabaseHelper db = new DatabaseHelper(this);
		
		Preferences pref = db.getPreferences();
		// Closing right after the read leaves the Preferences object usable; the name and type are
		// taken from it below.
		db.close();
		System.out.println("Nama "+pref.getName());
		txtName.setText(pref.getName());
		
		// History is the page shown first, so its button starts checked. Disabling the checked
		// button stops a tap from unchecking it.
		btnTabHistory.setChecked(true); //umpamakan ting yg G dah tekan
		btnTabHistory.setEnabled(false);
		
		btnTabHistory.setOnClickListener(new View.OnClickListener() {
			@Override
		public void onClick(View v) {
			// viewPager is assigned further down in onCreate, before any click can arrive.
			viewPager.setCurrentItem(0); //kalau si History ditekan
		}
	});
		
		btnTabFavorite = (ToggleButton) findViewById (R.id.btnTabFavorite); 
		btnTabFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(1);
			}
	});
		
		// initial viewpager widget
		viewPager = (ViewPager) findViewById(R.id.pager);
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), this);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			// currentButton tracks the checked toggle, so each page change only has to undo the
			// previous one. Position 0 selects History; any other position selects Favorite.
			private ToggleButton currentButton = btnTabHistory; //agar buttonnya default di History, karna default fragmentnya di History

			@Override
			public void onPageSelected(int position) {
				currentButton.setChecked(false); //seleknya default
				currentButton.setEnabled(true);
				currentButton.invalidate(); //default
				currentButton = (position == 0 ? btnTabHistory : btnTabFavorite); //kalau posisi 0 button use History selebihnya Favorite
				currentButton.setChecked(true);
				currentButton.setEnabled(false);
				currentButton.invalidate();
			}
			});
		
        mLayout = (AnimationLayout)findViewById(R.id.animation_layout);
        mLayout.setListener(this);       
        
        listView = (ListView) findViewById(R.id.sidebar_list);
        
        // Type "3" selects the FC adapter and action, and any other value uses the default pair.
        // Both actions receive mLayout.
        if(pref.getTypeEva().equalsIgnoreCase("3")) {
        	ItemAdapterFC adapter = new ItemAdapterFC(this, R.layout.row);
        	listView.setAdapter(adapter);
        	listView.setOnItemClickListener(new LeftMenuActionFC(this, mLayout));	
        }
        else {
        	ItemAdapter adapter = new ItemAdapter(this, R.layout.row);
        	listView.setAdapter(adapter);
        	listView.setOnItemClickListener(new LeftMenuAction(this, mLayout));	
        }
	
}

	/**
	 * Toggles the sidebar with animation. It is public and takes a View so that a layout can bind
	 * it as an onClick handler.
	 */
	public void onClickMenuLeft(View v) {
		mLayout.toggleSidebar(true);
	}
	
	
	@Override
    public void onBackPressed() {
		// An open sidebar is closed first, so back needs a second press to reach the exit dialog.
		if (mLayout.isOpening()) {
			mLayout.closeSidebar(true);
 		} else {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	// CLEAR_TOP removes the activities above an existing LoginActivityBisnis in
		        	// the task. The "Exit me" extra then makes that screen finish in onCreate, so
		        	// confirming exits rather than showing the login form.
		        	Intent intent = new Intent(MainActivity.this,
					LoginActivityBisnis.class);
	                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                intent.putExtra("Exit me", true);
	                startActivity(intent);
	                MainActivity.this.finish();
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            //No button clicked
		            break;
		        }
		    }
		};
		new AlertDialog.Builder(this).setTitle("Example Store Wholasale")
				.setMessage("Anda Yakin Untuk Keluar?").setPositiveButton("Ya", dialogClickListener)
				.setNegativeButton("Tidak", dialogClickListener).show();
						}
			}

	@Override
	public void onSidebarOpened() {
		Log.d(TAG, "opened");
	}

	@Override
	public void onSidebarClosed() {
		Log.d(TAG, "closed");
	}

	@Override
	public boolean onContentTouchedWhenOpening() {
		Log.d(TAG, "going to close sidebar");
		mLayout.closeSidebar(true);
		// Returning true consumes the touch, so the content under the open sidebar does not also
		// react to it.
		return true; // Consume touch event
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	System.out.print("resultKODE " + resultCode);
    	System.out.print("requestKODE " + requestCode);
    }
	
}
