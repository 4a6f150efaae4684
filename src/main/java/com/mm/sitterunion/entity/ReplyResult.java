package com.mm.sitterunion.entity;

/**
 * The answer to a reply; the screen reads nothing from it.
 */
public class ReplyResult {
}
