/*
 * Shows one car's statistics page and charts, picked from a dropdown spinner. onCreate reads the
 * car index and the units object from the intent extras and builds a car_chart descriptor list: 7
 * descriptors for one fuel, 11 otherwise. Spinner position 0 shows a scrolling statistics summary,
 * and position n shows Charts[n-1]; each selection swaps the single ChartView inside main_layout.
 * A restarting CountDownTimer polls the current ChartDisplay every 100 ms and writes the tapped
 * point into the console TextView, but only while StatisticMode is false. The options menu can
 * return new units, which are passed back as this activity's result and used to rebuild the
 * current view.
 */
package rallatix.droid_app.freecfm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

/**
 * The spinner reports its selections here through OnItemSelectedListener, and that callback is the
 * only place the statistics or chart view is swapped.
 */
public class v_stats extends Activity implements AdapterView.OnItemSelectedListener {
	
	private unit Units;									// metrical units and unit names
	private Resources res;								// used to access R values
	private car_class Car;								// active car
	View ChartView;										// chart view
	/**
	 * Chart descriptors in spinner order. Charts[i] belongs to spinner position i+1, because
	 * position 0 is the statistics page.
	 */
	private car_chart [] Charts;
	private int SelectedCar;							// car to draw charts
	/**
	 * Spinner labels. Entry 0 is the statistics title and entry f is Charts[f-1].Name, so this
	 * array is always one longer than Charts.
	 */
	private String[] Chart_names;
	Spinner ChartSelector;								// drop down menu to select the chart
	ChartDisplay Chart;									// chart
	TextView Console_Tv1;								// console view
	CountDownTimer ConsoleTimer;						// timer
	/**
	 * True while the statistics page is shown. Timer ticks then leave the console alone, so the
	 * car-name title set by GetStatisticsView stays in place.
	 */
	boolean StatisticMode;
	/**
	 * The container that always holds exactly one ChartView. Each swap removes the old view before
	 * adding the new one.
	 */
	RelativeLayout main_layout;
	ImageView ZoomImg;
	
