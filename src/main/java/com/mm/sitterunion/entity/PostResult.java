/*
 * The answer to recording a post. The score matters only when flag is true.
 */
package com.mm.sitterunion.entity;

/**
 * The answer to recording a post: flag tells whether it earned points to show, score how many.
 */
public class PostResult {
    private boolean flag;
    private int score;

    public boolean isFlag() {
        return flag;
    }

    public int getScore() {
        return score;
    }
}
