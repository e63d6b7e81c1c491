// Stand-in for the Facebook SDK's game request content (sharing service).
package com.facebook.share.model;

public class GameRequestContent {

	public enum ActionType {
		/**
		 * Only SEND here; the SDK's ActionType also has ASKFOR and TURN.
		 */
		SEND
	}

	private final String message;
	private final String to;
	private final String title;
	private final String data;
	private final ActionType actionType;
	private final String objectId;

	private GameRequestContent(Builder builder) {
		message = builder.message;
		to = builder.to;
		title = builder.title;
		data = builder.data;
		actionType = builder.actionType;
		objectId = builder.objectId;
	}

	public String getTo() {
		return to;
	}

	public static class Builder {
		private String message;
		private String to;
		private String title;
		private String data;
		private ActionType actionType;
		private String objectId;

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTo(String to) {
			this.to = to;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setData(String data) {
			this.data = data;
			return this;
		}

		public Builder setActionType(ActionType actionType) {
			this.actionType = actionType;
			return this;
		}

		public Builder setObjectId(String objectId) {
			this.objectId = objectId;
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(this);
		}
	}
}
