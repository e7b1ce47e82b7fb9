/*
 * Builds the shared audio screen for the play and record fragments. onCreateView inflates the
 * layout and binds the two panels, the controller, stop and back buttons, the seek bar and both
 * time labels into protected fields. It then calls launchService and setupListeners, which are
 * hooks for subclasses: here launchService does nothing, and setupListeners wires only the back
 * button and turns off the seek bar.
 */
package com.nordato;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class AudioFragment extends Fragment {

    protected RelativeLayout topLayout;
    protected RelativeLayout playerLayout;
    protected ImageView backButton;
    protected ImageView controllerButton;
    protected ImageView stopButton;

    protected SeekBar progressBar;
    protected TextView leftTimeText;
    protected TextView rightTimeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.audio, container, false);

        topLayout = (RelativeLayout) rootView.findViewById(IdRes.topLayout);
        playerLayout = (RelativeLayout) rootView.findViewById(IdRes.playerLayout);
        controllerButton = (ImageView) rootView.findViewById(IdRes.controller);

        progressBar = (SeekBar) rootView.findViewById(IdRes.playerProgress);
        leftTimeText = (TextView) rootView.findViewById(IdRes.leftTv);
        rightTimeText = (TextView) rootView.findViewById(IdRes.rightTv);

        backButton = (ImageView) rootView.findViewById(IdRes.back);
        stopButton = (ImageView) rootView.findViewById(IdRes.stop);

        // The hooks run after every field is bound, so overrides may use any view. A view absent
        // from the layout would leave its field null and fail inside these calls.
        launchService();
        setupListeners();

        return rootView;
    }

    protected void launchService() {
    }

    protected void setupListeners() {
        // A null listener still marks each panel clickable, so taps on the panels are consumed
        // instead of reaching views behind them.
        topLayout.setOnClickListener(null);
        playerLayout.setOnClickListener(null);

        backButton.setOnClickListener(new BackClickListener(this));

        progressBar.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
