/*
 * Rebuilds an Article through its package-private Parcel constructor, and allocates Article arrays
 * for Parcel's array reads.
 */
package com.mm.sitterunion.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ArticleCreator implements Parcelable.Creator<Article> {
    @Override
    public Article createFromParcel(Parcel in) {
        return new Article(in);
    }

    @Override
    public Article[] newArray(int size) {
        return new Article[size];
    }
}
