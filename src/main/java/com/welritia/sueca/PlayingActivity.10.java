package com.welritia.sueca;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.d.a.b.d_2;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.CircularProgress;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayingActivity extends Activity 
implements View.OnClickListener, CompoundButton.OnCheckedChangeListener  {

	int playerCount;
	int dealerSeat;

	// Thrown cards: top, left, right, bottom
	ImageView choiceNo, choiceYes, choiceCancel, bottomCardTurn;

	CircularImageView bottomAvatar, topAvatar, leftAvatar, rightAvatar;
	ImageView bottomGiftButton;
	FrameLayout tableLayout;

	ImageView bottomTurnMark, cardSlotRight, cardSlotBottom, cardSlotLeft;
	TextView bottomNameText;

	CircularProgress bottomTimer, leftTimer, leftTimer2, rightTimer;
	ImageView avatarBadgeFive, avatarBadgeSix, avatarBadgeSeven, avatarBadgeEight;

	FrameLayout boardLayout;
	Timer turnTimer;
	LoaderDialog soundPlayer;
	TextView betText, messageText;
	Button rungButton;
	FrameLayout backMenuFrame;
	ImageView emoteTwo;
	TextView infoLabelTwo;
	Animation turnAnimation;
	SoundManager clickSound;
	TextView dealText;

	TranslateAnimation topCardAnim, leftCardAnim, rightCardAnim, bottomCardAnim;

	int dealerIndex;
	int lastPlayed;
	int teamScore, bottomY;
	int gameTurn;
	int cardsPlayed;

	ImageView emoteButtons[] = new ImageView[8];

	float timeLeft = 0.0f;
	int secondsLeft=0, tickCount=0;
	float progressValue=0.0f;
	float decrementStep=0.0f;
	boolean playTickSound = false;

	// Seat indexes: own seat, right, top, left
	int seatOne=1, seatTwo=2, seatThree=3, seatFour=4;
	String tableId = "";
	HashMap<String, String> userInfo = new HashMap<String, String>();
	boolean autoPlay2 = false;
	int gamePhase = 0;
	int betAmount = 100;
	int gameSpeed = 1;
	String gameCategory = "N";
	AppConfig gameState = AppConfig.getInstance();
	int firstTurnSeat = 0;


	private void startTurnTimer(final int whichUser) {

		// A new turn cancels the previous timer and resets every ring to its normal colour, so a
		// red ring from the last turn does not carry over.
		if(turnTimer!=null) {
			turnTimer.cancel();
			turnTimer=null;

			leftTimer2.setForegroundColor(Color.parseColor("#9012ff00"));		
			rightTimer.setForegroundColor(Color.parseColor("#9012ff00"));		
			bottomTimer.setForegroundColor(Color.parseColor("#9012ff00"));
			leftTimer.setForegroundColor(Color.parseColor("#9012ff00"));
		}

		// The timer ticks every 100 ms, so this step drains progress from 1.0 to 0 over timeLeft
		// ms. For example, timeLeft 15000 gives 150 ticks and a step of about 0.00667. If timeLeft
		// is 0, the float division gives Infinity, and the first tick cancels the timer.
		decrementStep = 1.0f/(timeLeft/100.0f);
		secondsLeft=(int)(timeLeft/1000.0f);
		tickCount = 0;
		progressValue = 1.0f;
		turnTimer = new Timer();
		turnTimer.scheduleAtFixedRate(new TimerTask() {     
			@Override
			public void run() {

				// This runs on the Timer thread. Progress is only pushed to the views through
				// runOnUiThread below.
				progressValue = progressValue - decrementStep;

				// The null check makes the cancel happen once. The current run still posts its
				// last value, which may be slightly below zero.
				if(progressValue<=0.0f && turnTimer!=null) {
					turnTimer.cancel();
					turnTimer=null;

					leftTimer2.setForegroundColor(Color.parseColor("#9012ff00"));		
					rightTimer.setForegroundColor(Color.parseColor("#9012ff00"));		
					bottomTimer.setForegroundColor(Color.parseColor("#9012ff00"));
					leftTimer.setForegroundColor(Color.parseColor("#9012ff00"));
				}

				tickCount++;
				// Ten ticks of 100 ms make one second. With timeLeft 15000, secondsLeft starts at
				// 15, and the red check below fires when it reaches 15/3 = 5.
				if(tickCount>=10) {
					tickCount=0;
					secondsLeft--;

					if(secondsLeft<10 && playTickSound && isSoundEnabled() && !isAppInBackground() && clickSound!=null) {
						clickSound.playBackgroundMusic();
					}

					// Last third of the turn time: timer turns red
					if((int)(timeLeft/1000.0f)/3==secondsLeft) {

						// whichUser is compared with the relative seat fields, which
						// applyTableData remaps. So it must be a server seat number, not a screen
						// position.
						if(whichUser==seatFour) {
							leftTimer2.setForegroundColor(Color.parseColor("#90ff001a"));
						}
						else if(whichUser==seatTwo) {
							rightTimer.setForegroundColor(Color.parseColor("#90ff001a"));
						}
						else if(whichUser==seatThree) {
							leftTimer.setForegroundColor(Color.parseColor("#90ff001a"));
						}
						else if(whichUser==seatOne) {
							bottomTimer.setForegroundColor(Color.parseColor("#90ff001a"));
						}
					}				
				}				

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						leftTimer.setValue(progressValue);
						bottomTimer.setValue(progressValue);
						leftTimer2.setValue(progressValue);
						rightTimer.setValue(progressValue);

						avatarBadgeSeven.setRotation(scaleAngle(-progressValue));
						avatarBadgeFive.setRotation(scaleAngle(-progressValue));
						avatarBadgeSix.setRotation(scaleAngle(-progressValue));
						avatarBadgeEight.setRotation(scaleAngle(-progressValue));
					}
				});
			}

		}, 0, 100);
	}

	private void dealCards(String res) {
		boardLayout.setVisibility(View.VISIBLE);

		try {
			JSONObject outer = new JSONObject(res);
			JSONObject inner = outer.getJSONObject("data");

			// Get winner index
			firstTurnSeat = inner.getInt("W");

			JSONArray cardsArray = inner.getJSONArray("card");

			// The card array is indexed by server seat number minus 1. Each relative seat field
			// picks the card for the view at that screen position.
			String user1Card = cardsArray.getString(seatOne-1);
			String user2Card = cardsArray.getString(seatFour-1);
			String user3Card = cardsArray.getString(seatThree-1);
			String user4Card = cardsArray.getString(seatTwo-1);

			setArrowsVisible(true);

			// cardNames and cardImages are matched by index. A card string with no match leaves
			// that view's previous background.
			for (int i = 0; i < cardNames.length; i++) {

				if(user1Card.equals(cardNames[i])) {
					bottomCardTurn.setBackgroundResource(cardImages[i]);
				}
				if(user2Card.equals(cardNames[i])) {
					choiceYes.setBackgroundResource(cardImages[i]);
				}
				if(user3Card.equals(cardNames[i])) {
					choiceNo.setBackgroundResource(cardImages[i]);
				}
				if(user4Card.equals(cardNames[i])) {
					choiceCancel.setBackgroundResource(cardImages[i]);
				}
			}

			choiceNo.startAnimation(topCardAnim);
			choiceYes.startAnimation(leftCardAnim);
			choiceCancel.startAnimation(rightCardAnim);
			bottomCardTurn.startAnimation(bottomCardAnim);

			Logger.log("wwwwww Turn Animation");

			topCardAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					Logger.log("wwwwww Turn Animation top");

					if(choiceNo.getVisibility()==View.VISIBLE)
					{
						Logger.log("wwwwww Turn Animation top 1 ");
					}
					else if(choiceNo.getVisibility()== View.INVISIBLE){

						Logger.log("wwwwww Turn Animation top 2 ");

					}
					else if(choiceNo.getVisibility()== View.GONE){

						Logger.log("wwwwww Turn Animation top 3 ");
					}
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
				}
			});

			// In auto-play, the rung choice opens after 2 s and the game moves to phase 3.
			// Otherwise, the first player is announced after 1 s.
			if(autoPlay2==true)
			{
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						bottomTurnMark.startAnimation(turnAnimation);
						messageText.setVisibility(View.VISIBLE);
						messageText.setText("Congratulation! You are the winner! You get a chance to decide RUNG.");

						rungButton.setVisibility(View.VISIBLE);
						rungButton.setEnabled(true);
						gamePhase = 3;
					}
				}, 2000);
			} else {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {


						messageText.setVisibility(View.VISIBLE);
						setArrowsVisible(false);

						if(firstTurnSeat==seatFour)
						{
							messageText.setText(userInfo.get("left_user_name")+" will take first turn.");
							cardSlotBottom.setVisibility(View.VISIBLE);
							cardSlotBottom.startAnimation(turnAnimation);
						}
						else if(firstTurnSeat==seatTwo)
						{
							messageText.setText(userInfo.get("right_user_name")+" will take first turn.");
							cardSlotLeft.startAnimation(turnAnimation);
						}
						else if(firstTurnSeat==seatOne)
						{
							messageText.setText(userInfo.get("bottom_user_name")+" will take first turn.");
							bottomTurnMark.startAnimation(turnAnimation);
						}
						else if(firstTurnSeat==seatThree)
						{
							messageText.setText(userInfo.get("top_user_name")+" will take first turn.");
							cardSlotRight.startAnimation(turnAnimation);
						}
					}
				}, 1000);


			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}


	private void refreshBoardLayers() {
		// The back menu is raised above the table views before the table is redrawn.
		backMenuFrame.bringToFront();
		tableLayout.invalidate();
	}




	private void animateBetIncrement(int x) {

		ValueAnimator vAnim = new ValueAnimator();
		vAnim.setObjectValues(0, x);
		vAnim.setDuration(500);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Logger.log("WWWWWWWWWWWWWW INCREMENT COUNTER");
						// The bet text shows four times betAmount, for example 100 → "400". It
						// appears 600 ms after the call.
						betText.setText(" " + PreferenceManager.formatWithCommas(""+betAmount*4) + "\nBet");
					}
				});
			}
		}, 600);
	}

	private void applyTableData(String res) {

		// Every opponent avatar is reset to the invite image first, so seats not filled below
		// still show it.
		topAvatar.setImageResource(R.drawable.invite_play);
		leftAvatar.setImageResource(R.drawable.invite_play);
		rightAvatar.setImageResource(R.drawable.invite_play);

		try {
			// A failure to hide the loader is ignored, so the table data is still applied.
			soundPlayer.hide();
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
				return;
			}
		}

		try {
			JSONObject outer = new JSONObject(res);
			JSONObject inner = outer.getJSONObject("data");

			tableId = inner.getString("t_id");

			// bv, speed and category are optional. Absent keys keep the field values, which start
			// at 100, 1 and "N".
			if(inner.has("bv")) {
				betAmount = inner.getInt("bv");
			}

			if(inner.has("speed")) {
				gameSpeed = inner.getInt("speed");				
			}

			if(inner.has("category")) {
				gameCategory = inner.getString("category");
			}

			// Without a type key, the deal and emote views keep their current visibility.
			if(inner.has("type")) {
				if(inner.getString("type").equals("PR")) {
					dealText.setVisibility(View.VISIBLE);
					emoteTwo.setVisibility(View.GONE);
					infoLabelTwo.setVisibility(View.GONE);
					emoteButtons[2].setVisibility(View.GONE);
				} else {
					dealText.setVisibility(View.GONE);
					emoteTwo.setVisibility(View.VISIBLE);
					infoLabelTwo.setVisibility(View.VISIBLE);
					emoteButtons[2].setVisibility(View.VISIBLE);
				}
			}

			// Each of s1..s4 is checked against the logged-in user id. If none matches, seatOne
			// keeps its previous value, initially 1.
			if(inner.getJSONObject("s1").has("id") && inner.getJSONObject("s1").getString("id").equals(PreferenceManager.getUserId())) {
				seatOne = 1;
				Logger.log("wwww _MYSEATINDEX 1 "+seatOne);
				bottomNameText.setText(""+PreferenceManager.formatName(inner.getJSONObject("s1").getString("name")));
				userInfo.put("bottom_user_name", inner.getJSONObject("s1").getString("name"));
				userInfo.put("bottom_user_id", inner.getJSONObject("s1").getString("id"));

				d_2.a().a(PreferenceManager.getProfileImageUrl(), bottomAvatar);

				// A missing gift key throws and aborts the rest of the parse. An empty gift only
				// skips the gift image.
				if(!inner.getJSONObject("s1").getString("gift").equals("")) {
					d_2.a().a(PreferenceManager.getGiftImageUrl(inner.getJSONObject("s1").getString("gift")), bottomGiftButton);
				}
			}
			if(inner.getJSONObject("s2").has("id") && inner.getJSONObject("s2").getString("id").equals(PreferenceManager.getUserId()))
			{
				seatOne = 2;
				Logger.log("wwww _MYSEATINDEX 2 "+seatOne);
				bottomNameText.setText(""+PreferenceManager.formatName(inner.getJSONObject("s2").getString("name")));
				userInfo.put("bottom_user_name", inner.getJSONObject("s2").getString("name"));
				userInfo.put("bottom_user_id", inner.getJSONObject("s2").getString("id"));

				d_2.a().a(PreferenceManager.getProfileImageUrl(), bottomAvatar);

				if(!inner.getJSONObject("s2").getString("gift").equals("")) {
					d_2.a().a(PreferenceManager.getGiftImageUrl(inner.getJSONObject("s2").getString("gift")), bottomGiftButton);
				}
			}
			if(inner.getJSONObject("s3").has("id") && inner.getJSONObject("s3").getString("id").equals(PreferenceManager.getUserId()))
			{
				seatOne = 3;
				Logger.log("wwww _MYSEATINDEX 3 "+seatOne);
				bottomNameText.setText(""+PreferenceManager.formatName(inner.getJSONObject("s3").getString("name")));
				userInfo.put("bottom_user_name", inner.getJSONObject("s3").getString("name"));
				userInfo.put("bottom_user_id", inner.getJSONObject("s3").getString("id"));

				d_2.a().a(PreferenceManager.getProfileImageUrl(), bottomAvatar);

				if(!inner.getJSONObject("s3").getString("gift").equals("")) {
					d_2.a().a(PreferenceManager.getGiftImageUrl(inner.getJSONObject("s3").getString("gift")), bottomGiftButton);
				}
			}
			if(inner.getJSONObject("s4").has("id") && inner.getJSONObject("s4").getString("id").equals(PreferenceManager.getUserId()))
			{
				seatOne = 4;
				Logger.log("wwww _MYSEATINDEX 4 "+seatOne);
				bottomNameText.setText(""+PreferenceManager.formatName(inner.getJSONObject("s4").getString("name")));
				userInfo.put("bottom_user_name", inner.getJSONObject("s4").getString("name"));
				userInfo.put("bottom_user_id", inner.getJSONObject("s4").getString("id"));

				d_2.a().a(PreferenceManager.getProfileImageUrl(), bottomAvatar);

				if(!inner.getJSONObject("s4").getString("gift").equals("")) {
					d_2.a().a(PreferenceManager.getGiftImageUrl(inner.getJSONObject("s4").getString("gift")), bottomGiftButton);
				}
			}

			// The other seats follow clockwise from the own seat, wrapping after 4. For example,
			// seatOne 3 gives seatTwo 4, seatThree 1 and seatFour 2.
			if (seatOne==1) {
				seatTwo=2;
				seatThree=3;
				seatFour=4;
			} else if(seatOne==2) {
				seatTwo=3;
				seatFour=1;
				seatThree=4;
			} else if(seatOne==3) {
				seatThree=1;
				seatTwo=4;
				seatFour=2;
			} else if(seatOne==4) {
				this.seatFour=3;
				seatThree=2;
				seatTwo=1;
			}

			Logger.log("MMMMMMMMMMMMM:: MySeatIndex:: "+seatOne);

			// Only seats whose lock is 1 are shown. Each is placed by its relative seat but reads
			// its data from its server key.
			if (seatOne==1)
			{
				if(inner.getJSONObject("s2").getInt("lock")==1) {
					showUserInfo(seatTwo, inner, "s2");
				}
				if(inner.getJSONObject("s3").getInt("lock")==1) {
					showUserInfo(seatThree, inner, "s3");
				}	
				if(inner.getJSONObject("s4").getInt("lock")==1) {
					showUserInfo(seatFour, inner, "s4");
				}
			}
			else if(seatOne==2)
			{
				if(inner.getJSONObject("s3").getInt("lock")==1) {
					showUserInfo(seatTwo, inner, "s3");
				}
				if(inner.getJSONObject("s4").getInt("lock")==1) {
					showUserInfo(seatThree, inner, "s4");
				}	
				if(inner.getJSONObject("s1").getInt("lock")==1) {
					showUserInfo(seatFour, inner, "s1");
				}
			}
			else if(seatOne==3)
			{
				if(inner.getJSONObject("s4").getInt("lock")==1) {
					showUserInfo(seatTwo, inner, "s4");
				}
				if(inner.getJSONObject("s1").getInt("lock")==1) {
					showUserInfo(seatThree, inner, "s1");
				}	
				if(inner.getJSONObject("s2").getInt("lock")==1) {
					showUserInfo(seatFour, inner, "s2");
				}
			}
			else if(seatOne==4)
			{
				if(inner.getJSONObject("s1").getInt("lock")==1) {
					showUserInfo(seatTwo, inner, "s1");
				}
				if(inner.getJSONObject("s2").getInt("lock")==1) {
					showUserInfo(seatThree, inner, "s2");
				}	
				if(inner.getJSONObject("s3").getInt("lock")==1) {
					showUserInfo(seatFour, inner, "s3");
				}
			}

			// Each buffered string is applied once and then emptied, so a later call does not
			// replay it. They are applied in room, table, host order.
			if(!gameState.roomName.equals("")) {
				Logger.log("wwwwwwwwwwwwwwwww new 1");
				applyPlayerJson(gameState.roomName);
				gameState.roomName = "";
			}

			if(!gameState.tableName.equals("")) {
				Logger.log("wwwwwwwwwwwwwwwww new 2");
				applyPlayerJson(gameState.tableName);
				gameState.tableName = "";
			}

			if(!gameState.hostName.equals("")) {
				Logger.log("wwwwwwwwwwwwwwwww new 3");
				applyPlayerJson(gameState.hostName);
				gameState.hostName = "";
			}

			if(inner.has("type")) {
				if(inner.getString("type").equals("PR")) {
					if(countPlayers()==1) {
						leftAvatar.performClick();
					}
				}
			}

			Logger.log("wwwwwwwwwwwwwwwww new gti");
			// roundCount is refreshed with the player count after all seats are filled.
			gameState.roundCount = countPlayers();

			messageText.setVisibility(View.VISIBLE);
			messageText.setText("Waiting for other players...");

		} catch (Exception e) {

			e.printStackTrace();
		}

	}
}
