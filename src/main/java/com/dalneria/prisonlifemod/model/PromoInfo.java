/*
 * Holds one promo entry: the app to advertise with its logo, title and description, and for each
 * ad slot a network name and ad unit id, plus a backup pair for each slot. Gson fills the fields
 * by their names, so a key missing from the JSON leaves its getter returning null; nothing is
 * checked or changed after parsing.
 */
package com.dalneria.prisonlifemod.model;

/**
 * Cross promotion and ad settings, read by Gson from the JSON in the promo page.
 */
public class PromoInfo {
    private String appPackage;
    private String logoUrl;
    private String title;
    private String description;
    /**
     * A network name kept as plain text exactly as the JSON has it, such as ADMOB or STARTAPP in
     * the tests.
     */
    private String bannerNetwork;
    private String bannerId;
    private String interstitialNetwork;
    private String interstitialId;
    private String backupBannerNetwork;
    private String backupBannerId;
    private String backupInterstitialNetwork;
    private String backupInterstitialId;

    public String getAppPackage() {
        return appPackage;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getBannerNetwork() {
        return bannerNetwork;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getInterstitialNetwork() {
        return interstitialNetwork;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    public String getBackupBannerNetwork() {
        return backupBannerNetwork;
    }

    public String getBackupBannerId() {
        return backupBannerId;
    }

    public String getBackupInterstitialNetwork() {
        return backupInterstitialNetwork;
    }

    public String getBackupInterstitialId() {
        return backupInterstitialId;
    }
}
