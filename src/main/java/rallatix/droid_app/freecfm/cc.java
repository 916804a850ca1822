/*
 * Constants shared across the app: the car limit, fuel counts, request codes for
 * startActivityForResult, unit indexes, fuel indexes with their name strings, and chart kinds. In
 * UNITS_INDXS each group numbers from 0 on its own, distance (KM, MIL), volume (LIT, GALUS, GALUK)
 * and consumption (L100KM, LKM, KML, MPGUS, MPGUK), so a value only has meaning within its group.
 */
package rallatix.droid_app.freecfm;

public final class cc {
	
	//max number of car in data file
	public static final int max_car_count = 1;
	public static final int max_fuel_types_for_car = 2;
	public static final int fuel_types_count = 6;
	
	//
	//	sets comstants for menu view indexes
	//
	public static final class vi{
		/**
		 * Request codes; car_add and options are matched as switch cases in
		 * car_list_class.onActivityResult, which needs them as compile-time constants and distinct
		 * from each other.
		 */
		public static final int car_add = 1;
		public static final int add_tank = 2;
		public static final int tank_list = 3;
		public static final int stats = 4;
		public static final int edit_tank = 22;
		public static final int TankStateSeekBar = 111;
		public static final int date_dialog = 11;
		public static final int car_list = 77;
		public static final int about = 121;
		public static final int options = 122;
	}
	
	public static final class UNITS_INDXS{
		public static final byte KM = 0;
		public static final byte MIL = 1;
		public static final byte	LIT = 0;
		public static final byte	GALUS = 1;
		public static final byte GALUK = 2;
		public static final byte KML = 2;
		public static final byte LKM = 1;
		public static final byte MPGUS = 3;
		public static final byte MPGUK = 4;
		public static final byte L100KM = 0;
		
	}
	
	public static final class fuel_index{
		/**
		 * Positions in FUEL_NAMES.f, so this order must match that array; fuel_types_count equals
		 * its six entries.
		 */
		public static final int ben = 0;
		public static final int dies = 1;
		public static final int lpg = 2;
		public static final int cng = 3;
		public static final int ele = 4;
		public static final int oth = 5;
	}
	
	public static final class FUEL_NAMES{
		public static final int[] f={
			R.string.f_ben,		
			R.string.f_die,
			R.string.f_lpg,		
			R.string.f_cng,		
			R.string.f_ele,	
			R.string.f_oth 
		};
	}
	
	public static final class CHART_TYPE{
		/**
		 * Chart styles, numbered from 0.
		 */
		public static final int LINEAR = 0;
		public static final int BAR = 1;
	}
	
	public static final class CHART_DATA{
		/**
		 * Chart data kinds, numbered from 1.
		 */
		public static final int MILAGE = 1;
		public static final int MILAGE_MONTH = 2;
		public static final int TANKED = 3;
		public static final int TANKED_MONTH = 4;
		public static final int COST = 5;
		public static final int USAGE = 6;
		public static final int FUEL_PRICE = 7;
		public static final int EXPENSES = 8;
	}
}
