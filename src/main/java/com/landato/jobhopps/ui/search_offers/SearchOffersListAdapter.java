/*
 * Shows job offers in a RecyclerView, one card per offer, and passes taps back as the tapped
 * Offer. Offers accumulate in mOffers through addOffers, which skips any the list already holds.
 * Each row is bound from that list by position, and a click reads the same list by the holder's
 * current adapter position. Binding also works out each offer's distance from the current search
 * criteria and stores it on the offer itself.
 */
package com.landato.jobhopps.ui.search_offers;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.labelview.LabelView;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Criteria;
import com.landato.jobhopps.data.model.Offer;
import com.landato.jobhopps.util.OfferUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SearchOffersListAdapter extends RecyclerView.Adapter<SearchOffersListAdapter.SearchOffersListItemViewHolder> {
    /**
     * Only grows: addOffers appends and nothing here removes, so an offer keeps its position as
     * later pages arrive.
     */
    private List<Offer> mOffers;
    private OnClickHandler mClickHandler;
    private Context mContext;

    public SearchOffersListAdapter(Context context, OnClickHandler clickHandler) {
        mOffers = new ArrayList<>();
        mContext = context;
        mClickHandler = clickHandler;
    }

    /**
     * Holds one row's views, bound by ButterKnife from the row layout; clicks are taken on the
     * card view alone.
     */
    class SearchOffersListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.cv_search_list_card_view)
        CardView mCardViewView;
        @BindView(R.id.tv_search_item_title)
        TextView mTitleTextView;
        @BindView(R.id.tv_search_item_city)
        TextView mCityTextView;
        @BindView(R.id.tv_search_item_contract_type)
        TextView mContractTypeTextView;
        @BindView(R.id.tv_search_item_working_time)
        TextView mWorkingTimeTextView;
        @BindView(R.id.tv_search_item_distance)
        TextView mDistanceTextView;
        @BindView(R.id.fl_contract_type_color)
        View mContractTypeColorView;
        @BindView(R.id.iv_search_list_logo)
        ImageView mLogoImageView;
        @BindView(R.id.fl_stripe_application)
        LabelView mStripeApplication;
        @BindView(R.id.vg_offer_distance)
        ViewGroup mDistanceViewGroup;

        public SearchOffersListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mCardViewView.setOnClickListener(this);
        }

        public void bind(int position) {
            Offer offer = mOffers.get(position);
            // With criteria present, the straight-line distance from the criteria point to the
            // offer is written onto the offer. Location.distanceTo gives metres as a float, so
            // 12500 m becomes 12.5 km. Without criteria the offer keeps whatever distance it
            // already had, and that value decides below whether the distance group shows.
            Criteria criteria = ApplicationContext.getInstance().getCurrentCriteria();
            if (criteria != null) {
                Location locationA = new Location("CURRENT");
                locationA.setLatitude(criteria.getLatitude());
                locationA.setLongitude(criteria.getLongitude());
                Location locationB = new Location("OFFER");
                locationB.setLatitude(offer.getLatitude());
                locationB.setLongitude(offer.getLongitude());
                // distance in kilometers
                offer.setDistance(locationA.distanceTo(locationB) / 1000.0);
            }
            mTitleTextView.setText(offer.getTitle());
            mCityTextView.setText(offer.getCity() + " (" + offer.getZipCode() + ")");
            mContractTypeTextView.setText(offer.getEmploymentContractType());
            // INVISIBLE rather than GONE keeps the stripe's space, so rows with and without an
            // application lay out alike.
            if (offer.getApplicationDate() != null) {
                mStripeApplication.setVisibility(View.VISIBLE);
            } else {
                mStripeApplication.setVisibility(View.INVISIBLE);
            }
            // Rows are recycled, so every branch sets the text; leaving a branch out would show a
            // previous offer's value.
            if(offer.getCommentNumberOfHours() != null) {
                mWorkingTimeTextView.setText(offer.getCommentNumberOfHours());
            }
            else {
                mWorkingTimeTextView.setText(R.string.label_part_time);
            }

            // GONE takes the distance group out of the layout entirely when no distance is known.
            if(offer.getDistance() != null) {
                mDistanceViewGroup.setVisibility(View.VISIBLE);
                mDistanceTextView.setText(OfferUtils.getDistanceRange(offer) + " kms");
            }
            else {
                mDistanceViewGroup.setVisibility(View.GONE);
            }
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
            // each offer's color must be a valid color string.
            mContractTypeColorView.setBackgroundColor(Color.parseColor(offer.getColor()));
            // Picasso loads the customer logo asynchronously into the recycled ImageView and
            // cancels any earlier request for that same view.
            Picasso.with(mContext)
                    .load(offer.getCustomer().getLogo().getUrl())
                    .into(mLogoImageView);
        }

        @Override
        public void onClick(View v) {
            int clickedPosition = getAdapterPosition();
            // NO_POSITION (-1) until the next layout pass after a list change: the tap is ignored.
            if (clickedPosition == RecyclerView.NO_POSITION) return;
            Offer offer = mOffers.get(clickedPosition);
            mClickHandler.onClick(offer);
        }
    }

    @Override
    public SearchOffersListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int layoutItem = R.layout.item_search_offers_list;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutItem, parent, false);
        return new SearchOffersListItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(SearchOffersListItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mOffers.size();
    }

    /**
     * contains finds duplicates with Offer.equals against everything already held, so n held and m
     * new offers cost about n×m comparisons. notifyDataSetChanged then rebinds every visible row,
     * not only the new ones.
     */
    public void addOffers(List<Offer> offers) {
        for (Offer offer : offers) {
            if(!mOffers.contains(offer)) {
                mOffers.add(offer);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the Offer behind a tapped card.
     */
    interface OnClickHandler {
        void onClick(Offer offer);
    }
}
