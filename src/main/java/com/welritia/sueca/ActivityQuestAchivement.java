/*
 * Shows a one-column list of quests with Daily and Lifetime tabs, lets the player claim finished
 * quests and then share the claim on Facebook. Creating the activity shows the loader and sends
 * the "daily" request; later tab taps send "lifetime" or "daily" and record the choice in
 * selectedType. Replies come to the static messageHandler as Message objects, and onResume puts
 * that handler into config.handler. Code 2084 rebuilds questList and its adapter, 2085 follows a
 * claim and opens the share dialog, and 2009 closes the screen. Each share outcome asks again for
 * the tab in selectedType.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityQuestAchivement extends Activity implements View.OnClickListener {


    Button closeButton;
    TextView titleText;
  
    TextView lifetimeText;
    TextView dailyText;
    LinearLayout lifeDailyLayout;


    QuestAdapter questAdapter;
    GridView questGrid;

    public static Handler messageHandler;

    LoaderDialog loadingDialog;
    ArrayList<HashMap<String, String>> questList = new ArrayList<HashMap<String, String>>();
    SoundManager soundPlayer;

    FrameLayout questMain;

    /**
     * Tab the list was last asked for: 1 means daily and 2 means lifetime; share callbacks map 1
     * to "daily" and anything else to "lifetime".
     */
    private int selectedType = 0;
    FontHolder fontLoader;

    AppConfig config;
    int screenWidth;
    int screenHeight;
    
    private CallbackManager callbackManager;
	private ShareDialog shareDialog;


	/**
	 * Set by a row's claim click before the claim reply arrives, then read by shareToFacebook as
	 * the quote when code 2085 comes in.
	 */
	private String shareMessage;
	
    // Helper methods for scaling
    private int scaleWidth(int value) {
        // Maps a size on a 720-wide reference onto the real width with integer division, so
        // fractions are cut off; with screenWidth 1080, scaleWidth(20) = 21600 / 720 = 30.
        return (screenWidth * value) / 720;
    }

    private int scaleHeight(int value) {
        // Same as scaleWidth but against a 1280-tall reference; with screenHeight 1920,
        // scaleHeight(40) = 76800 / 1280 = 60.
        return (screenHeight * value) / 1280;
    }

    
    private void initHandler() {

        // Created in onCreate on the main thread, so every reply is handled on the UI thread,
        // after any selectedType change made in the click that sent the request.
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // quest list response
                if (msg.what == 2084) {
                    // The loader is hidden before parsing, so a malformed reply still dismisses
                    // it.
                    loadingDialog.hide();
                    try {
                        JSONObject response = new JSONObject(msg.obj.toString());
                        boolean error = response.getBoolean("err");
                        // The list is emptied and the adapter detached before the error flag is
                        // acted on, so an error reply or an empty data array leaves an empty grid
                        // and no stale rows.
                        questList.clear();
                        try {
                            questGrid.setAdapter(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        questAdapter = null;
                        if (!error) {
                            JSONArray data = response.optJSONArray("data");
                            if(data != null){
                                for (int i = 0; i < data.length(); i++) {
                                    // Each entry is parsed in its own try, so an entry with a
                                    // missing or mistyped field is skipped and the rest still
                                    // show.
                                    try {
                                        JSONObject questData = data
                                                .getJSONObject(i);

                                        // Every value is stored as a string, and the adapter
                                        // parses the numbers back. chips and coin come from
                                        // getLong and the counts from getInt, so those strings
                                        // always parse.
                                        HashMap<String, String> questMap = new HashMap<>();
                                        questMap.put("won_total",
                                                String.valueOf(questData.getInt("won_total")));
                                        questMap.put("won_remain",
                                                String.valueOf(questData.getInt("won_remain")));
                                        questMap.put(config.typeKey,
                                                questData.getString("type"));
                                        questMap.put("sub_type",
                                                questData.getString("sub_type"));
                                        questMap.put("f_name",
                                                questData.getString("f_name"));
                                        questMap.put("time",
                                                questData.getString("time"));
                                        questMap.put("b_claim",
                                                String.valueOf(questData.getInt("b_claim")));
                                        questMap.put(config.chipsColumn,
                                                String.valueOf(questData.getLong("chips")));
                                        questMap.put("coin",
                                                String.valueOf(questData.getLong("coin")));

                                        questList.add(questMap);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // A new adapter is built only when at least one entry parsed. It gets
                            // a reference to questList itself, so it reads this same list.
                            if (questList.size() > 0) {
                                questAdapter = new QuestAdapter(
                                        getApplicationContext(), questList, selectedType);
                                questGrid.setAdapter(questAdapter);
                            }


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                // claim response, followed by the Facebook share
                } else if (msg.what == 2085) {
                    loadingDialog.hide();
                    try {
                        JSONObject response = new JSONObject(msg.obj.toString());
                        // On success the data object is still required: if it is missing,
                        // getJSONObject throws and the share is skipped.
                        if (!response.getBoolean("err")) {
                            response.getJSONObject("data");
                            shareToFacebook();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                // close request
                } else if (msg.what == 2009) {
                    loadingDialog.hide();
                    try {
                        // finish is followed by clearHandler so the static field stops pointing at
                        // this activity's handler.
                        finish();
                        clearHandler();
                        overridePendingTransition(R.anim.none,
                                R.anim.to_lefttoright);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });

    }

    private void adjustLayoutParams() {

        FrameLayout.LayoutParams crossParam = (FrameLayout.LayoutParams) findViewById(
                R.id.close).getLayoutParams();
        // These params are changed in place without setLayoutParams; this works because the method
        // runs from onCreate, before the first layout pass.
        crossParam.topMargin = scaleWidth(20);
        crossParam.rightMargin = scaleHeight(20);


        FrameLayout.LayoutParams mainLayoutParam = (FrameLayout.LayoutParams) findViewById(
                R.id.lnmain).getLayoutParams();
        
        LinearLayout.LayoutParams frameListParam = (LinearLayout.LayoutParams) findViewById(
                R.id.frmlist).getLayoutParams();
        // config.scaleHeightDefault is used for these widths, so they follow the screen height and
        // not the width.
        frameListParam.width = config.scaleHeightDefault(1000);
        frameListParam.topMargin = scaleWidth(5);

        LinearLayout.LayoutParams lifeDailyParam = (LinearLayout.LayoutParams) lifeDailyLayout.getLayoutParams();
        lifeDailyParam.width = config.scaleHeightDefault(900);
        lifeDailyParam.height = config.scaleHeightDefault(65);
        lifeDailyParam.topMargin = scaleWidth(5);


    }

    /**
     * Needs fontLoader, screenWidth and screenHeight to be set first. It also creates
     * loadingDialog and lifeDailyLayout, which adjustLayoutParams and the handler use later.
     */
    private void initViews() {

        questGrid = (GridView) findViewById(R.id.questdata);
        questGrid.setNumColumns(1);
        questGrid.setVerticalSpacing(config.scaleHeightDefault(10));

        questMain = (FrameLayout) findViewById(R.id.quest_main);

        titleText = (TextView) findViewById(R.id.tvTitle);

        lifeDailyLayout = (LinearLayout) findViewById(R.id.life_daily_linear);
        lifetimeText = (TextView) findViewById(R.id.lifetime_txt);
        // Both tab labels and the close button send clicks to onClick, which tells them apart by
        // view identity.
        lifetimeText.setOnClickListener(this);
        dailyText = (TextView) findViewById(R.id.daily_txt);
        dailyText.setOnClickListener(this);
        loadingDialog = new LoaderDialog(this);

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(40));
        titleText.setTypeface(fontLoader.typeface, Typeface.BOLD);

        lifetimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(35));
        lifetimeText.setTypeface(fontLoader.typeface);

        dailyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(35));
        dailyText.setTypeface(fontLoader.typeface);

        titleText.setPadding(config.scaleHeightDefault(10), config.scaleHeightDefault(10), config.scaleHeightDefault(10), config.scaleHeightDefault(10));

        closeButton = (Button) findViewById(R.id.close);
        closeButton.setOnClickListener(this);

    }

    private void shareToFacebook() {
    	// A new CallbackManager replaces the one made in onCreate on every share, and
    	// onActivityResult sends the dialog's result to it.
    	callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        
        // Success, cancel and error each show the loader and ask again for the list of the current
        // tab, so a claimed quest shows its new state; only success also sends the share event.
        shareDialog.registerCallback(callbackManager,

                new FacebookCallback<Sharer.Result>() {

                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Logger.log("WWWWWW onSuccess");
                        ServerEvents.sendQusShare();
                        loadingDialog.show();
                        ServerEvents.sendQuickLeave(selectedType==1?"daily":"lifetime");
                    }

                    @Override
                    public void onCancel() {
                        Logger.log("WWWWWW onCancel");
                        loadingDialog.show();
                        ServerEvents.sendQuickLeave(selectedType==1?"daily":"lifetime");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Logger.log("WWWWWW onError");
                        loadingDialog.show();
                        ServerEvents.sendQuickLeave(selectedType==1?"daily":"lifetime");
                    }

                });
        
        
       // If the dialog cannot show link content, nothing happens after the claim, and the loader
       // stays hidden from the 2085 handling.
       if(ShareDialog.canShow(ShareLinkContent.class)){
                ShareLinkContent content = new ShareLinkContent.Builder()
                .setShareHashtag(
                    new ShareHashtag.Builder()
                        .setHashtag("#Compete_with_me _in_Quest!")
                    .build()
                )
                .setQuote(shareMessage)
                .setContentUrl(Uri.parse("https://fb.me/APP_LINK_ID"))
                .build();
               
        
               shareDialog.show(content);
            
          } 
    }

    /**
     * Clears only the static field; config.handler keeps whatever onResume gave it.
     */
    public void clearHandler() {
        messageHandler = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The result reaches the Facebook callbacks only when an Intent came back and a share has
        // set up callbackManager.
        if(data != null){
            try{
                if(callbackManager!=null){
                    super.onActivityResult(requestCode,resultCode,data);
                    callbackManager.onActivityResult(requestCode,resultCode,data);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        clearHandler();
        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);

    }

    @Override
    public void onClick(View v) {

        // Closing does the same steps as the back button and reply code 2009: finish, clear the
        // handler, then the slide-out transition.
        if (v == closeButton) {
            finish();
            clearHandler();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
        } else if (v == lifetimeText) {
            // Each tab shows the loader, sends its request, switches the background and sets
            // selectedType. The reply arrives as a later message, after selectedType is already
            // updated.
            loadingDialog.show();
            ServerEvents.sendQuickLeave("lifetime");
            lifeDailyLayout.setBackgroundResource(R.drawable.life_time_select);
            selectedType = 2;
        } else if (v == dailyText) {
            lifeDailyLayout.setBackgroundResource(R.drawable.daily_select);
            loadingDialog.show();
            ServerEvents.sendQuickLeave("daily");
            selectedType = 1;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before any share so callbackManager is not null; shareToFacebook replaces it later.
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.questdiadlog);
        config = AppConfig.getInstance();

        // The screen size must be copied before initViews, because scaleHeight reads these fields
        // to size the text.
        screenWidth = config.screenWidth;
        screenHeight = config.screenHeight;

        fontLoader = new FontHolder(getAssets());
        soundPlayer = SoundManager.getInstance(getApplicationContext());
        initViews();
        adjustLayoutParams();
        initHandler();
        // The first load is always the daily tab, which matches selectedType 1 below.
        loadingDialog.show();
        ServerEvents.sendQuickLeave("daily");
        selectedType = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the root quest layout to config.recycleViews when the activity is destroyed.
        AppConfig.recycleViews(questMain);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, so replies reach this screen's handler each time it is in
        // front.
        config.handler = messageHandler;
        GameSocketManager.resumeConnection(this);
    }

    /**
     * Binds the entries of questList to rows of adapter_questdata. Sizes and fonts are applied
     * once per inflated row, and the values are bound on every call.
     */
    private class QuestAdapter extends BaseAdapter {

        ArrayList<HashMap<String, String>> questList;
        Context context;
        int selectedType = 0;


        public QuestAdapter(Context context, ArrayList<HashMap<String,
                String>> questList, int selectedType) {
            this.context = context;
            this.questList = questList;
            this.selectedType = selectedType;

        }

        @Override
        public int getCount() {
            return questList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself and not the map, so getItem is not a way to reach quest
            // data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row is inflated only when there is no recycled view. The child lookups and the
            // applyLayout and text-size scaling run only then, and are kept in the ViewHolder
            // through setTag.
            if (convertView == null) {

                convertView = getLayoutInflater().inflate(
                        R.layout.adapter_questdata, parent, false);

                holder = new ViewHolder();


                holder.cardFrame = (LinearLayout)convertView.findViewById(R.id.quest_frm);
                holder.sampleImage = (ImageView)convertView.findViewById(R.id.imgsample);
                holder.chipCoinLayout = (LinearLayout)convertView.findViewById(R.id.chip_n_coin_lin);

                holder.chipsLayout = (LinearLayout)convertView.findViewById(R.id.lnchips);
                holder.coinLayout = (LinearLayout)convertView.findViewById(R.id.lncoin);
                holder.taskLayout = (LinearLayout)convertView.findViewById(R.id.lntask);

                holder.chipIcon = (ImageView)convertView.findViewById(R.id.ivchip);
                holder.coinIcon = (ImageView)convertView.findViewById(R.id.ivcoin);
                holder.chipsText = (TextView) convertView.findViewById(R.id.chips_txt);
                holder.coinText = (TextView) convertView.findViewById(R.id.coin_txt);
                holder.chipsUnderline = (ImageView) convertView.findViewById(R.id.chips_underline);
                holder.claimButton = (Button)convertView.findViewById(R.id.btnclaim);
                holder.taskNameText = (TextView) convertView.findViewById(R.id.taskname);
                holder.completeText = (TextView) convertView.findViewById(R.id.tvcomplete);
                holder.progressLayout = (RelativeLayout) convertView.findViewById(R.id.progress_relative);
                holder.progressBar = (SeekBar) convertView.findViewById(R.id.seekBar1);

                config.applyLayout(holder.cardFrame,140,920,0,0,0,0);
                config.applyLayout(holder.sampleImage,105,115,0,0,0,0);
                config.applyLayout(holder.taskLayout,110,448,10,0,10,0);

                config.applyLayout(holder.chipsLayout,57,159,0,0,0,0);
                config.applyLayout(holder.coinLayout,57,159,0,0,0,0);

                config.applyLayout(holder.chipIcon,17,17,0,0,5,0);
                config.applyLayout(holder.coinIcon,17,17,0,0,5,0);

                config.applyLayout(holder.chipsUnderline,3,124,0,0,0,0);

                config.applyLayout(holder.claimButton,59,143,5,0,0,0);
                config.applyLayout(holder.progressBar,20,357,0,10,0,0);

                config.applyLayout(holder.completeText,-2,-1,0,5,0,0);

                holder.taskNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        config.scaleHeight(30.0F));
                holder.taskNameText.setTypeface(fontLoader.typeface);

                holder.completeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        config.scaleHeight(25.0F));
                holder.completeText.setTypeface(fontLoader.typeface);

                holder.chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        config.scaleHeight(23.0F));
                holder.chipsText.setTypeface(fontLoader.typeface);

                holder.coinText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        config.scaleHeight(23.0F));
                holder.coinText.setTypeface(fontLoader.typeface);

                holder.claimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        config.scaleHeight(23.0F));
                holder.claimButton.setTypeface(fontLoader.typeface);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every field is written on each bind, because a recycled row still holds the values
            // of another quest.
            holder.taskNameText.setText(questList.get(position).get("f_name"));
            // The label puts won_remain over won_total; with won_remain 3 and won_total 5 it reads
            // "Completed 3 / 5".
            holder.completeText.setText("Completed "+questList.get(position).get("won_remain") +
                    " / "+questList.get(position).get("won_total"));

            holder.chipsText.setText(PreferenceManager.formatCoins(Long.parseLong(questList.get(position).get(config.chipsColumn))));
            holder.coinText.setText(PreferenceManager.formatCoins(Long.parseLong(questList.get(position).get("coin"))));

            // b_claim 1 makes the button green, enabled and clickable. Any other value greys it
            // out and disables it, so a listener left over from recycling never fires.
            if(Integer.valueOf(questList.get(position).get("b_claim")) == 1){
                holder.claimButton.setBackgroundResource(R.drawable.greenbutton);
                holder.claimButton.setEnabled(true);
                holder.claimButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadingDialog.show();
						// The claim sends the entry's time, type and sub_type, and waits for reply
						// code 2085 before opening the share.
						ServerEvents.sendQuickRecord(questList.get(position).get("time"), questList.get(position).get(config.typeKey),
								questList.get(position).get("sub_type"));

					// The text is built now and kept in the activity field, because the share
					// opens only when the claim reply arrives.
					shareMessage = "Yay! | Complete " + questList.get(position).get("won_total") + " of "
							+ questList.get(position).get("won_total")
							+ " , "
							+ questList.get(position).get("f_name")
							+ " at Mindi Multiplayer Quest! Can anyone beat me in this Quest?";
						}
					});
            }else{
            	holder.claimButton.setBackgroundResource(R.drawable.btn_disable);
                holder.claimButton.setEnabled(false);
            }

            // The maximum is won_total and the progress is won_remain; with 5 and 3 the thumb sits
            // at 3 of 5 steps.
            holder.progressBar.setMax(Integer.parseInt(questList.get(position).get("won_total")));
            holder.progressBar.setProgress(Integer.parseInt(questList.get(position).get("won_remain")));

        // the progress bar is display-only
        holder.progressBar.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes every touch, so the user cannot drag the SeekBar and only
            // the data changes it.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


            return convertView;
        }

    }

    /**
     * Holds the child views of one inflated row, so getView skips findViewById when it reuses a
     * row.
     */
    class ViewHolder {
        Button claimButton;
    	LinearLayout cardFrame;
        LinearLayout chipCoinLayout;
        LinearLayout taskLayout;
        RelativeLayout progressLayout;

        SeekBar progressBar;
        ImageView coinIcon;
        ImageView chipIcon;
        TextView chipsText,coinText;
        ImageView chipsUnderline;
        ImageView sampleImage;
        LinearLayout chipsLayout,coinLayout;

        TextView taskNameText;
        TextView completeText;
    }
}
