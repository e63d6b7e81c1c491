/*
 * Shows a six-page swipeable help tutorial for the card game, with a row of six indicator dots
 * that follow the current page. onCreate binds the views, sizes them from the screen dimensions
 * held in AppConfig, reads the "open" extra and installs a pager adapter that inflates one layout
 * per page and scales its children by integer ratios of the screen width and height. When "open"
 * is false, the back key closes the screen, and the close button appears once the last page is
 * selected. The last page has a play button that finishes the activity, sends a play event to the
 * server and signals the dashboard's handler.
 */
package com.welritia.sueca;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.network.GameSocketManager;
import com.network.ServerEvents;
import com.utils.AppConfig;
import com.utils.FontHolder;

public class Help extends Activity {
    ImageView closeButton;
    ViewPager pager;
    /**
     * One indicator image per help page; the length of 6 matches the count the pager adapter
     * returns, and selectDot walks this whole array, so all six entries must be bound before it
     * runs.
     */
    ImageView[] dots = new ImageView[6];
    TextView title;
    FontHolder fonts;
    AppConfig screen = AppConfig.getInstance();
    ImageView titleBack;
    FrameLayout background, frame1;
    /**
     * Static, so it is replaced each time an instance runs initHandler, and onResume hands
     * whichever instance is current to AppConfig.
     */
    public static Handler messageHandler;
    /**
     * Copied from the "open" intent extra in onCreate; while true, the back key does nothing and
     * selectDot never reveals the close button.
     */
    boolean opened=false;
    /**
     * Image-loader options with the default user picture as the placeholder for an empty URI, a
     * failure and loading, and with memory caching off.
     */
    DisplayImageOptions displayOptions;
    /**
     * Paints the dot at idx blue and every other dot black; e.g. idx 2 gives black, black, blue,
     * black, black, black. When idx is 5, the last page, and opened is false, it also makes the
     * close button visible.
     */
    private void selectDot(int idx) {
        for (int i = 0; i < dots.length; i++) {
            int drawableId = 0;
            if (i == idx)
                drawableId = (R.drawable.help_dot_blue);
            else
                drawableId = (R.drawable.help_dot_black);
            dots[i].setBackgroundResource(drawableId);
            // This check does not depend on i, so on the last page the button is made visible on
            // every pass of the loop; the repeats have no further effect.
            if(idx==dots.length-1 && !opened)
                closeButton.setVisibility(View.VISIBLE);
        }
    }

    private void initHandler(){
        // The callback returns false for every message, so none is consumed here and Handler falls
        // back to its default handleMessage.
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
    }

    /**
     * Reads screen sizes from AppConfig, so it must run after bindViews has assigned title,
     * titleBack, frame1 and pager, or it throws a NullPointerException.
     */
    private void applyLayoutParams(){
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParam.gravity = Gravity.CENTER_HORIZONTAL;
        title.setLayoutParams(titleParam);

        // Widths use screenHeight over a 1280 reference; e.g. screenHeight 1920 gives
        // 683*1920/1280 = 1024.
        int titlebackwidth = screen.screenHeight * 683 / 1280;
        // Keeps a 683:5 aspect from the width just computed; with width 1024 the height is
        // 1024*5/683 = 7 after integer truncation.
        int titlebackHeight = titlebackwidth * 5 / 683;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(titlebackwidth, titlebackHeight);
        titleBack.setLayoutParams(params);

        // The content frame takes 1150/1280 of screenHeight, e.g. 1725 px when screenHeight is
        // 1920, and is centred both ways.
        int framewidth = screen.screenHeight * 1150 / 1280;
        FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(framewidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // This margin scales screenHeight over a 720 reference instead of 1280, so 1920 gives
        // 1920*20/720 = 53.
        frame.topMargin = screen.screenHeight * 20 / 720;
        frame1.setLayoutParams(frame);

        // Only the pager height is fixed: 580/720 of screenWidth, e.g. 870 px when screenWidth is
        // 1080.
        FrameLayout.LayoutParams viewpagerparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                screen.screenWidth * 580 / 720);
        pager.setLayoutParams(viewpagerparams);
    }

