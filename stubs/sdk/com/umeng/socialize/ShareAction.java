// Stands in for com.umeng.socialize.ShareAction of Umeng's share SDK (not served by any
// registry). open() shows the share board: the platforms given to setDisplayList and the buttons
// added, and reports the entry picked to the ShareBoardlistener. share() cannot reach a platform
// (none is installed or signed up here), so it ends in the UMShareListener's onError.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> board = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA media : platforms) {
            SnsPlatform entry = new SnsPlatform();
            entry.mShowWord = media.getShowWord();
            entry.mKeyword = media.name();
            entry.mPlatform = media;
            board.add(entry);
        }
        return this;
    }

    /** An entry of the app's own; showWord names a string resource, or is shown as it is. */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        // icon and grayIcon are ignored here; the library shows them on the board.
        SnsPlatform entry = new SnsPlatform();
        entry.mShowWord = showWord;
        entry.mKeyword = keyword;
        board.add(entry);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        CharSequence[] names = new CharSequence[board.size()];
        for (int i = 0; i < names.length; i++) {
            SnsPlatform entry = board.get(i);
            int res = entry.mPlatform != null ? 0 : activity.getResources()
                    .getIdentifier(entry.mShowWord, "string", activity.getPackageName());
            names[i] = res != 0 ? activity.getString(res) : entry.mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SnsPlatform entry = board.get(which);
                        if (boardListener != null) {
                            boardListener.onclick(entry, entry.mPlatform);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        callback.onError(platform, new Throwable("没有安装" + platform.getShowWord() + "客户端"));
    }
}
