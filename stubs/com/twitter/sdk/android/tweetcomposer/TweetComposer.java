package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;

import java.net.URL;

/**
 * Stand-in for Twitter Kit's TweetComposer (tweet-composer, not served here). The builder makes the
 * plain share intent for the Twitter app (package com.twitter.android) with the text and the URL;
 * no Twitter service is reached.
 */
public class TweetComposer {

    private TweetComposer() {
    }

    public static class Builder {
        private String text;
        private URL url;

        public Builder(Context context) {
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Intent createIntent() {
            StringBuilder message = new StringBuilder();
            if (text != null) {
                message.append(text);
            }
            if (url != null) {
                if (message.length() > 0) {
                    message.append(' ');
                }
                message.append(url);
            }
            return new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .setPackage("com.twitter.android")
                    .putExtra(Intent.EXTRA_TEXT, message.toString());
        }
    }
}
