/*
 * Two-page guide built in a ViewPager with an anonymous PagerAdapter. newInstance stores a camera
 * type in the arguments, onCreate reads it into mCameraType, and setUpView uses it to choose each
 * page's image and text. onCreateView inflates the layout and finds the pager, and
 * onActivityCreated installs the adapter and then reads the display width. On each page the button
 * moves to the next page, or on the last page finishes the host activity. Umeng page statistics
 * open in onResume and close in onPause.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.UmengUtils;

/**
 * A simple {@link Fragment} subclass.
 * 云台说明fragment
 */
public class YTGuideFragment extends Fragment {
   /**
    * Bundle key under which newInstance stores the camera type and onCreate reads it back.
    */
   private static final String CAMERA_TYPE = "param1";
   /**
    * Stays 0 when the fragment has no arguments, which selects the first branch in setUpView.
    */
   private int mCameraType;
   private OnFragmentInteractionListener mListener;
   ViewPager mViewPager;
   private int mWidth;

   public YTGuideFragment() {
      // Required empty public constructor
   }

   /**
    * Use this factory method to create a new instance of
    * this fragment using the provided parameters.
    *
    * @param cameraType camera guide type.
    * @return A new instance of fragment YTGuideFragment.
    */
   public static YTGuideFragment newInstance(int cameraType) {
      YTGuideFragment fragment = new YTGuideFragment();
      Bundle args = new Bundle();
      args.putInt(CAMERA_TYPE, cameraType);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (getArguments() != null) {
         mCameraType = getArguments().getInt(CAMERA_TYPE);
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      UmengUtils.startStatistics(getClass());
   }

   @Override
   public void onPause() {
      super.onPause();
      UmengUtils.endStatistics(getClass());
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // mViewPager is set in onCreateView, which runs before onActivityCreated, so the adapter can
      // be installed here.
      initview();
      WindowManager wm = getActivity().getWindowManager();
      Display defaultDisplay = wm.getDefaultDisplay();
      mWidth = defaultDisplay.getWidth();
   }

   private void initview() {
      mViewPager.setAdapter(new PagerAdapter() {
         @Override
         public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's object is its root view, so removing it from the container undoes the
            // addView in instantiateItem.
            container.removeView((View) object);
         }

         @Override
         public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is inflated fresh with no parent, added to the container by hand and
            // returned as its own key, which is what isViewFromObject compares.
            View view = View.inflate(getContext(), R.layout.guide_layout_yt, null);
            TextView tv_page = view.findViewById(R.id.tv_page);
            Button btn_next = view.findViewById(R.id.btn_next);
            ImageView iv_tips = view.findViewById(R.id.iv_tips);
            TextView tv_tips = view.findViewById(R.id.tv_tips);
            setUpView(iv_tips, tv_tips, position);
            // With a count of 2, position 1 gets the iknew text and position 0 gets next_step.
            if (position == getCount() - 1) {
               btn_next.setText(R.string.iknew);
            } else {
               btn_next.setText(R.string.next_step);
            }
            btn_next.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  // position is final and captured per page, so each button knows whether it sits
                  // on the last page.
                  if (position == getCount() - 1) {
                     // Finishing the host activity closes the whole guide, not just this fragment.
                     getActivity().finish();
                  } else {
                     mViewPager.setCurrentItem(position + 1);
                  }
               }
            });
            // Example: position 0 gives "1/2" and position 1 gives "2/2".
            tv_page.setText((position + 1) + "/" + getCount());
            container.addView(view);
            return view;
         }

         @Override
         public int getCount() {
            // The fixed count matches the two positions setUpView handles, so pages never reach
            // its default branch.
            return 2;
         }

         @Override
         public boolean isViewFromObject(View view, Object object) {
            return view == object;
         }
      });
   }

   private void setUpView(ImageView iv_tips, TextView tv_tips, int position) {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_tips.getLayoutParams();
      // Camera types 0 and 1 pick the same images and strings; any other type leaves the inflated
      // page's image and text untouched.
      switch (mCameraType) {
         case 0:
            int imgeId = 0;
            int textId = 0;
            switch (position) {
               case 0:
                  imgeId = R.mipmap.ic_yuntai_guide1;
                  textId = R.string.ble_start;
                  break;
               case 1:
                  imgeId = R.mipmap.ic_yuntai_guide2;
                  textId = R.string.ble_conn;
                  break;
               default:
                  break;
            }
            iv_tips.setImageResource(imgeId);
            tv_tips.setText(textId);
            break;
            case 1:
               int imgeId1 = 0;
               int textId1 = 0;
               switch (position) {
                  case 0:
                     imgeId1 = R.mipmap.ic_yuntai_guide1;
                     textId1 = R.string.ble_start;
                     break;
                  case 1:
                     imgeId1 = R.mipmap.ic_yuntai_guide2;
                     textId1 = R.string.ble_conn;
                     break;
                  default:
                     break;
               }
               iv_tips.setImageResource(imgeId1);
               tv_tips.setText(textId1);
               break;
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      // Inflate the layout for this fragment
      View view = inflater.inflate(R.layout.fragment_guide, container, false);
      // The pager is found here so onActivityCreated can attach the adapter to it.
      mViewPager = view.findViewById(R.id.viewpager);
      return view;
   }

   public void onButtonPressed(Uri uri) {
      // With no listener set, the Uri is dropped and nothing happens.
      if (mListener != null) {
         mListener.onFragmentInteraction(uri);
      }
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
   }

   @Override
   public void onDetach() {
      super.onDetach();
      // Clearing the listener on detach drops the reference to the host.
      mListener = null;
   }

   /**
    * Callback for interactions in this fragment.
    */
   public interface OnFragmentInteractionListener {
      /**
       * Receives the Uri passed to onButtonPressed.
       */
      void onFragmentInteraction(Uri uri);
   }
}
