/*
 * Stand-in for the Facebook SDK's CallbackManager (the SDK can't be built here; see README.md).
 * The SDK routes activity results to the callbacks registered for their request codes; nothing in
 * this project registers one, so no result is handled.
 */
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
