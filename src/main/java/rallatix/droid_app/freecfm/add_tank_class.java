/*
 * Collects one fuelling record for the car whose index arrives in the launching Intent, either as
 * a new entry or pre-filled from a serialized car_record when EditMode is set. InitLayout makes
 * this activity the listener of its inputs, so each text change reruns DataValidate, which parses
 * volume, cost and mileage into fields and enables OK only for usable values. The spinner position
 * chosen in onItemSelected indexes the car's fuel index array, which UpdateUnits and the OK
 * handler use to pick labels and conversions. On OK the values go to the car's AddTankRec, and
 * only a zero result finishes with RESULT_OK.
 */
package rallatix.droid_app.freecfm;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

/**
 * One object serves as click, spinner, text and seek-bar listener, so onClick tells the OK button,
 * date button and full-tank checkbox apart by view id.
 */
public class add_tank_class extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener,TextWatcher, SeekBar.OnSeekBarChangeListener {
	
	LinearLayout LinLayout = null;
	CheckBox FullTank_cb = null;
	Button date_but = null;
	Button ok_but = null ;
	EditText liters_tv = null;
	EditText milage_tv = null;
	EditText cost_tv = null;
	TextView title_tv = null;
	TextView optional_txt_tv = null;
	TextView tanked_txt = null;
	Spinner FuelSelector = null;
	SeekBar tankState_seek = null;
	
	/**
	 * Position in the spinner and in the car's fuel index array; it must stay a valid index into
	 * both.
	 */
	private byte SelectedFuel;
	private float Fctor_10dp;
	/**
	 * Tanked, Cost and Milage hold the last values parsed by DataValidate, with -1 meaning empty
	 * or unparsable.
	 */
	private float Tanked ;
	private float Cost ;
	/**
	 * Seek-bar progress in tenths of a tank, 0 to 10.
	 */
	private int Tank_perc;
	private double Milage;
	Date ActualDate;
	Date SelectedDate;
	private int SelectedCar;
	TextView UnitCost_tv;
	TextView UnitVol_tv;
	TextView UnitDist_tv;
	unit Units;  
	DecimalFormat XXxXX;
	DecimalFormat XXxX;
	String[] avaliableFuels;
	String str;
	boolean EditMode ;
	car_record InitValues_in_EditMode;
	
	
	/**
	 * Mirrors the full-tank checkbox so onSaveInstanceState and onRestoreInstanceState can bring
	 * back the visible bar.
	 */
	boolean StoredFT = true;
	
