/*
 * Read-only wrapper for an AuthScore list; the getter returns null when unset.
 */
package com.mm.sitterunion.model;

import java.util.List;

public class AuthScoreListResponse {

    private List<AuthScore> authScoreList;

    public List<AuthScore> getAuthScoreList() {
        return authScoreList;
    }
}
