/*
 * Blocks picking a future date: after each change it checks the chosen day and, if it lies after
 * now, moves the picker back to today.
 */
package rallatix.droid_app.freecfm;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Date;

public class DatePickerExt extends DatePickerDialog
{
	@Override
	public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth)
	{
		super.onDateChanged(view, year, monthOfYear, dayOfMonth);
		Date now=new Date();
		// Midnight of the chosen day, so today passes (midnight is before now) and only tomorrow
		// onward resets.
		Date disp=new Date((year-1900),monthOfYear,dayOfMonth,0,0);
		if(disp.after(now))
			view.updateDate(now.getYear()+1900,now.getMonth(),now.getDate());
		
	}
	
	
	public DatePickerExt(Context context,
            OnDateSetListener callBack,
            int year,
            int monthOfYear,
            int dayOfMonth)
	{
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
