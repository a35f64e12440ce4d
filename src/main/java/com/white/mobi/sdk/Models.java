package com.white.mobi.sdk;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Replies of the offers and reward callback endpoints, read with Gson.
 */
public class Models {

    public static class OffersResult {
        public int mode;
        public int callback;
        public String currency;
        public List<OfferItem> data;

        public static class OfferItem {
            public String title;
            public String description;
            public int price;
            public String url;
            public String icon;
            // Downloaded icon, kept on the item; transient so Gson skips it
            public transient Bitmap loadedIcon;
        }
    }

    public static class RewardCallback {
        public List<RewardItem> data;

        public static class RewardItem {
            public int amount;
        }
    }
}
