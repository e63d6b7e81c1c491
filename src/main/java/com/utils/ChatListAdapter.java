/*
 * Supplies an AdapterView with chat rows built from a list of ChatMessage objects. Each row is
 * inflated from adapter_chatitem and sized once against the screen height in AppConfig. A
 * ViewHolder is kept in the row's tag, so recycled rows skip that layout work. Binding shows "Me"
 * or the sender's name, the message text, and a relative time built from the ISO timestamp through
 * TimeAgoFormatter. The avatar is loaded through Universal Image Loader.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.sueca.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ChatListAdapter extends BaseAdapter
{
	FontHolder fonts;
	int screenWidth;
	int screenHeight; 
	/**
	 * Held as the reference passed in, so getCount and getView see the caller's current contents.
	 */
	ArrayList<ChatMessage> messages;	
	Context context;
	AppConfig config = AppConfig.getInstance();
	/**
	 * Shared load options: a one-second fade-in, the default avatar while loading, for an empty
	 * URI and on failure, plus in-memory caching.
	 */
	com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
	.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000)).showStubImage(R.drawable.user_default)
    .showImageForEmptyUri(R.drawable.user_default)
    .showImageOnFail(R.drawable.user_default)
    .cacheInMemory(true).build();

	/**
	 * The context must be an Activity, because getView casts it to get a layout inflater.
	 */
	public ChatListAdapter(Context _context, ArrayList<ChatMessage> _messages) 
	{
		messages = _messages;
		fonts = new FontHolder(_context.getAssets());		
		context = _context;
		timeFormatter = new TimeAgoFormatter(context);
	}
	TimeAgoFormatter timeFormatter;

	/**
	 * Same parsing as AppConfig.parseIsoDate: a UTC timestamp with milliseconds and a trailing Z
	 * becomes epoch milliseconds, and unparseable text falls back to the current time.
	 */
	public long parseIsoDate(String isoTime) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		Date date = new Date();

		try {
			date = simpleDateFormat.parse(isoTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.getTime();
	}
	/**
	 * Converts text sizes given for a 1280-pixel-high design into pixels; 24 becomes 36 at
	 * screenHeight 1920. A zero height is first replaced by 1280 in the shared config.
	 */
	private float scaleTextSize(float size) {
		if (config.screenHeight == 0) {
			config.screenHeight = 1280;
		}
		return config.screenHeight * size / 1280;
	}

	@Override
	public int getCount() 
	{
		return messages.size();
	}

	@Override
	public Object getItem(int pos) {
		return messages.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Positions double as ids, so an id changes when items before it are added or removed.
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent)
	{
		ViewHolder holder;
		if(view == null)
		{
			view = ((Activity)context).getLayoutInflater().inflate(R.layout.adapter_chatitem, parent, false);
			holder = new ViewHolder();

			// Without this, a zero height would scale every size below to 0.
			if (config.screenHeight == 0) {
				config.screenHeight = 1280;
			}
			screenWidth = config.screenWidth;
			screenHeight = config.screenHeight;
			holder.profileImage = (ImageView)view.findViewById(R.id.ivUserProfilePic);
			holder.userDetailContainer = (LinearLayout)view.findViewById(R.id.llUserDetailContainer);
			holder.userName = (TextView)view.findViewById(R.id.tvChatUserName);
			holder.messageText = (TextView)view.findViewById(R.id.tvChatMessage);
			holder.messageTime = (TextView)view.findViewById(R.id.tvMesageTime);
			holder.mainView = (FrameLayout)view.findViewById(R.id.frmMainView);
			
			FrameLayout.LayoutParams params;
			FrameLayout.LayoutParams mainViewParams;
			// Row sizes come from a 770-pixel design width scaled by screenHeight/1280, and every
			// other size is a fraction of that width. At screenHeight 1920 the width is 1155 and
			// the padding is 1155*10/785 = 14. The avatar is 76*1155/770 = 114 square with a left
			// margin of 30, the details are offset 156, and the message text is 750 wide.
			int mainViewWidth = 770;
			int mainViewHeigth = 680 * screenHeight / 1280;
			mainViewWidth = mainViewWidth * screenHeight / 1280;
			mainViewHeigth = mainViewWidth * 680 / 770;
			int padding = mainViewWidth * 10 / 785;
			holder.mainView.setPadding(padding, padding, padding, padding);
			
			int width = 76;
			int height = 76;
			width = width * mainViewWidth / 770;
			height = width * 76 / 76;
			params = new FrameLayout.LayoutParams(width, height, Gravity.TOP);
			params.leftMargin = mainViewWidth * 20 / 770;
			holder.profileImage.setLayoutParams(params);
			
			int userDetailMargin = 104 * mainViewWidth / 770;
			mainViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
			mainViewParams.leftMargin = userDetailMargin;
			holder.userDetailContainer.setLayoutParams(mainViewParams);
			int infoWidth = 500 * mainViewWidth / 770;
			LinearLayout.LayoutParams infoViewParams = new LinearLayout.LayoutParams(infoWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.messageText.setLayoutParams(infoViewParams);
			
			
			holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(27));
			holder.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(24));
			holder.messageTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(24));
			holder.messageText.setTypeface(fonts.typeface);
			holder.messageTime.setTypeface(fonts.typeface);
			holder.userName.setTypeface(fonts.typeface, Typeface.BOLD);
			// Sizes and fonts are set only when a row is inflated; a recycled row keeps them, so a
			// later screen size change affects new rows only.
			view.setTag(holder);
		}else
			holder = (ViewHolder)view.getTag();


		// A sender id equal to the locally stored PreferenceManager.getId value is labelled Me;
		// each message needs a non-null user id for this check.
		if (messages.get(pos).getUserId().contentEquals(PreferenceManager.getId())) {
			holder.userName.setText("Me");
		} else {
			holder.userName.setText(messages.get(pos).getName());
		}
		holder.messageText.setText(messages.get(pos).getMessage());
		// The ISO timestamp becomes epoch milliseconds first, and TimeAgoFormatter turns those
		// into relative text.
		holder.messageTime.setText(timeFormatter.formatTimeAgo(parseIsoDate(messages.get(pos).getTimestamp())));
		String imgUrl = messages.get(pos).getImageUrl();
		Logger.log("=============== " + messages.get(pos).getUserId() + " " + PreferenceManager.getId() + " " + messages.get(pos).getName());
		// Relative upload paths are prefixed with AppConfig.imageBaseUrl. URLs on amazonaws.com,
		// or without "uploads", are loaded as given. The image URL must be non-null.
		if (imgUrl.contains("uploads") && !imgUrl.contains("amazonaws.com")) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(AppConfig.imageBaseUrl + imgUrl, holder.profileImage, imageOptions);
		} else {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgUrl, holder.profileImage, imageOptions);
		}
		return view;
	}

	/**
	 * Caches a row's child views in its tag, so rebinding skips findViewById.
	 */
	public class ViewHolder
	{
		public FrameLayout mainView;
		public ImageView profileImage;
		public LinearLayout userDetailContainer;
		public TextView userName;
		public TextView messageText;
		public TextView messageTime;
	}
}
