// Stand-in for the app's short-named ListFragment: android.app.ListFragment under the names the app calls.
package androidx.fragment.app;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class z extends ListFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        c(savedInstanceState);
    }

    public void c(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        b(savedInstanceState);
    }

    public void b(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        a(l, v, position, id);
    }

    public void a(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    public void a(ListAdapter adapter) {
        setListAdapter(adapter);
    }

    public ListView o0() {
        return getListView();
    }

    public Activity g() {
        return getActivity();
    }

    public Context n() {
        return getContext();
    }

    public void a(Intent intent) {
        startActivity(intent);
    }
}
