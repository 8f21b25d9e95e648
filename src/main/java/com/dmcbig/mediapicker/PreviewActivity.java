/*
 * Shows a list of media full screen, one PreviewFragment per page of a HackyViewPager. onCreate
 * reads the list and the starting item from the intent, and setView builds the fragments and the
 * adapter. A page change stops playback on the old page and starts it on the new one, keeping
 * index and the "n/total" title in step. The fragments read index through getCurrentIndex and call
 * setBarStatus on a photo tap. onDoneClick and onBackClick are protected hooks that subclasses can
 * replace.
 */
package com.dmcbig.mediapicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dmcbig.mediapicker.entity.Media;
import com.dmcbig.mediapicker.view.HackyViewPager;
import com.dmcbig.mediapicker.view.PreviewFragment;

import java.util.ArrayList;

/**
 * Pages through "pre_raw_List", starting at "media". Done returns the list as "select_result"
 * with the picker's result code; back just closes.
 */
public class PreviewActivity extends AppCompatActivity implements CurrentIndexInterface, ViewPager.OnPageChangeListener {

    protected TextView done;
    protected ArrayList<Media> preRawList;
    protected int index;
    private String albumType;
    private final ArrayList<PreviewFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_preview);
        preRawList = getIntent().getParcelableArrayListExtra("pre_raw_List");
        // A missing extra gives an empty pager instead of a null list.
        if (preRawList == null) preRawList = new ArrayList<>();
        albumType = getIntent().getStringExtra("album_type");
        Media media = getIntent().getParcelableExtra("media");
        // indexOf uses Media.equals, so a parceled copy of the item is found. When the item is
        // absent or null, -1 becomes page 0.
        index = Math.max(0, preRawList.indexOf(media));
        done = findViewById(R.id.done);
        done.setOnClickListener(v -> onDoneClick());
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackClick());
        setView(preRawList);
    }

    public void setView(ArrayList<Media> list) {
        fragments.clear();
        for (int i = 0; i < list.size(); i++) {
            PreviewFragment fragment = PreviewFragment.newInstance(list.get(i), albumType);
            // The index lets each fragment compare itself with getCurrentIndex in onResume.
            fragment.index = i;
            fragments.add(fragment);
        }
        HackyViewPager pager = findViewById(R.id.viewpager);
        // setView is public and may run again. Removing the listener first keeps it from being
        // registered twice.
        pager.removeOnPageChangeListener(this);
        // With this behavior only the current page reaches the resumed state, so the other pages
        // do not run onResume until they become current.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The adapter may return a fragment it restored from saved state instead of the
                // one from getItem. Replacing the list entry and resetting its index keeps
                // startPlay and stopPlay in onPageSelected aimed at the fragment that is actually
                // shown.
                PreviewFragment fragment = (PreviewFragment) super.instantiateItem(container, position);
                fragment.index = position;
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // The jump to the start page happens before the listener is added, so it does not go
        // through onPageSelected. The start page begins playing from its own onResume.
        pager.setCurrentItem(index);
        pager.addOnPageChangeListener(this);
        setTitleIndex();
    }

    /**
     * For example, the third of five items shows "3/5".
     */
    private void setTitleIndex() {
        ((TextView) findViewById(R.id.bar_title)).setText((index + 1) + "/" + preRawList.size());
    }

    /**
     * The result code is a parameter so that subclasses can return the list with a code of their
     * own.
     */
    public void done(ArrayList<Media> list, int resultCode) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("select_result", list);
        setResult(resultCode, intent);
        finish();
    }

    protected void onDoneClick() {
        // Returns the whole list, not only the page in view.
        done(preRawList, PickerActivity.RESULT_CODE);
    }

    protected void onBackClick() {
        finish();
    }

    public void setBarStatus() {
        // Called from PreviewFragment's photo tap to show or hide the top bar.
        View top = findViewById(R.id.top);
        top.setVisibility(top.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getCurrentIndex() {
        return index;
    }

    @Override
    public void onPageSelected(int position) {
        // The old page is stopped before index moves, while fragments.get(index) still names it.
        fragments.get(index).stopPlay();
        index = position;
        fragments.get(position).startPlay();
        setTitleIndex();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
