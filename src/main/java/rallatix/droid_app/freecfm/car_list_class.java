/*
 * Shows the stored cars as a radio list and lets the user pick one, add one through another
 * screen, or delete the selected one after a confirmation dialog. The car count, selected index
 * and units arrive in the launching intent's extras and are sent back in a result intent, which is
 * rebuilt after every add, delete or options return so that leaving the screen by any route hands
 * back current values. The cars themselves live in the cars_db singleton; this screen keeps its
 * own count in CarsNb and only draws the list while that copy matches the database. Adding beyond
 * cc.max_car_count opens a purchase dialog instead.
 */
package rallatix.droid_app.freecfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class car_list_class extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{

	/**
	 * Sized to match radio_ids; only the first CarsNb slots are filled, by FillCarList.
	 */
	RadioButton[] cl_new_radiob = new RadioButton[6];
	Button cl_add_but;
	Button cl_delete_but;
	Button cl_ok_but;
	TextView cl_txt1_tv;

	RadioGroup cl_radioList;
	private int CarsNb;
	private int SelectedCar;
	private boolean AddedCar;
	private boolean ChangedCar;
	/**
	 * View IDs given to the radio buttons in list order; onCheckedChanged maps 101..106 back to
	 * 0..5, so both must stay in step.
	 */
	private final int[] radio_ids = {
			101,102,103,104,105,106};
	unit Units;
	Toast Msg;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_list_layout);
		// 255 marks no selection until InitLayout reads the real index from the intent.
		SelectedCar = 255;
		AddedCar = false;

		// Only the positive button does anything, opening the app's store listing through a market
		// URI; the negative button just closes the dialog.
		DemoDialog = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which){
				case DialogInterface.BUTTON_POSITIVE:
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=rallatix.droid_app.cfm"));
					startActivity(intent);
					break;
				}
			}
		};
		InitLayout();

	}


	/**
	 * Unknown IDs, including the -1 that clearCheck reports, map to 255, which the guard below
	 * rejects, so SelectedCar keeps its value. Example: ID 103 gives index 2, accepted only when
	 * at least three cars are in cars_db.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int SelectedCar_id;
		switch (checkedId){
		case 101:
			SelectedCar_id = 0;
			break;
		case 102:
			SelectedCar_id = 1;
			break;
		case 103:
			SelectedCar_id = 2;
			break;
		case 104:
			SelectedCar_id = 3;
			break;
		case 105:
			SelectedCar_id = 4;
			break;
		case 106:
			SelectedCar_id = 5;
			break;
		default:
			SelectedCar_id = 255;
			break;
		}
		if(SelectedCar_id < cars_db.GetInstance().GetCarOnList()){
			SelectedCar = SelectedCar_id;
		}
	}

	public void onClick(View v) {
		switch (v.getId()){
		case R.id.cl_ok:
			Intent i = new Intent();
			Bundle b = new Bundle();
			// OK returns the current state with RESULT_OK and closes the screen.
			b.putInt("SelectedCarID", SelectedCar);
			b.putInt("CarsCount", CarsNb);
			b.putBoolean("NewCar", AddedCar);
			b.putSerializable("newUnits", Units);
			i.putExtras(b);
			setResult(RESULT_OK,i);
			finish();
			break;
		case R.id.cl_add_car:
			// With max_car_count at 1 this allows adding only while the list is empty; the add
			// screen's answer comes back to onActivityResult under cc.vi.car_add.
			if(cc.max_car_count>CarsNb){
				Bundle bun = new Bundle();
				bun.putInt("empty", 0);
				Intent intent = new Intent(this, add_car_class.class);
				intent.putExtras(bun);
				startActivityForResult(intent,cc.vi.car_add);
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.demo_title);
				builder.setMessage(getString(R.string.demo2));
				builder.setPositiveButton(getString(R.string.app_buy), DemoDialog);
				builder.setNegativeButton(getString(R.string.ok), DemoDialog);
				builder.show();

			}
			break;
		case R.id.cl_delete_car:
			// The confirmation listener set up in InitLayout does the actual delete.
			if (CarsNb > 0 ){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.cl_question));
				builder.setPositiveButton(getString(R.string.yes), DeleteDialogClickListener);
				builder.setNegativeButton(getString(R.string.no), DeleteDialogClickListener);
				builder.show();
			}
			break;
		}
	}
	@SuppressLint("ShowToast")
	private void InitLayout(){
		//find buttons
		cl_radioList = (RadioGroup) findViewById(R.id.cl_radioGroup);
		cl_radioList.setOnCheckedChangeListener(this);

		//buttons
		cl_ok_but = (Button) findViewById(R.id.cl_ok);
		cl_ok_but.setOnClickListener(this);
		
		cl_add_but = (Button) findViewById(R.id.cl_add_car);
		cl_add_but.setOnClickListener(this);
		
		cl_delete_but = (Button) findViewById(R.id.cl_delete_car);
		cl_delete_but.setOnClickListener(this);

		// The launching intent must carry extras; a missing key gives getInt's default of 0.
		Bundle b = getIntent().getExtras();
		SelectedCar = b.getInt("CurrentSelectedCar");
		CarsNb = b.getInt("CarCount");
		Units = (unit) b.getSerializable("Units");
		Bundle b1 = new Bundle();
		b1.putSerializable("newUnits", Units);
		b1.putInt("SelectedCarID",SelectedCar);
		b1.putInt("CarsCount",CarsNb);
		Intent intent = new Intent(this, v_menu_options.class);
		intent.putExtras(b1);
		// Default result, so that leaving with Back before any change still hands the unchanged
		// values back as RESULT_CANCELED.
		setResult(RESULT_CANCELED, intent);

		//for text
		Msg = Toast.makeText(this, "", Toast.LENGTH_LONG );



		DeleteDialogClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				switch (which){
				case DialogInterface.BUTTON_POSITIVE:

					// Deletes the car at SelectedCar; cars_db shifts later cars down one slot, so
					// the selection is reset to the first car and the local count follows before
					// the list is redrawn.
					cars_db.GetInstance().DeleteCar(SelectedCar);

					SelectedCar=0;
					CarsNb--;
					FillCarList();
					ChangedCar = true;
					Intent i = new Intent();
					Bundle b = new Bundle();
					b.putInt("SelectedCarID", SelectedCar);
					b.putInt("CarsCount", CarsNb);
					b.putBoolean("NewCar", AddedCar);
					b.putSerializable("newUnits", Units);
					i.putExtras(b);
					// The result is updated, but the screen stays open for further edits.
					setResult(RESULT_OK,i);
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};
		FillCarList();
	}
	
	private void FillCarList(){
		// sc holds the selection while clearCheck and check fire onCheckedChanged.
		int sc = SelectedCar;
		cl_radioList.clearCheck();
		cl_radioList.removeAllViews();
		// Draws only when the count is within the limit, the selection is inside the list, the
		// local count equals cars_db's, and the list is not empty; otherwise the group stays empty
		// and the selection falls back to 0. Example: CarsNb 1, SelectedCar 0, database count 1
		// gives one button with ID 101, checked.
		if((CarsNb <= cc.max_car_count) && (SelectedCar < CarsNb) && (cars_db.GetInstance().GetCarOnList() == CarsNb) && (CarsNb > 0)){

			for(int i=0;i<CarsNb;i++){
				// Fresh buttons each time, because removeAllViews above dropped the previous ones.
				cl_new_radiob[i] = new RadioButton(getApplicationContext());
				cl_new_radiob[i].setText(cars_db.GetInstance().GetCar(i).GetCarName());
				cl_new_radiob[i].setId(radio_ids[i]);
				cl_radioList.addView(cl_new_radiob[i]);
			}
			cl_radioList.check(radio_ids[sc]);
			SelectedCar = sc;
		}else{
			SelectedCar = 0;
		}
	}
	
	
	DialogInterface.OnClickListener DeleteDialogClickListener;
	DialogInterface.OnClickListener DemoDialog;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// On a new car, it becomes the last entry and is selected, e.g. a count of 0 becomes 1
		// with selection 0; the list is redrawn and ChangedCar set even when no car was added.
		case cc.vi.car_add:
			if(RESULT_OK==resultCode){
				if(data.getExtras().getBoolean("NewCarAdded")){
					CarsNb++;
					SelectedCar = CarsNb-1;
					AddedCar = true;
				}
				FillCarList();
				ChangedCar = true;
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putInt("SelectedCarID", SelectedCar);
				b.putInt("CarsCount", CarsNb);
				b.putBoolean("NewCar", AddedCar);
				b.putSerializable("newUnits", Units);
				i.putExtras(b);
				setResult(RESULT_OK,i);
			}
			
			break;
		case cc.vi.options:
			
			// Units are taken only on OK, but count and selection are always reread from cars_db
			// rather than from the local copies.
			if(RESULT_OK==resultCode){
        		Units = (unit) data.getExtras().getSerializable("newUnits");
        	}
        	CarsNb = cars_db.GetInstance().GetCarOnList();
        	SelectedCar = cars_db.GetInstance().SelectedCar();
        	Bundle bun = new Bundle();
			bun.putInt("SelectedCarID", SelectedCar);
			bun.putInt("CarsCount", CarsNb);
			bun.putBoolean("NewCar", AddedCar);
			bun.putSerializable("newUnits", Units);
			Intent intent = new Intent(this, v_menu_options.class);
			intent.putExtras(bun);
			// RESULT_OK only if an add or delete already happened on this screen.
			setResult(ChangedCar ? RESULT_OK : RESULT_CANCELED, intent);
			FillCarList();
			break;
		}
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.v_opt_menu, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		Bundle b = new Bundle();
		switch (item.getItemId()) {
		case R.id.opt_opt:
			// The options screen reads units under the key "units", unlike the "Units" and
			// "newUnits" keys used elsewhere.
			b.putSerializable("units", Units);
			Intent i1 = new Intent(this, v_menu_options.class);
			i1.putExtras(b);
			startActivityForResult(i1, cc.vi.options);
			break;
		case R.id.opt_about:
			// The about screen always gets 1 here; onActivityResult has no case for its request
			// code, so its result is ignored.
			b.putInt("CurrentSelectedCar", 1);
			Intent i = new Intent(this, v_menu_about.class);
			i.putExtras(b);
			startActivityForResult(i,cc.vi.about);
			break;
		}
		return false;
	}
	

	
	  
}
