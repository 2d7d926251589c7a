// Stand-in for the Facebook login SDK, which can't be had here (a sign-in service): it signs in the account the facebook.* settings describe.
package com.facebook;

/**
 * Handed to GraphJSONObjectCallback with the answer; the stand-in's answers carry nothing else.
 */
public class GraphResponse {
}
