package com.renverex.nwp.offers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.storage.DatabaseLocation;

/** The offers that push messages of type 4 bring, kept in the dictionary database's ad_table, one per campaign. */
public class OfferController {
    private static final OfferController instance = new OfferController();

    public static OfferController getInstance() {
        return instance;
    }

    /** Stores an offer, or replaces the one of its campaign, as not yet seen. */
    public void onOfferNotification(String campaignId, String imageUrl, String action, String expireDate, String title,
            String description, String companyName, String companyLogoUrl, int template) {
        ContentValues offer = new ContentValues();
        offer.put("campaign_id", campaignId);
        offer.put("image_url", imageUrl);
        offer.put("action", action);
        offer.put("expire_date", expireDate);
        offer.put("title", title);
        offer.put("description", description);
        offer.put("company_name", companyName);
        offer.put("company_logo_url", companyLogoUrl);
        offer.put("template", template);
        offer.put("is_ad_viewed", 0);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseLocation.path, null, SQLiteDatabase.OPEN_READWRITE);
        try {
            db.insertWithOnConflict("ad_table", null, offer, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.close();
        }
    }
}
