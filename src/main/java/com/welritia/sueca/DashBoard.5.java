package com.welritia.sueca;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.ads.core.Purchase;
import com.raltaria.core.PropertyAnimator;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.image.loader.core.ImageLoader;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.PreferenceManager;
import com.utils.Logger;
import com.utils.SoundManager;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lobby activity. It builds its pop-up dialogs in code and sizes them from the screen against a
 * 720x1280 reference. It also runs the countdown that gates the free-chips video button.
 */
public class DashBoard extends Activity implements RewardedVideoAdListener,
      View.OnClickListener
{
   /**
    * Static so other classes can post to this screen. It must be assigned before the
    * Facebook-login alert button is pressed, because that click sends message 2008 here without a
    * null check.
    */
   public static Handler uiHandler;
   AppConfig config = AppConfig.getInstance();

   int screenWidth;
   int screenHeight;

   FrameLayout contentFrame;
   private int countdownSeconds = 0;
   LinearLayout bannerLayout;
   TextView bonusTime,bonusTitle,nameText2;
   Animation animSlideIn,slideOutAnimation;
   CircularImageView profileImage,avatarProfile;

   PropertyAnimator adController;

   SoundManager chipManager;
   Timer countdownTimer;

   FontHolder fontManager;

   ImageView cornerIconTopLeft,cornerIconTopRight,coinImage2;
   LoaderDialog loadingDialog;
   FrameLayout adContainer;
   FrameLayout bottomFrame;
   Dialog dialog;
   TextView dialogButton,bannerText;
   FrameLayout bottomPanel;
   SeekBar seekBar;
   TextView adCountText;
   TextView badgeCount;


   /**
    * Despite its name, message is the avatar image path, which is made absolute before loading.
    * Call this on the UI thread, since new Handler() binds to the calling thread's looper.
    */
   private void showBonusNotice(String title, String message, long userCoins) {
      ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteUrl(message),avatarProfile);

      bonusTitle.setText(title);
      bonusTime.setText(PreferenceManager.formatCoins(userCoins));

      bannerLayout.setVisibility(View.VISIBLE);
      bannerLayout.startAnimation(animSlideIn);

      // Each call posts its own hide after 4.5 s, so a second banner shown within that time is
      // hidden by the first call's callback.
      new Handler().postDelayed
              (new Runnable() {
                 @Override
                 public void run() {
                    // Skips the slide-out if something else already hid the banner, so the exit
                    // animation never plays twice.
                    if (bannerLayout.getVisibility() == View.VISIBLE) {
                       bannerLayout.setVisibility(View.GONE);
                       bannerLayout.startAnimation(slideOutAnimation);
                    }
                 }
              }, 4500);
   }

   Dialog dialogRoomFull=null;

   /**
    * Scales a 1280-high design value to this screen's height. For example, 100 on a 1920-high
    * screen gives 150. It multiplies before dividing so that small inputs keep their precision.
    */
   private int scaleWidth2(int incomingNumber)
   {
      int defaultHeight = 1280;

      int value = incomingNumber * screenHeight / defaultHeight;

      return value;
   }

   /**
    * Spins a corner icon forever. The top-left icon turns 360 to 0 and every other view turns 0 to
    * 360, so the two corners rotate in opposite directions. Only the last animator started is kept
    * in adController.
    */
   private void startCoinRotation(View targetImageView)
   {
      float fromDegree,toDegree;
      // if top left view then rotate from 360 to 0
      if(targetImageView==cornerIconTopLeft)
      {
         fromDegree=360.0f;
         toDegree=0;
      }
      else
      {
         fromDegree=0.0f;
         toDegree=360;
      }

      adController = PropertyAnimator.ofFloat(targetImageView,
              "rotation",
              new float[]{fromDegree, toDegree});

      // A linear 360-degree turn ends where it began, so each repeat carries on without a visible
      // jump or slowdown. Each full turn takes 7 s.
      adController.setInterpolator(new LinearInterpolator());
      adController.setRepeatMode(1);
      // repeat forever
      adController.setRepeatCount(-1);
      adController.setDuration(7000L);
      adController.start();
   }

    /**
     * Shows the loader before the purchase is reported to the server. This method never hides it.
     */
    private void logChipStoreEvent(String productName, String price, Purchase p1) {
        loadingDialog.show();
      ServerEvents.sendPurchase("chip_store",price,productName,p1);
    }

   /**
    * The exact text of strMessage picks the layout and the button action, so callers must pass
    * these strings word for word.
    */
   private void showAlertDialog(String strTitle,final String strMessage,String strButtonName)
    {
        final Dialog dialog = new Dialog(DashBoard.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        FrameLayout main_frame = (FrameLayout) dialog.findViewById(R.id.main_frame);
        LinearLayout main_linear = (LinearLayout) dialog.findViewById(R.id.main_linear);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
        ImageView line = (ImageView) dialog.findViewById(R.id.line);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
        Button buttons=(Button) dialog.findViewById(R.id.button1);
        ImageView closeImg=(ImageView) dialog.findViewById(R.id.close);

       closeImg.setVisibility(View.GONE);


        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
        buttons.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

        tvTitle.setTypeface(fontManager.typeface);
        tvMessage.setTypeface(fontManager.typeface);
        buttons.setTypeface(fontManager.typeface);

        tvTitle.setText("" + strTitle);
        tvMessage.setText(""+strMessage);
        buttons.setText(""+strButtonName);


        int dialogHeight = (config.screenHeight * 1280) / 1280;
        int dialogWidth =  (config.screenWidth * 720) / 720;

        main_frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));


        // The panel width follows screen height: 650/1280 of 1920 gives 975 px.
        dialogWidth = (config.screenHeight * 650) / 1280;
        dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        main_linear.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, dialogHeight, Gravity.CENTER));

        // The divider is 160/1280 of the height, with a thickness of 6/160 of its width: a 1920
        // height gives 240 x 9 px. Its 15 px margins are raw pixels and are not scaled.
        int lineWidth = (config.screenHeight * 160) / 1280;
        int lineHeight = lineWidth * 6 / 160;
        LinearLayout.LayoutParams linelayoutPrams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
        linelayoutPrams.bottomMargin = 15;
        linelayoutPrams.topMargin = 15;
        line.setLayoutParams(linelayoutPrams);

        LinearLayout.LayoutParams masageparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Message margins scale by width against 720: a 1080 width gives 22 px.
        masageparams.topMargin = masageparams.bottomMargin = (config.screenWidth * 15) / 720;
        tvMessage.setLayoutParams(masageparams);


      if(strMessage.equals("Please Login with Facebook to access this feature")){

         // Facebook button with a 172:37 aspect: a 1920 height gives 540 x 116 px, with a top
         // margin of a third of its height.
         int buttonW = (config.screenHeight * 360) / 1280;
         int buttonH = buttonW * 37 / 172;
         LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonW, buttonH);
         buttonParams.topMargin = buttonH / 3;
         buttons.setLayoutParams(buttonParams);
         buttons.setBackgroundResource(R.drawable.facebook_btn);
         buttons.setText("");


         int clossBtnW =   (config.screenHeight * 84) / 1280;
         int clossBtnH = buttonW*83/84;


         // These layout params are edited in place before the dialog is shown, so the first layout
         // already uses them.
         FrameLayout.LayoutParams closeImgParams = (FrameLayout.LayoutParams) closeImg.getLayoutParams();
         closeImgParams.rightMargin = (config.screenHeight * 18) / 1280;
         closeImgParams.topMargin = (config.screenWidth * 14) / 720;

         closeImg.setVisibility(View.VISIBLE);
         // Only the Facebook variant shows the close icon and can be cancelled. The other alerts
         // close only through their button.
         dialog.setCancelable(true);
      }else{
         // Standard button with a 177:77 aspect: a 1920 height gives 265 x 115 px, with a top
         // margin of a fifth of its height.
         int buttonW = (config.screenHeight * 177) / 1280;
         int buttonH = buttonW * 77 / 177;
         LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonW, buttonH);
         buttonParams.topMargin = buttonH / 5;
         buttons.setLayoutParams(buttonParams);
         closeImg.setVisibility(View.GONE);
      }

       buttons.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (chipManager != null) {
               chipManager.playClick();
            }

            // The dialog is dismissed before any follow-up, so it is gone before the offer or
            // login flow starts.
            GameSocketManager.dismissDialogSafely(dialog);
            if(strMessage.equals("Your daily bonus is shared on Facebook successfully !")){
               openSpecialOffer();
            }else if(strMessage.equals("Please Login with Facebook to access this feature")){
               Message msg = new Message();
               msg.what = 2008;
               uiHandler.sendMessage(msg);
            }
         }
      });

       closeImg.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View arg0) {
     // The try also covers a null chipManager, so the dismiss below still runs.
     try {
              chipManager.playClick();

             }catch (Exception e){
               e.printStackTrace();
             }
    try {
       GameSocketManager.dismissDialogSafely(dialog);
    }catch (Exception e){
       e.printStackTrace();
    }
          }
       });

      // Showing a dialog on a finishing activity fails, so the dialog is skipped then.
      if(!isFinishing()) {
         GameSocketManager.showDialogSafely(dialog);
      }
    }


    /**
     * Fixed-text purchase result dialog. It cannot be cancelled, so only Ok closes it.
     */
    private void showPurchaseResultDialog(boolean purchaseSuccessfully) {
       // custom dialog
       final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
       dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       dialog.setContentView(R.layout.alert_dialog);
       dialog.setCancelable(false);
       dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

       FrameLayout main_frame = (FrameLayout) dialog.findViewById(R.id.main_frame);
       LinearLayout main_linear = (LinearLayout) dialog.findViewById(R.id.main_linear);
       TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
       ImageView line = (ImageView) dialog.findViewById(R.id.line);
       TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
       Button buttons = (Button) dialog.findViewById(R.id.button1);


       tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
       tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
       buttons.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

       tvTitle.setTypeface(fontManager.typeface);
       tvMessage.setTypeface(fontManager.typeface);
       buttons.setTypeface(fontManager.typeface);

       tvTitle.setText("Message");
       buttons.setText("Ok");

       if (purchaseSuccessfully) {
          tvMessage.setText("Purchase success.\nChips added in your account.");
       } else {
          tvMessage.setText("Your chips could not be added.\nPlease try again");
       }

       int dialogHeight = (config.screenHeight * 1280) / 1280;
       int dialogWidth = (config.screenWidth * 720) / 720;

       main_frame.setLayoutParams(new FrameLayout.LayoutParams(dialogHeight, dialogWidth, Gravity.CENTER));


       dialogWidth = (config.screenHeight * 650) / 1280;
       dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
       main_linear.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, dialogHeight, Gravity.CENTER));

       int lineWidth = (config.screenHeight * 160) / 1280;
       int lineHeight = lineWidth * 6 / 160;
       LinearLayout.LayoutParams linelayoutPrams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
       linelayoutPrams.bottomMargin = 15;
       linelayoutPrams.topMargin = 15;
       line.setLayoutParams(linelayoutPrams);

       LinearLayout.LayoutParams masageparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
       masageparams.topMargin = masageparams.bottomMargin = (config.screenWidth * 15) / 720;
       tvMessage.setLayoutParams(masageparams);


       int buttonW = (config.screenHeight * 177) / 1280;
       int buttonH = buttonW * 77 / 177;
       LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonW, buttonH);
       buttonParams.topMargin = buttonH / 5;
       buttons.setLayoutParams(buttonParams);

       buttons.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
       try {
                 chipManager.playClick();
             }catch (Exception e){
    e.printStackTrace();
             }
    try {
              GameSocketManager.dismissDialogSafely(dialog);
          }catch (Exception e){
    e.printStackTrace();
    }
          }
       });

       try {
           if(!isFinishing()) {
               GameSocketManager.showDialogSafely(dialog);
           }
       }
      catch (Exception e){
    e.printStackTrace();
      }

    }

   /**
    * Returns true only when mobile or Wi-Fi reports CONNECTED. Other transports count as offline,
    * and a null context returns false.
    */
   public static boolean isNetworkAvailable(Context paramContext) {
      if (paramContext == null) {
         return false;
      }

      ConnectivityManager connectivityManager = (ConnectivityManager) paramContext.getSystemService(paramContext.CONNECTIVITY_SERVICE);

      // Each getNetworkInfo result is null-checked because a device without that radio returns
      // null.
      if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
         return true;
      }
      return false;
   }

   /**
    * Small notice closed only by Ok. chipManager must be non-null when Ok is pressed, since the
    * click does not check it.
    */
   private void showSmallNotice(String strMessageTitle, String strMessage)
   {

      final Dialog dialog = new Dialog(DashBoard.this, R.style.Theme_Transparent);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.noti_small_dialog);
      dialog.setCancelable(false);
      dialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;

      TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        ImageView line=(ImageView) dialog.findViewById(R.id.line);
      TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
      Button buttons=(Button) dialog.findViewById(R.id.button1);
      LinearLayout mainLinear;
      mainLinear = (LinearLayout) dialog.findViewById(R.id.mainlinear_so);


      tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
      tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
       buttons.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

      tvTitle.setTypeface(fontManager.typeface);
      tvMessage.setTypeface(fontManager.typeface);
       buttons.setTypeface(fontManager.typeface);

      tvTitle.setText(strMessageTitle);
      tvMessage.setText(strMessage);
      buttons.setText("Ok");


      int dialogHeight = (config.screenHeight * 1280) / 1280;
      int dialogWidth = (config.screenWidth * 720) / 720;


       // The panel width is set on the existing params in place.
       LinearLayout.LayoutParams linFormatting = (LinearLayout.LayoutParams) mainLinear.getLayoutParams();
       int linwidth = config.scaleHeightDefault(550);
       linFormatting.width = linwidth;

       int lineWidth = (config.screenHeight * 260) / 1280;
       // Only the thickness is derived: 260/1280 of 1920 gives 390, then 390*2/160 gives 4 px. The
       // width fills the parent.
       int lineHeight = lineWidth * 2 / 160;
       LinearLayout.LayoutParams linelayoutPrams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
      linelayoutPrams1.bottomMargin = 15;
      linelayoutPrams1.topMargin = 15;
      line.setLayoutParams(linelayoutPrams1);

      LinearLayout.LayoutParams masageparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      masageparams.topMargin = masageparams.bottomMargin = (config.screenWidth * 15) / 720;
      tvMessage.setLayoutParams(masageparams);

       int buttonWs = (config.screenHeight * 177) / 1280;
       int buttonHs = buttonWs * 77 / 177;
       LinearLayout.LayoutParams buttonParamsOkFacebooks = new LinearLayout.LayoutParams(buttonWs, buttonHs);
       buttonParamsOkFacebooks.topMargin = buttonHs / 5;
       buttons.setLayoutParams(buttonParamsOkFacebooks);

      LinearLayout.LayoutParams buttonParamsCancel = new LinearLayout.LayoutParams(buttonWs, buttonHs);
      buttonParamsCancel.topMargin = buttonHs / 5;
      buttonParamsCancel.leftMargin = buttonWs / 10;


       buttons.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            chipManager.playClick();
            GameSocketManager.dismissDialogSafely(dialog);
         }
      });


      if(!dialog.isShowing()) {
         Logger.log("WWWWWWWWWWWWW DIALOG OPEN");
          if(!isFinishing()) {
              GameSocketManager.showDialogSafely(dialog);
          }
      }

   }

   /**
    * Counts down to the next video ad: 60 s for a new limit, otherwise config.sessionLimit. A zero
    * or negative start shows the ready state on the first tick.
    */
   private void startAdCountdown(boolean isNewLimit)
   {
      countdownSeconds=isNewLimit?60: config.sessionLimit;

      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerText.getLayoutParams();
      // That one exact resolution gets a smaller text margin.
      params.bottomMargin =  (int) (config.screenWidth == 1536 && config.screenHeight == 2048 ? config.scaleHeight(6) : config.scaleHeight(10));

      String.format("%02d", 1);

      //start timer
      if (countdownTimer != null) {
         countdownTimer.cancel();
         countdownTimer = null;
      }
      countdownTimer = new Timer();
      // The first tick runs at once and then every 1000 ms. The count drops before the first
      // display, so a 60 s start first shows 00:59.
      countdownTimer.scheduleAtFixedRate(
              new TimerTask() {
                 @Override
                 public void run() {
                    // Runs on the timer thread. The guard keeps the count from going below zero;
                    // UI work is passed to the UI thread.
                    if (countdownSeconds > 0)
                       countdownSeconds--;

                    runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                          if (countdownSeconds <= 0)
                          {
                             // Ready state: enables the panel and buttons and sets every label to
                             // the video prompt.
                             countdownSeconds =  0;

                            bannerText.setText(""+"Watch Video Ads");

                             // The dialog button is updated only while the dialog field is set.
                             if(dialog!=null){
                                dialogButton.setText(""+"Watch Video Ads");
                                dialogButton.setEnabled(true);
                             }
                             GameSocketManager.setFreeChipsButtonText("Watch Video Ads");
                          bottomPanel.setEnabled(true);
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerText.getLayoutParams();
                            params.bottomMargin =  (int) config.scaleHeight(8);
                            bannerText.invalidate();

                            chipManager.playMagicFull();

                             // Stops the ticks once the ready state is shown.
                             if (countdownTimer != null){
                                countdownTimer.cancel();
                                countdownTimer = null;
                             }

                             return;
                          }

// The panel stays disabled while time remains.
bottomPanel.setEnabled(false);
                          // 125 s shows as 02:05.
                          int minutes = countdownSeconds / 60;
                          int seconds = countdownSeconds % 60;

                          String timeString = String.format("%02d:%02d", minutes, seconds);

                          bannerText.setText(""+timeString);

                          if(dialog!=null){
                             dialogButton.setText(""+timeString);
                             dialogButton.setEnabled(false);
                          }

 GameSocketManager.setFreeChipsButtonText(""+timeString);

                       }
                    });

                 }
              }, 0, 1000
      );

   }


   //-------------Show Missed Turn Dialog---------------------
   private void showTimeOutDialog(final int missedTurns)
   {
      // The dialog is built once and kept in dialogRoomFull. Later calls only re-show it, so the
      // click keeps the missedTurns value from the first build.
      try {

         if (dialogRoomFull == null && !isFinishing()) {

                dialogRoomFull = new Dialog(DashBoard.this, R.style.Theme_Transparent);
                dialogRoomFull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogRoomFull.setContentView(R.layout.alert_dialog);
                dialogRoomFull.setCancelable(false);
                dialogRoomFull.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

                FrameLayout main_frame = (FrameLayout) dialogRoomFull.findViewById(R.id.main_frame);
                LinearLayout main_linear = (LinearLayout) dialogRoomFull.findViewById(R.id.main_linear);
                TextView tvTitle = (TextView) dialogRoomFull.findViewById(R.id.title);
                ImageView line = (ImageView) dialogRoomFull.findViewById(R.id.line);
                TextView tvMessage = (TextView) dialogRoomFull.findViewById(R.id.message);
                Button buttons = (Button) dialogRoomFull.findViewById(R.id.button1);


                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40));
                tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));
                buttons.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30));

                tvTitle.setTypeface(fontManager.typeface);
                tvMessage.setTypeface(fontManager.typeface);
                buttons.setTypeface(fontManager.typeface);

                tvTitle.setText("Time out");
                tvMessage.setText("You missed your turn twice! Don't forget to take your turn next time.");
                buttons.setText("OK");

                int dialogHeight = (config.screenHeight * 1280) / 1280;
                int dialogWidth = (config.screenWidth * 720) / 720;

                main_frame.setLayoutParams(new FrameLayout.LayoutParams(dialogHeight, dialogWidth, Gravity.CENTER));


                dialogWidth = (config.screenHeight * 650) / 1280;
                dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                main_linear.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, dialogHeight, Gravity.CENTER));

                int lineWidth = (config.screenHeight * 160) / 1280;
                int lineHeight = lineWidth * 6 / 160;
                LinearLayout.LayoutParams linelayoutPrams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
                linelayoutPrams.bottomMargin = 15;
                linelayoutPrams.topMargin = 15;
                line.setLayoutParams(linelayoutPrams);

                LinearLayout.LayoutParams masageparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                masageparams.topMargin = masageparams.bottomMargin = (config.screenWidth * 15) / 720;
                tvMessage.setLayoutParams(masageparams);


                int buttonW = (config.screenHeight * 177) / 1280;
                int buttonH = buttonW * 77 / 177;
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonW, buttonH);
                buttonParams.topMargin = buttonH / 5;
                buttons.setLayoutParams(buttonParams);

                buttons.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                      if (chipManager != null) {
                         chipManager.playClick();
                      }

                      // Dismissing is skipped while the activity is finishing.
                      if(!isFinishing()) {
                         GameSocketManager.dismissDialogSafely(dialogRoomFull);
                      }

                      // Only exactly two missed turns opens the game screen after OK.
                      if(missedTurns==2){
                         GameSocketManager.openGameScreen(DashBoard.this,false,true);
                      }
                   }
                });
         }



         // The dialog is shown only when it is not already on screen.
         if (dialogRoomFull != null && !dialogRoomFull.isShowing() && !isFinishing()) {
               GameSocketManager.showDialogSafely(dialogRoomFull);
               Logger.log("WWWWWWWWWWWWW DIALOG OPEN");
         }
      }catch (Exception e){
         // Any failure while building or showing the dialog is logged and ignored.
         e.printStackTrace();
      }

   }



}
