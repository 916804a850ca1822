/*
 * Serializable snapshot of the app state, made up of car count, selected index, units, the car
 * array and car names, kept either as the private internal file InternDataCFM or as a backup
 * copy.cfm with a ReadMe.txt in a CFM_COPY folder on external storage. Each read or write method
 * returns 1 on success and 0 on failure, printing stack traces instead of throwing. The readers
 * deserialize a second instance and copy its fields into this one; Store first fills the fields
 * from cars_db, and ReStore afterwards pushes the restored cars back into cars_db. Because
 * writeObject(this) writes every field, the car and unit objects stored here must be Serializable.
 */
package rallatix.droid_app.freecfm;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.Date;

public class internal_data_class implements Serializable{
		private static final long serialVersionUID = 2L;
		private int CarCount;
		private int CarSelected;
		public unit Units;
		private String s;
		private String[] CarFileName;
		private int reserved_2;
		private double reserved_3;
		private String reserved_4;
		private Date reserved_5;
		
		private car_class[] Cars;
		
		public internal_data_class(){
			CarCount = 0;
			CarSelected = 0;
			// Label kept in the snapshot; Store_Internal_Data replaces it with "COPY".
			s="Car Fuel Manager";
			// Both arrays have cc.max_car_count slots; AddCar and SetCarFileName write without
			// checking, so an index past the end throws ArrayIndexOutOfBoundsException.
			CarFileName = new String[cc.max_car_count];
			Cars = new car_class[cc.max_car_count];
			Units = new unit();
			
		}
		
		public void SetCarCount(int i){
			CarCount = i;
		}
		
		public void SetCarSelected(int i){
			CarSelected = i;
		}
		
		public int GetCarCount(){
			return CarCount;
		}
		
		public int GetCarSelected(){
			return CarSelected;
		}
		
		public String[] GetCarFileName(){
			// Hands out the array itself, so a caller's changes show up here.
			return CarFileName;
		}
		
		public void SetCarFileName(int i, String s){
			CarFileName[i] = s;
		}
		
		
		public car_class getCar(int i){
			// Bounded by CarCount rather than by the array length.
			if(i < CarCount){
				return Cars[i];
			}else{
				return null;
			}
		}
		
		public void AddCar(int i, car_class car){
			Cars[i] = car;
		}


		
		//
		//	restores data form last run state. Data is saved using  Write_Internal_Data(getApplicationContext())
		//
		public int Read_Internal_Data(Context cont){
			FileInputStream fis = null;
			ObjectInputStream ois = null;
			int ret = 1;
			try {
				fis = cont.openFileInput("InternDataCFM");
				ois = new ObjectInputStream(fis);
				internal_data_class input = (internal_data_class)ois.readObject();
				// Only the live fields are copied over; the reserved ones keep their current
				// values.
				CarCount = input.CarCount;
				CarSelected = input.CarSelected;
				s= input.s;
				Cars = input.Cars;
				Units = input.Units;
				CarFileName = input.CarFileName;
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ret = 0;
			} catch (IOException e) {
				e.printStackTrace();
				ret = 0;

			} catch (ClassNotFoundException e) {
				ret = 0;
				e.printStackTrace();
			}
			// Closing errors are ignored and leave ret unchanged.
			if(ois != null){try {
				ois.close();
			} catch (IOException e) {
			}}
			if(fis != null){try {
				fis.close();
			} catch (IOException e) {
			}
			}
			return ret;
		}
		
		//
		//	saves current state to internal storage; returns 1 on success, else 0
		//
		public int Write_Internal_Data(Context cont){
			FileOutputStream fos = null;
			ObjectOutputStream oos = null;
			int ret = 1;
			try {
				// MODE_PRIVATE replaces any existing file of that name.
				fos = cont.openFileOutput("InternDataCFM",Context.MODE_PRIVATE);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(this);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ret = 0;

			} catch (IOException e) {
				e.printStackTrace();
				ret = 0;
			}
			try {
				if(oos != null){
							oos.close();
							}
				} catch (IOException e) {
					// A failed close counts as failure because closing the object stream flushes
					// its buffered data; a failed close of the file stream is ignored.
					ret = 0;
			}

			try {
				if(fos != null){
							fos.close();
							}
				} catch (IOException e) {
			}
			return ret;
		}
		
