/*
 * Stand-in for the Facebook SDK's ShareLinkContent: a link with its title, image and description.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {

    private final Builder builder;

    private ShareLinkContent(Builder builder) {
        // Keeps the builder itself, so later setter calls change this content; the SDK's
        // constructor copies each value.
        this.builder = builder;
    }

    @Override
    public String toString() {
        return "link " + builder.contentUrl + " title=" + builder.contentTitle
                + " image=" + builder.imageUrl + " description=" + builder.contentDescription;
    }

    public static final class Builder {
        private Uri contentUrl;
        private String contentTitle;
        private Uri imageUrl;
        private String contentDescription;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
