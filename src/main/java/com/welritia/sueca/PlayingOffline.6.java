package com.welritia.sueca;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.welritia.cards.GameState;
import com.network.GameSocketManager;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingOffline extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
    public static Handler handler;
    Timer countdownTimer;
    int screenOrientation;
    int cardWidth;
    int cardHeight;
    int cardCount;
    int bidCount;
    int cardMarginY;
    TextView rightScore;
    FrameLayout dialogFrame;
    LoaderDialog gameHelper;
    FrameLayout tableFrame;
    FrameLayout boardLayer;
    ImageView dealAnimView;
    ImageView deckView;
    ObjectAnimator hukamAnimator;
    FontHolder assetLoader;
    ImageView overlayImage, highlightImage;
    boolean animateCards = true;
   
    ImageView handIconE;
    ArrayList<String> cardList = new ArrayList<>();
    LinearLayout messageLayout;
    TextView statusText;
    CircularImageView avatarBottom, leftAvatar, topAvatar, rightAvatar;
    TextView bottomNameText, leftNameText, nameLabelG, bottomTitleText;
    ImageView bottomFirstTurnIcon, emojiSlotB, emojiSlotC, emojiSlotD;
    public String[] playerNames = {"Brena Talvo", "Corin Ashby",
    "Delia Morvane", "Evander", "Fiorella", "Gisela Hartwin",
    "Horatio", "Ines Kolbrook", "Jovana Reyle", "kestrel marlow",
    "Lorna Vesk", "mirela quinby"};

    ImageView[] handCardViews = new ImageView[13];
    int[] cardLeftOffsets = new int[13];
    String[] hukamCodes = {"S", "F", "L", "K"};
    int[] hukamIconRes = {R.drawable.hukum_chircut_icon, R.drawable.hukum_fully_icon, R.drawable.hukum_heart_icon, R.drawable.hukum_kali_icon};

	int seatBottom = 1;
	boolean awaitingNextRound = false;
	boolean isMatchOver = false;
	int countdownSeconds = 0;
	String currentCard = "";
	int currentPosition = 0;
	String trumpSuit = "N";
	ImageView centerCardA, cardBackView, extraCardView;
	
	int clearColor = Color.argb(0, 0, 0, 0);
	boolean exitRequested=false;
	
	AppConfig screenInfo = AppConfig.getInstance();

	private int dropOffsetV=0;
	private int dropOffsetW=0;
	private int dropOffsetX=0;
	private int dropOffsetY=0;
	private int cardCountZ=0;
	private int cardCountA = 0;
	private int cardCountB = 0;
	private int cardCountC =0;
	private ArrayList<Integer> avatarImageIds = new ArrayList<>();
	int currentSeat = 0;
	
	GameState gameState = new GameState(this);
	
	/**
	 * Builds the static handler that drives every table event by message code. It is static, so
	 * senders reach it without a reference to this activity and must check it for null, as the OK
	 * button below does.
	 */
	private void createMessageHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				// Every branch reads message.obj through toString(), so a String or a JSONObject
				// payload both work.
				if (message.what == 1014) {  //_NEW_ROUND_MESSAGE
					statusText.setVisibility(View.GONE);
					Logger.log("_NEW_ROUND_MESSAGE : 1247");						
					handleDealMessage(message.obj.toString());
							
			    } else if (message.what == 1015) { //_HUKKAM
			    	try {
			    		JSONObject data = (new JSONObject(message.obj.toString())).getJSONObject("data");	  
			    		String h = data.getString("hukam");
			    		// hukamCodes and hukamIconRes are parallel arrays: index i of one must
			    		// match index i of the other. An unknown code leaves the previous icon in
			    		// place, but the icon is still made visible.
			    		for(int i = 0; i<hukamCodes.length; i++){
			    			if(h.equals(hukamCodes[i])){
			    				handIconE.setImageResource(hukamIconRes[i]);
			    			}
			    		}
			    		handIconE.setVisibility(View.VISIBLE);
			    	} catch (Exception e) {
			    		e.printStackTrace();
			    	}
			    	
				} else if (message.what == 1016) { //_NEW_ROUND_DEAL
					boardLayer.setVisibility(View.VISIBLE);
					
					if(dealAnimView.getAnimation() != null)
						dealAnimView.clearAnimation();
					try {
						// Applying the fully transparent clearColor as a filter removes any tint
						// left on the hand cards from the previous deal.
						for(ImageView ig:handCardViews){
							ig.setColorFilter(clearColor);
						}
	
						setBottomCardsVisible(false);
						
						JSONObject data = new JSONObject(message.obj.toString())
								.getJSONObject("data");
						JSONArray cardsArray = data.getJSONArray("card");
						
						System.out.println("deal : playing card");
												
						// A missing "sfrom", or one equal to 0, keeps the previous currentSeat
						// instead of overwriting it.
						if(data.has("sfrom") && data.getInt("sfrom") != 0){
							currentSeat = data.getInt("sfrom");
						}
						if(data.has("hcard")){
							currentCard = data.getString("hcard");
						}						
						if(data.has("dealer")){
							currentPosition = data.getInt("dealer");
						}					
						showTurnIndicator(currentPosition);
						
						// The hand is rebuilt from scratch, so cards from the earlier deal never
						// carry over.
						gameState.handCards.clear();
						for (int j=0 ; j < cardsArray.length();j++) {
							String crd = cardsArray.getString(j);
							gameState.handCards.add(crd);
						}
						statusText.setVisibility(View.GONE);
						Logger.log("_NEW_ROUND_MESSAGE : 1338");						
						if(emojiSlotB.getAnimation() != null)
							emojiSlotB.clearAnimation();
						if(emojiSlotC.getAnimation() != null)
							emojiSlotC.clearAnimation();
						if(bottomFirstTurnIcon.getAnimation() != null)
							bottomFirstTurnIcon.clearAnimation();
						if(emojiSlotD.getAnimation() != null)
							emojiSlotD.clearAnimation();
						emojiSlotC.setVisibility(View.INVISIBLE);
						emojiSlotB.setVisibility(View.INVISIBLE);
						bottomFirstTurnIcon.setVisibility(View.INVISIBLE);
						emojiSlotD.setVisibility(View.INVISIBLE);

						if(animateCards){
							startDealAnimation(currentSeat, cardsArray.length());
						}else{							
							// Without the deal animation, the trump suit, its icon, the deck view
							// and the hukam animation are set here directly. Only a suit that
							// matches one of the four codes shows the deck and starts the
							// animator.
							trumpSuit = getCardSuit(currentCard);
							gameState.trumpSuit = getCardSuit(currentCard);
							for(int i = 0; i<hukamCodes.length; i++){
					    		if(trumpSuit.equals(hukamCodes[i])){
					    			handIconE.setImageResource(hukamIconRes[i]);
					    			handIconE.setVisibility(View.VISIBLE);
					    			deckView.setVisibility(View.VISIBLE);
						    		hukamAnimator.start();
					    		}
					    	}
							redrawCards(2222);
						}
						gameState.turnSeat = currentSeat;
						Handler hd = new Handler();
						// The runnable reads the currentSeat field when it runs, not when it is
						// posted. A seat change within the 10 seconds therefore changes which seat
						// gets the turn.
						hd.postDelayed(new Runnable() {
							  public void run() {
								  	sendPlayingTurn(currentSeat);
							  }
							}, 10000);
						isMatchOver = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (message.what == 1012) { //Round Result 1 : Display Winner dialog
					showRoundResult(message.obj.toString());
				} else if (message.what == 1017) { //Round Result 2 : start the next round
					try {
						setBottomCardsVisible(false);
						showHandCards(false, false);
						JSONObject data = (new JSONObject(message.obj.toString())).getJSONObject("data");
					
						// With no "time" field, countdownSeconds keeps its earlier value and that
						// value is divided below.
						if (data.has("time")) {
							countdownSeconds = data.getInt("time");
						}
						
						dialogFrame.setVisibility(View.INVISIBLE);
						avatarBottom.setVisibility(View.VISIBLE);
						leftAvatar.setVisibility(View.VISIBLE);
						topAvatar.setVisibility(View.VISIBLE);
						rightAvatar.setVisibility(View.VISIBLE);
						// Integer division already truncates, for example 5999 ms becomes 5
						// seconds, so the Math.round call does not change the result.
						countdownSeconds /= 1000;
						countdownSeconds = Math.round(countdownSeconds);
						resetRound();
						startRoundCountdown();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (message.what == 1013) { //GOTOSEAT
					if (centerCardA.getAnimation() != null) {
						centerCardA.clearAnimation();
					}
					centerCardA.setVisibility(View.GONE);
					cardBackView.setVisibility(View.GONE);
					statusText.setVisibility(View.GONE);
					Logger.log("_NEW_ROUND_MESSAGE : 1403");
					handleSeatMessage(message.obj.toString());
					
				} else if (message.what == 1007) { //Individual Round End
					handleRoundWinner(message.obj.toString());
				} else if (message.what == 1020) { //_HUKKAM
					handleHukamMessage(message.obj.toString());
				} else if (message.what == 1023) {
					/** 1023= List Network Pause */
					if (gameHelper != null) {
						gameHelper.hide();
					}
				} else if (message.what == 1009) { // Disconnect
					try {
						// The timer is cancelled and nulled so no countdown tick fires after the
						// disconnect message is shown.
						if (countdownTimer != null) {
							countdownTimer.cancel();
							countdownTimer = null;
						}
						
						JSONObject data = (new JSONObject(message.obj.toString())).getJSONObject("data");
						String msg = data.getString("msg");
						
						messageLayout.bringToFront();
						tableFrame.invalidate();
						refreshLayers();
						statusText.setVisibility(View.VISIBLE);
						statusText.setText(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if(message.what == 1034) {
					// Code 1034 is forwarded to TableGift as 2009, and only when that screen's
					// handler exists.
					if (TableGift.messageHandler != null) {
						Message gftM = new Message();
						gftM.what = 2009;
						TableGift.messageHandler.sendMessage(gftM);
					}
				}else if (message.what == 2009) {
					exitRequested=true;
					screenInfo.paused = true;
					finish();
					overridePendingTransition(R.anim.none,R.anim.to_lefttoright);
				}else if (message.what == 1002) {
					exitRequested=true;
					screenInfo.paused = true;
				} else if (message.what == 2005) { // ignored
											
				}
				// Returning false lets the Handler's own handleMessage also run after this
				// callback.
				return false;
			}
		});
	}
	
	/**
	 * Plays the hand card at index cd by feeding a "TOC" event straight into receiveTransferCard,
	 * with no network round trip. An index outside handCards throws IndexOutOfBoundsException. If
	 * no identifier matches, an empty card string is sent.
	 */
	private void transferCard(int cd){
		String c_sel = "";
		for(String s : cardIdentifiers){
			if(gameState.handCards.get(cd).contains(s)){
				c_sel = gameState.handCards.get(cd);
			}
		}
		awaitingNextRound = true;					
		// Blocks further taps until something re-enables canClick.
		GameState.canClick = false;
		try {				
			JSONObject data = new JSONObject();
			data.put("seat", seatBottom);
			data.put("card", c_sel);
			// "N" marks the lead of a new trick (empty table); otherwise the suit already led is
			// sent.
			data.put("cs", gameState.tableCards.size()==0?"N":gameState.leadSuit);
								
			JSONObject message = new JSONObject();
			message.put("data", data);
			message.put("en", "TOC");
					
			Logger.log("WWWWWWWWWWWW SEND TRANSFER CARD::: " + message.toString());
			receiveTransferCard(message.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the round result dialog from a payload shaped like the one sendWinnerResult builds:
	 * data.win, and data.result with myTeam and oppoTeam each holding "trp" and "rp".
	 */
	private void showWinnerDialog(String strData) {
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.winner_dialog);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		
		FrameLayout mainFrame = (FrameLayout) dialog.findViewById(R.id.main_frame);
		ImageView verticalDevider1 = (ImageView) dialog.findViewById(R.id.vertical_devider1);
		ImageView verticalDevider2 = (ImageView) dialog.findViewById(R.id.vertical_devider2);
		ImageView titleUnderline = (ImageView) dialog.findViewById(R.id.title_underline);
		ImageView belowDpLine = (ImageView) dialog.findViewById(R.id.below_dp_line);
		ImageView belowRubberLine = (ImageView) dialog.findViewById(R.id.below_rubber_line);
		ImageView belowPointLine = (ImageView) dialog.findViewById(R.id.below_point_line);
		
		LinearLayout mainLinear = (LinearLayout) dialog.findViewById(R.id.main_linear);
		LinearLayout winLossLabelLinear = (LinearLayout) dialog.findViewById(R.id.win_loss_label_linear);
		LinearLayout rubberLinear = (LinearLayout) dialog.findViewById(R.id.rubber_linear);
		LinearLayout pointLinear = (LinearLayout) dialog.findViewById(R.id.point_linear);
		
		TextView titleText = (TextView) dialog.findViewById(R.id.title_text);
		TextView winLossText = (TextView) dialog.findViewById(R.id.win_loss_text);
		
		TextView weText = (TextView) dialog.findViewById(R.id.we_text);
		TextView themText = (TextView) dialog.findViewById(R.id.them_text);
		
		TextView rubberScoreTeam1 = (TextView) dialog.findViewById(R.id.rubber_score_team1);
		TextView rubberScoreLabel = (TextView) dialog.findViewById(R.id.rubber_score_label);
		TextView rubberScoreTeam2 = (TextView) dialog.findViewById(R.id.rubber_score_team2);
		
		TextView pointScoreTeam1 = (TextView) dialog.findViewById(R.id.point_score_team1);
		TextView pointScoreLabel = (TextView) dialog.findViewById(R.id.point_score_label);
		TextView pointScoreTeam2 = (TextView) dialog.findViewById(R.id.point_score_team2);
		
		Button okButton = (Button) dialog.findViewById(R.id.ok_button);
		
		float w = 800f;
		float h = 560f;
		float ext = 720f;
		// Scales a 720 reference to the screen height on a 1280 base, for example a height of 1920
		// gives 1080.
		float newSW = screenInfo.screenHeight * ext / 1280f;

		FrameLayout.LayoutParams fl_params  = (FrameLayout.LayoutParams) mainFrame.getLayoutParams();
		fl_params.height = scaleForScreen((int) newSW, (int) h);
		fl_params.width = scaleToScreen((int) w);
		
		fl_params  = (FrameLayout.LayoutParams) verticalDevider1.getLayoutParams();
		fl_params.height = scaleForScreen((int) newSW, (int) 145);
		fl_params.topMargin = scaleForScreen((int) newSW, (int) 228);
		fl_params.rightMargin = scaleForScreen((int) newSW, (int) 70);
		
		fl_params  = (FrameLayout.LayoutParams) verticalDevider2.getLayoutParams();
		fl_params.height = scaleForScreen((int) newSW, (int) 145);
		fl_params.topMargin = scaleForScreen((int) newSW, (int) 228);
		fl_params.leftMargin = scaleForScreen((int) newSW, (int) 70);
		
		fl_params  = (FrameLayout.LayoutParams) mainLinear.getLayoutParams();
		fl_params.topMargin = scaleForScreen((int) newSW, (int) 15);
		
		LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) winLossText.getLayoutParams();
		params.topMargin = scaleForScreen((int) newSW, (int) 40);
		
		// A failed cast of the underline's params is caught here, so the remaining sizing still
		// runs.
		try {
			params  = (LinearLayout.LayoutParams) titleUnderline.getLayoutParams();
			params.topMargin = scaleForScreen((int) newSW, (int) 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		params  = (LinearLayout.LayoutParams) winLossLabelLinear.getLayoutParams();
		params.topMargin = scaleForScreen((int) newSW, (int) 30);
		
		params  = (LinearLayout.LayoutParams) rubberLinear.getLayoutParams();
		params.height = scaleForScreen((int) newSW, (int) 50);
		// The same LayoutParams object is now shared by both rows, so a later change to one
		// affects the other.
		pointLinear.setLayoutParams(params);
		
		params  = (LinearLayout.LayoutParams) rubberScoreTeam1.getLayoutParams();
		params.width = scaleToScreen(300);
		
		// The three score cells share the first cell's params object, and the two labels below
		// share theirs.
		rubberScoreTeam2.setLayoutParams(params);
		pointScoreTeam1.setLayoutParams(params);
		pointScoreTeam2.setLayoutParams(params);
		
		params  = (LinearLayout.LayoutParams) rubberScoreLabel.getLayoutParams();
		params.width = scaleToScreen(110);
		
		pointScoreLabel.setLayoutParams(params);
		
		fl_params  = (FrameLayout.LayoutParams) okButton.getLayoutParams();
		fl_params.bottomMargin = scaleForScreen((int) newSW, (int) 30);
		fl_params.height = scaleForScreen((int) newSW, (int) 70);
		fl_params.width = scaleToScreen(190);
		
		float fsize45 = screenInfo.scaleHeight(45);
		float fsize37 = screenInfo.scaleHeight(37);
		
		float fsize30 = screenInfo.scaleHeight(30);
		float fsize28 = screenInfo.scaleHeight(28);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsize45);
		winLossText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsize37);
		
		weText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsize30);
		themText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsize30);
		
		rubberScoreTeam1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsize30);
		rubberScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsize30);
		rubberScoreTeam2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsize30);
		
		pointScoreTeam1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsize30);
		pointScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsize30);
		pointScoreTeam2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsize30);
		
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fsize28);

			titleText.setTypeface(this.assetLoader.typeface);
			winLossText.setTypeface(this.assetLoader.typeface);

			weText.setTypeface(this.assetLoader.typeface);
			themText.setTypeface(this.assetLoader.typeface);

			rubberScoreTeam1.setTypeface(this.assetLoader.typeface);
			rubberScoreLabel.setTypeface(this.assetLoader.typeface);
			rubberScoreTeam2.setTypeface(this.assetLoader.typeface);

			pointScoreTeam1.setTypeface(this.assetLoader.typeface);
			pointScoreLabel.setTypeface(this.assetLoader.typeface);
			pointScoreTeam2.setTypeface(this.assetLoader.typeface);

		// OK posts code 1017 with an empty "data" object, which starts the next round through the
		// handler.
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					GameSocketManager.dismissDialog(dialog);
					
					JSONObject data = new JSONObject();
					
					JSONObject message = new JSONObject();
					message.put("data", data);
					message.put("en", "GS");
					
					Message startGameMessage = new Message();
					startGameMessage.what = 1017;
					startGameMessage.obj = message;
					if(handler != null){
						handler.sendMessage(startGameMessage);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
			
		try {
		JSONObject data = new JSONObject(strData).getJSONObject("data");
		JSONObject resultObj = data.getJSONObject("result");

		JSONObject myTeam = resultObj.getJSONObject("myTeam");
		JSONObject oppoTeam = resultObj.getJSONObject("oppoTeam");
			
			rubberScoreTeam1.setText(myTeam.getString("trp"));
			rubberScoreTeam2.setText(oppoTeam.getString("trp"));
			pointScoreTeam1.setText(myTeam.getString("rp"));
			pointScoreTeam2.setText(oppoTeam.getString("rp"));
		
		// The win codes are 1 for a win, 3 for a tie, and anything else, including 2, for a loss.
		String won = data.getInt("win") ==1? "Congratulations!\nYou Won this round.": data.getInt("win") ==3? "Game Tie!\nBetter Luck for Next Time.": "Oops!\nBetter Luck for Next Time.";

			winLossText.setText(won);
			
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		int rNum = 0;
		// rNum falls in [0, retryLimit), so with maxChips == 1 the ad is attempted about once
		// every retryLimit results. If retryLimit <= 0, rNum stays 0 and the ad is attempted every
		// time. It is shown only if it has already loaded.
		if(screenInfo.retryLimit > 0) {
			rNum = (new Random()).nextInt(screenInfo.retryLimit);
		}
		Logger.log("NNNNNNNNNNN LOAD ADD 2:: SHOW:" + ",, r: " + rNum + ",, server: " + screenInfo.maxChips);
		if(rNum == 0 && screenInfo.maxChips == 1) {
			Logger.log("NNNNNNNNNNN LOAD ADD 3");
			if (screenInfo.interstitialAd.isLoaded()) {
				screenInfo.interstitialAd.show();
			}
		}
		
		GameSocketManager.showDialog(dialog);
	}
	
	/**
	 * Scores the finished round locally and passes the result to showRoundResult. cardCountB and
	 * cardCountC are fields that are not reset here, so they add up across rounds.
	 */
	private void sendWinnerResult() {
		try {
			
			JSONObject data = new JSONObject();
			JSONObject result = new JSONObject();
			
			JSONObject myTeam = new JSONObject();
			JSONObject oppoTeam = new JSONObject();
			
			
			// The winning side gains 4 for exactly 120, 2 for 90 or more, and 1 otherwise. For
			// example, cardCountZ = 95 against cardCountA = 25 adds 2 to cardCountB.
			if (cardCountZ > cardCountA) {
							
				if (cardCountZ == 120) {
					cardCountB += 4;
				} else if (cardCountZ >= 90) {
					cardCountB += 2;
				} else {
					cardCountB +=1;
				}
				
				// The tally is capped at 4, and reaching 4 marks the game as "new" instead of
				// "rematch".
				if (cardCountB >= 4)
					cardCountB = 4;
				
				data.put("game", (cardCountB == 4 ? "new" : "rematch"));
				data.put("win", 1);
			} else if (cardCountZ == cardCountA) {
				data.put("win", 3);
				data.put("game", "rematch");
				
			} else {

				if (cardCountA == 120) {
					cardCountC += 4;
				} else if (cardCountA >= 90) {
					cardCountC += 2;
				} else {
					cardCountC += 1;
				}
				if (cardCountC >= 4)
					cardCountC = 4;
				
				data.put("game", (cardCountC == 4 ? "new" : "rematch"));
				data.put("win", 2);

			}
			
			
			oppoTeam.put("LeftPoint", dropOffsetY);
			oppoTeam.put("RightPoint", dropOffsetX);
			oppoTeam.put("LeftUN", leftNameText.getText().toString());
			// avatarImageIds needs at least three entries. A shorter list throws
			// IndexOutOfBoundsException, which the JSONException handler below does not catch.
			oppoTeam.put("LeftImage", avatarImageIds.get(0));
			oppoTeam.put("RightUN", nameLabelG.getText().toString());
			oppoTeam.put("RightImage", avatarImageIds.get(2));
			oppoTeam.put("rp", cardCountA);
			oppoTeam.put("trp", cardCountC);
					
			
			myTeam.put("TopPoint", dropOffsetW);
			myTeam.put("MyPoint", dropOffsetV);
			myTeam.put("MyUN", bottomNameText.getText().toString());
			myTeam.put("TopUN", bottomTitleText.getText().toString());
			myTeam.put("TopImage", avatarImageIds.get(1));
			myTeam.put("rp", cardCountZ);
			myTeam.put("trp", cardCountB);
			
			result.put("myTeam", myTeam);
			result.put("oppoTeam", oppoTeam);
			
			data.put("result", result);
			
			JSONObject message = new JSONObject();
			message.put("data", data);

			Logger.log("WINNER RESPONSE : " + message.toString());
			
			showRoundResult(message.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
