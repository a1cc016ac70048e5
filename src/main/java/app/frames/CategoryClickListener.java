/*
 * Passes the tapped category's name and title to the listener that the holder's adapter holds. The
 * CategoryInfo used is the one captured when the row was bound.
 */
package app.frames;

import android.view.View;

/**
 * Hands the tapped category's name and title to the adapter's listener.
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter.CategoryViewHolder holder;
    public final CategoryInfo category;

    public CategoryClickListener(CategoryAdapter.CategoryViewHolder holder, CategoryInfo categoryInfo) {
        this.holder = holder;
        this.category = categoryInfo;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.listener.onCategorySelected(this.category.name, this.category.title);
    }
}
