/*
 * Builds a bottom tab bar and a pager above it, filling the space left, from styled attributes:
 * comma-separated titles, five icon drawables, sizes and a text color list. The constructor builds
 * all views at once. `setFragmentmanger` must come before `setFragments`, because `setFragments`
 * calls `initPages`, which builds the pager adapter from whatever manager is stored at that
 * moment. Tab clicks move the pager, and page changes move the highlight. `selectedTab` is the
 * single record of which tab is highlighted, shared by both paths.
 */
package com.elrono.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quadanix.mobileapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavigationScrollView extends RelativeLayout{
	private LinearLayout tabBar;
	private CustomViewPager viewPager;
	private List<String> titles;
	private Context context;
	private ArrayList<TextView> tabViews;
	private ArrayList<Fragment> fragments;
	private FragmentManager fragmentManager;
	private ArrayList<TabItem> builds;
	private TextView selectedTab;
	/**
	 * Kept only between the constructor and `initViews`, which recycles it; it must not be read
	 * after that.
	 */
	private TypedArray styledAttrs;
	private RelativeLayout.LayoutParams pagerlayout;
	private RelativeLayout.LayoutParams linearlayout;
	private ArrayList<Drawable> tabIcons;
	private LinearLayout.LayoutParams tabsLayoutParams;
	private float textSize;
	private float iconSize;
	private float iconPadding;
	private ColorStateList textColors;
	private String tabTitles;
	private int tabHeight;

	
	public NavigationScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The integer indices read in `initViews` are positions within this styleable array.
		styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.NavigationScrollView);
		initViews();
	}
	
	private void initPages(){
		// Pages come straight from the `fragments` list by position. Each page index needs a
		// matching tab, because `onPageSelected` looks the tab up by that index.
		viewPager.setAdapter(new androidx.fragment.app.FragmentPagerAdapter(fragmentManager) {
			@Override
			public int getCount() {
				return fragments.size();
			}
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		});
		// Keeps up to three pages on each side of the current one alive instead of the default
		// one.
		viewPager.setOffscreenPageLimit(3);	
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				setSelects(tabViews.get(arg0));
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
	
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
	
			}
		});
		
		for(TextView tab : tabViews){
			tab.setOnClickListener(new OnClickListener() {
			
			@Override
				public void onClick(View v) {
					// The tag is the tab's position, set in `initViews`.
					int index = (Integer) v.getTag();
					// A click on the tab that is already highlighted does nothing.
					if(((Integer)selectedTab.getTag()) == index) return;
					// Changing the page may already fire `onPageSelected`, which highlights this
					// same tab. Calling `setSelects` again just deselects and reselects it, so the
					// end state is the same.
					viewPager.setCurrentItem(index);
					setSelects((TextView)v);
				}
			});
		}

		// The first tab starts highlighted, so at least one title is needed. `setSelects` relies
		// on `selectedTab` being set here first.
		selectedTab = tabViews.get(0);
		selectedTab.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(),R.color.title));
		selectedTab.setSelected(true);
	}
	
	public LinearLayout getLinearLayout(){
		return tabBar;
	}
	
	public CustomViewPager getViewPager(){
		return viewPager;
	}
	
	public void setBuilds(ArrayList<TabItem> builds) {
		this.builds = builds;
	}
	
	public void setFragmentmanger(FragmentManager fm){
		this.fragmentManager = fm;
	}

	public void setFragments(ArrayList<Fragment> fragments) {
		this.fragments = fragments;
		initPages();
	}
	
	public void setItem(int TabId){
		viewPager.setCurrentItem(TabId);
	}
	
	/**
	 * Sets a fixed color on both the old and new tab, replacing the `ColorStateList` given at
	 * creation for those tabs.
	 */
	public void setSelects(TextView button){
		selectedTab.setSelected(false);
		selectedTab.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(),R.color.text_dark));
		selectedTab = button;
		selectedTab.setSelected(true);
		selectedTab.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(),R.color.title));
	}

	//是否左右滑动
	public void setSlide(boolean b){
		// Only blocks finger swipes; `setItem` and tab clicks still change pages.
		viewPager.setPagingEnabled(b);
	}

	@TargetApi(16)
	private void initViews() {

		tabBar = new LinearLayout(getContext());
		tabBar.setId(R.id.linear);
		viewPager = new CustomViewPager(getContext());
		viewPager.setId(R.id.viewpager);
		// The default of 50 is raw pixels, since `getDimension` works in pixels.
		tabHeight = (int)styledAttrs.getDimension(9, 50.0f);
		textColors = styledAttrs
				.getColorStateList(7);
		tabTitles = styledAttrs.getString(10);
		// The titles attribute must be present, and it sets the tab count: "A,B,C" gives three
		// tabs.
		titles = Arrays.asList(tabTitles.split(","));
		tabIcons = new ArrayList<>();
		// Icons are matched to titles by position, so each title needs an icon here, which allows
		// at most five titles.
		tabIcons.add(styledAttrs.getDrawable(0));
		tabIcons.add(styledAttrs.getDrawable(1));
		tabIcons.add(styledAttrs.getDrawable(2));
		tabIcons.add(styledAttrs.getDrawable(3));
		tabIcons.add(styledAttrs.getDrawable(4));
		textSize = styledAttrs
				.getDimension(8, 8.0f);
		iconSize = styledAttrs
				.getDimension(5, 20.0f);
		iconPadding = styledAttrs
				.getDimension(6, 5.0f);
		styledAttrs.recycle();
		

		linearlayout = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, tabHeight);
		// The tab bar is pinned to the bottom. The pager is placed above it through the
		// `R.id.linear` id set earlier, so both ids must be set before these rules take effect.
		linearlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		pagerlayout = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pagerlayout.addRule(RelativeLayout.ABOVE, R.id.linear);

		// Zero width with weight 1 gives every tab an equal share of the bar's width.
		tabsLayoutParams = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1.0f);
		tabsLayoutParams.gravity = Gravity.CENTER;
		tabViews = new ArrayList<TextView>();
		int index = 0;
		for (String title : titles) {

			TextView tabButton = new TextView(getContext());
			tabButton.setText(title);
			tabButton.setTextColor(textColors);
			//按设置的大小缩放图标
			Drawable d = tabIcons.get(index++);
			// Bounds must be set by hand, because `setCompoundDrawables` draws the drawable at its
			// own bounds and does not use its intrinsic size.
			d.setBounds(0, 0, (int) iconSize, (int) iconSize);
			tabButton.setCompoundDrawables(null, d, null, null);
			tabButton.setCompoundDrawablePadding((int) iconPadding);
			tabButton.setGravity(Gravity.CENTER);
			// `index` was already advanced when the icon was taken, so `index-1` is this tab's
			// position: 0 for the first tab.
			tabButton.setTag(index-1);
			tabButton.setPadding(0, (int) iconPadding, 0, 0);
			// Pixel units, because `getDimension` already converted the attribute to pixels.
			tabButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			tabBar.addView(tabButton, tabsLayoutParams);
			tabViews.add(tabButton);
		}
		tabBar.setBackgroundResource(R.drawable.linear_frame);
		addView(tabBar, linearlayout);
		addView(viewPager, pagerlayout);
	}

	/**
	 * Swiping starts off. While it is off, both touch hooks return false, so the pager neither
	 * steals nor handles touches and they reach its children.
	 */
	public static class CustomViewPager extends ViewPager {

		private boolean pagingEnabled = false;
		
		public CustomViewPager(Context context, AttributeSet atts) {
			super(context, atts);
		}
		
		public CustomViewPager(Context context) {
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			return this.pagingEnabled && super.onInterceptTouchEvent(event);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return this.pagingEnabled && super.onTouchEvent(event);
		}

		public void setPagingEnabled(boolean pagingEnabled) {
			this.pagingEnabled = pagingEnabled;
		}
	}
	

	/**
	 * Plain holder for a fragment, its position and its title.
	 */
	static class TabItem {
		private Fragment fragment;
		private int position;
		private String title;

		public Fragment getFragment() {
			return fragment;
		}

		public TabItem(Fragment fragment, int position, String title) {
			this.fragment = fragment;
			this.position = position;
			this.title = title;
		}

		public int getPosition() {
			return position;
		}

		public String getTitle() {
			return title;
		}

		public void setFragment(Fragment fragment) {
			this.fragment = fragment;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}

}
