/*
 * Shows one image per Dimensions item in a RecyclerView and reports a tap on a row's click view to
 * an ItemClickListener, passing that item's id. The constructor resolves the theme's
 * selectableItemBackground once, and every row created gets it as its background.
 * onCreateViewHolder and onBindViewHolder hand off to the typed createHolder and bindHolder.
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
import com.norrevex.dua.model.Dimensions;
import com.norrevex.dua.playback.ItemClickListener;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that shows one image per {@link Dimensions} item.
 */
public class MainAdapter extends RecyclerView.Adapter {
    public static class MainViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final View clickView;
        public final ImageView imageView;
        /**
         * Set on every bind to the item the row currently shows.
         */
        public Dimensions item;

        public MainViewHolder(View view) {
            super(view);
            itemView = view;
            clickView = view.findViewById(R.id.viewClickItem);
            imageView = view.findViewById(R.id.imageViewMainItem);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    private final TypedValue typedValue = new TypedValue();
    private int selectedPosition = RecyclerView.NO_POSITION;
    private ItemClickListener listener;
    private int backgroundResId;
    private Context context;
    private List<Dimensions> items;


    public MainAdapter(Context context, ItemClickListener listener, List<Dimensions> items) {
        Resources.Theme theme = context.getTheme();
        // With the true flag, attribute references are followed down to a concrete resource, and
        // that resource's id is kept for row backgrounds.
        theme.resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        this.listener = listener;
        backgroundResId = typedValue.resourceId;
        this.context = context;
        this.items = items;
    }


    public MainViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // parameters and leaves attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_main, parent, false);
        view.setBackgroundResource(backgroundResId);
        return new MainViewHolder(view);
    }

    public Dimensions getItem(int position) {
        return items.get(position);
    }

    /**
     * The item's drawable is shown, and its id is the value passed to the listener on click. Both
     * are captured at bind time.
     */
    public void bindHolder(MainViewHolder holder, final int position) {
        holder.item = items.get(position);
        final int id = holder.item.getId();
        final int drawableId = holder.item.getDrawableId();
        Drawable drawable = context.getResources().getDrawable(drawableId);
        holder.imageView.setImageDrawable(drawable);
        // The listener is replaced on every bind, so a recycled row only reports the item it now
        // shows. A click reports the item's id, not its adapter position.
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter hands out comes from createHolder.
        bindHolder((MainViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
