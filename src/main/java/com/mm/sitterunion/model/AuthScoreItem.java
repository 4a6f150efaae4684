/*
 * Mutable holder for two strings, authScore and pic, with plain getters and setters and no checks;
 * both start null.
 */
package com.mm.sitterunion.model;

public class AuthScoreItem {

    private String authScore;
    private String pic;

    public void setAuthScore(String authScore) {
        this.authScore = authScore;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAuthScore() {
        return authScore;
    }

    public String getPic() {
        return pic;
    }

}
