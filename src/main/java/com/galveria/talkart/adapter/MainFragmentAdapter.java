/*
 * Drives a fixed 40-row feed. The first five positions each get their own view type, and every
 * later position falls back to an auction row. Every auction holder created is recorded in
 * auctionHolderList. A single RxJava interval, started when an auction holder is first bound,
 * calls setTime on all recorded holders once a second on the main thread. The host stops the
 * ticking with disposeTime, and the next auction bind starts it again.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.recyclerviewholder.SquareAppreciateHolder;
import com.galveria.talkart.recyclerviewholder.SquareAuctionsHolder;
import com.galveria.talkart.recyclerviewholder.SquareIdentificationHolder;
import com.galveria.talkart.recyclerviewholder.SquareMainTopHolder;
import com.galveria.talkart.recyclerviewholder.SquareSellHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Square main list: top block, auction, sell, identification and appreciate items.
 */
public class MainFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    /**
     * Refers to the most recently created top holder; a later creation replaces it.
     */
    SquareMainTopHolder squareMainTopHolder;
    Disposable auctionTimer;
    /**
     * Holders are only ever added here, so every auction holder created, including ones scrolled
     * off and reused, receives each tick.
     */
    private ArrayList<SquareAuctionsHolder> auctionHolderList;


    public MainFragmentAdapter(Activity context) {
        this.context = context;
        auctionHolderList = new ArrayList<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // i is the view type from getItemViewType. Types 4 and 5 inflate the same identification
        // layout but wrap it in different holder classes.
        switch (i) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.layout_square_main_top, viewGroup, false);
                squareMainTopHolder = new SquareMainTopHolder(context, view);
                return squareMainTopHolder;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_square_main_auction, viewGroup, false);
                SquareAuctionsHolder squareAuctionsHolder = new SquareAuctionsHolder(view, context);
                auctionHolderList.add(squareAuctionsHolder);
                return squareAuctionsHolder;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_square_main_sell, viewGroup, false);
                return new SquareSellHolder(view, context);
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_square_main_identification, viewGroup, false);
               return new SquareIdentificationHolder(view,context);
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.item_square_main_identification, viewGroup, false);
                return new SquareAppreciateHolder(view,context);
            // Type 6, used for positions 5 to 39, leaves the switch and is built as an auction
            // holder below.
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_square_main_auction, viewGroup, false);
        }

        SquareAuctionsHolder squareAuctionsHolder = new SquareAuctionsHolder(view, context);
        auctionHolderList.add(squareAuctionsHolder);
        return squareAuctionsHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Binding sets no data; it only starts the shared timer. The null check keeps a single
        // interval running however many auction rows bind.
        if (viewHolder instanceof SquareAuctionsHolder && auctionTimer == null) {
            timer();
        }
    }



    private void timer() {
        // Disposes any previous interval first, so two subscriptions never tick the holders twice
        // per second.
        if (auctionTimer != null) {
            auctionTimer.dispose();
            auctionTimer = null;
        }
        // The interval fires at once (delay 0) and then every 1000 ms. observeOn moves each tick
        // to the main thread so setTime can update views.
        auctionTimer =
                Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                for (SquareAuctionsHolder auctionsHolder : auctionHolderList) {
                                    auctionsHolder.setTime();
                                }
                            }
                        });
    }


    public void disposeTime() {
        if (auctionTimer != null) {
            auctionTimer.dispose();
            auctionTimer = null;
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 40 and does not depend on any data.
        return 40;
    }



    @Override
    public int getItemViewType(int position) {
        // Maps positions 0 to 4 to types 1 to 5; any other position, for example 7, gets type 6
        // and shows an auction row.
        switch (position) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            default:
                return 6;
        }
    }
}
