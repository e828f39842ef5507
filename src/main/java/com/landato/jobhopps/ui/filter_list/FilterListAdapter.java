/*
 * Shows saved alerts as rows, each with a title and a checkbox. A row tap looks up the alert at
 * the holder's adapter position and passes it to the click handler. Ticking or unticking the box
 * adds or removes that alert in a separate pending list, which the screen reads through
 * getCriteriasToDelete. delete removes an alert from both lists and redraws.
 */
package com.landato.jobhopps.ui.filter_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.AlertingCriteria;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterListItemViewHolder> {

    interface OnClickHandler {

        void onClick(AlertingCriteria mCriteria);
    }

    private Context mContext;
    /**
     * Backing data for the rows; row positions index into this list.
     */
    private List<AlertingCriteria> mCriterias;
    private OnClickHandler mClickHandler;
    /**
     * Alerts the user has ticked; the list is handed out by reference, so the caller sees later
     * changes.
     */
    private List<AlertingCriteria> mCriteriasToDelete;

    public FilterListAdapter(Context context, OnClickHandler clickHandler) {
        mCriterias = new ArrayList<>();
        mCriteriasToDelete = new ArrayList<>();
        mContext = context;
        mClickHandler = clickHandler;
    }

    @Override
    public FilterListItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_list, parent, false);
        return new FilterListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterListItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mCriterias.size();
    }

    public void addCriterias(List<AlertingCriteria> mCriterias) {
        if (mCriterias != null) {
            // Replaces the alerts already held, and the ticks on them; a null list keeps them, yet
            // the rows are still redrawn.
            this.mCriterias.clear();
            this.mCriteriasToDelete.clear();
            this.mCriterias.addAll(mCriterias);
        }
        notifyDataSetChanged();
    }

    public List<AlertingCriteria> getCriteriasToDelete() {
        return mCriteriasToDelete;
    }

    public void delete(AlertingCriteria criteria) {
        // Removal matches by equals, and the alert is also dropped from the ticked list so it is
        // not deleted twice.
        mCriterias.remove(criteria);
        mCriteriasToDelete.remove(criteria);
        notifyDataSetChanged();
    }

    class FilterListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        @BindView(R.id.tv_alert_title)
        TextView mTitleTextView;

        @BindView(R.id.cb_alert)
        CheckBox mAlertCheckBox;

        public FilterListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
            mAlertCheckBox.setOnCheckedChangeListener(this);
        }

        public void bind(int position) {
            AlertingCriteria criteria = mCriterias.get(position);
            mTitleTextView.setText(criteria.getTitle());
            // The box shows whether this alert is pending; the listener is off meanwhile, so a
            // recycled holder changes no pending alert.
            mAlertCheckBox.setOnCheckedChangeListener(null);
            mAlertCheckBox.setChecked(mCriteriasToDelete.contains(criteria));
            mAlertCheckBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            // NO_POSITION (-1) until the next layout pass after a redraw: the tap is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            AlertingCriteria criteria = mCriterias.get(adapterPosition);
            mClickHandler.onClick(criteria);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            AlertingCriteria criteria = mCriterias.get(adapterPosition);
            if (checked) {
                // The alert recorded is the one at the holder's current position when the box
                // changes.
                mCriteriasToDelete.add(criteria);
            } else {
                mCriteriasToDelete.remove(criteria);
            }
        }
    }
}
