/*
 * Builds the home screen from five requests to UserProvider, each run as its own BasicAsyncTask on
 * the shared thread pool so they proceed in parallel: banner images, up to four menu shortcuts,
 * the first notice, the first bid listing and the first two mall goods. bindView and initFindView
 * look up the views and install listeners, and every callback writes into those views, so both
 * must have run before any load starts. rootViewRun starts the loads and the banner timer.
 * Pull-to-refresh reruns the same loads and ends its spinner through showComfirMsg once four
 * flagged requests report success. onClick opens detail screens using the ids and entities kept
 * from the last successful loads.
 */
package com.sellazo.www.ui.homePage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.MyFragment;
import com.sellazo.www.base.adapter.ImagePagerAdapter;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.dataEntity.BannerEntity;
import com.sellazo.www.entity.dataEntity.GoodInfoEntity;
import com.sellazo.www.entity.dataEntity.JadeInvestmentEntity;
import com.sellazo.www.entity.dataEntity.MessageEntity;
import com.sellazo.www.entity.response.BannerResponse;
import com.sellazo.www.entity.response.JadeListResponse;
import com.sellazo.www.entity.response.MallListResponse;
import com.sellazo.www.entity.response.MessageListResponse;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;
import com.sellazo.www.ui.jadeMall.goodDetail.GoodDetailActivity;
import com.sellazo.www.ui.meetYou.JadeInvestDetailActivity;
import com.sellazo.www.ui.more.NoticeDetailsActivity;
import com.sellazo.www.ui.more.NoticeListActivity;
import com.sellazo.www.widget.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.utils.Arith;
import www.thl.com.utils.BasicUtils;
import www.thl.com.utils.ConvertUtils;
import www.thl.com.utils.ScreenUtils;
import www.thl.com.utils.ToastUtils;

/**
 * Suppresses the lint warning raised by the anonymous BasicAsyncTask subclasses below, which hold
 * an implicit reference to this fragment.
 */
@SuppressLint("StaticFieldLeak")
//首页
public class HomePageFragment extends MyFragment implements View.OnClickListener {

    /**
     * Made visible in place of tv_state when the loaded bid has style 1.
     */
    private TextView freshonlybiao;
    /**
     * Repayment-type badge; updateData sets its text, background and color for two known labels
     * and hides it for anything else.
     */
    private TextView tv_state;
    private TextView title;
    private TextView apr_tv;
    private TextView cycle_tv;
    private TextView cycle_type_tv;
    private TextView progress_tv;
    /**
     * Shows the bid's total amount once a bid has loaded.
     */
    private TextView limit_amount_tv;
    /**
     * Hidden in bindView; updateData shows it with either a purchase limit or a unit price.
     */
    private TextView pay_type_tv;
    private ProgressBar progress_bar;
    /**
     * Text containers for the first and second product cards; updateMallData sets them INVISIBLE,
     * which keeps their space, when that slot has no good.
     */
    private LinearLayout llt_msg;
    private LinearLayout llt_msg1;

    private ImageView goods_iv;
    private ImageView goods_iv2;
    private Button discount_btn;
    private Button discount_btn2;
    private Button hot_btn;
    private Button hot_btn2;
    /**
     * Overlays shown over a card only when that good's stock is exactly "0".
     */
    private View llt_shouxin;
    private View llt_shouxin2;


    /**
     * Clickable product cards; onClick opens the good held in goodData1 or goodData2.
     */
    private View goods_item_rl1;
    private View goods_item_rl2;
    /**
     * Featured bid block; a click opens the detail screen for the entity held in data.
     */
    private View homepage_bid_layout;


    private TextView goods_title_tv;
    private TextView goods_title_tv2;
    private TextView discount_price_tv;
    private TextView discount_price_tv2;
    private TextView origin_price_tv;
    private TextView origin_price_tv2;

