// Stands in for com.qihoo.appstore.common.updatesdk.lib.UpdateHelper, the 360 app-store update
// SDK (not published on any registry): there is no store to ask, so it finds no update and shows
// nothing.
package com.qihoo.appstore.common.updatesdk.lib;

public class UpdateHelper {
    private static final UpdateHelper INSTANCE = new UpdateHelper();

    public static UpdateHelper getInstance() {
        return INSTANCE;
    }

    public void autoUpdate(String packageName, boolean isSilent, long delay) {
    }
}
