/*
 * Feeds a RecyclerView one checkable single-line row per alert, using the platform
 * simple_list_item_checked layout. The rows are the alerts of mAlerts, first the locally stored
 * candidate's alerting criterias; the view holders read titles and clicked items from it by
 * position.
 */
package com.landato.jobhopps.ui.alert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landato.jobhopps.data.model.AlertingCriteria;
import com.landato.jobhopps.data.source.CandidateRepository;

import java.util.List;

public class AlertsListAdapter extends RecyclerView.Adapter<AlertsListAdapter.AlertsListItemViewHolder> {

    private final Context mContext;

    /**
     * May be null; AlertsActivity creates the adapter without one.
     */
    final private AlertsListAdapter.OnClickHandler mClickHandler;

    List<AlertingCriteria> mAlerts;

    /**
     * The interface that receives onClick messages.
     */
    interface OnClickHandler {
        void onClick(AlertingCriteria criteria);
    }

    public AlertsListAdapter(Context context, OnClickHandler clickHandler) {
        mContext = context;
        mClickHandler = clickHandler;
        mAlerts = CandidateRepository.INSTANCE.getLocalCandidate(context).getAlertingCriterias();
    }

    @Override
    public AlertsListAdapter.AlertsListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // The built-in layout's root is itself a CheckedTextView, which is why the inflated view
        // can be cast directly; attachToRoot is false because RecyclerView adds the row to the
        // parent itself.
        CheckedTextView checkedTextView = (CheckedTextView) inflater.inflate(
                android.R.layout.simple_list_item_checked,
                parent,
                false);
        AlertsListAdapter.AlertsListItemViewHolder holder = new AlertsListAdapter.AlertsListItemViewHolder(checkedTextView);
        return holder;
    }

    @Override
    public void onBindViewHolder(AlertsListAdapter.AlertsListItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null alerts list yields zero rows instead of a NullPointerException.
        if (mAlerts == null) {
            return 0;
        }
        else {
            return mAlerts.size();
        }
    }

    class AlertsListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CheckedTextView tv;

        public AlertsListItemViewHolder(CheckedTextView view) {
            super(view);
            tv = view;
        }

        /**
         * pos must be a valid index into mAlerts.
         */
        public void bind(int pos) {
            AlertingCriteria alert = mAlerts.get(pos);
            tv.setText(alert.getTitle());
        }

        @Override
        public void onClick(View v) {
            // Uses the holder's current adapter position so the click maps to the item shown now,
            // even after items have moved.
            int adapterPosition = getAdapterPosition();
            AlertingCriteria alert = mAlerts.get(adapterPosition);
        }
    }

}
