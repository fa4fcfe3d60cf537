package com.quarivik.experiencelifemag.collectionview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.collectionview.controller.HudViewController;
import com.quarivik.experiencelifemag.collectionview.controller.ViewControllerFactory;
import com.quarivik.experiencelifemag.utils.factories.ViewFactory;

import javax.inject.Inject;

/**
 * The main screen: the app bar, and the CollectionFragment that shows the publication's content.
 * Its intent may carry a LoadAt extra "load_at" saying where to open.
 */
public class CollectionActivity extends AppCompatActivity {

    private static final String COLLECTION_FRAGMENT_TAG = "collection";

    @Inject ViewFactory _viewFactory;
    @Inject ViewControllerFactory _viewControllerFactory;

    private HudViewController _hudViewController;
    private CollectionFragment _collectionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getApplication().getApplicationGraph().inject(this);

        setContentView(_viewFactory.createCollectionViewContainer(this));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        _hudViewController = _viewControllerFactory.createHudViewController(this);
        _collectionFragment = _viewFactory.createCollectionFragment(this, savedInstanceState, COLLECTION_FRAGMENT_TAG);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets createCollectionFragment find the fragment again by its tag.
        if (_collectionFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, COLLECTION_FRAGMENT_TAG, _collectionFragment);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        _hudViewController.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return _hudViewController.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        _hudViewController.release();
    }

    public HudViewController getHudViewController() {
        return _hudViewController;
    }
}
