/*
 * Holds the chosen distance, volume and consumption units and a currency symbol, and converts
 * values between those units and the metric forms the code works in. The Standard methods turn
 * entered miles or gallons into kilometres or litres. The Convert methods turn kilometres, litres
 * and litres (or kWh) per km back into the chosen unit for display. The Get…Name methods pick the
 * string resource that labels each chosen unit. Instances are Serializable so they can travel
 * between activities in a Bundle.
 */
package rallatix.droid_app.freecfm;

import java.io.Serializable;
import java.util.Currency;
import java.util.Locale;

/**
 * Class to support different measurement units
 */

public class unit implements Serializable{

	/**
	 * Kept fixed so that serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;
	
	private int reserved_1;
	private int reserved_2;
	private double reserved_3;
	private String reserved_4;
	
	/**
	 * v_menu_options writes these codes as cc.UNITS_INDXS. The numbers must stay in step.
	 */
	private final byte KM=0;
	private final byte MIL=1;
	private final byte LIT=0;
	private final byte GALUS=1;
	private final byte GALUK=2;
	private final byte L100KM=0;
	private final byte LKM=1;
	private final byte KML=2;
	private final byte MPGUS=3;
	private final byte MPGUK=4;
	
	private final float MIL_TO_KM=1.609344f;
	private final float GALUS_TO_L=3.7854118f;
	private final float GALUK_TO_L=4.54561f;
	private final float TO_MPGUS=235.2146f;
	private final float TO_MPGUK=282.4511f;
	
	private  final String []DistanceUnit = {" km", " mil"};
	private  final String []VolumeUnit = {" l", " gal","gal"};
	private  final String []UsageUnit = {" l/100km"," l/km"," km/l"," mpg"," mpg"};
	private byte distance_unit=0;
	private byte volume_unit=0;
	private byte usage_unit=0;
	private String currency = null;
	
	/**
	 * Starts with every unit code at zero and the currency symbol of the default locale.
	 */
	public unit() {
		currency = Currency.getInstance(Locale.getDefault()).getSymbol();
	}
	
	/**
	 * Leaves currency null, because only the no-argument constructor fills it.
	 */
	public unit(byte d_unit, byte v_unit, byte u_unit) {
		distance_unit=d_unit;
		volume_unit=v_unit;
		usage_unit=u_unit;
	}

	
	/**
	 * Converts miles to kilometres when MIL is chosen, so 10 becomes 16.09344; any other code
	 * returns d as given.
	 */
	double StandardDistance(double d) {
		double r = d;
		if (this.distance_unit == MIL) r=d*MIL_TO_KM;
		return r;
	}
	
	float StandardVolume(float f) {
		float r = f;
		if (this.volume_unit == GALUS) r=r*GALUS_TO_L;
		if (this.volume_unit == GALUK) r=r*GALUK_TO_L;
		return r;
	}
	
	/**
	 * Is the inverse of StandardDistance: when MIL is chosen, 16.09344 km shows as 10.
	 */
	double ConvertDistance(double d) {
		double r = d;
		if (this.distance_unit == MIL) r=d/MIL_TO_KM;
		return r;
	}
	/**
	 * When type is true the vehicle is electric, and its kWh figures are left unconverted.
	 */
	float ConvertVolume(boolean type,float f) {
		float r = f;
		if(type);	// electric: no conversion
		else {
		if (this.volume_unit == GALUS) r=r/GALUS_TO_L;
		if (this.volume_unit == GALUK) r=r/GALUK_TO_L;
		}
		return r;
	}
	