    /**
     * Besides finding the views, this creates the FontHolder that the pager pages use for their
     * typeface, so it has to run before the adapter inflates any page.
     */
    public void bindViews(){
        title = (TextView)findViewById(R.id.activity_help_ctitle);
        fonts = new FontHolder(getAssets());
        closeButton = (ImageView)findViewById(R.id.activity_help_closebtn);
        pager = (ViewPager)findViewById(R.id.activity_help_pager);
        background = (FrameLayout)findViewById(R.id.help_bk);
        dots[0] = (ImageView)findViewById(R.id.help_dot_1);
        dots[1] = (ImageView)findViewById(R.id.help_dot_2);
        dots[2] = (ImageView)findViewById(R.id.help_dot_3);
        dots[3] = (ImageView)findViewById(R.id.help_dot_4);
        dots[4] = (ImageView)findViewById(R.id.help_dot_5);
        dots[5] = (ImageView)findViewById(R.id.help_dot_6);
        titleBack = (ImageView)findViewById(R.id.help_title_back);
        frame1 = (FrameLayout)findViewById(R.id.help_frm1);

        // onCreate calls this before it reads the "open" extra, so opened still holds its field
        // value here, and onCreate hides the button right after whatever this branch sets.
        if(opened)
            closeButton.setVisibility(View.GONE);
        else
            closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * The back key is consumed in both cases: it closes the screen when opened is false and does
     * nothing when it is true, because super is never called.
     */
    @Override
    public void onBackPressed() {
        if(!opened)
            finish();
    }

    /**
     * The order matters: views are bound before they are sized, and the pager listener is attached
     * after selectDot(0), so the first page starts with its dot blue.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        bindViews();
        applyLayoutParams();
        initHandler();

        Intent intent = getIntent();
        // A missing extra reads as false, which lets the user close the screen with back and with
        // the close button on the last page.
        opened = intent.getBooleanExtra("open",false);
        // Hidden at start in every case; selectDot is the only shown path that makes it visible
        // again, and only on the last page.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Configured with placeholders only; the rest of the loader settings are left at the
        // builder's defaults.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.user_default)
                .showImageOnFail(R.drawable.user_default)
                .showImageOnLoading(R.drawable.user_default)
                .cacheInMemory(false).build();

        // The adapter is not attached yet at this call, so the initial highlight comes from here
        // and not from onPageSelected.
        selectDot(0);
        pager.setAdapter(new HelpPagerAdapter());
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2){

            }
            @Override
            public void onPageSelected(int index){
                // The dot row and the close-button rule follow the page the user lands on; scroll
                // progress and scroll state changes are ignored.
                selectDot(index);
            }
        });

    }

    /**
     * Each page is a freshly inflated View, and that View is itself the key object handed back to
     * ViewPager, which is why isViewFromObject compares by identity and destroyItem removes the
     * same object from the container.
     */
    private class HelpPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Fixed at six pages, in step with the six dots; changing it means adding dots and a
            // layout case as well.
            return 6;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter keeps no state across configuration changes; pages
            // are rebuilt from their position.
            return null;
        }

