/*
 * Shows a swipeable carousel of images loaded from URL strings, with a row of indicator dots.
 * setData stores the URLs and dot drawables, and initView then rebuilds the pages and dots. The
 * ViewPager's page-change callback updates the dots through refreshDot and passes the position to
 * an optional selection listener. Each image page's click handler passes its index and URL to an
 * optional click listener. Pages and dots share indices, so page i maps to mData.get(i).
 */
package net.eldazo.lib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import net.eldazo.lib.R;
import net.eldazo.lib.adapter.ImagePagerAdapter;
import net.eldazo.lib.util.ImageUitl;
import net.eldazo.lib.util.UIUtil;

/**
 * 图片轮播
 *
 */
public class ImagePager extends FrameLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private OnItemClickListener mListener;
    private OnItemSelectedListener mOnItemSelectedListener;
    private ViewPager mViewPager;
    private LinearLayout mDots;
    /**
     * Drawable for the dots of pages that are not current; setData fills it from id2.
     */
    private int mSelectResource;
    /**
     * Drawable for the current page's dot; setData fills it from id1.
     */
    private int mSelectedResource;
    /**
     * Shown only as the single placeholder page when the URL list is empty.
     */
    private int mDefaultResId;
    private ArrayList<String> mData;
    private Context mContext;

    public ImagePager(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ImagePager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /**
     * id1 is the selected-dot drawable and id2 the unselected one; each call discards all earlier
     * pages and dots.
     */
    public void setData(ArrayList<String> items, int id1, int id2, int defaultId, ScalingUtils.ScaleType scaleType) {
        mData = items;
        mSelectedResource = id1;
        mSelectResource = id2;
        mDefaultResId = defaultId;
        initView(scaleType);
    }
    /**
     * Same as the other setData, with CENTER_CROP scaling.
     */
    public void setData(ArrayList<String> items, int id1, int id2, int defaultId) {
        mData = items;
        mSelectedResource = id1;
        mSelectResource = id2;
        mDefaultResId = defaultId;
        initView(ScalingUtils.ScaleType.CENTER_CROP);
    }

    public void setSelectPosition(int position) {
        mViewPager.setCurrentItem(position);
    }

    public int getSelectPosition() {
        return mViewPager.getCurrentItem();
    }


    /**
     * viewpager childview num
     *
     * @return
     */
    public int getViewPagerChildNum() {
        // An empty list still counts its placeholder page, so no URLs give 1 and three URLs give
        // 3. mData is only set by setData, so call this after it.
        return mData.size() == 0 ? 1 : mData.size();
    }

    /**
     * refresh dot
     *
     * @param newPosition
     */
    private void refreshDot(int newPosition) {

        int count = mDots.getChildCount();

        // When initView has dropped the dots for zero or one URL, count is 0 and the loop below
        // changes nothing.
        if (newPosition < 0 || newPosition > count) {
            return;
        }

        for (int i = 0; i < count; i++) {
            if (i == newPosition) {
                // 设置选中后的颜色
                ((ImageView) mDots.getChildAt(i)).setImageResource(mSelectedResource);
            } else {
                // 设置非选中状态的颜色
                ((ImageView) mDots.getChildAt(i)).setImageResource(mSelectResource);
            }
        }
    }


    private void init() {

        // Inflating with this view as the root attaches the layout, so the two lookups below
        // search this view's own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_image_pager, this);

        mViewPager = (ViewPager) view.findViewById(R.id.start_viewpager);
        mDots = (LinearLayout) view.findViewById(R.id.start_dots);
    }

    public void setPadding() {
        // Applies 32 dp of bottom padding to the dot row only.
        setDotsPadding(0, 0, 0, (int) UIUtil.dipToPx(getContext(), 32));
    }

    public void setDotsPadding(int left, int top, int right, int bottom) {
        mDots.setPadding(left, top, right, bottom);
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    private void initView(ScalingUtils.ScaleType scaleType) {
        ArrayList<View> childViews = new ArrayList<View>(3);

        // Clearing first stops dots from earlier setData calls from piling up.
        mDots.removeAllViews();

        // An empty list gets a single centered placeholder page and no dots.
        if (mData.size() == 0) {
            ImageView image = new ImageView(mContext);
            image.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            image.setImageResource(mDefaultResId);
            image.setScaleType(ImageView.ScaleType.CENTER);
            childViews.add(image);

            mDots.setVisibility(View.GONE);
        } else {
            mDots.setVisibility(View.VISIBLE);

            // 4 dp of padding on each side leaves 8 dp between neighbouring dots.
            int margin = (int) UIUtil.dipToPx(mContext, 4);
            for (int i = 0; i < mData.size(); i++) {
                SimpleDraweeView image = new SimpleDraweeView(mContext);
                image.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                image.getHierarchy().setActualImageScaleType(scaleType);
                // The view id equals the list index, and onClick uses it to look up the URL.
                image.setId(i);
                image.setOnClickListener(this);
                ImageUitl.load(mData.get(i), image);
                childViews.add(image);

                ImageView dot = new ImageView(mContext);
                dot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                dot.setPadding(margin, 0, margin, 0);
                dot.setImageResource(mSelectResource);
                mDots.addView(dot, i);
            }

            // A single image needs no indicator, so its one dot is removed again.
            if (mData.size() <= 1) {
                mDots.setVisibility(View.GONE);
                mDots.removeAllViews();
            }
        }

        ImagePagerAdapter adapter = new ImagePagerAdapter(childViews);
        mViewPager.setAdapter(adapter);

        // Starts on the first page and marks dot 0 as selected before any swipe happens.
        setSelectPosition(0);

        mViewPager.setOnPageChangeListener(this);

        refreshDot(0);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * ViewPager calls this when a page becomes current; the dots are updated before the listener
     * is told.
     */
    @Override
    public void onPageSelected(int position) {
        refreshDot(position);

        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onPageSelected(position);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // Only image pages get this click handler, so v.getId() is a valid index into mData;
            // tapping the third image reports 2 and mData.get(2).
            mListener.onItemClick(v.getId(), mData.get(v.getId()));
        }
    }

    /**
     * Receives the tapped page's index and its URL.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String picurl);
    }

    /**
     * Receives the index of the page that just became current.
     */
    public interface OnItemSelectedListener {
        void onPageSelected(int newPosition);
    }

}
