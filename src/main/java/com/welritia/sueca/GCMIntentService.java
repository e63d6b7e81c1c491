/*
 * Receives GCM push messages and, when push notifications are enabled in preferences and the app's
 * process is not in the foreground, turns each into a system notification. A payload whose
 * otherData JSON has t_id stores the table to join and, on Ice Cream Sandwich and newer, shows a
 * custom invitation layout; one with cron_so shows a big-picture offer notification; other
 * payloads, and those whose parsing throws, get a plain notification from the message and title
 * extras. Tapping the content of each notification opens LoginActivity. Registration saves the GCM
 * id in preferences, and CancelReceiver removes the invitation notification by its fixed id.
 */
package com.welritia.sueca;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gcm.GCMBaseIntentService;
import com.utils.AppConfig;
import com.utils.Logger;
import com.utils.PreferenceManager;

import java.util.List;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Set to true when an offer payload has cron_so equal to 1 and passed as so_flag on plain
	 * notifications; nothing in this class sets it back to false.
	 */
	boolean soFlag = false;
	/**
	 * Its screen dimensions decide whether the offer image is rescaled.
	 */
	AppConfig screen = AppConfig.getInstance();
	
    public GCMIntentService() {
        super("Sueca");
    }

    
    /**
     * message is the content text and Message the title. OfferEvent is passed to ImageLoader's loadImageSync for the
     * big picture.
     */
    private void showOfferNotification(Context context,String message, String Message,String OfferEvent)
	{
    	NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		 
		Intent loginIntent = new Intent(GCMIntentService.this, LoginActivity.class);
		loginIntent.putExtra("so_flag", true);

		// Request code 10 with FLAG_UPDATE_CURRENT is also used by the plain notification in
		// onMessage; since extras do not make intents distinct, both share one PendingIntent whose
		// extras are replaced by whichever notification was built last.
		PendingIntent contentIntent = PendingIntent.getActivity(GCMIntentService.this,
		        10, loginIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(GCMIntentService.this);
		
		// Lollipop and newer get noti_icon as the small icon plus the launcher icon as the large
		// icon; older versions use the launcher icon as the small icon.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setSmallIcon(R.drawable.noti_icon)
		    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
		} else
			builder.setSmallIcon(R.mipmap.ic_launcher);
		
		builder.setContentTitle(Message)
		    .setContentText(message)
		    .setWhen(System.currentTimeMillis())
		    .setContentIntent(contentIntent);
		
		Bitmap bm = null;
		
    	// Only on four exact screen sizes, 1280 by 720 or 1184 by 720 in either orientation, is
    	// the loaded image scaled to 690 by 380 pixels; other screens use it as loaded.
    	// loadImageSync blocks this thread until the image is loaded.
    	if ((screen.screenHeight == 1280 && screen.screenWidth == 720) || (screen.screenHeight == 720 && screen.screenWidth == 1280) || (screen.screenHeight == 1184 && screen.screenWidth == 720)
    			|| (screen.screenHeight == 720 && screen.screenWidth == 1184)) {
    		
    		bm = ImageLoader.getInstance().loadImageSync(OfferEvent);
    		bm = Bitmap.createScaledBitmap(bm, 690, 380, false);
    	} else
    		bm = ImageLoader.getInstance().loadImageSync(OfferEvent);
		
		// The big picture style is applied only on Jelly Bean and newer.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			builder.setStyle(new NotificationCompat.BigPictureStyle()
		            .bigPicture(bm));
		}
		
		Notification notification = builder.build();
        // Tapping removes the notification; default sound and vibration are added to the built
        // object.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // Id 10 is shared with the plain notification, so each replaces the other in the shade.
        notificationManager.notify(10, notification);

    
    
	}
    
    
    /**
     * Builds the invitation from a RemoteViews layout; the picture comes from a blocking
     * loadImageSync of image.
     */
    private void showInvitationNotification(String image,String message){

        //Get an instance of the Notification manager
    		Logger.log("ATTTTTT GCM IN :::::::::::: CUSTOM 1 ::: ");
        android.app.Notification notification;
        NotificationManager notificationManager;
        String ns=Context.NOTIFICATION_SERVICE;
        // Below API 21 the launcher icon is the status-bar icon; from 21 on noti_icon is used.
        int icon=android.os.Build.VERSION.SDK_INT<21?R.mipmap.ic_launcher:R.drawable.noti_icon;
        CharSequence tickerText="You are invited to join table!";        
        long when=System.currentTimeMillis();
      
        notification=new android.app.Notification(icon,tickerText,when);
        notificationManager=(NotificationManager)getSystemService(ns);  
        //Define the notification's message and PendingIntent
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
        // A default image is set first, then replaced by the bitmap from ImageLoader.
        contentView.setImageViewResource(R.id.image, R.drawable.user_default);
        contentView.setImageViewBitmap(R.id.image, ImageLoader.getInstance().loadImageSync(image));
        contentView.setTextViewText(R.id.title, message);
        contentView.setInt(R.id.title, "setTextColor", Color.RED);

        notification.contentView=contentView;
       	Intent notificationIntent=new Intent(this,LoginActivity.class);
        // Request code 0 with no flags, so a matching existing PendingIntent is reused unchanged.
        PendingIntent contentIntent=PendingIntent.getActivity(this,0,notificationIntent,0);
        notification.contentIntent=contentIntent;          
        
        // The cancel button broadcasts to CancelReceiver, while the join button, image, title and
        // both layouts open LoginActivity.
        Intent colintent = new Intent(this, CancelReceiver.class);
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(this, 0, colintent, 0);
        contentView.setOnClickPendingIntent(R.id.button_cancel, cancelPendingIntent);

        contentView.setOnClickPendingIntent(R.id.join_button, contentIntent);
        contentView.setOnClickPendingIntent(R.id.image, contentIntent);
        contentView.setOnClickPendingIntent(R.id.layout, contentIntent);
        contentView.setOnClickPendingIntent(R.id.title, contentIntent);
        contentView.setOnClickPendingIntent(R.id.button_layout, contentIntent);
           
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        
        //Pass the Notification to the NotificationManager:
        notificationManager.notify(2045,notification);
        Logger.log("ATTTTTT GCM IN :::::::::::: CUSTOM 0 ::: ");
    }
    
    /**
     * Static nested class so the system can create it for the broadcast; it cancels only the
     * invitation id 2045, not notifications posted under id 10.
     */
    public static class CancelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	System.out.println("Received Cancelled Event");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(2045);
        }
    }
    
    /**
     * Returns true if this package's process is currently running in the foreground.
     */
    private boolean isAppInForeground(Context context){
        // Scans running processes for one whose name equals the package name, ignoring case, with
        // IMPORTANCE_FOREGROUND; a null list counts as not in the foreground.
        boolean isInForeground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();

        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && list.get(i).processName.equalsIgnoreCase(context.getPackageName())) {
                isInForeground = true;
            }
        }
        return isInForeground;
    }
    
    @Override
	protected void onMessage(Context context, Intent intent) {

		// Intents without extras are ignored; with pushes disabled only a log line is written, and
		// while the app is in the foreground nothing is shown.
		if (intent.getExtras() != null) {

			Logger.log("WWWWWWWWWWWWWWWWWWWWWWWW GCMIntentService:: "
					+ intent.getExtras().toString());
			
			if(PreferenceManager.isPushNotificationEnabled()){
				if(!isAppInForeground(getApplicationContext())){
					Logger.log("ATTTTTT GCM IN :::::::::::: CUSTOM 3 ::: ");
					
						// data[0] holds the message text, data[1] the title and data[2] the raw
						// otherData JSON; data[3] is never filled.
						String[] data = new String[4];
						//Extract data from GCM and assign to variables.
						try {
							data[0] = intent.getExtras().getString("message");
							data[1] = intent.getExtras().getString("title");
	
							if (intent.getExtras().containsKey("otherData")) {
								Logger.log("ATTTTTT GCM IN :::::::::::: CUSTOM 4 ::: ");
	
								data[2] = intent.getExtras().getString("otherData");
								JSONObject dataObject = new JSONObject(data[2]);
	
								// Stores the table id and whether play equals 1; on Ice Cream
								// Sandwich and newer the invitation is shown and the method
								// returns, otherwise control falls through to the plain
								// notification.
								if (dataObject.has("t_id")) {
										PreferenceManager.setTidToJoin(dataObject.getString("t_id"));
										PreferenceManager.setJtb((dataObject.getInt("play") == 1));
										
										if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
											Logger.log("ATTTTTT GCM IN :::::::::::: CUSTOM 21 ::: ");
											showInvitationNotification(dataObject.getString("pp"),data[0]);
											
											Logger.log("ATTTTTT GCM IN :::::::::::: CUSTOM 2 ::: ");
											return;
										} else
											Logger.log("ATTTTTT GCM IN :::::::::::: CUSTOM 10 ::: ");
									
								} else if(dataObject.has("cron_so")){
									// soFlag is set before the offer keys are read, so if message,
									// Message or OfferImage is missing the exception leads to the
									// plain notification with so_flag already true.
									if(dataObject.getInt("cron_so")==1)
								    	  soFlag = true;
									
									showOfferNotification(context, dataObject.getString("message"),dataObject.getString("Message"),dataObject.getString("OfferImage"));
									return;
								}
							}
								
							System.out.println("DDDDDDDDD:::::::::"
									+ intent.getExtras());
						} catch (Exception e) {
							// Any failure while reading the payload is only logged; the plain
							// notification below is still built from whatever data entries were
							// filled.
							e.printStackTrace();
							Logger.log("ATTTTTT GCM IN :::::::::::: CUSTOM 5 ::: ");

						}
		
						// Create Notification manager
						NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
						Notification notification = new Notification(R.mipmap.ic_launcher, data[1],
								System.currentTimeMillis());
		
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
						Intent loginIntent = new Intent(this, LoginActivity.class);
						
						try {
							// flag is copied from the push extras unchanged and may be null;
							// so_flag carries the current soFlag.
							String flag = intent.getExtras().getString("flag");
							loginIntent.putExtra("flag", flag);
							loginIntent.putExtra("so_flag", soFlag);
						} catch (Exception exc) {
							exc.printStackTrace();
						}
		
						PendingIntent contentIntent = PendingIntent.getActivity(
								GCMIntentService.this, 10, loginIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
		
						Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
								R.mipmap.ic_launcher);
		
						Notification.Builder builder = new Notification.Builder(GCMIntentService.this);
						
								builder.setSmallIcon(R.drawable.noti_icon)
										.setContentTitle(data[1]).setContentText(data[0])
										.setContentIntent(contentIntent);
						
						// getNotification is the older name of Notification.Builder's build; sound
						// and vibration defaults are then added to its result.
						notification = builder.getNotification();
						notification.defaults |= Notification.DEFAULT_SOUND;
				        notification.defaults |= Notification.DEFAULT_VIBRATE;
		
						// Display notification.
						notificationManager.notify(10, notification);
					} 
			} else	
				Logger.log("WWWWWWWWWWWWWWWWWWWWWWWW GCMIntentService:555: "+ PreferenceManager.isPushNotificationEnabled());
			}
	}

    @Override
    protected void onRegistered(Context context, String registrationId) {
    	//Save the registration Id in preferences.
    	try {
    		Logger.log("TTTTTTTTTTTTTTTTTTTTT GCMIntentService:: onRegistered:: " + registrationId);
    		// Saves the id GCM assigned to this device; a failure is only printed.
    		PreferenceManager.setGcmId(registrationId);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    @Override
	protected String[] getSenderIds(Context context) {
    	return new String[] {"YOUR_GCM_SENDER_ID"};
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i("GCMIntentService", "onUnregistered: " + registrationId);
    }

    @Override
    protected void onError(Context context, String errorId) {
        // Shows the GCM error id to the user as a long toast.
        Toast.makeText(context, errorId, Toast.LENGTH_LONG).show();
    }

}
