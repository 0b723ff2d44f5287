package com.selravan.kids.entities;

import io.github.rockerhieu.emojicon.emoji.Emojicon;
import io.github.rockerhieu.emojicon.emoji.People;

import java.util.Arrays;

/**
 * The emojis of the group chat panel: three pages of 20.
 */
public class EmojiData {

    public static final Emojicon[] DATA = Arrays.copyOf(People.DATA, 60);
}
