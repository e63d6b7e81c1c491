/*
 * Supplies the rows of a coin-store list. Each row shows a formatted coin amount, a dollar price
 * and an icon picked by position. A row is inflated and sized once, and its subviews are cached in
 * a ViewHolder stored as the view's tag, so a recycled row is only refilled. A tap on the price
 * button of a row whose background flag is set must pass two elapsed-time checks against the
 * shared lastClickTime. It then posts a BUY_COINS message carrying the row position to
 * CoinStore.messageHandler.
 */
package com.utils;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.sueca.CoinStore;
import com.welritia.sueca.R;
import com.network.MessageCodes;

public class CoinPackAdapter extends BaseAdapter {
	/**
	 * Parallel arrays indexed by row position. getCount follows prices, so amounts and background
	 * must be at least as long or getView throws ArrayIndexOutOfBoundsException.
	 */
	String[] prices;
	int[] amounts;
	Context context;
	LayoutInflater inflater = null;
	FontHolder fontLoader;
	AppConfig config = AppConfig.getInstance();
	SoundManager audioManager;
	boolean[] background;
	/**
	 * Elapsed-realtime stamp of the last accepted purchase. Both click checks read it, and only
	 * purchaseCoinPack sets it.
	 */
	private long lastClickTime = 0;
	public CoinPackAdapter() {
	}

	public CoinPackAdapter(CoinStore context, String[] price, int[] amount, boolean[] background) {
		this.prices = new String[price.length];
		this.amounts = new int[amount.length];
		this.background = new boolean[background.length];
		// The arrays are cloned, so later changes to the caller's arrays do not reach the list.
		this.prices = price.clone();
		this.amounts = amount.clone();
		this.context = context;
		this.background=background.clone();
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);;
		fontLoader = new FontHolder(context.getAssets());
		audioManager = SoundManager.getInstance(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		return prices.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the price string, not the coin amount.
		return prices[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View vi, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (vi == null) {
			// Inflated against the parent without attaching, so the parent's layout params apply
			// to the row.
			vi = inflater.inflate(R.layout.buy_chips_list_item, arg2, false);

			viewHolder = new ViewHolder();

			viewHolder.mainFrame = (FrameLayout) vi.findViewById(R.id.main_frame);
			viewHolder.eraserTextFrame = (FrameLayout) vi.findViewById(R.id.eraser_text_frame);
			viewHolder.chipsContainer = (LinearLayout) vi.findViewById(R.id.chipsContainer);
			viewHolder.iconBuy = (ImageView) vi.findViewById(R.id.icon_buy);
			viewHolder.topRibbon = (ImageView) vi.findViewById(R.id.top_ribin);
			viewHolder.chipsText = (TextView) vi.findViewById(R.id.chips_text);
			viewHolder.erasedChipText = (TextView) vi.findViewById(R.id.erased_chip_text);
			viewHolder.erasedChipTextLine = (TextView) vi.findViewById(R.id.erased_chip_text_line);
			viewHolder.packName = (TextView) vi.findViewById(R.id.packname);
			viewHolder.packName.setText("Bag of coins");
			viewHolder.priceButton = (Button) vi.findViewById(R.id.price);

			viewHolder.chipsText.setTypeface(fontLoader.typeface);
			viewHolder.priceButton.setTypeface(fontLoader.typeface);

			// Sizes are given in raw pixels (COMPLEX_UNIT_PX) because scaleHeightDefault's result
			// is used directly as a pixel count.
			viewHolder.chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeightDefault(36));
			viewHolder.priceButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeightDefault(36));

			// *************** CHIPS CONTAINER ************************* //
			int totalsize = (250 * config.screenWidth) / 720;
			// Square container scaled from a 720-wide reference, e.g. on a 1080-pixel-wide screen
			// 250 * 1080 / 720 = 375 px per side.
			int containerSize = (250 * config.screenWidth) / 720;
			FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) viewHolder.chipsContainer.getLayoutParams();
			containerParams.width = containerSize;
			containerParams.height = containerSize;
			viewHolder.chipsContainer.setPadding(config.scaleHeightDefault(15),0,
					config.scaleHeightDefault(15), config.scaleHeightDefault(15));

