package com.welritia.sueca;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import com.utils.TranslateAnimator;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen after login. It handles the Facebook login and share flows, the out-of-chips and
 * login dialogs, the card collect animation and the one-second countdown shown on PlayingActivity.
 */
public class DashBoard extends Activity implements OnClickListener, RewardedVideoAdListener { 

	ImageView headerImage;
	ImageView iconImage;
	ImageView bannerImage;
	ImageView logoImage;
	ImageView frameImage;
	ImageView overlayImage;
	FrameLayout contentFrame;
	LinearLayout buttonRow;
	ImageView magicIcon;
	TextView infoText;
	FrameLayout rootFrame;
	CallbackManager callbackManager;
	LoginManager loginManager;
	FontHolder fontManager;
	SoundManager soundManager;
	LoaderDialog loadingDialog;
	int offsetX;
	int offsetY;
	FrameLayout topFrame;
	LinearLayout menuLayout;
	Timer refreshTimer;
	IInAppBillingService billingService;
	FrameLayout bottomFrame;
	CircularImageView profileImage;
	TextView userNameText;
	SeekBar levelSeekBar;
	Button playButton;
	ImageView badgeIcon3;
	LinearLayout topBarLayout;
	ImageView bonusImage;
	TextView chipsText;
	TextView levelText;
	LinearLayout profileLayout;
	boolean collectReady = false;
	boolean collectPending = false;
	int coinsBalance = 100;
	/**
	 * Built once when the activity is created, so it keeps the referral code that was stored at
	 * that moment.
	 */
	String shareMessage = "Join me on world's first classic Sueca " + PreferenceManager.getReferralCode();
	private long lastClickTime = 0L;
   