		//
		//	backs data to external storage
		//
		public int Store_Internal_Data(Context cont){
			String readMe = "   Car fuel menager database copy. " +
					"  Place copy.cfm file on SD Card or Data Flash in /CFM_COPY/ directory, and import it in Car Fuel Manager App";
			//save current state big car db to internal backup car db class
			CarCount = cars_db.GetInstance().GetCarOnList();
			CarSelected = cars_db.GetInstance().SelectedCar();
			s= "COPY";
			CarFileName = new String[cc.max_car_count];
			for(int i=0; i<CarCount; i++){
				Cars[i] = cars_db.GetInstance().GetCar(i);
				CarFileName[i] = cars_db.GetInstance().GetCar(i).GetCarName();
			}
			

			FileOutputStream fos = null;
			ObjectOutputStream oos = null;
			int ret = 1;
			try {
				File sdCard = Environment.getExternalStorageDirectory();
				File dir = new File(sdCard.getAbsolutePath() + "/CFM_COPY");
				dir.mkdirs();
				final File file = new File(dir, "copy.cfm");
				File rm = new File(dir, "ReadMe.txt");

				
				// copy.cfm is overwritten, and the object stream is closed before fos is reused
				// for the readme.
				fos = new FileOutputStream(file);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(this);
				oos.close();
				
				// fos now refers to the readme stream, which is closed after the try block.
				fos = new FileOutputStream(rm);
				fos.write(readMe.getBytes());
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ret = 0;

			} catch (IOException e) {
				e.printStackTrace();
				ret = 0;
			}
			try {
				if(oos != null){
							oos.close();
							}
				} catch (IOException e) {
			}

			try {
				if(fos != null){
							fos.close();
							}
				} catch (IOException e) {
			}
			return ret;
		}
		
		
		//
		//	restores data from external storage
		//
		public int ReStore_Internal_Data(Context cont){
			FileInputStream fis = null;
			ObjectInputStream ois = null;
			int ret = 1;
			try {
				File sdCard = Environment.getExternalStorageDirectory();
				File dir = new File(sdCard.getAbsolutePath() + "/CFM_COPY");
				final File file = new File(dir, "copy.cfm");
				fis = new FileInputStream(file);
				
				
				
				// The file may come from anyone, so only the classes a backup holds are read:
				// this app's own, dates, lists and arrays, whose elements are checked in turn.
				ois = new ObjectInputStream(fis){
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						String n = desc.getName();
						if(!n.startsWith("rallatix.droid_app.freecfm.") && !n.startsWith("[") && !n.equals("java.util.Date") && !n.equals("java.util.ArrayList"))
							throw new InvalidClassException(n, "not in a backup copy");
						return super.resolveClass(desc);
					}
				};
				// Fields are copied only when the whole object has been read.
				internal_data_class input = (internal_data_class)ois.readObject();
				CarCount = input.CarCount;
				CarSelected = input.CarSelected;
				s= input.s;
				Cars = input.Cars;
				Units = input.Units;
				CarFileName = input.CarFileName;
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ret = 0;
			} catch (IOException e) {
				e.printStackTrace();
				ret = 0;

			} catch (ClassNotFoundException e) {
				ret = 0;
				e.printStackTrace();
			}
			if(ois != null){try {
				ois.close();
			} catch (IOException e) {
			}}
			if(fis != null){try {
				fis.close();
			} catch (IOException e) {
			}
			}

			//if data was read correctly, restore it to cars_db object
			if(1 == ret ){
				// Resetting the count to zero makes AddCar fill from index 0; non-null restored
				// cars are then added in order, up to the cc.max_car_count limit.
				cars_db.GetInstance().SetCarOnList(0);
				for(int c =0; c<CarCount; c++){
					if( getCar(c) != null ){
						cars_db.GetInstance().AddCar(getCar(c));
					}
				}
				// SetCarOnList changes the count only when the given value is lower than the
				// current one.
				cars_db.GetInstance().SetCarOnList(CarCount);
				cars_db.GetInstance().SetSelectedCar(CarSelected);

				return ret;
			}
			return ret;
		}
		
		/**
		 * Returns 1 if the backup file can be opened and 0 on any IOException, including
		 * FileNotFoundException; the file is closed at once.
		 */
		public static int CheckIfFileExists(Context cont){
			try {
				File sdCard = Environment.getExternalStorageDirectory();
				File dir = new File(sdCard.getAbsolutePath() + "/CFM_COPY");
				final File file = new File(dir, "copy.cfm");
				new FileInputStream(file).close();
				return 1;
			} catch (IOException e) {
				e.printStackTrace();
				return 0;
			}
		}
}
