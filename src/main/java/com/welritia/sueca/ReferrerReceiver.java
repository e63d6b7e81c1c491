package com.welritia.sueca;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives the install-referrer broadcast and stores its utm_content value in settings.installReferrer.
 */
public class ReferrerReceiver extends BroadcastReceiver{
	
	com.utils.AppConfig settings = com.utils.AppConfig.getInstance();
	Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.print("referrer: code "+ intent.getStringExtra("referrer"));
        try {
        	
        	this.context= context;
        	
        	Map<String,String> refData=new HashMap<String,String>();
        	try {
        		if(intent.hasExtra("referrer")){
        			
        			String referrer = intent.getStringExtra("referrer");
        			String[] lines = referrer.split("&");
        			
        			// parse the key=value pairs of the referrer query string
        			for(String param : lines) {
        				// A parameter without '=' is stored with an empty value. Text after a
        				// second '=' is dropped.
        				String[] pair = param.split("=", -1);
        				refData.put(URLDecoder.decode(pair[0]), pair.length > 1 ? URLDecoder.decode(pair[1]) : "");
        			}
        		}
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
        	 if(DashBoard.uiHandler!=null){
        		 DashBoard.uiHandler.sendEmptyMessage(2094);
        	 }


        	Log.d("InstallReferrerReceiver", "referrer: "+ refData);
        	// If utm_content is absent, get returns null and toString throws. installReferrer then
        	// stays unchanged and the later logs are skipped.
        	settings.installReferrer= refData.get("utm_content").toString();
        	
        	Log.d("InstallReferrerReceiver", "referrer All : "+ intent.getExtras().toString());
        
			System.out.print("referrer: code 1 "+ refData.get("utm_content"));
			
		} 
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }

}
