/*
 * Shows offers as cards in a RecyclerView and reports a tapped card's offer to the
 * `OnClickHandler` given at construction. `addOffers` replaces the whole backing list and redraws
 * every row. The adapter's methods and the inner view holder share that one list:
 * `onBindViewHolder` hands the position to the holder's `bind`, which reads the offer from the
 * list and fills the title, city with zip code, contract type, hours, creation date, colour
 * stripe, logo and applied label. Because the holder is an inner class, it reads `mOffers`,
 * `mContext` and `mClickHandler` straight from the adapter.
 */
package com.landato.jobhopps.ui.notifications;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.labelview.LabelView;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Offer;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationsListAdapter extends RecyclerView.Adapter<NotificationsListAdapter.NotificationsListItemViewHolder> {


    /**
     * The only data source for rows and clicks; it starts empty and is refilled in place, never
     * reassigned.
     */
    private List<Offer> mOffers = new ArrayList<>();
    private Context mContext;
    /**
     * Called on each card tap with the offer under it; no null check is made before the call.
     */
    private OnClickHandler mClickHandler;

    /**
     * The interface that receives onClick messages.
     */
    interface OnClickHandler {
        void onClick(Offer offer);
    }

    /**
     * The context is kept only for the logo image loads in `bind`.
     */
    public NotificationsListAdapter(Context context, OnClickHandler clickHandler) {
        this.mContext = context;
        mClickHandler = clickHandler;
    }

    @NonNull
    @Override
    public NotificationsListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // `attachToRoot` is false because the RecyclerView attaches the row itself; passing
        // `parent` still applies its layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notifications_list, parent, false);
        return new NotificationsListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationsListItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mOffers.size();
    }

    /**
     * Replaces the current contents rather than appending: `clear` runs first, so an empty `data`
     * leaves no rows.
     */
    public void addOffers(List<Offer> data) {

        this.mOffers.clear();
        this.mOffers.addAll(data);
        // Rebinds every visible row, since no finer change is reported.
        notifyDataSetChanged();
    }

    class NotificationsListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.cv_search_list_card_view)
        CardView mCardViewView;

        @BindView(R.id.tv_search_item_title)
        TextView mTitleTextView;

        @BindView(R.id.tv_search_item_city)
        TextView mCityTextView;

        @BindView(R.id.tv_search_item_contract_type)
        TextView mContractTypeTextView;

        @BindView(R.id.fl_stripe_application)
        LabelView mStripeApplication;

        @BindView(R.id.tv_search_item_working_time)
        TextView mWorkingTimeTextView;

        @BindView(R.id.tv_search_item_created)
        TextView mCreatedTextView;

        @BindView(R.id.fl_contract_type_color)
        View mContractTypeColorView;

        @BindView(R.id.iv_search_list_logo)
        ImageView mLogoImageView;

        /**
         * One formatter per holder, used only from `bind` on the UI thread; the pattern gives a
         * two-digit day, a two-digit month and a four-digit year, joined by slashes.
         */
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");


        public NotificationsListItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Only the card view is clickable; taps on other parts of the row do nothing unless
            // they fall inside the card.
            mCardViewView.setOnClickListener(this);
        }

        public void bind(int listIndex) {

            // `listIndex` must lie within `mOffers`; RecyclerView passes positions below
            // `getItemCount()`.
            Offer offer = mOffers.get(listIndex);

            mTitleTextView.setText(offer.getTitle());

            // For example, city "Lyon" with zip "69001" shows as "Lyon (69001)".
            mCityTextView.setText(offer.getCity() + " (" + offer.getZipCode() + ")");

            mContractTypeTextView.setText(offer.getEmploymentContractType());

            // `INVISIBLE` rather than `GONE` keeps the label's space, so rows with and without it
            // keep the same layout.
            if (offer.getApplicationDate() != null) {
                mStripeApplication.setVisibility(View.VISIBLE);
            } else {
                mStripeApplication.setVisibility(View.INVISIBLE);
            }

            if (offer.getCommentNumberOfHours() != null) {
                mWorkingTimeTextView.setText(offer.getCommentNumberOfHours());
            } else {
                // The fallback text comes from a string resource when the offer has no hours
                // comment.
                mWorkingTimeTextView.setText(R.string.label_part_time);
            }

            // The created value is taken as milliseconds since the epoch and formatted in the
            // device's default time zone.
            mCreatedTextView.setText(df.format(new Date(offer.getCreatedDate())));

            // `Color.parseColor` accepts "#RRGGBB" or "#AARRGGBB" and throws
            // `IllegalArgumentException` on any other string.
            mContractTypeColorView.setBackgroundColor(Color.parseColor(offer.getColor()));

            // The load runs asynchronously; the call chain expects the offer to have both a
            // customer and a logo.
            Picasso.with(mContext)
                    .load(offer.getCustomer().getLogo().getUrl())
                    .into(mLogoImageView);
        }

        @Override
        public void onClick(View v) {
            // Asks for the position in the current data, not the position this holder was bound
            // at, so it stays correct after the list changes.
            int adapterPosition = getAdapterPosition();
            // NO_POSITION (-1) until the next layout pass after a list change: the tap is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            Offer offer = mOffers.get(adapterPosition);
            mClickHandler.onClick(offer);
        }
    }
}
