/*
 * Runs an Andar-Bahar mini game screen whose rounds are driven by server replies arriving on
 * messageHandler. onCreate binds and sizes the views, builds the handler and sends sendSab.
 * Replies 2067 or 2024 then open the begin dialog, where picking a side stores it in config, sends
 * sendAbAction and redraws the table through updateBoard. A 2069 reply fills cardList, and
 * startDealing alternates dealToAndar and dealToBahar over it, sharing currentCardIndex, until a
 * card equals one of the four match codes and sendAbWin reports the side and index. Result replies
 * 2068 or 2027 open showResultDialog, whose OK button sends sendSab again; the close and home
 * paths and replies 2009 and 2030 end in resetState.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener only for closeButton and helpCloseButton, which are routed
 * through onClick below; every dialog button gets its own anonymous listener instead.
 */
public class Andar_Bahar extends Activity implements OnClickListener
{
	/**
	 * Shown before each server request and hidden at the start of every reply branch in
	 * messageHandler, so a reply code the handler does not list leaves it on screen.
	 */
	LoaderDialog loader;
	FontHolder fonts;// fonts class
	SoundManager effects;
	/**
	 * Static so other code can reach this screen's handler; resetState sets it to null and
	 * onResume copies whatever it holds into config.handler.
	 */
	public static Handler messageHandler;

	FrameLayout betFrame,winFrame,deckFrame,andarFrame,baharFrame,mainFrameLayout;
	LinearLayout cardLinear,andarBaharLinear,betAmountLinear,winAmountLinear;
	ImageView cardSlot1,cardSlot2,cardSlot3,cardSlot4,betBorder,winBorder,coinIcon1,coinIcon2,deckBunch,andarLine,baharLine,andarCard,baharCard,animatedCard,flyingCard;
	ImageView closeButton;
	ImageView helpCloseButton;
	TextView betText,winText,betAmountText,winAmountText,andarText,baharText;

	/**
	 * Shared singleton holding the screen sizes and the round fields andarBaharSide,
	 * andarBaharCardValue, andarBaharWinChips and freeAndarBaharPlays, which outlive this activity
	 * unless resetState clears them.
	 */
	AppConfig config = AppConfig.getInstance();

	/**
	 * A deal flight lasts 600 ms; the shrink runs 500 ms so the card reaches its small size 100 ms
	 * before the move and spin end, and the reveal runnable waits the full 600 ms so the dealt
	 * card appears as the flight ends.
	 */
	int animationDuration = 600, scaleDuration = animationDuration - 100;
	/**
	 * All six stay 0 until the one-shot layout listeners in layoutViews fill them: startX and
	 * startY from animatedCard, the bet targets from andarCard and the win targets from baharCard.
	 */
	int startX,startY,betTargetX,betTargetY,winTargetX,winTargetY;
	/**
	 * The deal sequence from the 2069 reply; dealing reads it by currentCardIndex, and clearing it
	 * stops a running chain because the index can no longer be below its size.
	 */
	ArrayList<String> cardList=new ArrayList<>();
	/**
	 * Parallel to cardResIds: the code at index i names the drawable at index i, so both arrays
	 * must keep 52 entries in the same order. For example "S-14" at index 0 maps to card_c_1 and
	 * "F-2" at index 14 maps to card_f_2.
	 */
	String[] cardCodes = {"S-14", "S-2" , "S-3" ,"S-4", "S-5", "S-6", "S-7", "S-8", "S-9", "S-10", "S-11", "S-12","S-13",
			"F-14", "F-2" , "F-3" ,"F-4", "F-5", "F-6", "F-7", "F-8", "F-9", "F-10", "F-11", "F-12","F-13",
			"K-14", "K-2" , "K-3" ,"K-4", "K-5", "K-6", "K-7", "K-8", "K-9", "K-10", "K-11", "K-12","K-13",
			"L-14", "L-2" , "L-3" ,"L-4", "L-5", "L-6", "L-7", "L-8", "L-9", "L-10", "L-11", "L-12","L-13"};
	
	int[] cardResIds = {	R.drawable.card_c_1, R.drawable.card_c_2,  R.drawable.card_c_3 ,R.drawable.card_c_4, R.drawable.card_c_5, R.drawable.card_c_6, R.drawable.card_c_7, R.drawable.card_c_8, R.drawable.card_c_9, R.drawable.card_c_10, R.drawable.card_c_11, R.drawable.card_c_12,R.drawable.card_c_13,
							R.drawable.card_f_1, R.drawable.card_f_2,  R.drawable.card_f_3 ,R.drawable.card_f_4, R.drawable.card_f_5, R.drawable.card_f_6, R.drawable.card_f_7, R.drawable.card_f_8, R.drawable.card_f_9, R.drawable.card_f_10, R.drawable.card_f_11, R.drawable.card_f_12,R.drawable.card_f_13,
							R.drawable.card_k_1, R.drawable.card_k_2,  R.drawable.card_k_3 ,R.drawable.card_k_4, R.drawable.card_k_5, R.drawable.card_k_6, R.drawable.card_k_7, R.drawable.card_k_8, R.drawable.card_k_9, R.drawable.card_k_10, R.drawable.card_k_11, R.drawable.card_k_12,R.drawable.card_k_13,
							R.drawable.card_l_1, R.drawable.card_l_2,  R.drawable.card_l_3 ,R.drawable.card_l_4, R.drawable.card_l_5, R.drawable.card_l_6, R.drawable.card_l_7, R.drawable.card_l_8, R.drawable.card_l_9, R.drawable.card_l_10, R.drawable.card_l_11, R.drawable.card_l_12,R.drawable.card_l_13};

	/**
	 * Shared by the begin dialog's side buttons, the result dialog's OK button and onClick, so a
	 * tap on any of them blocks the others for one second.
	 */
	private long lastClickTime = 0;
	/**
	 * Scales a size given against a 1280-unit design to pixels using config.screenHeight, with
	 * integer division. For example with screenHeight 1920, scaleWidth(815) is 815 × 1920 / 1280 =
	 * 1222.5, truncated to 1222.
	 */
	private int scaleWidth(int w)
	{
		return (w * config.screenHeight) /1280;
	}

	/**
	 * Position in cardList of the card being dealt; in a chain started by startDealing, even
	 * positions go to andar and odd ones to bahar.
	 */
	private int currentCardIndex = 0;
	/**
	 * The four match codes built by updateBoard from config.andarBaharCardValue; the deal methods
	 * compare each dealt code to them with equals.
	 */
	private String kaliSuit = "";
	private String heartSuit = "";
	private String fullySuit = "";
	private String circuitSuit = "";

	// True while resumed; lets queued deals run even without a socket connection
	private boolean isActive = false;

	/**
	 * Prepares the table for a round from config. It shows the four match cards for andarBaharCardValue
	 * and highlights the chosen side: "A" is andar, "B" is bahar, and any other value leaves both
	 * frames unchanged. It also hides both dealt cards, empties cardList and sets the four
	 * match-code fields the deal methods compare against.
	 */
	private void updateBoard() {
		kaliSuit = "K-" + config.andarBaharCardValue;
		heartSuit = "L-" + config.andarBaharCardValue;
		fullySuit = "F-" + config.andarBaharCardValue;
		circuitSuit = "S-" + config.andarBaharCardValue;
		// Each table code is tested with contains against the built code, so a value such as "10"
		// selects only the "K-10", "L-10", "F-10" and "S-10" entries; a value with no table entry
		// leaves that slot's background as it was.
		for(int i = 0; i < cardCodes.length; i++) {
			if (kaliSuit.contains(cardCodes[i])) {
				cardSlot1.setBackgroundResource(cardResIds[i]);
			} else if (heartSuit.contains(cardCodes[i])) {
				cardSlot2.setBackgroundResource(cardResIds[i]);
			} else if (fullySuit.contains(cardCodes[i])) {
				cardSlot3.setBackgroundResource(cardResIds[i]);
			} else if (circuitSuit.contains(cardCodes[i])) {
				cardSlot4.setBackgroundResource(cardResIds[i]);
			}
		}
		// Only the chosen side's frame gets the select background and the other gets the plain
		// one, so switching sides between rounds moves the highlight.
		if(config.andarBaharSide.equals("A")){
			andarFrame.setBackgroundResource(R.drawable.andar_bahar_bg_select);
			baharFrame.setBackgroundResource(R.drawable.andar_bahar_bg);
		} else if (config.andarBaharSide.equals("B")) {
			baharFrame.setBackgroundResource(R.drawable.andar_bahar_bg_select);
			andarFrame.setBackgroundResource(R.drawable.andar_bahar_bg);
		}
		andarCard.setVisibility(View.INVISIBLE);
		baharCard.setVisibility(View.INVISIBLE);

		// While free plays remain, the bet reads "Free" and the coin icon is removed from the
		// layout; otherwise the bet shows the formatted cost of one coin.
		if(config.freeAndarBaharPlays>0)
		{
			betAmountText.setText("Free");
			coinIcon1.setVisibility(View.GONE);
		}
		else{
			coinIcon1.setVisibility(View.VISIBLE);
			betAmountText.setText(PreferenceManager.formatCoins(1));
		}
		// andarBaharWinChips holds the chips from the 2067 reply and is 0 after resetState.
		winAmountText.setText(PreferenceManager.formatCoins(config.andarBaharWinChips));
		if(cardList != null) {
			cardList.clear();
			cardList = new ArrayList<>();
		}
		// Stops a flight still running from an earlier deal so it does not keep drawing over the
		// fresh board.
		if (flyingCard.getAnimation() != null) {
			flyingCard.clearAnimation();
		}
	}

