/*
 * Runs a four-seat trick-taking card game on the device, with the three other seats played by
 * gameState.cardSelector, and draws every deal, turn, trick and result on one table layout. Game
 * events are built as small JSON strings and either handed straight to the next method or, for
 * deals and the next-round start, posted to the static handler made in createMessageHandler. A
 * round starts in dealCards, whose message 1016 runs the deal animation; sendPlayingTurn and
 * handleSeatMessage then give a seat its turn, receiveTransferCard puts the card on the table, and
 * after four cards sendRoundWinner and handleRoundWinner score the trick and hand the lead to the
 * winner. When the bottom hand is empty, sendWinnerResult scores the round and showRoundResult
 * offers a rematch dialog or opens GameStatus. Card state lives in gameState, while the pixel
 * positions computed once in layoutViews give the places the animations move between.
 */
package com.welritia.sueca;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.anim.effect.Flib;
import com.welritia.cards.GameState;
import com.facebook.CallbackManager;
import com.network.GameSocketManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FlipImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the offline game; it is the click listener for its own views and the change
 * listener for its check boxes.
 * <p>
 * Offline game table. Seats are numbered 1 bottom, 2 right, 3 top, 4 left, and bottom and top play
 * as one team against right and left.
 */
public class PlayingOffline extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Static, so it outlives this instance: onCreate sets it false, tutorial step 5 in onClick
	 * sets it true just before finish(), and onDestroy calls clearMessageHandler on its first
	 * branch only while it is true.
	 */
	private static boolean finishAfterTutorial;

	/**
	 * Set equal to seat1TargetY in layoutViews; bottomCardAnim moves the right turn card down by
	 * its difference from cardMarginY.
	 */
	int seat2TargetY;
	/**
	 * seat3X and seat3Y are set in layoutViews to cardMarginX and config.screenWidth - cardHeight.
	 * leftCardAnim subtracts (cardMarginX, cardMarginY) from them, so its x delta is always zero
	 * and the card only moves vertically.
	 */
	int seat3X;
	int seat3Y;
	int bottomRowX;
	int bottomRowY;
	int panelDetailX;
	int panelDetailY;
	int bottomMarginTop;

	/**
	 * Bound to R.id.hukum_back. resetRound makes it invisible, and both trump reveal paths show it
	 * at the end; the trump badge animations fly towards its absolute position, so it has to be
	 * laid out before they start.
	 */
	ImageView deckView;
	/**
	 * Second centre card (middle_card2), shown with centerCardA while dealing and hidden again by
	 * sendPlayingTurn, the 1013 branch and resetRound.
	 */
	ImageView cardBackView;
	ImageView topCard;
	ImageView leftCard;
	ImageView rightCard;
	/**
	 * The centre card (middle_card) that startDealAnimation moves to each seat in turn. The same
	 * view is restarted for every seat pass, and playDealtCard later sets the hidden card's face
	 * on it before hiding it and putting the card back artwork in place.
	 */
	ImageView centerCardA;
	ImageView topCardTop;
	ImageView centerCardP;
	ImageView helpArrow;
	ImageView centerCardR;
	ImageView centerCardS;
	ImageView actionIconT;
	ImageView actionIconU;
	FrameLayout bottomRightPanel;

	CircularImageView avatarBottom;
	TextView winnerText;
	ImageView cornerViewA;
	ImageView cornerViewB;
	ImageView cornerViewC;
	ObjectAnimator turnAnimator;
	LinearLayout mainLayout;
	TextView topUserName;
	Button continueButton;
	ImageView closeMenu;
	ImageView bottomCard1;
	ImageView rightCardTurn;
	ImageView bottomCard3;
	ImageView actionIconP;
	ImageView actionIconQ;
	ImageView actionIconR;
	ImageView actionIconS;
	TextView helpText;
	TextView settingText;
	TextView tableInfoText;
	TextView scoreLabelW;
	TextView scoreLabelX;
	TextView topUserDealer;
	TextView rightUserDealer;
	CircularImageView rightAvatar;
	CircularImageView leftUserImage;
	CircularImageView topUserImage;
	TextView bottomNameText;
	TextView bottomNameText2;
	TextView bottomNameText3;
	TextView leftNameText;
	ImageView bottomWinnerAnim;
	ImageView bottomFirstTurnIcon2;
	ImageView bottomFirstTurnIcon3;
	ImageView bottomUserProgressRing;
	TextView bottomScore;
	TextView bottomScore2;
	TextView bottomScore3;
	TextView vibrateText;
	ImageView backCard1;
	ImageView backCard2;
	ImageView backCard3;
	ImageView backCard4;
	ImageView cardSlotU;
	ImageView cardSlotV;
	ImageView cardSlotW;
	TextView switchText;
	TextView topUserStarCount;
	TextView enemyPointsLabel;

	/**
	 * Timer behind startRoundCountdown. Its task runs on the timer's own thread and posts view
	 * work through runOnUiThread. It is cancelled and nulled in resetRound, in the 1009 branch,
	 * when the countdown passes zero and before a new countdown starts.
	 */
	Timer countdownTimer;
	Animation cardAnimation;
	FrameLayout.LayoutParams avatarParams;
	FrameLayout.LayoutParams bigAvatarParams;
	FrameLayout bottomUserFrame;
	TextView dialogMessageView;
	TranslateAnimation moveAnimation;
	TranslateAnimation leftCardAnim;
	TranslateAnimation bottomCardAnim;
	Animation fadeInAnimationB;
	Animation fadeInAnimationC;
	Animation fadeInAnimationD;
	CheckBox soundCheckBox;
	CheckBox vibrateCheckBox;
	float cardScaleX;
	float cardScaleY;
	/**
	 * Cancelled and nulled by the exit dialog's Yes button, by showTurnArrow with a seat outside 1
	 * to 4, and in onDestroy.
	 */
	Timer exitTimer;
	LinearLayout topHandLayout;
	LinearLayout leftHandLayout;
	LinearLayout rightHandLayout;
	FrameLayout overlayFrame;
	ImageView animScale;
	Animation profileScaleAnimation;
	int indexN;
	int indexO;
	int indexP;
	int indexQ;
	int indexR;
	int indexS;
	int indexT;
	int pendingCallbacks;
	int defaultCardGap;
	ImageView cardViewX;
	ImageView cardViewY;
	ImageView cardViewR;
	TranslateAnimation bottomSlideAnim;
	ImageView dealAnimView;
	Animation bounceAnimation;
	DisplayImageOptions displayOptions;
	LinearLayout topMenuLeft;
	LinearLayout topMenuRight;
	Animation exitAnimation;
	LoaderDialog loader;
	FontHolder assetLoader;
	CallbackManager facebookManager;
	TextView confirmText;
	Button dialogButtonYes;
	Button dialogButtonNo;
	private int onW;
	private int onH;
	private int statusY;
	private int baseHeight;
	private TextView exitLabel;
	ImageView topUserProgressRing;
	ImageView rightUserProgressRing;
	ImageView leftUserProgressRing;
	TranslateAnimation moveToSeat1Anim;
	TranslateAnimation moveToSeat2Anim;
	TranslateAnimation cardSlideX;
	TranslateAnimation moveToSeat3Anim;
	int handSize;
	/**
	 * Flip view that reveals the dealer's hidden card in playDealtCard; initViews gives it a 400
	 * ms flip about the Y axis only and hides it until that reveal.
	 */
	FlipImageView flipCard;
	LinearLayout menuLayoutJ;
	LinearLayout teamOneRubberLayout;
	LinearLayout teamTwoRubberLayout;
	TextView teamOneProgressText;
	TextView teamTwoProgressText;
	TextView teamOneScore;
	TextView leftUserDealer;
	FrameLayout resultFrame;
	/**
	 * One flag per seat for the running deal chain. startDealAnimation clears all four and marks
	 * the starting seat, and each seat animation marks its own seat when it starts. An animation
	 * that ends and finds its next seat already marked ends the deal, so the flags decide when the
	 * hidden card is revealed.
	 */
	boolean dealtLeft;
	boolean dealtTop;
	boolean dealtRight;
	boolean dealtBottom;
	FrameLayout cardsContainer;

	/**
	 * Raw display pixels read in onCreate. scaleToScreen uses screenWidth, while most other layout
	 * math here uses config.screenWidth and config.screenHeight, so the two sources are not
	 * interchangeable.
	 */
	int screenWidth;
	int screenHeight;
	int handSpacing;
	int visibleCardHeight;
	int bottomCardX;
	int bottomCardY;
	int bottomCardHeight;
	int discardCardX;
	int discardTopYY;
	int prevCardX;
	int prevCardY;
	int prevCardbottomY;
	int seat1TargetY;
	int seat2TargetX;
	/**
	 * Avatar drawables. shufflePlayers takes the entry at the same index as each chosen name in
	 * playerNames, so this array needs at least as many entries as playerNames (twelve each here).
	 */
	public int[] userImageIds = { R.drawable.u1, R.drawable.u2, R.drawable.u3,
			R.drawable.u4, R.drawable.u5, R.drawable.u6, R.drawable.u7,
			R.drawable.u8, R.drawable.u9, R.drawable.u10, R.drawable.u11,
			R.drawable.u12 };
	public String[] userNames = { "Orla Venstrom", "Tobin Quell",
			"Marisol Drey", "Kestrel", "Valentina", "Nadia Ferrow", "Ozren",
			"Lydia Brackett", "Rosa Imbert", "teodora valis", "Priya Lanner",
			"soraya fenwick" };
	/**
	 * Views for the bottom hand, bound in initViews to my_card_1 to my_card_13. After every
	 * redraw, view i shows gameState.handCards entry i, which is why a tap on view i plays list
	 * entry i. cardImages refers to this same array.
	 */
	ImageView[] handCardViews = new ImageView[13];
	int[] handCardValues = new int[13];
	float scaleFactor = 1.0F;
	int maxProgress = 100;
	ImageView[] cardBackIds = new ImageView[8];
	String[] suits = { "S", "F", "L", "K" };
	int[] trumpIconIds = { R.drawable.hukum_chircut_icon,
			R.drawable.hukum_fully_icon, R.drawable.hukum_heart_icon,
			R.drawable.hukum_kali_icon };
	int cardWidthBase = 178;
	int cardHeightBase = 130;
	int counter = 0;
	int cardsOnTableCount = 0;
	float startX = 0.0F;
	float startY = 0.0F;
	boolean firstRound = true;
	int cardNum = -1;
	/**
	 * Gate read by onCardClick. receiveTransferCard and onCardTapped clear it when the bottom seat
	 * plays a card, and resetBoard and handleRoundWinner set it again for the next turn.
	 */
	boolean allowInput = true;
	boolean isMyTurn = false;
	boolean awaitingReply = false;
	int playerOne = 1;
	int playerTwo = 2;
	int playerThree = 3;
	int playerFour = 4;
	String bottomCard1Code = "";
	String bottomCard2Code = "";
	String bottomCard3Code = "";
	String bottomCard4Code = "";
	int roundCount = 0;
	String hukumText = "";
	long animationDuration = 300L;
	String declaredSuit = "";
	int trickCount = 0;
	/**
	 * Trump suit letter, "N" until the hidden card is revealed. playDealtCard and the non-animated
	 * branch of message 1016 also copy it into gameState.trumpSuit; handleHukamMessage sets only
	 * this field. Card images pick trump artwork by testing contains(trumpSuit), which no card
	 * string matches while it is "N".
	 */
	String trumpSuit = "N";
	boolean isPaused = false;
	/**
	 * Read only by onCardClick: while it is false, a bottom hand that lacks the lead suit may play
	 * any card.
	 */
	boolean trumpAsked = false;
	boolean trumpPlayed = false;
	HashMap<String, String> playerSeatMap = new HashMap<>();
	int darkColor = Color.argb(150, 77, 77, 77);
	int teamAScore = 0;
	int teamBScore = 0;
	HashMap<String, String> cardSeatMap = new HashMap<>();
	boolean inGame = false;
	String teamNameA = "";
	String teamNameB = "";
	String resultText = "";
	boolean firstDeal = true;
	int targetScore = 100;
	int gameMode = 1;
	String previousSuit = "N";
	boolean endRoundBtn = false;
	int[] cardsFirstTeam = { 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39 };
	int[] cardsSecondTeam = { 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57 };
	int dealCounter = 0;
	ImageView[] leftHandViews = new ImageView[13];
	ImageView[] topHandViews = new ImageView[13];
	ImageView[] rightHandViews = new ImageView[13];
	int lastTrickCount = 0;
	Timer autoPlayTimer = null;
	TextView[] playerNameViews = new TextView[4];
	TextView[] playerScoreViews = new TextView[4];
	/**
	 * Shared game model. This class reads and rewrites its lists in place: the four hands
	 * (handCards, leftCards, topCards, rightCards), trickCards for the cards of the current trick
	 * in play order, playedCards for the whole round, plus leadSuit, trumpSuit, leadSeat,
	 * cardsEnabled and the cardSelector the other seats play through.
	 */
	GameState gameState = new GameState(this);
	boolean turnedOver = false;
	int exitCount = 0;
	Dialog exitDialog = null;
	Dialog messageDialog = null;
	/**
	 * Fifty-two rank prefixes with aces written as 14, grouped S, F, K, L. Index j lines up with
	 * cardImageIds, selectedCardImageIds and trumpCardImageIds, so each image lookup loops over
	 * this array with contains() and takes the image at the same index. A card such as "K-12-0"
	 * matches only "K-12", because the suit letter and dash open every identifier and "K-2" cannot
	 * match "K-12".
	 */
	String[] cardIdentifiers = { "S-14", "S-2", "S-3", "S-4", "S-5", "S-6",
			"S-7", "S-8", "S-9", "S-10", "S-11", "S-12", "S-13", "F-14", "F-2",
			"F-3", "F-4", "F-5", "F-6", "F-7", "F-8", "F-9", "F-10", "F-11",
			"F-12", "F-13", "K-14", "K-2", "K-3", "K-4", "K-5", "K-6", "K-7",
			"K-8", "K-9", "K-10", "K-11", "K-12", "K-13", "L-14", "L-2", "L-3",
			"L-4", "L-5", "L-6", "L-7", "L-8", "L-9", "L-10", "L-11", "L-12",
			"L-13" };
	// the 40-card deck: no 8, 9 or 10 in any suit
	String[] suecaDeck = { "S-14-0", "S-2-0", "S-3-0", "S-4-0", "S-5-0",
			"S-6-0", "S-7-0", "S-11-0", "S-12-0", "S-13-0", "F-14-0", "F-2-0",
			"F-3-0", "F-4-0", "F-5-0", "F-6-0", "F-7-0", "F-11-0", "F-12-0",
			"F-13-0", "K-14-0", "K-2-0", "K-3-0", "K-4-0", "K-5-0", "K-6-0",
			"K-7-0", "K-11-0", "K-12-0", "K-13-0", "L-14-0", "L-2-0", "L-3-0",
			"L-4-0", "L-5-0", "L-6-0", "L-7-0", "L-11-0", "L-12-0", "L-13-0" };
	int[] cardImageIds = { R.drawable.card_c_1, R.drawable.card_c_2,
			R.drawable.card_c_3, R.drawable.card_c_4, R.drawable.card_c_5,
			R.drawable.card_c_6, R.drawable.card_c_7, R.drawable.card_c_8,
			R.drawable.card_c_9, R.drawable.card_c_10, R.drawable.card_c_11,
			R.drawable.card_c_12, R.drawable.card_c_13, R.drawable.card_f_1,
			R.drawable.card_f_2, R.drawable.card_f_3, R.drawable.card_f_4,
			R.drawable.card_f_5, R.drawable.card_f_6, R.drawable.card_f_7,
			R.drawable.card_f_8, R.drawable.card_f_9, R.drawable.card_f_10,
			R.drawable.card_f_11, R.drawable.card_f_12, R.drawable.card_f_13,
			R.drawable.card_k_1, R.drawable.card_k_2, R.drawable.card_k_3,
			R.drawable.card_k_4, R.drawable.card_k_5, R.drawable.card_k_6,
			R.drawable.card_k_7, R.drawable.card_k_8, R.drawable.card_k_9,
			R.drawable.card_k_10, R.drawable.card_k_11, R.drawable.card_k_12,
			R.drawable.card_k_13, R.drawable.card_l_1, R.drawable.card_l_2,
			R.drawable.card_l_3, R.drawable.card_l_4, R.drawable.card_l_5,
			R.drawable.card_l_6, R.drawable.card_l_7, R.drawable.card_l_8,
			R.drawable.card_l_9, R.drawable.card_l_10, R.drawable.card_l_11,
			R.drawable.card_l_12, R.drawable.card_l_13 };
	/**
	 * Raised artwork for the card lifted by updateCardViews, in the same index order as
	 * cardIdentifiers.
	 */
	int[] selectedCardImageIds = { R.drawable.card_select_c_1,
			R.drawable.card_select_c_2, R.drawable.card_select_c_3,
			R.drawable.card_select_c_4, R.drawable.card_select_c_5,
			R.drawable.card_select_c_6, R.drawable.card_select_c_7,
			R.drawable.card_select_c_8, R.drawable.card_select_c_9,
			R.drawable.card_select_c_10, R.drawable.card_select_c_11,
			R.drawable.card_select_c_12, R.drawable.card_select_c_13,
			R.drawable.card_select_f_1, R.drawable.card_select_f_2,
			R.drawable.card_select_f_3, R.drawable.card_select_f_4,
			R.drawable.card_select_f_5, R.drawable.card_select_f_6,
			R.drawable.card_select_f_7, R.drawable.card_select_f_8,
			R.drawable.card_select_f_9, R.drawable.card_select_f_10,
			R.drawable.card_select_f_11, R.drawable.card_select_f_12,
			R.drawable.card_select_f_13, R.drawable.card_select_k_1,
			R.drawable.card_select_k_2, R.drawable.card_select_k_3,
			R.drawable.card_select_k_4, R.drawable.card_select_k_5,
			R.drawable.card_select_k_6, R.drawable.card_select_k_7,
			R.drawable.card_select_k_8, R.drawable.card_select_k_9,
			R.drawable.card_select_k_10, R.drawable.card_select_k_11,
			R.drawable.card_select_k_12, R.drawable.card_select_k_13,
			R.drawable.card_select_l_1, R.drawable.card_select_l_2,
			R.drawable.card_select_l_3, R.drawable.card_select_l_4,
			R.drawable.card_select_l_5, R.drawable.card_select_l_6,
			R.drawable.card_select_l_7, R.drawable.card_select_l_8,
			R.drawable.card_select_l_9, R.drawable.card_select_l_10,
			R.drawable.card_select_l_11, R.drawable.card_select_l_12,
			R.drawable.card_select_l_13 };
	/**
	 * Artwork for cards of the trump suit, in the same index order as cardIdentifiers; chosen
	 * wherever a card string contains trumpSuit.
	 */
	int[] trumpCardImageIds = { R.drawable.card_hukum_c_1,
			R.drawable.card_hukum_c_2, R.drawable.card_hukum_c_3,
			R.drawable.card_hukum_c_4, R.drawable.card_hukum_c_5,
			R.drawable.card_hukum_c_6, R.drawable.card_hukum_c_7,
			R.drawable.card_hukum_c_8, R.drawable.card_hukum_c_9,
			R.drawable.card_hukum_c_10, R.drawable.card_hukum_c_11,
			R.drawable.card_hukum_c_12, R.drawable.card_hukum_c_13,
			R.drawable.card_hukum_f_1, R.drawable.card_hukum_f_2,
			R.drawable.card_hukum_f_3, R.drawable.card_hukum_f_4,
			R.drawable.card_hukum_f_5, R.drawable.card_hukum_f_6,
			R.drawable.card_hukum_f_7, R.drawable.card_hukum_f_8,
			R.drawable.card_hukum_f_9, R.drawable.card_hukum_f_10,
			R.drawable.card_hukum_f_11, R.drawable.card_hukum_f_12,
			R.drawable.card_hukum_f_13, R.drawable.card_hukum_k_1,
			R.drawable.card_hukum_k_2, R.drawable.card_hukum_k_3,
			R.drawable.card_hukum_k_4, R.drawable.card_hukum_k_5,
			R.drawable.card_hukum_k_6, R.drawable.card_hukum_k_7,
			R.drawable.card_hukum_k_8, R.drawable.card_hukum_k_9,
			R.drawable.card_hukum_k_10, R.drawable.card_hukum_k_11,
			R.drawable.card_hukum_k_12, R.drawable.card_hukum_k_13,
			R.drawable.card_hukum_l_1, R.drawable.card_hukum_l_2,
			R.drawable.card_hukum_l_3, R.drawable.card_hukum_l_4,
			R.drawable.card_hukum_l_5, R.drawable.card_hukum_l_6,
			R.drawable.card_hukum_l_7, R.drawable.card_hukum_l_8,
			R.drawable.card_hukum_l_9, R.drawable.card_hukum_l_10,
			R.drawable.card_hukum_l_11, R.drawable.card_hukum_l_12,
			R.drawable.card_hukum_l_13 };
	// rotation of each card in the fanned hand, one row per hand size
	int[][] fanAngles = { { -13, -11, -9, -7, -5, -3, 0, 3, 5, 7, 9, 11, 13 },
			{ -13, -11, -9, -7, -5, -3, 0, 3, 5, 7, 9, 11 },
			{ -11, -9, -7, -5, -3, 0, 3, 5, 7, 9, 11 },
			{ -11, -9, -7, -5, -3, 0, 3, 5, 7, 9 },
			{ -9, -7, -5, -3, 0, 3, 5, 7, 9 }, { -9, -7, -5, -3, 0, 3, 5, 7 },
			{ -7, -5, -3, 0, 3, 5, 7 }, { -7, -5, -3, 0, 3, 5 },
			{ -5, -3, 0, 3, 5 }, { -6, -4, 3, 4 }, { -3, 0, 3 }, { 0, 0 },
			{ 0 } };
	// vertical offset of each card in the fanned hand, one row per hand size
	int[][] fanOffsets = { { 195, 130, 85, 55, 30, 11, 0, 11, 30, 55, 85, 130, 195 },
			{ 195, 130, 85, 55, 30, 11, 0, 11, 30, 55, 85, 130 },
			{ 130, 85, 55, 30, 11, 0, 11, 30, 55, 85, 130 },
			{ 130, 85, 55, 30, 11, 0, 11, 30, 55, 85 },
			{ 85, 55, 30, 11, 0, 11, 30, 55, 85 },
			{ 85, 55, 30, 11, 0, 11, 30, 55 }, { 55, 30, 11, 0, 11, 30, 55 },
			{ 55, 30, 11, 0, 11, 30 }, { 30, 11, 0, 11, 30 },
			{ 30, 11, 0, 11 }, { 11, 0, 11 }, { 0, 0 }, { 0 } };
	private boolean cardZoomed = false;
	private boolean dealChecker = false;
	/**
	 * Height paired with config.screenHeight, recomputed by layoutViews as 720 *
	 * config.screenHeight / 1280. Before layoutViews runs it holds 720, so scaleHeight returns its
	 * argument unchanged.
	 */
	private int scaledHeight = 720;
	/**
	 * Trick points per seat and per team for the round in play. sendRoundWinner adds each trick's
	 * value to the winner's seat and to that seat's team, and resetRound zeroes them.
	 * ourGamePoints and enemyGamePoints are the game tally across rounds, capped at 4 in
	 * sendWinnerResult and reset only when a game ends in showRoundResult.
	 */
	private int topSeatPoints = 0;
	private int rightSeatPoints = 0, leftSeatPoints = 0;
	private int ourTeamPoints = 0, enemyTeamPoints = 0, ourGamePoints = 0, enemyGamePoints = 0;
	/**
	 * Indexes into playerNames of the four shuffled picks, in pick order. Entries 0, 1 and 2
	 * belong to the left, top and right seats, which is how sendWinnerResult reads them for the
	 * result screen.
	 */
	private ArrayList<Integer> avatarImageIds = new ArrayList<Integer>();
	/**
	 * Time of the last accepted onClick, from SystemClock.elapsedRealtime, which counts since
	 * boot, so changing the wall clock does not affect the 1000 ms debounce.
	 */
	private long lastClickTime = 0L;
	private long lastActionTime = 0L;

	// plays the tapped hand card when it is the player's turn and the card may be played
	private View.OnClickListener onCardClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Finds the tapped view by identity. Views past the current hand size hold no card, so
			// a tap on one returns at once.
			for (int index = 0; index < PlayingOffline.this.handCardViews.length; index++) {
				if (view == PlayingOffline.this.handCardViews[index]) {
					if (index >= PlayingOffline.this.gameState.handCards.size()) {
						return;
					}
					// Counts only while allowInput and autoPlay2 are set. It is then accepted when
					// no suit has been led, or, when hasTrumpCardOnTable (which checks the hand
					// for the lead suit) is true, only for cards of the lead suit. A hand without
					// the lead suit may play any card while trumpAsked is false. Example: lead "K"
					// with a K card in hand lets only K cards through.
					if (PlayingOffline.this.allowInput
							&& PlayingOffline.this.autoPlay2
							&& (PlayingOffline.this.gameState.leadSuit.equals("N")
							|| (PlayingOffline.this.hasTrumpCardOnTable()
							? PlayingOffline.this.gameState.handCards.get(index)
									.contains(PlayingOffline.this.gameState.leadSuit)
							: !PlayingOffline.this.trumpAsked
									|| PlayingOffline.this.trumpPlayed
									|| !PlayingOffline.this.hasTrumpInTable()
									|| PlayingOffline.this.gameState.handCards.get(index)
											.contains(PlayingOffline.this.trumpSuit)))) {
						// The first accepted tap selects and raises the card; a second tap on the
						// same index plays it, as onCardTapped decides.
						PlayingOffline.this.onCardTapped(index);
					}
				}
			}
		}
	};



	/**
	 * tableFrame and mainFrame are bound to the same main_frame view; boardLayer is playing_frame,
	 * the layer the table cards live in.
	 */
	FrameLayout tableFrame, boardLayer;

	TextView statusText, rightUserName;

	/**
	 * Each opponent's played card flies on one view and lands on another: leftCardLeft lands on
	 * topCard, topCardTop on leftCard and rightCardRight on rightCard. bottomCard is where the
	 * bottom seat's card lands. The turn-card views are the four face cards shown in the centre by
	 * handleDealMessage.
	 */
	ImageView rightCardRight, leftCardLeft, leftCardTurn, bottomCardFourView,
			bottomCardTurn, bottomCard;

	/**
	 * cardMarginX and cardMarginY are the top-left of the four turn cards at the table centre, set
	 * in layoutViews; startDealAnimation measures every seat's delta from them.
	 */
	int cardHeight = 0, cardMarginX = 0, cardMarginY = 0, deckOriginX = 0;
	public String[] playerNames = { "Kiran Vale", "Odile Marsh",
			"Teodor Quill", "Hester Ambry", "Ruben Calloway", "Sunniva Brede",
			"Lazlo Penn", "Marisol Drey", "Ivo Tarrant", "Wren Halloway",
			"Nadia Orsk", "Felix Arden" };
	Button cancelButton;

	/**
	 * Seat numbers. With seatBottom = 1 and seatLeft = 4 declared further down,
	 * receiveTransferCard passes the turn 1, 2, 3, 4 and back to 1.
	 */
	int seatRight = 2, seatTop = 3;
	/**
	 * isMatchOver is set once a round result has been handled and cleared by the next 1016 deal;
	 * exitRequested records that the player chose to leave.
	 */
	boolean isMatchOver = false, exitRequested = false;
	/**
	 * Process-wide settings object holding screen sizes, pause, game and ad flags, and the
	 * scaleHeight helper used for all text sizes.
	 */
	AppConfig config = AppConfig.getInstance();

	/**
	 * currentSeat is the seat that plays first in a round: the 1016 branch sets it from sfrom,
	 * handleDealMessage from W, and showRoundResult moves it after a result. partnerSeat is only a
	 * layout x, config.screenHeight * 280 / 1280, used by moveToSeat2Anim.
	 */
	int currentSeat = 0, partnerSeat;
	Animation buttonClickAnimation;

	/**
	 * Four game-tally markers per team; setRadioButtons fills the first n of them, so n has to
	 * stay between 0 and 4.
	 */
	TextView[] team1RadioViews = new TextView[4];
	TextView[] team2RadioViews = new TextView[4];

	SoundManager soundPlayer;

	/**
	 * Builds the exit dialog the first time it is needed and keeps it in activeDialog, so later
	 * calls only reset its texts and show it again. Yes cancels exitTimer, clears
	 * config.gameRunning, marks the exit, finishes the activity and drops the static handler; No
	 * only dismisses. onBackPressed and the back button dismiss it instead when it is already
	 * showing.
	 */
	private void showExitDialog() {

		FrameLayout.LayoutParams params = null;

		if (activeDialog == null) {

			activeDialog = new Dialog(PlayingOffline.this,
					R.style.Theme_Transparent);
			activeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			activeDialog.setContentView(R.layout.alert_dialog);
			activeDialog.setCancelable(false);
			activeDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

			FrameLayout rootFrame = (FrameLayout) activeDialog
					.findViewById(R.id.main_frame);
			FrameLayout dialogFrame = (FrameLayout) activeDialog
					.findViewById(R.id.main_frame_dialog);
			LinearLayout contentLayout = (LinearLayout) activeDialog
					.findViewById(R.id.main_linear);
			TextView titleText = (TextView) activeDialog
					.findViewById(R.id.title);
			ImageView separator = (ImageView) activeDialog
					.findViewById(R.id.line);
			dialogMessageView = (TextView) activeDialog
					.findViewById(R.id.message);
			dialogButtonYes = (Button) activeDialog.findViewById(R.id.button1);
			cancelButton = (Button) activeDialog.findViewById(R.id.button2);

			// ----------------FONT-SIZE----------------------//
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					config.scaleHeight(40.0F));
			dialogMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					config.scaleHeight(30.0F));
			dialogButtonYes.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					config.scaleHeight(30.0F));
			cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					config.scaleHeight(30.0F));
			// ----------------FONT-SIZE----------------------//

			titleText.setTypeface(assetLoader.typeface);
			dialogMessageView.setTypeface(assetLoader.typeface);
			dialogButtonYes.setTypeface(assetLoader.typeface);
			cancelButton.setTypeface(assetLoader.typeface);

			titleText.setText("Exit");
			cancelButton.setVisibility(View.VISIBLE);

			int mainFrameWidth = config.screenHeight * 1280 / 1280;
			int mainFrameHeight = config.screenWidth * 720 / 720;

			params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			rootFrame.setLayoutParams(params);

			// The dialog height is taken from the long side: 720 * screenHeight / 1280. For
			// screenHeight 1920 that is 1080, and the dialog frame becomes 1080 * 437 / 720 = 655
			// px tall.
			int dialogFrameHeight = config.screenHeight * 720 / 1280;

			params = (FrameLayout.LayoutParams) dialogFrame.getLayoutParams();
			params.height = dialogFrameHeight * 437 / 720;
			// Width comes from scaleToScreen, which uses the display width read in onCreate rather
			// than config: a 1280 px display gives 1000 px.
			params.width = scaleToScreen(1000);
			params.gravity = Gravity.CENTER;

			dialogFrame.setBackgroundResource(R.drawable.bid_selection_popup_bg);

			separator.setVisibility(View.GONE);

			int contentWidth = config.screenHeight * 650 / 1280;
			params = new FrameLayout.LayoutParams(contentWidth,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			contentLayout.setLayoutParams(params);

			int separatorWidth = config.screenHeight * 160 / 1280;
			int separatorHeight = separatorWidth * 6 / 160;
			LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
					separatorWidth, separatorHeight);
			separatorParams.bottomMargin = 15;
			separatorParams.topMargin = 15;
			separator.setLayoutParams(separatorParams);

			LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Message margins scale with config.screenWidth against 720: at 720 the message has 75
			// px above and 45 px below.
			messageParams.topMargin = config.screenWidth * 75 / 720;
			messageParams.bottomMargin = config.screenWidth * 45 / 720;
			dialogMessageView.setLayoutParams(messageParams);

			// Buttons keep the 177 by 77 artwork ratio: 177 by 77 px for screenHeight 1280, with a
			// top margin of a fifth of the height (15 px) and the No button a tenth of a width to
			// the right.
			int buttonWidth = config.screenHeight * 177 / 1280;
			int buttonHeight = buttonWidth * 77 / 177;
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					buttonWidth, buttonHeight);
			buttonParams.topMargin = buttonHeight / 5;
			dialogButtonYes.setLayoutParams(buttonParams);

			LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(
					buttonWidth, buttonHeight);
			cancelButtonParams.topMargin = buttonParams.topMargin;
			cancelButtonParams.leftMargin = buttonWidth / 10;
			cancelButton.setLayoutParams(cancelButtonParams);

			try {

				dialogButtonYes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dismissal happens while the activity is not yet finishing; then finish()
						// runs and clearMessageHandler nulls the static handler, so sendMessage
						// and dealCards, which check it for null, post nothing more.
						if (exitTimer != null) {
							exitTimer.cancel();
							exitTimer = null;
						}
						config.gameRunning = false;
						if (!PlayingOffline.this.isFinishing())
							GameSocketManager
									.dismissDialogSafely(activeDialog);

						dialogButtonYes.startAnimation(buttonClickAnimation);
						if (soundPlayer != null)
							soundPlayer.playClick();
						exitRequested = true;
						config.paused = true;
						finish();
						clearMessageHandler();
						overridePendingTransition(R.anim.none,
								R.anim.to_lefttoright);
					}
				});

				cancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dismisses only while the activity is still running; a No tap during
						// finishing does nothing.
						if (!PlayingOffline.this.isFinishing()) {
							GameSocketManager
									.dismissDialogSafely(activeDialog);
							cancelButton.startAnimation(buttonClickAnimation);
							if (soundPlayer != null)
								soundPlayer.playClick();
						}

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Texts are set on every call, including the first, after the one-time setup above.
		dialogMessageView.setText("Are you sure you want to quit?");
		dialogButtonYes.setText("Yes");
		cancelButton.setText("No");

		try {
			// Shown only when not already showing and the activity is not finishing, since showing
			// a dialog over a finishing activity can throw.
			if (activeDialog != null && !activeDialog.isShowing() && !isFinishing()) {
				GameSocketManager.showDialogSafely(activeDialog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isAppInForeground() {
		// True while one of the app's activities is in front, which the task list can't tell.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		// getMyMemoryState fills the passed record with this process's state; only
		// IMPORTANCE_FOREGROUND counts, so a process that is merely visible returns false. Game
		// sounds, vibration and the turn notification combine this with isKeyguardLocked.
		ActivityManager.getMyMemoryState(process);
		if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
			return true;
		}
		return false;
	}

	/**
	 * Reports whether the lock screen is restricting input. The deal, card, turn, trick and trump
	 * sounds play only when this is false and isAppInForeground is true.
	 */
	private boolean isKeyguardLocked() {
		KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		if (myKM.inKeyguardRestrictedInputMode()) {
			// it is locked
			return true;
		} else {
			// it is not locked
			return false;
		}
	}

	/**
	 * Sums getLeft() up the parent chain until the parent is the root view, giving x in the root
	 * view's coordinates. Every ancestor below the root has to be a View, and the values come from
	 * the last layout pass, so before the first layout every term is 0. Differences of two results
	 * give the translate deltas between views.
	 */
	private int getAbsoluteLeft(View view) {
		if (view.getParent() == view.getRootView())
			return view.getLeft();
		return view.getLeft() + getAbsoluteLeft((View) view.getParent());
	}

	/**
	 * Returns a notification with the given title, text and tap intent. The object made by the old
	 * constructor, with its FLAG_AUTO_CANCEL, is replaced by builder.getNotification(), which is
	 * why showNotification sets the flag again on the returned one. From Lollipop on the small
	 * icon is noti_icon, otherwise the launcher icon.
	 */
	private Notification buildNotification(Context context, String title,
			String content, PendingIntent intent) {
		long when = System.currentTimeMillis() + 1000;
		Notification notification = new Notification(R.mipmap.ic_launcher, title,
				when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Notification.Builder builder = new Notification.Builder(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setSmallIcon(R.drawable.noti_icon);
		} else {
			builder.setSmallIcon(R.mipmap.ic_launcher);
		}

		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setContentIntent(intent);
		notification = builder.getNotification();

		return notification;

	}

	// Orders the hand by suit (S, F, L, K) and by number within each suit.
	private ArrayList<String> sortCards(ArrayList<String> handCards) {

		ArrayList<String> sortedCards = new ArrayList<String>();

		// Sorts the caller's list in place as a side effect, even though a new list is built and
		// returned.
		Collections.sort(handCards);

		ArrayList<Integer> sCardNumbers = new ArrayList<Integer>();

		for (int i = 0; i < handCards.size(); i++) {

			if (handCards.get(i).startsWith("S")) {
				// Strips the dashes and the suit letter, so "S-14-0" becomes 140 and "S-2-0"
				// becomes 20; sorting these integers orders cards by rank, with the last field as
				// the final digit.
				sCardNumbers.add(Integer.valueOf(handCards.get(i)
						.replace("-", "").replace("S", "")));
			}
		}

		Collections.sort(sCardNumbers);

		for (int i = 0; i < sCardNumbers.size(); i++) {

			// Rebuilds the string from the digits: three digits give a two-digit rank plus the
			// last field (140 back to "S-14-0"), otherwise one digit each (20 back to "S-2-0").
			// This works only while the last field is a single digit and ranks stay below 100.
			if (String.valueOf(sCardNumbers.get(i)).length() == 3) {
				sortedCards.add(("S" + "-"
						+ (String.valueOf(sCardNumbers.get(i)).substring(0, 2)
								+ "-" + String.valueOf(sCardNumbers.get(i)).charAt(
								2))));

			}

			else {

				sortedCards.add((("S" + "-")
						+ (String.valueOf(sCardNumbers.get(i).toString())
								.charAt(0) + "-" + String.valueOf(
								sCardNumbers.get(i).toString()).charAt(1))));

			}
		}

		ArrayList<Integer> fCardNumbers = new ArrayList<Integer>();

		// The same extract, sort and rebuild runs for F, then L, then K, so the returned order is
		// S, F, L, K.
		for (int i = 0; i < handCards.size(); i++) {

			if (handCards.get(i).startsWith("F")) {
				fCardNumbers.add(Integer.valueOf(handCards.get(i)
						.replace("-", "").replace("F", "")));
			}
		}

		Collections.sort(fCardNumbers);

		for (int i = 0; i < fCardNumbers.size(); i++) {

			if (String.valueOf(fCardNumbers.get(i)).length() == 3) {
				sortedCards.add(("F" + "-"
						+ (String.valueOf(fCardNumbers.get(i)).substring(0, 2)
								+ "-" + String.valueOf(fCardNumbers.get(i)).charAt(
								2))));

			}

			else {

				sortedCards.add((("F" + "-")
						+ (String.valueOf(fCardNumbers.get(i).toString())
								.charAt(0) + "-" + String.valueOf(
								fCardNumbers.get(i).toString()).charAt(1))));

			}
		}

		ArrayList<Integer> lCardNumbers = new ArrayList<Integer>();
		for (int i = 0; i < handCards.size(); i++) {

			if (handCards.get(i).startsWith("L")) {
				lCardNumbers.add(Integer.valueOf(handCards.get(i)
						.replace("-", "").replace("L", "")));
			}
		}

		Collections.sort(lCardNumbers);

		for (int i = 0; i < lCardNumbers.size(); i++) {

			if (String.valueOf(lCardNumbers.get(i)).length() == 3) {
				sortedCards.add(("L" + "-"
						+ (String.valueOf(lCardNumbers.get(i)).substring(0, 2)
								+ "-" + String.valueOf(lCardNumbers.get(i)).charAt(
								2))));

			} else {

				sortedCards.add((("L" + "-")
						+ (String.valueOf(lCardNumbers.get(i).toString())
								.charAt(0) + "-" + String.valueOf(
								lCardNumbers.get(i).toString()).charAt(1))));

			}
		}

		ArrayList<Integer> kCardNumbers = new ArrayList<Integer>();
		for (int i = 0; i < handCards.size(); i++) {

			if (handCards.get(i).startsWith("K")) {
				kCardNumbers.add(Integer.valueOf(handCards.get(i)
						.replace("-", "").replace("K", "")));
			}
		}

		Collections.sort(kCardNumbers);

		for (int i = 0; i < kCardNumbers.size(); i++) {

			if (String.valueOf(kCardNumbers.get(i)).length() == 3) {
				sortedCards.add(("K" + "-"
						+ (String.valueOf(kCardNumbers.get(i)).substring(0, 2)
								+ "-" + String.valueOf(kCardNumbers.get(i)).charAt(
								2))));

			} else {

				sortedCards.add((("K" + "-")
						+ (String.valueOf(kCardNumbers.get(i).toString())
								.charAt(0) + "-" + String.valueOf(
								kCardNumbers.get(i).toString()).charAt(1))));

			}
		}

		// A card whose suit letter is not S, F, L or K is never copied, so the result can be
		// shorter than the input.
		return sortedCards;

	}

	/**
	 * Shuffles a copy of playerNames and shows the first three picks on the left, top and right
	 * seats with their matching avatars, sets the bottom player's stored picture or the default
	 * image, then starts the first deal. onCreate calls it after initViews, which binds the views
	 * written here, and after createMessageHandler, because dealCards posts to that handler.
	 */
	private void shufflePlayers() {
		ArrayList<String> namePool = new ArrayList<String>(
				Arrays.asList(playerNames));
		Collections.shuffle(namePool);

		ArrayList<Integer> shuffledAvatarIds = new ArrayList<Integer>();
		// Takes the first four names of the shuffled pool, each with the userImageIds entry at that
		// name's index in playerNames. Names must be unique, or one pick adds two ids and shifts
		// the later avatars.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < playerNames.length; j++) {
				if (namePool.get(i).equals(playerNames[j])) {
					shuffledAvatarIds.add(Integer.valueOf(userImageIds[j]));
					avatarImageIds.add(Integer.valueOf(j));
				}
			}
		}

		leftUserImage.setImageResource(shuffledAvatarIds.get(0));
		leftNameText.setText(namePool.get(0));
		topUserImage.setImageResource(shuffledAvatarIds.get(1));
		topUserName.setText(namePool.get(1));
		rightAvatar.setImageResource(shuffledAvatarIds.get(2));
		rightUserName.setText(namePool.get(2));
		try {
			// An empty stored picture means none was saved; any exception while loading also falls
			// back to the default avatar.
			if (PreferenceManager.getUserPicture().equals("")) {
				avatarBottom.setImageResource(R.drawable.user_default);
			} else {
				ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), avatarBottom);
			}
		} catch (Exception e) {
			e.printStackTrace();
			avatarBottom.setImageResource(R.drawable.user_default);
		}
		bottomNameText.setText(""
				+ PreferenceManager.shortenName(PreferenceManager.getUserName()));

		dealCards();
	}

	/**
	 * Starts a turn for seat by building a PT message and passing it straight to
	 * handleSeatMessage, so it runs on the calling thread. If no lead suit is recorded but cards
	 * are already on the table, the lead suit is first taken from the trick's first card. time is
	 * written as 12000, but handleSeatMessage reads only seat.
	 */
	private void sendPlayingTurn(int seat) {
		// Removes the dealing cards from the centre, which the first turn of a round follows.
		if (centerCardA.getAnimation() != null)
			centerCardA.clearAnimation();
		centerCardA.setVisibility(View.GONE);
		cardBackView.setVisibility(View.GONE);

		statusText.setVisibility(View.GONE);

		Logger.log("_NEW_ROUND_MESSAGE : ");
		try {

			if (gameState.leadSuit.equals("N")
					&& gameState.trickCards.size() != 0) {
				gameState.leadSuit = gameState.getSuitOf(
						gameState.trickCards.get(0));
			}

			JSONObject dataObj = new JSONObject();
			dataObj.put("seat", seat);
			dataObj.put("cs", gameState.leadSuit);

			dataObj.put("time", 12000);
			JSONObject json = new JSONObject();
			json.put("data", dataObj);
			json.put("en", "PT");

			Logger.log("WWWWWWWWWWWW SEND PLAYING TURN::: " + json.toString());

			handleSeatMessage(json.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resets all four markers of team 1 (number == 1) or team 2 (any other number) to the empty
	 * background, then fills the first color of them. For color 2 markers 0 and 1 are filled;
	 * color must stay within 0 to 4, which the cap at 4 in sendWinnerResult keeps.
	 */
	private void setRadioButtons(int color, int number) {
		if (number == 1) {
			for (int i = 0; i < team1RadioViews.length; i++) {
				team1RadioViews[i].setBackgroundResource(R.drawable.bg_radio_btn);
			}
			for (int i = 0; i < color; i++) {
				team1RadioViews[i].setBackgroundResource(R.drawable.btn_radio);
			}
		} else {
			for (int i = 0; i < team2RadioViews.length; i++) {
				team2RadioViews[i].setBackgroundResource(R.drawable.bg_radio_btn);
			}
			for (int i = 0; i < color; i++) {
				team2RadioViews[i].setBackgroundResource(R.drawable.btn_radio);
			}
		}
	}

	/**
	 * Posts the contents of the asset tutorial/<message>.json under code type to the static
	 * handler, for the tutorial steps in onClick. Nothing is posted once the handler has been
	 * cleared, and a missing asset gives a null body.
	 */
	private void sendMessage(int type, String message) {
		String body = readTutorialJson(message);

		Message msg = new Message();
		msg.what = type;
		msg.obj = body;
		if (handler != null)
			handler.sendMessage(msg);

	}

	/**
	 * Shows a result built by sendWinnerResult. It fills both teams' tally markers from trp,
	 * chooses the winner image from data.win and moves currentSeat, hides the table cards, raises
	 * the result frame after 400 ms, and after 1700 ms either opens the rematch dialog or starts
	 * GameStatus, then hides the hand, resets the round and sets isMatchOver.
	 */
	private void showRoundResult(final String resultJson) {
		dialogFrame.setVisibility(View.INVISIBLE);
		showTurnArrow(0);

		try {
			JSONObject root = new JSONObject(resultJson);
			JSONObject dataObj = root.getJSONObject("data");
			JSONObject resultObj = dataObj.getJSONObject("result");
			JSONObject myTeamObj = resultObj.getJSONObject("myTeam");
			JSONObject oppoTeamObj = resultObj.getJSONObject("oppoTeam");
			int t1 = myTeamObj.getInt("trp");
			int t2 = oppoTeamObj.getInt("trp");

			setRadioButtons(t1, 1);
			setRadioButtons(t2, 2);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The starting seat moves on depending on whether the round was won or lost.
		if (parseWinResult(resultJson) == 1) {
			winnerText.setBackgroundResource(R.drawable.you_are_winner);
			// A win moves a start on the other team to our side: left becomes bottom and right
			// becomes top, while bottom and top stay. A loss mirrors it, bottom to right and top
			// to left. A tie leaves currentSeat alone. parseWinResult returns 0 on bad JSON, and 0
			// takes the loss branch.
			if (currentSeat == seatBottom) {
			} else if (currentSeat == seatTop) {
			} else if (currentSeat == seatLeft) {
				currentSeat = seatBottom;
			} else if (currentSeat == seatRight) {
				currentSeat = seatTop;
			}
		} else if (parseWinResult(resultJson) == 3) {
			winnerText.setBackgroundResource(R.drawable.tie);
		} else {
			winnerText.setBackgroundResource(R.drawable.you_lost);
			if (currentSeat == seatLeft) {
			} else if (currentSeat == seatRight) {
			} else if (currentSeat == seatBottom) {
				currentSeat = seatRight;
			} else if (currentSeat == seatTop) {
				currentSeat = seatLeft;
			}
		}

		if (leftCardLeft.getAnimation() != null)
			leftCardLeft.clearAnimation();
		if (topCardTop.getAnimation() != null)
			topCardTop.clearAnimation();
		if (rightCardRight.getAnimation() != null)
			rightCardRight.clearAnimation();
		if (bottomCard.getAnimation() != null)
			bottomCard.clearAnimation();
		if (topCard.getAnimation() != null)
			topCard.clearAnimation();
		if (leftCard.getAnimation() != null)
			leftCard.clearAnimation();
		if (rightCard.getAnimation() != null)
			rightCard.clearAnimation();

		leftCardLeft.setVisibility(View.GONE);
		topCardTop.setVisibility(View.GONE);
		rightCardRight.setVisibility(View.GONE);
		bottomCard.setVisibility(View.GONE);
		topCard.setVisibility(View.GONE);
		leftCard.setVisibility(View.GONE);
		rightCard.setVisibility(View.GONE);

		// Posted 400 ms later, after the table views above have been hidden, so the result frame
		// comes up on a cleared table.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				dialogFrame.setVisibility(View.VISIBLE);
				dialogFrame.bringToFront();

				tableFrame.invalidate();

			}
		}, 400);

		// Posted from the main thread, so runOnUiThread inside runs its body at once.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							JSONObject mainObject = new JSONObject(resultJson);
							JSONObject dataObject = mainObject
									.getJSONObject("data");
							String isRematch = dataObject.getString("game");

							// game stays "rematch" until one side's tally reaches 4, when
							// sendWinnerResult writes "new"; then the tally and markers are reset
							// here and GameStatus receives the full result JSON with isOffline
							// set.
							if (isRematch.equals("rematch")) {
								showWinnerDialog(resultJson);
							} else {

								setRadioButtons(0, 1);
								setRadioButtons(0, 2);

								ourGamePoints = 0;
								enemyGamePoints = 0;

								Intent intent = new Intent(
										getApplicationContext(),
										GameStatus.class);
								intent.putExtra("DATA", resultJson);
								intent.putExtra("isOffline", true);

								try {
									startActivity(intent);
									overridePendingTransition(
											R.anim.from_righttoleft, R.anim.none);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

						// These steps run after either branch, and also after a parse failure,
						// because they sit outside the try.
						showHandCards(false, false);
						dialogFrame.setVisibility(View.INVISIBLE);

						resetRound();

						showTurnArrow(0);

						isMatchOver = true;
					}
				});

			}
		}, 1700);

	}

	/**
	 * Removes only the first entry equal to value, so a duplicate card string would leave one
	 * copy; nothing happens if value is absent.
	 */
	private void removeFirstMatch(String value, ArrayList<String> hand) {

		for (int i = 0; i < hand.size(); i++) {
			if (value.equals(hand.get(i))) {
				hand.remove(i);
				break;
			}
		}

	}

	/**
	 * Shows or hides the four centre turn cards together. bottomCardFourView is bound to the same
	 * top_card_turn view as topCardView, so this covers the top position as well. Clearing the
	 * fillAfter animations that handleDealMessage started puts each view back at its laid-out
	 * place before its visibility changes.
	 */
	private void setBottomCardsVisible(boolean visible) {
		int visibility;
		if (bottomCardTurn.getAnimation() != null)
			bottomCardTurn.clearAnimation();

		if (leftCardTurn.getAnimation() != null)
			leftCardTurn.clearAnimation();
		if (bottomCardFourView.getAnimation() != null)
			bottomCardFourView.clearAnimation();
		if (rightCardTurn.getAnimation() != null)
			rightCardTurn.clearAnimation();
		if (visible)
			visibility = View.VISIBLE;
		else
			visibility = View.GONE;
		bottomCardTurn.setVisibility(visibility);
		leftCardTurn.setVisibility(visibility);
		bottomCardFourView.setVisibility(visibility);
		rightCardTurn.setVisibility(visibility);

	}

	/**
	 * With visible false all 13 hand views are hidden. With backSide true each view shows the card
	 * back; otherwise the hand is sorted and each of the first 13 entries gets its face from
	 * cardImageIds. In both visible cases all 13 views are made visible, including those beyond
	 * the current hand size.
	 */
	private void showHandCards(boolean visible, boolean backSide) {

		if (visible) {

			if (backSide) {
				for (ImageView cardView : handCardViews) {
					cardView.setImageResource(R.drawable.back_card);
				}

			} else {

				// The sorted hand is stored back into gameState.handCards, so the order there
				// changes too.
				gameState.handCards = sortCards(gameState.handCards);

				for (int i = 0; i < gameState.handCards.size(); i++) {
					Logger.log("TTTTTTTTTT::ShowBottomCard::  "
							+ i
							+ " :: "
							+ gameState.handCards.get(i));
				}

				try {
					for (int i = 0; i < gameState.handCards.size(); i++) {
						for (int j = 0; j < cardIdentifiers.length; j++) {

							// i < 13 guards handCardViews, since the hand list itself has no fixed
							// limit.
							if (i < 13
									&& gameState.handCards
											.get(i)
											.contains(
													cardIdentifiers[j])) {
								handCardViews[i]
										.setImageResource(cardImageIds[j]);
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			for (int i = 0; i < handCardViews.length; i++) {
				handCardViews[i].setVisibility(View.VISIBLE);

			}
		} else {

			for (int i = 0; i < handCardViews.length; i++) {
				handCardViews[i].setVisibility(View.GONE);

			}
		}

	}

	/**
	 * Suit index: K 0, L 1, F 2, S 3. Any other suit sets nothing. The log loop reads all four
	 * seat arrays up to seatFourOpenSuits.length, so they must be at least that long.
	 */
	private void recordCardSuit(boolean[] suitFlags, String suit) {
		if (suit.equals("K")) {
			suitFlags[0] = true;
			Logger.log("K KAPAT TRUE");

		} else if (suit.equals("L")) {
			suitFlags[1] = true;
			Logger.log("L KAPAT TRUE");

		} else if (suit.equals("F")) {
			suitFlags[2] = true;
			Logger.log("F KAPAT TRUE");

		} else if (suit.equals("S")) {
			suitFlags[3] = true;
			Logger.log("S KAPAT TRUE");

		}
		// The flags were set above; this loop only logs the four seats' arrays.
		for (int i = 0; i < gameState.seatFourOpenSuits.length; i++) {
			Logger.log("LEFt KAPAT ARRAY : "
					+ gameState.seatFourOpenSuits[i]);
			Logger.log("right KAPAT ARRAY : "
					+ gameState.seatTwoOpenSuits[i]);
			Logger.log("top KAPAT ARRAY : " + gameState.seatThreeOpenSuits[i]);
			Logger.log("bottom KAPAT ARRAY : "
					+ gameState.seatOneOpenSuits[i]);
		}
	}

	/**
	 * Vertical twin of getAbsoluteLeft, with the same root-view and laid-out requirements.
	 */
	private int getAbsoluteTop(View view) {
		if (view.getParent() == view.getRootView())
			return view.getTop();
		return view.getTop() + getAbsoluteTop((View) view.getParent());
	}

	/**
	 * Reads data.win: sendWinnerResult writes 1 for a win, 2 for a loss and 3 for a tie.
	 * data.result is fetched first, so it has to be present too; any missing key or bad JSON
	 * returns 0.
	 */
	private int parseWinResult(final String resultJson) {

		int result = 0;
		try {

			JSONObject root = new JSONObject(resultJson);
			JSONObject dataObj = root.getJSONObject("data");
			JSONObject resultObj = dataObj.getJSONObject("result");
			result = dataObj.getInt("win");

		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}

		return result;
	}



	/**
	 * Static, so it is shared by every instance of this activity and reachable from other classes.
	 * createMessageHandler builds it on the main thread in onCreate, onResume copies it into
	 * config.handler, and clearMessageHandler sets it to null; every poster here checks for null
	 * first.
	 */
	public static Handler handler; 
	/**
	 * Left margin of the landing view leftCard, set equal to bottomLeftSeatX in layoutViews.
	 */
	int bottomRightSeatX;
	int bottomLeftSeatX;
	/**
	 * Despite its name this is a layout x, the left margin of leftCardLeft (cardWidth / 1.5), and
	 * it is unrelated to gameState.leadSeat. startDealAnimation also uses it as the left seat's
	 * target x.
	 */
	int leadSeat;
	/**
	 * Also a layout x, not a seat: the left margin of rightCardRight, config.screenHeight -
	 * cardHeight2 - cardWidth / 1.5, and the right seat's deal target x.
	 */
	int dealerSeat;
	/**
	 * Top margin of topCardTop, -(cardWidth / 1.2), so that view starts above its parent; the top
	 * seat's deal pass moves the centre card by centerPileY - cardMarginY.
	 */
	int centerPileY;
	/**
	 * Left margin of the landing view topCard: half of config.screenHeight minus one card height,
	 * 467 for a 1280 side.
	 */
	int cardWidth3;
	/**
	 * Half of config.screenHeight: the left margin of rightCard and the x origin used for the
	 * hidden card's slide in playDealtCard.
	 */
	int cardHeight4;
	ImageView boardTex;
	/**
	 * Top margin of bottomCard, scaleHeight(377); animateCardPlay moves the played card to this y.
	 */
	int bottomLeftSeatY;
	/**
	 * Bound to message_text, the same view as statusText and infoLabelK.
	 */
	TextView statusLabel;
	LinearLayout messageLayout;
	TextView bottomUserDealer;
	TextView mysuitimage;
	TextView bottomRightScoreLabel;
	TextView bottomLeftScoreLabel;
	ImageView backButton;
	/**
	 * A layout y, not a count: scaleHeight(281), the top margin of topCard; pointCount copies it
	 * for rightCard.
	 */
	int cardCount;
	TextView leftUserStarCount;
	/**
	 * A layout x, not a delay: the left edge that would centre one card under the full 13-card
	 * fan, computed in layoutViews.
	 */
	int dealDelay;
	/**
	 * Top margin of the hand fan. layoutViews sets it to config.screenWidth - cardHeight2 +
	 * cardHeight2 / 7, so the lowest seventh of each card hangs below the screen: 571 for a 720
	 * side and 173 px cards.
	 */
	int cardTopOffset;
	/**
	 * True while the bottom seat is to play: handleSeatMessage sets it for seat 1, resetBoard sets
	 * it when bottomSeatTurn is set, and it is cleared when a card is played or a trick ends.
	 * onCardClick requires it, and redrawCards and layoutCards dim cards only while it is set.
	 */
	boolean autoPlay2 = false;
	/**
	 * Set once the bottom seat's card has been accepted by receiveTransferCard; while set, another
	 * tap on the selected card plays nothing. A tap on a different card, resetBoard and
	 * handleRoundWinner clear it.
	 */
	boolean cardSelectionPending = false;
	boolean bottomSeatTurn = false;
	String lastSuit = "";
	String leftPlayedCards = "";
	String leadSuit = "";
	String currentCard = "";
	/**
	 * Counts finished tricks in the round; handleRoundWinner adds one per trick and resetRound
	 * sets it back to 0.
	 */
	int cardsDealtCount = 0;
	/**
	 * Seat that led the trick on the table, used by arrangeCardOrder for stacking; 0 between
	 * tricks, which leaves stacking as it is.
	 */
	int trickLeadSeat = 0;
	/**
	 * Running point totals per seat; ourTeamPoints and enemyTeamPoints hold the two team totals.
	 */
	private int bottomSeatPoints = 0;



	/**
	 * Deals a new round: picks a random dealer 1 to 4, deals the shuffled 40-card deck ten to each
	 * seat, takes one random card out of the dealer's hand as the hidden card, and posts message
	 * 1016 with the bottom hand, dealer, first seat and hidden card. The 1016 branch runs the
	 * deal, and playDealtCard later returns the hidden card to the dealer and makes its suit
	 * trump.
	 */
	private void dealCards() {
		try {
			ArrayList<String> shuffledCards = new ArrayList<String>();
			int firstGiveC = 0;
			Random random_dealer = new Random();
			// sfrom is the seat after the dealer in 1, 2, 3, 4 order, wrapping 4 to 1: dealer 2
			// gives 3, dealer 4 gives 1. The 1016 branch uses it as the first player.
			int dealPos = random_dealer.nextInt(4) + 1;
			if (dealPos == 4) {
				firstGiveC = 1;
			} else {
				firstGiveC = dealPos + 1;
			}
			gameState.handCards.clear();
			gameState.leftCards.clear();
			gameState.topCards.clear();
			gameState.rightCards.clear();
			shuffledCards.clear();
			Collections.addAll(shuffledCards, suecaDeck);
			Collections.shuffle(shuffledCards);
			// Cards 0 to 9 go to the bottom hand, 10 to 19 left, 20 to 29 top and 30 to 39 right,
			// using all 40 cards of suecaDeck. The hands were cleared above because the same lists
			// carry over from the previous round.
			for (int i = 0; i < 10; i++) {
				gameState.handCards.add(shuffledCards.get(i));
				gameState.leftCards.add(shuffledCards.get(i + 10));
				gameState.topCards.add(shuffledCards.get(i + 20));
				gameState.rightCards.add(shuffledCards.get(i + 30));
			}
			// If any hand does not hold exactly ten cards, the activity closes, the handler is
			// dropped and a message is shown.
			if (gameState.handCards.size() != 10 || gameState.leftCards.size() != 10 || gameState.topCards.size() != 10 || gameState.rightCards.size() != 10) {
				finish();
				clearMessageHandler();
				Toast.makeText(getApplicationContext(),
						"THERE IS SOME PROBLEM IN GIVE CARD", Toast.LENGTH_LONG)
						.show();
				return;
			}
			try {
				JSONObject dataObj = new JSONObject();
				// The dealer's hidden card is drawn from the dealer's own hand
				if (dealPos == seatBottom) {
					int randCardIndex = gameState.random.nextInt(10);
					currentCard = gameState.handCards.get(randCardIndex);
					gameState.handCards.remove(randCardIndex);
				} else {
					// The random index covers ten positions, which matches a dealer hand that
					// still holds ten cards here. When the bottom seat deals, the card array in
					// the message ends up with nine cards.
					int randCardIndex = gameState.random.nextInt(10);
					if (dealPos == seatLeft) {
						currentCard = gameState.leftCards.get(randCardIndex);
						gameState.leftCards.remove(randCardIndex);
						Logger.log("QQQQQQQQQQQQ LEFT CARD ARRAY:: "
								+ gameState.leftCards.size());
					} else if (dealPos == seatTop) {
						currentCard = gameState.topCards.get(randCardIndex);
						gameState.topCards.remove(randCardIndex);
						Logger.log("QQQQQQQQQQQQ TOP CARD ARRAY:: "
								+ gameState.topCards.size());
					} else if (dealPos == seatRight) {
						currentCard = gameState.rightCards.get(randCardIndex);
						gameState.rightCards.remove(randCardIndex);
						Logger.log("QQQQQQQQQQQQ RIGHT CARD ARRAY:: "
								+ gameState.rightCards.size());
					}
				}
				JSONArray jarr = new JSONArray();
				for (int i = 0; i < gameState.handCards.size(); i++) {
					jarr.put(gameState.handCards.get(i));
				}
				dataObj.put("dealer", dealPos);
				dataObj.put("sfrom", firstGiveC);
				dataObj.put("card", jarr);
				dataObj.put("hcard", currentCard);
				JSONObject jobj = new JSONObject();
				jobj.put("data", dataObj);
				jobj.put("en", "PC");
				Logger.log("WWWWWWWWWWWW SEND PLAYING CARD::: "
						+ jobj.toString() + ",,,, hideCardString:: "
						+ currentCard);
				// Posted rather than called, so the 1016 branch runs on the main thread after the
				// current call returns.
				if (handler != null) {
					Message msg = new Message();
					msg.what = 1016;
					msg.obj = jobj.toString();
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the dealer badge for seat t and hides the other three; any other value, such as the 0
	 * resetRound passes, hides all four.
	 */
	private void showTurnIndicator(int t) {
		bottomUserDealer.setVisibility(View.GONE);
		topUserDealer.setVisibility(View.GONE);
		leftUserDealer.setVisibility(View.GONE);
		rightUserDealer.setVisibility(View.GONE);
		if (t == seatBottom) {
			bottomUserDealer.setVisibility(View.VISIBLE);
			topUserDealer.setVisibility(View.GONE);
			leftUserDealer.setVisibility(View.GONE);
		} else if (t == seatLeft) {
			bottomUserDealer.setVisibility(View.GONE);
			topUserDealer.setVisibility(View.GONE);
			leftUserDealer.setVisibility(View.VISIBLE);
		} else if (t == seatRight) {
			bottomUserDealer.setVisibility(View.GONE);
			topUserDealer.setVisibility(View.GONE);
			leftUserDealer.setVisibility(View.GONE);
			rightUserDealer.setVisibility(View.VISIBLE);
			// The right seat returns here so the final hide does not undo rightUserDealer.
			return;
		} else if (t == seatTop) {
			bottomUserDealer.setVisibility(View.GONE);
			topUserDealer.setVisibility(View.VISIBLE);
			leftUserDealer.setVisibility(View.GONE);
		}
		rightUserDealer.setVisibility(View.GONE);
	}

	// Each seat's animation hands the deck on to the next seat until all four seats have been dealt
	private void startDealAnimation(int turnPos, final int totalAnimCount) {
		setBottomCardsVisible(false);
		// Each seat gets one translate from the centre card's place: bottom moves down to the
		// hand's top, top moves to centerPileY, left goes to leftCardLeft's x and the left star
		// label's y, and right to rightCardRight's x and the y of bottomLeftScoreLabel, which is
		// bound to right_user_star_count.
		float bottomDistance = cardTopOffset - cardMarginY;
		final TranslateAnimation animMy = new TranslateAnimation(0.0f, 0.0f, 0, bottomDistance);
		animMy.setDuration(110);
		animMy.setFillAfter(false);
		// Each seat animation repeats totalAnimCount times after its first run, so it plays
		// totalAnimCount + 1 passes of 110 ms; with 10 cards that is 11 passes, about 1.2 s per
		// seat.
		animMy.setRepeatCount(totalAnimCount);
		animMy.setRepeatMode(Animation.RESTART);
		float topDistance = centerPileY - cardMarginY;
		final TranslateAnimation animTop2 = new TranslateAnimation(0, 0, 0, topDistance);
		animTop2.setDuration(110);
		animTop2.setFillAfter(false);
		animTop2.setRepeatCount(totalAnimCount);
		animTop2.setRepeatMode(Animation.RESTART);
		float left1DistanceX = leadSeat - cardMarginX;
		float left1DistanceY = getAbsoluteTop(leftUserStarCount) - cardMarginY;
		final TranslateAnimation animLeft1 = new TranslateAnimation(0, left1DistanceX, 0, left1DistanceY);
		animLeft1.setDuration(110);
		animLeft1.setFillAfter(false);
		animLeft1.setRepeatCount(totalAnimCount);
		animLeft1.setRepeatMode(Animation.RESTART);	
		float left2DistanceX = dealerSeat - cardMarginX;
		float left2DistanceY = getAbsoluteTop(bottomLeftScoreLabel) - cardMarginY;
		final TranslateAnimation animLeft2 = new TranslateAnimation(0, left2DistanceX, 0, left2DistanceY);
		animLeft2.setDuration(110);
		animLeft2.setFillAfter(false);
		animLeft2.setRepeatCount(totalAnimCount);
		animLeft2.setRepeatMode(Animation.RESTART);
		centerCardA.bringToFront();
		boardLayer.invalidate();
		refreshLayers();
		if (centerCardA.getAnimation() != null) {
			centerCardA.clearAnimation();
		}
		boardLayer.setVisibility(View.VISIBLE);
		centerCardA.setAnimation(null);
		centerCardA.setVisibility(View.VISIBLE);
		cardBackView.setVisibility(View.VISIBLE);
		statusLabel.setText("Dealing cards");
		statusLabel.setVisibility(View.VISIBLE);
		messageLayout.bringToFront();
		tableFrame.invalidate();
		// All four flags are cleared, then only the starting seat is marked below, so the chain
		// visits each other seat once before it comes back to the start.
		dealtBottom = false;
		dealtLeft = false;
		dealtRight = false;
		dealtTop = false;
		System.out.println("Dealing : startIndex" + turnPos);
		Logger.log("TTTTTTTTTTTTTT:: " + turnPos);
		// turnPos comes from sfrom; a value outside 1 to 4 starts no animation, so none of the
		// listeners below fire and playDealtCard never runs.
		if (turnPos == seatBottom) {
			if (isAppInForeground() && !isKeyguardLocked()) {
				if (soundPlayer != null) {
					soundPlayer.playDealtCard();
				}
			}
			dealtBottom = true;
			System.out.println("Dealing : start MyseatIndex");
			centerCardA.startAnimation(animMy);
		} else if (turnPos == seatLeft) {
			if (isAppInForeground() && !isKeyguardLocked()) {
				if (soundPlayer != null) {
					soundPlayer.playDealtCard();
				}
			}
			dealtLeft = true;
			System.out.println("Dealing : start LeftseatIndex");
			centerCardA.startAnimation(animLeft1);
		} else if (turnPos == seatTop) { 
			if (isAppInForeground() && !isKeyguardLocked()) {
				if (soundPlayer != null) {
					soundPlayer.playDealtCard();
				}
			}
			dealtTop = true;
			System.out.println("Dealing : start TopseatIndex");
			centerCardA.startAnimation(animTop2);
		} else if (turnPos == seatRight) {
			if (isAppInForeground() && !isKeyguardLocked()) {
				if (soundPlayer != null) {
					soundPlayer.playDealtCard();
				}
			}
			dealtRight = true;
			System.out.println("Dealing : start RightseatIndex");
			centerCardA.startAnimation(animLeft2);
		}
		// Only the bottom pass calls layoutCards on each repeat, which reveals one more hand card
		// each time, so the hand appears card by card while the bottom seat is dealt.
		animMy.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				messageLayout.bringToFront();
				if (centerCardA.getAnimation() != null) {
					centerCardA.clearAnimation();
				}
				// Chain order is bottom, right, top, left. Each end starts the next seat unless
				// that seat is already marked, which is only true for the seat the deal began
				// with. Starting at top: top, left, bottom, right, and right's end finds top
				// marked, flips the hidden card with playDealtCard and lays out the full hand 700
				// ms later.
				if (dealtRight == false) {
					centerCardA.startAnimation(animLeft2);
					if (isAppInForeground() && !isKeyguardLocked()) {
						if (soundPlayer != null) {
							soundPlayer.playDealtCard();
						}
					}
				} else {
			   playDealtCard();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							redrawCards(totalAnimCount);
						}
					}, 700);
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				messageLayout.bringToFront();
				if (isAppInForeground() && !isKeyguardLocked()) {
					if (soundPlayer != null) {
						soundPlayer.playDealtCard();
					}
				}
				layoutCards();
			}
			@Override
			public void onAnimationStart(Animation animation) {
				dealtBottom = true;
				messageLayout.bringToFront();
			}
		});
		animLeft1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (centerCardA.getAnimation() != null) {
					centerCardA.clearAnimation();
				}
				if (dealtBottom == false) {
					centerCardA.startAnimation(animMy);
					if (isAppInForeground() && !isKeyguardLocked()) {
						if (soundPlayer != null) {
							soundPlayer.playDealtCard();
						}
					}
				} else {
			   playDealtCard();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							redrawCards(totalAnimCount);
						}
					}, 700);
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				if (isAppInForeground() && !isKeyguardLocked()) {
					if (soundPlayer != null) {
						soundPlayer.playDealtCard();
					}
				}
			}
			// The start callbacks mark their seat again, which covers seats entered through the
			// chain rather than from turnPos.
			@Override
			public void onAnimationStart(Animation animation) {
				messageLayout.bringToFront();
				dealtLeft = true;
			}
		});
		animTop2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (centerCardA.getAnimation() != null) {
					centerCardA.clearAnimation();
				}
				if (dealtLeft == false) {
					centerCardA.startAnimation(animLeft1);
					if (isAppInForeground() && !isKeyguardLocked()) {
						if (soundPlayer != null) {
							soundPlayer.playDealtCard();
						}
					}
				} else {
				playDealtCard();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							redrawCards(totalAnimCount);
						}
					}, 700);
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				if (isAppInForeground() && !isKeyguardLocked()) {
					if (soundPlayer != null) {
						soundPlayer.playDealtCard();
					}
				}
			}
			@Override
			public void onAnimationStart(Animation animation) {
				messageLayout.bringToFront();
				dealtTop = true;
			}
		});
		animLeft2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (centerCardA.getAnimation() != null) {
					centerCardA.clearAnimation();
				}
				if (dealtTop == false) {
					centerCardA.startAnimation(animTop2);
					if (isAppInForeground() && !isKeyguardLocked()) {
						if (soundPlayer != null) {
							soundPlayer.playDealtCard();
						}
					}
				} else {
				playDealtCard();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							redrawCards(totalAnimCount);
						}
					}, 700);
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				if (isAppInForeground() && !isKeyguardLocked()) {
					if (soundPlayer != null) {
						soundPlayer.playDealtCard();
					}
				}
			}
			@Override
			public void onAnimationStart(Animation animation) {
				messageLayout.bringToFront();
				dealtRight = true;
			}
		});
	}

	/**
	 * Enables or disables the back button and the four avatars together; closing or leaving the
	 * side menu enables them again.
	 */
	private void setButtonsEnabled(boolean enable) {
		backButton.setEnabled(enable);
		avatarBottom.setEnabled(enable);
		leftUserImage.setEnabled(enable);
		topUserImage.setEnabled(enable);
		rightAvatar.setEnabled(enable);
	}

	/**
	 * Returns base * screenWidth / 720 in integer arithmetic; the parameter hides the field of the
	 * same name. showWinnerDialog passes the scaled size as base and the design size second, and
	 * the product is the same: 1080 and 560 give 840.
	 */
	private int scaleForScreen(int base, int screenWidth) {
		return (base * screenWidth) / 720;
	}

	/**
	 * Dropping the static handler makes every null-checked post a no-op; the offline flag in
	 * config is cleared with it.
	 */
	private void clearMessageHandler() {
		handler = null;
		config.offlineGameActive = false;
	}


	/**
	 * Scores the finished trick for winnerPos and passes a WOR message straight to
	 * handleRoundWinner. Points come from gameState.countPoints over the trick cards, so this has
	 * to run before handleRoundWinner clears trickCards. s1_cnt to s4_cnt are the running seat
	 * totals, oc and ec the team totals.
	 */
	private void sendRoundWinner(int winnerPos) {
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("w", winnerPos);
			// Example: if the trick is worth 21 and the right seat wins, rightSeatPoints and
			// enemyTeamPoints both rise by 21.
			int roundPoints = gameState.countPoints(gameState.trickCards);
			// Bottom and top seats form one team, right and left seats the other
			if (winnerPos == seatBottom || winnerPos == seatTop) {
				if (winnerPos == seatBottom) {
					bottomSeatPoints = bottomSeatPoints + roundPoints;
				} else {
					topSeatPoints = topSeatPoints + roundPoints;
				}
				ourTeamPoints = ourTeamPoints + roundPoints;
			} else {
				if (winnerPos == seatRight) {
					rightSeatPoints = rightSeatPoints + roundPoints;
				} else {
					leftSeatPoints = leftSeatPoints + roundPoints;
				}
				enemyTeamPoints = enemyTeamPoints + roundPoints;
			}
			dataObj.put("s1_cnt", bottomSeatPoints);
			dataObj.put("s2_cnt", rightSeatPoints);
			dataObj.put("s3_cnt", topSeatPoints);
			dataObj.put("s4_cnt", leftSeatPoints);
			dataObj.put("oc", ourTeamPoints);
			dataObj.put("ec", enemyTeamPoints);
			JSONObject allObj = new JSONObject();
			allObj.put("data", dataObj);
			allObj.put("en", "WOR");
			Logger.log("WWWWWWWWWWWW SEND WINNER OF ROUND::: " + allObj.toString());
			handleRoundWinner(allObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends a trick: counts it, clears the trick list, the lead suit and the last-card names,
	 * restores the input flags, sweeps the four cards to the winner, flips the winning team's
	 * score label and writes every total. Then it either scores the round or gives the winner the
	 * next turn.
	 */
	private void handleRoundWinner(String ws) {
		cardsDealtCount = cardsDealtCount + 1;
		trickLeadSeat = 0;
		gameState.trickCards.clear();
		awaitingReply = false;
		allowInput = true;
		autoPlay2 = false;
		cardSelectionPending = false;
		gameState.leadSuit = "N";
		gameState.leadSuit = "N";
		bottomSeatTurn = false;
		bottomCardName = "";
		topCardName = "";
		leftCardName = "";
		rightCardName = "";
		if (soundPlayer != null) {
			soundPlayer.pauseMusic();
		}
		Logger.log("CCCCCCCCCCCCCCCC IN WINNER OF ROUND METHOD");
		try {
			JSONObject allObj = new JSONObject(ws);
			JSONObject dataObj = allObj.getJSONObject("data");
			int winnerPos = dataObj.getInt("w");
			animateCollectToSeat(winnerPos);
			showTurnArrow(0);
			if ((winnerPos == seatBottom || winnerPos == seatTop)) {
			new Flib(teamOneScore).open();
			} else {
			new Flib(enemyPointsLabel).open();
			}
			if (soundPlayer != null) {
				if (isAppInForeground() && !isKeyguardLocked()) {
					soundPlayer.playHathComing();
				}
			}
			teamOneScore.setText("" + dataObj.getInt("oc"));
			enemyPointsLabel.setText("" + dataObj.getInt("ec"));
			// Seat totals go to the per-seat labels; s2_cnt writes bottomLeftScoreLabel, which is
			// the right seat's star-count view.
			bottomScore.setText("" + dataObj.getInt("s1_cnt"));
			bottomLeftScoreLabel.setText("" + dataObj.getInt("s2_cnt"));
			topUserStarCount.setText("" + dataObj.getInt("s3_cnt"));
			leftUserStarCount.setText("" + dataObj.getInt("s4_cnt"));
			// With no cards left, the result is sent after 400 ms. Otherwise the hand reappears
			// after 300 ms, as far as cardsEnabled allows, and the winner leads the next trick.
			if (isHandEmpty()) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									if (!isFinishing()) {
								 setBottomCardsVisible(false);
										sendWinnerResult();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}, 400);
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									if (!isFinishing()) {
										setBottomCardsVisible(gameState.cardsEnabled);
										sendPlayingTurn(winnerPos);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}, 300);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	// layout sizes
	int centerX, centerY, leftCardWidth, leftCardHeight, cardWidth2, cardHeight3,
			rightCardTop;
	ImageView topCardTurn;

	// frames
	FrameLayout mainFrame;
	FrameLayout topUserFrame, leftUserFrame, rightSlot;
	ImageView bottomUserBootAmount, topUserBootAmount, leftUserBootAmount, rightUserBootAmount;
	ImageView topWinnerAnim, leftWinnerAnim, rightWinnerAnim;
	TextView rightUserStarCount;

	ImageView hukamIcon;
	ObjectAnimator hukamAnimator;

	// back menu
	FrameLayout backMenuFrame;
	ImageView exitIcon, switchIcon, tableInfoIcon, helpIcon, settingIcon, settingArrow;
	TextView soundText;

	// winner
	FrameLayout dialogFrame;
	FrameLayout hukamMiddleBack;
	ImageView hukamMiddleIcon;

	ImageView frameViewA, frameViewB, frameViewC;

	DisplayImageOptions options;
	private TextView addedChipsText;
	ImageView[] lineViews = new ImageView[8];

	/**
	 * Guard for the delayed removal in animateCardPlay. receiveTransferCard and onCardTapped set
	 * it before a play and the removal clears it, so each play takes the card out of the hand
	 * once.
	 */
	boolean autoPlay = true;

	// last card played by each seat
	String bottomCardName = "";

	// init views
	private void initViews() {

		// findViews runs first because it binds the score panel and then sizes it through
		// layoutScores. The rest binds the table, then applyTextSizes and layoutViews run, and
		// resetRound comes last because it hides the opponent card views that layoutViews creates.
		findViews();

		// corner And Frame Views
		cornerViewA = (ImageView) findViewById(R.id.line1);
		cornerViewB = (ImageView) findViewById(R.id.line2);
		cornerViewC = (ImageView) findViewById(R.id.line3);
		frameViewA = (ImageView) findViewById(R.id.line4);
		frameViewB = (ImageView) findViewById(R.id.line5);
		frameViewC = (ImageView) findViewById(R.id.line6);

		cardsContainer = (FrameLayout) findViewById(R.id.middle_card_frame);
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		boardLayer = (FrameLayout) findViewById(R.id.playing_frame);

		// playing time
		topCard = (ImageView) findViewById(R.id.top_card);
		rightCard = (ImageView) findViewById(R.id.right_card);
		leftCard = (ImageView) findViewById(R.id.left_card);
		bottomCard = (ImageView) findViewById(R.id.bottom_card);

		centerCardA = (ImageView) findViewById(R.id.middle_card);
		cardBackView = (ImageView) findViewById(R.id.middle_card2);
		topCardTop = (ImageView) findViewById(R.id.top_card_top);

		rightCardRight = (ImageView) findViewById(R.id.right_card_right);
		leftCardLeft = (ImageView) findViewById(R.id.left_card_left);

		topCardTurn = (ImageView) findViewById(R.id.top_card_turn);
		leftCardTurn = (ImageView) findViewById(R.id.left_card_turn);
		rightCardTurn = (ImageView) findViewById(R.id.right_card_turn);
		bottomCardTurn = (ImageView) findViewById(R.id.bottom_card_turn);
		// Several fields share one view: tableFrame and mainFrame are main_frame; topCardTurn,
		// bottomCardFourView, topCardView and bottomCardTwoView are top_card_turn; statusLabel,
		// infoLabelK and statusText are message_text; bottomLeftScoreLabel and rightUserStarCount
		// are right_user_star_count; topNameText and soundText are sound_text; topTitleText and
		// rightUserName are right_user_name. A change through one name shows through the others.
		tableFrame = (FrameLayout) findViewById(R.id.main_frame);
		bottomCardFourView = (ImageView) findViewById(R.id.top_card_turn);
		topCardView = (ImageView) findViewById(R.id.top_card_turn);
		bottomCardTwoView = (ImageView) findViewById(R.id.top_card_turn);
		statusLabel = (TextView) findViewById(R.id.message_text);
		infoLabelK = (TextView) findViewById(R.id.message_text);
		bottomLeftScoreLabel = (TextView) findViewById(R.id.right_user_star_count);
		topNameText = (TextView) findViewById(R.id.sound_text);
		topTitleText = (TextView) findViewById(R.id.right_user_name);

		// flip card
		flipCard = (FlipImageView) findViewById(R.id.flip_imageview);
		flipCard.setDuration(400);
		flipCard.setRotationYEnabled(true);
		flipCard.setRotationXEnabled(false);
		flipCard.setRotationZEnabled(false);
		flipCard.setVisibility(View.GONE);

		// added chips
		addedChipsText = (TextView) findViewById(R.id.added_chips);
		addedChipsText.setVisibility(View.GONE);

		// middle cards
		centerCardA.setVisibility(View.GONE);
		cardBackView.setVisibility(View.GONE);

		setBottomCardsVisible(false);

		// my hand cards
		for (int i = 0; i < handCardViews.length; i++) {
			handCardViews[i] = (ImageView) findViewById(getResources()
					.getIdentifier("my_card_" + (i + 1), "id", getPackageName()));
		}

		// seat views
		bottomUserFrame = (FrameLayout) findViewById(R.id.bottom_user_frame);
		avatarBottom = (CircularImageView) findViewById(R.id.bottom_user_image);
		bottomNameText = (TextView) findViewById(R.id.bottom_user_name);
		bottomUserProgressRing = (ImageView) findViewById(R.id.bottom_user_progress_ring);
		bottomUserDealer = (TextView) findViewById(R.id.bottom_user_dealer);
		bottomUserBootAmount = (ImageView) findViewById(R.id.bottom_user_boot_amount);
		bottomWinnerAnim = (ImageView) findViewById(R.id.winner_anim_bottom);
		bottomScore = (TextView) findViewById(R.id.bottom_user_star_count);
		topUserFrame = (FrameLayout) findViewById(R.id.top_user_frame);
		topUserImage = (CircularImageView) findViewById(R.id.top_user_image);
		topUserName = (TextView) findViewById(R.id.top_user_name);
		topUserProgressRing = (ImageView) findViewById(R.id.top_user_progress_ring);
		topUserDealer = (TextView) findViewById(R.id.top_user_dealer);
		topUserBootAmount = (ImageView) findViewById(R.id.top_user_boot_amount);
		topWinnerAnim = (ImageView) findViewById(R.id.winner_anim_top);
		topUserStarCount = (TextView) findViewById(R.id.top_user_star_count);
		leftUserFrame = (FrameLayout) findViewById(R.id.left_user_frame);
		leftUserImage = (CircularImageView) findViewById(R.id.left_user_image);
		leftNameText = (TextView) findViewById(R.id.left_user_name);
		leftUserProgressRing = (ImageView) findViewById(R.id.left_user_progress_ring);
		leftUserDealer = (TextView) findViewById(R.id.left_user_dealer);
		leftUserBootAmount = (ImageView) findViewById(R.id.left_user_boot_amount);
		leftWinnerAnim = (ImageView) findViewById(R.id.winner_anim_left);
		leftUserStarCount = (TextView) findViewById(R.id.left_user_star_count);
		rightSlot = (FrameLayout) findViewById(R.id.right_user_frame);
		rightAvatar = (CircularImageView) findViewById(R.id.right_user_image);
		rightUserName = (TextView) findViewById(R.id.right_user_name);
		rightUserProgressRing = (ImageView) findViewById(R.id.right_user_progress_ring);
		rightUserDealer = (TextView) findViewById(R.id.right_user_dealer);
		rightUserBootAmount = (ImageView) findViewById(R.id.right_user_boot_amount);
		rightWinnerAnim = (ImageView) findViewById(R.id.winner_anim_right);
		rightUserStarCount = (TextView) findViewById(R.id.right_user_star_count);

		bottomUserFrame.setVisibility(View.VISIBLE);
		topUserFrame.setVisibility(View.VISIBLE);
		leftUserFrame.setVisibility(View.VISIBLE);
		rightSlot.setVisibility(View.VISIBLE);

		bottomWinnerAnim.setVisibility(View.INVISIBLE);
		topWinnerAnim.setVisibility(View.INVISIBLE);
		leftWinnerAnim.setVisibility(View.INVISIBLE);
		rightWinnerAnim.setVisibility(View.INVISIBLE);
		bottomUserDealer.setVisibility(View.GONE);
		topUserDealer.setVisibility(View.GONE);
		leftUserDealer.setVisibility(View.GONE);
		rightUserDealer.setVisibility(View.GONE);

		// Linear layout for card Images
		leftHandLayout = (LinearLayout) findViewById(R.id.left_user_card_linear);
		topHandLayout = (LinearLayout) findViewById(R.id.top_user_card_linear);
		rightHandLayout = (LinearLayout) findViewById(R.id.right_user_card_linear);

		// trump declaration
		hukamMiddleBack = (FrameLayout) findViewById(R.id.hukam_middle_back);
		hukamMiddleIcon = (ImageView) findViewById(R.id.hukum_middle_icon);

		// winnerFrame
		dialogFrame = (FrameLayout) findViewById(R.id.winner_frame);
		winnerText = (TextView) findViewById(R.id.winner_text);
		dialogFrame.setVisibility(View.INVISIBLE);

		dealAnimView = (ImageView) findViewById(R.id.rung_declared_image);
		dealAnimView.setVisibility(View.INVISIBLE);

		backButton = (ImageView) findViewById(R.id.back_btn);

		deckView = (ImageView) findViewById(R.id.hukum_back);
		hukamIcon = (ImageView) findViewById(R.id.hukum_icon);

		topMenuLeft = (LinearLayout) findViewById(R.id.top_menu_left);
		topMenuRight = (LinearLayout) findViewById(R.id.top_menu_right);

		hukamIcon.setVisibility(View.GONE);

		messageLayout = (LinearLayout) findViewById(R.id.message_linear);
		statusText = (TextView) findViewById(R.id.message_text);
		statusText.setVisibility(View.INVISIBLE);
		Logger.log("_NEW_ROUND_MESSAGE : 785");
		continueButton = (Button) findViewById(R.id.tutorial_next);

		backMenuFrame = (FrameLayout) findViewById(R.id.back_menu_frame);
		closeMenu = (ImageView) findViewById(R.id.close_menu);
		exitIcon = (ImageView) findViewById(R.id.exit_icon);
		exitLabel = (TextView) findViewById(R.id.exit_text);
		switchIcon = (ImageView) findViewById(R.id.switch_icon);
		switchText = (TextView) findViewById(R.id.switch_text);
		tableInfoIcon = (ImageView) findViewById(R.id.table_info_iocn);
		tableInfoText = (TextView) findViewById(R.id.table_info_text);
		helpIcon = (ImageView) findViewById(R.id.help_icon);
		helpText = (TextView) findViewById(R.id.help_text);
		helpArrow = (ImageView) findViewById(R.id.help_arrow);
		settingIcon = (ImageView) findViewById(R.id.setting_icon);
		settingText = (TextView) findViewById(R.id.setting_text);
		settingArrow = (ImageView) findViewById(R.id.setting_arrow);
		soundText = (TextView) findViewById(R.id.sound_text);
		soundCheckBox = (CheckBox) findViewById(R.id.sound_check);
		vibrateText = (TextView) findViewById(R.id.vibrate_text);
		vibrateCheckBox = (CheckBox) findViewById(R.id.vibrate_check);

		helpArrow.setVisibility(View.GONE);

		// avatar image options
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.user_default)
				.showImageOnFail(R.drawable.user_default).showImageOnLoading(R.drawable.user_default).cacheInMemory(true).build();

		for (int i = 0; i < lineViews.length; i++) {
			lineViews[i] = (ImageView) findViewById(getResources().getIdentifier("line" + (i + 1),
					"id", getPackageName()));
		}

		backMenuFrame.setVisibility(View.GONE);

		// Animation
		fadeInAnimationB = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		fadeInAnimationC = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		fadeInAnimationD = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.profile_progress_ring_scale);
		// The second call replaces the first, so the ring pulse repeats until showTurnArrow or
		// hideSideCards clears it.
		fadeInAnimationD.setRepeatCount(1);
		fadeInAnimationD.setRepeatCount(Animation.INFINITE);
		profileScaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.profile_scale);
		exitAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.card_hukam_rotate);
		cardAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.winner_user_animation);
		buttonClickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
		// Spins the trump icon about its vertical axis once every 3.6 s, without end, from the
		// moment a trump reveal starts it.
		hukamAnimator = ObjectAnimator.ofFloat(hukamIcon, "rotationY", 0.0f, 360f);
		hukamAnimator.setDuration(3600);
		hukamAnimator.setRepeatCount(Animation.INFINITE);
		hukamAnimator.setInterpolator(new LinearInterpolator());

		applyTextSizes();
		layoutViews();

		topUserName.setText("Invite");
		rightUserName.setText("Invite");
		leftNameText.setText("Invite");

		bottomUserBootAmount.setVisibility(View.INVISIBLE);
		topUserBootAmount.setVisibility(View.INVISIBLE);
		leftUserBootAmount.setVisibility(View.INVISIBLE);
		rightUserBootAmount.setVisibility(View.INVISIBLE);
		boardLayer.setVisibility(View.GONE);

		backButton.setOnClickListener(this);
		closeMenu.setOnClickListener(this);
		exitIcon.setOnClickListener(this);
		exitLabel.setOnClickListener(this);
		switchIcon.setOnClickListener(this);
		switchText.setOnClickListener(this);
		tableInfoIcon.setOnClickListener(this);
		tableInfoText.setOnClickListener(this);
		helpText.setOnClickListener(this);
		// Listeners are attached before setChecked, so restoring the saved choices runs
		// onCheckedChanged, which plays a click and writes the same value back, whenever a saved
		// value differs from the layout's default.
		soundCheckBox.setOnCheckedChangeListener(this);
		vibrateCheckBox.setOnCheckedChangeListener(this);
		vibrateCheckBox.setChecked(PreferenceManager.isVibrateEnabled());
		soundCheckBox.setChecked(PreferenceManager.isSoundEnabled());
		vibrateCheckBox.setChecked(PreferenceManager.isVibrateEnabled());
		soundCheckBox.setChecked(PreferenceManager.isSoundEnabled());
		helpIcon.setOnClickListener(this);
		helpArrow.setOnClickListener(this);
		settingIcon.setOnClickListener(this);
		settingText.setOnClickListener(this);
		settingArrow.setOnClickListener(this);
		continueButton.setOnClickListener(this);

		for (int i = 0; i < handCardViews.length; i++) {
			handCardViews[i].setOnClickListener(onCardClick);
		}

		topUserImage.setImageResource(R.drawable.invite_play);
		leftUserImage.setImageResource(R.drawable.invite_play);
		rightAvatar.setImageResource(R.drawable.invite_play);
		ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), avatarBottom);

		resetRound();
	}

	/**
	 * Plays a card for a computer seat: gameState.cardSelector picks it, and the TOC message goes
	 * straight to receiveTransferCard.
	 */
	private void sendTransferCard(int seat) {
		try {
			JSONObject data = new JSONObject();
			data.put("seat", seat);

			String card = gameState.cardSelector.selectCard(seat);
			// A trump played off the lead suit records the lead suit in that seat's open-suit
			// flags through recordCardSuit. Example: lead "K", trump "S", a seat playing "S-5-0"
			// has K marked in its array.
			if (!gameState.leadSuit.equals(getCardSuit(card))) {
				if (getCardSuit(card).equals(gameState.trumpSuit)) {
					if (seat == seatBottom) {
						recordCardSuit(gameState.seatOneOpenSuits, gameState.leadSuit);
					} else if (seat == seatLeft) {
						recordCardSuit(gameState.seatFourOpenSuits, gameState.leadSuit);
					} else if (seat == seatRight) {
						recordCardSuit(gameState.seatTwoOpenSuits, gameState.leadSuit);
					} else if (seat == seatTop) {
						recordCardSuit(gameState.seatThreeOpenSuits, gameState.leadSuit);
					}
				}
			}

			data.put("card", card);

			// cs is the card's own suit when this card opens the trick. When the lead suit is
			// unset but cards are already on the table, the whole first card string is sent, not
			// only its suit, and receiveTransferCard stores it as the lead suit.
			if (gameState.leadSuit.equals("N")) {
				if (gameState.trickCards != null && gameState.trickCards.size() == 0) {
					data.put("cs", getCardSuit(card));
				} else if (gameState.trickCards != null && gameState.trickCards.size() >= 1) {
					data.put("cs", gameState.trickCards.get(0));
				}
			} else {
				data.put("cs", gameState.leadSuit);
			}

			JSONObject json = new JSONObject();
			json.put("data", data);
			json.put("en", "TOC");
			Logger.log("WWWWWWWWWWWW SEND TRANSFER CARD::: " + json.toString());
			receiveTransferCard(json.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts one played card on the table. It clears the centre when a trick is new, records the
	 * lead suit, animates the card from its seat, adds it to trickCards and playedCards, and one
	 * second later either scores the full trick or asks the next seat to play. The bottom seat's
	 * card is taken only once per turn through cardSelectionPending.
	 */
	private void receiveTransferCard(String data) {
		try {
			if (gameState.leadSuit.equals("N")) {
				resetBoard();
			}

			if (soundPlayer != null) {
				soundPlayer.pauseMusic();
			}

			JSONObject json = new JSONObject(data).getJSONObject("data");
			final int seat = json.getInt("seat");
			String card = json.getString("card");
			// cs overwrites leadSuit before the seat is handled, so every later card in the
			// trick is checked against it.
			gameState.leadSuit = json.getString("cs");

			// Seat 4's card is animated by animateTopPlay and seat 3's by animateLeftPlay, with
			// the name fields matching that, so topCardName holds seat 4's card and leftCardName
			// seat 3's; refreshPlayedBackgrounds pairs them the same way.
			if (seat == seatBottom) {
				Logger.log("wwww TransferCard:: " + data);
				if (!cardSelectionPending) {
					Logger.log("wwww TransferCard:: 1");
					cardSelectionPending = true;
					autoPlay = true;
					allowInput = false;

					animateCardPlay(card);
					bottomCardName = card;

					gameState.trickCards.add(card);
				}

			} else if (seat == seatLeft) {
				animateTopPlay(card);
				topCardName = card;
				gameState.trickCards.add(card);

			} else if (seat == seatRight) {
				animateRightPlay(card);
				rightCardName = card;
				gameState.trickCards.add(card);

			} else if (seat == seatTop) {
				animateLeftPlay(card);
				leftCardName = card;
				gameState.trickCards.add(card);
			}

			if (isAppInForeground()) {
				if (!isKeyguardLocked()) {
					if (soundPlayer != null) {
						soundPlayer.playThrowCard();
					}
				}
			}

			gameState.playedCards.add(card);

			if (!card.equals("N")) {
				// after a short pause, close the trick or pass the turn to the next seat
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							// On a complete trick the winner becomes leadSeat, so the next
							// trick starts from that seat and findWinningSeat maps indexes from
							// it.
							if (isTrickComplete()) {
								showTurnArrow(0);
								int winnerSeat = getTrumpIndex();
								Logger.log("WWWWWWWWW WINNER USER:: " + winnerSeat);

								// The winner message is skipped when the activity is finishing,
								// but leadSeat and cardsEnabled are still updated.
								if (!isFinishing()) {
									sendRoundWinner(winnerSeat);
								}

								gameState.leadSeat = winnerSeat;
								gameState.cardsEnabled = true;
								return;
							}

							if (isFinishing()) {
								return;
							}

							// Each branch posts exactly one turn and returns, so one seat is asked
							// per card.
							if (seat == seatBottom) {
								sendPlayingTurn(seatRight);
								return;
							}

							if (seat == seatRight) {
								sendPlayingTurn(seatTop);
								return;
							}

							if (seat == seatTop) {
								sendPlayingTurn(seatLeft);
								return;
							}

							if (seat == seatLeft) {
								sendPlayingTurn(seatBottom);
								return;
							}

							return;

						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
					}
				}, 1000);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scales a size laid out for a 720 px tall reference to the real scaledHeight. For example, with
	 * scaledHeight 1080, 100 becomes 100 * 1080 / 720 = 150. Multiplying first keeps the integer
	 * division from losing the fraction too early.
	 */
	private int scaleHeight(int value) {
		return value * scaledHeight / 720;
	}

	// returns the seat that played the highest ranked card of the given suit in the current trick
	private int findWinningSeat(String suit) {
		ArrayList<String> cards = new ArrayList<>();

		// Collects trick cards whose string contains the suit letter; with suit "N" none match,
		// and the method falls through to its last line.
		for (int i = 0; i < gameState.trickCards.size(); i++) {
			if (gameState.trickCards.get(i).contains(suit)) {
				cards.add(gameState.trickCards.get(i));
			}
		}

		String winnerCard = "N";
		forLoop:
		for (int i = 0; i < gameState.rankOrder.length; i++) {
			for (int j = 0; j < cards.size(); j++) {
				if (parseCardRank(cards.get(j)) == gameState.rankOrder[i]) {
					winnerCard = cards.get(j);
					break forLoop;
				}
			}
		}
		Logger.log("WWWWWW WINNING CARD:: " + winnerCard);

		// trickCards holds cards in play order starting at leadSeat, following the chain
		// bottom, right, top, left. With leader right, index 0 is right, 1 top, 2 left and 3
		// bottom. Changing the turn chain in receiveTransferCard would break this mapping.
		if (gameState.leadSeat == seatBottom) {
			if (gameState.trickCards.get(3).equals(winnerCard)) {
				return seatLeft;
			} else if (gameState.trickCards.get(2).equals(winnerCard)) {
				return seatTop;
			} else if (gameState.trickCards.get(1).equals(winnerCard)) {
				return seatRight;
			} else if (gameState.trickCards.get(0).equals(winnerCard)) {
				return seatBottom;
			}

		} else if (gameState.leadSeat == seatLeft) {
			if (gameState.trickCards.get(3).equals(winnerCard)) {
				return seatTop;
			} else if (gameState.trickCards.get(2).equals(winnerCard)) {
				return seatRight;
			} else if (gameState.trickCards.get(1).equals(winnerCard)) {
				return seatBottom;
			} else if (gameState.trickCards.get(0).equals(winnerCard)) {
				return seatLeft;
			}

		} else if (gameState.leadSeat == seatTop) {
			if (gameState.trickCards.get(3).equals(winnerCard)) {
				return seatRight;
			} else if (gameState.trickCards.get(2).equals(winnerCard)) {
				return seatBottom;
			} else if (gameState.trickCards.get(1).equals(winnerCard)) {
				return seatLeft;
			} else if (gameState.trickCards.get(0).equals(winnerCard)) {
				return seatTop;
			}

		} else if (gameState.leadSeat == seatRight) {
			if (gameState.trickCards.get(3).equals(winnerCard)) {
				return seatBottom;
			} else if (gameState.trickCards.get(2).equals(winnerCard)) {
				return seatLeft;
			} else if (gameState.trickCards.get(1).equals(winnerCard)) {
				return seatTop;
			} else if (gameState.trickCards.get(0).equals(winnerCard)) {
				return seatRight;
			}
		}
		// This is reached when leadSeat is not 1 to 4 or no card matched. Both cases report
		// seatBottom as winner.
		return 1;
	}

	ImageView topCardView;
	TranslateAnimation cardSlideY;
	int cardSpacing;
	ArrayList<String> stringList = new ArrayList<>();
	public String[] botNames = {"Brin Tolvar", "Cade Muro", "Dela Ostin", "Ferro Quill", "Gwen Lattery", "Hollis Brane",
			"Imre Castel", "Jory Wend", "Kessa Morrow", "Lio Pardent", "Mira Solvane", "Noor Feddick"};

	int[] hukamIconRes = {R.drawable.hukum_chircut_icon, R.drawable.hukum_fully_icon,
			R.drawable.hukum_heart_icon, R.drawable.hukum_kali_icon};
	String[] hukamCodes = {"S", "F", "L", "K"};

	int selectedCardIndex = -1;
	int seatLeft = 4;
	int dimColor = Color.argb(150, 77, 77, 77);
	HashMap<String, String> cardNameMap = new HashMap<String, String>();
	ImageView[] playedCardViews = new ImageView[13];
	ImageView[] backCardViews = new ImageView[13];
	boolean isDealing = false;
	int currentPosition = 0;
	int selectedCardPosition = 0;
/**
 * Binds the team score panel: the outer layout, each team's row, progress text and score, and four
 * tally markers per team found by the names radio_team1_1 to 4 and radio_team2_1 to 4.
 */
private void findViews() {
		menuLayoutJ = findViewById(R.id.rubber_main_linear);
		teamOneRubberLayout = (LinearLayout) findViewById(R.id.rubber_team1_linear);
		teamOneProgressText = (TextView) findViewById(R.id.team_one_prog_txt);
		teamOneScore = (TextView) findViewById(R.id.team_one_score);
		enemyPointsLabel = (TextView) findViewById(R.id.team_two_score);

		for (int i = 0; i < team1RadioViews.length; i++) {
			team1RadioViews[i] = (TextView) findViewById(getResources().getIdentifier(
					"radio_team1_" + (i + 1), "id", getPackageName()));
		}

		teamTwoRubberLayout = (LinearLayout) findViewById(R.id.rubber_team2_linear);
		teamTwoProgressText = (TextView) findViewById(R.id.team_two_prog_txt);

		for (int i = 0; i < team2RadioViews.length; i++) {
			team2RadioViews[i] = (TextView) findViewById(getResources().getIdentifier(
					"radio_team2_" + (i + 1), "id", getPackageName()));

		}

		// Must run after the lookups above, because it reads all of these fields. It also needs
		// config and assetLoader.
		layoutScores();
	}

	/**
	 * Scales a length from a 1280 px design width to the display width read in onCreate: on a 1920
	 * px display, 1000 becomes 1500.
	 */
	private int scaleToScreen(int i) {
		return screenWidth * i / 1280;
	}

	/**
	 * Sizes the score panel from config.screenHeight; h is its 720-based partner, 720 *
	 * screenHeight / 1280. For screenHeight 1280 the panel is 255 by 140 px, 97 px from the top
	 * and 200 px from the right, and markers are 30 px square.
	 */
	private void layoutScores() {
		int h = config.screenHeight;
		h = 720 * h / 1280;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) menuLayoutJ
				.getLayoutParams();
		lp.height = 140 * h / 720;
		lp.width = 255 * config.screenHeight / 1280;

		if (isCompactLayout())
			lp.topMargin = 97 * h / 720 + handSize;
		else
			lp.topMargin = 97 * h / 720;
		lp.rightMargin = 200 * config.screenHeight / 1280;
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) teamOneRubberLayout
				.getLayoutParams();
		lp1.height = 70 * h / 720;
		// The team-one params instance is reused for the team-two row, so both share one object
		// and resizing either later resizes both. The same holds for teamTwoProgressText, enemyPointsLabel and
		// the team-two radios below.
		teamTwoRubberLayout.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) teamOneProgressText
				.getLayoutParams();
		lp2.width = 75 * h / 720;
		teamTwoProgressText.setLayoutParams(lp2);
		LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) teamOneScore
				.getLayoutParams();
		lp3.width = 45 * config.screenHeight / 1280;
		enemyPointsLabel.setLayoutParams(lp3);
		for (int i = 0; i < team1RadioViews.length; i++) {
			LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) team1RadioViews[i]
					.getLayoutParams();
			lp4.height = 30 * h / 720;
			lp4.width = 30 * h / 720;
			team2RadioViews[i].setLayoutParams(lp4);
		}
		teamOneProgressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25.0F));
		teamOneProgressText.setTypeface(assetLoader.typeface);
		teamTwoProgressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25.0F));
		teamTwoProgressText.setTypeface(assetLoader.typeface);
		enemyPointsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				config.scaleHeight(25.0F));
		enemyPointsLabel.setTypeface(assetLoader.typeface);
		teamOneScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25.0F));
		teamOneScore.setTypeface(assetLoader.typeface);
	}

	/**
	 * Gives the turn to the seat named in a PT message. It clears winner markers and the centre
	 * turn cards, starts a new trick when no lead suit is set, and shows the turn ring. The bottom
	 * seat gets input, a sound, notification or vibration alert and dimmed cards; any other seat
	 * plays automatically 2 s later.
	 */
	private void handleSeatMessage(String str) {
		if (leftWinnerAnim.getAnimation() != null)
			leftWinnerAnim.clearAnimation();
		if (topWinnerAnim.getAnimation() != null)
			topWinnerAnim.clearAnimation();
		if (bottomWinnerAnim.getAnimation() != null)
			bottomWinnerAnim.clearAnimation();
		if (rightWinnerAnim.getAnimation() != null)
			rightWinnerAnim.clearAnimation();

		leftWinnerAnim.setVisibility(View.INVISIBLE);
		topWinnerAnim.setVisibility(View.INVISIBLE);
		bottomWinnerAnim.setVisibility(View.INVISIBLE);
		rightWinnerAnim.setVisibility(View.INVISIBLE);
		try {
			Logger.log(handCardViews[0].getVisibility() == View.VISIBLE ? "MY CARD VISIBLE"
					: "MY CARD NOT VISIBLE");
			setBottomCardsVisible(false);

			if (soundPlayer != null)
				soundPlayer.pauseMusic();

			JSONObject rootObj = new JSONObject(str);
			JSONObject dataObj = rootObj.getJSONObject("data");
			final int seat = dataObj.getInt("seat");

			// A new trick starts only while the lead suit is "N"; trickLeadSeat is recorded for
			// arrangeCardOrder. resetBoard runs before bottomSeatTurn is cleared below, so it sees
			// the value left by the previous turn.
			if (gameState.leadSuit.equals("N")) {
				resetBoard();
				trickLeadSeat = seat;
			}
			autoPlay2 = false;
			bottomSeatTurn = false;
			if (seat == seatBottom) {
				if (isAppInForeground() && !isKeyguardLocked())
					if (soundPlayer != null)
						soundPlayer.playUserTurnsCome();
				bottomSeatTurn = true;
				autoPlay2 = true;

				// The notification goes out only when the app is not in front or the screen is
				// locked, and showNotification adds the push-notification preference on top.
				if (isAppInForeground() == false || isKeyguardLocked()) {
					showNotification("Take your turn...");
				}

				if (PreferenceManager.isVibrateEnabled()) {
					Logger.log("VIBRATE CHECKING : DO vibrate or not");
					// animateCards is true only between onResume and onPause, so vibration happens
					// only while the activity is resumed.
					if (animateCards) {
						Logger.log("VIBRATE CHECKING : DO vibrate");
						vibrateDevice(500);
					}
				}
			}
			showTurnArrow(seat);
			if (seat == seatBottom) {
				Logger.log("YYYYYYYYYYYYYYYY YYYYYYYYYYYYYY111111:: " + gameState.leadSuit);
				// Cards of the lead suit stay clear; others are dimmed only while
				// hasTrumpCardOnTable, which looks for the lead suit in the hand, is true. A hand
				// with no card of the lead suit is not dimmed at all.
				for (int i = 0; i < gameState.handCards.size(); i++) {
					if (gameState.handCards.get(i).contains(gameState.leadSuit)) {
						handCardViews[i].setColorFilter(clearColor);
					} else {
						if (hasTrumpCardOnTable())
							handCardViews[i].setColorFilter(dimColor);
						else
							handCardViews[i].setColorFilter(clearColor);
					}
				}

				 Logger.log("www ooooooo : " + gameState.handCards.size());
				// With one card left the turn plays itself: setting selectedCardIndex first makes
				// onCardTapped treat the call as a second tap and send the card.
				if (gameState.handCards.size() == 1) {
					Logger.log("www ooooooo1 : " + gameState.handCards.size());
					selectedCardIndex = gameState.handCards.size() - 1;
					onCardTapped(gameState.handCards.size() - 1);
				}
				boardLayer.invalidate();
			} else {
				for (int i = 0; i < gameState.handCards.size(); i++) {
					handCardViews[i].setColorFilter(clearColor);
				}
				// The 2 s delay paces the computer seats before sendTransferCard picks and plays
				// their card.
				if (seat != seatBottom) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							try {
								sendTransferCard(seat);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 2000);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the pulsing ring and larger avatar on seat and puts every other seat back to normal
	 * size. A seat outside 1 to 4, such as 0, hides all rings and also cancels exitTimer.
	 */
	private void showTurnArrow(int seat) {
		if (topUserProgressRing.getAnimation() != null)
			topUserProgressRing.clearAnimation();
		if (bottomUserProgressRing.getAnimation() != null)
			bottomUserProgressRing.clearAnimation();
		if (leftUserProgressRing.getAnimation() != null)
			leftUserProgressRing.clearAnimation();
		if (rightUserProgressRing.getAnimation() != null)
			rightUserProgressRing.clearAnimation();
		topUserProgressRing.setVisibility(View.GONE);
		bottomUserProgressRing.setVisibility(View.GONE);
		leftUserProgressRing.setVisibility(View.GONE);
		rightUserProgressRing.setVisibility(View.GONE);

		topUserImage.setLayoutParams(avatarParams);
		avatarBottom.setLayoutParams(avatarParams);
		leftUserImage.setLayoutParams(avatarParams);
		rightAvatar.setLayoutParams(avatarParams);
		topUserProgressRing.setLayoutParams(avatarParams);
		bottomUserProgressRing.setLayoutParams(avatarParams);
		leftUserProgressRing.setLayoutParams(avatarParams);
		rightUserProgressRing.setLayoutParams(avatarParams);
		if (seat == seatBottom) {
			avatarBottom.setLayoutParams(bigAvatarParams);
			bottomUserProgressRing
					.setLayoutParams(bigAvatarParams);
			bottomUserProgressRing.setVisibility(View.VISIBLE);
			bottomUserProgressRing.startAnimation(fadeInAnimationD);
		} else if (seat == seatLeft) {
			leftUserImage.setLayoutParams(bigAvatarParams);
			leftUserProgressRing.setLayoutParams(bigAvatarParams);
			leftUserProgressRing.setVisibility(View.VISIBLE);
			leftUserProgressRing.startAnimation(fadeInAnimationD);

		} else if (seat == seatTop) {
			topUserImage.setLayoutParams(bigAvatarParams);
			topUserProgressRing.setLayoutParams(bigAvatarParams);
			topUserProgressRing.setVisibility(View.VISIBLE);
			topUserProgressRing.startAnimation(fadeInAnimationD);

		} else if (seat == seatRight) {
			rightAvatar.setLayoutParams(bigAvatarParams);
			rightUserProgressRing.setLayoutParams(bigAvatarParams);
			rightUserProgressRing.setVisibility(View.VISIBLE);
			rightUserProgressRing.startAnimation(fadeInAnimationD);
		} else {
			if (exitTimer != null) {
				exitTimer.cancel();
				exitTimer = null;
			}
			Logger.log("wwww RESET DATA : : ");
			if (topUserProgressRing.getAnimation() != null)
				topUserProgressRing.clearAnimation();
			if (bottomUserProgressRing.getAnimation() != null)
				bottomUserProgressRing.clearAnimation();
			if (leftUserProgressRing.getAnimation() != null)
				leftUserProgressRing.clearAnimation();
			if (rightUserProgressRing.getAnimation() != null)
				rightUserProgressRing.clearAnimation();
			topUserProgressRing.setVisibility(View.GONE);
			bottomUserProgressRing.setVisibility(View.GONE);
			leftUserProgressRing.setVisibility(View.GONE);
			rightUserProgressRing.setVisibility(View.GONE);
		}
	}

	/**
	 * Reveals trump from data.hukam: it sets trumpSuit (not gameState.trumpSuit) and both trump
	 * icons, slides the badge in from currentSeat, scales the middle badge in at 1 s, moves it
	 * onto deckView at 1.5 s, and at 2 s starts the spinning icon and shows the deck. The reveal
	 * sound plays at once.
	 */
	private void handleHukamMessage(String str) {
		awaitingReply = true;
		setBottomCardsVisible(false);
		try {
			JSONObject obj1 = new JSONObject(str);
			JSONObject obj2 = obj1.getJSONObject("data");
			String type = trumpSuit = obj2.getString("hukam");

			for (int i = 0; i < hukamCodes.length; i++) {
				if (type.equals(hukamCodes[i])) {
					hukamIcon.setImageResource(hukamIconRes[i]);
					hukamMiddleIcon.setImageResource(hukamIconRes[i]);
				}
			}

			hukamMiddleBack.setVisibility(View.GONE);
			if (currentSeat == seatLeft) {
				dealAnimView.setVisibility(View.VISIBLE);
				dealAnimView.startAnimation(cardSlideX);
			} else if (currentSeat == seatRight) {
				dealAnimView.setVisibility(View.VISIBLE);
				dealAnimView.startAnimation(moveAnimation);
			} else if (currentSeat == seatBottom) {
				dealAnimView.setVisibility(View.VISIBLE);
				dealAnimView.startAnimation(bottomSlideAnim);
			} else if (currentSeat == seatTop) {
				dealAnimView.setVisibility(View.VISIBLE);
				dealAnimView.startAnimation(cardSlideY);
			}

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (dealAnimView.getAnimation() != null)
						dealAnimView.clearAnimation();
					dealAnimView.setVisibility(View.GONE);

					// The badge goes back to 370 by 110 proportions after the slide: 370 px wide
					// for screenHeight 1280.
					int cardWidth = 370 * config.screenHeight / 1280;
					int cardHeight = 110 * cardWidth / 370;

					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							cardWidth, cardHeight);

					dealAnimView.setLayoutParams(lp);

					ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 0, 1,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					scaleAnim.setDuration(500);
					scaleAnim.setFillAfter(false);
					hukamMiddleBack.setVisibility(View.VISIBLE);
					hukamMiddleBack.startAnimation(scaleAnim);

				}
			}, 1000);

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The move runs from hukamMiddleBack to deckView in root coordinates,
							// so the badge ends over the deck icon.
							float fromXDelta = getAbsoluteLeft(deckView)
									- getAbsoluteLeft(hukamMiddleBack);
							float fromYDelta = getAbsoluteTop(deckView)
									- getAbsoluteTop(hukamMiddleBack);

							TranslateAnimation moveAnimation = new TranslateAnimation(
									0, fromXDelta, 0, fromYDelta);
							moveAnimation.setDuration(500);
							moveAnimation.setFillAfter(false);
							if (hukamMiddleBack.getAnimation() != null)
								hukamMiddleBack.clearAnimation();
							if (dealAnimView.getAnimation() != null)
								dealAnimView.clearAnimation();
							hukamMiddleBack.startAnimation(moveAnimation);
						}
					});

				}
			}, 1500);

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							hukamAnimator.start();
							deckView.setVisibility(View.VISIBLE);
							hukamIcon.setVisibility(View.VISIBLE);
							if (hukamMiddleBack.getAnimation() != null)
								hukamMiddleBack.clearAnimation();
							if (dealAnimView.getAnimation() != null)
								dealAnimView.clearAnimation();
							hukamMiddleBack.setVisibility(View.GONE);
						}
					});

				}
			}, 2000);

		} catch (Exception e) {
			e.printStackTrace();
		}
		if ((isAppInForeground() && !isKeyguardLocked())) {

			if (soundPlayer != null)
				soundPlayer.playHukumOpen();
		}
	}

	// The chip check has no effect; the compact layout is never used.
	private boolean isCompactLayout() {
		if (config.adFlag == 1) {
		}
		return false;
	}

	/**
	 * Clears everything for a fresh round: trick and team points with their labels, played cards,
	 * hand, lead and trump suits, hidden card, dealer badge, countdown timer and the opponents'
	 * small cards. It leaves ourGamePoints and enemyGamePoints alone, so the game tally carries
	 * between rounds.
	 */
	private void resetRound() {

		teamOneScore.setText("0");
		enemyPointsLabel.setText("0");
		gameState.playedCards.clear();
		topSeatPoints = 0;
		bottomSeatPoints = 0;
		rightSeatPoints = 0;
		leftSeatPoints = 0;
		ourTeamPoints = 0;
		enemyTeamPoints = 0;
		bottomScore.setText("0");
		leftUserStarCount.setText("0");
		topUserStarCount.setText("0");
		rightUserStarCount.setText("0");
		config.vibrationEnabled = false;
		boardLayer.setVisibility(View.GONE);
		autoPlay2 = false;
		if (centerCardA.getAnimation() != null)
			centerCardA.clearAnimation();
		if (cardBackView.getAnimation() != null)
			cardBackView.clearAnimation();
		centerCardA.setVisibility(View.GONE);
		cardBackView.setVisibility(View.GONE);
		cardsDealtCount = 0;
		// -1 so that the first layoutCards call of the next deal turns it into 1 and reveals one
		// card.
		selectedCardPosition = -1;
		hukamIcon.setVisibility(View.GONE);
		deckView.setVisibility(View.INVISIBLE);
		gameState.handCards.clear();
		gameState.leadSuit = "N";
		currentCard = "";
		trumpSuit = "N";
		currentPosition = 0;
		showTurnIndicator(currentPosition);
		awaitingNextRound = false;
		isDealing = false;
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		// The three arrays each have 13 views created in layoutViews, so one index covers all of
		// them.
		for (int i = 0; i < playedCardViews.length; i++) {
			playedCardViews[i].setVisibility(View.GONE);
			leftHandViews[i].setVisibility(View.GONE);
			backCardViews[i].setVisibility(View.GONE);
		}
	}

	/**
	 * Two-step play: the first tap on an index selects and raises it; a tap on the already
	 * selected index sends it through transferCard, unless a card was already accepted this turn.
	 * Tapping a different card clears the pending flag and moves the selection.
	 */
	private void onCardTapped(final int pos) {

		if (selectedCardIndex == pos) {
			if (!cardSelectionPending) {
				allowInput = false;
				autoPlay = true;
				autoPlay2 = false;
				transferCard(pos);
			}
		} else {
			cardSelectionPending = false;
			selectedCardIndex = pos;
			updateCardViews(pos);
		}

	}

	/**
	 * Handles message 1014: shows one face-up card per seat from data.card (entry seat - 1),
	 * slides each towards its seat with the fillAfter animations from layoutViews, and a second
	 * later hides them and names data.W as the first player.
	 */
	private void handleDealMessage(String str) {
		boardLayer.setVisibility(View.VISIBLE);
		String cardOne, cardTwo, leftCard, rightCard;
		try {
			JSONObject rootObject = new JSONObject(str);
			JSONObject dataObject = rootObject.getJSONObject("data");
			currentSeat = dataObject.getInt("W");

			JSONArray cardsArray = dataObject.getJSONArray("card");
			cardOne = cardsArray.getString(seatBottom - 1);
			leftCard = cardsArray.getString(seatLeft - 1);
			cardTwo = cardsArray.getString(seatTop - 1);
			rightCard = cardsArray.getString(seatRight - 1);

			setBottomCardsVisible(true);
			// topCardView shares its view with bottomCardFourView and topCardTurn, so this face is
			// what setBottomCardsVisible shows at the top position.
			for (int i = 0; i < cardIdentifiers.length; i++) {
				if (cardOne.equals(cardIdentifiers[i]))
					bottomCardTurn.setBackgroundResource(cardImageIds[i]);
				if (leftCard.equals(cardIdentifiers[i]))
					leftCardTurn.setBackgroundResource(cardImageIds[i]);
				if (cardTwo.equals(cardIdentifiers[i]))
					topCardView.setBackgroundResource(cardImageIds[i]);
				if (rightCard.equals(cardIdentifiers[i]))
					rightCardTurn.setBackgroundResource(cardImageIds[i]);
			}
			topCardView.startAnimation(moveToSeat1Anim);
			leftCardTurn.startAnimation(moveToSeat2Anim);
			rightCardTurn.startAnimation(bottomCardAnim);
			bottomCardTurn.startAnimation(leftCardAnim);
			Logger.log("wwwwww Turn Animation");
			moveToSeat1Anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					Logger.log("wwwwww Turn Animation top");
					if (topCardView.getVisibility() == View.VISIBLE)
						Logger.log("wwwwww Turn Animation top 1 ");
					else if (topCardView.getVisibility() == View.INVISIBLE)
						Logger.log("wwwwww Turn Animation top 2 ");
					else if (topCardView.getVisibility() == View.GONE)
						Logger.log("wwwwww Turn Animation top 3 ");
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});

			// Seat 4 uses topWinnerAnim and seat 3 leftWinnerAnim, matching the swapped views for
			// those seats; only the seat 4 branch also makes its marker visible. Names come from
			// cardNameMap.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					statusText.setVisibility(View.VISIBLE);
					setBottomCardsVisible(false);
					if (currentSeat == seatLeft) {

						statusText.setText(cardNameMap.get("left_user_name")
								+ " will take first turn.");
						topWinnerAnim.setVisibility(View.VISIBLE);
						topWinnerAnim.startAnimation(cardAnimation);
					} else if (currentSeat == seatRight) {

						statusText.setText(cardNameMap.get("right_user_name")
								+ " will take first turn.");
						rightWinnerAnim.startAnimation(cardAnimation);
					} else if (currentSeat == seatBottom) {
						statusText.setText(cardNameMap.get("bottom_user_name")
								+ " will take first turn.");
						bottomWinnerAnim.startAnimation(cardAnimation);
					} else if (currentSeat == seatTop) {

						statusText.setText(cardNameMap.get("top_user_name")
								+ " will take first turn.");
						leftWinnerAnim.startAnimation(cardAnimation);
					}

				}
			}, 1000);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	int screenOrientation;
	int bidCount;
	ImageView overlayImage, highlightImage;
	int countdownSeconds = 0;
	ImageView extraCardView;

	/**
	 * Creates the static handler on the looper of the calling thread, the main thread when
	 * onCreate calls it, so every branch may touch views. what codes route deals (1016, 1014),
	 * turns and trick results (1013, 1007), trump reveals (1015, 1020), round results (1012,
	 * 1017), disconnects (1009) and exits (2009, 1002). Returning false lets Handler's own empty
	 * handleMessage run too.
	 */
	private void createMessageHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				if (message.what == 1014) {  //_NEW_ROUND_MESSAGE
					statusText.setVisibility(View.GONE);
					Logger.log("_NEW_ROUND_MESSAGE : 1247");						
					handleDealMessage(message.obj.toString());

				} else if (message.what == 1015) { //_HUKKAM
					// 1015 only sets and shows the small trump icon; trumpSuit is not changed
					// here.
					try {
						JSONObject data = (new JSONObject(message.obj.toString())).getJSONObject("data");	  
						String h = data.getString("hukam");
						for(int i = 0; i<hukamCodes.length; i++){
							if(h.equals(hukamCodes[i])){
								hukamIcon.setImageResource(hukamIconRes[i]);
							}
						}
						hukamIcon.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (message.what == 1016) { //_NEW_ROUND_DEAL
					boardLayer.setVisibility(View.VISIBLE);

					if(dealAnimView.getAnimation() != null)
						dealAnimView.clearAnimation();
					try {
						// Clears tints left from the previous round before the new hand is drawn.
						for(ImageView ig:handCardViews){
							ig.setColorFilter(clearColor);
						}

						setBottomCardsVisible(false);

						JSONObject data = new JSONObject(message.obj.toString())
								.getJSONObject("data");
						JSONArray cardsArray = data.getJSONArray("card");

						System.out.println("deal : playing card");

						// Each key is optional; a missing key, or an sfrom of 0, leaves the
						// previous currentSeat, currentCard or currentPosition in place.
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

						// The bottom hand is replaced by the message's cards: nine when the bottom
						// seat deals, since its hidden card was removed, ten otherwise.
						gameState.handCards.clear();
						for (int j=0 ; j < cardsArray.length();j++) {
							String crd = cardsArray.getString(j);
							gameState.handCards.add(crd);
						}
						statusText.setVisibility(View.GONE);
						Logger.log("_NEW_ROUND_MESSAGE : 1338");						
						if(topWinnerAnim.getAnimation() != null)
							topWinnerAnim.clearAnimation();
						if(leftWinnerAnim.getAnimation() != null)
							leftWinnerAnim.clearAnimation();
						if(bottomWinnerAnim.getAnimation() != null)
							bottomWinnerAnim.clearAnimation();
						if(rightWinnerAnim.getAnimation() != null)
							rightWinnerAnim.clearAnimation();
						leftWinnerAnim.setVisibility(View.INVISIBLE);
						topWinnerAnim.setVisibility(View.INVISIBLE);
						bottomWinnerAnim.setVisibility(View.INVISIBLE);
						rightWinnerAnim.setVisibility(View.INVISIBLE);

						// cardsArray.length() sets the repeat count, so each seat's pass plays
						// once per card plus once.
						if(animateCards){
							startDealAnimation(currentSeat, cardsArray.length());
						}else{							
							// Without the deal animation, the hidden card goes back to the
							// dealer's hand, and the trump suit, its icon, the deck view and the
							// hukam animation are set here directly. Only a suit that
							// matches one of the four codes shows the deck and starts the
							// animator.
							if (currentPosition == seatBottom) {
								gameState.handCards.add(currentCard);
							} else if (currentPosition == seatRight) {
								gameState.rightCards.add(currentCard);
							} else if (currentPosition == seatLeft) {
								gameState.leftCards.add(currentCard);
							} else if (currentPosition == seatTop) {
								gameState.topCards.add(currentCard);
							}
							trumpSuit = getCardSuit(currentCard);
							gameState.trumpSuit = getCardSuit(currentCard);
							for(int i = 0; i<hukamCodes.length; i++){
								if(trumpSuit.equals(hukamCodes[i])){
									hukamIcon.setImageResource(hukamIconRes[i]);
									hukamIcon.setVisibility(View.VISIBLE);
									deckView.setVisibility(View.VISIBLE);
									hukamAnimator.start();
								}
							}
							redrawCards(2222);
						}
						// The first player also becomes gameState.leadSeat, which findWinningSeat
						// needs for the first trick; its turn is asked 10 s later, after the deal
						// and trump animations.
						gameState.leadSeat = currentSeat;
						Handler hd = new Handler();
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

						// time is in milliseconds and is turned into seconds below. The OK
						// button's GS message has no time, so the previous value is used: -1 after
						// a finished countdown, which divides to 0 and makes the next deal start
						// on the first tick.
						if (data.has("time")) {
							countdownSeconds = data.getInt("time");
						}

						dialogFrame.setVisibility(View.INVISIBLE);
						avatarBottom.setVisibility(View.VISIBLE);
						topUserImage.setVisibility(View.VISIBLE);
						leftUserImage.setVisibility(View.VISIBLE);
						rightAvatar.setVisibility(View.VISIBLE);
						countdownSeconds /= 1000;
						countdownSeconds = Math.round(countdownSeconds);
						resetRound();
						startRoundCountdown();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (message.what == 1013) { //GOTOSEAT
					// 1013 hides the dealing cards and hands the message to handleSeatMessage, the
					// same method sendPlayingTurn calls directly.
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
					if (loader != null) {
						loader.hide();
					}
				} else if (message.what == 1009) { // Disconnect
					// Stops any countdown and shows data.msg in the status line, raised above the
					// table.
					try {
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
					// Forwarded as code 2009 to TableGift's handler when one exists; nothing else
					// happens for 1034.
					if (TableGift.messageHandler != null) {
						Message gftM = new Message();
						gftM.what = 2009;
						TableGift.messageHandler.sendMessage(gftM);
					}
				}else if (message.what == 2009) {
					// 2009 sets the exit flags and finishes the activity; the static handler is
					// left as it is here.
					exitRequested=true;
					config.paused = true;
					finish();
					overridePendingTransition(R.anim.none,R.anim.to_lefttoright);
				}else if (message.what == 1002) {
					exitRequested=true;
					config.paused = true;
				} else if (message.what == 2005) { // ignored

				}
				return false;
			}
		});
	}

	/**
	 * Sends the bottom seat's card at position cd through receiveTransferCard. cs is "N" while the
	 * trick is empty, and animateCardPlay then replaces it with the card's suit. awaitingNextRound
	 * is set and GameState.canClick cleared before the card goes out.
	 */
	private void transferCard(int cd){
		String c_sel = "";
		// c_sel stays empty if the card matches no identifier, and the empty string is then sent
		// as the card.
		for(String s : cardIdentifiers){
			if(gameState.handCards.get(cd).contains(s)){
				c_sel = gameState.handCards.get(cd);
			}
		}
		awaitingNextRound = true;					
		GameState.canClick = false;
		try {				
			JSONObject data = new JSONObject();
			data.put("seat", seatBottom);
			data.put("card", c_sel);
			data.put("cs", gameState.trickCards.size()==0?"N":gameState.leadSuit);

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
	 * Shows the round summary before a rematch: sizes every view from the screen, fills the game
	 * tally (trp) and round points (rp) for both teams and the result text from data.win, may show
	 * an interstitial ad, and on OK posts message 1017, which counts down and deals the next
	 * round.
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
		// newSW is the 720-based height paired with config.screenHeight: 1080 for 1920. Heights
		// below pass it to scaleForScreen, widths use scaleToScreen.
		float newSW = config.screenHeight * ext / 1280f;

		FrameLayout.LayoutParams fl_params  = (FrameLayout.LayoutParams) mainFrame.getLayoutParams();
		fl_params.height = scaleForScreen((int) newSW, (int) h);
		fl_params.width = scaleToScreen((int) w);

		fl_params  = (FrameLayout.LayoutParams) verticalDevider1.getLayoutParams();
		fl_params.height = scaleForScreen((int) newSW, 145);
		fl_params.topMargin = scaleForScreen((int) newSW, 228);
		fl_params.rightMargin = scaleForScreen((int) newSW, 70);

		fl_params  = (FrameLayout.LayoutParams) verticalDevider2.getLayoutParams();
		fl_params.height = scaleForScreen((int) newSW, 145);
		fl_params.topMargin = scaleForScreen((int) newSW, 228);
		fl_params.leftMargin = scaleForScreen((int) newSW, 70);

		fl_params  = (FrameLayout.LayoutParams) mainLinear.getLayoutParams();
		fl_params.topMargin = scaleForScreen((int) newSW, 15);

		LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) winLossText.getLayoutParams();
		params.topMargin = scaleForScreen((int) newSW, 40);

		try {
			params  = (LinearLayout.LayoutParams) titleUnderline.getLayoutParams();
			params.topMargin = scaleForScreen((int) newSW, 5);
		} catch (Exception e) {
			e.printStackTrace();
		}

		params  = (LinearLayout.LayoutParams) winLossLabelLinear.getLayoutParams();
		params.topMargin = scaleForScreen((int) newSW, 30);

		// rubberLinear's params object is reused for pointLinear, so both rows share one height;
		// the score and label widths below are shared the same way.
		params  = (LinearLayout.LayoutParams) rubberLinear.getLayoutParams();
		params.height = scaleForScreen((int) newSW, 50);
		pointLinear.setLayoutParams(params);

		params  = (LinearLayout.LayoutParams) rubberScoreTeam1.getLayoutParams();
		params.width = scaleToScreen(300);

		rubberScoreTeam2.setLayoutParams(params);
		pointScoreTeam1.setLayoutParams(params);
		pointScoreTeam2.setLayoutParams(params);

		params  = (LinearLayout.LayoutParams) rubberScoreLabel.getLayoutParams();
		params.width = scaleToScreen(110);

		pointScoreLabel.setLayoutParams(params);

		fl_params  = (FrameLayout.LayoutParams) okButton.getLayoutParams();
		fl_params.bottomMargin = scaleForScreen((int) newSW, 30);
		fl_params.height = scaleForScreen((int) newSW, 70);
		fl_params.width = scaleToScreen(190);

		float fsize45 = config.scaleHeight(45);
		float fsize37 = config.scaleHeight(37);

		float fsize30 = config.scaleHeight(30);
		float fsize28 = config.scaleHeight(28);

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

		// OK posts a JSONObject rather than a string; the 1017 branch calls toString on it, so
		// both work.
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

		String won = data.getInt("win") ==1? "Congratulations!\nYou Won this round.": data.getInt("win") ==3? "Game Tie!\nBetter Luck for Next Time.": "Oops!\nBetter Luck for Next Time.";

			winLossText.setText(won);

		} catch (Exception e2) {
			e2.printStackTrace();
		}

		int rNum = 0;
		// rNum falls in [0, adProbabilityRange), so with adFlag == 1 the ad is attempted about once
		// every adProbabilityRange results. If adProbabilityRange <= 0, rNum stays 0 and the ad is attempted every
		// time. It is shown only if it has already loaded.
		if(config.adProbabilityRange > 0) {
			rNum = (new Random()).nextInt(config.adProbabilityRange);
		}
		Logger.log("NNNNNNNNNNN LOAD ADD 2:: SHOW:" + ",, r: " + rNum + ",, server: " + config.adFlag);
		if(rNum == 0 && config.adFlag == 1) {
			Logger.log("NNNNNNNNNNN LOAD ADD 3");
			if (config.interstitialAd.isLoaded()) {
				config.interstitialAd.show();
			}
		}

		GameSocketManager.showDialog(dialog);
	}

	/**
	 * Scores the finished round locally and passes the result to showRoundResult. ourGamePoints and
	 * enemyGamePoints are fields that are not reset here, so they add up across rounds.
	 */
	private void sendWinnerResult() {
		try {

			JSONObject data = new JSONObject();
			JSONObject result = new JSONObject();

			JSONObject myTeam = new JSONObject();
			JSONObject oppoTeam = new JSONObject();


			// The winning side gains 4 for exactly 120, 2 for 90 or more, and 1 otherwise. For
			// example, ourTeamPoints = 95 against enemyTeamPoints = 25 adds 2 to ourGamePoints.
			if (ourTeamPoints > enemyTeamPoints) {

				if (ourTeamPoints == 120) {
					ourGamePoints += 4;
				} else if (ourTeamPoints >= 90) {
					ourGamePoints += 2;
				} else {
					ourGamePoints +=1;
				}

				if (ourGamePoints >= 4)
					ourGamePoints = 4;

				// The cap at 4 also ends the game: "new" when the tally reaches 4, "rematch"
				// otherwise. Example: a tally of 3 plus a 90-point win gives 5, capped to 4, so
				// "new".
				data.put("game", (ourGamePoints == 4 ? "new" : "rematch"));
				data.put("win", 1);
			} else if (ourTeamPoints == enemyTeamPoints) {
				// Equal points, such as 60 and 60, write win 3 and change neither tally.
				data.put("win", 3);
				data.put("game", "rematch");

			} else {

				if (enemyTeamPoints == 120) {
					enemyGamePoints += 4;
				} else if (enemyTeamPoints >= 90) {
					enemyGamePoints += 2;
				} else {
					enemyGamePoints += 1;
				}
				if (enemyGamePoints >= 4)
					enemyGamePoints = 4;

				data.put("game", (enemyGamePoints == 4 ? "new" : "rematch"));
				data.put("win", 2);

			}


			// Seat points, names and avatar indexes are copied in for GameStatus; avatarImageIds
			// entries 0, 1 and 2 are the left, top and right picks made by shufflePlayers.
			oppoTeam.put("LeftPoint", leftSeatPoints);
			oppoTeam.put("RightPoint", rightSeatPoints);
			oppoTeam.put("LeftUN", leftNameText.getText().toString());
			oppoTeam.put("LeftImage", avatarImageIds.get(0));
			oppoTeam.put("RightUN", rightUserName.getText().toString());
			oppoTeam.put("RightImage", avatarImageIds.get(2));
			oppoTeam.put("rp", enemyTeamPoints);
			oppoTeam.put("trp", enemyGamePoints);


			myTeam.put("TopPoint", topSeatPoints);
			myTeam.put("MyPoint", bottomSeatPoints);
			myTeam.put("MyUN", bottomNameText.getText().toString());
			myTeam.put("TopUN", topUserName.getText().toString());
			myTeam.put("TopImage", avatarImageIds.get(1));
			myTeam.put("rp", ourTeamPoints);
			myTeam.put("trp", ourGamePoints);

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


	float cardWidth, cardHeight2;
	int leftSeatY,dealerIndex2;
	// ------------------------------------------------------
	// ui fields / variables
	// ------------------------------------------------------
	ArrayList<String> cardList = new ArrayList<String>();
	/**
	 * Initialised from handCardViews, which is declared earlier and so already holds its array;
	 * both names refer to the same 13 views.
	 */
	ImageView[] cardImages = handCardViews;
	/**
	 * Left margins of the hand cards, rebuilt by redrawCards with one entry per card.
	 * updateCardViews and animateCardPlay read it, so they rely on the last redraw matching the
	 * current hand size.
	 */
	int[] cardPositionsX = new int[13];

	long animDuration2 = 300;
	/**
	 * Fully transparent, so as a color filter it leaves a card untinted; dimColor, grey at alpha
	 * 150, greys a card out.
	 */
	int clearColor = Color.argb(0, 0, 0, 0);  // Clear (Fully transparent)


	/**
	 * Only its length, 13, is read, as an upper bound on hand indexes in animateCardPlay.
	 */
	private String[] cardCodes = {"L-14-0", "L-13-0", "K-13-0", "K-14-0",
				"S-14-0", "L-13-0", "S-13-1", "S-11-0", "K-10-1",
				"K-9-0", "K-13-1", "S-11-1", "K-14-0"};


	/**
	 * Refreshes the hand's faces, trump artwork and dimming. With selectedViewIndex >= 0 it also
	 * lays the fan out again with that card raised and drawn with its selected artwork; -1
	 * refreshes images and filters only.
	 */
	private void updateCardViews(int selectedViewIndex) {

			for (int i = 0; i < gameState.handCards.size(); i++) {
				for (int j = 0; j < cardIdentifiers.length; j++) {
					if (cardImages.length > i) {
						if (gameState.handCards.get(i).contains(cardIdentifiers[j])) {
							cardImages[i].setImageResource(cardImageIds[j]);
						}
					}
				}
			}
		if (!trumpSuit.equals("N")) {
			for (int i = 0; i < gameState.handCards.size(); i++) {
				for (int j = 0; j < cardIdentifiers.length; j++) {
					if (gameState.handCards.get(i).contains(trumpSuit) && cardImages.length > i && i >= 0) {
						if (gameState.handCards.get(i).contains(cardIdentifiers[j])) {
							cardImages[i].setImageResource(trumpCardImageIds[j]);
						}
					}
				}
			}
		}

		// Filtering keys on gameState.leadSuit, not trumpSuit. While leadSuit is "N", filters
		// stay as they were.
		if (!gameState.leadSuit.equals("N")) {
			for (int i = 0; i < gameState.handCards.size(); i++) {
				if (cardImages.length > i && i >= 0) {
					if (gameState.handCards.get(i).contains(gameState.leadSuit)) {
						cardImages[i].setColorFilter(clearColor);
					} else {
						if (hasTrumpCardOnTable()) {
							cardImages[i].setColorFilter(dimColor);
						} else {
							cardImages[i].setColorFilter(clearColor);
						}

					}
				}
			}
		}


		// Lift the selected card above the rest of the hand
		if (selectedViewIndex >= 0) {
			// The raise is 15 px per 720 px of config.screenWidth: 15 px at 720, 22 px at 1080.
			int selectedCardGap = config.screenWidth * 15 / 720;

			for (int j2 = 0; j2 < gameState.handCards.size(); j2++) {
				if (cardImages.length > j2) {
					FrameLayout.LayoutParams newCardPositions = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
					newCardPositions.leftMargin = cardPositionsX[j2];
					// The fan row is 13 minus the hand size: with 9 cards row 4, whose offsets 85,
					// 55, 30, 11, 0, 11, 30, 55, 85 are scaled by cardHeight2 / 720.
					newCardPositions.topMargin = (int) (cardTopOffset + (cardHeight2 * fanOffsets[13 - gameState.handCards.size()][j2]) / 720);
					cardImages[j2].setRotation(fanAngles[13 - gameState.handCards.size()][j2]);
					cardImages[j2].setLayoutParams(newCardPositions);
				}
			}

			for (int i5 = 0; i5 < cardIdentifiers.length; i5++) {
				try {
					if (gameState.handCards.size() > selectedViewIndex) {
						if (gameState.handCards.get(selectedViewIndex).contains(cardIdentifiers[i5]) && cardImages.length > selectedViewIndex) {
							cardImages[selectedViewIndex].setImageResource(selectedCardImageIds[i5]);

							FrameLayout.LayoutParams positions = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
							positions.leftMargin = cardPositionsX[selectedViewIndex];
							positions.topMargin = (int) (cardTopOffset + ((cardHeight2 * fanOffsets[13 - gameState.handCards.size()][selectedViewIndex]) / 720f) - selectedCardGap);

							cardImages[selectedViewIndex].setRotation(fanAngles[13 - gameState.handCards.size()][selectedViewIndex]);
							cardImages[selectedViewIndex].setLayoutParams(positions);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}


	/**
	 * Moves the bottom seat's card from the hand to bottomCard. It finds the card's index, gives
	 * it normal or trump art on both views, fixes the lead suit when the trick is new, and
	 * animates it to bottomCard's place; then removeCardAndRedraw takes it out of the hand and
	 * redraws.
	 */
	private void animateCardPlay(String tableCard) {
		Logger.log("wwww TransferCard:: 2");
		statusText.setVisibility(View.GONE);
		Logger.log("_NEW_ROUND_MESSAGE : 9686");
		autoPlay = true;
		bottomCard.setVisibility(View.GONE);
		int cardIndex = 0;

		try {


			// The last equal entry is kept; a card that is not found leaves index 0.
			for (int j = 0; j < gameState.handCards.size(); j++) {
				if (tableCard.equals(gameState.handCards.get(j))) {
					cardIndex = j;
				}
			}
			for (int i = 0; i < cardIdentifiers.length; i++) {
				if (cardIndex < gameState.handCards.size() && tableCard.contains(cardIdentifiers[i])) {
					if (cardCodes.length > cardIndex) {
						if (tableCard.contains(trumpSuit)) {
							cardImages[cardIndex].setImageResource(trumpCardImageIds[i]);
							bottomCard.setBackgroundResource(trumpCardImageIds[i]);

						} else {
							cardImages[cardIndex].setImageResource(cardImageIds[i]);
							bottomCard.setBackgroundResource(cardImageIds[i]);

						}
					}

					// While leadSuit is still "N", the first card played fixes it to the part
					// before the first "-" of the matching identifier.
					if (gameState.leadSuit.equals("N")) {
						String[] parts = cardIdentifiers[i].split("-");
						gameState.leadSuit = parts[0];
					}
				}
			}

			Logger.log("wwww TransferCard:: 3");

			AnimationSet set6 = new AnimationSet(true);
			RotateAnimation rot6 = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
					RotateAnimation.RELATIVE_TO_SELF, 0.50f);
			rot6.setStartOffset(50);
			rot6.setDuration(animDuration2 - 50);
			set6.addAnimation(rot6);
			// Deltas run from the card's fan position to bottomCard's margins, bottomLeftSeatX and
			// bottomLeftSeatY.
			float cardAnimDelay2 = bottomLeftSeatX - cardPositionsX[cardIndex];
			float cardAnimDelay = bottomLeftSeatY - cardTopOffset;
			long delayMs = animDuration2;
			// shouldAnimateCard returns false, so the plain translate branch runs and removal
			// waits animDuration2, 300 ms.
			if (shouldAnimateCard(tableCard)) {
				final TranslateAnimation translate6 = new TranslateAnimation(0f,
						cardAnimDelay2, 0f, cardAnimDelay);
				translate6.setDuration(animDuration2);
				translate6.setFillAfter(true);
				set6.addAnimation(translate6);
				float sf = 1.1f;
				final ScaleAnimation scale1_2 = new ScaleAnimation(1f, sf, 1f, sf, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scale1_2.setDuration(300);
				scale1_2.setFillAfter(true);
				set6.addAnimation(scale1_2);

				final ScaleAnimation scale2_1 = new ScaleAnimation(sf, 1f, sf, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scale2_1.setDuration(200);
				scale2_1.setStartOffset(300);
				scale2_1.setFillAfter(true);
				set6.addAnimation(scale2_1);
				delayMs = 505;
			} else {

				  final TranslateAnimation translate6 = new TranslateAnimation(0f,
						cardAnimDelay2, 0f, cardAnimDelay);
				translate6.setDuration(animDuration2);
				set6.addAnimation(translate6);
			}
			set6.setFillAfter(false);

			// While paused (animateCards false) there is no animation and the card is removed at
			// once.
			if (animateCards) {
				Logger.log("wwww TransferCard:: 44");

				cardImages[cardIndex].startAnimation(set6);


				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Logger.log("wwww TransferCard:: 6");

								// autoPlay guards the removal, so it runs once for each play.
								if (autoPlay) {
									autoPlay = false;


									removeCardAndRedraw(tableCard);
									Logger.log("wwww TransferCard:: 7");
									for (int k = 0; k < gameState.handCards.size(); k++) {
										if (k < cardCodes.length) {
											cardImages[k].setVisibility(View.VISIBLE);
										}
									}
								}
							}
						});

					}
				}, delayMs);

			} else {
				Logger.log("wwww TransferCard:: 444");
				if (autoPlay) {
					Logger.log("wwww TransferCard:: 4444");
					autoPlay = false;
					removeCardAndRedraw( tableCard);
				}
			}
			Logger.log("wwww TransferCard:: 4");

			// Layers are refreshed halfway through the move, delayMs / 2, 150 ms for the plain
			// path.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					refreshLayers();
				}
			}, delayMs/2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		arrangeCardOrder();
		Logger.log("wwww TransferCard:: 5");
	}


	/**
	 * Lays out the whole hand from scratch: positions from cardPositionsX and the fan row for the
	 * current size, sorted faces with trump art, filters, then all held cards shown.
	 * decrementCount is only logged.
	 */
	private void redrawCards(int decrementCount) {
		selectedCardIndex = -1;

		Logger.log("CALLED REDRAWCARDS FROM:: " + decrementCount);

		// The hand starts further right the more cards have been played
		double pos = config.screenHeight / 5.3;
		int posN = (int) pos;
		int removeGap = (int) (cardWidth / 4);

		int cardCountDiff = 13 - gameState.handCards.size();
		try {
			if (gameState.handCards.size() > 0) {
				cardPositionsX = new int[gameState.handCards.size()];
				// With config.screenHeight 1280: cardWidth 125, start 241 and gap 31, so with 10
				// cards left the first card is at 241 + 3 * 31 = 334 and each next one about 69 px
				// further (125 / 1.8), the second at 403.
				cardPositionsX[0] = posN + (removeGap * (cardCountDiff));

				for (int i = 1; i < cardPositionsX.length; i++) {
					cardPositionsX[i] = (int) (cardPositionsX[0]
							+ (i) * (cardWidth / 1.8));

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		for (int j2 = 0; j2 < cardImages.length; j2++)
			if (cardImages[j2].getAnimation() != null)
				cardImages[j2].clearAnimation();

		// All 13 views are hidden and unrotated first, so views beyond the new hand size stay
		// hidden.
		for (int j2 = 0; j2 < cardImages.length; j2++) {

			cardImages[j2].setRotation(0);
			cardImages[j2].bringToFront();
			boardLayer.invalidate();
			cardImages[j2].setVisibility(View.GONE);
		}
		refreshLayers();

		try {
			for (int i = 0; i < gameState.handCards.size(); i++) {
				FrameLayout.LayoutParams po2 = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
				po2.leftMargin = cardPositionsX[i];
				po2.topMargin = (int) (cardTopOffset + (cardHeight2 * fanOffsets[cardCountDiff][i]) / 720.0f);

				cardImages[i].setRotation(fanAngles[cardCountDiff][i]);
				cardImages[i].setLayoutParams(po2);
				cardImages[i].bringToFront();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Logger.log("WWWWWWWWWWWWWW:: " + trumpSuit);

		// Sorting comes after positioning because positions depend only on index; faces are then
		// assigned in sorted order.
		gameState.handCards = sortCards(gameState.handCards);


		for (int i = 0; i < gameState.handCards.size(); i++) {
			for (int j = 0; j < cardIdentifiers.length; j++) {
				if (gameState.handCards.get(i).contains(cardIdentifiers[j])) {
					try {
						if (i < cardImages.length) {
							cardImages[i].setImageResource(cardImageIds[j]);
							cardImages[i].setColorFilter(clearColor);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}

		if (!trumpSuit.equals("N")) {
			for (int i = 0; i < gameState.handCards.size(); i++) {
				for (int j = 0; j < cardIdentifiers.length; j++) {
					if (gameState.handCards.get(i).contains(trumpSuit)) {
						if (gameState.handCards.get(i).contains(cardIdentifiers[j])) {
							try {
								if (i < cardImages.length) {
									cardImages[i].setImageResource(trumpCardImageIds[j]);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			}
		}


		try {
			// With autoPlay2 on, cards not of leadSuit are dimmed while a trump is on the table.
			// Otherwise every filter is cleared.
			if (autoPlay2) {
				for (int i = 0; i < gameState.handCards.size(); i++) {
					if (i < cardImages.length) {
						if (gameState.handCards.get(i).contains(gameState.leadSuit)) {
							cardImages[i].setColorFilter(clearColor);
						} else {

							if (hasTrumpCardOnTable()) {
								cardImages[i].setColorFilter(dimColor);
							} else {
								cardImages[i].setColorFilter(clearColor);
							}

						}
					}

				}
			} else {
				for (int i = 0; i < gameState.handCards.size(); i++) {
					if (i < cardImages.length) {
						cardImages[i].setColorFilter(clearColor);
					}

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			for (int j2 = 0; j2 < gameState.handCards.size(); j2++) {
				if (j2 < cardImages.length) {
					cardImages[j2].bringToFront();
					cardImages[j2].setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		boardLayer.invalidate();
	}

	/**
	 * Shows the played card on bottomCard, removes it from the hand by value and redraws the
	 * smaller hand.
	 */
	private void removeCardAndRedraw(String tableCard) {

		bottomCard.setVisibility(View.VISIBLE);

		bottomCard.bringToFront();
		refreshLayers();

		gameState.handCards.remove(tableCard);

		redrawCards(0);
	}


	/**
	 * The winner lookup keys on trumpSuit once a trump is on the table, otherwise on
	 * leadSuit.
	 */
	private int getTrumpIndex() {

		if (hasTrumpInTable()) {
			return findWinningSeat(gameState.trumpSuit);
		} else {
			return findWinningSeat(gameState.leadSuit);
		}
	}


	/**
	 * Sweeps the four played cards to the winning seat's frame with rotations. Left and right
	 * winners start their animations inside their branches and return; bottom and top winners
	 * finish the right card's set after the if chain and start all four at the end. Any other seat
	 * only hides the markers.
	 */
	private void animateCollectToSeat(int winningSeat) {
		selectedCardIndex = -1;
		trickLeadSeat = 0;

		hideSideCards();

		AnimationSet animSet1, animSet2, animSet3, animSet4;
		TranslateAnimation anim1, anim2, anim3, anim4;


		// Collector from bottom
		if (winningSeat == seatBottom) {

			animSet1 = new AnimationSet(true);
			RotateAnimation rot1 = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
					RotateAnimation.RELATIVE_TO_SELF, 0.50f);
			rot1.setStartOffset(50);
			rot1.setDuration(animDuration2 - 50);
			animSet1.addAnimation(rot1);
			// Each delta is the winner frame's root position minus the card's, so every card ends
			// at the frame's top-left.
			anim1 = new TranslateAnimation(0, getAbsoluteLeft(bottomUserFrame) - getAbsoluteLeft(bottomCard), 0,
					getAbsoluteTop(bottomUserFrame) - getAbsoluteTop(bottomCard));
			anim1.setDuration(animDuration2);

			animSet1.addAnimation(anim1);
			animSet1.setFillAfter(false);


			animSet2 = new AnimationSet(true);
			RotateAnimation rot2 = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
					RotateAnimation.RELATIVE_TO_SELF, 0.50f);
			rot2.setStartOffset(50);
			rot2.setDuration(animDuration2 - 50);
			animSet2.addAnimation(rot2);
			anim2 = new TranslateAnimation(0, getAbsoluteLeft(bottomUserFrame) - getAbsoluteLeft(topCard), 0,
					getAbsoluteTop(bottomUserFrame) - getAbsoluteTop(topCard));
			anim2.setDuration(animDuration2);

			animSet2.addAnimation(anim2);

			animSet2.setFillAfter(false);

			anim3 = new TranslateAnimation(0, getAbsoluteLeft(bottomUserFrame) - getAbsoluteLeft(leftCard), 0,
					getAbsoluteTop(bottomUserFrame) - getAbsoluteTop(leftCard));
			anim3.setDuration(animDuration2);
			anim3.setFillAfter(false);


			animSet4 = new AnimationSet(true);
			RotateAnimation rot4 = new RotateAnimation(0, -90, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
					RotateAnimation.RELATIVE_TO_SELF, 0.50f);
			rot4.setStartOffset(50);
			rot4.setDuration(animDuration2 - 50);
			animSet4.addAnimation(rot4);
			anim4 = new TranslateAnimation(0, getAbsoluteLeft(bottomUserFrame) - getAbsoluteLeft(rightCard), 0,
					getAbsoluteTop(bottomUserFrame) - getAbsoluteTop(rightCard));
		}
		// Collector from Top
		else if (winningSeat == seatTop) {

			animSet1 = new AnimationSet(true);
			RotateAnimation rot1 = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
					RotateAnimation.RELATIVE_TO_SELF, 0.50f);
			rot1.setStartOffset(50);
			rot1.setDuration(animDuration2 - 50);
			animSet1.addAnimation(rot1);
			anim1 = new TranslateAnimation(0, getAbsoluteLeft(topUserFrame) - getAbsoluteLeft(bottomCard), 0,
					getAbsoluteTop(topUserFrame) - getAbsoluteTop(bottomCard));
			anim1.setDuration(animDuration2);

			animSet1.addAnimation(anim1);
			animSet1.setFillAfter(false);


			animSet2 = new AnimationSet(true);
			RotateAnimation rot2 = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
					RotateAnimation.RELATIVE_TO_SELF, 0.50f);
			rot2.setStartOffset(50);
			rot2.setDuration(animDuration2 - 50);
			animSet2.addAnimation(rot2);
			anim2 = new TranslateAnimation(0, getAbsoluteLeft(topUserFrame) - getAbsoluteLeft(topCard), 0,
					getAbsoluteTop(topUserFrame) - getAbsoluteTop(topCard));
			anim2.setDuration(animDuration2);

			animSet2.addAnimation(anim2);

			animSet2.setFillAfter(false);

			anim3 = new TranslateAnimation(0, getAbsoluteLeft(topUserFrame) - getAbsoluteLeft(leftCard), 0,
					getAbsoluteTop(topUserFrame) - getAbsoluteTop(leftCard));
			anim3.setDuration(animDuration2);
			anim3.setFillAfter(false);


			animSet4 = new AnimationSet(true);
			RotateAnimation rot4 = new RotateAnimation(0, -90, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
					RotateAnimation.RELATIVE_TO_SELF, 0.50f);
			rot4.setStartOffset(50);
			rot4.setDuration(animDuration2 - 50);
			animSet4.addAnimation(rot4);
			anim4 = new TranslateAnimation(0, getAbsoluteLeft(topUserFrame) - getAbsoluteLeft(rightCard), 0,
					getAbsoluteTop(topUserFrame) - getAbsoluteTop(rightCard));
		}
		//Collector from Left
		else if (winningSeat == seatLeft) {

			animSet1 = new AnimationSet(true);
			RotateAnimation rot1 = new RotateAnimation(0, -90, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
					RotateAnimation.RELATIVE_TO_SELF, 0.50f);
			rot1.setStartOffset(50);
			rot1.setDuration(animDuration2 - 50);
			animSet1.addAnimation(rot1);
			anim1 = new TranslateAnimation(0, getAbsoluteLeft(leftUserFrame) - getAbsoluteLeft(bottomCard), 0,
					getAbsoluteTop(leftUserFrame) - getAbsoluteTop(bottomCard));
			anim1.setDuration(animDuration2);

			animSet1.addAnimation(anim1);
			animSet1.setFillAfter(false);


			animSet2 = new AnimationSet(true);
			RotateAnimation rot2 = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
					RotateAnimation.RELATIVE_TO_SELF, 0.50f);
			rot2.setStartOffset(50);
			rot2.setDuration(animDuration2 - 50);
			animSet2.addAnimation(rot2);
			anim2 = new TranslateAnimation(0, getAbsoluteLeft(leftUserFrame) - getAbsoluteLeft(topCard), 0,
					getAbsoluteTop(leftUserFrame) - getAbsoluteTop(topCard));
			anim2.setDuration(animDuration2);

			animSet2.addAnimation(anim2);

			animSet2.setFillAfter(false);


			animSet3 = new AnimationSet(true);
			RotateAnimation rot3 = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
					RotateAnimation.RELATIVE_TO_SELF, 0.50f);
			rot3.setStartOffset(50);
			rot3.setDuration(animDuration2 - 50);
			animSet3.addAnimation(rot3);
			anim3 = new TranslateAnimation(0, getAbsoluteLeft(leftUserFrame) - getAbsoluteLeft(leftCard), 0,
					getAbsoluteTop(leftUserFrame) - getAbsoluteTop(leftCard));
			anim3.setDuration(animDuration2);
			anim3.setFillAfter(false);

			animSet3.addAnimation(anim3);
			animSet3.setFillAfter(false);


			anim4 = new TranslateAnimation(0, getAbsoluteLeft(leftUserFrame) - getAbsoluteLeft(rightCard), 0,
					getAbsoluteTop(leftUserFrame) - getAbsoluteTop(rightCard));
			anim4.setDuration(animDuration2);
			anim4.setFillAfter(false);

			bottomCard.startAnimation(animSet1);
			topCard.startAnimation(animSet2);
			leftCard.startAnimation(animSet3);
			rightCard.startAnimation(anim4);
			return;
		}
		//Collector from Right
		else if (winningSeat == seatRight) {

			animSet1 = new AnimationSet(true);
			RotateAnimation rot1 = new RotateAnimation(0, -90, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
					RotateAnimation.RELATIVE_TO_SELF, 0.50f);
			rot1.setStartOffset(50);
			rot1.setDuration(animDuration2 - 50);
			animSet1.addAnimation(rot1);
			anim1 = new TranslateAnimation(0, getAbsoluteLeft(rightSlot) - getAbsoluteLeft(bottomCard), 0,
					getAbsoluteTop(rightSlot) - getAbsoluteTop(bottomCard));
			anim1.setDuration(animDuration2);

			animSet1.addAnimation(anim1);
			animSet1.setFillAfter(false);


			animSet2 = new AnimationSet(true);
			RotateAnimation rot2 = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
					RotateAnimation.RELATIVE_TO_SELF, 0.50f);
			rot2.setStartOffset(50);
			rot2.setDuration(animDuration2 - 50);
			animSet2.addAnimation(rot2);
			anim2 = new TranslateAnimation(0, getAbsoluteLeft(rightSlot) - getAbsoluteLeft(topCard), 0,
					getAbsoluteTop(rightSlot) - getAbsoluteTop(topCard));
			anim2.setDuration(animDuration2);

			animSet2.addAnimation(anim2);

			animSet2.setFillAfter(false);


			animSet3 = new AnimationSet(true);
			RotateAnimation rot3 = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.50f,
					RotateAnimation.RELATIVE_TO_SELF, 0.50f);
			rot3.setStartOffset(50);
			rot3.setDuration(animDuration2 - 50);
			animSet3.addAnimation(rot3);
			anim3 = new TranslateAnimation(0, getAbsoluteLeft(rightSlot) - getAbsoluteLeft(leftCard), 0,
					getAbsoluteTop(rightSlot) - getAbsoluteTop(leftCard));
			anim3.setDuration(animDuration2);
			anim3.setFillAfter(false);

			animSet3.addAnimation(anim3);
			animSet3.setFillAfter(false);


			anim4 = new TranslateAnimation(0, getAbsoluteLeft(rightSlot) - getAbsoluteLeft(rightCard), 0,
					getAbsoluteTop(rightSlot) - getAbsoluteTop(rightCard));
			anim4.setDuration(animDuration2);
			anim4.setFillAfter(false);

			bottomCard.startAnimation(animSet1);
			topCard.startAnimation(animSet2);
			leftCard.startAnimation(animSet3);
			rightCard.startAnimation(anim4);
			return;
		} else {
			return;
		}


		anim4.setDuration(animDuration2);
		animSet4.addAnimation(anim4);
		animSet4.setFillAfter(false);


		bottomCard.startAnimation(animSet1);
		topCard.startAnimation(animSet2);
		leftCard.startAnimation(anim3);
		rightCard.startAnimation(animSet4);

	}



	private boolean shouldAnimateCard(String card) {
		return false;
	}


	/**
	 * "S-14-0" gives 14; a string without a second dash-separated field throws.
	 */
	private int parseCardRank(String card) {
		return Integer.parseInt(card.split("-")[1]);
	}


	/**
	 * Vibrates for the given milliseconds; handleSeatMessage uses 500 for the bottom seat's turn.
	 */
	private void vibrateDevice(int duration) {
		Logger.log("VIBRATE CHECKING : vibrate call");
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(duration);
	}


	private boolean isTrickComplete() {
		return gameState.trickCards.size() == 4;
	}

	/**
	 * An empty bottom hand marks the round's last trick, which handleRoundWinner checks to score
	 * the round.
	 */
	private boolean isHandEmpty() {
		return gameState.handCards.size() == 0;
	}


	/**
	 * Text before the first dash: "L-7-0" gives "L"; a string without a dash comes back whole.
	 */
	private String getCardSuit(String card) {
		return card.split("-")[0];
	}


	/**
	 * Keeps the side menu above anything just brought to front and redraws the table; the
	 * animation and layout helpers call it after raising cards.
	 */
	private void refreshLayers() {
		backMenuFrame.bringToFront();
		tableFrame.invalidate();

	}



	TextView starCount, leftUserScore;

	int pointCount, centerPileX;
	private int discardX, discardY, discardRightX, discardRightY;

	ImageView bottomCardTwoView;
	ImageView centerCardB;
	ImageView cornerViewD, actionIconB;
	CircularImageView localAvatarSlot;

	TextView nameLabelB, infoLabelJ, infoLabelK;
	FrameLayout mainScreenLayout;

	/**
	 * Sizes and places every view in pixels from config. Horizontal values scale screenHeight
	 * against 1280 and vertical values scale screenWidth against 720, so screenHeight is treated
	 * as the long side. Every view field it touches must already be bound. It also adds child
	 * views to the three hand layouts, so it should run once per layout.
	 */
	private void layoutViews() {
		scaledHeight = 720 * config.screenHeight / 1280;

		// card size is scaled from a 1280-wide reference layout
		cardWidth = 125 * config.screenHeight / 1280;
		// Card height keeps the 125 by 173 artwork ratio: for screenHeight 1280 cards are 125 by
		// 173 px, and cardWidth3 is 640 - 173 = 467.
		cardHeight2 = (int) cardWidth * 173 / 125;
		cardWidth3 = config.screenHeight / 2 - (int) cardHeight2;

		cardCount = scaleHeight(281);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
		layoutParams.leftMargin = cardWidth3;
		layoutParams.topMargin = cardCount;
		topCard.setLayoutParams(layoutParams);

		// leadSeat and leftSeatY place leftCardLeft: x 83 and y (int)(360 - 166.25) = 193 for 1280
		// by 720.
		leadSeat = (int) (cardWidth / 1.5);
		leftSeatY = (int) (config.screenWidth / 2 - cardWidth * 1.33);

		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
		layoutParams2.leftMargin = leadSeat;
		layoutParams2.topMargin = leftSeatY;
		leftCardLeft.setLayoutParams(layoutParams2);

		cardHeight4 = config.screenHeight / 2;
		pointCount = cardCount;

		FrameLayout.LayoutParams layoutBottomLeft2 = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
		layoutBottomLeft2.leftMargin = cardHeight4;
		layoutBottomLeft2.topMargin = pointCount;
		rightCard.setLayoutParams(layoutBottomLeft2);

		// dealerSeat puts rightCardRight a card height plus two thirds of a card width in from the
		// right edge: 1280 - 173 - 83.3 gives 1023.
		dealerSeat = (int) (config.screenHeight - cardHeight2 - cardWidth / 1.5);
		dealerIndex2 = leftSeatY;

		FrameLayout.LayoutParams layoutRight = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
		layoutRight.leftMargin = dealerSeat;
		layoutRight.topMargin = dealerIndex2;
		rightCardRight.setLayoutParams(layoutRight);

		// bottomCard sits just left of centre at y scaleHeight(377): 556 and 377 for 1280 by 720;
		// leftCard shares the same x.
		bottomLeftSeatX = (int) (config.screenHeight / 2 - cardWidth / 1.5);
		bottomLeftSeatY = scaleHeight(377);

		FrameLayout.LayoutParams layoutBottom = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
		layoutBottom.leftMargin = bottomLeftSeatX;
		layoutBottom.topMargin = bottomLeftSeatY;
		bottomCard.setLayoutParams(layoutBottom);

		bottomRightSeatX = (int) (bottomLeftSeatX);

		bidCount = scaleHeight(187);

		FrameLayout.LayoutParams leftCardInfo = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
		leftCardInfo.topMargin = bidCount;
		leftCardInfo.leftMargin = bottomRightSeatX;
		leftCard.setLayoutParams(leftCardInfo);

		// The centre frame is sized through scaleToScreen, based on the display width read in
		// onCreate, while the cards use config sizes.
		FrameLayout.LayoutParams param7 = (FrameLayout.LayoutParams) cardsContainer.getLayoutParams();
		if (!isCompactLayout()) {
			param7.height = 395 * scaledHeight / 720;
			param7.width = scaleToScreen(390);
			param7.topMargin = scaleToScreen(9);
		} else {
			param7.height = 350 * scaledHeight / 720;
			param7.width = scaleToScreen(390);
			param7.topMargin = handSize / 2;
		}
		param7.rightMargin = scaleToScreen(23);

		int tempPos3 = config.screenHeight / 2 - (int) cardWidth / 2;
		centerPileX = tempPos3;
		// centerPileX centres a card horizontally (578 for a 1280 side) and centerPileY is
		// negative (-104 for cardWidth 125), so topCardTop starts above its parent.
		centerPileY = (int) -(cardWidth / 1.2);

		FrameLayout.LayoutParams centerPileCard = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
		centerPileCard.leftMargin = centerPileX;
		centerPileCard.topMargin = centerPileY;
		topCardTop.setLayoutParams(centerPileCard);

		// The 13-card fan starts at screenHeight / 5.3 and steps by cardWidth / 1.8: 241, 310, 379
		// and on for a 1280 side. layoutCards later replaces this array with one sized to the
		// hand.
		cardLeftOffsets[0] = (int) (config.screenHeight / 5.3);
		for (int loopIndex = 1; loopIndex < cardLeftOffsets.length; loopIndex++) {
			cardLeftOffsets[loopIndex] = (int) (cardLeftOffsets[0] + loopIndex * (cardWidth / 1.8));
		}

		// d19 is the full fan's width from card 0's left edge to card 12's right edge; dealDelay
		// is where one card would sit centred under it: 241 + 958 / 2 - 62 = 658.
		int d19 = cardLeftOffsets[12] + (int) cardWidth - cardLeftOffsets[0];
		dealDelay = (int) cardLeftOffsets[0] + (d19 / 2) - (int) (cardWidth / 2);

		// A seventh of a card hangs below the bottom edge: 720 - 173 + 24 = 571 for a 720 side.
		cardTopOffset = config.screenWidth - (int) cardHeight2 + (int) cardHeight2 / 7;
		// This loop indexes handCardViews, cardLeftOffsets and row 0 of fanOffsets and
		// fanAngles with the same index. Each of those must have at least as many entries as
		// handCardViews (13).
		for (int loopIndex = 0; loopIndex < handCardViews.length; loopIndex++) {
			FrameLayout.LayoutParams layoutParams17 = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
			layoutParams17.leftMargin = cardLeftOffsets[loopIndex];
			// The per-card vertical offset from row 0 of fanOffsets is scaled by
			// cardHeight2 / 720.
			layoutParams17.topMargin = cardTopOffset + (fanOffsets[0][loopIndex] * (int) cardHeight2 / 720);
			// Outer cards drop most: 195 * 173 / 720 = 46 px for the first and last of 13, with
			// rotations of -13 and 13 degrees.
			handCardViews[loopIndex].setRotation(fanAngles[0][loopIndex]);
			handCardViews[loopIndex].setLayoutParams(layoutParams17);
		}

		// cardMarginX and cardMarginY centre a card on the screen: 578 and 360 for 1280 by 720.
		// The second cardMarginY formula is the one that remains.
		cardMarginX = config.screenHeight / 2 - (int) cardWidth / 2;

		cardMarginY = config.screenWidth / 2 - (int) cardHeight2 / 2;

		cardMarginY = (config.screenWidth - (int) cardHeight2) / 2 + (int) cardHeight2 - (int) cardHeight2 / 2;

		FrameLayout.LayoutParams layoutParams9 = new FrameLayout.LayoutParams((int) (cardWidth * .7),
				(int) (cardHeight2 * .7), Gravity.CENTER);
		centerCardA.setLayoutParams(layoutParams9);
		cardBackView.setLayoutParams(layoutParams9);
		flipCard.setLayoutParams(layoutParams9);

		FrameLayout.LayoutParams layoutParams11 = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight2);
		layoutParams11.leftMargin = cardMarginX;
		layoutParams11.topMargin = cardMarginY;
		// rightCardTurn and its three siblings start at (cardMarginX, cardMarginY). The seat
		// animations below are offsets from that point.
		rightCardTurn.setLayoutParams(layoutParams11);
		bottomCardTurn.setLayoutParams(layoutParams11);
		bottomCardTwoView.setLayoutParams(layoutParams11);
		leftCardTurn.setLayoutParams(layoutParams11);

		indexN = config.screenHeight * 47 / 1280;

		indexO = config.screenWidth * 543 / 720;

		indexR = config.screenHeight * 99 / 1280;

		indexS = config.screenWidth * 207 / 720;

		indexP = config.screenHeight * 558 / 1280;

		indexQ = 0;

		bottomRowY = config.screenHeight * 1011 / 1280;

		bottomRowX = config.screenWidth * 207 / 720;

		deckOriginX = cardMarginX;

		cardHeight = (int) cardHeight2;

		seat3X = cardMarginX;
		seat3Y = config.screenWidth - cardHeight;

		partnerSeat = config.screenHeight * 280 / 1280;
		seat1TargetY = config.screenWidth / 2 - cardHeight / 2 - (int) cardWidth / 2;

		seat2TargetX = (int) (config.screenHeight - cardHeight2 * 2.4);
		seat2TargetY = seat1TargetY;

		// The turn cards start face down; handleDealMessage puts faces on them before they move.
		bottomCardTwoView.setBackgroundResource(R.drawable.back_card);
		leftCardTurn.setBackgroundResource(R.drawable.back_card);
		rightCardTurn.setBackgroundResource(R.drawable.back_card);
		bottomCardTurn.setBackgroundResource(R.drawable.back_card);
		// The deal badge is 370 by 110 px for a 1280 side, with no gravity, so the four slides
		// below take absolute from and to positions: bottomSlideAnim ends at (455, 305) for 1280
		// by 720, centring the badge.
		int wd = 370 * config.screenHeight / 1280;
		int ht = 110 * wd / 370;
		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(wd, ht);
		dealAnimView.setLayoutParams(lp);
		int px = (int) cardWidth / 10;
		// each animation slides the deal badge from a seat to the table centre
		bottomSlideAnim = new TranslateAnimation(px + cardHeight / 2, config.screenHeight / 2 - wd / 2,
				config.screenWidth - cardHeight / 2, config.screenWidth / 2 - ht / 2);
		bottomSlideAnim.setDuration(500);

		cardSlideY = new TranslateAnimation(config.screenHeight / 2 - wd / 2, config.screenHeight / 2 - wd / 2,
				cardHeight / 2, config.screenWidth / 2 - ht / 2 - scaleHeight(10));
		cardSlideY.setDuration(500);

		cardSlideX = new TranslateAnimation(cardHeight / 2 + (int) cardWidth / 2, config.screenHeight / 2 - wd / 2,
				config.screenWidth / 2 - cardHeight / 2, config.screenWidth / 2 - ht / 2);
		cardSlideX.setDuration(500);

		moveAnimation = new TranslateAnimation(config.screenHeight - wd, config.screenHeight / 2 - wd / 2,
				config.screenWidth / 2 - cardHeight / 2, config.screenWidth / 2 - ht / 2);
		moveAnimation.setDuration(500);
		final FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(wd, ht, Gravity.CENTER);

		// On end the badge switches to centred params so it stays in the middle once the animation
		// is gone; a second later it is hidden and given back its top-left params for the next
		// slide. The three listeners after this one do the same.
		bottomSlideAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {

				if (dealAnimView.getAnimation() != null)
					dealAnimView.clearAnimation();
				dealAnimView.setLayoutParams(lp1);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {

								if (dealAnimView.getAnimation() != null)
									dealAnimView.clearAnimation();
								dealAnimView.setVisibility(View.GONE);
								int wd = 370 * config.screenHeight / 1280;
								int ht = wd * 110 / 370;
								FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(wd, ht);
								dealAnimView.setLayoutParams(lp);

							}
						});
					}
				}, 1000);
			}
		});

		cardSlideY.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {

				if (dealAnimView.getAnimation() != null)
					dealAnimView.clearAnimation();
				dealAnimView.setLayoutParams(lp1);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {

								if (dealAnimView.getAnimation() != null)
									dealAnimView.clearAnimation();
								dealAnimView.setVisibility(View.GONE);
								int wd = 370 * config.screenHeight / 1280;
								int ht = wd * 110 / 370;
								FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(wd, ht);
								dealAnimView.setLayoutParams(lp);

							}
						});
					}
				}, 1000);
			}
		});

		cardSlideX.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {

				if (dealAnimView.getAnimation() != null)
					dealAnimView.clearAnimation();
				dealAnimView.setLayoutParams(lp1);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {

								if (dealAnimView.getAnimation() != null)
									dealAnimView.clearAnimation();
								dealAnimView.setVisibility(View.GONE);
								int wd = 370 * config.screenHeight / 1280;
								int ht = wd * 110 / 370;
								FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(wd, ht);
								dealAnimView.setLayoutParams(lp);

							}
						});
					}
				}, 1000);
			}
		});

		moveAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {

				if (dealAnimView.getAnimation() != null)
					dealAnimView.clearAnimation();
				dealAnimView.setLayoutParams(lp1);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {

								if (dealAnimView.getAnimation() != null)
									dealAnimView.clearAnimation();
								dealAnimView.setVisibility(View.GONE);
								int wd = 370 * config.screenHeight / 1280;
								int ht = wd * 110 / 370;
								FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(wd, ht);
								dealAnimView.setLayoutParams(lp);

							}
						});
					}
				}, 1000);
			}
		});

		// Opponent cards are 90 by 123 px for a 1280 side, and each after the first overlaps the
		// one before it by half a width.
		int wd4 = 90 * config.screenHeight / 1280;
		int ht4 = 123 * wd4 / 90;
		LinearLayout.LayoutParams lpTable = new LinearLayout.LayoutParams(wd4, ht4);

		// overlapping small cards for the three opponent hands
		for (int loopIndex = 0; loopIndex < playedCardViews.length; loopIndex++) {
			LinearLayout.LayoutParams cardParams;
			if (loopIndex == 0)
				cardParams = new LinearLayout.LayoutParams(wd4, ht4);
			else {
				cardParams = new LinearLayout.LayoutParams(wd4, ht4);
				cardParams.leftMargin = -wd4 / 2;
			}
			playedCardViews[loopIndex] = new ImageView(getApplicationContext());
			leftHandViews[loopIndex] = new ImageView(getApplicationContext());
			backCardViews[loopIndex] = new ImageView(getApplicationContext());
			playedCardViews[loopIndex].setLayoutParams(cardParams);
			leftHandViews[loopIndex].setLayoutParams(cardParams);
			backCardViews[loopIndex].setLayoutParams(cardParams);
			playedCardViews[loopIndex].setBackgroundResource(R.drawable.card_c_1);
			leftHandViews[loopIndex].setBackgroundResource(R.drawable.card_c_1);
			backCardViews[loopIndex].setBackgroundResource(R.drawable.card_c_1);

			topHandLayout.addView(playedCardViews[loopIndex]);
			leftHandLayout.addView(leftHandViews[loopIndex]);
			rightHandLayout.addView(backCardViews[loopIndex]);

			playedCardViews[loopIndex].setVisibility(View.GONE);
			leftHandViews[loopIndex].setVisibility(View.GONE);
			backCardViews[loopIndex].setVisibility(View.GONE);
		}
		FrameLayout.LayoutParams lfs = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		lfs.topMargin = 20 * config.screenWidth / 720;
		topHandLayout.setLayoutParams(lfs);

		lfs = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.TOP);
		lfs.topMargin = 225 * config.screenWidth / 720;
		lfs.leftMargin = 20 * config.screenHeight / 1280;
		leftHandLayout.setLayoutParams(lfs);

		lfs = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.TOP);
		lfs.topMargin = 225 * config.screenWidth / 720;
		lfs.rightMargin = 20 * config.screenHeight / 1280;
		rightHandLayout.setLayoutParams(lfs);
		int wd2 = 129 * config.screenHeight / 1280;
		int ht2 = 61 * (int) cardWidth / 129;

		int wd3 = 190 * config.screenHeight / 1280;
		int ht3 = (int) cardHeight2 + scaleToScreen(10);
		FrameLayout.LayoutParams llParam = new FrameLayout.LayoutParams(wd3, (int) ht3,
				Gravity.LEFT | Gravity.BOTTOM);
		llParam.leftMargin = px;
		bottomUserFrame.setLayoutParams(llParam);

		ht3 = (int) cardHeight2 + scaleToScreen(10);
		llParam = new FrameLayout.LayoutParams(wd3, (int) ht3, Gravity.CENTER | Gravity.TOP);
		llParam.rightMargin = (int) cardWidth / 6;
		topUserFrame.setLayoutParams(llParam);

		ht3 = (int) cardHeight2 + scaleToScreen(10);
		llParam = new FrameLayout.LayoutParams(wd3, (int) ht3, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		llParam.leftMargin = (int) cardWidth / 2;
		llParam.bottomMargin = (int) cardWidth / 2;
		leftUserFrame.setLayoutParams(llParam);

		ht3 = (int) cardHeight2 + scaleToScreen(10);
		llParam = new FrameLayout.LayoutParams(wd3, (int) ht3, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		llParam.rightMargin = (int) (cardWidth / 1.15);
		llParam.bottomMargin = (int) cardWidth / 2;
		rightSlot.setLayoutParams(llParam);

		// bigAvatarParams, 146 px square for a 1280 side, marks the seat whose turn it is;
		// avatarParams, 136 px, is the normal size, and showTurnArrow switches between them.
		wd2 = 146 * config.screenHeight / 1280;
		ht2 = 146 * config.screenHeight / 1280;
		bigAvatarParams = new FrameLayout.LayoutParams(wd2, ht2, Gravity.CENTER | Gravity.TOP);
		bigAvatarParams.topMargin = 15 * config.screenWidth / 720;

		wd2 = 136 * config.screenHeight / 1280;
		ht2 = 136 * config.screenHeight / 1280;
		avatarParams = new FrameLayout.LayoutParams(wd2, ht2, Gravity.CENTER | Gravity.TOP);
		avatarParams.topMargin = 15 * config.screenWidth / 720;

		topUserImage.setLayoutParams(avatarParams);
		avatarBottom.setLayoutParams(avatarParams);
		leftUserImage.setLayoutParams(avatarParams);
		rightAvatar.setLayoutParams(avatarParams);

		llParam = new FrameLayout.LayoutParams((int) cardHeight2, (int) cardHeight2, Gravity.CENTER);

		topWinnerAnim.setLayoutParams(llParam);
		bottomWinnerAnim.setLayoutParams(llParam);
		leftWinnerAnim.setLayoutParams(llParam);
		rightWinnerAnim.setLayoutParams(llParam);

		topUserProgressRing.setLayoutParams(avatarParams);
		bottomUserProgressRing.setLayoutParams(avatarParams);
		leftUserProgressRing.setLayoutParams(avatarParams);
		rightUserProgressRing.setLayoutParams(avatarParams);


		rightSlot.invalidate();
		bottomUserFrame.invalidate();
		topUserFrame.invalidate();
		leftUserFrame.invalidate();

		wd2 = 55 * config.screenHeight / 1280;
		ht2 = wd2 * 53 / 55;

		FrameLayout.LayoutParams llpstar1 = new FrameLayout.LayoutParams((int) wd2, (int) ht2,
				Gravity.TOP | Gravity.RIGHT);
		llpstar1.topMargin = 10 * config.screenHeight / 1280;
		llpstar1.rightMargin = 13 * config.screenHeight / 1280;

		rightUserStarCount.setLayoutParams(llpstar1);
		bottomScore.setLayoutParams(llpstar1);
		leftUserStarCount.setLayoutParams(llpstar1);
		topUserStarCount.setLayoutParams(llpstar1);

		wd2 = 40 * config.screenHeight / 1280;
		ht2 = wd2 * 40 / 40;
		FrameLayout.LayoutParams dealerLP = new FrameLayout.LayoutParams((int) wd2, (int) ht2,
				Gravity.BOTTOM | Gravity.RIGHT);
		dealerLP.bottomMargin = 38 * config.screenHeight / 1280;
		dealerLP.rightMargin = 10 * config.screenHeight / 1280;
		rightUserDealer.setLayoutParams(dealerLP);
		bottomUserDealer.setLayoutParams(dealerLP);
		leftUserDealer.setLayoutParams(dealerLP);
		topUserDealer.setLayoutParams(dealerLP);

		dealerLP = new FrameLayout.LayoutParams(wd3, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		bottomNameText.setLayoutParams(dealerLP);
		topUserName.setLayoutParams(dealerLP);
		leftNameText.setLayoutParams(dealerLP);
		rightUserName.setLayoutParams(dealerLP);

		int fgh = 48 * config.screenHeight / 1280;
		dealerLP = new FrameLayout.LayoutParams(fgh, fgh, Gravity.CENTER);
		bottomUserBootAmount.setLayoutParams(dealerLP);
		leftUserBootAmount.setLayoutParams(dealerLP);
		topUserBootAmount.setLayoutParams(dealerLP);
		rightUserBootAmount.setLayoutParams(dealerLP);

		wd2 = 84 * config.screenHeight / 1280;
		ht2 = wd2 * 83 / 84;

		LinearLayout.LayoutParams lip7 = new LinearLayout.LayoutParams((int) wd2, (int) ht2);

		backButton.setLayoutParams(lip7);

		int tyu = 74 * config.screenHeight / 1280;
		FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(tyu, tyu);
		deckView.setLayoutParams(llp);
		hukamIcon.setLayoutParams(llp);

		int fgHt = 100 * config.screenHeight / 1280;
		FrameLayout.LayoutParams fgLp = new FrameLayout.LayoutParams(fgHt, fgHt, Gravity.CENTER);
		hukamMiddleIcon.setLayoutParams(fgLp);
		hukamMiddleBack.setLayoutParams(fgLp);

		wd2 = 620 * config.screenHeight / 1280;
		ht2 = 125 * config.screenWidth / 720;
		LinearLayout.LayoutParams lp_small = new LinearLayout.LayoutParams(wd2, LayoutParams.WRAP_CONTENT);
		lp_small.rightMargin = 20 * config.screenHeight / 1280;
		infoLabelK.setLayoutParams(lp_small);

		wd2 = 10 * config.screenHeight / 1280;
		infoLabelK.setPadding(wd2, wd2, wd2, wd2);

		wd2 = 90 * config.screenHeight / 1280;
		ht2 = 33 * wd2 / 90;
		lp_small = new LinearLayout.LayoutParams(2 * (int) wd2, 2 * (int) ht2);
		continueButton.setLayoutParams(lp_small);

		wd2 = 239 * config.screenHeight / 1280;
		ht2 = wd2 * 47 / 239;
		discardX = 1119 * config.screenHeight / 1280;
		discardY = 95 * config.screenWidth / 720;

		discardRightX = 143 * config.screenHeight / 1280;
		discardRightY = 37 * config.screenWidth / 720;

		wd2 = 84 * config.screenHeight / 1280;
		ht2 = wd2 * 83 / 84;
		lp_small = new LinearLayout.LayoutParams((int) wd2, (int) ht2);
		lp_small.leftMargin = (int) wd2 / 7;
		lp_small.topMargin = (int) ht2 / 7;
		lp_small.bottomMargin = (int) ht2 / 6;
		closeMenu.setLayoutParams(lp_small);

		wd2 = 77 * config.screenHeight / 1280;
		ht2 = wd2;
		lp_small = new LinearLayout.LayoutParams((int) wd2, (int) ht2);
		exitIcon.setLayoutParams(lp_small);
		switchIcon.setLayoutParams(lp_small);
		tableInfoIcon.setLayoutParams(lp_small);
		helpIcon.setLayoutParams(lp_small);
		settingIcon.setLayoutParams(lp_small);

		lp_small = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) wd2);
		soundText.setLayoutParams(lp_small);
		vibrateText.setLayoutParams(lp_small);

		wd2 = 38 * config.screenHeight / 1280;
		ht2 = wd2;
		lp_small = new LinearLayout.LayoutParams((int) wd2, (int) ht2);
		helpArrow.setLayoutParams(lp_small);
		settingArrow.setLayoutParams(lp_small);

		wd2 = 365 * config.screenHeight / 1280;
		lp_small = new LinearLayout.LayoutParams((int) wd2, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < lineViews.length; i++) {
			lineViews[i].setLayoutParams(lp_small);
		}

		wd2 = 399 * config.screenHeight / 1280;
		ht2 = wd2 * 97 / 399;
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams((int) wd2, (int) ht2);

		wd2 = 437 * config.screenHeight / 1280;
		ht2 = wd2 * 168 / 437;
		frameParams = new FrameLayout.LayoutParams((int) wd2, (int) ht2, Gravity.CENTER);
		winnerText.setLayoutParams(frameParams);

		// played cards slide from the table centre towards each seat
		float d1 = scaleToScreen(10);
		float d2 = (float) cardHeight - cardMarginY;
		// moveToSeat1Anim moves the card scaleToScreen(10) right and by cardHeight - cardMarginY
		// vertically, -187 for 1280 by 720, so it rises; handleDealMessage gives it to the top
		// turn card.
		moveToSeat1Anim = new TranslateAnimation(0, d1, 0, d2);
		moveToSeat1Anim.setFillAfter(true);
		moveToSeat1Anim.setDuration(250);

		d1 = (float) partnerSeat - cardMarginX;
		d2 = seat1TargetY - cardMarginY;
		moveToSeat2Anim = new TranslateAnimation(0, d1, 0, d2);
		moveToSeat2Anim.setFillAfter(true);
		moveToSeat2Anim.setDuration(250);

		d1 = (float) seat2TargetX - cardMarginX;
		d2 = seat2TargetY - cardMarginY;
		bottomCardAnim = new TranslateAnimation(0, d1, 0, d2);
		bottomCardAnim.setFillAfter(true);
		bottomCardAnim.setDuration(250);

		d1 = (float) seat3X - cardMarginX;
		d2 = seat3Y - cardMarginY;
		leftCardAnim = new TranslateAnimation(0, d1, 0, d2);
		leftCardAnim.setFillAfter(true);
		leftCardAnim.setDuration(250);

		cornerViewA.setBackgroundResource(R.drawable.border);
		cornerViewB.setBackgroundResource(R.drawable.border);
		cornerViewC.setBackgroundResource(R.drawable.border);
		frameViewC.setBackgroundResource(R.drawable.border);

		frameViewA.setBackgroundResource(R.drawable.border);
		frameViewB.setBackgroundResource(R.drawable.border);

		wd2 = 62 * config.screenHeight / 1280;
		ht2 = 38 * wd2 / 62;
		int ht6 = ht2 / 3;
		LinearLayout.LayoutParams lp99 = new LinearLayout.LayoutParams(wd2, ht2);
		lp99.rightMargin = ht6;
		lp99.leftMargin = 5 * config.screenHeight / 1280;
		vibrateCheckBox.setLayoutParams(lp99);
		soundCheckBox.setLayoutParams(lp99);
		soundCheckBox.setPadding(5 * config.screenHeight / 1280, 0, 0, 0);
		vibrateCheckBox.setPadding(5 * config.screenHeight / 1280, 0, 0, 0);
		FrameLayout.LayoutParams layoutParamsMargin = (FrameLayout.LayoutParams) addedChipsText.getLayoutParams();
		layoutParamsMargin.leftMargin = config.scaleHeightDefault(160);
		addedChipsText.bringToFront();
	}

	TextView topNameText, topTitleText;

	// Target and start positions of the played card animations
	int topPlayTargetX, topPlayTargetY, topPlayStartX, topPlayStartY;
	int leftPlayTargetX, leftPlayTargetY, leftPlayStartX, leftPlayStartY;
	int rightPlayTargetX, rightPlayTargetY, rightPlayStartX, rightPlayStartY;
	int bottomSeatX, bottomSeatY;
	// Start position of the dealt trump card
	int dealCardX, dealCardY;
	/**
	 * Seat 1, the bottom seat of the person holding the device; bottom and top form one team.
	 */
	int seatBottom = 1;
	String topCardName = "";
	String leftCardName = "";
	String rightCardName = "";
	/**
	 * Set when the bottom seat plays a card; resetRound clears it, and playDealtCard clears or
	 * sets it depending on autoPlay2.
	 */
	boolean awaitingNextRound = false;
	/**
	 * True while resumed: onResume sets it and onPause clears it. Card plays, the deal chain and
	 * vibration take their animated path only while it is set.
	 */
	boolean animateCards = true;


	/**
	 * Plays seat 4's card: leftCardLeft flies from its place to topCard's (dx cardWidth3 -
	 * leadSeat, dy cardCount - leftSeatY, 384 and 88 for 1280 by 720) while turning half a turn,
	 * then topCard shows the card. It is removed from gameState.leftCards whether or not it
	 * animates.
	 */
	private void animateTopPlay(String cardName) {
		if (topCard.getAnimation() != null) {
			topCard.clearAnimation();
		}
		topCard.setVisibility(View.GONE);
		for (int i = 0; i < cardIdentifiers.length; i++) {
			if (cardName.contains(cardIdentifiers[i])) {
				if (cardName.contains(trumpSuit)) {
					leftCardLeft.setBackgroundResource(trumpCardImageIds[i]);
					topCard.setBackgroundResource(trumpCardImageIds[i]);
				} else {
					leftCardLeft.setBackgroundResource(cardImageIds[i]);
					topCard.setBackgroundResource(cardImageIds[i]);
				}
			}
		}
		AnimationSet as = new AnimationSet(true);
		// 1 is Animation.RELATIVE_TO_SELF, so the card turns about its own centre.
		RotateAnimation ra = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1,
				0.5f);
		ra.setStartOffset(50L);
		ra.setDuration(animDuration2 - 50L);
		as.addAnimation(ra);

		float dx = cardWidth3 - leadSeat;
		float dy = cardCount - leftSeatY;

		if (shouldAnimateCard(cardName)) {
			TranslateAnimation t = new TranslateAnimation(0.0f, dx, 0.0f, dy);
			t.setDuration(animDuration2);
			t.setFillAfter(true);
			as.addAnimation(t);
			ScaleAnimation scale = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
					1, 0.5f, 1, 0.5f);
			scale.setDuration(400);
			scale.setFillAfter(true);
			as.addAnimation(scale);
			ScaleAnimation scaleBack = new ScaleAnimation(1.1f, 1.0f, 1.1f,
					1.0f, 1, 0.5f, 1, 0.5f);
			scaleBack.setDuration(100L);
			scaleBack.setStartOffset(600L);
			scaleBack.setFillAfter(true);
			as.addAnimation(scaleBack);
		} else {
			TranslateAnimation t = new TranslateAnimation(0.0f, dx, 0.0f, dy);
			t.setDuration(animDuration2);
			as.addAnimation(t);
		}
		as.setFillAfter(false);
		boardLayer.bringToFront();
		tableFrame.invalidate();
		leftCardLeft.bringToFront();
		boardLayer.invalidate();
		leftCardLeft.setVisibility(View.VISIBLE);
		if (animateCards) {
			leftCardLeft.startAnimation(as);
		} else {
			leftCardLeft.setVisibility(View.GONE);
			topCard.setVisibility(View.VISIBLE);
			topCard.bringToFront();
			boardLayer.invalidate();
			arrangeCardOrder();
		}

		removeFirstMatch(cardName, gameState.leftCards);
		refreshLayers();
		as.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				leftCardLeft.setVisibility(View.GONE);
				topCard.setVisibility(View.VISIBLE);
				topCard.bringToFront();
				boardLayer.invalidate();
				arrangeCardOrder();
			}
		});
	}

	/**
	 * Counts countdownSeconds down once a second on a timer thread, showing each value, and deals
	 * when it drops below zero. The first tick runs at once: from 5 the text shows 4, 3, 2, 1, 0,
	 * -1 and the deal starts on the sixth tick, about 5 s later.
	 */
	private void startRoundCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		messageLayout.bringToFront();
		tableFrame.invalidate();
		statusText.setVisibility(View.VISIBLE);
		statusText.setText(
				"New round will start in " + countdownSeconds);
		countdownTimer = new Timer();
		countdownTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				countdownSeconds--;
				runOnUiThread(new Runnable() {
					public void run() {
						statusText.setText(
								"New round will start in " + countdownSeconds);
						if (countdownSeconds < 0) {
							if (countdownTimer != null) {
								countdownTimer.cancel();
								countdownTimer = null;
							}
							dealCards();
							statusText.setVisibility(View.GONE);
							Logger.log("_NEW_ROUND_MESSAGE : 4749");
						}
					}
				});
			}
		}, 0, 1000);
	}

	/**
	 * Same sequence as animateTopPlay, for the left seat, with topCardTop as the flying copy.
	 */
	private void animateLeftPlay(String cardName) {
		if (leftCard.getAnimation() != null) {
			leftCard.clearAnimation();
		}
		leftCard.setVisibility(View.GONE);

		for (int i = 0; i < cardIdentifiers.length; i++) {
			if (cardName.contains(cardIdentifiers[i])) {
				if (cardName.contains(trumpSuit)) {
					topCardTop.setBackgroundResource(trumpCardImageIds[i]);
					leftCard.setBackgroundResource(trumpCardImageIds[i]);
				} else {
					topCardTop.setBackgroundResource(cardImageIds[i]);
					leftCard.setBackgroundResource(cardImageIds[i]);
				}
			}
		}
		AnimationSet animSet = new AnimationSet(true);
		RotateAnimation rotateAnim = new RotateAnimation(0.0f, 180.0f, 1, 0.5f,
				1, 0.5f);
		rotateAnim.setStartOffset(50L);
		rotateAnim.setDuration(animDuration2 - 50L);
		animSet.addAnimation(rotateAnim);

		// dx and dy run from topCardTop's place to leftCard's: bottomRightSeatX - centerPileX and
		// bidCount - centerPileY, -22 and 291 for 1280 by 720. The card is removed from
		// gameState.topCards.
		float dx = bottomRightSeatX - centerPileX;
		float dy = bidCount - centerPileY;

		if (shouldAnimateCard(cardName)) {
			TranslateAnimation translate = new TranslateAnimation(0.0f, dx,
					0.0f, dy);
			translate.setDuration(animDuration2);
			translate.setFillAfter(true);
			animSet.addAnimation(translate);
			ScaleAnimation scaleUp = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
					1, 0.5f, 1, 0.5f);
			scaleUp.setDuration(400);
			scaleUp.setFillAfter(true);
			animSet.addAnimation(scaleUp);
			ScaleAnimation scaleDown = new ScaleAnimation(1.1f, 1.0f, 1.1f,
					1.0f, 1, 0.5f, 1, 0.5f);
			scaleDown.setDuration(100L);
			scaleDown.setStartOffset(600L);
			scaleDown.setFillAfter(true);
			animSet.addAnimation(scaleDown);
		} else {
			TranslateAnimation translate = new TranslateAnimation(0.0f, dx,
					0.0f, dy);
			translate.setDuration(animDuration2);
			animSet.addAnimation(translate);
		}
		animSet.setFillAfter(false);
		boardLayer.bringToFront();
		tableFrame.invalidate();
		topCardTop.bringToFront();
		boardLayer.invalidate();
		topCardTop.setVisibility(View.VISIBLE);

		if (animateCards) {
			topCardTop.startAnimation(animSet);
		} else {
			topCardTop.setVisibility(View.GONE);
			leftCard.setVisibility(View.VISIBLE);
			leftCard.bringToFront();
			boardLayer.invalidate();
			arrangeCardOrder();
		}

		removeFirstMatch(cardName, gameState.topCards);
		refreshLayers();

		animSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				PlayingOffline.this.topCardTop.setVisibility(View.GONE);
				PlayingOffline.this.leftCard.setVisibility(View.VISIBLE);
				PlayingOffline.this.leftCard.bringToFront();
				PlayingOffline.this.boardLayer.invalidate();
				arrangeCardOrder();

			}
		});
	}

	/**
	 * Finishes the deal: the dealer gets the hidden card back, its suit becomes trump in this
	 * class and in gameState, and the card flips and slides to the dealer's seat. After the slide
	 * the trump badge scales in, moves onto deckView and the spinning icon appears, while the hand
	 * is redrawn with trump art.
	 */
	private void playDealtCard() {
		centerCardA.bringToFront();
		flipCard.bringToFront();
		boardLayer.invalidate();
		flipCard.setVisibility(View.VISIBLE);
		flipCard.setImageResource(R.drawable.back_card);

		if (currentPosition == seatBottom) {
			gameState.handCards.add(currentCard);
		} else if (currentPosition == seatRight) {
			gameState.rightCards.add(currentCard);
		} else if (currentPosition == seatLeft) {
			gameState.leftCards.add(currentCard);
		} else if (currentPosition == seatTop) {
			gameState.topCards.add(currentCard);
		}

		trumpSuit = getCardSuit(currentCard);
		gameState.trumpSuit = trumpSuit;

		for (int k = 0; k < hukamCodes.length; k++) {
			if (trumpSuit.equals(hukamCodes[k])) {
				hukamIcon.setImageResource(hukamIconRes[k]);
				hukamMiddleIcon.setImageResource(hukamIconRes[k]);
			}
		}
		refreshLayers();

		// Timings from the call: flip at 100 ms, face image at 300 ms, slide at 900 ms; after the
		// slide ends the badge moves at 500 ms and the deck appears at 1000 ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				flipCard.flip();
			}
		}, 100L);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				for (int i = 0; i < cardIdentifiers.length; i++) {
					if (currentCard.contains(cardIdentifiers[i])) {
						flipCard.setFlippedDrawable(
								getResources().getDrawable(cardImageIds[i]));
						centerCardA.setImageResource(cardImageIds[i]);
					}
				}
			}
		}, 300L);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						TranslateAnimation slideLeft;

						float deltaX = getAbsoluteLeft(topUserFrame) + cardWidth
								- cardHeight4;
						float deltaY = getAbsoluteTop(topUserFrame) - leftSeatY;

						TranslateAnimation toBox = new TranslateAnimation(0f,
								deltaX, 0f, deltaY);
						toBox.setDuration(400L);
						toBox.setFillAfter(false);

						centerCardA.setVisibility(View.GONE);

						// Each target is the dealer frame's root position less the flip card's
						// start at (cardHeight4, leftSeatY).
						if (currentPosition == seatBottom) {
							float targetX2 = bottomLeftSeatX - cardHeight4;
							float targetY2 = getAbsoluteTop(bottomUserFrame)
									- leftSeatY;

							slideLeft = new TranslateAnimation(0f, targetX2,
									0f, targetY2);
							slideLeft.setDuration(400L);
							slideLeft.setFillAfter(false);
						} else if (currentPosition == seatLeft) {
							float targetX2 = getAbsoluteLeft(leftUserFrame)
									- cardHeight4;
							float targetY2 = getAbsoluteTop(leftUserFrame)
									- leftSeatY;

							slideLeft = new TranslateAnimation(0f, targetX2,
									0f, targetY2);
							slideLeft.setDuration(400L);
							slideLeft.setFillAfter(false);
						} else if (currentPosition == seatTop) {
							float targetX2 = getAbsoluteLeft(topUserFrame)
									- cardHeight4;
							float targetY2 = getAbsoluteTop(topUserFrame)
									- leftSeatY;

							slideLeft = new TranslateAnimation(0f, targetX2,
									0f, targetY2);
							slideLeft.setDuration(400L);
							slideLeft.setFillAfter(false);
						} else if (currentPosition == seatRight) {
							float targetX2 = getAbsoluteLeft(rightSlot)
									- cardHeight4;
							float targetY2 = getAbsoluteTop(rightSlot)
									- leftSeatY;

							slideLeft = new TranslateAnimation(0f, targetX2,
									0f, targetY2);
							slideLeft.setDuration(400L);
							slideLeft.setFillAfter(false);
						} else {
							slideLeft = null;
						}

						flipCard.startAnimation(slideLeft);

						slideLeft.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								flipCard.setVisibility(View.GONE);
								centerCardA.setVisibility(View.GONE);
								centerCardA
										.setImageResource(R.drawable.back_card);

								ScaleAnimation scaleAnim = new ScaleAnimation(
										0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1,
										0.5F);
								scaleAnim.setDuration(500L);
								scaleAnim.setFillAfter(false);

								hukamMiddleBack.bringToFront();
								hukamMiddleBack.setVisibility(View.VISIBLE);
								hukamMiddleBack.startAnimation(scaleAnim);

								new Handler().postDelayed(new Runnable() {
									public void run() {
										runOnUiThread(new Runnable() {
											public void run() {
												float hukEndX = getAbsoluteLeft(
														deckView)
														- getAbsoluteLeft(
																hukamMiddleBack);
												float hukEndY = getAbsoluteTop(
														deckView)
														- getAbsoluteTop(
																hukamMiddleBack);

												TranslateAnimation hukumAnim2 = new TranslateAnimation(
														0f, hukEndX, 0f, hukEndY);
												hukumAnim2.setDuration(500L);
												hukumAnim2
														.setFillAfter(false);

												Animation existingAnim = hukamMiddleBack
														.getAnimation();

												if (existingAnim != null) {
													hukamMiddleBack.clearAnimation();
												}
												hukamMiddleBack.startAnimation(
														hukumAnim2);
											}
										});
									}
								}, 500L);

								new Handler().postDelayed(new Runnable() {
									public void run() {
										runOnUiThread(new Runnable() {
											public void run() {
												hukamAnimator.start();
												deckView.setVisibility(
														View.VISIBLE);
												hukamIcon.setVisibility(
														View.VISIBLE);

												if (hukamMiddleBack
														.getAnimation() != null) {
													hukamMiddleBack.clearAnimation();
												}
												hukamMiddleBack
														.setVisibility(View.INVISIBLE);
												statusText.setVisibility(
														View.GONE);
												centerCardA.setVisibility(
														View.GONE);
												cardBackView.setVisibility(
														View.GONE);
											}
										});
									}
								}, 1000L);
								refreshPlayedBackgrounds();

								redrawCards(111212);

								// If the bottom seat already holds the turn, the hand is refreshed
								// with its filters and awaitingNextRound cleared; otherwise
								// awaitingNextRound is set.
								if (autoPlay2) {
									updateCardViews(-1);
									awaitingNextRound = false;
								} else {
									awaitingNextRound = true;
								}
							}

							@Override
							public void onAnimationRepeat(
									Animation animation) {
							}
						});
					}
				});
			}
		}, 900L);
	}


	/**
	 * Same sequence as animateTopPlay, for the right seat, with rightCardRight as the flying
	 * copy.
	 */
	private void animateRightPlay(String cardName) {
		if (rightCard.getAnimation() != null) {
			rightCard.clearAnimation();
		}
		rightCard.setVisibility(View.GONE);

		for (int i = 0; i < cardIdentifiers.length; i++) {
			if (cardName.contains(cardIdentifiers[i])) {
				if (cardName.contains(trumpSuit)) {
					rightCardRight.setBackgroundResource(trumpCardImageIds[i]);
					rightCard.setBackgroundResource(trumpCardImageIds[i]);
				} else {
					rightCardRight.setBackgroundResource(cardImageIds[i]);
					rightCard.setBackgroundResource(cardImageIds[i]);
				}
			}
		}
		AnimationSet as = new AnimationSet(true);
		RotateAnimation rot = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1,
				0.5f);
		rot.setStartOffset(50L);
		rot.setDuration(animDuration2 - 50L);
		as.addAnimation(rot);

		// dx and dy run from rightCardRight to rightCard: cardHeight4 - dealerSeat and pointCount
		// - dealerIndex2, -383 and 88 for 1280 by 720. The card is removed from
		// gameState.rightCards.
		float dx = cardHeight4 - dealerSeat;
		float dy = pointCount - dealerIndex2;

		if (shouldAnimateCard(cardName)) {
			TranslateAnimation t = new TranslateAnimation(0.0f, dx, 0.0f, dy);
			t.setDuration(animDuration2);
			t.setFillAfter(true);
			as.addAnimation(t);
			ScaleAnimation scale = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
					1, 0.5f, 1, 0.5f);
			scale.setDuration(400);
			scale.setFillAfter(true);
			as.addAnimation(scale);
			ScaleAnimation scaleBack = new ScaleAnimation(1.1f, 1.0f, 1.1f,
					1.0f, 1, 0.5f, 1, 0.5f);
			scaleBack.setDuration(100L);
			scaleBack.setStartOffset(600L);
			scaleBack.setFillAfter(true);
			as.addAnimation(scaleBack);
		} else {
			TranslateAnimation t = new TranslateAnimation(0.0f, dx, 0.0f, dy);
			t.setDuration(animDuration2);
			as.addAnimation(t);
		}
		as.setFillAfter(false);
		boardLayer.bringToFront();
		tableFrame.invalidate();
		rightCardRight.bringToFront();
		boardLayer.invalidate();
		rightCardRight.setVisibility(View.VISIBLE);
		if (animateCards) {
			rightCardRight.startAnimation(as);
		} else {
			rightCardRight.setVisibility(View.GONE);
			rightCard.setVisibility(View.VISIBLE);
			rightCard.bringToFront();
			boardLayer.invalidate();
			arrangeCardOrder();
		}
		refreshLayers();
		removeFirstMatch(cardName, gameState.rightCards);
		as.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				rightCardRight.setVisibility(View.GONE);
				rightCard.setVisibility(View.VISIBLE);
				rightCard.bringToFront();
				boardLayer.invalidate();
				arrangeCardOrder();
			}
		});
	}

	/**
	 * Reads the asset tutorial/<fileName>.json in one read sized by available() and decodes it as
	 * UTF-8; returns null if the asset cannot be opened or read.
	 */
	private String readTutorialJson(String fileName) {
		try {
			AssetManager am = getAssets();
			InputStream is = am.open("tutorial/" + fileName + ".json");
			byte[] bytes = new byte[is.available()];
			is.read(bytes);
			is.close();
			return new String(bytes, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Once trump is known, repaints any visible played card of the trump suit with trump artwork,
	 * pairing each landing view with its last-card name.
	 */
	private void refreshPlayedBackgrounds() {
		try {
			if (bottomCard.getVisibility() == View.VISIBLE
					&& bottomCardName.contains(trumpSuit)) {
				for (int i = 0; i < cardIdentifiers.length; i++) {
					if (bottomCardName.contains(cardIdentifiers[i])) {
						bottomCard.setBackgroundResource(
								trumpCardImageIds[i]);
					}
				}
			}
			if (topCard.getVisibility() == View.VISIBLE
					&& topCardName.contains(trumpSuit)) {
				for (int i = 0; i < cardIdentifiers.length; i++) {
					if (topCardName.contains(cardIdentifiers[i])) {
						topCard.setBackgroundResource(
								trumpCardImageIds[i]);
					}
				}
			}

			if (leftCard.getVisibility() == View.VISIBLE
					&& leftCardName.contains(trumpSuit)) {
				for (int i = 0; i < cardIdentifiers.length; i++) {
					if (leftCardName.contains(cardIdentifiers[i])) {
						leftCard.setBackgroundResource(
								trumpCardImageIds[i]);
					}
				}
			}
			if (rightCard.getVisibility() == View.VISIBLE
					&& rightCardName.contains(trumpSuit)) {
				for (int i = 0; i < cardIdentifiers.length; i++) {
					if (rightCardName.contains(cardIdentifiers[i])) {
						rightCard.setBackgroundResource(
								trumpCardImageIds[i]);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unit 0 is TypedValue.COMPLEX_UNIT_PX, so sizes are raw pixels from config.scaleHeight.
	 * Bottom and top avatars get the red border and left and right the green one, matching the two
	 * teams.
	 */
	private void applyTextSizes() {
		topUserName.setTextSize(0, config.scaleHeight(25.0F));
		leftNameText.setTextSize(0, config.scaleHeight(25.0F));
		topTitleText.setTextSize(0, config.scaleHeight(25.0F));
		bottomNameText.setTextSize(0, config.scaleHeight(25.0F));
		statusText.setTextSize(0, config.scaleHeight(30.0F));
		exitLabel.setTextSize(0, config.scaleHeight(25.0F));
		switchText.setTextSize(0, config.scaleHeight(25.0F));
		tableInfoText.setTextSize(0, config.scaleHeight(25.0F));
		helpText.setTextSize(0, config.scaleHeight(25.0F));
		settingText.setTextSize(0, config.scaleHeight(25.0F));
		topNameText.setTextSize(0, config.scaleHeight(25.0F));
		vibrateText.setTextSize(0, config.scaleHeight(25.0F));
		topUserImage.setBorderWidth((int) config.scaleHeight(4.0F));
		leftUserImage.setBorderWidth((int) config.scaleHeight(4.0F));
		rightAvatar.setBorderWidth((int) config.scaleHeight(4.0F));
		avatarBottom.setBorderWidth((int) config.scaleHeight(4.0F));
		topUserImage.setBorderColor(getResources().getColor(R.color.red_border));
		avatarBottom
				.setBorderColor(getResources().getColor(R.color.red_border));
		leftUserImage
				.setBorderColor(getResources().getColor(R.color.green_border));
		rightAvatar
				.setBorderColor(getResources().getColor(R.color.green_border));
		winnerText.setTextSize(0, config.scaleHeight(75.0F));
		continueButton.setTextSize(0, config.scaleHeight(30.0F));

		topUserName.setTypeface(assetLoader.typeface);
		leftNameText.setTypeface(assetLoader.typeface);
		topTitleText.setTypeface(assetLoader.typeface);
		bottomNameText.setTypeface(assetLoader.typeface);
		topNameText.setTypeface(assetLoader.typeface);
		vibrateText.setTypeface(assetLoader.typeface);
		statusText.setTypeface(assetLoader.typeface);
		exitLabel.setTypeface(assetLoader.typeface);
		switchText.setTypeface(assetLoader.typeface);
		tableInfoText.setTypeface(assetLoader.typeface);
		helpText.setTypeface(assetLoader.typeface);
		settingText.setTypeface(assetLoader.typeface);
		winnerText.setTypeface(assetLoader.typeface);
		continueButton.setTypeface(assetLoader.typeface);
	}

	FrameLayout clearColorFrame;
	ImageView handIconD;

	int rightSeatX, rightSeatY, topSeatX, topSeatY, leftSeatX;
	/**
	 * seatLeftIndex equals seatLeft and is what arrangeCardOrder compares with; tutorialStep
	 * drives the continue button in onClick.
	 */
	int seatLeftIndex = 4,
			cardsPlayedThisRoundCount = 0, tutorialStep = 0;
	CallbackManager activityResultHandler;

	/**
	 * Dialog currently shown over the table, if any.
	 */
	Dialog activeDialog = null;

	/**
	 * Hand x positions: 13 entries from layoutViews, replaced in layoutCards by an array sized to
	 * the hand.
	 */
	int[] cardLeftOffsets = new int[13];

	/**
	 * Same as the back button without the debounce: closes a shown dialog, otherwise opens the
	 * exit dialog.
	 */
	@Override
	public void onBackPressed() {
		soundPlayer.playClick();
		if (activeDialog != null && activeDialog.isShowing()) {
			GameSocketManager.dismissDialog(activeDialog);
		} else {
			showExitDialog();
		}
	}

	/**
	 * Unless isPaused is set, clears the room, table and chat data in config, cancels exitTimer
	 * and drops the static handler only after the tutorial finished. It then cancels autoPlayTimer
	 * and clears images and backgrounds; an exception ends the clearing early but is caught.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!isPaused) {
			Logger.log("wwww Playing Resume");
			Logger.log("WWWWWWWWWWWWWWW onDestroy IFFFFFFFFFFFFF ");
			config.roomName = "";
			config.tableName = "";
			config.hostName = "";
			config.winnerName = "";
			config.privateChatMessages.clear();

			isPaused = false;

			if (exitTimer != null) {
				exitTimer.cancel();
				exitTimer = null;
			}
			if (finishAfterTutorial) {
				Logger.log("handler destroy play");
				clearMessageHandler();
			}

		} else {
			Logger.log("WWWWWWWWWWWWWWW onDestroy ELSEEEEEEEEEEEEEEE ");
		}
		if (autoPlayTimer != null) {
			autoPlayTimer.cancel();
			autoPlayTimer = null;
		}

		try {
			soundPlayer.pauseMusic();
			tableFrame.setBackgroundResource(0);
			backButton.setImageResource(0);
			deckView.setImageResource(0);
			hukamIcon.setImageResource(0);
			topUserProgressRing.setImageResource(0);
			bottomUserProgressRing.setImageResource(0);

			leftUserProgressRing.setImageResource(0);

			rightUserProgressRing.setImageResource(0);
			topUserImage.setImageResource(0);
			avatarBottom.setImageResource(0);
			leftUserImage.setImageResource(0);
			rightAvatar.setImageResource(0);
			topUserStarCount.setBackgroundResource(0);

			leftUserStarCount.setBackgroundResource(0);
			rightUserStarCount.setBackgroundResource(0);
			bottomScore.setBackgroundResource(0);
			topWinnerAnim.setBackgroundResource(0);
			leftWinnerAnim.setBackgroundResource(0);
			rightWinnerAnim.setBackgroundResource(0);
			bottomWinnerAnim.setBackgroundResource(0);
			leftUserBootAmount.setBackgroundResource(0);
			rightUserBootAmount.setBackgroundResource(0);
			topUserBootAmount.setBackgroundResource(0);

			bottomUserBootAmount.setBackgroundResource(0);
			for (int i = 0; i < handCardViews.length; i++) {
				handCardViews[i].setImageResource(0);
			}
			centerCardA.setImageResource(0);
			cardBackView.setImageResource(0);
			dealAnimView.setBackgroundResource(0);
			clearColorFrame.setBackgroundResource(0);
			winnerText.setBackgroundResource(0);
			hukamMiddleBack.setBackgroundResource(0);
			hukamMiddleIcon.setBackgroundResource(0);
			statusText.setBackgroundResource(0);
			continueButton.setBackgroundResource(0);
			backMenuFrame.setBackgroundResource(0);
			closeMenu.setImageResource(0);
			cornerViewA.setBackgroundResource(0);
			cornerViewB.setBackgroundResource(0);
			cornerViewC.setBackgroundResource(0);
			frameViewA.setBackgroundResource(0);
			frameViewB.setBackgroundResource(0);
			frameViewC.setBackgroundResource(0);
			exitIcon.setImageResource(0);
			switchIcon.setImageResource(0);
			helpIcon.setImageResource(0);
			helpArrow.setImageResource(0);
			tableInfoIcon.setImageResource(0);
			settingIcon.setImageResource(0);
			settingArrow.setImageResource(0);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts a notification that reopens this activity with ReloadData set. It always uses id 0, so
	 * a new alert replaces the last one, and onCreate cancels all of them. Nothing is shown while
	 * push notifications are turned off.
	 */
	private void showNotification(String dataFromAnotherApp) {
		try {
			if (PreferenceManager.isPushNotificationEnabled()) {
				String contentTitle = "Sueca";
				String contentText = dataFromAnotherApp;
				Intent notificationIntent = new Intent(PlayingOffline.this,
						PlayingOffline.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				notificationIntent.putExtra("ReloadData", true);
				PendingIntent contentIntent = PendingIntent
						.getActivity(PlayingOffline.this, 0,
								notificationIntent, 0);
				Notification notify = buildNotification(PlayingOffline.this,
						contentTitle, contentText, contentIntent);
				notify.flags |= Notification.FLAG_AUTO_CANCEL;
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify(0, notify);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called on each repeat of the bottom deal pass. It lays out the whole current hand in the fan
	 * but makes only the first selectedCardPosition views visible, counting up by one per call, so
	 * the hand appears one card at a time.
	 */
	private void layoutCards() {							
		statusText.bringToFront();
		messageLayout.bringToFront();
		tableFrame.invalidate();
		try {
			selectedCardPosition = selectedCardPosition + 1;
			if (selectedCardPosition == 0) {
				selectedCardPosition = 1;
			}
			selectedCardIndex = -1;
			final int bottomCenterOffset = (int) (config.screenWidth / 5.3);
			int startY = (int) (cardWidth / 4.0f);
			// startX counts the cards missing from 13 and doubles as the fan row, 3 for a 10-card
			// hand; startY is the shift per missing card, a quarter card width. The base here is
			// config.screenWidth / 5.3, while redrawCards uses config.screenHeight / 5.3.
			int startX = 13 - gameState.handCards.size();
			try {
				// Fan the hand out from a left edge that moves right as cards are played.
				if (gameState.handCards.size() > 0) {
					cardLeftOffsets = new int[gameState.handCards.size()];
					cardLeftOffsets[0] = bottomCenterOffset + startY * startX;
					for (int i = 1; i < cardLeftOffsets.length; i++) {
						cardLeftOffsets[i] = (int) (cardLeftOffsets[0] + i
								* (cardWidth / 1.8));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (ImageView card : handCardViews) {
				if (card.getAnimation() != null) {
					card.clearAnimation();
				}
				card.setRotation(0f);
				card.bringToFront();
				boardLayer.invalidate();
				card.setVisibility(View.GONE);
			}
			refreshLayers();

			try {
				for (int i = 0; i < gameState.handCards.size(); i++) {
					FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(
							(int) cardWidth, (int) cardHeight2);
					cardLp.leftMargin = cardLeftOffsets[i];
					cardLp.topMargin = (int) (cardTopOffset + (cardHeight2
							* fanOffsets[startX][i] / 720.0f));
					handCardViews[i].setRotation(fanAngles[startX][i]);
					handCardViews[i].setLayoutParams(cardLp);
					handCardViews[i].bringToFront();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Logger.log("WWWWWWWWWWWWWW:: " + trumpSuit + "TEMP INDEX :: "
					+ selectedCardPosition);
			ArrayList<String> handCardsSorted = sortCards(gameState.handCards);
			gameState.handCards = handCardsSorted;
			for (int i = 0; i < handCardsSorted.size(); i++) {
				for (int j = 0; j < cardIdentifiers.length; j++) {
					if (gameState.handCards.get(i).contains(cardIdentifiers[j])) {
						try {
							if (i < handCardViews.length) {
								handCardViews[i]
										.setImageResource(cardImageIds[j]);
								handCardViews[i].setColorFilter(clearColor);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			if (!trumpSuit.equals("N")) {

				for (int i = 0; i < gameState.handCards.size(); i++) {
					for (int j = 0; j < cardIdentifiers.length; j++) {
						if (gameState.handCards.get(i).contains(trumpSuit)) {
							if (gameState.handCards.get(i).contains(cardIdentifiers[j])) {
								try {
									if (i < handCardViews.length) {
										handCardViews[i]
												.setImageResource(trumpCardImageIds[j]);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
			try {
				// Cards off the led suit are dimmed while the hand still holds that suit.
				if (autoPlay2) {
					for (int i = 0; i < handCardsSorted.size(); i++) {
						if (i < handCardViews.length) {
							if (gameState.handCards.get(i).contains(gameState.leadSuit)) {
								handCardViews[i].setColorFilter(clearColor);
							} else if (hasTrumpCardOnTable()) {
								handCardViews[i].setColorFilter(dimColor);
							} else {
								handCardViews[i].setColorFilter(clearColor);
							}
						}
					}
				} else {
					for (int i = 0; i < gameState.handCards.size(); i++) {
						if (i < handCardViews.length) {
							handCardViews[i].setColorFilter(clearColor);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				for (int i = 0; i < selectedCardPosition; i++) {
					if (i < handCardViews.length) {
						handCardViews[i].bringToFront();
						handCardViews[i].setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			boardLayer.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		statusText.bringToFront();
		messageLayout.bringToFront();
		tableFrame.invalidate();
	}

	/**
	 * Clears every winner marker and turn ring before a trick is swept to its winner.
	 */
	private void hideSideCards() {
		if (leftWinnerAnim.getAnimation() != null) {
			leftWinnerAnim.clearAnimation();
		}
		if (bottomWinnerAnim.getAnimation() != null) {
			bottomWinnerAnim.clearAnimation();
		}
		if (topWinnerAnim.getAnimation() != null) {
			topWinnerAnim.clearAnimation();
		}
		if (rightWinnerAnim.getAnimation() != null) {
			rightWinnerAnim.clearAnimation();
		}
		leftWinnerAnim.setVisibility(View.GONE);
		bottomWinnerAnim.setVisibility(View.GONE);
		topWinnerAnim.setVisibility(View.GONE);
		rightWinnerAnim.setVisibility(View.GONE);

		if (topUserProgressRing.getAnimation() != null) {
			topUserProgressRing.clearAnimation();
		}
		if (bottomUserProgressRing.getAnimation() != null) {
			bottomUserProgressRing.clearAnimation();
		}
		if (leftUserProgressRing.getAnimation() != null) {
			leftUserProgressRing.clearAnimation();
		}
		if (rightUserProgressRing.getAnimation() != null) {
			rightUserProgressRing.clearAnimation();
		}

		topUserProgressRing.setVisibility(View.GONE);
		bottomUserProgressRing.setVisibility(View.GONE);
		leftUserProgressRing.setVisibility(View.GONE);
		rightUserProgressRing.setVisibility(View.GONE);

	}

	/**
	 * Despite the name this checks the bottom hand, not the table: true when any hand card
	 * contains gameState.leadSuit, false while that is "N". Callers use it to decide whether
	 * off-suit cards are dimmed and, in onCardClick, whether only lead-suit cards may be tapped.
	 */
	private boolean hasTrumpCardOnTable() {
		boolean hasTrump = false;
		for (int i = 0; i < gameState.handCards.size(); i++) {
			if (gameState.handCards.get(i).contains(gameState.leadSuit)) {
				hasTrump = true;
			}
		}
		return hasTrump;
	}

	/**
	 * True when the bottom hand holds a card of trumpSuit; false while trumpSuit is "N".
	 */
	private boolean hasTrumpSuitCard() {
		boolean hasTrump = false;
		for (int i = 0; i < gameState.handCards.size(); i++) {
			if (gameState.handCards.get(i).contains(trumpSuit)) {
				hasTrump = true;
			}
		}
		return hasTrump;
	}

	/**
	 * True when a trump is among the trick cards, never while trumpSuit is "N"; getTrumpIndex uses
	 * it to pick the suit that wins the trick.
	 */
	private boolean hasTrumpInTable() {
		boolean hasTrump = false;

		for (int i = 0; i < gameState.trickCards.size(); i++) {
			if (!trumpSuit.equals("N")) {
				if (gameState.trickCards.get(i).contains(trumpSuit)) {
					hasTrump = true;
				}
			}
		}
		return hasTrump;
	}

	/**
	 * Views are raised in array order, so the last one ends on top. A lead seat outside 1 to 4 leaves
	 * the stacking unchanged.
	 */
	private void arrangeCardOrder() {
		ImageView[] cardOrder;
		// Each order lists landing views in play order from that lead, with topCard holding seat
		// 4's card and leftCard seat 3's: from seat 1 it is bottom, right, seat 3, seat 4.
		if (trickLeadSeat == seatBottom) {
			cardOrder = new ImageView[] { bottomCard, rightCard, leftCard,
					topCard };
		} else if (trickLeadSeat == seatLeftIndex) {
			cardOrder = new ImageView[] { topCard, bottomCard, rightCard,
					leftCard };
		} else if (trickLeadSeat == seatTop) {
			cardOrder = new ImageView[] { leftCard, topCard, bottomCard,
					rightCard };
		} else if (trickLeadSeat == seatRight) {
			cardOrder = new ImageView[] { rightCard, leftCard, topCard,
					bottomCard };
		} else {
			return;
		}
		for (ImageView cardView : cardOrder) {
			cardView.bringToFront();
		}
		boardLayer.invalidate();
	}

	private void resetBoard() {

		// Input flags go back to their defaults. autoPlay2 is turned on again below only when
		// bottomSeatTurn is set.
		awaitingReply = false;
		allowInput = true;
		autoPlay2 = false;
		cardSelectionPending = false;

		// Animations on both the flying copies and the landing views are cleared before hiding
		// them, so none keeps running into the next trick.
		final ImageView[] centerViews = { leftCardLeft,  topCardTop,
				 rightCardRight, bottomCard, topCard, leftCard,
				rightCard };

		for (int i = 0; i < centerViews.length; i++) {

			if (centerViews[i].getAnimation() != null) {
				centerViews[i].clearAnimation();
			}

		}
		leftCardLeft.setVisibility(View.GONE);

		topCardTop.setVisibility(View.GONE);

		rightCardRight.setVisibility(View.GONE);


		bottomCard.setVisibility(View.GONE);
		topCard.setVisibility(View.GONE);

		leftCard.setVisibility(View.GONE);
		rightCard.setVisibility(View.GONE);

		for (int j = 0; j < gameState.handCards.size(); j++) {
			if (j < 13) {
				handCardViews[j].setColorFilter(clearColor);
			}
		}

		// The dimming mirrors handleSeatMessage, using the lead suit as it stands when this runs.
		if (bottomSeatTurn) {
			autoPlay2 = true;
			for (int w = 0; w < gameState.handCards.size(); w++) {
				if (gameState.handCards.get(w).contains(gameState.leadSuit)) {
					if (w < 13) {
						handCardViews[w].setColorFilter(clearColor);
					}
				} else if (hasTrumpCardOnTable()) {
					if (w < 13) {
						handCardViews[w].setColorFilter(dimColor);
					}
				} else {
					if (w < 13) {
						handCardViews[w].setColorFilter(clearColor);
					}	
				}
			}
		}
	}

	/**
	 * Passes every result on to the CallbackManager created in onCreate.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		activityResultHandler.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Turns animations back on and republishes the static handler through config.handler. When an
	 * ad was awaited and superSonicAdFlag is 1, the flag is cleared and
	 * GameSocketManager.openGameScreen is called.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(config.waitingForAd && config.superSonicAdFlag == 1){
			config.waitingForAd = false;
			GameSocketManager.openGameScreen(this,true,false);
		}
		Logger.log("wwww Playing offline Resume");
		Logger.log("PLaying offline onResume");
		animateCards = true;
		config.handler=handler;
	}

	/**
	 * With animateCards off, plays and deals that arrive while not resumed skip their animations
	 * and vibration.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		animateCards = false;
		Logger.log("PLaying Onpause");
	}

	/**
	 * Clicks within 1000 ms of the last accepted one are dropped. The back button, menu close and
	 * exit entries are handled in the first chain; the continue button is checked separately and
	 * walks the tutorial steps.
	 */
	@Override
	public void onClick(View v) {
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
			return;
		lastClickTime = SystemClock.elapsedRealtime();
		if (v == backButton) {
			soundPlayer.playClick();
			if (activeDialog != null && activeDialog.isShowing()) {
				GameSocketManager.dismissDialog(activeDialog);
			} else {
				showExitDialog();
			}
		}
		else if (v == closeMenu) {
			closeMenu.startAnimation(buttonClickAnimation);
			if (soundPlayer != null) {
				soundPlayer.playClick();
			}
			backMenuFrame.setVisibility(View.GONE);
			backMenuFrame.startAnimation(fadeInAnimationC);
			setButtonsEnabled(true);
		} else if (v == exitIcon || v == exitLabel) {
			if (soundPlayer != null) {
				soundPlayer.playClick();
			}
			showExitDialog();
			backMenuFrame.setVisibility(View.GONE);
			backMenuFrame.startAnimation(fadeInAnimationC);
			setButtonsEnabled(true);
		} else if (v == settingIcon || v == settingText) {

		}
		else if (v == settingArrow) {

		}

		if (v == continueButton) {

			continueButton.startAnimation(buttonClickAnimation);
			continueButton.setEnabled(false);
			if (soundPlayer != null) {
				soundPlayer.playClick();
			}

			// Steps 2 and 3 post the TC and PC tutorial assets as messages 1014 and 1016; step 5
			// opens GameStatus in tutorial mode, resets, sets finishAfterTutorial for onDestroy
			// and finishes.
			if (tutorialStep == 1) {
				tutorialStep = 2;
				statusText
						.setText("The player with the highest card will win the turn selection round and will get a chance to decide RUNG.");
				statusText.setVisibility(View.VISIBLE);
				continueButton.setVisibility(View.VISIBLE);
				continueButton.setEnabled(true);
			} else if (tutorialStep == 2) {
				Logger.log("_NEW_ROUND_MESSAGE : 8709");
				statusText.setVisibility(View.GONE);
				continueButton.setVisibility(View.GONE);
				sendMessage(1014, "TC");
			} else if (tutorialStep == 3) {
				Logger.log("_NEW_ROUND_MESSAGE : 8719");
				statusText.setVisibility(View.GONE);
				continueButton.setVisibility(View.GONE);
				sendMessage(1016, "PC");
			} else if (tutorialStep == 4) {
				statusText.setVisibility(View.VISIBLE);
				continueButton.setVisibility(View.VISIBLE);
				continueButton.setEnabled(true);
				statusText
						.setText("Likewise game continue and the party that wins seven or more tricks wins the game.");
				tutorialStep = 5;
			} else if (tutorialStep == 5) {
				Intent intent = new Intent(getApplicationContext() , GameStatus.class);
				intent.putExtra("Tutorial", true);
				try {
					startActivity(intent);
					overridePendingTransition(R.anim.from_righttoleft,R.anim.none);
				} catch (Exception e) {
					e.printStackTrace();
				}
				resetRound();
				finishAfterTutorial = true;
				finish();
				clearMessageHandler();
			}
		}
	}


	/**
	 * Stores the vibrate or sound choice in PreferenceManager with a click; turning sound off also
	 * pauses the music at once.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == vibrateCheckBox) {
			soundPlayer.playClick();
			PreferenceManager.setVibrate(isChecked);
		} else if (buttonView == soundCheckBox) {
			soundPlayer.playClick();
			PreferenceManager.setSound(isChecked);
			if (!isChecked) {
				soundPlayer.pauseMusic();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Order matters: screen sizes, fonts and sound are set before initViews, which sizes text and
	 * lays out views, and the handler exists before shufflePlayers, whose dealCards posts message
	 * 1016 to it. Earlier notifications are cancelled, and code 2071 goes to DashBoard.uiHandler
	 * when it exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishAfterTutorial = false;
		activityResultHandler = CallbackManager.Factory.create();
		setContentView(R.layout.playing_offline);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		assetLoader = new FontHolder(getAssets());
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		loader = new LoaderDialog(this);
		initViews();
		createMessageHandler();
		config.offlineGameActive = true;
		try {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancelAll();
		} catch (Exception e) {
			e.printStackTrace();
		}

		hukamMiddleBack.setVisibility(View.GONE);
		Logger.log("WWWWWWWWWWWWWWW onCreate ELSEEEEEEEEEEEE");
		try {
			if (DashBoard.uiHandler != null) {
				DashBoard.uiHandler.sendEmptyMessage(2071);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		boardLayer.setVisibility(View.VISIBLE);
		showHandCards(false, false);
		showTurnArrow(0);
		shufflePlayers();
	}
}
