/*
 * Keeps one shared list of open activities that callers register and unregister; exit finishes
 * every listed activity that is not already finishing, then empties the list.
 */
package www.thl.com.commonbase;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，供BaseApplication在创建、销毁时登记，退出程序时逐个关闭
 */
public class ActivityTack {

    /**
     * The only instance, since the constructor is private.
     */
    public static ActivityTack tack = new ActivityTack();

    private List<Activity> activityList = new ArrayList<>();

    private ActivityTack() {
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有记录的Activity
     */
    public void exit() {
        // A copy is walked, since finishing may call removeActivity on the list.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Also drops activities that were already finishing but had not yet been removed.
        activityList.clear();
    }
}
