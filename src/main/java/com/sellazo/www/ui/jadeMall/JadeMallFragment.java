/*
 * Shows mall goods in a two-column, refreshable, paged grid built as an anonymous
 * RefreshRecyclerViewBase in rootViewRun. The base class asks adapterViewRun for each page, which
 * forwards the action and page number to BLUser.getMallList. Each item is bound in convertData: a
 * fixed-height image sized from the screen width, a discount or "新款" tag, the title and prices,
 * and a sold-out overlay. Tapping an item opens GoodDetailActivity. As the grid scrolls, the
 * search bar background and the header title fade in with the total vertical distance scrolled,
 * reaching full opacity at 390 px.
 */
package com.sellazo.www.ui.jadeMall;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.MyFragment;
import com.sellazo.www.base.RefreshRecyclerViewBase;
import com.sellazo.www.entity.dataEntity.GoodInfoEntity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.ui.jadeMall.goodDetail.GoodDetailActivity;

import www.thl.com.commonbase.adapter.RecycleHolder;
import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.utils.ConvertUtils;
import www.thl.com.utils.ScreenUtils;

/**
 * 玉商城
 */
public class JadeMallFragment extends MyFragment {

    /**
     * Created in rootViewRun; owns the list data, paging and item binding.
     */
    private RefreshRecyclerViewBase<GoodInfoEntity> mRefreshRecyclerViewBase;

    private BLUser blUser;

    private LinearLayout lltSearch;

    //累计纵向滚动距离
    private int overallXScroll = 0;

    /**
     * Scroll distance in pixels over which the header fades from transparent to opaque.
     */
    private int height = 390;

    private TextView mTextView;

    @Override
    public void initView() {

    }


    @Override
    public View getRootView() {
        // getView is the fragment's inflated view, so this is null before the view exists;
        // rootViewRun looks up all its views through it.
        return getView();
    }

