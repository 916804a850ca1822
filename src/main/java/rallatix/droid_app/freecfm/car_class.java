/*
 * Keeps one car's refuelling history, ordered by descending mileage, and derives from it a tank
 * capacity and a mean consumption for the car's first two fuels. Fuel flags cover the global fuel
 * list, while records and the derived arrays use a fuel's position among the enabled ones (0 or
 * 1). AddTankRec and DeleteRecord recompute everything after each change, and CalculateTankVolume
 * runs first because every usage calculation reads TankVolume. GetFuelUsage returns per-interval
 * consumption and also writes each value back onto the newer record of its interval.
 */
package rallatix.droid_app.freecfm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class car_class implements Serializable {

	private static final long serialVersionUID = 6L;
	
	private String CarName;

	/**
	 * One flag per global fuel type; fuels_count holds how many are set and sizes the arrays
	 * returned by the index and name getters.
	 */
	private boolean[] fuels;
	private int fuels_count;
	
	
	/**
	 * Kept in descending mileage order, so index 0 is the newest record; AddTankRec's insert
	 * search and every newest/oldest lookup depend on this.
	 */
	private ArrayList<car_record> tank_rec;                        //holds car tank history

	/**
	 * Indexed by the fuel's position among the car's enabled fuels; only entries 0 and 1 are ever
	 * computed.
	 */
	private float[] TankVolume;
	private float[] MeanFuelUsage;
		
	private String[] TankStationsNames;
	
	
	private int reserved_1;
	private int reserved_2;
	private double reserved_3;
	private String reserved_4;
	private Date reserved_5;
	
	
	

	
	
/********************************************************************************************************************
 * 	                                                                           CONSTRUCTORS 
 */
	
	public car_class(String name, boolean[] f)
	{
	 int	sum;
	 
		sum = 0;
		
		CarName = name;
		fuels = new boolean[cc.fuel_types_count];
		MeanFuelUsage = new float[cc.max_fuel_types_for_car];
		TankVolume = new float[cc.max_fuel_types_for_car];
		
		
        // The caller's array is kept only when its length matches the global fuel count, and it is
        // the same array object, so the caller's later edits show here; otherwise no fuel is
        // enabled.
        if( cc.fuel_types_count == f.length ) fuels = f;
	    
	    for(int i = 0; i < cc.fuel_types_count; i++)  
	     {
	    	if( true == fuels[i] ) sum++;	
	     }
	
	    fuels_count = sum;
	
	    //only two fuels are supported, drop the highest ones
	    if(fuels_count > cc.max_fuel_types_for_car) 
	    {
	    	// Clears enabled flags from index 5 downward until the count fits; e.g. with flags 0,
	    	// 2 and 4 set and a limit of two, flag 4 is cleared.
	    	for(int i = 5; fuels_count > cc.max_fuel_types_for_car; i--)
	    	{
	    		if( fuels[i] )
	    		{
	    			fuels[i] = false;
	    			fuels_count--;
	    		}
	    	}
	    }
	
	    MeanFuelUsage[0] = MeanFuelUsage[1] = 0.0f;
	    TankVolume[0] = TankVolume[1] = 0.0f;

	    
	    tank_rec = new ArrayList<car_record>();
	}

	
//default constructor    
	
	public car_class()
	{
		CarName = "No Name";
		fuels = new boolean[cc.fuel_types_count];
		MeanFuelUsage = new float[cc.max_fuel_types_for_car];
		TankVolume = new float[cc.max_fuel_types_for_car];
		
		
        for(int i = 0; i < cc.fuel_types_count;  i++) fuels[i] = false;
	    
	   
	    MeanFuelUsage[0] = MeanFuelUsage[1] = 0.0f;
	    TankVolume[0] = TankVolume[1] = 0.0f;
	 
	    tank_rec = new ArrayList<car_record>();
	}
	

	
/********************************************************************************************************************
 * 	                                                                           CAR METHODS 
 */
	
	public int AddTankRec(Date t, byte ft, float vol, float c, long mil, int tank, String txt)
	 {
		    car_record cr;
			byte[] f = GetFuelIndexs();
			
			// ft is a position among this car's enabled fuels and f[ft] is its global index, so an
			// ft at or above fuels_count throws.
			cr = new car_record(t,ft,vol,c,mil,tank,f[ft],txt);
			
			return AddTankRec(cr);
	 }
	 
	public int AddTankRec(car_record cr)    //lets working record list
	{
		//ADDS value if after that one add process date is later Date
		//TODO: it allows record to has same milage as before based on milage!
		
			double date_count = 0.0;
			double date_count2 = 0.0;
		    boolean prev_date_ok = true;
			boolean next_date_ok = true;
			int pos = 0;
			int size = tank_rec.size();
			
			
		
			if( size > 0)
			{
				// Stops at the first record whose mileage is not greater than the new one; e.g.
				// mileages [300, 200, 100] and a new 250 give pos 1, and an equal mileage goes in
				// front of the existing record.
				do{
					
					if( cr.GetMilage() < tank_rec.get(pos).GetMilage())
					{
						pos++;
					}
					else break;
					
					if( pos == size) break;
					
				}while(true);
										
				
				// The newer neighbour (pos - 1) must not be dated earlier than the new record, and
				// the older neighbour (pos) must not be dated later; on failure nothing is
				// inserted or recomputed.
				date_count = ConvertDate(cr.GetDate());
			
					if( pos > 0)
					{
						date_count2 = ConvertDate(tank_rec.get(pos - 1).GetDate());
					
						if(date_count > date_count2)
						{
							return 1;   //Error that next record has older date then previous record.	
						}
					}
						
					if( pos != size ) 
					{
						date_count2 = ConvertDate(tank_rec.get(pos).GetDate());
					
						if(date_count < date_count2)
						{
							return 2;  //Error that prevous record has newer date then next record.	
						}
					}
										
					// GetFuelUsage's result is discarded; it runs only to store each interval's
					// usage on the records, after the capacity has been refreshed.
					if( next_date_ok && prev_date_ok)
					{
						
						tank_rec.add(pos, cr);     //Add record to the list
						CalculateTankVolume();
						GetFuelUsage(0);   //TODO to optim: add new index to the list,do not calc all over again
						GetFuelUsage(1);   //TODO:to optim: add new index to the list,do not calc all over again
					}		
					
			}
			else
			{
				tank_rec.add(cr);
				CalculateTankVolume();
				GetFuelUsage(0);   //TODO to optim: add new index to the list,do not calc all over again
				GetFuelUsage(1);   //TODO:to optim: add new index to the list,do not calc all over again
			}	
				//TODO:to optim: add new index to the list,do not calc all over again

			CalculateMeanFuelUsage();
			
			return 0;
	 }
	
	/**
	 * getMonth is 0 to 11 and getDate at most 31, so month * 32 + day never exceeds 383 and stays
	 * below one year step of 385, keeping the key ordered; records on the same day compare equal.
	 */
	private long ConvertDate(Date d)
	{
	// ordering key for a date: year, month, day
		return d.getYear() * 385 + d.getMonth() * 32 + d.getDate();
	}

	public void SetCarName(String name)
	{
		CarName = name;
	}
	
	public String GetCarName()
	{
		return CarName;
	}

	public int GetFuelsCount()
	{
		return fuels_count;
	}
	
	public boolean[] GetFuels()
	{
		return fuels;
	}
	
	public byte[] GetFuelIndexs()
	{
	 	byte i, indx;
	 	byte[] ret;
	 	
	 	// Lists the global indexes of the enabled flags in ascending order; e.g. flags 1 and 3 set
	 	// give {1, 3}.
	 	ret = new byte[fuels_count];
		indx = 0;
		
		for(i = 0; i < cc.fuel_types_count; i++)
		{
			if(true == fuels[i])
			{
				ret[indx] = i;
				indx++;
			}
		}
		return ret;	
	}
	
	public boolean GetFuel(int i)
	{
		boolean ret = false;
		
		if(i < cc.fuel_types_count)
		{
			ret = fuels[i];
		}
		
		return ret;
		
	}
	
	
	public boolean IsElectric(int i){
		byte[] q = GetFuelIndexs();
		
			if(i < q.length)
			{
				// i is a position among the enabled fuels, not a global index; positions past the
				// enabled count return false.
				if ( cc.fuel_index.ele == q[i] ){
					return true;
				} 
			}
		return false;
	}
	
	
	public int[] GetFuelNames()
	{
		 int[] ret;
		 int idx = 0;
		 
		 // Checks global positions 0 to 5 in order, so entry k of the result matches entry k of
		 // GetFuelIndexs.
		 ret = new int[fuels_count];
		 
		if( fuels[0] )
		{
			ret[idx] = cc.FUEL_NAMES.f[0];
			idx++;
		}
		if( fuels[1] )
		{
			ret[idx] = cc.FUEL_NAMES.f[1];
			idx++;
		}
		if( fuels[2] )
		{
			ret[idx] = cc.FUEL_NAMES.f[2];
			idx++;
		}
		if( fuels[3] )
		{
			ret[idx] = cc.FUEL_NAMES.f[3];
			idx++;
		}
		if( fuels[4] )
		{
			ret[idx] = cc.FUEL_NAMES.f[4];
			idx++;
		}
		if( fuels[5] )
		{
			ret[idx] = cc.FUEL_NAMES.f[5];
			idx++;
		}
		
		return ret;
	}
	
	public int GetRecordCount()
	{
		return tank_rec.size();
	}
	
	/**
	 * Returns the list itself; edits made through it skip the recalculation that AddTankRec and
	 * DeleteRecord perform.
	 */
	public ArrayList<car_record> GetRecords()
	{
		return tank_rec;
	}
	
	public car_record GetRecord(int pos)  //0-newest 
	{
		if(  pos < tank_rec.size() ) return tank_rec.get(pos);	
		return null;
	}
			
	public void DeleteRecord( int pos )
	{
		// The derived values are recomputed even when pos is out of range and nothing was removed.
		if( pos < tank_rec.size() ) 
		{
			tank_rec.remove( pos );
		}
		
		CalculateTankVolume();
		CalculateMeanFuelUsage();
		GetFuelUsage( 0 );
		GetFuelUsage( 1 );
	}
	
	public float GetTankVolume(int fuelType)
	{
		// fuelType is the fuel's position within the car; -1 marks an unknown position.
		if( fuelType < fuels_count ) return TankVolume[fuelType];
		return -1.0f;
	}
		
	public double GetMilageDif()
	{
	
	
	   double milage_dif = 0;
	   
	   if( tank_rec.size() > 1 )
	   {
		// Newest minus oldest mileage, because the list is ordered newest first; 0 with fewer than
		// two records.
		milage_dif =  tank_rec.get(0).GetMilage() - tank_rec.get(tank_rec.size()-1).GetMilage();
	   }
		
	return milage_dif;

	}
	
	public double GetMeanMonthMilage()
	{
		//day 24 hour
		//month 30 day
		
		//1 month = 30*24*60 min = 43200 min 
		
 	   double milage_dif = 0;
 	   double time_dif = 0;
	   double mean_milage_month = 0;
 	   
 	   
 	   
 	   if( tank_rec.size() > 1 )
 	   {
 		milage_dif =  tank_rec.get(0).GetMilage() - tank_rec.get(tank_rec.size()-1).GetMilage();
 		// Both timestamps are converted to whole minutes before subtracting, matching the
 		// 43200-minute month.
 		time_dif = (tank_rec.get(0).GetDate().getTime()/(1000 * 60)) - (tank_rec.get(tank_rec.size()-1).GetDate().getTime()/(1000 * 60));
 		

 		 // A non-positive mileage span yields 1 per month, and a non-positive time span is treated
 		 // as one month, so the result is then the mileage span itself.
 		 if( 0.0d >= milage_dif ) 
 		 {
 			milage_dif = 1;
 			time_dif = 0;
 		 }
 		 
 		 if( 0.0d >= time_dif ) time_dif = 43200;
 		 
		 // E.g. 1500 km over 64800 minutes (45 days) gives 43200 * 1500 / 64800 = 1000 per month.
		 mean_milage_month = 43200 * milage_dif / time_dif;
 			 		   
	   }
 		
 		return mean_milage_month;
	}
		
	public float GetMeanFuelUsage(int fuelType)
	 {
		if( fuelType < fuels_count ) return MeanFuelUsage[fuelType];
		return 0;
	 } 
	
	public float[] GetFuelUsage(int fuelType)
	{
		int[] tab;
		int size;
		float[] ret;
		double milage_dif;
		float fuel_start;
		float fuel_end;
		float min, max; 
		int indx = 0;
		
		min = 10000.0f;
		max = 0.0f;
		
		// Record indexes for this fuel, newest first, so tab[i] is always newer than tab[i + 1].
		tab = CalculateFuelIndexes( fuelType );
		size = tab.length;
		
		if( size > 1 )
		{
						
			// Holds size - 1 interval usages from the oldest interval to the newest, then min,
			// then max; with fewer than two records two zeros are returned.
			ret = new float[size+1];   //One more for max usage number
			
			for(int i = size - 2; i >= 0; i-- )
			{
				
				milage_dif = tank_rec.get(tab[i]).GetMilage() - tank_rec.get(tab[i+1]).GetMilage();
				

				// Tank level after the older refill, from its tank percent; fuel_end is the level
				// before the newer refill. E.g. a 50 l tank, older at 100 %, newer at 80 % with 30
				// l added over 500 km: (50 - 10) / 500 = 0.08.
				fuel_start = (tank_rec.get(tab[i+1]).GetTankPercent() * TankVolume[fuelType] / 100) ; 
				fuel_end = (tank_rec.get(tab[i]).GetTankPercent() *  TankVolume[fuelType] / 100 - tank_rec.get(tab[i]).GetFuelVolume()); // when we do not know the tank start we do not know
				
				if( 0 > milage_dif) milage_dif = 1;
				ret[indx] = (float) ((fuel_start - fuel_end)/milage_dif);
				
				// Negative results and zero-mileage intervals are stored as 0; only positive
				// values can lower the minimum, which stays 10000 if none is positive.
				if( ret[indx] < 0 || 0 == milage_dif) ret[indx] = 0;
				
				tank_rec.get(tab[i]).SetFuelUsage(ret[indx]); //If it will negativ than value taken as a minimum value
				
				if( ret[indx] > max )  max = ret[indx];
				if( ret[indx] < min && ret[indx] > 0 )  min = ret[indx];        //the lowest positive usage is registered
				indx++;
			}		
			ret[indx] = min;
			ret[indx+1] = max;
		}
		else
		{
			ret = new float[2];
		}
		
		
		return ret;
	}

	public float GetFuelUsageMax(int fuelType)
	{
		float[] tab;
		float max;
		int size;
		
		
		tab = GetFuelUsage(fuelType);
		size = tab.length;
				
		// The last element is the interval maximum; the larger of it and the mean is returned.
		if(tab[size-1] > MeanFuelUsage[fuelType])  max = tab[size-1];
		else max = MeanFuelUsage[fuelType]; 
		
		
		return max;
	}	

	public float GetFuelUsageMin(int fuelType)
	{
		float[] tab;
		float min;
		int size;
		
		
		tab = GetFuelUsage(fuelType);
		size = tab.length;
				
		// size - 2 holds the interval minimum; the smaller of it and the mean is returned.
		if(tab[size-2] < MeanFuelUsage[fuelType])  min = tab[size-2];
		else min = MeanFuelUsage[fuelType]; 
		
		
		return min;
	}
		
	public double GetMilageFromRange( long from, long to)
	{
		double m1, m2;
		m1 = 0; m2 = tank_rec.get(0).GetMilage();
		int i;
		
		// from and to are epoch milliseconds; this finds the oldest record dated at or after from,
		// and if none exists m1 stays 0 and the result is the newest mileage.
		for (i = tank_rec.size()-1; i >= 0; i--) {   //from logicaly older to newer
			if( tank_rec.get(i).GetDate().getTime() >= from ) 
			{
				m1 = tank_rec.get(i).GetMilage();
				break;
			}  
		}

		// Walks toward newer records until one is dated at or after to and takes the mileage of
		// the record just before it, so the range ends at the last record dated before to.
		for (int j = i - 1; j >= 0; j--) {
			if( tank_rec.get(j).GetDate().getTime() >= to )
			{
				m2 = tank_rec.get(j+1).GetMilage();
				break;
			}  
		}
		m2 = m2 - m1 ; return m2; 
	}
	
	public double GetFuelSum(int fuelType)
	{
		 int[] tab;
		 int size;
		 double sum = 0.0;
		
		 tab = CalculateFuelIndexes(fuelType);
		 size = tab.length;
		
		 if( size > 0 )
		 {
			 for(int i = 0; i < size; i++)
			 {
				 sum += tank_rec.get(tab[i]).GetFuelVolume();
			 }
		 }
							
		 return sum;
	}
	
	public double GetCostSum(int fuelType)	
	{
		int[] tab;
		int size;
		double sum = 0.0;
		
		 tab = CalculateFuelIndexes(fuelType);
		 size = tab.length;
						 
		 if( size > 0 )
		 {
			 for(int i = 0; i < size; i++)
			 {
				 sum += tank_rec.get(tab[i]).GetCost();
			 }
		 }
	    
	     return sum;
	}
	
	public float[] GetFuelPrice(int fuelType)
	{
		int[] tab;
		int size;
		float[] ret;
		float max = 0.0f;
		float min = 10000000.0f;
		
		tab = CalculateFuelIndexes(fuelType);
		size = tab.length;
		
		ret = new float[size+3];
		
		for(int i = 0; i < size; i++)
		{
			// Unit price per record in list order, newest first; a zero fuel volume gives an
			// infinite or NaN entry.
			ret[i] = tank_rec.get(tab[i]).GetCost() / tank_rec.get(tab[i]).GetFuelVolume();
			
			if( min > ret[i]) min = ret[i];
			if( max < ret[i]) max = ret[i];	
		}
		
		// Three trailing entries: lowest, highest, then total cost over total volume, which is NaN
		// when there are no records.
		ret[size] = min;
		ret[size+1] = max;
		ret[size+2] = (float)(GetCostSum(fuelType) / GetFuelSum(fuelType));
		
		return ret;

	}
			
/********************************************************************************************************************
 * 	                                                                          HELP METHODS METHODS 
 */

	private void CalculateTankVolume()
	{
		
		

		float count_to_calc1 = 0;
		float count_to_calc2 = 0;
		float max1 = 0.0f;
		float sum1 = 0.0f;
		float max2 = 0.0f;
		float sum2 = 0.0f;
		
		for(int i = 0; i< tank_rec.size(); i++)
		{
			if(tank_rec.get(i).GetFuelType() == 0 )
			{
				// Capacity estimate treats the added volume as the tank percent of a full tank;
				// e.g. 30 l at 60 % gives 50 l.
				count_to_calc1 =  (100.0f * tank_rec.get(i).GetFuelVolume() / tank_rec.get(i).GetTankPercent());
					
				// Only records at 50 % or more feed the maximum; otherwise the estimate from the
				// last matching record in the list, the oldest one, is used.
				if(tank_rec.get(i).GetTankPercent() >= 50) sum1 = (100.0f * tank_rec.get(i).GetFuelVolume() / tank_rec.get(i).GetTankPercent());
				
				if(max1 < sum1) max1 = sum1;
								
			}
			if(1 == tank_rec.get(i).GetFuelType() )
			{
				count_to_calc2 =  (100.0f * tank_rec.get(i).GetFuelVolume() / tank_rec.get(i).GetTankPercent());

				if(tank_rec.get(i).GetTankPercent() >= 50) sum2 = (100.0f * tank_rec.get(i).GetFuelVolume() / tank_rec.get(i).GetTankPercent());
				
				if(max2 < sum2) max2 = sum2;
								
			}			
		}
		
		//without a record filled at least half, the raw estimate is used
		if( max1 > 0 ) 
		{
			TankVolume[0] = max1;
		} else
		{
			TankVolume[0] = count_to_calc1;
		}
	
		
		if( max2 > 0 ) 
		{
			TankVolume[1] = max2;
		} else
		{
			TankVolume[1] = count_to_calc2;
		}

	}
	
	public int[] CalculateFuelIndexes(int fuelType)
	{
		int size;
	 	int[] ret;
	 	int count = tank_rec.size() - 1;
	 	int indx = 0;
	 	
	 	size = 0;
	 	
		// Two passes, first to size the array and then to fill it, keeping indexes ascending, that
		// is newest first.
		for(int i = 0; i <= count; i++)
		{
		  if( tank_rec.get(i).GetFuelType() == fuelType ) size++;
		}
		
		ret = new int[size];
		
		for(int i = 0; i <= count; i++)
		{
		  if( tank_rec.get(i).GetFuelType() == fuelType ) 
		  {
			  ret[indx] = i;
			  indx++;
		  }
		}
		
		return ret;
	 }	

	private int CalculateIndexFuelFirst(int fuelType)
	{
		int[] tab;
		int ret = -1;
		int size;
		
		tab = CalculateFuelIndexes( fuelType );
		size = tab.length;
			
		
		// Oldest record index of this fuel, or -1 when fewer than two records exist, so a single
		// record yields no usage.
		if( size > 1 ) ret = tab[size - 1];
			
		return ret;
	}
		
	private int CalculateIndexFuelLast(int fuelType)
	{
		int[] tab;
		int ret = -1;
		int size;
		
		tab = CalculateFuelIndexes( fuelType );
		size = tab.length;
			
		
		// Newest record index of this fuel, with the same -1 rule as CalculateIndexFuelFirst.
		if( size > 1 ) ret = tab[0];
			
		return ret;
	}
			
	private void CalculateMeanFuelUsage()
	{
			int count = tank_rec.size() - 1;
			double d;
			int type,  first_f1, last_f1, first_f2, last_f2;
			
			int fuel1_max_indx, fuel2_max_indx;
			int fuel1_min_indx, fuel2_min_indx;
			float fuel_left_in_tank, fuel_at_start_in_tank;
			first_f1 = first_f2 = -1; 
			last_f1 = last_f2 = -1;
			
			double[] fuel;
			double mil_dif;
			
			
			if( count >= 1 )
			{
				d = tank_rec.get(0).GetMilage() - tank_rec.get(count).GetMilage();
				
				fuel1_max_indx = this.CalculateIndexFuelLast(0);
				fuel2_max_indx = this.CalculateIndexFuelLast(1);
				
				fuel1_min_indx = this.CalculateIndexFuelFirst(0);
				fuel2_min_indx = this.CalculateIndexFuelFirst(1);
								
				fuel = new double[fuels_count];    
				
				// first_f1/first_f2 end as the oldest record index of each fuel and
				// last_f1/last_f2 as the newest, while all volumes of each fuel are summed.
				for(int i = count; i >= 0; i-- ) // from the oldest tank record to the newest
				{
					type = tank_rec.get(i).GetFuelType();
								
					if( type == 0)
					{
						fuel[0] += tank_rec.get(i).GetFuelVolume(); 
						
						if( first_f1 == -1 ) first_f1 = i;
						last_f1 = i; 	
					}
					else
					{
						if( 1 == type )
						{
							fuel[1] += tank_rec.get(i).GetFuelVolume();
							
							if( first_f2 == -1 ) first_f2 = i;
							last_f2 = i;
						}
						else
						{
							continue;  //to do implement for other fuels
						}
					}	
					
				}
				
				
				if( -1 !=fuel1_max_indx )
				{
					if( first_f1 != last_f1 )
					{
								
						mil_dif = tank_rec.get(last_f1).GetMilage() - tank_rec.get(first_f1).GetMilage();
					
						if( mil_dif < 0 ) mil_dif = 1;
						fuel_left_in_tank = tank_rec.get(fuel1_max_indx).GetTankPercent() * TankVolume[0]/100 - tank_rec.get(fuel1_max_indx).GetFuelVolume();
						fuel_at_start_in_tank = tank_rec.get(fuel1_min_indx).GetTankPercent() * TankVolume[0]/100 - tank_rec.get(fuel1_min_indx).GetFuelVolume();
						
						if( fuel_left_in_tank < 0 ) fuel_left_in_tank = 0;
						if( fuel_at_start_in_tank < 0 ) fuel_at_start_in_tank = 0;
						
						// Consumed = level before the oldest refill + all volumes except the
						// newest - level before the newest refill. E.g. a 50 l tank, oldest 100 %
						// with 40 l, middle 20 l, newest 90 % with 30 l: 90 - 30 - 15 + 10 = 55,
						// so 55 / 1000 km = 0.055.
						fuel[0] =  fuel[0] - tank_rec.get(fuel1_max_indx).GetFuelVolume() -fuel_left_in_tank + fuel_at_start_in_tank;  //remove last refueling volume from the sum
					
						
						// If the result is still negative, it is recomputed from the already
						// reduced total without subtracting the level left, then clamped to 0.
						if(fuel[0] < 0) fuel[0] = fuel[0] - tank_rec.get(fuel1_max_indx).GetFuelVolume() + fuel_at_start_in_tank;
						
						if(fuel[0] < 0) fuel[0] = 0.0d;
						
						
						MeanFuelUsage[0] = (float)(fuel[0] / mil_dif);
						if( 0 == mil_dif ) MeanFuelUsage[0] = 0;
						
					}
				}
							

				if( -1 != fuel2_max_indx )
				{
					if( first_f2 != last_f2 )
					{
						
						mil_dif = tank_rec.get(last_f2).GetMilage() - tank_rec.get(first_f2).GetMilage();
					
						if( mil_dif < 0 ) mil_dif = 1;
						fuel_left_in_tank = tank_rec.get(fuel2_max_indx).GetTankPercent() * TankVolume[1]/100 - tank_rec.get(fuel2_max_indx).GetFuelVolume();
						fuel_at_start_in_tank = tank_rec.get(fuel2_min_indx).GetTankPercent() * TankVolume[1]/100 - tank_rec.get(fuel2_min_indx).GetFuelVolume();
						
						if( fuel_left_in_tank < 0 ) fuel_left_in_tank = 0;
						if( fuel_at_start_in_tank < 0 ) fuel_at_start_in_tank = 0;

						fuel[1] = fuel[1] - tank_rec.get(fuel2_max_indx).GetFuelVolume() -fuel_left_in_tank + fuel_at_start_in_tank;
						
						if(fuel[1] < 0) fuel[1] = fuel[1] - tank_rec.get(fuel2_max_indx).GetFuelVolume() + fuel_at_start_in_tank;
						
						if(fuel[1] < 0) fuel[1] = 0.0d;
						
						
						MeanFuelUsage[1] = (float)(fuel[1] / mil_dif);
						if( 0 == mil_dif ) MeanFuelUsage[1] = 0;
						
					}
				}
				
				// Both indexes are -1 only when a fuel has fewer than two records, and then its
				// mean is reset to 0.
				if( fuel1_max_indx == fuel1_min_indx) MeanFuelUsage[0] = 0;
				if( fuel2_max_indx == fuel2_min_indx) MeanFuelUsage[1] = 0;
				
			}
			else
			{
				MeanFuelUsage[0] = 0.0f;
				MeanFuelUsage[1] = 0.0f;
			}
			
	}



	
	
	
}
