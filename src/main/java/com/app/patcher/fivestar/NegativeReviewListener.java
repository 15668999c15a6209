package com.app.patcher.fivestar;

/**
 * Callback to allow the hosting app to handle negative review if required
 */
public interface NegativeReviewListener {

    /**
     * Called when user gives a negative review
     * @param rating the given rating
     */
    void onNegativeReview(int rating);

}
