/*
 * An ArrayAdapter over AppLinkItem with no behaviour of its own; the root of the row resource must
 * be a TextView.
 */
package com.torrotor.matrix;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows each app's name in the given row layout.
 */
public class AppLinkAdapter extends ArrayAdapter<AppLinkItem> {
    public AppLinkAdapter(Context context, int resource, List<AppLinkItem> items) {
        super(context, resource, items);
    }
}