	private float  Fctor_10dp;							// 10dp scaling factor
	/**
	 * Recomputed on each chart selection. It is passed to ChartDisplay and also picks the usage
	 * and volume unit names in the console text.
	 */
	private boolean isElectricFuelChart;
	/**
	 * Holds the two Charts indices (usage, tank) whose fuel is electric, or null when no checked
	 * fuel is electric.
	 */
	private byte [] electric_car_cart_indx;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.stats); 
	    
	    //get info from main activity
	    Bundle b = this.getIntent().getExtras();
	    // The car index selects the car from the shared cars_db instance. The extras bundle must
	    // carry both "CurrentSelectedCar" and "Units".
	    SelectedCar = b.getInt("CurrentSelectedCar");
	    Car = (cars_db.GetInstance()).GetCar(SelectedCar);
	    Units = (unit) b.getSerializable("Units");
	    // A default result is set up front, so leaving by back still hands the current units to
	    // the caller with RESULT_CANCELED. onActivityResult replaces this intent after an options
	    // visit.
	    Bundle bun = new Bundle();
	    bun.putSerializable("newUnits", Units);
	    Intent intent = new Intent(v_stats.this, v_menu_options.class);
        intent.putExtras( bun );
       	setResult(RESULT_CANCELED, intent);	
	    
       	//dimension factor
    	Fctor_10dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
	    
    	
    	// Starts as null and stays null unless one of the fuel checks below finds an electric
    	// fuel.
    	electric_car_cart_indx = null;
    	
    	// create charts
    	if ( 1 == Car.GetFuelIndexs().length)
    	{
    		Charts = new car_chart[7];
    		Charts[0] = new car_chart(getString(R.string.st_h_usage), cc.CHART_TYPE.LINEAR, cc.CHART_DATA.USAGE, 0, getString(R.string.st_date), getString(Units.GetUsageUnitName(Car.IsElectric(0))));
    	    Charts[1] = new car_chart(getString(R.string.st_h_mil), cc.CHART_TYPE.LINEAR, cc.CHART_DATA.MILAGE, 0, getString(R.string.st_date), getString(Units.GetDistUnitName()));
    	    Charts[2] = new car_chart(getString(R.string.st_h_mil_mo), cc.CHART_TYPE.BAR, cc.CHART_DATA.MILAGE, 0, getString(R.string.st_month), getString(Units.GetDistUnitName()));
    	    Charts[3] = new car_chart(getString(R.string.st_h_tank), cc.CHART_TYPE.LINEAR, cc.CHART_DATA.TANKED, 0, getString(R.string.st_date), getString(Units.GetVolumeUnitName(Car.IsElectric(0))));
    	    Charts[4] = new car_chart(getString(R.string.st_h_cost), cc.CHART_TYPE.LINEAR, cc.CHART_DATA.COST, 0, getString(R.string.st_date), Units.GetCurrencyUnit());
    	    Charts[5] = new car_chart(getString(R.string.st_h_price), cc.CHART_TYPE.LINEAR, cc.CHART_DATA.FUEL_PRICE, 0, getString(R.string.st_date), Units.GetCurrencyUnit());
    	    Charts[6] = new car_chart(getString(R.string.st_h_cash), cc.CHART_TYPE.BAR, cc.CHART_DATA.EXPENSES, 0, getString(R.string.st_month), Units.GetCurrencyUnit());
    	    // For a single electric fuel, only the usage chart (0) and the tank chart (3) switch
    	    // to electric unit names.
    	    if (Car.IsElectric(0))
    	    {
    	    	electric_car_cart_indx  = new byte[2];
    	    	electric_car_cart_indx[0] = 0;  //usage
    	    	electric_car_cart_indx[1] = 3;  // tank
    	    }
    	}
    	else
    	{
    		// Every per-fuel series (usage, tank, cost, price) appears twice, for fuel index 0 and
    		// 1, with the fuel name added to the title. Mileage, monthly mileage and expenses
    		// appear once.
    		Charts = new car_chart[11];
    		String fn0 = getString(Car.GetFuelNames()[0]);
    		String fn1 = getString(Car.GetFuelNames()[1]);
    		Charts[0] = new car_chart(getString(R.string.st_h2_usage) + " " + fn0, cc.CHART_TYPE.LINEAR, cc.CHART_DATA.USAGE,  0, getString(R.string.st_date), getString(Units.GetUsageUnitName(Car.IsElectric(0))));
    		Charts[1] = new car_chart(getString(R.string.st_h2_usage) + " " + fn1, cc.CHART_TYPE.LINEAR, cc.CHART_DATA.USAGE,  1, getString(R.string.st_date), getString(Units.GetUsageUnitName(Car.IsElectric(1))));
    		Charts[2] = new car_chart(getString(R.string.st_h_mil), cc.CHART_TYPE.LINEAR, cc.CHART_DATA.MILAGE, 0, getString(R.string.st_date), getString(Units.GetDistUnitName()));
    	    Charts[3] = new car_chart(getString(R.string.st_h_mil_mo), cc.CHART_TYPE.BAR, cc.CHART_DATA.MILAGE, 0, getString(R.string.st_month), getString(Units.GetDistUnitName()));
    	    Charts[4] = new car_chart(getString(R.string.st_h2_tank)+ " " + fn0, cc.CHART_TYPE.LINEAR, cc.CHART_DATA.TANKED, 0, getString(R.string.st_date), getString(Units.GetVolumeUnitName(Car.IsElectric(0))));
    	    Charts[5] = new car_chart(getString(R.string.st_h2_tank)+ " " + fn1, cc.CHART_TYPE.LINEAR, cc.CHART_DATA.TANKED, 1, getString(R.string.st_date), getString(Units.GetVolumeUnitName(Car.IsElectric(1))));
    	    Charts[6] = new car_chart(getString(R.string.st_h2_cost)+ " " + fn0, cc.CHART_TYPE.LINEAR, cc.CHART_DATA.COST, 0, getString(R.string.st_date), Units.GetCurrencyUnit());
    	    Charts[7] = new car_chart(getString(R.string.st_h2_cost)+ " " + fn1, cc.CHART_TYPE.LINEAR, cc.CHART_DATA.COST, 1, getString(R.string.st_date), Units.GetCurrencyUnit());
    	    Charts[8] = new car_chart(getString(R.string.st_h2_price)+ " " + fn0, cc.CHART_TYPE.LINEAR, cc.CHART_DATA.FUEL_PRICE, 0, getString(R.string.st_date), Units.GetCurrencyUnit());
    	    Charts[9] = new car_chart(getString(R.string.st_h2_price)+ " " + fn1, cc.CHART_TYPE.LINEAR, cc.CHART_DATA.FUEL_PRICE, 1, getString(R.string.st_date), Units.GetCurrencyUnit());
    	    Charts[10] = new car_chart(getString(R.string.st_h_cash), cc.CHART_TYPE.BAR, cc.CHART_DATA.EXPENSES, 0, getString(R.string.st_month), Units.GetCurrencyUnit());
    	    // Fuel 0 is checked first. When it is electric, charts 0 and 4 are marked and fuel 1
    	    // is not examined. Only when fuel 0 is not electric can fuel 1's charts 1 and 5 be
    	    // marked.
    	    if (Car.IsElectric(0))
    	    {
    	    	electric_car_cart_indx  = new byte[2];
    	    	electric_car_cart_indx[0] = 0;  // usage
    	    	electric_car_cart_indx[1] = 4;    //tank
    	    }
    	    else
    	    	if (Car.IsElectric(1))
        	    {
        	    	electric_car_cart_indx  = new byte[2];
        	    	electric_car_cart_indx[0] = 1;  //usage
        	    	electric_car_cart_indx[1] = 5;   // tank
        	    }
    	}
    
	    // Example: 7 descriptors give 8 names, where name 1 is Charts[0].Name and name 7 is
	    // Charts[6].Name.
	    Chart_names = new String[Charts.length+1];
	    Chart_names[0] = getString(R.string.st_h_stat);
	    for (int f=1;f<Chart_names.length;f++)
    		Chart_names[f] = Charts[f-1].Name;
	    // res has to be assigned before Init_Layout, because the timer ticks and the statistics
	    // page it triggers both read resource strings through res.
	    res = getResources();
 	    
	    // Builds the views, starts the console timer and selects position 0, which leads to the
	    // first onItemSelected call.
	    Init_Layout();
	}
	
	/**
	 * Initialize layout and GUI
	 */
	private void Init_Layout()
	{
		// init zooming imageView
		ZoomImg = (ImageView)findViewById(R.id.stats_zomm_img);

		//init chart selector
		ChartSelector = (Spinner)findViewById(R.id.stat_chartSelect_spinner);
		// The custom adapter draws both the closed spinner and its dropdown rows from Chart_names,
		// with an icon for each entry.
		ChartSelector.setAdapter( new MyCustomAdapter(this,R.layout.spinner_row,Chart_names));
		ChartSelector.setOnItemSelectedListener(this);

		//init console
		Console_Tv1 = (TextView)findViewById(R.id.stat_tv1);

		//init chart
		Chart = new ChartDisplay(Car, cc.CHART_DATA.MILAGE, cc.CHART_TYPE.LINEAR, 0, Units, Fctor_10dp, "XXX","YY", false);		

		// An initial chart view is added so that ChartView is non-null when onItemSelected first
		// calls removeView on it.
		main_layout = (RelativeLayout)findViewById(R.id.stat_rl);
		ChartView = Chart.Get_ChartView(this);
		main_layout.addView(ChartView);
		
		//init console timer
		ConsoleTimer = new CountDownTimer(100000,100) {  
			
		     // Runs every 100 ms. The console style is reapplied on each tick because
		     // GetStatisticsView restyles the same TextView as a centered title bar.
		     public void onTick(long millisUntilFinished) 
		     {
		    	 // The statistics page owns the console, so ticks make no change while it is
		    	 // shown.
		    	 if (StatisticMode == false)
		    	 {
		    		//init console control
		    	    Console_Tv1.setTextSize(16);
		    	    Console_Tv1.setBackgroundColor(Color.BLACK);
		    	    Console_Tv1.setTextColor(Color.rgb(0, 160, 230));
		    	    Console_Tv1.setPadding( 0, 0, 0, 0);
		    	    Console_Tv1.setGravity(Gravity.LEFT);
		    	    
		    	    // A clicked time of zero or less means no point has been tapped yet, and the
		    	    // tap prompt stays in place.
		    	    if (Chart.GetClikedTime() > 0)
		    	    {
				    	 // Each data code has its own format: distance with no decimals, usage,
				    	 // cost and price per volume unit with two decimals, and volume with one.
				    	 if (Chart.GetConsoloInfoType() == cc.CHART_DATA.MILAGE)
				    	 {
				    		 // Distance is shown rounded to a whole number. For example, 12345.6
				    		 // becomes "12346", followed by the distance unit name.
				    		 DecimalFormat form = new DecimalFormat("0");	
				    		 Console_Tv1.setText("     " + DateFormat.getDateInstance().format(Chart.GetClikedTime()) + "  :  " + form.format(Chart.GetClikedData()) + " " + res.getString(Units.GetDistUnitName()));
				    	 }
				    	 else
				    		 if (Chart.GetConsoloInfoType() == cc.CHART_DATA.USAGE)
						    	 {
						    		 // Two decimals. For example, 6.4 is shown as "6.40", followed
						    		 // by the electric or fuel usage unit chosen through
						    		 // isElectricFuelChart.
						    		 DecimalFormat form = new DecimalFormat("0.00");	
						    		 Console_Tv1.setText("     " + DateFormat.getDateInstance().format(Chart.GetClikedTime()) + "  :  " + form.format(Chart.GetClikedData()) + " " + res.getString(Units.GetUsageUnitName(isElectricFuelChart)));
						    	 }
					    	 else
					    		 if (Chart.GetConsoloInfoType() == cc.CHART_DATA.COST)
							    	 {
							    		 DecimalFormat form = new DecimalFormat("0.00");	
							    		 Console_Tv1.setText("     " + DateFormat.getDateInstance().format(Chart.GetClikedTime()) + "  :  " + form.format(Chart.GetClikedData()) + " " + Units.GetCurrencyUnit());
							    	 }
						    	 else
						    		 if (Chart.GetConsoloInfoType() == cc.CHART_DATA.FUEL_PRICE)
								    	 {
								    		 DecimalFormat form = new DecimalFormat("0.00");	
								    		 // A price per volume unit is written as the currency,
								    		 // a slash and the volume unit name, for example
								    		 // "<currency>/<volume unit>".
								    		 Console_Tv1.setText("     " + DateFormat.getDateInstance().format(Chart.GetClikedTime()) + "  :  " + form.format(Chart.GetClikedData()) + " " + Units.GetCurrencyUnit() + "/" + res.getString(Units.GetVolumeUnitName(isElectricFuelChart)));
								    	 }
							    	 else
							    		 if (Chart.GetConsoloInfoType() == cc.CHART_DATA.TANKED)
									    	 {
									    		 // One decimal. For example, 42 is shown as "42.0",
									    		 // followed by the volume unit name.
									    		 DecimalFormat form = new DecimalFormat("0.0");
									    		 Console_Tv1.setText("     " + DateFormat.getDateInstance().format(Chart.GetClikedTime()) + "  :  " + form.format(Chart.GetClikedData()) + " " + res.getString(Units.GetVolumeUnitName(isElectricFuelChart)));
									    	 }
		    	    }
				 // Negative info codes are checked on every tick, even without a tap. -MILAGE
				 // shows the monthly mileage estimate text, -EXPENSES shows the monthly total
				 // text, and -222 shows the no-data text. Each replaces any point text written
				 // above.
				 if (Chart.GetConsoloInfoType() == -cc.CHART_DATA.MILAGE)
					 Console_Tv1.setText(getString(R.string.st_est_milage_mo));
				 else
		    		 if (Chart.GetConsoloInfoType() == -cc.CHART_DATA.EXPENSES)
		    			 Console_Tv1.setText(getString(R.string.st_total_mo));
			    	 else
			    		 if (Chart.GetConsoloInfoType() == -222)
			    			 Console_Tv1.setText(getString(R.string.st_no_data));
		    	} 
		     }

		    // The 100-second run is restarted from inside onFinish, so with 100 ms ticks the
		    // polling never stops by itself.
		    public void onFinish() 
		    {
		    	// Restarting here keeps the tick loop going until onDestroy cancels it.
		    	ConsoleTimer.start();
		    }

		 };
		 // Started once here. onDestroy is the only place that cancels it.
		 ConsoleTimer.start();
		
		 // start
		 ChartSelector.setSelection(0);
	}
	
	@Override
	protected void onDestroy()
	{
		// Cancelling is what ends the onFinish restart loop. Without it, ticks would keep running
		// against the views of a destroyed activity.
		super.onDestroy();
		ConsoleTimer.cancel();
	}
	
	@Override
	public void onBackPressed() 
	{	
		// Back from any chart first returns to the statistics page. Only back from position 0
		// leaves the activity.
		int sel = ChartSelector.getSelectedItemPosition();
		if ( sel == 0)
			super.onBackPressed();
		else
			ChartSelector.setSelection(0);
	}
	
	
	/**
	 * Works from the spinner's own selected position, not the position argument. That is why
	 * onActivityResult can call it with (null, null, 0, 0) and still rebuild whichever page is
	 * currently selected.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		int sel = ChartSelector.getSelectedItemPosition();
		
		if ( sel == 0)
		{
			// StatisticMode is set before the view is built, so ticks stop touching the console
			// while GetStatisticsView restyles it.
			StatisticMode = true;
			ZoomImg.setVisibility(View.INVISIBLE);
			// The statistics page is rebuilt on each selection, so it always reflects the current
			// car data and the current Units.
			main_layout.removeView(ChartView);			
			ChartView = GetStatisticsView();
			main_layout.addView(ChartView);
		}
		else
		if (Charts.length >= sel )
		{
			// Setting this to false lets the timer resume writing tapped values to the console.
			StatisticMode = false;
			// The chosen descriptor is Charts[sel-1], and it is electric when that index matches
			// either stored index. Example: with two fuels and only fuel 1 electric, the stored
			// indices are 1 and 5, so position 6 gives chart 5 and the value is true.
			if (electric_car_cart_indx == null )
				isElectricFuelChart = false;
			else
				if ( (sel - 1) == electric_car_cart_indx[0] || (sel - 1) == electric_car_cart_indx[1])
					isElectricFuelChart = true;
				else 
					isElectricFuelChart = false;
			// The zoom image is hidden on the statistics page and shown again for any chart.
			ZoomImg.setVisibility(View.VISIBLE);
			// A fresh ChartDisplay is built from the descriptor each time. The timer reads the
			// click and info-type state from this new Chart object, so any earlier tap is dropped.
			Chart = new ChartDisplay(Car, Charts[sel-1].ChartData, Charts[sel-1].ChartType, Charts[sel-1].FuelIndx, Units, Fctor_10dp, Charts[sel-1].x, Charts[sel-1].y, isElectricFuelChart);
			main_layout.removeView(ChartView);			
			ChartView = Chart.Get_ChartView(this);
			main_layout.addView(ChartView);	
			// The prompt stays until a tap gives the chart a positive clicked time, after which
			// ticks overwrite it.
			Console_Tv1.setText(getString(R.string.st_tap_chart));
		}
	}
	 /**
	  * Nothing happens when the selection is cleared, so the current view stays in place.
	  */
	 public void onNothingSelected(AdapterView<?> parent) 
	 { 	 } 
	
	 /**
	  * Init Chart dropdown menu
	  */
	 public class MyCustomAdapter extends ArrayAdapter<String> 
	 { 
		 /**
		  * The row resource passed to the superclass is the same spinner_row layout that
		  * getCustomView inflates itself.
		  */
		 public MyCustomAdapter(Context context, int textViewResourceId, String[] objects) 
			{ 	super(context, textViewResourceId, objects);	 } 
		 /**
		  * The dropdown list and the closed spinner both use getCustomView, so they look the same.
		  */
		 @Override 
		 public View getDropDownView(int position, View convertView,ViewGroup parent) 
		 { 	return getCustomView(position, convertView, parent); 	} 
		 @Override 
		 public View getView(int position, View convertView, ViewGroup parent) 
		 { 	return getCustomView(position, convertView, parent); } 
		 /**
		  * A new row is inflated on every call and convertView is never reused. The label text
		  * comes straight from Chart_names, not from the adapter's own copy.
		  */
		 public View getCustomView(int position, View convertView, ViewGroup parent)
		 { 
		     View row = getLayoutInflater().inflate(R.layout.spinner_row, parent, false);
		     TextView label = (TextView) row.findViewById(R.id.txt);
		     label.setText(" " +  Chart_names[position]);
		     label.setTypeface(null, Typeface.BOLD);
		     label.setTextSize(18);

		     ImageView icon = (ImageView) row.findViewById(R.id.icon);
		     // Position 0 gets the statistics icon. GetFuelsCount()+2 is the monthly mileage bar
		     // chart: position 3 with one fuel (Charts[2]) and position 4 with two fuels
		     // (Charts[3]). The last position is the expenses bar chart. Every other position gets
		     // the line icon.
		     if ( position == 0)
		         icon.setImageResource(R.drawable.chart_stat);
		     else 
		    	 if ( position == (Car.GetFuelsCount() + 2))
			         icon.setImageResource(R.drawable.chart_bar);
		    	 else if ( position == (Chart_names.length - 1))
				         icon.setImageResource(R.drawable.chart_bar);
			     else icon.setImageResource(R.drawable.chart_lin);
		     return row; 
		 } 
	 } 
	 
	 /**
	  * Handle the result of the options menu
	  * @param requestCode - to handle the result
	  * @param resultCode - OK, cancel, etc
	  * @param data - new units
	  */
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	    {
	        // Only the options request is handled. The about request code falls through with no
	        // effect.
	        super.onActivityResult(requestCode, resultCode, data);

	        // Results of the about screen are ignored here.
	        if ( cc.vi.options == requestCode ) 
	        {
	            // Units changes only on RESULT_OK. A cancelled options screen keeps the old units,
	            // but the result intent below is still rebuilt.
	            if ( RESULT_OK == resultCode )
	            {
		        	Bundle b = data.getExtras();
	        	   	Units = (unit)b.getSerializable("newUnits");
	            }  
	        	// The result is reset on every return from options, so the caller of this activity
	        	// receives the latest units.
	        	Bundle bun = new Bundle();
	    	    bun.putSerializable("newUnits", Units);
	    	    Intent intent = new Intent(v_stats.this, v_menu_options.class);
	            intent.putExtras( bun );        		
	        	setResult(RESULT_CANCELED, intent);	
		        // Rebuilds the selected page (statistics or chart) so that the new units take
		        // effect at once.
		        onItemSelected(null, null, 0,0);
	        }
	}

	 /**
	 * This class handles the types of charts
	 * Chart Type 0 - linear chart
	 *            1 - bar chart
	 * Chart DataSource - MILAGE, Fuel, USAGE, etc.
	 * Fuel indx = when more than one Fuel 
	 */
	public class car_chart
	{
		 /**
		  * A cc.CHART_TYPE value, LINEAR or BAR, passed to ChartDisplay.
		  */
		 public int ChartType;
		 /**
		  * A cc.CHART_DATA value. The timer compares it, or its negative, with the chart's console
		  * info type.
		  */
		 public int ChartData;
		 /**
		  * The fuel slot plotted. onCreate uses 1 only for the second-fuel series of a two-fuel
		  * car.
		  */
		 public int FuelIndx;
		 public String Name;
		 /**
		  * The x-axis label, either the date or the month string.
		  */
		 public String x;
		 /**
		  * The y-axis label, built from the chart name and the unit.
		  */
		 public String y;
    	
		 /**
		  * The y label is the name followed by the unit in brackets. Example: a name "Cost" with
		  * the unit "EUR" gives "Cost,  [ EUR ]".
		  */
		 public car_chart(String name, int type, int data, int fuelindx, String x_ax, String y_ax)
		 {
			 Name = name;
			 ChartType = type;
			 ChartData = data;
			 FuelIndx = fuelindx;
			 x = x_ax;
			 y = Name + ",  [ " + y_ax + " ]";
		 }
		 
		 /**
		  * Leaves the numeric fields at 0 and the strings at null.
		  */
		 public car_chart()
		 {
			 
		 }
		 
		 
	}
	
	/**
	 * Get statistics view
	 * @return the view
	 */
	private View GetStatisticsView()
	{
			// get dates of the first and the last record
			car_record rec1 = Car.GetRecords().get(0);
			// Record 0 and the record at GetRecordCount()-1 give the two ends of the date range.
			// The car must have at least one record for these get calls.
			Date date1 = rec1.GetDate();
			rec1 = Car.GetRecords().get(Car.GetRecordCount()-1);
			Date date2 = rec1.GetDate();
					
						
		    // Usage figures for fuel 0 are shown only when this array has more than one entry. The
		    // cost section needs only one entry.
		    int lenf1 = Car.CalculateFuelIndexes(0).length;
		    int lenf2 = 0;  
			boolean electric1 = Car.IsElectric(0);
			// Both keep these defaults unless the car has a second fuel index.
			boolean electric2 = false;
			
	    	// The console becomes a centered title bar showing the car name. Ticks leave it alone
	    	// because StatisticMode is already true.
	    	Console_Tv1.setText(cars_db.GetInstance().GetCar(SelectedCar).GetCarName());
	    	Console_Tv1.setBackgroundColor(Color.rgb(0, 160, 230));
	    	Console_Tv1.setTextColor(Color.rgb(255, 255, 255));
	    	Console_Tv1.setPadding( 1, 1, 15, 1);
	    	Console_Tv1.setGravity(Gravity.CENTER_HORIZONTAL);
	    	Console_Tv1.setTextSize(18);

	    	LinearLayout ll_main = new LinearLayout(v_stats.this);
	    	ll_main.setOrientation(LinearLayout.VERTICAL);
	    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT);
	    	ll_main.setLayoutParams(params);	    	

	    	ll_main.addView(AddStatisticHeader(getString(R.string.st_s_mes_time)));
	    	// The later date comes first, then the earlier one, then the record count.
	    	ll_main.addView(AddStatisticEntry(DateFormat.getDateInstance().format(date2) + "  -  " + DateFormat.getDateInstance().format(date1), Car.GetRecordCount() + " " + getString(R.string.st_s_entry)));

	    	// Usage and volume figures use two decimals. For example, 7.5 is shown as "7.50".
	    	NumberFormat form = new DecimalFormat("0.00");	
	    	byte [] fuel_indexes = Car.GetFuelIndexs();
	    	// The header's fuel name comes from the fuel-type table indexed by the car's first
	    	// fuel index.
	    	ll_main.addView(AddStatisticHeader(getString(R.string.st_s_usage) + " " + getString(cc.FUEL_NAMES.f[fuel_indexes[0]]) ));
	    	if ( 1 < lenf1)
	    	{	 	
		    	ll_main.addView(AddStatisticEntry(getString(R.string.st_s_mean), form.format(Units.ConvertUsage(electric1, Car.GetMeanFuelUsage(0))) + " " + res.getString(Units.GetUsageUnitName(electric1))));
		    	ll_main.addView(AddStatisticEntry(getString(R.string.st_s_max), form.format(Units.ConvertUsage(electric1, Car.GetFuelUsageMax(0))) + " " + res.getString(Units.GetUsageUnitName(electric1))));
		    	ll_main.addView(AddStatisticEntry(getString(R.string.st_s_min), form.format(Units.ConvertUsage(electric1, Car.GetFuelUsageMin(0))) + " " + res.getString(Units.GetUsageUnitName(electric1))));
		    	// Electric fuel uses its own label strings for capacity and total, while the
		    	// converted values and unit names are fetched the same way.
		    	if ( ! electric1)
		    	{
			    	ll_main.addView(AddStatisticEntry(getString(R.string.st_s_tank_vol), form.format(Units.ConvertVolume(electric1, Car.GetTankVolume(0))) + " " + res.getString(Units.GetVolumeUnitName(electric1))));
			    	ll_main.addView(AddStatisticEntry(getString(R.string.st_s_total_fuel), form.format(Units.ConvertVolume(electric1, (float) Car.GetFuelSum(0))) + " " + res.getString(Units.GetVolumeUnitName(electric1))));
		    	}
		    	else
		    	{
			    	ll_main.addView(AddStatisticEntry(getString(R.string.st_s_tank_vol_e), form.format(Units.ConvertVolume(electric1, Car.GetTankVolume(0))) + " " + res.getString(Units.GetVolumeUnitName(electric1))));
			    	ll_main.addView(AddStatisticEntry(getString(R.string.st_s_total_fuel_e), form.format(Units.ConvertVolume(electric1, (float) Car.GetFuelSum(0))) + " " + res.getString(Units.GetVolumeUnitName(electric1))));	
		    	}
	    	}
	    	else	    	
	    		ll_main.addView(AddStatisticEntry(getString(R.string.st_no_data), " --- " + res.getString(Units.GetUsageUnitName(Car.IsElectric(0)))));
			
	    	// The second-fuel block appears only when the car has two fuel indexes. It also sets
	    	// electric2 and lenf2 for the cost section below.
	    	if ( fuel_indexes.length > 1)
	    	{
	    		electric2 = Car.IsElectric(1);
	    		lenf2 = Car.CalculateFuelIndexes(1).length; 
		    	ll_main.addView(AddStatisticHeader(getString(R.string.st_s_usage) + " " + getString(cc.FUEL_NAMES.f[fuel_indexes[1]]) ));
		    	if ( 1 <lenf2)
		    	{	
			    	ll_main.addView(AddStatisticEntry(getString(R.string.st_s_mean), form.format(Units.ConvertUsage( electric2, Car.GetMeanFuelUsage(1))) + " " + res.getString(Units.GetUsageUnitName(electric2))));
			    	ll_main.addView(AddStatisticEntry(getString(R.string.st_s_max), form.format(Units.ConvertUsage(electric2, Car.GetFuelUsageMax(1))) + " " + res.getString(Units.GetUsageUnitName(electric2))));
			    	ll_main.addView(AddStatisticEntry(getString(R.string.st_s_min), form.format(Units.ConvertUsage(electric2, Car.GetFuelUsageMin(1))) + " " + res.getString(Units.GetUsageUnitName(electric2))));
			    	if (! electric2)
			    	{
			    		ll_main.addView(AddStatisticEntry(getString(R.string.st_s_tank_vol), form.format( Units.ConvertVolume(electric2, Car.GetTankVolume(1))) + " " + res.getString(Units.GetVolumeUnitName(electric2))));
			    	ll_main.addView(AddStatisticEntry(getString(R.string.st_s_total_fuel), form.format( Units.ConvertVolume(electric2, (float) Car.GetFuelSum(1))) + " " + res.getString(Units.GetVolumeUnitName(electric2))));
			    	}
			    	else
			    	{
			    		ll_main.addView(AddStatisticEntry(getString(R.string.st_s_tank_vol_e), form.format( Units.ConvertVolume(electric2, Car.GetTankVolume(1))) + " " + res.getString(Units.GetVolumeUnitName(electric2))));
				    	ll_main.addView(AddStatisticEntry(getString(R.string.st_s_total_fuel_e), form.format( Units.ConvertVolume(electric2, (float) Car.GetFuelSum(1))) + " " + res.getString(Units.GetVolumeUnitName(electric2))));
			    	}
		    	}
		    	else	    	
		    		ll_main.addView(AddStatisticEntry(getString(R.string.st_no_data), " --- " + res.getString(Units.GetUsageUnitName(electric2))));        
		    	}	
	    	
	    	// Mileage totals use one decimal, converted to the selected distance unit.
	    	form = new DecimalFormat("0.0");	
	    	ll_main.addView(AddStatisticHeader(getString(R.string.st_s_milage)));
	    	ll_main.addView(AddStatisticEntry(getString(R.string.st_s_milage_all), form.format(Units.ConvertDistance(Car.GetMilageDif())) + " " + res.getString(Units.GetDistUnitName())));
	    	ll_main.addView(AddStatisticEntry(getString(R.string.st_s_milage_mean), form.format(Units.ConvertDistance(Car.GetMeanMonthMilage())) + " " + res.getString(Units.GetDistUnitName())));
	    	
			// The total cost is shown with no decimals, and per-volume prices are shown with two.
			form = new DecimalFormat("0");	
			DecimalFormat form2 = new DecimalFormat("0.00");
	    	// The cost layout follows GetFuelsCount(). Any count other than 1 or 2 adds no cost
	    	// section.
	    	if ( Car.GetFuelsCount() == 1)
	    	{
	    		double sum1 = Car.GetCostSum(0);
	    		float [] prc1 = Car.GetFuelPrice(0);
		    	ll_main.addView(AddStatisticHeader(getString(R.string.st_s_costs) + " " + getString(cc.FUEL_NAMES.f[fuel_indexes[0]])));
		    	if ( lenf1 > 0)
		    	{
		    		ll_main.addView(AddStatisticEntry(getString(R.string.st_s_costs_all), form.format( sum1) + " " + Units.GetCurrencyUnitName() ));
		    		// The last three entries of the GetFuelPrice array are read as the mean,
		    		// maximum and minimum in that order. This needs at least three entries
		    		// whenever lenf1 > 0.
		    		ll_main.addView(AddStatisticEntry(getString(R.string.st_s_costs_mean), form2.format(prc1[prc1.length-1]) + " " + Units.GetCurrencyUnitName() + "/" + getString(Units.GetVolumeUnitName(electric1))));
		    		ll_main.addView(AddStatisticEntry(getString(R.string.st_s_costs_max), form2.format(prc1[prc1.length-2]) + " "  + Units.GetCurrencyUnitName() + "/" + getString(Units.GetVolumeUnitName(electric1))));
		    		ll_main.addView(AddStatisticEntry(getString(R.string.st_s_costs_min), form2.format(prc1[prc1.length-3]) + " " + Units.GetCurrencyUnitName() + "/" + getString(Units.GetVolumeUnitName(electric1))));
		    	}
		    	else
		    		ll_main.addView(AddStatisticEntry(getString(R.string.st_no_data), " --- " + Units.GetCurrencyUnitName() ));
		    	
	    	}
	    	else
	    		if ( Car.GetFuelsCount() == 2)
		    	{
	    			double sum1 = Car.GetCostSum(0);
	    			double sum2 = Car.GetCostSum(1);
		    		float [] prc1 = Car.GetFuelPrice(0);
		    		float [] prc2 = Car.GetFuelPrice(1);
		    		// The integer cast truncates the first fuel's share, and the second fuel gets
		    		// the remainder. Example: sums of 1 and 2 give 33% and 67%. When both sums are
		    		// zero, 0/0 is NaN, which casts to 0, so the rows show 0% and 100%.
		    		int perc = (int)(100*sum1/(sum1+sum2));
	    	    	ll_main.addView(AddStatisticHeader(getString(R.string.st_s_costs) + " " + getString(cc.FUEL_NAMES.f[fuel_indexes[0]])));
					if ( lenf1 > 0)
					{
						ll_main.addView(AddStatisticEntry(getString(R.string.st_s_costs_all), form.format( sum1) + " " + Units.GetCurrencyUnitName() + " - " + perc+ "%"));
						ll_main.addView(AddStatisticEntry(getString(R.string.st_s_costs_mean), form2.format(prc1[prc1.length-1]) + " " + Units.GetCurrencyUnitName() + "/" + getString(Units.GetVolumeUnitName(electric1))));
						ll_main.addView(AddStatisticEntry(getString(R.string.st_s_costs_max), form2.format(prc1[prc1.length-2]) + " " + Units.GetCurrencyUnitName() + "/" + getString(Units.GetVolumeUnitName(electric1))));
						ll_main.addView(AddStatisticEntry(getString(R.string.st_s_costs_min), form2.format(prc1[prc1.length-3]) + " " + Units.GetCurrencyUnitName() + "/" + getString(Units.GetVolumeUnitName(electric1))));
					}
					else
						ll_main.addView(AddStatisticEntry(getString(R.string.st_no_data), " --- " +  Units.GetCurrencyUnitName()));

			    	ll_main.addView(AddStatisticHeader(getString(R.string.st_s_costs) + " " + getString(cc.FUEL_NAMES.f[fuel_indexes[1]])));
			    	// Uses lenf2, which the second-fuel usage block set from
			    	// CalculateFuelIndexes(1).
			    	if ( lenf2 > 0)
			    	{
			    		ll_main.addView(AddStatisticEntry(getString(R.string.st_s_costs_all), form.format( sum2) + " " + Units.GetCurrencyUnitName() + " - " + (100-perc)+ "%"));
			    		ll_main.addView(AddStatisticEntry(getString(R.string.st_s_costs_mean), form2.format(prc2[prc2.length-1]) + " " + Units.GetCurrencyUnitName() + "/" + getString(Units.GetVolumeUnitName(electric2))));
			    		ll_main.addView(AddStatisticEntry(getString(R.string.st_s_costs_max), form2.format(prc2[prc2.length-2]) + " "  + Units.GetCurrencyUnitName() + "/" + getString(Units.GetVolumeUnitName(electric2))));
			    		ll_main.addView(AddStatisticEntry(getString(R.string.st_s_costs_min), form2.format(prc2[prc2.length-3]) + " " + Units.GetCurrencyUnitName() + "/" + getString(Units.GetVolumeUnitName(electric2))));
			    	}
			    	else
			    		ll_main.addView(AddStatisticEntry(getString(R.string.st_no_data), " --- " + Units.GetCurrencyUnitName()));			    	
		    	}

	    	// The scroll view lets a long list scroll inside main_layout, and onItemSelected adds
	    	// it in place of the chart.
	    	ScrollView sv = new ScrollView(this);
	        sv.setLayoutParams(new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	    	sv.addView(ll_main);
			return sv;
	}
	
	/**
	 * Builds one row with the label on the left and a bold value on the right. The value view
	 * shares the MATCH_PARENT params, so it takes the rest of the row and its right gravity pushes
	 * the text to the edge.
	 */
	private View AddStatisticEntry(String txt1, String txt2)
	{
    	LinearLayout ll = new LinearLayout(v_stats.this);
    	ll.setOrientation(LinearLayout.HORIZONTAL);
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(params);
       
        TextView tv1 = new TextView(this);
        TextView tv2 = new TextView(this);
        tv1.setTextSize(16);
        tv2.setTextSize(16);
        tv2.setTypeface(null, Typeface.BOLD);
        tv1.setGravity(Gravity.LEFT);
        tv2.setGravity(Gravity.RIGHT);
        tv2.setLayoutParams(params);
        tv1.setTextColor(Color.WHITE);
       	tv2.setTextColor(Color.WHITE);
       	tv1.setText("   " + txt1);
       	tv2.setText( txt2 + "  ");
        ll.addView(tv1);
        ll.addView(tv2);
		return ll;
	}
	
	/**
	 * Builds a section title with a blue background and white 18sp text, the same style as the
	 * console title bar.
	 */
	private View AddStatisticHeader(String txt1)
	{
		TextView tv2 = new TextView(this);
        tv2.setBackgroundColor(Color.rgb(0, 160, 230));
    	tv2.setTextColor(Color.rgb(255, 255, 255));
    	tv2.setTextSize(18);
       	tv2.setTextColor(Color.WHITE);
       	tv2.setText(" " + txt1 );
		return tv2;
	}
	
	
	 /**
     * Show menu
     * @param menu
     * @return menu
     */
    @Override
   	public boolean onCreateOptionsMenu(Menu menu) 
   	{
    	// The options menu is inflated from v_opt_menu.
    	super.onCreateOptionsMenu(menu);
   		MenuInflater inflater = getMenuInflater();
   	    inflater.inflate(R.menu.v_opt_menu, menu);
    	return true;
    }
	
    /**
     * Handle menu item selections
     * @param item
     * @return 
     */
	@Override
   public boolean onOptionsItemSelected(MenuItem item) 
   {
   	 // Both the about and options screens are started for a result. Only the options request code
   	 // is acted on in onActivityResult, where the "units" extra sent here returns as "newUnits".
   	 switch (item.getItemId())
	 {
	    	case R.id.opt_about:
	    			{	    		
	    				Bundle b = new Bundle();
	        			Intent i = new Intent( this, v_menu_about.class );
	        		    i.putExtras(b);
	        			startActivityForResult(i, cc.vi.about);	
	    			}
	    		break;
	    	case R.id.opt_opt:
				{	 
	    				Bundle b = new Bundle();
	    				b.putSerializable("units", Units);
	    				Intent i = new Intent( this, v_menu_options.class );
	        		    i.putExtras(b);
	        			startActivityForResult(i, cc.vi.options);	
				}
    		break;
	    }
		return false;
   }

}
