/*
 * Chooses and starts Activities for links from other screens; the pad check reads the stored pad
 * table each time it is called, so the choice follows the current data.
 */
package com.jalletix.overseas.utils;

import android.content.Context;
import android.content.Intent;

import com.jalletix.overseas.main.activity.HandShankNoActivity;
import com.jalletix.overseas.main.activity.HandShankYesActivity;
import com.jalletix.overseas.main.activity.SetWebViewActivity;
import com.jalletix.overseas.main.base.MyApplication;
import com.jalletix.overseas.models.bean.IntentDateBean;

/**
 * Opens the screens other parts of the app link to.
 */
public class IntentUtil {

    private static final IntentUtil instance = new IntentUtil();

    public static IntentUtil getInstance() {
        return instance;
    }

    /** The pad list once a pad has been stored, else the screen that waits for a pad. */
    public void goJoystickManager(Context context) {
        // Row count of the pad table in the app's database session; any row at all opens the list.
        long stored = MyApplication.getInstance().getDaoSession().getHandShankTableDao().count();
        context.startActivity(new Intent(context, stored > 0 ? HandShankYesActivity.class : HandShankNoActivity.class));
    }

    /** Shows the bean's link in the in-app web page. */
    public void goShareWebActivity(Context context, IntentDateBean bean) {
        // The bean's link_type_val is passed as the page address to open.
        context.startActivity(SetWebViewActivity.createIntent(context, bean.getLink_type_val()));
    }
}
