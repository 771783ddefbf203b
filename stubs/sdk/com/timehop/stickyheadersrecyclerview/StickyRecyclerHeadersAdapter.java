// Stand-in for com.timehop.stickyheadersrecyclerview:library 0.4.3's StickyRecyclerHeadersAdapter
// (obfuscated `fmz` in the first commit), bound to AndroidX RecyclerView since the served library
// is built on support-v7 and is not jetified here.
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
