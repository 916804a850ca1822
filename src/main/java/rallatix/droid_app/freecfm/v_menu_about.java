package rallatix.droid_app.freecfm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Implements About info output screen
 */


public class v_menu_about extends Activity implements  View.OnClickListener{

	Button Demobutton;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_about);

		Demobutton = (Button) findViewById(R.id.ab_demobutton);
	    Demobutton.setOnClickListener(this);
        
    }

    /**
     * Returns the versionCode of this package, or -1 when the package manager cannot find it.
     */
    private int getVersion(){
    	int version=-1;   	
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			version = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {}
		return version;
    }

    
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.ab_demobutton: 
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse("market://details?id=rallatix.droid_app.cfm"));
	        startActivity(intent);
			
		   	break;
		
		default: break;
		}
		
	
	}
	
    
}
