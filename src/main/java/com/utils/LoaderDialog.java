/*
 * Wraps a non-cancelable, transparent, title-less dialog that shows an animated preloader image
 * and an optional message. The constructor builds and sizes everything once against AppConfig's
 * screen size. show hands the dialog to GameSocketManager.showDialogSafely and starts the frame
 * animation. hide stops the animation and dismisses the dialog through dismissDialogSafely.
 * setMessage reveals the text, which stays hidden until then.
 */
package com.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritia.sueca.R;
import com.network.GameSocketManager;

public class LoaderDialog {
	AppConfig config = AppConfig.getInstance();
	Activity activity;
	Dialog dialog;
	TextView messageText;
	ImageView preloaderImage;

	AnimationDrawable animation;
	Typeface fontTypeface;
	public LoaderDialog(Activity _activity) {
		activity = _activity;
		try {
			// A failed font load is only printed and leaves fontTypeface null.
			fontTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/PoetsenOne-Regular.otf");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		dialog = new Dialog(activity, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.loader);
		preloaderImage = (ImageView)dialog.findViewById(R.id.preloader);
		messageText = (TextView)dialog.findViewById(R.id.reloading_text);
		messageText.setVisibility(View.GONE);
		messageText.setTypeface(fontTypeface);
		dialog.setCancelable(false);
		
		// The preloader keeps its 286 by 113 design ratio scaled by screenHeight/1280, giving 429
		// by 169 at 1920. The image moves up and the text moves down by 38*screenWidth/720 each,
		// which is 57 at width 1080, so the two sit apart around the center.
		int width = 286 * config.screenHeight / 1280;
		int height = 113 * width / 286;
		FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
		imgParams.topMargin = -(config.screenWidth * 38/720);
		preloaderImage.setLayoutParams(imgParams);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		params.bottomMargin = -(config.screenWidth * 38/720);
		messageText.setLayoutParams(params);
		preloaderImage.setBackgroundResource(R.drawable.preloader_animation);
		// The background must be an AnimationDrawable for this cast; show and hide start and stop
		// it.
		animation = (AnimationDrawable) preloaderImage.getBackground();
	}

	public void show()
	{
		try
		{
			if(dialog != null)
			{
				// A dialog already on screen is left alone apart from a log line.
				if(!dialog.isShowing()) {
				GameSocketManager.showDialogSafely(dialog);
					if(animation == null)
						animation = (AnimationDrawable) preloaderImage
								.getBackground();
					animation.start();
				}else
					Logger.log("wwwwww SHHHHHHHOWWWWWWWWW is showing");
			}
		    else 
		    	Logger.log("wwwwww SHHHHHHHOWWWWWWWWW null");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public void setMessage(String msg)
	{
		Logger.log("WWW : : : : Loader setMessage : ");
		// Once set, the text stays visible for every later show, since only the constructor hides
		// it.
		messageText.setText(msg);
		messageText.setVisibility(View.VISIBLE);
	}

	public void hide()
	{
		// Only a showing dialog is touched, so calling hide on a hidden loader does nothing.
		if (dialog != null && dialog.isShowing())
			try {
				if(animation != null)
					animation.stop();
				GameSocketManager.dismissDialogSafely(dialog);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	
}