	/**
	 * Running state of GetRandom; each call replaces it with a value derived from itself and the
	 * clock.
	 */
	double random_f = 13.354 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_tank_layout);
		ActualDate = new Date();
		SelectedDate = new Date();
		// Pixels for 10dp on this screen, used as the unit for the seek bar padding.
		Fctor_10dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		InitLayout();	
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		date_but.requestFocus();
	}
	
	private void InitLayout() {
		LinLayout = (LinearLayout)findViewById(R.id.nt_ll);
		date_but = (Button)findViewById(R.id.nt_date_but);
		date_but.setOnClickListener(this);
		ok_but = (Button)findViewById(R.id.nt_ok);
		ok_but.setOnClickListener(this);
		ok_but.setEnabled(false);
		//Easter EGG - add random tank records on long click
		ok_but.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				int code = 1618;
				// Acts only when the cost field parses to exactly 1618; any other value, including
				// the invalid -1, does nothing while the long click is still consumed.
				if(Cost == code) {
					add_random();
				}
				return true;
			}
		}) ;
		liters_tv = (EditText)findViewById(R.id.nt_liters);
		liters_tv.addTextChangedListener(this);
		
		optional_txt_tv = (EditText)findViewById(R.id.nt_optional_txt);
		optional_txt_tv.addTextChangedListener(this);
		
		milage_tv = (EditText)findViewById(R.id.nt_milage);
		milage_tv.addTextChangedListener(this);
		
		cost_tv = (EditText)findViewById(R.id.nt_cost);
		cost_tv.addTextChangedListener(this);
		
		FullTank_cb = (CheckBox)findViewById(R.id.nt_full_tank);
		FullTank_cb.setOnClickListener(this);
		
		title_tv = (TextView)findViewById(R.id.nt_title_tv); 	
		tanked_txt = (TextView)findViewById(R.id.nt_tanked_txt);
			
		Bundle b = getIntent().getExtras();
		SelectedCar = b.getInt("CurrentSelectedCar");
		EditMode = b.getBoolean("EditMode");
		Units =  (unit) b.getSerializable("Units");
		Bundle bun;
		bun = new Bundle();
		bun.putSerializable("newUnits", Units);
		
		// RESULT_CANCELED is preset carrying the units, so leaving without saving still hands them
		// back to the caller.
		Intent intent = new Intent(this, v_menu_options.class);
		intent.putExtras(bun);
		setResult(RESULT_CANCELED, intent); //I preset the backround intent
		// FUEL SPINNER PRECONFIG
		int[] t = cars_db.GetInstance().GetCar(SelectedCar).GetFuelNames(); 
		// GetFuelNames yields string resource ids; they are resolved here into the labels the
		// adapter shows and compares against.
		avaliableFuels = new String[t.length]; 
		for(int j = 0; j<t.length; j++) {
			avaliableFuels[j] = getString(t[j]);
		}
		
		FuelSelector = (Spinner) findViewById(R.id.nt_select_fuel_sp);
		FuelSelector.setAdapter(new MyCustomAdapter(this,R.layout.spinner_row, avaliableFuels));
		FuelSelector.setOnItemSelectedListener(this);
		// SelectedFuel still holds its default 0 at this point, so the spinner starts on the car's
		// first fuel.
		FuelSelector.setSelection(SelectedFuel);
		UnitCost_tv = (TextView)findViewById(R.id.nt_unit_cost);
		UnitVol_tv = (TextView)findViewById(R.id.nt_unit_vol);
		UnitDist_tv = (TextView)findViewById(R.id.nt_unit_dist);
		if(EditMode) {
			title_tv.setText(getString(R.string.nt_edit_tank));
			InitValues_in_EditMode = (car_record) b.getSerializable("EditData") ; 
			
			SelectedDate = InitValues_in_EditMode.GetDate();
			UpdateDateButton();
			
			int fuel = InitValues_in_EditMode.GetFuelType();
	    	FuelSelector.setSelection(fuel);
	    	boolean electric = false ;
	    	byte[] f_indi = cars_db.GetInstance().GetCar(SelectedCar).GetFuelIndexs();
    		
	    	if(cc.fuel_index.ele == f_indi[fuel])
	    		electric = true;
	    	NumberFormat form = new DecimalFormat("0.0");
	    	// Volume and cost keep two decimals, as the list shows them, so saving unchanged keeps them.
	    	NumberFormat form2 = new DecimalFormat("0.00");
	    	// replace(',', '.') turns a locale decimal comma into a dot because DataValidate
	    	// parses with Float.parseFloat and Double.parseDouble, which need a dot; for example
	    	// 123,4 becomes 123.4.
	    	String tmp = form.format(Units.ConvertDistance(InitValues_in_EditMode.GetMilage())).replace(',', '.');
	    	milage_tv.setText(tmp);
	    	tmp = form2.format(Units.ConvertVolume(electric, InitValues_in_EditMode.GetFuelVolume())).replace(',', '.');
	    	liters_tv.setText(tmp);
	    	tmp = form2.format(InitValues_in_EditMode.GetCost()).replace(',', '.');
	    	cost_tv.setText(tmp);
	    	optional_txt_tv.setText(InitValues_in_EditMode.GetTankTxt());
	    	int fuel_perc = InitValues_in_EditMode.GetTankPercent();
	    	if(100 > fuel_perc) {
	    		// we have bar
	    		FullTank_cb.setChecked(false);
	    		 //create new seek bar 
	    		tankState_seek = new SeekBar(getApplicationContext()) ; 
	    		tankState_seek.setId(cc.vi.TankStateSeekBar);
	    		tankState_seek.setMax(10);
	    		// Integer division maps the stored percent onto the 0 to 10 bar, so 45 shows as
	    		// progress 4 while the label still reads 45%.
	    		tankState_seek.setProgress(fuel_perc / 10);
	    		LinLayout.addView(tankState_seek);
	    		String s = getString(R.string.nt_not_full) + " " + fuel_perc + "% " + getString(R.string.nt_not_full_2);
	    		FullTank_cb.setText(s);
	    	} else {
	    		// do NOT need to have bar
	    		FullTank_cb.setChecked(true);
	    		//create new seek bar 
				tankState_seek = new SeekBar(getApplicationContext()) ; 
				tankState_seek.setId(cc.vi.TankStateSeekBar);
				tankState_seek.setMax(10);
				tankState_seek.setProgress(Tank_perc);
				LinLayout.addView(tankState_seek);
	    		// A full tank is kept at progress 10, so unticking the checkbox shows the hidden
	    		// bar at 100%.
	    		Tank_perc = 10;
	    		tankState_seek.setProgress(Tank_perc);
	    		tankState_seek.setVisibility(View.GONE);
	    	}
	    	ok_but.setText(getString(R.string.nt_edit));
		} else {
			SelectedFuel = 0;
    		// Defaults
    		Tanked = 1;
    		Cost = Tanked;
    		Milage = 0;
    		// Progress 5 means the bar starts at 50% when the user unticks the full-tank box.
    		Tank_perc = 5;
    		
    		XXxXX = new DecimalFormat("#.##");
    		XXxX = new DecimalFormat("#.#");
			liters_tv.setText("");
			cost_tv.setText("");
			milage_tv.setText("");
			ok_but.setText(getString(R.string.nt_add));
			FullTank_cb.setChecked(true);
			//create new seek bar 
			tankState_seek = new SeekBar(getApplicationContext()) ; 
			tankState_seek.setId(cc.vi.TankStateSeekBar);
			tankState_seek.setMax(10);
			tankState_seek.setProgress(Tank_perc);
			LinLayout.addView(tankState_seek);
			tankState_seek.setVisibility(View.GONE);
		} 
		//Layout modifiers..
		tankState_seek.setPadding((int)Fctor_10dp*3, (int)Fctor_10dp*2, (int)Fctor_10dp*4, (int)Fctor_10dp*2);
		tankState_seek.setOnSeekBarChangeListener(this);
		UpdateDateButton();
		// Running DataValidate here makes the OK button match the pre-filled edit values or the
		// empty add form from the start.
		DataValidate();
		UpdateUnits();
	}
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nt_ok:			
			int tank_percent = 100;
			
			if(!FullTank_cb.isChecked()){
				// Only a partial tank reads the bar; progress 4 is stored as 40, and a ticked box
				// always stores 100.
				tank_percent = tankState_seek.getProgress()*10;
			}
			byte[] f_indi = cars_db.GetInstance().GetCar(SelectedCar).GetFuelIndexs();
			float tanked_convert ;
			// An electric amount is stored as entered, while fuel volumes
			// are converted to the standard unit first.
			if(cc.fuel_index.ele != f_indi[SelectedFuel]){
				tanked_convert = Units.StandardVolume(Tanked);
			}else {
				tanked_convert = Tanked;
			}
			car_record cr = new car_record(
					SelectedDate,
					SelectedFuel,
					tanked_convert,
					Cost,
					Units.StandardDistance(Milage),
					tank_percent,
					f_indi[SelectedFuel],
					optional_txt_tv.getText().toString()
					);
			int error ;
			// Zero finishes with the units returned; 1 and 2 show red toasts for mileage too small
			// or too big and keep the form open; any other code does nothing visible.
			error = cars_db.GetInstance().GetCar(SelectedCar).AddTankRec(cr);
			if(0 == error){
				Bundle bun;
				bun = new Bundle();
				bun.putInt("empty", 0);
				bun.putSerializable("newUnits", Units);
				Intent intent = new Intent(this,add_car_class.class);
				intent.putExtras(bun);
				setResult(RESULT_OK, intent);
				finish();
			} else if (1 == error) {
				Toast toast = Toast.makeText(this, getString(R.string.nt_err_mil_to_small), Toast.LENGTH_LONG);
		    	TextView vi = (TextView) toast.getView().findViewById(android.R.id.message);
		    	vi.setTextColor(Color.RED);
		    	toast.show();
			} else if (2 == error) {
				Toast toast = Toast.makeText(this, getString(R.string.nt_err_mil_to_big), Toast.LENGTH_LONG);
		    	TextView vi = (TextView) toast.getView().findViewById(android.R.id.message);
		    	vi.setTextColor(Color.RED);
		    	toast.show();
			}
			break;
		case R.id.nt_date_but:  
			// showDialog routes to onCreateDialog with this id.
			showDialog(cc.vi.date_dialog);
			break;
		case R.id.nt_full_tank:
			TankPercentBarUpdate();
			break;
		default:
			break;
		}
	}
	private void TankPercentBarUpdate() {
		if(!FullTank_cb.isChecked()){ 
			tankState_seek.setVisibility(View.VISIBLE);
			StoredFT = false;
			String s = getString(R.string.nt_not_full) + " " + tankState_seek.getProgress()*10 + "% " + getString(R.string.nt_not_full_2);
			FullTank_cb.setText(s);
		} else { 
			tankState_seek.setVisibility(View.GONE);
			StoredFT = true;
			FullTank_cb.setText(getString(R.string.nt_full));
		}
    }

	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
			// Date.setYear counts years from 1900, so the picker's full year is offset before
			// storing; month and day are taken as given.
			SelectedDate.setYear(year-1900);
			SelectedDate.setMonth(monthOfYear);
			SelectedDate.setDate(dayOfMonth);
			UpdateDateButton();
		}
	};

	@Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case cc.vi.date_dialog:
                // getYear adds 1900 back so the picker opens on the currently selected date; any
                // other id returns null.
                return new DatePickerExt(this,pDateSetListener,SelectedDate.getYear()+1900, SelectedDate.getMonth(), SelectedDate.getDate());
        }
        return null;
    }

	private void UpdateUnits() {
		boolean electric = false;
		byte[] f_indi = cars_db.GetInstance().GetCar(SelectedCar).GetFuelIndexs();
		// if electric tipe set electric unit and label
		if(cc.fuel_index.ele == f_indi[SelectedFuel]){ // electric tipe
			tanked_txt.setText(getString(R.string.nt_tanked_e));
			electric = true;
			// The electric unit label is drawn at 18 instead of 22.
			UnitVol_tv.setTextSize(18); //we need smaller letters
		} else{ // normal tipe
			tanked_txt.setText(getString(R.string.nt_tanked));
			UnitVol_tv.setTextSize(22);
		}
		UnitVol_tv.setText(getString(Units.GetVolumeUnitName(electric)));
		UnitDist_tv.setText(getString(Units.GetDistUnitName()));
		UnitCost_tv.setText(Units.GetCurrencyUnit());
	}

	private void UpdateDateButton() {
		String s ;
		// Comparison is with ActualDate, captured once in onCreate, so only year, month and day
		// count and the time of day is ignored.
		if(	(SelectedDate.getYear() == ActualDate.getYear()) &&
				(SelectedDate.getMonth() == ActualDate.getMonth()) &&
				(SelectedDate.getDate() == ActualDate.getDate()) ) {
			s = getString(R.string.today);
		} else {
			s = DateFormat.getDateInstance().format(SelectedDate);
		}
		date_but.setText(s);
	}
	
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position is narrowed to a byte, then UpdateUnits relabels the amount field for the
		// new fuel.
		SelectedFuel = (byte)FuelSelector.getSelectedItemPosition();
		UpdateUnits();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		DataValidate();
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {	
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	private void DataValidate() {

			// All three start at -1 so any field left empty or unparsable keeps its invalid
			// marker.
			Tanked = -1;
			Milage = -1;
			Cost = -1;
			String tmp = liters_tv.getText().toString();
			if(tmp.length() > 0)
				try{
					Tanked = Float.parseFloat(tmp);
				} catch(NumberFormatException nfe){ Tanked = -1; }
			
			tmp = cost_tv.getText().toString();
			if(tmp.length() > 0) {
				try{
					Cost = Float.parseFloat(tmp);
				} catch(NumberFormatException nfe){ Cost = -1; }
			} else
				Cost = Tanked;
			
			tmp = milage_tv.getText().toString();
			if(tmp.length() > 0){
				try{
					Milage = Double.parseDouble(tmp);
				} catch(NumberFormatException nfe){ Milage = -1; }
			}
			
			// With volume 40, cost empty and mileage 0, Tanked is 40, Cost 40 and Milage 0, so OK
			// is enabled; an empty mileage leaves -1 and disables it.
			if((Tanked > 0) && (Milage >= 0) && (Cost >= 0)){
				ok_but.setEnabled(true);
			} else{
				ok_but.setEnabled(false);
			}		
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate has rebuilt a hidden bar, so a saved partial tank must make it
		// visible again.
		StoredFT = savedInstanceState.getBoolean("ft"); 
		if(!StoredFT){
		    tankState_seek.setVisibility(View.VISIBLE);			
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("ft", StoredFT); 
	}
	

	void add_random() {

		
		// Adds up to 130 generated records and stops at the first non-zero AddTankRec result,
		// since the error sum is checked each pass.
		int cnt = 130 ;
		int error = 0;
		int rand_fact = 6 ;
		double mil = 0;
		double mil_diff = 100;
		int d_year = 110;
		int d_month  = 0;
		int d_day = 1;
		for(int i = 0 ; i < cnt; i++){
            rand_fact = (rand_fact/9)*15 % 10000;			
			
			
			int x = (int) GetRandom(0,17);
			d_day = d_day + x;
			// Days advance by 0 to 17 and wrap at 28 into the next month; months wrap after 11
			// into the next year, so no invalid day is ever built.
			if(d_day > 28) {
				d_day = d_day - 28;
				d_month++;
			}
			if(d_month > 11){
				d_month = 0;
				d_year ++;
			}
			// The three-int Date constructor takes the year as an offset from 1900, matching
			// d_year.
			Date d_random_date = new Date(d_year,d_month,d_day); 
		    SelectedDate.setYear(d_year);
		    SelectedDate.setMonth(d_month);
		    SelectedDate.setDate(d_day);
		    if(0 == x)
		    	SelectedDate.setHours(13);
		    // Amount follows the previous step's distance; on the first pass mil_diff is 100 and a
		    // draw of 1000 gives 0.0641*100*1.0+1 = 7.41, and a cost draw of 5800 then gives about
		    // 42.93.
		    float tnk = (float)(0.0641*mil_diff*GetRandom(700,1500)/1000.0) + 1;
		    float cos = tnk* GetRandom(5500,6111)/1001;
			mil_diff = GetRandom(0,700+20*x);
			mil = mil + mil_diff;
			car_record cr = new car_record(
					d_random_date,
					(byte) GetRandom(0,1),// fuel 
					tnk,
					cos,
					mil, //mil 
					100, // tank
					(byte)0, 
					"random"//note
					);
			error = error +cars_db.GetInstance().GetCar(SelectedCar).AddTankRec(cr);
        
			if(error > 0) break;

		}
		if(error == 0) {
			Bundle bun;
			bun = new Bundle();
			bun.putInt("empty", 0);
			bun.putSerializable("newUnits", Units);
			Intent intent = new Intent(this,add_car_class.class);
			intent.putExtras(bun);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			Toast toast = Toast.makeText(this, "ERROR!", Toast.LENGTH_SHORT);
	    	TextView vi = (TextView) toast.getView().findViewById(android.R.id.message);
	    	vi.setTextColor(Color.RED);
	    	toast.show();
			
		}
	}
	
	
	///@param from inbetwean value
	///@param to inbetwean value 
	private long GetRandom(long from, long to){
		Date now = new Date();
		long rand_val = now.getTime() ;		
		// The double modulo keeps random_f between 1 and just over 10001, so random_f/10000 scales
		// the span; from 0 to 17 with random_f 5001 gives 8.5017, truncated to 8.
		random_f = ( (random_f * rand_val) % 10001)+1;
		double r = ((to-from)*(float)(random_f/10000));
		return (long) (from+r );
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the options request is handled; on OK the new units relabel the form and are preset
		// as the cancelled result, so the caller receives them even if no record is saved.
		if(cc.vi.options == requestCode){//options
			Bundle b = data.getExtras();
			boolean DATA_IMPURT = b.getBoolean("IMPORT");
			if (RESULT_OK == resultCode) {
				Units =  (unit) b.getSerializable("newUnits");
				UpdateUnits();
				Bundle bun;
				bun = new Bundle();
				bun.putInt("empty", 0);
				bun.putSerializable("newUnits", Units);
				Intent intent = new Intent(this,add_car_class.class);
				intent.putExtras(bun);
				setResult(RESULT_CANCELED, intent);
			}
			// An import reported by the options screen closes this form whatever its result code.
			if(DATA_IMPURT){ finish(); }
		}
	}
	// Options provider. 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.v_opt_menu, menu);
		return true;
	}
	// Options provider. 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Bundle b;
		switch(item.getItemId()) 
	    {
	        case R.id.opt_opt:
	            b = new Bundle();
	            b.putSerializable("units", Units);
	            Intent i = new Intent(this, v_menu_options.class);
	            i.putExtras(b);
	            // The current units go to the options screen, whose reply arrives in
	            // onActivityResult under cc.vi.options.
	            startActivityForResult(i, cc.vi.options);
	            break;
	        case R.id.opt_about:
	        	b = new Bundle();
				i = new Intent(this, v_menu_about.class);
				i.putExtras(b);
				startActivityForResult(i, cc.vi.about);
	        default:
	            break;
	    }
		// Always returns false, even after starting an activity.
		return false;
	}
	// custom spinner
	public class MyCustomAdapter extends ArrayAdapter<String> {
		public MyCustomAdapter(Context context, int textViewResourceId,String[] objects) {
			super(context, textViewResourceId, objects);
		}
		@Override
		public View getDropDownView(int position, View convertView,ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}
		public View getCustomView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			// A new row is inflated on every call, for both the closed spinner and its drop-down;
			// convertView is not reused.
			View row = inflater.inflate(R.layout.spinner_row, parent, false);
			TextView label = (TextView) row.findViewById(R.id.txt);
			label.setText(avaliableFuels[position]);
			label.setTextSize(18.0F);
			ImageView icon = (ImageView) row.findViewById(R.id.icon);
			// The icon is chosen by comparing the label text with the six resolved fuel name
			// strings; a label matching none keeps the layout's default icon.
			if (avaliableFuels[position].equals(getString(cc.FUEL_NAMES.f[0]))) {
				icon.setImageResource(R.drawable.petrol);
			} else if (avaliableFuels[position].equals(getString(cc.FUEL_NAMES.f[1]))) {
				icon.setImageResource(R.drawable.diesel);
			} else if (avaliableFuels[position].equals(getString(cc.FUEL_NAMES.f[2]))) {
				icon.setImageResource(R.drawable.lpg);
			} else if (avaliableFuels[position].equals(getString(cc.FUEL_NAMES.f[3]))) {
				icon.setImageResource(R.drawable.cng);
			}  else if (avaliableFuels[position].equals(getString(cc.FUEL_NAMES.f[4]))) {
				icon.setImageResource(R.drawable.ele);
			}  else if (avaliableFuels[position].equals(getString(cc.FUEL_NAMES.f[5]))) {
				icon.setImageResource(R.drawable.oth);
			}
			return row;
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The label follows the bar live, at 10% per step.
		String s = getString(R.string.nt_not_full) + " " + progress*10 + "% " + getString(R.string.nt_not_full_2);
		FullTank_cb.setText(s);
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// A drag ending at 0 is pushed back to 1, so a partial tank saved after dragging is never
		// below 10%.
		if(seekBar.getProgress() <1){
			
			seekBar.setProgress(1);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Focus goes back to the date button on every resume so no text field takes it, matching
		// the hidden soft keyboard set in onCreate.
		date_but.requestFocus();
	}
}
