/*
 * Shows the player's avatars in a grid, lets the player claim one with chips, and reacts to a few
 * server messages while the screen is open. onCreate sets up the dialog helpers, builds and sizes
 * the views, creates the message handler and parses the avatar JSON passed in the launching
 * intent. onResume installs that handler as config.handler and resumes the socket connection. Taps
 * send requests through ServerEvents and show the loader, and the handler's replies hide it and
 * update PreferenceManager. selectedFlags and selectedIndex link grid taps to the claim reply, and
 * the request fields link an incoming table request to its accept and close buttons.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AvatarScreen extends Activity implements OnClickListener{
	FrameLayout mainFrame,mainBackground;
	ImageView closeButton,changeNameButton;
	TextView titleView;
	GridView avatarGrid;
	/**
	 * Shared singleton that supplies the screen size used for all scaling, the map keys for avatar
	 * columns, and the handler slot filled in onResume.
	 */
	AppConfig config = AppConfig.getInstance();
	/**
	 * Each entry holds four values under config's id, image, price and title keys. loadAvatars
	 * fills it once, and the adapter receives this same list instance.
	 */
	ArrayList<HashMap<String, String>> avatars = new ArrayList<HashMap<String,String>>();
	/**
	 * One flag per avatar, indexed by grid position; true shows the check icon. It stays null
	 * until loadAvatars reaches a successful reply.
	 */
	boolean[] selectedFlags;
	/**
	 * Position of the avatar last tapped for a claim. The 1046 reply reads it to save the picture,
	 * so it must be set before the claim is sent.
	 */
	int selectedIndex = 0;
	LoaderDialog loader;
	Handler handler;
	FontHolder fontLoader;
	LinearLayout requestFrame,usernameLayout;
	TextView requestText;
	ImageView closeRequestButton,acceptRequestButton;
	Animation slideInRight,slideInLeft;
	/**
	 * Set by a 1055 message and read by the accept and close buttons and by the 1072 branch; a
	 * later request overwrites the earlier one.
	 */
	String requestTableId = "";
	String requestNid,requestIndex;
	DisplayImageOptions imageOptions;
	SoundManager clickSounds;
	/**
	 * Reads fontLoader.typeface, so onCreate must create fontLoader before calling this method.
	 */
	private void initViews(){
		mainFrame = (FrameLayout)findViewById(R.id.main_frame);
		closeButton = (ImageView)findViewById(R.id.close);
		changeNameButton = (ImageView)findViewById(R.id.change_name);
		usernameLayout = (LinearLayout)findViewById(R.id.username_linear);
		titleView = (TextView)findViewById(R.id.title);
		avatarGrid = (GridView)findViewById(R.id.avatar_grid);
		mainBackground = (FrameLayout)findViewById(R.id.mainbgfrm);
		
		requestFrame = (LinearLayout)findViewById(R.id.request_frame);
		requestText = (TextView)findViewById(R.id.request_text);
		closeRequestButton = (ImageView)findViewById(R.id.close_request);
		acceptRequestButton = (ImageView)findViewById(R.id.accept_request);

		// The request banner starts hidden; only a 1055 message makes it visible.
		requestFrame.setVisibility(View.GONE);
		slideInRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		
		acceptRequestButton.setOnClickListener(this);
		closeRequestButton.setOnClickListener(this);
		
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the value is a raw pixel size that config has
		// already scaled.
		titleView.setTextSize(0, config.scaleHeight(40.0f));
		titleView.setText(""+PreferenceManager.getUserName());
		titleView.setTypeface(fontLoader.typeface);
		// Empty, failed and in-progress loads all show the default user drawable; bitmaps are
		// cached in memory and EXIF orientation is honoured.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.user_default)
		.showImageOnFail(R.drawable.user_default)
		.showImageOnLoading(R.drawable.user_default)
		.cacheInMemory(true)
		.considerExifParams(true)
		.build();
		
		applyLayoutParams();
		
		closeButton.setOnClickListener(this);
		changeNameButton.setOnClickListener(this);
		// Facebook users cannot change their name here
		if(PreferenceManager.getLoginType().equals("FB")){
			changeNameButton.setVisibility(View.GONE);
		}
	}
	/**
	 * Horizontal sizes scale from a 1280 base against config.screenHeight, and vertical ones from
	 * a 720 base against config.screenWidth. Integer division truncates each result.
	 */
	private void applyLayoutParams(){

		int closeWidth = (84 * config.screenHeight)/1280;
		// Keeps the close icon's 84:83 ratio. With screenHeight 1920, closeWidth = 84*1920/1280 =
		// 126 and closeHeight = 126*83/84 = 124.
		int closeHeight = (closeWidth*83)/84;
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeWidth,closeHeight,Gravity.TOP | Gravity.RIGHT);
		closeParams.rightMargin = (18 * config.screenHeight)/1280; 
		closeParams.topMargin = (14 * config.screenWidth)/720;
		closeButton.setLayoutParams(closeParams);
		
		FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		nameParams.topMargin = (68 * config.screenWidth)/720;
		usernameLayout.setLayoutParams(nameParams);
		
		int changeNameWidth = (56  * config.screenHeight)/1280;
		LinearLayout.LayoutParams changeNameParams = new LinearLayout.LayoutParams(changeNameWidth,changeNameWidth);
		changeNameParams.leftMargin = changeNameWidth/3;
		changeNameButton.setLayoutParams(changeNameParams);
		
		int gridWidth = (910  * config.screenHeight)/1280;
		int gridHeight = (550 * config.screenWidth)/720;
		FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(gridWidth, gridHeight,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		gridParams.bottomMargin = (10 * config.screenWidth)/720;
		avatarGrid.setLayoutParams(gridParams);
		
		
		int crossWidth = (84 * config.screenHeight)/1280;
		int crossHeight = (crossWidth * 83)/84;
		
		LinearLayout.LayoutParams nidCloseParams = new LinearLayout.LayoutParams(crossWidth, crossHeight);

		FrameLayout.LayoutParams nidParams = new FrameLayout.LayoutParams(crossWidth, crossHeight);
		nidParams.topMargin = crossHeight/17;
		

		// Base size keeps a 347:76 ratio and is then enlarged by 1.2. With screenHeight 1920,
		// width 520 and height 113 become 624 and 135.
		int nidFrameWidth = (347  * config.screenHeight)/1280;
		int nidFrameHeight = (76 * nidFrameWidth)/347;
		nidFrameWidth = (int) ((double) nidFrameWidth * 1.2);
		nidFrameHeight = (int) ((double) nidFrameHeight * 1.2);
		FrameLayout.LayoutParams nidFrameParams = new FrameLayout.LayoutParams(nidFrameWidth, nidFrameHeight,Gravity.LEFT | Gravity.TOP);
		nidFrameParams.topMargin = (103 * config.screenWidth)/720;
		nidFrameParams.leftMargin = (50 * config.screenHeight)/1280;
		requestFrame.setLayoutParams(nidFrameParams);
		
		int nidCloseWidth = (43  * config.screenHeight)/1280;
		int nidCloseHeight = (nidCloseWidth * 43)/43;
		// The request banner's two buttons use the 1.2 enlarged size, while the gap before accept
		// uses a quarter of the unscaled width.
		int scaledCloseWidth = (int) ((double) nidCloseWidth * 1.2);
		int scaledCloseHeight = (int) ((double) nidCloseHeight * 1.2); 
		LinearLayout.LayoutParams cloneParams = new LinearLayout.LayoutParams(scaledCloseWidth, scaledCloseHeight);
		closeRequestButton.setLayoutParams(cloneParams);
		
		LinearLayout.LayoutParams acceptParams = new LinearLayout.LayoutParams(scaledCloseWidth, scaledCloseHeight);
		acceptParams.leftMargin = nidCloseWidth/4;
		acceptRequestButton.setLayoutParams(acceptParams);

	}
	/**
	 * Expects {"err":false,"data":[{_id, AvatarImage, AvatarPrice, AvatarTitle}]}. When err is
	 * true nothing is added and no adapter is set. A missing key throws, the exception is printed,
	 * and the adapter is never attached.
	 */
	private void loadAvatars(String data){
		try{
			JSONObject mainObject = new JSONObject(data);
			if(!mainObject.getBoolean("err")){
				JSONArray dataArray = mainObject.getJSONArray("data");
				for(int i=0;i<dataArray.length();i++){
					JSONObject object = dataArray.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(config.idColumn, object.getString("_id"));
					map.put(config.imageColumn, object.getString("AvatarImage"));
					map.put(config.priceColumn, object.getString("AvatarPrice"));
					map.put(config.titleColumn, object.getString("AvatarTitle"));
					avatars.add(map);
				}
				// Sized after the loop so it matches the avatars list one to one.
				selectedFlags = new boolean[avatars.size()];
				for(int i=0;i<avatars.size();i++){
					if(PreferenceManager.getUserPicture().contains(avatars.get(i).get(config.imageColumn))){
						selectedFlags[i] = true;
					}
				}
				// Passes the shared avatars list, so the adapter's items and selectedFlags share
				// the same positions.
				avatarGrid.setAdapter(new AvatarAdapter(avatars));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Every branch parses msg.obj as JSON text. Parse failures are printed and the message is
	 * otherwise dropped.
	 */
	private void createHandler(){
		handler = new Handler(new Callback() {
			public boolean handleMessage(Message msg) {
				// edit name response
				if(msg.what == 1043){
					// Hides the loader shown by the edit-name OK button.
					loader.hide();
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						if(!object.getBoolean("err")){
							JSONObject dataObject = object.getJSONObject("data");
							PreferenceManager.setUserName(dataObject.getString("name"));
							// Updates the title from the saved preference rather than from the
							// reply directly.
							titleView.setText(""+PreferenceManager.getUserName());
						}else{
							showInfoDialog("Message","UserName Not Changed","OK");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				// avatar claim response
				}else if(msg.what == 1046){
					// Hides the loader shown by the avatar tap. selectedFlags is not changed here,
					// so the check icon stays on the tapped avatar whatever the reply says.
					loader.hide();
					try{
						JSONObject object = new JSONObject(msg.obj.toString());
						if(!object.getBoolean("err")){
							JSONObject dataObject = object.getJSONObject("data");
							int flag = dataObject.getInt("flag");
							// Only flag 1 stores the claimed avatar's image as the user picture.
							// It uses selectedIndex, so a second tap before this reply changes
							// which avatar is saved.
							if(flag == 1){
								PreferenceManager.setUserPicture(PreferenceManager.toAbsoluteUrl(avatars.get(selectedIndex).get(config.imageColumn)));
							}
						}else{
							String message = object.getString("msg");
							String title = object.getString("title");
							// An errcode other than 1111 shows the server's title and message. A
							// missing errcode, or 1111, shows the out-of-chips dialog instead.
							if(object.has("errcode") && object.getInt("errcode") != 1111){
								showErrorDialog(message, title);
							}else{
								GameSocketManager.showOutOfChipsDialog(AvatarScreen.this,true,true,getResources().getString(R.string.instructionTexts),"Out of Chips");
							}
							
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				// game start
				}else if(msg.what == 1018){
					System.out.println("Loader close: 5");
					
					// Hands the raw reply to PlayingActivity as DATA with TUT 0. finish then
					// removes this screen, so Back from the game does not return here.
					Intent i = new Intent(getApplicationContext(), PlayingActivity.class);
					i.putExtra("DATA", msg.obj.toString());
					i.putExtra("TUT", 0);
					startActivity(i);
					overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
					finish();
				}else if(msg.what == 1060 || msg.what == 2010 || msg.what == 2005){
					// These replies only close the loader, for example after accepting a table
					// request.
					loader.hide();
				// incoming table request
				}else if(msg.what == 1055){
					try{
						JSONObject object = new JSONObject(msg.obj.toString());
						JSONObject dataObject = object.getJSONObject("data");
						String senderName = dataObject.getString("name");
						// Stored so the accept button can join this table and either button can
						// delete the notification.
						requestTableId = dataObject.getString("t_id");
						requestNid = dataObject.getString("nid");
						requestIndex = dataObject.getString("index");
						requestText.setText(PreferenceManager.shortenName(senderName)+" request you to join the table");
						requestFrame.setVisibility(View.VISIBLE);
						requestFrame.startAnimation(slideInRight);
						// Auto-hides the banner after 7000 ms if it is still visible. If the
						// player already answered, the banner is GONE and nothing happens. A
						// timeout does not delete the notification.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if(requestFrame.getVisibility() == View.VISIBLE){
									requestFrame.setVisibility(View.GONE);
									requestFrame.startAnimation(slideInLeft);
								}
							}
						}, 7000);
					}catch(Exception e){
						e.printStackTrace();
					}
				// table request withdrawn
				}else if(msg.what == 1072){
					// Acts only while the banner is showing and does not compare table ids, so it
					// clears whatever request is displayed.
					if(requestFrame.getVisibility() == View.VISIBLE){
						ServerEvents.sendDeleteNotification(requestNid);
						requestFrame.setVisibility(View.GONE);
						requestFrame.startAnimation(slideInLeft);
					}
				}
				// Returning false lets Handler.handleMessage run as well; a plain Handler does
				// nothing there.
				return false;
			}
		});
	}
	
	/**
	 * Builds a two-button alert: Ok closes it, and Buy Chips closes it and opens BuyChips over
	 * this screen. The whole build sits in a try, so a failure is printed and no dialog appears.
	 */
	private void showErrorDialog(String message,String title){
		try{
			Logger.log("www : errrr AVATAR");
			final Dialog dialog = new Dialog(AvatarScreen.this,R.style.Theme_Transparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_dialog);			
			dialog.setCancelable(false);
			dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			// A local instance taken with the activity context, used only by this dialog's buttons
			// and hiding the field of the same name.
			final SoundManager clickSounds = SoundManager.getInstance(AvatarScreen.this);
			
			FrameLayout dialogFrame = (FrameLayout)dialog.findViewById(R.id.main_frame);
			LinearLayout mainLinear = (LinearLayout)dialog.findViewById(R.id.main_linear);
			TextView titleView = (TextView)dialog.findViewById(R.id.title);
			ImageView line = (ImageView)dialog.findViewById(R.id.line);
			TextView textView = (TextView)dialog.findViewById(R.id.message);
			Button okButton = (Button)dialog.findViewById(R.id.button1);
			Button nobutton = (Button)dialog.findViewById(R.id.button2);		

			titleView.setTextSize(0,config.scaleHeight(40.0f));
			textView.setTextSize(0,config.scaleHeight(30.0f));
			okButton.setTextSize(0,config.scaleHeight(30.0f));
			nobutton.setTextSize(0,config.scaleHeight(30.0f));

			// Creates its own FontHolder instead of using the field.
			FontHolder fontLoader = new FontHolder(getAssets());
			titleView.setTypeface(fontLoader.typeface);
			textView.setTypeface(fontLoader.typeface);
			okButton.setTypeface(fontLoader.typeface);
			nobutton.setTypeface(fontLoader.typeface);
			
			titleView.setText(""+title);
			textView.setText(""+message);
			okButton.setText("Ok"); 
			nobutton.setText("Buy Chips");

			// Reduces to the full config.screenHeight by config.screenWidth, so the dialog frame
			// covers the whole screen.
			int frameWidth = (1280 * config.screenHeight)/1280;
			int frameHeight = (720 * config.screenWidth)/720;
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(frameWidth,frameHeight,Gravity.CENTER);
			dialogFrame.setLayoutParams(frameParams);
		
			int linearWidth = (650 * config.screenHeight)/1280;
			FrameLayout.LayoutParams linearparams = new FrameLayout.LayoutParams(linearWidth,LayoutParams.WRAP_CONTENT,Gravity.CENTER);
			mainLinear.setLayoutParams(linearparams);

			int lineWidth = (160 * config.screenHeight)/1280;
			// Keeps a 160:6 ratio; with screenHeight 1920 the line is 240 by 9 pixels.
			int lineHeight = (lineWidth*6)/160;
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(lineWidth,lineHeight);
			lineParams.bottomMargin = 15;
			lineParams.topMargin = 15;
			line.setLayoutParams(lineParams);

			LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			textparams.bottomMargin = (15*config.screenWidth)/720;
			textparams.topMargin = (15*config.screenWidth)/720;
			textView.setLayoutParams(textparams);

			int buttonWidth =  (177 * config.screenHeight)/1280;
			// Keeps a 177:77 ratio; with screenHeight 1920 a button is 265 by 115 pixels.
			int buttonHeight = (buttonWidth*77)/177;

			LinearLayout.LayoutParams buttonparams = new LinearLayout.LayoutParams(buttonWidth,buttonHeight);
			buttonparams.topMargin = (buttonHeight/5);
			okButton.setLayoutParams(buttonparams);	


			LinearLayout.LayoutParams nobuttonparams = new LinearLayout.LayoutParams(buttonWidth,buttonHeight);
			nobuttonparams.topMargin = buttonHeight/5;
			nobuttonparams.leftMargin = buttonWidth/10;
			nobutton.setLayoutParams(nobuttonparams);
			// Set visible explicitly here; the single-button dialogs never touch this button.
			nobutton.setVisibility(View.VISIBLE);

			okButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if(clickSounds!=null)
							clickSounds.playClick();
						// Dismisses only if the dialog is still showing.
						if(dialog.isShowing()){
							Logger.log("www : errrr -5");
							GameSocketManager.dismissDialogSafely(dialog);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
			
			});
			nobutton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Closes the alert before opening BuyChips, and this activity stays
					// underneath.
					GameSocketManager.dismissDialogSafely(dialog);
					if(clickSounds!=null)
						clickSounds.playClick();
					Intent i = new Intent(AvatarScreen.this,BuyChips.class);
					startActivity(i);
					overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
				}
			});
			GameSocketManager.showDialogSafely(dialog);
					
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * A single-button alert that uses the fontLoader and clickSounds fields, so it works only
	 * after onCreate has set them.
	 */
	private void showInfoDialog(String title,String message,String buttonText){
		final Dialog dialog = new Dialog(AvatarScreen.this,R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);			
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		
		FrameLayout dialogFrame = (FrameLayout)dialog.findViewById(R.id.main_frame);
		LinearLayout mainLinear = (LinearLayout)dialog.findViewById(R.id.main_linear);
		TextView titleView = (TextView)dialog.findViewById(R.id.title);
		ImageView line = (ImageView)dialog.findViewById(R.id.line);
		TextView textView = (TextView)dialog.findViewById(R.id.message);
		Button okButton = (Button)dialog.findViewById(R.id.button1);
		

		titleView.setTextSize(0,config.scaleHeight(40.0f));
		textView.setTextSize(0,config.scaleHeight(30.0f));
		okButton.setTextSize(0,config.scaleHeight(30.0f));
		

		titleView.setTypeface(fontLoader.typeface);
		textView.setTypeface(fontLoader.typeface);
		okButton.setTypeface(fontLoader.typeface);
		
		titleView.setText(""+title);
		textView.setText(""+message);
		okButton.setText(""+buttonText);
		

		int frameWidth = (1280 * config.screenHeight)/1280;
		int frameHeight = (720 * config.screenWidth)/720;
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(frameWidth,frameHeight,Gravity.CENTER);
		dialogFrame.setLayoutParams(frameParams);
	
		int linearWidth = (650 * config.screenHeight)/1280;
		FrameLayout.LayoutParams linearparams = new FrameLayout.LayoutParams(linearWidth,LayoutParams.WRAP_CONTENT,Gravity.CENTER);
		mainLinear.setLayoutParams(linearparams);

		int lineWidth = (160 * config.screenHeight)/1280;
		int lineHeight = (lineWidth*6)/160;
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(lineWidth,lineHeight);
		lineParams.bottomMargin = 15;
		lineParams.topMargin = 15;
		line.setLayoutParams(lineParams);

		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textparams.bottomMargin = (15*config.screenWidth)/720;
		textparams.topMargin = (15*config.screenWidth)/720;
		textView.setLayoutParams(textparams);

		int buttonWidth =  (177 * config.screenHeight)/1280;
		int buttonHeight = (buttonWidth*77)/177;

		LinearLayout.LayoutParams buttonparams = new LinearLayout.LayoutParams(buttonWidth,buttonHeight);
		buttonparams.topMargin = (buttonHeight/5);
		okButton.setLayoutParams(buttonparams);	

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(clickSounds!=null)
					clickSounds.playClick();
				GameSocketManager.dismissDialogSafely(dialog);
			}
		});
		GameSocketManager.showDialogSafely(dialog);
	}
	
	/**
	 * Positions index both items and the outer selectedFlags, so both must describe the same list.
	 */
	private class AvatarAdapter extends BaseAdapter{
		ArrayList<HashMap<String, String>> items;
				
		public AvatarAdapter(ArrayList<HashMap<String, String>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself; callers get no avatar map from here.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			final ViewHolder viewHolder;
			// Sizing and font setup run only when a cell is inflated. Recycled cells keep those
			// sizes and come back through the tag.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.avatar_grid_item, arg2,false);
				viewHolder = new ViewHolder();
				
				viewHolder.imageFrame = (FrameLayout)convertView.findViewById(R.id.main_frame);
				viewHolder.itemLayout = (LinearLayout)convertView.findViewById(R.id.main_linear);
				viewHolder.avatarImage = (CircularImageView)convertView.findViewById(R.id.image);
				viewHolder.checkIcon = (ImageView)convertView.findViewById(R.id.check);
				viewHolder.priceText = (TextView)convertView.findViewById(R.id.price);
				
				viewHolder.chipsIcon = (ImageView)convertView.findViewById(R.id.chips_icon);				
				
				viewHolder.progressBar = (ProgressBar)convertView.findViewById(R.id.progress);
				
				// With screenHeight 1920 the frame and check icon are 270 pixels square, the item
				// is 360 tall, and the image is 231 with a top margin of 13.
				int width = (180 * config.screenHeight)/1280;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,width);
				viewHolder.imageFrame.setLayoutParams(params);
				
				FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(width,width,Gravity.CENTER);
				viewHolder.checkIcon.setLayoutParams(checkParams);
				
				int height = (240 * config.screenHeight)/1280;
				FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,height);
				viewHolder.itemLayout.setLayoutParams(mainParams);
				
				int imageWidth = (154 * config.screenHeight)/1280;
				FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageWidth,imageWidth,Gravity.CENTER_HORIZONTAL | Gravity.TOP);
				imageParams.topMargin = (int) (imageWidth/17);
				viewHolder.avatarImage.setLayoutParams(imageParams);
				
				int chipsWidth = (21 * config.screenHeight)/1280;
				LinearLayout.LayoutParams chipsParams = new LinearLayout.LayoutParams(chipsWidth,chipsWidth);
				chipsParams.rightMargin = chipsWidth/4;
				viewHolder.chipsIcon.setLayoutParams(chipsParams);
				viewHolder.priceText.setTextSize(0,config.scaleHeight(40.0f));
				viewHolder.priceText.setTypeface(fontLoader.typeface);
				// The second call wins, so the price text is 25 scaled pixels.
				viewHolder.priceText.setTextSize(0,config.scaleHeight(25.0f));
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// Runs on every bind so a recycled cell drops a check icon left from another position.
			if(selectedFlags[position]){
				viewHolder.checkIcon.setVisibility(View.VISIBLE);
			}else{
				viewHolder.checkIcon.setVisibility(View.GONE);
			}
			// Loads the avatar by absolute URL on every bind. The progress bar is shown when
			// loading starts and hidden when it completes.
			ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(items.get(position).get(config.imageColumn)), viewHolder.avatarImage,new ImageLoadingListener(){

				@Override
				public void onLoadingCancelled(String arg0, View view) {
				}

				@Override
				public void onLoadingComplete(String arg0, View view,Bitmap arg2) {
					viewHolder.progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String arg0, View view,FailReason arg2) {
				}

				@Override
				public void onLoadingStarted(String arg0, View view) {
					viewHolder.progressBar.setVisibility(View.VISIBLE);
				}
			});
			// Compared as a string, so only the exact text "0" shows Free; other prices are
			// formatted with commas.
			if(items.get(position).get(config.priceColumn).equals("0"))
				viewHolder.priceText.setText("Free");
			else
				viewHolder.priceText.setText(""+PreferenceManager.formatWithCommas(items.get(position).get(config.priceColumn))); 
			
			// Replaced on every bind so the listener captures this cell's current position.
			viewHolder.avatarImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(clickSounds!=null)
						clickSounds.playClick();
					// Tapping the avatar already checked does nothing beyond the click sound.
					if(selectedFlags[position])
						return;
					// A price above the chip count opens the out-of-chips dialog and leaves the
					// selection alone. For example, price 5000 with 3000 chips is refused, while a
					// price equal to the chips goes through.
					if(Long.parseLong(items.get(position).get(config.priceColumn)) > PreferenceManager.getChips()){
						GameSocketManager.showOutOfChipsDialog(AvatarScreen.this,true,true,getResources().getString(R.string.instructionTexts),"Out of Chips");
						return;
					}
					// Clears every flag and then sets only this one, so exactly one check shows.
					// notifyDataSetChanged redraws the visible cells.
					for(int i=0;i<selectedFlags.length;i++){
						selectedFlags[i] = false;
					}
					selectedFlags[position] = true;
					notifyDataSetChanged();
					// Set before the request goes out because the 1046 reply reads it.
					selectedIndex = position;
					// Stays up until the 1046 reply hides it.
					loader.show();
					ServerEvents.sendClaimAid(items.get(position).get(config.idColumn));
				}
			});
			return convertView;
		}
		
		class ViewHolder{
			ImageView checkIcon,chipsIcon;
			CircularImageView avatarImage;
			FrameLayout imageFrame;
			LinearLayout itemLayout;
			TextView priceText;
			ProgressBar progressBar;
		}
	}

	/**
	 * Closes the screen with the same exit animation as the close button.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}
	
	@Override
	public void onClick(View view) {
		if(view == closeButton){
			if(clickSounds!=null)
				clickSounds.playClick();
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		}else if(view == changeNameButton){
			if(clickSounds!=null)
				clickSounds.playClick();
			showEditNameDialog();
		} else if (view == acceptRequestButton) {
			if(clickSounds!=null)
				clickSounds.playClick();
			// The loader stays until a 1018 message starts the game and finishes this screen, or a
			// 1060, 2010 or 2005 message hides it.
			loader.show();
			ServerEvents.sendJoinTable(requestTableId, requestIndex);
			// Deletes the notification right after the join request, so the banner does not wait
			// for the server.
			ServerEvents.sendDeleteNotification(requestNid);
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideInLeft);
		}else if (view == closeRequestButton) {
			if(clickSounds!=null)
				clickSounds.playClick();
			// Declining only deletes the notification and slides the banner out.
			ServerEvents.sendDeleteNotification(requestNid);
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideInLeft);
		}
	}
	/**
	 * fontLoader must exist before initViews reads it. The views must exist before loadAvatars
	 * attaches the adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avatar_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		loader = new LoaderDialog(AvatarScreen.this);
		fontLoader = new FontHolder(getAssets());
		clickSounds = SoundManager.getInstance(getApplicationContext());
		initViews();
		createHandler();
		// Requires intent extras carrying the avatar JSON under "DATA"; null extras would throw
		// here.
		loadAvatars(getIntent().getExtras().getString("DATA"));
		// Hides the change-name button after initViews, whatever the login type.
		changeNameButton.setVisibility(View.GONE);
	}

	/**
	 * Releases the background and image drawables after super.onDestroy; any error is printed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			mainBackground.setBackgroundResource(0);
			closeButton.setImageResource(0);
			requestFrame.setBackgroundResource(0);
			closeRequestButton.setImageResource(0);
			acceptRequestButton.setImageResource(0);
			changeNameButton.setImageResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reinstalled on every resume so this screen receives the messages posted to config.handler
	 * while it is in front. Any screen that sets config.handler later replaces it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		config.handler = handler;
		GameSocketManager.resumeConnection(AvatarScreen.this);
	}
	
	/**
	 * Reuses the alert layout, hiding the message text and showing the name field, with a single
	 * OK button.
	 */
	private void showEditNameDialog(){
		final Dialog dialog = new Dialog(AvatarScreen.this,R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);			
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		
		FrameLayout dialogFrame = (FrameLayout)dialog.findViewById(R.id.main_frame);
		LinearLayout mainLinear = (LinearLayout)dialog.findViewById(R.id.main_linear);
		TextView titleView = (TextView)dialog.findViewById(R.id.title);
		ImageView line = (ImageView)dialog.findViewById(R.id.line);
		TextView textView = (TextView)dialog.findViewById(R.id.message);
		Button okButton = (Button)dialog.findViewById(R.id.button1);
		final EditText nameEdit = (EditText)dialog.findViewById(R.id.edit_name);		

		titleView.setTextSize(0,config.scaleHeight(40.0f));
		textView.setTextSize(0,config.scaleHeight(30.0f));
		nameEdit.setTextSize(0,config.scaleHeight(30.0f));
		okButton.setTextSize(0,config.scaleHeight(30.0f));

		titleView.setTypeface(fontLoader.typeface);
		nameEdit.setTypeface(fontLoader.typeface);
		okButton.setTypeface(fontLoader.typeface);
		
		textView.setVisibility(View.GONE);
		nameEdit.setVisibility(View.VISIBLE);
		
		titleView.setText("Edit Name");
		okButton.setText("OK"); 			
		// Prefilled with the saved name, so pressing OK without editing sends nothing.
		nameEdit.setText(""+PreferenceManager.getUserName());

		int frameWidth = (1280 * config.screenHeight)/1280;
		int frameHeight = (720 * config.screenWidth)/720;
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(frameWidth,frameHeight,Gravity.CENTER);
		dialogFrame.setLayoutParams(frameParams);
	
		int linearWidth = (650 * config.screenHeight)/1280;
		FrameLayout.LayoutParams linearparams = new FrameLayout.LayoutParams(linearWidth,LayoutParams.WRAP_CONTENT,Gravity.CENTER);
		mainLinear.setLayoutParams(linearparams);

		int lineWidth = (160 * config.screenHeight)/1280;
		int lineHeight = (lineWidth*6)/160;
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(lineWidth,lineHeight);
		lineParams.bottomMargin = 15;
		lineParams.topMargin = 15;
		line.setLayoutParams(lineParams);
		
		int editWidth = (550 * config.screenHeight)/1280;
		int editHeight = (editWidth * 60)/550;
		LinearLayout.LayoutParams editparams = new LinearLayout.LayoutParams(editWidth,editHeight);
		editparams.bottomMargin = 15;
		editparams.topMargin = 15;
		nameEdit.setLayoutParams(editparams);
		// Side padding scales like the widths; with screenHeight 1920 it is 22 pixels.
		int padding = (int) ((double)(15*config.screenHeight)/1280);
		nameEdit.setPadding(padding, 0, padding, 0);
		
		int buttonWidth =  (177 * config.screenHeight)/1280;
		int buttonHeight = (buttonWidth*77)/177;

		LinearLayout.LayoutParams buttonparams = new LinearLayout.LayoutParams(buttonWidth,buttonHeight);
		buttonparams.topMargin = (buttonHeight/5);
		okButton.setLayoutParams(buttonparams);
				
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(clickSounds!=null)
					clickSounds.playClick();
				String name = nameEdit.getText().toString();
				// An unchanged name only closes the dialog, with no request or loader.
				if(name.equals(PreferenceManager.getUserName())){
					GameSocketManager.dismissDialogSafely(dialog);
					return;
				}
				// Any other text, including an empty one, is sent. The 1043 reply hides the loader
				// and either saves the new name or shows "UserName Not Changed".
				GameSocketManager.dismissDialogSafely(dialog);
				loader.show();
				ServerEvents.sendEditName(name);
			}
		});
		GameSocketManager.showDialogSafely(dialog);
	}
}
