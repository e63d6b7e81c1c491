/*
 * Lists friends and lets the player invite the selected ones, in one of two modes chosen by the
 * "Facebook" intent extra. In Facebook mode it checks the user_friends permission through the
 * Graph API, asks for login when needed, loads invitable friends and sends game requests through
 * GameRequestDialog in batches of comma-separated ids, moving to the next batch from each success
 * callback. Otherwise it asks the game server for a friend list through ServerEvents and sends
 * invites back through ServerEvents.sendTablePlayerAction; server replies arrive as Message
 * objects on the handler that onResume installs into AppConfig. The shown list friends and the
 * flag array selected are matched by position, and each non-empty refill rebuilds selected with
 * every flag true. The same handler also drives a sliding panel for requests to join a table.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteFriends extends Activity implements OnClickListener
{
	FrameLayout mainFrame, mainBackground, friendsFrame;
	TextView titleText, noDataText, selectAllText, bodyText, onlineText, offlineText;
	ImageView closeImage;
	LinearLayout leftLinear, bottomLinear, selectionLinear, facebookLinear;
	ListView listView;
	/**
	 * friends is the list the ListView shows and search narrows; allFriends keeps the full list
	 * that filter rebuilds friends from. Both hold the same HashMap objects, keyed by the
	 * AppConfig id, name and image column names.
	 */
	ArrayList<HashMap<String, String>> friends = new ArrayList<HashMap<String,String>>(), allFriends = new ArrayList<HashMap<String,String>>();
	Button inviteButton, facebookButton;
	EditText searchEdit;
	CheckBox selectAllCheckBox;
	/**
	 * One check state per entry of friends, by position; it is replaced with a new all-true array
	 * whenever friends is refilled with at least one entry.
	 */
	boolean selected[];
	FriendAdapter friendsAdapter;
	AppConfig appConfig = AppConfig.getInstance();
	FontHolder fonts;
	LoaderDialog loadingIndicator;
	/**
	 * index comes from the INDEX extra in server mode and is passed to sendTablePlayerAction;
	 * inviteCount is the number of Facebook batches and invitePosition the batch being sent.
	 */
	int index = 0, inviteCount, invitePosition = 0;
	Handler handler;
	SoundManager soundPlayer;
	CallbackManager callbackManager;
	/**
	 * Filled from the last table-join request message and read by the accept and close buttons of
	 * the request panel.
	 */
	String requestTableId = "", requestNid, requestIndex;
	ImageView closeRequestImage, acceptRequestImage;
	LinearLayout requestFrame;
	TextView requestText;
	Animation slideInAnimation, slideOutAnimation;
	/**
	 * inviteSent lets only the first invite reply after a click show an alert; onlineMode picks
	 * which server list is requested and is passed along with the invite.
	 */
	boolean facebookMode = true, inviteSent = false, onlineMode = true;
	/**
	 * Each element is one string of comma-separated ids, sent as one game request.
	 */
	JSONArray inviteBatches = new JSONArray();
	/**
	 * Built once by showAlert and reused for every later alert.
	 */
	Dialog alertDialog = null;
	TextView alertTitle, alertMessage;
	Button alertButton;
	LoginManager loginManager;

	private long lastClickTime = 0;

	/**
	 * Draws one row per entry of its list; the check state of each row is read from and written to
	 * the outer selected array by position.
	 */
	private class FriendAdapter extends BaseAdapter
	{
		/**
		 * Every construction in this class passes the outer friends list, so changes that filter
		 * makes to that list are what the rows show.
		 */
		ArrayList<HashMap<String, String>> friends = new ArrayList<HashMap<String,String>>();

		public FriendAdapter(ArrayList<HashMap<String, String>> friends)
		{
			this.friends = friends;
		}
		
		/**
		 * Rebuilds the outer friends list from allFriends: every entry for empty text, otherwise
		 * the entries whose name contains the text, compared in lower case. For allFriends "Ana",
		 * "Bruno", "Mariana" and text "ana", friends becomes Ana and Mariana and selected becomes
		 * two true flags. A new adapter is attached only when there is a match, so earlier
		 * selections are always reset.
		 */
		public void filter(String text)
		{
			InviteFriends.this.friends.clear();
			// The list stays detached from here on; with no match it is never reattached, so no
			// rows show and the no-data text takes its place.
			listView.setAdapter(null);
			if (text.length() == 0)
			{
				for (int j = 0; j < allFriends.size(); j++)
				{
					HashMap<String, String> friendData = allFriends.get(j);
					InviteFriends.this.friends.add(friendData);
				}
			}
			else
			{
				for (int j = 0; j < allFriends.size(); j++)
				{
					String friendName = allFriends.get(j).get(appConfig.nameColumn);
					if (friendName.toLowerCase().contains(text.toLowerCase().trim()))
					{
						HashMap<String, String> friendData = allFriends.get(j);
						InviteFriends.this.friends.add(friendData);
					}
				}
			}
			// Matches exist: a fresh selection array of the new length, all true, keeps selected
			// in step with friends, and the select-all controls are set to match.
			if (InviteFriends.this.friends.size() > 0)
			{
				selected = new boolean[InviteFriends.this.friends.size()];
				for (int j = 0; j < selected.length; j++)
					selected[j] = true;
				friendsAdapter = new FriendAdapter(InviteFriends.this.friends);
				listView.setAdapter(friendsAdapter);
				noDataText.setVisibility(View.GONE);
				Logger.log("_INVITE_NO_DATA : 1130");
				selectAllCheckBox.setVisibility(View.VISIBLE);
				selectAllText.setVisibility(View.VISIBLE);
				inviteButton.setVisibility(View.VISIBLE);
				selectAllCheckBox.setChecked(true);
				selectAllText.setText("Unselect All");
			}
			else
			{
				// No match: the select-all and invite controls are hidden, so no invite can be
				// sent from an empty result.
				Logger.log("_INVITE_NO_DATA : 1140");
				noDataText.setVisibility(View.VISIBLE);
				selectAllText.setVisibility(View.GONE);
				selectAllCheckBox.setVisibility(View.GONE);
				inviteButton.setVisibility(View.GONE);
			}
		}

		@Override
		public int getCount()
		{
			return friends.size();
		}

		/**
		 * Returns the position rather than the friend map; callers read friends directly.
		 */
		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Uses the ViewHolder pattern, so sizing and fonts are applied only when a row is first
		 * inflated. At screenWidth 720 the row is 75 px high; at screenHeight 1280 the image is 52
		 * by 52 with a 26 px right margin and the check box 35 by 30 with a 17 px margin.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if(convertView == null)
			{
				convertView =  getLayoutInflater().inflate(R.layout.invite_list_item, parent, false);
				holder = new ViewHolder();
				holder.rootLayout = (LinearLayout)convertView.findViewById(R.id.main_linear);
				holder.image = (CircularImageView)convertView.findViewById(R.id.image);
				holder.nameText = (TextView)convertView.findViewById(R.id.name);
				holder.onlineText = (TextView)convertView.findViewById(R.id.online);
				holder.checkBox = (CheckBox)convertView.findViewById(R.id.check);
				
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, appConfig.screenWidth * 75 / 720);
				holder.rootLayout.setLayoutParams(params);
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(appConfig.screenHeight * 52 / 1280, appConfig.screenHeight * 52 / 1280);
				layoutParams.rightMargin = layoutParams.width / 2;
				holder.image.setLayoutParams(layoutParams);
				
				layoutParams = new LinearLayout.LayoutParams(appConfig.screenHeight * 35 / 1280, appConfig.screenHeight * 35 / 1280 * 30 / 35);
				layoutParams.rightMargin = layoutParams.width / 2;
				holder.checkBox.setLayoutParams(layoutParams);

				holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(25));
				holder.onlineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(22));
				
				holder.nameText.setTypeface(fonts.typeface);
				holder.onlineText.setTypeface(fonts.typeface);
				holder.onlineText.setVisibility(View.GONE);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			// Rows are bound from friends by position each time, since a recycled view may have
			// shown another friend.
			ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(friends.get(position).get(appConfig.imageColumn)), holder.image);
			holder.nameText.setText(""+friends.get(position).get(appConfig.nameColumn));
			// The previous listener is removed first, so setting the check state of a recycled row
			// does not write that state into selected at the position the row showed before.
			holder.checkBox.setOnCheckedChangeListener(null);
			if (selected[position])
				holder.checkBox.setChecked(true);
			else
				holder.checkBox.setChecked(false);
			// The new listener captures this binding's position, so a tap updates that entry of
			// selected and then syncs the select-all control.
			holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					soundPlayer.playClick();
					selected[position] = isChecked;
					updateSelectAllCheckBox();
				}
			});
			return convertView;
		}

		class ViewHolder
		{
			LinearLayout rootLayout;
			CircularImageView image;
			TextView nameText;
			TextView onlineText;
			CheckBox checkBox;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// callbackManager is created before any login or game request dialog registers with it,
		// and bindViews runs before createHandler so the handler finds its views.
		super.onCreate(savedInstanceState);
		
		callbackManager = CallbackManager.Factory.create();
		
		setContentView(R.layout.invite_friends);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		loadingIndicator = new LoaderDialog(this);
		fonts = new FontHolder(getAssets());

		soundPlayer = SoundManager.getInstance(getApplicationContext());

		bindViews();
		createHandler();
		
		facebookMode = getIntent().getExtras().getBoolean("Facebook");

		// Facebook mode with a Facebook login: the lists are cleared before the permission check
		// fills them, the online and offline tabs are hidden and the list moves up to a 150 px top
		// margin instead of the 210 set in layoutViews.
		if (facebookMode)
		{
			if (PreferenceManager.getLoginType().equals("FB"))
			{
				loadingIndicator.show();
			    allFriends.clear();
			    friends.clear();
			    
			    checkFacebookPermissions();

			    selectionLinear.setVisibility(View.GONE);
			    
			    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(appConfig.screenHeight * 570 / 1280, appConfig.screenWidth * 445 / 720, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
				params.topMargin = appConfig.screenWidth * 150 / 720;
				listView.setLayoutParams(params);
				noDataText.setLayoutParams(params);
			}
			else
			{
				// Facebook mode without a Facebook login shows only the panel whose button hands
				// control to DashBoard.
				facebookLinear.setVisibility(View.VISIBLE);
				friendsFrame.setVisibility(View.GONE);
			}
		}
		else
		{
			// Server mode starts on the online tab, the default of onlineMode, so it requests that
			// list first.
			index = getIntent().getExtras().getInt("INDEX");
			loadingIndicator.show();
			ServerEvents.sendOfflineInfo();
		}
	}

	/**
	 * Loads Facebook friends only when user_friends is granted, and asks for login otherwise. With
	 * no AccessToken.getCurrentAccessToken(), it posts message 2008 to DashBoard and closes.
	 */
	private void checkFacebookPermissions()
	{
		if (AccessToken.getCurrentAccessToken() != null)
		{
			// Reads the user's granted and declined permissions through the Graph API; the result
			// is handled asynchronously in onCompleted.
			String path = "/"+PreferenceManager.getFbId()+"/permissions";
			new GraphRequest(AccessToken.getCurrentAccessToken(), path, null, HttpMethod.GET, new GraphRequest.Callback() {
			    @Override
			    public void onCompleted(GraphResponse response)
			    {
			    	Logger.log("WWWWWWWWWWWW :: "+response);
			    	boolean handled = false;
			    	try
			        {
			            JSONObject  json        = new JSONObject(response.getRawResponse());
			            Logger.log("WWWWWWWWWWWW json:: "+json);
			            JSONArray   jsonArray   = json.getJSONArray("data");

			            // Stops at the user_friends entry: granted loads the friends, any other
			            // status asks for login.
			            for(int i=0;i<jsonArray.length();i++)
			            {
			                if(jsonArray.getJSONObject(i).getString("permission").equals("user_friends"))
			                {
			                	handled = true;
			                	if (jsonArray.getJSONObject(i).getString("status").equals("granted"))
			                	{
			                		loadingIndicator.show();
			                		loadFacebookFriends();
			                	}
			                	else
			                	{
			                		loadingIndicator.hide();
			                		requestFacebookLogin();
			                	}
			                    break;
			                }
			            }
			        }
			        catch (Exception e)
			        {
			            e.printStackTrace();
			        }
			        // handled stays false when the entry is missing or the response could not be
			        // parsed; both cases fall back to asking for login.
			        if (!handled)
			        {
			            loadingIndicator.hide();
			            requestFacebookLogin();
			        }
			    }
			}).executeAsync();
		}
		else
		{
			loadingIndicator.hide();

			Message msg = new Message();
			msg.what = 2008;
			DashBoard.uiHandler.sendMessage(msg);

			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		}
	}

	/**
	 * Starts a login that asks for public_profile and user_friends, then registers the result
	 * callback; the result reaches it through onActivityResult, which runs after this method
	 * returns.
	 */
	private void requestFacebookLogin()
	{
		loginManager = LoginManager.getInstance();

		loginManager.logInWithReadPermissions(InviteFriends.this, Arrays.asList("public_profile","user_friends"));
		loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			
			@Override
			public void onSuccess(LoginResult loginResult)
			{
				PreferenceManager.setAccessToken(loginResult.getAccessToken().getToken());
				// If the user declined a permission just asked for, login is asked again; the
				// callback stays registered, so the retry's result comes back to this onSuccess.
				if (loginResult.getRecentlyDeniedPermissions().size() > 0)
				{
					LoginManager.getInstance().logInWithReadPermissions(InviteFriends.this, Arrays.asList("public_profile", "user_friends"));
				}
				else
				{	
					loadFacebookFriends();
				}
			}
			
			@Override
			public void onCancel()
			{
				loadingIndicator.hide();
				Logger.log("WWWWWWWWWWWWW FACEBOOK ONCANCEL");
				finish();
				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			}
			
			@Override
			public void onError(FacebookException error)
			{
				loadingIndicator.hide();
				Logger.log("WWWWWWWWWWWWW FACEBOOK ONEmyDataOR:: "+error.getMessage());
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Forwards results to callbackManager only when data is present; this is how both login
		// and game request results reach their callbacks. Any exception here is dropped.
		try
		{
			if (data != null && callbackManager != null)
			{
				super.onActivityResult(requestCode, resultCode, data);
				callbackManager.onActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception ex) {}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			Logger.log("hhhhhhhhhhhhhhhhhhhh invite frd");
			// Installs this screen's handler so that server messages are delivered here while it
			// is in front.
			appConfig.handler = handler;
			GameSocketManager.resumeConnection(this);
		} 
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}

	@Override
	public void onClick(View v)
	{
		// ignore clicks that come within a second of the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
	    {
	        return;
	    }
	    lastClickTime = SystemClock.elapsedRealtime();

		// Each branch matches the clicked view by identity; one view handles every button
		// registered in bindViews.
		if (v == closeImage)
		{
			soundPlayer.playClick();
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		}
		else if (v == inviteButton)
		{
			// Reset so the next invite reply from the server may show its alert; the button is
			// disabled while the click is handled and enabled again 100 ms later.
			inviteSent = false;
			inviteButton.setEnabled(false);
			soundPlayer.playClick();
			Logger.log("nnnnnnnnnnnnn 1");
			if (facebookMode)
			{
			
				// collectSelectedFriends refills inviteBatches and resets invitePosition to 0, so
				// the first batch is sent here and sendInvite's success callback sends the rest.
				inviteBatches = new JSONArray();
				boolean flag = collectSelectedFriends();
				try
				{
					if (!flag)
					{
						loadingIndicator.hide();
						Logger.log("nnnnnnnnnnnnn 2");
						showAlert("Alert", "Please select friend to Invite", "Ok");
					}
					else
					{
						String selectedIds = inviteBatches.getString(invitePosition);

						Logger.log("nnnnnnnnnnnnn 3");
						sendInvite(selectedIds);

					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				Logger.log("nnnnnnnnnnnnn 4");
				// Here collectSelectedFriends only checks that at least one friend is selected;
				// inviteSelected gathers the ids again as a JSONArray.
				boolean flag = collectSelectedFriends();
				if (!flag)
				{
					loadingIndicator.hide();
					showAlert("Alert", "Please select friend to Invite", "Ok");
				}
				else
				{
					inviteSelected();
				}
			}
			
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run()
				{
					inviteButton.setEnabled(true);
				}
			}, 100);
		}		
		else if (v == facebookButton)
		{
			soundPlayer.playClick();
			Message msg = new Message();
			msg.what = 2008;
			DashBoard.uiHandler.sendMessage(msg);

			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		}
		else if (v == acceptRequestImage)
		{
			soundPlayer.playClick();
			// Accepting joins the table stored from the last request and deletes its notification,
			// then the panel slides out.
			ServerEvents.sendJoinTable(requestTableId,requestIndex);
			
			ServerEvents.sendDeleteNotification(requestNid);
			requestFrame.setVisibility(View.GONE);
			
			requestFrame.startAnimation(slideOutAnimation);
		}
		else if (v == closeRequestImage)
		{
			soundPlayer.playClick();
			
			// Closing deletes the notification without joining.
			ServerEvents.sendDeleteNotification(requestNid);
			requestFrame.setVisibility(View.GONE);
			
			requestFrame.startAnimation(slideOutAnimation);
		}
		else if (v == onlineText)
		{
			try
			{
				soundPlayer.playClick();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}

			// The online tab requests the list with sendOfflineInfo and the offline tab with
			// sendOfficialInfo; either reply refills the list in the handler, and onlineMode
			// decides how a later invite is sent.
			loadingIndicator.show();
			this.onlineMode = true;
			ServerEvents.sendOfflineInfo();
			selectionLinear.setBackgroundResource(R.drawable.leader_friend_selected);
		}
		else if (v == offlineText)
		{
			try
			{
				soundPlayer.playClick();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}

			loadingIndicator.show();
			this.onlineMode = false;
			
			ServerEvents.sendOfficialInfo();
			selectionLinear.setBackgroundResource(R.drawable.leader_global_selected);
		}
	}

	private void sendInvite(String selectedIds)
	{
		// Registers a fresh callback for each batch and sends a game request to the given
		// comma-separated ids. Cancel and error end the chain where it stands; the next invite
		// click starts over from batch 0.
		GameRequestDialog shareDialog = new GameRequestDialog(this);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
			
	        @Override
	        public void onSuccess(GameRequestDialog.Result result)
	        {
	        	if (result != null)
				{
					Logger.log("WWWWWWWWWWWWWW result NULL");
					try
					{
						// For 3 batches: success on batch 0 sends batch 1, success on batch 1
						// sends batch 2, and success on batch 2 makes invitePosition 3, equal to
						// inviteCount, so the success alert shows; its button closes the screen.
						invitePosition++;
						
						// send the next batch until all are invited
						if (inviteCount > invitePosition)
						{
						
							String requestId = inviteBatches.get(invitePosition).toString();
						
							sendInvite(requestId);
						
						}
						else
						{
							
							showAlert("Success!","Your friends are successfully invited!","OK");
						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
					
			    }
	        }

	        @Override
	        public void onCancel()
	        {
	        }

	        @Override
	        public void onError(FacebookException error)
	        {
	        	error.printStackTrace();
	        }
	    });

		GameRequestContent content = new GameRequestContent.Builder()
				        .setMessage("Invited you to play Mindi Multiplayer!")
				        .setTo(selectedIds)
				        .build();

		shareDialog.show(content);
	}

	/**
	 * Builds the dialog on first use and afterwards only sets its texts. Its button always closes
	 * the screen, whatever the alert says.
	 */
	private void showAlert(final String title, final String message, final String buttonText)
	{
		if (alertDialog == null)
		{
			alertDialog = new Dialog(InviteFriends.this , R.style.Theme_Transparent);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.alert_dialog);
			alertDialog.setCancelable(false);
			alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

			FrameLayout dialogFrame = (FrameLayout) alertDialog.findViewById(R.id.main_frame);
			LinearLayout dialogLinear = (LinearLayout) alertDialog.findViewById(R.id.main_linear);
			alertTitle = (TextView) alertDialog.findViewById(R.id.title);
			ImageView lineImage = (ImageView) alertDialog.findViewById(R.id.line);
			alertMessage = (TextView) alertDialog.findViewById(R.id.message);
			alertButton = (Button) alertDialog.findViewById(R.id.button1);

			alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(40));
			alertMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(30));
			alertButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(30));

			alertTitle.setTypeface(fonts.typeface);
			alertMessage.setTypeface(fonts.typeface);
			alertButton.setTypeface(fonts.typeface);

			int frameWidth = (appConfig.screenHeight * 1280)/1280;
			int frameHeight = (appConfig.screenWidth * 720)/720;

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(frameWidth, frameHeight, Gravity.CENTER);
			dialogFrame.setLayoutParams(params);

			int linearWidth = (appConfig.screenHeight * 650)/1280;

			params = new FrameLayout.LayoutParams(linearWidth,LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			dialogLinear.setLayoutParams(params);

			int lineWidth = (appConfig.screenHeight * 160)/1280;
			int lineHeight = (lineWidth * 6)/160;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
			layoutParams.bottomMargin = 15;
			layoutParams.topMargin = 15;

			lineImage.setLayoutParams(layoutParams);

			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = layoutParams.bottomMargin = (appConfig.screenWidth * 15) / 720;
			alertMessage.setLayoutParams(layoutParams);


			int btnWidth = (appConfig.screenHeight * 177)/1280;
			int btnHeight = (btnWidth * 77)/177;
			layoutParams  = new LinearLayout.LayoutParams(btnWidth, btnHeight);
			layoutParams.topMargin = btnHeight/5;

			alertButton.setLayoutParams(layoutParams);

			alertButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					soundPlayer.playClick();
					try
					{
						GameSocketManager.dismissDialogSafely(alertDialog);
                    } 	
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
					finish();
					overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
				}
			});
		}
		try
		{
			alertTitle.setText(""+title);
			alertMessage.setText(""+message);
			alertButton.setText(""+buttonText);


			// An alert already showing is not shown twice, and none is shown once the activity is
			// finishing.
			if (alertDialog != null && !alertDialog.isShowing() && !isFinishing())
			{
				
				GameSocketManager.showDialogSafely(alertDialog);

			}
		} 
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}


	/**
	 * Gathers the ids of selected rows in list order and joins them into comma-separated batches
	 * stored in inviteBatches. Returns false and leaves inviteBatches and the counters as they
	 * were when nothing is selected.
	 */
	public boolean collectSelectedFriends()
	{
		JSONArray selectedIdList = new JSONArray();
		if (friends != null)
		{
			for(int k=0; k<friends.size(); k++)
			{
				// Reads selected by the same positions as friends, so both must have the same
				// length.
				if (selected[k])
				selectedIdList.put(friends.get(k).get(appConfig.idColumn));
			}
		}

		int size = selectedIdList.length();
		String temp = new String();
		JSONArray selectedArray = new JSONArray();

		if(size > 0)
		{
			// join the selected ids into comma separated batches
			for(int k=0; k<size; k++)
			{

				// The current batch is flushed before id k is added whenever k + 1 is a multiple
				// of 50. For 120 ids this gives ids 0 to 48 (49 ids), then 49 to 98 (50 ids), then
				// 99 to 119 (21 ids). Flushed batches drop their trailing comma; the last one,
				// added after the loop, keeps it.
				if(k > 0 && (k+1)%50 == 0)
				{
					selectedArray.put(temp.substring(0, temp.length() -1));
					temp = "";
				}
				try
				{
					temp = temp + selectedIdList.getString(k) + ","; 
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			selectedArray.put(temp);
			// Starts sending from the first batch, and inviteCount tells sendInvite when to stop.
			invitePosition = 0;
			inviteCount = selectedArray.length();
			inviteBatches = selectedArray;
			return true;
		}
		else
		{
			return false;
		}
	}

	private void inviteSelected()
	{
		try
		{
			JSONArray friendIds = new JSONArray();
			// Collects the ids of the selected rows into the array the server call takes.
			for (int j = 0; j < friends.size(); j++)
			{
				if (selected[j])
				{
					String facebookId = friends.get(j).get(appConfig.idColumn);
					friendIds.put(facebookId);
				}
			}
			
			// In offline mode the success alert shows at once, before any server reply; in online
			// mode the loader waits for the reply handled in createHandler.
			if (this.onlineMode == false)
			{
				showAlert("Info", "Your friends are invited successfully.", "OK");
			}
			else
			{
				loadingIndicator.show();
			}
			
			ServerEvents.sendTablePlayerAction(friendIds, index, this.onlineMode);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void loadFacebookFriends()
	{
		// Same path as having no token in checkFacebookPermissions: DashBoard gets message 2008
		// and the screen closes.
		if (AccessToken.getCurrentAccessToken() == null)
		{
			loadingIndicator.hide();

			Message msg = new Message();
			msg.what = 2008;
			DashBoard.uiHandler.sendMessage(msg);

			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			return;
		}

		// Asks for up to 5000 invitable friends in one request; the token is sent both as the
		// request token and in the query string.
		String path = "me/invitable_friends?access_token=" + AccessToken.getCurrentAccessToken().getToken() + "&limit=5000";

		new GraphRequest(
				AccessToken.getCurrentAccessToken(),
				path,
				null,
				HttpMethod.GET,
				new GraphRequest.Callback() {
	
				@Override
				public void onCompleted(GraphResponse response)
				{
					Logger.log("WWWWWWWWWWWWWW FFFFFFFFFFFFFF:: " + response);
					loadingIndicator.hide();
					try
					{
						JSONObject responseObject = new JSONObject(response.getRawResponse());
						
						JSONArray array = responseObject.getJSONArray("data");
						if(array.length() != 0)
						{
							// Each item gives an id, a name and the picture url at
							// picture.data.url. Entries are appended to both lists without
							// clearing; onCreate clears them before the permission check.
							for ( int i =0 ; i< array.length() ; i++)
							{
								HashMap<String, String> friendData = new HashMap<String, String>();
								
					            
					            friendData.put(appConfig.idColumn, array.getJSONObject(i).getString("id"));
								friendData.put(appConfig.nameColumn, array.getJSONObject(i).getString("name"));
								friendData.put(appConfig.imageColumn, array.getJSONObject(i).getJSONObject("picture").getJSONObject("data").getString("url"));
								
								friends.add(friendData);
								allFriends.add(friendData);
							}
							// Every friend starts selected, matching the select-all box that
							// bindViews sets checked.
							selected = new boolean[friends.size()];
							for (int k = 0; k < selected.length; k++)
							{
								selected[k] = true;
							}
							friendsAdapter = new FriendAdapter(friends);
							listView.setAdapter(friendsAdapter);
						}
						else
						{
							// An empty result hides the bottom bar with search, select-all and
							// invite, and shows the no-data text. Any parse failure leaves the
							// list as it was, with the loader already hidden.
							bottomLinear.setVisibility(View.GONE);
							Logger.log("_INVITE_NO_DATA : 975");
							noDataText.setVisibility(View.VISIBLE);
						}
					} catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
		).executeAsync();
	}

	/**
	 * Any cleared flag shows "Select All" unchecked, and all flags set show "Unselect All"
	 * checked. setChecked does not fire the box's click listener, so this does not loop back into
	 * the select-all handler.
	 */
	private void updateSelectAllCheckBox()
	{
		boolean flag = false;
		for (int i = 0; i < selected.length; i++)
		{
			if (selected[i] == false)
				flag = true;
		}
		if (flag)
		{
			selectAllText.setText("Select All");
			selectAllCheckBox.setChecked(false);
		}
		else
		{
			selectAllText.setText("Unselect All");
			selectAllCheckBox.setChecked(true);
		}
	}

	private void createHandler()
	{
		// Handles server messages by their what code; every payload is a JSON string in
		// message.obj with a boolean "err" field. Every branch returns false.
		handler = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message message)
			{
				// friend list received
				if (message.what == 1067 || message.what == 2044)
				{
					loadingIndicator.hide();
					try
					{
						JSONObject responseObject = new JSONObject(message.obj.toString());
						
						boolean error = responseObject.getBoolean("err");
						
						// Both lists are emptied and refilled only when err is false.
						Logger.log("_GOT FRIENDSSSSSSSSSS:::::::::::::::::");
						
						if (!error)
						{
							allFriends.clear();
							friends.clear();
							JSONArray friendArray = responseObject.getJSONArray("data");
							Logger.log("_GOT FRIENDSSSSSSSSSS:::::::: NO ERROR:::::::::");
							if(friendArray.length() != 0)
							{
								
								for ( int i =0 ; i< friendArray.length() ; i++)
								{
									Logger.log("_GOT FRIENDSSSSSSSSSS:::::::::LOOPING::::::::");
								JSONObject friendObject = friendArray.getJSONObject(i);
								
								HashMap<String, String> friendData = new HashMap<String, String>();
								friendData.put(appConfig.idColumn, friendObject.getString("id"));
								friendData.put(appConfig.imageColumn, friendObject.getString("pp"));
								friendData.put(appConfig.nameColumn, friendObject.getString("name"));
								friends.add(friendData);
								allFriends.add(friendData);
								}
								// A fresh all-true array keeps selected the same length as the
								// refilled friends list.
								selected = new boolean[friends.size()];
								for (int i = 0; i < selected.length; i++)
								{
									selected[i] = true;
								}
								// An existing adapter already holds this same friends list. It is
								// attached again, since a search with no matches detaches it.
								if (friendsAdapter == null)
								{
								friendsAdapter = new FriendAdapter(friends);
								}
								listView.setAdapter(friendsAdapter);
								friendsAdapter.notifyDataSetChanged();
								noDataText.setVisibility(View.GONE);
								bottomLinear.setVisibility(View.VISIBLE);
								listView.setVisibility(View.VISIBLE);
							}
							else
							{
								bottomLinear.setVisibility(View.GONE);
								Logger.log("_INVITE_NO_DATA : 502");
								noDataText.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						}
					}
					catch (Exception ex)
					{
						// Any parse failure, including a missing "err" or "data" field, shows the
						// no-data state and hides the list.
						bottomLinear.setVisibility(View.GONE);
						Logger.log("_INVITE_NO_DATA : 509");
						noDataText.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);

						ex.printStackTrace();
					}
				}
				// result of the invite
				else if (message.what == 1039)
				{
					// The loader hides before the inviteSent check, so repeated replies still
					// clear it but only the first after a click shows an alert.
					loadingIndicator.hide();
					try
					{
						if (inviteSent)
							return false;
						inviteSent = true;
						JSONObject responseObject = new JSONObject(message.obj.toString());
						boolean error = responseObject.getBoolean("err");
						
						if (!error)
						{
							// A successful reply shows the server's own title and message from its
							// data object.
							String msg = responseObject.getJSONObject("data").getString("msg");
							String title = responseObject.getJSONObject("data").getString("title");

							showAlert(title, msg, "OK");
						}
						else
						{
							showAlert("Message", "Friends not invited", "OK");
						}
					}
					catch (Exception ex)
					{
						showAlert("Message", "Friends not invited", "OK");

						ex.printStackTrace();
					}
				} 
				else if (message.what == 1060 || message.what == 2010 || message.what == 2005 || message.what == 1006)
				{
					// These codes only hide the loader.
					loadingIndicator.hide();
					return false;
				}
				// request to join a table
				else if (message.what == 1055)
				{
					try
					{
						JSONObject object = new JSONObject(message.obj.toString());
						JSONObject dataObject = object.getJSONObject("data");
						String userName = dataObject.getString("name");
						// Stores the table id, notification id and seat index that the accept and
						// close buttons use.
						requestTableId = dataObject.getString("t_id");
						requestNid = dataObject.getString("nid");
						requestIndex = dataObject.getString("index");
						
						requestText.setText(PreferenceManager.shortenName(userName)+" request you to join the table");

						requestFrame.setVisibility(View.VISIBLE);
						requestFrame.startAnimation(slideInAnimation);
						// The panel hides itself after 7000 ms if still visible; this hides it
						// without deleting the notification, unlike the close button.
						new Handler().postDelayed(new Runnable() {
				
							@Override
							public void run()
							{
								if(requestFrame.getVisibility() == View.VISIBLE)
								{
									requestFrame.setVisibility(View.GONE);
									requestFrame.startAnimation(slideOutAnimation);
								}
							}
						},7000);
					} 
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
				// dismiss a pending table request
				else if (message.what == 1072)
				{
					
					// Only a visible panel is dismissed, and its notification is deleted the same
					// way as with the close button.
					if(requestFrame.getVisibility() == View.VISIBLE)
					{
						ServerEvents.sendDeleteNotification(requestNid);
						requestFrame.setVisibility(View.GONE);
						
						requestFrame.startAnimation(slideOutAnimation);
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		// Releases the dialog reference and the drawables of the main views, then asks the runtime
		// for a garbage collection.
		super.onDestroy();
		
		if (alertDialog != null)
		{

			alertDialog = null;
		}
		
		try
		{
			mainBackground.setBackgroundResource(0);
			requestFrame.setBackgroundResource(0);
			closeRequestImage.setImageResource(0);
			acceptRequestImage.setImageResource(0);
			closeImage.setImageResource(0);
			searchEdit.setBackgroundResource(0);
			selectAllCheckBox.setBackgroundResource(0);
			
			inviteButton.setBackgroundResource(0);
			facebookButton.setBackgroundResource(0);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		handler = null;

		System.gc();
	}

	private void bindViews()
	{
		// Must run after setContentView. Sizes throughout are scaled from a 1280 by 720 reference,
		// with most widths taken from screenHeight over 1280 and heights from screenWidth over
		// 720.
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		titleText = (TextView) findViewById(R.id.title);
		closeImage = (ImageView) findViewById(R.id.close);
		onlineText = (TextView) findViewById(R.id.online_txt);
		offlineText = (TextView) findViewById(R.id.offline_txt);
		leftLinear = (LinearLayout) findViewById(R.id.leftlinear);
		listView = (ListView) findViewById(R.id.list_view);
		bottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);
		selectionLinear = (LinearLayout) findViewById(R.id.selection_linear);
		inviteButton = (Button) findViewById(R.id.invite);
		noDataText = (TextView) findViewById(R.id.no_data);
		Logger.log("_INVITE_NO_DATA : 181");
		noDataText.setVisibility(View.GONE);
		searchEdit = (EditText) findViewById(R.id.search);
		friendsFrame = (FrameLayout) findViewById(R.id.friends_frame);
		
		selectionLinear.setBackgroundResource(R.drawable.leader_friend_selected);

		mainBackground = (FrameLayout) findViewById(R.id.mainbgfrm);
		selectAllCheckBox = (CheckBox) findViewById(R.id.check);
		selectAllText = (TextView) findViewById(R.id.check_text);
		
		facebookLinear = (LinearLayout) findViewById(R.id.facebook_linear);
		bodyText = (TextView) findViewById(R.id.body_text);
		facebookButton = (Button) findViewById(R.id.facebook_btn);
		
		facebookLinear.setVisibility(View.GONE);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(40));
		inviteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(25));
		noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(35));
		selectAllText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(25));
		bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(40));
		onlineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(35));
		offlineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(35));

		titleText.setTypeface(fonts.typeface);
		selectAllText.setTypeface(fonts.typeface);
		inviteButton.setTypeface(fonts.typeface);
		noDataText.setTypeface(fonts.typeface);
		searchEdit.setTypeface(fonts.typeface);
		bodyText.setTypeface(fonts.typeface);
		onlineText.setTypeface(fonts.typeface);
		offlineText.setTypeface(fonts.typeface);

		// layoutViews sizes the views found above; the request panel views are looked up after it.
		layoutViews();
		
		requestFrame = (LinearLayout) findViewById(R.id.request_frame);
		requestText = (TextView) findViewById(R.id.request_text);
		closeRequestImage = (ImageView) findViewById(R.id.close_request);
		acceptRequestImage = (ImageView) findViewById(R.id.accept_request);

		requestFrame.setVisibility(View.GONE);
		
		slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		// The slide-out animation is loaded from the slide_in_left resource.
		slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		
		acceptRequestImage.setOnClickListener(this);
		closeRequestImage.setOnClickListener(this);
		
		onlineText.setOnClickListener(this);
		offlineText.setOnClickListener(this);
		
		FrameLayout.LayoutParams params;
		LinearLayout.LayoutParams layout_params;
		int areaWidth = 0, areaHeight = 0;
		
		areaWidth = (appConfig.screenHeight * 84) / 1280;
		areaHeight = (areaWidth * 83) / 84;
		layout_params = new LinearLayout.LayoutParams(areaWidth, areaHeight);
		
		
		params = new FrameLayout.LayoutParams(areaWidth, areaHeight);
		params.topMargin = areaHeight/17;

		areaWidth = (appConfig.screenHeight * 347)/1280;
		areaHeight = (areaWidth * 66) / 347;

		// The request panel is 1.2 times a 347 by 66 base; at screenHeight 1280 it is 416 by 79
		// px, placed 103 px down and 50 px in at the 720 and 1280 references.
		params = new FrameLayout.LayoutParams((int)(areaWidth * 1.2), (int)(areaHeight *1.2),Gravity.TOP | Gravity.LEFT);
		params.topMargin = (appConfig.screenWidth * 103)/720;
		params.leftMargin = (appConfig.screenHeight * 50)/1280;
		requestFrame.setLayoutParams(params);
		
		areaWidth = (appConfig.screenHeight * 40)/1280;
		// The close and accept icons are square, 48 by 48 px at screenHeight 1280, with the accept
		// icon 10 px to the right of close.
		areaHeight = (areaWidth * 40) / 40;
		
		layout_params = new LinearLayout.LayoutParams((int)(areaWidth * 1.2), (int)(areaHeight * 1.2));
		
		closeRequestImage.setLayoutParams(layout_params);
		
		layout_params = new LinearLayout.LayoutParams((int)(areaWidth * 1.2), (int)(areaHeight * 1.2));
		layout_params.leftMargin = areaWidth/4;
		acceptRequestImage.setLayoutParams(layout_params);
		
		closeImage.setOnClickListener(this);
		inviteButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);

		// The box starts checked, matching the all-true selected array every list load creates.
		selectAllCheckBox.setChecked(true);
		selectAllText.setText("Unselect All");

		selectAllCheckBox.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Logger.log("CCCCCCCCCCCCCCCCCC1111111111111");
				try
				{
					soundPlayer.playClick();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				
				// isChecked already holds the toggled state when the click listener runs; every
				// entry of selected is then set to it and the rows redraw. With no friends the
				// loop does nothing.
				boolean checkFlag = ((CheckBox) v).isChecked();
				if (checkFlag)
				{
					Logger.log("CCCCCCCCCCCCCCCCCC222222222222");
					selectAllCheckBox.setChecked(true);
					selectAllText.setText("Unselect All");
					for (int i = 0; i < friends.size(); i++)
					{
						selected[i] = true;
						friendsAdapter.notifyDataSetChanged();
					}
				}
				else
				{
					Logger.log("CCCCCCCCCCCCCCCCCC33333333333333333");
					selectAllCheckBox.setChecked(false);
					selectAllText.setText("Select All");
					for (int i = 0; i < friends.size(); i++)
					{
						selected[i] = false;
						friendsAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Filters on each text change using the trimmed query; before any list has loaded
				// friendsAdapter is null and typing does nothing.
				String searchQuery = searchEdit.getText().toString().trim();
				if (friendsAdapter != null)
					friendsAdapter.filter(searchQuery);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});

		requestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleHeight(18));
		requestText.setTypeface(fonts.typeface);
		
		// Raised above the list so the request panel draws on top of it.
		requestFrame.bringToFront();
	}

	private void layoutViews()
	{
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		params.topMargin = (appConfig.screenWidth * 45) / 720;
		titleText.setLayoutParams(params);

		// The list and no-data text share one set of params: 570 by 445 px at the reference size,
		// 210 px from the top to leave room for the online and offline tabs.
		params = new FrameLayout.LayoutParams((appConfig.screenHeight * 570)/1280, (appConfig.screenWidth * 445) / 720, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		params.topMargin = (appConfig.screenWidth * 210)/720;
		listView.setLayoutParams(params);
		noDataText.setLayoutParams(params);

		params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		bottomLinear.setLayoutParams(params);
		// The tab bar keeps its XML params and only resizes: 570 px wide and 570 * 110 / 720 = 87
		// px high at the reference size.
		params = (FrameLayout.LayoutParams) selectionLinear.getLayoutParams();
		params.width = (appConfig.screenHeight * 570)/1280;
		params.height = (params.width * 110)/720;
		params.topMargin = (appConfig.screenWidth * 110)/720;

		int areaWidth = (appConfig.screenHeight * 170) / 1280;
		int areaHeight = (areaWidth * 65) / 170;
		LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(areaWidth, areaHeight);
		layout_params.bottomMargin = areaHeight / 12;
		layout_params.leftMargin = areaWidth / 10;
		inviteButton.setLayoutParams(layout_params);

		areaWidth = (appConfig.screenHeight * 360) / 1280;
		// The search box is 360 px wide and 360 * 60 / 400 = 54 px high at screenHeight 1280, with
		// 15 px side padding.
		areaHeight = (areaWidth * 60) / 400;
		layout_params = (LinearLayout.LayoutParams) searchEdit.getLayoutParams();
		layout_params.width = areaWidth;
		layout_params.height = areaHeight;
		layout_params.topMargin = (appConfig.screenWidth * 10) / 720;
		layout_params.rightMargin = (appConfig.screenHeight * 20) / 1280;
		
		int padding = (appConfig.screenHeight * 15) / 1280;
		
		searchEdit.setPadding(padding, 0, padding, 0);

		areaWidth = (appConfig.screenHeight * 84) / 1280;
		areaHeight = (areaWidth * 83) / 84;

		// The close image is 84 by 83 px at the reference size, with a layout weight of 21.
		layout_params = new LinearLayout.LayoutParams(areaWidth, areaHeight, 21);
		closeImage.setLayoutParams(layout_params);

		params = (FrameLayout.LayoutParams) leftLinear.getLayoutParams();
		// The left bar is sized from the close image width: 84 * 90 / 84 = 90 px high at the
		// reference size.
		params.height = (areaWidth * 90) / 84;
		params.rightMargin = (appConfig.screenHeight * 10) / 1280;
		params.topMargin = (appConfig.screenWidth * 10) / 720;

		layout_params = (LinearLayout.LayoutParams) selectAllText.getLayoutParams();
		layout_params.leftMargin = areaWidth/7;
		
		areaWidth = (appConfig.screenHeight * 55) / 1280;
		areaHeight = (areaWidth * 50) / 55;
		layout_params = new LinearLayout.LayoutParams(areaWidth, areaHeight);
		selectAllCheckBox.setLayoutParams(layout_params);

		// The button that hands off to DashBoard is 470 by 86 px at screenHeight 1280, inside a
		// centred 600 px wide panel.
		areaWidth = (appConfig.screenHeight * 470)/1280;
		areaHeight = (areaWidth * 86)/470;
		
		layout_params = new LinearLayout.LayoutParams(areaWidth, areaHeight);
		layout_params.topMargin = areaHeight/3;
		facebookButton.setLayoutParams(layout_params);
		
		areaWidth = (appConfig.screenHeight * 600)/1280;

		params = new FrameLayout.LayoutParams(areaWidth, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		facebookLinear.setLayoutParams(params);
	}
}
