package com.app.patcher.fivestar;

/**
 * Callback to allow the hosting app to handle review if required
 */
public interface ReviewListener {

    /**
     * Called when user has reviewed the application
     * @param rating the given rating
     */
    void onReview(int rating);

}
