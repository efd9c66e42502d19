/*
 * Keeps a static handle to the running application and, in onCreate, registers one lifecycle
 * listener that forwards every activity event to empty hooks that subclasses can override. The
 * same listener adds each created activity to ActivityTack.tack, removes it again when it is
 * destroyed, and records the most recently resumed activity in the public field. exitApp relies on
 * this tracking: it first asks the tracker to exit, then ends the process. getInstance returns
 * null until onCreate has run.
 */
package www.thl.com.commonbase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class BaseApplication extends Application {
    /**
     * Holds the last activity that reached onResume. It is only ever assigned on resume, so after
     * a pause or destroy it can still point to an activity that is finishing or gone.
     */
    public Activity activity;


    private static BaseApplication instance;


    public static synchronized BaseApplication getInstance() {

        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the callbacks are registered, so every hook can already reach the
        // instance through getInstance.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityTack.tack.addActivity(activity);
                activityCreated(activity, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activityResumed(activity);
                // Assigned after activityResumed has run, so inside that hook the field still
                // holds the previously resumed activity.
                BaseApplication.this.activity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                activityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                activitySaveInstanceState(activity, outState);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityTack.tack.removeActivity(activity);
                activityDestroyed(activity);
            }
        });
    }
    protected void activityCreated(Activity activity, Bundle savedInstanceState){}
    protected void activityStarted(Activity activity){}
    protected void activityResumed(Activity activity){}
    protected void activityPaused(Activity activity){}
    protected void activityStopped(Activity activity){}
    protected void activitySaveInstanceState(Activity activity, Bundle outState){}
    protected void activityDestroyed(Activity activity){}

    /**
     * 退出程序
     */
    public static synchronized void exitApp(){
        ActivityTack.tack.exit();
        // Runs only after the tracker has handled the open activities, and then terminates the
        // process with status 0.
        System.exit(0);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