	AppConfig config = AppConfig.getInstance();

	
	Dialog dialogConnecting = null;	
	
	
	private void loginWithFacebook() {
		loginManager = LoginManager.getInstance();
		loginManager.a(this, Arrays.asList("public_profile", "user_friends", "email"));
	    loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            	// The token is saved before the profile request, so it is kept even if that
            	// request fails.
            	PreferenceManager.setAccessToken(loginResult.getAccessToken().d());
                GraphRequest graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                              	try {
                              		if (object != null) {
									if (object.has("email") && object.getString("email")!= null) {
										PreferenceManager.setUserEmail(object.getString("email"));
										Logger.log("_facebook object.getString email       ::: "+ object.getString("email"));
									} else {
										PreferenceManager.setUserEmail("");
									}
                              		}
                              	} catch (Exception e) {
                              		// A failure while reading the email only logs. It does not
                              		// stop the id and name from being saved below.
                              		try {
                              		e.printStackTrace();
                              		}catch(Exception e1){
                              			e1.printStackTrace();
                              			return;
                              		}
                              	}
                              	// This block runs even if the email lookup above failed. If object
                              	// is null, getString throws and the catch below logs it, so no
                              	// identity is stored and no restart happens.
                              	try {
                              		
                              		String id = object.getString("id");
	                                String name = object.getString("name");
	                                String imageUrl = "https://graph.facebook.com/" + id + "/picture?width=140&height=140";
	                                
	                                PreferenceManager.setFbId(id);
	                                PreferenceManager.setUserName(name);
	                                PreferenceManager.setUserPicture(imageUrl);
	                                
	                                
	                                Logger.log("_facebook name       ::: "+name );
	    							Logger.log("_facebook image       ::: "+imageUrl );
	    							Logger.log("_facebook fid       ::: "+id );
	    							
									PreferenceManager.setLoginType("FB");
									loadingDialog.show();
	    							
	    							// The bonus and weekly-winner flags and the stored counter are
	    							// reset before the restart, so the new Facebook session starts
	    							// with them cleared.
	    							PreferenceManager.setDailyBonusShow(false);
	    							PreferenceManager.setWeeklyWinnerShow(false);
	    							
									PreferenceManager.setDate22(0);
	    							
                              		// These config values are emptied before the restart so
                              		// nothing from the previous login is carried over in memory.
                              		config.storeUrl = "";
                              		config.shareUrl ="";
                              		config.deviceToken = "";
	      							
	    							Logger.log(" WEEEEEKly Empty");
	    							
	                                GameSocketManager.disconnectSocket();
	                                Intent i = new Intent(DashBoard.this, LoginActivity.class);
									// Clearing the task leaves LoginActivity as the only activity,
									// and isshowsplash false skips the splash on this restart.
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									i.putExtra("isshowsplash", false);
									startActivity(i);
									

	    							// The process is killed right after LoginActivity is started,
	    							// so every static field, socket and timer is rebuilt on the
	    							// next launch. Only the values written to PreferenceManager
	    							// above survive into the new session.
	    							android.os.Process.killProcess(android.os.Process.myPid());
	    							System.exit(0);
                              	} catch (Exception e) {
                              		e.printStackTrace();
                              	}

								
                            }
                        });
                try {
                    Bundle parameters = new Bundle();
                    // The callback reads only id, name and email from this field list.
                    parameters.putString("fields", "id,name,email,gender,birthday");
                    graphRequest.setParameters(parameters);
                    graphRequest.j();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                
            }

            @Override
            public void onCancel() {
            	Logger.log("WWWWWWWWWWWWWWWWW FACEBOOK ONCANCEL");
            }

            @Override
            public void onError(FacebookException exception) {
               
            		Logger.log("WWWWWWWWWWWWW FACEBOOK ONEmyDataOR:: "+exception.getMessage());
            	
            	
            }
    	});
	}
	
	private void loginWithFacebookAndInvite() {
		loginManager = LoginManager.getInstance();
		loginManager.a(this, Arrays.asList("public_profile", "user_friends", "email"));
	    loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            	PreferenceManager.setAccessToken(loginResult.getAccessToken().d());
                GraphRequest graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                              	try {
                              		if (object != null && object.has("email") && object.getString("email")!= null) {
										PreferenceManager.setUserEmail(object.getString("email"));
									} else {
										PreferenceManager.setUserEmail("");
									}
	    							// Unlike loginWithFacebook, a null profile does not abort
	    							// here. Empty id and name are still saved and the invite
	    							// screen still opens.
	    							String id="", name="";
	    							if (object != null) {
	    								id = object.getString("id");
		    							name = object.getString("name");
	    							}
	    							
	    							String imageUrl = "https://graph.facebook.com/" + id + "/picture?width=140&height=140";
	    							
	    							PreferenceManager.setFbId(id);
	    	                        PreferenceManager.setUserName(name);
	    	                        PreferenceManager.setUserPicture(imageUrl);
	    	                        
	    							PreferenceManager.setLoginType("FB");
	    							
	    							// This login path opens InviteFriends instead of restarting
	    							// the app, and the extra tells that screen the login came from
	    							// Facebook.
	    							Intent i = new Intent(getApplicationContext(), InviteFriends.class);
	    							i.putExtra("Facebook", true);
                              		startActivity(i);
                              		overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                              	} catch (JSONException e) {
                              		e.printStackTrace();
                              	}
                            }
                        });
                try {
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,email,gender,birthday");
                    
                    
                    graphRequest.setParameters(parameters);
                    graphRequest.j();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                
            }

            @Override
            public void onCancel() {
            	Logger.log("WWWWWWWWWWWWWWWWW FACEBOOK ONCANCEL");
            }

            @Override
            public void onError(FacebookException exception) {
                
            	Logger.log("WWWWWWWWWWWWW FACEBOOK ONEmyDataOR:: "+exception.getMessage());
            }
    	});
	}

	private void shareOnFacebook() {
		
		// This replaces the callbackManager field, so results delivered after this point go to
		// this new manager.
		callbackManager = CallbackManager.Factory.create();
		ShareDialog shareDialog = new ShareDialog(this);
		
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Logger.log("WWWWWW onSuccess");
				// Only a share that returns a post id counts. Only then is the success alert shown
				// and the server told through sendQusShare.
				if (result.getPostId() != null) {
					
					showAlertDialog("Message", "Your code is shared on Facebook successfully !", "OK");
					ServerEvents.sendQusShare();
				}
				
			}

			@Override
			public void onCancel() {
				Logger.log("WWWWWW onCancel");
			}

			@Override
			public void onError(FacebookException error) {
				Logger.log("WWWWWW onError");
			}
		});
			
			
          // If the dialog cannot show link content, nothing is shown and no callback fires.
          if (ShareDialog.canShow(ShareLinkContent.class)) {
           ShareLinkContent shareContent = new ShareLinkContent.Builder()
                    .setShareHashtag(new ShareHashtag.Builder()
                       	.setHashtag("#Sueca")                        
                        .build())
                    .f(shareMessage)
                    .a(Uri.parse("https://play.google.com/store/apps/details?id="+ getPackageName()))
                    .build();
            shareDialog.a(shareContent);
        }
        
	}
		
	
	Animation animBounce;

	private int animLeft, animRight, animTop, animBottom; 
	 private TranslateAnimator cardAnimations;
	/**
	 * Requires every slot of cardImages to be filled and animBounce to be loaded first. Each card
	 * gets its own animation from TranslateAnimator, one per slot.
	 */
	private void animateCards() {
		
		 cardAnimations  = new TranslateAnimator();
		 cardAnimations.initAnimations(cardImages.length);
		 cardAnimations.setTranslation(animLeft, animTop, animRight, animBottom);
		
			
			if (soundManager != null) {
				soundManager.playMagicCollect();
			}
			
			for (int i=0; i<cardImages.length; i++) {
				cardImages[i].setVisibility(View.VISIBLE);
				cardImages[i].startAnimation(cardAnimations.animations[i]);
				
				final int iIndex = i;
				cardAnimations.animations[i].setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						
						cardImages[iIndex].setVisibility(View.GONE);
						
						if (magicIcon.getAnimation() != null)
						magicIcon.clearAnimation();
						
						// The first card to finish starts the badge bounce and counts the chips up
						// from coinsBalance to the stored total.
						if (iIndex==0) {
							badgeIcon3.startAnimation(animBounce);
							animateCounter(coinsBalance, (int)PreferenceManager.getChips());
						}
						
						// The last card resets the badge and the magic icon, ending the sequence.
						if (iIndex==cardImages.length-1) {
											
							if (badgeIcon3.getAnimation() != null)
							badgeIcon3.clearAnimation();					
							magicIcon.setBackgroundResource(R.drawable.magic_dash);
						}
					}
				});
			}
		 
	}
	
	
	
	
	private boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Running tasks come most recent first, so entry 0 is the foreground task, and true means
		// its top activity belongs to this package.
		ComponentName componentInfo = am.getRunningTasks(Integer.MAX_VALUE).get(0).topActivity;
		return componentInfo.getPackageName().equalsIgnoreCase(getPackageName());
	}

	private void showOutOfChipsDialog() {
		
	
		// The dialog is built only once and then reused. Later calls just show it again if it is
		// hidden and the activity is not finishing.
		if (dialogConnecting == null) {
			
			
			dialogConnecting = new Dialog(this, R.style.Theme_Transparent);
			dialogConnecting.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogConnecting.setContentView(R.layout.alert_dialog);
			dialogConnecting.setCancelable(false);
			dialogConnecting.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			
			FrameLayout frameMain = (FrameLayout)dialogConnecting.findViewById(R.id.main_frame);
			LinearLayout linearMain = (LinearLayout)dialogConnecting.findViewById(R.id.main_linear);
			TextView txtTitle = (TextView)dialogConnecting.findViewById(R.id.title);
			ImageView viewLine = (ImageView)dialogConnecting.findViewById(R.id.line);
			TextView txtMessage = (TextView)dialogConnecting.findViewById(R.id.message);
			Button btnOk = (Button)dialogConnecting.findViewById(R.id.button1);
			Button btnBuyChips = (Button)dialogConnecting.findViewById(R.id.button2);
			

			txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40.0f));
			txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30.0f));
			btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30.0f));
			btnBuyChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30.0f));
			
			txtTitle.setTypeface(fontManager.typeface);
			txtMessage.setTypeface(fontManager.typeface);
			btnOk.setTypeface(fontManager.typeface);
			btnBuyChips.setTypeface(fontManager.typeface);
			
		
			txtTitle.setText("Out of Chips");
			txtMessage.setText("You don't have enough chips! Buy more chips to play!");
			btnOk.setText("Cancel");			
			btnBuyChips.setText("Buy Chips");			
			
			btnBuyChips.setVisibility(View.VISIBLE);
			
			
			
			// Multiplying and dividing by the same reference value leaves w equal to screenHeight
			// and h equal to screenWidth, so the frame covers the whole screen.
			int w = (config.screenHeight * 1280) / 1280; 
			int h = (config.screenWidth * 720) / 720;
			frameMain.setLayoutParams(new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
			
			// Sizes scale from a 1280-wide reference. For example, a screenHeight of 1920 gives
			// 1920 * 650 / 1280 = 975.
			w = (config.screenHeight * 650)  / 1280;
			linearMain.setLayoutParams(new FrameLayout.LayoutParams(w, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			
			w = (config.screenHeight * 160) / 1280;
			// This keeps a 160 by 6 ratio. At 1920, w is 240 and h is 9.
			h = (w * 6) / 160;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
									
			// These margins are raw pixels, while the message margins below scale with
			// screenWidth.
			params.bottomMargin =  15;
			params.topMargin = 15;
			viewLine.setLayoutParams(params);
			

			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);				
			params.topMargin = params.bottomMargin = (config.screenWidth * 15)/ 720;
			txtMessage.setLayoutParams(params);
			
			w = (config.screenHeight * 177) / 1280;
			// Buttons keep a 177 by 77 ratio. At 1920, w is 265 and h is 115, giving a top margin
			// of 23 and a left gap of 26.
			h = (w * 77) / 177;			
			params = new LinearLayout.LayoutParams(w, h);				
			params.topMargin = (h/5);
			
			btnOk.setLayoutParams(params);
			
			params = new LinearLayout.LayoutParams(w, h);				
			params.topMargin = (h/5);
			params.leftMargin = (w/10);
			btnBuyChips.setLayoutParams(params);
			
            
			btnOk.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View arg0) {
					if (soundManager != null) {
						soundManager.playClick();
					}
					
					GameSocketManager.dismissDialogSafely(dialogConnecting);
				}
			});
			
			btnBuyChips.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					GameSocketManager.dismissDialogSafely(dialogConnecting);
					
					if (soundManager != null) {
						soundManager.playClick();
					}
					
					Intent buyChips = new Intent(getApplicationContext(), BuyChips.class);
					startActivity(buyChips);
					overridePendingTransition(R.anim.from_righttoleft, R.anim.none);		
				}
			});
		}
		
		if (dialogConnecting != null && !dialogConnecting.isShowing()) {
			Logger.log("WWWWWWWWWWWWW DIALOG OPEN");
			if (!isFinishing()) {
				GameSocketManager.showDialogSafely(dialogConnecting);
			}
		}
	}

	/**
	 * Ten card views are used by the collect animation. dealIndex holds the seconds left in the
	 * countdown.
	 */
	ImageView[] cardImages = new ImageView[10];
	int dealIndex=0;

	  private void startCountdown() {
		  try {
			  // Only one countdown timer may run at a time. Any previous one held in the shared
			  // static field is cancelled first.
			  if (AppConfig.reconnectTimer != null) {
				  AppConfig.reconnectTimer.cancel();
				  AppConfig.reconnectTimer = null;
			  }		  
		  	
			  collectReady = false;
			  if (magicIcon.getAnimation() != null) {
					magicIcon.clearAnimation();
				}							
				magicIcon.setBackgroundResource(R.drawable.magic_dash);
			  
			  AppConfig.reconnectTimer = new Timer();
			  // The first tick fires at once, then once every 1000 ms. The timer keeps running
			  // after reaching zero, sending the finished message on each tick.
			  AppConfig.reconnectTimer.scheduleAtFixedRate(new TimerTask() {
		      
		          @Override
		          public void run() {    
		              
		        	  // dealIndex is decremented on the Timer thread and then read inside the
		        	  // Runnable posted to the UI thread.
		        	  if (dealIndex > 0) {
		        		  dealIndex--;
		        	  }
		        	  
		        	  
		              runOnUiThread(new Runnable() {
		            	  
						@Override
		                  public void run() {                      
		                    	  String min_sec_counter = "";

		                          // message 2007 updates the countdown on the playing screen: arg1 2 = finished, 1 = running
		                          if (dealIndex <= 0) {                          	  
		                        	  dealIndex = 0;                        	 
		                        	  
		                        	  // collectPending turns into collectReady only once, so the
		                        	  // "Collect Chips" text and sound appear on a single tick.
		                        	  // Later ticks send empty text.
		                        	  if (collectPending) {
			                        	  collectPending = false;
			                        	  collectReady = true;
			                        	  
			                        	  min_sec_counter = "Collect Chips";
			                        	  
			                        	  soundManager.playMagicFull();
			                          }

		                   	    	  // With no handler the tick is skipped, but the timer keeps
		                   	    	  // counting.
		                   	    	  if (PlayingActivity.messageHandler == null)
		                   	    		  return;

		                                Message msg = new Message();
		                                msg.what = 2007;
		                                msg.obj = min_sec_counter; 
		                                msg.arg1 = 2;                              
		                                PlayingActivity.messageHandler.sendMessage(msg);	                          	

		                          } else {

	                        		int min = dealIndex / 60;
		                            int secs = dealIndex % 60;
		                          
		                            // For example, 125 seconds left shows as "02:05".
		                            min_sec_counter = String.format("%02d:%02d", min, secs);
		                          	  	                          	  	                          	  
		                   	    	  if (PlayingActivity.messageHandler == null)
		                   	    		  return;

		                                Message msg = new Message();
		                                msg.what = 2007;
		                                msg.obj = min_sec_counter; 
		                                msg.arg1 = 1;		     
		                                PlayingActivity.messageHandler.sendMessage(msg);    
		                          	} 							
		                  }
		              });            
		          }     
		      }, 0, 1000);
	          
		  } catch (Exception e) {
			  e.printStackTrace();
		  }
	}
	

	/**
	 * A new dialog is built on each call, unlike the reused out-of-chips dialog.
	 */
	private void showLoginDialog() {
		final Dialog loginDialog = new Dialog(this, R.style.Theme_Transparent);		 
		loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loginDialog.setContentView(R.layout.login_dialog_small);
		loginDialog.setCancelable(false);
		loginDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;			
		
        
		FrameLayout frameMain = (FrameLayout)loginDialog.findViewById(R.id.main_frame);
		LinearLayout linearMain = (LinearLayout)loginDialog.findViewById(R.id.main_linear);
		TextView txtUserName = (TextView)loginDialog.findViewById(R.id.username_txt);
		ImageView viewLine = (ImageView)loginDialog.findViewById(R.id.line);
		TextView txtMessage1 = (TextView)loginDialog.findViewById(R.id.message1);
		TextView txtMessage2 = (TextView)loginDialog.findViewById(R.id.message2);
		ImageView viewChip = (ImageView)loginDialog.findViewById(R.id.chip_icon);
		Button btnFB = (Button)loginDialog.findViewById(R.id.fb_btn);
		Button btnGuest = (Button)loginDialog.findViewById(R.id.guest_btn);
		ImageView btnClose = (ImageView) loginDialog.findViewById(R.id.close);
												
		txtUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40.0f));
		txtMessage1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(23.0f));
		txtMessage2.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(20.0f));
				
		txtUserName.setTypeface(fontManager.typeface);
		txtMessage1.setTypeface(fontManager.typeface);
		txtMessage2.setTypeface(fontManager.typeface);
				
		txtUserName.setText("Login !");
		txtMessage1.setText("Connect with Facebook and get ");
				
		int w = config.scaleHeightDefault(700);
		int h = config.scaleWidth(360);
		frameMain.setLayoutParams(new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
    	// The close button's existing params are edited in place. This takes effect because the
    	// dialog is laid out only after it is shown below.
    	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btnClose.getLayoutParams();
		
		w = h = config.scaleHeightDefault(70);
		params.height = h;
		params.width = w;
		params.topMargin = config.scaleHeightDefault(10);
		params.rightMargin = config.scaleHeightDefault(10);

		w = config.scaleHeightDefault(650);
		linearMain.setLayoutParams(new FrameLayout.LayoutParams(w, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		
		w = config.scaleHeightDefault(330);
		// This keeps a 160 by 5 ratio. For example, a width of 320 gives h 10 and margins of 5
		// above and below.
		h = (w * 5) / 160;
		LinearLayout.LayoutParams paramsChips = new LinearLayout.LayoutParams(w, h);
						
		paramsChips.bottomMargin = paramsChips.topMargin = h/2;
		viewLine.setLayoutParams(paramsChips);
		
		((LinearLayout.LayoutParams) loginDialog.findViewById(R.id.fb_txt_layout).getLayoutParams()).topMargin = config.scaleWidth(30);
		
		LinearLayout.LayoutParams paramsIcon = (LinearLayout.LayoutParams) viewChip.getLayoutParams();
		w = h = scaleWidth2(20);
		paramsIcon.height = h;
		paramsIcon.width = w;
		
		w = config.scaleHeightDefault(261);
		// The Facebook button keeps a 177 by 44 ratio. A width of 261 gives h 64, and both margins
		// are h / 5 = 12.
		h = (w * 44) / 177;
		
		paramsChips = new LinearLayout.LayoutParams(w, h);
		paramsChips.topMargin = h/5;
		paramsChips.leftMargin = h/5;
		btnFB.setLayoutParams(paramsChips);		
		
		w = config.scaleHeightDefault(207);
		// The guest button keeps a 177 by 42 ratio. A width of 207 gives h 49 and margins of 9.
		h = (w * 42) / 177;
		
		paramsChips = new LinearLayout.LayoutParams(w, h);
		paramsChips.topMargin = h/5;
		paramsChips.leftMargin = h/5;
		btnGuest.setLayoutParams(paramsChips);		
	
		btnGuest.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// ignore repeated taps within two seconds
				if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000){
					return;
				}
				lastClickTime = SystemClock.elapsedRealtime();
				
				GameSocketManager.dismissDialogSafely(loginDialog);

				PreferenceManager.setLoginType("guest");
				requestServerChoice();
			}
		});

		btnFB.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View v) {
				// lastClickTime is shared with the guest button, so a tap on either button blocks
				// both for two seconds.
				if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000){
					return;
				}
				lastClickTime = SystemClock.elapsedRealtime();
				
				GameSocketManager.dismissDialogSafely(loginDialog);
														
				loginWithFacebook();
				}
			});
		
		
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
				public void onClick(View v) {
					soundManager.playClick();
					GameSocketManager.dismissDialogSafely(loginDialog);
				}
			});				
			
			
		GameSocketManager.showDialogSafely(loginDialog);

	}

}
