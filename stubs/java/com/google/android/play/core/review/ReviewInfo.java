/* Stand-in for Play Core in-app review (com.google.android.play.core.review / .tasks), which the registry does not serve: no review dialog is shown. */
package com.google.android.play.core.review;

/** What a review flow needs to start; opaque to callers. */
public abstract class ReviewInfo {
}
