/*
 * Adapter listing lucky draw winners from a JSONArray, one row per element. Each row shows a
 * 1-based rank, a picture from "pp", the name from "un" and the "reward" value formatted by
 * PreferenceManager.formatCoins. Rows are inflated once, sized from the display metrics against a
 * 720x1280 reference, and their views are cached in a WinnerHolder tag.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.utils.AppConfig;
import com.utils.FontHolder;
import com.utils.PreferenceManager;

import org.json.JSONArray;

public class LuckyDrawAdapter extends BaseAdapter  implements View.OnTouchListener {

	LayoutInflater inflater = null;

	AppConfig config = AppConfig.getInstance();
	int screenWidth,screenHeight;
	/**
	 * Held by reference, so changes to the caller's array show on the next getCount or getView.
	 */
	JSONArray winners;
	Activity activity;

	//Holder for elements
	WinnerHolder holder;

	FontHolder fonts;

	public LuckyDrawAdapter(JSONArray winnerChair, Context activityContext) {
		super();

		this.winners = winnerChair;

		activity = (Activity) activityContext;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		fonts = new FontHolder(activityContext.getAssets());

	}

	/**
	 * Scales a size on a 1280 reference, multiplying first; with 1080 stored in screenHeight,
	 * input 50 gives 42.
	 */
	private int scaleHeight(int input){
		return (screenHeight*input)/1280;
	}
	private int scaleWidth(int input){
		return (screenWidth*input)/720;
	}

	@Override
	public int getCount() {
		return  winners.length();

	}

	@Override
	public Object getItem(int param) {
		// Always null, so row data is reachable only through the JSONArray.
		return null;
	}

	@Override
	public long getItemId(int param) {
		return param;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh holder is created on each call, but on the reuse path it is replaced by the
		// tagged one. The field therefore always refers to the row currently being bound.
		holder = new WinnerHolder();

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.adapter_luckydraw_winner, null);

			// The display metrics are read only when a row is inflated, before the scale calls
			// below.
			screenWidth = convertView.getResources().getDisplayMetrics().heightPixels;
			screenHeight = convertView.getResources().getDisplayMetrics().widthPixels ;

			holder.picture =(ImageView) convertView.findViewById(R.id.pic);
			holder.rank =(TextView) convertView.findViewById(R.id.rank);
			holder.rank.setTypeface(fonts.typeface);
			holder.rank.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(19));
			holder.username = (TextView)convertView.findViewById(R.id.username);
			holder.username.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(25));
			holder.username.setTypeface(fonts.typeface);
			holder.totalChips = (TextView)convertView.findViewById(R.id.totle_chips);
			holder.coinIcon =(TextView) convertView.findViewById(R.id.coin_icon);
			holder.totalChips.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(25));
			holder.totalChips.setTypeface(fonts.typeface);
			
			convertView.setTag(holder);

			//Method to resize all views
			resizeViews(convertView);

		}
		else
			holder = (WinnerHolder) convertView.getTag();


		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.displayer(new FadeInBitmapDisplayer(1000)).showImageForEmptyUri(R.drawable.user_default)
		.showImageOnFail(R.drawable.user_default)
		.showImageOnLoading(R.drawable.user_default)
		.cacheInMemory(true).build();

		// Any failing key or index ends the binding early, and the remaining fields keep the
		// recycled row's values.
		try{

			if(winners.getJSONObject(position).getString("pp").contains("uploads") && !
					winners.getJSONObject(position).getString("pp").contains("amazonaws.com")){

				ImageLoader.getInstance().displayImage
				(PreferenceManager.toAbsoluteUrl(winners.getJSONObject(position).getString("pp")), holder.picture,
						options);	
			}else{
				ImageLoader.getInstance().displayImage
				(PreferenceManager.toAbsoluteUrl(winners.getJSONObject(position).getString("pp")), holder.picture,
						options);

			}
			// The rank comes from the position, not the data: position 0 shows "#1".
			holder.rank.setText("#"+(position+1));
			holder.username.setText(winners.getJSONObject(position).getString("un").toString());

			// The reward is read as a long before formatting.
			holder.totalChips.setText(PreferenceManager.formatCoins(winners.getJSONObject(position).getLong("reward")));

		}catch(Exception e){
			e.printStackTrace();
		}

		return convertView;
	}


	/**
	 * Runs once per inflated row after the screen fields are set. It adjusts the margins of the
	 * outer layout, the fixed widths of the rank, picture and name, and the sizes of the coin icon
	 * and the chip count.
	 */
	private void resizeViews(View rootView) {
		RelativeLayout.LayoutParams adadd = 
				(RelativeLayout.LayoutParams) rootView.findViewById(R.id.lucky_draw_ad_lin1).getLayoutParams();
		adadd.leftMargin = scaleHeight(2);
		adadd.rightMargin = scaleHeight(2);
		adadd.bottomMargin = scaleWidth(10);

		LinearLayout.LayoutParams profileParams =
				(LinearLayout.LayoutParams) rootView.findViewById(R.id.rank).getLayoutParams();
		profileParams.width = scaleHeight(33);


		profileParams = (LinearLayout.LayoutParams) rootView.findViewById(R.id.pic).getLayoutParams();
		profileParams.width = scaleHeight(50);
		profileParams.height = scaleHeight(50);
		profileParams.leftMargin = scaleHeight(5);

		profileParams = (LinearLayout.LayoutParams) rootView.findViewById(R.id.username).getLayoutParams();
		profileParams.leftMargin = scaleHeight(5);
		profileParams.width = scaleHeight(155);

		RelativeLayout.LayoutParams coinParams =
				(RelativeLayout.LayoutParams) rootView.findViewById(R.id.coin_icon).getLayoutParams();
		// The coin icon is made square from one height-scaled value.
		coinParams.width = coinParams.height = scaleHeight(30);

		RelativeLayout.LayoutParams ecoinParams =
				(RelativeLayout.LayoutParams) rootView.findViewById(R.id.totle_chips).getLayoutParams();
		ecoinParams.width =  scaleHeight(110);
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	/**
	 * Cached row views stored with setTag on each inflated row.
	 */
	class WinnerHolder
	{
		TextView rank, username,totalChips,coinIcon;

		ImageView picture;

	}
}