	private Dialog helpDialog;
	/**
	 * Builds and shows the start dialog for a round. coins and chips decide the win figure, and
	 * card sets the four preview cards and config.andarBaharCardValue. It is called from the 2024
	 * reply with chips 0 and from the 2067 reply with the server's chips. All work sits in one
	 * try, so any exception while building skips showing the dialog.
	 */
	private void showBeginDialog(final long coins, int card, long chips) {
		try {
			// The chosen value is kept in config.andarBaharCardValue, and updateBoard later builds the
			// four match codes from it. For example, card 5 gives "K-5", "L-5", "F-5" and "S-5".
			config.andarBaharCardValue = String.valueOf(card);
			final String kaliSuit = "K-"+String.valueOf(card);
			final String heartSuit = "L-"+String.valueOf(card);
			final String fullySuit = "F-"+String.valueOf(card);
			final String circuitSuit = "S-"+String.valueOf(card);
			// The dialog cannot be cancelled, so it only closes through the home, coin, close,
			// andar and bahar buttons; the help button opens a second dialog on top.
			final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.andar_bahar_begin);
			dialog.setCancelable(false);
			dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

			LinearLayout andarbaharLinear = (LinearLayout)dialog.findViewById(R.id.main_andar_bahar);
			LinearLayout betLinear = (LinearLayout)dialog.findViewById(R.id.bet_linear);
			LinearLayout winLinear = (LinearLayout)dialog.findViewById(R.id.chip_linear_main);

			ImageView home = (ImageView)dialog.findViewById(R.id.andr_bahar_home);
			Button andr_help = (Button)dialog.findViewById(R.id.andr_bahar_help);
			LinearLayout layoutLeft = (LinearLayout) dialog.findViewById(R.id.layout_Left_button);
			final Button coinIcon = (Button) dialog.findViewById(R.id.coin_icon);
			layoutLeft.setVisibility(View.VISIBLE);
			LinearLayout betAmountLinear = (LinearLayout) dialog.findViewById(R.id.chip_linear_1);
			LinearLayout winAmountLinear = (LinearLayout) dialog.findViewById(R.id.chip_linear_2);
			LinearLayout cardAmountLinear = (LinearLayout) dialog.findViewById(R.id.card_linear_main);
			LinearLayout helpLinear = (LinearLayout) dialog.findViewById(R.id.help_andar_bahar_linear);
			LinearLayout buttonLinear = (LinearLayout) dialog.findViewById(R.id.andar_bahar_button_linear);

			ImageView betBorder = (ImageView) dialog.findViewById(R.id.img_bet_border);
			ImageView winBorder = (ImageView) dialog.findViewById(R.id.img_win_border);
			ImageView coin1 = (ImageView) dialog.findViewById(R.id.coin1);
			ImageView coin2 = (ImageView) dialog.findViewById(R.id.coin2);
			ImageView cardBunch1 = (ImageView) dialog.findViewById(R.id.card1);
			ImageView cardBunch2 = (ImageView) dialog.findViewById(R.id.card2);
			ImageView cardBunch3 = (ImageView) dialog.findViewById(R.id.card3);
			ImageView cardBunch4 = (ImageView) dialog.findViewById(R.id.card4);

			TextView betText = (TextView) dialog.findViewById(R.id.bet_text_andar);
			TextView winText = (TextView) dialog.findViewById(R.id.win_text_andar);
			TextView betAmountText = (TextView) dialog.findViewById(R.id.betamount_text1);
			TextView winAmountText = (TextView) dialog.findViewById(R.id.winamount_text2);
			TextView helpText1 = (TextView) dialog.findViewById(R.id.help_andar_bahar1);
			TextView helpText2 = (TextView) dialog.findViewById(R.id.help_andar_bahar2);
			TextView qusText = (TextView) dialog.findViewById(R.id.andr_message);
			final Button andarBtn = (Button) dialog.findViewById(R.id.btn_andar);
			final Button baharBtn = (Button) dialog.findViewById(R.id.btn_bahar);
			ImageView close = (ImageView) dialog.findViewById(R.id.close_andar_bahar);

			// The panel is 815 design units wide and keeps an 815:430 ratio; with screenHeight
			// 1280 it is 815 × 430 pixels.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) andarbaharLinear.getLayoutParams();
			layoutParams.width = scaleWidth(815);
			layoutParams.height = (scaleWidth(815) * 430) / 815;
			layoutParams.gravity = Gravity.CENTER;

			FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) andr_help.getLayoutParams();
			params2.width = scaleWidth(81);
			params2.height = scaleWidth(81);
			// The help button's top margin is scaled from screenWidth over 720, while its right
			// margin is scaled from screenHeight over 1280.
			params2.topMargin = (11 * config.screenWidth / 720);
			params2.rightMargin = (105 * config.screenHeight / 1280);
			andr_help.setLayoutParams(params2);
			andr_help.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					effects.playClick();
					showHelpDialog();
				}
			});
			LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) betLinear.getLayoutParams();
			layoutParams1.bottomMargin = scaleWidth(2);

			//	Home
			int w1 = config.scaleHeightDefault(81);
			int h1 = config.scaleWidth(81);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) home.getLayoutParams();
			params.width = w1;
			params.height = w1;
			home.setLayoutParams(params);

			// 	Coins
			int w2 = config.scaleHeightDefault(200);
			int h2 = config.scaleWidth(78);
			LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) coinIcon.getLayoutParams();
			params1.width = w2;
			params1.height = h2;
			coinIcon.setLayoutParams(params1);
			coinIcon.setText(PreferenceManager.formatCoins(PreferenceManager.getCoins()));
			// One listener serves the coin and home buttons and tells them apart by comparing the
			// clicked view.
			OnClickListener listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(v==coinIcon)
					{
						effects.playClick();
						GameSocketManager.dismissDialogSafely(dialog);
						// The coin path notifies the server with sendCabWithUid, closes this
						// screen and opens CoinStore with a right-to-left slide.
						ServerEvents.sendCabWithUid();
						// This exit skips resetState, so config keeps andarBaharSide, andarBaharCardValue
						// and andarBaharWinChips.
						finish();
						Intent intent = new Intent(getApplicationContext(), CoinStore.class);
						startActivity(intent);
						overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
					}
					else if(v ==home)
					{
						effects.playClick();
						// rand is drawn from 0 to adProbabilityRange − 1, and an interstitial is
						// requested when it is 0 or 1. With adProbabilityRange 5 that is 2 chances in 5.
						// With adProbabilityRange 0, negative or 1 it happens every time.
						int rand = 0;
						try{
							if(config.adProbabilityRange>0){
								rand =new Random().nextInt(config.adProbabilityRange);
							}
							if(((rand == 0 )? 1 : rand) == 1){
								DashBoard.interstitialPending = true;
								DashBoard.uiHandler.sendEmptyMessage(2073);
							}
						}
						catch (Exception e){
							try {
								e.printStackTrace();
							}
							catch (Exception el) {
								el.printStackTrace();
							}
						}
						GameSocketManager.dismissDialogSafely(dialog);
						// MiniGame's handler gets message 2009 only when it exists, before
						// sendCabWithUid, resetState and finish run.
						if(MiniGame.handler != null){
							MiniGame.handler.sendEmptyMessage(2009);
						}
						ServerEvents.sendCabWithUid();
						resetState();
						finish();
						overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
					}
				}

			};
			home.setOnClickListener(listener);
			coinIcon.setOnClickListener(listener);
			LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) winLinear.getLayoutParams();
			LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) cardAmountLinear.getLayoutParams();
			LinearLayout.LayoutParams buttonParam = (LinearLayout.LayoutParams) buttonLinear.getLayoutParams();
			// The win and card rows get the same 15-unit bottom gap and the button row a 20-unit
			// top gap.
			params3.bottomMargin = scaleWidth(15);
			params4.bottomMargin = scaleWidth(15);
			buttonParam.topMargin = scaleWidth(20);
			LinearLayout.LayoutParams qusText1 = (LinearLayout.LayoutParams) qusText.getLayoutParams();
			qusText1.topMargin = scaleWidth(5);

			// The bet border's params object is also given to the win border, so both share one
			// instance and one width of 180 units.
			FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) betBorder.getLayoutParams();
			layoutParams2.width = scaleWidth(180);
			betBorder.setLayoutParams(layoutParams2);
			winBorder.setLayoutParams(layoutParams2);

			LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) coin1.getLayoutParams();
			// Width and height are set together to 32 units so the coin icons stay square.
			params5.width = params5.height = scaleWidth(32);
			params5.rightMargin = scaleWidth(2);
			coin2.setLayoutParams(params5);

			LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) cardBunch1.getLayoutParams();
			params6.width = scaleWidth(95);
			// Card height is derived from a 94-unit width at a 94:138 ratio even though the width
			// uses 95 units.
			params6.height = (scaleWidth(94) * 138) / 94;
			params6.rightMargin = scaleWidth(5);
			cardBunch2.setLayoutParams(params6);
			cardBunch3.setLayoutParams(params6);
			params6.rightMargin = 0;
			cardBunch4.setLayoutParams(params6);

			LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) andarBtn.getLayoutParams();
			params7.width = scaleWidth(151);
			// The andar and bahar buttons keep a 151:63 ratio, so with screenHeight 1280 each is
			// 151 × 63 pixels, and the inner margins of 12 put 24 units between them.
			params7.height = (scaleWidth(151) * 63) / 151;
			params7.rightMargin = scaleWidth(12);
			LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams) baharBtn.getLayoutParams();
			params8.width = scaleWidth(151);
			params8.height = (scaleWidth(151) * 63) / 151;
			params8.leftMargin = scaleWidth(12);

			// close
			int w = (config.screenHeight * 80) / 1280;
			int h = (w * 79) / 80;
			FrameLayout.LayoutParams params10 = new FrameLayout.LayoutParams(w, h, Gravity.RIGHT | Gravity.TOP);
			params10.rightMargin = (config.screenHeight * 18) / 1280;
			params10.topMargin = (config.screenWidth * 14) / 720;
			close.setLayoutParams(params10);

			betText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(18));
			winText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(18));
			betAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(23));
			winAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(23));
			helpText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(21));
			helpText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(21));
			qusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(22));
			qusText.setTypeface(fonts.typeface);
			baharBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(19));
			andarBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(19));

			// With free plays left the prompt offers free play and the bet shows "Free" without
			// the coin icon; otherwise the prompt asks for gold coins and the bet shows 1.
			if(config.freeAndarBaharPlays>0)
			{
				qusText.setText("Play for free");
				betAmountText.setText("Free");
				coin1.setVisibility(View.GONE);
			}
			else{
				qusText.setText("Use gold coins to play Andar-Bahar game and win up to 1 Million chips");
				betAmountText.setText("1");
			}
			// With chips 0, as from the 2024 reply, the win figure is twice the coins; for example
			// price 50 shows 100. Any non-zero chips value is shown as is.
			winAmountText.setText(chips==0?PreferenceManager.formatCoins(coins*2):PreferenceManager.formatCoins(chips));
			OnClickListener listener1 = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap less than 1000 ms after the last guarded tap is dropped; for example
					// after a tap at 5000 ms, a tap at 5800 is ignored and one at 6000 is
					// accepted.
					if (SystemClock.elapsedRealtime() - lastClickTime < 1000) 
						return;
					lastClickTime = SystemClock.elapsedRealtime();
					if(v == andarBtn){
						effects.playClick();
						loader.show();
						// andarBaharSide is set before updateBoard so the chosen frame gets the
						// highlight. The loader stays up until a server reply hides it.
						config.andarBaharSide = "A";
						// The side choice reaches the server before updateBoard redraws, and the
						// dialog is dismissed only if the activity is not already finishing.
						ServerEvents.sendAbAction(gameKey);
						updateBoard();
						if(!isFinishing()){
							try {
								GameSocketManager.dismissDialogSafely(dialog);
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
					} else if (v==baharBtn) {
						effects.playClick();
						loader.show();
						config.andarBaharSide = "B";
						ServerEvents.sendAbAction(gameKey);
						updateBoard();
						if(!isFinishing())	GameSocketManager.dismissDialogSafely(dialog);
					}
				}
			};
			andarBtn.setOnClickListener(listener1);
			baharBtn.setOnClickListener(listener1);
			// Close tells the server with sendCabWithUid, then dismisses, finishes and resets only
			// when the activity is not already finishing.
			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					effects.playClick();
					ServerEvents.sendCabWithUid();
					if(!isFinishing()){
						try {
							GameSocketManager.dismissDialogSafely(dialog);
						}
						catch (Exception e){
							e.printStackTrace();
						}
						finish();
						overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
						resetState();
					}
				}
			});
			// Fills the dialog's four preview cards with the same contains test updateBoard uses,
			// but from the local codes, so the preview is right before updateBoard has run.
			for (int i=0;i<cardCodes.length;i++)
			{
				if(kaliSuit.contains(cardCodes[i])) {
					cardBunch1.setBackgroundResource(cardResIds[i]);
				}else if (heartSuit.contains(cardCodes[i]))
				{
					cardBunch2.setBackgroundResource(cardResIds[i]);
				}else if (fullySuit.contains(cardCodes[i]))
				{
					cardBunch3.setBackgroundResource(cardResIds[i]);
				}else if (circuitSuit.contains(cardCodes[i])){
					cardBunch4.setBackgroundResource(cardResIds[i]);
				}
			}
			// Shown through GameSocketManager after every view is laid out and wired.
			GameSocketManager.showDialogSafely(dialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Deals a card to the andar side; on no match the next card goes to bahar
	private void dealToAndar(final String cardCode) {
		if (!GameSocketManager.socket.isConnected() && !isActive) {
			return;
		}
		flyingCard.setVisibility(View.VISIBLE);
		AnimationSet animSet = new AnimationSet(true);
		animSet.setFillAfter(false); // Allow flyingCard to be hidden

		Logger.log("WWWWWWWWWWWWW  X:::::::  ::::Y  "+startX+" , "+betTargetX+" , "+startY+" , "+betTargetY);
		// From the deck position recorded at layout to the andar target, both taken from screen
		// coordinates captured by layoutViews.
		TranslateAnimation anim = new TranslateAnimation(startX, betTargetX, startY, betTargetY);
		anim.setDuration(animationDuration);

		// Scale the card
		ScaleAnimation scaleMiniCard = new ScaleAnimation(1, 0.68f, 1, 0.68f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		scaleMiniCard.setDuration(scaleDuration);
		// Flip effect for the flying card
		RotateAnimation flipCardAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		flipCardAnimation.setDuration(animationDuration); // Flipping duration

		// Add flying animation
		animSet.addAnimation(flipCardAnimation);
		animSet.addAnimation(scaleMiniCard);
		animSet.addAnimation(anim);
		// Raised above its siblings so the flight is drawn over the table.
		flyingCard.bringToFront(); // Display the flying card above others
		flyingCard.startAnimation(animSet); // Start the animation for the flying card

		try {
			effects.playDealtCard();
		}
		catch (Exception e){
			e.printStackTrace();
		}

		// Created on the main thread, so the reveal runs on the UI thread once the 600 ms flight
		// is over.
		Handler delayToReveal = new Handler();
		delayToReveal.postDelayed(new Runnable() {
			@Override
			public void run() {
				flyingCard.setVisibility(View.INVISIBLE);
				// A dealt code that matches no table entry sets no image and triggers no next
				// step, so the chain ends there.
				for (int i=0;i<cardCodes.length;i++)
				{
					if(cardCode.contains(cardCodes[i])) {
						andarCard.setBackgroundResource(cardResIds[i]);
						andarCard.setVisibility(View.VISIBLE);
						// A match is an exact equals against the four codes from updateBoard; a
						// code for another value such as "K-9" against value 5 does not match.
						if (cardCode.equals(kaliSuit) || cardCode.equals(fullySuit) || cardCode.equals(heartSuit) || cardCode.equals(circuitSuit)) {
							Logger.log("andarbahar :: kali "+kaliSuit+" fully "+fullySuit+" heart "+heartSuit+" circuit "+circuitSuit+" ::card "+cardCode);
							// The win is reported only while connected and not finishing; in
							// either case the chain stops at this card. Clearing cardList ends any
							// further dealing.
							if(GameSocketManager.socket.isConnected() && !isFinishing()){
								loader.show();
								ServerEvents.sendAbWin("A",currentCardIndex, cardCode,gameKey);
								cardList.clear();
							}
							return;
						} else {
							// On no match the index moves on and the other side deals. For example
							// with value 5 and cardList ["S-3", "K-9", "L-5"], index 0 goes to
							// andar, 1 to bahar, and "L-5" at 2 goes to andar and sends
							// sendAbWin("A", 2, "L-5", gameKey).
							currentCardIndex++;
							// When the list runs out without a match nothing more is dealt or
							// sent.
							if(currentCardIndex < cardList.size()){
								dealToBahar(cardList.get(currentCardIndex));
							}
						}
					}
				}
			}
		}, animationDuration);
	}

	// Deals a card to the bahar side; on no match the next card goes to andar
	private void dealToBahar(final String cardCode) {
		if (!GameSocketManager.socket.isConnected() && !isActive) {
			return;
		}
		flyingCard.setVisibility(View.VISIBLE); 
		AnimationSet animSet = new AnimationSet(true);
		animSet.setFillAfter(false); // Allow flyingCard to be hidden

		Logger.log("WWWWWWWWWWWWW  X:::::::  ::::Y  "+startX+" , "+betTargetX+" , "+startY+" , "+betTargetY);
		// The translation ends at the win target captured from baharCard.
		TranslateAnimation anim = new TranslateAnimation(startX, winTargetX, startY, winTargetY);
		anim.setDuration(animationDuration);
		// Scale the card
		ScaleAnimation scaleMiniCard = new ScaleAnimation(1, 0.68f, 1, 0.68f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		scaleMiniCard.setDuration(scaleDuration);
		// Flip effect for the flying card 
		RotateAnimation flipCardAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		flipCardAnimation.setDuration(animationDuration); // Duration for flipping

		animSet.addAnimation(flipCardAnimation);
		animSet.addAnimation(scaleMiniCard);
		animSet.addAnimation(anim);
		flyingCard.bringToFront(); // Display the flying card above others
		flyingCard.startAnimation(animSet); // Start the animation for the flying card

		try {
			effects.playDealtCard();
		}
		catch (Exception e){
			e.printStackTrace();
		}

		Handler delayToReveal = new Handler();
		delayToReveal.postDelayed(new Runnable() {
			@Override
			public void run() {
				flyingCard.setVisibility(View.INVISIBLE);
				for (int i=0;i<cardCodes.length;i++)
				{
					if(cardCode.contains(cardCodes[i])) {
						baharCard.setBackgroundResource(cardResIds[i]);
						baharCard.setVisibility(View.VISIBLE);
						// Same exact comparison against the four match codes as on the andar side.
						if (cardCode.equals(kaliSuit) || cardCode.equals(fullySuit) || cardCode.equals(heartSuit) || cardCode.equals(circuitSuit)) {
							Logger.log("andarbahar 1 :: kali "+kaliSuit+" fully "+fullySuit+" heart "+heartSuit+" circuit "+circuitSuit+" ::card "+cardCode);
							if(GameSocketManager.socket.isConnected() && !isFinishing()){
								loader.show();
								ServerEvents.sendAbWin("B",currentCardIndex, cardCode,gameKey);
								cardList.clear();
							}
							return;
						} else {
							// Advances the shared index so the next card alternates back to the
							// andar side.
							currentCardIndex++;
							if(currentCardIndex < cardList.size()){
								dealToAndar(cardList.get(currentCardIndex));
							} 
						}
					}
				}
			}
		}, animationDuration);
	}

	// Shared basic dialog...
	private void showAlertDialog(String title, String message, String text1){
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		FrameLayout mainFrame=(FrameLayout)dialog.findViewById(R.id.main_frame);
		LinearLayout mainLinear=(LinearLayout)dialog.findViewById(R.id.main_linear);
		TextView titleTV=(TextView)dialog.findViewById(R.id.title);
		ImageView lineIMG=(ImageView)dialog.findViewById(R.id.line);
		TextView messageTV=(TextView)dialog.findViewById(R.id.message);
		Button button1=(Button)dialog.findViewById(R.id.button1);
		ImageView close=(ImageView)dialog.findViewById(R.id.close);

		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
		messageTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
		titleTV.setTypeface(fonts.typeface);
		messageTV.setTypeface(fonts.typeface);
		button1.setTypeface(fonts.typeface);
		titleTV.setText(""+title);
		messageTV.setText(""+message);
		button1.setText(""+text1);

		// Sized to screenHeight by screenWidth, since the 1280 and 720 factors cancel out.
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams((config.screenHeight*1280)/1280,
				(config.screenWidth*720)/720,Gravity.CENTER);
		mainFrame.setLayoutParams(params);

		FrameLayout.LayoutParams params1=new FrameLayout.LayoutParams((config.screenHeight*650)/1280,
				ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
		mainLinear.setLayoutParams(params1);

		// A 160-unit divider with a 160:6 ratio; the close icon below reuses the same width and
		// height.
		int w=(config.screenHeight*160)/1280;
		int h=(w*6)/160;
		LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(w,h);
		params2.bottomMargin=15;
		params2.topMargin=15;
		lineIMG.setLayoutParams(params2);

		LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		params3.bottomMargin=params3.topMargin=(config.screenWidth*15)/720;
		messageTV.setLayoutParams(params3);

		FrameLayout.LayoutParams params4=new FrameLayout.LayoutParams(w,h,Gravity.RIGHT|Gravity.TOP);
		params4.rightMargin=(config.screenHeight*18)/1280;
		params4.topMargin=(config.screenWidth*14)/720;
		close.setLayoutParams(params4);
		// Closing this dialog leaves the game: it finishes the activity and then resets state.
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					effects.playClick();
				}
				catch (Exception e){
					e.printStackTrace();
				}
				GameSocketManager.dismissDialogSafely(dialog);
				finish();
				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
				resetState();
			}
		});

		// Button is 177 design units wide with a 177:77 ratio and a top margin of a fifth of its
		// height; with screenHeight 1280 that is 177 × 77 with a 15-pixel margin.
		int ww=(config.screenHeight*177)/1280;
		int hh=(ww*77)/177;
		LinearLayout.LayoutParams params5=new LinearLayout.LayoutParams(ww,hh);
		params5.topMargin=hh/5;
		button1.setLayoutParams(params5);			
		// The button opens CoinStore without finishing this activity, so returning from the store
		// lands back on this screen.
		button1.setOnClickListener(new OnClickListener()	{
			public void onClick(View arg0) {

				effects.playClick();
				try {
					GameSocketManager.dismissDialogSafely(dialog);
				}
				catch (Exception e){
					e.printStackTrace();
				}

				Intent intent = new Intent(getApplicationContext(),CoinStore.class);
				startActivity(intent);
				overridePendingTransition(R.anim.from_righttoleft,R.anim.none);
			}
		});
		if(!isFinishing())	GameSocketManager.showDialogSafely(dialog);
	}

	// Shows result of game...
	private void showResultDialog(final boolean win, final long chips){
		try {
			final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_dialog);
			dialog.setCancelable(false);
			dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

			FrameLayout mainFrame=(FrameLayout)dialog.findViewById(R.id.main_frame);
			LinearLayout mainLinear=(LinearLayout)dialog.findViewById(R.id.main_linear);
			TextView titleTV=(TextView)dialog.findViewById(R.id.title);
			ImageView lineIMG=(ImageView)dialog.findViewById(R.id.line);
			TextView messageTV=(TextView)dialog.findViewById(R.id.message);
			Button button1=(Button)dialog.findViewById(R.id.button1);
			LinearLayout chipLinear=(LinearLayout)dialog.findViewById(R.id.chip_wala_linear);
			TextView beforeChips=(TextView)dialog.findViewById(R.id.before_txt);
			TextView afterChips=(TextView)dialog.findViewById(R.id.after_txt);
			ImageView chipIcon = (ImageView)dialog.findViewById(R.id.chip_icn);
			titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
			messageTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
			button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
			beforeChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
			afterChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
			titleTV.setTypeface(fonts.typeface);
			messageTV.setTypeface(fonts.typeface);
			button1.setTypeface(fonts.typeface);
			beforeChips.setTypeface(fonts.typeface);
			afterChips.setTypeface(fonts.typeface);
			button1.setText("Ok");
			// Both conditions are needed for the win layout; the chip row is shown only here and
			// hidden in the loss branch.
			if(win && chips>0){
				try {
					effects.playHukumOpen();
				}
				catch (Exception e){
					e.printStackTrace();
				}
				messageTV.setVisibility(View.GONE);
				chipLinear.setVisibility(View.VISIBLE);
				beforeChips.setText("You Won ");
				afterChips.setText(PreferenceManager.formatCoins(chips) + " Chips");
				titleTV.setText("Congratulations!");
			}
			else{
				try {
					effects.playLose();
				}
				catch (Exception e){
					e.printStackTrace();
				}
				messageTV.setText("Opps!! Better Luck for Next Time!!");
				titleTV.setText("Lost");	
				chipLinear.setVisibility(View.GONE);
			}
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams((config.screenHeight*1280)/1280,
					(config.screenWidth*720)/720,Gravity.CENTER);
			mainFrame.setLayoutParams(params);

			FrameLayout.LayoutParams params1=new FrameLayout.LayoutParams((config.screenHeight*650)/1280,
					ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
			mainLinear.setLayoutParams(params1);

			int w=(config.screenHeight*160)/1280;
			int h=(w*6)/160;
			LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(w,h);
			params2.bottomMargin=15;
			params2.topMargin=15;
			lineIMG.setLayoutParams(params2);

			LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			params3.bottomMargin=params3.topMargin=(config.screenWidth*15)/720;
			messageTV.setLayoutParams(params3);

			// The chip icon is a 30-unit square with 20-unit top and bottom margins scaled by
			// screenWidth.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chipIcon.getLayoutParams();
			layoutParams.height = layoutParams.width = (config.screenHeight*30)/1280;
			layoutParams.topMargin = layoutParams.bottomMargin = (config.screenWidth*20)/720;

			int ww=(config.screenHeight*177)/1280;
			int hh=(ww*77)/177;
			LinearLayout.LayoutParams params5=new LinearLayout.LayoutParams(ww,hh);
			params5.topMargin=hh/5;
			button1.setLayoutParams(params5);			
			// OK starts another round the same way onCreate does, by showing the loader and
			// sending sendSab; the double-tap guard keeps one press from sending it twice.
			button1.setOnClickListener(new OnClickListener()	{
				public void onClick(View arg0) {

					if (SystemClock.elapsedRealtime() - lastClickTime < 1000) 
						return;
					lastClickTime = SystemClock.elapsedRealtime();
					effects.playClick();
					try {
						GameSocketManager.dismissDialogSafely(dialog);
					}
					catch (Exception e){
						e.printStackTrace();
					}

					loader.show();
					ServerEvents.sendSab();
				}
			});
			if(!isFinishing())	GameSocketManager.showDialogSafely(dialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Handles responses from the server for various processes...
	private void createMessageHandler(){
		// Created on the main thread, so replies are handled one at a time on the UI thread.
		// onResume hands this handler to config.handler. Returning false lets the Handler's own
		// handleMessage run too, which does nothing for a plain Handler.
		messageHandler = new Handler(new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {

				// These two replies only hide the loader.
				if(msg.what == 2025 || msg.what == 1060){
					loader.hide();
				}
				else if(msg.what == 2024)
				{
					loader.hide();
					try {
						JSONObject data = new JSONObject(msg.obj.toString());
						boolean err=data.getBoolean("err");
						cardList.clear();
						if(!err) {
							long price = data.getJSONObject("data").getLong("price");
							int discard = data.getJSONObject("data").getInt("discard");
							showBeginDialog(price, discard, 0L);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if(msg.what == 2069)
				{
					// Deck reply. One free play is used here: freeAndarBaharPlays drops by one only while
					// positive, so it never goes below 0.
					loader.hide();
					try {
						JSONArray data = new JSONObject(msg.obj.toString()).getJSONObject("data").getJSONArray("allCard");
						if(config.freeAndarBaharPlays!=0 && config.freeAndarBaharPlays>0 )
						{
							config.freeAndarBaharPlays--;
						}
						cardList = new ArrayList<>();
						for(int i = 0; i < data.length(); i++) {
							String str = data.getString(i);
							cardList.add(str);
						}
						// Add a delay before starting the card animation
						Handler delayedAnim = new Handler();
						delayedAnim.postDelayed(new Runnable() {
							@Override
							public void run() {
								startDealing();
							}
						}, 200); // Delay of 200ms before starting the animation
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if(msg.what == 2027)
				{
					loader.hide();
					cardList.clear();
					try {
						JSONObject data = new JSONObject(msg.obj.toString());
						boolean err=data.getBoolean("err");
						if(!err) {
							if (flyingCard.getAnimation() != null) {
								flyingCard.clearAnimation();
							}
							final long winchips = data.getJSONObject("data").getLong("winchips");
							final String status = data.getJSONObject("data").getString("status");
							Handler delayToReveal = new Handler();
							delayToReveal.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(status.equals("win")) {
										showResultDialog(true,winchips);
									} else {
										showResultDialog(false,winchips);
									}
								}
							},50);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if(msg.what == 2009)
				{
					loader.hide();
					ServerEvents.sendAbcRequest();

					finish();
					overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
					resetState();
				}
				else if(msg.what == 2030)
				{
					loader.hide();
					finish();
					overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
					resetState();
				}
				else if(msg.what == 2067)
				{
					// Round setup. chips is stored in andarBaharWinChips, which updateBoard and the
					// 2068 result both display. key is stored in gameKey, which sendAbAction and
					// sendAbWin carry. On error, only the exact not-enough-coins text opens the
					// buy dialog; any other message only hides the loader.
					loader.hide();
					try {
						JSONObject data = new JSONObject(msg.obj.toString());
						boolean err=data.getBoolean("err");
						cardList.clear();
						if(!err) {
							long coins = data.getJSONObject("data").getLong("coin");
							long chips = data.getJSONObject("data").getLong("chips");
							config.andarBaharWinChips = chips;
							int card = data.getJSONObject("data").getInt("card");
							gameKey = data.getJSONObject("data").getString("key");
							showBeginDialog(coins, card,chips);
						} else {
							String msgg = data.getJSONObject("data").getString("msg");
							if (msgg.contains("You don't have enough coins! Buy more coins to play!")) {
								String ttl = "Not Enough Coins!";
								showAlertDialog(ttl, data.getJSONObject("data").getString("msg"), "Buy Coins!");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if(msg.what == 2068)
				{
					// Win/lose reply. The chips shown come from andarBaharWinChips stored at 2067.
					// "chips" is still read, so a reply without it throws JSONException and no
					// dialog appears.
					loader.hide();
					try {
						JSONObject data = new JSONObject(msg.obj.toString());
						boolean err=data.getBoolean("err");
						cardList.clear();
						if(!err) {
							final boolean win = data.getJSONObject("data").getBoolean("win");
							data.getJSONObject("data").getLong("chips");
							Handler delayToReveal = new Handler();
							delayToReveal.postDelayed(new Runnable() {
								@Override
								public void run() {
									showResultDialog(win, config.andarBaharWinChips);
								}
							},50);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if(msg.what == 2026)
				{
					loader.hide();
					try {
						JSONObject data = new JSONObject(msg.obj.toString());
						boolean err=data.getBoolean("err");
						if(!err) {
							int tc = data.getJSONObject("data").getInt("tc");
							String card = data.getJSONObject("data").getString("gCard");
							if (tc == 0) {
								dealToAndar(card);
							} else if (tc == 1) {
								dealToBahar(card);
							}
						}
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
	}

	/**
	 * Starts a chain at the first card of cardList; an empty list deals nothing.
	 */
	private void startDealing() {
		currentCardIndex = 0;

		if (flyingCard.getAnimation() != null) {
			flyingCard.clearAnimation();
		}

		if (cardList.size() > currentCardIndex) {
			// Posted to flyingCard so the first deal runs on the UI thread after the current work,
			// using the index as it stands when the runnable runs.
			flyingCard.post(new Runnable() {
				@Override
				public void run() {
					dealToAndar(cardList.get(currentCardIndex));
				}
			});
		}
	}

	/**
	 * Must run after setContentView and after fonts is set, because it looks up views from the
	 * content layout and then calls setTextStyles, which reads fonts.typeface.
	 */
	private void bindViews(){

		betFrame=(FrameLayout)findViewById(R.id.bet_frame);
		winFrame=(FrameLayout)findViewById(R.id.win_frame);
		deckFrame=(FrameLayout)findViewById(R.id.deck_frame);
		andarFrame=(FrameLayout)findViewById(R.id.andar_frame);
		baharFrame=(FrameLayout)findViewById(R.id.bahar_frame);
		mainFrameLayout=(FrameLayout)findViewById(R.id.main_frame_layout);
		cardLinear=(LinearLayout)findViewById(R.id.card_linear);
		andarBaharLinear=(LinearLayout)findViewById(R.id.andar_bahar_linear);
		betAmountLinear=(LinearLayout)findViewById(R.id.bet_amount_linear);
		winAmountLinear=(LinearLayout)findViewById(R.id.win_amount_linear);
		cardSlot1=(ImageView)findViewById(R.id.card11);
		cardSlot2=(ImageView)findViewById(R.id.card12);
		cardSlot3=(ImageView)findViewById(R.id.card13);
		cardSlot4=(ImageView)findViewById(R.id.card14);
		betBorder=(ImageView)findViewById(R.id.bet_border);
		winBorder=(ImageView)findViewById(R.id.win_border);
		coinIcon1=(ImageView)findViewById(R.id.coin1);
		coinIcon2=(ImageView)findViewById(R.id.coin2);
		deckBunch=(ImageView)findViewById(R.id.deck_bunch);
		andarLine=(ImageView)findViewById(R.id.andar_line);
		baharLine=(ImageView)findViewById(R.id.bahar_line);
		andarCard=(ImageView)findViewById(R.id.andar_card);
		baharCard=(ImageView)findViewById(R.id.bahar_card);

		betAmountText=(TextView)findViewById(R.id.bet_amount);
		winAmountText=(TextView)findViewById(R.id.win_amount);
		andarText=(TextView)findViewById(R.id.andar_text);
		baharText=(TextView)findViewById(R.id.bahar_text);
		betText=(TextView)findViewById(R.id.bet_text);
		winText=(TextView)findViewById(R.id.win_text);
		animatedCard=(ImageView)findViewById(R.id.animatedcard);
		flyingCard=(ImageView)findViewById(R.id.animatedcard1);
		closeButton=(ImageView)findViewById(R.id.close_andar_bahar_screen);

		layoutViews();
		setTextStyles();

	}

	/**
	 * Sizes the table from design units through scaleWidth and registers one-shot layout listeners
	 * that record the screen points the deal animations fly between.
	 */
	private void layoutViews()
	{
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)andarBaharLinear.getLayoutParams();
		params.width=scaleWidth(745);
		// The centre panel keeps a 745:435 ratio with a top margin of 25 units.
		params.height=(scaleWidth(745)*435)/745;
		params.topMargin=(scaleWidth(745)*25)/745;

		// The bet frame's params object is given to the win frame, so both share one instance and
		// one size.
		LinearLayout.LayoutParams params1=(LinearLayout.LayoutParams)betFrame.getLayoutParams();
		params1.width=scaleWidth(150);
		params1.topMargin=(scaleWidth(150)*15)/150;
		winFrame.setLayoutParams(params1);

		LinearLayout.LayoutParams params2=(LinearLayout.LayoutParams)betAmountLinear.getLayoutParams();
		params2.width=scaleWidth(150);
		params2.topMargin=(scaleWidth(150)*5)/150;
		winAmountLinear.setLayoutParams(params2);

		LinearLayout.LayoutParams params3=(LinearLayout.LayoutParams)deckFrame.getLayoutParams();
		params3.width=scaleWidth(170);
		params3.height=(scaleWidth(170)*204)/170;
		params3.topMargin=(scaleWidth(170)*10)/170;


		// Card slots are 88 units wide with an 88:118 ratio and a 5-unit right gap, all four
		// sharing one params object.
		LinearLayout.LayoutParams params7=(LinearLayout.LayoutParams)cardSlot1.getLayoutParams();
		params7.width=scaleWidth(88);
		params7.height=(scaleWidth(88)*118)/88;
		params7.rightMargin=(scaleWidth(88)*5)/88;
		cardSlot2.setLayoutParams(params7);
		cardSlot3.setLayoutParams(params7);
		cardSlot4.setLayoutParams(params7);

		LinearLayout.LayoutParams params4=(LinearLayout.LayoutParams)andarLine.getLayoutParams();
		params4.width=scaleWidth(110);
		baharLine.setLayoutParams(params4);

		LinearLayout.LayoutParams params5=(LinearLayout.LayoutParams)andarText.getLayoutParams();
		params5.topMargin=scaleWidth(20);
		baharText.setLayoutParams(params5);

		LinearLayout.LayoutParams params6=(LinearLayout.LayoutParams)andarFrame.getLayoutParams();
		params6.width=scaleWidth(220);
		params6.height=(scaleWidth(220)*148)/220;
		baharFrame.setLayoutParams(params6);

		LinearLayout.LayoutParams params8=(LinearLayout.LayoutParams)coinIcon1.getLayoutParams();
		params8.width=params8.height=scaleWidth(30);
		coinIcon2.setLayoutParams(params8);

		FrameLayout.LayoutParams params9=(FrameLayout.LayoutParams)betBorder.getLayoutParams();
		params9.width=scaleWidth(166);
		winBorder.setLayoutParams(params9);

		FrameLayout.LayoutParams params10=(FrameLayout.LayoutParams)deckBunch.getLayoutParams();
		params10.width=scaleWidth(138);
		params10.height=(scaleWidth(138)*168)/138;

		FrameLayout.LayoutParams params11=(FrameLayout.LayoutParams)animatedCard.getLayoutParams();
		params11.width=scaleWidth(118);
		// animatedCard and flyingCard take their height from the deck's 138:168 ratio while their
		// width is 118 units.
		params11.height=(scaleWidth(138)*168)/138;
		params11.rightMargin=scaleWidth(13);

		FrameLayout.LayoutParams params12=(FrameLayout.LayoutParams)andarCard.getLayoutParams();
		params12.width=scaleWidth(86);
		params12.height=(scaleWidth(86)*120)/86;
		baharCard.setLayoutParams(params12);

		FrameLayout.LayoutParams params13=(FrameLayout.LayoutParams)flyingCard.getLayoutParams();
		params13.width=scaleWidth(118);
		params13.height=(scaleWidth(138)*168)/138;

		// Close Button
		int	w=(config.screenHeight*84)/1280;
		int	h=(w*83)/84;
		FrameLayout.LayoutParams params14=new FrameLayout.LayoutParams(w,h,Gravity.RIGHT|Gravity.TOP);
		params14.rightMargin=(config.screenHeight*18)/1280;
		params14.topMargin=(config.screenWidth*14)/720;
		closeButton.setLayoutParams(params14);
		closeButton.setOnClickListener(this);

		// Records where andarCard sits on screen after the first layout, then removes itself so
		// later layouts do not move the target. With screenHeight 1280 a location of (400, 300)
		// gives a target of (383, 277).
		andarCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Remove the listener when the layout is done
				andarCard.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				int[] location = new int[2];
				andarCard.getLocationOnScreen(location);
				betTargetX = location[0] - scaleWidth(17);
				betTargetY = location[1] - scaleWidth(23);
			}
		});

		// Same one-shot capture for baharCard, giving the bahar target with the same 17 and 23
		// unit offsets.
		baharCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Remove the listener when the layout is done
				baharCard.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				int[] location = new int[2];
				baharCard.getLocationOnScreen(location);
				winTargetX = location[0] - scaleWidth(17);
				winTargetY = location[1] - scaleWidth(23);
			}
		});

		// Records the deck card's screen position as the start point of every flight, without
		// offsets.
		animatedCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Remove the listener when the layout is done
				animatedCard.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				int[] location = new int[2];
				animatedCard.getLocationOnScreen(location);
				startX = location[0];
				startY = location[1];
			}
		});

	}

	/**
	 * Text sizes are scaled through config.scaleHeight in pixels, and all six labels share the
	 * font loaded in onCreate.
	 */
	private void setTextStyles()
	{
		betText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(21));
		winText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(21));
		betAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(22));
		winAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(22));
		andarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(22));
		baharText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(22));
		betText.setTypeface(fonts.typeface);
		winText.setTypeface(fonts.typeface);
		betAmountText.setTypeface(fonts.typeface);
		winAmountText.setTypeface(fonts.typeface);
		andarText.setTypeface(fonts.typeface);
		baharText.setTypeface(fonts.typeface);

	}

	/**
	 * Empties the screen state. It drops the static messageHandler, sends MiniGame message 0,
	 * stops animations, removes backgrounds (resource 0 clears them) and resets the three config
	 * fields, so the next entry starts with no side and no match value.
	 */
	private void resetState() {

		// Null out static references
		if (messageHandler != null) {
			messageHandler = null;
		}

		if (MiniGame.handler != null) {
			MiniGame.handler.sendEmptyMessage(0);
		}

		// Mark activity inactive so any queued animation/handler callbacks become no-ops
		isActive = false;

		if (animatedCard.getAnimation() != null) {
			animatedCard.clearAnimation();
		}

		if (flyingCard.getAnimation() != null) {
			flyingCard.clearAnimation();
		}

		// Set visibility to GONE
		flyingCard.setVisibility(View.GONE);
		animatedCard.setVisibility(View.GONE);

		// Clear background references
		mainFrameLayout.setBackgroundResource(0);
		betFrame.setBackgroundResource(0);
		winFrame.setBackgroundResource(0);
		deckFrame.setBackgroundResource(0);
		andarFrame.setBackgroundResource(0);
		baharFrame.setBackgroundResource(0);
		cardSlot1.setBackgroundResource(0);
		cardSlot2.setBackgroundResource(0);
		cardSlot3.setBackgroundResource(0);
		cardSlot4.setBackgroundResource(0);
		betBorder.setBackgroundResource(0);
		winBorder.setBackgroundResource(0);
		coinIcon1.setBackgroundResource(0);
		coinIcon2.setBackgroundResource(0);
		deckBunch.setBackgroundResource(0);
		andarLine.setBackgroundResource(0);
		baharLine.setBackgroundResource(0);
		andarCard.setBackgroundResource(0);
		baharCard.setBackgroundResource(0);
		animatedCard.setBackgroundResource(0);

		config.andarBaharSide="";
		config.andarBaharCardValue="";
		config.andarBaharWinChips=0;
	}

	/**
	 * The back key does nothing, so the screen is left only through its buttons or the replies
	 * that finish it.
	 */
	@Override
	public void onBackPressed() { }

	/**
	 * Round key from the 2067 reply, empty until then; both sendAbAction and sendAbWin pass it to
	 * the server.
	 */
	private String gameKey="";

	/**
	 * Builds the help dialog once and reuses it on later calls; it is shown only when the activity
	 * is not finishing and the dialog is not already showing.
	 */
	private void showHelpDialog() {
		if(helpDialog == null){
			helpDialog= new Dialog(this, R.style.Theme_Transparent);
			helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			helpDialog.setContentView(R.layout.activity_hilowhelp);
			helpDialog.setCancelable(false);
			helpCloseButton=(ImageView)helpDialog.findViewById(R.id.hilow_help_close);
			// The close icon is routed to onClick, which dismisses this dialog when it is showing.
			helpCloseButton.setOnClickListener(this);

			TextView help1 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text1);
			TextView help2 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text2);
			TextView help3 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text3);
			TextView help4 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text4);
			TextView help5 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text5);
			TextView help6 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text6);
			TextView help7 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text7);
			TextView help8 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text8);
			TextView help9 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text9);
			TextView help10 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text10);
			ImageView x3 = (ImageView) helpDialog.findViewById(R.id.text3chips);
			ImageView x4 = (ImageView) helpDialog.findViewById(R.id.text4chips);
			ImageView x5 = (ImageView) helpDialog.findViewById(R.id.text5chips);
			ImageView x6 = (ImageView) helpDialog.findViewById(R.id.text6chips);
			ImageView x7 = (ImageView) helpDialog.findViewById(R.id.text7chips);
			ImageView x8 = (ImageView) helpDialog.findViewById(R.id.text8chips);
			ImageView x9 = (ImageView) helpDialog.findViewById(R.id.text9chips);
			ImageView x10 = (ImageView) helpDialog.findViewById(R.id.text10chips);
			TextView title = (TextView) helpDialog.findViewById(R.id.hilo_hlp_title);
			TextView blank = (TextView) helpDialog.findViewById(R.id.blank);
			TextView blank1 = (TextView) helpDialog.findViewById(R.id.blank1);

			help1.setTypeface(fonts.typeface);
			help2.setTypeface(fonts.typeface);
			help3.setTypeface(fonts.typeface);
			help4.setTypeface(fonts.typeface);
			help5.setTypeface(fonts.typeface);
			help6.setTypeface(fonts.typeface);
			help7.setTypeface(fonts.typeface);
			help8.setTypeface(fonts.typeface);
			help9.setTypeface(fonts.typeface);
			help10.setTypeface(fonts.typeface);
			title.setTypeface(fonts.typeface);
			title.setText("Andar-Bahar Reward");

			// The first two lines use 28 units and the rest 26, all through scaleWidth rather than
			// config.scaleHeight.
			help1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(28));
			help2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(28));
			help3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(26));
			help4.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(26));
			help5.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(26));
			help6.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(26));
			help7.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(26));
			help8.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(26));
			blank.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(26));
			blank1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(26));
			help9.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(26));
			help10.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(26));
			layoutHelpDialog();
			// The params object is shared by the eight chip icons, so all get the same 25-unit
			// square.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)x3.getLayoutParams();
			params.width = params.height = scaleWidth(25);
			x4.setLayoutParams(params);
			x5.setLayoutParams(params);
			x6.setLayoutParams(params);
			x7.setLayoutParams(params);
			x8.setLayoutParams(params);
			x9.setLayoutParams(params);
			x10.setLayoutParams(params);
		}

		if(!isFinishing() && helpDialog != null && !helpDialog.isShowing()){	
			GameSocketManager.showDialogSafely(helpDialog);
		}
	}

	/**
	 * Sizes the help layout: the frame is 1280 by 720 design units, text rows are 50 units high
	 * and divider lines are 850 units wide and 2 units high. Heights go through scaleHeight with
	 * screenWidth, so with screenWidth 1080 a 50-unit row is 75 pixels.
	 */
	private void layoutHelpDialog() {
		View l1 = helpDialog.findViewById(R.id.hilowhelp);
		FrameLayout.LayoutParams hkhelpLists = (FrameLayout.LayoutParams) l1.getLayoutParams();
		int w = scaleWidth(1280);//px
		int h = scaleHeight(720, config.screenWidth);//px
		hkhelpLists.width = w;
		hkhelpLists.height = h;

		View l2 = helpDialog.findViewById(R.id.hilo_hlp_title);
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)l2.getLayoutParams();
		params.topMargin = scaleHeight(20,config.screenWidth);

		View l6 = helpDialog.findViewById(R.id.hilo_hlp_title);
		LinearLayout.LayoutParams params6=(LinearLayout.LayoutParams)l6.getLayoutParams();
		params6.topMargin = scaleHeight(20,config.screenWidth);

		View l3 = helpDialog.findViewById(R.id.help_Main_layout);
		FrameLayout.LayoutParams params3=(FrameLayout.LayoutParams)l3.getLayoutParams();
		params3.topMargin = params3.bottomMargin = scaleHeight(10,config.screenWidth);
		params3.leftMargin = params3.rightMargin = scaleWidth(10);

		View l4 = helpDialog.findViewById(R.id.help_child_layout);
		FrameLayout.LayoutParams params4=(FrameLayout.LayoutParams)l4.getLayoutParams();
		int ww = scaleWidth(800);//px
		int hh = scaleHeight(400,config.screenWidth);//px
		params4.topMargin = scaleHeight(20,config.screenWidth);
		params4.width=ww;
		params4.height=hh;

		View l7 = helpDialog.findViewById(R.id.lin1);
		LinearLayout.LayoutParams params7=(LinearLayout.LayoutParams)l7.getLayoutParams();
		int ww7 = scaleWidth(850);//px
		int hh7 = scaleHeight(2,config.screenWidth);//px
		params7.width=ww7;
		params7.height=hh7;

		View l8 = helpDialog.findViewById(R.id.layout_hilo_hlp_text1);
		LinearLayout.LayoutParams params8=(LinearLayout.LayoutParams)l8.getLayoutParams();

		params8.height = scaleHeight(50,config.screenWidth);

		View l9 = helpDialog.findViewById(R.id.layout_hilo_hlp_text2);
		LinearLayout.LayoutParams params9=(LinearLayout.LayoutParams)l9.getLayoutParams();

		params9.height = scaleHeight(50,config.screenWidth);	

		View l10 = helpDialog.findViewById(R.id.lin2);
		LinearLayout.LayoutParams params10=(LinearLayout.LayoutParams)l10.getLayoutParams();
		int ww10 = scaleWidth(850);//px
		int hh10 =scaleHeight(2,config.screenWidth);//px
		params10.width=ww10;
		params10.height=hh10;
		View l11 = helpDialog.findViewById(R.id.layout_hilo_hlp_text3);
		LinearLayout.LayoutParams params11=(LinearLayout.LayoutParams)l11.getLayoutParams();

		params11.height = scaleHeight(50,config.screenWidth);

		View l12 = helpDialog.findViewById(R.id.len3);
		LinearLayout.LayoutParams params12=(LinearLayout.LayoutParams)l12.getLayoutParams();
		int ww12 = scaleWidth(850);//px
		int hh12 =scaleHeight(2,config.screenWidth);//px
		params12.width=ww12;

		params12.height=hh12;
		View l13 = helpDialog.findViewById(R.id.layout_hilo_hlp_text5);
		LinearLayout.LayoutParams params13=(LinearLayout.LayoutParams)l13.getLayoutParams();

		params13.height = scaleHeight(50,config.screenWidth);
		View l14= helpDialog.findViewById(R.id.len4);
		LinearLayout.LayoutParams params14=(LinearLayout.LayoutParams)l14.getLayoutParams();
		int ww14 = scaleWidth(850);//px
		int hh14 =scaleHeight(2,config.screenWidth);//px
		params14.width=ww14;

		params14.height=hh14;
		View l15= helpDialog.findViewById(R.id.layout_hilo_hlp_text7);
		LinearLayout.LayoutParams params15=(LinearLayout.LayoutParams)l15.getLayoutParams();

		params15.height = scaleHeight(50,config.screenWidth);

		View l16= helpDialog.findViewById(R.id.len5);
		LinearLayout.LayoutParams params16=(LinearLayout.LayoutParams)l16.getLayoutParams();
		int ww16 = scaleWidth(850);//px
		int hh16 =scaleHeight(2,config.screenWidth);//px
		params16.width=ww16;

		params16.height=hh16;

		View l17= helpDialog.findViewById(R.id.layout_hilo_hlp_text8);
		LinearLayout.LayoutParams params17=(LinearLayout.LayoutParams)l17.getLayoutParams();

		params17.height = scaleHeight(50,config.screenWidth);
		View l18= helpDialog.findViewById(R.id.len6);
		LinearLayout.LayoutParams params18=(LinearLayout.LayoutParams)l18.getLayoutParams();
		int ww18 = scaleWidth(850);//px
		int hh18 =scaleHeight(2,config.screenWidth);//px
		params18.width=ww18;
		params18.height=hh18;
		View l19= helpDialog.findViewById(R.id.layout_hilo_hlp_text9);
		LinearLayout.LayoutParams params19=(LinearLayout.LayoutParams)l19.getLayoutParams();

		params19.height = scaleHeight(50,config.screenWidth);
		View l20= helpDialog.findViewById(R.id.len7);
		LinearLayout.LayoutParams params20=(LinearLayout.LayoutParams)l20.getLayoutParams();
		int ww20 = scaleWidth(850);//px
		int hh20 =scaleHeight(2,config.screenWidth);//px
		params20.width=ww20;
		params20.height=hh20;
		View l21= helpDialog.findViewById(R.id.hilow_help_close);
		FrameLayout.LayoutParams params21=(FrameLayout.LayoutParams)l21.getLayoutParams();
		int ww21 = scaleWidth(81);//px
		int hh21 =scaleHeight(81,config.screenWidth);//px
		params21.leftMargin = scaleWidth(20);
		params21.topMargin = scaleHeight(20,config.screenWidth);
		params21.width=ww21;
		params21.height=hh21;			
	}

	/**
	 * Scales a 720-unit design height by h with integer division; for example scaleHeight(20,
	 * 1080) is 20 × 1080 / 720 = 30.
	 */
	public int scaleHeight(int w, int h) {
		return (w * h) / 720;
	}

	/**
	 * Shares the one-second tap guard with the dialog buttons, so the close and help-close icons
	 * ignore a tap made within a second of any guarded tap.
	 */
	@Override
	public void onClick(View v) {
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000) 
			return;
		lastClickTime = SystemClock.elapsedRealtime();

		// Leaves the screen like the dialog's close button: notify the server, finish, then reset
		// state, skipped if already finishing.
		if(v == closeButton){
			try {
				if(!isFinishing()){
					effects.playClick();
					ServerEvents.sendCabWithUid();
					finish();
					overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
					resetState();
				}
			}
			catch (Exception e){
				e.printStackTrace();
			}
		} else if (v == helpCloseButton) {
			effects.playClick();
			if(helpDialog != null && helpDialog.isShowing()){
				GameSocketManager.dismissDialogSafely(helpDialog);
			}
		}
	}

	/**
	 * Order matters: the layout must be set before bindViews finds views, fonts before
	 * setTextStyles reads it, and the handler built before onResume hands it to config. The first
	 * round is then requested with sendSab under the loader.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.andar__bahar);
		fonts = new FontHolder(getAssets());
		loader = new LoaderDialog(this);
		effects = SoundManager.getInstance(getApplicationContext());

		bindViews();

		createMessageHandler();

		loader.show();
		ServerEvents.sendSab();
		// When the dashboard handler exists it gets message 2072 and the pending interstitial flag
		// is cleared.
		if(DashBoard.uiHandler != null){
			DashBoard.uiHandler.sendEmptyMessage(2072);
			DashBoard.interstitialPending = false;
		}		        
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// isActive and config.handler are set on every resume. The handler passed on is
			// whatever messageHandler holds at that moment.
			isActive = true;
			GameSocketManager.resumeConnection(this);
			config.handler=messageHandler;
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

}
