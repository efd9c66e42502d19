// Stands in for com.umeng.socialize.shareboard.SnsPlatform of Umeng's share SDK (not served by
// any registry): one entry of the share board, a platform or a button the app added.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    /** The word the entry was added with (for a platform its name as shown). */
    public String mShowWord;
    public String mKeyword;
    /** null for a button the app added. */
    public SHARE_MEDIA mPlatform;
}
