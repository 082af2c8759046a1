/*
 * Reads the asset once the view exists and collects its distinct, non-empty "type" values in
 * first-seen order, then builds one radio button and one pager page for each. The type list is
 * shared by index: button i and page i stand for the same type. Tapping a button moves the pager,
 * and turning a page checks the matching button. Each page fills its list from a view model keyed
 * by the type and scoped to this fragment. The use button of an entry sends a copy of its lines to
 * the listener, and the back button sends cancel before leaving.
 */
package com.pelvovik.demo.text.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvovik.R;
import com.pelvovik.demo.text.adapter.InscriptionAdapter;
import com.pelvovik.demo.text.bean.Inscription;
import com.pelvovik.demo.text.vm.InscriptionFragmentViewModel;
import com.pelvovik.fragment.edit.BaseFragment;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Subtitle library: one page per group of ve_inscription.json, each listing its entries. "Use" on an
 * entry hands its lines to the listener.
 */
public class InscriptionLibraryFragment extends BaseFragment {

    /**
     * Opened from the app's assets and parsed as a JSON array of objects, each read for a "type"
     * string.
     */
    private static final String ASSET = "ve_inscription.json";

    /**
     * May be null; every call site checks it first.
     */
    private InscriptionListener mListener;
    /**
     * Index i is both the i-th radio button and the i-th page, so the list must not change once
     * the buttons and adapter are built.
     */
    private final ArrayList<String> mTypes = new ArrayList<>();
    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;

    public void setListener(InscriptionListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_inscription_library, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener hears cancel before the activity runs its back handling.
        $(R.id.btnLeft).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.cancel();
            }
            requireActivity().onBackPressed();
        });
        mRadioGroup = $(R.id.rg_group);
        mViewPager = $(R.id.vp_inscription);
        // Must run before the loop and the adapter, since both read the size of mTypes.
        loadTypes();
        for (int i = 0; i < mTypes.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            // RadioGroup.check works by id, so each added button needs its own.
            button.setId(View.generateViewId());
            button.setText(mTypes.get(i));
            final int index = i;
            button.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            mRadioGroup.addView(button);
        }
        mViewPager.setAdapter(new TypePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                checkType(position);
            }
        });
        // Setting the adapter fires no page-selected event for page 0, so its button is checked by
        // hand.
        checkType(0);
    }

    private void checkType(int position) {
        // Skips positions with no button, as when the asset gave no types and position 0 is
        // checked.
        if (position >= 0 && position < mRadioGroup.getChildCount()) {
            mRadioGroup.check(mRadioGroup.getChildAt(position).getId());
        }
    }

    /**
     * The group names, in the order of the asset
     */
    private void loadTypes() {
        // Cleared so that building the view again does not repeat the groups.
        mTypes.clear();
        StringBuilder builder = new StringBuilder();
        // Lines are joined without separators before parsing, and try-with-resources closes the
        // reader.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(requireContext().getAssets().open(ASSET)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            JSONArray array = new JSONArray(builder.toString());
            for (int i = 0; i < array.length(); i++) {
                String type = array.getJSONObject(i).optString("type");
                // Duplicates keep their first place: types "A", "B", "A" give ["A", "B"].
                if (!TextUtils.isEmpty(type) && !mTypes.contains(type)) {
                    mTypes.add(type);
                }
            }
        } catch (IOException | JSONException e) {
            // On a read or parse error, mTypes keeps whatever was added before it, possibly
            // nothing, and the pager then has no pages.
            e.printStackTrace();
        }
    }

    private class TypePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mTypes.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the test.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.vemultitrack_fragment_inscription, container, false);
            RecyclerView recyclerView = page.findViewById(R.id.rv_inscription);
            recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
            InscriptionAdapter adapter = new InscriptionAdapter(container.getContext());
            adapter.setOnItemClickListener((code, item) -> {
                // -1 is the use button
                if (code == -1 && mListener != null && item instanceof Inscription) {
                    // A new list is built from the entry's content, so the listener does not hold
                    // the item's own list.
                    mListener.sure(new ArrayList<>(((Inscription) item).getContent()));
                }
            });
            recyclerView.setAdapter(adapter);
            // one view model per page, so each page keeps its own list
            InscriptionFragmentViewModel viewModel = new ViewModelProvider(InscriptionLibraryFragment.this)
                    .get(mTypes.get(position), InscriptionFragmentViewModel.class);
            // A page rebuilt after destroyItem gets the same view model for its type. Old
            // observers are dropped first so that an earlier page's adapter stops getting updates.
            viewModel.getInscriptionsLiveData().removeObservers(getViewLifecycleOwner());
            viewModel.getInscriptionsLiveData().observe(getViewLifecycleOwner(), adapter::update);
            viewModel.getData(container.getContext(), mTypes.get(position));
            // The page must be added to the container here, because destroyItem removes it by the
            // same object.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * sure gets the chosen entry's lines, and cancel is sent when the back button leaves the
     * library.
     */
    public interface InscriptionListener {
        /**
         * @param chosenList the lines of the chosen entry
         */
        void sure(ArrayList<String> chosenList);

        void cancel();
    }
}
