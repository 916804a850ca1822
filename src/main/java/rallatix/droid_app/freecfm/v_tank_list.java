/*
 * Shows the fuel records of one car as a list, where each row gives the date, a fuel type icon,
 * the distance, the distance since the next row, the volume with tank percentage, the cost and the
 * usage, all run through the chosen units. The car index and units come in the starting intent.
 * Each UpdateList call copies records from the shared cars_db singleton into record_list and then
 * pours them into the adapter. A context menu edits or deletes a row, and the options menu opens
 * the about and options screens, whose results return through onActivityResult. Tapping a row
 * toggles whether its note text shows, tracked per position in ExpandedView.
 */
package rallatix.droid_app.freecfm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

public class v_tank_list extends ListActivity {
	private TankData_Adapter m_adapter;
	private ArrayList<car_record> record_list = null;
	private int SelectedCar;
	/**
	 * One flag per row position saying whether that row's note is shown, sized from the record
	 * count at creation.
	 */
	private boolean[] ExpandedView;
	/**
	 * Captured once in onCreate, so the today label compares against the day the screen was
	 * opened.
	 */
	Date ActualDate;
	unit Units;
	/**
	 * Row position of the last long-pressed item, set in onCreateContextMenu and used both as an
	 * index into record_list and as the argument to DeleteRecord.
	 */
	int SelectedID;
	/**
	 * First visible row saved before leaving for an edit or the options screen, and restored when
	 * the result comes back.
	 */
	int currentPosition;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tank_list);
        
        Bundle b = this.getIntent().getExtras();
        SelectedCar = b.getInt("CurrentSelectedCar");
        Units = (unit)b.getSerializable("Units");
        
        // Sets a default cancelled result that still carries the units, so the caller gets the
        // current units even when the user just backs out.
        Bundle bun = new Bundle();
        bun.putSerializable("newUnits", Units);
        Intent intent = new Intent(this, v_menu_options.class);
        intent.putExtras(bun);
        this.setResult(Activity.RESULT_CANCELED, intent);
        
        ActualDate = new Date();
        record_list = new ArrayList<car_record>();
        
        m_adapter = new TankData_Adapter(this, R.layout.tank_list_row, record_list, Units);
        this.setListAdapter(m_adapter);
        UpdateList();
        
        // UpdateList has already run, so the array length equals the number of records loaded at
        // creation.
        ExpandedView = new boolean[record_list.size()];
        for(int r=0; r<record_list.size(); r++)
        	ExpandedView[r] = false;
        
        registerForContextMenu(getListView());
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id){
    	super.onListItemClick(l, v, position, id);
    	// Flipping the flag alone changes nothing on screen; UpdateList reloads and redraws so
    	// getView applies it to the note line.
    	ExpandedView[position] = !ExpandedView[position];
    	UpdateList();
    }
    
    /**
     * Reloads record_list from the database and refills the adapter in the same order, so adapter
     * positions match the record_list indexes that getView and the menus rely on. When the car has
     * no records the adapter is not cleared here.
     */
    private void UpdateList(){
    	get_FuelData();
    	if(record_list != null && record_list.size() > 0){
        	m_adapter.clear();
        	m_adapter.notifyDataSetChanged();
        	for(int i = 0; i< record_list.size();i++){
        		m_adapter.add(record_list.get(i));
        	}
        }
        m_adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.tl_list_menu, menu);
        SelectedID = info.position;
    }
	
	 @Override
	public boolean onContextItemSelected(MenuItem item) {
		// Remembers the scroll position so onActivityResult can restore it after the edit.
		currentPosition = this.getListView().getFirstVisiblePosition();
		boolean out = true;
		switch (item.getItemId()) {
			case R.id.tl_menu_edit:
				Bundle b = new Bundle();
				b.putInt("CurrentSelectedCar", SelectedCar);
				b.putBoolean("EditMode", true);
				// record_list is a copy taken by get_FuelData, so after the database delete below
				// it still holds this record, and onActivityResult reads it from there.
				b.putSerializable("EditData", record_list.get(SelectedID));
				b.putSerializable("Units", Units);
				Intent i = new Intent(this, add_tank_class.class);
				i.putExtras(b);
				// remove the original record; it is added back if the edit does not succeed
				cars_db.GetInstance().GetCar(SelectedCar).DeleteRecord(SelectedID);
				// cc.vi.edit_tank is handled in onActivityResult, which puts the record back
				// unless the edit returns RESULT_OK.
				startActivityForResult(i, cc.vi.edit_tank);
				break;
			case R.id.tl_menu_delete:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.tl_to_delete)).setPositiveButton(getString(R.string.yes), DeleteDialogClickListener).setNegativeButton(getString(R.string.no), DeleteDialogClickListener).show();
				break;
			default:
				out = false;
		}
		return out;
	}
	
	/**
	 * On yes, removes the record at SelectedID from the car, shifts the expanded flags and
	 * rebuilds the list; on no nothing changes.
	 */
	DialogInterface.OnClickListener DeleteDialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which){
			case DialogInterface.BUTTON_POSITIVE:
				cars_db.GetInstance().GetCar(SelectedCar).DeleteRecord(SelectedID);
				// The rows below move up one, and their expanded flags with them.
				System.arraycopy(ExpandedView, SelectedID + 1, ExpandedView, SelectedID, ExpandedView.length - SelectedID - 1);
				// Cleared before UpdateList because UpdateList leaves the adapter untouched when
				// no records remain, so deleting the last record would otherwise keep its row.
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				UpdateList();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// By now the edited record has already been removed from the database; any result other
		// than RESULT_OK re-adds the copy still held in record_list, and a non-zero AddTankRec
		// return is shown as a red toast.
		if(cc.vi.edit_tank == requestCode){
			Units = (unit)data.getExtras().getSerializable("newUnits");
			
			if(Activity.RESULT_OK != resultCode){
				if(cars_db.GetInstance().GetCar(SelectedCar).AddTankRec(record_list.get(SelectedID))!=0){
					Toast toast = Toast.makeText(this, "Fatal error - could not add reccord edit", Toast.LENGTH_SHORT);
					((TextView)toast.getView().findViewById(android.R.id.message)).setTextColor(Color.RED);
					toast.show();
				}
			}
			
			m_adapter.clear();
			// A new adapter is built so the rows use the possibly changed Units, because each
			// adapter keeps the units it was created with.
			m_adapter = new TankData_Adapter(this, R.layout.tank_list_row, record_list, Units);
			this.setListAdapter(m_adapter);
			UpdateList();
			
			this.getListView().setSelection(currentPosition);
		} else if(cc.vi.options == requestCode){
			// Units are replaced only when options returns RESULT_OK; otherwise only the scroll
			// position is restored.
			if(Activity.RESULT_OK == resultCode){
				Units = (unit)data.getExtras().getSerializable("newUnits");
				m_adapter.clear();
				m_adapter = new TankData_Adapter(this, R.layout.tank_list_row, record_list, Units);
				this.setListAdapter(m_adapter);
				UpdateList();
			}
			this.getListView().setSelection(currentPosition);
		}
		// Refreshes the default result so the caller receives the latest Units after any change
		// made here.
		Bundle bun = new Bundle();
        bun.putSerializable("newUnits", Units);
        Intent intent = new Intent(this, v_menu_options.class);
        intent.putExtras(bun);
        this.setResult(Activity.RESULT_CANCELED, intent);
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
    	Bundle b;
    	Intent i;
    	switch (item.getItemId()) {
	    	case R.id.opt_about:
	    		b = new Bundle();
	    		i = new Intent(this, v_menu_about.class);
	    		i.putExtras(b);
	    		startActivityForResult(i, cc.vi.about);
	    		break;
	    	case R.id.opt_opt:
	    		b = new Bundle();
	    		// Units go out under the key units, while the options screen's answer is read back
	    		// under newUnits.
	    		b.putSerializable("units", Units);
	    		i = new Intent(this, v_menu_options.class);
	    		i.putExtras(b);
	    		currentPosition = this.getListView().getFirstVisiblePosition();
	    		startActivityForResult(i, cc.vi.options);
	    		break;
    	}
    	return false;
    }
    
	/**
	 * Replaces record_list with a fresh copy of the car's records, or an empty list when it has
	 * none, so later database changes leave it alone until the next call.
	 */
	private void get_FuelData(){
		record_list = new ArrayList<car_record>();
		if(cars_db.GetInstance().GetCar(SelectedCar).GetRecordCount() > 0){
			record_list = new ArrayList<car_record>(cars_db.GetInstance().GetCar(SelectedCar).GetRecords());
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		// Scrolls back to the first visible row stored under Position by onSaveInstanceState.
		this.getListView().setSelection(state.getInt("Position"));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("Position", this.getListView().getFirstVisiblePosition());
	}
	
    /**
     * Holds its own Units reference and list, so changing units needs a new adapter.
     */
    private class TankData_Adapter extends ArrayAdapter<car_record>{
		private ArrayList<car_record> items;
		private unit Units;
		
       public TankData_Adapter(Context context, int textViewResourceId, ArrayList<car_record> items, unit units) {
                super(context, textViewResourceId, items);
                this.items = items;
                Units = units;
       }
       
       @Override
		public View getView(int position, View convertView, ViewGroup parent) {
               View v = convertView;
               boolean isElectric = false;
               // A row is inflated only when no recycled view is given; a recycled view has each
               // of its fields overwritten below.
               if (v == null){
                       LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                       v = vi.inflate(R.layout.tank_list_row, null);
                       v.setId(position);
               }
               car_record rec = items.get(position);
               if (rec != null){
                       TextView dat = (TextView) v.findViewById(R.id.tlrow_date);
                       TextView mil = (TextView) v.findViewById(R.id.tlrow_milage);
                       TextView mil_dif = (TextView) v.findViewById(R.id.tlrow_milage_diff);
                       TextView lit = (TextView) v.findViewById(R.id.tlrow_liters);
                       TextView cost = (TextView) v.findViewById(R.id.tlrow_cost);
                       TextView usage = (TextView) v.findViewById(R.id.tlrow_usage);
                       TextView txt = (TextView) v.findViewById(R.id.tlrow_txt);
                       ImageView img = (ImageView) v.findViewById(R.id.tlrow_img);
                       
                       Resources res = v_tank_list.this.getResources();
                       
                       if (dat != null){
                    	   String tmp_str = "";
                    	   Date tank_date = rec.GetDate();
                           // Compares year, month and day with ActualDate; a match shows the today
                           // string, anything else the locale's default date format.
                           if (tank_date.getYear() == ActualDate.getYear()
                           		&& tank_date.getMonth() == ActualDate.getMonth()
                           		&& tank_date.getDate() == ActualDate.getDate() ) {
                           	tmp_str = getString(R.string.today);
                           }else{
                           	tmp_str = DateFormat.getDateInstance().format(tank_date);
                           }
                           dat.setText(tmp_str);
                       }
                       
                       if(img != null){
                    	   // record_list at this position holds the same record as rec, because
                    	   // UpdateList fills the adapter from record_list in order.
                    	   byte ft = v_tank_list.this.record_list.get(position).GetFuelIndex();
                    	   // fuel type index: petrol, diesel, LPG, CNG, electric, other
                    	   switch (ft) {
						case cc.fuel_index.ben:
							img.setImageResource(R.drawable.petrol);
							break;
						case cc.fuel_index.dies:
							img.setImageResource(R.drawable.diesel);
							break;
						case cc.fuel_index.lpg:
							img.setImageResource(R.drawable.lpg);
							break;
						case cc.fuel_index.cng:
							img.setImageResource(R.drawable.cng);
							break;
						case cc.fuel_index.ele:
							img.setImageResource(R.drawable.ele);
							isElectric = true;
							break;
						case cc.fuel_index.oth:
							img.setImageResource(R.drawable.oth);
							break;
						}
                       }

                       if(mil != null){
                    	   NumberFormat form = new DecimalFormat("0");
                    	   mil.setText(form.format(Units.ConvertDistance(rec.GetMilage()))
                    			   + " " + res.getString(Units.GetDistUnitName()));
                       }
                       
                       if(mil_dif != null){
                    	   // The next position is taken as the earlier fill: mileages 12500 and
                    	   // 12100 give 400 before ConvertDistance, shown as [+400.0 unit]. The
                    	   // last row has no next row and shows nothing.
                    	   if(record_list.size() > 1 && position + 1< record_list.size()){
	                    	   NumberFormat form = new DecimalFormat("0.0");
	                    	   double diff = record_list.get(position).GetMilage() - record_list.get(position + 1).GetMilage();
	                    	   mil_dif.setText("[+"+form.format(Units.ConvertDistance(diff))
	                        			   + " " + res.getString(Units.GetDistUnitName()) + "]");
                    	   }else{
                    		   mil_dif.setText("");
                    	   }
                       }
                       
                       // isElectric is set only by the electric icon case, so it picks electric
                       // volume and usage units; when the row has no image view it stays false.
                       if(lit != null){
                    	   NumberFormat form = new DecimalFormat("0.00");
                    	   lit.setText(form.format(Units.ConvertVolume(isElectric, rec.GetFuelVolume()))
                    			   + " " + res.getString(Units.GetVolumeUnitName(isElectric)) + "   "
                    			   + rec.GetTankPercent() + "%");
                       }

                       if(cost != null){
                    	   NumberFormat form = new DecimalFormat("0.00");
                    	   cost.setText(form.format(rec.GetCost())
                    			   + " " + Units.GetCurrencyUnitName());
                       }
                       
                       if(usage != null){
                    	   NumberFormat form = new DecimalFormat("0.00");
                    	   usage.setText(form.format(Units.ConvertUsage(isElectric, record_list.get(position).GetFuelUsage()))
                    			   + " " + res.getString(Units.GetUsageUnitName(isElectric)));
                       }

                       // The note line shows only when the text is non-empty and its row is
                       // toggled open in ExpandedView.
                       if(rec.GetTankTxt().length() > 0){
                    	   txt.setText(rec.GetTankTxt());
                    	   txt.setVisibility(ExpandedView[position] ? View.VISIBLE : View.GONE);
                       }else{
                    	   txt.setVisibility(View.GONE);
                       }
               }
               return v;
       }
    }
}
