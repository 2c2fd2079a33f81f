/*
 * Shows one icon per ItemDetail in a RecyclerView. Each row's background is the theme's
 * selectableItemBackground, resolved once in the constructor. A tap on a row's click view passes
 * that view and the row's ItemDetail to a PromoBinder. The RecyclerView callbacks hand off to the
 * typed createHolder and bindHolder.
 */
package com.norrevex.dua.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrevex.dua.R;
import com.norrevex.dua.model.ItemDetail;
import com.norrevex.dua.playback.PromoBinder;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter {
    public static class MoreAppsViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final View clickView;
        public final ImageView imageView;
        /**
         * Reassigned on every bind; the click handler reads it at the moment of the click.
         */
        public ItemDetail item;

        public MoreAppsViewHolder(View view) {
            super(view);
            itemView = view;
            clickView = view.findViewById(R.id.viewClickItem);
            imageView = view.findViewById(R.id.imageViewGalleryThumbnail);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    private final TypedValue typedValue = new TypedValue();
    private int selectedPosition = RecyclerView.NO_POSITION;
    private PromoBinder promoBinder;
    private int backgroundResId;
    private Context context;
    private List<ItemDetail> items;


    public MoreAppsAdapter(Context context, PromoBinder promoBinder, List<ItemDetail> items) {
        Resources.Theme theme = context.getTheme();
        // With true, attribute references are followed, and only the resulting resource id is kept
        // for row backgrounds.
        theme.resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        this.promoBinder = promoBinder;
        backgroundResId = typedValue.resourceId;
        this.context = context;
        this.items = items;
    }


    public MoreAppsViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_more_apps, parent, false);
        view.setBackgroundResource(backgroundResId);
        return new MoreAppsViewHolder(view);
    }

    public ItemDetail getItem(int position) {
        return items.get(position);
    }

    public void bindHolder(final MoreAppsViewHolder holder, int position) {
        holder.item = items.get(position);
        int iconId = holder.item.getIcon();
        // The icon value is used as a drawable resource id, and an id with no matching resource
        // makes getDrawable throw.
        Drawable drawable = context.getResources().getDrawable(iconId);
        holder.imageView.setImageDrawable(drawable);
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // holder.item is read when the click happens instead of being captured at bind
                // time. After recycling, the binder therefore gets the item currently bound to
                // this row.
                promoBinder.onBindItem(view, holder.item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so this cast always finds a MoreAppsViewHolder.
        bindHolder((MoreAppsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
