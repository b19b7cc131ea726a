/*
 * Stand-in for the Facebook SDK's ShareContent, the common type of what ShareDialog shares.
 * toString() says what would be posted.
 */
package com.facebook.share.model;

public abstract class ShareContent {
}
