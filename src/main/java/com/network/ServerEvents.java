/*
 * Builds one JSON message per server event and hands it to GameSocketManager.sendToServer. Each
 * method makes an envelope whose "en" field holds a fixed event code and whose "data" field holds
 * a nested object of fields. Those fields come from the stored user state in PreferenceManager,
 * from the method's arguments, or from the shared AppConfig instance in appConfig, which sendAbWin
 * and sendProfile read and sendConfig and sendProfile also write. The code enforces no order
 * between calls, and nothing is returned, so a caller learns of a failure only from the printed
 * stack trace. Most methods catch any Exception around the whole build-and-send; sendPlayerReport
 * catches only JSONException.
 */
package com.network;

import com.ads.core.Purchase;
import com.utils.AppConfig;
import com.utils.Logger;
import com.utils.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class without an instance and every method shares the
 * one appConfig field.
 */
public class ServerEvents {

	/**
	 * Read once when the class is initialised, so every method works on the AppConfig object
	 * returned at that moment. Changes made here to configSent and muted are seen by any other
	 * code holding the same instance.
	 */
	static AppConfig appConfig = AppConfig.getInstance();
	/**
	 * Parameterless event: the server receives {"en":"GGCH","data":{}}, with an empty data object
	 * rather than no data key.
	 */
	public static void sendGgch() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			send.put("en", "GGCH");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			// A failure while building or sending is printed and swallowed, so the caller cannot
			// tell whether the message went out; most methods below end the same way.
			e.printStackTrace();
		}

	}

	/**
	 * Same envelope as sendGgch, but data carries the stored id under "uid". With org.json,
	 * putting a null value removes the key, so a null stored id would leave data empty rather than
	 * holding a null.
	 */
	public static void sendCnsWithUid() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "CNS");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parameterless event: only the code "SHL" and an empty data object are sent.
	 */
	public static void sendShl() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			send.put("en", "SHL");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parameterless event with code "GSCB" and an empty data object.
	 */
	public static void sendGscb() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			send.put("en", "GSCB");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parameterless event with code "SAB" and an empty data object.
	 */
	public static void sendSab() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			send.put("en", "SAB");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same shape as sendCnsWithUid: the stored id under "uid", sent with event code "CAB".
	 */
	public static void sendCabWithUid() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "CAB");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the stored id and the level stored in PreferenceManager under event "LU". The log line
	 * is written before anything is built, so it appears even when building or sending then fails.
	 */
	public static void sendLevelUp() {
		try {
			Logger.log("LEVEL_UP NEW FOR SENT::: 1 " + " ");
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			data.put("level", PreferenceManager.getLevel());
			send.put("en", "LU");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Carries only the stored id. The code goes into send before data is filled, which does not
	 * change the result because data is complete before sendToServer runs.
	 */
	public static void sendLwl() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			send.put("en", "LWL");
			data.put("uid", PreferenceManager.getId());
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same shape as sendLwl, with event code "GMLC".
	 */
	public static void sendGmlc() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			send.put("en", "GMLC");
			data.put("uid", PreferenceManager.getId());
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "det" is a fixed string, so the message is always {"en":"OPS","data":{"uid":<stored
	 * id>,"det":"android"}}.
	 */
	public static void sendOpsDetails() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			send.put("en", "OPS");
			data.put("uid", PreferenceManager.getId());
			data.put("det", "android");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same shape as sendLwl, with event code "LDWL".
	 */
	public static void sendLdwl() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			send.put("en", "LDWL");
			data.put("uid", PreferenceManager.getId());
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same shape as sendLwl, with event code "CR".
	 */
	public static void sendCr() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			send.put("en", "CR");
			data.put("uid", PreferenceManager.getId());
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a fixed sub_type of "share" to the stored id, giving {"uid":<id>,"sub_type":"share"}
	 * under event "QUS".
	 */
	public static void sendQusShare() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			send.put("en", "QUS");
			data.put("uid", PreferenceManager.getId());
			data.put("sub_type", "share");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id only, under event "QUC".
	 */
	public static void sendQuc() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			send.put("en", "QUC");
			data.put("uid", PreferenceManager.getId());
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id only, under event "PWRPF".
	 */
	public static void sendPwrpf() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			send.put("en", "PWRPF");
			data.put("uid", PreferenceManager.getId());
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends only the fixed "det" field and no user id, so it does not depend on a stored id being
	 * present.
	 */
	public static void sendConfig() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("det", "android");
			send.put("en", "config");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
			// The flag is set only after sendToServer returns normally. If a put or the send
			// throws, the catch runs and configSent keeps its previous value.
			appConfig.configSent = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * iCount is copied unchanged into "i_count". For iCount 3 the data is
	 * {"uid":<id>,"sub_type":"invite_send","i_count":3}, under event "QUI".
	 */
	public static void sendInviteSent(int iCount) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			send.put("en", "QUI");
			data.put("uid", PreferenceManager.getId());
			data.put("sub_type", "invite_send");
			data.put("i_count", iCount);
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses "id" rather than "uid" for the stored id. bv, speed and mode are copied as given, for
	 * example bv 100 and speed 2 become "bv":100 and "speed":2.
	 */
	public static void sendBetSpeedReport(int bv, int speed, String mode) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("id", PreferenceManager.getId());
			data.put("bv", bv);
			data.put("speed", speed);
			data.put("mode", mode);
			send.put("en", "PRTB");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Data holds only "id" and "mode", giving {"en":"PLAY","data":{"id":<stored
	 * id>,"mode":<mode>}}.
	 */
	public static void sendPlay(int gameMode, String mode) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("id", PreferenceManager.getId());
			data.put("mode", mode);
			send.put("en", "PLAY");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Data is built before the envelope here, which gives the same result as the other order. The
	 * trump suit string is sent unchanged under "hukam", next to "s_no" and "t_id".
	 */
	public static void sendHukam(int seatNo, String tableId, String trumpSuit) {
		try {
			JSONObject data = new JSONObject();
			data.put("id", PreferenceManager.getId());
			data.put("s_no", seatNo);
			data.put("t_id", tableId);
			data.put("hukam", trumpSuit);
			JSONObject send = new JSONObject();
			send.put("en", "SHKM");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Intentionally does nothing.
	public static void sendTable(String tableId) {

	}

	/**
	 * Sends the cid, speed and mode arguments with the stored id under event "MT". The key order
	 * in data has no effect on the JSON object.
	 */
	public static void sendTableMove(String cid, int speed, String mode) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			data.put("cid", cid);
			data.put("speed", speed);
			// deck and player are fixed at 1 and 4 on every move.
			data.put("deck", 1);
			data.put("mode", mode);
			data.put("player", 4);
			send.put("en", "MT");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * tid goes out under "card" and id under "mycardIndex". If andarBaharSide is null, the equals
	 * call throws, the catch prints it, and no ABWIN message is sent.
	 */
	public static void sendAbWin(String tid, int id, String key, String equip) {
		try {
			// 0 for platform code "A", 1 for any other
			int AB = appConfig.andarBaharSide.equals("A") ? 0 : 1;
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			data.put("AB", AB);
			data.put("card", tid);
			data.put("mycardIndex", id);
			data.put("key", key);
			send.put("en", "ABWIN");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike most methods, uid comes from the userId argument, not from PreferenceManager. "det"
	 * is fixed to "android".
	 */
	public static void sendFeedback(String userId, String message) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", userId);
			data.put("msg", message);
			data.put("det", "android");
			send.put("en", "FDBK");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the three arguments under "time", "type" and "sub_type" as written, together with the
	 * stored id as "uid".
	 */
	public static void sendQuickRecord(String type, String id, String key) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			send.put("en", "QRC");
			data.put("uid", PreferenceManager.getId());
			data.put("time", type);
			data.put("type", id);
			data.put("sub_type", key);
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * pur must be non-null: getPurchaseData and getSignature are called on it, and a null throws
	 * inside the try, so no HP message is sent. The other arguments are copied under capitalised
	 * keys such as "PlanId" and "OrderId".
	 */
	public static void sendPurchase(String storeType, String planId, String orderId, Purchase pur) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("id", PreferenceManager.getId());
			data.put("StoreType", storeType);
			data.put("PlanId", planId);
			data.put("OrderId", orderId);
			data.put("det", "android");
			data.put("PurData", pur.getPurchaseData());
			data.put("Signature", pur.getSignature());
			send.put("en", "HP");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same HP message as sendPurchase and adds cardId under "card". Both methods use
	 * the same event code, so the "card" key is the only difference in what is sent.
	 */
	public static void sendPurchaseWithCard(String storeType, String planId, String orderId, Purchase pur, String cardId) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("id", PreferenceManager.getId());
			data.put("StoreType", storeType);
			data.put("PlanId", planId);
			data.put("OrderId", orderId);
			data.put("det", "android");
			data.put("PurData", pur.getPurchaseData());
			data.put("Signature", pur.getSignature());
			data.put("card", cardId);
			send.put("en", "HP");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * uid is the caller's first argument rather than the stored user id.
	 */
	public static void sendChatMessage(String userId, String receiverId, String message, String type) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", userId);
			data.put("rid", receiverId);
			data.put("msg", message);
			data.put("type", type);
			send.put("en", "CM");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The JSONArray is nested under "fbid" as an array value, not as a string, next to the stored
	 * id.
	 */
	public static void sendFacebookIds(JSONArray iFBIds) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			data.put("fbid", iFBIds);
			send.put("en", "IFB");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * inviteToJoin picks the event code, ITJT when true and STPN when false, while data is the
	 * same for both. For example, index 2 gives {"uid":<id>,"bdids":[...],"index":2}.
	 */
	public static void sendTablePlayerAction(JSONArray buddyIds, int index, boolean inviteToJoin) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			data.put("bdids", buddyIds);
			data.put("index", index);
			send.put("en", inviteToJoin ? "ITJT" : "STPN");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always sends the stored id; the DBCS flag is added only in the branch below.
	 */
	public static void sendDbcToggle(boolean enabled) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			// When enabled is false, no DBCS key is added and the server gets only "uid". When it
			// is true, data carries "DBCS":true.
			if (enabled) {
				data.put("DBCS", enabled);
			}
			send.put("en", "DBC");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gathers account, device and app details into one SP message. Every getter is called at send
	 * time, so the message reflects the values stored at that moment.
	 */
	public static void sendProfile() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("un", PreferenceManager.getUserName());
			data.put("ue", PreferenceManager.getUserEmail());
			data.put("oft", PreferenceManager.getAccessToken());
			data.put("lc", PreferenceManager.getUserLanguage());
			data.put("ult", PreferenceManager.getLoginType());
			data.put("fid", PreferenceManager.getFbId());
			data.put("pp", PreferenceManager.getUserPicture());
			data.put("det", "android");
			data.put("dids", PreferenceManager.getDeviceIds());
			data.put("macId", PreferenceManager.getMacId());
			data.put("net", appConfig.networkType);
			data.put("v_no", appConfig.appVersionName);
			// These keys hold values from PreferenceManager and appConfig. For a null value,
			// org.json's put removes the key instead of storing null.
			data.put("sn", PreferenceManager.getGcmId());
			// rfc is left out when installReferrer is empty. A null installReferrer throws on equals, the
			// catch below prints it, and the profile is not sent.
			if (!appConfig.installReferrer.equals("")) {
				data.put("rfc", appConfig.installReferrer);
			}
			// Whatever giftCode holds when this is called goes out under the "giftCode" key.
			data.put("giftCode", appConfig.giftCode);
			// "sync":1 and the uid are added only for an "FB" login type with a non-empty stored
			// id. A null login type or id throws here, the catch prints it, and nothing is sent.
			if (PreferenceManager.getLoginType().contentEquals("FB")
					&& PreferenceManager.getId().length() > 0) {
				data.put("sync", 1);
				data.put("uid", PreferenceManager.getId());
				// muted is cleared before sendToServer is called, so it stays false even if the
				// send then throws.
				appConfig.muted = false;
			}
			send.put("en", "SP");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * isChip is sent as the given int, with the stored id, under event "CWWB".
	 */
	public static void sendWwbChip(int isChip) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			data.put("isChip", isChip);
			send.put("en", "CWWB");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses "id" for the stored id, with the seat number and table id, under event "BL".
	 */
	public static void sendBlock(int seatNo, String tableId) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("id", PreferenceManager.getId());
			data.put("s_no", seatNo);
			data.put("t_id", tableId);
			send.put("en", "BL");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the card string to the same id, seat and table fields that sendBlock sends, under event
	 * "MOVE".
	 */
	public static void sendCardMove(int seatNo, String tableId, String card) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("id", PreferenceManager.getId());
			data.put("s_no", seatNo);
			data.put("t_id", tableId);
			data.put("card", card);
			send.put("en", "MOVE");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks about the userId passed in, not the stored id, under event "UPIT".
	 */
	public static void sendUserInfoRequest(String userId) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", userId);
			send.put("en", "UPIT");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both ids come from the arguments. This is the same data as sendAddBdid, differing only in
	 * the code "ABR".
	 */
	public static void sendAddBdidRequest(String userId, String buddyId) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", userId);
			data.put("bdid", buddyId);
			send.put("en", "ABR");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * All four fields come from the arguments.
	 */
	public static void sendGift(String userId, String receiverId, String giftId, String type) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", userId);
			data.put("rid", receiverId);
			data.put("giftid", giftId);
			data.put("type", type);
			send.put("en", "SG");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id only, under event "DB".
	 */
	public static void sendDbRequest() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "DB");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Speed and mode with the stored id, under event "MTI". These are the same values
	 * sendTableMove sends, without cid, deck or player.
	 */
	public static void sendTableSpeedMode(int speed, String mode) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			data.put("speed", speed);
			data.put("mode", mode);
			send.put("en", "MTI");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The filter string is sent under the capitalised key "Filter", as sendLeaderboard also does.
	 */
	public static void sendFilteredList(String type) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			data.put("Filter", type);
			send.put("en", "WWN");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same data as sendRemoveBdid, with event code "RBR" instead of "RB".
	 */
	public static void sendRemoveBdidRequest(String userId, String buddyId) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", userId);
			data.put("bdid", buddyId);
			send.put("en", "RBR");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id only, under event "WW".
	 */
	public static void sendWwRequest() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "WW");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Before building the message, every frame of the current thread's stack is logged with its
	 * index, and then the key is logged. The data carries only index and key, with no user id.
	 */
	public static void sendScratchResult(int index, String key) {
		try {
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
			int i = 0;
			for (StackTraceElement ste : stackTraceElements) {
				Logger.log("wwwwww ScratchCLick ::::::::::::::::: " + i + " : " + ste.toString());
				i++;
			}
			Logger.log("KEEEEEEEEYYYYYYYYYYYYYYYYYYY:::: " + key);
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("index", index);
			data.put("key", key);
			send.put("en", "SCRES");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id plus the target table id under "t_id", event "CH".
	 */
	public static void sendChangeTable(String tableId) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			data.put("t_id", tableId);
			send.put("en", "CH");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both ids come from the arguments, under event "AB".
	 */
	public static void sendAddBdid(String userId, String buddyId) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", userId);
			data.put("bdid", buddyId);
			send.put("en", "AB");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id only, under event "GAA".
	 */
	public static void sendGetAdAvailability() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "GAA");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The new name is sent as given under "un", which is the same key sendProfile uses for the
	 * stored user name.
	 */
	public static void sendEditName(String name) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			data.put("un", name);
			send.put("en", "EN");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both ids come from the arguments, under event "RB".
	 */
	public static void sendRemoveBdid(String userId, String buddyId) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", userId);
			data.put("bdid", buddyId);
			send.put("en", "RB");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each boolean preference becomes 1 or 0. For example, sound on, vibrate off and music on give
	 * "su":1, "vi":0 and "mu":1.
	 */
	public static void sendSettings() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			data.put("su", PreferenceManager.isSoundEnabled() ? 1 : 0);
			data.put("gas", PreferenceManager.isSoundEnabled() ? 1 : 0);
			data.put("gis", PreferenceManager.isSoundEnabled() ? 1 : 0);
			data.put("vi", PreferenceManager.isVibrateEnabled() ? 1 : 0);
			data.put("noti", PreferenceManager.isPushNotificationEnabled() ? 1 : 0);
			data.put("pn", PreferenceManager.isPushNotificationEnabled() ? 1 : 0);
			data.put("mu", PreferenceManager.isMusicEnabled() ? 1 : 0);
			data.put("ic", PreferenceManager.isChallenge() ? 1 : 0);
			send.put("en", "ST");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id plus the aid argument, under event "CA".
	 */
	public static void sendClaimAid(String aid) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			data.put("aid", aid);
			send.put("en", "CA");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the filter under "Filter" and the type under "type", with the stored id, under event
	 * "LB".
	 */
	public static void sendLeaderboard(String filter, String type) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			data.put("Filter", filter);
			data.put("type", type);
			send.put("en", "LB");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The only message here with no data key at all: the envelope is just {"en":"GAGIF"}.
	 */
	public static void sendGetGif() {
		try {
			JSONObject send = new JSONObject();
			send.put("en", "GAGIF");
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The buddy id comes from the argument and the uid from storage, under event "BU".
	 */
	public static void sendBlockBdid(String buddyId) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			data.put("bdid", buddyId);
			send.put("en", "BU");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * No user id is included. An empty index leaves out the key, while "3" sends "index":3. A null
	 * or non-numeric index throws inside the try, the catch prints it, and no JTB message is sent.
	 */
	public static void sendJoinTable(String tableId, String index) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("t_id", tableId);
			if (!index.equals("")) {
				data.put("index", Integer.parseInt(index));
			}
			send.put("en", "JTB");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id only, under event "GMBB".
	 */
	public static void sendGetBoard() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "GMBB");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same data as sendBlockBdid, with event code "UBU".
	 */
	public static void sendUnblockBdid(String buddyId) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			data.put("bdid", buddyId);
			send.put("en", "UBU");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * send is created outside the try, and only JSONException is caught. Unlike the other methods,
	 * an unchecked exception from sendToServer therefore reaches the caller.
	 */
	public static void sendPlayerReport(String toUserId, String message) {
		JSONObject send = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			data.put("tu", toUserId);
			data.put("m", message);
			send.put("en", "PRC");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id only, under event "CS".
	 */
	public static void sendCheckStatus() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "CS");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The notification id goes under "nid", with no user id, under event "DUN".
	 */
	public static void sendDeleteNotification(String id) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("nid", id);
			send.put("en", "DUN");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends only the action and key arguments, with no user id, under event "HLACT".
	 */
	public static void sendHelpAction(String action, String key) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("act", action);
			data.put("key", key);
			send.put("en", "HLACT");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id only, under event "GN".
	 */
	public static void sendGetNotifications() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "GN");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses "id" for the stored id, together with the table id under "t_id", event "RJT".
	 */
	public static void sendRejectInvite(String tableId) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("id", PreferenceManager.getId());
			data.put("t_id", tableId);
			send.put("en", "RJT");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The card and type arguments are sent with the stored uid under event "CLC".
	 */
	public static void sendClaimCard(String card, String type) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			send.put("en", "CLC");
			data.put("uid", PreferenceManager.getId());
			data.put("card", card);
			data.put("type", type);
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses "id" for the stored id, under event "SWITCH".
	 */
	public static void sendSwitchTable() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("id", PreferenceManager.getId());
			send.put("en", "SWITCH");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The message id is sent under "_id", with no user id.
	 */
	public static void sendDeleteChatMessage(String messageId) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("_id", messageId);
			send.put("en", "DCM");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id only, under event "FOU".
	 */
	public static void sendFindUser() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "FOU");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the other user's id is sent, under "fu", event "GCTH".
	 */
	public static void sendGetChatHistory(String fromUserId) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("fu", fromUserId);
			send.put("en", "GCTH");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id only, under event "FBB".
	 */
	public static void sendFacebookBind() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "FBB");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the key is sent, with no user id, under event "ABACT".
	 */
	public static void sendAbAction(String key) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("key", key);
			send.put("en", "ABACT");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses "id" for the stored id, under event "OFI".
	 */
	public static void sendOfflineInfo() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("id", PreferenceManager.getId());
			send.put("en", "OFI");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The time string is copied as given, next to the stored uid, under event "QUL".
	 */
	public static void sendQuickLeave(String time) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			send.put("en", "QUL");
			data.put("uid", PreferenceManager.getId());
			data.put("time", time);
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses "id" for the stored id, under event "AFI".
	 */
	public static void sendAcceptFriend() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("id", PreferenceManager.getId());
			send.put("en", "AFI");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the userNumber argument is sent, under "uin", event "IU".
	 */
	public static void sendInviteUser(String userNumber) {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uin", userNumber);
			send.put("en", "IU");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses "id" for the stored id, under event "BUI".
	 */
	public static void sendBuyItemInfo() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("id", PreferenceManager.getId());
			send.put("en", "BUI");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses "id" for the stored id, under event "SO".
	 */
	public static void sendSignOut() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("id", PreferenceManager.getId());
			send.put("en", "SO");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty data object and no PreferenceManager read, so this message does not depend on any
	 * stored user state.
	 */
	public static void sendHeartbeat() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			send.put("en", "HB");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id only, under event "TO".
	 */
	public static void sendTimeout() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "TO");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id only, under event "RGB".
	 */
	public static void sendRewardBonus() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "RGB");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id only, under event "CT".
	 */
	public static void sendChipTransfer() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "CT");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id only, under event "HLC".
	 */
	public static void sendHallCount() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "HLC");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id only, under event "SCIN".
	 */
	public static void sendScratchInit() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "SCIN");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Intentionally does nothing.
	public static void noOp() {
	}

	/**
	 * Stored id only, under event "ABC".
	 */
	public static void sendAbcRequest() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "ABC");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id only, under event "OFFI".
	 */
	public static void sendOfficialInfo() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "OFFI");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like the send methods despite its name: it sends the stored uid under event "GAV" and
	 * returns nothing.
	 */
	public static void getAvatars() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "GAV");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored id only, under event "MGI", with the same envelope and error handling as the other
	 * methods.
	 */
	public static void requestMiniGameInit() {
		try {
			JSONObject send = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("uid", PreferenceManager.getId());
			send.put("en", "MGI");
			send.put("data", data);
			GameSocketManager.sendToServer(send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
