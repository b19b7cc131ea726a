/*
 * Stand-in for the Facebook SDK's SharePhotoContent: the photos of one post.
 */
package com.facebook.share.model;

import java.util.ArrayList;

public final class SharePhotoContent extends ShareContent {

    private final ArrayList<SharePhoto> photos;

    private SharePhotoContent(ArrayList<SharePhoto> photos) {
        this.photos = photos;
    }

    @Override
    public String toString() {
        return photos.toString();
    }

    public static final class Builder {
        private final ArrayList<SharePhoto> photos = new ArrayList<SharePhoto>();

        /**
         * Only addPhoto is offered; the SDK's builder also has addPhotos and setPhotos.
         */
        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos);
        }
    }
}
