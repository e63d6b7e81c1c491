/*
 * Adapter for inbox rows built from a copied list of ResponseData, showing the sender name,
 * picture and relative time, plus a message panel that a parallel boolean array toggles per row.
 * Each row is inflated once, sized against a 720x1280 reference from the AppConfig screen size,
 * and its views are cached in an InboxHolder tag for reuse. Button taps play a click sound and
 * post a Message to the supplied Handler. Reply sends what 2046 with the row position in arg1, and
 * decline sends what 2047 with a JSON string holding the row's "_id". Touch events passed to
 * onTouch are not consumed.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.utils.ResponseData;
import com.utils.SoundManager;
import com.utils.TimeAgoFormatter;

import java.util.ArrayList;

import org.json.JSONObject;

public class InboxAdapter extends BaseAdapter  implements View.OnTouchListener {

	LayoutInflater inflater = null;
	AppConfig config = AppConfig.getInstance();
	ArrayList<ResponseData> items = new ArrayList<ResponseData>();
	Activity activity;
	int screenWidth,screenHeight;
	boolean[] checked;
	Handler handler;
	 FontHolder fonts;
		TimeAgoFormatter timeFormatter;
		SoundManager soundPlayer;
			
	public InboxAdapter(Context context, int mainRowCount,
			ArrayList<ResponseData> inboxList, Handler hndle,boolean[] check) {
		super();

		// The adapter keeps its own list, so later adds or removes on inboxList do not change the
		// rows, though both lists share the same ResponseData objects.
		items.addAll(inboxList);
		fonts = new FontHolder(context.getAssets());
		 checked = new boolean[check.length];
		// The clone replaces the array allocated on the line above, so later edits to the caller's
		// array do not reach the adapter. If the array is shorter than the item list,
		// checked[position] throws and the catch in getView skips the rest of that row's binding.
		checked = check.clone();
		this.handler = hndle;
		timeFormatter = new TimeAgoFormatter(context);
		// The context must be an Activity or this cast throws ClassCastException.
		activity = (Activity) context;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			// If this fails, soundPlayer stays null and the click handlers catch the resulting
			// exception.
			soundPlayer = SoundManager.getInstance(context.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps a size on a 1280-pixel-high reference to the real screen, multiplying before dividing
	 * to keep precision; with screenHeight 1920, input 100 gives 150. It returns 0 until getView
	 * has first set screenHeight.
	 */
	private int scaleHeight(int input){
		return (screenHeight*input)/1280;
	}
	/**
	 * Same mapping against a 720-pixel-wide reference; with screenWidth 1080, input 80 gives 120.
	 */
	private int scaleWidth(int input){
		return (screenWidth*input)/720;
	}



	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int param) {
		return param;
	}

	@Override
	public long getItemId(int param) {
		return param;
	}
	/**
	 * Called only on the inflate path after the screen fields are set. The picture is made square,
	 * and both buttons share one size. The panel height uses the width scale while the other sizes
	 * use the height scale.
	 */
	private void resizeViews(View rootView){
		
		 LinearLayout.LayoutParams npm_pic = 
				 (LinearLayout.LayoutParams) rootView.findViewById(R.id.inbox_userpic).getLayoutParams();
		 npm_pic.height = scaleHeight(100);
		 npm_pic.width = scaleHeight(100);
			
		int how_to_w = scaleHeight(111);
		// Keeps the 111:56 button ratio; with screenHeight 1920 the width is 166 and the height is
		// 166*56/111 = 83.
		int how_to_h = (how_to_w*56)/111;
		
		RelativeLayout.LayoutParams howtoplay = 
				(RelativeLayout.LayoutParams) rootView.findViewById(R.id.go_btn).getLayoutParams();
		howtoplay.width = how_to_w;
		howtoplay.height = how_to_h;
		
		RelativeLayout.LayoutParams othermsg = 
				(RelativeLayout.LayoutParams) rootView.findViewById(R.id.decline_btn).getLayoutParams();
		othermsg.width = how_to_w;
		othermsg.height = how_to_h;
		
		RelativeLayout.LayoutParams inbox_username = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.inbox_username).getLayoutParams();
		inbox_username.rightMargin = scaleHeight(40);
		
		LinearLayout.LayoutParams parent_lin = (LinearLayout.LayoutParams) rootView.findViewById(R.id.ad_req_lin).getLayoutParams();
		parent_lin.height = scaleWidth(80);
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		InboxHolder holder;
		DisplayImageOptions options;
		// Rebuilt on every bind: a 1000 ms fade-in, the default user drawable while loading and
		// for empty or failed URIs, and memory caching.
		options = new DisplayImageOptions.Builder()
				.displayer(new FadeInBitmapDisplayer(1000))
				.showImageForEmptyUri(R.drawable.user_default)
				.showImageOnFail(R.drawable.user_default)
				.showImageOnLoading(R.drawable.user_default)
				.cacheInMemory(true).build();
		
		View vi = convertView;
		if (convertView == null) {
			
			holder = new InboxHolder();
			vi = inflater.inflate(R.layout.adapter__inbox, null);
			
			// These values are assigned only when a row is inflated, before any scale call below,
			// and they persist in the fields for later binds.
			screenWidth = config.screenWidth ;
			screenHeight = config.screenHeight;
			
			holder.username =(TextView) vi.findViewById(R.id.inbox_username);
			holder.username.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(26));
			holder.username.setTypeface(fonts.typeface);
			holder.unreadMessages =(TextView) vi.findViewById(R.id.inbox_ad_unreadmsg111);
			holder.unreadMessages.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(24));
			holder.unreadMessages.setTypeface(fonts.typeface);
			holder.userPic = (ImageView) vi.findViewById(R.id.inbox_userpic);
			holder.goButton= (Button) vi.findViewById(R.id.go_btn);
			holder.goButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(27));
			holder.goButton.setTypeface(fonts.typeface);
			holder.declineButton= (Button) vi.findViewById(R.id.decline_btn);
			holder.declineButton.setTypeface(fonts.typeface);
			holder.declineButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(27));
			holder.adRequestLayout = (LinearLayout)vi.findViewById(R.id.ad_req_lin);
			// The panel starts hidden. The binding below shows it only for rows whose flag is set.
			holder.adRequestLayout.setVisibility(View.GONE);
			holder.adRequestTitle = (TextView)vi.findViewById(R.id.ad_req_title);
			holder.adRequestTitle.setText("");
			holder.adRequestTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(30));
			holder.adRequestTitle.setTypeface(fonts.typeface);
			 
			 holder.goButton.setText(R.string.reply);
			 
			 resizeViews(vi);
			vi.setTag(holder);
			
		}
		else
		{
		holder=	(InboxHolder)convertView.getTag();

		}
		
		// Reset on every bind because the row may be a recycled view.
		holder.goButton.setText(R.string.reply);
		try{
			// Both branches set visibility and text so a recycled row never keeps the previous
			// row's panel state.
			if(checked[position]==true){

				holder.adRequestLayout.setVisibility(View.VISIBLE);
				holder.adRequestTitle.setText(""+
						items.get(position).getMessage());
				
			}else{

				holder.adRequestLayout.setVisibility(View.GONE);
				holder.adRequestTitle.setText("");
			}

			


			// The name line joins the "fun" and "m" values with " : ". Any exception from here on
			// ends the binding early, and the fields after the failing one keep what the recycled
			// view showed.
			holder.username.setText(items.get(position).getData().getString("fun")+" : "+
					items.get(position).getData().getString("m"));
			String imgpath = items.get(position).getData().getString("pp");
			ImageLoader.getInstance()
					.displayImage(PreferenceManager.toAbsoluteUrl
							(items.get(position).getData().getString("pp")),
							holder.userPic, options);
			
			// The "cd" value is parsed by AppConfig.parseIsoDate and then shown as relative time.
			holder.unreadMessages.setText(timeFormatter.formatTimeAgo(config.parseIsoDate
					(items.get(position).getData().getString("cd"))));
			
			if(items.get(position).getData().getInt("_iv")==1)
				holder.declineButton.setEnabled(true);
			else{
				holder.declineButton.setVisibility(View.VISIBLE);
				holder.declineButton.setEnabled(true);
			}

		}catch(Exception e){
			e.printStackTrace();
		}

		// Listeners are replaced on every bind so the captured position matches the row currently
		// shown.
		holder.goButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					soundPlayer.playClick();
				}catch(Exception e){
					e.printStackTrace();
				}
				// The receiver gets only the position, which matches indexes in the list passed to
				// the constructor because it was copied in order.
				Message msg = new Message();
				msg.what = 2046;
				msg.arg1 = position;
				handler.sendMessage(msg);

			}
		});

		holder.declineButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					soundPlayer.playClick();
				}catch(Exception e){
					e.printStackTrace();
				}
				try{
					// If reading "_id" fails, the catch below means no decline message is sent at
					// all.
					JSONObject jdata = new JSONObject();
					jdata.put("_id", items.get(position).getData().getString("_id"));

					Message msg = new Message();
					msg.what = 2047;
					msg.obj = jdata.toString();
					handler.sendMessage(msg);


				}catch(Exception e){
					e.printStackTrace();
				}


			}
		});
		return vi;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	/**
	 * View cache stored with setTag on each inflated row so reuse skips findViewById.
	 */
	class InboxHolder {
		TextView username,unreadMessages;
		ImageView userPic;

		Button goButton,declineButton;
		
		LinearLayout adRequestLayout;
		TextView adRequestTitle;

	}
}
