/*
 * Serializable record of one refuelling: date, fuel type and fuel index, volume, cost, mileage,
 * tank percentage, a computed fuel usage and a text note. Its fields and serialVersionUID make up
 * the serialized form, so changing them affects reading objects written earlier with Java
 * serialization.
 */
package rallatix.droid_app.freecfm;

import java.io.Serializable;
import java.util.Date;

public class car_record implements Serializable{
	private static final long serialVersionUID = 6L;

	private byte reserved_1;
	private	int reserved_2;
	private double reserved_5;
	private String reserved_7;

	private	Date Time;
	private float Cost;
	private double Milage;
	private int Tank_perc;
	private float FVolume;
	private float Fuel_Usage;
	private byte FType;
	private byte Findx;

	
	
	
	public car_record(){
		Time = new Date();

		FVolume = 0;
		Cost = 0;
		Milage = 0;
		Tank_perc = 0;
		FType = 0;
		Findx = 0;
		Fuel_Usage = 0;
		// reserved_7 carries the text note that GetTankTxt and SetTankTxt expose.
		reserved_7 = "";
	}

	public car_record(Date t, byte ft, float vol, float c, double mil, int tank,byte fuel_index, String txt){
		Time = t;
		FVolume = vol;
		Cost = c;
		Milage = mil;
		Tank_perc = tank;
		FType = ft;
		Findx = fuel_index;
		// Usage is not known at creation and starts at 0 until SetFuelUsage is called.
		Fuel_Usage = 0;
		reserved_7 = txt;
	}
	
	/**
	 * Negative values are clamped to 0, e.g. -3.5 is stored as 0.
	 */
	public void SetFuelUsage(float fu){
		if(fu >= 0){
			Fuel_Usage = fu;
		}else{
			Fuel_Usage = 0;
		}
	}
	
	public float GetFuelUsage(){
		return Fuel_Usage;
	}
	
	public void SetDate(Date t){
		Time = t;
	}
	
	public Date GetDate(){
		return Time;
	}
	
	public byte GetFuelIndex(){
		return Findx;
	}
	
	public void SetFuelType(byte ft){
		FType = ft;
	}
	
	public byte GetFuelType(){
		return FType;
	}
	
	public void SetFuelVolume(float fv){
		FVolume = fv;
	}
	public float GetFuelVolume(){
		return FVolume;
	}		
	
	public void SetCost(float c){
		Cost = c;
	}
	public float GetCost(){
		return Cost;
	}
	
	public void SetMilage(double m){
		Milage = m;
	}
	public double GetMilage(){
		return Milage;
	}
	
	public void SetTank(int t){
		Tank_perc = t;
	}
	public int GetTankPercent(){
		return Tank_perc;
	}

	/**
	 * A null note, from the constructor's txt argument or SetTankTxt(null), is replaced by an
	 * empty string on first read.
	 */
	public String GetTankTxt(){
		if(reserved_7 == null){
			reserved_7 = "";
			return "";
		}
		return reserved_7;
	}
	
	public void SetTankTxt(String s){
		reserved_7 = s;
	}
}
