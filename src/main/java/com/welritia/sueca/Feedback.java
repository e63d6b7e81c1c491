/*
 * Shows a feedback form whose name field is filled from stored preferences and locked, with the
 * email field also locked when a stored address exists; Send validates the three fields, passes
 * the user id and trimmed comment to ServerEvents.sendFeedback, then closes the screen. While
 * resumed, the activity installs its Handler as AppConfig's shared handler, so messages routed
 * there can pop up a table-join request banner, dismiss it, or start PlayingActivity. The banner's
 * accept and close buttons send join and delete-notification events with the table id, index and
 * notification id saved from the last request message. View sizes and margins are scaled from
 * AppConfig's screen dimensions against 1280 and 720 reference values.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import org.json.JSONObject;

public class Feedback extends Activity implements View.OnClickListener {
	FrameLayout mainFrame; 
	TextView titleView;
	ImageView closeButton;
	LinearLayout mainLinear;
	EditText nameInput, emailInput, commentInput;
	Button sendButton;
	FontHolder fonts;
	SoundManager soundPlayer;
	Animation clickAnimation;
	FrameLayout backgroundFrame;
	LinearLayout requestFrame;
	TextView requestText;
	ImageView closeRequestButton;
	ImageView acceptRequestButton;
	Animation slideInRightAnimation;
	Animation slideInLeftAnimation;
	
	/**
	 * Shared configuration singleton that supplies the screen dimensions and text scaling used for
	 * layout; its handler field is the slot onResume fills with messageHandler.
	 */
	AppConfig config = AppConfig.getInstance();
	
	/**
	 * Filled from the last request message handled and read by the accept and close buttons;
	 * tableId starts empty and the other two stay null until such a message is parsed.
	 */
	String requestId, tableId = "", tableIndex;
	Handler messageHandler;
	
	/**
	 * Builds the Handler that onResume publishes through config.handler. Messages are dispatched
	 * on msg.what, codes other than the three below are ignored, and the callback always returns
	 * false.
	 */
	private void setupHandler(){
		messageHandler = new Handler(new  Handler.Callback() {
			public boolean handleMessage(Message msg) {
				// msg.obj must hold JSON text with a data object containing name, t_id, nid and
				// index; a parse failure or missing key lands in the catch and the banner is not
				// shown, though keys read before the failing one are already stored.
				if(msg.what == 1055) {
					try {
						
						JSONObject obj = new JSONObject(msg.obj.toString());
						JSONObject data = obj.getJSONObject("data");
						String name = data.getString("name");
						
						tableId = data.getString("t_id");
						requestId = data.getString("nid");
						tableIndex = data.getString("index");
						
						requestText.setText(PreferenceManager.shortenName(name) + " request you to join the table");
						
						requestFrame.setVisibility(View.VISIBLE);
						requestFrame.startAnimation(slideInRightAnimation);
						
						// Hides the banner after 7000 ms if it is still visible; new Handler()
						// binds to the looper of the thread running this callback.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if(requestFrame.getVisibility() == View.VISIBLE){
									requestFrame.setVisibility(View.GONE);
									requestFrame.startAnimation(slideInLeftAnimation);
								}
							}
						}, 7*1000);
								
						
					} catch(Exception ex){
						ex.printStackTrace();
					}
				} else	if(msg.what == 1072) {
					// Only a visible banner is dismissed, and only then is the server told to
					// delete the notification with the stored requestId.
					if(requestFrame.getVisibility() == View.VISIBLE) {
						ServerEvents.sendDeleteNotification(requestId);
						requestFrame.setVisibility(View.GONE);
						requestFrame.startAnimation(slideInLeftAnimation);
					}
				} else if(msg.what == 1018) {
					System.out.println("Loader close: 5");
					// Hands msg.obj's text to PlayingActivity as DATA with TUT set to 0, then
					// finishes this activity so it leaves the back stack.
					Intent i = new Intent(getApplicationContext(),
							PlayingActivity.class);
					i.putExtra("DATA", msg.obj.toString());
					i.putExtra("TUT", 0);
					startActivity(i);
					overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
					finish();
				}
				
				return false;
			}
		});
	}

	/**
	 * Returns false for null or empty input; otherwise the whole text must match
	 * Patterns.EMAIL_ADDRESS, so leading or trailing spaces make it fail.
	 */
	public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
	
	/**
	 * Must run after fonts is assigned, since every text view takes fonts.typeface; onCreate keeps
	 * that order.
	 */
	private void bindViews(){
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		titleView = (TextView) findViewById(R.id.title);
		closeButton = (ImageView) findViewById(R.id.close);
		mainLinear = (LinearLayout) findViewById(R.id.main_linear);
		nameInput = (EditText) findViewById(R.id.name);
		emailInput = (EditText) findViewById(R.id.email);
		commentInput = (EditText) findViewById(R.id.comment);
		sendButton = (Button) findViewById(R.id.send_now);
		backgroundFrame = (FrameLayout) findViewById(R.id.mainbgfrm);
		
		// Sizes are set in raw pixels from config.scaleHeight so text follows the same screen
		// scaling as the layout sizes.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40f));
		nameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(26f));
		emailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(26f));
		commentInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(26f));
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40f));
		
		titleView.setTypeface(fonts.typeface);
		nameInput.setTypeface(fonts.typeface);
		emailInput.setTypeface(fonts.typeface);
		commentInput.setTypeface(fonts.typeface);
		sendButton.setTypeface(fonts.typeface);
		
		requestFrame = (LinearLayout) findViewById(R.id.request_frame);
		requestText = (TextView) findViewById(R.id.request_text);
		closeRequestButton = (ImageView) findViewById(R.id.close_request);
		acceptRequestButton = (ImageView) findViewById(R.id.accept_request);
		
		// The request banner starts hidden; only a request message makes it visible.
		requestFrame.setVisibility(View.GONE);
		
		slideInRightAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		slideInLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		
		acceptRequestButton.setOnClickListener(this);
		closeRequestButton.setOnClickListener(this);
		
		int closeDimen = 84*config.screenHeight/1280;
        int closeHeight = closeDimen*83/84;
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(closeDimen, closeHeight);
        FrameLayout.LayoutParams closeParams1 = new FrameLayout.LayoutParams(closeDimen, closeHeight);
        closeParams1.topMargin = closeHeight/17;
        
        // Banner width is 347/1280 of screenHeight and its height keeps a 347:76 ratio, both then
        // enlarged by 1.2; for screenHeight 1280 that gives 347 by 76, laid out as 416 by 91
        // pixels after truncation.
        int requestWidth = 347*config.screenHeight/1280;
        int requestHeight = requestWidth*76/347;
        FrameLayout.LayoutParams requestParams = new FrameLayout.LayoutParams((int)(requestWidth*1.2), (int)(requestHeight*1.2), Gravity.LEFT | Gravity.TOP);
        requestParams.topMargin = 103*config.screenWidth/720;
        requestParams.leftMargin = 50*config.screenHeight/1280;
        requestFrame.setLayoutParams(requestParams);
        
        // acceptHeight equals acceptDimen, so each request button is a square 1.2 times that size,
        // e.g. 43*1.2 = 51.6, truncated to 51 pixels, when screenHeight is 1280.
        int acceptDimen = 43*config.screenHeight/1280;
        int acceptHeight = acceptDimen*43/43;
        
        LinearLayout.LayoutParams acceptParams1 = new LinearLayout.LayoutParams((int)(acceptDimen*1.2), (int)(acceptHeight*1.2));
        LinearLayout.LayoutParams acceptParams2 = new LinearLayout.LayoutParams((int)(acceptDimen*1.2), (int)(acceptHeight*1.2));
        acceptParams2.leftMargin = acceptDimen/4;
        
        closeRequestButton.setLayoutParams(acceptParams1);
        acceptRequestButton.setLayoutParams(acceptParams2);
        
        clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
		
		// layoutViews relies on the views found above being assigned.
		layoutViews();
		
		closeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
		
		// The name cannot be edited; the email is prefilled and locked only when the stored
		// address is non-empty, otherwise the user types one.
		nameInput.setText("" + PreferenceManager.getUserName());
		nameInput.setEnabled(false);
		if (!PreferenceManager.getUserEmail().equals("")) {
			emailInput.setText("" + PreferenceManager.getUserEmail());
			emailInput.setEnabled(false);
		}
	}
	
	/**
	 * Sizes the form from the same reference values; with screenHeight 1280 and screenWidth 720
	 * the comment box is 920 by 290, name and email are 450 by 56, and the send button is 255 by
	 * 79 (255*80/256 truncated).
	 */
	private void layoutViews(){
		int closeDimen = 84*config.screenHeight/1280;
        int closeHeight = closeDimen*83/84;
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeDimen, closeHeight, Gravity.RIGHT | Gravity.TOP);
        closeParams.rightMargin = 18*config.screenHeight/1280;
        closeParams.topMargin = 14*config.screenWidth/720;
        closeButton.setLayoutParams(closeParams);
        
        int widthDimen = 920*config.screenHeight/1280;
        int heightDimen = 290*config.screenWidth/720;
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(widthDimen, heightDimen);
        editParams.topMargin = 20*config.screenWidth/720;
        editParams.bottomMargin = 38*config.screenWidth/720;
        commentInput.setLayoutParams(editParams);
        
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(widthDimen, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mainLinear.setLayoutParams(linearParams);
        
        int nameWidth = 450*config.screenHeight/1280;
        int nameHeight = nameWidth*56/450;
        FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(nameWidth, nameHeight, Gravity.LEFT);
        nameInput.setLayoutParams(nameParams);
       
        FrameLayout.LayoutParams emailParams = new FrameLayout.LayoutParams(nameWidth, nameHeight, Gravity.RIGHT);
        emailInput.setLayoutParams(emailParams);
        
        int sendWidth = 255*config.screenHeight/1280;
        int sendHeight = sendWidth*80/256;
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(sendWidth, sendHeight);
        sendButton.setLayoutParams(sendParams);
        
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        logoParams.bottomMargin = 100*config.screenWidth/720;
        titleView.setLayoutParams(logoParams);
        
        int padLeft = 15*config.screenHeight/1280;
        
        nameInput.setPadding(padLeft, 0, padLeft, 0);
        emailInput.setPadding(padLeft, 0, padLeft, 0);
        commentInput.setPadding(padLeft, padLeft, padLeft, 0);
	}

	/**
	 * Time of the last accepted click from SystemClock.elapsedRealtime, which wall-clock changes
	 * do not affect; shared by every view routed through onClick.
	 */
	private long lastClickTime = 0;
	
	/**
	 * Back leaves with the same exit transition the close and send paths use.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}
	
	@Override
	public void onClick(View v) {
		
		// Ignore clicks that come within a second of the previous one.
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
	        return;
	    }
	    lastClickTime = SystemClock.elapsedRealtime();
		
		// Close only plays the animation and sound here, then falls through to the shared finish
		// at the end of the method.
		if(v == closeButton){
			closeButton.startAnimation(clickAnimation);
			if (soundPlayer != null)
				soundPlayer.playClick();
		} else if (v == sendButton) {
			// This sound plays on every Send press, including presses that fail validation; the
			// catch also covers a null soundPlayer.
			try {
				soundPlayer.playClick();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Checks stop at the first failure and mark one field: empty name, empty email, empty
			// comment, then email format; trimming makes whitespace-only input count as empty,
			// while the format check uses the untrimmed email.
			if (nameInput.getText().toString().trim().length() == 0) {
				nameInput.setError("Please enter your name");
				return;
			} else if (emailInput.getText().toString().trim().length() == 0) {
				emailInput.setError("Please enter your email");
				return;
			} else if (commentInput.getText().toString().trim().length() == 0) {
				commentInput.setError("Please enter your comment");
				return;
			} else if (!isValidEmail(emailInput.getText().toString())) {
				emailInput.setError("Please enter Valid email");
				return;
			}

			sendButton.startAnimation(clickAnimation);
			if (soundPlayer != null)
				soundPlayer.playClick();
			
			// Only the stored user id and the trimmed comment are passed to the server call.
			ServerEvents.sendFeedback(PreferenceManager.getId(), commentInput.getText().toString().trim());
		
		} else if(v == acceptRequestButton){
			if (soundPlayer != null)
				soundPlayer.playClick();
			
			 // Uses tableId and tableIndex from the last request message, then deletes that
			 // notification; this branch returns, so the form stays open.
			 ServerEvents.sendJoinTable(tableId, tableIndex);
			 
			 ServerEvents.sendDeleteNotification(requestId);
			
			 requestFrame.setVisibility(View.GONE);
			 requestFrame.startAnimation(slideInLeftAnimation);
			 return;
		} else if(v == closeRequestButton){
			if (soundPlayer != null)
				soundPlayer.playClick();
			
			 ServerEvents.sendDeleteNotification(requestId);
			 requestFrame.setVisibility(View.GONE);
			 requestFrame.startAnimation(slideInLeftAnimation);
			 return;
		} else {
			// Clicks from any other view do nothing; only the close and send paths reach the
			// finish below.
			return;
		}
		
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Publishes this screen's handler each time it returns to the foreground, so messages sent
		// through config.handler reach it.
		config.handler = messageHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		// Keeps the screen on while this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		fonts = new FontHolder(getAssets());
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		
		bindViews();
		// The handler only needs to exist before onResume publishes it; its callback reads the
		// views bound above.
		setupHandler();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Drops each view's background or image drawable; the catch keeps a failure here from
		// propagating out of onDestroy.
		try {
			backgroundFrame.setBackgroundResource(0);
			closeButton.setImageResource(0);
			requestFrame.setBackgroundResource(0);
			closeRequestButton.setImageResource(0);
			acceptRequestButton.setImageResource(0);
			nameInput.setBackgroundResource(0);
			emailInput.setBackgroundResource(0);
			commentInput.setBackgroundResource(0);
			sendButton.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
