// Stand-in for the Getui user-statistics (gs) SDK, which no registry serves. It keeps the
// application context it is started with and sends nothing.
package com.getui.gs.sdk;

import android.content.Context;

public class GsManager {
    private static final GsManager instance = new GsManager();
    private Context context;

    private GsManager() {
    }

    public static GsManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
