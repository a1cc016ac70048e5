/*
 * Forwards a tap on an app cell to the owning adapter's navigator with the AppInfo captured at
 * bind time.
 */
package app.frames;

import android.view.View;

public final class AppClickListener implements View.OnClickListener {
    public final AppsAdapter.AppViewHolder holder;
    public final AppInfo app;

    public AppClickListener(AppsAdapter.AppViewHolder holder, AppInfo appInfo) {
        this.holder = holder;
        this.app = appInfo;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.navigator.onAppClick(this.app);
    }
}
