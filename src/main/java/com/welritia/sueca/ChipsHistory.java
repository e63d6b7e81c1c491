/*
 * Shows the player's chip transaction history as a table. On the first resume it publishes a
 * static Handler through AppConfig.handler and sends one request through ServerEvents. When a
 * message whose what is 2016 comes back, the handler hides the loader and passes the JSON text to
 * showHistory. showHistory turns each entry into a HistoryItem of preformatted strings, and
 * HistoryAdapter binds those to recycled list rows, choosing icons from sentinel values. onCreate
 * shows the loader and sizes the views before onResume sends the request.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.LoaderDialog;
import com.utils.Logger;
import com.utils.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChipsHistory extends Activity {
    private ImageView closeButton;
    private LinearLayout historyLayout;
    /**
     * Used by onResume to publish the handler; initViews declares its own local of the same name.
     */
    AppConfig config = AppConfig.getInstance();

    private LoaderDialog loader;

    /**
     * Ensures only one history request per activity instance, so coming back to the screen does
     * not send it again.
     */
    private boolean eventSent = false;
    /**
     * Static, so it outlives the instance that created it until onDestroy clears it. onResume
     * creates it on the main thread, so the callback runs on the UI thread and can touch views
     * directly.
     */
    public static Handler responseHandler;
    private long lastTapTime = 0;

    private ListView historyList;TextView noDataText;

    /**
     * Routes server replies by message id. Any id other than 2016 falls through and is ignored.
     */
    private void createResponseHandler() {
        responseHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // msg.obj must be non-null for id 2016, because toString is called on it to get
                // the JSON text.
                int conId = msg.what;

                Logger.log("CHIPS_HISTORY : response received : " + conId);

                switch (conId) {

                    // chips history response
                    case 2016:
                    {
                        // The loader is hidden before parsing, so it goes away even when
                        // showHistory swallows a parse error.
                        loader.hide();
                        Logger.log("CHIPS_HISTORY : history received , loader dismissed");
                        showHistory(msg.obj.toString());

                    }
                    break;
                }

                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        });
    }

    /**
     * Sizes every header element against a 720x1280 reference. Widths scale with screenHeight/1280
     * and vertical margins with screenWidth/720. For example, with screenHeight 1920 the title
     * line is 1920*240/1280 = 360 px wide and 360*8/240 = 12 px high.
     */
    private void initViews() {

        TextView title = (TextView) findViewById(R.id.title);
        ImageView title_line = (ImageView) findViewById(R.id.title_line);
        historyLayout = (LinearLayout) findViewById(R.id.history_linear);
        TextView title_action = (TextView) findViewById(R.id.title_action);
        TextView title_pc = (TextView) findViewById(R.id.title_previous_chips);
        TextView title_credit = (TextView) findViewById(R.id.title_credit);
        TextView title_debit = (TextView) findViewById(R.id.title_debit);
        TextView title_tc = (TextView) findViewById(R.id.title_total_chips);
        ImageView option_line = (ImageView) findViewById(R.id.options_line);
        noDataText = (TextView) findViewById(R.id.no_data_text);
        closeButton = (ImageView) findViewById(R.id.close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            }
        });

        historyList = (ListView) findViewById(R.id.list_chips_history);

        AppConfig config = AppConfig.getInstance();
        // set sizes
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // With screenWidth 1080 this margin is 1080*30/720 = 45 px.
        titleLayoutParams.topMargin = config.screenWidth * 30 / 720;

        RelativeLayout.LayoutParams titleLineParams = (RelativeLayout.LayoutParams) title_line.getLayoutParams();
        titleLineParams.width = config.screenHeight * 240 / 1280;
        // Derived from the width so the line keeps its 240:8 aspect ratio.
        titleLineParams.height = titleLineParams.width * 8 / 240;
        titleLineParams.topMargin = config.screenWidth * 10 / 720;

        // Width of the history table, 1150/1280 of screenHeight; the separator below uses the same
        // width so the two line up.
        RelativeLayout.LayoutParams lins_width = (RelativeLayout.LayoutParams) historyLayout.getLayoutParams();
        lins_width.width = config.screenHeight * 1150 / 1280;
        lins_width.topMargin = config.screenWidth * 20 / 720 ;


        LinearLayout.LayoutParams optionsLineParams = (LinearLayout.LayoutParams) option_line.getLayoutParams();
        optionsLineParams.width = config.screenHeight * 1150 / 1280;
        // Integer division truncates: with screenHeight 720 the width is 646 and the height is
        // 646*2/1150 = 1. A width below 575 would give a height of 0.
        optionsLineParams.height = optionsLineParams.width * 2 / 1150;
        // The chained assignment gives the separator equal top and bottom margins.
        optionsLineParams.bottomMargin = optionsLineParams.topMargin = config.screenWidth * 10 / 720;

        RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        closeLayoutParams.width = config.screenHeight * 84 / 1280;
        // Keeps the close icon's 84:83 ratio.
        closeLayoutParams.height = closeLayoutParams.width * 83 / 84;
        closeLayoutParams.topMargin = config.screenWidth * 10 / 720;
        closeLayoutParams.rightMargin = config.screenHeight * 10 / 1280;

        // Sizes are set in raw pixels from scaleHeight, so the text follows the same screen
        // scaling as the layout rather than the user's font scale.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(50f));
        title_action.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30f));
        title_pc.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30f));
        title_credit.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30f));
        title_debit.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30f));
        title_tc.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30f));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(40f));

        FontHolder fontHolder = new FontHolder(getAssets());

        title.setTypeface(fontHolder.typeface);
        title_action.setTypeface(fontHolder.typeface);
        title_pc.setTypeface(fontHolder.typeface);
        title_credit.setTypeface(fontHolder.typeface);
        title_debit.setTypeface(fontHolder.typeface);
        title_tc.setTypeface(fontHolder.typeface);
        noDataText.setTypeface(fontHolder.typeface);
    }

    /**
     * Expects an object with a "data" array. Each entry has "tp" (action text) and "c" (signed
     * amount), and may have "uc", "pc" and "isCoin". Any JSON error abandons the whole list and is
     * only printed; the visibility change made before the loop stays in effect.
     */
    private void showHistory(String data){
        try {
            Logger.log("CHIPS_HISTORY : data received : " + data);
            JSONObject jsonObject = new JSONObject(data);
            int historyLength = jsonObject.getJSONArray("data").length();
            // An empty array shows the no-data text and hides the table; an empty adapter is still
            // set below.
            if(historyLength <= 0){
                noDataText.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
            }else{
                historyLayout.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
            }
            ArrayList<HistoryItem> items = new ArrayList<HistoryItem>();
            for(int i=0;i<historyLength;i++){
                HistoryItem item = new HistoryItem();
                JSONObject j = jsonObject.getJSONArray("data").getJSONObject(i);
                item.setAction(j.getString("tp"));
                // Only a positive amount counts as credit; zero or negative goes to debit. For
                // c=500 the credit is set and debit stays "", so the row shows "-" for debit. For
                // c=-200 the credit keeps its "-" default and its icon is hidden.
                if(j.getLong("c") > 0){
                    item.setCredit(PreferenceManager.formatCoins(j.getLong("c")));
                }else{
                    item.setDebit(PreferenceManager.formatCoins(j.getLong("c")));
                }
                // "uc" fills the previous-chips column and "pc" the total-chips column; a missing
                // key shows "0".
                item.setPreviousChips(j.has("uc") ? PreferenceManager.formatCoins(j.getLong("uc")) : "0");
                item.setTotalChips(j.has("pc") ? PreferenceManager.formatCoins(j.getLong("pc")) : "0");
                // A missing isCoin is stored as 0, which later selects the coin_icon drawable.
                if(j.has("isCoin")){
                    item.setIsCoin(j.getInt("isCoin"));
                }else{
                    item.setIsCoin(0);
                }
                items.add(item);
            }
            // Each response installs a new adapter, replacing any earlier rows.
            historyList.setAdapter(new HistoryAdapter(items));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chips_history);

        loader = new LoaderDialog(ChipsHistory.this);
        loader.show();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (responseHandler != null) {
            responseHandler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (responseHandler == null) {
            createResponseHandler();
        }

        GameSocketManager.resumeConnection(this);
        config.handler = responseHandler;
        if(!eventSent){
            eventSent = true;
            Logger.log("CHIPS_HISTORY : sending event");
            ServerEvents.sendChipTransfer();
        }
    }

    /**
     * Feeds HistoryItem rows to the ListView using the view-holder pattern.
     */
    private class HistoryAdapter extends BaseAdapter {

        private  ArrayList<HistoryItem> items;
        private AppConfig config = AppConfig.getInstance();
        private FontHolder fonts = new FontHolder(getAssets());

        public HistoryAdapter(ArrayList<HistoryItem> items){
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the HistoryItem; bindHistoryRow reads items
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Sizing and typefaces are applied only when a row is inflated. Recycled rows get
            // their holder back from the tag.
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.chips_history_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.actionText = (TextView) convertView.findViewById(R.id.action);
                viewHolder.previousChipsText = (TextView) convertView.findViewById(R.id.previous_chips);
                viewHolder.creditText = (TextView) convertView.findViewById(R.id.credit);
                viewHolder.debitText = (TextView) convertView.findViewById(R.id.debit);
                viewHolder.totalChipsText = (TextView) convertView.findViewById(R.id.total_chips);
                viewHolder.previousChipsIcon = (ImageView) convertView.findViewById(R.id.icon_pc);
                viewHolder.debitIcon = (ImageView) convertView.findViewById(R.id.icon_d);
                viewHolder.creditIcon = (ImageView) convertView.findViewById(R.id.icon_c);
                viewHolder.totalChipsIcon = (ImageView) convertView.findViewById(R.id.icon_tc);
                viewHolder.rowLayout = (LinearLayout) convertView.findViewById(R.id.row);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.previousChipsIcon.getLayoutParams();
                // Makes the icon square at 27/1280 of screenHeight. The same params object is then
                // given to the total-chips icon, so both icons share one instance.
                layoutParams.height = layoutParams.width = config.screenHeight * 27 / 1280;
                viewHolder.totalChipsIcon.setLayoutParams(layoutParams);

                layoutParams = (LinearLayout.LayoutParams) viewHolder.rowLayout.getLayoutParams();
                // With screenWidth 720 each row is 70 px high.
                layoutParams.height = config.screenWidth * 70 / 720;

                viewHolder.actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(28f));
                viewHolder.previousChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(28f));
                viewHolder.creditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(28f));
                viewHolder.debitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(28f));
                viewHolder.totalChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(28f));

                viewHolder.actionText.setTypeface(fonts.typeface);
                viewHolder.previousChipsText.setTypeface(fonts.typeface);
                viewHolder.creditText.setTypeface(fonts.typeface);
                viewHolder.debitText.setTypeface(fonts.typeface);
                viewHolder.totalChipsText.setTypeface(fonts.typeface);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            bindHistoryRow(viewHolder, position);
            return convertView;
        }

        /**
         * Each visibility is set in both branches because rows are recycled; without that, an icon
         * hidden for one item would stay hidden on a reused row.
         */
        private void bindHistoryRow(ViewHolder viewHolder, int position){
            HistoryItem item = items.get(position);
            viewHolder.actionText.setText(item.getAction());
            viewHolder.previousChipsText.setText(item.getPreviousChips());
            viewHolder.creditText.setText(item.getCredit());
            // "-" is HistoryItem's default for no credit, so the row shows the dash without an
            // icon.
            if(item.getCredit().equals("-")){
                viewHolder.creditIcon.setVisibility(View.GONE);
            }else{
                viewHolder.creditIcon.setVisibility(View.VISIBLE);
            }

            // An empty debit is the no-debit default and is shown as "-".
            if(item.getDebit().equals("")){
                viewHolder.debitText.setText("-");
            }else{
                viewHolder.debitText.setText(item.getDebit());
            }

            // no debit value: the row shows "-" without an icon
            if(item.getDebit().equals("") || item.getDebit().equals("-")){
                viewHolder.debitIcon.setVisibility(View.GONE);
            }else{
                viewHolder.debitIcon.setVisibility(View.VISIBLE);
            }

            // Only an isCoin of 1 selects coinicon; any other value selects coin_icon. The choice
            // applies to both the previous-chips and total-chips icons.
            if(item.getIsCoin() == 1){
                viewHolder.previousChipsIcon.setBackgroundResource(R.drawable.coinicon);
                viewHolder.totalChipsIcon.setBackgroundResource(R.drawable.coinicon);
            }else {
                viewHolder.previousChipsIcon.setBackgroundResource(R.drawable.coin_icon);
                viewHolder.totalChipsIcon.setBackgroundResource(R.drawable.coin_icon);
            }
            viewHolder.totalChipsText.setText(item.getTotalChips());
        }

        /**
         * Caches the row's views so getView skips the findViewById lookups on recycled rows.
         */
        class ViewHolder{
            private  TextView actionText;
            private  TextView previousChipsText;
            private  TextView creditText;
            private  TextView debitText;
            private  TextView totalChipsText;
            private ImageView previousChipsIcon;
            private ImageView debitIcon;
            private ImageView creditIcon;
            private ImageView totalChipsIcon;
            private LinearLayout rowLayout;
        }
    }

    /**
     * Holds one row as display strings. The defaults are sentinels that the adapter checks: credit
     * "-" and debit "" both mean that side has no amount.
     */
    private class HistoryItem {

        private String action = "";
        private String previousChips = "";
        private String credit = "-";
        private String debit = "";
        private String totalChips = "";

        private int isCoin = 0;

        public String getAction() {
            return action;
        }

        public void setIsCoin(int isCoin) {
            this.isCoin = isCoin;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getPreviousChips() {
            return previousChips;
        }

        public void setPreviousChips(String previousChips) {
            this.previousChips = previousChips;
        }

        public String getCredit() {
            return credit;
        }

        public void setCredit(String credit) {
            this.credit = credit;
        }

        public String getDebit() {
            return debit;
        }

        public void setDebit(String debit) {
            this.debit = debit;
        }

        public String getTotalChips() {
            return totalChips;
        }

        public void setTotalChips(String totalChips) {
            this.totalChips = totalChips;
        }

        public int getIsCoin() {
            return isCoin;
        }
    }
}
