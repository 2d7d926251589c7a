// Stand-in for the Facebook login SDK, which can't be had here (a sign-in service): it signs in the account the facebook.* settings describe.
package com.facebook;

/**
 * The type of FacebookCallback.onError; the stand-in never fails a sign-in.
 */
public class FacebookException extends RuntimeException {
}
