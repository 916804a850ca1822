/*
 * Single shared store of up to cc.max_car_count cars, created on the first GetInstance call, with
 * CarsOnList counting the used slots and a separately stored selected index. Cars are kept packed
 * at indexes 0 to CarsOnList-1: AddCar appends at the end and DeleteCar shifts later entries down.
 */
package rallatix.droid_app.freecfm;

public class cars_db {
	private static cars_db Instance;
	private car_class[] Cars = new car_class[cc.max_car_count];
	private int CarsOnList = 0;
	private int SelectedCar = 0;
	
	public cars_db(){
		
	}
	
	public static cars_db GetInstance(){
		//check if threre is already an instance
		if(Instance == null){
			//if not new one is created
			Instance = new cars_db();
		}
		return Instance;
	}
	
	public void SetCarOnList(int nc){
		if(nc < CarsOnList ){
			for(int i=0; i>=nc; i--){
				Cars[i] = new car_class();
			}
			CarsOnList = nc;
		}
	}
	
	public void SetSelectedCar(int nc){
		SelectedCar = nc;
	}
	
	public int GetCarOnList(){
		return CarsOnList;
	}
	
	public int SelectedCar(){
		return SelectedCar;
	}
	
	/**
	 * Ignored once the array is full.
	 */
	public void AddCar(car_class new_car){
		if(cc.max_car_count > CarsOnList){
			Cars[CarsOnList] = new_car;
			CarsOnList++;
		}
	}
	
	public car_class GetCar(int in){
		// Indexes at or beyond the count give null.
		if(in < CarsOnList){
			return Cars[in];
		}else{
			return null;
		}
	}
	
	/**
	 * Example: with three cars, deleting index 0 moves cars 1 and 2 to slots 0 and 1, clears slot
	 * 2 and leaves a count of 2.
	 */
	public void DeleteCar(int index){
		if((index < CarsOnList) && (CarsOnList > 0) ){
			Cars[index] = null;
			if(index < (CarsOnList - 1) ){
				for(int i=index; i<(CarsOnList - 1); i++){
					Cars[i] = Cars[i+1];
				}
				Cars[CarsOnList - 1] = null;
			}
			CarsOnList--;
		}
	}
}
