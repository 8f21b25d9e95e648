package com.quatavio.game.yuewan.widget.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text adapter of a WheelView. Each row is inflated from itemResource; its text goes into the
 * TextView itemTextResource (0: the row itself). A new row gets maxsize sp when it is the item
 * given as currentItem and minsize sp otherwise. Every text view handed out is kept in
 * getTextViews(), so the owner can resize them when the wheel settles.
 */
public abstract class AbstractWheelTextAdapter1 {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int currentIndex;
    protected int maxsize;
    protected int minsize;
    private final ArrayList<View> textViews = new ArrayList<>();
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter1(Context context, int itemResource, int itemTextResource,
                                        int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** The item that new rows show in maxsize. */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public ArrayList<View> getTextViews() {
        return textViews;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        TextView text;
        if (view == null) {
            view = inflater.inflate(itemResourceId, parent, false);
            text = (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
            text.setTextSize(index == currentIndex ? maxsize : minsize);
            textViews.add(text);
        } else {
            text = (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
        }
        CharSequence value = getItemText(index);
        text.setText(value == null ? "" : value);
        return view;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    public void notifyDataChangedEvent() {
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }

    public void notifyDataInvalidatedEvent() {
        for (DataSetObserver observer : observers) {
            observer.onInvalidated();
        }
    }
}
