/*
 * Plain holder for one chat entry's sender name, text, ISO timestamp string, sender id and avatar
 * URL, filled through setters and read by ChatListAdapter.
 */
package com.utils;

public class ChatMessage implements Comparable
{
	String name;
	String message;
	String timestamp;
	String userId;
	String imageUrl;

	/**
	 * Returns 0 for every pair, so through compareTo all messages rank equal.
	 */
	public int compareByTimestamp(ChatMessage another) {
		return 0;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Casts its argument, so comparing with anything but a ChatMessage throws ClassCastException.
	 */
	@Override
	public int compareTo(Object another) {
		return compareByTimestamp((ChatMessage)another);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
