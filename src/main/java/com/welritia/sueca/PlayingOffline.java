package com.welritia.sueca;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.welritia.cards.GameState;
import com.facebook.e_2;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FlipImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.SoundManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * Activity for the offline game; it is the click listener for its own views and the change
 * listener for its check boxes.
 */
public class PlayingOffline extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	public static Handler handler;
	private static boolean finishAfterTutorial;

	int seat2TargetY;
	int seat3X;
	int seat3Y;
	int bottomRowX;
	int bottomRowY;
	int panelDetailX;
	int panelDetailY;
	int bottomMarginTop;

	ImageView deckView;
	ImageView cardBackView;
	ImageView topCard;
	ImageView leftCard;
	ImageView rightCard;
	ImageView centerCardA;
	ImageView centerPile;
	ImageView centerCardP;
	ImageView cardSlotQ;
	ImageView centerCardR;
	ImageView centerCardS;
	ImageView actionIconT;
	ImageView actionIconU;

	FrameLayout frameViewA;
	FrameLayout frameViewB;
	FrameLayout frameViewC;
	FrameLayout bottomRightPanel;

	CircularImageView avatarBottom;
	TextView winnerText;
	ImageView cornerViewA;
	ImageView cornerViewB;
	ImageView cornerViewC;
	ObjectAnimator turnAnimator;
	LinearLayout mainLayout;
	TextView bottomTitleText;
	Button continueButton;
	FrameLayout backMenuFrame;
	ImageView cardSlotL;
	ImageView bottomCard1;
	ImageView bottomCard2;
	ImageView bottomCard3;
	ImageView actionIconP;
	ImageView actionIconQ;
	ImageView actionIconR;
	ImageView actionIconS;
	TextView helpText;
	TextView helpLabel;
	TextView scoreLabelV;
	TextView scoreLabelW;
	TextView scoreLabelX;
	TextView infoLabelN;
	TextView infoLabelO;
	CircularImageView rightAvatar;
	CircularImageView topAvatar;
	CircularImageView leftAvatar;
	TextView bottomNameText;
	TextView bottomNameText2;
	TextView bottomNameText3;
	TextView leftNameText;
	ImageView bottomFirstTurnIcon;
	ImageView bottomFirstTurnIcon2;
	ImageView bottomFirstTurnIcon3;
	ImageView bottomTurnArrow;
	TextView bottomScore;
	TextView bottomScore2;
	TextView bottomScore3;
	TextView bottomScoreText;
	ImageView backCard1;
	ImageView backCard2;
	ImageView backCard3;
	ImageView backCard4;
	ImageView bottomSlot;
	ImageView cardSlotU;
	ImageView cardSlotV;
	ImageView cardSlotW;
	TextView leftScoreText;
	TextView rightScore;
	TextView enemyPointsLabel;

	Timer countdownTimer;
	Animation cardAnimation;
	FrameLayout.LayoutParams avatarParams;
	FrameLayout.LayoutParams bigAvatarParams;
	FrameLayout bottomLeftPanel;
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
	Timer exitTimer;
	LinearLayout handLayoutB;
	LinearLayout handLayoutC;
	LinearLayout handLayoutD;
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
	int cardsDealtCount;
	int pendingCallbacks;
	int defaultCardGap;
	ImageView cardViewX;
	ImageView cardViewY;
	ImageView cardViewR;
	TranslateAnimation bottomSlideAnim;
	ImageView dealAnimView;
	Animation bounceAnimation;
	com.d.a.b.c_2 displayOptions;
	SoundManager soundPlayer;
	LinearLayout teamLayoutQ;
	LinearLayout teamLayoutR;
	Animation exitAnimation;
	LoaderDialog gameHelper;
	FontHolder assetLoader;
	e_2 facebookManager;
	TextView confirmText;
	Button dialogButtonYes;
	Button dialogButtonNo;
	private int onW;
	private int onH;
	private int statusY;
	private int baseHeight;
	private TextView exitLabel;
	ImageView emblemH;
	ImageView emblemI;
	ImageView emblemK;
	TranslateAnimation moveToSeat1Anim;
	TranslateAnimation moveToSeat2Anim;
	TranslateAnimation cardSlideX;
	TranslateAnimation moveToSeat3Anim;
	int handSize;
	FlipImageView flipCard;
	LinearLayout menuLayoutJ;
	LinearLayout menuLayoutK;
	LinearLayout menuLayoutL;
	TextView labelM;
	TextView labelN;
	TextView labelO;
	TextView infoLabelM;
	FrameLayout resultFrame;
	boolean dealtLeft;
	boolean dealtTop;
	boolean dealtRight;
	boolean dealtBottom;
	FrameLayout cardsContainer;
	FrameLayout dialogFrame;

	int screenWidth;
	int screenHeight;
	int cardWidth;
	int cardHeight;
	int handSpacing;
	int visibleCardHeight;
	int cardHeight2;
	int bottomCardX;
	int bottomCardY;
	int bottomCardHeight;
	int discardCardX;
	int discardTopYY;
	int prevCardX;
	int prevCardY;
	int prevCardbottomY;
	int deckOriginX;
	int seat1TargetY;
	int seat2TargetX;

	ArrayList<String> cardList = new ArrayList<>();
	/**
	 * Holds 12 entries, the same count as userNames below, so an index picked for one is valid in
	 * the other.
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
	 * Sized for a full 13-card hand, the longest row in fanAngles and fanOffsets. Slots past the
	 * current hand size stay in the array.
	 */
	ImageView[] handCardViews = new ImageView[13];
	int[] handCardValues = new int[13];
	float scaleFactor = 1.0F;
	int maxProgress = 100;
	ImageView[] cardBackIds = new ImageView[8];
	/**
	 * This suit order (S, F, L, K) differs from the order in cardIdentifiers and the image tables
	 * (S, F, K, L), so a position here is not a block index there.
	 */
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
	boolean allowInput = true;
	boolean isMyTurn = false;
	boolean awaitingReply = false;
	boolean awaitingNextRound = false;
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
	 * "N" marks that no suit is set. The card-click rule treats a lead suit of "N" the same way,
	 * as an empty trick in which any card may be played.
	 */
	String trumpSuit = "N";
	boolean isPaused = false;
	boolean trumpAsked = false;
	boolean trumpPlayed = false;
	HashMap<String, String> playerSeatMap = new HashMap<>();
	/**
	 * Alpha 150 of 255 gives a grey at about 59% opacity. clearColor has alpha 0, so it is fully
	 * transparent.
	 */
	int darkColor = Color.argb(150, 77, 77, 77);
	int clearColor = Color.argb(0, 0, 0, 0);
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
	AppConfig screenInfo = AppConfig.b();
	int dealCounter = 0;
	ImageView[] leftHandViews = new ImageView[13];
	ImageView[] topHandViews = new ImageView[13];
	ImageView[] rightHandViews = new ImageView[13];
	int lastTrickCount = 0;
	Timer autoPlayTimer = null;
	int countdownSeconds = 5;
	TextView[] playerNameViews = new TextView[4];
	TextView[] playerScoreViews = new TextView[4];
	GameState gameState = new GameState(this);
	boolean turnedOver = false;
	int exitCount = 0;
	Dialog exitDialog = null;
	Dialog messageDialog = null;
	/**
	 * There are 52 codes of the form suit-rank, 13 per suit, with rank 14 first. They share their
	 * order with cardImageIds, selectedCardImageIds and trumpCardImageIds. For example, index 0
	 * "S-14" lines up with card_c_1 and index 13 "F-14" with card_f_1. Reordering one of these
	 * arrays breaks that pairing.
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
	/**
	 * There is one drawable per entry of cardIdentifiers, in the same order. Rank 14 sits at the
	 * _1 image.
	 */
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
	 * This is the same 52-entry order as cardImageIds.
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
	 * This is the same 52-entry order as cardImageIds.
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
	/**
	 * The fan tables above are read by row 13 - handSize, and row k holds 13 - k entries. A 5-card
	 * hand uses row 8: angles {-5, -3, 0, 3, 5} and offsets {30, 11, 0, 11, 30}. The middle card
	 * has angle 0 and offset 0. Rows in the two tables must keep equal lengths.
	 */
	private boolean cardZoomed = false;
	private boolean dealChecker = false;
	private int scaledHeight = 720;
	private int dropOffsetV = 0, dropOffsetW = 0;
	private int dropOffsetX = 0, dropOffsetY = 0;
	private int cardCountZ = 0, cardCountA = 0, cardCountB = 0, cardCountC = 0;
	private ArrayList<Integer> avatarImageIds = new ArrayList<Integer>();
	private long lastClickTime = 0L;
	private long lastActionTime = 0L;

	// plays the tapped hand card when it is the player's turn and the card may be played
	private View.OnClickListener onCardClick = new View.OnClickListener() {
		// For every hand view that matches the tapped view, the card is played only when input is
		// allowed, it is the player's turn and the card is legal.
		@Override
		public void onClick(View view) {
			for (int index = 0; index < PlayingOffline.this.handCardViews.length; index++) {
				if (view == PlayingOffline.this.handCardViews[index]) {
					// The hand list shrinks as cards are played while all 13 views remain, so a
					// tap on a slot past the current hand is ignored.
					if (index >= PlayingOffline.this.gameState.playerCards.size()) {
						return;
					}
					// A card is legal in three cases. The first is when no suit has been led
					// ("N"). The second is when the player holds the lead suit, and then only a
					// card of that suit may be played. The third is when the player cannot follow
					// suit; then any card may be played unless trump was asked, not yet played and
					// a trump card is on the table, in which case only a trump card may be played.
					if (PlayingOffline.this.allowInput
							&& PlayingOffline.this.isMyTurn
							&& (PlayingOffline.this.gameState.leadSuit.equals("N")
							|| (PlayingOffline.this.hasLeadSuitCard()
							? PlayingOffline.this.gameState.playerCards.get(index)
									.contains(PlayingOffline.this.gameState.leadSuit)
							: !PlayingOffline.this.trumpAsked
									|| PlayingOffline.this.trumpPlayed
									|| !PlayingOffline.this.hasTrumpCardOnTable()
									|| PlayingOffline.this.gameState.playerCards.get(index)
											.contains(PlayingOffline.this.trumpSuit)))) {
						// This is reached only after every check above has passed. Suit tests use
						// contains() on codes such as "S-14-0", which works because each suit is a
						// single letter that appears before the first dash.
						PlayingOffline.this.onCardTapped(index);
					}
				}
			}
		}
	};
	private String[] cardCodes = new String[] { "L-14-0", "L-13-0", "K-13-0",
			"K-14-0", "S-14-0", "L-13-0", "S-13-1", "S-11-0", "K-10-1",
			"K-9-0", "K-13-1", "S-11-1", "K-14-0" };
}