	/**
	 * Takes f in litres (or kWh) per km, since LKM returns it unchanged. For fuel with f = 0.065,
	 * L100KM gives 6.5, KML gives about 15.38, and MPGUS gives 235.2146/0.065/100 ≈ 36.19. For
	 * electric, the three metric codes all give kWh per 100 km, and both MPG codes give miles per
	 * kWh, so 0.15 becomes 1/(0.15×1.609344) ≈ 4.14. A zero or negative f gives 0 for the
	 * reciprocal units instead of dividing by zero. Codes other than the five give 0.
	 */
	float ConvertUsage(boolean type, float f) {
		float r = f;
		if(type==false) {// non  electric

		if (this.usage_unit == L100KM) r=f*100;
		  else if (this.usage_unit == LKM);
		    else if (this.usage_unit == KML) {
			   if (r>0.0f) r=1/f;
			   else r=0.0f;
		    }
			else if (this.usage_unit == MPGUS) {
				   if (r>0.0f) 
					    r=TO_MPGUS/f/100;
				   else r=0.0f;
			    }
				else if (this.usage_unit == MPGUK) {
					   if (r>0.0f) 
						   r=TO_MPGUK/f/100;
					   else r=0.0f;
				}
			    else r=0.0f;		
		}
		else {	// electric
			
			if (this.usage_unit == L100KM) r=f*100;
			  else if (this.usage_unit == LKM) r=f*100;
			    else if (this.usage_unit == KML) r=f*100;
				else if (this.usage_unit == MPGUS) {
					   if (r>0.0f) 
						   r=1/(f*MIL_TO_KM);
					   else r=0.0f;
				    }
					else if (this.usage_unit == MPGUK) {
						   if (r>0.0f) 
							 r=1/(f*MIL_TO_KM);
						   else r=0.0f;
					}
				    else r=0.0f;		
			
			
			
		}
        return r;
	}
	
	
	byte GetVolUnit(){
		
		return volume_unit;
	
	}
	byte GetDisUnit(){
		
		return distance_unit;
	
	}
	byte GetUsageUnit(){
		
		return usage_unit;
	
	}
	void SetVolUnit(byte i){
		
		volume_unit = i;
	
	}
	void SetDisUnit(byte i){
		
		distance_unit = i;
	
	}
	void SetUsageUnit(byte i){
		
		usage_unit = i;
	
	}
	
	void SetCurrencyUnit(String i){
		
		currency = i;
	
	}

	String GetCurrencyUnit(){
		
		return currency;
	
	}
	
	/**
	 * For electric, both MPG codes get the miles-per-kWh label and every other code gets
	 * kWh/100km. For fuel, any code that is not matched falls through to the US mpg label.
	 */
	int GetUsageUnitName(boolean el){
		int unit_name=R.string.unit_name_mpkwh;
		
		if (el)
		 { if (usage_unit==MPGUK || usage_unit==MPGUS) unit_name = R.string.unit_name_mpkwh;
		    else unit_name=R.string.unit_name_kwh100km;
		 }
		else {
			
			if (usage_unit==L100KM) unit_name = R.string.unit_name_l100km_short;
			else if (usage_unit==LKM) unit_name = R.string.unit_name_lkm_short;
			else if (usage_unit==KML) unit_name = R.string.unit_name_kml_short;
			else if (usage_unit==MPGUK) unit_name = R.string.unit_name_mpguk_short;
			else unit_name = R.string.unit_name_mpgus_short;
		
		}
		return unit_name;
		
	}


	/**
	 * Electric always gets the kWh label. For fuel, any code other than LIT and GALUS gets the UK
	 * gallon label.
	 */
	int GetVolumeUnitName(boolean el){
		int unit_name=R.string.unit_name_kwh;
		
		if (el)
		 {
			unit_name=R.string.unit_name_kwh;
		 }
		else {
			unit_name=R.string.unit_name_liters_short;

			if (volume_unit==LIT) unit_name = R.string.unit_name_liters_short;
			else if (volume_unit==GALUS) unit_name = R.string.unit_name_galus_short;
			else	unit_name = R.string.unit_name_galuk_short;
		}
		return unit_name;
		
	}
		
	
	
	/**
	 * Any code other than KM is labelled as miles.
	 */
	int GetDistUnitName(){
		
		if (distance_unit==KM) return R.string.unit_name_km_short;
		else
		return R.string.unit_name_mil_short;
		
	}
	
	String GetCurrencyUnitName(){

		return currency;
		
	}
	
}