    /**
     * Wraps the four menu shortcuts and is hidden entirely when the menu request returns no
     * entries.
     */
    private LinearLayout llt_content;
    private LinearLayout llt_menu;
    private ImageView iv_menu;
    private TextView tv_menu;
    private LinearLayout llt_menu1;
    private ImageView iv_menu1;
    private TextView tv_menu1;
    private LinearLayout llt_menu2;
    private ImageView iv_menu2;
    private TextView tv_menu2;
    private LinearLayout llt_menu3;
    private ImageView iv_menu3;
    private TextView tv_menu3;

    private UserProvider userProvider;
    /**
     * Null until the first non-empty banner load succeeds; passed to every new ImagePagerAdapter.
     */
    private BannerResponse bannerResponse;
    /**
     * Stay null until a mall load supplies them, and onClick ignores taps on a card while its
     * entry is null.
     */
    private GoodInfoEntity goodData1;
    private GoodInfoEntity goodData2;
    /**
     * Featured bid last passed to updateData; null until then, so taps on the bid block do nothing
     * before the first load.
     */
    private JadeInvestmentEntity data;
    private LinearLayout llt_gonggao;
    private TextView notice_more_tv;
    private TextView notice_title;
    private ImageView notice_icon_iv;
    /**
     * Id of the notice shown in the bar, kept as a String for the NoticeDetailsActivity extra;
     * null until a notice loads.
     */
    private String notice_title_id;


    //------ Banner --------
    private ViewPager pager;
    private CirclePageIndicator mIndicator;
    /**
     * Number of real banner pages; 1 until a banner load replaces it with the size of the result.
     */
    private int bannerNumber = 1;
    /**
     * Start position far into the pager; bannerNumber * 10000 is always a multiple of bannerNumber
     * (30000 for three banners) and leaves room to swipe backwards as well as forwards.
     */
    private int bannerPosition = bannerNumber * 10000;
    /**
     * Delay in milliseconds between banner timer ticks.
     */
    private int bannerTime = 3000;
    /**
     * Created with the fragment; runBanner posts every tick on it.
     */
    private Handler handler = new Handler();
    /**
     * Cleared by page events and by a new banner load; the next timer tick then skips advancing
     * and sets it again, so auto-scroll pauses for one tick.
     */
    private boolean isAuto = true;

    //--------刷新--------
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Success flags for the banner, menu, bid and notice requests; isLoadMall is set by the
     * notice-list request, and the mall goods request sets no flag.
     */
    private boolean isLoadBanner = false;
    private boolean isLoadBanner2 = false;
    private boolean isLoadGood = false;
    private boolean isLoadMall = false;
    /**
     * True only during a user pull-to-refresh, so loads started from rootViewRun never finish the
     * spinner or show the toast.
     */
    private boolean isLoading = false;


