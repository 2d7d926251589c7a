// Stand-in for the Facebook login SDK, which can't be had here (a sign-in service): it signs in the account the facebook.* settings describe.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
