package com.mm.sitterunion.ui.own;

/**
 * 兑吧主页界面
 */
public class DuiBaActivity extends com.c.a.a_2 {
}
