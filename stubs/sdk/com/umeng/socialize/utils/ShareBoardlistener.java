// Stands in for com.umeng.socialize.utils.ShareBoardlistener of Umeng's share SDK (not served by
// any registry): told which entry of the share board was picked.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
