package com.welritia.sueca;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.d.a.b.d_2;
import com.utils.AppConfig;
import com.utils.CircularImageView;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * Table screen with four seat views: bottom, right, top and left. A seat update message resets one
 * of these seats, or takes this user back to DashBoard.
 */
public class PlayingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Static, so the value is shared across instances and outlives this activity. It is set true
     * by every seat update that gets past the table check without throwing.
     */
    private static boolean exitRequested;

    CircularImageView bottomAvatar;
    CircularImageView topAvatar;
    CircularImageView leftAvatar;
    CircularImageView rightAvatar;

    TextView topNameText, leftNameText, rightNameText,bottomNameText;


    boolean flagDC = false, flagDD = false;

    AppConfig gameState = AppConfig.getInstance();

    int teamScore;
    int turnCount;

    ImageView rightGiftImage, topGiftImage;
    TextView leftGiftLabel, rightGiftLabel, topGiftLabel;
    ImageView leftGiftImage;

    ImageView centerCardHighlight;
    TranslateAnimation animCF, animCG, animCH;

    LoaderDialog soundPlayer;
    com.d.a.b.c_2 displayOptions;

    /**
     * Seat numbers start at 1 to 4 and are the values handleSeatUpdate compares the incoming
     * "seat" against.
     */
    int seatOne = 1;
    int seatTwo = 2;
    int seatThree = 3;
    int seatFour = 4;

    String tableId = "";

    /**
     * Keys follow "<seat>_user_id" and "<seat>_user_name" for bottom, left, top and right. A seat
     * update always removes the id, and keeps the name only for a computer player.
     */
    HashMap<String,String> userInfo = new HashMap<>();

    /**
     * Decides which of the two exit branches is taken when this user leaves the table.
     */
    boolean firstRound = true;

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
                Logger.log("wwww _MYSEATINDEX CREATE " + userId + "wwwww REMOVE USER id " +PreferenceManager.getUserId());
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
                gameState.purchaseTime=jsonObject.getLong("tc");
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
            if (userId.equals(PreferenceManager.getUserId())) {

                // Only the own-user path clears hostAvatar. The seat-one path below leaves it as
                // it is.
                gameState.hostAvatar = "";
                userInfo.remove("bottom_user_id");

                // cflag 1 puts a computer player into the seat under tempName. cflag 0 leaves the
                // seat open with the "Invite" prompt. Any other value leaves the seat's name and
                // avatar unchanged.
                if(compFlag == 1){

                    bottomNameText.setText(""+tempName);
                    userInfo.put("bottom_user_name",tempName);
                    bottomAvatar.setImageResource(R.drawable.comp_image);

                } else if (compFlag == 0) {

                    userInfo.remove("bottom_user_name");
                    bottomNameText.setText("Invite");
                    bottomAvatar.setImageResource(R.drawable.invite_play);
                }

                // "lcflag" is read only after the bottom seat has been reset. If it is missing,
                // the exception leaves that reset in place, but the room, table and host names and
                // the game flags keep their old values.
                int lcflag = jsonObject.getInt("lcflag");

                // Room, table and host names are cleared before deciding whether to leave, so they
                // are empty even when the screen stays open.
                gameState.roomName = "";
                gameState.tableName = "";
                gameState.hostName = "";
                // A timeout forces gameRunning to false, so the check below always takes the
                // leaving path. inviteSent is also cleared, so the exit is not skipped either.
                if(timeOut == 1)
                {
                    flagDC = false;
                    flagDD = false;
                    gameState.gameRunning = false;
                    gameState.vibrationEnabled=true;
                    gameState.inviteSent=false;
                }
                // While a game is still running the screen is left at once, and the 2012 message
                // below is not sent.
                if (!gameState.gameRunning)
                {
                    Logger.log("WWW REMOVE USER 5");
                    if (lcflag == 1) {
                        Logger.log("WWW REMOVE USER 6");

                            // With lcflag 1 and an invite already sent, nothing here finishes the
                            // activity, yet the 2012 message below is still sent.
                            if(!gameState.inviteSent){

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
                        if (!gameState.inviteSent) {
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
                    soundPlayer.hide();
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

                        bottomNameText.setText(""+tempName);
                        userInfo.put("bottom_user_name",tempName);
                            bottomAvatar.setImageResource(R.drawable.comp_image);
                    } else if (compFlag == 0) {
                        userInfo.remove("bottom_user_name");
                        bottomNameText.setText("Invite");
                        bottomAvatar.setImageResource(R.drawable.invite_play);
                    }
                    int lcflag = jsonObject.getInt("lcflag");

                    gameState.roomName = "";
                    gameState.tableName = "";
                    gameState.hostName = "";
                    if(timeOut == 1)
                    {
                        flagDC = false;
                        flagDD = false;
                        gameState.gameRunning = false;
                        gameState.vibrationEnabled=true;
                        gameState.inviteSent=false;
                    }
                    if (!gameState.gameRunning)
                    {

                        Logger.log("WWW REMOVE USER 5");
                        if (lcflag == 1) {
                            Logger.log("WWW REMOVE USER 6");
                            if (!gameState.inviteSent)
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
                            if (!gameState.inviteSent) {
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
                        soundPlayer.hide();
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
                        leftNameText.setText(""+tempName);
                        userInfo.put("left_user_name",tempName);
                        if(timeOut==1)
                        {
                            // The center highlight is animated only on a timeout. Each seat uses
                            // its own animation: animCF for left, animCH for top, animCG for
                            // right.
                            centerCardHighlight.bringToFront();
                            centerCardHighlight.setVisibility(View.VISIBLE);
                            centerCardHighlight.startAnimation(animCF);
                        }

                        // An opponent seat given to a computer player gets its avatar from
                        // profilePic. The bottom seat uses the fixed comp_image drawable instead.
                        d_2.a().a(PreferenceManager.getImageUrl(profilePic),leftAvatar, displayOptions);

                        leftGiftImage.setImageResource(R.drawable.gift_icon);

                    } else if (compFlag == 0) {
                        userInfo.remove("left_user_name");
                        leftNameText.setText("Invite");
                        leftAvatar.setImageResource(R.drawable.invite_play);

                        if(timeOut==1)
                        {
                            centerCardHighlight.bringToFront();
                            centerCardHighlight.setVisibility(View.VISIBLE);
                            centerCardHighlight.startAnimation(animCF);
                        }

                        // An open opponent seat hides both the gift image and its label. The
                        // computer branch above resets the icon but leaves visibility unchanged.
                        leftGiftImage.setVisibility(View.INVISIBLE);
                        leftGiftLabel.setVisibility(View.INVISIBLE);
                    }

                } else if (seatIndex == seatThree) {
                    // remove from the top seat
                    userInfo.remove("top_user_id");
                    if(compFlag == 1){
                        topNameText.setText(""+tempName);
                        userInfo.put("top_user_name",tempName);
                        if(timeOut==1)
                        {
                            centerCardHighlight.bringToFront();
                            centerCardHighlight.setVisibility(View.VISIBLE);
                            centerCardHighlight.startAnimation(animCH);
                        }

                        d_2.a().a(PreferenceManager.getImageUrl(profilePic),topAvatar, displayOptions);

                        topGiftImage.setImageResource(R.drawable.gift_icon);

                    } else if (compFlag == 0) {
                        userInfo.remove("top_user_name");
                        topNameText.setText("Invite");

                        if(timeOut==1)
                        {
                            centerCardHighlight.bringToFront();
                            centerCardHighlight.setVisibility(View.VISIBLE);
                            centerCardHighlight.startAnimation(animCH);
                        }
                        topAvatar.setImageResource(R.drawable.invite_play);

                        topGiftImage.setVisibility(View.INVISIBLE);
                        topGiftLabel.setVisibility(View.INVISIBLE);
                    }


                } else if (seatIndex == seatTwo) {
                    // remove from the right seat
                    userInfo.remove("right_user_id");

                    if(compFlag == 1){
                        rightNameText.setText(""+tempName);
                        userInfo.put("right_user_name",tempName);
                        if(timeOut==1)
                        {
                            centerCardHighlight.bringToFront();
                            centerCardHighlight.setVisibility(View.VISIBLE);
                            centerCardHighlight.startAnimation(animCG);
                        }

                        d_2.a().a(PreferenceManager.getImageUrl(profilePic),rightAvatar, displayOptions);

                        rightGiftImage.setImageResource(R.drawable.gift_icon);

                    } else if (compFlag == 0) {
                        userInfo.remove("right_user_name");

                        rightNameText.setText("Invite");

                        if(timeOut==1)
                        {
                            centerCardHighlight.bringToFront();
                            centerCardHighlight.setVisibility(View.VISIBLE);
                            centerCardHighlight.startAnimation(animCG);
                        }
                        rightAvatar.setImageResource(R.drawable.invite_play);

                        rightGiftImage.setVisibility(View.INVISIBLE);
                        rightGiftLabel.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // Reached for every message that is not dropped for a table mismatch and does not
            // throw, including when the screen is finishing.
            exitRequested = true;
            // The round count is recomputed after every seat change, so it follows the seats just
            // updated.
            gameState.roundCount = countPlayers();
        } catch (Exception e) {
            e.printStackTrace();
        }
      
    }
}
