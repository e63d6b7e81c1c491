/*
 * Runs the daily bonus screen. It reads a JSON reply passed in the intent extra "DATA", places 18
 * amount labels around a wheel, fills the day and friend reward texts, and then spins the wheel to
 * the slot matching the server's win before sliding the summary panels in. Collect and a
 * successful Facebook share both send a toggle through ServerEvents with a loader shown. Replies
 * arrive through a Handler that onResume stores in the shared AppConfig instance; message 1032
 * updates the stored chips and flies coin images toward the chip counter. The coin flight then
 * refreshes the counter, notifies DashBoard.uiHandler and closes the activity.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Group;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;
import com.utils.TextViewWithImages;
import com.utils.TranslateAnimator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyBonus2 extends Activity implements OnClickListener{
    
    //Buttons
    Button chip_btn;  //Chip Update 
    /**
     * Same view as chip_btn and chipsBtn share R.id.chip_btn only in the sense that bindViews
     * looks up both from one id; the collect button here sends the non-share toggle.
     */
    Button btncollect;
    Button btnshare;
     
    //Text Views
    TextView title_friends;
    TextView total_bonus_value;
    TextView friend_bonus_value;
    TextView wheel_bonus_value;
    TextView day_bonus_value;
    
    //Container
    ConstraintLayout wheel_number;
    
    /**
     * These two panels and bottom_patti stay hidden until the wheel stops, then slide in from the
     * left, the right and below.
     */
    ConstraintLayout bgfriends;
    ConstraintLayout bgdays;
    ConstraintLayout bottom_patti;
    //Image Views
    ImageView wheel_frame;
    ImageView btnspin;
    ImageView pin;
    ImageView spin_trans;
    
    /**
     * Hidden at the end of onCreate and made visible only after the spin animation ends.
     */
    Group bottom_group;
    
    //Animations
    private TranslateAnimator coinAnimator;

    /**
     * Pixel margins where coins start their flight when the reply carries "DBCS"; they are
     * computed in showWheelResult and are still zero when bindViews first positions the coins.
     */
    private int wheelLeftMargin;
    private int wheelTopMargin;
    /**
     * Alternative start margins used when the reply lacks "DBCS".
     */
    private int altLeftMargin;
    private int altTopMargin;
    
    /**
     * Target coordinates passed to the coin animator as the end point of each coin's flight.
     */
    private int startX;
    private int startY;
    
    ImageView closeImage;
    ConstraintSet constraintSet;
    
    /**
     * Raw display size in pixels, read in onCreate after bindViews.
     */
    int w_height,w_width;
    
    ImageView chipsIcon;
    Button chipsBtn;
    
    FrameLayout main_framelayout;
    
    
    Handler handler;
    FontHolder ttfHolder;
    /**
     * Slots 0 to 4 show the five friend-tier rewards and slots 5 to 9 the five day rewards; they
     * are bound from ids c1..c10 in bindViews.
     */
    TextViewWithImages [] textViewWithImages=new TextViewWithImages[10];
    /**
     * Friend counts for slots 0 to 4, bound from ids d1..d10 alongside textViewWithImages.
     */
    TextView[] descTexts=new TextView[10];
    
    /**
     * One label per wheel slot; 18 slots of 20 degrees make the full 360.
     */
    TextView[] tv=new TextView[18];

    /**
     * Horizontal and vertical constraint biases, one pair per label, that place the labels on a
     * ring inside wheel_number; index i of both arrays belongs to tv[i].
     */
    float[] radius_x=new float[]{0.16f,0.185f,0.245f,0.335f,0.44f,0.57f,0.67f,0.765f,0.815f,0.825f,0.805f,0.745f,0.665f,0.545f,0.435f,0.335f,0.245f,0.185f};
    float[] radius_y=new float[]{0.5f,0.625f,0.735f,0.83f,0.875f,0.88f,0.83f,0.735f,0.615f,0.5f,0.375f,0.265f,0.17f,0.135f,0.135f,0.175f,0.255f,0.367f};
    /**
     * Each label's rotation steps by 20 degrees, starting at 270 so label 0 sits on the left edge
     * (bias 0.16, 0.5) reading outward.
     */
    float[] rotations=new float[]{270f,290f,310f,330f,350f,10f,30f,50f,70f,90f,110f,130f,150f,170f,190f,210f,230f,250f};
    
    /**
     * Defaults overwritten by the reversed server list in populateBonus; spinWheel searches this
     * array for the win amount.
     */
    int[] values=new int[]{300,10000,100,500,600,50000,500,10000,1000,800,25000,400,5000,600,300,700,400,500};
    
    /**
     * Maps a values index c to the notch count 18 - c used to compute the final wheel angle.
     */
    int[] notchValues=new int[]{18,17,16,15,14,13,12,11,10,9,8,7,6,5,4,3,2,1};

    /**
     * Elapsed-realtime of the last accepted click, for the one-second debounce in onClick.
     */
    private long lastClicked = 0L;

    int shadowColor= Color.argb(150,77, 77, 77);
    
    Animation hyperspaceJump;
    
    AppConfig scaler = AppConfig.getInstance();
    
    SoundManager soundManager;
    
    /**
     * Used as the stopping notch when no values entry equals win_chips: 720 + 7 * 20 gives 860
     * degrees.
     */
    int notchNo=7;
    
    /**
     * Replaced by the server's "s_b" before spinWheel runs.
     */
    int win_chips=700;
    boolean onOFF=false;
    
    /**
     * Ten coin images added to the frame layout in bindViews, kept GONE until the collect reply
     * arrives.
     */
    ImageView coins[]=new ImageView[10];
    
    /**
     * Subtracted from the stored chip total to form the first argument of refreshChipsAndClose.
     */
    int old_chips=100;
    
    LoaderDialog lldialog;
    Animation animation;
    CallbackManager callbackManager;
    /**
     * Rotates the wheel to the notch for win_chips and, half a second after it stops, reveals and
     * slides in the bonus panels. The loop does not break, so with duplicates the last match wins:
     * for 500 at indices 3, 6 and 17, notchNo ends as 18 - 17 = 1. The final angle is two full
     * turns plus 20 degrees per notch, so notch 1 gives 740 degrees. The animation decelerates
     * over six seconds and keeps its end state so the wheel stays at the result.
     */
    private void spinWheel(){
        Logger.log("WWWWWWWWWWWWWWWWWWWWWWW:: WinChip::: " + win_chips);

        // Find the notch that matches the won amount
        for(int c=0;c<values.length;c++){
            if(win_chips==values[c]){
                notchNo=notchValues[c];
            }
        }

        Logger.log("WWWWWWWWWWWWWWWWWWWWWWW:: 2222222::: " + notchNo);

        float start = 720;
        float degress = (start)+(notchNo*20);
        float degress2 = 0;
        RotateAnimation rotate = new RotateAnimation(degress2, degress,RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        
        // Decelerating makes the wheel slow into the result rather than stopping abruptly.
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setRepeatMode(0);
        // Without fillAfter the wheel would snap back to 0 degrees when the animation ends.
        rotate.setFillAfter(true);
        rotate.setDuration(6000);

        wheel_number.startAnimation(rotate);
        // Registered after startAnimation; this still works because onAnimationStart is reported
        // on the first drawn frame, not during the startAnimation call.
        rotate.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                soundManager.playDailySpin();
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The panels must be made VISIBLE before their slide animations start, or
                        // the animations would run on invisible views.
                        spin_trans.setVisibility(View.VISIBLE);
                        bottom_group.setVisibility(View.VISIBLE);
                        bgdays.setVisibility(View.VISIBLE);
                        bgfriends.setVisibility(View.VISIBLE);

                        // Offsets are scaled to screen width so friends slide from the left, days
                        // from the right and the bottom strip rises 800 px.
                        TranslateAnimation mAnimation2 = new TranslateAnimation(scaler.scaleWidth(-500),0,0, 0.0f);
                        mAnimation2.setDuration(1000);

                        TranslateAnimation mAnimation3 = new TranslateAnimation(scaler.scaleWidth(1180),0,0, 0.0f);
                        mAnimation3.setDuration(1000);

                        TranslateAnimation mAnimation4 = new TranslateAnimation(0.0f,0, 800,0.0f);
                        mAnimation4.setDuration(1000);

                        bgfriends.startAnimation(mAnimation2);
                        bgdays.startAnimation(mAnimation3);
                        bottom_patti.startAnimation(mAnimation4);

                    }
                }, 500);

            }
        });
    }

    
    
    /**
     * Maps the day counter "d_c" to a background: 5 gives d1, down to 1 giving d5, so the count
     * and the drawable number run in opposite directions. Any other value leaves the existing
     * background unchanged.
     */
    private void setDaysBackground(int day){
        if(day==5){
            bgdays.setBackgroundResource(R.drawable.d1);
        }
        if(day==4){
            bgdays.setBackgroundResource(R.drawable.d2);
        }
        if(day==3){
            bgdays.setBackgroundResource(R.drawable.d3);
        }
        if(day==2){
            bgdays.setBackgroundResource(R.drawable.d4);
        }
        if(day==1){
            bgdays.setBackgroundResource(R.drawable.d5);
        }
    }
    
    
    /**
     * Updates the chip counter and then closes the screen. When the formatted total contains a
     * dot, the text is set at once; otherwise it is set after 600 ms, which still lands before the
     * 800 ms close. The close step sends message what 2009 with arg1 1 and obj false to
     * DashBoard.uiHandler when that handler exists, then finishes with the slide-out transition.
     * The clips and mainchips arguments do not affect the result here.
     */
    private void refreshChipsAndClose(int clips, final int mainchips){

        if(PreferenceManager.formatCoins(PreferenceManager.getChips()).contains(".")){
            chipsBtn.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));
        }else{

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Logger.log("WWWWWWWWWWWWWW INCREMENT COUNTER");

                            chipsBtn.setText("" + PreferenceManager.formatCoins(PreferenceManager.getChips()));

                        }
                    });
                }
            }, 600);
        }
        
        // Closing runs 800 ms after the call, so the counter update and the icon shake started by
        // the first coin are visible before the screen leaves.
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Message m=new Message();
                        m.what=2009;
                        m.arg1=1;
                        m.obj=false;
                        
                        if(DashBoard.uiHandler!=null){

                            DashBoard.uiHandler.sendMessage(m);
                        }
                        finish();
                        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                    }
                });
            }
        }, 800);
        
    }
    
    
    /**
     * Parses the bonus reply and fills every part of the screen from it, ending with the wheel
     * spin. If "err" is true, the activity finishes instead. Any JSON or index problem is caught,
     * so the remaining steps, including spinWheel, are skipped and the screen stays partly filled.
     * "s_a" must hold 18 integers: more overflows values[], and fewer fails at list.get(i) in the
     * label loop.
     */
    private void populateBonus(String data){
        try {
            JSONObject mainJson=new JSONObject(data);
            if(!mainJson.getBoolean("err")){
                JSONObject wrapper = mainJson.getJSONObject("data");
                JSONArray array=wrapper.getJSONArray("s_a");
                
                List<Integer> list = new ArrayList<Integer>();
                for(int i=0;i<array.length();i++){
                    list.add(array.getInt(i));
                }
                
                // Reversing aligns the server order with the wheel's label order, so list index i
                // is both values[i] and the text of tv[i].
                Collections.reverse(list);
                for(int j=0;j<list.size();j++){
                    values[j]=list.get(j);
                }
                
                for(int i=0;i<tv.length;i++){
                    // Labels are created here rather than in the layout, so populateBonus must run
                    // only once per activity or duplicate labels would be added.
                    tv[i]=new TextView(this);
                    tv[i].setTextColor(getResources().getColor(R.color.white_text));
                    tv[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeight(28));
                    tv[i].setId(i);
                    tv[i].setRotation(rotations[i]);
                    tv[i].setTypeface(ttfHolder.typeface,Typeface.BOLD);
                    tv[i].setText(""+PreferenceManager.formatWithCommas(""+list.get(i)));
                    tv[i].setGravity(Gravity.CENTER);
                    wheel_number.addView(tv[i]);
                    // The set is cloned after addView so it includes the new label; applying it
                    // each pass keeps every earlier label's constraints too.
                    constraintSet=new ConstraintSet();
                    constraintSet.clone(wheel_number);
                    constraintSet.connect(tv[i].getId(), ConstraintSet.LEFT, wheel_number.getId(), ConstraintSet.LEFT);
                    constraintSet.connect(tv[i].getId(), ConstraintSet.RIGHT, wheel_number.getId(), ConstraintSet.RIGHT);
                    constraintSet.connect(tv[i].getId(), ConstraintSet.BOTTOM, wheel_number.getId(), ConstraintSet.BOTTOM);
                    constraintSet.connect(tv[i].getId(), ConstraintSet.TOP, wheel_number.getId(), ConstraintSet.TOP);
                    // Pinning all four edges to the parent and then biasing places the label's
                    // center at the fraction given by radius_x/radius_y of the free space.
                    constraintSet.setHorizontalBias(tv[i].getId(), radius_x[i]);
                    constraintSet.setVerticalBias(tv[i].getId(), radius_y[i]);
                    constraintSet.constrainHeight(tv[i].getId(), (int) scaler.scaleHeight(35));
                    constraintSet.constrainWidth(tv[i].getId(), scaler.scaleWidth(76));
                    constraintSet.applyTo(wheel_number);
                }
                
                // Read after the labels are built but before spinWheel, which looks this amount up
                // in values[].
                win_chips=wrapper.getInt("s_b");
                
                JSONArray daysArray=wrapper.getJSONArray("d_a");
                
                // "d_a" is laid out in reverse: element 0 goes to slot 9 and element 4 to slot 5;
                // the "###" placeholder in the chips string receives the amount.
                textViewWithImages[9].setText(Html.fromHtml(getResources().getString(R.string.chips).replace("###", ""+(daysArray.getInt(0)))), BufferType.SPANNABLE);
                textViewWithImages[8].setText(Html.fromHtml(getResources().getString(R.string.chips).replace("###", ""+(daysArray.getInt(1)))), BufferType.SPANNABLE);
                textViewWithImages[7].setText(Html.fromHtml(getResources().getString(R.string.chips).replace("###", ""+(daysArray.getInt(2)))), BufferType.SPANNABLE);
                textViewWithImages[6].setText(Html.fromHtml(getResources().getString(R.string.chips).replace("###", ""+(daysArray.getInt(3)))), BufferType.SPANNABLE);
                textViewWithImages[5].setText(Html.fromHtml(getResources().getString(R.string.chips).replace("###", ""+(daysArray.getInt(4)))), BufferType.SPANNABLE);
                
                JSONArray f_a=wrapper.getJSONArray("f_a");
                
                // Friend tiers map directly: f_a object k fills slot k with its "value" and
                // descTexts[k] with its "cnt".
                textViewWithImages[4].setText(Html.fromHtml(getResources().getString(R.string.chips).replace("###", ""+(f_a.getJSONObject(4).getInt("value")))), BufferType.SPANNABLE);
                textViewWithImages[3].setText(Html.fromHtml(getResources().getString(R.string.chips).replace("###", ""+(f_a.getJSONObject(3).getInt("value")))), BufferType.SPANNABLE);
                textViewWithImages[2].setText(Html.fromHtml(getResources().getString(R.string.chips).replace("###", ""+(f_a.getJSONObject(2).getInt("value")))), BufferType.SPANNABLE);
                textViewWithImages[1].setText(Html.fromHtml(getResources().getString(R.string.chips).replace("###", ""+(f_a.getJSONObject(1).getInt("value")))), BufferType.SPANNABLE);
                textViewWithImages[0].setText(Html.fromHtml(getResources().getString(R.string.chips).replace("###", ""+(f_a.getJSONObject(0).getInt("value")))), BufferType.SPANNABLE);
                
                descTexts[4].setText(f_a.getJSONObject(4).getInt("cnt")+" Friends");
                descTexts[3].setText(f_a.getJSONObject(3).getInt("cnt")+" Friends");
                descTexts[2].setText(f_a.getJSONObject(2).getInt("cnt")+" Friends");
                descTexts[1].setText(f_a.getJSONObject(1).getInt("cnt")+" Friends");
                descTexts[0].setText(f_a.getJSONObject(0).getInt("cnt")+" Friends");

                day_bonus_value.setText(Html.fromHtml(getResources().getString(R.string.day_bonus).replace("###", ""+PreferenceManager.formatWithCommas(""+(wrapper.getInt("d_b"))))), BufferType.SPANNABLE);
                friend_bonus_value.setText(Html.fromHtml(getResources().getString(R.string.friendbonus).replace("###", ""+PreferenceManager.formatWithCommas(""+(wrapper.getInt("f_b"))))));
                wheel_bonus_value.setText(Html.fromHtml(getResources().getString(R.string.wheelbonus).replace("###", ""+PreferenceManager.formatWithCommas(""+(win_chips)))));
                // The total is formatted from the raw string, while the other three bonuses are
                // formatted from integers.
                total_bonus_value.setText(""+PreferenceManager.formatWithCommas(wrapper.getString("total")));

                setDaysBackground(wrapper.getInt("d_c"));
                
                String v=wrapper.getString("f_b");

                spinWheel();
            }else{
                finish();
                overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    
    

    /**
     * Moves the ten coins to a start point and animates each toward (startX, startY), with a
     * collect sound. Coin size is 48/1280 of screen height, 48 px on a 1280 px tall screen. With
     * "DBCS" the start is left 683, top 683 * 653 / 683 = 653 at that height; without it, left
     * 478, top 478 * 653 / 478 = 653. So only the left position differs. The chips argument does
     * not affect the animation.
     */
    private void showWheelResult(boolean status,long chips){
        
        coinAnimator = new TranslateAnimator();
        // The animator is rebuilt on each call with one animation per coin, indexed the same as
        // coins[].
        coinAnimator.initAnimations(coins.length);
        
        int c_width=(48*scaler.screenHeight)/1280;
        int c_height=(48*scaler.screenHeight)/1280;

        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(c_width, c_height);
        if(status){
            wheelLeftMargin=((683*scaler.screenHeight)/1280);
            wheelTopMargin=(wheelLeftMargin*653)/683;
            lp.leftMargin = wheelLeftMargin;
            lp.topMargin = wheelTopMargin;
            
            for(int i=0;i<coins.length;i++){
                // All coins share one LayoutParams object, so they stack at the same start point.
                coins[i].setLayoutParams(lp);
            }
            
            coinAnimator.setTranslation(wheelLeftMargin, startX, wheelTopMargin, startY);
        }else{
            altLeftMargin=((478*scaler.screenHeight)/1280);
            altTopMargin=(altLeftMargin*653)/478;
            lp.leftMargin = altLeftMargin;
            lp.topMargin = altTopMargin;
            
            for(int i=0;i<coins.length;i++){
                coins[i].setLayoutParams(lp);
            }
            
            
            coinAnimator.setTranslation(altLeftMargin, startX, altTopMargin, startY);
        }
        
        if(soundManager!=null){
            soundManager.playMagicCollect();
        }
        for(int i=0;i<coins.length;i++){
            
            coins[i].setVisibility(View.VISIBLE);
            coins[i].startAnimation(coinAnimator.animations[i]);
            
            final int index=i;
            coinAnimator.animations[i].setAnimationListener(new AnimationListener() {
                
                @Override
                public void onAnimationStart(Animation arg0) {

                }
                
                @Override
                public void onAnimationRepeat(Animation arg0) {

                }
                
                // Only coin 0 triggers the icon shake and the refresh-and-close step, so the close
                // is scheduled once, not ten times.
                @Override
                public void onAnimationEnd(Animation arg0) {
                    
                    coins[index].setVisibility(View.GONE);
                    if(index==0){
                        chipsIcon.startAnimation(animation);
                        refreshChipsAndClose((int)(PreferenceManager.getChips()-old_chips), (int)(PreferenceManager.getChips()));
                    }
                    // The last coin stops the icon shake if it is still running.
                    if(index==coins.length-1){
                        if(chipsIcon.getAnimation()!=null){
                            chipsIcon.clearAnimation();
                        }
                        
                    }

                }
            });
        }
    }
    
    /**
     * Looks up every view, creates the hidden coin images and styles the text. It needs ttfHolder
     * set first, because each text view is given its typeface here.
     */
    private void bindViews(){
        
        //Buttons
        chip_btn=(Button) findViewById(R.id.chip_btn);
        btncollect=(Button) findViewById(R.id.btncollect);
        btnshare=(Button) findViewById(R.id.btnshare);

        //Text Views
        title_friends=(TextView) findViewById(R.id.title_friends);
        total_bonus_value=(TextView) findViewById(R.id.total_bonus_value);
        friend_bonus_value=(TextView) findViewById(R.id.friend_bonus_value);
        wheel_bonus_value=(TextView) findViewById(R.id.wheel_bonus_value);
        day_bonus_value=(TextView) findViewById(R.id.day_bonus_value);

        //Container
        wheel_number=(ConstraintLayout) findViewById(R.id.wheel_number);

        //Image Views
        wheel_frame=(ImageView) findViewById(R.id.wheel_frame);
        btnspin=(ImageView) findViewById(R.id.btnspin);
        pin=(ImageView) findViewById(R.id.pin);
        closeImage=(ImageView) findViewById(R.id.close);
        bottom_group=(Group)findViewById(R.id.bottom_group);
        bottom_patti = (ConstraintLayout)findViewById(R.id.bottom_patti);
        bgfriends=(ConstraintLayout)findViewById(R.id.bgfriends);
        bgdays=(ConstraintLayout)findViewById(R.id.bgdays);

        spin_trans=(ImageView)findViewById(R.id.spin_trans);
        chipsIcon=(ImageView) findViewById(R.id.chips_icon_buy);
        chipsBtn=(Button) findViewById(R.id.chip_btn);
        main_framelayout=(FrameLayout) findViewById(R.id.magic_box_frame);

        animation= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_anim);
        hyperspaceJump = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);

        // Shows the stored total at once; refreshChipsAndClose overwrites it after a collect.
        chipsBtn.setText(""+PreferenceManager.formatCoins(PreferenceManager.getChips()));

        for(int i=0;i<coins.length;i++){
            coins[i]=new ImageView(getApplicationContext());
            coins[i].setImageResource(R.drawable.coin_icon);

            main_framelayout.addView(coins[i]);
            coins[i].setVisibility(View.GONE);
        }

        int c_width=(48*scaler.screenHeight)/1280;
        int c_height=(48*scaler.screenHeight)/1280;

        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(c_width, c_height);

        // These margins are still zero on the first bind, so coins sit at the frame's top-left
        // until showWheelResult moves them.
        lp.leftMargin = wheelLeftMargin;
        lp.topMargin = wheelTopMargin;
        for(int i=0;i<coins.length;i++){
            coins[i].setLayoutParams(lp);

        }

        for(int j=0;j<textViewWithImages.length;j++){
            // Ids are resolved by name, c1..c10 and d1..d10, so the layout must declare all
            // twenty, or setTypeface on a null view throws.
            textViewWithImages[j]=(TextViewWithImages) findViewById(getResources().getIdentifier("c"+(j+1), "id", getPackageName()));
            descTexts[j]=(TextView) findViewById(getResources().getIdentifier("d"+(j+1), "id", getPackageName()));
            textViewWithImages[j].setTypeface(ttfHolder.typeface);
            descTexts[j].setTypeface(ttfHolder.typeface);
        }

        wheel_bonus_value.setTypeface(ttfHolder.typeface,Typeface.BOLD);
        total_bonus_value.setTypeface(ttfHolder.typeface,Typeface.BOLD);
        friend_bonus_value.setTypeface(ttfHolder.typeface,Typeface.BOLD);
        day_bonus_value.setTypeface(ttfHolder.typeface,Typeface.BOLD);

        btncollect.setTypeface(ttfHolder.typeface,Typeface.BOLD);
        btnshare.setTypeface(ttfHolder.typeface,Typeface.BOLD);
        chip_btn.setTypeface(ttfHolder.typeface,Typeface.BOLD);

        // The background must be an AnimationDrawable for the cast below; its frames play
        // continuously as the wheel's rim effect.
        wheel_frame.setBackgroundResource(R.drawable.daily_bonus_wheel);
        AnimationDrawable frameAnimation=(AnimationDrawable) wheel_frame.getBackground();
        frameAnimation.start();

        btncollect.setOnClickListener(this);
        btnshare.setOnClickListener(this);
        btnspin.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }
    
    
    /**
     * Builds the Handler that receives server replies once onResume publishes it. Code 1032 hides
     * the loader, records today's day of month as the bonus date, and parses msg.obj as JSON. On
     * success it derives the shown amount as reply chips minus stored chips, for example 12,500 -
     * 10,000 = 2,500. It then stores the new total and runs the coin flight, choosing the start
     * point by the presence of "DBCS". Codes 1060, 2010 and 2005 only hide the loader.
     */
    private void initMessageHandler(){
        handler=new Handler(new Handler.Callback() {
            
            @Override
            public boolean handleMessage(Message msg) {
                
                if(msg.what==1032){
                    lldialog.hide();
                    
                    PreferenceManager.setDailyBonusShow(true);
                    PreferenceManager.setDailyBonusDate(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                    
                    try {
                        JSONObject callbackObj=new JSONObject(msg.obj.toString());
                        if(!callbackObj.getBoolean("err")){
                            
                            // The difference must be taken before setChips overwrites the stored
                            // value, or it would always be zero.
                            long showamount=(callbackObj.getJSONObject("data").getLong("chips"));
                            try {
                                showamount-=PreferenceManager.getChips();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            
                            PreferenceManager.setChips(callbackObj.getJSONObject("data").getLong("chips"));
                            if(callbackObj.getJSONObject("data").has("DBCS")){
                                showWheelResult(true, showamount);
                            }else{
                                showWheelResult(false, showamount);
                            }
                        }else{
                            Toast.makeText(getApplicationContext(), "Some Problem Occur", 0).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Some Problem Occur", 0).show();
                        e.printStackTrace();
                    }
                    
                }else if(msg.what==1060 || msg.what==2010 || msg.what==2005){
                    
                    lldialog.hide();
                
                }
                
                // Returning false leaves the message unconsumed, so Handler.handleMessage also
                // receives it.
                return false;
            }
        });
    }

    /**
     * Opens a Facebook link-share dialog whose outcome returns through callbackManager via
     * onActivityResult. Success shows the loader and sends the toggle with true plus a share
     * event. Cancel or error hides the loader and re-enables the share button. When the dialog
     * cannot show link content, nothing happens.
     */
    private void shareBonus(){

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Logger.log("WWWWWW DB onSuccess");

                lldialog.show();
                ServerEvents.sendDbcToggle(true);
                ServerEvents.sendQusShare();
            }

            @Override
            public void onCancel() {
                Logger.log("WWWWWW DB onCancel");
                lldialog.hide();
                btnshare.setEnabled(true);
            }

            @Override
            public void onError(FacebookException error) {
                Logger.log("WWWWWW DB onError");
                lldialog.hide();
                btnshare.setEnabled(true);

            }
        });

        if (ShareDialog.canShow(ShareLinkContent.class)) {

            ShareHashtag hashTag=new ShareHashtag.Builder().setHashtag("#Daily_Bonus_Collected_on_Sueca").build();
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setShareHashtag(hashTag)
                    .setQuote("Got free chips on Daily Bonus! \nJoin me on world's first classic Sueca Multiplayer!")
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))
                    .build();

            shareDialog.show(linkContent);

        }

    }


    /**
     * Forwards activity results to callbackManager so the share dialog's callback in shareBonus
     * fires; results with no data intent are only logged.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            Logger.log("WWW DB RESULT :: ");
            if (data == null ||callbackManager==null) {
                Logger.log("WWW DB RESULT :: 2 ");
            } else {
                super.onActivityResult(requestCode, resultCode, data);
                callbackManager.onActivityResult(requestCode, resultCode, data);
                Logger.log("WWW DB RESULT :: 11");
            }
        }catch(Exception e){
            e.printStackTrace();
            Logger.log("WWW DB RESULT :: 3");
        }
    }



    /**
     * Back is ignored, so the screen leaves only through the close icon, an error reply in
     * populateBonus, or the collect flow.
     */
    @Override
    public void onBackPressed() {};
    
    /**
     * Clicks closer than one second apart are dropped: with an accepted click at 5000 ms, a tap at
     * 5600 ms gives 600 < 1000 and returns, and lastClicked stays 5000. Only accepted clicks move
     * the timestamp.
     */
    @Override
    public void onClick(View view) {
        
        if (SystemClock.elapsedRealtime() - lastClicked < 1000){
            return;
        }
        lastClicked = SystemClock.elapsedRealtime();
       
        if(view==closeImage){
           // Sound and animation failures are caught so the close still finishes the activity.
           try{ 
           if(soundManager!=null){
                   soundManager.playClick();
               }
               closeImage.startAnimation(hyperspaceJump);
           }catch(Exception e){
               e.printStackTrace();
           }
            
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            
        }
        else if(view==btnshare){
            soundManager.playClick();
            shareBonus();
        }
        //Perform Collect
        else if(view==btncollect){
            soundManager.playClick();
            // Disabling stops repeat collects; the loader stays until the handler receives one of
            // the codes it hides on.
            btncollect.setEnabled(false);
            //Loader Shown
            lldialog.show();

            // False marks a plain collect, whereas the share success path sends true.
            ServerEvents.sendDbcToggle(false);

        }
    }
    
    
    /**
     * Setup order matters. callbackManager exists before any share, and the font holder and sound
     * manager exist before bindViews uses them. Views are bound before populateBonus fills them,
     * and the reply handler is built before onResume publishes it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        // Attach layout to the activity
        setContentView(R.layout.dailybonus);
        
        //Screen Awake
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        lldialog=new LoaderDialog(this);
        
        ttfHolder=new FontHolder(this.getAssets());
        
        soundManager=SoundManager.getInstance(getApplicationContext());
        bindViews();
        
        w_height=getResources().getDisplayMetrics().heightPixels;
        w_width=getResources().getDisplayMetrics().widthPixels;

        try {
            // A missing extras bundle or "DATA" string throws here and is caught, leaving the
            // wheel unfilled and unspun.
            populateBonus(getIntent().getExtras().getString("DATA"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        
        initMessageHandler();

        // Hidden after populateBonus starts the six-second spin, whose end listener makes the
        // group visible again.
        bottom_group.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Publishing the handler on every resume points the shared AppConfig handler field back at
     * this screen after it regains focus.
     */
    @Override
    protected void onResume() {
        super.onResume();
        scaler.handler=handler;
        
        GameSocketManager.resumeConnection(this);
    }

}
