/*
 * RecyclerView adapter that shows one card per application offer. The offers live in mOffers,
 * which addOffers replaces wholesale before redrawing every row. Each row's view holder reads its
 * offer from that list by position, both when it is bound and when its card is tapped. A tap
 * passes the offer to the OnClickHandler given at construction. A row shows the title, city with
 * zip code, contract type, working time, creation date, a contract color strip and the customer
 * logo loaded by Picasso.
 */
package com.landato.jobhopps.ui.applications;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Offer;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApplicationsListAdapter
        extends RecyclerView.Adapter<ApplicationsListAdapter.ApplicationsListItemViewHolder> {


    interface OnClickHandler {
        void onClick(Offer offer);
    }

    /**
     * Starts empty, so getItemCount returns 0 until data arrives. Incoming offers are copied into
     * this list rather than kept as the caller's list.
     */
    private List<Offer> mOffers = new ArrayList<>();
    private Context     mContext;
    private OnClickHandler mClickHandler;

    public ApplicationsListAdapter(Context context, OnClickHandler clickHandler) {
        mContext = context;
        mClickHandler = clickHandler;
    }

    @Override
    public ApplicationsListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_applications_list, parent, false);
        return new ApplicationsListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ApplicationsListItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mOffers.size();
    }

    public void addOffers(List<Offer> offers) {
        // Clearing before addAll replaces the whole content instead of appending to it. Later
        // structural changes to the caller's list do not affect the rows.
        mOffers.clear();
        mOffers.addAll(offers);
        // Every row is redrawn, because no per-item change is computed.
        notifyDataSetChanged();
    }

    class ApplicationsListItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        /**
         * Views
         */

        @BindView(R.id.iv_search_list_logo)
        ImageView mLogoImageView;

        @BindView(R.id.tv_search_item_title)
        TextView mTitleTextView;

        @BindView(R.id.tv_search_item_city)
        TextView mCityTextView;

        @BindView(R.id.tv_search_item_contract_type)
        TextView mContractTypeTextView;

        @BindView(R.id.tv_search_item_working_time)
        TextView mWorkingTimeTextView;

        @BindView((R.id.tv_search_item_send))
        TextView mSendTextView;

        @BindView((R.id.fl_contract_type_color))
        View mContractTypeColorView;

        @BindView(R.id.cv_search_list_card_view)
        CardView mCardViewView;

        /**
         * The pattern gives a two-digit day and month and a four-digit year, separated by slashes.
         * Each holder has one instance, reused on every bind.
         */
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        public ApplicationsListItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Only the card listens for taps, so the whole card is the hit area.
            mCardViewView.setOnClickListener(this);
        }

        public void bind(int position) {

            // The position comes from onBindViewHolder and indexes the same mOffers list that
            // getItemCount measures.
            Offer offer = mOffers.get(position);

            mTitleTextView.setText(offer.getTitle());
            // For example, city "Paris" and zip code "75001" are shown as "Paris (75001)".
            mCityTextView.setText(offer.getCity() + " (" + offer.getZipCode() + ")");
            mContractTypeTextView.setText(offer.getEmploymentContractType());
            // A null hours comment falls back to the part-time label; an empty string is shown as
            // it is.
            if (offer.getCommentNumberOfHours() != null) {
                mWorkingTimeTextView.setText(offer.getCommentNumberOfHours());
            } else {
                mWorkingTimeTextView.setText(R.string.label_part_time);
            }
            // createdDate is read as epoch milliseconds by Date. Color.parseColor on the next line
            // needs a color string such as "#RRGGBB" or a named color.
            mSendTextView.setText(df.format(new Date(offer.getCreatedDate())));
            mContractTypeColorView.setBackgroundColor(Color.parseColor(offer.getColor()));
            // Picasso loads the logo in the background and sets it on the image view once it
            // arrives, using the adapter's context.
            Picasso.with(mContext).load(offer.getCustomer().getLogo().getUrl()).into(mLogoImageView);
        }

        @Override
        public void onClick(View view) {

            // Until the next layout pass after a list change, getAdapterPosition returns
            // NO_POSITION (-1) and the tap is ignored.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            Offer offer = mOffers.get(adapterPosition);

            mClickHandler.onClick(offer);
        }
    }
}
