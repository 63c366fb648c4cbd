/*
 * Holds one course section: its id, name, image and thumbnail URLs, ad and open flags, and a
 * background type. All values come in through setters, so a new instance has null strings, false
 * flags and zero ints. The URL getters parse the stored strings into Uri objects on every call.
 */
package com.brimevel.ricos.models;

import android.net.Uri;

public class Section {
    private int id;
    private String Name,Url_image,url_thumb;
    private boolean isAd,isOpen;
    private int TypeBackground;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isAd() {
        return isAd;
    }

    public int getTypeBackground() {
        return TypeBackground;
    }

    public void setTypeBackground(int typeBackground) {
        TypeBackground = typeBackground;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public String getNameSection() {
        return Name;
    }

    public void setNameSection(String nameSection) {
        this.Name = nameSection;
    }

    public int getIdSection() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Uri.parse throws a NullPointerException if setUrl_image was never called, so the setter must
     * run before this getter.
     */
    public Uri getUrl_image() {
        return Uri.parse(Url_image);

    }

    public void setUrl_image(String url_image) {
        this.Url_image = url_image;
    }

    public Uri getUrl_thumb() {
        return Uri.parse(url_thumb);
    }

    public void setUrl_thumb(String url_thumb) {
        this.url_thumb = url_thumb;
    }
}
