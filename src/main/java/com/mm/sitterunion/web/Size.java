/*
 * Width and height pair, assigned only in the constructor.
 */
package com.mm.sitterunion.web;

public class Size {

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private int width;

    private int height;
}
