package com.facebook.share.model;

/** Stand-in for the Facebook SDK's ShareContent (facebook-share, not served here). */
public abstract class ShareContent {
}
