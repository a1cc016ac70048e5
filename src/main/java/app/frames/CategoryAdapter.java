/*
 * For each category, binds its icon (loaded by Glide), its title and a CategoryClickListener. That
 * listener reaches this adapter through the holder and reports the choice to CategoryActivity.
 * Both the count and the rows are read from the static list on demand, so code that changes
 * AppConstant.categories has to notify the adapter before the next layout to keep positions in
 * step.
 */
package app.frames;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixritro.ganeshphotoframes.CategoryActivity;
import com.ixritro.ganeshphotoframes.R;

/**
 * Lists background categories from the shared AppConstant.categories; the item count follows
 * that list at every call.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    public final Context context;
    public final CategoryActivity.CategorySelectListener listener;

    public CategoryAdapter(Context context, CategoryActivity.CategorySelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return AppConstant.categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int i) {
        // This read sits outside the try, so an out-of-range position throws to the RecyclerView
        // instead of being reported.
        final CategoryInfo category = AppConstant.categories.get(i);
        try {
            ImageView imageView = categoryViewHolder.itemView.findViewById(R.id.categoryicon);
            // Glide is tied to the application context, so the load follows the application's
            // lifecycle rather than the activity's.
            Glide.with(categoryViewHolder.adapter.context.getApplicationContext()).load(category.iconUrl).into(imageView);
            TextView textView = categoryViewHolder.itemView.findViewById(R.id.categorytitle);
            textView.setText(category.title);
            categoryViewHolder.itemView.setOnClickListener(new CategoryClickListener(categoryViewHolder, category));
        } catch (Exception e) {
            String tag = "CategoryAdapter - MyViewHolder";
            // A failure partway through leaves the row partly bound, possibly without a click
            // handler; the report runs in the background.
            new ErrorReportTask().execute(tag, e.getLocalizedMessage());
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false lets the RecyclerView attach the inflated view itself, while the parent
        // still supplies layout params.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_item, viewGroup, false);
        return new CategoryViewHolder(inflate);
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        // The adapter that created this holder, reached by the click listener
        public final CategoryAdapter adapter = CategoryAdapter.this;

        public CategoryViewHolder(View view) {
            super(view);
        }
    }
}
