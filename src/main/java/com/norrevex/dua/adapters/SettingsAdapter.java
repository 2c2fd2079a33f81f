/*
 * Lists Preference rows in a RecyclerView. Each row shows a title, a detail line and a switch
 * whose checked state comes from the preference. Only the row at position 0 shows its switch. A
 * tap on any row's click view passes that row's preference and switch to SwitchBinder.bindSwitch;
 * the adapter itself never changes a preference. Row backgrounds use the theme's
 * selectableItemBackground, resolved once in the constructor.
 */
package com.norrevex.dua.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.norrevex.dua.R;
import com.norrevex.dua.model.Preference;
import com.norrevex.dua.playback.SwitchBinder;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that shows a list of {@link Preference} items.
 */
public class SettingsAdapter extends RecyclerView.Adapter {
    public static class SettingsViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final View clickView;
        public final TextView titleView;
        public final TextView detailView;
        public final Switch switchView;
        /**
         * Reassigned on every bind and read by the click handler when a tap happens.
         */
        public Preference preference;

        public SettingsViewHolder(View view) {
            super(view);
            itemView = view;
            clickView = view.findViewById(R.id.viewClickItem);
            titleView = view.findViewById(R.id.textViewSettingItemTitle);
            detailView = view.findViewById(R.id.textViewSettingItemDetail);
            switchView = view.findViewById(R.id.switchSettingItem);
        }

        @Override
        public String toString() {
            // Adds the shown title, the detail and the switch's checked state after the default
            // holder text.
            return super.toString() + ", " + titleView.getText() + ", " + detailView.getText() + ", " + switchView.isChecked();
        }
    }

    private final TypedValue typedValue = new TypedValue();
    private SwitchBinder switchBinder;
    private int backgroundResId;
    private Context context;
    private List<Preference> items;


    public SettingsAdapter(Context context, SwitchBinder switchBinder, List<Preference> items) {
        Resources.Theme theme = context.getTheme();
        // The true flag resolves attribute references down to a resource, and that resource's id
        // becomes each row's background.
        theme.resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        this.switchBinder = switchBinder;
        backgroundResId = typedValue.resourceId;
        this.context = context;
        this.items = items;
    }


    public SettingsViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_settings, parent, false);
        view.setBackgroundResource(backgroundResId);
        return new SettingsViewHolder(view);
    }

    public Preference getItem(int position) {
        return items.get(position);
    }

    /**
     * The preference's title and detail are shown. The switch state is set on
     * every bind so recycled rows don't keep a stale check.
     */
    public void bindHolder(final SettingsViewHolder holder, int position) {
        holder.preference = items.get(position);
        String title = holder.preference.getTitle();
        String detail = holder.preference.getDetail();
        boolean checked = holder.preference.isChecked();
        holder.titleView.setText(title);
        holder.detailView.setText(detail);
        holder.switchView.setChecked(checked);
        // only the first row shows its switch
        if (position < 1) {
            holder.switchView.setVisibility(View.VISIBLE);
        }
        else {
            holder.switchView.setVisibility(View.GONE);
        }
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on any row reaches the binder, including rows whose switch is hidden.
                // The preference is read from the holder at click time, so it is the one currently
                // bound.
                switchBinder.bindSwitch(holder.preference, holder.switchView);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces SettingsViewHolder instances.
        bindHolder((SettingsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