    /**
     * Returns the fragment's inflated view, so every lookup in bindView depends on the view
     * already existing.
     */
    @Override
    public View getRootView() {
        return getView();
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindView() {
        userProvider = new UserProvider(getActivity());
        homepage_bid_layout = getRootView().findViewById(R.id.homepage_bid_layout);
        homepage_bid_layout.setOnClickListener(this);

        llt_content = (LinearLayout) getRootView().findViewById(R.id.llt_content);
        llt_menu = (LinearLayout) getRootView().findViewById(R.id.llt_menu);
        iv_menu = (ImageView) getRootView().findViewById(R.id.iv_menu);
        tv_menu = (TextView) getRootView().findViewById(R.id.tv_menu);
        llt_menu1 = (LinearLayout) getRootView().findViewById(R.id.llt_menu1);
        iv_menu1 = (ImageView) getRootView().findViewById(R.id.iv_menu1);
        tv_menu1 = (TextView) getRootView().findViewById(R.id.tv_menu1);
        llt_menu2 = (LinearLayout) getRootView().findViewById(R.id.llt_menu2);
        iv_menu2 = (ImageView) getRootView().findViewById(R.id.iv_menu2);
        tv_menu2 = (TextView) getRootView().findViewById(R.id.tv_menu2);
        llt_menu3 = (LinearLayout) getRootView().findViewById(R.id.llt_menu3);
        iv_menu3 = (ImageView) getRootView().findViewById(R.id.iv_menu3);
        tv_menu3 = (TextView) getRootView().findViewById(R.id.tv_menu3);
        title = (TextView) getRootView().findViewById(R.id.title);
        freshonlybiao = (TextView) getRootView().findViewById(R.id.freshonlybiao);
        tv_state = (TextView) getRootView().findViewById(R.id.tv_state);
        apr_tv = (TextView) getRootView().findViewById(R.id.apr_tv);
        cycle_tv = (TextView) getRootView().findViewById(R.id.cycle_tv);
        cycle_type_tv = (TextView) getRootView().findViewById(R.id.cycle_type_tv);
        progress_bar = (ProgressBar) getRootView().findViewById(R.id.progress_bar);
        progress_tv = (TextView) getRootView().findViewById(R.id.progress_tv);
        limit_amount_tv = (TextView) getRootView().findViewById(R.id.limit_amount_tv);
        pay_type_tv = (TextView) getRootView().findViewById(R.id.pay_type_tv);
        llt_msg = (LinearLayout) getRootView().findViewById(R.id.llt_msg1);
        llt_msg1 = (LinearLayout) getRootView().findViewById(R.id.llt_msg1);
        pay_type_tv.setVisibility(View.GONE);
        goods_item_rl1 = getRootView().findViewById(R.id.goods_item_rl1);
        goods_item_rl2 = getRootView().findViewById(R.id.goods_item_rl2);
        goods_iv = (ImageView) getRootView().findViewById(R.id.goods_iv);
        goods_iv2 = (ImageView) getRootView().findViewById(R.id.goods_iv2);
        ViewGroup.LayoutParams goods_lp = goods_iv.getLayoutParams();
        goods_lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Half the screen width less a 9dp gap, at 0.76 of that width for the height; on a 1080px
        // screen where 9dp is 27px, (1080 - 27) / 2 * 0.76 gives about 400px.
        goods_lp.height = (int) ((ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(9)) / 2 * 0.76);
        goods_iv.setLayoutParams(goods_lp);

        ViewGroup.LayoutParams goods_lp2 = goods_iv.getLayoutParams();
        goods_lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        goods_lp2.height = (int) ((ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(9)) / 2 * 0.76);
        goods_iv2.setLayoutParams(goods_lp);

        discount_btn = (Button) getRootView().findViewById(R.id.discount_btn);
        discount_btn2 = (Button) getRootView().findViewById(R.id.discount_btn2);
        hot_btn = (Button) getRootView().findViewById(R.id.hot_btn);
        hot_btn2 = (Button) getRootView().findViewById(R.id.hot_btn2);
        llt_shouxin = getRootView().findViewById(R.id.llt_shouxin);
        llt_shouxin2 = getRootView().findViewById(R.id.llt_shouxin2);

        // The overlays get the same height as the images so they cover the image area.
        ViewGroup.LayoutParams lp = llt_shouxin.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = (int) ((ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(9)) / 2 * 0.76);
        llt_shouxin.setLayoutParams(lp);

        ViewGroup.LayoutParams lp2 = llt_shouxin.getLayoutParams();
        lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp2.height = (int) ((ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(9)) / 2 * 0.76);
        llt_shouxin2.setLayoutParams(lp2);


        goods_title_tv = (TextView) getRootView().findViewById(R.id.goods_title_tv);
        goods_title_tv2 = (TextView) getRootView().findViewById(R.id.goods_title_tv2);
        discount_price_tv = (TextView) getRootView().findViewById(R.id.discount_price_tv);
        discount_price_tv2 = (TextView) getRootView().findViewById(R.id.discount_price_tv2);
        origin_price_tv = (TextView) getRootView().findViewById(R.id.origin_price_tv);
        origin_price_tv2 = (TextView) getRootView().findViewById(R.id.origin_price_tv2);
        goods_item_rl1.setOnClickListener(this);
        goods_item_rl2.setOnClickListener(this);

        notice_more_tv = (TextView) getRootView().findViewById(R.id.notice_more_tv);
        notice_title = (TextView) getRootView().findViewById(R.id.notice_title);
        llt_gonggao = (LinearLayout) getRootView().findViewById(R.id.llt_gonggao);
        notice_icon_iv = (ImageView) getRootView().findViewById(R.id.notice_icon_iv);
        notice_more_tv.setOnClickListener(this);
        notice_title.setOnClickListener(this);
        notice_icon_iv.setOnClickListener(this);


        //------ Banner --------
        pager = (ViewPager) getRootView().findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) getRootView().findViewById(R.id.indicator);
        // Placeholder adapter with one page and a null response; updateHomeHeadData replaces it
        // once banners arrive.
        pager.setAdapter(new ImagePagerAdapter(getActivity(), null, bannerNumber, bannerResponse, getActivity()));
        pager.setCurrentItem(bannerPosition);
        mIndicator.setViewPager(pager);
        mIndicator.setBannerNumber(bannerNumber);
        // Any page event delivered here clears isAuto so the timer does not advance while the user
        // is interacting.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                isAuto = false;

            }

