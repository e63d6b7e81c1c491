package com.welritia.sueca;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.view.ViewGroup;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.network.GameSocketManager;
import com.network.MessageCodes;
import com.network.ServerEvents;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltaria.ScaleInAnimator;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.CircularProgress;
import com.utils.FlipImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PlayingMessenger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import com.utils.TranslateAnimator;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a four-seat table. The local player sits at the bottom and the other seats are top,
 * left and right. The activity is its own click listener and its own checkbox listener.
 *
 * Game table screen. Turn messages from the server drive which seat's timer is shown, and the
 * local player's hand is drawn in a fan of up to 13 fixed card views.
 *
 * Game table screen. The code here sends a finished trick to the winning seat and shows the chosen
 * trump suit.
 *
 * Table screen for one Sueca game. Server and other screens drive it by posting messages to
 * messageHandler, and each message's what code picks the update to run.
 *
 * Table screen for a Sueca game. Horizontal sizes and offsets mostly scale by
 * config.screenHeight / 1280, and vertical ones by config.screenWidth / 720, so screenHeight
 * is used as the long, horizontal side of the design.
 *
 * Table screen with four seat views: bottom, right, top and left. A seat update message resets one
 * of these seats, or takes this user back to DashBoard.
 *
 * Table screen: handles taps on the menu, seats, gifts and tutorial, plus the sound and vibrate
 * settings.
 *
 * Game table screen. It loads a table from launch extras, or starts the tutorial, and releases its
 * timers, shared room state and view drawables when destroyed.
 */
public class PlayingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    int leftX;
    int leftY;
    int rightX;
    int rightY;
    FrameLayout rootFrame;
    CircularImageView bottomAvatar;
    CircularImageView topAvatar;
    CircularImageView leftAvatar;
    CircularImageView rightAvatar;
    ImageView bottomGiftButton;
    FrameLayout playingFrame;
    // own round-win count
    TextView bottomUserStarCount;
    TextView topGiftLabel;
    TextView leftGiftLabel;
    TextView rightGiftLabel;
    TextView centerMessageText;
    ImageView cardSlotOne;
    ImageView cardSlotTwo;
    ImageView buddiesButton;
    ImageView dashButtonIcon;
    TextView bidLabelOne;
    TextView dashCountText;
    ImageView topGiftImage;
    ImageView rightGiftImage;
    ImageView leftGiftImage;
    TextView bottomNameText;
    TextView topNameText;
    TextView leftNameText;
    TextView rightNameText;
    TextView bidIndicatorOne;
    TextView bidIndicatorFour;
    TextView bidIndicatorThree;
    TextView bidIndicatorTwo;
    ImageView topRankIcon;
    ImageView leftRankIcon;
    FrameLayout cardFrame;
    Timer turnTimer;
    LoaderDialog loader;
    PlayingMessenger popupControllerDJ;
    Button quitButton;
    LinearLayout bidLayout;
    FontHolder fontHolder;
    SoundManager clickSound;
    LinearLayout actionPanel;
    Animation animDi;
    String infoKey;
    String joinRequestIndex;
    LinearLayout infoLayout;
    ImageView magicBoxIcon;
    Timer cardTimer;
    Animation clickAnimation;
    private Dialog confirmDialog;
    TextView dialogMessage;
    Button yesButton;
    Button noButton;
    int topX;
    int topY;
    int bottomX;
    int bottomY;
    int boardTop;
    /**
     * One view per card, for hands of at most 13 cards, which matches the 13 rows of cardAngles.
     *
     * A hand holds at most 13 cards; layoutCards skips indexes past this.
     *
     * There are thirteen card view slots, and cardValues runs in step with them.
     */
    ImageView[] cardViews = new ImageView[13];
    // Seat indexes: own seat, right, top, left
    /**
     * The seat fields start at 1 to 4 and are reset to the same values by setupDemoTable.
     *
     * Seat numbers as the server sends them. seatOne is tested against 1 to 4 as the local
     * player's own seat.
     *
     * seatOne is this player's seat. seatTwo to seatFour are the other seats in local display
     * order.
     *
     * Seat numbers start at 1 to 4 and are the values handleSeatUpdate compares the incoming
     * "seat" against.
     *
     * seatOne goes with the leave request. The other three are the INDEX values sent when inviting
     * to the right, top and left seats.
     */
    int seatOne = 1;
    // seat numbers of the right, top and left players
    int seatTwo = 2;
    int seatThree = 3;
    int seatFour = 4;
    String joinRequestTableId = "";
    boolean flagDD = false;
    int betAmount = 100;
    boolean hasBet = false;
    /**
     * The AppConfig singleton. Its magicBoxSecondsLeft and magicBoxReady values decide the last
     * step of initViews.
     *
     * Shared singleton, so flags changed here are seen by every other screen that reads it.
     */
    AppConfig config = AppConfig.getInstance();
    private boolean magicBoxFlag = false;
    /**
     * 52 images: four suit letters in the order c, f, k, l, each with ranks 1 to 13. A card's
     * index is suitPosition * 13 + (rank - 1).
     */
    int[] cardDrawables = {R.drawable.card_hukum_c_1, R.drawable.card_hukum_c_2, R.drawable.card_hukum_c_3, R.drawable.card_hukum_c_4, R.drawable.card_hukum_c_5, R.drawable.card_hukum_c_6, R.drawable.card_hukum_c_7, R.drawable.card_hukum_c_8, R.drawable.card_hukum_c_9, R.drawable.card_hukum_c_10, R.drawable.card_hukum_c_11, R.drawable.card_hukum_c_12, R.drawable.card_hukum_c_13, R.drawable.card_hukum_f_1, R.drawable.card_hukum_f_2, R.drawable.card_hukum_f_3, R.drawable.card_hukum_f_4, R.drawable.card_hukum_f_5, R.drawable.card_hukum_f_6, R.drawable.card_hukum_f_7, R.drawable.card_hukum_f_8, R.drawable.card_hukum_f_9, R.drawable.card_hukum_f_10, R.drawable.card_hukum_f_11, R.drawable.card_hukum_f_12, R.drawable.card_hukum_f_13, R.drawable.card_hukum_k_1, R.drawable.card_hukum_k_2, R.drawable.card_hukum_k_3, R.drawable.card_hukum_k_4, R.drawable.card_hukum_k_5, R.drawable.card_hukum_k_6, R.drawable.card_hukum_k_7, R.drawable.card_hukum_k_8, R.drawable.card_hukum_k_9, R.drawable.card_hukum_k_10, R.drawable.card_hukum_k_11, R.drawable.card_hukum_k_12, R.drawable.card_hukum_k_13, R.drawable.card_hukum_l_1, R.drawable.card_hukum_l_2, R.drawable.card_hukum_l_3, R.drawable.card_hukum_l_4, R.drawable.card_hukum_l_5, R.drawable.card_hukum_l_6, R.drawable.card_hukum_l_7, R.drawable.card_hukum_l_8, R.drawable.card_hukum_l_9, R.drawable.card_hukum_l_10, R.drawable.card_hukum_l_11, R.drawable.card_hukum_l_12, R.drawable.card_hukum_l_13};
    // Plain and raised faces of the same 52 cards, indexed like cardDrawables.
    int[] cardImages = {R.drawable.card_c_1, R.drawable.card_c_2, R.drawable.card_c_3, R.drawable.card_c_4, R.drawable.card_c_5, R.drawable.card_c_6, R.drawable.card_c_7, R.drawable.card_c_8, R.drawable.card_c_9, R.drawable.card_c_10, R.drawable.card_c_11, R.drawable.card_c_12, R.drawable.card_c_13, R.drawable.card_f_1, R.drawable.card_f_2, R.drawable.card_f_3, R.drawable.card_f_4, R.drawable.card_f_5, R.drawable.card_f_6, R.drawable.card_f_7, R.drawable.card_f_8, R.drawable.card_f_9, R.drawable.card_f_10, R.drawable.card_f_11, R.drawable.card_f_12, R.drawable.card_f_13, R.drawable.card_k_1, R.drawable.card_k_2, R.drawable.card_k_3, R.drawable.card_k_4, R.drawable.card_k_5, R.drawable.card_k_6, R.drawable.card_k_7, R.drawable.card_k_8, R.drawable.card_k_9, R.drawable.card_k_10, R.drawable.card_k_11, R.drawable.card_k_12, R.drawable.card_k_13, R.drawable.card_l_1, R.drawable.card_l_2, R.drawable.card_l_3, R.drawable.card_l_4, R.drawable.card_l_5, R.drawable.card_l_6, R.drawable.card_l_7, R.drawable.card_l_8, R.drawable.card_l_9, R.drawable.card_l_10, R.drawable.card_l_11, R.drawable.card_l_12, R.drawable.card_l_13};
    int[] selectedCardImages = {R.drawable.card_select_c_1, R.drawable.card_select_c_2, R.drawable.card_select_c_3, R.drawable.card_select_c_4, R.drawable.card_select_c_5, R.drawable.card_select_c_6, R.drawable.card_select_c_7, R.drawable.card_select_c_8, R.drawable.card_select_c_9, R.drawable.card_select_c_10, R.drawable.card_select_c_11, R.drawable.card_select_c_12, R.drawable.card_select_c_13, R.drawable.card_select_f_1, R.drawable.card_select_f_2, R.drawable.card_select_f_3, R.drawable.card_select_f_4, R.drawable.card_select_f_5, R.drawable.card_select_f_6, R.drawable.card_select_f_7, R.drawable.card_select_f_8, R.drawable.card_select_f_9, R.drawable.card_select_f_10, R.drawable.card_select_f_11, R.drawable.card_select_f_12, R.drawable.card_select_f_13, R.drawable.card_select_k_1, R.drawable.card_select_k_2, R.drawable.card_select_k_3, R.drawable.card_select_k_4, R.drawable.card_select_k_5, R.drawable.card_select_k_6, R.drawable.card_select_k_7, R.drawable.card_select_k_8, R.drawable.card_select_k_9, R.drawable.card_select_k_10, R.drawable.card_select_k_11, R.drawable.card_select_k_12, R.drawable.card_select_k_13, R.drawable.card_select_l_1, R.drawable.card_select_l_2, R.drawable.card_select_l_3, R.drawable.card_select_l_4, R.drawable.card_select_l_5, R.drawable.card_select_l_6, R.drawable.card_select_l_7, R.drawable.card_select_l_8, R.drawable.card_select_l_9, R.drawable.card_select_l_10, R.drawable.card_select_l_11, R.drawable.card_select_l_12, R.drawable.card_select_l_13};
    /**
     * Row i holds the angles for a hand of 13 - i cards. Row 0 has 13 entries and row 12 has one,
     * so the row index is 13 minus the number of cards shown.
     */
    int[][] cardAngles = new int[][]{{-13, -11, -9, -7, -5, -3, 0, 3, 5, 7, 9, 11, 13}, {-13, -11, -9, -7, -5, -3, 0, 3, 5, 7, 9, 11}, {-11, -9, -7, -5, -3, 0, 3, 5, 7, 9, 11}, {-11, -9, -7, -5, -3, 0, 3, 5, 7, 9}, {-9, -7, -5, -3, 0, 3, 5, 7, 9}, {-9, -7, -5, -3, 0, 3, 5, 7}, {-7, -5, -3, 0, 3, 5, 7}, {-7, -5, -3, 0, 3, 5}, {-5, -3, 0, 3, 5}, {-6, -4, 3, 4}, {-3, 0, 3}, {0, 0}, {0}};
    /**
     * Same row layout as cardAngles, one entry per card. The values are equal from both ends and
     * grow toward the outer cards.
     */
    int[][] cardOffsets = new int[][]{{195, 130, 85, 55, 30, 11, 0, 11, 30, 55, 85, 130, 195}, {195, 130, 85, 55, 30, 11, 0, 11, 30, 55, 85, 130}, {130, 85, 55, 30, 11, 0, 11, 30, 55, 85, 130}, {130, 85, 55, 30, 11, 0, 11, 30, 55, 85}, {85, 55, 30, 11, 0, 11, 30, 55, 85}, {85, 55, 30, 11, 0, 11, 30, 55}, {55, 30, 11, 0, 11, 30, 55}, {55, 30, 11, 0, 11, 30}, {30, 11, 0, 11, 30}, {30, 11, 0, 11}, {11, 0, 11}, {0, 0}, {0}};
    /**
     * Suit and rank of each entry of the 52-card image tables, in the same order: S, F, K and L
     * match the image letters c, f, k and l, and rank 14 sits at image 1.
     */
    private String[] cardCodes = {"S-14", "S-2", "S-3", "S-4", "S-5", "S-6", "S-7", "S-8", "S-9", "S-10", "S-11", "S-12", "S-13", "F-14", "F-2", "F-3", "F-4", "F-5", "F-6", "F-7", "F-8", "F-9", "F-10", "F-11", "F-12", "F-13", "K-14", "K-2", "K-3", "K-4", "K-5", "K-6", "K-7", "K-8", "K-9", "K-10", "K-11", "K-12", "K-13", "L-14", "L-2", "L-3", "L-4", "L-5", "L-6", "L-7", "L-8", "L-9", "L-10", "L-11", "L-12", "L-13"};
    int dealerIndex;
    FrameLayout centerFrame;
    ImageView bidSymbol;
    ImageView helpIcon;
    LinearLayout bottomBar;
    TextView messageText;
    DisplayImageOptions displayOptions;
    Animation avatarAnimation;
    Animation magicBoxAnimation;
    TextView magicBoxText;
    int screenHeight;
    boolean bottomDealt;
    boolean leftDealt;
    boolean rightDealt;
    boolean topDealt;
    int cardIndex;
    int cardsPlayed2;
    int eastX;
    int northY;
    ArrayList<String> handCards = new ArrayList<>();
    int seat1 = 1;
    int seat2 = 2;
    int seat3 = 3;
    int seat4 = 4;
    ImageView[] faceCards = new ImageView[13];
    ImageView[] backCards = new ImageView[13];
    ImageView[] hiddenCards = new ImageView[13];
    private boolean magicBoxActive = false;
    TextView[] round_radio1 = new TextView[4];
    TextView[] round_radio2 = new TextView[4];
    ImageView rightCard;
    ImageView avatarRight;
    ImageView topCardView;
    ImageView bottomCard;
    ImageView centerCard;
    ImageView eastCard;
    FrameLayout overlayLayout;
    LinearLayout betInfoLayout;
    FrameLayout resultFrame;
    TextView bigScoreText;
    int screenWidth;
    ImageView animatedCardA;
    ImageView animatedCardB;
    int cardCount;
    int[] handCardValues = new int[13];
    String tableId = "";
    boolean gameFinished = false;
    boolean animationRunning = false;
    ImageView topCard, leftCard,
    topCard2, leftCard2, rightCard2,
    topCardTurn, leftCardTurn, rightCardTurn;
    FrameLayout bottomUserFrame, topUserFrame, leftUserFrame, rightUserFrame;
    CircularImageView bottomUserImage, topUserImage, leftUserImage, rightUserImage;
    ImageView bottomUserGiftIcon, topUserGiftIcon, leftUserGiftIcon, rightUserGiftIcon;
    TextView bottomUserName, topUserName, leftUserName, rightUserName;
    CircularProgress bottomUserProgress, topUserProgress, leftUserProgress, rightUserProgress;
    ImageView topProgressRing, rightProgressRing, bottomProgressRing, leftProgressRing;
    ImageView bottomUserStar, leftUserStar, topUserStar, rightUserStar;
    TextView bottomDealerText, leftDealerText, topDealerText, rightDealerText;
    ImageView bottomBootAmount, topBootAmount, leftBootAmount, rightBootAmount;
    ImageView winnerAnimBottom, winnerAnimTop, winnerAnimLeft, winnerAnimRight;
    TextView topUserStarCount, leftUserStarCount, rightUserStarCount;
    ImageView backButton, hukumBack, hukumIcon, infoIcon, chatIcon, notificationButton;
    FrameLayout notificationFrame;
    Button chipButton;
    TextView buddiesButtonText, notificationText;
    FrameLayout chipsFrame;
    ImageView buyChipsIcon;
    Animation ringScaleAnimation;
    CheckBox soundCheck, vibrateCheck;
    TextView betText;
    ImageView bootIcon;
    ObjectAnimator hukumRotationAnimator;
    LinearLayout messageLayout;
    Button tutorialNextButton;
    TextView rungFrameMessageText;
    FrameLayout backMenuFrame;
    ImageView closeMenuButton, exitIcon, switchIcon, tableInfoIcon, helpArrow, settingIcon, settingArrow;
    TextView exitText, switchText, tableInfoText, helpText, settingText, soundText, vibrateText;
    Animation slideInRightAnimation, slideInLeftAnimation;
    ImageView timeoutImage, rungDeclaredImage;
    Animation hukamRotateAnimation;
    TextView chatBox, chatBoxRight, chatBoxLeft, chatBoxTop;
    Animation profileScaleAnimation;
    FrameLayout winnerFrame;
    TextView winnerText;
    Animation magicBoxShakeAnimation, shakeAnimation;
    Button skipButton;
    LinearLayout topMenuLeft, topMenuRight;
    Animation winnerUserAnimation;
    LinearLayout topUserCardLayout, leftUserCardLayout, rightUserCardLayout;
    LinearLayout requestFrame;
    TextView requestText, requestTitle, closeRequest, acceptRequest;
    LinearLayout challengeArrow;
    Animation slideInRightAnimation2, slideInLeftAnimation2;
    TextView privateLabel, maintenanceText;
    FrameLayout magicBoxFrame;
    LinearLayout magicBoxLayout;
    ImageView line1Image, line2Image, line3Image, line4Image, line5Image, line6Image;
    FlipImageView flipCardView;
    FrameLayout middleFrame, selectRungFrame;
    TextView selectRungTitle;
    LinearLayout selectRungButtons;
    ImageView circuitButton, fullyButton, lalButton, kaaliButton;
    FrameLayout hukamMiddleBack;
    ImageView hukumMiddleIcon;
    ProgressBar cardLoader;
    private TextView addedChips;
    ImageView[] lineImages = new ImageView[8];
    ImageView[] coinImages = new ImageView[10];
    ImageView cardSlotFive;
    FrameLayout dashButtonLayout;
    Button actionButton;
    ImageView avatarBadgeOne, avatarBadgeTwo, avatarBadgeThree,
            avatarBadgeFour, avatarBadgeFive, avatarBadgeSix,
            avatarBadgeSeven, avatarBadgeEight;
    ImageView backgroundImage, chipStackImage;
    Animation seatPulseAnimation;
    ImageView avatarIcon;
    FrameLayout.LayoutParams avatarLayout, avatarLayoutLarge;
    Animation coinHitAnimation;
    PlayingMessenger messenger;
    FrameLayout coinLayer;
    int pileOffset;
    LinearLayout rubberMainLayout;
    LinearLayout rubberTeamOneLayout;
    LinearLayout rubberTeamTwoLayout;
    TextView teamOneProgressText;
    TextView teamTwoProgressText;
    TextView ownScoreText;
    TextView enemyScoreText;
    private TranslateAnimator coinAnimator;
    // start and end coordinates of the coin animation towards the magic box
    private int settingsMarginX;
    private int settingsMarginY;
    private int settingsSpacingX;
    private int settingsSpacingY;
    int handOffsetX;
    int handOffsetY;
    int roundNumber;
    int currentTurn;
    int chipsBase = 100;
    boolean autoPlay = true;
    boolean canPlay = true;
    boolean highlightActive = false;
    boolean trickFinished = false;
    int topSeat = 1;
    int bottomSeat = 2;
    int rightSeat = 3;
    int leftSeat = 4;
    boolean autoPlay2 = false;
    TextView[] firstGroupRadios = new TextView[4];
    TextView[] secondGroupRadios = new TextView[4];
    int layoutX;
    int layoutY;
    ImageView dashIconTwo;
    ImageView dashIconThree;
    Button chipsButton;
    // Timer rings for each seat.
    CircularProgress bottomTimer, leftTimer, leftTimer2, rightTimer;
    float cardHeight, cardWidth;
    Button messageButton;
    Animation boardAnimation;
    TranslateAnimation ownTimeoutAnim, seatFourTimeoutAnim, seatTwoTimeoutAnim, seatThreeTimeoutAnim;
    ImageView centerCardHighlight;
    // Chat bubbles per seat.
    TextView bubbleSeat2, bubbleSeat4, bubbleSeat3;
    FrameLayout.LayoutParams bottomNameLayout, bubbleParams2;
    Timer bubbleTimer;
    Timer resetTimer;
    PlayingMessenger playingMessenger;
    int boardLeft;
    int cardStartX, cardOffset;
    int actionButtonY, buttonStartY;
    int westX, southY, seatSpacing;
    int gIconsX, gIconsY;
    // Left margin of each card slot in the hand.
    /**
     * Left margins of the hand cards. redrawCards reallocates this to the hand size, but keeps the
     * old array when the hand is empty.
     */
    int[] cardValues = new int[13];
    int dimAlpha = 178;
    float timerValueMax = 0.0F;
    int timerValue = 0, tickCounter = 0;
    float progress = 0f;
    float TimerBack = 0f;
    boolean awaitingOwnCard = true;
    boolean ownTurn = false;
    boolean cardPlayed = false;
    boolean throwEnabled = false;
    String cardSeat1 = "";
    String cardSeat4 = "";
    String cardSeat3 = "";
    String cardSeat2 = "";
    // Cards played in the current trick.
    ArrayList<String> trickCards = new ArrayList<String>();
    String currentCard = "";
    int dealerSeat = 0;
    /**
     * "N" means no trump, or no led suit yet.
     */
    String trumpCard = "N";
    boolean trickFlag = false;
    boolean roundFlag = false;
    /**
     * Semi-transparent grey used to dim cards that do not follow the led suit.
     *
     * Semi-transparent grey tint used to dim cards. clearColor has alpha 0, so applying it removes
     * the tint.
     *
     * setColorFilter(int) uses SRC_ATOP, so this half-opaque gray dims a card. The fully
     * transparent clearColor leaves the image as drawn.
     */
    int highlightColor = Color.argb(150, 77, 77, 77);
    // Chat history in current round (key-value rows).
    ArrayList<HashMap<String, String>> chatMessages = new ArrayList<HashMap<String, String>>();
    /**
     * Finished tricks in the current deal, from 0 to 13.
     */
    int cardsPlayed = 0;
    int messageState = 0;
    int dealerLiveSeat = 0;
    boolean cleanSweep = false;
    boolean cleanSweepSide = false;
    int dealCount = 0;
    boolean gameFlag = false;
    int lastPlayed = 0;
    // Layout reference fields
    FrameLayout tableLayout, boardLayout;
    FrameLayout bottomArea;
    // Player reference fields
    ImageView arrowLeft, arrowRight;
    ImageView bottomTurnMark;
    ImageView cardSlotBottom, cardSlotLeft, cardSlotRight;
    ImageView extraIcon;
    int playerCount;
    boolean isMyTurn = false, awaitingMyCard = false;
    float timeLeft = 0.0f;
    /**
     * "N" marks no trump. redrawCards then skips the trump-image pass.
     *
     * Holds "N" until handleHukamResponse stores the received code.
     *
     * "N" is not one of suitCodes, so no trump icon matches until a real suit arrives.
     *
     * "N" marks that no trump or current suit is set yet.
     */
    String trumpSuit = "N";
    /**
     * "N" marks a trick with no suit yet. handleTurnMessage then resets card state.
     */
    String currentSuit = "N";
    int sideCardTopY;
    int bidCount;
    int cardStartY;
    FrameLayout frameR;
    FrameLayout frameT;
    FrameLayout frameUi;
    FrameLayout cardLayoutMain;
    ImageView hukamImage;
    FrameLayout shuffleLayout;
    private ObjectAnimator hukamPulseAnimator;
    Animation bottomAreaHideAnim;
    TranslateAnimation glowAnimSeatFour;
    TranslateAnimation glowAnimSeatThree;
    TranslateAnimation glowAnimSeatOne;
    TranslateAnimation glowAnimSeatTwo;
    public ImageView centerCardGlow;
    public ImageView actionButton1;
    public ImageView actionButton2;
    public ImageView actionButton3;
    public ImageView actionButton4;
    FrameLayout centerBadgeFrame;
    ImageView centerBadgeIcon;
    int passCount;
    int roundCount;
    /**
     * Suit codes in the same order as suitIconIds. The index of a code is the index of its icon.
     *
     * suitCodes and suitIconIds are parallel arrays. Index i of one must match index i of the
     * other, so reorder or extend them together.
     */
    String[] suitCodes = new String[] { "S", "F", "L", "K" };
    int[] suitIconIds = new int[] { R.drawable.hukum_chircut_icon, R.drawable.hukum_fully_icon, R.drawable.hukum_heart_icon, R.drawable.hukum_kali_icon };
    /**
     * -1 until set. animateCardsToSeat puts it back to -1.
     */
    int lastTrickWinner = -1;
    /**
     * Milliseconds. Used for both the card moves and the delay before resetCardState.
     */
    long animDuration = 300;
    boolean trumpChosen = false;
    private int mySeat = 0;
    int firstTurnSeat = 0;
    boolean flagEo = false;
    /**
     * Static so that network code and other activities can post to the live table. Each call to
     * initMessageHandler replaces it.
     */
    public static Handler messageHandler;
    FrameLayout rightCardLayout;
    TextView statusText;
    Animation fadeAnimation;
    FrameLayout waitingFrame;
    LinearLayout chatPanelOne;
    LinearLayout chatPanelTwo;
    LinearLayout chatPanelThree;
    TextView hintText;
    Animation slideInAnimation;
    Animation slideOutAnimation;
    int centerX;
    int handCount;
    int bidLeft;
    int bidRight;
    int cardAreaWidth = 178;
    int roundCountdown = 0;
    boolean cardThrown = false;
    /**
     * Fully transparent. With the default SRC_ATOP mode, a filter of this colour leaves the card
     * image unchanged, which clears any earlier tint.
     */
    int clearColor = Color.argb(0, 0, 0, 0);
    boolean magicBoxCollectable = false, collectChipsShown = false, blockSent = false, opponentDisconnected = false;
    private boolean pendingChipsRefresh = false;
    // Thrown cards: top, left, right, bottom
    ImageView choiceNo, choiceYes, choiceCancel, bottomCardTurn;
    Button rungButton;
    ImageView emoteTwo;
    TextView infoLabelTwo;
    Animation turnAnimation;
    TextView dealText;
    TranslateAnimation topCardAnim, leftCardAnim, rightCardAnim, bottomCardAnim;
    int teamScore;
    int gameTurn;
    ImageView emoteButtons[] = new ImageView[8];
    int secondsLeft=0, tickCount=0;
    float progressValue=0.0f;
    float decrementStep=0.0f;
    boolean playTickSound = false;
    int gamePhase = 0;
    int gameSpeed = 1;
    String gameCategory = "N";
    int seatA;
    int seatB;
    ImageView northCard;
    FrameLayout bottomSeatFrame;
    FrameLayout topSeatFrame;
    FrameLayout leftSeatFrame;
    FrameLayout rightSeatFrame;
    FrameLayout rootLayout;
    ImageView badgeIcon;
    ImageView centerIcon;
    CheckBox optionCheck;
    TextView messageTextRungFrame;
    ImageView menuButton;
    ImageView emoteOne;
    ImageView emoteThree;
    ImageView emoteFour;
    ImageView emoteFive;
    TextView scoreLabelA;
    TextView scoreLabelB;
    TranslateAnimation highlightFromBottom;
    TranslateAnimation glowFromLeft;
    TranslateAnimation glowFromTop;
    TranslateAnimation glowFromBottom;
    TranslateAnimation glowFromRight;
    TranslateAnimation highlightFromLeft;
    TranslateAnimation highlightFromRight;
    TranslateAnimation highlightFromTop;
    ImageView bottomGlow;
    TextView bubbleSeat1;
    FrameLayout.LayoutParams leftNameLayout;
    FrameLayout.LayoutParams bottomBubbleParams;
    FrameLayout.LayoutParams topBubbleParams;
    LinearLayout bottomPanel;
    ImageView borderOne;
    ImageView borderTwo;
    ImageView borderThree;
    ImageView borderFour;
    ImageView borderFive;
    ImageView borderSix;
    TranslateAnimation trickToTop;
    TranslateAnimation trickToLeft;
    TranslateAnimation trickToRight;
    TranslateAnimation trickToBottom;
    int topBarHeight;
    FlipImageView centerFlipCard;
    FrameLayout scoreBoardFrame;
    TextView largeText;
    LinearLayout actionButtonRow;
    int cardBottomYPos;
    int bottomCardXPos;
    int cardTopYPos;
    int cardTopXPos;
    int cardLeftYPos;
    int cardLeftXPos;
    int cardRightYPos;
    int cardRightXPos;
    int leftCardX;
    int bottomCenterX;
    int rightCardY;
    int leftCardY;
    int topCardY;
    int playedCardX;
    int playedCardY;
    int currentPlayer;
    int eastCardX;
    int northCardX;
    int eastCardY;
    int trickTopX;
    int trickTopY;
    int trickLeftX;
    int trickLeftY;
    int[] handCardX = new int[13];
    ImageView[] bottomGifts = new ImageView[3];
    ImageView[] leftGifts = new ImageView[3];
    ImageView[] topGifts = new ImageView[3];
    ImageView[] rightGifts = new ImageView[3];
    private int baseHeight = 720;
    int stateC;
    int stateD;
    // cards played on the table in the current trick
    ImageView leftCardView;
    CircularImageView topUserImg;
    ImageView topGiftImg;
    FrameLayout mainFrame;
    TextView userStarCntTxt;
    TextView topAngleTxt;
    TextView leftAngleTxt;
    TextView rightAngleTxt;
    LinearLayout betLayout;
    TextView topUserNameTxt;
    CircularProgress topTimer;
    FrameLayout layoutGame;
    Timer timerBack;
    TextView txtViewStakes;
    ObjectAnimator fadeIn;
    TextView messageTxt;
    TextView txtViewStakes2;
    Timer currentTimer;
    int stateE;
    TextView topUserScoreTxt;
    TextView bottomUserScoreTxt;
    int stateJ;
    int stateL;
    int stateM;
    int stateN;
    int stateU;
    int stateW;
    int stateX;
    int stateY;
    int stateZ;
    ImageView[] emoteArray = new ImageView[8];
    /**
     * Order must match suitDrawables, because a suit's index in this array selects its icon.
     */
    String[] suitArray = { "S", "F", "L", "K" };
    int[] suitDrawables = { com.welritia.sueca.R.drawable.hukum_chircut_icon, com.welritia.sueca.R.drawable.hukum_fully_icon,
            com.welritia.sueca.R.drawable.hukum_heart_icon, com.welritia.sueca.R.drawable.hukum_kali_icon };
    float timeInt = 0.0F;
    public ArrayList<String> playerCards = new ArrayList<String>();
    boolean canPlayCard = false;
    /**
     * Seats are numbered 1 to 4. seatTwo, seatThree and seatFour hold the other seats' numbers as
     * seen from this one.
     *
     * Seat index defaults to 1 until table data says otherwise.
     */
    int mySeatIndex = 1;
    boolean isCardPlayed = false;
    /**
     * Semi-transparent grey used to dim unplayable cards. highColor is fully transparent, so
     * applying it removes the tint.
     */
    int mycolor = Color.argb(150, 77, 77, 77);
    int highColor = Color.argb(0, 0, 0, 0);
    int betValue = 100;
    int timValue = 1;
    boolean revive = false;
    int roundLeadSeat = 0;
    int playerTurnSeat = 0;
    boolean sideAnimation = false;
    private boolean onBoard = false;
    Button decideTurnButton;
    int centerX1;
    int[] cardSlots = new int[13];
    int doState = 0;
    boolean flagDC = false;
    int turnCount;
    TranslateAnimation animCF, animCG, animCH;
    /**
     * Keys follow "<seat>_user_id" and "<seat>_user_name" for bottom, left, top and right. A seat
     * update always removes the id, and keeps the name only for a computer player.
     */
    HashMap<String,String> userInfo = new HashMap<>();
    /**
     * Decides which of the two exit branches is taken when this user leaves the table.
     */
    boolean firstRound = true;
    // ─── Played cards on the table ────────────────────────────────────────────
    ImageView thirdPlayedCardView, fourthPlayedCardView, secondPlayedCardView, firstPlayedCardView;
    // ─── Seat frames ──────────────────────────────────────────────────────────
    FrameLayout rightPlayerFrame, bottomPlayerFrame, seatFourFrame, seatTwoFrame;
    int cardsPlayedCount2;
    /**
     * The flip card's start point on the table. The moves to the seats are measured from here.
     */
    int centerX2, centerY;
    boolean layoutAfterTrump = false;
    String firstPlayedCard  = "";
    String secondPlayedCard = "";
    String thirdPlayedCard  = "";
    String fourthPlayedCard = "";
    int    dealerSeat2 = 0;
    boolean pendingLayout = false;
    // Views that fly a gift from one seat to the others
    ImageView[] giftsBottom = bottomGifts;
    ImageView[] giftsLeft = leftGifts;
    ImageView[] giftsTop = topGifts;
    ImageView[] giftsRight = rightGifts;
    boolean restrictToLeadSuit = false;
    TextView helpText2;
    TextView infoLabelFive;
    TextView bottomNameText2;
    TextView dealText2;
    Button confirmButton;
    int lastWinner = 0;
    int countdownSeconds = 0;
    Timer countdownTimer;
    private String[] cardCode = {"L-14-0", "L-13-0", "K-13-0", "K-14-0", "S-14-0", "L-13-0", "S-13-1", "S-11-0", "K-10-1",
            "K-9-0", "K-13-1", "S-11-1", "K-14-0"};
    /**
     * One view per hand slot. cardPos holds the matching x position that transferCard uses as the
     * start of the move.
     */
    ImageView[] cards = new ImageView[13];
    int[] cardPos = new int[13];
    ArrayList<String> listCardCodes = new ArrayList<String>();
    ImageView cardPlayedLeftCard, cardPlayedRightCard, cardPlayedBottomCard, cardPlayedTop;
    ImageView card_played_center, card_played_center1, card_played_center2;
    ImageView cardPlayedRight, cardTurnMark, cardSlot, cardPlayedLeft;
    ImageView scoreAvatarTop, scoreAvatarBottom, scoreAvatarLeft, scoreAvatarRight, cardScore;
    ImageView circle;
    int topStartY, topTargetX, topTargetY, bottomTargetX, bottomStartX, bottomTargetY, bottomStartY,
            leftTargetX, leftStartX, leftTargetY, leftStartY, rightTargetX, rightStartX, rightTargetY, rightStartY,
            left, top, right;
    boolean flagCq = false;
    boolean highlightCards = false, trickAnim = false, highlightCardPlayable = false;
    /**
     * Seat numbers run 1 to 4. me starts at 0, which matches none of them.
     */
    int North = 1, East = 2, South = 3, West = 4;
    int me = 0;
    /**
     * Base duration in milliseconds for every card move. The rotations start 50 ms later and end
     * with it.
     */
    long animationSpeed = 300L;
    String trump_card_type = "N";
    String leadSuit = "N";
    Button buyChipsButton, tutorialButton;
    FrameLayout overlayFrame;
    TextView bidIndicatorText, infoText;
    ImageView avatarBadge, closeMenu;
    private boolean boardRequested = false;
    int seatOffset, turnIndex, trickCount;
    int tutorialStep = 0;
    boolean leavingTable = false, switchingTable = false;
    Animation panelHideAnim, menuShowAnim, menuHideAnim;
    /**
     * Static, so the value is shared by all instances and outlives this one. It is set just before
     * finish() on both exit paths.
     *
     * Static, and set before every finish() that this handler triggers, so the exit state outlives
     * this instance.
     *
     * Static, so the value is shared across instances and outlives this activity. It is set true
     * by every seat update that gets past the table check without throwing.
     *
     * Static, so it is shared across instances of this screen. onCreate resets it, and onDestroy
     * nulls messageHandler only when this is set and the instance was not reloading.
     */
    private static boolean exitRequested = false;
    private long lastClickTime = 0;
    CallbackManager callbackManager;
    Dialog exitDialog = null;
    FrameLayout scoreFrame;
    ImageView backMenuIcon;
    ImageView buddyIcon4;
    ImageView cardSlotSix;
    ImageView cardSlotFour;
    ImageView dashIconOne;
    ImageView gameBoardBackground;
    ImageView lineThree;
    ImageView borderAvatar;
    ImageView cookCardOne;
    ImageView cookCardThree;
    /**
     * Parallel arrays of 13 slots. onDestroy walks every element of cookCards, so each slot must
     * be filled before the screen can be destroyed.
     */
    ImageView[] cookCards = new ImageView[13];
    int[] cookCardIds = new int[13];
    Timer stopTimer = null;
    TextView bottomGiftLabel;
    Button buddyButton;
    boolean skipRedraw = false;
    boolean reloading = false;

    private void showSwitchTableDialog() {
        // The dialog and its listeners are built only once. Later calls skip to the message text
        // below, which is set on every call so it follows the current hasBet.
        if (confirmDialog == null) {
            confirmDialog = new Dialog(this,
                    R.style.Theme_Transparent);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            confirmDialog.setContentView(R.layout.alert_dialog);
            // Not cancelable, so only the Yes or No button can close it.
            confirmDialog.setCancelable(false);
            confirmDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            FrameLayout frame = (FrameLayout) confirmDialog.findViewById(R.id.main_frame);
            FrameLayout frameInner = (FrameLayout) confirmDialog.findViewById(R.id.main_frame_dialog);
            LinearLayout linearInner = (LinearLayout) confirmDialog.findViewById(R.id.main_linear);
            TextView txtTitle = (TextView) confirmDialog.findViewById(R.id.title);
            ImageView imgLayer = (ImageView) confirmDialog.findViewById(R.id.line);
            dialogMessage = (TextView) confirmDialog.findViewById(R.id.message);
            yesButton = (Button) confirmDialog.findViewById(R.id.button1);
            noButton = (Button) confirmDialog.findViewById(R.id.button2);


            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
            dialogMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

            yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
            noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

            txtTitle.setTypeface(fontHolder.typeface);
            dialogMessage.setTypeface(fontHolder.typeface);
            yesButton.setTypeface(fontHolder.typeface);
            noButton.setTypeface(fontHolder.typeface);

            txtTitle.setText("Confirmation");
            noButton.setVisibility(View.VISIBLE);
            int height = (int) (config.screenHeight * 1280 / 1280);
            int width = (int) (config.screenWidth * 720 / 720);

            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);


            // Worked sizes for a 1280-pixel-high screen: rHeight1 = 720, aHeight = 720 * 437 / 720
            // = 437. All of these use integer division, so results round down.
            int rHeight1 = (int) (config.screenHeight * 720 / 1280);
            int aHeight = (int) (rHeight1 * 437 / 720);
            int fWidth = scaleByHeight(1000);

            // These are the view's existing params, changed in place. They take effect at the next
            // layout pass.
            FrameLayout.LayoutParams param1 = (FrameLayout.LayoutParams) frameInner
                    .getLayoutParams();
            param1.height = aHeight;
            param1.width = fWidth;

            param1.gravity = Gravity.CENTER;

            frame.setLayoutParams(param);
            frameInner.setBackgroundResource(R.drawable.bid_selection_popup_bg);


            imgLayer.setVisibility(View.GONE);
            // 650 px on a 1280-pixel-high screen; the inner column scales with height.
            int proWidth = (int) (config.screenHeight * 650 / 1280);
            FrameLayout.LayoutParams paramsLinear = new FrameLayout.LayoutParams(proWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            linearInner.setLayoutParams(paramsLinear);
            int hh = (int) (config.screenHeight * 160 / 1280);
            int pproWidth2 = (int) (hh * 6 / 160);
            LinearLayout.LayoutParams paramsLayer = new LinearLayout.LayoutParams(hh, pproWidth2);
            paramsLayer.bottomMargin = 15;
            paramsLayer.topMargin = 15;
            imgLayer.setLayoutParams(paramsLayer);
            LinearLayout.LayoutParams messageParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins scale with width: 75 and 45 px on a 720-pixel-wide screen.
            messageParam.topMargin = (int) (config.screenWidth * 75 / 720);
            int proWidth2 = (int) (config.screenWidth * 45 / 720);
            messageParam.bottomMargin = proWidth2;
            dialogMessage.setLayoutParams(messageParam);


            // The button width is the larger value: 177 x 77 px on a 1280-pixel-high screen. The
            // top margin is 77 / 5 = 15 and the No button's left margin is 177 / 10 = 17.
            int temHeight1 = (int) (config.screenHeight * 177 / 1280);
            int temWidth1 = (int) (temHeight1 * 77 / 177);

            LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(temHeight1, temWidth1);
            par.topMargin = temWidth1 / 5;
            yesButton.setLayoutParams(par);

            LinearLayout.LayoutParams par1 = new LinearLayout.LayoutParams(temHeight1, temWidth1);
            par1.topMargin = par.topMargin;
            par1.leftMargin = temHeight1 / 10;
            noButton.setLayoutParams(par1);


            try {
                yesButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Stop the turn timer before leaving the table, so that it does not fire
                        // against the table being left.
                        if (turnTimer != null) {
                            turnTimer.cancel();
                            turnTimer = null;
                        }
                        // Dismissing or showing a dialog on a finishing activity can fail because
                        // its window is going away, so both calls are guarded by isFinishing().
                        if (!isFinishing()) {
                            GameSocketManager.dismissDialogSafely(confirmDialog);
                        }
                        yesButton.startAnimation(clickAnimation);
                        if (clickSound != null)
                            clickSound.playClick();
                        loader.show();
                        flagDD=true;
                        // The join request uses joinRequestTableId and joinRequestIndex as they
                        // stand when Yes is pressed, and the notification named by infoKey is
                        // deleted right after.
                        ServerEvents.sendJoinTable(joinRequestTableId, joinRequestIndex);
                        ServerEvents.sendDeleteNotification(infoKey);
                        requestFrame.setVisibility(View.GONE);
                        requestFrame.startAnimation(slideInLeftAnimation2);
                        config.gameRunning = true;
                    }

                });

                noButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isFinishing()) {
                            GameSocketManager.dismissDialogSafely(confirmDialog);

                            // The click animation and sound run only while the activity is not
                            // finishing.
                            noButton.startAnimation(clickAnimation);
                            if (clickSound != null)
                                if (clickSound != null)
                                    clickSound.playClick();
                        }
                    }

                });

            } catch (Exception e1) {

                e1.printStackTrace();
            }
        }
        if (hasBet) {
            dialogMessage
                    .setText("If you leave and switch table, you will loose your bet amount. Are you sure?");
        } else {
            dialogMessage
                    .setText("Are you sure you want to switch to another table?");
        }
        yesButton.setText("Yes");
        noButton.setText("No");
        try {
            if (confirmDialog != null
                    && !confirmDialog.isShowing()
                    && !isFinishing()) {
                GameSocketManager
                        .showDialogSafely(confirmDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the table with three fixed opponents and avatar images 1 to 3, resets the seats to 1
     * to 4 and sets the bet to 500.
     */
    private void setupDemoTable() {
        bottomUserName.setText("" + PreferenceManager.shortenName(PreferenceManager.getUserName()));
        leftUserName.setText("Dorin");
        topUserName.setText("RDX");
        rightUserName.setText("Majnu");
        ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomUserImage, displayOptions);
        ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl("images/avatar/1.png"), leftUserImage, displayOptions);
        ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl("images/avatar/2.png"), topUserImage, displayOptions);
        ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl("images/avatar/3.png"), rightUserImage, displayOptions);
        bottomUserGiftIcon.setVisibility(View.GONE);
        rightUserGiftIcon.setVisibility(View.GONE);
        topUserGiftIcon.setVisibility(View.GONE);
        leftUserGiftIcon.setVisibility(View.GONE);
        bottomUserStarCount.setVisibility(View.VISIBLE);
        leftUserStarCount.setVisibility(View.VISIBLE);
        topUserStarCount.setVisibility(View.VISIBLE);
        rightUserStarCount.setVisibility(View.VISIBLE);
        bottomUserStarCount.setText("0");
        leftUserStarCount.setText("0");
        topUserStarCount.setText("0");
        rightUserStarCount.setText("0");
        betAmount = 500;
        seatOne = 1;
        Logger.log("wwww _MYSEATINDEX 5 " + seatOne);
        seatTwo = 2;
        seatThree = 3;
        seatFour = 4;
        centerMessageText.setVisibility(View.VISIBLE);
        popupControllerDJ = new PlayingMessenger(PlayingActivity.this);
        skipButton.setVisibility(View.VISIBLE);
        bidLayout.setVisibility(View.GONE);
        magicBoxLayout.setVisibility(View.GONE);
        infoIcon.setVisibility(View.INVISIBLE);
        chatIcon.setVisibility(View.INVISIBLE);
        buddiesButton.setVisibility(View.INVISIBLE);
        buddiesButtonText.setVisibility(View.INVISIBLE);
        notificationButton.setVisibility(View.INVISIBLE);
        notificationText.setVisibility(View.INVISIBLE);
        // The handler is bound to the looper of the calling thread. Message 1017 with "GS" is sent
        // 3000 ms after setup.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                sendHandlerMessage(1017, "GS");
            }
        }, 3000);
    }

    private boolean isAppOnTop() {
        // The process is in the foreground while one of its activities is in front. The task
        // list can't tell: Android lists only the app's own tasks, in front or not.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(process);
        return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    private boolean isDeviceLocked() {
        KeyguardManager keyguardManager = (KeyguardManager)
                getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard is shown or input is restricted by it.
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Dividing by 0.5 doubles the product, so the result is imgW * 360; for example, 0.25 gives
     * 90.
     */
    private float scaleAngle(float imgW) {
        double dEntyStock = (imgW * 180);
        double dFpAret = (0.5);
        return (float) (dEntyStock / dFpAret);

    }

    /**
     * Adds getLeft() of the view and of each ancestor below the root view, so the result is
     * measured from the root view's left edge. Scroll and translation are not included.
     */
    private int getAbsoluteLeft(View child) {
        int left = child.getLeft();
        if (child.getParent() != child.getRootView())
            left += getAbsoluteLeft((View) child.getParent());
        return left;
    }

    /**
     * Returns the team (1 or 2) whose user list holds the current player, or 1 if none does.
     */
    private int findUserSeat(JSONObject table) {
        // Stays 1 when the id is in neither list, or when "g1", "g2" or either "user" array is
        // missing and a JSONException is thrown.
        int seat = 1;

        try {
            JSONObject g1Object = table.getJSONObject("g1");
            JSONObject g2Object = table.getJSONObject("g2");
            JSONArray g1UserArray = g1Object.getJSONArray("user");
            JSONArray g2UserArray = g2Object.getJSONArray("user");

            // g1 is searched first, so an id listed in both groups yields 1.
            for (int x = 0; x < g1UserArray.length(); x++) {
                JSONObject user = g1UserArray.getJSONObject(x);

                if (user.getString("id").equals(PreferenceManager.getId())) {
                    seat = 1;
                    return seat;
                }
            }

            for (int x = 0; x < g2UserArray.length(); x++) {
                JSONObject user = g2UserArray.getJSONObject(x);

                if (user.getString("id").equals(PreferenceManager.getId())) {
                    seat = 2;
                    return seat;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return seat;
    }

    /**
     * Build Notification With Title & Content Value
     *
     * @param title
     * @param msg
     */
    private Notification buildNotification(Context context, String title, String msg, PendingIntent pendingNoti) {
        // The time shown is one second after now.
        long when = System.currentTimeMillis() + 1000;
        Notification notification = new Notification(R.mipmap.ic_launcher, title, when);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Notification.Builder builder = new Notification.Builder(this);
        // From Lollipop on, small icons are drawn as a single-colour silhouette, so a separate
        // icon is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.noti_icon);
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        builder.setContentTitle(title);
        builder.setContentText(msg);
        builder.setContentIntent(pendingNoti);
        return builder.getNotification();
    }

    // Groups the cards by suit in the order S, F, L, K and sorts each suit by its numeric code.
    private ArrayList<String> sortCards(ArrayList<String> arrayList1) {
        ArrayList<String> finalList = new ArrayList<>();
        String temp;
        ArrayList<Integer> spadeList = new ArrayList<>();
        // This sorts the caller's list in place. The result does not depend on it, because every
        // suit's integers are sorted again below.
        Collections.sort(arrayList1);
        for (int ii = 0; ii < arrayList1.size(); ii++) {
            if (arrayList1.get(ii).startsWith("S"))
                spadeList.add(Integer.valueOf(arrayList1.get(ii).replace("-", "").replace("S", "")));
        }
        Collections.sort(spadeList);
        for (int ii = 0; ii < spadeList.size(); ii++) {
            temp = String.valueOf(spadeList.get(ii));
            if (temp.length() == 3) {
                temp = temp.substring(0, 2) + "-" + temp.charAt(2);
            } else {
                temp = "" + temp.charAt(0) + "-" + temp.charAt(1);
            }
            finalList.add("S-" + temp);

        }

        ArrayList<Integer> redList = new ArrayList<>();
        for (int ii = 0; ii < arrayList1.size(); ii++) {
            if (arrayList1.get(ii).startsWith("F"))
                redList.add(Integer.valueOf(arrayList1.get(ii).replace("-", "").replace("F", "")));
        }
        Collections.sort(redList);
        for (int ii = 0; ii < redList.size(); ii++) {
            temp = String.valueOf(redList.get(ii));
            if (temp.length() == 3) {
                temp = temp.substring(0, 2) + "-" + temp.charAt(2);
            } else {
                temp = "" + temp.charAt(0) + "-" + temp.charAt(1);
            }
            finalList.add("F-" + temp);

        }

        ArrayList<Integer> clubList = new ArrayList<>();
        for (int ii = 0; ii < arrayList1.size(); ii++) {
            if (arrayList1.get(ii).startsWith("L"))
                clubList.add(Integer.valueOf(arrayList1.get(ii).replace("-", "").replace("L", "")));
        }
        Collections.sort(clubList);
        for (int ii = 0; ii < clubList.size(); ii++) {
            temp = String.valueOf(clubList.get(ii));
            if (temp.length() == 3) {
                temp = temp.substring(0, 2) + "-" + temp.charAt(2);
            } else {
                temp = "" + temp.charAt(0) + "-" + temp.charAt(1);
            }
            finalList.add("L-" + temp);

        }

        ArrayList<Integer> diamondList = new ArrayList<>();
        for (int ii = 0; ii < arrayList1.size(); ii++) {
            if (arrayList1.get(ii).startsWith("K"))
                diamondList.add(Integer.valueOf(arrayList1.get(ii).replace("-", "").replace("K", "")));
        }
        Collections.sort(diamondList);
        for (int ii = 0; ii < diamondList.size(); ii++) {
            temp = String.valueOf(diamondList.get(ii));
            if (temp.length() == 3) {
                temp = temp.substring(0, 2) + "-" + temp.charAt(2);
            } else {
                temp = "" + temp.charAt(0) + "-" + temp.charAt(1);
            }
            finalList.add("K-" + temp);

        }

        return finalList;
    }

    private void startMagicBoxTimer() {
        try {
            // Cancel any running timer first, so that only one timer ever decrements
            // config.magicBoxSecondsLeft.
            if (cardTimer != null) {
                cardTimer.cancel();
                cardTimer = null;
            }
            config.magicBoxReady = false;
            if (magicBoxIcon.getAnimation() != null)
                magicBoxIcon.clearAnimation();
            magicBoxIcon.setBackgroundResource(R.drawable.magic_dash);
            Logger.log("MAGIC BOX ICON 55555555555");
            cardTimer = new Timer();
            // The first tick runs at once and then one runs every 1000 ms. The decrement happens
            // on the timer thread and the check on the UI thread.
            cardTimer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    if (config.magicBoxSecondsLeft > 0)
                        config.magicBoxSecondsLeft--;
                    runOnUiThread(new Runnable() {
                        public void run() {

                            // The timer is not cancelled here, so while magicBoxFlag stays true,
                            // showCollectChips runs again on every tick once rank has reached 0.
                            if (config.magicBoxSecondsLeft <= 0) {
                                config.magicBoxSecondsLeft = 0;
                                if (magicBoxFlag) {
                                    showCollectChips();
                                }
                            } else {

                                updateTimer("");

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
     * All four indicators are hidden first, so a seat that matches none of seatOne to seatFour
     * leaves every indicator hidden.
     */
    private void updateBidIndicator(int seat) {
        bottomDealerText.setVisibility(View.GONE);
        topDealerText.setVisibility(View.GONE);
        leftDealerText.setVisibility(View.GONE);
        rightDealerText.setVisibility(View.GONE);

        // Seats are checked in the order one, four, two, three. If two seat fields hold the same
        // value, the first match in that order wins.
        if (seat == seatOne) {
            bottomDealerText.setVisibility(View.VISIBLE);
            topDealerText.setVisibility(View.GONE);
            leftDealerText.setVisibility(View.GONE);
        } else if (seat == seatFour) {
            bottomDealerText.setVisibility(View.GONE);
            topDealerText.setVisibility(View.GONE);
            leftDealerText.setVisibility(View.VISIBLE);
        } else if (seat == seatTwo) {
            bottomDealerText.setVisibility(View.GONE);
            topDealerText.setVisibility(View.GONE);
            leftDealerText.setVisibility(View.GONE);
            rightDealerText.setVisibility(View.VISIBLE);
            return;
        } else if (seat != seatThree) {
            return;
        } else {
            bottomDealerText.setVisibility(View.GONE);
            topDealerText.setVisibility(View.VISIBLE);
            leftDealerText.setVisibility(View.GONE);
        }
        rightDealerText.setVisibility(View.GONE);
    }

    // Marks the first `range` radio markers of the given group as selected.
    private void highlightRadios(int range, int group) {
        // Any group other than 1 uses secondGroupRadios. All four markers are reset first, so a smaller
        // range clears those set before. A range above 4 runs past the array, and 0 or less leaves
        // all cleared.
        if (group == 1) {
            for (int i = 0; firstGroupRadios.length > i; i++) {
                firstGroupRadios[i].setBackgroundResource(R.drawable.bg_radio_btn);
            }

            for (int i = 0; range > i; i++) {
                firstGroupRadios[i].setBackgroundResource(R.drawable.btn_radio);
            }
        } else {
            for (int i = 0; secondGroupRadios.length > i; i++) {
                secondGroupRadios[i].setBackgroundResource(R.drawable.bg_radio_btn);
            }

            for (int i = 0; range > i; i++) {
                secondGroupRadios[i].setBackgroundResource(R.drawable.btn_radio);
            }
        }
    }

    // Shows the same count of won rounds on both teams' radio markers.
    private void setRound(int round) {
        highlightRadios(round, 1);
        highlightRadios(round, 2);
    }

    private void sendHandlerMessage(int what, String obj) {
        String tutorial_data = readTutorialJson(obj);
        Message aMessage = new Message();
        aMessage.what = what;
        aMessage.obj = tutorial_data;
        // The handler is static and may be unset. In that case the message is dropped.
        if (messageHandler != null) {
            messageHandler.sendMessage(aMessage);
        }
    }

    private void showAlertDialog(int type, String body, String title) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        // Feature 1 is Window.FEATURE_NO_TITLE. Android requires it to be requested before
        // setContentView.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        FrameLayout mainFrame = (FrameLayout) dialog.findViewById(R.id.main_frame);
        LinearLayout mainLinear = (LinearLayout) dialog.findViewById(R.id.main_linear);
        TextView tv_title = (TextView) dialog.findViewById(R.id.title);
        ImageView line = (ImageView) dialog.findViewById(R.id.line);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.message);
        final Button usrbutton = (Button) dialog.findViewById(R.id.button1);
        final Button partnerbutton = (Button) dialog.findViewById(R.id.button2);
        // Unit 0 is pixels, so sizes follow the screen scale.
        tv_title.setTextSize(0, this.config.scaleHeight(40.0f));
        tv_msg.setTextSize(0, this.config.scaleHeight(30.0f));
        usrbutton.setTextSize(0, this.config.scaleHeight(30.0f));
        partnerbutton.setTextSize(0, this.config.scaleHeight(30.0f));
        tv_title.setTypeface(this.fontHolder.typeface);
        tv_msg.setTypeface(this.fontHolder.typeface);
        usrbutton.setTypeface(this.fontHolder.typeface);
        partnerbutton.setTypeface(this.fontHolder.typeface);
        tv_title.setText(new StringBuilder(String.valueOf(title)).toString());
        tv_msg.setText(new StringBuilder(String.valueOf(body)).toString());
        usrbutton.setText("Ok");
        partnerbutton.setText("Buy Chips");
        FrameLayout.LayoutParams frameparams = new FrameLayout.LayoutParams((this.config.screenHeight * 1280) / 1280, (this.config.screenWidth * 720) / 720, 17);
        mainFrame.setLayoutParams(frameparams);
        FrameLayout.LayoutParams mainLinearparams = new FrameLayout.LayoutParams((this.config.screenHeight * 650) / 1280, -2, 17);
        mainLinear.setLayoutParams(mainLinearparams);
        int lineWidth = (this.config.screenHeight * 160) / 1280;
        // The line keeps a 160:6 ratio. With screenHeight 1280 it is 160 x 6 px.
        int lineHeight = (lineWidth * 6) / 160;
        LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
        lineparams.bottomMargin = 15;
        lineparams.topMargin = 15;
        line.setLayoutParams(lineparams);
        LinearLayout.LayoutParams msgparams = new LinearLayout.LayoutParams(-2, -2);
        msgparams.topMargin = (this.config.screenWidth * 15) / 720;
        msgparams.bottomMargin = (this.config.screenWidth * 15) / 720;
        tv_msg.setLayoutParams(msgparams);
        int btnwidth = (this.config.screenHeight * 177) / 1280;
        // Buttons keep a 177:77 ratio. With screenHeight 1280 each is 177 x 77 px with a 15 px top
        // margin.
        int btnheight = (btnwidth * 77) / 177;
        LinearLayout.LayoutParams buttonparams = new LinearLayout.LayoutParams(btnwidth, btnheight);
        buttonparams.topMargin = btnheight / 5;
        usrbutton.setLayoutParams(buttonparams);
        // A new params object is needed. Changing the shared one would also give the Ok button the
        // left margin.
        buttonparams = new LinearLayout.LayoutParams(btnwidth, btnheight);
        buttonparams.topMargin = btnheight / 5;
        buttonparams.leftMargin = btnwidth / 10;
        partnerbutton.setLayoutParams(buttonparams);
        // The "Buy Chips" button is only offered for alert type 1111
        if (type == 1111) {
            partnerbutton.setVisibility(0);
        } else {
            partnerbutton.setVisibility(8);
        }
        usrbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clicks arriving while the activity is finishing are ignored. A click-sound
                // failure is caught so the dialog is still dismissed.
                if (!PlayingActivity.this.isFinishing()) {
                    try {
                        PlayingActivity.this.clickSound.playClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    usrbutton.startAnimation(PlayingActivity.this.clickAnimation);
                    GameSocketManager.dismissDialogSafely(dialog);
                }
            }
        });
        partnerbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!PlayingActivity.this.isFinishing()) {
                    try {
                        PlayingActivity.this.clickSound.playClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GameSocketManager.dismissDialogSafely(dialog);
                    partnerbutton.startAnimation(PlayingActivity.this.clickAnimation);
                    PlayingActivity.this.startActivity(new Intent(PlayingActivity.this, BuyChips.class));
                    // overridePendingTransition must follow startActivity directly to apply to
                    // that transition.
                    PlayingActivity.this.overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                }
            }
        });
        GameSocketManager.showDialogSafely(dialog);
    }

    private void showPlayedCards(int playerSeat, ArrayList<String> cards) {
        ArrayList<String> sortedCards = sortCards(cards);
        // seatFour uses faceCards, seatThree backCards and seatTwo hiddenCards; seatOne shows nothing. All 13
        // views are hidden first, then one is shown per sorted card. More than 13 cards would
        // index past the arrays.
        if (playerSeat == this.seatFour) {
            for (int i = 0; i < this.faceCards.length; i++) {
                this.faceCards[i].setVisibility(8);
            }
            for (int j = 0; j < sortedCards.size(); j++) {
                for (int k = 0; k < this.cardCodes.length; k++) {
                    // Matching uses contains. If a card string holds several codes, the last
                    // matching code decides the image.
                    if (sortedCards.get(j).contains(this.cardCodes[k])) {
                        this.faceCards[j].setVisibility(0);
                        // Cards containing the trump suit take cardDrawables, and all others take
                        // cardImages. With the default "N" only cards containing N count
                        // as trump.
                        if (sortedCards.get(j).contains(this.trumpSuit)) {
                            this.faceCards[j].setImageResource(this.cardDrawables[k]);
                        } else {
                            this.faceCards[j].setImageResource(this.cardImages[k]);
                        }
                    }
                }
            }
        } else if (playerSeat == this.seatThree) {
            for (int i = 0; i < this.backCards.length; i++) {
                this.backCards[i].setVisibility(8);
            }
            for (int j = 0; j < sortedCards.size(); j++) {
                for (int k = 0; k < this.cardCodes.length; k++) {
                    if (sortedCards.get(j).contains(this.cardCodes[k])) {
                        this.backCards[j].setVisibility(0);
                        if (sortedCards.get(j).contains(this.trumpSuit)) {
                            this.backCards[j].setImageResource(this.cardDrawables[k]);
                        } else {
                            this.backCards[j].setImageResource(this.cardImages[k]);
                        }
                    }
                }
            }
        } else if (playerSeat == this.seatTwo) {
            for (int i = 0; i < this.hiddenCards.length; i++) {
                this.hiddenCards[i].setVisibility(8);
            }
            for (int j = 0; j < sortedCards.size(); j++) {
                for (int k = 0; k < this.cardCodes.length; k++) {
                    if (sortedCards.get(j).contains(this.cardCodes[k])) {
                        this.hiddenCards[j].setVisibility(0);
                        if (sortedCards.get(j).contains(this.trumpSuit)) {
                            this.hiddenCards[j].setImageResource(this.cardDrawables[k]);
                        } else {
                            this.hiddenCards[j].setImageResource(this.cardImages[k]);
                        }
                    }
                }
            }
        }
    }

    // Shows name, avatar and gift of the player sitting at the given seat
    private void showUserInfo(int seatIndex, JSONObject userData, String playerKey) {
        try {
            // seatFour is left, seatTwo right and seatThree top; seatOne is ignored. A missing key throws and
            // is caught, leaving fields set before it in place and skipping the rest.
            if (seatIndex == this.seatFour) {
                this.leftUserName.setText(new StringBuilder(PreferenceManager.shortenName(userData.getJSONObject(playerKey).getString("name"))).toString());
                this.userInfo.put("left_user_name", userData.getJSONObject(playerKey).getString("name"));
                this.userInfo.put("left_user_id", userData.getJSONObject(playerKey).getString("id"));
                String picture = userData.getJSONObject(playerKey).getString("pp");
                loadAvatar(this.leftUserImage, PreferenceManager.toAbsoluteUrl(picture));
                this.leftUserGiftIcon.setVisibility(View.VISIBLE);
                leftUserStarCount.setVisibility(View.VISIBLE);
                // The gift views are made visible even when no gift image is loaded.
                if (!userData.getJSONObject(playerKey).getString("gift").equals("")) {
                    ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(userData.getJSONObject(playerKey).getString("gift")), leftUserGiftIcon);
                }
            } else if (seatIndex == this.seatTwo) {
                this.rightUserName.setText(new StringBuilder(PreferenceManager.shortenName(userData.getJSONObject(playerKey).getString("name"))).toString());
                this.userInfo.put("right_user_name", userData.getJSONObject(playerKey).getString("name"));
                this.userInfo.put("right_user_id", userData.getJSONObject(playerKey).getString("id"));
                String picture = userData.getJSONObject(playerKey).getString("pp");
                loadAvatar(this.rightUserImage, PreferenceManager.toAbsoluteUrl(picture));
                this.rightUserGiftIcon.setVisibility(View.VISIBLE);
                rightUserStarCount.setVisibility(View.VISIBLE);
                if (!userData.getJSONObject(playerKey).getString("gift").equals("")) {
                    ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(userData.getJSONObject(playerKey).getString("gift")), rightUserGiftIcon);
                }
            } else if (seatIndex == this.seatThree) {
                this.topUserName.setText(new StringBuilder(PreferenceManager.shortenName(userData.getJSONObject(playerKey).getString("name"))).toString());
                this.userInfo.put("top_user_name", userData.getJSONObject(playerKey).getString("name"));
                this.userInfo.put("top_user_id", userData.getJSONObject(playerKey).getString("id"));
                String picture = userData.getJSONObject(playerKey).getString("pp");
                loadAvatar(this.topUserImage, PreferenceManager.toAbsoluteUrl(picture));
                this.topUserGiftIcon.setVisibility(View.VISIBLE);
                topUserStarCount.setVisibility(View.VISIBLE);
                if (!userData.getJSONObject(playerKey).getString("gift").equals("")) {
                    ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(userData.getJSONObject(playerKey).getString("gift")), topUserGiftIcon);
                }
            }
        } catch (Exception ad) {
            ad.printStackTrace();
        }
    }

    /**
     * The card face is set as the background, while showPlayedCards sets the image source.
     */
    private void setCardImage(ImageView card, int face, String coordinate) {
        card.setVisibility(View.VISIBLE);
        int drawableId = coordinate.contains(trumpSuit)
                ? cardDrawables[face]
                : cardImages[face];
        card.setBackgroundResource(drawableId);
    }

    /**
     * Slides player2Card onto player1Card's position over 500 ms. The delay below equals the
     * duration, so when the slide ends the target shows the image and the moving card hides.
     * INVISIBLE keeps the moving card's layout space.
     */
    private void animateCardMove(final ImageView player2Card, final ImageView player1Card, final String firstChar, final ImageView tagImage) {
        player2Card.setVisibility(View.VISIBLE);
        String imageUrl = PreferenceManager.toAbsoluteUrl(firstChar);
        ImageLoader.getInstance().displayImage(imageUrl, player2Card);

        float toX = getAbsoluteLeft(player1Card) - getAbsoluteLeft(player2Card);
        float toY = getAbsoluteTop(player1Card) - getAbsoluteTop(player2Card);

        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, toX, 0.0f, toY);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(false);

        player2Card.startAnimation(translateAnimation);

        // Handler() binds to the calling thread's looper, so this must be called from the UI
        // thread.
        new Handler().postDelayed(new Runnable() {
                    public void run() {
                        player1Card.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(firstChar), player1Card);
                        player2Card.setVisibility(View.INVISIBLE);
                    }
                }
                , 500);
    }

    private void loadAvatar(CircularImageView target, String pictureUrl) {
        ImageLoader.getInstance().displayImage(pictureUrl, target, displayOptions);
        // The animation runs as soon as loading is requested, not when the image arrives.
        target.startAnimation(profileScaleAnimation);
    }

    private void updateTimer(String timer) {
        // The text shown comes only from config.magicBoxSecondsLeft, read as seconds. For example, 125
        // gives "02:05". Clearing magicBoxReady undoes the flag set by showCollectChips.
        int min = config.magicBoxSecondsLeft / 60;
        int cnt = config.magicBoxSecondsLeft % 60;
        timer = String.format("%02d:%02d", new Object[]{Integer.valueOf(min), Integer.valueOf(cnt)});
        magicBoxText.setText("" + timer);
        config.magicBoxReady = false;
    }

    private void showBottomCards(boolean is_show, boolean is_back) {
        if (is_show) {
            if (is_back) {
                for (int i = 0; i < cardViews.length; i++) {
                    cardViews[i].setImageResource(R.drawable.back_card);
                }
            } else {
                // The sorted list replaces handCards, so later reads see the sorted order.
                handCards = sortCards(handCards);
                for (int i = 0; i < handCards.size(); i++) {
                    Logger.log("TTTTTTTTTT::ShowBottomCard::  " + i + " :: " + handCards.get(i));
                }

                try {
                    for (int i = 0; i < handCards.size(); i++) {
                        for (int j = 0; j < cardCodes.length; j++) {
                            // Only the first 13 cards can be drawn. All 13 views are still made
                            // visible, so views past the hand size keep whatever image they had.
                            if (i < 13) {
                                if (handCards.get(i).contains(cardCodes[j])) {
                                    cardViews[i].setImageResource(cardImages[j]);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            for (int i = 0; i < cardViews.length; i++) {
                cardViews[i].setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < cardViews.length; i++) {
                cardViews[i].setVisibility(View.GONE);
            }
        }
    }

    private int scaleByScreenHeight(int value) {
        // Multiplying before dividing keeps precision. For example, screenHeight 1080 and value
        // 100 give 150, with the result truncated.
        return (screenHeight * value) / 720;
    }

    private int getAbsoluteTop(View view) {
        // Adds each ancestor's top until the parent is the root view, so the result is relative to
        // the root. For example, a view at top 10 inside a parent at top 40 whose parent is the
        // root gives 50.
        return view.getParent() != view.getRootView()
                ? view.getTop() + getAbsoluteTop((View) view.getParent())
                : view.getTop();
    }

    private void showCollectChips() {
        magicBoxActive = false;
        magicBoxIcon.startAnimation(magicBoxShakeAnimation);
        magicBoxIcon.setBackgroundResource(R.drawable.magic_dash6);
        Logger.log("MAGIC BOX ICON 7777777777");
        // Stays true until updateTimer writes the countdown again.
        config.magicBoxReady = true;
        magicBoxText.setText("Collect Chips");
        clickSound.playMagicFull();
    }

    // Moves the dealing card around the table, seat by seat, starting at the given seat
    private void dealCards(int seatIndex, int cardCount) {
        setArrowsVisible(false);

        // Animation towards bottom
        float yOffset = (boardTop - centerY);
        // All four animations move the same arrowLeft view out from the centre. With fill-after
        // off it jumps back before the next pass. Only the offsets differ between seats.
        TranslateAnimation bottomAnim = new TranslateAnimation(0, 0, 0, yOffset);
        bottomAnim.setDuration(110);
        bottomAnim.setFillAfter(false);
        // RESTART with a repeat count of cardCount plays each seat's pass cardCount + 1 times, 110
        // ms each. For cardCount 2 that is 330 ms per seat, about 1.3 s round the table, before
        // the 700 ms wait.
        bottomAnim.setRepeatCount(cardCount);
        bottomAnim.setRepeatMode(TranslateAnimation.RESTART);

        // Animation towards top
        yOffset = (northY - centerY);
        TranslateAnimation topAnim = new TranslateAnimation(0, 0, 0, yOffset);
        topAnim.setDuration(110);
        topAnim.setFillAfter(false);
        topAnim.setRepeatCount(cardCount);
        topAnim.setRepeatMode(TranslateAnimation.RESTART);

        // Animation towards left
        float xOffset = (bottomY - centerX);
        // The vertical target for the side seats is that seat's gift label, measured through the
        // view tree at the moment dealing starts.
        yOffset = getAbsoluteTop(leftUserStarCount) - centerY;
        TranslateAnimation leftAnim = new TranslateAnimation(0, xOffset, 0, yOffset);
        leftAnim.setDuration(110);
        leftAnim.setFillAfter(false);
        leftAnim.setRepeatCount(cardCount);
        leftAnim.setRepeatMode(TranslateAnimation.RESTART);

        // Animation towards right
        xOffset = (eastCardX - centerX);
        yOffset = getAbsoluteTop(rightUserStarCount) - centerY;
        TranslateAnimation rightAnim = new TranslateAnimation(0, xOffset, 0, yOffset);
        rightAnim.setDuration(110);
        rightAnim.setFillAfter(false);
        rightAnim.setRepeatCount(cardCount);
        rightAnim.setRepeatMode(TranslateAnimation.RESTART);

        arrowLeft.bringToFront();
        boardLayout.invalidate();
        refreshBoardLayers();

        if (arrowLeft.getAnimation() != null) {
            arrowLeft.clearAnimation();
        }

        boardLayout.setVisibility(View.VISIBLE);
        arrowLeft.setAnimation(null);
        arrowLeft.setVisibility(View.VISIBLE);
        arrowRight.setVisibility(View.VISIBLE);
        messageText.setText("Dealing cards");
        messageText.setVisibility(View.VISIBLE);
        messageLayout.bringToFront();
        tableLayout.invalidate();

        // All four flags must be cleared before the first animation starts. A flag left over from
        // an earlier deal would end the ring early. The starting seat's flag is set again below,
        // before its animation, so the seat just before it in the ring stops there.
        bottomDealt = false;
        leftDealt = false;
        rightDealt = false;
        topDealt = false;

        System.out.println("Dealing : startIndex" + seatIndex + "");
        Logger.log("TTTTTTTTTTTTTT:: " + seatIndex + "");

        // seatOne is bottom, seatFour left, seatThree top and seatTwo right. A seatIndex matching none of
        // them starts no animation, so no listener runs and redrawCards is never called.
        if (seatIndex == seatOne) {
            // The dealt-card sound plays under the same check used in every listener. clickSound
            // may be null here.
            if (isAppOnTop() && !isDeviceLocked() && clickSound != null) {
                clickSound.playDealtCard();
            }

            bottomDealt = true;
            System.out.println("Dealing : start MyseatIndex");
            arrowLeft.startAnimation(bottomAnim);

        } else if (seatIndex == seatFour) {
            if (isAppOnTop() && !isDeviceLocked() && clickSound != null) {
                clickSound.playDealtCard();
            }

            leftDealt = true;
            System.out.println("Dealing : start LeftseatIndex");
            arrowLeft.startAnimation(leftAnim);

        } else if (seatIndex == seatThree) {
            if (isAppOnTop() && !isDeviceLocked() && clickSound != null) {
                clickSound.playDealtCard();
            }

            topDealt = true;
            System.out.println("Dealing : start TopseatIndex");
            arrowLeft.startAnimation(topAnim);

        } else if (seatIndex == seatTwo) {
            if (isAppOnTop() && !isDeviceLocked() && clickSound != null) {
                clickSound.playDealtCard();
            }

            rightDealt = true;
            System.out.println("Dealing : start RightseatIndex");
            arrowLeft.startAnimation(rightAnim);
        }

        // Bottom Animation
        bottomAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                bottomDealt = true;
                messageLayout.bringToFront();
            }

            public void onAnimationRepeat(Animation animation) {
                messageLayout.bringToFront();
                if (isAppOnTop() && !isDeviceLocked()) {
                    if (clickSound != null) {
                        clickSound.playDealtCard();
                    }
                }
                // Only the bottom seat redraws the hand on every pass, so the player's own cards
                // appear while they are being dealt.
                redrawHand();
            }

            public void onAnimationEnd(Animation animation) {
                messageLayout.bringToFront();
                if (arrowLeft.getAnimation() != null) {
                    arrowLeft.clearAnimation();
                }
                if (!rightDealt) {
                    arrowLeft.startAnimation(rightAnim);
                    if (isAppOnTop()) {
                        if (!isDeviceLocked()) {
                            if (clickSound != null) {
                                clickSound.playDealtCard();
                            }
                        }
                    }
                } else {
                    animateCardPlay();
                    // The 700 ms delay gives animateCardPlay time to run before redrawCards.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            redrawCards(cardCount);
                        }
                    }, 700);
                }
            }
        });

        // Left Animation
        leftAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                messageLayout.bringToFront();
                leftDealt = true;
            }

            public void onAnimationRepeat(Animation animation) {
                if (isAppOnTop() && !isDeviceLocked()) {
                    if (clickSound != null) {
                        clickSound.playDealtCard();
                    }
                }
            }

            public void onAnimationEnd(Animation animation) {
                if (arrowLeft.getAnimation() != null) {
                    arrowLeft.clearAnimation();
                }
                if (!bottomDealt) {
                    arrowLeft.startAnimation(bottomAnim);
                    if (isAppOnTop()) {
                        if (!isDeviceLocked()) {
                            if (clickSound != null) {
                                clickSound.playDealtCard();
                            }
                        }
                    }
                } else {
                    animateCardPlay();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            redrawCards(cardCount);
                        }
                    }, 700);
                }
            }
        });

        // Top Animation
        topAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                messageLayout.bringToFront();
                topDealt = true;
            }

            public void onAnimationRepeat(Animation animation) {
                if (isAppOnTop() && !isDeviceLocked()) {
                    if (clickSound != null) {
                        clickSound.playDealtCard();
                    }
                }
            }

            public void onAnimationEnd(Animation animation) {
                if (arrowLeft.getAnimation() != null) {
                    arrowLeft.clearAnimation();
                }
                if (!leftDealt) {
                    arrowLeft.startAnimation(leftAnim);
                    if (isAppOnTop()) {
                        if (!isDeviceLocked()) {
                            if (clickSound != null) {
                                clickSound.playDealtCard();
                            }
                        }
                    }
                } else {
                    animateCardPlay();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            redrawCards(cardCount);
                        }
                    }, 700);
                }
            }
        });

        // Right Animation
        rightAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                messageLayout.bringToFront();
                rightDealt = true;
            }

            public void onAnimationRepeat(Animation animation) {
                if (isAppOnTop() && !isDeviceLocked()) {
                    if (clickSound != null) {
                        clickSound.playDealtCard();
                    }
                }
            }

            public void onAnimationEnd(Animation animation) {
                if (arrowLeft.getAnimation() != null) {
                    arrowLeft.clearAnimation();
                }
                if (!topDealt) {
                    arrowLeft.startAnimation(topAnim);
                    if (isAppOnTop()) {
                        if (!isDeviceLocked()) {
                            if (clickSound != null) {
                                clickSound.playDealtCard();
                            }
                        }
                    }
                } else {
                    animateCardPlay();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            redrawCards(cardCount);
                        }
                    }, 700);
                }
            }
        });
    }

    private void showGameResult(final String json) {

        winnerFrame.setVisibility(View.INVISIBLE);

        updateBidIndicator(0);

        try {
            JSONObject data = new JSONObject(json)
                    .getJSONObject("data")
                    .getJSONObject("result");

            int myGame = 1;
            int otherGame = 2;

            // Seat 1 reads its own result from g1 and the opponent's from g2; any other seat swaps
            // them.
            boolean amSeatOne = findUserSeat(data) == 1;

            JSONObject myRes = amSeatOne
                    ? data.getJSONObject("g1")
                    : data.getJSONObject("g2");

            JSONObject otherRes = amSeatOne
                    ? data.getJSONObject("g2")
                    : data.getJSONObject("g1");

            highlightRadios(myRes.getInt("trp"), myGame);
            highlightRadios(otherRes.getInt("trp"), otherGame);

        } catch (JSONException e) {
            // On a parse failure the radios stay cleared, but the winner image and the delayed
            // steps below still run.
            e.printStackTrace();
        }

        // Update winner / loser UI
        if (isWinningTeam(json)) {
            winnerText.setBackgroundResource(R.drawable.you_are_winner);
        } else if (isTieResult(json)) {
            winnerText.setBackgroundResource(R.drawable.tie);
        } else {
            winnerText.setBackgroundResource(R.drawable.you_lost);
        }

        // Animations are cleared before hiding, since a view with a running animation can keep
        // drawing after it is set to GONE.
        if (centerCard.getAnimation() != null)
            centerCard.clearAnimation();
        if (bottomCard.getAnimation() != null)
            bottomCard.clearAnimation();
        if (rightCard2.getAnimation() != null)
            rightCard2.clearAnimation();
        if (bottomCard.getAnimation() != null)
            bottomCard.clearAnimation();
        if (leftCard.getAnimation() != null)
            leftCard.clearAnimation();
        if (topCard.getAnimation() != null)
            topCard.clearAnimation();
        if (rightCard.getAnimation() != null)
            rightCard.clearAnimation();


        centerCard.setVisibility(View.GONE);
        bottomCard.setVisibility(View.GONE);
        rightCard2.setVisibility(View.GONE);
        bottomCard.setVisibility(View.GONE);
        leftCard.setVisibility(View.GONE);
        topCard.setVisibility(View.GONE);
        rightCard.setVisibility(View.GONE);

        if (animatedCardA.getAnimation() != null)
            animatedCardA.clearAnimation();

        if (animatedCardB.getAnimation() != null)
            animatedCardB.clearAnimation();

        animatedCardA.setVisibility(View.INVISIBLE);
        animatedCardB.setVisibility(View.INVISIBLE);
        // The result frame appears after 400 ms; the 1700 ms step below hides it again, so it
        // stays up for about 1.3 s.
        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {

                winnerFrame.setVisibility(View.VISIBLE);
                winnerFrame.bringToFront();
                tableLayout.invalidate();


            }
        }, 400);


        final Handler h2 = new Handler();
        h2.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Either show the rematch dialog or open the game status screen
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            String msgType = new JSONObject(json)
                                    .getJSONObject("data")
                                    .getString("game");

                            if (msgType.equals("rematch")) {
                                showWinnerDialog(json);
                            } else {
                                // Bet state and radios are cleared only when leaving for
                                // GameStatus; a rematch keeps them.
                                hasBet = false;
                                betInfoLayout.setVisibility(View.INVISIBLE);
                                highlightRadios(0, 1);
                                highlightRadios(0, 2);

                                Intent intent = new Intent(getApplicationContext(), GameStatus.class);
                                intent.putExtra("DATA", json);
                                intent.putExtra("My", seatOne);
                                intent.putExtra("Table", tableId);
                                intent.putExtra("isShowDoublePay", animationRunning);

                                // A failed launch is swallowed so the board cleanup below still
                                // runs.
                                try {
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // This cleanup runs on both paths, and even when the message fails to
                        // parse; gameFinished is set last.
                        showBottomCards(false, false);

                        winnerFrame.setVisibility(View.INVISIBLE);

                        loader.hide();
                        resetBoard();

                        updateBidIndicator(0);
                        gameFinished = true;
                    }
                });
            }
        }, 1700);
    }

    private void setArrowsVisible(boolean bool) {
        // Animations are cleared first so the visibility change below shows at once.
        if (bottomCardTurn.getAnimation() != null)
            bottomCardTurn.clearAnimation();

        if (leftCardTurn.getAnimation() != null)
            leftCardTurn.clearAnimation();

        if (topCardTurn.getAnimation() != null)
            topCardTurn.clearAnimation();

        if (rightCardTurn.getAnimation() != null)
            rightCardTurn.clearAnimation();

        bottomCardTurn.setVisibility(bool ? View.VISIBLE : View.GONE);
        leftCardTurn.setVisibility(bool ? View.VISIBLE : View.GONE);
        topCardTurn.setVisibility(bool ? View.VISIBLE : View.GONE);
        rightCardTurn.setVisibility(bool ? View.VISIBLE : View.GONE);

    }

    // Scales a size laid out for a 1280-wide screen to the actual screen width
    private int scaleByHeight(int size) {
        // Integer division truncates; for example screenWidth 1920 and size 64 give 96.
        return (screenWidth * size) / 1280;
    }

    // Scales a size laid out for a 720-high screen to the given dimension
    private int scaleByWidth(int size, int width) {
        // For example size 100 and width 1080 give 150, with any remainder dropped.
        return (size * width) / 720;
    }

    /**
     * Finds every view, sets the starting visibility, loads the animations, attaches listeners,
     * then resets the board and restores the timer or the collect-chips state. The layout must
     * already be the content view, since every lookup here goes through findViewById.
     */
    // Forgets the hand's slot positions and the raised card before a table is laid out.
    private void resetCardSlots() {
        cardValues = new int[cardViews.length];
        lastTrickWinner = -1;
    }

    private void initViews(){
        // This runs before any view field below is assigned.
        resetCardSlots();

        notificationFrame = (FrameLayout) findViewById(R.id.noti_frame);

        line1Image = (ImageView) findViewById(R.id.line1);
        line2Image = (ImageView) findViewById(R.id.line2);
        line3Image = (ImageView) findViewById(R.id.line3);
        line4Image = (ImageView) findViewById(R.id.line4);
        line5Image = (ImageView) findViewById(R.id.line5);
        line6Image = (ImageView) findViewById(R.id.line6);

        middleFrame = (FrameLayout) findViewById(R.id.middle_card_frame);
        scoreBoardFrame = (FrameLayout) findViewById(R.id.middle_card_frame);
        tableLayout = (FrameLayout) findViewById(R.id.main_frame);
        boardLayout = (FrameLayout) findViewById(R.id.playing_frame);

        topCard = (ImageView) findViewById(R.id.top_card);
        rightCard = (ImageView) findViewById(R.id.right_card);
        leftCard = (ImageView) findViewById(R.id.left_card);
        bottomCard = (ImageView) findViewById(R.id.bottom_card);
        centerCard = (ImageView) findViewById(R.id.middle_card);
        centerCardGlow = (ImageView) findViewById(R.id.middle_card2);
        arrowLeft = (ImageView) findViewById(R.id.middle_card);
        arrowRight = (ImageView) findViewById(R.id.middle_card2);
        circle = (ImageView) findViewById(R.id.middle_card2);
        topCard2 = (ImageView) findViewById(R.id.top_card_top);
        rightCard2 = (ImageView) findViewById(R.id.right_card_right);
        leftCard2 = (ImageView) findViewById(R.id.left_card_left);
        topCardTurn = (ImageView) findViewById(R.id.top_card_turn);
        leftCardTurn = (ImageView) findViewById(R.id.left_card_turn);
        rightCardTurn = (ImageView) findViewById(R.id.right_card_turn);
        bottomCardTurn = (ImageView) findViewById(R.id.bottom_card_turn);

        flipCardView = (FlipImageView) findViewById(R.id.flip_imageview);
        // The flip takes 400 ms and turns only around the Y axis. The view stays hidden until a
        // flip is needed.
        flipCardView.setDuration(400);
        flipCardView.setRotationYEnabled(true);
        flipCardView.setRotationXEnabled(false);
        flipCardView.setRotationZEnabled(false);
        flipCardView.setVisibility(View.GONE);

        addedChips =  (TextView)findViewById(R.id.added_chips);
        addedChips.setVisibility(View.GONE);

        betInfoLayout = (LinearLayout) findViewById(R.id.boot_value_frame);
        bidLayout = (LinearLayout) findViewById(R.id.boot_value_frame);
        bootIcon = (ImageView) findViewById(R.id.boot_icon);
        betText = (TextView) findViewById(R.id.boot_value_text);
        // INVISIBLE rather than GONE, so the bet info still holds its space in the layout while
        // hidden.
        betInfoLayout.setVisibility(View.INVISIBLE);

        centerMessageText = (TextView) findViewById(R.id.tutorial_label);

        centerCard.setVisibility(View.GONE);
        centerCardGlow.setVisibility(View.GONE);
        setArrowsVisible(false);

        // card slots are looked up by their ids my_card_1 .. my_card_13
        int i = 0;
        while(i < cardViews.length) {
            // Java evaluates the array index before the right-hand side. So with i = 0, slot 0
            // gets my_card_1, and with i = 12, slot 12 gets my_card_13. The ++i is the loop's only
            // increment; taking it out of the call would make the loop run forever. A name that
            // finds no view leaves a null slot, and the listener loop below would then throw on
            // it.
            cardViews[i] = (ImageView)findViewById(getResources().getIdentifier("my_card_"+(++i), "id", getPackageName()));
        }
        bottomUserFrame = (FrameLayout)findViewById(R.id.bottom_user_frame);
        bottomUserImage = (CircularImageView)findViewById(R.id.bottom_user_image);
        bottomUserGiftIcon = (ImageView)findViewById(R.id.bottom_user_gift_icon);
        bottomUserName = (TextView)findViewById(R.id.bottom_user_name);
        bottomUserProgress = (CircularProgress)findViewById(R.id.bottom_user_prgoress);
        bottomProgressRing = (ImageView)findViewById(R.id.bottom_user_progress_ring);
        scoreAvatarBottom = (ImageView)findViewById(R.id.bottom_user_progress_ring);
        bottomUserStar = (ImageView)findViewById(R.id.bottom_user_star);
        cardTurnMark = (ImageView)findViewById(R.id.bottom_user_star);
        bottomDealerText = (TextView)findViewById(R.id.bottom_user_dealer);
        bottomBootAmount = (ImageView)findViewById(R.id.bottom_user_boot_amount);
        winnerAnimBottom = (ImageView)findViewById(R.id.winner_anim_bottom);
        cardScore = (ImageView)findViewById(R.id.winner_anim_bottom);
        bottomUserStarCount  = (TextView) findViewById(R.id.bottom_user_star_count);

        topUserFrame = (FrameLayout)findViewById(R.id.top_user_frame);
        topUserImage = (CircularImageView)findViewById(R.id.top_user_image);
        topUserGiftIcon = (ImageView)findViewById(R.id.top_user_gift_icon);
        topUserName = (TextView)findViewById(R.id.top_user_name);
        topUserProgress = (CircularProgress)findViewById(R.id.top_user_progress);
        topProgressRing = (ImageView)findViewById(R.id.top_user_progress_ring);
        scoreAvatarTop = (ImageView)findViewById(R.id.top_user_progress_ring);
        topUserStar = (ImageView)findViewById(R.id.top_user_star);
        cardSlot = (ImageView)findViewById(R.id.top_user_star);
        topDealerText = (TextView)findViewById(R.id.top_user_dealer);
        topBootAmount = (ImageView)findViewById(R.id.top_user_boot_amount);
        winnerAnimTop = (ImageView)findViewById(R.id.winner_anim_top);
        topUserStarCount  = (TextView) findViewById(R.id.top_user_star_count);

        leftUserFrame = (FrameLayout)findViewById(R.id.left_user_frame);
        leftUserImage = (CircularImageView)findViewById(R.id.left_user_image);
        leftUserGiftIcon = (ImageView)findViewById(R.id.left_user_gift_icon);
        leftUserName = (TextView)findViewById(R.id.left_user_name);
        leftUserProgress = (CircularProgress)findViewById(R.id.left_user_prgoress);
        leftProgressRing = (ImageView)findViewById(R.id.left_user_progress_ring);
        scoreAvatarLeft = (ImageView)findViewById(R.id.left_user_progress_ring);
        leftUserStar = (ImageView)findViewById(R.id.left_user_star);
        cardPlayedLeft = (ImageView)findViewById(R.id.left_user_star);
        leftDealerText = (TextView)findViewById(R.id.left_user_dealer);
        leftBootAmount = (ImageView)findViewById(R.id.left_user_boot_amount);
        winnerAnimLeft = (ImageView)findViewById(R.id.winner_anim_left);
        leftUserStarCount = (TextView)findViewById(R.id.left_user_star_count);

        rightUserFrame = (FrameLayout)findViewById(R.id.right_user_frame);
        rightUserImage = (CircularImageView)findViewById(R.id.right_user_image);
        rightUserGiftIcon = (ImageView)findViewById(R.id.right_user_gift_icon);
        rightUserName = (TextView)findViewById(R.id.right_user_name);
        rightUserProgress = (CircularProgress)findViewById(R.id.right_user_prgoress);
        rightProgressRing = (ImageView)findViewById(R.id.right_user_progress_ring);
        scoreAvatarRight = (ImageView)findViewById(R.id.right_user_progress_ring);
        rightUserStar = (ImageView)findViewById(R.id.right_user_star);
        cardPlayedRight = (ImageView)findViewById(R.id.right_user_star);
        rightDealerText = (TextView)findViewById(R.id.right_user_dealer);
        rightBootAmount = (ImageView)findViewById(R.id.right_user_boot_amount);
        winnerAnimRight = (ImageView)findViewById(R.id.winner_anim_right);
        rightUserStarCount = (TextView)findViewById(R.id.right_user_star_count);

        bottomUserFrame.setVisibility(View.VISIBLE);
        topUserFrame.setVisibility(View.VISIBLE);
        leftUserFrame.setVisibility(View.VISIBLE);
        rightUserFrame.setVisibility(View.VISIBLE);
        winnerAnimBottom.setVisibility(View.INVISIBLE);
        winnerAnimTop.setVisibility(View.INVISIBLE);
        winnerAnimLeft.setVisibility(View.INVISIBLE);
        winnerAnimRight.setVisibility(View.INVISIBLE);

        bottomDealerText.setVisibility(View.GONE);
        topDealerText.setVisibility(View.GONE);
        leftDealerText.setVisibility(View.GONE);
        rightDealerText.setVisibility(View.GONE);

        maintenanceText = (TextView) findViewById(R.id.maintenance_text);
        maintenanceText.setVisibility(View.GONE);

        chatBox = (TextView) findViewById(R.id.chat_box);
        chatBox.setVisibility(View.INVISIBLE);
        chatBoxLeft = (TextView) findViewById(R.id.chat_boxleft);
        chatBoxLeft.setVisibility(View.INVISIBLE);
        chatBoxRight = (TextView) findViewById(R.id.chat_boxright);
        chatBoxRight.setVisibility(View.INVISIBLE);
        chatBoxTop = (TextView) findViewById(R.id.chat_boxtop);
        chatBoxTop.setVisibility(View.INVISIBLE);

        leftUserCardLayout = (LinearLayout)  findViewById(R.id.left_user_card_linear);
        topUserCardLayout = (LinearLayout)  findViewById(R.id.top_user_card_linear);
        rightUserCardLayout = (LinearLayout)  findViewById(R.id.right_user_card_linear);

        selectRungFrame = (FrameLayout) findViewById(R.id.select_rung_frame);
        selectRungTitle = (TextView) findViewById(R.id.select_rung_title);

        selectRungButtons = (LinearLayout) findViewById(R.id.select_rung_btn_linear);
        circuitButton = (ImageView) findViewById(R.id.circut_btn);
        fullyButton = (ImageView) findViewById(R.id.fully_btn);
        lalButton = (ImageView) findViewById(R.id.lal_btn);
        kaaliButton = (ImageView) findViewById(R.id.kaali_btn);

        hukamMiddleBack = (FrameLayout) findViewById(R.id.hukam_middle_back);
        hukumMiddleIcon = (ImageView) findViewById(R.id.hukum_middle_icon);

        cardLoader = (ProgressBar) findViewById(R.id.card_loader);

        winnerFrame = (FrameLayout) findViewById(R.id.winner_frame);
        waitingFrame = (FrameLayout) findViewById(R.id.winner_frame);
        overlayFrame = (FrameLayout) findViewById(R.id.winner_frame);
        winnerText = (TextView) findViewById(R.id.winner_text);
        winnerFrame.setVisibility(View.INVISIBLE);

        timeoutImage = (ImageView) findViewById(R.id.timeout_image);
        timeoutImage.setVisibility(View.GONE);
        rungDeclaredImage = (ImageView) findViewById(R.id.rung_declared_image);
        rungDeclaredImage.setVisibility(View.INVISIBLE);

        chipsFrame = (FrameLayout) findViewById(R.id.chips_frame);
        buyChipsIcon = (ImageView) findViewById(R.id.chips_icon_buy);

        backButton = (ImageView) findViewById(R.id.back_btn);
        chipButton = (Button) findViewById(R.id.chip_btn);

        hukumBack = (ImageView) findViewById(R.id.hukum_back);
        hukumIcon = (ImageView) findViewById(R.id.hukum_icon);

        infoIcon = (ImageView) findViewById(R.id.info_icon);
        chatIcon = (ImageView)findViewById(R.id.chat_icon);

        buddiesButton = (ImageView)findViewById(R.id.buddies_icon);
        buddiesButtonText = (TextView)findViewById(R.id.buddies_text);

        notificationButton = (ImageView) findViewById(R.id.notification_btn);
        notificationText = (TextView) findViewById(R.id.noti_text);

        privateLabel = (TextView) findViewById(R.id.private_lable);
        skipButton = (Button) findViewById(R.id.skip);

        topMenuLeft  = (LinearLayout) findViewById(R.id.top_menu_left);
        topMenuRight  	 = (LinearLayout) findViewById(R.id.top_menu_right);

        hukumIcon.setVisibility(View.GONE);
        messageLayout = (LinearLayout) findViewById(R.id.message_linear);
        messageText = (TextView) findViewById(R.id.message_text);
        messageText.setVisibility(View.INVISIBLE);
        Logger.log("_NEW_ROUND_MESSAGE : 785");

        tutorialNextButton = (Button) findViewById(R.id.tutorial_next);
        rungFrameMessageText=(TextView) findViewById(R.id.message_text_rung_frame);

        backMenuFrame = (FrameLayout) findViewById(R.id.back_menu_frame);
        closeMenuButton = (ImageView) findViewById(R.id.close_menu);
        exitIcon = (ImageView) findViewById(R.id.exit_icon);
        exitText = (TextView) findViewById(R.id.exit_text);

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
        soundCheck = (CheckBox) findViewById(R.id.sound_check);
        vibrateText = (TextView) findViewById(R.id.vibrate_text);
        vibrateCheck = (CheckBox) findViewById(R.id.vibrate_check);

        helpArrow.setVisibility(View.GONE);

        requestFrame = (LinearLayout) findViewById(R.id.request_frame);
        closeRequest=(TextView)findViewById(R.id.close_request);
        acceptRequest=(TextView)findViewById(R.id.accept_request);
        challengeArrow=(LinearLayout)findViewById(R.id.challengearrow);
        bottomPanel = (LinearLayout) findViewById(R.id.challengearrow);
        requestTitle=(TextView) findViewById(R.id.request_title);

        // The net result of these two calls is that requestFrame starts GONE.
        requestFrame.setVisibility(View.VISIBLE);

        requestText =(TextView) findViewById(R.id.request_text);
        requestFrame.setVisibility(View.GONE);

        magicBoxFrame=(FrameLayout) findViewById(R.id.magic_box_frame);
        magicBoxLayout=(LinearLayout) findViewById(R.id.magic_box_layout);
        magicBoxIcon=(ImageView) findViewById(R.id.magic_box_icon);
        magicBoxText=(TextView) findViewById(R.id.magic_box_text);

        // One coin image for each of the 10 slots in coinImages. Each is added to magicBoxFrame
        // and starts GONE.
        for(int l =0 ; l < coinImages.length; l++) {
            coinImages[l] = new ImageView(getApplicationContext());
            coinImages[l].setImageResource(R.drawable.coin_icon);
            magicBoxFrame.addView(coinImages[l]);
            coinImages[l].setVisibility(View.GONE);
        }
        displayOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.user_default)
        .showImageOnFail(R.drawable.user_default)
        .showImageOnLoading(R.drawable.user_default)
        .cacheInMemory(true).build();

        // line images are looked up by their ids line1 .. line8
        i = 0;
        while(i < lineImages.length) {
            // Same index-before-increment order as the card lookup: slot 0 gets line1 and slot 7
            // gets line8. The first six slots refer to the same views as line1Image to line6Image.
            lineImages[i] = (ImageView)findViewById(getResources().getIdentifier("line"+(++i), "id", getPackageName()));
        }
        backMenuFrame.setVisibility(View.GONE);
        slideInRightAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        slideInLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
        ringScaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.profile_progress_ring_scale);
        ringScaleAnimation.setRepeatCount(1);
        // This later call replaces the count of 1, so the ring scale repeats without end once
        // started.
        ringScaleAnimation.setRepeatCount(Animation.INFINITE);
        profileScaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.profile_scale);
        hukamRotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.card_hukam_rotate);
        // These are separate instances from the ones at 359 and 360. Each Animation holds its own
        // start time and state, so two views can slide at the same time without sharing one
        // animation.
        slideInRightAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        slideInLeftAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
        magicBoxShakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.magic_box_shake);
        shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_anim);
        winnerUserAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.winner_user_animation);
        clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);

        // One full turn around Y every 3600 ms. With the linear interpolator that is a steady 100
        // degrees per second.
        hukumRotationAnimator = ObjectAnimator.ofFloat(hukumIcon, "rotationY", 0.0f, 360f);
        hukumRotationAnimator.setDuration(3600);
        // Animation.INFINITE and ValueAnimator.INFINITE are both -1, so the animator repeats
        // forever.
        hukumRotationAnimator.setRepeatCount(Animation.INFINITE);
        hukumRotationAnimator.setInterpolator(new LinearInterpolator());

        // These calls come after every lookup above, so they can use any of the view fields.
        applyTextSizesAndFonts();
        layoutTable();
        bindViews();

        // Empty seats show "Invite" and the invite_play picture until a player fills them.
        topUserName.setText("Invite");
        rightUserName.setText("Invite");
        leftUserName.setText("Invite");
        bottomBootAmount.setVisibility(View.INVISIBLE);
        topBootAmount.setVisibility(View.INVISIBLE);
        leftBootAmount.setVisibility(View.INVISIBLE);
        rightBootAmount.setVisibility(View.INVISIBLE);
        boardLayout.setVisibility(View.GONE);
        topUserProgress.setVisibility(View.GONE);
        rightUserProgress.setVisibility(View.GONE);
        bottomUserProgress.setVisibility(View.GONE);
        leftUserProgress.setVisibility(View.GONE);
        // Only the local player's gift icon and star count are shown at start. The other seats use
        // INVISIBLE, so they keep their layout space.
        bottomUserGiftIcon.setVisibility(View.VISIBLE);
        leftUserGiftIcon.setVisibility(View.INVISIBLE);
        topUserGiftIcon.setVisibility(View.INVISIBLE);
        rightUserGiftIcon.setVisibility(View.INVISIBLE);

        bottomUserStarCount.setVisibility(View.VISIBLE);
        leftUserStarCount.setVisibility(View.INVISIBLE);
        topUserStarCount.setVisibility(View.INVISIBLE);
        rightUserStarCount.setVisibility(View.INVISIBLE);

        backButton.setOnClickListener(this);
        chipButton.setOnClickListener(this);
        infoIcon.setOnClickListener(this);
        chatIcon.setOnClickListener(this);
        buddiesButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);

        closeMenuButton.setOnClickListener(this);
        exitIcon.setOnClickListener(this);
        exitText.setOnClickListener(this);
        switchIcon.setOnClickListener(this);
        switchText.setOnClickListener(this);
        tableInfoIcon.setOnClickListener(this);
        tableInfoText.setOnClickListener(this);
        helpText.setOnClickListener(this);

        // The listener is attached before the saved values are applied. Restoring a value that
        // differs from the checkbox's current state therefore goes through onCheckedChanged.
        soundCheck.setOnCheckedChangeListener(this);
        vibrateCheck.setOnCheckedChangeListener(this);
        vibrateCheck.setChecked(PreferenceManager.isVibrateEnabled());
        soundCheck.setChecked(PreferenceManager.isSoundEnabled());
        vibrateCheck.setChecked(PreferenceManager.isVibrateEnabled());
        soundCheck.setChecked(PreferenceManager.isSoundEnabled());
        helpIcon.setOnClickListener(this);
        helpArrow.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        settingText.setOnClickListener(this);
        settingArrow.setOnClickListener(this);

        bottomUserImage.setOnClickListener(this);
        bottomUserGiftIcon.setOnClickListener(this);
        leftUserImage.setOnClickListener(this);
        leftUserGiftIcon.setOnClickListener(this);
        topUserImage.setOnClickListener(this);
        topUserGiftIcon.setOnClickListener(this);
        rightUserImage.setOnClickListener(this);
        rightUserGiftIcon.setOnClickListener(this);

        acceptRequest.setOnClickListener(this);
        closeRequest.setOnClickListener(this);
        magicBoxIcon.setOnClickListener(this);

        skipButton.setOnClickListener(this);
        tutorialNextButton.setOnClickListener(this);

        // All 13 card slots share one listener, so every slot must hold a view by this point.
        for(i=0;i<cardViews.length;i++)
        {
            cardViews[i].setOnClickListener(cardClickListener);
        }

        // The four rung buttons share one listener.
        circuitButton.setOnClickListener(rungListener);
        fullyButton.setOnClickListener(rungListener);
        lalButton.setOnClickListener(rungListener);
        kaaliButton.setOnClickListener(rungListener);

        topUserImage.setImageResource(R.drawable.invite_play);
        leftUserImage.setImageResource(R.drawable.invite_play);
        rightUserImage.setImageResource(R.drawable.invite_play);

        ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomUserImage);
        // The empty-string prefix makes the formatted chip count a String for setText.
        chipButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));

        // The board is reset only after every view and listener above is in place.
        resetBoard();

        chatMessages.clear();

        // A magicBoxReady state always leads to showCollectChips, whatever the seconds left. The timer starts
        // only when magicBoxSecondsLeft is above 0 and the state is not magicBoxReady. When it is 0 or less and the
        // state is not magicBoxReady, neither runs.
        if(config.magicBoxSecondsLeft > 0 && !config.magicBoxReady){
            updateTimer("");
        }else if(config.magicBoxReady){
            showCollectChips();
        }
    }

    /**
     * Enabling also hides the dash button when notificationCount is 0. Disabling leaves the dash button
     * as it is, so it only comes back through other code.
     */
    private void setButtonsEnabled(boolean enabled) {
        backButton.setEnabled(enabled);
        chipButton.setEnabled(enabled);
        infoIcon.setEnabled(enabled);
        chatIcon.setEnabled(enabled);
        buddiesButton.setEnabled(enabled);
        bottomUserImage.setEnabled(enabled);
        bottomUserGiftIcon.setEnabled(enabled);
        leftUserImage.setEnabled(enabled);
        leftUserGiftIcon.setEnabled(enabled);
        topUserImage.setEnabled(enabled);
        topUserGiftIcon.setEnabled(enabled);
        rightUserImage.setEnabled(enabled);
        rightUserGiftIcon.setEnabled(enabled);
        if (enabled) {
            if (config.notificationCount == 0) {
                notificationButton.setEnabled(false);
                notificationFrame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true only when data.win equals "TIE", ignoring case. data.result must also exist
     * even though it is not read; if it is missing, the lookup throws and the method returns
     * false. Any parse failure also gives false.
     */
    private boolean isTieResult(String str) {
        try {
            JSONObject root = new JSONObject(str);
            JSONObject dataObj = root.getJSONObject("data");
            dataObj.getJSONObject("result");
            String winner = dataObj.getString("win");
            if (winner.equalsIgnoreCase("TIE"))
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true when data.win names the group ("g1" or "g2") whose user list holds this
     * player's id. The match is case-sensitive, unlike the tie check. Any parse failure gives
     * false.
     */
    private boolean isWinningTeam(String str) {
        try {
            JSONObject root = new JSONObject(str);
            JSONObject dataObj = root.getJSONObject("data");
            JSONObject resultObj = dataObj.getJSONObject("result");
            String winner = dataObj.getString("win");
            String winningTeam = "";
            // If g1 or g2 is missing, the exception is swallowed and winningTeam keeps the value
            // it had when the lookup failed.
            try {
                JSONObject g1 = resultObj.getJSONObject("g1");
                JSONObject g2 = resultObj.getJSONObject("g2");
                JSONArray user1Arr = g1.getJSONArray("user");
                JSONArray user2Arr = g2.getJSONArray("user");
                for (int j = 0; j < user1Arr.length(); j++) {
                    JSONObject u = user1Arr.getJSONObject(j);
                    if (u.getString("id").equals(PreferenceManager.getId())) {
                        winningTeam = "g1";
                    }
                }
                // Runs after the g1 loop, so an id found in both groups counts as "g2".
                for (int j = 0; j < user2Arr.length(); j++) {
                    JSONObject u = user2Arr.getJSONObject(j);
                    if (u.getString("id").equals(PreferenceManager.getId())) {
                        winningTeam = "g2";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (winner.equals(winningTeam)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Two taps play a card. A tap on a new index only selects it and lays out the hand. A second
     * tap on the same index plays it. trickFinished stops a third tap from playing the same card
     * again.
     */
    private void selectCard(int index) {
        if (lastTrickWinner == index) {
            if (trickFinished)
                return;
            autoPlay = true;
            canPlay = false;
            highlightActive = false;
            if (autoPlay2) {
                trickFinished = true;
                try {
                    if (index < handCards.size()
                            && index < handCards.size()) {
                        transferCard(handCards.get(index));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When the trick is full, the round result goes out after 2 s, which leaves the
                // last played card on screen first. Otherwise the next seat is asked to play at
                // once.
                if (popupControllerDJ.isTrickFull()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        popupControllerDJ
                                                .sendRoundResult(cardsPlayed);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }, 2000L);

                } else {
                    popupControllerDJ.sendNextSeat();
                }
            } else {
                requestPlay(index);
            }
        } else {
            // Clearing trickFinished here is what lets the newly selected card be played on its
            // next tap.
            trickFinished = false;
            lastTrickWinner = index;
            if (autoPlay2) {
                try {
                    // Every code that the card string contains sets its image, so if several codes
                    // match, the last one in cardCodes wins.
                    for (int j = 0; j < cardCodes.length; j++) {
                        if (index < handCards.size()
                                && handCards.get(index).contains(
                                        cardCodes[j])) {
                            try {
                                if (index < cardViews.length)
                                    cardViews[index]
                                            .setImageResource(cardImages[j]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    layoutCards(index);
                } catch (Exception e) {

                }
            } else {
                layoutCards(index);
            }
        }
    }

    // A tap on a hand card goes to selectCard, only while this player's turn is awaited and the
    // card is not one of those dimmed for not following the led suit.
    View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < cardViews.length; i++) {
                if (v == cardViews[i] && awaitingMyCard && i < handCards.size()
                        && (handCards.get(i).contains(currentSuit) || !hasLeadSuitOnTable())) {
                    selectCard(i);
                }
            }
        }
    };

    // The four rung buttons follow suitCodes. A tap sends that suit once; the buttons stay
    // disabled until handleHukamResponse or resetBoard enables them again.
    View.OnClickListener rungListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageView[] rungButtons = {circuitButton, fullyButton, lalButton, kaaliButton};
            for (int i = 0; i < rungButtons.length; i++) {
                rungButtons[i].setEnabled(false);
                if (v == rungButtons[i]) {
                    if (autoPlay2) {
                        popupControllerDJ.sendHukamRequest();
                    } else {
                        ServerEvents.sendHukam(seatOne, tableId, suitCodes[i]);
                    }
                }
            }
        }
    };

    /**
     * Clears every badge and restores every avatar, timer and badge to avatarLayout before
     * enlarging one seat's group. Only one seat is ever highlighted. The seat numbers map to fixed
     * views as written; for example, seatOne enlarges bottomUserImage.
     */
    private void highlightSeat(int seat) {
        if (topProgressRing.getAnimation() != null) {
            topProgressRing.clearAnimation();
        }
        if (bottomProgressRing.getAnimation() != null) {
            bottomProgressRing.clearAnimation();
        }
        if (leftProgressRing.getAnimation() != null) {
            leftProgressRing.clearAnimation();
        }
        if (rightProgressRing.getAnimation() != null) {
            rightProgressRing.clearAnimation();
        }

        if (topUserProgress.getAnimation() != null) {
            topUserProgress.clearAnimation();
        }
        if (bottomUserProgress.getAnimation() != null) {
            bottomUserProgress.clearAnimation();
        }
        if (leftUserProgress.getAnimation() != null) {
            leftUserProgress.clearAnimation();
        }
        if (rightUserProgress.getAnimation() != null) {
            rightUserProgress.clearAnimation();
        }
        if (topUserStar.getAnimation() != null) {
            topUserStar.clearAnimation();
        }
        if (bottomUserStar.getAnimation() != null) {
            bottomUserStar.clearAnimation();
        }
        if (leftUserStar.getAnimation() != null) {
            leftUserStar.clearAnimation();
        }
        if (rightUserStar.getAnimation() != null) {
            rightUserStar.clearAnimation();
        }

        topProgressRing.setVisibility(View.GONE);
        bottomProgressRing.setVisibility(View.GONE);
        leftProgressRing.setVisibility(View.GONE);
        rightProgressRing.setVisibility(View.GONE);
        topUserStar.setVisibility(View.GONE);
        bottomUserStar.setVisibility(View.GONE);
        leftUserStar.setVisibility(View.GONE);
        rightUserStar.setVisibility(View.GONE);

        // All these views share one LayoutParams object, and so do the enlarged ones, so changing
        // avatarLayout or avatarLayoutLarge moves every view that holds it.
        topUserImage.setLayoutParams(avatarLayout);
        bottomUserImage.setLayoutParams(avatarLayout);
        leftUserImage.setLayoutParams(avatarLayout);
        rightUserImage.setLayoutParams(avatarLayout);
        bottomUserStar.setLayoutParams(avatarLayout);
        topUserStar.setLayoutParams(avatarLayout);
        leftUserStar.setLayoutParams(avatarLayout);
        rightUserStar.setLayoutParams(avatarLayout);
        rightUserProgress.setLayoutParams(avatarLayout);
        bottomUserProgress.setLayoutParams(avatarLayout);
        leftUserProgress.setLayoutParams(avatarLayout);
        topUserProgress.setLayoutParams(avatarLayout);
        topProgressRing.setLayoutParams(avatarLayout);
        bottomProgressRing.setLayoutParams(avatarLayout);
        leftProgressRing.setLayoutParams(avatarLayout);
        rightProgressRing.setLayoutParams(avatarLayout);
        if (seat == seatOne) {
            bottomUserImage.setLayoutParams(avatarLayoutLarge);
            bottomUserProgress.setLayoutParams(avatarLayoutLarge);
            bottomUserStar.setLayoutParams(avatarLayoutLarge);
            bottomProgressRing.setLayoutParams(avatarLayoutLarge);
            bottomProgressRing.setVisibility(View.VISIBLE);
            bottomProgressRing.startAnimation(ringScaleAnimation);
            bottomUserStar.setVisibility(View.VISIBLE);
        } else if (seat == seatFour) {
            leftUserImage.setLayoutParams(avatarLayoutLarge);
            leftUserProgress.setLayoutParams(avatarLayoutLarge);
            leftUserStar.setLayoutParams(avatarLayoutLarge);
            leftProgressRing.setLayoutParams(avatarLayoutLarge);
            leftProgressRing.setVisibility(View.VISIBLE);
            leftProgressRing.startAnimation(ringScaleAnimation);
            leftUserStar.setVisibility(View.VISIBLE);
        } else if (seat == seatThree) {
            topUserImage.setLayoutParams(avatarLayoutLarge);
            topUserProgress.setLayoutParams(avatarLayoutLarge);
            topUserStar.setLayoutParams(avatarLayoutLarge);
            topProgressRing.setLayoutParams(avatarLayoutLarge);
            topProgressRing.setVisibility(View.VISIBLE);
            topProgressRing.startAnimation(ringScaleAnimation);
            topUserStar.setVisibility(View.VISIBLE);
        } else if (seat == seatTwo) {
            rightUserImage.setLayoutParams(avatarLayoutLarge);
            rightUserProgress.setLayoutParams(avatarLayoutLarge);
            rightUserStar.setLayoutParams(avatarLayoutLarge);
            rightProgressRing.setLayoutParams(avatarLayoutLarge);
            rightProgressRing.setVisibility(View.VISIBLE);
            rightProgressRing.startAnimation(ringScaleAnimation);
            rightUserStar.setVisibility(View.VISIBLE);
        } else {
            if (turnTimer != null) {
                turnTimer.cancel();
                turnTimer = null;
            }
            Logger.log("wwww RESET DATA : : ");
            if (topProgressRing.getAnimation() != null) {
                topProgressRing.clearAnimation();
            }
            if (bottomProgressRing.getAnimation() != null) {
                bottomProgressRing.clearAnimation();
            }
            if (leftProgressRing.getAnimation() != null) {
                leftProgressRing.clearAnimation();
            }
            if (rightProgressRing.getAnimation() != null) {
                rightProgressRing.clearAnimation();
            }
            if (topUserStar.getAnimation() != null) {
                topUserStar.clearAnimation();
            }
            if (bottomUserStar.getAnimation() != null) {
                bottomUserStar.clearAnimation();
            }
            if (leftUserStar.getAnimation() != null) {
                leftUserStar.clearAnimation();
            }
            if (rightUserStar.getAnimation() != null) {
                rightUserStar.clearAnimation();
            }

            topProgressRing.setVisibility(View.GONE);
            bottomProgressRing.setVisibility(View.GONE);
            leftProgressRing.setVisibility(View.GONE);
            rightProgressRing.setVisibility(View.GONE);
            topUserStar.setVisibility(View.GONE);
            bottomUserStar.setVisibility(View.GONE);
            leftUserStar.setVisibility(View.GONE);
            rightUserStar.setVisibility(View.GONE);

            topUserProgress.setVisibility(View.GONE);
            bottomUserProgress.setVisibility(View.GONE);
            leftUserProgress.setVisibility(View.GONE);
            rightUserProgress.setVisibility(View.GONE);

            topUserProgress.setValue(0.0F);
            bottomUserProgress.setValue(0.0F);
            leftUserProgress.setValue(0.0F);
            rightUserProgress.setValue(0.0F);

            leftUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
            rightUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
            bottomUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
            topUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));

        }
    }

    /**
     * Slides the four images to the screen centre over 500 ms. Because fillAfter is false they
     * would snap back, so they are hidden after the same 500 ms, and then the coin flight to
     * bootIcon starts.
     */
    private void animateBootValues(int boot1, int boot2) {
        messageText.setText("Collecting boot values");

        messageText.setVisibility(View.VISIBLE);
        bottomBootAmount.setVisibility(View.VISIBLE);
        leftBootAmount.setVisibility(View.VISIBLE);
        topBootAmount.setVisibility(View.VISIBLE);
        rightBootAmount.setVisibility(View.VISIBLE);
        betInfoLayout.setVisibility(View.INVISIBLE);
        betText.setText("");

        // move the four images to the centre of the screen
        float dX = config.screenHeight / 2
                - getAbsoluteLeft(bottomBootAmount);
        float dY = config.screenWidth / 2
                - getAbsoluteTop(bottomBootAmount);
        TranslateAnimation anim1 = new TranslateAnimation(0.0F, dX, 0.0F, dY);
        anim1.setDuration(500L);
        anim1.setFillAfter(false);
        float dX2 = config.screenHeight / 2 - getAbsoluteLeft(leftBootAmount);
        float dY2 = config.screenWidth / 2 - getAbsoluteTop(leftBootAmount);
        TranslateAnimation anim2 = new TranslateAnimation(0.0F, dX2, 0.0F, dY2);
        anim2.setDuration(500L);
        anim2.setFillAfter(false);
        float dX3 = config.screenHeight / 2 - getAbsoluteLeft(topBootAmount);
        float dY3 = config.screenWidth / 2 - getAbsoluteTop(topBootAmount);
        TranslateAnimation anim3 = new TranslateAnimation(0.0F, dX3, 0.0F, dY3);
        anim3.setDuration(500L);
        anim3.setFillAfter(false);
        float dX4 = config.screenHeight / 2
                - getAbsoluteLeft(rightBootAmount);
        float dY4 = config.screenWidth / 2 - getAbsoluteTop(rightBootAmount);
        TranslateAnimation anim4 = new TranslateAnimation(0.0F, dX4, 0.0F, dY4);
        anim4.setDuration(500L);
        anim4.setFillAfter(false);
        bottomBootAmount.startAnimation(anim1);
        leftBootAmount.startAnimation(anim2);
        topBootAmount.startAnimation(anim3);
        rightBootAmount.startAnimation(anim4);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomBootAmount.setVisibility(View.INVISIBLE);
                leftBootAmount.setVisibility(View.INVISIBLE);
                topBootAmount.setVisibility(View.INVISIBLE);
                rightBootAmount.setVisibility(View.INVISIBLE);
                animateMagicBox(false);
                betInfoLayout.setVisibility(View.VISIBLE);
            }
        }, 500L);
    }

    /**
     * true flies all coinImages from the settings start to the settings end and updates the chip
     * counter. false flies only the first 7 coins from the screen centre to bootIcon and raises
     * the bet.
     */
    private void animateMagicBox(boolean isMagicBox) {
        magicBoxFrame.bringToFront();
        tableLayout.invalidate();
        if (clickSound != null)
            clickSound.playMagicCollect();
        if (isMagicBox) {
            coinAnimator = new TranslateAnimator();
            coinAnimator.initAnimations(coinImages.length);

            // The coin size scales 48 px from a 1280 base. For example, screenHeight 1920 gives
            // 1920 * 48 / 1280 = 72 px.
            int imageSize = config.screenHeight * 48 / 1280;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    imageSize, imageSize);
            params.leftMargin = settingsMarginX;
            params.topMargin = settingsMarginY;
            // Every coin gets the same LayoutParams object, so all of them start from one point.
            for (int i = 0; i < coinImages.length; i++) {
                coinImages[i].setLayoutParams(params);
            }

            coinAnimator.setTranslation(settingsMarginX, settingsSpacingX,
                    settingsMarginY, settingsSpacingY);
            for (int i = 0; i < coinImages.length; i++) {
                coinImages[i].setVisibility(View.VISIBLE);
                coinImages[i].startAnimation(coinAnimator.animations[i]);
                final int index = i;
                coinAnimator.animations[i]
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation arg0) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {

                            }

                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                coinImages[index].setVisibility(View.GONE);
                                if (magicBoxIcon.getAnimation() != null)
                                    magicBoxIcon.clearAnimation();
                                // Only the first coin to land starts the hit effect and the
                                // counter, so they run once and not once per coin.
                                if (index == 0) {
                                    buyChipsIcon.startAnimation(shakeAnimation);
                                    animateCounter(chipsBase, (int) PreferenceManager.getChips());
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (buyChipsIcon.getAnimation() != null)
                                            buyChipsIcon.clearAnimation();
                                    }
                                }, 500L);
                                // The last coin resets the magic box icon to its idle background.
                                if (index == coinImages.length - 1) {
                                    if (buyChipsIcon.getAnimation() != null)
                                        buyChipsIcon.clearAnimation();
                                    if (magicBoxIcon.getAnimation() != null)
                                        magicBoxIcon.clearAnimation();
                                    magicBoxIcon
                                            .setBackgroundResource(R.drawable.magic_dash);
                                }
                            }
                        });

            }
        } else {
            coinAnimator = new TranslateAnimator();
            // Must stay at or below coinImages.length (10). The loops below and the index == 6
            // check assume exactly 7.
            coinAnimator.initAnimations(7);

            int imageSize = config.screenHeight * 48 / 1280;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    imageSize, imageSize);
            params.leftMargin = config.screenHeight / 2;
            params.topMargin = config.screenWidth / 2;
            for (int i = 0; i < 7; i++) {
                coinImages[i].setLayoutParams(params);
            }

            // The arguments follow the same order as the magic-box branch: start X, end X, start
            // Y, end Y.
            coinAnimator.setTranslation(config.screenHeight / 2,
                    getAbsoluteLeft(bootIcon), config.screenWidth / 2,
                    getAbsoluteTop(bootIcon));

            for (int i = 0; i < 7; i++) {
                coinImages[i].setVisibility(View.VISIBLE);
                coinImages[i].startAnimation(coinAnimator.animations[i]);
                final int index = i;
                coinAnimator.animations[i]
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation arg0) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {

                            }

                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                coinImages[index].setVisibility(View.GONE);
                                if (index == 0) {
                                    bootIcon.startAnimation(shakeAnimation);
                                    animateBetIncrement(betAmount * 4);
                                }
                                if (index == 6) {
                                    if (bootIcon.getAnimation() != null)
                                        bootIcon.clearAnimation();
                                }
                            }
                        });
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For example, betAmount 100 shows " 400\nBet". The 7200 ms delay lets
                            // the increment animation finish before the final text replaces it.
                            betText.setText(" " + PreferenceManager.formatWithCommas(""
                                    + (betAmount * 4)) + "\nBet");
                        }
                    });
                }
            }, 7200L);
        }
    }

    /**
     * Sizes scale from a 1280 base through scaledSize = screenHeight * 720 / 1280. For
     * screenHeight 1920, scaledSize is 1080, so the height is 140 * 1080 / 720 = 210 px. Each step
     * truncates, so small screens can lose a pixel.
     */
    private void layoutRubberTable() {
        int baseSize = 720;
        int scaledSize = config.screenHeight * baseSize / 1280;

        // The casts require rubberMainLayout to sit in a FrameLayout and the rows and texts to sit
        // in LinearLayouts; any other parent throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rubberMainLayout
                .getLayoutParams();
        layoutParams.height = (140 * scaledSize) / baseSize;
        layoutParams.width = (255 * config.screenHeight) / 1280;
        // When checkDoubleSirRule() is true, pileOffset pushes the table down below its normal top
        // margin.
        if (checkDoubleSirRule()) {
            layoutParams.topMargin = pileOffset
                    + (90 * scaledSize) / baseSize;
        } else {
            layoutParams.topMargin = (90 * scaledSize) / baseSize;
        }
        layoutParams.rightMargin = (200 * config.screenHeight) / 1280;

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) rubberTeamOneLayout
                .getLayoutParams();
        layoutParams2.height = (70 * scaledSize) / baseSize;
        // Team two receives team one's own LayoutParams object, so both rows stay the same size.
        // The same sharing applies to the progress texts, the score texts and each pair of radios.
        rubberTeamTwoLayout.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) teamOneProgressText
                .getLayoutParams();
        layoutParams4.width = (75 * scaledSize) / baseSize;
        teamTwoProgressText.setLayoutParams(layoutParams4);
        LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) ownScoreText
                .getLayoutParams();
        layoutParams6.width = (45 * config.screenHeight) / 1280;
        enemyScoreText.setLayoutParams(layoutParams6);

        for (int i = 0; i < firstGroupRadios.length; i++) {
            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) firstGroupRadios[i]
                    .getLayoutParams();
            layoutParams5.width = (30 * scaledSize) / baseSize;
            layoutParams5.height = (30 * scaledSize) / baseSize;
            secondGroupRadios[i].setLayoutParams(layoutParams5);
        }

        teamOneProgressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25.0F));
        teamOneProgressText.setTypeface(fontHolder.typeface);
        teamTwoProgressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25.0F));
        teamTwoProgressText.setTypeface(fontHolder.typeface);
        enemyScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                config.scaleHeight(25.0F));
        enemyScoreText.setTypeface(fontHolder.typeface);
        ownScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                config.scaleHeight(25.0F));
        ownScoreText.setTypeface(fontHolder.typeface);

    }

    private void bindViews() {
        rubberMainLayout = (LinearLayout) findViewById(R.id.rubber_main_linear);
        rubberTeamOneLayout = (LinearLayout) findViewById(R.id.rubber_team1_linear);
        teamOneProgressText = (TextView) findViewById(R.id.team_one_prog_txt);
        ownScoreText = (TextView) findViewById(R.id.team_one_score);
        enemyScoreText = (TextView) findViewById(R.id.team_two_score);
        // Finds radio_team1_1 to radio_team1_4 by name. If an id is missing, getIdentifier returns
        // 0 and the slot is left null, which fails in layoutRubberTable.
        for (int i = 0; i < this.firstGroupRadios.length; i++) {
            this.firstGroupRadios[i] = ((TextView) findViewById(getResources()
                    .getIdentifier("radio_team1_" + (i + 1), "id",
                            getPackageName())));
        }
        rubberTeamTwoLayout = (LinearLayout) findViewById(R.id.rubber_team2_linear);
        teamTwoProgressText = (TextView) findViewById(R.id.team_two_prog_txt);
        for (int i = 0; i < this.secondGroupRadios.length; i++) {
            this.secondGroupRadios[i] = ((TextView) findViewById(getResources()
                    .getIdentifier("radio_team2_" + (i + 1), "id",
                            getPackageName())));
        }

        // Must run after every rubber view above is bound, because it reads their LayoutParams.
        layoutRubberTable();

    }

    private void startProgress(final int seatToMove, int totalMillis)
    {
        // Cancelling first keeps two tasks from draining progress at once. The red colour set late
        // in a turn is cleared only here and when a timer ends itself.
        if (turnTimer != null) {
            turnTimer.cancel();
            turnTimer = null;

                leftUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
                 rightUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
                bottomUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
                 topUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));

        }
        // Amount drained from the ring on each 100 ms tick, equal to 100 / timerValueMax, so a
        // full ring empties in timerValueMax ms. With 15000 it is about 0.0067, which is 150
        // ticks.
        TimerBack =  1f/(timerValueMax/100f);
        // Whole seconds left, truncated: 7500 ms gives 7.
        timerValue = totalMillis / 1000;
        tickCounter = 0;
        // A partial turn starts the ring at totalMillis / timerValueMax. For example, 7500 of
        // 15000 gives 0.5, so the ring empties in the same 7.5 s that remain.
        if(timerValueMax != totalMillis)
        {
            float diff = timerValueMax/2f;

            double temp = (double)totalMillis *0.5d/(double)diff;
            progress = (float)temp;
        }
        else
        {
            progress = 1f;
        }

        // Ticks every 100 ms; every tenth tick counts one second down.
        turnTimer = new Timer();
        // The task runs on the Timer's own thread. Only the ring values and badge rotations are
        // posted to the UI thread.
        turnTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                progress = progress - TimerBack;
                // After the timer cancels itself, this run still posts the last, non-positive
                // progress, so the rings are drawn empty.
                if(progress <= .0f){
                    if (turnTimer != null) {
                        turnTimer.cancel();
                        turnTimer = null;

                        leftUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
                        rightUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
                        bottomUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
                        topUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
                    }
                }

                tickCounter++;
                if(tickCounter>=10)
                {
                    tickCounter = 0;
                    timerValue--;

                    // The turn sound plays once a second below ten seconds, only on the local
                    // player's own turn while the app is on top and the device is unlocked.
                    if(timerValue < 10 && ownTurn && isAppOnTop() && !isDeviceLocked()) {
                        if( clickSound!=null)
                            clickSound.playUserTurnsCome();
                    }


                    // Last third of the turn time turns the ring red.
                    int diff = (int)(timerValueMax/1000f);
                    // With timerValueMax 15000 this is 5, so the ring turns red once 5 or fewer
                    // seconds remain.
                    int diff3 = diff/3;
                    if(diff3 >= timerValue) {
                        if (seatToMove == seatFour)
                            leftUserProgress.setForegroundColor(Color.parseColor("#90ff001a"));
                        else if (seatToMove == seatTwo)
                            rightUserProgress.setForegroundColor(Color.parseColor("#90ff001a"));
                         else if (seatToMove == seatThree)
                            topUserProgress.setForegroundColor(Color.parseColor("#90ff001a"));
                        else if (seatToMove == seatOne) {

                            bottomUserProgress.setForegroundColor(Color.parseColor("#90ff001a"));
                        }
                    }



                }


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        topUserProgress.setValue(progress);
                         bottomUserProgress.setValue(progress );
                          leftUserProgress.setValue(progress );
                        rightUserProgress.setValue(progress );

                        topUserStar.setRotation(scaleAngle(-progress));
                        bottomUserStar.setRotation(scaleAngle(-progress));
                        leftUserStar.setRotation(scaleAngle(-progress));
                        rightUserStar.setRotation(scaleAngle(-progress));
                    }
                });

            }
        }, 0, 100);
    }

    private void showChatMessage(String data){


        try {

            // Any missing key ends the method through the catch. "msg" and "s_name" are stored
            // before "s_id" is read, so a message without s_id is kept in chatMessages but shows
            // no bubble.
            JSONObject msgObj = new JSONObject(data);
            JSONObject mObj = msgObj.getJSONObject("data");
            String message = mObj.getString("msg");


            HashMap<String, String> map;
            map = new HashMap<String, String>();

            map.put(config.nameColumn, mObj.getString("s_name"));
            map.put(config.msgColumn, message);

            chatMessages.add(map);
            String s_id = mObj.getString("s_id");
            System.out.println("WWWWWWWWWWWW:: "+ getSeatForUser(s_id));
            // A sender at no known seat still adds to the history but shows no bubble.
            if(getSeatForUser(s_id)==seatOne) {
                chatBox.setVisibility(View.VISIBLE);
                chatBox.setTextColor(Color.parseColor("#ffffff"));
                chatBox.setText("" + message);
                chatBox.setLayoutParams(bottomBubbleParams);
            }else if(getSeatForUser(s_id)==seatFour){
                chatBoxLeft.setVisibility(View.VISIBLE);
                chatBoxLeft.setTextColor(Color.parseColor("#ffffff"));
                chatBoxLeft.setText("" + message);
            }else if(getSeatForUser(s_id)==seatThree){
                chatBoxTop.setVisibility(View.VISIBLE);
                chatBoxTop.setTextColor(Color.parseColor("#ffffff"));
                chatBoxTop.setText("" + message);
            }else if(getSeatForUser(s_id)==seatTwo){
                chatBoxRight.setVisibility(View.VISIBLE);
                chatBoxRight.setTextColor(Color.parseColor("#ffffff"));
                chatBoxRight.setText("" + message);
                chatBoxRight.setLayoutParams(bubbleParams2);
                chatBoxRight.bringToFront();

            }
            // Restarting the timer gives each new message a full two seconds. The task then
            // repeats every two seconds until the next message replaces it.
            if(bubbleTimer != null) {
                bubbleTimer.cancel();
                bubbleTimer = null;

            }
            // Hide all chat bubbles after two seconds.
            bubbleTimer = new Timer();
            bubbleTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            chatBox.setVisibility(View.INVISIBLE);
                            chatBoxLeft.setVisibility(View.INVISIBLE);
                            chatBoxRight.setVisibility(View.INVISIBLE);
                            chatBoxTop.setVisibility(View.INVISIBLE);


                        }
                    });
                }
            }, 2000, 2000);




        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestPlay(int cardIndex){
        String cardToPlay ="";
        // If cardIndex is outside the hand or the card contains none of cardCodes, an empty card
        // string is sent.
        for( int i=0; i<cardCodes.length; i++) {
            if(cardIndex <handCards.size()) {
                if (handCards.get(cardIndex).contains(cardCodes[i])) {
                    cardToPlay = handCards.get(cardIndex);
                }
            }
        }

        cardLoader.setVisibility(View.VISIBLE);

        ServerEvents.sendCardMove(seatOne,tableId,cardToPlay);
    }

    private void animateCounter(int fromValue, int toValue){

        // A formatted balance with a decimal point is shown at once. Otherwise the label is
        // refreshed 600 ms later from the stored chips, not from fromValue or toValue.
        if( PreferenceManager.formatCoins(PreferenceManager.getChips()).contains("."))
            chipButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
        else {
            ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator.setObjectValues(fromValue, toValue);
            valueAnimator.setDuration(500);
            // new Handler() binds to the calling thread's looper, so this must be called from a
            // thread that has one.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("WWWWWWWWWWWWWW INCREMENT COUNTER");
                            chipButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
                        }
                    });
                }
            }, 600);
        }

    }

    private void onWinnerOfRound(String data){
        // cardsPlayed counts finished tricks, so 13 closes a deal. Per-trick state is cleared
        // before parsing, so even an unreadable message ends the trick.
        cardsPlayed++;
        dealerLiveSeat = 0;
        trickCards.clear();

        trickFlag = false;
        awaitingOwnCard = true;
        ownTurn = false;
        cardPlayed = false;
        currentSuit = "N";
        throwEnabled = false;
        cardSeat1="";
        cardSeat4="";
        cardSeat3="";
        cardSeat2="";
        if(clickSound!=null)
            clickSound.pauseMusic();
        Logger.log("CCCCCCCCCCCCCCCC IN WINNER OF ROUND METHOD");

        try {
            JSONObject msgObj = new JSONObject(data);
            JSONObject mObj = msgObj.getJSONObject("data");


            int seatToWon = mObj.getInt("w");



            animateCardsToSeat( seatToWon);
            highlightSeat(0);

            // A trick won by seatOne or seatThree animates the own score; any other winner
            // animates the enemy score.
            if(seatToWon != seatOne && seatToWon != seatThree) {
                ScaleInAnimator animator = new ScaleInAnimator(enemyScoreText);
                animator.animate();

            }
            else {
                ScaleInAnimator animator = new ScaleInAnimator(ownScoreText);
                animator.animate();

            }

            if( clickSound!=null && isAppOnTop() && !isDeviceLocked()){
                clickSound.playHathComing();
            }
            bottomUserProgress.setVisibility(View.GONE);
            rightUserProgress.setVisibility(View.GONE);
            topUserProgress.setVisibility(View.GONE);
            leftUserProgress.setVisibility(View.GONE);
            // "oc" holds the score of seats 1 and 3, and "ec" holds that of seats 2 and 4. From
            // seat 2 or 4 the own score is "ec".
            if (seatOne != 1 && seatOne != 3) {
                ownScoreText.setText("" + mObj.getInt("ec"));
                enemyScoreText.setText("" + mObj.getInt("oc"));

                // After the 13th trick, a side with zero tricks was swept. cleanSweepSide false
                // means the own side took none; true means the other side took none.
                if(cardsPlayed == 13){
                    if( mObj.getInt("ec") ==0) {
                        cleanSweep = true;
                        cleanSweepSide = false;

                    }
                    if(mObj.getInt("oc") ==0) {
                        cleanSweep = true;
                        cleanSweepSide = true;
                    }
                }
            } else {
                ownScoreText.setText("" + mObj.getInt("oc"));
                enemyScoreText.setText("" + mObj.getInt("ec"));

                if(cardsPlayed == 13){
                    if( mObj.getInt("oc") ==0) {
                        cleanSweep = true;
                        cleanSweepSide = false;

                    }
                    if(mObj.getInt("ec") ==0) {
                        cleanSweep = true;
                        cleanSweepSide = true;
                    }
                }

            }

            // Counts are rotated so the bottom shows the own seat, and right, top and left show
            // the next three seats in order. From seat 2 that is s2, s3, s4, s1.
            if(seatOne == 1) {
                bottomUserStarCount.setText("" + mObj.getInt("s1_cnt"));
                rightUserStarCount.setText("" + mObj.getInt("s2_cnt"));
                topUserStarCount.setText("" + mObj.getInt("s3_cnt"));
                leftUserStarCount.setText("" + mObj.getInt("s4_cnt"));
            }else if(seatOne == 2) {
                bottomUserStarCount.setText("" + mObj.getInt("s2_cnt"));
                rightUserStarCount.setText("" + mObj.getInt("s3_cnt"));
                topUserStarCount.setText("" + mObj.getInt("s4_cnt"));
                leftUserStarCount.setText("" + mObj.getInt("s1_cnt"));
            }
            else if(seatOne == 3) {
                bottomUserStarCount.setText("" + mObj.getInt("s3_cnt"));
                rightUserStarCount.setText("" + mObj.getInt("s4_cnt"));
                topUserStarCount.setText("" + mObj.getInt("s1_cnt"));
                leftUserStarCount.setText("" + mObj.getInt("s2_cnt"));
            }
            else if(seatOne == 4) {
                bottomUserStarCount.setText("" + mObj.getInt("s4_cnt"));
                rightUserStarCount.setText("" + mObj.getInt("s1_cnt"));
                topUserStarCount.setText("" + mObj.getInt("s2_cnt"));
                leftUserStarCount.setText("" + mObj.getInt("s3_cnt"));
            }


            // In this mode the next step comes after 2 s. After the fifth trick it first shows the
            // rule text and sets tutorialStep 4 instead of moving to the next seat.
            if(autoPlay2) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cardsPlayed == 5 ) {
                                    messageText.setText("In Double Sir With Ace Rule mode, Player who wins two consecutive tricks with aces is not entitled to pick them up. The trick with second Ace is not counted as winning trick. The player who played second highest card (after Ace) will get chance to lead next trick.");
                                    messageText.setVisibility(View.VISIBLE);
                                    tutorialNextButton.setVisibility(View.VISIBLE);
                                    tutorialNextButton.setEnabled(true);
                                    tutorialStep = 4;
                                } else {
                                    popupControllerDJ.sendNextSeat();
                                }
                            }
                        });

                    }
                }, 2000);
            }

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Always returns false.
     */
    private boolean checkDoubleSirRule(){
        if(config.adFlag == 1 && !autoPlay2) {
        }

        return  false;
    }

    private void resetBoard(){

        ownScoreText.setText("0");
        enemyScoreText.setText("0");
        bottomUserStarCount.setText("0");
        leftUserStarCount.setText("0");
        topUserStarCount.setText("0");
        rightUserStarCount.setText("0");

        animationRunning = false;
        config.vibrationEnabled = false;
        boardLayout.setVisibility(View.GONE);
        ownTurn = false;
        if(arrowLeft.getAnimation() != null)
            arrowLeft.clearAnimation();
        if(arrowRight.getAnimation() != null)
            arrowRight.clearAnimation();
        arrowLeft.setVisibility(View.GONE);
        arrowRight.setVisibility(View.GONE);


        cardsPlayed = 0; dealCount=0;lastPlayed =-1;


        circuitButton.setEnabled(true);
        kaaliButton.setEnabled(true);
        fullyButton.setEnabled(true);
        lalButton.setEnabled(true);
        hukumIcon.setVisibility(View.GONE);
        hukumBack.setVisibility(View.INVISIBLE);
        handCards.clear();
        currentSuit = "N";
        currentCard ="";
        trumpSuit = "N";
        dealerSeat = 0;
        updateBidIndicator(dealerSeat);

        roundFlag = false;
        gameFlag = false;
        // A pending reset is cancelled so it cannot fire into the new game.
        if(resetTimer != null){
            resetTimer.cancel();
            resetTimer = null;
        }
        // Running animations are cleared so the hidden cards do not keep animating.
        if(animatedCardA.getAnimation() != null)
            animatedCardA.clearAnimation();
        if(animatedCardB.getAnimation() != null)
            animatedCardB.clearAnimation();
        animatedCardA.setVisibility(View.INVISIBLE);
        animatedCardB.setVisibility(View.INVISIBLE);
        // backCards, faceCards and hiddenCards each hold 13 entries, so one index covers all
        // three.
        for( int i=0; i< backCards.length;i++) {
            backCards[i].setVisibility(View.GONE);
            faceCards[i].setVisibility(View.GONE);
            hiddenCards[i].setVisibility(View.GONE);
        }


    }

    // Draws the hand; the card at index seat (if not negative) is raised.
    private void layoutCards(int seat){

        for( int i=0; i< handCards.size();i++){
            for(int j=0; j< cardCodes.length; j++ )
                if (cardViews.length > i && handCards.get(i).contains(cardCodes[j]))
                    cardViews[i].setImageResource(cardImages[j]);
        }
        // Trump cards take their image from cardDrawables instead, replacing the image set in the
        // first pass.
        if(!trumpSuit.equals("N")) {
            for (int i = 0; i < handCards.size(); i++) {
                for (int j = 0; j < cardCodes.length; j++)
                    if (handCards.get(i).contains(trumpSuit) && cardViews.length > i && i>=0)
                    if (handCards.get(i).contains(cardCodes[j])) {
                        cardViews[i].setImageResource(cardDrawables[j]);
                    }
            }
        }
        // Cards of the led suit stay clear. Other cards are dimmed with highlightColor only while
        // hasLeadSuitOnTable() is true.
        if(!currentSuit.equals("N")){
            for( int i=0; i< handCards.size();i++) {
                   if (cardViews.length > i && i>=0){
                if(handCards.get(i).contains(currentSuit)) {
                    cardViews[i].setColorFilter(clearColor);
                }else {
                    if(hasLeadSuitOnTable())
                        cardViews[i].setColorFilter(highlightColor);
                    else
                        cardViews[i].setColorFilter(clearColor);
                }}
            }
        }
        // The raise of the selected card is 15 px on a 720 px-wide screen and scales with width;
        // 1080 px gives 22 px.
        int playerZeroOffset = -1;
        // A negative seat only refreshes images and filters; no card is moved.
        if(seat>=0) {
            playerZeroOffset = (config.screenWidth*15)/(720);
            for (int i = 0; i < handCards.size(); i++) {
                if (cardViews.length > i) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
                    params.leftMargin = (int) (cardValues[i]);
                    // Rows of cardOffsets and cardAngles are picked by 13 minus the hand size: a
                    // full hand uses row 0 and a single card uses row 12. Offsets are in 720ths of
                    // the card height.
                    params.topMargin = (int) (boardTop + (cardHeight * cardOffsets[13 - handCards.size()][i]) / 720f);
                    cardViews[i].setRotation(cardAngles[13 - handCards.size()][i]);
                    cardViews[i].setLayoutParams(params);
                }
            }
            // The selected card's image from selectedCardImages replaces the face or trump image
            // set above.
            for( int j=0; j< cardCodes.length; j++ ) {
                try {
                    if (handCards.size() > seat && handCards.get(seat).contains(cardCodes[j]) && cardViews.length > seat) {
                        cardViews[seat].setImageResource(selectedCardImages[j]);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
                        params.leftMargin = (int) (cardValues[seat]);
                        params.topMargin = (int) (boardTop + (cardHeight * cardOffsets[13 - handCards.size()][seat]) / 720f - playerZeroOffset);
                        cardViews[seat].setRotation(cardAngles[13 - handCards.size()][seat]);
                        cardViews[seat].setLayoutParams(params);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

    }

    private void onTransferCard(String data){

        try {
            // An "N" suit means no card has been led yet. This move therefore opens a new trick,
            // and the card state is reset before "cs" overwrites the suit.
            if( currentSuit.equals("N"))
               resetCardState();

            if( clickSound!=null)
                clickSound.pauseMusic();
            JSONObject msgObj = new JSONObject(data);
            JSONObject mObj = msgObj.getJSONObject("data");

            int seatToDeal = mObj.getInt("seat");
            String cardDealt = mObj.getString("card");
            currentSuit =mObj.getString("cs");
            if (seatToDeal == seatOne) {
                Logger.log("wwww TransferCard:: "+data);
                // cardPlayed lets the own card through once per trick and is cleared in
                // onWinnerOfRound, so a repeated move for seatOne is ignored. The other seats have
                // no such guard.
                if(!cardPlayed) {
                    Logger.log("wwww TransferCard:: 1");
                    cardPlayed = true;
                    autoPlay = true;
                    awaitingOwnCard = false;
                    transferCard(cardDealt);
                    // When the move carries time_out 1, this seat's timeout animation plays over
                    // the centre card 500 ms later.
                    if(mObj.has("time_out")) {
                        int time_outCard = mObj.getInt("time_out");
                        if (time_outCard == 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            timeoutImage.bringToFront();
                                            tableLayout.invalidate();
                                            timeoutImage.setVisibility(View.VISIBLE);

                                            timeoutImage.startAnimation(highlightFromBottom);

                                            refreshBoardLayers();
                                        }
                                    });

                                }
                            }, 500);
                        }
                    }

                    // trickCards keeps the cards in the order the moves arrive.
                    cardSeat1 = cardDealt;trickCards.add(cardSeat1);
                }
            }else if (seatToDeal == seatFour) {


                playCardToBottom(cardDealt);
                if(mObj.has("time_out")) {
                    int time_outCard = mObj.getInt("time_out");
                    if (time_outCard == 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                        timeoutImage.bringToFront();
                        tableLayout.invalidate();
                        timeoutImage.setVisibility(View.VISIBLE);

                        timeoutImage.startAnimation(highlightFromLeft);}});
                            }
                        }, 500);
                    }
                }

                cardSeat4 = cardDealt;trickCards.add(cardSeat4);
            }else if (seatToDeal == seatTwo) {
                playCardToRight(cardDealt);
                if(mObj.has("time_out")) {
                    int time_outCard = mObj.getInt("time_out");
                    if (time_outCard == 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                        timeoutImage.bringToFront();
                        tableLayout.invalidate();
                        timeoutImage.setVisibility(View.VISIBLE);
                        timeoutImage.startAnimation(highlightFromRight);}});

                            }
                        }, 500);
                    }
                }
                cardSeat2 = cardDealt;trickCards.add(cardSeat2);
            }
            else if (seatToDeal == seatThree) {
                playCardToLeft(cardDealt);
                if(mObj.has("time_out")) {
                    int time_outCard = mObj.getInt("time_out");
                    if (time_outCard == 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                        timeoutImage.bringToFront();
                        tableLayout.invalidate();
                        timeoutImage.setVisibility(View.VISIBLE);
                        timeoutImage.startAnimation(highlightFromTop);}});
                            }
                        }, 500);
                    }
                }
                cardSeat3 = cardDealt;trickCards.add(cardSeat3);
            }
            if( isAppOnTop() && !isDeviceLocked()){
                if(clickSound!=null)
                    clickSound.playThrowCard();
            }

            // In this mode a full trick is scored after 2 s, passing the number of tricks finished
            // before it. Otherwise the next seat is asked at once.
            if(autoPlay2) {
                if(popupControllerDJ.isTrickFull()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    popupControllerDJ.sendRoundResult(cardsPlayed);
                                }
                            });

                        }
                    }, 2000);
                }else {

                    popupControllerDJ.sendNextSeat();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void resetTable() {
        chatMessages.clear();

        topUserName.setText("Invite");
        rightUserName.setText("Invite");
        leftUserName.setText("Invite");

        bottomBootAmount.setVisibility(View.INVISIBLE);
        topBootAmount.setVisibility(View.INVISIBLE);
        leftBootAmount.setVisibility(View.INVISIBLE);

        rightBootAmount.setVisibility(View.INVISIBLE);

        if (arrowLeft.getAnimation() != null) {
            arrowLeft.clearAnimation();
        }

        if (arrowRight.getAnimation() != null) {
            arrowRight.clearAnimation();
        }

        arrowLeft.setVisibility(View.GONE);
        arrowRight.setVisibility(View.GONE);

        isMyTurn = false;

        topUserProgress.setVisibility(View.GONE);
        rightUserProgress.setVisibility(View.GONE);
        bottomUserProgress.setVisibility(View.GONE);
        leftUserProgress.setVisibility(View.GONE);


        bottomUserGiftIcon.setImageResource(R.drawable.gift_icon);
        leftUserGiftIcon.setImageResource(R.drawable.gift_icon);
        topUserGiftIcon.setImageResource(R.drawable.gift_icon);
        rightUserGiftIcon.setImageResource(R.drawable.gift_icon);

        if (winnerAnimLeft.getAnimation() != null) {
            winnerAnimLeft.clearAnimation();
        }

        if (winnerAnimBottom.getAnimation() != null) {
            winnerAnimBottom.clearAnimation();
        }

        if (winnerAnimTop.getAnimation() != null) {
            winnerAnimTop.clearAnimation();
        }

        if (winnerAnimRight.getAnimation() != null) {
            winnerAnimRight.clearAnimation();
        }

        winnerAnimLeft.setVisibility(View.GONE);
        winnerAnimBottom.setVisibility(View.GONE);
        winnerAnimTop.setVisibility(View.GONE);
        winnerAnimRight.setVisibility(View.GONE);

        setArrowsVisible(false);

        bottomUserGiftIcon.setVisibility(View.VISIBLE);
        leftUserGiftIcon.setVisibility(View.INVISIBLE);
        topUserGiftIcon.setVisibility(View.INVISIBLE);
        rightUserGiftIcon.setVisibility(View.INVISIBLE);
        bottomUserStarCount.setVisibility(View.VISIBLE);

        leftUserStarCount.setVisibility(View.INVISIBLE);
        topUserStarCount.setVisibility(View.INVISIBLE);
        rightUserStarCount.setVisibility(View.INVISIBLE);

        topUserImage.setImageResource(R.drawable.invite_play);
        leftUserImage.setImageResource(R.drawable.invite_play);
        rightUserImage.setImageResource(R.drawable.invite_play);

        // A new map is assigned rather than cleared, so anything still holding the old map keeps
        // its entries.
        userInfo = new HashMap<>();

        showBottomCards(false, false);
        highlightSeat(0);

        leftCard.setVisibility(View.GONE);
        rightCard.setVisibility(View.GONE);

        topCard.setVisibility(View.GONE);
        bottomCard.setVisibility(View.GONE);

        selectRungFrame.setVisibility(View.GONE);
        if (arrowLeft.getAnimation() != null) {
            arrowLeft.clearAnimation();
        }
        arrowLeft.setVisibility(View.GONE);
        arrowRight.setVisibility(View.GONE);

        betInfoLayout.setVisibility(View.GONE);

        // Runs after all views are reset, and ends by cancelling any running turn timer.
        resetCardState();
        stopTurnTimer();
    }

    /************************************
     * Here it will convert the cards into display format
     *
     * @param fromWhere caller id used for logging
     ************************************/
    private void redrawCards(int fromWhere) {


        lastTrickWinner = -1;

        Logger.log("CALLED REDRAWCARDS FROM:: " + fromWhere);
        // Calculate the possition by the size of the cards in hand...
        int t = (int) (config.screenHeight / 5.3);
        double hg = t;
        t = (int) (cardWidth / 4.0f);
        int v = t;
        // Number of cards missing from a full hand. It shifts the fan right and picks the row of
        // the offset and angle tables.
        int u = 13 - handCards.size();
        try {
            if (handCards.size() > 0) {
                cardValues = new int[handCards.size()];
                // Start at screenHeight/5.3, plus a quarter card width per missing card, then step
                // cardWidth/1.8 per card. Example: height 1060, width 80, 10 cards gives u = 3, so
                // margins are 260, 304, 348 and so on.
                cardValues[0] = (int) (hg + v * u);
                for (int i = 1; i < cardValues.length; i++) {
                    cardValues[i] = (int) (cardValues[0] + i
                            * ((double) cardWidth / 1.8));
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Clear all the cards that are present on the screen...
        for (int k = 0; k < cardViews.length; k++) {
            if (cardViews[k].getAnimation() != null) {
                cardViews[k].clearAnimation();
            }
            // Rotation is reset here because the layout pass below sets a new angle for each
            // occupied slot.
            cardViews[k].setRotation(0);
            cardViews[k].bringToFront();
            boardLayout.invalidate();

            cardViews[k].setVisibility(View.GONE);

        }
        refreshBoardLayers();
        // Arrange the cards according to their respective places
        try {
            // Positions depend only on the index, so laying out before the sort below is harmless.
            // Images are assigned after sorting.
            for (int k = 0; k < handCards.size(); k++) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (int) cardWidth, (int) cardHeight);
                params.leftMargin = cardValues[k];
                // Vertical offsets are stored in 1/720ths of the card height, added to boardTop.
                params.topMargin = (int) (boardTop + cardHeight
                        * cardOffsets[u][k] / 720.0f);
                cardViews[k].setRotation(cardAngles[u][k]);
                cardViews[k].setLayoutParams(params);
                cardViews[k].bringToFront();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("WWWWWWWWWWWWWW:: " + trumpSuit);


        handCards = sortCards(handCards);

        // Set the images according to their values...
        for (int i = 0; i < handCards.size(); i++) {
            // This is a substring match. If several codes match one card, the last match in
            // cardCodes sets the image.
            for (int j = 0; j < cardCodes.length; j++) {

                if (handCards.get(i).contains(cardCodes[j])) {
                    try {
                        // handCards is not capped, so indexes past the 13 views are skipped.
                        if (i < cardViews.length) {
                            cardViews[i]
                                    .setImageResource(cardImages[j]);
                            cardViews[i].setColorFilter(clearColor);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Cards of the trump suit get the trump images...
        if (!trumpSuit.equals("N")) {

            for (int i = 0; i < handCards.size(); i++) {
                for (int j = 0; j < cardCodes.length; j++) {

                    // The second pass overrides the normal image for cards whose code contains the
                    // trump suit.
                    if (handCards.get(i).contains(trumpSuit)
                            && handCards.get(i).contains(
                            cardCodes[j])) {
                        try {
                            if (i < cardViews.length) {
                                cardViews[i]
                                        .setImageResource(cardDrawables[j]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            }
        }

        try {
            if (isMyTurn) {
                // Cards that can not be played are dimmed...
                for (int i = 0; i < handCards.size(); i++) {
                    if (i < cardViews.length) {
                        if (handCards.get(i).contains(currentSuit)) {
                            cardViews[i].setColorFilter(clearColor);
                        } else {
                            // An off-suit card is dimmed only when hasLeadSuitOnTable() holds.
                            // Otherwise every card stays playable.
                            if (hasLeadSuitOnTable()) {
                                cardViews[i].setColorFilter(highlightColor);
                            } else {
                                cardViews[i].setColorFilter(clearColor);
                            }

                        }
                    }
                }
            } else {
                for (int i = 0; i < handCards.size(); i++) {
                    if (i < cardViews.length) {
                        cardViews[i].setColorFilter(clearColor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Show all the cards in hand
            for (int i = 0; i < handCards.size(); i++) {
                if (i < cardViews.length) {

                    cardViews[i].bringToFront();
                    cardViews[i].setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        boardLayout.invalidate();
    }

    /**
     * Expects {"data":{"seat":int,"cs":String,"time":number}}. Every slot and timer is hidden
     * before parsing, so a malformed message leaves the table with no active timer.
     */
    private void handleTurnMessage(String dataq) {

        if (winnerAnimTop.getAnimation() != null) {
            winnerAnimTop.clearAnimation();
        }
        if (winnerAnimLeft.getAnimation() != null) {
            winnerAnimLeft.clearAnimation();
        }
        if (winnerAnimBottom.getAnimation() != null) {
            winnerAnimBottom.clearAnimation();
        }
        if (winnerAnimRight.getAnimation() != null) {
            winnerAnimRight.clearAnimation();
        }

        winnerAnimLeft.setVisibility(View.INVISIBLE);
        winnerAnimTop.setVisibility(View.INVISIBLE);
        winnerAnimBottom.setVisibility(View.INVISIBLE);
        winnerAnimRight.setVisibility(View.INVISIBLE);

        try {

            Logger.log((cardViews[0].getVisibility() == View.VISIBLE ? "MY CARD VISIBLE"
                    : "MY CARD NOT VISIBLE"));

            setArrowsVisible(false);

            if (clickSound != null) {
                clickSound.pauseMusic();
            }

            selectRungFrame.setVisibility(View.GONE);
            topUserProgress.setVisibility(View.GONE);
            rightUserProgress.setVisibility(View.GONE);
            bottomUserProgress.setVisibility(View.GONE);
            leftUserProgress.setVisibility(View.GONE);

            JSONObject object = new JSONObject(dataq);
            JSONObject innerObject = object.getJSONObject("data");

            int seat = innerObject.getInt("seat");
            currentSuit = innerObject.getString("cs");
            timeLeft = innerObject.getLong("time");



            // A trick with no suit yet clears the card state and records the seat to act in
            // mySeat.
            if (currentSuit.equals("N")) {
                resetCardState();
                mySeat = seat;
            }

            // Cleared for every message, so only a seatOne turn leaves them true.
            isMyTurn = false;
            awaitingMyCard = false;



            // Seat numbers outside the four seat fields show no timer, but still reach
            // highlightSeat and startTurnTimer.
            if (seat == seatFour) {
                leftUserProgress.setVisibility(View.VISIBLE);
            } else if (seat == seatThree) {
                topUserProgress.setVisibility(View.VISIBLE);
            } else if (seat == seatTwo) {
                rightUserProgress.setVisibility(View.VISIBLE);
            } else if (seat == seatOne) {

                // Exactly one of the sound here and the notification below fires. The sound plays
                // when the app is on top and the device is unlocked; otherwise the notification is shown.
                if (isAppOnTop() && !isDeviceLocked()) {
                    if (clickSound != null) {
                        clickSound.playUserTurnsCome();
                    }
                }

                awaitingMyCard = true;
                isMyTurn = true;
                bottomUserProgress.setVisibility(View.VISIBLE);

                if (!isAppOnTop() || isDeviceLocked()) {
                    showNotification("Take your turn...");
                }

                if (PreferenceManager.isVibrateEnabled()) {
                    vibrate(500);
                }
            }

            // All timer colours are reset before startTurnTimer runs for the new seat.
            leftUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
            rightUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
            bottomUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
            topUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));

            highlightSeat(seat);

            startTurnTimer(seat);

            if (seat == seatOne) {
                // Cards that can not be played are dimmed...

                Logger.log("YYYYYYYYYYYYYYYY YYYYYYYYYYYYYY111111:: "
                        + currentSuit);

                for (int i = 0; i < handCards.size(); i++) {
                    if (handCards.get(i).contains(currentSuit)) {
                        cardViews[i].setColorFilter(clearColor);
                    } else {
                        if (hasLeadSuitOnTable()) {
                            cardViews[i].setColorFilter(highlightColor);
                        } else {
                            cardViews[i].setColorFilter(clearColor);
                        }

                    }
                }
                Logger.log("www ooooooo : " + handCards.size());

                // With one card left, index 0 is recorded in lastTrickWinner and that card is
                // raised by layoutCards.
                if (handCards.size() == 1) {
                    Logger.log("www ooooooo1 : " + handCards.size());
                    lastTrickWinner = handCards.size() - 1;
                    layoutCards(handCards.size() - 1);
                }

                boardLayout.invalidate();
            } else {
                for (int i = 0; i < handCards.size(); i++) {
                    cardViews[i].setColorFilter(clearColor);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the timer makes repeat calls do nothing. Timer colours are reset only when a timer
     * was actually cancelled.
     */
    private void stopTurnTimer() {
        if (turnTimer != null) {
            turnTimer.cancel();
            turnTimer = null;
            leftUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
            rightUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
            bottomUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
            topUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
        }
    }

    /**
     * Moves the four played cards (bottom, left, top, right) onto the frame of the seat that took
     * the trick. It then resets card state after animDuration. seatOne goes to bottomUserFrame,
     * seatTwo to rightUserFrame, seatThree to topUserFrame and seatFour to leftUserFrame.
     */
    private void animateCardsToSeat(int receivingSeat) {
        // Cleared before any branch, so even an unknown seat leaves these values reset.
        lastTrickWinner = -1;
        mySeat = 0;
        hideTrickAnimations();

        if (receivingSeat == seatOne) {
            // The true argument makes the rotation and translation share one interpolator.
            AnimationSet animSetTrick = new AnimationSet(true);
            final RotateAnimation rotationTricks = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            // The rotation starts 50 ms late and lasts animDuration - 50, so it ends with the 300
            // ms translation. Changing animDuration keeps the two in step.
            rotationTricks.setStartOffset(50);
            rotationTricks.setDuration(animDuration - 50);
            animSetTrick.addAnimation(rotationTricks);

            int mLoadAvatarFot_LI = getAbsoluteLeft(bottomUserFrame);
            int mLoadAvatarsecond_LI = getAbsoluteLeft(bottomCard);
            // Each offset is the target frame's absolute position minus the card's, so the card
            // ends over the frame. For example, a frame left of 600 and a card left of 400 give a
            // 200 px move to the right.
            float fromXDelta = mLoadAvatarFot_LI-mLoadAvatarsecond_LI;

            int mLoadAvatarFot_TI = getAbsoluteTop(bottomUserFrame);
            int mLoadAvatarsecond_TI = getAbsoluteTop(bottomCard);
            float fromYDelta = mLoadAvatarFot_TI-mLoadAvatarsecond_TI;

            TranslateAnimation animCardSend = new TranslateAnimation(0, fromXDelta, 0, fromYDelta);
            animCardSend.setDuration(animDuration);
            animSetTrick.addAnimation(animCardSend);

            // With fill-after off, every card jumps back to its own spot when the animation ends.
            // resetCardState, run after the same animDuration, has to take over the view state
            // from there.
            animSetTrick.setFillAfter(false);

            AnimationSet animSetTrick1 = new AnimationSet(true);
            final RotateAnimation rotationTricks1 = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            rotationTricks1.setStartOffset(50);
            rotationTricks1.setDuration(animDuration - 50);
            animSetTrick1.addAnimation(rotationTricks1);

            int mGiveCard1XR = getAbsoluteLeft(bottomUserFrame);
            int mGiveCard1XR_B = getAbsoluteLeft(leftCard);
            float mGiveCard1XCorR = mGiveCard1XR-mGiveCard1XR_B;

            int mGiveCard1YR = getAbsoluteTop(bottomUserFrame);
            int mGiveCard1YR_B = getAbsoluteTop(leftCard);
            float mGiveCard1YCorR = mGiveCard1YR-mGiveCard1YR_B;

            TranslateAnimation animCardSend1 = new TranslateAnimation(0, mGiveCard1XCorR, 0, mGiveCard1YCorR);
            animCardSend1.setDuration(animDuration);
            animSetTrick1.addAnimation(animCardSend1);

            animSetTrick1.setFillAfter(false);

            int mAnimleftXCor = getAbsoluteLeft(bottomUserFrame);
            int mAnimleftXCor1 = getAbsoluteLeft(topCard);
            float mAnimleftXCor11 = mAnimleftXCor-mAnimleftXCor1;

            int mLoadAvatarX_LR = getAbsoluteTop(bottomUserFrame);
            int mLoadAvatarY_LR = getAbsoluteTop(topCard);
            float mLoadAvatarsY_LR = mLoadAvatarX_LR-mLoadAvatarY_LR;

            // This card is only translated, with no rotation set.
            TranslateAnimation animCardLeft = new TranslateAnimation(0, mAnimleftXCor11, 0, mLoadAvatarsY_LR);
            animCardLeft.setDuration(animDuration);
            animCardLeft.setFillAfter(false);

            AnimationSet animSetTrick3 = new AnimationSet(true);
            final RotateAnimation rotationTricks3 = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            rotationTricks3.setStartOffset(50);
            rotationTricks3.setDuration(animDuration - 50);
            animSetTrick3.addAnimation(rotationTricks3);

            int mAnimRightXCor = getAbsoluteLeft(bottomUserFrame);
            int mAnimRightXCor1 = getAbsoluteLeft(rightCard);
            float mAnimRightXCor2 = mAnimRightXCor-mAnimRightXCor1;

            int mLoadAvatarX_RR = getAbsoluteTop(bottomUserFrame);
            int mLoadAvatarY_RR = getAbsoluteTop(rightCard);
            float mLoadAvatarsY_RR = mLoadAvatarX_RR-mLoadAvatarY_RR;

            TranslateAnimation animCardRight = new TranslateAnimation(0, mAnimRightXCor2, 0, mLoadAvatarsY_RR);
            animCardRight.setDuration(animDuration);
            animSetTrick3.addAnimation(animCardRight);

            animSetTrick3.setFillAfter(false);

            bottomCard.startAnimation(animSetTrick);
            leftCard.startAnimation(animSetTrick1);
            topCard.startAnimation(animCardLeft);
            rightCard.startAnimation(animSetTrick3);

            // The Handler is bound to the calling thread's looper. The runOnUiThread wrapper keeps
            // the reset on the UI thread either way.
            final Handler handler = new Handler();
            handler.postDelayed(
                    new Runnable() {

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    resetCardState();
                                    // The flag is cleared before animateTrickCards runs, so a
                                    // pending trick animation plays only once per collection. It
                                    // also means a flag set during these 300 ms is picked up here.
                                    if (flagEo == true) {
                                        flagEo = false;
                                        animateTrickCards();
                                    }

                                }
                            });
                        }
                    }, animDuration);

        } else if (receivingSeat == seatThree) {
            AnimationSet animSet = new AnimationSet(true);
            final RotateAnimation rotation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            rotation.setStartOffset(50);
            rotation.setDuration(animDuration - 50);
            animSet.addAnimation(rotation);

            int mGiveCard1XR = getAbsoluteLeft(topUserFrame);
            int mGiveCard1XR_B = getAbsoluteLeft(bottomCard);
            float mGiveCard1XCorR = mGiveCard1XR-mGiveCard1XR_B;

            int mGiveCard1YR = getAbsoluteTop(topUserFrame);
            int mGiveCard1YR_B = getAbsoluteTop(bottomCard);
            float mGiveCard1YCorR = mGiveCard1YR-mGiveCard1YR_B;

            TranslateAnimation animCardSend = new TranslateAnimation(0, mGiveCard1XCorR, 0, mGiveCard1YCorR);
            animCardSend.setDuration(animDuration);
            animSet.addAnimation(animCardSend);

            animSet.setFillAfter(false);

            AnimationSet animSet1 = new AnimationSet(true);
            final RotateAnimation rotation1 = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            rotation1.setStartOffset(50);
            rotation1.setDuration(animDuration - 50);
            animSet1.addAnimation(rotation1);

            int mGiveCard11RR = getAbsoluteLeft(topUserFrame);
            int mGiveCard11XBR_B = getAbsoluteLeft(leftCard);
            float mGiveCard11XCorRR = mGiveCard11RR-mGiveCard11XBR_B;

            int mGiveCard1YRR = getAbsoluteTop(topUserFrame);
            int mGiveCard1YRR_BR = getAbsoluteTop(leftCard);
            float mGiveCard1YCorRR = mGiveCard1YRR-mGiveCard1YRR_BR;

            TranslateAnimation animCardSend1 = new TranslateAnimation(0, mGiveCard11XCorRR, 0, mGiveCard1YCorRR);
            animCardSend1.setDuration(animDuration);
            animSet1.addAnimation(animCardSend1);

            animSet1.setFillAfter(false);

            int mAnimleftXCor = getAbsoluteLeft(topUserFrame);
            int mAnimleftXCor1 = getAbsoluteLeft(topCard);
            float mAnimleftXCor11 = mAnimleftXCor-mAnimleftXCor1;

            int mLoadAvatarX_LR = getAbsoluteTop(topUserFrame);
            int mLoadAvatarY_LR = getAbsoluteTop(topCard);
            float mLoadAvatarsY_LR = mLoadAvatarX_LR-mLoadAvatarY_LR;

            TranslateAnimation animCardLeft = new TranslateAnimation(0, mAnimleftXCor11, 0, mLoadAvatarsY_LR);
            animCardLeft.setDuration(animDuration);
            animCardLeft.setFillAfter(false);

            AnimationSet animRight = new AnimationSet(true);
            final RotateAnimation rRight = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            rRight.setStartOffset(50);
            rRight.setDuration(animDuration - 50);
            animRight.addAnimation(rRight);

            int mAnimRightXCor = getAbsoluteLeft(topUserFrame);
            int mAnimRightXCor1 = getAbsoluteLeft(rightCard);
            float mAnimRightXCor2 = mAnimRightXCor-mAnimRightXCor1;

            int mLoadAvatarX_RR = getAbsoluteTop(topUserFrame);
            int mLoadAvatarY_RR = getAbsoluteTop(rightCard);
            float mLoadAvatarsY_RR = mLoadAvatarX_RR-mLoadAvatarY_RR;

            TranslateAnimation animCardRight = new TranslateAnimation(0, mAnimRightXCor2, 0, mLoadAvatarsY_RR);
            animCardRight.setDuration(animDuration);
            animRight.addAnimation(animCardRight);

            animRight.setFillAfter(false);

            bottomCard.startAnimation(animSet);
            leftCard.startAnimation(animSet1);
            topCard.startAnimation(animCardLeft);
            rightCard.startAnimation(animRight);


            final Handler handler = new Handler();
            handler.postDelayed(
                    new Runnable() {

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    resetCardState();
                                    if (flagEo == true) {
                                        flagEo = false;
                                        animateTrickCards();
                                    }

                                }
                            });
                        }
                    }, animDuration);

        } else if (receivingSeat == seatFour) {
            AnimationSet animSet = new AnimationSet(true);
            final RotateAnimation rotation = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            rotation.setStartOffset(50);
            rotation.setDuration(animDuration - 50);
            animSet.addAnimation(rotation);

            int mGiveCard1XR = getAbsoluteLeft(leftUserFrame);
            int mGiveCard1XR_B = getAbsoluteLeft(bottomCard);
            float mGiveCard1XCorR = mGiveCard1XR-mGiveCard1XR_B;

            int mGiveCard1YR = getAbsoluteTop(leftUserFrame);
            int mGiveCard1YR_B = getAbsoluteTop(bottomCard);
            float mGiveCard1YCorR = mGiveCard1YR-mGiveCard1YR_B;

            TranslateAnimation animCardSend = new TranslateAnimation(0, mGiveCard1XCorR, 0, mGiveCard1YCorR);
            animCardSend.setDuration(animDuration);
            animSet.addAnimation(animCardSend);

            animSet.setFillAfter(false);

            AnimationSet animSet1 = new AnimationSet(true);
            final RotateAnimation rotation1 = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            rotation1.setStartOffset(50);
            rotation1.setDuration(animDuration - 50);
            animSet1.addAnimation(rotation1);

            int mGiveCard11RR = getAbsoluteLeft(leftUserFrame);
            int mGiveCard11XBR_B = getAbsoluteLeft(leftCard);
            float mGiveCard11XCorRR = mGiveCard11RR-mGiveCard11XBR_B;

            int mGiveCard1YRR = getAbsoluteTop(leftUserFrame);
            int mGiveCard1YRR_BR = getAbsoluteTop(leftCard);
            float mGiveCard1YCorRR = mGiveCard1YRR-mGiveCard1YRR_BR;

            TranslateAnimation animCardSend1 = new TranslateAnimation(0, mGiveCard11XCorRR, 0, mGiveCard1YCorRR);
            animCardSend1.setDuration(animDuration);
            animSet1.addAnimation(animCardSend1);

            animSet1.setFillAfter(false);

            AnimationSet animLeft = new AnimationSet(true);
            final RotateAnimation rLeft = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            rLeft.setStartOffset(50);
            rLeft.setDuration(animDuration - 50);
            animLeft.addAnimation(rLeft);
            int mAnimleftXCor = getAbsoluteLeft(leftUserFrame);
            int mAnimleftXCor1 = getAbsoluteLeft(topCard);
            float mAnimleftXCor11 = mAnimleftXCor - mAnimleftXCor1;

            int mLoadAvatarX_LR = getAbsoluteTop(leftUserFrame);
            int mLoadAvatarY_LR = getAbsoluteTop(topCard);
            float mLoadAvatarsY_LR = mLoadAvatarX_LR-mLoadAvatarY_LR;

            TranslateAnimation animCardLeft = new TranslateAnimation(0, mAnimleftXCor11, 0, mLoadAvatarsY_LR);
            animCardLeft.setDuration(animDuration);
            animCardLeft.setFillAfter(false);
            animLeft.addAnimation(animCardLeft);
            animLeft.setFillAfter(false);

            int mAnimRightXCor = getAbsoluteLeft(leftUserFrame);
            int mAnimRightXCor1 = getAbsoluteLeft(rightCard);
            float mAnimRightXCor2 = mAnimRightXCor-mAnimRightXCor1;

            int mLoadAvatarX_RR = getAbsoluteTop(leftUserFrame);
            int mLoadAvatarY_RR = getAbsoluteTop(rightCard);
            float mLoadAvatarsY_RR = mLoadAvatarX_RR-mLoadAvatarY_RR;

            // Started on its own, so this card moves without rotating in this branch.
            TranslateAnimation animCardRight = new TranslateAnimation(0, mAnimRightXCor2, 0, mLoadAvatarsY_RR);
            animCardRight.setDuration(animDuration);
            animCardRight.setFillAfter(false);

            bottomCard.startAnimation(animSet);
            leftCard.startAnimation(animSet1);
            topCard.startAnimation(animLeft);
            rightCard.startAnimation(animCardRight);

            final Handler handler = new Handler();
            handler.postDelayed(
                    new Runnable() {

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    resetCardState();
                                    if (flagEo == true) {
                                        flagEo = false;
                                        animateTrickCards();
                                    }

                                }
                            });
                        }
                    }, animDuration);
        } else if (receivingSeat == seatTwo) {
            AnimationSet animSet = new AnimationSet(true);
            final RotateAnimation rotation = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            rotation.setStartOffset(50);
            rotation.setDuration(animDuration - 50);
            animSet.addAnimation(rotation);

            int mGiveCard1XR = getAbsoluteLeft(rightUserFrame);
            int mGiveCard1XR_B = getAbsoluteLeft(bottomCard);
            float mGiveCard1XCorR = mGiveCard1XR-mGiveCard1XR_B;

            int mGiveCard1YR = getAbsoluteTop(rightUserFrame);
            int mGiveCard1YR_B = getAbsoluteTop(bottomCard);
            float mGiveCard1YCorR = mGiveCard1YR-mGiveCard1YR_B;

            TranslateAnimation animCardSend = new TranslateAnimation(0, mGiveCard1XCorR, 0, mGiveCard1YCorR);
            animCardSend.setDuration(animDuration);
            animSet.addAnimation(animCardSend);

            animSet.setFillAfter(false);

            AnimationSet animSet1 = new AnimationSet(true);
            final RotateAnimation rotation1 = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            rotation1.setStartOffset(50);
            rotation1.setDuration(animDuration - 50);
            animSet1.addAnimation(rotation1);

            int mGiveCard11RR = getAbsoluteLeft(rightUserFrame);
            int mGiveCard11XBR_B = getAbsoluteLeft(leftCard);
            float mGiveCard11XCorRR = mGiveCard11RR-mGiveCard11XBR_B;

            int mGiveCard1YRR = getAbsoluteTop(rightUserFrame);
            int mGiveCard1YRR_BR = getAbsoluteTop(leftCard);
            float mGiveCard1YCorRR = mGiveCard1YRR-mGiveCard1YRR_BR;

            TranslateAnimation animCardSend1 = new TranslateAnimation(0, mGiveCard11XCorRR, 0, mGiveCard1YCorRR);
            animCardSend1.setDuration(animDuration);
            animSet1.addAnimation(animCardSend1);

            animSet1.setFillAfter(false);

            AnimationSet animLeft = new AnimationSet(true);
            final RotateAnimation rLeft = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            rLeft.setStartOffset(50);
            rLeft.setDuration(animDuration - 50);
            animLeft.addAnimation(rLeft);
            int mAnimleftXCor = getAbsoluteLeft(rightUserFrame);
            int mAnimleftXCor1 = getAbsoluteLeft(topCard);
            float mAnimleftXCor11 = mAnimleftXCor - mAnimleftXCor1;

            int mLoadAvatarX_LR = getAbsoluteTop(rightUserFrame);
            int mLoadAvatarY_LR = getAbsoluteTop(topCard);
            float mLoadAvatarsY_LR = mLoadAvatarX_LR-mLoadAvatarY_LR;

            TranslateAnimation animCardLeft = new TranslateAnimation(0, mAnimleftXCor11, 0, mLoadAvatarsY_LR);
            animCardLeft.setDuration(animDuration);
            animCardLeft.setFillAfter(false);
            animLeft.addAnimation(animCardLeft);
            animLeft.setFillAfter(false);

            int mAnimRightXCor = getAbsoluteLeft(rightUserFrame);
            int mAnimRightXCor1 = getAbsoluteLeft(rightCard);
            float mAnimRightXCor2 = mAnimRightXCor-mAnimRightXCor1;

            int mLoadAvatarX_RR = getAbsoluteTop(rightUserFrame);
            int mLoadAvatarY_RR = getAbsoluteTop(rightCard);
            float mLoadAvatarsY_RR = mLoadAvatarX_RR-mLoadAvatarY_RR;

            TranslateAnimation animCardRight = new TranslateAnimation(0, mAnimRightXCor2, 0, mLoadAvatarsY_RR);
            animCardRight.setDuration(animDuration);
            animCardRight.setFillAfter(false);

            bottomCard.startAnimation(animSet);
            leftCard.startAnimation(animSet1);
            topCard.startAnimation(animLeft);
            rightCard.startAnimation(animCardRight);

            final Handler handler = new Handler();
            handler.postDelayed(
                    new Runnable() {

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    resetCardState();
                                    if (flagEo == true) {
                                        flagEo = false;
                                        animateTrickCards();
                                    }

                                }
                            });
                        }
                    }, animDuration);
        } else {
            // For a seat other than 1 to 4, nothing is animated or scheduled. lastTrickWinner,
            // mySeat and the hidden trick animations have already been reset above, though.
            return;
        }
    }

    /**
     * Expects JSON shaped {"data":{"hukam":code}}. It runs a timed sequence: the glow starts at
     * once, at 1000 ms the badge scales in, at 1500 ms it moves toward hukumBack, and at 2000 ms
     * it hides while the dash icons and action buttons return.
     */
    private void handleHukamResponse(String mHkValue) {
        // These run before parsing, so bad JSON still marks trump as chosen and hides the bottom
        // area. In that case no timed step is scheduled, because the exception skips them all.
        trumpChosen = true;
        selectRungFrame.setVisibility(View.GONE);
        selectRungFrame.startAnimation(hukamRotateAnimation);
        setArrowsVisible(false);
        try {
            JSONObject jsonObject = new JSONObject(mHkValue);
            JSONObject data = jsonObject.getJSONObject("data");
            final String hukamVal = data.getString("hukam");
            trumpSuit = hukamVal;
            // suitCodes and suitIconIds are index-aligned. An unknown code leaves both icons
            // unchanged while trumpSuit still takes the new value.
            for (int i = 0; i < suitCodes.length; i++) {
                if (trumpSuit.equals(suitCodes[i])) {
                    hukumIcon.setImageResource(suitIconIds[i]);
                    hukumMiddleIcon.setImageResource(suitIconIds[i]);
                }
            }

            hukamMiddleBack.setVisibility(View.GONE);

            // Only seats 1 to 4 start a glow. Any other firstTurnSeat leaves centerCardGlow as it
            // was until the 1000 ms step.
            if (firstTurnSeat == seatFour) {
                centerCardGlow.setVisibility(View.VISIBLE);
                centerCardGlow.startAnimation(glowFromLeft);
            } else if (firstTurnSeat == seatTwo) {
                centerCardGlow.setVisibility(View.VISIBLE);
                centerCardGlow.startAnimation(glowFromRight);
            } else if (firstTurnSeat == seatOne) {
                centerCardGlow.setVisibility(View.VISIBLE);
                centerCardGlow.startAnimation(glowFromBottom);
            } else if (firstTurnSeat == seatThree) {
                centerCardGlow.setVisibility(View.VISIBLE);
                centerCardGlow.startAnimation(glowFromTop);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any glow animation is cleared even if firstTurnSeat matched no seat. In that
                    // case nothing was started, and the view is only hidden.
                    if (centerCardGlow.getAnimation() != null) {
                        centerCardGlow.clearAnimation();
                    }
                    centerCardGlow.setVisibility(View.GONE);

                    // Scales a 370x110 design size from a 1280-high reference using integer math.
                    // For example, screenHeight 720 gives width 208 and height 208*110/370 = 61.
                    int fixedWidth = (config.screenHeight * 370) / 1280;
                    int fixedHeight = (fixedWidth * 110) / 370;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(fixedWidth, fixedHeight);
                    centerCardGlow.setLayoutParams(params);
                    loader.hide();
                    // Grows the badge from zero to full size around its centre over 500 ms.
                    Animation scaleDown = new ScaleAnimation(0f,1f,0f,1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    scaleDown.setDuration(500);
                    scaleDown.setFillAfter(false);
                    hukamMiddleBack.setVisibility(View.VISIBLE);
                    // selectRungFrame is set GONE again at each step, so it stays hidden for the whole
                    // sequence.
                    selectRungFrame.setVisibility(View.GONE);
                    hukamMiddleBack.startAnimation(scaleDown);
                }
            }, 1000);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // The offset from the badge to hukumBack. Fill-after is off, and the
                            // badge is hidden at 2000 ms, so it never has to stay at the icon.
                            float xFrom = getAbsoluteLeft(hukumBack)
                                    - getAbsoluteLeft(hukamMiddleBack);
                            float yFrom = getAbsoluteTop(hukumBack)
                                    - getAbsoluteTop(hukamMiddleBack);
                            Animation translateAnimation = new TranslateAnimation(
                                    0, xFrom, 0, yFrom);
                            translateAnimation.setDuration(500);
                            translateAnimation.setFillAfter(false);
                            loader.hide();
                            selectRungFrame.setVisibility(View.GONE);
                            // Clears the scale-in before the move so the two animations do not
                            // stack.
                            if (hukamMiddleBack.getAnimation() != null) {
                                hukamMiddleBack.clearAnimation();
                            }
                            if (centerCardGlow.getAnimation() != null) {
                                centerCardGlow.clearAnimation();
                            }
                            hukamMiddleBack.startAnimation(translateAnimation);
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
                            loader.hide();
                            hukumRotationAnimator.start();
                            hukumBack.setVisibility(View.VISIBLE);
                            hukumIcon.setVisibility(View.VISIBLE);

                            if (hukamMiddleBack.getAnimation() != null) {
                                hukamMiddleBack.clearAnimation();
                            }
                            if (centerCardGlow.getAnimation() != null) {
                                centerCardGlow.clearAnimation();
                            }
                            hukamMiddleBack.setVisibility(View.GONE);
                            selectRungFrame.setVisibility(View.GONE);
                            // The action buttons come back only at the end of the 2000 ms
                            // sequence.
                            circuitButton.setEnabled(true);
                            kaaliButton.setEnabled(true);
                            fullyButton.setEnabled(true);
                            lalButton.setEnabled(true);
                        }
                    });
                }
            }, 2000);

            // With autoPlay2, message 1016 "PC1" is sent at 1500 ms, before the buttons are
            // re-enabled at 2000 ms.
            if (this.autoPlay2) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendHandlerMessage(1016, "PC1");
                            }
                        });
                    }
                }, 1500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The sound plays even when parsing failed. clickSound may be null and is checked.
        if (isAppOnTop() && !isDeviceLocked() && clickSound != null) {
            clickSound.playHukumOpen();
        }
    }

    private void initMessageHandler() {
        // Handler(Callback) binds to the looper of the calling thread, so this must be called on
        // the UI thread. Every view touched below relies on that.
        messageHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {

                // Every path returns false, or true in one case. Since this Handler is not
                // subclassed, its own handleMessage does nothing, so the return value has no
                // effect.
                switch (message.what) {
                    // Names are cleared before the board reset and the rejoin, so the rejoin
                    // payload fills a blank table.
                    case 2032:
                        try {
                            Logger.log("wwww Reconnect RESET Tbale PLAY::  ");

                            config.lobbyTitle = "";
                            config.winnerName = "";
                            config.roomName = "";
                            config.tableName = "";
                            config.hostName = "";
                            resetBoard();
                            resetTable();
                            handleRejoin(message.obj.toString());
                            // The early return skips the failure log below. That log line is
                            // reached only when one of the reset steps throws.
                            return false;
                        } catch (Exception e) {
                            // reported by the log line below
                        }
                        Logger.log("wwww Reconnect RESET Tbale PLAY:: EXCE ");
                        break;
                    case 1011:
                        resetBoard();
                        try {
                            // hide() is guarded because a failure here must not stop the result
                            // screen from showing.
                            loader.hide();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        resetTable();
                        showGameResult(message.obj.toString());
                        // Both flags are cleared only after the result is shown, so showGameResult
                        // still sees the running-game state.
                        opponentDisconnected = false;
                        config.gameRunning = false;
                        break;
                    case 1018:
                        applyTableData(message.obj.toString());
                        break;
                    case 1010:
                        handleSeatUpdate(message.obj.toString());
                        break;
                    case 1017:
                        try {

                            setArrowsVisible(false);
                            showBottomCards(false, false);
                            JSONObject data = new JSONObject(message.obj.toString());

                            JSONObject objData = data.getJSONObject("data");

                            // "time" arrives in milliseconds. Integer division keeps whole
                            // seconds, so 15500 becomes 15.
                            roundCountdown = objData.getInt("time");
                            waitingFrame.setVisibility(View.INVISIBLE);
                            // Chat is cleared at each round start. History from 2033 is appended
                            // after this point.
                            chatMessages.clear();

                            bottomUserImage.setVisibility(View.VISIBLE);
                            topUserImage.setVisibility(View.VISIBLE);
                            leftUserImage.setVisibility(View.VISIBLE);
                            rightUserImage.setVisibility(View.VISIBLE);

                            roundCountdown = roundCountdown / 1000;
                            roundCountdown = Math.round(roundCountdown);

                            // The board is reset before the countdown starts, so the countdown
                            // runs on an empty table.
                            resetBoard();
                            startRoundCountdown();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1014:
                        messageText.setVisibility(View.GONE);

                        Logger.log("_NEW_ROUND_MESSAGE : " + (1246 + 1));
                        dealCards(message.obj.toString());
                        break;
                    case 1015:
                        try {
                            loader.hide();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject objData = (new JSONObject(message.obj.toString())).getJSONObject("data");
                            String hukum = objData.getString("hukam");

                            // If the code matches no suit, the previous icon stays, but it is
                            // still made visible below.
                            for (int i = 0; i < suitCodes.length; i++) {
                                if (hukum.equals(suitCodes[i])) {
                                    hukumIcon.setImageResource(suitIconIds[i]);
                                }
                            }

                            hukumIcon.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 1016:
                        try {
                            loader.hide();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        boardLayout.setVisibility(View.VISIBLE);
                        if (centerCardGlow.getAnimation() != null) {
                            centerCardGlow.clearAnimation();
                        }
                        try {

                            // Removes tints left from the previous hand before the new cards are
                            // drawn.
                            for (int i = 0; i < cardViews.length; i++) {
                                cardViews[i].setColorFilter(clearColor);
                            }
                            setArrowsVisible(false);
                            JSONObject data = new JSONObject(message.obj.toString());

                            JSONObject objData = data.getJSONObject("data");

                            JSONArray cardArray = objData.getJSONArray("card");
                            System.out.println("deal : playing card");
                            // An "sfrom" of 0 is ignored, so firstTurnSeat keeps its previous
                            // value.
                            if (objData.has("sfrom")) {
                                if (objData.getInt("sfrom") != 0) {
                                    firstTurnSeat = objData.getInt("sfrom");
                                }
                            }
                            if (objData.has("hcard")) {
                                currentCard = objData.getString("hcard");
                            }
                            if (objData.has("dealer")) {
                                dealerSeat = objData.getInt("dealer");
                            }
                            updateBidIndicator(dealerSeat);
                            // The hand is replaced, not merged. It holds exactly the cards in this
                            // message.
                            handCards.clear();
                            for (int i = 0; i < cardArray.length(); i++) {
                                String card = cardArray.getString(i);
                                handCards.add(card);
                            }

                            messageText.setVisibility(View.GONE);

                            Logger.log("_NEW_ROUND_MESSAGE : " + (1337 + 1));
                            if (winnerAnimTop.getAnimation() != null) {
                                winnerAnimTop.clearAnimation();
                            }
                            if (winnerAnimLeft.getAnimation() != null) {
                                winnerAnimLeft.clearAnimation();
                            }
                            if (winnerAnimBottom.getAnimation() != null) {
                                winnerAnimBottom.clearAnimation();
                            }
                            if (winnerAnimRight.getAnimation() != null) {
                                winnerAnimRight.clearAnimation();
                            }
                            winnerAnimLeft.setVisibility(View.INVISIBLE);
                            winnerAnimTop.setVisibility(View.INVISIBLE);
                            winnerAnimBottom.setVisibility(View.INVISIBLE);
                            winnerAnimRight.setVisibility(View.INVISIBLE);

                            // The first round plays the deal animation with the card count. Later
                            // rounds also set the trump from the turned-up card and just redraw
                            // the hand.
                            if (firstRound) {
                                dealCards(firstTurnSeat, cardArray.length());
                            } else {
                                trumpSuit = getCardSuit(currentCard);
                                // Only the dealer's hand gets the turned-up card, making it one
                                // card longer than the array sent.
                                if (dealerSeat == seatOne) {
                                    handCards.add(currentCard);
                                }
                                for (int i = 0; i < suitCodes.length; i++) {
                                    if (trumpSuit.equals(suitCodes[i])) {
                                        hukumIcon.setImageResource(suitIconIds[i]);
                                        hukumIcon.setVisibility(View.VISIBLE);
                                        hukumBack.setVisibility(View.VISIBLE);
                                        hukumRotationAnimator.start();
                                    }
                                }

                                redrawCards(2222);
                            }

                            // Reached only when parsing succeeds. On an exception, cardThrown
                            // keeps its old value.
                            cardThrown = false;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1013:
                        if (arrowLeft.getAnimation() != null) {
                            arrowLeft.clearAnimation();
                        }
                        arrowLeft.setVisibility(View.GONE);
                        arrowRight.setVisibility(View.GONE);
                        messageText.setVisibility(View.GONE);
                        Logger.log("_NEW_ROUND_MESSAGE : " + (1402 + 1));
                        // A full hand here is ten cards. Any other size asks the server to send
                        // the hand again before the turn is handled.
                        if (handCards.size() != 10) {
                            ServerEvents.sendTable(tableId);
                            System.out.println("Ask For Card");
                        }
                        handleTurnMessage(message.obj.toString());
                        break;

                    case 1008:
                        cardLoader.setVisibility(View.GONE);
                        onTransferCard(message.obj.toString());
                        break;
                    case 1007:
                        onWinnerOfRound(message.obj.toString());
                        break;

                    case 1020:
                        try {
                            loader.hide();
                        } catch (Exception e) {
                            // the loader may already be gone
                        }
                        handleHukamResponse(message.obj.toString());
                        break;
                    case 1009:
                        try {
                            // A cancelled Timer cannot be rescheduled, so the field is nulled for
                            // a fresh one to be made later.
                            if (resetTimer != null) {
                                resetTimer.cancel();
                                resetTimer = null;
                            }
                            JSONObject data = new JSONObject(message.obj.toString());
                            String msg = data.getJSONObject("data").getString("msg");

                            // The bar and board layers are raised before the message appears, so
                            // it is drawn above the cards.
                            messageLayout.bringToFront();
                            tableLayout.invalidate();
                            refreshBoardLayers();
                            messageText.setVisibility(View.VISIBLE);
                            messageText.setText(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2005:
                        loader.hide();
                        break;

                    case 1012:
                        applyPlayerJson(message.obj.toString());
                        break;

                    case 1023:
                        // locked works as a one-shot gate. The profile opens only if it was set,
                        // and clearing it makes a repeated 1023 do nothing.
                        if (!config.ownProfileRequested)
                            break;
                        config.ownProfileRequested = false;
                        Intent intent = new Intent(getApplicationContext(), ProfileScreen.class);
                        intent.putExtra("MyProfile", true);
                        intent.putExtra("Data", message.obj.toString());
                        intent.putExtra("FromWhere", true);
                        startActivity(intent);
                        PlayingActivity.this.overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                        break;
                    case 1048:
                        try {
                            resetBoard();
                            JSONObject data = (new JSONObject(message.obj.toString())).getJSONObject("data");

                            long chips = data.getLong("chips");

                            // The label reads the balance back from PreferenceManager, so it shows
                            // the stored and formatted value.
                            PreferenceManager.setChips(chips);
                            chipButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
                            betAmount = data.getInt("bv");
                            int maxBet = data.getInt("tbv");
                            animateBootValues(betAmount, maxBet);
                            hasBet = true;
                            System.out.println("Boot Value");
                            highlightSeat(0);
                            // A rank of 0 or less with no flag asks the server for the board.
                            // Otherwise the magic-box timer starts only if none is running, or the
                            // collect prompt shows when magicBoxReady.
                            if (config.magicBoxSecondsLeft <= 0 && !config.magicBoxReady) {
                                ServerEvents.sendGetBoard();
                            } else {
                                if (!config.magicBoxReady) {
                                    magicBoxActive = true;
                                    if (cardTimer == null) {
                                        startMagicBoxTimer();
                                    }

                                } else {

                                    showCollectChips();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 1034:
                        loader.hide();

                        // The gift screen is told to close (2009) before the picture loads.
                        if (TableGift.messageHandler != null) {
                            Message clearMessage = new Message();
                            clearMessage.what = 2009;
                            TableGift.messageHandler.sendMessage(clearMessage);
                        }

                        loadUserPicture(message.obj.toString());
                        break;

                    case 1002:
                        // Both flags are set before the block is sent for this player's own seat.
                        blockSent = true;
                        config.paused = true;
                        ServerEvents.sendBlock(seatOne, tableId);
                        break;

                    case 1029:
                        showChatMessage(message.obj.toString());
                        break;

                    case 1053:
                        // Skipped entirely while autoPlay2 is set. A notificationCount of 0 hides the
                        // dash button, and a buddyRequestCount of 0 hides the label.
                        if (!autoPlay2) {
                            buddiesButtonText.setText(config.buddyRequestCount + "");

                            chipButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
                            if (config.notificationCount == 0) {
                                notificationButton.setImageResource(R.drawable.notification_dash_disable);
                                notificationText.setVisibility(View.GONE);
                                notificationButton.setEnabled(false);
                                notificationFrame.setVisibility(View.GONE);
                            } else {
                                notificationButton.setImageResource(R.drawable.notification_dash);
                                notificationText.setVisibility(View.VISIBLE);
                                notificationButton.setEnabled(true);
                                notificationText.setText(config.notificationCount + "");
                                notificationFrame.setVisibility(View.VISIBLE);
                                notificationButton.setVisibility(View.VISIBLE);
                            }
                            if (config.buddyRequestCount == 0) {
                                buddiesButtonText.setVisibility(View.GONE);
                            } else {
                                buddiesButtonText.setVisibility(View.VISIBLE);
                            }
                        }
                        break;

                    case 1055:
                        if (autoPlay2)
                            return true;
                        try {
                            JSONObject object = new JSONObject(message.obj.toString());
                            JSONObject objData = object.getJSONObject("data");
                            String userName = objData.getString("name");
                            // The table id, "nid" and "index" are kept for the reply to this
                            // request. Case 1072 uses infoKey to delete the notification.
                            joinRequestTableId = objData.getString("t_id");
                            infoKey = objData.getString("nid");
                            joinRequestIndex = objData.getString("index");
                            requestText.setText(PreferenceManager.shortenName(userName) + " request you to join the table");
                            requestFrame.setVisibility(View.VISIBLE);
                            requestFrame.startAnimation(slideInRightAnimation2);
                            // The new Handler binds to this same looper. The panel hides after
                            // 7000 ms only if it is still visible, so a panel already dismissed is
                            // not animated out again.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (requestFrame.getVisibility() == View.VISIBLE) {
                                        requestFrame.setVisibility(View.GONE);
                                        requestFrame.startAnimation(slideInLeftAnimation2);
                                    }
                                }
                            }, 7000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 1035:
                        try {
                            JSONObject object = new JSONObject(message.obj.toString());
                            boolean error = object.getBoolean("err");
                            if (!error) {
                                // chipsBase takes the balance before this update, narrowed to int,
                                // so the chips animation can start from the old amount.
                                chipsBase = (int) PreferenceManager.getChips();
                                long chips = object.getJSONObject("data").getLong("chips");
                                PreferenceManager.setChips(chips);
                                // pendingChipsRefresh is one-shot. The loader hide and the chips
                                // animation happen once, and the flag is then cleared.
                                if (pendingChipsRefresh) {
                                    loader.hide();
                                    pendingChipsRefresh = false;
                                    animateMagicBox(true);
                                }
                                // rank is set from the "time" field, and the magic-box timer
                                // restarts from it.
                                config.magicBoxSecondsLeft = object.getJSONObject("data").getInt("time");
                                config.magicBoxReady = false;
                                magicBoxActive = true;
                                if (magicBoxIcon.getAnimation() != null) {
                                    magicBoxIcon.clearAnimation();
                                }
                                magicBoxIcon.setBackgroundResource(R.drawable.magic_dash);
                                Logger.log("Magic Box Icon 11111111111 ");
                                startMagicBoxTimer();
                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                        break;

                    case 2007:
                        Logger.log("MAGIC_BOX_TIME PLAYING HANDLER::::::::::: ");
                        // arg1 1 means a countdown tick that shows the remaining text. arg1 2
                        // means the box is full.
                        if (message.arg1 == 1) {
                            // Clearing collectChipsShown lets the next fill play the sound and
                            // animation again.
                            magicBoxCollectable = false;
                            collectChipsShown = false;
                            if (magicBoxIcon.getAnimation() != null) {
                                magicBoxIcon.clearAnimation();
                            }
                            magicBoxText.setText("" + message.obj.toString());
                            if (magicBoxIcon.getAnimation() != null) {
                                magicBoxIcon.clearAnimation();
                            }
                            magicBoxIcon.setBackgroundResource(R.drawable.magic_dash);

                            Logger.log("MAGIC BOX ICON 2222222222");

                        } else if (message.arg1 == 2) {//when coins are collected
                            magicBoxText.setText("Collect Chips");
                            // Guards against repeated arg1 2 ticks. The sound plays once per fill.
                            if (!collectChipsShown) {
                                collectChipsShown = true;
                                magicBoxCollectable = true;
                                clickSound.playMagicFull();
                                // The animation is not restarted if one is already running, and
                                // none starts during autoPlay2.
                                if (!autoPlay2 && magicBoxIcon.getAnimation() == null) {
                                    magicBoxIcon.startAnimation(magicBoxShakeAnimation);
                                    magicBoxIcon.setBackgroundResource(R.drawable.magic_dash6);
                                    Logger.log("MAGIC BOX ICON 333333333");
                                }
                            }
                        }
                        break;

                    case 2006:
                        // arg1 gives the sub-event. 1010 exits the table, 1047 and 1054 set or
                        // clear the opponent-disconnected state together with gameRunning, and
                        // 2039 shows the loader.
                        if (message.arg1 == 1010) {
                            exitRequested = true;
                            finish();
                            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                        } else if (message.arg1 == 1047) {
                            opponentDisconnected = true;
                            config.gameRunning = true;
                        } else if (message.arg1 == 1054) {
                            opponentDisconnected = false;
                            config.gameRunning = false;
                        } else if (message.arg1 == 2039) {
                            loader.show();
                        }
                        break;

                    case 1047:
                        loader.hide();
                        Intent notificationIntent = new Intent(getApplicationContext(), Notifications.class);
                        notificationIntent.putExtra("DATA", message.obj.toString());
                        startActivity(notificationIntent);
                        PlayingActivity.this.overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                        break;

                    case 1006:
                    case 1060:
                    case 2010:
                    case 1054:
                        loader.hide();
                        break;

                    case 1072:
                        if (requestFrame.getVisibility() == View.VISIBLE) {
                            ServerEvents.sendDeleteNotification(infoKey);
                            requestFrame.setVisibility(View.GONE);
                            requestFrame.startAnimation(slideInLeftAnimation2);
                        }
                        break;

                    case 2009:
                        Message exitMessage = new Message();
                        exitMessage.what = 2009;
                        exitMessage.arg1 = 2;
                        // DashBoard.uiHandler is used with no null check, so this path
                        // requires the dashboard handler to exist.
                        DashBoard.uiHandler.sendMessage(exitMessage);
                        exitRequested = true;
                        finish();
                        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                        break;

                    case 1076:
                        maintenanceText.setVisibility(View.VISIBLE);
                        maintenanceText.setText("Sueca goes in Maintenance after " + message.obj.toString());
                        break;
                    case 2014:
                        try {
                            JSONObject object1 = new JSONObject(message.obj.toString());
                            JSONArray userCards = object1.getJSONObject("data").getJSONArray("user_card");
                            // The server's "user_card" list replaces the local hand before the
                            // redraw.
                            handCards.clear();
                            boardLayout.setVisibility(View.VISIBLE);

                            for (int i = 0; i < userCards.length(); i++) {
                                handCards.add(userCards.getString(i));
                                System.out.println("Card Res : " + userCards.getString(i));
                            }
                            redrawCards(30);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1022:
                        try {
                            JSONObject object1 = (new JSONObject(message.obj.toString()));
                            if (!object1.getBoolean("err")) {
                                JSONObject objData = object1.getJSONObject("data");
                                if (objData.has("uin")) {
                                    config.userIdNumber = objData.getString("uin");
                                }
                                config.tournamentMode = false;

                                if (objData.has("rjgame")) {
                                    config.pendingRoomCode = objData.getString("rjgame");
                                    // A non-empty "rjgame" keeps the player here and rejects that
                                    // invite. If it is empty or absent, the player leaves for the
                                    // dashboard.
                                    if (!config.pendingRoomCode.equalsIgnoreCase("")) {
                                        ServerEvents.sendRejectInvite(config.pendingRoomCode);
                                    } else {
                                        exitRequested = true;
                                        finish();
                                        // The gift and notification screens are closed with 2009
                                        // before the dashboard starts, so none stays above it.
                                        if (TableGift.messageHandler != null) {
                                            TableGift.messageHandler.sendEmptyMessage(2009);
                                        }
                                        if (Notifications.messageHandler != null) {
                                            Notifications.messageHandler.sendEmptyMessage(2009);
                                        }
                                        Intent dashboardIntent = new Intent(getApplicationContext(), DashBoard.class);
                                        startActivity(dashboardIntent);
                                        PlayingActivity.this.overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                                    }
                                } else {
                                    exitRequested = true;
                                    finish();
                                    if (TableGift.messageHandler != null) {
                                        TableGift.messageHandler.sendEmptyMessage(2009);
                                    }
                                    if (Notifications.messageHandler != null) {
                                        Notifications.messageHandler.sendEmptyMessage(2009);
                                    }
                                    Intent dashboardIntent = new Intent(getApplicationContext(), DashBoard.class);
                                    startActivity(dashboardIntent);
                                    PlayingActivity.this.overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2033:
                        try {
                            JSONObject object1 = new JSONObject(message.obj.toString());
                            boolean error = object1.getBoolean("err");
                            Logger.log("WWW :: Chat History : 11");
                            if (!error) {
                                JSONArray history = object1.optJSONArray("data");
                                // A null or empty history adds nothing. Entries are appended in
                                // server order.
                                if (history != null && history.length() > 0) {
                                    for (int i = 0; i < history.length(); i++) {
                                        String senderName = history.getJSONObject(i).getString("s_name");
                                        String chatText = history.getJSONObject(i).getString("msg");
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put(config.nameColumn, senderName);
                                        map.put(config.msgColumn, chatText);
                                        chatMessages.add(map);
                                        Logger.log("WWW :: Chat History : " + chatText);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // the seat-cards code is not a compile-time constant
                        if (message.what == MessageCodes.SEAT_CARDS) {
                            try {

                                JSONObject object1 = (new JSONObject(message.obj.toString()));

                                if (!object1.getBoolean("err")) {
                                    JSONObject objData = object1.getJSONObject("data");

                                    JSONArray s1Array = objData.getJSONArray("s1");
                                    JSONArray s2Array = objData.getJSONArray("s2");
                                    JSONArray s3Array = objData.getJSONArray("s3");
                                    JSONArray s4Array = objData.getJSONArray("s4");

                                    ArrayList<String> s1Data = new ArrayList<String>();
                                    ArrayList<String> s2Data = new ArrayList<String>();
                                    ArrayList<String> s3Data = new ArrayList<String>();
                                    ArrayList<String> s4Data = new ArrayList<String>();
                                    for (int i = 0; i < s1Array.length(); i++) {
                                        s1Data.add(s1Array.getString(i));
                                    }
                                    for (int i = 0; i < s2Array.length(); i++) {
                                        s2Data.add(s2Array.getString(i));
                                    }
                                    for (int i = 0; i < s3Array.length(); i++) {
                                        s3Data.add(s3Array.getString(i));
                                    }
                                    for (int i = 0; i < s4Array.length(); i++) {
                                        s4Data.add(s4Array.getString(i));
                                    }
                                    Logger.log("www rrrrrrrrrrrrccccccccccccccccc s1Data " + s1Data.toString());
                                    Logger.log("www rrrrrrrrrrrrccccccccccccccccc s2Data " + s2Data.toString());
                                    Logger.log("www rrrrrrrrrrrrccccccccccccccccc s3Data " + s3Data.toString());
                                    Logger.log("www rrrrrrrrrrrrccccccccccccccccc s4Data " + s4Data.toString());

                                    // Other seats are drawn only when "s1" holds cards. This
                                    // player's own seat is never drawn from this message.
                                    if (s1Data.size() > 0) {
                                        // Server seats s1 to s4 are absolute. The display rotates
                                        // so that seatTwo shows the seat after seatOne. For
                                        // seatOne 3, seatTwo, seatThree and seatFour show s4, s1
                                        // and s2.
                                        if (seatOne == 1) {
                                            showPlayedCards(seatTwo, s2Data);
                                            showPlayedCards(seatThree, s3Data);
                                            showPlayedCards(seatFour, s4Data);
                                        } else if (seatOne == 2) {
                                            showPlayedCards(seatTwo, s3Data);
                                            showPlayedCards(seatThree, s4Data);
                                            showPlayedCards(seatFour, s1Data);
                                        } else if (seatOne == 3) {
                                            showPlayedCards(seatTwo, s4Data);
                                            showPlayedCards(seatThree, s1Data);
                                            showPlayedCards(seatFour, s2Data);
                                        } else if (seatOne == 4) {
                                            showPlayedCards(seatTwo, s1Data);
                                            showPlayedCards(seatThree, s2Data);
                                            showPlayedCards(seatFour, s3Data);
                                        }
                                    }
                                    // The chat panels are raised after the cards are placed, so
                                    // chat stays above the played cards.
                                    leftUserCardLayout.bringToFront();
                                    topUserCardLayout.bringToFront();
                                    rightUserCardLayout.bringToFront();
                                    tableLayout.invalidate();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                }
                return false;
            }
        });
    }

    private void startTurnTimer(final int whichUser) {

        // A new turn cancels the previous timer and resets every ring to its normal colour, so a
        // red ring from the last turn does not carry over.
        if(turnTimer!=null) {
            turnTimer.cancel();
            turnTimer=null;

            leftUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));		
            rightUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));		
            bottomUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
            topUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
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

                    leftUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));		
                    rightUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));		
                    bottomUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
                    topUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
                }

                tickCount++;
                // Ten ticks of 100 ms make one second. With timeLeft 15000, secondsLeft starts at
                // 15, and the red check below fires when it reaches 15/3 = 5.
                if(tickCount>=10) {
                    tickCount=0;
                    secondsLeft--;

                    if(secondsLeft<10 && playTickSound && isAppOnTop() && !isDeviceLocked() && clickSound!=null) {
                        clickSound.playBackgroundMusic();
                    }

                    // Last third of the turn time: timer turns red
                    if((int)(timeLeft/1000.0f)/3==secondsLeft) {

                        // whichUser is compared with the relative seat fields, which
                        // applyTableData remaps. So it must be a server seat number, not a screen
                        // position.
                        if(whichUser==seatFour) {
                            leftUserProgress.setForegroundColor(Color.parseColor("#90ff001a"));
                        }
                        else if(whichUser==seatTwo) {
                            rightUserProgress.setForegroundColor(Color.parseColor("#90ff001a"));
                        }
                        else if(whichUser==seatThree) {
                            topUserProgress.setForegroundColor(Color.parseColor("#90ff001a"));
                        }
                        else if(whichUser==seatOne) {
                            bottomUserProgress.setForegroundColor(Color.parseColor("#90ff001a"));
                        }
                    }				
                }				

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        topUserProgress.setValue(progressValue);
                        bottomUserProgress.setValue(progressValue);
                        leftUserProgress.setValue(progressValue);
                        rightUserProgress.setValue(progressValue);

                        topUserStar.setRotation(scaleAngle(-progressValue));
                        bottomUserStar.setRotation(scaleAngle(-progressValue));
                        leftUserStar.setRotation(scaleAngle(-progressValue));
                        rightUserStar.setRotation(scaleAngle(-progressValue));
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

            // cardCodes and cardImages are matched by index. A card string with no match leaves
            // that view's previous background.
            for (int i = 0; i < cardCodes.length; i++) {

                if(user1Card.contains(cardCodes[i])) {
                    bottomCardTurn.setBackgroundResource(cardImages[i]);
                }
                if(user2Card.contains(cardCodes[i])) {
                    leftCardTurn.setBackgroundResource(cardImages[i]);
                }
                if(user3Card.contains(cardCodes[i])) {
                    topCardTurn.setBackgroundResource(cardImages[i]);
                }
                if(user4Card.contains(cardCodes[i])) {
                    rightCardTurn.setBackgroundResource(cardImages[i]);
                }
            }

            topCardTurn.startAnimation(trickToTop);
            leftCardTurn.startAnimation(trickToLeft);
            rightCardTurn.startAnimation(trickToRight);
            bottomCardTurn.startAnimation(trickToBottom);

            Logger.log("wwwwww Turn Animation");

            trickToTop.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                    Logger.log("wwwwww Turn Animation top");

                    if(topCardTurn.getVisibility()==View.VISIBLE)
                    {
                        Logger.log("wwwwww Turn Animation top 1 ");
                    }
                    else if(topCardTurn.getVisibility()== View.INVISIBLE){

                        Logger.log("wwwwww Turn Animation top 2 ");

                    }
                    else if(topCardTurn.getVisibility()== View.GONE){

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
                        winnerAnimBottom.startAnimation(winnerUserAnimation);
                        messageText.setVisibility(View.VISIBLE);
                        messageText.setText("Congratulation! You are the winner! You get a chance to decide RUNG.");

                        tutorialNextButton.setVisibility(View.VISIBLE);
                        tutorialNextButton.setEnabled(true);
                        tutorialStep = 3;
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
                            winnerAnimLeft.setVisibility(View.VISIBLE);
                            winnerAnimLeft.startAnimation(winnerUserAnimation);
                        }
                        else if(firstTurnSeat==seatTwo)
                        {
                            messageText.setText(userInfo.get("right_user_name")+" will take first turn.");
                            winnerAnimRight.startAnimation(winnerUserAnimation);
                        }
                        else if(firstTurnSeat==seatOne)
                        {
                            messageText.setText(userInfo.get("bottom_user_name")+" will take first turn.");
                            winnerAnimBottom.startAnimation(winnerUserAnimation);
                        }
                        else if(firstTurnSeat==seatThree)
                        {
                            messageText.setText(userInfo.get("top_user_name")+" will take first turn.");
                            winnerAnimTop.startAnimation(winnerUserAnimation);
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
        topUserImage.setImageResource(R.drawable.invite_play);
        leftUserImage.setImageResource(R.drawable.invite_play);
        rightUserImage.setImageResource(R.drawable.invite_play);

        try {
            // A failure to hide the loader is ignored, so the table data is still applied.
            loader.hide();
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
                    privateLabel.setVisibility(View.VISIBLE);
                    switchIcon.setVisibility(View.GONE);
                    switchText.setVisibility(View.GONE);
                    lineImages[2].setVisibility(View.GONE);
                } else {
                    privateLabel.setVisibility(View.GONE);
                    switchIcon.setVisibility(View.VISIBLE);
                    switchText.setVisibility(View.VISIBLE);
                    lineImages[2].setVisibility(View.VISIBLE);
                }
            }

            // Each of s1..s4 is checked against the logged-in user id. If none matches, seatOne
            // keeps its previous value, initially 1.
            if(inner.getJSONObject("s1").has("id") && inner.getJSONObject("s1").getString("id").equals(PreferenceManager.getId())) {
                seatOne = 1;
                Logger.log("wwww _MYSEATINDEX 1 "+seatOne);
                bottomUserName.setText(""+PreferenceManager.shortenName(inner.getJSONObject("s1").getString("name")));
                userInfo.put("bottom_user_name", inner.getJSONObject("s1").getString("name"));
                userInfo.put("bottom_user_id", inner.getJSONObject("s1").getString("id"));

                ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomUserImage);

                // A missing gift key throws and aborts the rest of the parse. An empty gift only
                // skips the gift image.
                if(!inner.getJSONObject("s1").getString("gift").equals("")) {
                    ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(inner.getJSONObject("s1").getString("gift")), bottomUserGiftIcon);
                }
            }
            if(inner.getJSONObject("s2").has("id") && inner.getJSONObject("s2").getString("id").equals(PreferenceManager.getId()))
            {
                seatOne = 2;
                Logger.log("wwww _MYSEATINDEX 2 "+seatOne);
                bottomUserName.setText(""+PreferenceManager.shortenName(inner.getJSONObject("s2").getString("name")));
                userInfo.put("bottom_user_name", inner.getJSONObject("s2").getString("name"));
                userInfo.put("bottom_user_id", inner.getJSONObject("s2").getString("id"));

                ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomUserImage);

                if(!inner.getJSONObject("s2").getString("gift").equals("")) {
                    ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(inner.getJSONObject("s2").getString("gift")), bottomUserGiftIcon);
                }
            }
            if(inner.getJSONObject("s3").has("id") && inner.getJSONObject("s3").getString("id").equals(PreferenceManager.getId()))
            {
                seatOne = 3;
                Logger.log("wwww _MYSEATINDEX 3 "+seatOne);
                bottomUserName.setText(""+PreferenceManager.shortenName(inner.getJSONObject("s3").getString("name")));
                userInfo.put("bottom_user_name", inner.getJSONObject("s3").getString("name"));
                userInfo.put("bottom_user_id", inner.getJSONObject("s3").getString("id"));

                ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomUserImage);

                if(!inner.getJSONObject("s3").getString("gift").equals("")) {
                    ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(inner.getJSONObject("s3").getString("gift")), bottomUserGiftIcon);
                }
            }
            if(inner.getJSONObject("s4").has("id") && inner.getJSONObject("s4").getString("id").equals(PreferenceManager.getId()))
            {
                seatOne = 4;
                Logger.log("wwww _MYSEATINDEX 4 "+seatOne);
                bottomUserName.setText(""+PreferenceManager.shortenName(inner.getJSONObject("s4").getString("name")));
                userInfo.put("bottom_user_name", inner.getJSONObject("s4").getString("name"));
                userInfo.put("bottom_user_id", inner.getJSONObject("s4").getString("id"));

                ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomUserImage);

                if(!inner.getJSONObject("s4").getString("gift").equals("")) {
                    ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(inner.getJSONObject("s4").getString("gift")), bottomUserGiftIcon);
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
            if(!config.roomName.equals("")) {
                Logger.log("wwwwwwwwwwwwwwwww new 1");
                applyPlayerJson(config.roomName);
                config.roomName = "";
            }

            if(!config.tableName.equals("")) {
                Logger.log("wwwwwwwwwwwwwwwww new 2");
                applyPlayerJson(config.tableName);
                config.tableName = "";
            }

            if(!config.hostName.equals("")) {
                Logger.log("wwwwwwwwwwwwwwwww new 3");
                applyPlayerJson(config.hostName);
                config.hostName = "";
            }

            if(inner.has("type")) {
                if(inner.getString("type").equals("PR")) {
                    if(countPlayers()==1) {
                        leftUserImage.performClick();
                    }
                }
            }

            Logger.log("wwwwwwwwwwwwwwwww new gti");
            // roundCount is refreshed with the player count after all seats are filled.
            config.tablePlayerCount = countPlayers();

            messageText.setVisibility(View.VISIBLE);
            messageText.setText("Waiting for other players...");

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Sizes and places every table view from config.screenHeight and config.screenWidth. All
     * bound views and the lineImages and cardViews entries must be non-null before it runs. Each
     * call also adds 13 new views to each chat panel, 3 gift icons to each seat frame and two
     * animated cards to boardLayout, and the arrays keep only the latest set.
     */
    private void layoutTable() {

        // Rescales the 720 design height to the current long side. It equals 720 at 1280 and 1080
        // at 1920.
        baseHeight = 720 * config.screenHeight / 1280;

        magicBoxIcon.setTag("CLOSE");

        // Card width is 125 design units and card height keeps the 125:173 ratio. At screenHeight
        // 1280 that is 125 x 173. At 1080 it is 105 x 145, because integer division truncates
        // 105.47 to 105. Multiplying before dividing keeps that precision loss to one step.
        int s_bb = 125 * config.screenHeight / 1280;
        int w_a = 173 * s_bb / 125;

        cardHeight = w_a;
        cardWidth = s_bb;
        // Half the long side minus one card height; the card is 125 wide but 173 is subtracted. At
        // 1280 that is 640 - 173 = 467.
        cardStartX = config.screenHeight / 2 - w_a;
        sideCardTopY = scaleByScreenHeight(281);
        FrameLayout.LayoutParams projectBParams = new FrameLayout.LayoutParams(s_bb, w_a);
        projectBParams.leftMargin = cardStartX;
        projectBParams.topMargin = sideCardTopY;
        leftCard.setLayoutParams(projectBParams);

        double x_dv = (double) s_bb;
        double d_b = x_dv / 1.5;
        bottomY = (int) d_b;
        double s_c = config.screenWidth / 2;
        // Vertical centre minus 1.33 card widths: at 720, 360 - 166 = 193. The east card reuses
        // this y.
        centerY = (int) (s_c - x_dv * 1.33);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(s_bb, w_a);
        layoutParams.leftMargin = bottomY;
        layoutParams.topMargin = centerY;
        leftCard2.setLayoutParams(layoutParams);

        centerX = config.screenHeight / 2;
        rightCardY = sideCardTopY;
        FrameLayout.LayoutParams projectGameParams = new FrameLayout.LayoutParams(s_bb, w_a);
        projectGameParams.leftMargin = centerX;
        projectGameParams.topMargin = rightCardY;
        rightCard.setLayoutParams(projectGameParams);

        double la_x = config.screenHeight - w_a;
        // The long side minus one card height and 1.5 card widths. At 1280 that is 1280 - 173 - 83
        // = 1024, so the card's right edge is at 1149.
        eastCardX = (int) (la_x - d_b);
        eastCardY = centerY;
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(s_bb, w_a);
        layoutParams1.leftMargin = eastCardX;
        layoutParams1.topMargin = eastCardY;
        rightCard2.setLayoutParams(layoutParams1);

        double x_c = config.screenHeight / 2;
        // 83 px left of the horizontal centre at 1280 (556). The top and left card views share
        // this x and differ only in their top margin.
        bottomCenterX = (int) (x_c - d_b);
        topCardY = scaleByScreenHeight(377);
        FrameLayout.LayoutParams projectCParams = new FrameLayout.LayoutParams(s_bb, w_a);
        projectCParams.leftMargin = bottomCenterX;
        projectCParams.topMargin = topCardY;
        bottomCard.setLayoutParams(projectCParams);

        leftCardX = bottomCenterX;
        leftCardY = scaleByScreenHeight(187);
        FrameLayout.LayoutParams projectALayoutParams = new FrameLayout.LayoutParams(s_bb, w_a);
        projectALayoutParams.topMargin = leftCardY;
        projectALayoutParams.leftMargin = leftCardX;
        topCard.setLayoutParams(projectALayoutParams);

        // Edits the params object the view already holds instead of creating a new one. The cast
        // needs the view's parent to be a FrameLayout, or it throws ClassCastException.
        FrameLayout.LayoutParams projectBLogoLayoutParams = (FrameLayout.LayoutParams) scoreBoardFrame.getLayoutParams();
        int backParts;

        // The score board is shorter when checkDoubleSirRule() is true: 350 instead of 395 units
        // of 720. Its top margin then follows topBarHeight instead of a fixed 9 units.
        if (!checkDoubleSirRule()) {
            projectBLogoLayoutParams.height = baseHeight * 395 / 720;
            projectBLogoLayoutParams.width = scaleByHeight(390);
            backParts = scaleByHeight(9);
        } else {
            projectBLogoLayoutParams.height = baseHeight * 350 / 720;
            projectBLogoLayoutParams.width = scaleByHeight(390);
            backParts = topBarHeight / 2;
        }
        projectBLogoLayoutParams.topMargin = backParts;
        projectBLogoLayoutParams.rightMargin = scaleByHeight(23);
        int x_a = config.screenHeight / 2;
        int i_af = s_bb / 2;
        // Centres a card horizontally: 640 - 62 = 578 at 1280.
        northCardX = x_a - i_af;
        // A negative top margin puts most of this card above the top edge. At card width 125 it is
        // -104, so only 69 of its 173 px show.
        northY = (int) -(x_dv / 1.2);
        FrameLayout.LayoutParams projectALogo2LayoutParams = new FrameLayout.LayoutParams(s_bb, w_a);
        projectALogo2LayoutParams.leftMargin = northCardX;
        projectALogo2LayoutParams.topMargin = northY;
        topCard2.setLayoutParams(projectALogo2LayoutParams);

        double screen_ratio_a = config.screenHeight;
        int gap_1 = (int) (screen_ratio_a / 5.3);
        handCardX[0] = gap_1;

        for (int adjustGap = 1; adjustGap < this.handCardX.length; adjustGap++) {
            // Each hand card sits 1/1.8 of a card width to the right of the one before, so
            // neighbours overlap by about 45 %. At 1280 the step is 69 px, and the 13 cards run
            // from x 241 to 1074.
            handCardX[adjustGap] = (int) (handCardX[0] + adjustGap * (x_dv / 1.8));
        }
        // Left margin that centres one card-width view over the whole hand. The span runs from the
        // first card's left edge to the last card's right edge. At 1280: 241 + (1074 + 125 - 241)
        // / 2 - 62 = 658.
        currentPlayer = gap_1 + (handCardX[12] + s_bb - gap_1) / 2 - i_af;
        // Hand cards start one card height above the bottom edge, then move down by a seventh of
        // that height. At 720 high and a 173 px card that is 720 - 173 + 24 = 571, leaving 24 px
        // of each card below the screen.
        boardTop = config.screenWidth - w_a + w_a / 7;
        for (int i = 0; i < cardViews.length; i++) {
            FrameLayout.LayoutParams projectBTLayoutParams = new FrameLayout.LayoutParams(s_bb, w_a);
            projectBTLayoutParams.leftMargin = handCardX[i];
            // Row 0 of cardOffsets adds a per-card drop, measured per 720 units of card height.
            // Row 0 of cardAngles gives each card its tilt for the fan.
            projectBTLayoutParams.topMargin = boardTop + cardOffsets[0][i] * w_a / 720;
            cardViews[i].setRotation(cardAngles[0][i]);
            cardViews[i].setLayoutParams(projectBTLayoutParams);
        }
        // Played-card slot. At 1280x720, x = 640 - 62 = 578 and y = 273 + 173 - 86 = 360, which is
        // a card centred on the screen.
        playedCardX = config.screenHeight / 2 - i_af;
        int i_or = config.screenWidth / 2;
        int i_on = w_a / 2;
        playedCardY = i_or - i_on;
        playedCardY = ((config.screenWidth - w_a) / 2) + w_a - i_on;
        double d_eq = 0.7 * x_dv;
        double d_x_a = w_a;
        // One params object is shared by both arrows and the flip card: 70 % of a card, centred.
        // Changing its fields later changes all three views.
        FrameLayout.LayoutParams projectCLayoutParams = new FrameLayout.LayoutParams((int) d_eq, (int) (0.7 * d_x_a), Gravity.CENTER);
        arrowLeft.setLayoutParams(projectCLayoutParams);
        arrowRight.setLayoutParams(projectCLayoutParams);
        flipCardView.setLayoutParams(projectCLayoutParams);
        // Shared by the three choice views and bottomCardTurn, all placed on the played-card slot.
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(s_bb, w_a);
        layoutParams3.leftMargin = playedCardX;
        layoutParams3.topMargin = playedCardY;
        topCardTurn.setLayoutParams(layoutParams3);
        leftCardTurn.setLayoutParams(layoutParams3);
        rightCardTurn.setLayoutParams(layoutParams3);
        bottomCardTurn.setLayoutParams(layoutParams3);

        cardBottomYPos = config.screenHeight * 47 / 1280;

        bottomCardXPos = config.screenWidth * 543 / 720;
        cardLeftYPos = config.screenHeight * 99 / 1280;

        cardLeftXPos = config.screenWidth * 207 / 720;
        cardTopYPos = config.screenHeight * 558 / 1280;

        cardTopXPos = 0;
        cardRightYPos = config.screenHeight * 1011 / 1280;

        cardRightXPos = config.screenWidth * 207 / 720;
        trickTopX = playedCardX;

        // Trick targets. The top target is (578, 173), the bottom target is (578, 547), the left
        // target is (280, 212) and the right target is (864, 212). The right x is 1280 - 2.4 card
        // heights.
        trickTopY = w_a;
        playerCount = playedCardX;
        dealerSeat = config.screenWidth - w_a;
        trickLeftX = config.screenHeight * 280 / 1280;

        trickLeftY = config.screenWidth / 2 - i_on - i_af;

        double h_ecard = (double) w_a;
        double le_a = config.screenHeight;

        seatA = (int) (le_a - h_ecard * 2.4);
        seatB = trickLeftY;
        topCardTurn.setBackgroundResource(R.drawable.back_card);
        leftCardTurn.setBackgroundResource(R.drawable.back_card);
        rightCardTurn.setBackgroundResource(R.drawable.back_card);
        bottomCardTurn.setBackgroundResource(R.drawable.back_card);
        int s_l7 = 378 * config.screenHeight / 1280;
        int h_pot = 254 * s_l7 / 378;
        FrameLayout.LayoutParams projectLL7Layout = new FrameLayout.LayoutParams(s_l7, h_pot);
        timeoutImage.setLayoutParams(projectLL7Layout);
        int s_gl = 370 * config.screenHeight / 1280;
        int h_gl = 110 * s_gl / 370;
        // The glow and highlight params carry no gravity or margins, so the view sits at the
        // parent's top-left. TranslateAnimation offsets are relative to the laid-out position, so
        // here they act as absolute coordinates. Any gravity or margin added to these params
        // shifts every glow and highlight path by the same amount.
        FrameLayout.LayoutParams projectGLGlowLayout = new FrameLayout.LayoutParams(s_gl, h_gl);
        centerCardGlow.setLayoutParams(projectGLGlowLayout);
        // At 1280x720 the bottom glow moves from (98, 634) to the centred point (455, 305). That
        // point is (640 - 370 / 2, 360 - 110 / 2).
        int x_gl = s_bb / 10;
        int y_gl = w_a / 2 + x_gl;
        float x_a_x = (float) y_gl;
        int x_f = config.screenHeight / 2;
        int x_fc = s_gl / 2;
        float x_a_y = (float) (x_f - x_fc);
        float y_a_x = (float) (config.screenWidth - w_a / 2);
        float y_a_y = (float) (config.screenWidth / 2 - h_gl / 2);
        glowFromBottom = new TranslateAnimation(x_a_x, x_a_y, y_a_x, y_a_y);
        glowFromBottom.setDuration(500);
        // The highlight from the bottom ends 43 scaled units above where the glow ends.
        float d_dhs = y_a_y - scaleByScreenHeight(43);
        highlightFromBottom = new TranslateAnimation(x_a_x, x_a_y, y_a_x, d_dhs);
        highlightFromBottom.setDuration(500);
        // With fill-after set, the highlight stays at its end point until clearAnimation runs in
        // the delayed reset below. Without it, the highlight would jump back to the top-left as
        // soon as the 500 ms ran out.
        highlightFromBottom.setFillAfter(true);

        // When the highlight from the bottom arrives, it is raised above the other board children
        // before the board is redrawn.
        highlightFromBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                timeoutImage.bringToFront();
                boardLayout.invalidate();
                refreshBoardLayers();
                // The highlight stays visible for 1500 ms after it arrives, then it is reset and
                // hidden. The glow listeners use 1000 ms instead.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // clearAnimation removes the filled end position. Setting GONE in
                                // the same pass keeps that jump from being seen.
                                if (timeoutImage.getAnimation() != null) {
                                    timeoutImage.clearAnimation();
                                }
                                int s_l7 = 378 * config.screenHeight / 1280;
                                int h_pot = 254 * s_l7 / 378;
                                FrameLayout.LayoutParams projectLLParams = new FrameLayout.LayoutParams(s_l7, h_pot);
                                timeoutImage.setLayoutParams(projectLLParams);
                                timeoutImage.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 1500);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The start x equals the end x, so the glow from the top moves only vertically: from y 86
        // down to 10 scaled units above the centred y.
        float x_a_y_2 = (float) (config.screenHeight / 2 - s_gl / 2);
        float y_a_y_2 = (float) (w_a / 2);
        float d_dhs_2 = y_a_y - scaleByScreenHeight(10);
        glowFromTop = new TranslateAnimation(x_a_y_2, x_a_y, y_a_y_2, d_dhs_2);
        glowFromTop.setDuration(500);
        float d_dhs_3 = y_a_y - scaleByScreenHeight(43);
        highlightFromTop = new TranslateAnimation(x_a_y_2, x_a_y, y_a_y_2, d_dhs_3);
        highlightFromTop.setDuration(500);
        highlightFromTop.setFillAfter(true);

        // Left start at 1280x720 is (148, 274), which is half a card height plus half a card width
        // from the left edge. The right start x is 1280 - 370 = 910.
        int left_x = w_a / 2 + i_af;
        float x_a_x_2 = (float) left_x;
        float y_a_x_2 = (float) (config.screenWidth / 2 - w_a / 2);
        float y_a_y_3 = (float) (config.screenWidth / 2 - h_gl / 2);
        glowFromLeft = new TranslateAnimation(x_a_x_2, x_a_y, y_a_x_2, y_a_y_3);
        glowFromLeft.setDuration(500);
        float d_dhs_4 = y_a_y_3 - scaleByScreenHeight(43);
        highlightFromLeft = new TranslateAnimation(x_a_x_2, x_a_y, y_a_x_2, d_dhs_4);
        highlightFromLeft.setDuration(500);
        highlightFromLeft.setFillAfter(true);

        float x_a_x_3 = (float) (config.screenHeight - s_gl);
        glowFromRight = new TranslateAnimation(x_a_x_3, x_a_y, y_a_x_2, y_a_y_3);
        glowFromRight.setDuration(500);
        float d_dhs_5 = y_a_y - scaleByScreenHeight(43);
        highlightFromRight = new TranslateAnimation(x_a_x_3, x_a_y, y_a_x_2, d_dhs_5);
        highlightFromRight.setDuration(500);
        highlightFromRight.setFillAfter(true);
        // One shared, final params object that every glow end-listener applies. It centres the
        // glow in its parent, which is where the glow animations finish, so the view does not jump
        // back to its start when the unfilled animation ends.
        final FrameLayout.LayoutParams projectcLayoutParams = new FrameLayout.LayoutParams(s_gl, h_gl, Gravity.CENTER);
        glowFromBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (centerCardGlow.getAnimation() != null)
                    centerCardGlow.clearAnimation();
                centerCardGlow.setLayoutParams(projectcLayoutParams);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The view is cleared, hidden and then given top-left params
                                // again, all in one UI pass. No frame shows it snapping back, and
                                // the next glow animation starts from the origin again.
                                if (centerCardGlow.getAnimation() != null) {
                                    centerCardGlow.clearAnimation();
                                }

                                centerCardGlow.setVisibility(View.GONE);
                                int s_gl = 370 * config.screenHeight / 1280;
                                int h_gl = 110 * s_gl / 370;
                                FrameLayout.LayoutParams projectGL2LayoutParams = new FrameLayout.LayoutParams(s_gl, h_gl);
                                centerCardGlow.setLayoutParams(projectGL2LayoutParams);
                            }
                        });
                    }
                }, 1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        glowFromTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (centerCardGlow.getAnimation() != null)
                    centerCardGlow.clearAnimation();
                centerCardGlow.setLayoutParams(projectcLayoutParams);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (centerCardGlow.getAnimation() != null) {
                                    centerCardGlow.clearAnimation();
                                }
                                centerCardGlow.setVisibility(View.GONE);
                                int s_gl = 370 * config.screenHeight / 1280;
                                int h_gl = 110 * s_gl / 370;
                                FrameLayout.LayoutParams projectGL3LayoutParams = new FrameLayout.LayoutParams(s_gl, h_gl);
                                centerCardGlow.setLayoutParams(projectGL3LayoutParams);
                            }
                        });
                    }
                }, 1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        glowFromLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (centerCardGlow.getAnimation() != null)
                    centerCardGlow.clearAnimation();
                centerCardGlow.setLayoutParams(projectcLayoutParams);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (centerCardGlow.getAnimation() != null) {
                                    centerCardGlow.clearAnimation();
                                }
                                centerCardGlow.setVisibility(View.GONE);
                                int s_gl = 370 * config.screenHeight / 1280;
                                int h_gl = 110 * s_gl / 370;
                                FrameLayout.LayoutParams projectGL4LayoutParams = new FrameLayout.LayoutParams(s_gl, h_gl);
                                centerCardGlow.setLayoutParams(projectGL4LayoutParams);
                            }
                        });
                    }
                }, 1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        glowFromRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (centerCardGlow.getAnimation() != null)
                    centerCardGlow.clearAnimation();
                centerCardGlow.setLayoutParams(projectcLayoutParams);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (centerCardGlow.getAnimation() != null) {
                                    centerCardGlow.clearAnimation();
                                }
                                centerCardGlow.setVisibility(View.GONE);
                                int s_gl = 370 * config.screenHeight / 1280;
                                int h_gl = 110 * s_gl / 370;
                                FrameLayout.LayoutParams projectGL5LayoutParams = new FrameLayout.LayoutParams(s_gl, h_gl);
                                centerCardGlow.setLayoutParams(projectGL5LayoutParams);
                            }
                        });
                    }
                }, 1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        int s_lcll = 90 * config.screenHeight / 1280;
        int h_lcll = 123 * s_lcll / 90;
        new LinearLayout.LayoutParams(s_lcll, h_lcll);
        for (int i = 0; i < backCards.length; i++) {
            LinearLayout.LayoutParams layoutParams2;
            if (i == 0) {
                layoutParams2 = new LinearLayout.LayoutParams(s_lcll, h_lcll);
            } else {
                layoutParams2 = new LinearLayout.LayoutParams(s_lcll, h_lcll);
                // Each back card after the first overlaps the one before by half its width. At
                // 1280 that is 45 of 90 px. One params object serves the three views with the same
                // index.
                layoutParams2.leftMargin = -(s_lcll / 2);
            }
            backCards[i] = new ImageView(getApplicationContext());
            faceCards[i] = new ImageView(getApplicationContext());
            hiddenCards[i] = new ImageView(getApplicationContext());
            backCards[i].setLayoutParams(layoutParams2);
            faceCards[i].setLayoutParams(layoutParams2);
            hiddenCards[i].setLayoutParams(layoutParams2);
            backCards[i].setBackgroundResource(R.drawable.card_c_1);
            faceCards[i].setBackgroundResource(R.drawable.card_c_1);
            hiddenCards[i].setBackgroundResource(R.drawable.card_c_1);
            topUserCardLayout.addView(backCards[i]);
            leftUserCardLayout.addView(faceCards[i]);
            rightUserCardLayout.addView(hiddenCards[i]);
            // All 39 panel cards start GONE, so the panels take no space until a card is shown.
            backCards[i].setVisibility(View.GONE);
            faceCards[i].setVisibility(View.GONE);
            hiddenCards[i].setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams projectCSanffeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        projectCSanffeParams.topMargin = config.screenWidth * 20 / 720;
        topUserCardLayout.setLayoutParams(projectCSanffeParams);
        FrameLayout.LayoutParams projectCSanffe2LayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        projectCSanffe2LayoutParams.topMargin = config.screenWidth * 225 / 720;
        projectCSanffe2LayoutParams.leftMargin = config.screenHeight * 20 / 1280;
        leftUserCardLayout.setLayoutParams(projectCSanffe2LayoutParams);

        FrameLayout.LayoutParams projectCSanffe3LayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        projectCSanffe3LayoutParams.topMargin = config.screenWidth * 225 / 720;
        projectCSanffe3LayoutParams.rightMargin = config.screenHeight * 20 / 1280;
        rightUserCardLayout.setLayoutParams(projectCSanffe3LayoutParams);

        int leftPadding_bubble = 129 * config.screenHeight / 1280;
        double leftPadding_bubble_f = (double) leftPadding_bubble;
        int leftPadding_2 = (int) (leftPadding_bubble_f * 1.3);

        // Bubble height follows card width (61 units of 129). At 1280 the bubble is 167 x 88 after
        // the 1.3 and 1.5 factors.
        int topPadding_bubble = s_bb * 61 / 129;
        double topPadding_bubble_f = (double) topPadding_bubble;
        int topPadding_2 = (int) (topPadding_bubble_f * 1.5);
        bottomBubbleParams = new FrameLayout.LayoutParams(leftPadding_2, topPadding_2, Gravity.LEFT | Gravity.BOTTOM);
        // Lifts the bottom bubble to just under one card height above the bottom: 173 - 20 = 153
        // px at 720.
        bottomBubbleParams.bottomMargin = w_a - config.screenWidth * 20 / 720;
        bottomBubbleParams.leftMargin = y_gl;
        chatBox.setPadding(config.screenHeight * 5 / 1280, config.screenWidth * 5 / 720, config.screenHeight * 5 / 1280, config.screenWidth * 20 / 720);

        // Seat frames are 190 units wide and one card height plus 10 scaled units tall.
        int s_nameplateE = 190 * config.screenHeight / 1280;
        int h_nameplate = w_a + scaleByHeight(10);
        FrameLayout.LayoutParams projectRLayoutParams = new FrameLayout.LayoutParams(s_nameplateE, h_nameplate, Gravity.LEFT | Gravity.BOTTOM);
        projectRLayoutParams.leftMargin = x_gl;
        bottomUserFrame.setLayoutParams(projectRLayoutParams);
        topBubbleParams = new FrameLayout.LayoutParams(leftPadding_2, topPadding_2, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Under CENTER_HORIZONTAL gravity a left margin pushes the top bubble right of centre,
        // here by card height / 1.5 = 115 px.
        topBubbleParams.leftMargin = (int) (d_x_a / 1.5);
        int h_nameplate_r = w_a + scaleByHeight(10);
        FrameLayout.LayoutParams projectSLayoutParams = new FrameLayout.LayoutParams(s_nameplateE, h_nameplate_r, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Under CENTER_HORIZONTAL gravity a right margin moves the top seat frame left of centre
        // by a sixth of a card width. The negative top margin pulls it 8 vertical units above the
        // top edge.
        projectSLayoutParams.rightMargin = s_bb / 6;
        projectSLayoutParams.topMargin = -(config.screenWidth * 8 / 720);
        topUserFrame.setLayoutParams(projectSLayoutParams);

        // With CENTER_VERTICAL gravity, a bottom margin of one card height lifts the bubble 173 px
        // (at 1280) above the vertical centre. The right-side bubble below does the same.
        leftNameLayout = new FrameLayout.LayoutParams(leftPadding_2, topPadding_2, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        leftNameLayout.leftMargin = left_x;
        leftNameLayout.bottomMargin = w_a;
        int h_nameplate_u = w_a + scaleByHeight(10);
        FrameLayout.LayoutParams projectTLayoutParams = new FrameLayout.LayoutParams(s_nameplateE, h_nameplate_u, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        projectTLayoutParams.leftMargin = i_af;
        // The left seat frame rises half a card width above vertical centre.
        projectTLayoutParams.bottomMargin = i_af;
        leftUserFrame.setLayoutParams(projectTLayoutParams);
        bubbleParams2 = new FrameLayout.LayoutParams(leftPadding_2, topPadding_2, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        bubbleParams2.rightMargin = i_af;
        bubbleParams2.bottomMargin = w_a;

        chatBoxLeft.setLayoutParams(leftNameLayout);
        chatBoxRight.setLayoutParams(bubbleParams2);
        chatBoxTop.setLayoutParams(topBubbleParams);
        chatBoxLeft.setPadding(config.screenHeight * 5 / 1280, config.screenWidth * 5 / 720, config.screenHeight * 5 / 1280, config.screenWidth * 20 / 720);
        chatBoxRight.setPadding(config.screenHeight * 5 / 1280, config.screenWidth * 5 / 720, config.screenHeight * 5 / 1280, config.screenWidth * 20 / 720);
        chatBoxTop.setPadding(config.screenHeight * 5 / 1280, config.screenWidth * 5 / 720, config.screenHeight * 5 / 1280, config.screenWidth * 20 / 720);

        int h_nameplateu = w_a + scaleByHeight(10);
        FrameLayout.LayoutParams projectULayoutParams = new FrameLayout.LayoutParams(s_nameplateE, h_nameplateu, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        projectULayoutParams.rightMargin = (int) (x_dv / 1.15);
        projectULayoutParams.bottomMargin = i_af;
        // With CENTER_VERTICAL gravity the net shift is topMargin - bottomMargin. At 1280x720 that
        // is 30 - 62 = -32, so this frame sits 32 px above centre.
        projectULayoutParams.topMargin = config.screenWidth * 30 / 720;
        rightUserFrame.setLayoutParams(projectULayoutParams);

        int s_avatar_l = 146 * config.screenHeight / 1280;
        int h_avatar = 146 * config.screenHeight / 1280;
        avatarLayoutLarge = new FrameLayout.LayoutParams(s_avatar_l, h_avatar, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        avatarLayoutLarge.topMargin = config.screenWidth * 15 / 720;
        int s_avatar = 136 * config.screenHeight / 1280;
        int h_avatar_2 = 136 * config.screenHeight / 1280;
        // This one params object is shared by the four avatars, eight badges and four timers, so a
        // change to it moves all sixteen views. avatarLayoutLarge (146 instead of 136 units) is
        // only stored here.
        avatarLayout = new FrameLayout.LayoutParams(s_avatar, h_avatar_2, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        avatarLayout.topMargin = config.screenWidth * 15 / 720;
        topUserImage.setLayoutParams(avatarLayout);
        bottomUserImage.setLayoutParams(avatarLayout);
        leftUserImage.setLayoutParams(avatarLayout);
        rightUserImage.setLayoutParams(avatarLayout);

        // A square whose side is the card height (173 px at 1280), centred in its parent.
        FrameLayout.LayoutParams projectCTurn = new FrameLayout.LayoutParams(w_a, w_a, Gravity.CENTER);
        winnerAnimTop.setLayoutParams(projectCTurn);
        winnerAnimBottom.setLayoutParams(projectCTurn);
        winnerAnimLeft.setLayoutParams(projectCTurn);
        winnerAnimRight.setLayoutParams(projectCTurn);

        topProgressRing.setLayoutParams(avatarLayout);
        bottomProgressRing.setLayoutParams(avatarLayout);
        leftProgressRing.setLayoutParams(avatarLayout);
        rightProgressRing.setLayoutParams(avatarLayout);
        bottomUserStar.setLayoutParams(avatarLayout);
        topUserStar.setLayoutParams(avatarLayout);
        leftUserStar.setLayoutParams(avatarLayout);
        rightUserStar.setLayoutParams(avatarLayout);
        topUserProgress.setLayoutParams(avatarLayout);
        bottomUserProgress.setLayoutParams(avatarLayout);
        leftUserProgress.setLayoutParams(avatarLayout);
        rightUserProgress.setLayoutParams(avatarLayout);

        // A background colour with zero alpha leaves only the foreground sweep visible.
        topUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
        topUserProgress.setBackgroundColor(Color.parseColor("#00000000"));
        topUserProgress.setPieStyle(true);

        bottomUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
        bottomUserProgress.setBackgroundColor(Color.parseColor("#00000000"));
        bottomUserProgress.setPieStyle(true);

        leftUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
        leftUserProgress.setBackgroundColor(Color.parseColor("#00000000"));
        leftUserProgress.setPieStyle(true);

        rightUserProgress.setForegroundColor(Color.parseColor("#9012ff00"));
        rightUserProgress.setBackgroundColor(Color.parseColor("#00000000"));
        rightUserProgress.setPieStyle(true);

        // Gift size 66 x 80 design units; the icons and the four gift images share one params
        // object.
        int s_giftn = 66 * config.screenHeight / 1280;
        int h_giftn = s_giftn * 80 / 66;
        FrameLayout.LayoutParams projectVParams = new FrameLayout.LayoutParams(s_giftn, h_giftn, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        bottomUserGiftIcon.setLayoutParams(projectVParams);
        topUserGiftIcon.setLayoutParams(projectVParams);
        leftUserGiftIcon.setLayoutParams(projectVParams);
        rightUserGiftIcon.setLayoutParams(projectVParams);

        for (int i = 0; i < bottomGifts.length; i++) {
            bottomGifts[i] = new ImageView(getApplicationContext());
            bottomGifts[i].setLayoutParams(projectVParams);
            bottomGifts[i].setImageResource(R.drawable.gift_icon);
            bottomUserFrame.addView(bottomGifts[i]);
            // INVISIBLE rather than GONE, so the icons stay measured and can be shown without
            // another layout change.
            bottomGifts[i].setVisibility(View.INVISIBLE);

            leftGifts[i] = new ImageView(getApplicationContext());
            leftGifts[i].setLayoutParams(projectVParams);
            leftGifts[i].setImageResource(R.drawable.gift_icon);
            leftUserFrame.addView(leftGifts[i]);
            leftGifts[i].setVisibility(View.INVISIBLE);

            topGifts[i] = new ImageView(getApplicationContext());
            topGifts[i].setLayoutParams(projectVParams);
            topGifts[i].setImageResource(R.drawable.gift_icon);
            topUserFrame.addView(topGifts[i]);
            topGifts[i].setVisibility(View.INVISIBLE);

            rightGifts[i] = new ImageView(getApplicationContext());
            rightGifts[i].setLayoutParams(projectVParams);
            rightGifts[i].setImageResource(R.drawable.gift_icon);
            rightUserFrame.addView(rightGifts[i]);
            rightGifts[i].setVisibility(View.INVISIBLE);
        }
        // The gift icons were added to the seat frames after these images, so they would draw on
        // top. Bringing the images to the front keeps them above the hidden icons.
        rightUserGiftIcon.bringToFront();
        bottomUserGiftIcon.bringToFront();
        topUserGiftIcon.bringToFront();
        leftUserGiftIcon.bringToFront();
        rightUserFrame.invalidate();
        bottomUserFrame.invalidate();
        topUserFrame.invalidate();
        leftUserFrame.invalidate();

        // Counters are 55 x 53 units, pinned 10 down and 13 in from the top-right.
        int s_socre = 55 * config.screenHeight / 1280;
        int h_score = s_socre * 53 / 55;
        FrameLayout.LayoutParams projectVBigParams = new FrameLayout.LayoutParams(s_socre, h_score, Gravity.TOP | Gravity.RIGHT);
        projectVBigParams.topMargin = config.screenHeight * 10 / 1280;
        projectVBigParams.rightMargin = config.screenHeight * 13 / 1280;
        bottomUserStarCount.setLayoutParams(projectVBigParams);
        rightUserStarCount.setLayoutParams(projectVBigParams);
        topUserStarCount.setLayoutParams(projectVBigParams);
        leftUserStarCount.setLayoutParams(projectVBigParams);

        int s_cField = 40 * config.screenHeight / 1280;
        int h_cField = s_cField * 40 / 40;
        FrameLayout.LayoutParams projectVBigTwoParams = new FrameLayout.LayoutParams(s_cField, h_cField, Gravity.RIGHT | Gravity.BOTTOM);
        projectVBigTwoParams.bottomMargin = config.screenHeight * 38 / 1280;
        projectVBigTwoParams.rightMargin = config.screenHeight * 10 / 1280;

        bottomDealerText.setLayoutParams(projectVBigTwoParams);
        leftDealerText.setLayoutParams(projectVBigTwoParams);
        topDealerText.setLayoutParams(projectVBigTwoParams);
        rightDealerText.setLayoutParams(projectVBigTwoParams);

        FrameLayout.LayoutParams projectEBigParams = new FrameLayout.LayoutParams(s_nameplateE, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        bottomUserName.setLayoutParams(projectEBigParams);
        topUserName.setLayoutParams(projectEBigParams);
        leftUserName.setLayoutParams(projectEBigParams);
        rightUserName.setLayoutParams(projectEBigParams);

        int s_bg = 48 * config.screenHeight / 1280;
        FrameLayout.LayoutParams projectBGParams = new FrameLayout.LayoutParams(s_bg, s_bg, Gravity.CENTER);
        bottomBootAmount.setLayoutParams(projectBGParams);
        leftBootAmount.setLayoutParams(projectBGParams);
        topBootAmount.setLayoutParams(projectBGParams);
        rightBootAmount.setLayoutParams(projectBGParams);

        int s_central = 84 * config.screenHeight / 1280;
        int h_central = 83 * s_central / 84;
        LinearLayout.LayoutParams projectALLayoutParams = new LinearLayout.LayoutParams(s_central, h_central);
        backButton.setLayoutParams(projectALLayoutParams);
        double d_central = (double) s_central;
        // Quit button is 2.5 icon widths wide: 210 x 83 at 1280. The chained assignment makes its
        // top and left margins equal.
        FrameLayout.LayoutParams projectDKSize = new FrameLayout.LayoutParams((int) (d_central * 2.5), h_central, Gravity.LEFT | Gravity.TOP);
        projectDKSize.topMargin = projectDKSize.leftMargin = config.screenWidth * 15 / 720;
        skipButton.setLayoutParams(projectDKSize);
        LinearLayout.LayoutParams projectAOLayoutParams = new LinearLayout.LayoutParams(s_central, h_central);
        projectAOLayoutParams.leftMargin = s_central / 6;
        infoIcon.setLayoutParams(projectAOLayoutParams);
        // Same in-place edit as the score board. The chained assignment gives the bottom and right
        // margins the same value.
        FrameLayout.LayoutParams projectAO2Layout = (FrameLayout.LayoutParams) chatIcon.getLayoutParams();
        projectAO2Layout.bottomMargin = projectAO2Layout.rightMargin = scaleByHeight(10);

        FrameLayout.LayoutParams projectARLayoutParams = new FrameLayout.LayoutParams(s_central, h_central);
        projectARLayoutParams.leftMargin = s_central / 20;
        notificationButton.setLayoutParams(projectARLayoutParams);
        FrameLayout.LayoutParams projectAQLayoutParams = new FrameLayout.LayoutParams(s_central, h_central);
        projectAQLayoutParams.leftMargin = s_central / 9;
        buddiesButton.setLayoutParams(projectAQLayoutParams);

        int s_lcrrrrrrrr = 30 * config.screenHeight / 1280;
        int h_lcrrrrrrrr = s_lcrrrrrrrr * 31 / 30;
        FrameLayout.LayoutParams projectAULayoutParams = new FrameLayout.LayoutParams(s_lcrrrrrrrr, h_lcrrrrrrrr, Gravity.TOP | Gravity.RIGHT);
        // Negative margins push this small label a quarter of its size beyond the top-right corner
        // of its parent, so it overhangs that corner. buddiesButtonText shares the same params object.
        projectAULayoutParams.rightMargin = -(s_lcrrrrrrrr / 4);
        projectAULayoutParams.topMargin = -(h_lcrrrrrrrr / 4);
        notificationText.setLayoutParams(projectAULayoutParams);

        buddiesButtonText.setLayoutParams(projectAULayoutParams);
        int s_chips = 307 * config.screenHeight / 1280;
        int h_chips = s_chips * 83 / 307;
        LinearLayout.LayoutParams projectAWLayoutParams = new LinearLayout.LayoutParams(s_chips, h_chips);
        chipsFrame.setLayoutParams(projectAWLayoutParams);
        FrameLayout.LayoutParams projectATLayoutParams = new FrameLayout.LayoutParams(s_chips, h_chips, Gravity.CENTER);
        chipButton.setLayoutParams(projectATLayoutParams);
        int s_get_more_chips = 37 * config.screenHeight / 1280;
        int h_get_more_chips = s_get_more_chips * 34 / 37;
        FrameLayout.LayoutParams projectAXLayoutParams = new FrameLayout.LayoutParams(s_get_more_chips, h_get_more_chips, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        projectAXLayoutParams.leftMargin = config.screenHeight * 22 / 1280;
        buyChipsIcon.setLayoutParams(projectAXLayoutParams);

        int s_pot = 74 * config.screenHeight / 1280;
        FrameLayout.LayoutParams projectAMLayoutParams = new FrameLayout.LayoutParams(s_pot, s_pot);
        hukumBack.setLayoutParams(projectAMLayoutParams);
        hukumIcon.setLayoutParams(projectAMLayoutParams);

        FrameLayout.LayoutParams projectDRLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        projectDRLayoutParams.leftMargin = config.screenHeight * 15 / 1280;
        projectDRLayoutParams.topMargin = config.screenWidth * 180 / 720;
        maintenanceText.setLayoutParams(projectDRLayoutParams);

        int s_actionPanel = 377 * config.screenHeight / 1280;
        int h_actionPanel = s_actionPanel * 150 / 377;
        double d_a = (double) s_actionPanel;
        double ht_panel = (double) h_actionPanel;
        // The action panel is 1.2 times its 377 x 150 design size.
        FrameLayout.LayoutParams projectDBLayoutParams = new FrameLayout.LayoutParams((int) (d_a * 1.2), (int) (ht_panel * 1.2), Gravity.START | Gravity.TOP);
        projectDBLayoutParams.topMargin = config.screenWidth * 103 / 720;
        projectDBLayoutParams.leftMargin = config.screenHeight * 50 / 1280;

        requestFrame.setLayoutParams(projectDBLayoutParams);

        int s_deal = 103 * config.screenHeight / 1280;
        // Request buttons are half as tall as they are wide. The second one sits a quarter width
        // to the right of the first.
        int h_deal = s_deal * 50 / 100;
        LinearLayout.LayoutParams projectDELayoutParams = new LinearLayout.LayoutParams(s_deal, h_deal);
        closeRequest.setGravity(Gravity.CENTER);
        closeRequest.setLayoutParams(projectDELayoutParams);
        LinearLayout.LayoutParams projectDFLayoutParams = new LinearLayout.LayoutParams(s_deal, h_deal);
        acceptRequest.setGravity(Gravity.CENTER);
        projectDFLayoutParams.leftMargin = s_deal / 4;
        acceptRequest.setLayoutParams(projectDFLayoutParams);

        // Sizes are in raw pixels so the text scales with the screen like the rest of the layout.
        // The user's font-scale setting does not apply to pixel units.
        closeRequest.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(18.0F));
        closeRequest.setPadding(0, 0, 0, config.screenWidth * 5 / 720);
        closeRequest.setTypeface(fontHolder.typeface);

        acceptRequest.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(18.0F));
        acceptRequest.setTypeface(fontHolder.typeface);
        acceptRequest.setPadding(0, 0, 0, config.screenWidth * 5 / 720);

        Logger.log("Wwwwwllllllllllllllllllllllllllllll>>>" + config.screenHeight + ">>>>" + config.screenWidth);

        // Only an exact 2048x1536 screen gets the shorter 90-unit bottom bar, which is 192 px
        // there; 111 units would be 236. Every other size, including other 4:3 screens, uses 111
        // units.
        if (config.screenHeight == 2048 && config.screenWidth == 1536) {
            int h_action_panel = config.screenWidth * 90 / 720;
            LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h_action_panel);
            bottomPanel.setLayoutParams(bottomLayoutParams);
        } else {
            int h_action_panel1 = config.screenWidth * 111 / 720;
            LinearLayout.LayoutParams bottomLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h_action_panel1);
            bottomPanel.setLayoutParams(bottomLayoutParams1);
        }

        requestTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(20.0F));
        requestTitle.setTypeface(fontHolder.typeface);

        int s_cd = 227 * config.screenHeight / 1280;
        int h_cd = s_cd * 146 / 227;

        new FrameLayout.LayoutParams(s_cd * 2, h_cd * 2, Gravity.CENTER);

        int s_bg_cir_trump = 100 * config.screenHeight / 1280;
        FrameLayout.LayoutParams projectEILayoutParams = new FrameLayout.LayoutParams(s_bg_cir_trump, s_bg_cir_trump, Gravity.CENTER);
        hukumMiddleIcon.setLayoutParams(projectEILayoutParams);
        hukamMiddleBack.setLayoutParams(projectEILayoutParams);
        int s_l_messageText = 620 * config.screenHeight / 1280;
        int h_lcrrrrrrrr2 = 125 * config.screenWidth / 720;
        LinearLayout.LayoutParams projectBELayoutParams = new LinearLayout.LayoutParams(s_l_messageText, ViewGroup.LayoutParams.WRAP_CONTENT);
        projectBELayoutParams.rightMargin = config.screenHeight * 20 / 1280;
        messageText.setLayoutParams(projectBELayoutParams);
        int p = 10 * config.screenHeight / 1280;
        messageText.setPadding(p, p, p, p);

        int s_nameplateE_2 = 90 * config.screenHeight / 1280;
        int h_nameplate_2 = s_nameplateE_2 * 33 / 90;
        LinearLayout.LayoutParams projectBFLayoutParams = new LinearLayout.LayoutParams(s_nameplateE_2 * 2, h_nameplate_2 * 2);
        tutorialNextButton.setLayoutParams(projectBFLayoutParams);

        int s_lcrrrrrrrr3 = 239 * config.screenHeight / 1280;
        int h_lcrrrrrrrr3 = 47 * s_lcrrrrrrrr3 / 239;
        // Header height is 15 scaled units plus the 47-unit bar, so text set in it has room below
        // the bar.
        int ht_head = config.scaleHeightDefault(15) + h_lcrrrrrrrr3;
        FrameLayout.LayoutParams projectAZLayoutParams = new FrameLayout.LayoutParams(s_lcrrrrrrrr3, ht_head, Gravity.LEFT | Gravity.TOP);
        projectAZLayoutParams.leftMargin = config.screenHeight * 104 / 1280;
        projectAZLayoutParams.topMargin = config.screenWidth * 107 / 720;
        betInfoLayout.setLayoutParams(projectAZLayoutParams);

        FrameLayout.LayoutParams projectDQLayoutParams = new FrameLayout.LayoutParams(s_lcrrrrrrrr3, h_lcrrrrrrrr3, Gravity.LEFT | Gravity.TOP);
        projectDQLayoutParams.leftMargin = config.screenHeight * 214 / 1280;
        double pa = (double) (config.screenWidth * 50 / 720);
        // Top margin is 50 vertical units plus 1.2 bar heights: at 720, 50 + 10 = 60 px.
        projectDQLayoutParams.topMargin = (int) (pa + (double) h_lcrrrrrrrr3 * 1.2);

        privateLabel.setLayoutParams(projectDQLayoutParams);

        int s_lcrrrrrrrr2 = 48 * config.screenHeight / 1280;
        int h_lcrrrrrrrr4 = s_lcrrrrrrrr2 * 44 / 48;
        LinearLayout.LayoutParams projectBBLayoutParams = new LinearLayout.LayoutParams(s_lcrrrrrrrr2, h_lcrrrrrrrr4);
        bootIcon.setLayoutParams(projectBBLayoutParams);


        // Kept in fields. Only the two margins are applied here, to magicBoxLayout.
        settingsMarginX = config.screenHeight * 1119 / 1280;
        settingsMarginY = config.screenWidth * 95 / 720;
        settingsSpacingX = config.screenHeight * 143 / 1280;
        settingsSpacingY = config.screenWidth * 37 / 720;

        FrameLayout.LayoutParams projectDTLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        projectDTLayoutParams.leftMargin = settingsMarginX;
        projectDTLayoutParams.topMargin = settingsMarginY;
        magicBoxLayout.setLayoutParams(projectDTLayoutParams);
        int s_magicbox = 75 * config.screenHeight / 1280;
        int h_magicbox = s_magicbox * 76 / 75;
        LinearLayout.LayoutParams projectDULayoutParams = new LinearLayout.LayoutParams(s_magicbox, h_magicbox);
        magicBoxIcon.setLayoutParams(projectDULayoutParams);

        int s_lcrrrrrrrr5 = 84 * config.screenHeight / 1280;
        int h_lcrrrrrrrr5 = s_lcrrrrrrrr5 * 83 / 84;
        LinearLayout.LayoutParams projectBILayoutParams = new LinearLayout.LayoutParams(s_lcrrrrrrrr5, h_lcrrrrrrrr5);
        projectBILayoutParams.leftMargin = s_lcrrrrrrrr5 / 7;
        projectBILayoutParams.topMargin = h_lcrrrrrrrr5 / 7;
        projectBILayoutParams.bottomMargin = h_lcrrrrrrrr5 / 6;

        closeMenuButton.setLayoutParams(projectBILayoutParams);

        int s_tap = 77 * config.screenHeight / 1280;
        LinearLayout.LayoutParams projectBJLayoutParams = new LinearLayout.LayoutParams(s_tap, s_tap);
        exitIcon.setLayoutParams(projectBJLayoutParams);
        switchIcon.setLayoutParams(projectBJLayoutParams);
        tableInfoIcon.setLayoutParams(projectBJLayoutParams);
        helpIcon.setLayoutParams(projectBJLayoutParams);
        settingIcon.setLayoutParams(projectBJLayoutParams);

        LinearLayout.LayoutParams projectBVLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, s_tap);
        soundText.setLayoutParams(projectBVLayoutParams);
        vibrateText.setLayoutParams(projectBVLayoutParams);

        int s_arrow = 38 * config.screenHeight / 1280;
        LinearLayout.LayoutParams projectBNLayoutParams = new LinearLayout.LayoutParams(s_arrow, s_arrow);
        helpArrow.setLayoutParams(projectBNLayoutParams);
        settingArrow.setLayoutParams(projectBNLayoutParams);
        int s_l_messagetext_2 = 365 * config.screenHeight / 1280;
        LinearLayout.LayoutParams projectBXLayoutParams = new LinearLayout.LayoutParams(s_l_messagetext_2, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every lineImages entry must already be set, otherwise this loop throws
        // NullPointerException.
        for (ImageView imageView : lineImages) {
            imageView.setLayoutParams(projectBXLayoutParams);
        }
        FrameLayout.LayoutParams projectAJLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        projectAJLayoutParams.topMargin = config.screenWidth * 15 / 720;
        projectAJLayoutParams.rightMargin = config.screenHeight * 35 / 1280;
        centerMessageText.setLayoutParams(projectAJLayoutParams);

        // selectRungFrame takes 527 of 720 vertical units, full width, from the top.
        int h_lcrrrrrrrr6 = 527 * config.screenWidth / 720;
        FrameLayout.LayoutParams projectEALayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h_lcrrrrrrrr6, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        selectRungFrame.setLayoutParams(projectEALayoutParams);

        int s_rl = 459 * config.screenHeight / 1280;
        int h_rl = s_rl * 100 / 459;
        FrameLayout.LayoutParams projectEBLayoutParams = new FrameLayout.LayoutParams(s_rl, h_rl, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        projectEBLayoutParams.topMargin = config.screenWidth * 61 / 720;
        selectRungTitle.setLayoutParams(projectEBLayoutParams);
        FrameLayout.LayoutParams projectECLayoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        projectECLayoutParams2.topMargin = config.screenWidth * 250 / 720;
        selectRungButtons.setLayoutParams(projectECLayoutParams2);
        int s_cm = 169 * config.screenHeight / 1280;
        LinearLayout.LayoutParams projectEDLayoutParams = new LinearLayout.LayoutParams(s_cm, s_cm);
        circuitButton.setLayoutParams(projectEDLayoutParams);

        LinearLayout.LayoutParams projectEELayoutParams = new LinearLayout.LayoutParams(s_cm, s_cm);
        projectEELayoutParams.leftMargin = config.screenHeight * 23 / 1280;
        fullyButton.setLayoutParams(projectEELayoutParams);
        lalButton.setLayoutParams(projectEELayoutParams);
        kaaliButton.setLayoutParams(projectEELayoutParams);

        int h_popup = 125 * config.screenWidth / 720;
        FrameLayout.LayoutParams projectBGLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h_popup, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        rungFrameMessageText.setLayoutParams(projectBGLayoutParams);

        int s_loader = 90 * config.screenHeight / 1280;
        FrameLayout.LayoutParams projectEKLayoutParams = new FrameLayout.LayoutParams(s_loader, s_loader);
        // The loader is placed absolutely at 609 / 1280 across and 490 / 720 down.
        projectEKLayoutParams.leftMargin = config.screenHeight * 609 / 1280;
        projectEKLayoutParams.topMargin = config.screenWidth * 490 / 720;
        cardLoader.setLayoutParams(projectEKLayoutParams);

        // Both animated cards are 399 x 97 units, stacked at the board origin and INVISIBLE until
        // shown.
        int s_animate = 399 * config.screenHeight / 1280;
        int h_animate = s_animate * 97 / 399;
        FrameLayout.LayoutParams projectELLayoutParams = new FrameLayout.LayoutParams(s_animate, h_animate);

        animatedCardA = new ImageView(getApplicationContext());
        animatedCardA.setBackgroundResource(R.drawable.c52);
        animatedCardA.setLayoutParams(projectELLayoutParams);
        boardLayout.addView(animatedCardA);

        animatedCardB = new ImageView(getApplicationContext());
        animatedCardB.setBackgroundResource(R.drawable.ccourt);
        animatedCardB.setLayoutParams(projectELLayoutParams);
        boardLayout.addView(animatedCardB);

        animatedCardA.setVisibility(View.INVISIBLE);
        animatedCardB.setVisibility(View.INVISIBLE);

        int s_f = 437 * config.screenHeight / 1280;
        int h_f = s_f * 168 / 437;
        FrameLayout.LayoutParams projectEMLayoutParams = new FrameLayout.LayoutParams(s_f, h_f, Gravity.CENTER);
        winnerText.setLayoutParams(projectEMLayoutParams);

        // Same delayed 1500 ms reset as highlightFromBottom, without the bring-to-front and
        // refresh steps. The right and top highlights below work the same way.
        highlightFromLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (timeoutImage.getAnimation() != null) {
                                    timeoutImage.clearAnimation();
                                }
                                int s_l7 = 378 * config.screenHeight / 1280;
                                int h_pot = 254 * s_l7 / 378;
                                FrameLayout.LayoutParams cLayoutParams = new FrameLayout.LayoutParams(s_l7, h_pot);
                                timeoutImage.setLayoutParams(cLayoutParams);
                                timeoutImage.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 1500);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        highlightFromRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (timeoutImage.getAnimation() != null) {
                                    timeoutImage.clearAnimation();
                                }
                                int s_l7 = 378 * config.screenHeight / 1280;
                                int h_pot = 254 * s_l7 / 378;
                                FrameLayout.LayoutParams cLayoutParams4 = new FrameLayout.LayoutParams(s_l7, h_pot);
                                timeoutImage.setLayoutParams(cLayoutParams4);
                                timeoutImage.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 1500);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        highlightFromTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (timeoutImage.getAnimation() != null) {
                                    timeoutImage.clearAnimation();
                                }
                                int s_l7 = 378 * config.screenHeight / 1280;
                                int h_pot = 254 * s_l7 / 378;
                                FrameLayout.LayoutParams cLayoutParams2 = new FrameLayout.LayoutParams(s_l7, h_pot);
                                timeoutImage.setLayoutParams(cLayoutParams2);
                                timeoutImage.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 1500);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Moves the played cards from the table centre towards each seat
        float eix = (float) scaleByHeight(10);
        // Every trick animation starts at the played-card slot (playedCardX, playedCardY), so each
        // delta is target minus slot. At 1280x720 the slot is (578, 360). Here dy = 173 - 360 =
        // -187, to the top. The left move is (-298, -148), the right move is (286, -148) and the
        // bottom move is (0, 187).
        float eiy = (float) (trickTopY - playedCardY);
        trickToTop = new TranslateAnimation(0, eix, 0, eiy);
        // Fill-after keeps the card at the seat when the 250 ms run ends. Otherwise it would
        // return to the centre slot.
        trickToTop.setFillAfter(true);
        trickToTop.setDuration(250);

        float ejx = (float) (trickLeftX - playedCardX);
        float ejy = (float) (trickLeftY - playedCardY);
        trickToLeft = new TranslateAnimation(0, ejx, 0, ejy);
        trickToLeft.setFillAfter(true);
        trickToLeft.setDuration(250);

        float ekx = (float) (seatA - playedCardX);
        float eky = (float) (seatB - playedCardY);
        trickToRight = new TranslateAnimation(0, ekx, 0, eky);
        trickToRight.setFillAfter(true);
        trickToRight.setDuration(250);

        float elx = (float) (playerCount - playedCardX);
        float ely = (float) (dealerSeat - playedCardY);
        trickToBottom = new TranslateAnimation(0, elx, 0, ely);
        trickToBottom.setFillAfter(true);
        trickToBottom.setDuration(250);

        line1Image.setBackgroundResource(R.drawable.border);
        line2Image.setBackgroundResource(R.drawable.border);
        line3Image.setBackgroundResource(R.drawable.border);
        line4Image.setBackgroundResource(R.drawable.border);
        line5Image.setBackgroundResource(R.drawable.border);
        line6Image.setBackgroundResource(R.drawable.border);

        // Checkboxes are 62 x 38 units with a right margin of a third of their height. Both share
        // one params object.
        int s_checkbox = 62 * config.screenHeight / 1280;
        int h_checkbox = s_checkbox * 38 / 62;
        int p_checkbox = h_checkbox / 3;
        LinearLayout.LayoutParams projectBCLayoutParams = new LinearLayout.LayoutParams(s_checkbox, h_checkbox);
        projectBCLayoutParams.rightMargin = p_checkbox;
        projectBCLayoutParams.leftMargin = config.screenHeight * 5 / 1280;
        // Sound and option checkboxes share this params object, so they stay the same size.
        vibrateCheck.setLayoutParams(projectBCLayoutParams);
        soundCheck.setLayoutParams(projectBCLayoutParams);

        soundCheck.setPadding(config.screenHeight * 5 / 1280, 0, 0, 0);
        vibrateCheck.setPadding(config.screenHeight * 5 / 1280, 0, 0, 0);

        // addedChips keeps its XML params apart from the new left margin. Bringing it to the front
        // makes it draw above its siblings.
        FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) addedChips.getLayoutParams();
        layoutParams5.leftMargin = config.scaleHeightDefault(160);
        addedChips.bringToFront();
    }

    private void vibrate(int milisec) {
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        v.vibrate(milisec);
    }

    /**
     * Restores the whole table from a rejoin payload. Any missing key or bad value throws into the
     * outer catch, which skips the rest of the restore, but the table change and board requests
     * after the catch still run. The back timer is cancelled and the turn is cleared first so
     * nothing from the old session fires against the restored state.
     */
    private void handleRejoin(String data) {
        try {
            if (timerBack != null) {
                timerBack.cancel();
                timerBack = null;
            }
            highlightSeat(0);
            JSONObject jsonObject = new JSONObject(data);
            jsonObject = jsonObject.getJSONObject("data");
            tableId = jsonObject.getString("t_id");
            if (jsonObject.has("bv")) {
                betValue = jsonObject.getInt("bv");
            }
            revive = true;
            betInfoLayout.setVisibility(View.VISIBLE);

            // The stake shown is four times the bet value, so bv 100 shows "400".
            betText.setText(" " + PreferenceManager.formatWithCommas("" + betValue * 4) + "\nBet");

            if (jsonObject.has("speed")) {
                timValue = jsonObject.getInt("speed");
            }
            if (jsonObject.has("category")) {
                gameCategory = jsonObject.getString("category");
            }

            playerTurnSeat = jsonObject.getInt("tw");

            if (jsonObject.has("type")) {
                if (jsonObject.getString("type").equals("PR")) {
                    privateLabel.setVisibility(View.VISIBLE);
                    switchIcon.setVisibility(View.GONE);
                    switchText.setVisibility(View.GONE);
                    lineImages[2].setVisibility(View.GONE);
                } else {
                    privateLabel.setVisibility(View.GONE);
                    switchIcon.setVisibility(View.VISIBLE);
                    switchText.setVisibility(View.VISIBLE);
                    lineImages[2].setVisibility(View.VISIBLE);
                }
            }

            // Each of s1 to s4 must be present or the restore aborts. If none matches the local
            // id, seatOne keeps its previous value, which is 1 by default.
            if (jsonObject.getJSONObject("s1").has("id")) {
                if (jsonObject.getJSONObject("s1").getString("id").equals(PreferenceManager.getId())) {
                    seatOne = 1;
                    Logger.log("wwww _MYSEATINDEX 9 " + seatOne);
                    bottomUserName.setText("" + PreferenceManager.shortenName(jsonObject.getJSONObject("s1").getString("name")));
                    userInfo.put("bottom_user_name", jsonObject.getJSONObject("s1").getString("name"));
                    userInfo.put("bottom_user_id", jsonObject.getJSONObject("s1").getString("id"));
                    ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomUserImage);
                    if (!jsonObject.getJSONObject("s1").getString("gift").equals("")) {
                        ImageLoader.getInstance().displayImage(PreferenceManager
                                .toAbsoluteUrl(jsonObject.getJSONObject("s1").getString("gift")), bottomUserGiftIcon);
                    }
                }
            }

            if (jsonObject.getJSONObject("s2").has("id")) {
                if (jsonObject.getJSONObject("s2").getString("id").equals(PreferenceManager.getId())) {
                    seatOne = 2;
                    Logger.log("wwww _MYSEATINDEX 8 " + seatOne);
                    bottomUserName.setText("" + PreferenceManager.shortenName(jsonObject.getJSONObject("s2").getString("name")));
                    userInfo.put("bottom_user_name", jsonObject.getJSONObject("s2").getString("name"));
                    userInfo.put("bottom_user_id", jsonObject.getJSONObject("s2").getString("id"));
                    ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomUserImage);
                    if (!jsonObject.getJSONObject("s2").getString("gift").equals("")) {
                        ImageLoader.getInstance().displayImage(PreferenceManager
                                .toAbsoluteUrl(jsonObject.getJSONObject("s2").getString("gift")), bottomUserGiftIcon);
                    }
                }
            }

            if (jsonObject.getJSONObject("s3").has("id")) {
                if (jsonObject.getJSONObject("s3").getString("id").equals(PreferenceManager.getId())) {
                    seatOne = 3;
                    Logger.log("wwww _MYSEATINDEX 7 " + seatOne);
                    bottomUserName.setText("" + PreferenceManager
                            .shortenName(jsonObject.getJSONObject("s3").getString("name")));
                    userInfo.put("bottom_user_name", jsonObject.getJSONObject("s3").getString("name"));
                    userInfo.put("bottom_user_id", jsonObject.getJSONObject("s3").getString("id"));
                    ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomUserImage);
                    if (!jsonObject.getJSONObject("s3").getString("gift").equals("")) {
                        ImageLoader.getInstance().displayImage(PreferenceManager
                                .toAbsoluteUrl(jsonObject.getJSONObject("s3").getString("gift")), bottomUserGiftIcon);
                    }
                }
            }

            if (jsonObject.getJSONObject("s4").has("id")) {
                if (jsonObject.getJSONObject("s4").getString("id").equals(PreferenceManager.getId())) {
                    seatOne = 4;
                    Logger.log("wwww _MYSEATINDEX 6 " + seatOne);
                    bottomUserName.setText("" + PreferenceManager
                            .shortenName(jsonObject.getJSONObject("s4").getString("name")));
                    userInfo.put("bottom_user_name", jsonObject.getJSONObject("s4").getString("name"));
                    userInfo.put("bottom_user_id", jsonObject.getJSONObject("s4").getString("id"));
                    ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomUserImage);
                    if (!jsonObject.getJSONObject("s4").getString("gift").equals("")) {
                        ImageLoader.getInstance().displayImage(PreferenceManager
                                .toAbsoluteUrl(jsonObject.getJSONObject("s4").getString("gift")), bottomUserGiftIcon);
                    }
                }
            }

            // rotate the other seats around the local player's seat
            if (seatOne == 1) {
                seatTwo = 2;
                seatThree = 3;
                seatFour = 4;
            } else if (seatOne == 2) {
                seatTwo = 3;
                seatFour = 1;
                seatThree = 4;
            } else if (seatOne == 3) {
                seatThree = 1;
                seatTwo = 4;
                seatFour = 2;
            } else if (seatOne == 4) {
                seatFour = 3;
                seatThree = 2;
                seatTwo = 1;
            }

            Logger.log("www MMMMMMMMMMMMM:: MySeatIndex:: " + seatOne);

            // Only seats whose lock is 1 get their player info drawn, each into the view slot
            // given by the rotation.
            if (seatOne == 1) {
                if (jsonObject.getJSONObject("s2").getInt("lock") == 1) {
                    showUserInfo(seatTwo, jsonObject, "s2");
                }
                if (jsonObject.getJSONObject("s3").getInt("lock") == 1) {
                    showUserInfo(seatThree, jsonObject, "s3");
                }
                if (jsonObject.getJSONObject("s4").getInt("lock") == 1) {
                    showUserInfo(seatFour, jsonObject, "s4");
                }
            } else if (seatOne == 2) {
                if (jsonObject.getJSONObject("s3").getInt("lock") == 1) {
                    showUserInfo(seatTwo, jsonObject, "s3");
                }
                if (jsonObject.getJSONObject("s4").getInt("lock") == 1) {
                    showUserInfo(seatThree, jsonObject, "s4");
                }
                if (jsonObject.getJSONObject("s1").getInt("lock") == 1) {
                    showUserInfo(seatFour, jsonObject, "s1");
                }
            } else if (seatOne == 3) {
                if (jsonObject.getJSONObject("s4").getInt("lock") == 1) {
                    showUserInfo(seatTwo, jsonObject, "s4");
                }
                if (jsonObject.getJSONObject("s1").getInt("lock") == 1) {
                    showUserInfo(seatThree, jsonObject, "s1");
                }
                if (jsonObject.getJSONObject("s2").getInt("lock") == 1) {
                    showUserInfo(seatFour, jsonObject, "s2");
                }
            } else if (seatOne == 4) {
                if (jsonObject.getJSONObject("s1").getInt("lock") == 1) {
                    showUserInfo(seatTwo, jsonObject, "s1");
                }
                if (jsonObject.getJSONObject("s2").getInt("lock") == 1) {
                    showUserInfo(seatThree, jsonObject, "s2");
                }
                if (jsonObject.getJSONObject("s3").getInt("lock") == 1) {
                    showUserInfo(seatFour, jsonObject, "s3");
                }
            }

            for (int i = 0; i < cardViews.length; i++) {
                cardViews[i].setColorFilter(highColor);
            }// clearing old colors

            // "N" means no trump yet. The icon is picked by the matching index in suitArray. An
            // unknown suit leaves the old image but still shows it.
            if (!jsonObject.getString("hukam").equals("N")) {
                trumpSuit = jsonObject.getString("hukam");
                for (int i = 0; i < suitArray.length; i++) {
                    if (trumpSuit.equals(suitArray[i])) {
                        hukumIcon.setImageResource(suitDrawables[i]);
                    }
                }
                hukumIcon.setVisibility(View.VISIBLE);
                hukumRotationAnimator.start();
                hukumBack.setVisibility(View.VISIBLE);
            }

            JSONArray jsonArray = jsonObject.getJSONArray("user_card");
            handCards.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                String mm = jsonArray.getString(i);
                handCards.add(mm);
                System.out.println("Card On reJoin : " + mm);
            }

            cardPlayed = false;
            if (arrowLeft.getAnimation() != null) {
                arrowLeft.clearAnimation();
            }
            redrawCards(3);
            arrowLeft.setVisibility(View.GONE);
            arrowRight.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            Logger.log("_NEW_ROUND_MESSAGE : 6044");

            // Seats 1 and 3 show "oc" on top and "ec" below. Seats 2 and 4 swap both the scores
            // and the highlightRadios targets, so each side always sees its own team in the same
            // place.
            if (seatOne != 1 && seatOne != 3) {
                ownScoreText.setText("" + jsonObject.getInt("ec"));
                enemyScoreText.setText("" + jsonObject.getInt("oc"));
                highlightRadios(jsonObject.getInt("o_trp"), 2);
                highlightRadios(jsonObject.getInt("e_trp"), 1);
            } else {
                ownScoreText.setText("" + jsonObject.getInt("oc"));
                enemyScoreText.setText("" + jsonObject.getInt("ec"));
                highlightRadios(jsonObject.getInt("o_trp"), 1);
                highlightRadios(jsonObject.getInt("e_trp"), 2);
            }

            currentSuit = jsonObject.getString("cs");
            setArrowsVisible(false);
            if (clickSound != null) {
                clickSound.pauseMusic();
            }

            topUserProgress.setVisibility(View.GONE);
            rightUserProgress.setVisibility(View.GONE);
            bottomUserProgress.setVisibility(View.GONE);
            leftUserProgress.setVisibility(View.GONE);

            int playerTurn = jsonObject.getInt("turn");
            timerValueMax = timeLeft = jsonObject.getLong("time");
            highlightSeat(playerTurn);
            if (jsonObject.has("ctt")) {
                startProgress(playerTurn, jsonObject.getInt("ctt"));
            } else {
                startTurnTimer(playerTurn);
            }

            if (jsonObject.has("dealer")) {
                dealerSeat = jsonObject.getInt("dealer");
            }
            updateBidIndicator(dealerSeat);

            // A current suit of "N" means no card has been led in this trick, so the player to
            // move leads.
            if (currentSuit.equals("N")) {
                resetCardState();
                roundLeadSeat = playerTurn;
            }
            // Both flags are cleared first and only the local seat's turn sets them again. A turn
            // matching no seat, such as 0, shows no timer.
            isMyTurn = false;
            awaitingMyCard = false;
            if (playerTurn == seatFour) {
                leftUserProgress.setVisibility(View.VISIBLE);
            } else if (playerTurn == seatThree) {
                topUserProgress.setVisibility(View.VISIBLE);
            } else if (playerTurn == seatTwo) {
                rightUserProgress.setVisibility(View.VISIBLE);
            } else if (playerTurn == seatOne) {
                // The turn sound plays only when the app is on top and the device is unlocked.
                // Otherwise a notification is shown.
                if (isAppOnTop() && !isDeviceLocked() && clickSound != null) {
                    clickSound.playUserTurnsCome();
                }
                awaitingMyCard = true;
                isMyTurn = true;
                bottomUserProgress.setVisibility(View.VISIBLE);
                if (!isAppOnTop() || isDeviceLocked()) {
                    showNotification("Take your turn...");
                }
                if (PreferenceManager.isVibrateEnabled()) {
                    vibrate(500);
                }
            }

            // On the local turn, cards not of the current suit are dimmed only while the lead suit
            // is on the table. There must be no more cards than cardViews has slots, or indexing
            // fails.
            if (playerTurn == seatOne) {
                for (int i = 0; i < handCards.size(); i++) {
                    if (handCards.get(i).contains(currentSuit)) {
                        cardViews[i].setColorFilter(highColor);
                    } else {
                        if (hasLeadSuitOnTable()) {
                            cardViews[i].setColorFilter(mycolor);
                        } else {
                            cardViews[i].setColorFilter(highColor);
                        }
                    }
                }
                boardLayout.invalidate();
            } else {
                for (int i = 0; i < handCards.size(); i++) {
                    cardViews[i].setColorFilter(highColor);
                }
            }

            // Entry i of "cc" belongs to seat i + 1. The search below reads at least index 0 to 3,
            // so fewer than four entries throws and aborts the rest of the restore.
            JSONArray jsonArray22 = jsonObject.getJSONArray("cc");
            // the table cards are added twice so the search below can wrap around the seats
            ArrayList<String> testCardArray = new ArrayList<String>();
            for (int i = 0; i < jsonArray22.length(); i++) {
                testCardArray.add(jsonArray22.getString(i));
            }
            for (int k = 0; k < jsonArray22.length(); k++) {
                testCardArray.add(jsonArray22.getString(k));
            }
            String tempCurrentUserCards, tempNextUserCards;
            try {
                // The lead seat is the seat after the last entry containing "U" that is followed
                // by one without it. Example: "U" in entries 0 and 1 only gives r = 1, so the lead
                // is seat 3. If no such pair exists, roundLeadSeat keeps its earlier value.
                for (int r = 0; r < testCardArray.size() - 1; r++) {
                    tempCurrentUserCards = testCardArray.get(r);
                    tempNextUserCards = testCardArray.get(r + 1);
                    if (tempCurrentUserCards.contains("U") && !tempNextUserCards.contains("U")) {
                        roundLeadSeat = r + 2;
                        break;
                    }
                }
                // Only a result of exactly 5 or more is changed, and it becomes seat 1.
                if (roundLeadSeat >= 5)
                    roundLeadSeat = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // show the cards already played in the current trick
            if (seatOne == 1) {
                for (int i = 0; i < jsonArray22.length(); i++) {
                    for (int p = 0; p < cardCodes.length; p++) {
                        if (jsonArray22.getString(0).contains(cardCodes[p])) {
                            setCardImage(bottomCard, p, jsonArray22.getString(0));
                        }
                        if (jsonArray22.getString(1).contains(cardCodes[p])) {
                            setCardImage(rightCard, p, jsonArray22.getString(1));
                        }
                        if (jsonArray22.getString(2).contains(cardCodes[p])) {
                            setCardImage(topCard, p, jsonArray22.getString(2));
                        }
                        if (jsonArray22.getString(3).contains(cardCodes[p])) {
                            setCardImage(leftCard, p, jsonArray22.getString(3));
                        }
                    }
                }
            } else if (seatOne == 2) {
                for (int i = 0; i < jsonArray22.length(); i++) {
                    for (int p = 0; p < cardCodes.length; p++) {
                        if (jsonArray22.getString(1).contains(cardCodes[p])) {
                            setCardImage(bottomCard, p, jsonArray22.getString(1));
                        }
                        if (jsonArray22.getString(2).contains(cardCodes[p])) {
                            setCardImage(rightCard, p, jsonArray22.getString(2));
                        }
                        if (jsonArray22.getString(3).contains(cardCodes[p])) {
                            setCardImage(topCard, p, jsonArray22.getString(3));
                        }
                        if (jsonArray22.getString(0).contains(cardCodes[p])) {
                            setCardImage(leftCard, p, jsonArray22.getString(0));
                        }
                    }
                }
            } else if (seatOne == 3) {
                for (int i = 0; i < jsonArray22.length(); i++) {
                    for (int p = 0; p < cardCodes.length; p++) {
                        if (jsonArray22.getString(2).contains(cardCodes[p])) {
                            setCardImage(bottomCard, p, jsonArray22.getString(2));
                        }
                        if (jsonArray22.getString(3).contains(cardCodes[p])) {
                            setCardImage(rightCard, p, jsonArray22.getString(3));
                        }
                        if (jsonArray22.getString(0).contains(cardCodes[p])) {
                            setCardImage(topCard, p, jsonArray22.getString(0));
                        }
                        if (jsonArray22.getString(1).contains(cardCodes[p])) {
                            setCardImage(leftCard, p, jsonArray22.getString(1));
                        }
                    }
                }
            } else if (seatOne == 4) {
                for (int i = 0; i < jsonArray22.length(); i++) {
                    for (int p = 0; p < cardCodes.length; p++) {
                        if (jsonArray22.getString(3).contains(cardCodes[p])) {
                            setCardImage(bottomCard, p, jsonArray22.getString(3));
                        }
                        if (jsonArray22.getString(0).contains(cardCodes[p])) {
                            setCardImage(rightCard, p, jsonArray22.getString(0));
                        }
                        if (jsonArray22.getString(1).contains(cardCodes[p])) {
                            setCardImage(topCard, p, jsonArray22.getString(1));
                        }
                        if (jsonArray22.getString(2).contains(cardCodes[p])) {
                            setCardImage(leftCard, p, jsonArray22.getString(2));
                        }
                    }
                }
            }

            jsonObject.getInt("w");
            updateCardLayers();
            bringCardsToFront();

            if (!config.winnerName.equals("")) {
                onTransferCard(config.winnerName);
            }

            // Trick counts use the same rotation as the seats, so the local seat's count always
            // goes to bottomUserStarCount.
            if (seatOne == 1) {
                bottomUserStarCount.setText("" + jsonObject.getInt("s1_cnt"));
                rightUserStarCount.setText("" + jsonObject.getInt("s2_cnt"));
                topUserStarCount.setText("" + jsonObject.getInt("s3_cnt"));
                leftUserStarCount.setText("" + jsonObject.getInt("s4_cnt"));
            } else if (seatOne == 2) {
                bottomUserStarCount.setText("" + jsonObject.getInt("s2_cnt"));
                rightUserStarCount.setText("" + jsonObject.getInt("s3_cnt"));
                topUserStarCount.setText("" + jsonObject.getInt("s4_cnt"));
                leftUserStarCount.setText("" + jsonObject.getInt("s1_cnt"));
            } else if (seatOne == 3) {
                bottomUserStarCount.setText("" + jsonObject.getInt("s3_cnt"));
                rightUserStarCount.setText("" + jsonObject.getInt("s4_cnt"));
                topUserStarCount.setText("" + jsonObject.getInt("s1_cnt"));
                leftUserStarCount.setText("" + jsonObject.getInt("s2_cnt"));
            } else if (seatOne == 4) {
                bottomUserStarCount.setText("" + jsonObject.getInt("s4_cnt"));
                rightUserStarCount.setText("" + jsonObject.getInt("s1_cnt"));
                topUserStarCount.setText("" + jsonObject.getInt("s2_cnt"));
                leftUserStarCount.setText("" + jsonObject.getInt("s3_cnt"));
            }

            // Player joins held in config are applied once and then cleared. lobbyTitle is shown
            // but left in place.
            if (!config.roomName.equals("")) {
                System.out.println("config.NewUser1" + config.roomName);
                applyPlayerJson(config.roomName);
                config.roomName = "";
            }
            if (!config.tableName.equals("")) {
                System.out.println("config.NewUser2" + config.tableName);
                applyPlayerJson(config.tableName);
                config.tableName = "";
            }
            if (!config.hostName.equals("")) {
                System.out.println("config.NewUser3" + config.hostName);
                applyPlayerJson(config.hostName);
                config.hostName = "";
            }
            if (!config.lobbyTitle.equals("")) {
                showGameResult(config.lobbyTitle);
            }

            boardLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent even when parsing failed, since it is outside the try.
        ServerEvents.sendChangeTable(tableId);

        // If magicBoxReady is set, chips are collected. Otherwise a positive magicBoxSecondsLeft starts the countdown
        // unless one is already running. With neither, the board is requested from the server.
        if ((config.magicBoxSecondsLeft > 0) || config.magicBoxReady) {
            if (!config.magicBoxReady) {
                onBoard = true;
                if (cardTimer == null)
                    startMagicBoxTimer();
            } else {
                showCollectChips();
            }
        } else {
            ServerEvents.sendGetBoard();
        }
        // The stored avatar update is applied only when its id is the local user's. Parse errors
        // are only logged.
        if (!config.hostAvatar.equals("")) {
            try {
                JSONObject tempJSONObject10 = new JSONObject(config.hostAvatar);
                JSONObject jsonUserData = tempJSONObject10
                        .getJSONObject("data");
                String avatarUserId = "";
                if (jsonUserData.has("id")) {
                    avatarUserId = jsonUserData.getString("id");
                }
                if (avatarUserId.equals(PreferenceManager.getId())) {
                    handleSeatUpdate(config.hostAvatar);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Slides two cards toward the middle over 500 ms after a 200 ms delay, and fillAfter keeps
     * them where they stop. animationRunning is set here and not cleared in this method.
     */
    private void animateTrickCards() {
        // Sizes scale from a 1280 x 720 reference using integer division. Horizontal values use
        // screenHeight and vertical values use screenWidth. For screenHeight 1920: bs = 598 and fs
        // = 598 * 97 / 399 = 145.
        int bs = (config.screenHeight * 399) / 1280;
        int fs = (bs * 97) / 399;
        float fromXDelta1 = 0, fromYDelta1 = 0, fromXDelta2 = 0, fromYDelta2 = 0;
        float toXDelta1 = 0, toYDelta1 = 0, toXDelta2 = 0, toYDelta2 = 0;

        // The side variant moves both cards horizontally, from the left edge and from screenHeight
        // - bs, to the centre x. The other variant moves them vertically, from the top and from
        // screenWidth - fs.
        if (sideAnimation) {
            fromXDelta1 = 0;
            fromYDelta1 = (config.screenWidth * 250) / 720;

            fromXDelta2 = config.screenHeight - bs;
            fromYDelta2 = (config.screenWidth * 358) / 720;

            // Centre x is half the height minus half a card. For screenHeight 1280: 640 - 199 =
            // 441.
            toXDelta1 = (config.screenHeight / 2) - (bs / 2);
            toYDelta1 = fromYDelta1;

            toXDelta2 = (config.screenHeight / 2) - (bs / 2);
            toYDelta2 = fromYDelta2;
        } else {
            fromXDelta1 = (config.screenHeight / 2) - (bs / 2);
            fromYDelta1 = 0;

            fromXDelta2 = (config.screenHeight / 2) - (bs / 2);
            fromYDelta2 = config.screenWidth - fs;

            toXDelta1 = fromXDelta1;
            // Vertical targets are 250 and 358 on a 720 basis. For screenWidth 1080 they are 375
            // and 537.
            toYDelta1 = (config.screenWidth * 250) / 720;

            toXDelta2 = fromXDelta2;
            toYDelta2 = (config.screenWidth * 358) / 720;
        }

        TranslateAnimation animation1 = new TranslateAnimation(fromXDelta1, toXDelta1, fromYDelta1, toYDelta1);
        animation1.setDuration(500);
        animation1.setStartOffset(200);
        animation1.setFillAfter(true);

        TranslateAnimation animation2 = new TranslateAnimation(fromXDelta2, toXDelta2, fromYDelta2, toYDelta2);
        animation2.setStartOffset(200);
        animation2.setDuration(500);
        animation2.setFillAfter(true);
        animatedCardA.setVisibility(View.VISIBLE);
        animatedCardB.setVisibility(View.VISIBLE);

        animationRunning = true;
        animatedCardA.startAnimation(animation1);
        animatedCardB.startAnimation(animation2);
    }

    /**
     * Applies one joined player's data to the left, right or top seat. Any missing "data", "id",
     * "name" or "s_no" field aborts the whole update, including the player count.
     */
    private void applyPlayerJson(String jsonString) {
        Logger.log("www GOT MY ID  IN PLAYING SCREEN");
        try {
            JSONObject playerJson = new JSONObject(jsonString).getJSONObject("data");
            String player_id = playerJson.getString("id");
            // The local player's own record changes no seat views.
            if (player_id.equals(PreferenceManager.getId())) {
                Logger.log("www GOT MY ID IN NEW USER");
            } else {
                // Used when the record has no "pp" picture.
                String player_pp = "http://www.sirkdigital.com/wp-content/uploads/2013/06/shutterstock_43165888.jpg";
                if (playerJson.has("pp")) {
                    player_pp = playerJson.getString("pp");
                }
                String player_name = playerJson.getString("name");
                int player_s_no = playerJson.getInt("s_no");
                String gift_url;
                // Seat 4 is left, 2 is right and 3 is top; any other seat number updates no views.
                if (player_s_no == seatFour) {

                    Logger.log("www GOT MY ID IN NEW USER left");
                    leftUserName.setText("" + PreferenceManager.shortenName(player_name));
                    userInfo.put("left_user_name", player_name);
                    userInfo.put("left_user_id", player_id);
                    // An avatar failure is caught so the name, ids and gift views are still
                    // applied.
                    try {
                        loadAvatar(leftUserImage, PreferenceManager.toAbsoluteUrl(player_pp));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The gift views become visible even when no gift image is loaded below.
                    leftUserGiftIcon.setVisibility(View.VISIBLE);
                    leftUserStarCount.setVisibility(View.VISIBLE);
                    // An empty gift string is skipped, leaving the image as it was.
                    if (playerJson.has("gift") && !playerJson.getString("gift").equals("")) {
                        gift_url = PreferenceManager.toAbsoluteUrl(playerJson.getString("gift"));
                        ImageLoader.getInstance().displayImage(gift_url, leftUserGiftIcon);
                    }
                } else if (player_s_no == seatTwo) {
                    Logger.log("www GOT MY ID IN NEW USER right");
                    rightUserName.setText("" + PreferenceManager.shortenName(player_name));
                    userInfo.put("right_user_name", player_name);
                    userInfo.put("right_user_id", player_id);
                    try {
                        loadAvatar(rightUserImage, PreferenceManager.toAbsoluteUrl(player_pp));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rightUserGiftIcon.setVisibility(View.VISIBLE);
                    rightUserStarCount.setVisibility(View.VISIBLE);
                    if (playerJson.has("gift") && !playerJson.getString("gift").equals("")) {
                        gift_url = PreferenceManager.toAbsoluteUrl(playerJson.getString("gift"));
                        ImageLoader.getInstance().displayImage(gift_url, rightUserGiftIcon);
                    }
                } else if (player_s_no == seatThree) {
                    Logger.log("www GOT MY ID IN NEW USER top");
                    topUserName.setText("" + PreferenceManager.shortenName(player_name));
                    userInfo.put("top_user_name", player_name);
                    userInfo.put("top_user_id", player_id);
                    try {
                        loadAvatar(topUserImage, PreferenceManager.toAbsoluteUrl(player_pp));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    topUserGiftIcon.setVisibility(View.VISIBLE);
                    topUserStarCount.setVisibility(View.VISIBLE);
                    if (playerJson.has("gift") && !playerJson.getString("gift").equals("")) {
                        gift_url = PreferenceManager.toAbsoluteUrl(playerJson.getString("gift"));
                        ImageLoader.getInstance().displayImage(gift_url, topUserGiftIcon);
                    }
                }
            }
            // Recomputed after every message, including the local player's own.
            config.tablePlayerCount = countPlayers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarting cancels any earlier timer first, so two countdowns never tick the same counter at
     * once.
     */
    private void startRoundCountdown() {
        if (resetTimer != null) {
            resetTimer.cancel();
            resetTimer = null;
        }

        messageLayout.bringToFront();
        tableLayout.invalidate();

        messageText.setVisibility(View.VISIBLE);
        messageText.setText("New round will start in " + roundCountdown);

        resetTimer = new Timer();
        // The first tick fires at once (delay 0), so the counter drops right after the initial
        // text is set. With roundCountdown = 5 the ticks reach 4, 3, 2, 1, 0, then -1 on the sixth
        // tick, about 5 s in, which ends the countdown.
        resetTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // This runs on the timer thread; the UI reads the value inside runOnUiThread.
                roundCountdown--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageText.setText("New round will start in " + roundCountdown);
                        // Only a negative count ends the round wait, so 0 is still shown for one
                        // tick.
                        if (roundCountdown < 0) {
                            if (resetTimer != null) {
                                resetTimer.cancel();
                                resetTimer = null;
                            }
                            messageText.setVisibility(View.GONE);
                            Logger.log("_NEW_ROUND_MESSAGE : 4749");

                            // Without autoPlay2 the countdown only hides the message and nothing
                            // is dealt.
                            if (autoPlay2) {
                                // Both delays count from the end of the countdown: dealing starts
                                // after 1 s, and the turn prompt after 4 s, so it appears 3 s
                                // after dealing began.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dealCards(500, 2000);
                                            }
                                        });
                                    }
                                }, 1000);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // tutorialStep 1 marks the wait for the turn-deciding
                                                // card; the button is enabled together with it.
                                                tutorialStep = 1;
                                                tutorialNextButton.setVisibility(View.VISIBLE);
                                                tutorialNextButton.setEnabled(true);
                                                messageText.setText("To decide turn, All player will get 1 card.");
                                                messageText.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                }, 4000);
                            }
                        }
                    }
                });
            }

        }, 0, 1000);
    }

    // A player left a seat: reset that seat's view, or leave the table when it is this user.
    private void handleSeatUpdate(String msg)
    {
        // "seat" and "cflag" are required. If either is missing, getInt throws and the whole
        // message is ignored through the catch below. All other keys are optional and fall back to
        // the defaults set here.
        try {
            JSONObject mainObj = new JSONObject(msg);
            JSONObject jsonObject = mainObj.getJSONObject("data");
            int seatIndex = jsonObject.getInt("seat");
            int compFlag = jsonObject.getInt("cflag");
            String userId = "";
            String tempName = "";
            // Default avatar for a computer player when the message carries no "pp".
            String profilePic = "http://www.sirkdigital.com/wp-content/uploads/2013/06/shutterstock_43165888.jpg";
            if(jsonObject.has("id")){
                userId = jsonObject.getString("id");
                Logger.log("wwww _MYSEATINDEX CREATE " + userId + "wwwww REMOVE USER id " +PreferenceManager.getId());
            }
            else
            {
                Logger.log("wwww _MYSEATINDEX CREATE " + "ooooooooooooooooooo");
            }
            if(jsonObject.has("name")){
                tempName = jsonObject.getString("name");
            }
            else
            {
                // A message without "name" is shown as "comp" when the seat gets a computer
                // player.
                tempName = "comp";
            }
            int eflag = 0;

            if (jsonObject.has("t_id")) {
                Logger.log("www table id current " + jsonObject.getString("t_id") + "  previous: " + tableId);
                String tId = jsonObject.getString("t_id");
                // A message naming a different table is dropped whole, before any view or state
                // changes, so exitRequested and roundCount stay as they were; a message without
                // "t_id" is always processed.
                if (!tableId.equals(tId)) {
                    return;
                }
            }
            if (jsonObject.has("eflag")) {
                eflag = jsonObject.getInt("eflag");
                // Normalises eflag so that only 1 counts as set. Any other value, such as 2 or -1,
                // becomes 0.
                if (eflag == 1) {
                    eflag = 1;
                } else {
                    eflag = 0;
                }
                // "tc" is read only when "eflag" is present, and then it is required: if it is
                // missing, getLong throws, the catch below swallows it, and no seat or view is
                // touched.
                config.purchaseTime=jsonObject.getLong("tc");
            }
            int timeOut = 0;
            String message ="";
            if(jsonObject.has("type")){
                message = jsonObject.getString("type");
            }
            if(jsonObject.has("time_out")){
                timeOut = jsonObject.getInt("time_out");
            }
            if(jsonObject.has("pp"))
            {
                profilePic = jsonObject.getString("pp");
            }

            Logger.log("wwwww REMOVE USER START UP  " + seatIndex + "  MYSEAT" + seatOne);
            Logger.log("wwww _MYSEATINDEX CREATE " + seatOne + "wwwww REMOVE USER START UP  " + seatIndex + "  MYSEAT" + seatOne);
            // Matching on user id comes first, so this user is handled the same whichever seat
            // number the message carries. A message without "id" always goes to the seat branch
            // below.
            if (userId.equals(PreferenceManager.getId())) {

                // Only the own-user path clears hostAvatar. The seat-one path below leaves it as
                // it is.
                config.hostAvatar = "";
                userInfo.remove("bottom_user_id");

                // cflag 1 puts a computer player into the seat under tempName. cflag 0 leaves the
                // seat open with the "Invite" prompt. Any other value leaves the seat's name and
                // avatar unchanged.
                if(compFlag == 1){

                    bottomUserName.setText(""+tempName);
                    userInfo.put("bottom_user_name",tempName);
                    bottomUserImage.setImageResource(R.drawable.comp_image);

                } else if (compFlag == 0) {

                    userInfo.remove("bottom_user_name");
                    bottomUserName.setText("Invite");
                    bottomUserImage.setImageResource(R.drawable.invite_play);
                }

                // "lcflag" is read only after the bottom seat has been reset. If it is missing,
                // the exception leaves that reset in place, but the room, table and host names and
                // the game flags keep their old values.
                int lcflag = jsonObject.getInt("lcflag");

                // Room, table and host names are cleared before deciding whether to leave, so they
                // are empty even when the screen stays open.
                config.roomName = "";
                config.tableName = "";
                config.hostName = "";
                // A timeout forces gameRunning to false, so the check below always takes the
                // leaving path. inviteSent is also cleared, so the exit is not skipped either.
                if(timeOut == 1)
                {
                    flagDC = false;
                    flagDD = false;
                    config.gameRunning = false;
                    config.vibrationEnabled=true;
                    config.inviteSent=false;
                }
                // While a game is still running the screen is left at once, and the 2012 message
                // below is not sent.
                if (!config.gameRunning)
                {
                    Logger.log("WWW REMOVE USER 5");
                    if (lcflag == 1) {
                        Logger.log("WWW REMOVE USER 6");

                            // With lcflag 1 and an invite already sent, nothing here finishes the
                            // activity, yet the 2012 message below is still sent.
                            if(!config.inviteSent){

                                Logger.log("WWW REMOVE USER 7");
                                // Both firstRound branches send the same notices and leave the
                                // same way. They differ only in the transition animation and in
                                // the order of its call.
                                if(!firstRound)
                                {
                                    Logger.log("WWW REMOVE USER 9");
                                    if (message.equals("LOW_CHIPS")) {
                                        DashBoard.uiHandler.sendEmptyMessage(2040);
                                    }else if(eflag !=0)
                                    {
                                        DashBoard.uiHandler.sendEmptyMessage(2037);
                                        Logger.log("_OPen OUT OF CHIPS DIALOGUE PLAY 2");
                                    }
                                    // Each screen's handler is null-checked and sent its message
                                    // inside its own try, so a failure to notify one screen cannot
                                    // stop the exit that follows.
                                    try {
                                        if(TableGift.messageHandler != null)
                                            TableGift.messageHandler.sendEmptyMessage(2009);
                                    }catch(Exception e){e.printStackTrace();}

                                    try {
                                        if(ChatScreen.messageHandler != null)
                                            ChatScreen.messageHandler.sendEmptyMessage(2009);
                                    }catch(Exception e){e.printStackTrace();}
                                    // Set before finish() so the flag is already true by the time
                                    // the next screen starts.
                                    exitRequested = true;
                                    finish();
                                    // Here the transition override follows finish() and comes
                                    // before startActivity, so it sets the closing animation. The
                                    // other branches call it after startActivity with a different
                                    // pair.
                                    overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                                    startActivity(new Intent(PlayingActivity.this, DashBoard.class));
                                }else
                                {
                                    Logger.log("WWW REMOVE USER 8");
                                    if (message.equals("LOW_CHIPS")) {
                                        DashBoard.uiHandler.sendEmptyMessage(2040);
                                    }else if(eflag !=0)
                                    {
                                        DashBoard.uiHandler.sendEmptyMessage(2037);
                                        Logger.log("_OPen OUT OF CHIPS DIALOGUE PLAY 1");
                                    }
                                    try {
                                        if(TableGift.messageHandler != null)
                                            TableGift.messageHandler.sendEmptyMessage(2009);
                                    }catch(Exception e){e.printStackTrace();}

                                    try {
                                        if(ChatScreen.messageHandler != null)
                                            ChatScreen.messageHandler.sendEmptyMessage(2009);
                                    }catch(Exception e){e.printStackTrace();}
                                    exitRequested = true;
                                    finish();
                                    startActivity(new Intent(PlayingActivity.this, DashBoard.class));
                                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                                }

                        }
                    } else {
                        Logger.log("WWW REMOVE USER 10");
                        if (!config.inviteSent) {
                            Logger.log("WWW REMOVE USER 11");
                            if(firstRound)
                            {
                                Logger.log("WWW REMOVE USER 12");
                                if(timeOut == 1)
                                {
                                    // For a timeout, arg1 is 4 and arg2 carries eflag: 1 when
                                    // eflag is 0, 2 otherwise.
                                    Message msgTimeOut = new Message();
                                    msgTimeOut.what=2009;
                                    msgTimeOut.arg1=4;
                                    if(eflag == 0)
                                    {
                                        msgTimeOut.arg2=1;
                                    }else
                                    {
                                        msgTimeOut.arg2=2;
                                    }
                                    DashBoard.uiHandler.sendMessage(msgTimeOut);
                                }else if (message.equals("LOW_CHIPS")) {
                                    DashBoard.uiHandler.sendEmptyMessage(2040);
                                }else if(eflag !=0)
                                {
                                    DashBoard.uiHandler.sendEmptyMessage(2037);
                                    Logger.log("_OPen OUT OF CHIPS DIALOGUE PLAY 3");
                                }
                                try {
                                    if(TableGift.messageHandler != null)
                                        TableGift.messageHandler.sendEmptyMessage(2009);
                                }catch(Exception e){e.printStackTrace();}

                                try {
                                    if(ChatScreen.messageHandler != null)
                                        ChatScreen.messageHandler.sendEmptyMessage(2009);
                                }catch(Exception e){e.printStackTrace();}
                                exitRequested = true;
                                finish();
                                startActivity(new Intent(PlayingActivity.this, DashBoard.class));
                            }else
                            {
                                Logger.log("WWW REMOVE USER 13");
                                if(timeOut == 1)
                                {
                                    Message msgTimeOut = new Message();
                                    msgTimeOut.what=2009;
                                    msgTimeOut.arg1=4;
                                    if(eflag == 0)
                                    {
                                        msgTimeOut.arg2=1;
                                    }else
                                    {
                                        msgTimeOut.arg2=2;
                                    }
                                    DashBoard.uiHandler.sendMessage(msgTimeOut);
                                }else if (message.equals("LOW_CHIPS")) {
                                    DashBoard.uiHandler.sendEmptyMessage(2040);
                                }else if(eflag !=0)
                                {
                                    DashBoard.uiHandler.sendEmptyMessage(2037);
                                    Logger.log("_OPen OUT OF CHIPS DIALOGUE PLAY 4");
                                }
                                try {
                                    if(TableGift.messageHandler != null)
                                        TableGift.messageHandler.sendEmptyMessage(2009);
                                }catch(Exception e){e.printStackTrace();}

                                try {
                                    if(ChatScreen.messageHandler != null)
                                        ChatScreen.messageHandler.sendEmptyMessage(2009);
                                }catch(Exception e){e.printStackTrace();}
                                exitRequested = true;
                                finish();
                                startActivity(new Intent(PlayingActivity.this, DashBoard.class));
                            }
                            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);


                        }
                    }
                    // Sent whenever the game is not running, whether or not this screen finished
                    // above.
                    Logger.log("WWW REMOVE USER 14");
                    Message msg1 = new Message();
                    msg1.what = 2012;
                    msg1.obj = "";
                    if (DashBoard.uiHandler != null) {
                        DashBoard.uiHandler.sendMessage(msg1);
                        Logger.log("WWW REMOVE USER 15");
                    }
                } else {
                    Logger.log("WWW REMOVE USER 4");
                    // Hides the dialog before the activity finishes, since this path exits in the
                    // middle of a running game.
                    loader.hide();
                    try {
                        if(TableGift.messageHandler != null)
                            TableGift.messageHandler.sendEmptyMessage(2009);
                    }catch(Exception e){e.printStackTrace();}

                    try {
                        if(ChatScreen.messageHandler != null)
                            ChatScreen.messageHandler.sendEmptyMessage(2009);
                    }catch(Exception e){e.printStackTrace();}
                    exitRequested = true;
                    finish();
                    startActivity(new Intent(PlayingActivity.this, DashBoard.class));
                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                }
            } else {
                // Seat numbers are compared against the seat fields rather than literals: seatOne
                // is the bottom view, seatTwo the right, seatThree the top and seatFour the left.
                // A seat number outside these changes no view but still updates the fields at the
                // end.
                if (seatIndex == seatOne) {
                    // remove from the bottom (own) seat
                    userInfo.remove("bottom_user_id");
                    if(compFlag == 1){

                        bottomUserName.setText(""+tempName);
                        userInfo.put("bottom_user_name",tempName);
                            bottomUserImage.setImageResource(R.drawable.comp_image);
                    } else if (compFlag == 0) {
                        userInfo.remove("bottom_user_name");
                        bottomUserName.setText("Invite");
                        bottomUserImage.setImageResource(R.drawable.invite_play);
                    }
                    int lcflag = jsonObject.getInt("lcflag");

                    config.roomName = "";
                    config.tableName = "";
                    config.hostName = "";
                    if(timeOut == 1)
                    {
                        flagDC = false;
                        flagDD = false;
                        config.gameRunning = false;
                        config.vibrationEnabled=true;
                        config.inviteSent=false;
                    }
                    if (!config.gameRunning)
                    {

                        Logger.log("WWW REMOVE USER 5");
                        if (lcflag == 1) {
                            Logger.log("WWW REMOVE USER 6");
                            if (!config.inviteSent)
                            {
                                Logger.log("WWW REMOVE USER 7");
                                if(firstRound)
                                {
                                    Logger.log("WWW REMOVE USER 8");
                                    if (message.equals("LOW_CHIPS")) {
                                        DashBoard.uiHandler.sendEmptyMessage(2040);
                                    }else if(eflag !=0)
                                    {
                                        DashBoard.uiHandler.sendEmptyMessage(2037);
                                        Logger.log("_OPen OUT OF CHIPS DIALOGUE PLAY 1");
                                    }

                                    try {
                                        if(TableGift.messageHandler != null)
                                            TableGift.messageHandler.sendEmptyMessage(2009);
                                    }catch(Exception e){e.printStackTrace();}

                                    try {
                                        if(ChatScreen.messageHandler != null)
                                            ChatScreen.messageHandler.sendEmptyMessage(2009);
                                    }catch(Exception e){e.printStackTrace();}
                                    exitRequested = true;
                                    finish();
                                    startActivity(new Intent(PlayingActivity.this, DashBoard.class));
                                }else
                                    {
                                    Logger.log("WWW REMOVE USER 9");
                                    if (message.equals("LOW_CHIPS")) {
                                        DashBoard.uiHandler.sendEmptyMessage(2040);
                                    }else if(eflag !=0)
                                    {
                                        DashBoard.uiHandler.sendEmptyMessage(2037);
                                        Logger.log("_OPen OUT OF CHIPS DIALOGUE PLAY 2");
                                    }

                                    try {
                                        if(TableGift.messageHandler != null)
                                            TableGift.messageHandler.sendEmptyMessage(2009);
                                    }catch(Exception e){e.printStackTrace();}

                                    try {
                                        if(ChatScreen.messageHandler != null)
                                            ChatScreen.messageHandler.sendEmptyMessage(2009);
                                    }catch(Exception e){e.printStackTrace();}
                                    exitRequested = true;
                                    finish();
                                    startActivity(new Intent(PlayingActivity.this, DashBoard.class));
                                }
                                overridePendingTransition(R.anim.from_righttoleft, R.anim.none);


                            }
                        } else {
                            Logger.log("WWW REMOVE USER 10");
                            if (!config.inviteSent) {
                                Logger.log("WWW REMOVE USER 11");
                                if(firstRound)
                                {
                                    Logger.log("WWW REMOVE USER 12");
                                    if(timeOut == 1)
                                    {
                                        // Unlike the own-user branch, arg2 is not set here, so it
                                        // stays at the int default 0 whatever eflag is.
                                        Message msgTimeOut = new Message();
                                        msgTimeOut.what=2009;
                                        msgTimeOut.arg1=4;
                                        DashBoard.uiHandler.sendMessage(msgTimeOut);
                                    }else if (message.equals("LOW_CHIPS")) {
                                        DashBoard.uiHandler.sendEmptyMessage(2040);
                                    }else if(eflag !=0)
                                    {
                                        DashBoard.uiHandler.sendEmptyMessage(2037);
                                        Logger.log("_OPen OUT OF CHIPS DIALOGUE PLAY 3");
                                    }
                                    try {
                                        if(TableGift.messageHandler != null)
                                            TableGift.messageHandler.sendEmptyMessage(2009);
                                    }catch(Exception e){e.printStackTrace();}

                                    try {
                                        if(ChatScreen.messageHandler != null)
                                            ChatScreen.messageHandler.sendEmptyMessage(2009);
                                    }catch(Exception e){e.printStackTrace();}
                                    exitRequested = true;
                                    finish();
                                    startActivity(new Intent(PlayingActivity.this, DashBoard.class));
                                }else
                                {
                                    Logger.log("WWW REMOVE USER 13");
                                    if(timeOut == 1)
                                    {
                                        Message msgTimeOut = new Message();
                                        msgTimeOut.what=2009;
                                        msgTimeOut.arg1=4;
                                        DashBoard.uiHandler.sendMessage(msgTimeOut);
                                    }else if (message.equals("LOW_CHIPS")) {
                                        DashBoard.uiHandler.sendEmptyMessage(2040);
                                    }else if(eflag !=0)
                                    {
                                        DashBoard.uiHandler.sendEmptyMessage(2037);
                                        Logger.log("_OPen OUT OF CHIPS DIALOGUE PLAY 4");
                                    }
                                    try {
                                        if(TableGift.messageHandler != null)
                                            TableGift.messageHandler.sendEmptyMessage(2009);
                                    }catch(Exception e){e.printStackTrace();}

                                    try {
                                        if(ChatScreen.messageHandler != null)
                                            ChatScreen.messageHandler.sendEmptyMessage(2009);
                                    }catch(Exception e){e.printStackTrace();}
                                    exitRequested = true;
                                    finish();
                                    startActivity(new Intent(PlayingActivity.this, DashBoard.class));
                                }
                                overridePendingTransition(R.anim.from_righttoleft, R.anim.none);


                            }
                        }
                        Logger.log("WWW REMOVE USER 14");
                        Message msg1 = new Message();
                        msg1.what = 2012;
                        msg1.obj = "";
                        if (DashBoard.uiHandler != null) {
                            DashBoard.uiHandler.sendMessage(msg1);
                            Logger.log("WWW REMOVE USER 15");
                        }
                    } else {
                        Logger.log("WWW REMOVE USER 4");
                        loader.hide();
                        try {
                            if(TableGift.messageHandler != null)
                                TableGift.messageHandler.sendEmptyMessage(2009);
                        }catch(Exception e){e.printStackTrace();}

                        try {
                            if(ChatScreen.messageHandler != null)
                                ChatScreen.messageHandler.sendEmptyMessage(2009);
                        }catch(Exception e){e.printStackTrace();}


                        exitRequested = true;
                        finish();
                        startActivity(new Intent(PlayingActivity.this, DashBoard.class));
                        overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                    }
                }
                else
                if (seatIndex == seatFour) {
                    // remove from the left seat
                    userInfo.remove("left_user_id");
                    if(compFlag == 1){
                        leftUserName.setText(""+tempName);
                        userInfo.put("left_user_name",tempName);
                        if(timeOut==1)
                        {
                            // The center highlight is animated only on a timeout. Each seat uses
                            // its own animation: highlightFromLeft for left, highlightFromTop for top, highlightFromRight for
                            // right.
                            timeoutImage.bringToFront();
                            timeoutImage.setVisibility(View.VISIBLE);
                            timeoutImage.startAnimation(highlightFromLeft);
                        }

                        // An opponent seat given to a computer player gets its avatar from
                        // profilePic. The bottom seat uses the fixed comp_image drawable instead.
                        ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(profilePic),leftUserImage, displayOptions);

                        leftUserGiftIcon.setImageResource(R.drawable.gift_icon);

                    } else if (compFlag == 0) {
                        userInfo.remove("left_user_name");
                        leftUserName.setText("Invite");
                        leftUserImage.setImageResource(R.drawable.invite_play);

                        if(timeOut==1)
                        {
                            timeoutImage.bringToFront();
                            timeoutImage.setVisibility(View.VISIBLE);
                            timeoutImage.startAnimation(highlightFromLeft);
                        }

                        // An open opponent seat hides both the gift image and its label. The
                        // computer branch above resets the icon but leaves visibility unchanged.
                        leftUserGiftIcon.setVisibility(View.INVISIBLE);
                        leftUserStarCount.setVisibility(View.INVISIBLE);
                    }

                } else if (seatIndex == seatThree) {
                    // remove from the top seat
                    userInfo.remove("top_user_id");
                    if(compFlag == 1){
                        topUserName.setText(""+tempName);
                        userInfo.put("top_user_name",tempName);
                        if(timeOut==1)
                        {
                            timeoutImage.bringToFront();
                            timeoutImage.setVisibility(View.VISIBLE);
                            timeoutImage.startAnimation(highlightFromTop);
                        }

                        ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(profilePic),topUserImage, displayOptions);

                        topUserGiftIcon.setImageResource(R.drawable.gift_icon);

                    } else if (compFlag == 0) {
                        userInfo.remove("top_user_name");
                        topUserName.setText("Invite");

                        if(timeOut==1)
                        {
                            timeoutImage.bringToFront();
                            timeoutImage.setVisibility(View.VISIBLE);
                            timeoutImage.startAnimation(highlightFromTop);
                        }
                        topUserImage.setImageResource(R.drawable.invite_play);

                        topUserGiftIcon.setVisibility(View.INVISIBLE);
                        topUserStarCount.setVisibility(View.INVISIBLE);
                    }


                } else if (seatIndex == seatTwo) {
                    // remove from the right seat
                    userInfo.remove("right_user_id");

                    if(compFlag == 1){
                        rightUserName.setText(""+tempName);
                        userInfo.put("right_user_name",tempName);
                        if(timeOut==1)
                        {
                            timeoutImage.bringToFront();
                            timeoutImage.setVisibility(View.VISIBLE);
                            timeoutImage.startAnimation(highlightFromRight);
                        }

                        ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(profilePic),rightUserImage, displayOptions);

                        rightUserGiftIcon.setImageResource(R.drawable.gift_icon);

                    } else if (compFlag == 0) {
                        userInfo.remove("right_user_name");

                        rightUserName.setText("Invite");

                        if(timeOut==1)
                        {
                            timeoutImage.bringToFront();
                            timeoutImage.setVisibility(View.VISIBLE);
                            timeoutImage.startAnimation(highlightFromRight);
                        }
                        rightUserImage.setImageResource(R.drawable.invite_play);

                        rightUserGiftIcon.setVisibility(View.INVISIBLE);
                        rightUserStarCount.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // Reached for every message that is not dropped for a table mismatch and does not
            // throw, including when the screen is finishing.
            exitRequested = true;
            // The round count is recomputed after every seat change, so it follows the seats just
            // updated.
            config.tablePlayerCount = countPlayers();
        } catch (Exception e) {
            e.printStackTrace();
        }
      
    }

    // ═════════════════════════════════════════════════════════════════════════
    // COUNTER → FLIP-IMAGE CARD  animation
    // ═════════════════════════════════════════════════════════════════════════
    private void animateCardPlay() {

        // The three timers below all count from this call, so they fire in order: flip at 100 ms,
        // face set at 300 ms, move to the dealer at 900 ms. Changing one delay can reorder the
        // steps.
        arrowLeft.bringToFront();

        // Show flip card in board (card appears on the green table)
        flipCardView.bringToFront();
        boardLayout.invalidate();
        flipCardView.setVisibility(View.VISIBLE);
        flipCardView.setImageResource(R.drawable.back_card);

        // Bottom seat: add the turned card to its hand
        if (dealerSeat == seatOne) handCards.add(currentCard);

        // Set hukum suit from current card
        trumpSuit = getCardSuit(currentCard);
        // If trumpSuit matches no entry, both trump icons keep whatever image they showed before.
        for (int i = 0; i < suitCodes.length; i++) {
            if (trumpSuit.equals(suitCodes[i])) {
                hukumIcon.setImageResource(suitIconIds[i]);
                hukumMiddleIcon.setImageResource(suitIconIds[i]);
            }
        }
        refreshBoardLayers();


        // Flip card after 100 ms
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flipCardView.flip();
            }
        }, 100);

        // Change flip-card back-face to actual card after 300 ms
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                // The match is by substring and the loop never breaks, so when several codes occur
                // in currentCard, the last matching entry in cardCodes sets the face.
                for (int i = 0; i < cardCodes.length; i++) {
                    if (currentCard.contains(cardCodes[i])) {
                        flipCardView.setFlippedDrawable(getResources().getDrawable(cardDrawables[i]));
                        arrowLeft.setImageResource(cardDrawables[i]);
                    }
                }
            }
        }, 300);

        // Move flip card to dealer's slot after 900 ms — hexagon fires AFTER flip lands
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {  runOnUiThread(new Runnable() {public void run() {
                float   toXDelta = 0;
                float   toYDelta = 0;
                TranslateAnimation anim = null;

                // Computed first, then replaced by the dealer-specific animation below

                    toXDelta = getAbsoluteLeft(topUserFrame) + cardWidth - centerX;
                    toYDelta = getAbsoluteTop(topUserFrame) - centerY;
                    anim = new TranslateAnimation(0, toXDelta, 0, toYDelta);
                    anim.setDuration(400);
                    // With fillAfter false, the card jumps back to the centre when the move ends.
                    // onAnimationEnd hides it, so the jump is not seen.
                    anim.setFillAfter(false);

                arrowLeft.setVisibility(View.GONE);

                // Deltas are measured from the table centre (centerX, centerY) because the flip
                // card starts there. For example, a seat frame at left 40 with centerX at 300
                // gives toXDelta -260, a move 260 px to the left.
                if(dealerSeat==seatOne){
                    toXDelta = bottomCenterX - centerX;
                    toYDelta = getAbsoluteTop(bottomUserFrame) - centerY;
                    anim = new TranslateAnimation(0, toXDelta, 0, toYDelta);
                    anim.setDuration(400);
                    anim.setFillAfter(false);
                }else if(dealerSeat==seatFour){

                    toXDelta = getAbsoluteLeft(leftUserFrame) - centerX;
                    toYDelta = getAbsoluteTop(leftUserFrame) - centerY;
                    anim = new TranslateAnimation(0, toXDelta, 0, toYDelta);
                    anim.setDuration(400);
                    anim.setFillAfter(false);

                }else if(dealerSeat==seatThree){


                    toXDelta = getAbsoluteLeft(topUserFrame) - centerX;
                    toYDelta = getAbsoluteTop(topUserFrame) - centerY;
                    anim = new TranslateAnimation(0, toXDelta, 0, toYDelta);
                    anim.setDuration(400);
                    anim.setFillAfter(false);
                }else if(dealerSeat==seatTwo) {
                    toXDelta = getAbsoluteLeft(rightUserFrame) - centerX;
                    toYDelta = getAbsoluteTop(rightUserFrame) - centerY;
                    anim = new TranslateAnimation(0, toXDelta, 0, toYDelta);
                    anim.setDuration(400);
                    anim.setFillAfter(false);

                }else {
                    // A deal that names no dealer keeps the move to the top seat set above.
                }

                flipCardView.startAnimation(anim);

                // The listener is attached after startAnimation but before the animation runs,
                // since it only advances on later frames, so start and end are still reported.
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {}

                    @Override
                    public void onAnimationRepeat(Animation arg0) {}

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // Hide flip card
                        flipCardView.setVisibility(View.GONE);

                        arrowLeft.setVisibility(View.GONE);
                        arrowLeft.setImageResource(R.drawable.back_card);

                        // Hukum badge scale-in in the middle

                        ScaleAnimation objectAnimator = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        objectAnimator.setDuration(500);
                        objectAnimator.setFillAfter(false);
                        hukamMiddleBack.bringToFront();

                        hukamMiddleBack.setVisibility(View.VISIBLE);
                        hukamMiddleBack.startAnimation(objectAnimator);

                        // After 500 ms: fly hexagon toward slot-1
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both positions are absolute on screen, so the badge
                                        // lands on hukumBack even though the two views sit in
                                        // different parents.
                                        float toXDelta = getAbsoluteLeft(hukumBack) - getAbsoluteLeft(hukamMiddleBack);
                                        float toYDelta  = getAbsoluteTop(hukumBack)-getAbsoluteTop(hukamMiddleBack);
                                        TranslateAnimation anim = new TranslateAnimation(0, toXDelta, 0, toYDelta);
                                        anim.setDuration(500);
                                        anim.setFillAfter(false);
                                        // Clearing the scale first keeps the leftover scale
                                        // animation from fighting the translation.
                                        if (hukamMiddleBack.getAnimation() != null)
                                            hukamMiddleBack.clearAnimation();
                                        hukamMiddleBack.startAnimation(anim);
                                    }
                                });
                            }
                        }, 500);

                        // After 1000 ms (hexagon lands in slot-1): pulse + show slots
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {


                                        hukumRotationAnimator.start();
                                        hukumBack.setVisibility(View.VISIBLE);
                                        hukumIcon.setVisibility(View.VISIBLE);


                                        // Because fillAfter is false, the badge would jump back to
                                        // the centre. Making it invisible here hides that, once
                                        // hukumBack already shows the suit.
                                        if (hukamMiddleBack.getAnimation() != null)
                                            hukamMiddleBack.clearAnimation();
                                        hukamMiddleBack.setVisibility(View.INVISIBLE);
                                        messageText.setVisibility(View.GONE);


                                        arrowLeft.setVisibility(View.GONE);
                                        arrowRight.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }, 1000);

                        // After card lands: highlight trump cards on the table, then redraw
                        highlightPlayedCards();

                        redrawCards(111212);

                        // If layoutAfterTrump is set, the hand is laid out right away and any
                        // pending request is cleared. Otherwise pendingLayout stays set so the
                        // layout can run later.
                        if (layoutAfterTrump) {
                            layoutCards(-1);
                            pendingLayout = false;
                        } else {
                            pendingLayout = true;
                        }

                        // tutorialStep is only changed when autoPlay2 is on.
                        if (autoPlay2) {
                            tutorialStep = 10;
                        }
                    }
                });

            }});
            }
        }, 900);
    }

    // ═════════════════════════════════════════════════════════════════════════
    // GIFTS
    // ═════════════════════════════════════════════════════════════════════════

    // Public gifts show on the sender and fly to every seated player;
    // private gifts fly to the receiver, or show directly when sent to oneself.
    private void loadUserPicture(String strResult) {
        try {
            JSONObject jsonObject = new JSONObject(strResult);
            // A reply without "err", or with "err" false, is treated as a gift.
            if (jsonObject.has("err") && jsonObject.getBoolean("err")) {
                int errcode = jsonObject.getInt("errcode");
                String msg  = jsonObject.getString("msg");
                String title = jsonObject.getString("title");
                showAlertDialog(errcode, msg, title);
            } else {
                JSONObject filesobject = new JSONObject(strResult);
                JSONObject userobject  = filesobject.getJSONObject("data");
                String GiftImage = userobject.getString("GiftImage");
                String strType   = userobject.getString("type");
                String  strsid    = userobject.getString("sid");

                String  strrid    = userobject.getString("rid");



                // Seats map to avatars as follows: seatOne is bottom, seatTwo right, seatThree top
                // and seatFour left. A sender outside seats two to four falls to the bottom
                // branch.
                if(getSeatForUser(strsid)!=seatOne){

                    if(getSeatForUser(strsid)==seatFour){

                        // A public gift shows on the sender's avatar and then flies to each other
                        // seat, but only to seats whose user name key is present in userInfo.
                        if(strType.equals("public")){

                            ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(GiftImage), leftUserGiftIcon);


                            if (userInfo.containsKey("top_user_name"))
                                 animateCardMove(giftsLeft[0], topUserGiftIcon, GiftImage, leftUserGiftIcon);

                            if (userInfo.containsKey("right_user_name"))
                                animateCardMove(giftsLeft[1], rightUserGiftIcon, GiftImage, leftUserGiftIcon);


                            if (userInfo.containsKey("bottom_user_name"))
                                animateCardMove(giftsLeft[2], bottomUserGiftIcon, GiftImage, leftUserGiftIcon);

                        }
                        else{


                            // A private gift flies only to the receiver's seat. When the receiver
                            // is the sender, it just shows on the sender's own avatar. A receiver
                            // matching no seat shows nothing.
                            if(getSeatForUser(strrid)==seatOne)
                                animateCardMove(giftsLeft[0], bottomUserGiftIcon, GiftImage, leftUserGiftIcon);
                            else if(getSeatForUser(strrid)==seatThree)
                                animateCardMove(giftsLeft[2], topUserGiftIcon, GiftImage, leftUserGiftIcon);
                            else if(getSeatForUser(strrid)==seatTwo)
                                animateCardMove(giftsLeft[1], rightUserGiftIcon, GiftImage, leftUserGiftIcon);
                            else if(getSeatForUser(strrid)==seatFour){

                                ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(GiftImage), leftUserGiftIcon);



                            }


                        }


                    }
                    else if(getSeatForUser(strsid)==seatThree){

                        if(strType.equals("public")){


                            ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(GiftImage), topUserGiftIcon);

                            if (userInfo.containsKey("left_user_name"))
                                animateCardMove(giftsTop[0], leftUserGiftIcon, GiftImage, topUserGiftIcon);

                            if (userInfo.containsKey("right_user_name"))
                                animateCardMove(giftsTop[1], rightUserGiftIcon, GiftImage, topUserGiftIcon);


                            if (userInfo.containsKey("bottom_user_name"))
                                animateCardMove(giftsTop[2], bottomUserGiftIcon, GiftImage, topUserGiftIcon);


                        }
                        else{



                            if(getSeatForUser(strrid)==seatFour)
                                animateCardMove(giftsTop[0], leftUserGiftIcon, GiftImage, topUserGiftIcon);
                            else if(getSeatForUser(strrid)==seatOne)
                                animateCardMove(giftsTop[2], bottomUserGiftIcon, GiftImage, topUserGiftIcon);
                            else if(getSeatForUser(strrid)==seatTwo)
                                animateCardMove(giftsTop[1], rightUserGiftIcon, GiftImage, topUserGiftIcon);
                            else if(getSeatForUser(strrid)==seatThree){

                                ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(GiftImage), topUserGiftIcon);

                            }

                        }



                    }
                    else if(getSeatForUser(strsid)==seatTwo) {

                        if(strType.equals("public")){

                            ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(GiftImage), rightUserGiftIcon);


                            if (userInfo.containsKey("left_user_name"))
                                animateCardMove(giftsRight[0], leftUserGiftIcon, GiftImage, rightUserGiftIcon);

                            if (userInfo.containsKey("top_user_name"))
                                animateCardMove(giftsRight[1], topUserGiftIcon, GiftImage, rightUserGiftIcon);


                            if (userInfo.containsKey("bottom_user_name"))
                                animateCardMove(giftsRight[2], bottomUserGiftIcon, GiftImage, rightUserGiftIcon);

                        }
                        else{


                            if(getSeatForUser(strrid)==seatFour)
                                animateCardMove(giftsRight[0], leftUserGiftIcon, GiftImage, rightUserGiftIcon);
                            else if(getSeatForUser(strrid)==seatThree)
                                animateCardMove(giftsRight[2], topUserGiftIcon, GiftImage, rightUserGiftIcon);
                            else if(getSeatForUser(strrid)==seatOne)
                                animateCardMove(giftsRight[1], bottomUserGiftIcon, GiftImage, rightUserGiftIcon);
                            else if(getSeatForUser(strrid)==seatTwo) {

                                ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(GiftImage), rightUserGiftIcon);


                            }

                        }




                    }

                }
                else  {

                    if(strType.equals("public")){

                        ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(GiftImage), bottomUserGiftIcon);

                        if (userInfo.containsKey("left_user_name"))
                            animateCardMove(giftsBottom[0], leftUserGiftIcon, GiftImage, bottomUserGiftIcon);

                        if (userInfo.containsKey("right_user_name"))
                            animateCardMove(giftsBottom[1], rightUserGiftIcon, GiftImage, bottomUserGiftIcon);


                        if (userInfo.containsKey("top_user_name"))
                            animateCardMove(giftsBottom[2], topUserGiftIcon, GiftImage, bottomUserGiftIcon);


                    }

                    else{



                        if(getSeatForUser(strrid)==seatFour)
                            animateCardMove(giftsBottom[0], leftUserGiftIcon, GiftImage, bottomUserGiftIcon);
                        else if(getSeatForUser(strrid)==seatThree)
                            animateCardMove(giftsBottom[2], topUserGiftIcon, GiftImage, bottomUserGiftIcon);
                        else if(getSeatForUser(strrid)==seatTwo)
                            animateCardMove(giftsBottom[1], rightUserGiftIcon, GiftImage, bottomUserGiftIcon);
                        else if(getSeatForUser(strrid)==seatOne) {

                            ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(GiftImage), bottomUserGiftIcon);

                        }

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ════════════════════════════════════════════════════════════════════════
    // TRUMP HIGHLIGHT
    // ════════════════════════════════════════════════════════════════════════

    // Gives each visible played card of the trump suit its highlighted background
    private void highlightPlayedCards() {
        // Only visible played cards are checked. Trump is tested as a substring of the card
        // string, so while trumpSuit is still "N", only cards containing "N" match.
        try {
            if (bottomCard.getVisibility() == View.VISIBLE && cardSeat1.contains(trumpSuit)) {
                // cardDrawables is indexed like cardCodes. When several codes match, the
                // last one sets the background.
                for (int i = 0; i < cardCodes.length; i++) {
                    if (cardSeat1.contains(cardCodes[i])) {
                        bottomCard.setBackgroundResource(cardDrawables[i]);
                    }
                }
            }
            if (rightCard.getVisibility() == View.VISIBLE && cardSeat2.contains(trumpSuit)) {
                for (int i = 0; i < cardCodes.length; i++) {
                    if (cardSeat2.contains(cardCodes[i])) {
                        rightCard.setBackgroundResource(cardDrawables[i]);
                    }
                }
            }
            if (topCard.getVisibility() == View.VISIBLE && cardSeat3.contains(trumpSuit)) {
                for (int i = 0; i < cardCodes.length; i++) {
                    if (cardSeat3.contains(cardCodes[i])) {
                        topCard.setBackgroundResource(cardDrawables[i]);
                    }
                }
            }
            if (leftCard.getVisibility() == View.VISIBLE && cardSeat4.contains(trumpSuit)) {
                for (int i = 0; i < cardCodes.length; i++) {
                    if (cardSeat4.contains(cardCodes[i])) {
                        leftCard.setBackgroundResource(cardDrawables[i]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ═══════════════════════════════════════════════
    // METHOD: showWinnerDialog
    // ═══════════════════════════════════════════════
    private void showWinnerDialog(String message) {
        // Cleared first so a failed parse of the message leaves it at 0 and the timer below closes
        // the dialog on its first tick.
        countdownSeconds = 0;
        final Dialog dialogRef = new Dialog(this, R.style.Theme_Transparent);
        dialogRef.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRef.setContentView(R.layout.winner_dialog);
        dialogRef.setCancelable(false);
        dialogRef.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        FrameLayout mainFrame = (FrameLayout) dialogRef.findViewById(R.id.main_frame);
        ImageView verticalDevider1 = (ImageView)dialogRef.findViewById(R.id.vertical_devider1);
        ImageView verticalDevider2 = (ImageView)dialogRef.findViewById(R.id.vertical_devider2);
        ImageView titleUnderline = (ImageView)dialogRef.findViewById(R.id.title_underline);
        ImageView belowDpLine = (ImageView)dialogRef.findViewById(R.id.below_dp_line);
        ImageView belowRubberLine = (ImageView)dialogRef.findViewById(R.id.below_rubber_line);
        ImageView belowPointLine = (ImageView)dialogRef.findViewById(R.id.below_point_line);
        LinearLayout mainLinear = (LinearLayout)dialogRef.findViewById(R.id.main_linear);
        LinearLayout winLossLabelLinear = (LinearLayout)dialogRef.findViewById(R.id.win_loss_label_linear);
        LinearLayout rubberLinear = (LinearLayout)dialogRef.findViewById(R.id.rubber_linear);
        LinearLayout pointLinear = (LinearLayout)dialogRef.findViewById(R.id.point_linear);
        TextView titleText = (TextView)dialogRef.findViewById(R.id.title_text);
        TextView winLossText = (TextView)dialogRef.findViewById(R.id.win_loss_text);
        TextView weText = (TextView)dialogRef.findViewById(R.id.we_text);
        TextView themText = (TextView)dialogRef.findViewById(R.id.them_text);
        TextView rubberScoreTeam1 = (TextView)dialogRef.findViewById(R.id.rubber_score_team1);
        TextView rubberScoreLabel = (TextView)dialogRef.findViewById(R.id.rubber_score_label);
        TextView rubberScoreTeam2 = (TextView)dialogRef.findViewById(R.id.rubber_score_team2);
        TextView pointScoreTeam1 = (TextView)dialogRef.findViewById(R.id.point_score_team1);
        TextView pointScoreLabel = (TextView)dialogRef.findViewById(R.id.point_score_label);
        TextView pointScoreTeam2 = (TextView)dialogRef.findViewById(R.id.point_score_team2);
        Button okButton = (Button)dialogRef.findViewById(R.id.ok_button);

        // ─── LAYOUT SCALING ───
        int scaledHeight = (config.screenHeight * 720) / 1280;

        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams)mainFrame.getLayoutParams();
        fl.height = scaleByWidth(scaledHeight, 560);
        fl.width = scaleByHeight(800);

        FrameLayout.LayoutParams verticalDevider1Params = (FrameLayout.LayoutParams)verticalDevider1.getLayoutParams();
        verticalDevider1Params.height = scaleByWidth(scaledHeight, 145);
        verticalDevider1Params.topMargin = scaleByWidth(scaledHeight, 228);
        verticalDevider1Params.rightMargin = scaleByWidth(scaledHeight, 70);

        FrameLayout.LayoutParams verticalDevider2Params = (FrameLayout.LayoutParams)verticalDevider2.getLayoutParams();
        verticalDevider2Params.height = scaleByWidth(scaledHeight, 145);
        verticalDevider2Params.topMargin = scaleByWidth(scaledHeight, 228);
        verticalDevider2Params.leftMargin = scaleByWidth(scaledHeight, 70);

        FrameLayout.LayoutParams mainLinearParams = (FrameLayout.LayoutParams)mainLinear.getLayoutParams();
        mainLinearParams.topMargin = scaleByWidth(scaledHeight, 15);

        LinearLayout.LayoutParams winLossTextParams = (LinearLayout.LayoutParams)winLossText.getLayoutParams();
        winLossTextParams.topMargin = scaleByWidth(scaledHeight, 40);

        // If titleUnderline's params are not LinearLayout params the cast throws; only that margin
        // is skipped, and the rest of the layout still applies.
        try {
            LinearLayout.LayoutParams titleUnderlineParams = (LinearLayout.LayoutParams)titleUnderline.getLayoutParams();
            titleUnderlineParams.topMargin = scaleByWidth(scaledHeight, 5);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        LinearLayout.LayoutParams winLossLabelLinearParams = (LinearLayout.LayoutParams)winLossLabelLinear.getLayoutParams();
        winLossLabelLinearParams.topMargin = scaleByWidth(scaledHeight, 30);

        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)rubberLinear.getLayoutParams();
        ll.height = scaleByWidth(scaledHeight, 50);
        // The rubber row's params object is handed to the point row too, so both rows get the same
        // scaled height.
        pointLinear.setLayoutParams(ll);

        ll = (LinearLayout.LayoutParams)rubberScoreTeam1.getLayoutParams();
        ll.width = scaleByHeight(300);
        // One params object, with its width set to 300 scaled, is shared by all four team score
        // cells; the height stays whatever rubberScoreTeam1 had.
        rubberScoreTeam2.setLayoutParams(ll);

        pointScoreTeam1.setLayoutParams(ll);
        pointScoreTeam2.setLayoutParams(ll);

        ll = (LinearLayout.LayoutParams)rubberScoreLabel.getLayoutParams();
        ll.width = scaleByHeight(110);
        pointScoreLabel.setLayoutParams(ll);

        FrameLayout.LayoutParams okButtonParams = (FrameLayout.LayoutParams)okButton.getLayoutParams();
        okButtonParams.bottomMargin = scaleByWidth(scaledHeight, 30);
        okButtonParams.height = scaleByWidth(scaledHeight, 70);
        okButtonParams.width = scaleByHeight(190);

        // ─── TEXT SIZE SCALING ───
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(45F));
        winLossText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(37F));
        weText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30F));
        themText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30F));
        rubberScoreTeam1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30F));
        rubberScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30F));
        rubberScoreTeam2.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30F));
        pointScoreTeam1.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30F));
        pointScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30F));
        pointScoreTeam2.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30F));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(28F));

        // ─── FONT APPLICATION ───
        titleText.setTypeface(fontHolder.typeface);
        winLossText.setTypeface(fontHolder.typeface);
        weText.setTypeface(fontHolder.typeface);
        themText.setTypeface(fontHolder.typeface);
        rubberScoreTeam1.setTypeface(fontHolder.typeface);
        rubberScoreLabel.setTypeface(fontHolder.typeface);
        rubberScoreTeam2.setTypeface(fontHolder.typeface);
        pointScoreTeam1.setTypeface(fontHolder.typeface);
        pointScoreLabel.setTypeface(fontHolder.typeface);
        pointScoreTeam2.setTypeface(fontHolder.typeface);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    GameSocketManager.dismissDialogSafely(dialogRef);
                    JSONObject innerData2 = new JSONObject();
                    // countdownSeconds holds whole seconds left at this point, so it is turned
                    // back into milliseconds, e.g. 3 seconds left sends 3000.
                    innerData2.put("time", countdownSeconds * 1000);
                    JSONObject data2 = new JSONObject();
                    data2.put("data", innerData2);
                    data2.put("en", "GS");
                    Message msg = new Message();
                    msg.what = 1017;
                    msg.obj = data2;
                    if (messageHandler != null) {
                        messageHandler.sendMessage(msg);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            JSONObject json = new JSONObject(message);
            JSONObject data = json.getJSONObject("data");
            // "time" arrives in milliseconds and is converted to seconds only after parsing, just
            // before the timer starts.
            countdownSeconds = data.getInt("time");
            JSONObject result = data.getJSONObject("result");
            JSONObject team1 = null, team2 = null;

            // Any seat other than 1 puts g2 in the left-hand team columns, so the left column
            // always shows the player's own group.
            if (findUserSeat(result) == 1) {
                team1 = result.getJSONObject("g1");
                team2 = result.getJSONObject("g2");
            }
            else {
                team1 = result.getJSONObject("g2");
                team2 = result.getJSONObject("g1");
            }

            rubberScoreTeam1.setText(team1.getString("trp"));
            rubberScoreTeam2.setText(team2.getString("trp"));
            pointScoreTeam1.setText(team1.getString("rp"));
            pointScoreTeam2.setText(team2.getString("rp"));

            try {
                JSONObject rootJson = new JSONObject(message);
                JSONObject rootData = rootJson.getJSONObject("data");
                JSONObject rootResult = rootData.getJSONObject("result");
                // The result text is set only when "win" is "g1" or "g2"; any other value leaves
                // the layout's default text.
                if (data.getString("win").equals("g1")) {
                    if (findUserSeat(rootResult) == 1) {
                        winLossText.setText("Congratulations!\nYou Won this round.");
                    }
                    else {
                        winLossText.setText("Oops!\nBetter Luck for Next Time.");
                    }
                }

                if (data.getString("win").equals("g2")) {
                    if (findUserSeat(rootResult) == 2) {
                        winLossText.setText("Congratulations!\nYou Won this round.");
                    }
                    else {
                        winLossText.setText("Oops!\nBetter Luck for Next Time.");
                    }
                }

                // Checked last so a tie overrides the win or loss text set just above.
                if (isTieResult(message)) {
                    winLossText.setText("Game Tie!\nBetter Luck for Next Time.");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // A timer left over from an earlier dialog is cancelled so two timers never decrement the
        // same counter.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        // Example: "time" 5000 gives 5. The first tick runs at once with no delay (5 to 4), so the
        // dialog closes about 4 seconds after it is shown.
        countdownSeconds = countdownSeconds / 1000;
        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the UI thread; the dialog is closed through
                // dismissDialogSafely from here.
                countdownSeconds--;
                if (countdownSeconds <= 0) {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    GameSocketManager.dismissDialogSafely(dialogRef);
                }
            }
        }, 0, 1000);

        Logger.log("NNNNNNNNNNN LOAD ADD 2:: SHOW:,, r: " + (config.adProbabilityRange > 0 ? new Random().nextInt(config.adProbabilityRange) : 0) + ",, server: " + config.adFlag);

        GameSocketManager.showDialogSafely(dialogRef);
    }

    // ═══════════════════════════════════════════════
    // METHOD: getSeatForUser
    // ═══════════════════════════════════════════════
    private int getSeatForUser(String userId) {
        // Seat numbers go bottom 1, right 2, top 3, left 4. userId must not be null, but a missing
        // map entry just fails the match.
        if (userId.equals(userInfo.get("bottom_user_id"))) {
            return seatOne;
        }
        else if (userId.equals(userInfo.get("left_user_id"))) {
            return seatFour;
        }
        else if (userId.equals(userInfo.get("top_user_id"))) {
            return seatThree;
        }
        else if (userId.equals(userInfo.get("right_user_id"))) {
            return seatTwo;
        }
        // An id that matches no seat is treated as the bottom seat.
        return 1;
    }

    // ═══════════════════════════════════════════════
    // METHOD: applyTextSizesAndFonts
    // ═══════════════════════════════════════════════
    private void applyTextSizesAndFonts() {
        // ─── TEXT SIZE SCALING ───
        topUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25F));
        leftUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25F));
        rightUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25F));
        bottomUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25F));
        chipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25F));
        buddiesButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(20F));
        notificationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(20F));
        magicBoxText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(22F));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30F));
        rungFrameMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30F));
        exitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25F));
        switchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25F));
        tableInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25F));
        helpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25F));
        settingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25F));
        centerMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(55F));
        soundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25F));
        vibrateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25F));
        topUserImage.setBorderWidth((int)config.scaleHeight(4F));
        leftUserImage.setBorderWidth((int)config.scaleHeight(4F));
        rightUserImage.setBorderWidth((int)config.scaleHeight(4F));
        bottomUserImage.setBorderWidth((int)config.scaleHeight(4F));
        // Opposite seats share a border colour: top and bottom green, left and right red.
        topUserImage.setBorderColor(getResources().getColor(R.color.green_border));
        bottomUserImage.setBorderColor(getResources().getColor(R.color.green_border));
        leftUserImage.setBorderColor(getResources().getColor(R.color.red_border));
        rightUserImage.setBorderColor(getResources().getColor(R.color.red_border));

        winnerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(75F));
        chatBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(22F));

        chatBoxLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(22F));
        chatBoxRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(22F));
        chatBoxTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(22F));
        betText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(22F));
        requestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(18F));
        privateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(22F));
        tutorialNextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30F));
        maintenanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(25F));
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(35F));
        selectRungTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(65F));

        // ─── FONT APPLICATION ───
        topUserName.setTypeface(fontHolder.typeface);
        leftUserName.setTypeface(fontHolder.typeface);
        rightUserName.setTypeface(fontHolder.typeface);
        bottomUserName.setTypeface(fontHolder.typeface);
        chipButton.setTypeface(fontHolder.typeface);
        buddiesButtonText.setTypeface(fontHolder.typeface);
        notificationText.setTypeface(fontHolder.typeface);
        privateLabel.setTypeface(fontHolder.typeface);
        centerMessageText.setTypeface(fontHolder.typeface);
        soundText.setTypeface(fontHolder.typeface);
        vibrateText.setTypeface(fontHolder.typeface);
        messageText.setTypeface(fontHolder.typeface);
        rungFrameMessageText.setTypeface(fontHolder.typeface);
        exitText.setTypeface(fontHolder.typeface);
        switchText.setTypeface(fontHolder.typeface);
        tableInfoText.setTypeface(fontHolder.typeface);
        helpText.setTypeface(fontHolder.typeface);
        settingText.setTypeface(fontHolder.typeface);

        winnerText.setTypeface(fontHolder.typeface);
        chatBox.setTypeface(fontHolder.typeface);

        chatBoxLeft.setTypeface(fontHolder.typeface);
        chatBoxRight.setTypeface(fontHolder.typeface);
        chatBoxTop.setTypeface(fontHolder.typeface);
        betText.setTypeface(fontHolder.typeface);
        requestText.setTypeface(fontHolder.typeface);
        magicBoxText.setTypeface(fontHolder.typeface);
        tutorialNextButton.setTypeface(fontHolder.typeface);
        maintenanceText.setTypeface(fontHolder.typeface);
        skipButton.setTypeface(fontHolder.typeface);
        selectRungTitle.setTypeface(fontHolder.typeface);
    }

    // ═══════════════════════════════════════════════
    // METHOD: redrawHand
    // ═══════════════════════════════════════════════
    private void redrawHand() {
        // Repeated at the end because the card views call bringToFront during relayout and would
        // otherwise cover the message and the bottom bar.
        messageText.bringToFront();
        messageLayout.bringToFront();
        tableLayout.invalidate();

        try {
            // Each call reveals one more card view (see the visibility loop below). A value of -1
            // would become 0 here and is bumped to 1, so at least one card shows.
            lastWinner += 1;
            if (lastWinner == 0) {
                lastWinner = 1;
            }
            lastTrickWinner = -1;
            int screenW = config.screenHeight;
            // Left edge of a full hand, e.g. 1920 / 5.3 = 362 px.
            int totalHandW = (int) (screenW / 5.3);
            float cardW = cardWidth;
            int numCards = handCards.size();
            int slideAmount = (int) (cardW / 4F);
            // Number of cards already gone from a 13-card hand. It selects the rows of cardOffsets
            // and cardAngles and shifts the hand right.
            int missing = 13 - numCards;
            try {
                // With an empty hand, cardValues keeps the positions from the previous call.
                if (handCards.size() > 0) {
                    // primary slot
                    cardValues = new int[handCards.size()];
                    // Each missing card shifts the hand a quarter card to the right. Example:
                    // cardW 180 with 10 cards gives 362 + 45 * 3 = 497.
                    cardValues[0] = totalHandW + slideAmount * missing;
                    // spacing
                    for (int i = 1; i < cardValues.length; i++) {
                        // Cards overlap, each starting cardW / 1.8 after the first, e.g. 100 px
                        // apart for cardW 180.
                        cardValues[i] = (int) (cardValues[0] + i * (cardW / 1.8));
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // All 13 views are reset and hidden first, so views past the current hand size do not
            // keep old rotation or animation.
            for (int i = 0; i < cardViews.length; i++) {
                if (cardViews[i].getAnimation() != null)
                    cardViews[i].clearAnimation();
                cardViews[i].setRotation(0.0F);
                cardViews[i].bringToFront();
                boardLayout.invalidate();
                cardViews[i].setVisibility(View.GONE);
            }
            
            refreshBoardLayers();
            try {
                for (int i = 0; i < handCards.size(); i++) {
                    FrameLayout.LayoutParams paramsTmp = 
                            new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
                    paramsTmp.leftMargin = cardValues[i];
                    paramsTmp.topMargin =
                            (int) (boardTop + cardHeight * cardOffsets[missing][i] / 720.0F);
                    cardViews[i].setRotation(cardAngles[missing][i]);
                    cardViews[i].setLayoutParams(paramsTmp);
                    cardViews[i].bringToFront();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            Logger.log("WWWWWWWWWWWWWW:: " + trumpSuit  + "TEMP INDEX :: " + lastWinner);
            // The hand is sorted after positions are set. Positions depend only on the index, so
            // each sorted card takes the slot for its index.
            handCards = sortCards(handCards);
            for (int i = 0; i < handCards.size(); i++) {
                for (int j = 0; j < cardCodes.length; j++) {
                    // Matching is by substring. If several codes occur in one card string, the
                    // last matching code in cardCodes sets the image.
                    if (handCards.get(i).contains(cardCodes[j])) {
                        try {
                            if (i < cardViews.length) {
                                cardViews[i].setImageResource(cardImages[j]);
                                cardViews[i].setColorFilter(clearColor);
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // "N" means no trump. Otherwise cards containing the trump suit get their image from
            // cardDrawables instead of cardImages.
            if (!trumpSuit.equals("N")) {
                for (int i = 0; i < handCards.size(); i++) {
                    for (int j = 0; j < cardCodes.length; j++) {
                        if (handCards.get(i).contains(trumpSuit) &&
                                handCards.get(i).contains(cardCodes[j])) {
                            try {
                                if (i < cardViews.length) {
                                    cardViews[i].setImageResource(cardDrawables[j]);
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Off-suit cards are dimmed with the translucent grey only while hasLeadSuitOnTable()
            // is true; cards of currentSuit always stay clear.
            if (isMyTurn) {
                try {
                    for (int i = 0; i < handCards.size(); i++) {
                        if (i < cardViews.length) {
                            if (handCards.get(i).contains(currentSuit)) {
                                cardViews[i].setColorFilter(clearColor);
                            }
                            else if (hasLeadSuitOnTable()) {
                                cardViews[i].setColorFilter(highlightColor);
                            }
                            else {
                                cardViews[i].setColorFilter(clearColor);
                            }
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                try {
                    for (int i = 0; i < handCards.size(); i++) {
                        if (i < cardViews.length) {
                            cardViews[i].setColorFilter(clearColor);
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Only the first lastWinner views, at most 13, are made visible; it can differ
                // from handCards.size().
                for (int i = 0; i < lastWinner; i++) {
                    if (i < cardViews.length) {
                        cardViews[i].bringToFront();
                        cardViews[i].setVisibility(View.VISIBLE);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            boardLayout.invalidate();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        messageText.bringToFront();
        messageLayout.bringToFront();
        tableLayout.invalidate();
    }

    private void transferCard(final String transferCard) {
        Logger.log("wwww TransferCard:: 2");
        messageText.setVisibility(View.GONE);
        Logger.log("_NEW_ROUND_MESSAGE : 9686");
        autoPlay = true;
        bottomCard.setVisibility(View.GONE);

                /* Find index of card in handCards from card code*/
        int centerCardIndex = 0;
        try {
            // The last matching entry wins. If transferCard is not in the list, the index stays 0
            // and the first hand slot is animated.
            for (int k = 0; k < handCards.size(); k++) {
                if (transferCard.equals(handCards.get(k))) {
                    centerCardIndex = k;
                }
            }
                /* Set the card images */
            for (int i = 0; i < cardCodes.length; i++) {
                if (centerCardIndex < handCards.size() && transferCard.contains(cardCodes[i])) {
                    // cardCode has 13 entries, the same as cardViews, so this bound keeps
                    // centerCardIndex inside the cardViews array.
                    if (cardCode.length > centerCardIndex) {
                        // contains() matches anywhere in the code, not only the suit part before
                        // the first '-'.
                        if (transferCard.contains(trumpSuit)) {
                            cardViews[centerCardIndex].setImageResource(cardDrawables[i]);
                            bottomCard.setBackgroundResource(cardDrawables[i]);
                        } else {
                            cardViews[centerCardIndex].setImageResource(cardImages[i]);
                            bottomCard.setBackgroundResource(cardImages[i]);
                        }
                    }
                    // "N" marks that no lead suit is set yet, so only the first transferred card
                    // sets it. Later cardViews leave it unchanged until it is set back to "N".
                    if (currentSuit.equals("N")) {
                        currentSuit = cardCodes[i].split("-")[0];
                    }
                }
            }
            Logger.log("wwww TransferCard:: 3");

            AnimationSet animSet = new AnimationSet(true);
            final RotateAnimation rotateAnim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            // With animationSpeed 300, the rotation runs from 50 ms to 300 ms, so it ends with the
            // 300 ms translation.
            rotateAnim.setStartOffset(50);
            rotateAnim.setDuration(animationSpeed - 50);
            animSet.addAnimation(rotateAnim);
            // The card moves from its own x slot in the hand to bottomCard's place. For example,
            // bottomCenterX 400 and cardValues 120 give a shift of 280 px.
            float x = (float) (bottomCenterX - cardValues[centerCardIndex]);
            float y = (float) (topCardY - boardTop);
            long firstAnimDuration = animationSpeed;
            if (shouldScaleCard(transferCard)) {
                final TranslateAnimation transAnim = new TranslateAnimation(0, x, 0, y);
                transAnim.setDuration(animationSpeed);
                transAnim.setFillAfter(true);
                animSet.addAnimation(transAnim);
                final ScaleAnimation scaleAnim1 = new ScaleAnimation(1, 1.1f, 1, 1.1f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleAnim1.setDuration(300);
                scaleAnim1.setFillAfter(true);
                animSet.addAnimation(scaleAnim1);
                final ScaleAnimation scaleAnim2 = new ScaleAnimation(1.1f, 1, 1.1f, 1, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleAnim2.setDuration(200);
                scaleAnim2.setStartOffset(300);
                scaleAnim2.setFillAfter(true);
                animSet.addAnimation(scaleAnim2);
                // The grow runs 0–300 ms and the shrink runs 300–500 ms. The extra 5 ms lets the
                // delayed removal run after the last frame.
                firstAnimDuration = 505;
            } else {
                TranslateAnimation translateAnim = new TranslateAnimation(0, x, 0, y);
                translateAnim.setDuration(animationSpeed);
                animSet.addAnimation(translateAnim);
            }
            // The card snaps back to its hand slot when the set ends. bottomCard, shown by
            // removeTableCard, then stands at the target.
            animSet.setFillAfter(false);
            // In the first round the removal waits for the animation. In later rounds the card is
            // removed at once with no movement.
            if (firstRound) {
                Logger.log("wwww TransferCard:: 44");
                cardViews[centerCardIndex].startAnimation(animSet);

                final long delayAnimationTime = firstAnimDuration;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlayingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.log("wwww TransferCard:: 6");
                                // autoPlay is set true on entry and cleared by the first removal,
                                // so removeTableCard runs at most once per transfer.
                                if (autoPlay) {
                                    autoPlay = false;
                                    removeTableCard(transferCard);
                                    Logger.log("wwww TransferCard:: 7");
                                    // Slots are shown only up to the smaller of the list size and
                                    // the 13 slots.
                                    for (int j = 0; j < handCards.size(); j++) {
                                        if (j < cardCode.length) {
                                            cardViews[j].setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }, delayAnimationTime);
            } else {
                Logger.log("wwww TransferCard:: 444");
                if (autoPlay) {
                    Logger.log("wwww TransferCard:: 4444");
                    autoPlay = false;
                    removeTableCard(transferCard);
                }
            }
            Logger.log("wwww TransferCard:: 4");
            final long delayAnimationTime3 = firstAnimDuration;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshBoardLayers();
                }
            }, delayAnimationTime3 / 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateCardLayers();
        Logger.log("wwww TransferCard:: 5");
    }

    /**
     * Hides all trick animation views, if visible
     */
    private void hideTrickAnimations() {
        // Each animation is cleared before its view is hidden, so no leftover animation keeps the
        // view on screen.
        if (cardPlayedRight.getAnimation() != null) {
            cardPlayedRight.clearAnimation();
        }
        if (cardTurnMark.getAnimation() != null) {
            cardTurnMark.clearAnimation();
        }
        if (cardSlot.getAnimation() != null) {
            cardSlot.clearAnimation();
        }
        if (cardPlayedLeft.getAnimation() != null) {
            cardPlayedLeft.clearAnimation();
        }

        cardPlayedRight.setVisibility(View.GONE);
        cardTurnMark.setVisibility(View.GONE);
        cardSlot.setVisibility(View.GONE);
        cardPlayedLeft.setVisibility(View.GONE);

        if (scoreAvatarTop.getAnimation() != null) {
            scoreAvatarTop.clearAnimation();
        }
        if (scoreAvatarLeft.getAnimation() != null) {
            scoreAvatarLeft.clearAnimation();
        }
        if (scoreAvatarRight.getAnimation() != null) {
            scoreAvatarRight.clearAnimation();
        }
        if (scoreAvatarBottom.getAnimation() != null) {
            scoreAvatarBottom.clearAnimation();
        }
        if (winnerAnimTop.getAnimation() != null) {
            winnerAnimTop.clearAnimation();
        }
        if (winnerAnimLeft.getAnimation() != null) {
            winnerAnimLeft.clearAnimation();
        }
        if (cardScore.getAnimation() != null) {
            cardScore.clearAnimation();
        }
        if (winnerAnimRight.getAnimation() != null) {
            winnerAnimRight.clearAnimation();
        }

        scoreAvatarTop.setVisibility(View.GONE);
        scoreAvatarLeft.setVisibility(View.GONE);
        scoreAvatarRight.setVisibility(View.GONE);
        scoreAvatarBottom.setVisibility(View.GONE);
        winnerAnimTop.setVisibility(View.GONE);
        winnerAnimLeft.setVisibility(View.GONE);
        cardScore.setVisibility(View.GONE);
        winnerAnimRight.setVisibility(View.GONE);
    }

    /**
     * Shows the played card and removes it from the hand
     *
     * @param transferCard Transferred Card
     */
    private void removeTableCard(String transferCard) {
        // The played card is shown before the hand entry is removed, so the list change and redraw
        // happen with it already visible.
        bottomCard.setVisibility(View.VISIBLE);
        bottomCard.bringToFront();
        refreshBoardLayers();
        // Removes only the first equal entry. If the code is absent, the list is unchanged.
        handCards.remove(transferCard);
        redrawCards(0);
    }

    /**
     * Starts at 1 for the local player and adds one per seat key present, whatever its value, so
     * the result is 1 to 4.
     */
    private int countPlayers() {
        int count = 1;
        if (userInfo.containsKey("left_user_name")) {
            count++;
        }
        if (userInfo.containsKey("top_user_name")) {
            count++;
        }
        if (userInfo.containsKey("right_user_name")) {
            count++;
        }
        Logger.log("WWWWWWWWWWWWWWWWWWWWWWWW:: TOTAL USER IN GAME:: " + count);
        return count;
    }

    private boolean shouldScaleCard(String cardCode) {
        return false;
    }

    /**
     * For example, "L-14-0" gives "L". A code without '-' is returned whole.
     */
    private String getCardSuit(String cardCode) {
        return cardCode.split("-")[0];
    }

    /**
     * Scans handCards with a substring match on currentSuit, anywhere in each code.
     */
    private boolean hasLeadSuitOnTable() {
        for (int i = 0; i < handCards.size(); i++) {
            if (handCards.get(i).contains(currentSuit)) {
                return true;
            }
        }
        return false;
    }

    private void playCardToBottom(final String card) {
        // The old animation is cleared before the view is hidden, so a previous fill does not keep
        // it drawn.
        if (leftCard.getAnimation() != null) {
            leftCard.clearAnimation();
        }
        leftCard.setVisibility(View.GONE);
        for (int i = 0; i < cardCodes.length; i++) {
            if (card.contains(cardCodes[i])) {
                if (card.contains(trumpSuit)) {
                    leftCard2.setBackgroundResource(cardDrawables[i]);
                    leftCard.setBackgroundResource(cardDrawables[i]);
                } else {
                    leftCard2.setBackgroundResource(cardImages[i]);
                    leftCard.setBackgroundResource(cardImages[i]);
                }
            }
        }
        AnimationSet animSet = new AnimationSet(true);
        RotateAnimation rotateAnim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setStartOffset(50);
        rotateAnim.setDuration(animationSpeed - 50);
        animSet.addAnimation(rotateAnim);
        float x = (float) (cardStartX - bottomY);
        float y = (float) (sideCardTopY - centerY);
        Animation lastAnim;
        if (shouldScaleCard(card)) {
            TranslateAnimation transAnim = new TranslateAnimation(0, x, 0, y);
            transAnim.setDuration(animationSpeed);
            transAnim.setFillAfter(true);
            animSet.addAnimation(transAnim);
            ScaleAnimation scale = new ScaleAnimation(1, 1.1f, 1, 1.1f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(400);
            scale.setFillAfter(true);
            animSet.addAnimation(scale);
            scale = new ScaleAnimation(1.1f, 1, 1.1f, 1, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            lastAnim = scale;
            scale.setDuration(100);
            // The shrink runs 600–700 ms, after the 400 ms grow, so the card holds at full size
            // for 200 ms.
            scale.setStartOffset(600);
            scale.setFillAfter(true);
        } else {
            lastAnim = new TranslateAnimation(0, x, 0, y);
            lastAnim.setDuration(animationSpeed);
        }
        animSet.addAnimation(lastAnim);
        animSet.setFillAfter(false);
        tableLayout.bringToFront();
        boardLayout.invalidate();
        leftCard2.bringToFront();
        tableLayout.invalidate();
        // Shown here and hidden again at once in later rounds. In the first round it stays visible
        // until the animation ends.
        leftCard2.setVisibility(View.VISIBLE);
        if (firstRound) {
            leftCard2.startAnimation(animSet);
        } else {
            leftCard2.setVisibility(View.GONE);
            leftCard.setVisibility(View.VISIBLE);
            leftCard.bringToFront();
            tableLayout.invalidate();
            updateCardLayers();
        }
        refreshBoardLayers();
        // The listener is attached after startAnimation, before the first frame. In later rounds
        // the set is never started, so this listener does not fire. The else branch above does the
        // same work directly.
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                leftCard2.setVisibility(View.GONE);
                leftCard.setVisibility(View.VISIBLE);
                leftCard.bringToFront();
                tableLayout.invalidate();
                updateCardLayers();
            }
        });
    }

    /**
     * Same substring scan as above, but against trumpSuit.
     */
    private boolean hasTrumpOnTable() {
        for (int i = 0; i < handCards.size(); i++) {
            if (handCards.get(i).contains(trumpSuit)) {
                return true;
            }
        }
        return false;
    }

    private void bringCardsToFront() {
        // Bound by both the list size and the 13 card slots.
        for (int i = 0; i < handCards.size(); i++) {
            if (i < cardViews.length) {
                cardViews[i].bringToFront();
                cardViews[i].setVisibility(View.VISIBLE);
            }
        }
        tableLayout.invalidate();
    }

    private void playCardToLeft(final String card) {
        if (topCard.getAnimation() != null) {
            topCard.clearAnimation();
        }
        topCard.setVisibility(View.GONE);
        for (int i = 0; i < cardCodes.length; i++) {
            if (card.contains(cardCodes[i])) {
                if (card.contains(trumpSuit)) {
                    topCard2.setBackgroundResource(cardDrawables[i]);
                    topCard.setBackgroundResource(cardDrawables[i]);
                } else {
                    topCard2.setBackgroundResource(cardImages[i]);
                    topCard.setBackgroundResource(cardImages[i]);
                }
            }
        }
        AnimationSet animSet = new AnimationSet(true);
        RotateAnimation rotateAnim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setStartOffset(50);
        rotateAnim.setDuration(animationSpeed - 50);
        animSet.addAnimation(rotateAnim);
        float x = (float) (leftCardX - northCardX);
        float y = (float) (leftCardY - northY);
        Animation lastAnim;
        if (shouldScaleCard(card)) {
            TranslateAnimation transAnim = new TranslateAnimation(0, x, 0, y);
            transAnim.setDuration(animationSpeed);
            transAnim.setFillAfter(true);
            animSet.addAnimation(transAnim);
            ScaleAnimation scale = new ScaleAnimation(1, 1.1f, 1, 1.1f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(400);
            scale.setFillAfter(true);
            animSet.addAnimation(scale);
            scale = new ScaleAnimation(1.1f, 1, 1.1f, 1, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            lastAnim = scale;
            scale.setDuration(100);
            scale.setStartOffset(600);
            scale.setFillAfter(true);
        } else {
            lastAnim = new TranslateAnimation(0, x, 0, y);
            lastAnim.setDuration(animationSpeed);
        }
        animSet.addAnimation(lastAnim);
        animSet.setFillAfter(false);
        tableLayout.bringToFront();
        boardLayout.invalidate();

        topCard2.bringToFront();
        tableLayout.invalidate();
        topCard2.setVisibility(View.VISIBLE);
        if (firstRound) {
            topCard2.startAnimation(animSet);

        } else {
            topCard2.setVisibility(View.GONE);
            topCard.setVisibility(View.VISIBLE);
            topCard.bringToFront();
            tableLayout.invalidate();
            updateCardLayers();
        }
        refreshBoardLayers();
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topCard2.setVisibility(View.GONE);
                topCard.setVisibility(View.VISIBLE);
                topCard.bringToFront();
                tableLayout.invalidate();
                updateCardLayers();
            }
        });
    }

    private void updateCardLayers() {
        // The stacking order of the played cards depends on the local player's seat
        if (me == North) {
            bottomCard.bringToFront();

            rightCard.bringToFront();

            topCard.bringToFront();

            leftCard.bringToFront();
            tableLayout.invalidate();
        } else if (me == West) {
            leftCard.bringToFront();
            bottomCard.bringToFront();

            rightCard.bringToFront();

            topCard.bringToFront();
            tableLayout.invalidate();
        } else if (me == South) {
            topCard.bringToFront();
            leftCard.bringToFront();
            bottomCard.bringToFront();

            rightCard.bringToFront();
            tableLayout.invalidate();
        } else if (me == East) {
            rightCard.bringToFront();

            topCard.bringToFront();
            leftCard.bringToFront();
            bottomCard.bringToFront();
            tableLayout.invalidate();
        }
        // The circle is raised last so it stays above every played card.
        if (circle.getVisibility() == View.VISIBLE) {
            circle.bringToFront();
        }

    }

    private void playCardToRight(final String card) {
        if (rightCard.getAnimation() != null) {
            rightCard.clearAnimation();
        }
        rightCard.setVisibility(View.GONE);
        for (int i = 0; i < cardCodes.length; i++) {
            if (card.contains(cardCodes[i])) {
                if (card.contains(trumpSuit)) {
                    rightCard2.setBackgroundResource(cardDrawables[i]);
                    rightCard.setBackgroundResource(cardDrawables[i]);
                } else {
                    rightCard2.setBackgroundResource(cardImages[i]);
                    rightCard.setBackgroundResource(cardImages[i]);
                }
            }
        }
        AnimationSet animSet = new AnimationSet(true);
        RotateAnimation rotateAnim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnim.setStartOffset(50);
        rotateAnim.setDuration(animationSpeed - 50);
        animSet.addAnimation(rotateAnim);
        float x = (float) (centerX - eastCardX);
        float y = (float) (rightCardY - eastCardY);
        Animation lastAnim;
        if (shouldScaleCard(card)) {
            TranslateAnimation transAnim = new TranslateAnimation(0, x, 0, y);
            transAnim.setDuration(animationSpeed);
            transAnim.setFillAfter(true);
            animSet.addAnimation(transAnim);
            ScaleAnimation scale = new ScaleAnimation(1, 1.1f, 1, 1.1f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(400);
            scale.setFillAfter(true);
            animSet.addAnimation(scale);
            scale = new ScaleAnimation(1.1f, 1, 1.1f, 1, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            lastAnim = scale;
            scale.setDuration(100);
            scale.setStartOffset(600);
            scale.setFillAfter(true);
        } else {
            lastAnim = new TranslateAnimation(0, x, 0, y);
            lastAnim.setDuration(animationSpeed);
        }
        animSet.addAnimation(lastAnim);
        animSet.setFillAfter(false);
        tableLayout.bringToFront();
        boardLayout.invalidate();
        rightCard2.bringToFront();
        tableLayout.invalidate();
        rightCard2.setVisibility(View.VISIBLE);
        if (firstRound) {
            rightCard2.startAnimation(animSet);

        } else {
            rightCard2.setVisibility(View.GONE);
            rightCard.setVisibility(View.VISIBLE);
            rightCard.bringToFront();
            tableLayout.invalidate();
            updateCardLayers();
        }
        refreshBoardLayers();
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rightCard2.setVisibility(View.GONE);
                rightCard.setVisibility(View.VISIBLE);
                rightCard.bringToFront();
                tableLayout.invalidate();
                updateCardLayers();
            }
        });
    }

    /**
     * For example, filename "intro" opens "tutorial/intro.json". The buffer is sized from
     * available() and filled by one read. An IOException returns null.
     */
    private String readTutorialJson(String filename) {
        String json = null;
        try {
            AssetManager am = this.getAssets();
            InputStream is = am.open("tutorial/" + filename + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Reset all cards to ready state
     */
    private void resetCardState() {
        flagCq = false;
        canPlay = true;
        highlightCards = false;
        trickAnim = false;
        // Animations are cleared before the views are hidden, so no running or filled animation
        // keeps drawing them.
        if (leftCard2.getAnimation() != null) {
            leftCard2.clearAnimation();
        }
        if (topCard2.getAnimation() != null) {
            topCard2.clearAnimation();
        }
        if (rightCard2.getAnimation() != null) {
            rightCard2.clearAnimation();
        }
        if (bottomCard.getAnimation() != null) {
            bottomCard.clearAnimation();
        }
        if (leftCard.getAnimation() != null) {
            leftCard.clearAnimation();
        }
        if (topCard.getAnimation() != null) {
            topCard.clearAnimation();
        }
        if (rightCard.getAnimation() != null) {
            rightCard.clearAnimation();
        }
        leftCard2.setVisibility(View.GONE);
        topCard2.setVisibility(View.GONE);
        rightCard2.setVisibility(View.GONE);
        bottomCard.setVisibility(View.GONE);
        leftCard.setVisibility(View.GONE);
        topCard.setVisibility(View.GONE);
        rightCard.setVisibility(View.GONE);
        // All filters are cleared first, so dimming from the previous trick never carries over
        // when highlightCardPlayable is false.
        for (int i = 0; i < handCards.size(); i++) {
            // cardViews has 13 slots, and entries beyond that have no view to tint.
            if (i < 13) {
                cardViews[i].setColorFilter(clearColor);
            }
        }
        if (highlightCardPlayable) {
            highlightCards = true;
            for (int i = 0; i < handCards.size(); i++) {
                // Cards not of the lead suit are dimmed only when handCards holds at least one
                // lead-suit card. Otherwise every card stays clear.
                if (!handCards.get(i).contains(currentSuit)) {
                    if (hasLeadSuitOnTable()) {
                        if (i < 13) {
                            cardViews[i].setColorFilter(highlightColor);
                        }
                    } else {
                        if (i < 13) {
                            cardViews[i].setColorFilter(clearColor);
                        }
                    }
                } else {
                    if (i < 13) {
                        cardViews[i].setColorFilter(clearColor);
                    }
                }
            }
        }
    }

    
    private void showExitDialog() {

        // The dialog and its listeners are built once and reused. Only the message and button
        // labels below are refreshed on each call, so hasBet is read when the dialog is shown, not
        // when it was built.
        if (exitDialog == null) {

            exitDialog = new Dialog(this, R.style.Theme_Transparent);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setContentView(R.layout.alert_dialog);
            exitDialog.setCancelable(false);

            
            exitDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            FrameLayout mainFrame = (FrameLayout) exitDialog.findViewById(R.id.main_frame);
            FrameLayout frame = (FrameLayout) exitDialog.findViewById(R.id.main_frame_dialog);
            LinearLayout linear = (LinearLayout) exitDialog.findViewById(R.id.main_linear);

            TextView title = (TextView) exitDialog.findViewById(R.id.title);
            ImageView imageView = (ImageView) exitDialog.findViewById(R.id.line);
            dialogMessage = (TextView) exitDialog.findViewById(R.id.message);
            yesButton = (Button) exitDialog.findViewById(R.id.button1);
            noButton = (Button) exitDialog.findViewById(R.id.button2);
            
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,config.scaleHeight(40.0F));
            dialogMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,config.scaleHeight(30.0F));
            yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,config.scaleHeight(30.0F));
            noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,config.scaleHeight(30.0F));
            
            //Applying fonts to dialog
            title.setTypeface(fontHolder.typeface);
            dialogMessage.setTypeface(fontHolder.typeface);
            yesButton.setTypeface(fontHolder.typeface);
            noButton.setTypeface(fontHolder.typeface);
            
            title.setText("Exit");
            noButton.setVisibility(View.VISIBLE);

            // Multiplying and then dividing by the same number leaves the value unchanged under
            // integer math, as long as the product does not overflow.
            int screenHeight = config.screenHeight * 1280 / 1280;
            int screenWidth = config.screenWidth * 720 / 720;
            mainFrame.setLayoutParams(new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
            
            //Dialog frame
            int differenceInHeight = (screenHeight * 720) / 1280;
            
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
            
            params.height = (differenceInHeight * 437) / 720;
            params.width = scaleByHeight(1000);
            
            params.gravity = Gravity.CENTER;
            
            frame.setBackgroundResource(R.drawable.bid_selection_popup_bg);

            imageView.setVisibility(View.GONE);

            //Linear layout
            int linearWidth = (screenHeight * 650) / 1280;
            
            linear.setLayoutParams(new FrameLayout.LayoutParams(linearWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            
            int width = (screenHeight * 160) / 1280;
            
            int imageHeight =  (width * 6)/ 160;
            
            LinearLayout.LayoutParams paramas = new LinearLayout.LayoutParams(width, imageHeight);
            paramas.bottomMargin = 15;
            paramas.topMargin = 15;
            imageView.setLayoutParams(paramas);		

            LinearLayout.LayoutParams layoutParametersTopMargin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // At screenWidth 720 these margins are 75 px above and 45 px below the message.
            layoutParametersTopMargin.topMargin = (screenWidth * 75) / 720;
            layoutParametersTopMargin.bottomMargin = (screenWidth * 45) / 720;

            dialogMessage.setLayoutParams(layoutParametersTopMargin);

            //Button layout
            int buttonWidth = (screenHeight * 177) / 1280;			
            int buttonHeight =(buttonWidth * 77) / 177;

            //Yes Button
            LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            layoutParameters.topMargin = buttonHeight / 5;

            yesButton.setLayoutParams(layoutParameters);
            
            //No Button
            LinearLayout.LayoutParams layoutParametersNew = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            layoutParametersNew.topMargin = (buttonHeight / 5);
            layoutParametersNew.leftMargin = (buttonWidth / 10);

            noButton.setLayoutParams(layoutParametersNew);

            try {
                yesButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // The timer is stopped before the leave request goes out, so it cannot
                        // fire after the player has chosen to leave.
                        if (resetTimer != null) {

                            resetTimer.cancel();
                            resetTimer = null;
                        }

                        config.gameRunning = false;

                        // Nothing is sent when DashBoard has no handler.
                        if (DashBoard.uiHandler != null) DashBoard.uiHandler.sendEmptyMessage(2423);
                        if (!isFinishing()) GameSocketManager.dismissDialogSafely(exitDialog);
                        yesButton.startAnimation(clickAnimation);

                        if (clickSound != null) clickSound.playClick();

                        // leavingTable is set before sendBlock, so it is already true by the time
                        // any reply arrives.
                        leavingTable = true;
                        ServerEvents.sendBlock(seatOne,tableId);
                        loader.show();
                        config.paused = true;					
                    }
                });
                
                noButton.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        
                        if (!isFinishing()) {

                            GameSocketManager.dismissDialogSafely(exitDialog);

                            noButton.startAnimation(clickAnimation);

                            if (clickSound != null && clickSound != null) clickSound.playClick();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (hasBet) {
            dialogMessage.setText("If you leave, you will loose your bet amount. Are you sure?");
        } else {
            dialogMessage.setText("Are you sure you want to quit?");
        }
        
        yesButton.setText("Yes");
        noButton.setText("No");
        
        try {
            // The dialog is shown only when it is not already up and the activity is not
            // finishing.
            if (exitDialog != null && !exitDialog.isShowing() && !isFinishing()) {
                GameSocketManager.showDialogSafely(exitDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    /**
     * Posts a status-bar notification only when push notifications are enabled in preferences. Any
     * failure is printed and otherwise ignored.
     */
    private void showNotification(String body_notification) {

        try {

            if (PreferenceManager.isPushNotificationEnabled()) {

                Intent notificationIntent = new Intent(this, PlayingActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                notificationIntent.putExtra("ReloadData",true);

                PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, 0);

                String titleNoti = "Sueca";
                String body = body_notification;

                Notification notification = buildNotification(this, titleNoti, body, contentIntent);
                // Auto-cancel removes the notification once it is tapped.
                notification.flags |= Notification.FLAG_AUTO_CANCEL; // clear noti

                NotificationManager notificationManager = (NotificationManager) 
                        this.getSystemService(Context.NOTIFICATION_SERVICE);

                // The fixed id 0 means each new notification replaces the previous one posted
                // here.
                notificationManager.notify(0, notification);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }	
    }

    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) { 
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // The result is forwarded to callbackManager after the framework has handled it.
        callbackManager.onActivityResult(requestCode, resultCode, imageReturnedIntent);
     }

    @Override
    public void onBackPressed() {

        // super.onBackPressed() is never called, so Back never closes this screen. It only toggles
        // the back menu, and does nothing at all while the overlay is visible or in autoPlay2
        // mode.
        if (overlayFrame.getVisibility() == View.VISIBLE) {
            return;
        }

        if (!autoPlay2) {
            if (backMenuFrame.getVisibility() == View.GONE) {

                if (clickSound != null) clickSound.playClick();

                // The menu is raised above its siblings and the table is redrawn, so the menu
                // appears on top.
                backMenuFrame.bringToFront();
                backMenuFrame.setVisibility(View.VISIBLE);
                tableLayout.invalidate();
                backMenuFrame.startAnimation(slideInRightAnimation);

                setButtonsEnabled(false);

            } else {
                if (clickSound != null) clickSound.playClick();

                backMenuFrame.setVisibility(View.GONE);
                backMenuFrame.startAnimation(slideInLeftAnimation);

                setButtonsEnabled(true);
            }
        }
    }	

    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Only the vibrate and sound boxes reach sendSettings; any other button returns first.
        if (buttonView == vibrateCheck) {

            clickSound.playClick();
            PreferenceManager.setVibrate(isChecked);

        } else if (buttonView == soundCheck) {

            clickSound.playClick();
            PreferenceManager.setSound(isChecked);

            // Music is paused when sound is switched off; switching sound back on does not resume
            // it here.
            if (isChecked == false) { //FOR MUSIC

                clickSound.pauseMusic();
            }
        } else {
            return;
        }

        ServerEvents.sendSettings();
    }

    
    @Override
    public void onClick(View v) {

        /* MIS-TOUCH PREVENTION CODE */
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Debounce across every clickable view: a click within 1000 ms of the last accepted one is
        // dropped, and only accepted clicks move the timestamp. Clicks at 0, 600 and 1200 ms run
        // at 0 and 1200; the one at 600 is dropped and does not restart the window.
        if (elapsedRealtime - lastClickTime < 1000) return;
        else lastClickTime = elapsedRealtime;

        // The timestamp is already updated here, so a click swallowed by the visible overlay still
        // blocks the next second of clicks.
        if (overlayFrame.getVisibility() == View.VISIBLE) {
            return;
        }

        if (v == backButton) {

            backButton.startAnimation(clickAnimation);

            if (clickSound != null) clickSound.playClick();

            backMenuFrame.bringToFront();
            tableLayout.invalidate();
            backMenuFrame.setVisibility(View.VISIBLE);
            backMenuFrame.startAnimation(slideInRightAnimation);

            setButtonsEnabled(false);
            
            return;
        }

        // Branches that return handle everything themselves; any branch that falls through to the
        // end must assign i, because the shared tail starts it unconditionally.
        Intent i = null;

        if (v == chipButton) {

            chipButton.startAnimation(clickAnimation);

            buyChipsIcon.startAnimation(clickAnimation);

            if (clickSound != null) clickSound.playClick();

            i = new Intent(getApplicationContext(), BuyChips.class);

        } else if (v == chatIcon) {

            chatIcon.startAnimation(clickAnimation);
            if (clickSound != null) clickSound.playClick();
            i = new Intent(getApplicationContext(), ChatScreen.class);
            i.putExtra("DATA", chatMessages);

        } else if (v == buddiesButton) {

            buddiesButton.startAnimation(clickAnimation);
            if (clickSound != null) clickSound.playClick();
            i = new Intent(getApplicationContext(), BuddiesScreen.class);
            i.putExtra("Playing", true);

        } else if (v == notificationButton) {

            notificationButton.startAnimation(clickAnimation);

            if (clickSound != null) clickSound.playClick();

            i = new Intent(getApplicationContext(), Notifications.class);
            i.putExtra("Playing", true);
            i.putExtra("TableId", joinRequestTableId);

        } else if (v == closeMenuButton) {

            closeMenuButton.startAnimation(clickAnimation);

            if (clickSound != null) clickSound.playClick();

            backMenuFrame.setVisibility(View.GONE);
            backMenuFrame.startAnimation(slideInLeftAnimation);
            setButtonsEnabled(true);
            return;

        } else if ((v == exitIcon) || (v == exitText)) {

            if (clickSound != null) clickSound.playClick();
            showExitDialog();		

            backMenuFrame.setVisibility(View.GONE);
            backMenuFrame.startAnimation(slideInLeftAnimation);
            setButtonsEnabled(true);
            return;

        } else if ((v == switchIcon) || (v == switchText)) {

            if (clickSound != null) clickSound.playClick();

            loader.show();

            // The loader is shown and switchingTable is set before the switch request is sent.
            switchingTable = true;

            ServerEvents.sendSwitchTable();

            config.gameRunning = true;		

            backMenuFrame.setVisibility(View.GONE);
            backMenuFrame.startAnimation(slideInLeftAnimation);
            setButtonsEnabled(true);
            return;

        } else if ((v == tableInfoIcon) || (v == tableInfoText)) {

            if (clickSound != null) clickSound.playClick();

            i  = new Intent(getApplicationContext(), HelpInfo.class);
            i.putExtra("DATA", true);
            i.putExtra("Boot", betAmount);
            i.putExtra("Speed", gameSpeed);
            i.putExtra("Category", gameCategory);
            startActivity(i);
            overridePendingTransition(R.anim.from_righttoleft,R.anim.none);

            backMenuFrame.setVisibility(View.GONE);
            backMenuFrame.startAnimation(slideInLeftAnimation);
            setButtonsEnabled(true);
            return;

        } else if ((v == helpIcon) || (v == helpText) || (v == helpArrow)) {

            if (clickSound != null) clickSound.playClick();

            i = new Intent(getApplicationContext(), HelpInfo.class);
            i.putExtra("DATA", false);
            startActivity(i);
            overridePendingTransition(R.anim.from_righttoleft,R.anim.none);		

            backMenuFrame.setVisibility(View.GONE);
            backMenuFrame.startAnimation(slideInLeftAnimation);
            setButtonsEnabled(true);
            return;

        } else if ((v == settingIcon) || (v == settingText) || (v == settingArrow)) {

            // These views take the click but do nothing.
            return;

        } else if (v == bottomUserImage) {

            if (autoPlay2) {
                return;
            }

            if (clickSound != null) clickSound.playClick();

            // locked is set before requesting the player's own info.
            config.ownProfileRequested = true;

            ServerEvents.sendUserInfoRequest(PreferenceManager.getId());

            return;

        } else if (v == leftUserImage) {

            if (autoPlay2) {
                return;
            }

            // An empty seat, meaning no name key, opens the invite screen with that seat's index:
            // left uses seatFour, top seatThree, right seatTwo. A named seat with no id, or with
            // the id "comp", ignores the tap.
            if (!userInfo.containsKey("left_user_name")) {
                if (clickSound != null) clickSound.playClick();

                i = new Intent(getApplicationContext(), InviteFriends.class);
                i.putExtra("Facebook", false);
                i.putExtra("INDEX", seatFour);
            } else {

                if (!userInfo.containsKey("left_user_id")) {
                    return;

                } else {

                    if (userInfo.get("left_user_id").equals("comp"))
                        return;

                    if (clickSound != null) clickSound.playClick();
                    i = new Intent(getApplicationContext(), ProfileScreen.class);
                    i.putExtra("MyProfile", false);
                    i.putExtra("ID", userInfo.get("left_user_id"));
                }
            }

        } else if (v == topUserImage) {

            if (autoPlay2) {
                return;
            }

            if (!userInfo.containsKey("top_user_name")) {

                if (clickSound != null) clickSound.playClick();

                i = new Intent(getApplicationContext(), InviteFriends.class);
                i.putExtra("Facebook", false);
                i.putExtra("INDEX", seatThree);

            } else {

                if (!userInfo.containsKey("top_user_id")) {
                    return;

                } else {

                    if (userInfo.get("top_user_id").equals("comp"))
                        return;

                    if (clickSound != null) clickSound.playClick();
                    i = new Intent(getApplicationContext(), ProfileScreen.class);
                    i.putExtra("MyProfile", false);
                    i.putExtra("ID", userInfo.get("top_user_id"));
                }
            }

        } else if (v == rightUserImage) {

            if (autoPlay2) {				
                return;
            }

            if (!userInfo.containsKey("right_user_name")) {

                if (clickSound != null) clickSound.playClick();

                i = new Intent(getApplicationContext(), InviteFriends.class);
                i.putExtra("Facebook", false);
                i.putExtra("INDEX", seatTwo);

            } else {

                if (!userInfo.containsKey("right_user_id")) {
                    return;

                } else {

                    if (userInfo.get("right_user_id").equals("comp"))
                        return;

                    if (clickSound != null) clickSound.playClick();
                    i = new Intent(getApplicationContext(), ProfileScreen.class);
                    i.putExtra("MyProfile", false);
                    i.putExtra("ID", userInfo.get("right_user_id"));
                }
            }

        } else if (v == bottomUserGiftIcon) {

            if (clickSound != null) clickSound.playClick();

            // The player count is stored before any gift screen is opened.
            config.tablePlayerCount = countPlayers();

            i = new Intent(getApplicationContext(), TableGift.class);
            // There is no name or "comp" check for the player's own gift button. HashMap.get
            // returns null when the key is absent, so DATA may be null.
            i.putExtra("DATA", userInfo.get("bottom_user_id"));
            i.putExtra("USERNAME", "You");

        } else if (v == leftUserGiftIcon) {

            if (userInfo.containsKey("left_user_name")) {

                if (!userInfo.containsKey("left_user_id")) {
                    return;

                } else {

                    if (userInfo.get("left_user_id").equals("comp"))
                        return;

                    if (clickSound != null) clickSound.playClick();
                    config.tablePlayerCount = countPlayers();
                    i = new Intent(getApplicationContext(), TableGift.class);
                    i.putExtra("DATA", userInfo.get("left_user_id"));
                    i.putExtra("USERNAME", userInfo.get("left_user_name"));
                }

            } else {
                return;
            }

        } else if (v == topUserGiftIcon) {

            if (userInfo.containsKey("top_user_name")) {

                if (!userInfo.containsKey("top_user_id")) {
                    return;

                } else {

                    if (userInfo.get("top_user_id").equals("comp"))
                        return;

                    if (clickSound != null) clickSound.playClick();
                    config.tablePlayerCount = countPlayers();
                    i = new Intent(getApplicationContext(), TableGift.class);
                    i.putExtra("DATA", userInfo.get("top_user_id"));
                    i.putExtra("USERNAME", userInfo.get("top_user_name"));
                }

            } else {
                return;
            }
        } else if (v == rightUserGiftIcon) {

            if (userInfo.containsKey("right_user_name")) {

                if (!userInfo.containsKey("right_user_id")) {
                    return;

                } else {

                    if (userInfo.get("right_user_id").equals("comp"))
                        return;

                    if (clickSound != null) clickSound.playClick();
                    config.tablePlayerCount = countPlayers();
                    i = new Intent(getApplicationContext(), TableGift.class);
                    i.putExtra("DATA", userInfo.get("right_user_id"));
                    i.putExtra("USERNAME", userInfo.get("right_user_name"));
                }

            } else {
                return;
            }

        } else if (v == acceptRequest) {

            if (clickSound != null) clickSound.playClick();
            showSwitchTableDialog();
            return;

        } else if (v == closeRequest) {

            if (clickSound != null) clickSound.playClick();
            // The server notification is deleted by infoKey before the panel is hidden.
            ServerEvents.sendDeleteNotification(infoKey);
            requestFrame.setVisibility(View.GONE);
            requestFrame.startAnimation(slideInLeftAnimation2);
            return;

        } else if (v == magicBoxIcon) {

            // The flag is cleared at once, so further taps do nothing until it is set again. The
            // board request is posted 150 ms later on this thread's looper.
            if (config.magicBoxReady) {

                if (magicBoxIcon.getAnimation() != null)
                    magicBoxIcon.clearAnimation();

                clickSound.playClick();
                config.magicBoxReady = false;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // boardRequested is set immediately before the request is sent.
                        boardRequested = true;
                        ServerEvents.sendGetBoard();
                    }
                }, 150);

            }
            return;

        } else if (v == skipButton) {			

            skipButton.startAnimation(clickAnimation);

            config.rewardClaimed = false;
            PreferenceManager.setFirstTime(0);

            if (clickSound != null) clickSound.playClick();

            exitRequested = true;
            finish();
            overridePendingTransition(R.anim.none,R.anim.to_lefttoright);
            
            return;
        
        } else if (v == tutorialNextButton) {

            tutorialNextButton.startAnimation(clickAnimation);
            // The button is disabled on every tap. Steps 1 and 4 re-enable it. Steps 2 and 3 hide
            // it and hand control to handleTutorialEvent without changing tutorialStep here. Any
            // other step leaves it disabled.
            tutorialNextButton.setEnabled(false);
            if (clickSound != null) clickSound.playClick();

            if (tutorialStep == 1) {
                tutorialStep = 2;

                messageText.setText("The player with the highest card will win the turn selection round and will get a chance to decide RUNG.");
                messageText.setVisibility(View.VISIBLE);
                tutorialNextButton.setVisibility(View.VISIBLE);				
                tutorialNextButton.setEnabled(true);
                return;

            } else if (tutorialStep == 2) {

                Logger.log("_NEW_ROUND_MESSAGE : 8709"); 

                messageText.setVisibility(View.GONE);
                tutorialNextButton.setVisibility(View.GONE);
                sendHandlerMessage(1014, "TC");

            } else if (tutorialStep == 3) {
                
                Logger.log("_NEW_ROUND_MESSAGE : 8719");
                
                messageText.setVisibility(View.GONE);
                tutorialNextButton.setVisibility(View.GONE);
                sendHandlerMessage(1016, "PC");

            } else if (tutorialStep == 4) {
                
                messageText.setVisibility(View.VISIBLE);
                tutorialNextButton.setVisibility(View.VISIBLE);
                tutorialNextButton.setEnabled(true);
                messageText.setText("Likewise game continue and the party that wins seven or more tricks wins the game.");
                tutorialStep = 5;
                return;

            } else if (tutorialStep == 5) {
                
                loader.hide();
                Intent gameStatusIntent = new Intent(getApplicationContext(), GameStatus.class);

                gameStatusIntent.putExtra("Tutorial", true);

                try {
                    startActivity(gameStatusIntent);
                    overridePendingTransition(R.anim.from_righttoleft,R.anim.none);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The board is reset after GameStatus is started and before this activity
                // finishes.
                resetBoard();
                exitRequested = true;
                finish();
            }
            
            return;
        } else {
            return;
        }

        startActivity(i);
        overridePendingTransition(R.anim.from_righttoleft,R.anim.none);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM   Playing");
        callbackManager = CallbackManager.Factory.create();
        exitRequested = false;
        setContentView(R.layout.playing_screen);
        // Keeps the display awake while a game is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        loader = new LoaderDialog(this);
        fontHolder = new FontHolder(getAssets());
        clickSound = SoundManager.getInstance(getApplicationContext());
        // An explicit TUT value of 1 selects tutorial mode. Any other value, or no TUT extra,
        // means a normal table.
        if (getIntent().hasExtra("TUT")) {
            if (getIntent().getExtras().getInt("TUT") == 1)
                autoPlay2 = true;
        } else {
            autoPlay2 = false;
        }
        initViews();
        initMessageHandler();
        Logger.log("WWWWWWWWWWWWWWW onCreate");
        try {
            // Clears any pending notifications once the table opens. A failure here is logged and
            // does not stop the screen from loading.
            NotificationManager nM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nM.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hukamMiddleBack.setVisibility(View.GONE);
        // A ReloadData launch finishes at once. Setting reloading makes onDestroy keep the shared
        // room names, product list, timers and handler. The code after this if/else still runs for
        // this path.
        if (getIntent().hasExtra("ReloadData")) {
            reloading = true;
            exitRequested = true;
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            Logger.log("WWWWWWWWWWWWWWW onCreate IFFFFFFFFFFFFF ");

        } else {
            Logger.log("WWWWWWWWWWWWWWW onCreate ELSEEEEEEEEEEEE");
            try {
                if (getIntent().hasExtra("TUT")) {

                    if (getIntent().getExtras().getInt("TUT") == 1)
                        autoPlay2 = true;
                } else {
                    // Only non-tutorial launches send 2071 to the dashboard, and only if its
                    // handler exists.
                    if (DashBoard.uiHandler != null)
                        DashBoard.uiHandler.sendEmptyMessage(2071);
                    autoPlay2 = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            boardLayout.setVisibility(View.VISIBLE);
            showBottomCards(false, false);
            setRound(0);
            if (autoPlay2) {
                setupDemoTable();
            } else {
                try {
                    // Rejoin and fresh joins both read the DATA extra. If the extras are missing,
                    // the exception is caught and the board stays in its empty initial state.
                    if (getIntent().hasExtra("Rejoin")) {
                        handleRejoin(getIntent().getExtras().getString("DATA"));
                    } else {
                        applyTableData(getIntent().getExtras().getString("DATA"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // These flags are reset on every path, including the reload path that has already called
        // finish().
        config.gameRunning = false;
        config.paused = false;
        config.vibrationEnabled = false;
        cardLoader.setVisibility(View.GONE);
        Logger.log("wwww _MYSEATINDEX CREATE " + seatOne);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loader.hide();
        // Shared room state and timers are torn down only when this instance is not being replaced
        // by a reload.
        if (reloading == false) {
            Logger.log("wwww Playing Resume");
            Logger.log("WWWWWWWWWWWWWWW onDestroy IFFFFFFFFFFFFF ");
            config.roomName = "";
            config.tableName = "";
            config.hostName = "";
            config.winnerName = "";
            config.privateChatMessages.clear();
            reloading = false;
            if (turnTimer != null) {
                turnTimer.cancel();
                turnTimer = null;
            }
            if (cardTimer != null) {
                cardTimer.cancel();
                cardTimer = null;
            }
            // The static handler is dropped only on a requested exit, so a reload keeps delivering
            // messages.
            if (exitRequested) {
                Logger.log("handler destroy play");
                messageHandler = null;
            }
        } else
            Logger.log("WWWWWWWWWWWWWWW onDestroy ELSEEEEEEEEEEEEEEE ");
        // stopTimer and the repeating chat bubble timer are cancelled on every destroy, whether or
        // not the screen is reloading.
        if (stopTimer != null) {
            stopTimer.cancel();
            stopTimer = null;
        }
        if (bubbleTimer != null) {
            bubbleTimer.cancel();
            bubbleTimer = null;
        }
        // Drops drawable references so the images can be freed. Any exception ends the remaining
        // resets early, so a null view leaves the views after it untouched.
        try {
            clickSound.pauseMusic();
            tableLayout.setBackgroundResource(0);

            skipButton.setBackgroundResource(0);
            backButton.setImageResource(0);
            buyChipsIcon.setBackgroundResource(0);
            hukumIcon.setImageResource(0);
            hukumBack.setImageResource(0);
            winnerAnimLeft.setImageResource(0);
            notificationButton.setImageResource(0);
            notificationText.setBackgroundResource(0);
            winnerAnimRight.setImageResource(0);
            buddiesButton.setImageResource(0);
            buddiesButtonText.setBackgroundResource(0);
            topProgressRing.setImageResource(0);
            bottomUserStar.setImageResource(0);
            topUserStar.setImageResource(0);
            bottomProgressRing.setImageResource(0);
            leftUserStar.setImageResource(0);
            rightUserStar.setImageResource(0);
            bottomUserImage.setImageResource(0);
            topUserImage.setImageResource(0);
            rightUserImage.setBackgroundResource(0);
            leftUserImage.setBackgroundResource(0);
            bottomBootAmount.setBackgroundResource(0);
            winnerAnimBottom.setBackgroundResource(0);
            leftUserStarCount.setBackgroundResource(0);
            topUserStarCount.setBackgroundResource(0);
            rightUserStarCount.setBackgroundResource(0);
            bottomUserStarCount.setBackgroundResource(0);
            winnerAnimTop.setBackgroundResource(0);
            infoIcon.setBackgroundResource(0);
            chatIcon.setBackgroundResource(0);
            rightProgressRing.setBackgroundResource(0);
            topUserGiftIcon.setImageResource(0);
            bottomUserGiftIcon.setImageResource(0);
            rightUserGiftIcon.setImageResource(0);
            leftUserGiftIcon.setImageResource(0);
            helpIcon.setBackgroundResource(0);
            topBootAmount.setBackgroundResource(0);
            rightBootAmount.setBackgroundResource(0);
            leftBootAmount.setBackgroundResource(0);
            for (int i = 0; i < cardViews.length; i++) {
                cardViews[i].setImageResource(0);
            }
            flipCardView.setImageResource(0);
            centerCard.setImageResource(0);
            centerCardGlow.setBackgroundResource(0);
            timeoutImage.setImageResource(0);
            betInfoLayout.setBackgroundResource(0);
            bootIcon.setImageResource(0);
            privateLabel.setBackgroundResource(0);
            winnerFrame.setBackgroundResource(0);
            winnerText.setBackgroundResource(0);
            hukamMiddleBack.setBackgroundResource(0);
            hukumMiddleIcon.setBackgroundResource(0);
            messageText.setBackgroundResource(0);
            tutorialNextButton.setBackgroundResource(0);
            chatBox.setBackgroundResource(0);
            chatBoxRight.setBackgroundResource(0);
            chatBoxLeft.setBackgroundResource(0);
            chatBoxTop.setBackgroundResource(0);
            backMenuFrame.setBackgroundResource(0);
            closeMenuButton.setImageResource(0);
            line6Image.setBackgroundResource(0);
            line3Image.setBackgroundResource(0);
            line2Image.setBackgroundResource(0);
            line1Image.setBackgroundResource(0);
            line5Image.setBackgroundResource(0);
            line4Image.setBackgroundResource(0);
            exitIcon.setImageResource(0);
            switchIcon.setImageResource(0);
            tableInfoIcon.setImageResource(0);
            helpIcon.setImageResource(0);
            helpArrow.setImageResource(0);
            settingIcon.setImageResource(0);
            settingArrow.setImageResource(0);
            requestFrame.setBackgroundResource(0);
            magicBoxIcon.setBackgroundResource(0);
            selectRungFrame.setBackgroundResource(0);
            selectRungTitle.setBackgroundResource(0);
            fullyButton.setImageResource(0);
            circuitButton.setImageResource(0);
            lalButton.setImageResource(0);
            kaaliButton.setImageResource(0);
            rungFrameMessageText.setBackgroundResource(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // firstRound is false while paused and true again after every resume.
        firstRound = false;
        Logger.log("PLaying Onpause");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reopens the game screen once after returning from an ad, but only on tab 1. The flag is
        // cleared first so a later resume does not repeat it.
        if (config.waitingForAd && config.superSonicAdFlag == 1) {
            config.waitingForAd = false;
            GameSocketManager.openGameScreen(this, true, false);
        }
        Logger.log("wwww Playing Resume");
        Logger.log("PLaying onResume");
        firstRound = true;
        // Points the shared handler at this screen on every resume so incoming socket messages
        // reach it.
        config.handler = messageHandler;
        GameSocketManager.resumeConnection(this);
        buddiesButtonText.setText("" + config.notificationCount);

        chipButton.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
        config.vibrationEnabled = false;

        // Tutorial mode leaves the dash and bid indicators unchanged.
        if (!autoPlay2) {
            // With a round count of 0 the dash button is hidden and disabled. Otherwise it shows
            // the count, for example 3.
            if (config.tablePlayerCount == 0) {
                notificationButton.setImageResource(R.drawable.notification_dash_disable);
                notificationText.setVisibility(View.GONE);
                notificationButton.setEnabled(false);
                notificationFrame.setVisibility(View.GONE);
            } else {
                notificationButton.setImageResource(R.drawable.notification_dash);
                notificationText.setVisibility(View.VISIBLE);
                notificationButton.setEnabled(true);
                notificationText.setText("" + config.tablePlayerCount);
                notificationFrame.setVisibility(View.VISIBLE);
            }
            // The label text is set to "0" above, but a zero value hides the label entirely.
            if (config.notificationCount == 0)
                buddiesButtonText.setVisibility(View.GONE);
            else
                buddiesButtonText.setVisibility(View.VISIBLE);

        }


        // skipRedraw suppresses the card redraw and layout invalidation on resume.
        if (!skipRedraw) {
            redrawCards(1);
            boardLayout.invalidate();
            tableLayout.invalidate();
        }

        // Stops any animation still running on these icons so it does not carry over into the
        // resumed screen.
        if (bootIcon.getAnimation() != null) {
            bootIcon.clearAnimation();
        }
        if (buyChipsIcon.getAnimation() != null) {
            buyChipsIcon.clearAnimation();
        }
        if (autoPlay2) {

        }
    }

}