			viewHolder.topRibbon.setVisibility(View.GONE);
			LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) viewHolder.iconBuy.getLayoutParams();
			lllp.setMargins(config.scaleHeightDefault(15), config.scaleHeightDefault(15),
					config.scaleHeightDefault(15), config.scaleHeightDefault(15));

			// *********************** ERASED TEXT LINE ******************** //
			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) viewHolder.erasedChipTextLine.getLayoutParams();
			// Height scaled from a 1280-high reference, e.g. a 1920-pixel-high screen gives 1920 *
			// 6 / 1280 = 9 px.
			flp.height = config.screenHeight * 6 / 1280;
			viewHolder.eraserTextFrame.setVisibility(View.GONE);
			// Tagging the holder lets the else branch reuse the looked-up views without calling
			// findViewById again.
			vi.setTag(viewHolder);

			decorateView(vi);
		} else {
			viewHolder = (ViewHolder) vi.getTag();
		}
		// Refilled on every call because a recycled row may still show another position's values.
		viewHolder.chipsText.setText("" + PreferenceManager.formatCoins(amounts[position]));
		viewHolder.priceButton.setText("$ " + prices[position]);
		// Icons run opposite to position: position 5 gets icon_buy1 and position 1 gets icon_buy5.
		// Position 0 and any position above 5 fall through to icon_buy6.
		if (position == 5) {
			viewHolder.iconBuy.setImageResource(R.drawable.icon_buy1);
			
		}
		else if (position == 4) {
			viewHolder.iconBuy.setImageResource(R.drawable.icon_buy2);
			
		}
		else if (position == 3) {
			viewHolder.iconBuy.setImageResource(R.drawable.icon_buy3);
			
		}
		else if (position == 2) {
			viewHolder.iconBuy.setImageResource(R.drawable.icon_buy4);
			
		}
		else if (position == 1) {
			viewHolder.iconBuy.setImageResource(R.drawable.icon_buy5);
			
		}
		else
			viewHolder.iconBuy.setImageResource(R.drawable.icon_buy6);

		if (background[position]) {
			Logger.log(" COIN POSITION CLICK ::::::: " + position);
			viewHolder.priceButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Logger.log(" COIN POSITION CLICK :1111:::::: " + position);

					// First gate drops a tap within 2000 ms of the last accepted purchase, before
					// purchaseCoinPack applies its own 1000 ms check.
					if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
						return;
					}
					Logger.log(" COIN POSITION CLICK :2222:::::: " + position);
					purchaseCoinPack(position);
				}
			});

		}

		return vi;
	}

	private void decorateView(View vi) {
	}

	public void purchaseCoinPack(int position) {
		// ignore taps repeated within a second
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
			Logger.log(" COIN POSITION CLICK :-----3333:::::: " + position);
			return;
		}
		try {
			// A failure to play the click sound is printed and ignored, so the purchase still goes
			// ahead.
			audioManager.playClick();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stamped before the message is posted, so a tap arriving while the message is handled is
		// already blocked.
		lastClickTime = SystemClock.elapsedRealtime();
		// The message is identified by `what`, and arg1 carries the row position, the same index
		// used here for prices and amounts.
		Message coinMessage = new Message();
		coinMessage.arg1 = position;
		coinMessage.what = MessageCodes.BUY_COINS;
		CoinStore.messageHandler.sendMessage(coinMessage);
		Logger.log(" COIN POSITION CLICK :3333:::::: " + position);

	}

	/**
	 * Caches one row's subviews; getView creates one per inflated row and stores it as the view's
	 * tag.
	 */
	public class ViewHolder {
		Button priceButton;
		TextView chipsText;
		TextView packName;
		TextView erasedChipText;
		TextView erasedChipTextLine;
		LinearLayout chipsContainer;
		FrameLayout mainFrame;
		FrameLayout eraserTextFrame;
		ImageView iconBuy;
		ImageView topRibbon;
	}
}
