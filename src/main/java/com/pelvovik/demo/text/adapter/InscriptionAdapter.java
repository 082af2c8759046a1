/*
 * Shows a list of inscriptions in a RecyclerView, one row per item with a title and a message
 * text. Callers hand in a new list through update, and each row reports clicks on its use button
 * and its dropdown icon to the listener field inherited from BaseRVAdapter, passing a negative
 * code and the row's inscription.
 */
package com.pelvovik.demo.text.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.demo.text.bean.Inscription;

import java.util.ArrayList;

public class InscriptionAdapter extends BaseRVAdapter<InscriptionAdapter.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before the first update.
     */
    private ArrayList<Inscription> mInscriptions = new ArrayList<>();

    /**
     * The context argument is not stored or used.
     */
    public InscriptionAdapter(Context context) {

    }

    /**
     * Keeps the caller's list reference and redraws every row, so a null list would fail in
     * getItemCount.
     */
    public void update(ArrayList<Inscription> inscriptions) {
        mInscriptions = inscriptions;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tts_item_text_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The inscription is captured by both click lambdas, so a click reports the item bound at
        // bind time.
        Inscription inscription = mInscriptions.get(position);
        holder.mTvTitle.setText(inscription.getTitle());
        holder.mTvContent.setText(inscription.toMsg());
        holder.mBtnUse.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // -1 marks the use button, which keeps it apart from the dropdown's -3 on the same
                // callback.
                mOnItemClickListener.onItemClick(-1, inscription);
            }
        });

        holder.ivDropdown.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(-3, inscription);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mInscriptions.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle, mTvContent;
        View mBtnUse;
        View ivDropdown;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_anchor_name);
            mTvContent = itemView.findViewById(R.id.tv_anchor_details);
            ivDropdown = itemView.findViewById(R.id.iv_dropdown);
            mBtnUse = itemView.findViewById(R.id.tv_use);
        }
    }
}
