/*
 * Displays a list of app links fetched as JSON and opens the one the user taps. onCreate binds an
 * adapter over an empty list and starts LoadAppsTask with a progress dialog, and a swipe-down
 * starts another task without the dialog. When a task finishes, it parses the JSON into appList.
 * It builds a new adapter only if the parsed list has entries, so an empty or failed load leaves
 * the previous contents on screen.
 */
package com.torrotor.matrix;

import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class AppLinksFragment extends ListFragment {
    /**
     * Replaced on each non-empty load, so onListItemClick reads positions from whichever adapter
     * is currently shown.
     */
    AppLinkAdapter adapter;
    private View rootView;
    private List<AppLinkItem> appList;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appList = new ArrayList<AppLinkItem>();

        adapter = new AppLinkAdapter(getActivity(), R.layout.lv_applink_item, appList);

        setListAdapter(adapter);


        try {
            new LoadAppsTask(true).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Empty View
        getListView().setEmptyView(rootView.findViewById(android.R.id.empty));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_appinfoitems, container, false);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeContainer);

        // Setup refresh listener which triggers new data loading
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Passing false skips the progress dialog, since the swipe layout already
                    // shows its own spinner.
                    new LoadAppsTask(false).execute();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        return rootView;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        AppLinkItem item = adapter.getItem(position);

        if (item != null) {
            String link = item.getLink();
            Uri uri;
            if (link.startsWith("http")) {
                uri = Uri.parse(link);
            } else {
                uri = Uri.parse("market://details?id=" + link);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Loads the link JSON off the main thread; showProgress decides whether a modal dialog covers
     * the load.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        private boolean showProgress = true;

        public LoadAppsTask(boolean progress) {
            this.showProgress = progress;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The string that AppLinkUtils.fetchJson returns is handed unchanged to onPostExecute
            // on the main thread.
            return AppLinkUtils.fetchJson("https://applinks.example/static/apps_new.json", "https://downloads.example/s/applist/apps.json?dl=1");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showProgress) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading ...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(true);
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String resultStr) {
            super.onPostExecute(resultStr);

            // progressDialog stays null for swipe refreshes, so the null check covers tasks
            // started without a dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Clears the swipe spinner for both kinds of load, including the first one, where no
            // swipe took place.
            swipeRefreshLayout.setRefreshing(false);

            try {
                // If parsing throws, appList keeps its earlier value, and the check below may bind
                // that older list again.
                appList = AppLinkUtils.parseAppLinks(resultStr, getContext());
            } catch (Exception ex) {
                //Ignore error
            }

            if (appList != null && appList.size() > 0) {
                adapter = new AppLinkAdapter(getActivity(), R.layout.lv_applink_item, appList);
                setListAdapter(adapter);
            }
        }
    }
}
