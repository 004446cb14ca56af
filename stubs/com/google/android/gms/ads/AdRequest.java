// Stand-in for Google Mobile Ads' AdRequest, which no registry here serves: only the members the
// game calls. No ad is ever requested from anywhere.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int GENDER_MALE = 1;

    public static final class Builder {

        public Builder setGender(int gender) {
            return this;
        }

        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