            @Override
            public void onPageSelected(int position) {
                isAuto = false;
                // Keeps bannerPosition in step with manual swipes so auto-advance continues from
                // the page the user left.
                bannerPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                isAuto = false;
            }
        });

    }

    @Override
    protected void initFindView(View v) {
        mSmartRefreshLayout = (SmartRefreshLayout) v.findViewById(R.id.SmartRefreshLayout);
        // The refresh header does not push content down, and load-more is disabled because the
        // page has no paging.
        mSmartRefreshLayout.setEnableHeaderTranslationContent(false);
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears all four flags so showComfirMsg waits for fresh results; isLoading marks
                // this as a user refresh.
                isLoadBanner = false;
                isLoadBanner2 = false;
                isLoadGood = false;
                isLoadMall = false;
                isLoading = true;
                updateHomeHeadData();
                updateBidMallData();
            }
        });
    }


    /**
     * 加载完成后再刷新
     */
    private void showComfirMsg() {
        // Called by each of the four flagged success callbacks; only the last one to arrive sees
        // every flag true. Any failure has already finished the refresh and cleared isLoading, so
        // the remaining successes then do nothing here.
        if (isLoadBanner2 &&isLoadBanner && isLoadGood && isLoadMall && isLoading) {
            mSmartRefreshLayout.finishRefresh();
            isLoading = false;
            ToastUtils.showShort("已刷新");
        }
    }

    @Override
    public void rootViewRun() {
        // Each runBanner call starts another self-reposting loop, so it is called only from here.
        updateHomeHeadData();
        updateBidMallData();
        runBanner();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void runBanner() {
        // The runnable reposts itself at the end of every tick, whether or not it advanced, giving
        // a loop with a bannerTime period.
        handler.postDelayed(new Runnable() {// 每3秒执行一次runnable.
            @Override
            public void run() {
                // A false isAuto only re-arms it, so after a swipe the pager waits one extra tick
                // before moving on.
                if (isAuto) {
                    bannerPosition++;
                    pager.setCurrentItem(bannerPosition);
                } else {
                    isAuto = true;
                }
                handler.postDelayed(this, bannerTime);
            }
        }, bannerTime);
    }

    private void updateHomeHeadData() {

        // executeOnExecutor with THREAD_POOL_EXECUTOR lets the three requests here and the two in
        // updateBidMallData run concurrently instead of one after another on AsyncTask's default
        // serial executor.
        new BasicAsyncTask<BannerResponse>(getActivity()) {

            @Override
            public BannerResponse handler() {
                return userProvider.wapjadebanner();
            }

            @Override
            public void onFail(int code, String message) {
                // Ends the refresh at once and clears isLoading, so the other requests' successes
                // will not show the toast.
                mSmartRefreshLayout.finishRefresh();
                isLoading = false;
                isLoadBanner = false;
            }

            @Override
            public void requestSucceed(BannerResponse result) {
                // The flag is set before the destroy and empty checks, so an empty banner list
                // still counts as loaded for the refresh.
                isLoadBanner = true;
                showComfirMsg();

                if (isDestroy) {
                    return;
                }
                // An empty result leaves the banners already on screen in place.
                if (result.result == null || result.result.size() == 0) {
                    return;
                }
                bannerResponse = result;
                bannerNumber = bannerResponse.result.size();
                // Recomputed for the new count, for example 40000 for four banners; isAuto is
                // cleared so the first timer tick after the swap does not advance.
                bannerPosition = bannerNumber * 10000;
                isAuto = false;

                if (bannerResponse != null && bannerResponse.result != null) {
                    // A new adapter is built because the page count may have changed.
                    pager.setAdapter(new ImagePagerAdapter(getActivity(), null, bannerNumber, bannerResponse, getActivity()));
                    pager.setCurrentItem(bannerPosition);
                    mIndicator.setBannerNumber(bannerNumber);
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Menu shortcuts arrive in the same BannerResponse shape as the banners.
        new BasicAsyncTask<BannerResponse>(getActivity()) {

            @Override
            public BannerResponse handler() {
                return userProvider.wapsiteindex();
            }

            @Override
            public void onFail(int code, String message) {
                mSmartRefreshLayout.finishRefresh();
                isLoading = false;
                isLoadBanner2 = false;
            }

            @Override
            public void requestSucceed(BannerResponse result2) {

                isLoadBanner2 = true;
                showComfirMsg();

                if (isDestroy) {
                    return;
                }
                // No entries hides the whole menu section.
                if (result2.result == null || result2.result.size() == 0) {
                    llt_content.setVisibility(View.GONE);
                    return;
                }
                llt_content.setVisibility(View.VISIBLE);
                // All four slots are hidden first and then one is shown per entry, so a shorter
                // list after a refresh leaves no stale slots; two entries show llt_menu and
                // llt_menu1, and entries past the fourth are ignored.
                llt_menu.setVisibility(View.GONE);
                llt_menu1.setVisibility(View.GONE);
                llt_menu2.setVisibility(View.GONE);
                llt_menu3.setVisibility(View.GONE);
                // Captured by the click listeners, which read the url when tapped; an entry with
                // an empty url does nothing on tap.
                final List<BannerEntity> list = result2.result;
                if (list != null && list.size() > 0) {
                    llt_menu.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadMenuImage(getActivity(), iv_menu, list.get(0).image);
                    tv_menu.setText(list.get(0).title);
                    llt_menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(list.get(0).url)) {
                                // Opens the entry in WebViewActivity with its url and title as
                                // extras.
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("url", list.get(0).url);
                                intent.putExtra("title", list.get(0).title);
                                startActivity(intent);

                            }
                        }
                    });
                }
                if (list != null && list.size() > 1) {
                    llt_menu1.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadMenuImage(getActivity(), iv_menu1, list.get(1).image);
                    tv_menu1.setText(list.get(1).title);
                    llt_menu1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(list.get(1).url)) {
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("url", list.get(1).url);
                                intent.putExtra("title", list.get(1).title);
                                startActivity(intent);
                            }
                        }
                    });
                }

                if (list != null && list.size() > 2) {
                    llt_menu2.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadMenuImage(getActivity(), iv_menu2, list.get(2).image);
                    tv_menu2.setText(list.get(2).title);
                    llt_menu2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(list.get(2).url)) {
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("url", list.get(2).url);
                                intent.putExtra("title", list.get(2).title);
                                startActivity(intent);

                            }
                        }
                    });
                }

                if (list != null && list.size() > 3) {
                    llt_menu3.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadMenuImage(getActivity(), iv_menu3, list.get(3).image);
                    tv_menu3.setText(list.get(3).title);
                    llt_menu3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(list.get(3).url)) {
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("url", list.get(3).url);
                                intent.putExtra("title", list.get(3).title);
                                startActivity(intent);
                            }
                        }
                    });
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        new BasicAsyncTask<MessageListResponse>(getActivity(), false) {
            @Override
            public MessageListResponse handler() {
                // Only the first entry of the result is shown in the notice bar.
                return userProvider.noticeList(0);
            }

            @Override
            public void onFail(int code, String message) {
                mSmartRefreshLayout.finishRefresh();
                // A failed notice request hides the bar and ends the refresh.
                llt_gonggao.setVisibility(View.GONE);
                isLoading = false;
                isLoadMall = false;

            }

            @Override
            public void requestSucceed(MessageListResponse result) {
                // This is the flag named isLoadMall, although it tracks the notice request.
                isLoadMall = true;
                showComfirMsg();
                if (result != null) {
                    if (result.getList() != null && result.getList().size() > 0) {
                        llt_gonggao.setVisibility(View.VISIBLE);
                        MessageEntity dataEntity = (MessageEntity) result.getList().get(0);
                        if (dataEntity != null) {
                            notice_title.setText(dataEntity.title);
                            // Concatenation turns the id into the String extra that onClick sends.
                            notice_title_id = dataEntity.id + "";
                        }
                    } else {
                        llt_gonggao.setVisibility(View.GONE);
                    }
                } else {
                    llt_gonggao.setVisibility(View.GONE);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads page 1 of the bid list to fill the featured bid block, and page 1 of the mall's goods
     * to fill the two product cards.
     */
    private void updateBidMallData() {

        // Fills the featured bid block from the first entry of the bid list, and the two product
        // cards from the first two mall goods.
        new BasicAsyncTask<JadeListResponse>(getActivity()) {

            @Override
            public JadeListResponse handler() {
                return userProvider.getJadeList(1);
            }

            @Override
            public void onFail(int code, String message) {
                mSmartRefreshLayout.finishRefresh();
                isLoading = false;
                // Ends the refresh at once, so the remaining successes will not show the toast.
                isLoadGood = false;
            }

            @Override
            public void requestSucceed(JadeListResponse result) {
                isLoadGood = true;
                showComfirMsg();
                // An empty list passes null, which updateData ignores, so the previously shown bid
                // stays.
                updateData(result.result.list.size() > 0 ? result.result.list.get(0) : null);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // This request sets no flag and overrides no onFail, so its outcome never affects when the
        // refresh finishes.
        new BasicAsyncTask<MallListResponse>(getActivity()) {

            @Override
            public MallListResponse handler() {
                return userProvider.getMallList(1);
            }

            @Override
            public void requestSucceed(MallListResponse result) {
                List<GoodInfoEntity> list = result.result.list;
                // Passes null for each missing slot; with one good, the second card becomes
                // INVISIBLE.
                updateMallData(list.size() > 0 ? list.get(0) : null, list.size() > 1 ? list.get(1) : null);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        // Each branch ignores the tap until the data it needs has loaded, except the notice-list
        // link, which always opens.
        switch (v.getId()) {
            case R.id.goods_item_rl1:
                if (goodData1 != null) {
                    Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                    // The whole entity goes as "data" alongside its id and both detail urls as
                    // separate extras.
                    intent.putExtra("data", goodData1);
                    intent.putExtra("id", goodData1.id);
                    intent.putExtra("detailGood",goodData1.detail_url);
                    intent.putExtra("mallDetail",goodData1.shopdetail_url);
                    startActivity(intent);

                }
                break;
            case R.id.goods_item_rl2:
                if (goodData2 != null) {
                    Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                    intent.putExtra("data", goodData2);
                    intent.putExtra("id", goodData2.id);
                    intent.putExtra("detailGood",goodData2.detail_url);
                    intent.putExtra("mallDetail",goodData2.shopdetail_url);
                    startActivity(intent);
                }
                break;

            case R.id.homepage_bid_layout:
                if (data != null) {
                    Intent intent = new Intent(getActivity(), JadeInvestDetailActivity.class);
                    // The bid id is sent as an Integer extra named "id".
                    intent.putExtra("id", Integer.valueOf(data.id));
                    startActivity(intent);
                }
                break;
            case R.id.notice_icon_iv:
            case R.id.notice_title:
                if (notice_title_id != null) {
                    Intent intent = new Intent(getActivity(), NoticeDetailsActivity.class);
                    intent.putExtra("id", notice_title_id);
                    startActivity(intent);
                }
                break;
            case R.id.notice_more_tv: {
                Intent intent = new Intent(getActivity(), NoticeListActivity.class);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Does nothing after the view is destroyed or for a null bid, leaving the previous bid on
     * screen.
     */
    public void updateData(JadeInvestmentEntity data) {
        if (isDestroy) {
            return;
        }
        if (data == null) {
            return;
        }
        this.data = data;
        title.setText(data.title);
        // apr and award_apr must be numeric strings, or Double.valueOf throws. apr includes the
        // award, so with apr 12.5 and award_apr 2 the text is built from 10.5 and 2 as "base+
        // award%"; with no award only apr is shown.
        double apr_double = Double.valueOf(data.apr);
        double award_apr_double = Double.valueOf(data.award_apr.trim());
        if (award_apr_double > 0) {
            apr_tv.setText(UIControlUtil.formatTwoPoint(String.valueOf(apr_double - award_apr_double)) + "+ " + UIControlUtil.formatTwoPoint(String.valueOf(award_apr_double)) + "%");
        } else {
            apr_tv.setText(UIControlUtil.formatTwoPoint(data.apr) + "%");
        }
        cycle_tv.setText(data.period + "");
        cycle_type_tv.setText(data.period_type);
        // Progress between 0 and 1 is raised to 1 because the int cast would otherwise draw an
        // empty bar; 0.4 draws 1 on the bar while the text still shows 0.4.
        double progress_double = Double.parseDouble(data.progress.trim());
        if (progress_double > 0 && progress_double < 1) {

            progress_double = 1;
        }

        progress_bar.setProgress((int) progress_double);
        progress_tv.setText("进度" + data.progress + "%");
        limit_amount_tv.setVisibility(View.VISIBLE);
        limit_amount_tv.setText("总价" + data.amount);
        pay_type_tv.setVisibility(View.VISIBLE);


        // Style 1 shows the freshonlybiao label instead of the repayment badge.
        if (data.style == 1) {
            freshonlybiao.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.GONE);
        } else {
            freshonlybiao.setVisibility(View.GONE);
            // Appending "" turns a null label into "null", so equals never meets null; only the
            // two exact labels below get a badge, each with its own background and color.
            String repay_type_str = data.repay_type_str + "";
            if (repay_type_str.equals("按月付利润")) {
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText(repay_type_str);
                tv_state.setBackgroundResource(R.drawable.shape_anyuefulirun);
                tv_state.setTextColor(Color.parseColor("#fb7f87"));
            } else if (repay_type_str.equals("到期付利润")) {
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText(repay_type_str);
                tv_state.setBackgroundResource(R.drawable.shape_daoqifulirun);
                tv_state.setTextColor(Color.parseColor("#b28b0c"));
            } else {
                tv_state.setVisibility(View.GONE);
            }

        }
        // An empty limit counts as 0. j is the limit in units of 10000, and m floors j to two
        // decimals: 12345 gives j 1.2345 and m 1.23, shown in 万. A limit under 1000, such as 500
        // (j 0.05), is shown in full in 元 instead, and 0 falls back to the unit price.
        String max_per_user = TextUtils.isEmpty(data.max_per_user) ? "0" : data.max_per_user;
        double j = Arith.div(Double.valueOf(max_per_user).doubleValue(), 10000);
        double m = Arith.div(Math.floor(j * 100), 100);
        String max_user = BasicUtils.doubleTrans(m);
        if (j > 0 && j < 0.1) {
            pay_type_tv.setText("限购:￥" + BasicUtils.doubleTrans(Double.valueOf(max_per_user).doubleValue()) + "元");
        } else if (j > 0) {
            pay_type_tv.setText("限购:￥" + max_user + "万");
        } else {
            pay_type_tv.setText("单价：" + data.price + "/份");
        }
    }

    /**
     * Fills the two product cards independently under the same rules; a null slot is made
     * INVISIBLE so the other card keeps its place.
     */
    public void updateMallData(GoodInfoEntity data1, GoodInfoEntity data2) {
        if (isDestroy) {
            return;
        }

        if (data1 != null) {
            llt_msg.setVisibility(View.VISIBLE);
            goodData1 = data1;
            ImageLoaderUtils.loadImage(getActivity(), goods_iv, data1.pic_url);
            // is_new must be a numeric string, or Integer.valueOf throws.
            int is_news = Integer.valueOf(data1.is_new);

            String discount_apr = data1.discount_apr;
            Log.e("homePage", "discount_apr:" + discount_apr);
            // A non-blank discount under 10 (for example "8.5") shows the discount badge and the
            // original price struck through; 10 or more counts as no discount, and then is_new 1
            // shows hot_btn instead.
            if (discount_apr != null && !"".equals(discount_apr.trim()) && Double.parseDouble(discount_apr) < 10) {
                discount_btn.setVisibility(View.VISIBLE);
                hot_btn.setVisibility(View.GONE);
                discount_btn.setText(discount_apr + "折");
                origin_price_tv.setVisibility(View.VISIBLE);
                origin_price_tv.setText(data1.price);
                // setFlags replaces the paint's flags with strike-through plus anti-alias rather
                // than adding to them.
                origin_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else if (is_news == 1) {
                discount_btn.setVisibility(View.GONE);
                origin_price_tv.setVisibility(View.GONE);
                hot_btn.setVisibility(View.VISIBLE);
                discount_btn.setText("新款");
            } else {
                discount_btn.setVisibility(View.GONE);
                hot_btn.setVisibility(View.GONE);
                origin_price_tv.setVisibility(View.GONE);
            }

            goods_title_tv.setText(data1.title);
            discount_price_tv.setText(data1.discount_price);
            // stock must be non-null; only the exact trimmed text "0" shows the overlay.
            if (data1.stock.trim().equals("0")) {
                llt_shouxin.setVisibility(View.VISIBLE);
            } else {
                llt_shouxin.setVisibility(View.GONE);
            }

        } else {
            llt_msg.setVisibility(View.INVISIBLE);
        }
        if (data2 != null) {
            llt_msg1.setVisibility(View.VISIBLE);
            goodData2 = data2;
            ImageLoaderUtils.loadImage(getActivity(), goods_iv2, data2.pic_url);
            int is_news = Integer.valueOf(data2.is_new);
            // Same discount, new and stock rules as the first card, applied to the second card's
            // views.
            if (data2.discount_apr != null && !"".equals(data2.discount_apr.trim()) && Double.parseDouble(data2.discount_apr) < 10) {
                discount_btn2.setVisibility(View.VISIBLE);
                hot_btn2.setVisibility(View.GONE);
                discount_btn2.setText(data2.discount_apr + "折");
                origin_price_tv2.setVisibility(View.VISIBLE);
                origin_price_tv2.setText(data2.price);
                origin_price_tv2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else if (is_news == 1) {
                discount_btn2.setVisibility(View.GONE);
                origin_price_tv2.setVisibility(View.GONE);
                hot_btn2.setVisibility(View.VISIBLE);
                discount_btn2.setText("新款");
            } else {
                discount_btn2.setVisibility(View.GONE);
                hot_btn2.setVisibility(View.GONE);
                origin_price_tv2.setVisibility(View.GONE);
            }
            goods_title_tv2.setText(data2.title);
            discount_price_tv2.setText(data2.discount_price);

            if (data2.stock.trim().equals("0")) {
                llt_shouxin2.setVisibility(View.VISIBLE);
            } else {
                llt_shouxin2.setVisibility(View.GONE);
            }

        } else {
            llt_msg1.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getRootViewResId() {
        // Layout inflated for this fragment; it must contain every id looked up in bindView and
        // initFindView.
        return R.layout.fragment_home_page;
    }

    @Override
    public String getRootViewName() {
        return "首页";
    }
}
