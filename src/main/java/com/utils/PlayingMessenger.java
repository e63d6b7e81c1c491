/*
 * Plays a fixed script of game events into PlayingActivity.messageHandler as JSON objects, each
 * with an "en" name and a "data" payload, wrapped in android.os.Message. sendNextSeat walks
 * seatOrder one entry per call and sends what 1062 once all 52 entries are used. isTrickFull
 * reports when four seats have been sent since the last sendRoundResult, which sends the result at
 * a given index and resets that count. Each send is skipped when the handler is null.
 */
package com.utils;

import android.app.Activity;
import android.os.Message;

import com.welritia.sueca.PlayingActivity;

import org.json.JSONObject;

public class PlayingMessenger {

	Activity activity;
	String[] cardsSetOne = new String[]{"L-14-0","L-13-0","K-13-0","K-14-0","S-14-0","L-13-0","S-13-1","S-11-0","K-10-1","K-9-0","K-13-1","S-11-1","K-14-0"};
	String[] cardsSetTwo = new String[]{"L-6-0","L-2-0","K-3-0","K-12-0","S-12-0","F-8-0","F-11-0","F-11-1","F-14-0","L-8-0","L-9-0","L-10-1","L-11-1"};
	String[] cardsSetThree = new String[]{"L-7-0","L-12-0","K-9-0","K-5-0","S-11-0","F-9-1","F-10-1","F-14-1","L-9-1","L-10-0","L-12-1","L-14-0","L-14-1"};
	String[] cardsSetFour = new String[]{"L-9-0"," L-10-0","K-10-0","K-4-0","S-9-0","K-14-1","F-12-0","F-13-1","F-9-0","F-10-0","F-13-0","L-12-0","L-13-1"};
	String[] suits = new String[]{"L","L","K","K","S","L","S","S","F","K","L","S","K"};

	int[] wins = new int[]{1,1,1,1,1,1,1,2,1,4,1,3,1};
	int[] hathCounts = new int[]{1,2,3,1,2,3,5,3,6,4,7,8,9};
	int[] isWinFlags = new int[]{0,0,1,0,1,0,1};
	int[] ocCounts = new int[]{0,0,3,3,5,5,7};
	int[] winFactors = new int[]{1,1,1,1,1,1,1,1,2,1,4,1,3};
	/**
	 * 52 seat numbers read in groups of four. Most groups run 1–4, but some start at 2, 4 or 3.
	 */
	int[] seatOrder = new int[]{1,2,3,4,1,2,3,4,1,2,3,4,1,2,3,4,1,2,3,4,1,2,3,4,1,2,3,4,1,2,3,4,2,3,4,1,1,2,3,4,4,1,2,3,1,2,3,4,3,4,1,2};
	/**
	 * index starts at -1 so the first sendNextSeat reads seatOrder[0]; trickCount counts calls
	 * since the last round result.
	 */
	int trickCount = 0, index = -1;
	
	public PlayingMessenger(Activity a)
	{
		activity = a;
	}
	
	public void sendNextSeat()
	{

		trickCount++;
		index++;
		JSONObject dataObject;
		JSONObject obj;
		try {
			// The 53rd call lands here, and so does every later call, because index keeps growing;
			// each one resends 1062 with no payload.
			if(index>=52)
			{
				Message msg = new Message();
				msg.what = 1062;
				if(PlayingActivity.messageHandler != null)
					PlayingActivity.messageHandler.sendMessage(msg);
				return;
			}
			dataObject = new JSONObject();
			dataObject.put("hs", 0);
			dataObject.put("time", 40000);
			dataObject.put("sf", 0);
			dataObject.put("seat", seatOrder[index]);
			obj = new JSONObject();
			obj.put("data", dataObject);
			obj.put("en", "PT");
			Message msg = new Message();
			msg.what = 1013;
			msg.obj = obj;
			if(PlayingActivity.messageHandler != null)
				PlayingActivity.messageHandler.sendMessage(msg);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isTrickFull()
	{
		return trickCount == 4;
	}
	
	/**
	 * The parameter shadows the field. It must be 0–6, because ocCounts and isWinFlags hold seven
	 * entries. A higher value throws inside the try, the stack trace is printed and nothing is
	 * sent, though trickCount has already been reset.
	 */
	public void sendRoundResult(int index)
	{
		trickCount = 0;
		JSONObject dataObject;
		JSONObject obj;
		try {
			dataObject = new JSONObject();
			dataObject.put("w", wins[index]);
			dataObject.put("oc", ocCounts[index]);
			dataObject.put("s3_cnt", 0);
			dataObject.put("isW", isWinFlags[index]);
			dataObject.put("s2_cnt", 0);
			dataObject.put("s4_cnt", 0);
			// s1_cnt carries the same value as oc; the other seat counts are always 0.
			dataObject.put("s1_cnt", ocCounts[index]);
			dataObject.put("hathcnt", hathCounts[index]);
			dataObject.put("ec", 0);
			obj = new JSONObject();
			obj.put("data", dataObject);
			obj.put("en", "WOR");
			Message msg = new Message();
			msg.what = 1007;
			msg.obj = obj;
			if(PlayingActivity.messageHandler != null)
				PlayingActivity.messageHandler.sendMessage(msg);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Always sends seat 1 with hukam "L". Here "en" is the number 1020 rather than a string name.
	 */
	public void sendHukamRequest()
	{
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("seat", 1);
			dataObj.put("hukam", "L");
			JSONObject qrobj =  new JSONObject();
			qrobj.put("data", dataObj);
			qrobj.put("en", 1020);
			Message msg = new Message();
			msg.what = 1020;
			msg.obj = qrobj;
			if(PlayingActivity.messageHandler != null)
				PlayingActivity.messageHandler.sendMessage(msg);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
