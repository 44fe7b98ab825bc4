// Stand-in for Play Core's ReviewInfo (com.google.android.play:core, missing on this host): the
// handle of one review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
}
