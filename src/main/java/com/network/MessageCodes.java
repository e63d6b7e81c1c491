/*
 * Maps event names, as GameSocketManager receives them, to the integer message codes that screens
 * compare against msg.what. The table is filled once in the static block during class
 * initialisation; the JVM finishes that before any thread can use the class, so later lookups see
 * every entry, and nothing in this class writes to it afterwards. Several names share one code, so
 * a handler cannot tell those events apart by what alone. codeFor is the lookup, with 0 meaning
 * the name is not in the table.
 */
package com.network;

import java.util.HashMap;

/**
 * Message codes that the screens' handlers test, and the table from each server event name to the
 * code under which GameSocketManager hands its packet on. The server answers a request under the
 * request's own name; the other names are packets that the server sends by itself.
 */
public class MessageCodes {

	/**
	 * Named codes are public so screens can test for them, and the table below uses these same
	 * constants, so both sides stay equal when a value changes.
	 */
	public static final int COIN_PACKS = 1083;
	public static final int SEAT_CARDS = 1084;
	public static final int REFERRAL = 1085;
	public static final int JSON_REPLY = 1086;
	/**
	 * Posted by CoinPackAdapter to CoinStore with the tapped pack's position in arg1.
	 */
	public static final int BUY_COINS = 2095;
	/**
	 * Same value as BUY_COINS (2095), so a handler's test for either name matches the same
	 * message.
	 */
	public static final int COIN_PACK_CLICK = BUY_COINS;

	/**
	 * Package-private: only classes in com.network read it, normally through codeFor.
	 */
	static final HashMap<String, Integer> EVENTS = new HashMap<String, Integer>();

	static {
		// login and lobby
		EVENTS.put("config", 1071);
		EVENTS.put("SP", 1022);
		EVENTS.put("DB", 1031);
		EVENTS.put("SO", 1073);
		EVENTS.put("WW", 1063);
		EVENTS.put("LDWL", 2083);
		EVENTS.put("QUC", JSON_REPLY);
		EVENTS.put("HB", 1075);
		EVENTS.put("AM", 2035);
		EVENTS.put("NOF", 1053);
		EVENTS.put("FOU", 2088);
		EVENTS.put("FBB", 1066);
		EVENTS.put("RFC", REFERRAL);
		EVENTS.put("RJT", 1082);
		EVENTS.put("RJG", 1081);
		EVENTS.put("DWA", 1005);
		EVENTS.put("FDBK", 1024);
		EVENTS.put("LB", 1036);
		EVENTS.put("GMBB", 1035);
		EVENTS.put("GN", 1047);
		EVENTS.put("LC", 1061);
		EVENTS.put("LU", 2070);
		EVENTS.put("MTN", 1076);
		EVENTS.put("RGB", 1078);
		EVENTS.put("VB", 1080);
		EVENTS.put("CWWB", 2093);
		EVENTS.put("MGI", 2041);
		EVENTS.put("FBFL", 3654);
		EVENTS.put("UPIT", 1023);
		EVENTS.put("ERR", 1006);
		EVENTS.put("NA", 1060);
		// tables and play
		EVENTS.put("PLAY", 1018);
		// PLAY, JT and SWITCH all map to 1018, so one handler case serves all three.
		EVENTS.put("JT", 1018);
		EVENTS.put("WOG", 1011);
		EVENTS.put("JTB", 1054);
		EVENTS.put("MT", 1042);
		EVENTS.put("MTI", 1041);
		EVENTS.put("PRTB", 1049);
		EVENTS.put("SWITCH", 1018);
		EVENTS.put("BL", 1010);
		EVENTS.put("UJ", 1012);
		EVENTS.put("LT", 1002);
		EVENTS.put("GS", 1017);
		EVENTS.put("PC", 1016);
		EVENTS.put("HO", 1015);
		EVENTS.put("DC", 1014);
		EVENTS.put("PT", 1013);
		EVENTS.put("TOC", 1008);
		EVENTS.put("WOR", 1007);
		EVENTS.put("SHKM", 1020);
		EVENTS.put("MSG", 1009);
		EVENTS.put("CM", 1029);
		EVENTS.put("CH", 2033);
		EVENTS.put("SG", 1034);
		EVENTS.put("GAGIF", 1033);
		EVENTS.put("BV", 1048);
		EVENTS.put("INV", 1055);
		EVENTS.put("DUN", 1072);
		EVENTS.put("UC", 2014);
		EVENTS.put("TC", SEAT_CARDS);
		// buddies, chat and profile
		EVENTS.put("AFI", 1068);
		EVENTS.put("OFI", 1067);
		EVENTS.put("BUI", 1069);
		EVENTS.put("OFFI", 2044);
		EVENTS.put("IU", 2089);
		EVENTS.put("AB", 1027);
		EVENTS.put("RB", 1028);
		EVENTS.put("UBU", 1058);
		EVENTS.put("ITJT", 1039);
		// ITJT, STPN and IFB share 1039 and are not told apart by code.
		EVENTS.put("STPN", 1039);
		EVENTS.put("IFB", 1039);
		EVENTS.put("GGCH", 2051);
		EVENTS.put("GCTH", 2054);
		EVENTS.put("PRC", 2056);
		EVENTS.put("DCM", 2048);
		EVENTS.put("EN", 1043);
		EVENTS.put("GAV", 1045);
		EVENTS.put("CA", 1046);
		// stores, bonuses and quests
		EVENTS.put("CNS", COIN_PACKS);
		EVENTS.put("CS", 1044);
		EVENTS.put("HP", 1074);
		EVENTS.put("DBC", 1032);
		EVENTS.put("CR", 1056);
		EVENTS.put("WWN", 1079);
		EVENTS.put("CT", 2016);
		EVENTS.put("QUL", 2084);
		EVENTS.put("QRC", 2085);
		EVENTS.put("LWL", 2077);
		EVENTS.put("GMLC", 2078);
		EVENTS.put("CLC", 2079);
		EVENTS.put("OPS", 2080);
		// mini games
		EVENTS.put("SAB", 2067);
		EVENTS.put("ABACT", 2069);
		EVENTS.put("ABWIN", 2068);
		EVENTS.put("CAB", 2030);
		EVENTS.put("ABST", 2025);
		EVENTS.put("ABCD", 2026);
		EVENTS.put("ABRS", 2027);
		EVENTS.put("ANDAR_BAHAR_INFORMATION", 2024);
		EVENTS.put("SHL", 2061);
		EVENTS.put("HLACT", 2062);
		EVENTS.put("HI_LO_INFORMATION", 2018);
		EVENTS.put("HI_LO_REQUEST", 2019);
		EVENTS.put("HI_LO_RESULT", 2020);
		EVENTS.put("GSCB", 2063);
		EVENTS.put("SCRES", 2065);
		EVENTS.put("SCRATCH_CARD_INFORMATION", 2021);
		EVENTS.put("SCRATCH_CARD_START", 2022);
		EVENTS.put("SCRATCH_CARD_RESULT", 2023);
	}

	/**
	 * Returns 0 for a name that the table does not hold.
	 */
	static int codeFor(String eventName) {
		Integer code = EVENTS.get(eventName);
		// Every code in the table is non-zero, so 0 reliably means the name is not in the table;
		// an unboxed null would throw instead.
		return code == null ? 0 : code;
	}
}
