/*
 * Main screen of a fuel log. It loads stored cars and unit settings in a background task and
 * copies the cars into the shared cars_db singleton; only then do its buttons open the car list,
 * add-tank, tank list and statistics screens. Each screen starts for a result and gets the current
 * Units. onActivityResult takes back the returned units, stores them in InternalData and starts a
 * write task. That task saves all cars and then copies the first car into shared preferences.
 * DataLoaded holds back clicks until loading ends, and DataWriting keeps a second write from
 * starting while one runs.
 */
package rallatix.droid_app.freecfm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity implements View.OnClickListener
{	
    Button DemoButton;
    ImageButton CarListButton;
    ImageButton AddTankButton;
    ImageButton TankListButton;
    ImageButton StatButton;
    TextView text_bottom;
    /**
     * One toast is reused for every message, so each setText and show updates the same toast
     * object rather than creating a new one.
     */
    Toast Msg;
    /**
     * Shared by both buttons of the record-count dialog: the positive button opens a store details
     * page through ACTION_VIEW, and the negative button does nothing beyond closing.
     */
    DialogInterface.OnClickListener DemoDialog;
    
    /**
     * Persisted form of the data. After loading, its car slots are nulled and cars_db holds the
     * cars until StoreInternalData hands them back before a write.
     */
    private internal_data_class InternalData;
    /**
     * Current unit settings, sent to every child screen and replaced from the "newUnits" extra
     * when one returns.
     */
    private unit Units;
    
    /**
     * Set on the UI thread when loading finishes. Until then onClick ignores every button, so no
     * screen sees an empty cars_db.
     */
    boolean DataLoaded=false;
    /**
     * Checked and set inside the write task's background step and cleared in its onPostExecute.
     */
    boolean DataWriting=false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        CarListButton = (ImageButton)findViewById(R.id.m_car_list_but);
        CarListButton.setOnClickListener(this);
        
        AddTankButton = (ImageButton)findViewById(R.id.m_add_tank_but);
        AddTankButton.setOnClickListener(this);
        
        TankListButton= (ImageButton)findViewById(R.id.main_tank_list_but);
        TankListButton.setOnClickListener(this);
        
        DemoButton=(Button)findViewById(R.id.demobutton1);
        DemoButton.setOnClickListener(this);
        
        StatButton=(ImageButton)findViewById(R.id.main_stats_but);
        StatButton.setOnClickListener(this);
        
        text_bottom=(TextView)findViewById(R.id.main_car_name);
        
        InternalData=new internal_data_class();
        	
        Msg = Toast.makeText(this, "", Toast.LENGTH_LONG);
		
		 DemoDialog = new DialogInterface.OnClickListener()
	    	{
    	        public void onClick(DialogInterface dialog, int which)
    	        {
    	            switch (which)
    	            {
    	            case DialogInterface.BUTTON_POSITIVE:
    	            	Intent intent = new Intent(Intent.ACTION_VIEW);
    	                intent.setData(Uri.parse("market://details?id=rallatix.droid_app.cfm"));
    	                startActivity(intent);
    	                break;	
    	            case DialogInterface.BUTTON_NEGATIVE:
        	            break;          
    	            }
    	        }
    	    };
      
    	    // Started last so every view above exists when onPostExecute writes the car name; the
    	    // "a" argument is never read.
    	    new LoadInternalDataTask().execute("a");
    }
    
    
    public class LoadInternalDataTask extends AsyncTask<String, Integer, String> 
	{
		/**
		 * A return of 1 from Read_Internal_Data means stored data was read. Any other value leads
		 * to default units and an attempt to write an initial data set.
		 */
		@Override
		protected String doInBackground(String... params)
		{
			if((1==(InternalData.Read_Internal_Data(getApplicationContext()))))
			{
				Units=InternalData.Units;
				if(Units==null)
					Units=new unit();
				// The count is zeroed before the cars are added and then set to the stored count.
				// Null slots are skipped but still counted, since the final count comes from
				// GetCarCount.
				cars_db.GetInstance().SetCarOnList(0);
				for(int c=0;c<InternalData.GetCarCount();c++)
				{
					if(InternalData.getCar(c)!=null)
					{
						cars_db.GetInstance().AddCar(InternalData.getCar(c));
						// Nulling the slot leaves cars_db as the only holder of each car.
						InternalData.AddCar(c, null); //free mem !
					}
				}
				cars_db.GetInstance().SetCarOnList(InternalData.GetCarCount());
				cars_db.GetInstance().SetSelectedCar(InternalData.GetCarSelected());
			}
			else
			{
				Units=new unit();
				if((1==InternalData.Write_Internal_Data(getApplicationContext())))
					return("ok");
				else
					return("error");
			}
			return("ok");
		}

	    /**
	     * Runs on the UI thread, so it may update the label. The result string is not checked, so
	     * DataLoaded becomes true after a failed read or write too.
	     */
	    @Override
	    protected void onPostExecute(String result) 
	    {
	        super.onPostExecute(result);
	        UpdateCarNameOnLayout();
	        DataLoaded=true;    
	    }
	}
    
    public class WriteInternalDataTask extends AsyncTask<String, Integer, String> 
    {
		@Override
		protected String doInBackground(String... params) 
		{
			// If a write is already running, this task does nothing, but its onPostExecute still
			// clears the flag.
			if(!DataWriting)
			{	
				DataWriting=true;
				TryToStoreInternalData();
			}
			return null;
		}
	    @Override
	    protected void onPostExecute(String result) 
	    {
	        super.onPostExecute(result);
	        DataWriting=false;
	    }
	}
    
    /**
     * Each action checks the selected car in cars_db first: adding a tank needs fewer than five
     * records, the tank list at least one, and statistics at least two. Otherwise a toast or
     * dialog is shown instead.
     */
    public void onClick(View v)
    {  
    	if(DataLoaded)
    		switch(v.getId()) 
    		{ 
    			case R.id.m_car_list_but: //listcarbutton
    				// Hides any toast still showing before the car list screen opens.
    				Msg.cancel(); 
    				Bundle b = new Bundle();
    				b.putInt("CurrentSelectedCar",cars_db.GetInstance().SelectedCar());
    				b.putInt("CarCount",cars_db.GetInstance().GetCarOnList());
    				b.putSerializable("Units", Units);
    				Intent i=new Intent(MainActivity.this, car_list_class.class);
    		    	i.putExtras(b);
    		    	// The cc.vi request codes choose the branch in onActivityResult. The about screen
    		    	// has no branch there.
    		    	startActivityForResult(i,cc.vi.car_list);
    			break; 
    			case R.id.m_add_tank_but: //addtank
    				if(cars_db.GetInstance().GetCarOnList()>0) 
    		    	{
    		    		// For example, 4 records open the add screen, while 5 or more show the
    		    		// dialog whose buy button opens the store page.
    		    		if(cars_db.GetInstance().GetCar(cars_db.GetInstance().SelectedCar()).GetRecordCount()<5)
    		    		{
    		    			Bundle b1 = new Bundle();
    		    			b1.putInt("CurrentSelectedCar",cars_db.GetInstance().SelectedCar());
    		    			b1.putBoolean("EditMode", false);
    		    			b1.putSerializable("Units", Units);
    		    			
    		    			Intent i1=new Intent(MainActivity.this, add_tank_class.class);
    		    			i1.putExtras(b1);
    		    	        startActivityForResult(i1,cc.vi.add_tank);
    		    		}
    		    		else
    		    		{
    		    			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
    		    			builder.setTitle( R.string.demo_title2);
          		    	    builder.setMessage(getString(R.string.demo3));   
              		    	builder.setPositiveButton(getString(R.string.app_buy), DemoDialog);
              		    	builder.setNegativeButton(getString(R.string.ok),DemoDialog);
              		    	builder.show();
    		    		}
    		    	}
    		    	else
    		    	{
    		    		Msg.setText(getString(R.string.main_no_car_sel));
    				    Msg.show();
    		    	}			
    			break;  
    			case R.id.main_tank_list_but: //tanklist
    				if(cars_db.GetInstance().GetCarOnList()>0)
        			{
        				// The tank list opens only if the selected car has at least one record; 0
        				// records shows the no-tank toast.
        				if(cars_db.GetInstance().GetCar(cars_db.GetInstance().SelectedCar()).GetRecordCount()>0)
    					{
        					Bundle b4 = new Bundle();
        					b4.putInt("CurrentSelectedCar",cars_db.GetInstance().SelectedCar());
        					b4.putInt("CarCount",cars_db.GetInstance().GetCarOnList());
        					b4.putSerializable("Units", Units);
        					Intent i4=new Intent(MainActivity.this, v_tank_list.class);
        					i4.putExtras(b4);
    			    		startActivityForResult(i4,cc.vi.tank_list);
    					}
        				else
        				{  
        					Msg.setText(getString(R.string.main_no_tank));
        			    	Msg.show(); 
    				    }
        		    }
        		    else
    			    {
    			        Msg.setText(getString(R.string.main_no_car_sel));
        			    Msg.show();
        		    }	
    			break;  
    			case R.id.main_stats_but: //statsbutt
    				if(cars_db.GetInstance().GetCarOnList()>0)
        	    	{
    			    	// Statistics need two or more records, so one record still shows the
    			    	// not-enough-data toast.
    			    	if(cars_db.GetInstance().GetCar(cars_db.GetInstance().SelectedCar()).GetRecordCount()>1)
    			    	{
    		      	    	Bundle b2 = new Bundle();
    		      	    	b2.putInt("CurrentSelectedCar",cars_db.GetInstance().SelectedCar());
    		      	    	b2.putInt("CarCount",cars_db.GetInstance().GetCarOnList());
    		      	    	b2.putSerializable("Units", Units);
    		      	    	Intent i2=new Intent(MainActivity.this, v_stats.class);
    		      	    	i2.putExtras(b2);
    					    startActivityForResult(i2,cc.vi.stats);	
    			    	}
    				    else
    				    {  
    				    	Msg.setText(getString(R.string.main_no_data_for_stat));
    			    	    Msg.show();    
    				    }
        			}
        		    else
        		    {
        		    	Msg.setText(getString(R.string.main_no_car_sel));
				        Msg.show();
        		    }
    			break; 
    			// This button opens the store page directly, without the dialog.
    			case R.id.demobutton1:
    				Intent intent = new Intent(Intent.ACTION_VIEW);
    		        intent.setData(Uri.parse("market://details?id=rallatix.droid_app.cfm"));
    		        startActivity(intent);
    			break;
    		}

    }
    /**
     * The label shows the selected car's name at size 19, or the no-car text at size 16 when the
     * list is empty.
     */
    void UpdateCarNameOnLayout()
    {
    	if(cars_db.GetInstance().GetCarOnList()>0)
		{
			text_bottom.setText(getString(R.string.main_sel_car)+"  "+cars_db.GetInstance().GetCar(cars_db.GetInstance().SelectedCar()).GetCarName());
			text_bottom.setTextSize(19); 
		}
		else
		{
			text_bottom.setText(getString(R.string.main_no_car_sel));
			text_bottom.setTextSize(16); 
		}	
    }
    /**
     * Every branch except about reads "newUnits" from the returned extras. A null falls back to
     * InternalData.Units, or to a new unit if that is null too. The result is stored back into
     * InternalData and a write task is started.
     */
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data); 
        if(cc.vi.car_list==requestCode)//car list
        {
        	// Runs before the label update so the label shows the selection returned by the car
        	// list.
        	OnResultCarList(resultCode,data);
        	UpdateCarNameOnLayout();
        	Units=(unit)data.getExtras().getSerializable("newUnits");
            if(Units==null)
        	{
        		if(InternalData.Units==null)
        			Units=new unit();
        		else
        			Units=InternalData.Units;
        	}
        	InternalData.Units=Units;
            new WriteInternalDataTask().execute("a");
        }
        else if(cc.vi.options==requestCode)//options
        {
        	// Only the options branch checks the result code; the other branches read the extras
        	// whatever the result.
        	if(RESULT_OK==resultCode)
        	{
        		Units=(unit)data.getExtras().getSerializable("newUnits");
                if(Units==null)
            	{
            		if(InternalData.Units==null)
            			Units=new unit();
            		else
            			Units=InternalData.Units;
            	}
            	InternalData.Units=Units;
            	new WriteInternalDataTask().execute("a");
        		UpdateCarNameOnLayout();
        	}
        }
        else if(cc.vi.add_tank==requestCode) //add tank
        {
        	Units=(unit)data.getExtras().getSerializable("newUnits");
        	if(Units==null)
        	{
        		if(InternalData.Units==null)
        			Units=new unit();
        		else
        			Units=InternalData.Units;
        	}
        	InternalData.Units=Units;
        	new WriteInternalDataTask().execute("a");
        }
        else if(cc.vi.tank_list==requestCode) //tank list
        {
        	Units=(unit)data.getExtras().getSerializable("newUnits");
            if(Units==null)
        	{
        		if(InternalData.Units==null)
        			Units=new unit();
        		else
        			Units=InternalData.Units;
        	}
        	InternalData.Units=Units;
        	new WriteInternalDataTask().execute("a");
        }
        else if(cc.vi.stats==requestCode)	//stats
        {
        	Bundle b=data.getExtras();
        	Units=(unit)b.getSerializable("newUnits");
        	if(Units==null)
        	{
        		if(InternalData.Units==null)
        			Units=new unit();
        		else
        			Units=InternalData.Units;
        	}
        	InternalData.Units=Units;
        	new WriteInternalDataTask().execute("a");
        }
    }
 
    private void TryToStoreInternalData()
    {
    	// StoreInternalData returns 1 on success, and any other value shows a toast, on the UI
    	// thread since this runs in the write task. The demo export runs either way.
    	if(1!=StoreInternalData())
			runOnUiThread(new Runnable() { public void run()
			{
				Msg.setText(getString(R.string.main_memory_problem));
				Msg.show();
			}});
    	SetDataForFullVersion();
    }
    
    /**
     * Copies the car list's returned count and selection into cars_db, then renames each stored
     * car file after its car's current name.
     */
    private void OnResultCarList(int resultCode, Intent data)
    {
    	Bundle b=data.getExtras();
		
    	int index=b.getInt("SelectedCarID");
    	int count=b.getInt("CarsCount");
		
		// Count and selection are overwritten only when the returned count is 0 or 1; with 2 or
		// more cars, cars_db keeps its own values. For example, count 1 with index 1 fails
		// index<count, so car 0 is selected.
		if(count<=1)
		{
			cars_db.GetInstance().SetCarOnList(count);
			
			if(index<count)
				cars_db.GetInstance().SetSelectedCar(index);
			else
				cars_db.GetInstance().SetSelectedCar(0);
		}
		// Reads the count back from cars_db, so the loop covers the cars it now reports.
		count=cars_db.GetInstance().GetCarOnList();
		for(int j=0;j<count;j++)
			InternalData.SetCarFileName(j,cars_db.GetInstance().GetCar(j).GetCarName());
	}
    
    protected void onDestroy()
    {
    	super.onDestroy(); 
    }
    
    /**
     * Syncs selection and count from cars_db into InternalData, fills every slot up to
     * cc.max_car_count, and writes. The write's return code goes to TryToStoreInternalData.
     */
    private int StoreInternalData()
    {
    	InternalData.SetCarSelected(cars_db.GetInstance().SelectedCar());
		InternalData.SetCarCount(cars_db.GetInstance().GetCarOnList());

    	// The cars are handed to InternalData before writing.
    	for(int c=0;c<cc.max_car_count;c++)
    	{
    		InternalData.AddCar(c, cars_db.GetInstance().GetCar(c));
    	}
    	return InternalData.Write_Internal_Data(getApplicationContext());
    }

	public boolean onCreateOptionsMenu(Menu menu) 
    {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.v_opt_menu, menu);
        return true;  
    }
    
    /**
     * Both items open a screen for a result. Returning false whatever the item leaves the event to
     * default handling as well.
     */
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	switch(item.getItemId()) 
    	{
		    case R.id.opt_opt:
		    	Bundle b = new Bundle();
				// The options screen gets the units under the lowercase key "units", unlike
				// "Units" used for the other screens.
				b.putSerializable("units", Units);
				
				Intent i=new Intent(MainActivity.this, v_menu_options.class);
		    	i.putExtras(b);
		    	startActivityForResult(i,cc.vi.options);
		    	break;
            case R.id.opt_about:
            	Bundle b2 = new Bundle();
				b2.putInt("CurrentSelectedCar",1);
				
				Intent i2=new Intent(MainActivity.this, v_menu_about.class);
				i2.putExtras(b2);
		    	startActivityForResult(i2,cc.vi.about);
                break;
    	}
    	return false;  
    }
    
    /**
     * Copies the first car (index 0) into the "CFMDemoData" preferences: its name, six fuel flags,
     * record count, up to its first five records under keys suffixed 0 to 4, and the unit
     * settings.
     */
    private void SetDataForFullVersion()
    {
    	SharedPreferences prefs = getSharedPreferences("CFMDemoData", Context.MODE_PRIVATE);
    	
    	SharedPreferences.Editor editor = prefs.edit();
    	
    	car_class exp;
    	
    	if(cars_db.GetInstance().GetCarOnList()>0)
		{
			exp=cars_db.GetInstance().GetCar(0);
		}
		else
		{
			// Committing with no edits leaves any keys from an earlier export in place.
			editor.commit();
			return;
		}
    	
    	if(exp!=null)
    	{
    		editor.putString("carname", exp.GetCarName());
    		editor.putBoolean("f0", exp.GetFuels()[0]);
    		editor.putBoolean("f1", exp.GetFuels()[1]);
    		editor.putBoolean("f2", exp.GetFuels()[2]);
    		editor.putBoolean("f3", exp.GetFuels()[3]);
    		editor.putBoolean("f4", exp.GetFuels()[4]);
    		editor.putBoolean("f5", exp.GetFuels()[5]);
    		editor.putInt("records",exp.GetRecordCount());
    		// Each block writes only if the car has that many records. For example, 3 records
    		// write suffixes 0, 1 and 2, and any older keys for 3 and 4 stay as they were.
    		if(exp.GetRecordCount()>0)
    		{
    			editor.putInt("ft0", exp.GetRecord(0).GetFuelType());
        		// Mileage is cast to long before storing, since the editor only takes int, long,
        		// float, boolean and string values.
        		editor.putLong("mil0",(long) exp.GetRecord(0).GetMilage());
        		editor.putFloat("tan0", exp.GetRecord(0).GetFuelVolume());
        		editor.putFloat("cos0",  exp.GetRecord(0).GetCost());
        		editor.putLong("dat0", exp.GetRecord(0).GetDate().getTime());
        		editor.putInt("per0", exp.GetRecord(0).GetTankPercent());
        		editor.putString("s0", exp.GetRecord(0).GetTankTxt());        		
    		}
    		if(exp.GetRecordCount()>1)
    		{
    			editor.putInt("ft1", exp.GetRecord(1).GetFuelType());
        		editor.putLong("mil1",(long) exp.GetRecord(1).GetMilage());
        		editor.putFloat("tan1", exp.GetRecord(1).GetFuelVolume());
        		editor.putFloat("cos1",  exp.GetRecord(1).GetCost());
        		editor.putLong("dat1", exp.GetRecord(1).GetDate().getTime());
        		editor.putInt("per1", exp.GetRecord(1).GetTankPercent());
        		editor.putString("s1", exp.GetRecord(1).GetTankTxt());        		
    		}
    		if(exp.GetRecordCount()>2)
    		{
    			editor.putInt("ft2", exp.GetRecord(2).GetFuelType());
        		editor.putLong("mil2",(long) exp.GetRecord(2).GetMilage());
        		editor.putFloat("tan2", exp.GetRecord(2).GetFuelVolume());
        		editor.putFloat("cos2",  exp.GetRecord(2).GetCost());
        		editor.putLong("dat2", exp.GetRecord(2).GetDate().getTime());
        		editor.putInt("per2", exp.GetRecord(2).GetTankPercent());
        		editor.putString("s2", exp.GetRecord(2).GetTankTxt());        		
    		}
    		if(exp.GetRecordCount()>3)
    		{
    			editor.putInt("ft3", exp.GetRecord(3).GetFuelType());
        		editor.putLong("mil3",(long) exp.GetRecord(3).GetMilage());
        		editor.putFloat("tan3", exp.GetRecord(3).GetFuelVolume());
        		editor.putFloat("cos3",  exp.GetRecord(3).GetCost());
        		editor.putLong("dat3", exp.GetRecord(3).GetDate().getTime());
        		editor.putInt("per3", exp.GetRecord(3).GetTankPercent());
        		editor.putString("s3", exp.GetRecord(3).GetTankTxt());        		
    		}
    		if(exp.GetRecordCount()>4)
    		{
    			editor.putInt("ft4", exp.GetRecord(4).GetFuelType());
        		editor.putLong("mil4",(long) exp.GetRecord(4).GetMilage());
        		editor.putFloat("tan4", exp.GetRecord(4).GetFuelVolume());
        		editor.putFloat("cos4",  exp.GetRecord(4).GetCost());
        		editor.putLong("dat4", exp.GetRecord(4).GetDate().getTime());
        		editor.putInt("per4", exp.GetRecord(4).GetTankPercent());
        		editor.putString("s4", exp.GetRecord(4).GetTankTxt());        		
    		}
    	}
    	// Units are written even when the first car is null, so they always match the last write.
    	editor.putInt("ud",Units.GetDisUnit());
    	editor.putInt("uu",Units.GetUsageUnit());
    	editor.putInt("uv",Units.GetVolUnit());
    	editor.putString("ucur",Units.GetCurrencyUnit());
    	
    	editor.commit();
    	
   }
}