        /**
         * Inflates the layout for position, resizes its children from the screen dimensions, then
         * adds it to the container. Building a page for positions 1 to 4 also hides the activity's
         * close button, so the button's state depends on which pages ViewPager has built, not only
         * on the selected one.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            int layout = 0;

            switch (position) {
                case 0:
                    layout = R.layout.help1;
                    break;
                case 1:
                    layout = R.layout.help2;
                    break;
                case 2:
                    layout = R.layout.help3;
                    break;
                case 3:
                    layout = R.layout.help4;
                    break;
                case 4:
                    layout = R.layout.help5;
                    break;
                case 5:
                    layout = R.layout.help6;
                    break;
                // Only positions outside 0 to 5 land here, and getCount keeps ViewPager inside
                // that range; none of the page-specific blocks below match this layout.
                default:
                    layout = R.layout.help;
                    break;
            }

            // Inflated without a parent, so the root's own layout attributes are dropped; the
            // child views keep theirs, which is what the getLayoutParams casts below rely on.
            View layoutView = inflater.inflate(layout, null);
            if(layout==R.layout.help1){
                TextView txt1 = (TextView)layoutView.findViewById(R.id.txt1);
                TextView txt2 = (TextView)layoutView.findViewById(R.id.txt2);
                ImageView cardcombo = (ImageView)layoutView.findViewById(R.id.cardcombo);
                ImageView user_layout = (ImageView)layoutView.findViewById(R.id.user_layout);
                // cardcomboheight is computed from screenHeight, 200*1.15 over a 1280 reference,
                // and is not read again in this block.
                int cardcomboheight = screen.screenHeight * 200 / 1280 * 230 / 200;
                // Both dimensions scale by screenHeight: with 1920 the width is 1920*684/1280 =
                // 1026 and the height is 1080*154/720 = 231, truncated once at each division.
                FrameLayout.LayoutParams param_img = new FrameLayout.LayoutParams(screen.screenHeight * 684 / 1280, screen.screenHeight * 720 / 1280 * 154 / 720, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                cardcombo.setLayoutParams(param_img);

                // The user image has the same kind of scaling, sitting at the top and centred;
                // with screenHeight 1280 it is 900 by 249 px.
                FrameLayout.LayoutParams user = new FrameLayout.LayoutParams(screen.screenHeight * 900 / 1280, screen.screenHeight * 720 / 1280 * 249 / 720, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                user.topMargin = screen.screenHeight * 720 / 1280 * 115 / 720;
                user_layout.setLayoutParams(user);

                FrameLayout.LayoutParams param_txt1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // Text margins and sizes use scaleHeight, which works from screenWidth over 720,
                // while the image sizes above work from screenHeight.
                param_txt1.topMargin = scaleHeight(15);
                txt1.setLayoutParams(param_txt1);

                FrameLayout.LayoutParams param_txt2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                param_txt2.bottomMargin = scaleHeight(165);
                txt2.setLayoutParams(param_txt2);

                txt1.setTypeface(fonts.typeface);
                txt2.setTypeface(fonts.typeface);

                // Sizes are given in raw pixels so the scaled value is not multiplied again by the
                // display density; e.g. screenWidth 1080 gives 31 px.
                txt1.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleHeight(21));
                txt2.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleHeight(21));
            }

            // Same structure as the first page, with a single text view and different image
            // heights and margins.
            if(layout==R.layout.help2) {
                ImageView cardcombo = (ImageView) layoutView.findViewById(R.id.cardcombo);
                ImageView user_layout = (ImageView) layoutView.findViewById(R.id.user_layout);
                int cardcomboheight = screen.screenHeight * 200 / 1280 * 230 / 200;
                FrameLayout.LayoutParams param_img = new FrameLayout.LayoutParams(screen.screenHeight * 684 / 1280, screen.screenHeight * 720 / 1280 * 115 / 720, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                cardcombo.setLayoutParams(param_img);

                FrameLayout.LayoutParams user = new FrameLayout.LayoutParams(screen.screenHeight * 821 / 1280, screen.screenHeight * 720 / 1280 * 222 / 720, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                user.topMargin = screen.screenHeight*720/1280 * 10 / 720;
                user_layout.setLayoutParams(user);

                TextView txt1 = (TextView) layoutView.findViewById(R.id.txt1);
                FrameLayout.LayoutParams param_txt1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                param_txt1.topMargin = scaleHeight(235);
                txt1.setLayoutParams(param_txt1);
                txt1.setTypeface(fonts.typeface);

                txt1.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleHeight(21));
                // Reaching into the activity from the adapter: building this page hides the close
                // button even while another page is on screen.
                closeButton.setVisibility(View.GONE);
            }

            // The image here keeps the layout params it was inflated with and only has its size
            // changed.
            if(layout==R.layout.help3) {
                TextView txt1 = (TextView) layoutView.findViewById(R.id.txt1);
                ImageView user_help3 = (ImageView)layoutView.findViewById(R.id.user_help3);
                FrameLayout.LayoutParams param_txt1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                param_txt1.topMargin = scaleHeight(5);
                txt1.setLayoutParams(param_txt1);

                // The cast assumes the image's parent in the page layout is a FrameLayout;
                // otherwise it throws a ClassCastException.
                FrameLayout.LayoutParams param_img  = (FrameLayout.LayoutParams)user_help3.getLayoutParams();
                param_img.width = scaleWidth(955);
                // The fields are changed on the existing params object without calling
                // setLayoutParams; the view is not yet attached, so the new size is used at its
                // first layout. With screenHeight 1280 the size is 955 by 508.
                param_img.height = scaleWidth(720) * 508 / 720;


                txt1.setTypeface(fonts.typeface);
                txt1.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleHeight(20));
                closeButton.setVisibility(View.GONE);
            }

            // Five rows, each holding a bullet image and a text, laid out in a vertical
            // LinearLayout with its own top margin.
            if(layout==R.layout.help4){
                TextView txt1 = (TextView)layoutView.findViewById(R.id.txt1);
                TextView txt2 = (TextView)layoutView.findViewById(R.id.txt2);
                TextView txt3 = (TextView)layoutView.findViewById(R.id.txt3);
                TextView txt4 = (TextView)layoutView.findViewById(R.id.txt4);
                TextView txt5 = (TextView)layoutView.findViewById(R.id.txt5);
                LinearLayout main_linear = (LinearLayout)layoutView.findViewById(R.id.main_linear);
                LinearLayout layout1 = (LinearLayout)layoutView.findViewById(R.id.layout1);
                LinearLayout layout2 = (LinearLayout)layoutView.findViewById(R.id.layout2);
                LinearLayout layout3 = (LinearLayout)layoutView.findViewById(R.id.layout3);
                LinearLayout layout4 = (LinearLayout)layoutView.findViewById(R.id.layout4);
                LinearLayout layout5 = (LinearLayout)layoutView.findViewById(R.id.layout5);
                ImageView dot_1 = (ImageView)layoutView.findViewById(R.id.ic_dot1);
                ImageView dot_2 = (ImageView)layoutView.findViewById(R.id.ic_dot2);
                ImageView dot_3 = (ImageView)layoutView.findViewById(R.id.ic_dot3);
                ImageView dot_4 = (ImageView)layoutView.findViewById(R.id.ic_dot4);
                ImageView dot_5 = (ImageView)layoutView.findViewById(R.id.ic_dot5);

                LinearLayout.LayoutParams param_layout1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                param_layout1.topMargin = scaleHeight(5);
                param_layout1.gravity = Gravity.CENTER_VERTICAL;
                layout1.setLayoutParams(param_layout1);

                // The bullet side is 20/720 of screenWidth, e.g. 30 px when the width is 1080.
                int size = screen.screenWidth * 20 / 720;
                // One params object is shared by all five bullets, so any later change to it
                // applies to all five at once.
                LinearLayout.LayoutParams param_layout2 = new LinearLayout.LayoutParams(size, size);
                param_layout2.topMargin = scaleWidth(720) * 3 / 720;
                dot_1.setLayoutParams(param_layout2);
                dot_2.setLayoutParams(param_layout2);
                dot_3.setLayoutParams(param_layout2);
                dot_4.setLayoutParams(param_layout2);
                dot_5.setLayoutParams(param_layout2);

                // main_linear is sized in place through its existing FrameLayout params: 660/1280
                // of screenHeight.
                FrameLayout.LayoutParams mainLinear = (FrameLayout.LayoutParams)main_linear.getLayoutParams();
                mainLinear.width = scaleWidth(660);

                // These params replace the ones set on layout1 above, so layout1 ends up with a
                // margin of scaleWidth(720)*5/720 and not scaleHeight(5).
                LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                l1.topMargin = scaleWidth(720) * 5 / 720;
                l1.gravity = Gravity.CENTER_VERTICAL;
                layout1.setLayoutParams(l1);

                LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                l2.topMargin = scaleWidth(720) * 35 / 720;
                l2.gravity = Gravity.CENTER_VERTICAL;
                layout2.setLayoutParams(l2);

                LinearLayout.LayoutParams l3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                l3.topMargin = scaleWidth(720) * 85 / 720;
                l3.gravity = Gravity.CENTER_VERTICAL;
                layout3.setLayoutParams(l3);

                LinearLayout.LayoutParams l4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                l4.topMargin = scaleWidth(720) * 70 / 720;
                l4.gravity = Gravity.CENTER_VERTICAL;
                layout4.setLayoutParams(l4);

                LinearLayout.LayoutParams l5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                l5.topMargin = scaleWidth(720) * 45 / 720;
                l5.gravity = Gravity.CENTER_VERTICAL;
                layout5.setLayoutParams(l5);

                txt1.setTypeface(fonts.typeface);
                txt2.setTypeface(fonts.typeface);
                txt3.setTypeface(fonts.typeface);
                txt4.setTypeface(fonts.typeface);
                txt5.setTypeface(fonts.typeface);

                txt1.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleHeight(21));
                txt2.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleHeight(21));
                txt3.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleHeight(21));
                txt4.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleHeight(21));
                txt5.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleHeight(21));

                closeButton.setVisibility(View.GONE);
            }

            // Same structure as the fourth page, but every row after the first has a margin of 35
            // and the text is one step larger.
            if(layout==R.layout.help5) {
                TextView txt1 = (TextView) layoutView.findViewById(R.id.txt1);
                TextView txt2 = (TextView) layoutView.findViewById(R.id.txt2);
                TextView txt3 = (TextView) layoutView.findViewById(R.id.txt3);
                TextView txt4 = (TextView) layoutView.findViewById(R.id.txt4);
                TextView txt5 = (TextView) layoutView.findViewById(R.id.txt5);
                LinearLayout main_linear = (LinearLayout) layoutView.findViewById(R.id.main_linear);
                LinearLayout layout1 = (LinearLayout) layoutView.findViewById(R.id.layout1);
                LinearLayout layout2 = (LinearLayout) layoutView.findViewById(R.id.layout2);
                LinearLayout layout3 = (LinearLayout) layoutView.findViewById(R.id.layout3);
                LinearLayout layout4 = (LinearLayout) layoutView.findViewById(R.id.layout4);
                LinearLayout layout5 = (LinearLayout) layoutView.findViewById(R.id.layout5);
                ImageView dot_1 = (ImageView) layoutView.findViewById(R.id.ic_dot1);
                ImageView dot_2 = (ImageView) layoutView.findViewById(R.id.ic_dot2);
                ImageView dot_3 = (ImageView) layoutView.findViewById(R.id.ic_dot3);
                ImageView dot_4 = (ImageView) layoutView.findViewById(R.id.ic_dot4);
                ImageView dot_5 = (ImageView) layoutView.findViewById(R.id.ic_dot5);

                LinearLayout.LayoutParams param_layout1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                param_layout1.topMargin = scaleHeight(5);
                param_layout1.gravity = Gravity.CENTER_VERTICAL;
                layout1.setLayoutParams(param_layout1);

                // Same bullet sizing and shared params object as on the fourth page.
                int size = screen.screenWidth * 20 / 720;
                LinearLayout.LayoutParams param_layout2 = new LinearLayout.LayoutParams(size, size);
                param_layout2.topMargin = scaleWidth(720) * 3 / 720;
                dot_1.setLayoutParams(param_layout2);
                dot_2.setLayoutParams(param_layout2);
                dot_3.setLayoutParams(param_layout2);
                dot_4.setLayoutParams(param_layout2);
                dot_5.setLayoutParams(param_layout2);

                LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                l1.topMargin = scaleWidth(720) * 5 / 720;
                l1.gravity = Gravity.CENTER_VERTICAL;
                layout1.setLayoutParams(l1);

                LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                l2.topMargin = scaleWidth(720) * 35 / 720;
                l2.gravity = Gravity.CENTER_VERTICAL;
                layout2.setLayoutParams(l2);

                LinearLayout.LayoutParams l3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                l3.topMargin = scaleWidth(720) * 35 / 720;
                l3.gravity = Gravity.CENTER_VERTICAL;
                layout3.setLayoutParams(l3);

                LinearLayout.LayoutParams l4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                l4.topMargin = scaleWidth(720) * 35 / 720;
                l4.gravity = Gravity.CENTER_VERTICAL;
                layout4.setLayoutParams(l4);

                LinearLayout.LayoutParams l5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                l5.topMargin = scaleWidth(720) * 35 / 720;
                l5.gravity = Gravity.CENTER_VERTICAL;
                layout5.setLayoutParams(l5);

                txt1.setTypeface(fonts.typeface);
                txt2.setTypeface(fonts.typeface);
                txt3.setTypeface(fonts.typeface);
                txt4.setTypeface(fonts.typeface);
                txt5.setTypeface(fonts.typeface);

                // 23 on the 720 reference, about 34 px when screenWidth is 1080, against 21 on the
                // earlier pages.
                txt1.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleHeight(23));
                txt2.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleHeight(23));
                txt3.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleHeight(23));
                txt4.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleHeight(23));
                txt5.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleHeight(23));

                closeButton.setVisibility(View.GONE);
            }

            // The final page adds the play button and three animations; it does not touch the
            // close button, so what it shows on arrival is left to selectDot.
            if(layout==R.layout.help6){
                TextView txt1 = (TextView)layoutView.findViewById(R.id.txt1);
                TextView txt2 = (TextView)layoutView.findViewById(R.id.txt2);
                LinearLayout layout1 = (LinearLayout)layoutView.findViewById(R.id.layout1);
                Button button = (Button)layoutView.findViewById(R.id.PlayNow);
                ImageView hand = (ImageView)layoutView.findViewById(R.id.hand);
                Animation anim = AnimationUtils.loadAnimation(Help.this, R.anim.playnow_scal);
                Animation scale = AnimationUtils.loadAnimation(Help.this, R.anim.hand_animation);
                ImageView chip_img = (ImageView)layoutView.findViewById(R.id.chip_img);
                ImageView card = (ImageView)layoutView.findViewById(R.id.card_help6);
                FrameLayout leftFrame = (FrameLayout)layoutView.findViewById(R.id.left_frame);
                // The button leaves the tutorial and starts a game in one tap, whether or not
                // "open" was set.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        // Sends the play event through the network layer with the fixed arguments
                        // 0 and "DWA", exactly as written.
                        ServerEvents.sendPlay(0,"DWA");
                        // The dashboard may not have a handler registered; the null check skips
                        // the 2090 message in that case.
                        if(DashBoard.uiHandler!=null)
                            DashBoard.uiHandler.sendEmptyMessage(2090);
                    }
                });
                // Loaded with the application context and started right away, so the card animates
                // as soon as this page is built, even while the page is off screen.
                Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_dashboard);
                card.startAnimation(animation2);
                FrameLayout.LayoutParams param_txt1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                param_txt1.leftMargin = scaleWidth(20);
                param_txt1.topMargin =  scaleHeight(20);
                txt1.setLayoutParams(param_txt1);

                // The left frame, chip image and card image are all resized in place through their
                // existing FrameLayout params; each height is derived from scaleWidth(720), so it
                // scales with screenHeight.
                FrameLayout.LayoutParams param_linear_text = (FrameLayout.LayoutParams)leftFrame.getLayoutParams();
                param_linear_text.width = scaleWidth(500);
                param_linear_text.height = scaleWidth(720) * 430 / 720;

                FrameLayout.LayoutParams param_chipimage = (FrameLayout.LayoutParams)chip_img.getLayoutParams();
                param_chipimage.width = scaleWidth(200);
                param_chipimage.height = scaleWidth(720) * 200 / 720;

                FrameLayout.LayoutParams param_cardimage = (FrameLayout.LayoutParams)card.getLayoutParams();
                param_cardimage.width = scaleWidth(430);
                param_cardimage.height = scaleWidth(720) * 430 / 720;


                // The hand is positioned by fixed left and top margins from the frame's top-left
                // corner, not by gravity.
                FrameLayout.LayoutParams param_hand = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param_hand.topMargin = scaleHeight(300);
                param_hand.leftMargin = scaleWidth(750);
                hand.setLayoutParams(param_hand);

                FrameLayout.LayoutParams param_l1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param_l1.topMargin = scaleHeight(200);
                param_l1.leftMargin = scaleWidth(500);
                layout1.setLayoutParams(param_l1);

                // The button size mixes both scales: 200/1280 of screenHeight wide and 75/720 of
                // screenWidth tall.
                LinearLayout.LayoutParams param_btn = new LinearLayout.LayoutParams(scaleWidth(200), scaleHeight(75));
                param_btn.gravity = Gravity.CENTER;
                param_btn.topMargin = scaleHeight(60);
                button.setLayoutParams(param_btn);

                txt1.setTypeface(fonts.typeface);
                txt2.setTypeface(fonts.typeface);
                button.setTypeface(fonts.typeface);

                txt1.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleHeight(23));
                txt2.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleHeight(40));
                button.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
                hand.startAnimation(scale);
                // Moves the hand to the end of its parent's child order, so it is drawn above the
                // other page content.
                hand.bringToFront();
                }


            // Added at index 0 of the container; ViewPager positions its pages itself, so this
            // index does not set where the page appears.
            if (container != null)
                container.addView(layoutView, 0);
            return layoutView;
        }

        // Scales a value given for a 720-unit reference to the current screen.
        public int scaleHeight(int val){
            // Multiplies before dividing to keep precision; e.g. val 21 with screenWidth 1080
            // gives 22680/720 = 31.
            return val*screen.screenWidth/720;
        }

        // Scales a value given for a 1280-unit reference to the current screen.
        public int scaleWidth(int val){
            // e.g. val 200 with screenHeight 1920 gives 384000/1280 = 300; the result is truncated
            // toward zero.
            return val*screen.screenHeight/1280;
        }
    }

    /**
     * Removes the background drawables of the root frame and the close button when the activity is
     * torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception here, such as a null view, is printed and swallowed so destruction
        // finishes.
        try{
            background.setBackgroundResource(0);
            closeButton.setBackgroundResource(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands this activity to the socket manager on each resume, so the connection is resumed
        // whenever this screen returns to the foreground.
        GameSocketManager.resumeConnection(this);
        // Makes the static handler the one AppConfig holds; its callback consumes nothing, so
        // messages sent through it while this screen is active are not handled here.
        screen.handler = messageHandler;
    }
}
