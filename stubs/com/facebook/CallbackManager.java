// Stand-in for the Facebook SDK's CallbackManager (sign-in and sharing service). The stand-in
// dialogs and LoginManager answer their callbacks themselves, so no activity result is theirs.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
