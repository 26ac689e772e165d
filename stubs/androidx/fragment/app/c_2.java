// Stand-in for the app's short-named DialogFragment: android.app.DialogFragment under the names the app calls.
package androidx.fragment.app;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class c_2 extends DialogFragment {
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

    public void a(int style, int theme) {
        setStyle(style, theme);
    }

    public Activity g() {
        return getActivity();
    }

    public Context n() {
        return getContext();
    }

    public Resources z() {
        return getResources();
    }

    public Bundle l() {
        return getArguments();
    }
}
