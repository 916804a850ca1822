/*
 * Lets the user pick distance, volume and consumption units and a currency symbol, working on the
 * unit object passed in under "units". Each radio group change writes its code straight into that
 * object. OK then copies the currency text in and returns the object as "newUnits" with an
 * "IMPORT" flag. The export and import buttons both show the same dialog offering the paid app.
 * ExportData and ImportData save or reload units through internal_data_class, and ImportData also
 * replaces the pending result.
 */
package rallatix.droid_app.freecfm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Currency;
import java.util.Locale;

/**
 * Implements Options menu screen
 */
public class v_menu_options extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	   RadioButton Radio;
	   RadioGroup Distance_rg;
	   RadioGroup Volume_rg;
	   RadioGroup Usage_rg;
	   TextView DataConsole_tv;
	   Button Ok_but;
	   Button Export_but;
	   Button Import_but;
	   EditText Curr_et;
	   unit Units;
	   DialogInterface.OnClickListener ImportDialogClickListener;
	   DialogInterface.OnClickListener ExportDialogClickListener;
	   /**
	    * Is set to true only by ImportData and is sent back as the IMPORT extra.
	    */
	   boolean imported;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_options);

        
        // getExtras returns null when the launching intent has no extras, so callers must pass a
        // bundle. A missing "units" entry falls back to a fresh unit on the next line.
        Units = (unit) getIntent().getExtras().getSerializable("units");
	    
        if (Units==null) Units=new unit();
        
        // A result is set up front so that leaving without OK still returns the unchanged units
        // with IMPORT false.
        Bundle bun = new Bundle();
        bun.putSerializable("newUnits", Units);
        bun.putBoolean("IMPORT", false);
        // Only the extras of this intent carry data back to the caller.
        Intent intent = new Intent(v_menu_options.this, v_menu_options.class);
        intent.putExtras(bun);
        setResult(RESULT_CANCELED, intent);
        
        imported = false;
        
        /**
         * Dialog Construction
         */
	    ImportDialogClickListener = new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			            switch (which){
			            // BUY PRO!
			            case DialogInterface.BUTTON_POSITIVE:
			            	Intent intent = new Intent(Intent.ACTION_VIEW);
					        intent.setData(Uri.parse("market://details?id=rallatix.droid_app.cfm"));
					        startActivity(intent);
					        break;
			            // OK
			            case DialogInterface.BUTTON_NEGATIVE:
			                    break;
			            }
			        }
			    };

			    
			    // Runs ExportData on confirm and counts a return of 1 as success. Any other value
			    // shows the error text and closes the screen, which hands back whichever result
			    // was last set.
			    ExportDialogClickListener = new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			            switch (which){
			            // Export
			            case DialogInterface.BUTTON_POSITIVE:
			            	if (1==ExportData()) {
			            		DataConsole_tv.setText(getString(R.string.opt_exp_success));
			            	}
			            	else {
			            		DataConsole_tv.setText(getString(R.string.opt_exp_error));
			            		finish();
			            	}
						break;
			            // Cancel
			            case DialogInterface.BUTTON_NEGATIVE:
			            	DataConsole_tv.setText(" ");
			                    break;
			            }
			        }
			    };

			    
			    
        
        
        // Keeps the soft keyboard hidden on entry, even though the screen has a currency text
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        InitLayout();
               
    }
	
	/**
	 * Looks up the widgets and checks the radio buttons that match Units; it runs again after
	 * ImportData to show the reloaded units. The group listeners are attached before any button is
	 * checked, so each setChecked calls onCheckedChanged, which writes the same code back into
	 * Units.
	 */
	void InitLayout() {
		
		
		Distance_rg = (RadioGroup) findViewById(R.id.opt_dist_group);
	    Usage_rg = (RadioGroup) findViewById(R.id.opt_usage_group);
	    Volume_rg = (RadioGroup) findViewById(R.id.opt_vaolume_group);

	    Distance_rg.setOnCheckedChangeListener(this);
	    Usage_rg.setOnCheckedChangeListener(this);
	    Volume_rg.setOnCheckedChangeListener(this);

	    Ok_but = (Button) findViewById(R.id.opt_ok);
	    Ok_but. setOnClickListener(this);
	    
	    Export_but = (Button) findViewById(R.id.opt_exp_but);
	    Export_but. setOnClickListener(this);
	    
	    Import_but = (Button) findViewById(R.id.opt_imp_but);
	    Import_but. setOnClickListener(this);
	    
	    DataConsole_tv = (TextView) findViewById(R.id.opt_datatxt_tv);

	    Curr_et = (EditText) findViewById(R.id.opt_currency);
	    
	    Curr_et.setText(Units.GetCurrencyUnit());
	    String s=Curr_et.getText().toString();
	    // A null or empty stored currency shows as empty text, so the field falls back to the
	    // default locale's symbol. Units only takes that value when OK is pressed.
	    if (s.length()==0) Curr_et.setText(Currency.getInstance(Locale.getDefault()).getSymbol());
	    

	if (Units.GetDisUnit()==cc.UNITS_INDXS.KM) {
		Radio  = (RadioButton) findViewById(R.id.opt_radio_km);
		Radio.setChecked(true);
	}
	else {
		Radio  = (RadioButton) findViewById(R.id.opt_radio_mil);
		Radio.setChecked(true);}
		Radio.requestFocus();
		// A volume code outside the three known values leaves every volume button unchecked, and
		// the usage checks below behave the same way.
		if (Units.GetVolUnit()==cc.UNITS_INDXS.LIT) {
			Radio  = (RadioButton) findViewById(R.id.opt_l);
			Radio.setChecked(true);
		}
		else if (cc.UNITS_INDXS.GALUK==Units.GetVolUnit()) {
			Radio   = (RadioButton) findViewById(R.id.opt_galuk);
			Radio.setChecked(true);
		}
		else if (cc.UNITS_INDXS.GALUS ==Units.GetVolUnit()) {
			Radio   = (RadioButton) findViewById(R.id.opt_galus);
			Radio.setChecked(true);
		}
	
	    if (cc.UNITS_INDXS.KML ==Units.GetUsageUnit()) {
	       Radio = (RadioButton) findViewById(R.id.opt_kml);
	       Radio.setChecked(true);
	   }
	   else if (cc.UNITS_INDXS.LKM ==Units.GetUsageUnit()) {
		   Radio  = (RadioButton) findViewById(R.id.opt_lkm);
		   Radio.setChecked(true);
	   }
	   else if (Units.GetUsageUnit()==cc.UNITS_INDXS.L100KM) {
		   Radio  = (RadioButton) findViewById(R.id.opt_l100km);
		   Radio.setChecked(true);
	   }
	   else if (cc.UNITS_INDXS.MPGUK ==Units.GetUsageUnit()) {
		   Radio  = (RadioButton) findViewById(R.id.opt_mpguk);
		   Radio.setChecked(true);
	   }
	   else if (cc.UNITS_INDXS.MPGUS ==Units.GetUsageUnit()) {
		   Radio  = (RadioButton) findViewById(R.id.opt_mpgus);
		   Radio.setChecked(true);
	   }
		
	
	}
	
	@Override
	public void onClick(View v) {
		
		// Stores the currency text as typed, even when it is empty, and returns RESULT_OK with
		// imported showing whether ImportData ran.
		if (v.getId()==R.id.opt_ok) {
			
			String str=Curr_et.getText().toString();
			Units.SetCurrencyUnit(str);
			Bundle bun = new Bundle();
			bun.putSerializable("newUnits", Units);
			bun.putBoolean("IMPORT", imported);
			Intent intent = new Intent(v_menu_options.this, v_menu_options.class);
			intent.putExtras(bun);
			setResult(RESULT_OK, intent);
			finish(); 
		}
		else if (v.getId()==R.id.opt_exp_but) {

              /**
  		        * Dialog Main
  		        */
  			    AlertDialog.Builder builder = new AlertDialog.Builder(this);
  			    // Here the export button only offers the paid app, through the same listener the
  			    // import button uses.
  			    builder.setMessage(getString(R.string.demo));
  		        builder.setTitle(R.string.demo_title);
  		        builder.setPositiveButton(getString(R.string.app_buy), ImportDialogClickListener);
  		        builder.setNegativeButton(getString(R.string.ok), ImportDialogClickListener);
  		        builder.show();
			  
		}
		else if (v.getId()==R.id.opt_imp_but) {

              /**
  		        * Dialog Main
  		        */
  			    AlertDialog.Builder builder = new AlertDialog.Builder(this);
  			    builder.setMessage(getString(R.string.demo));
  		        builder.setTitle(R.string.demo_title);
  		        builder.setPositiveButton(getString(R.string.app_buy), ImportDialogClickListener);
  		        builder.setNegativeButton(getString(R.string.ok), ImportDialogClickListener);
  		        builder.show();
		   
		}
			
	}

	/**
	 * Copies the current Units into a new internal_data_class and returns whatever
	 * Store_Internal_Data returns; the export listener treats 1 as success.
	 */
	private int ExportData() {
		
		 internal_data_class idc_out = new internal_data_class();
		
         idc_out.Units=Units;
		
		
		return idc_out.Store_Internal_Data(this);
	
	}

	
	/**
	 * Replaces Units with the restored object and redraws the screen from it. It then sets a
	 * RESULT_OK result with IMPORT true, so the reloaded units reach the caller even if the screen
	 * is left without OK. Returns the code from ReStore_Internal_Data unchanged.
	 */
	private int ImportData() {
			
		 internal_data_class idc_in = new internal_data_class();
			
         int ret=idc_in.ReStore_Internal_Data(this);
		
         Units=idc_in.Units;
         InitLayout();
         
         Bundle bun = new Bundle();
         bun.putSerializable("newUnits", Units);
         imported=true;
         bun.putBoolean("IMPORT", imported);
         Intent intent = new Intent(v_menu_options.this, v_menu_options.class);
         intent.putExtras(bun);
         setResult(RESULT_OK, intent);
		
	
		return ret;
	
	}

	
	/**
	 * Maps each checked button id to its cc.UNITS_INDXS code and writes it into Units at once. An
	 * id that is not listed, such as -1 when a group is cleared, changes nothing.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		if ( R.id.opt_dist_group==group.getId()) {
		
			switch (checkedId) {
			case R.id.opt_radio_km: Units.SetDisUnit(cc.UNITS_INDXS.KM); break;
			case R.id.opt_radio_mil: Units.SetDisUnit(cc.UNITS_INDXS.MIL); break;
			default: 
				break;
			}
		
		}
		else
			if ( R.id.opt_vaolume_group==group.getId()) {
			
				switch (checkedId) {
				case R.id.opt_l: Units.SetVolUnit(cc.UNITS_INDXS.LIT); break;
				case R.id.opt_galus: Units.SetVolUnit(cc.UNITS_INDXS.GALUS); break;
				case R.id.opt_galuk: Units.SetVolUnit(cc.UNITS_INDXS.GALUK); break;
				default: 
					break;
				}
			
			}
			else
				if ( R.id.opt_usage_group==group.getId()) {
				switch (checkedId) {
				case R.id.opt_l100km: Units.SetUsageUnit(cc.UNITS_INDXS.L100KM); break;
				case R.id.opt_lkm: Units.SetUsageUnit(cc.UNITS_INDXS.LKM); break;
				case R.id.opt_kml: Units.SetUsageUnit(cc.UNITS_INDXS.KML); break;
				case R.id.opt_mpgus: Units.SetUsageUnit(cc.UNITS_INDXS.MPGUS); break;
				case R.id.opt_mpguk: Units.SetUsageUnit(cc.UNITS_INDXS.MPGUK); break;
				default: 
					break;
				}
		
	    }
	}

	
	
}
