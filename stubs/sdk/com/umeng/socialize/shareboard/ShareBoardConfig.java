// Stands in for com.umeng.socialize.shareboard.ShareBoardConfig of Umeng's share SDK (not served
// by any registry): the look of the share board (indicator and cancel button colours); the
// stand-in board is a plain list and keeps its own look.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public ShareBoardConfig setIndicatorColor(int normalColor, int selectedColor) {
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        return this;
    }

    public ShareBoardConfig setCancelButtonBackground(int normalColor, int pressedColor) {
        return this;
    }

    public ShareBoardConfig setCancelButtonTextColor(int color) {
        return this;
    }
}
