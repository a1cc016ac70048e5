/*
 * Shows a grid of listed apps taken from the shared static list AppConstant.items. On each bind
 * the cell is sized from AppConstant.baseWidth and given an animation from AppConstant. Glide
 * loads the square icon from the item's icon URL, and the app's name is set as text. A tap passes
 * the bound AppInfo through AppClickListener to the navigator supplied at construction. Binding
 * errors are caught and sent to ErrorReportTask.
 */
package app.frames;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixritro.ganeshphotoframes.MainActivity;
import com.ixritro.ganeshphotoframes.R;

public final class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> {
    public final Context context;
    public final MainActivity.AppClickListener navigator;

    public AppsAdapter(Context context, MainActivity.AppClickListener navigateToNextScreen) {
        this.context = context;
        this.navigator = navigateToNextScreen;
    }

    @Override
    public int getItemCount() {
        // Read live from the shared static list, so the count follows whatever it currently holds.
        return AppConstant.items.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder appViewHolder, int i) {
        final AppInfo appInfo = AppConstant.items.get(i);
        try {
            // For example, baseWidth 1080 gives 1080 / 3.6 = 300, so the icon is 300 x 300 px
            // inside a 300 x 450 px cell.
            int size = (int) (AppConstant.baseWidth / 3.6);
            RelativeLayout relativeLayout = appViewHolder.itemView.findViewById(R.id.appitem);
            relativeLayout.getLayoutParams().width = size;
            relativeLayout.getLayoutParams().height = (int) (size * 1.5);
            ImageView imageView = appViewHolder.itemView.findViewById(R.id.appicon);
            imageView.getLayoutParams().width = size;
            imageView.getLayoutParams().height = size;
            // AppConstant is instantiated here only to call getAnimation. The result is set on the
            // icon on every bind.
            Animation animation = new AppConstant().getAnimation();
            imageView.setAnimation(animation);
            Context holderContext = appViewHolder.adapter.context;
            // Glide is tied to the application context rather than an activity. Loading into a
            // recycled ImageView replaces any load still pending for it.
            RequestBuilder<Drawable> requestBuilder = Glide.with(holderContext.getApplicationContext()).load(appInfo.iconUrl);
            requestBuilder.into(imageView);
            TextView textView = appViewHolder.itemView.findViewById(R.id.appname);
            textView.setText(appInfo.name);
            // The listener captures this row's AppInfo, so a recycled holder reports its current
            // item.
            appViewHolder.itemView.setOnClickListener(new AppClickListener(appViewHolder, appInfo));
        } catch (Exception e) {
            // Failures are reported with a tag naming this adapter. The cell keeps whatever was
            // set before the exception.
            String tag = "AppsAdapter - MyViewHolder";
            new ErrorReportTask().execute(tag, e.getLocalizedMessage());
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.app_item, viewGroup, false);
        return new AppViewHolder(inflate);
    }

    public final class AppViewHolder extends RecyclerView.ViewHolder {
        // The adapter that created this holder, reached by the click listener
        public final AppsAdapter adapter = AppsAdapter.this;

        public AppViewHolder(View view) {
            super(view);
        }
    }
}
