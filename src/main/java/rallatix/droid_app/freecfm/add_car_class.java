/*
 * Lets the user create a car by entering a name and checking one or two of six fuel checkboxes,
 * then stores it and returns to the caller. Each click on a checkbox or the name field runs
 * EnableFuels and then EnableOk. EnableFuels recounts the checked boxes into fuel_sum and locks
 * the unchecked ones once two are checked. EnableOk reads fuel_sum and the name. Typing in the
 * name only re-runs EnableOk. OK builds a car_class, adds it to the cars_db instance and finishes
 * with RESULT_OK.
 */
package rallatix.droid_app.freecfm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public class add_car_class extends Activity implements View.OnClickListener {

    Button add_ok_but;
    CheckBox ben_cb,cng_cb,ele_cb,oth_cb,dies_cb,lpg_cb;
    TextView name_tv;
    car_class created_car;
    /**
     * Cached count of checked fuel boxes, written only by SelectedSum. EnableOk reads this cache
     * rather than recounting, so it reflects the last click.
     */
    private int fuel_sum;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_car_layout);
		InitLayout();
		created_car = new car_class();
		// With zero fuels selected, the following EnableOk call starts the screen with OK
		// disabled.
		fuel_sum = 0;
		EnableOk();
	}
    
    private void InitLayout()
    {
        add_ok_but = (Button) findViewById(R.id.addc_ok);
        add_ok_but.setOnClickListener(this);
        ben_cb = (CheckBox) findViewById(R.id.addc_ben);
        cng_cb = (CheckBox) findViewById(R.id.addc_cng);
        ele_cb = (CheckBox) findViewById(R.id.addc_Ele);
        oth_cb = (CheckBox) findViewById(R.id.addc_oth);
        dies_cb = (CheckBox) findViewById(R.id.addc_dies);
        lpg_cb = (CheckBox) findViewById(R.id.addc_lpg);  
        
        ben_cb.setChecked(false);
        ele_cb.setChecked(false);
        lpg_cb.setChecked(false);
        cng_cb.setChecked(false);
        dies_cb.setChecked(false);
        oth_cb.setChecked(false);
        
        ben_cb.setOnClickListener(this);
        dies_cb.setOnClickListener(this);
        cng_cb.setOnClickListener(this);
        ele_cb.setOnClickListener(this);
        lpg_cb.setOnClickListener(this);
        oth_cb.setOnClickListener(this);
        
        name_tv = (TextView) findViewById(R.id.addc_name);
        name_tv.setOnClickListener(this);
        name_tv.addTextChangedListener(new TextWatcher() {                  
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	// Typing cannot change the fuel selection, so fuel_sum needs no recount here.
            	EnableOk();                          	
            }           

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}          

            @Override
            public void afterTextChanged(Editable s) {

            }
        });        
    }
    
    /**
     * Recounts from the checkbox states rather than adjusting by one per click, so it stays
     * correct whichever box changed.
     */
    private int SelectedSum()
    {
    	int x = 0;
    	if (ben_cb.isChecked()) x=x+1;
    	if (dies_cb.isChecked()) x=x+1;
    	if (cng_cb.isChecked()) x=x+1;
    	if (lpg_cb.isChecked()) x=x+1;
    	if (ele_cb.isChecked()) x=x+1;
    	if (oth_cb.isChecked()) x=x+1;
    	        	    	
    	fuel_sum = x;
    	return fuel_sum;
    }
    
    // At most two fuels may be selected; the rest are disabled once two are checked
    private void EnableFuels()
    {
    	// For example, with two boxes checked the other four are disabled. Unchecking one drops
    	// the sum to 1, and all six are re-enabled. A third box can therefore never be checked.
    	if (SelectedSum()==2)
    	{
    		if (!ben_cb.isChecked()) ben_cb.setEnabled(false);
    		if (!dies_cb.isChecked()) dies_cb.setEnabled(false);
    		if (!cng_cb.isChecked()) cng_cb.setEnabled(false);
    		if (!lpg_cb.isChecked()) lpg_cb.setEnabled(false);
    		if (!ele_cb.isChecked()) ele_cb.setEnabled(false);
    		if (!oth_cb.isChecked()) oth_cb.setEnabled(false);
    	}
    	else
    	{
    		ben_cb.setEnabled(true);
    		lpg_cb.setEnabled(true);
    		cng_cb.setEnabled(true);
    		dies_cb.setEnabled(true);
    		oth_cb.setEnabled(true);
    		ele_cb.setEnabled(true);
    	}    		
    }
    
    private void EnableOk()
    {
    	boolean enable = false;
    	String my_str = name_tv.getText().toString();
    	// OK needs a name that is not only spaces, and at least one fuel. For example, "Car" with
    	// zero fuels keeps OK disabled.
    	if (my_str.trim().length()>0 && fuel_sum>0) enable=true;
    	add_ok_but.setEnabled(enable);
    }
    

    	
	@Override
	public void onClick(View v) {
    	switch (v.getId()) {
		case   R.id.addc_ok:
			{
				// Flag order is ben, dies, lpg, cng, ele, oth, which differs from the order the
				// boxes are found in InitLayout; car_class receives them by position.
				boolean[] fuels = {ben_cb.isChecked(),
								   dies_cb.isChecked(),
								   lpg_cb.isChecked(),
								   cng_cb.isChecked(),
								   ele_cb.isChecked(),
								   oth_cb.isChecked()							   
				};
				// Trimmed so the stored name matches the non-blank test in EnableOk.
				created_car=new car_class(name_tv.getText().toString().trim(),fuels);
				cars_db.GetInstance().AddCar(created_car);
	   			// finish this Activity and return the result
				Intent iData = new Intent();
				Bundle extras = new Bundle();
				extras.putBoolean("NewCarAdded", true);
				iData.putExtras(extras);
                setResult(RESULT_OK, iData);		
				finish();					
				break;
			}	
		default: 
			{
				// EnableFuels must run first because it refreshes fuel_sum, which EnableOk reads.
				EnableFuels();
				EnableOk();
				break;
			}
		} 
 
	}
	

}