    @Override
    public String getRootViewName() {
        return "玉见你商城";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getRootViewResId() {
        return R.layout.fragment_jade_mall;
    }

    @Override
    public void rootViewRun() {
        // Width of one grid column: screen width minus 12dp, halved. On a 1080 px screen at
        // density 3, 12dp is 36 px, so (1080 - 36) / 2 = 522 and mHeight = (int)(522 * 0.76) =
        // 396.
        final int screenWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(12)) / 2;
        final int mHeight = (int) (screenWidth * 0.76);
        blUser = BLUser.getInstance();
        lltSearch = (LinearLayout) getRootView().findViewById(R.id.lltSearch);
        mTextView = (TextView) getRootView().findViewById(R.id.header_title);
        mRefreshRecyclerViewBase = new RefreshRecyclerViewBase<GoodInfoEntity>(getActivity(), getRootView()) {

            @Override
            protected void convertData(RecycleHolder holder, GoodInfoEntity entity, int position) {
                if (entity == null) {
                    return;
                }
                // isDestroy is inherited; binding stops once the fragment is destroyed so no image
                // load starts for a dead screen.
                if (isDestroy) {
                    return;
                }
                ImageView img = (ImageView) holder.findView(R.id.goods_iv);
                ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                // A fixed height gives every card image the same 0.76 ratio of column width,
                // whatever the source image size.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = mHeight;
                img.setLayoutParams(layoutParams);


                ImageLoaderUtils.loadImage(getActivity(), img, entity.pic_url);

                LinearLayout llt_shouxin = (LinearLayout) holder.findView(R.id.llt_shouxin);

                // is_new must parse as an integer; only 1 shows the "新款" tag when no discount
                // applies.
                int is_new = Integer.valueOf(entity.is_new);//是否新款
                // A discount is shown only when discount_apr is non-blank and below 10. For
                // example "8.5" shows "8.5折" and the struck-through original price, while null,
                // blank or "10" fall to the new-or-plain branch.
                if (entity.discount_apr == null || "".equals(entity.discount_apr.trim()) || !(Double.parseDouble(entity.discount_apr) < 10)) {
                    if (is_new == 1) {
                        // Every tag's visibility is set in each branch because holders are
                        // recycled and would otherwise keep a previous item's state.
                        holder.setVisible(R.id.discount_btn, false);
                        holder.setVisible(R.id.origin_price_tv, false);
                        holder.setVisible(R.id.hot_btn, true);
                        holder.setText(R.id.hot_btn, "新款");
                    } else {
                        holder.setVisible(R.id.origin_price_tv, false);
                        holder.setVisible(R.id.discount_btn, false);
                        holder.setVisible(R.id.hot_btn, false);
                    }
                } else {
                    holder.setVisible(R.id.discount_btn, true);
                    holder.setVisible(R.id.hot_btn, true);
                    holder.setText(R.id.discount_btn, entity.discount_apr + "折");
                    holder.setVisible(R.id.origin_price_tv, true);
                    TextView origin_price_tv = (TextView) holder.findView(R.id.origin_price_tv);
                    origin_price_tv.setText(entity.price);
                    // setFlags replaces the paint flags with strike-through plus anti-aliasing
                    // rather than adding to the existing ones.
                    origin_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }

                holder.setText(R.id.goods_title_tv, entity.title);

                holder.setText(R.id.discount_price_tv, entity.discount_price);
                // stock must be non-null; only a value of exactly "0" after trimming counts as
                // sold out, and the overlay is given the image's size so it covers the picture.
                if (entity.stock.trim().equals("0")) {
                    //如果售空则显示
                    ViewGroup.LayoutParams layoutParams1 = img.getLayoutParams();
                    layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams1.height = mHeight;
                    llt_shouxin.setLayoutParams(layoutParams1);
                    llt_shouxin.setVisibility(View.VISIBLE);

                } else {
                    // Hidden otherwise so a recycled holder does not keep a sold-out overlay.
                    llt_shouxin.setVisibility(View.GONE);
                }

            }

            @Override
            protected int getItemLayout() {
                return R.layout.item_mall_list;
            }


            /**
             *  设置为网格布局
             */
            @Override
            protected RecyclerView.LayoutManager getLinearLayoutManager() {
                // Two columns match the half-screen width used for card sizing above.
                return new GridLayoutManager(getActivity(), 2);
            }

            @Override
            protected void itemOnClick(View v, GoodInfoEntity info) {
                //点击后跳转到详情页
                Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                // The whole entity goes into the intent next to its id and the two URLs, so
                // GoodInfoEntity must be Serializable or Parcelable.
                intent.putExtra("id", info.id);
                intent.putExtra("data", info);
                intent.putExtra("detailGood", info.detail_url);
                intent.putExtra("mallDetail", info.shopdetail_url);
                startActivity(intent);
            }

            @Override
            protected void adapterViewRun(String action, int page) {
                // The base class supplies the action and the page number for each load.
                blUser.getMallList(action, page);
            }

            @Override
            protected void scrolled(RecyclerView recyclerView, int dx,
                                    int dy) {
                super.scrolled(recyclerView, dx, dy);
                // dy is negative when scrolling back up, so the total falls again as the list
                // returns toward the top.
                overallXScroll += dy;
                // Three ranges: at or below 0 the header is fully transparent, up to height it
                // fades linearly, beyond it it is opaque; at 195 px scale is 0.5, alpha 127.5,
                // cast to 127.
                if (overallXScroll <= 0) {
                    // Every branch uses the same gold RGB for the bar and white for the title;
                    // only alpha changes.
                    lltSearch.setBackgroundColor(Color.argb(0, 0xc1, 0x9a, 0x3b));
                    mTextView.setTextColor(Color.argb(0, 255, 255, 255));
                } else if (overallXScroll > 0 && overallXScroll <= height) {
                    float scale = (float) overallXScroll / height;
                    float alpha = (255 * scale);
                    lltSearch.setBackgroundColor(Color.argb((int) alpha, 0xc1, 0x9a, 0x3b));
                    mTextView.setTextColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    lltSearch.setBackgroundColor(Color.argb(255, 0xc1, 0x9a, 0x3b));
                    mTextView.setTextColor(Color.argb(255, 255, 255, 255));
                }
            }
        };
    }

    @Override
    public void bindView() {

    }

}
