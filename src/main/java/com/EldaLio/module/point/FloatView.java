/*
 * Keeps a draggable floating icon over the host activity's window. The view is added to the
 * WindowManager when it is built and follows the finger while dragged. On release it slides to the
 * nearer side edge through three chained worker-thread step loops, whose onNext callbacks apply
 * each new windowParams position on the main thread. A Handler message, posted three seconds after
 * each release or show, shrinks the icon into a narrow edge tab. While dragging, a drop panel sits
 * at the top of the screen; dropping onto it hides the icon and asks for confirmation, and
 * confirming sets AppConfig.floatEnabled to false.
 */
package com.EldaLio.module.point;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.EldaLio.config.AppConfig;
import com.EldaLio.main.GameSdk;
import com.EldaLio.util.DialogUtils;
import com.EldaLio.util.Logger;
import com.EldaLio.util.ResourceIds;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.wight.BadgeView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Listens to touches on its own inflated root view; onTouch always returns false, so the root's
 * own click handling still receives every event.
 */
public class FloatView extends FrameLayout implements
		View.OnTouchListener {

    /**
     * The slide-out animators are held in fields only while one runs; the end listener sets all
     * three back to null.
     */
    private AnimatorSet slideAnimatorSet;
    private ObjectAnimator rotateAnimator;
    private ObjectAnimator translateAnimator;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
    private WindowManager.LayoutParams hideParams;
	private FrameLayout iconContainer;
	private ImageView iconImage;
	private View hideView;
    private ImageView hideImage;
    private TextView hideText;
    private float touchStartY;
    private float touchStartX;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set on ACTION_UP by comparing x with half the screen width; picks the snap direction, the
     * edge-tab drawable and the re-pinning after a configuration change.
     */
    private boolean isOnRight;
    private BadgeView badgeView, unusedBadge;
	private boolean unusedFlag;
    private float startTranslationX;
	private Context context;
    /**
     * Set by menu actions that have already dismissed the menu, so the following onDismiss clears
     * it instead of showing the icon again.
     */
    private boolean suppressClick = false;
    /**
     * MSG_SLIDE_OUT is posted by startAutoHideTimer; MSG_STOP_ANIM only clears firstShow.
     */
    private static final int MSG_SLIDE_OUT = 100;
    private static final int MSG_STOP_ANIM = 101;

    private boolean isMoving;
    /**
     * A delayed MSG_SLIDE_OUT does anything only while this is true; cancelAutoHide and
     * showFloatMenu clear it.
     */
    private boolean pendingSlide;
	private boolean firstShow = true;

   /**
    * Built with no Looper argument, so it is bound to the thread that constructs the view, and the
    * slide-out animations below run on that thread.
    */
   final  Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // A stale message that arrives after cancelAutoHide cleared pendingSlide does nothing.
            if (msg.what == MSG_SLIDE_OUT) {
                if (pendingSlide) {
                    pendingSlide = false;
                    //滑出到边缘并收缩
                    slideAnimatorSet = new AnimatorSet();
                    //悬浮图片360度旋转动画
                    rotateAnimator = ObjectAnimator.ofFloat(iconImage, "rotation",
                            new float[]{0, 360});
                    // Reads this container's translation, not the icon's, and uses it both as the
                    // start value and as the value the icon returns to.
                    startTranslationX = getTranslationX();
                    // Example: 55dp at density 3 is 165px, so the icon moves 165px outward toward
                    // its edge while spinning once within 250 ms.
                    if (isOnRight) {
                        translateAnimator = ObjectAnimator.ofFloat(iconImage, "translationX"
                                , new float[]{startTranslationX, iconWidth});

                    } else {
                        translateAnimator = ObjectAnimator.ofFloat(iconImage, "translationX"
                                , new float[]{startTranslationX, -iconWidth});
                    }
                    slideAnimatorSet.playTogether(rotateAnimator, translateAnimator);
                    slideAnimatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // After the spin, the icon animates back to its start. The container
                            // then shrinks to wrap width and 50dp height, and the icon becomes a
                            // 14dp-wide strip pinned to the edge side, showing the side-specific
                            // drawable.
                            if (isOnRight) {
                                ObjectAnimator anim = ObjectAnimator.ofFloat(iconImage, "translationX",
                                        iconWidth, startTranslationX);
                                anim.start();
                                FrameLayout.LayoutParams params = (LayoutParams) iconContainer.getLayoutParams();
                                params.height = dpToPx(context, 50);
                                params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                                iconContainer.setLayoutParams(params);
                                FrameLayout.LayoutParams iconParams = (LayoutParams) iconImage.getLayoutParams();
                                iconParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                                iconParams.width = dpToPx(context, 14);
                                iconParams.gravity = Gravity.RIGHT;
                                iconImage.setLayoutParams(iconParams);
                                iconImage.setImageResource(ResourceIds.getDrawableId(context, "l_float_right"));
                                badgeView.refresh();
                            } else {
                                ObjectAnimator anim = ObjectAnimator.ofFloat(iconImage, "translationX"
                                        , -iconWidth, startTranslationX);
                                anim.start();
                                FrameLayout.LayoutParams params = (LayoutParams) iconContainer.getLayoutParams();
                                params.height = dpToPx(context, 50);
                                params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                                iconContainer.setLayoutParams(params);
                                FrameLayout.LayoutParams iconParams = (LayoutParams) iconImage.getLayoutParams();
                                iconParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                                iconParams.width = dpToPx(context, 14);
                                iconParams.gravity = Gravity.LEFT;
                                iconImage.setLayoutParams(iconParams);
                                iconImage.setImageResource(ResourceIds.getDrawableId(context, "l_float_left"));
                                badgeView.refresh();
                            }

                            // resetPending makes the next real drag restore the 50dp square layout
                            // before moving.
                            slideAnimatorSet = null;
                            rotateAnimator = null;
                            translateAnimator = null;
                            resetPending = true;
                        }
                    });
                    slideAnimatorSet.setDuration(250).start();
                }

            } else if (msg.what == MSG_STOP_ANIM) {
				firstShow = false;
			}

            super.handleMessage(msg);
        }
    };

    /**
     * Set when the edge tab has been shown; consumed by the first ACTION_MOVE past the touch slop.
     */
    private boolean resetPending = false;

	/**
	 * Set on the first move beyond the 4px slop; ACTION_UP uses it to tell a tap from a drag.
	 */
	private boolean hasDragged = false;
	/**
	 * Guards hideFloat and showFloat so each acts once per state change.
	 */
	private boolean isHidden = false;
	private int animDuration = 200;
	/**
	 * True while the drop panel shows its selected look, so images, text and colour are swapped
	 * only when the zone is crossed.
	 */
	private boolean overHideZone = false;
	private int hideViewWidth = 0, hideViewHeight = 0;
	/**
	 * Stays 0 until a move happens while the panel is still unmeasured; it is then 55dp in pixels,
	 * and it is added to x in the zone test.
	 */
	private int hideZoneTop = 0;
	private int hideCurrentX = 0;
	private boolean readyToHide = false;
	/**
	 * hideViewAdded tracks whether the drop panel is in the window; canShowHide is cleared by
	 * dockFloat and set again by resumeFloat.
	 */
	private boolean hideViewAdded = false;
    private boolean canShowHide = true;
    /**
     * Milliseconds per snapToEdge step; dropInHideZone raises it to 8 while the confirmation is
     * open, and either button sets it back to 3.
     */
    private int slideDelay = 3;

    //移动速度
    private int moveDelay = 4;
    /**
     * Pixels moved per snapToEdge step.
     */
    private int slideStep = 8;
    /**
     * Holds 55 dp at first; the end of setupWindow turns it into pixels before the first slide-out
     * message can arrive.
     */
    private float iconWidth = 55;
    /**
     * Distance in pixels from the screen edge used by the moveInward and moveOutward bounce;
     * moveStep is their step in pixels.
     */
    private int edgeMargin = 20;
    private int moveStep = 3;
	/**
	 * Drop panel height in pixels (120dp); also the y limit of the drop zone, and a third of it is
	 * the y floor used while snapping.
	 */
	private int hideLayoutHeight;

	public FloatView(Context context) {
		// setupWindow must run before initHideView, which reads the context and screenWidth that
		// setupWindow stores.
		super(context);
		setupWindow(context);
		initHideView();
	}

	/**
	 * Rounds half up; for example, 50dp at density 2.75 gives 137.5 + 0.5, truncated to 138. A
	 * null context yields 0.
	 */
	private int dpToPx(Context context, float dpValue) {
		if (context == null) {
			return 0;
		} else {
			float scale = context.getResources().getDisplayMetrics().density;
			return  (int) (dpValue * scale + 0.5F);
		}
	}



	/**
	 * x and y come from windowParams. A zero measured size means the drop zone has not been laid out
	 * yet, so on that move only the fallback top is set and the state is left alone. The
	 * overHideZone checks make the image, text and colour change only on entering or leaving.
	 * readyToHide is read by dropInHideZone.
	 */
	private void updateHideZone(float x, float y) {

		// Measured sizes are zero until the panel has been laid out in the window.
		this.hideViewHeight = hideView.getMeasuredHeight();
		this.hideViewWidth = hideView.getMeasuredWidth();

		if ((this.hideViewWidth == 0) || (this.hideViewHeight == 0)) {

			this.hideZoneTop = dpToPx(context,55.0F);
		} else {

			// Example: screenWidth 1080 with a 648px panel (3/5 of the width) gives left 216 and
			// right 864.
			int left = this.screenWidth / 2 - this.hideViewWidth / 2;
			int right = this.screenWidth / 2 + this.hideViewWidth / 2;
			//新的坐标
            this.hideCurrentX = (int)(this.hideZoneTop + x);
			// y is checked against the panel height; the left bound uses hideCurrentX, the right
			// bound the raw x.
			if ((y <= this.hideLayoutHeight) && (this.hideCurrentX >= left) && (x <= right)) {
				if (!overHideZone) {
                    hideImage.setImageResource(ResourceIds.getDrawableId(context, "l_hide_float_selected"));
                    hideText.setText("释放隐藏浮点");
                    hideText.setTextColor(context.getResources().getColor( ResourceIds.getColorId(context, "okgame_hide_float_color")));
                    overHideZone = true;
                    readyToHide = true;
                }
			} else if (overHideZone) {
                    hideImage.setImageResource(ResourceIds.getDrawableId(context, "l_hide_float_normal"));
                    hideText.setText("拖动到此隐藏浮点");
                    hideText.setTextColor(context.getResources().getColor(ResourceIds.getColorId(context, "okgame_light_black")));
                    overHideZone = false;
                    readyToHide = false;
			}
		}
	}

	private void setupWindow(Context context) {
		this.context = context;
		// Uses the window manager of GameSdk's current activity, so the icon is a TYPE_APPLICATION
		// window of that activity.
		windowManager = GameSdk.getInstance().activity.getWindowManager();

		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;

		windowParams = new WindowManager.LayoutParams();
		windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		windowParams.format = PixelFormat.RGBA_8888;
		//非模态--》不会拦截其他页面事件
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		windowParams.gravity = (Gravity.TOP | Gravity.LEFT);
		// screenHeight is read again here from the display and used to start the icon halfway down
		// the screen at x 0.
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		windowParams.x = 0;
		windowParams.y = (screenHeight / 2);
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// The inflated icon becomes this container's only child before the container is added to
		// the window.
		addView(createFloatView(context));
		// A failure to add the window is only logged.
		try {
			windowManager.addView(this, windowParams);
		} catch (Exception e) {
			Logger.log("7.1.1版本，权限不足 " + e);
		}

		// The timer starts before iconWidth is converted, but the slide-out runs only 3 s later,
		// after the conversion.
		startAutoHideTimer();
		iconWidth = dpToPx(context, iconWidth);
	}




	/**
	 * Runs on a worker thread from animateToEdge. Each step changes windowParams and emits onNext
	 * so the main thread applies it. Example on the right: screenWidth 1080 and iconWidth 165 stop
	 * the loop at the first x at or past 915.
	 */
	private void snapToEdge(Subscriber<? super Object> subscriber) {
		if (isOnRight) {
			while (windowParams.x < screenWidth - iconWidth) {

				windowParams.x = (windowParams.x + this.slideStep);

				// Example at density 3: hideLayoutHeight 360 gives a limit of 120 and a nudge of
				// 6px per step, moving the icon down out of the top area as it slides.
				if (this.windowParams.y <= this.hideLayoutHeight / 3) {

                    this.windowParams.y += this.hideLayoutHeight / 3 / 20;
                }
				try {
					Thread.sleep(this.slideDelay);
				} catch (InterruptedException ignored) {
				}
				subscriber.onNext(1);
			}

			// Whatever the nudges reached, y ends no higher than a third of the panel height.
			if (this.windowParams.y <= this.hideLayoutHeight / 3) {
				this.windowParams.y = (this.hideLayoutHeight / 3);
			}
			subscriber.onCompleted();
			return;
		}

        // On the left, x stops at the first value at or below 0; starting from 5 with step 8 it
        // ends at -3.
        while (this.windowParams.x > 0) {
            this.windowParams.x -= this.slideStep;

            if (this.windowParams.y <= this.hideLayoutHeight / 3) {
                this.windowParams.y += this.hideLayoutHeight / 3 / 20;
            }
            try {
                Thread.sleep(this.slideDelay);
            } catch (InterruptedException ignored) {
            }
            subscriber.onNext(1);
        }
        if (this.windowParams.y <= this.hideLayoutHeight / 3) {
            this.windowParams.y = (this.hideLayoutHeight / 3);
        }
        subscriber.onCompleted();
	}

	/**
	 * Clears margins and sets gravity for the chosen side; createFloatView calls it with isOnRight
	 * still false.
	 */
	private void setIconSide(boolean right) {

		FrameLayout.LayoutParams params =  (LayoutParams) iconContainer.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
		if (right) {
			params.gravity = Gravity.RIGHT ;
		} else {
			params.gravity = Gravity.LEFT ;
		}
		iconContainer.setLayoutParams(params);
	}

	private View createFloatView(Context context) {

		// Inflated with a null parent, so layout_ attributes on the layout's root are not applied.
		View iconRootView = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "l_float_view"), null);

		iconContainer = (FrameLayout)iconRootView.findViewById(ResourceIds.getIdRes(context, "l_fl_view"));
		iconImage = (ImageView)iconRootView.findViewById(ResourceIds.getIdRes(context, "l_float_view_icon_imageView"));
		// The badge is attached to the icon image and refreshed after each layout change.
		badgeView = new BadgeView(context, iconImage);
		badgeView.setBadgePosition(2);
		badgeView.setTextSize(7);
		badgeView.refresh();
		setIconSide(isOnRight);

		 iconRootView.setOnTouchListener(this);

		// setOnClickListener marks the view clickable even with null, so ACTION_DOWN is consumed
		// and the MOVE and UP events of the gesture keep arriving while onTouch returns false.
		iconRootView.setOnClickListener(null);
		// Unspecified specs give the view its natural size before it is added to the window.
		iconRootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return iconRootView;
	}



    /**
     * Second stage of the snap: pulls the icon back inward from the edge in moveStep steps.
     * Example on the right: 1080 - 20 - 165 = 895, so from 915 it steps 912, 909 … to 894.
     */
    private void moveInward(Subscriber<? super Object> subscriber) {
        if (this.isOnRight) {
            while (this.windowParams.x > this.screenWidth - this.edgeMargin - this.iconWidth) {
                this.windowParams.x -= this.moveStep;
                try {
                    Thread.sleep(this.moveDelay);
                } catch (InterruptedException ignored) {
                }

                subscriber.onNext(1);
            }
            subscriber.onCompleted();
            return;
        }
        // On the left, from -3 it steps 0, 3, 6 … and stops at 21.
        while (this.windowParams.x < this.edgeMargin) {

            this.windowParams.x += this.moveStep;
            try {
                Thread.sleep(this.moveDelay);
            } catch (InterruptedException ignored) {
            }
            subscriber.onNext(1);
        }
        subscriber.onCompleted();
    }

    /**
     * Third stage, reversing the inward pass: on the right 894 becomes 897 and stops; on the left
     * 21 becomes 18. Together with moveInward it gives a small bounce.
     */
    private void moveOutward(Subscriber<? super Object> subscriber) {
        if (this.isOnRight) {
            while (this.windowParams.x < this.screenWidth - this.edgeMargin - this.iconWidth) {

                this.windowParams.x += this.moveStep;
                try {
                    Thread.sleep(this.moveDelay);
                } catch (InterruptedException ignored) {
                }
                subscriber.onNext(1);
            }
            subscriber.onCompleted();
            return;
        }
        while (this.windowParams.x > this.edgeMargin) {

            this.windowParams.x -= this.moveStep;
            try {
                Thread.sleep(this.moveDelay);
            } catch (InterruptedException ignored) {
            }
            subscriber.onNext(1);
        }
        subscriber.onCompleted();
    }

	private void initHideView() {
        // Builds the drop panel's window: 120dp tall, three fifths of the screen width, centred at
        // the top; screenWidth must already be set.
        this.hideLayoutHeight = dpToPx(this.context, 120.0F);
        this.hideParams = new WindowManager.LayoutParams();
        this.hideParams.height = hideLayoutHeight;
        this.hideParams.width = (this.screenWidth * 3 / 5);
        this.hideParams.format = PixelFormat.TRANSLUCENT;
        this.windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        this.hideParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        this.hideParams.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        this.hideParams.horizontalWeight = 2.0F;
		// The panel view and its image and text are inflated only once.
		if (this.hideView == null) {
			hideView = LayoutInflater.from(this.context).inflate(ResourceIds.getLayoutId(this.context, "l_hide_float_layout"), null);
            hideImage = (ImageView)hideView.findViewById(ResourceIds.getIdRes(context, "l_hide_float_img"));
            hideText = (TextView)hideView.findViewById(ResourceIds.getIdRes(context, "l_hide_float_text"));
		}
	}

	private void startAutoHideTimer() {
		// Cancelling first keeps a single slide-out pending; it fires 3000 ms later unless
		// cancelled.
		cancelAutoHide();
		pendingSlide = true;
		handler.sendEmptyMessageDelayed(MSG_SLIDE_OUT, 3000);
	}

    private void cancelAutoHide() {
        pendingSlide = false;
        // A null token removes every pending message of both kinds, not just the slide-out.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each action dismisses the menu and sets suppressClick, so a following onDismiss clears the
     * flag; dismissing without an action shows the icon again.
     */
    private void showFloatMenu() {
        pendingSlide = false;
        DialogUtils.showFloatMenu(GameSdk.getInstance().activity, new DialogUtils.FloatMenuCallback() {

            @Override
            public void onAccount() {
                openUserInfo();
                DialogUtils.dismiss();
                suppressClick = true;
            }

            @Override
            public void onGiftBag() {
                openGiftBag();
                DialogUtils.dismiss();
                suppressClick = true;
            }

            @Override
            public void onCustomerService() {
                openCustomerService();
                DialogUtils.dismiss();
                suppressClick = true;
            }
//注销
            @Override
            public void onLogout() {
                // Logout runs on the activity's UI thread when an activity exists, otherwise on
                // the calling thread; either way only if userApiListener is set.
                if (GameSdk.getInstance().activity != null) {
                    GameSdk.getInstance().activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (GameSdk.userApiListener != null) {
                                logout();
                                DialogUtils.dismiss();
                                suppressClick = true;
                            }
                        }
                    });
                } else if (GameSdk.userApiListener != null) {
                    logout();
                    DialogUtils.dismiss();
                    suppressClick = true;
                }
            }

            @Override
            public void onDismiss() {
                badgeView.refresh();
                if (suppressClick) {
                    suppressClick = false;
                } else {
                    showFloat();
                }
            }
        });
    }


    /**
     * The four open methods differ only in the showingType extra given to BaseAccountActivity.
     * NEW_TASK lets startActivity work even when the stored context is not an Activity, and
     * overridePendingTransition(0, 0) turns off the transition animation.
     */
    private void openUserCenter() {
        Intent intent = new Intent(this.context, BaseAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 0);
        this.context.startActivity(intent);
        GameSdk.getInstance().activity.overridePendingTransition(0, 0);
    }

	/**
	 * Cancels the slide-out, then shrinks the whole view to zero while spinning it once.
	 */
	private void hideFloat() {
		if (!isHidden) {
			cancelAutoHide();
			isHidden = true;
			ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", new float[] { 1.0F, 0.0F });
			ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", new float[] { 1.0F, 0.0F });
			ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(this, "rotation", new float[] { 0.0F, 360.0F });
			AnimatorSet set = new AnimatorSet();
			set.playTogether(scaleXAnim, scaleYAnim, rotateAnim);
			set.setDuration(this.animDuration).start();

			// A worker thread waits for the animation's length, then the main thread sets GONE, so
			// the view vanishes only after the shrink has played.
			Observable.create(new Observable.OnSubscribe() {
						public void emit(Subscriber<? super Object> subscriber) {
							try {
								Thread.sleep(FloatView.this.animDuration);
							} catch (InterruptedException ignored) {

							}
							subscriber.onCompleted();
						}

						public void call(Object arg) {
							emit((Subscriber) arg);
						}
					})
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<Object>() {
						public void onCompleted() {
							setVisibility(View.GONE);
						}

						public void onError(Throwable e) {
						}

						public void onNext(Object o) {
						}
					});
		}
	}

	/**
	 * Restores the full-size layout first, because the icon may still be an edge tab, and re-arms
	 * the slide-out timer.
	 */
	private void showFloat() {
		if (isHidden) {
			isHidden = false;
			resetIconLayout();
			//重新设置悬浮图片
            iconImage.setImageResource(ResourceIds.getDrawableId(context, "l_float_img"));
            setVisibility(View.VISIBLE);
			startAutoHideTimer();

			ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX",
					new float[] { 0.0F, 1.0F });
			ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY",
					new float[] { 0.0F, 1.0F });
			ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(this, "rotation",
					new float[] { 360.0F, 0.0F });
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(scaleXAnim, scaleYAnim, rotateAnim);
			animatorSet.setDuration(this.animDuration);
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Makes the view visible again once the grow animation ends.
					setVisibility(View.VISIBLE);
				}
			});
			animatorSet.start();
		}
	}

	private void addHideView() {
		// Called on every move past the slop; the flag keeps it to one add per drag, and
		// canShowHide blocks it after dockFloat.
		if ((!this.hideViewAdded) && this.canShowHide) {
			windowManager.addView(this.hideView, this.hideParams);
			this.hideViewAdded = true;
		}
	}

	/**
	 * Starts the release chain: snapToEdge, then animateInward, then settleAtEdge, each waiting
	 * for the previous stage's onCompleted on the main thread.
	 */
	private void animateToEdge() {
		Observable<Object> snapObservable = Observable.create(new Observable.OnSubscribe() {
			public void emit(Subscriber<? super Object> subscriber) {
				snapToEdge(subscriber);
			}

			public void call(Object arg) {
				emit((Subscriber) arg);
			}
		});
		snapObservable.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Object>() {
					public void onCompleted() {
						animateInward();
					}

					public void onError(Throwable e) {
						Logger.log("浮点执行动画出错，错误：" + e.getMessage());
					}

					public void onNext(Object o) {
						// Each step's windowParams reach the window here, on the main thread.
						windowManager.updateViewLayout(FloatView.this, windowParams);
					}
				});
	}

	private void animateInward() {
		Observable<Object> observable = Observable.create(new Observable.OnSubscribe() {
			public void emit(Subscriber<? super Object> subscriber) {
				moveInward(subscriber);
			}

			public void call(Object arg) {
				emit((Subscriber) arg);
			}
		})
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
		observable.subscribe(new Subscriber() {
			public void onCompleted() {
				// After the inward pull, the outward bounce starts.
				settleAtEdge();
			}

			public void onNext(Object o) {
				windowManager.updateViewLayout(FloatView.this, windowParams);
			}

			public void onError(Throwable throwable) {
				Logger.log("浮点执行动画出错，错误：" + throwable.getMessage());
			}
		});
	}

	private void settleAtEdge() {
		Observable<Object> observable = Observable.create(new Observable.OnSubscribe() {
					public void emit(Subscriber<? super Object> subscriber) {
						moveOutward(subscriber);
					}

					public void call(Object arg) {
						emit((Subscriber) arg);
					}
				})
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
		observable.subscribe(new Subscriber<Object>() {
			public void onCompleted() {
				// The final position is pinned to x = screenWidth on the right or 0 on the left,
				// whatever the bounce ended at.
				if (isOnRight) {
					windowParams.x = (screenWidth);
				} else {
					windowParams.x = 0;
				}
				windowManager.updateViewLayout(FloatView.this, windowParams);
				Logger.log("浮点固定了"+"  ===   " + windowParams.x+"    ,,,,  " + windowParams.y);
			}

			public void onError(Throwable e) {
				Logger.log("浮点执行动画出错，错误：" + e.getMessage());

			}

			public void onNext(Object o) {
				windowManager.updateViewLayout(FloatView.this, windowParams);
			}
		});
	}

	private void removeFromWindow() {
		try {
			// Any exception from removeView is swallowed.
			windowManager.removeView(this);
		} catch (Exception ignored) {

		}
	}

    private void openUserInfo() {
        Intent intent = new Intent(this.context, BaseAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 1);
        this.context.startActivity(intent);
        GameSdk.getInstance().activity.overridePendingTransition(0, 0);
    }

    private void openGiftBag() {
        Intent intent = new Intent(this.context, BaseAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 7);
        this.context.startActivity(intent);
        GameSdk.getInstance().activity.overridePendingTransition(0, 0);
    }

    private void openCustomerService() {
        Intent intent = new Intent(this.context, BaseAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 3);
        this.context.startActivity(intent);
        GameSdk.getInstance().activity.overridePendingTransition(0, 0);
    }

    private void logout() {
        // Sends code 6 with the text "logout" through GameSdk.
        GameSdk.getInstance().sendMessage(6, "logout");
    }

    /**
     * Resets the icon to full size and full opacity, hides it and cancels the timer; then removes
     * the drop panel and blocks it until resumeFloat.
     */
    public void dockFloat() {
        resetIconLayout();
        this.windowParams.alpha = 1.0F;
        this.windowManager.updateViewLayout(this, this.windowParams);
        hideFloat();
        cancelAutoHide();

        if ((this.hideViewAdded) && (this.hideView != null)) {
            this.windowManager.removeView(this.hideView);
            this.hideViewAdded = false;
            this.canShowHide = false;
        }
    }

    /**
     * The x and y arguments are not read; the decision comes from readyToHide, which
     * updateHideZone set.
     */
    public void dropInHideZone(int x, int y) {
		if (this.readyToHide) {
            cancelAutoHide();
            if (DialogUtils.isShowing()) {
                DialogUtils.dismiss();
            }
            hideFloat();
            // Slows any snap steps that run while the confirmation is showing.
            this.slideDelay = 8;
            DialogUtils.showHideConfirm(GameSdk.getInstance().activity, new DialogUtils.ActionCallback() {

                @Override
                public void onCancel() {

                    // Cancel puts y at a third of the panel height, the same floor the snap uses,
                    // then shows the icon again.
                    FloatView.this.windowParams.y = (FloatView.this.hideLayoutHeight / 3);
                    FloatView.this.windowManager.updateViewLayout(FloatView.this, FloatView.this.windowParams);
                    FloatView.this.showFloat();
                    FloatView.this.slideDelay = 3;
                }

                @Override
                public void onConfirm() {
                    // With floatEnabled false, resumeFloat does nothing.
                    AppConfig.floatEnabled = false;
                    FloatView.this.windowParams.y = (FloatView.this.hideLayoutHeight / 3);
                    FloatView.this.windowManager.updateViewLayout(FloatView.this, FloatView.this.windowParams);
                    FloatView.this.hideFloat();
                    FloatView.this.slideDelay = 3;
                }
            });
        }

        // The panel is removed after every drop, whether the icon was hidden or not.
        if ((this.hideViewAdded) && (this.canShowHide)) {
            this.windowManager.removeView(this.hideView);
            this.hideViewAdded = false;
        }
    }

	public void resumeFloat() {
		// Acts only when the float is enabled and the icon is currently hidden.
		if ((AppConfig.floatEnabled) && (this.isHidden)) {
			showFloat();
			// Only on the first resume after construction is the image, layout and full opacity
			// forced.
			if (firstShow) {
				iconImage.setImageResource(ResourceIds.getDrawableId(context, "l_float_img"));
				resetIconLayout();
				windowParams.alpha = 1.0F;
				windowManager.updateViewLayout(this, windowParams);
				firstShow = false;
			}
			badgeView.refresh();
			this.canShowHide = true;
		}
	}

	/**
	 * Undoes the edge-tab form: a 50dp square container with the icon filling it.
	 */
	public void resetIconLayout() {
		LayoutParams params = (LayoutParams) iconContainer.getLayoutParams();
		params.height = dpToPx(context, 50F);
		params.width = dpToPx(context, 50F);
		iconContainer.setLayoutParams(params);
		iconImage.setImageResource(ResourceIds.getDrawableId(context, "l_float_img"));
		LayoutParams iconParams = (LayoutParams) iconImage.getLayoutParams();
		iconParams.height = LayoutParams.MATCH_PARENT;
		iconParams.width = LayoutParams.MATCH_PARENT;
		iconImage.setLayoutParams(iconParams);
	}

	public void destroy() {
		// dockFloat runs first, while the view is still in the window, so its layout update has a
		// window to act on; clearing the handler afterwards stops any late slide-out.
		dockFloat();
		removeFromWindow();

		try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {
        }
	}

	/**
	 * Re-reads the display size. An icon on the right is re-pinned to the new width; an icon on
	 * the left keeps its x. y is kept in both orientations, and any other value still pushes the
	 * unchanged layout.
	 */
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics dm = new DisplayMetrics();
		this.windowManager.getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		int tempX = this.windowParams.x;
		int tempY = this.windowParams.y;
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			if (this.isOnRight) {
				this.windowParams.x = this.screenWidth;
				this.windowParams.y = tempY;
			} else {
				this.windowParams.x = tempX;
				this.windowParams.y = tempY;
			}
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			if (this.isOnRight) {
				this.windowParams.x = this.screenWidth;
				this.windowParams.y = tempY;
			} else {
				this.windowParams.x = tempX;
				this.windowParams.y = tempY;
			}
			break;
		default:
		}

		windowManager.updateViewLayout(this, windowParams);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Raw screen coordinates place the window; getX and getY give the grab offset inside the
		// touched view.
		int rawX = (int) event.getRawX();
		int rawY = (int) event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press cancels the pending slide-out and restores the full-size icon.
				cancelAutoHide();
				touchStartX = event.getX();
				touchStartY = event.getY();
				resetIconLayout();
				iconImage.setImageResource(ResourceIds.getDrawableId(context, "l_float_img"));
				isMoving = false;
				hasDragged = false;
				break;

			case MotionEvent.ACTION_MOVE:
				float moveX = event.getX();
				float moveY = event.getY();
				// Moves within 4px on both axes are ignored and still count as a tap.
				if (Math.abs(touchStartX - moveX) > 4 || Math.abs(touchStartY - moveY) > 4) {
					if (resetPending) {
						resetPending = false;
						resetIconLayout();
					}
					isMoving = true;
					// Keeps the grab point under the finger: grabbed at (20, 30) with the finger
					// at raw (500, 800), the window goes to (480, 770).
					windowParams.x = (int)(rawX - touchStartX);
					windowParams.y = (int)(rawY - touchStartY);
					windowManager.updateViewLayout(this, windowParams);
					hasDragged = true;
					addHideView();
					// Called on every move so the panel's look follows the icon position.
					updateHideZone(windowParams.x, windowParams.y);
				}
				break;

			case MotionEvent.ACTION_UP:
				// Example: with width 1080 the split is 540, so a release at x 600 snaps right.
				if (windowParams.x < screenWidth / 2) {
					this.isOnRight = false;
				} else if (windowParams.x >= screenWidth / 2) {
					this.isOnRight = true;
				}

				// The slide-out timer is re-armed on every release, tap or drag.
				startAutoHideTimer();
				// A tap with no dialog open opens the account screen and hides the icon.
				if (!hasDragged && !DialogUtils.isShowing()) {
					openUserCenter();
					hideFloat();
				}

				// A final zone check at the release position, so readyToHide matches where the
				// icon was dropped.
				updateHideZone(windowParams.x, windowParams.y);
				if (this.hasDragged) {
					// The snap starts even if the drop has just hidden the icon.
					dropInHideZone(rawX, rawY);
					animateToEdge();
				}
				this.hasDragged = false;
				touchStartY = 0;
				touchStartX = 0;
				break;
		}
		// Returning false leaves the event to the root view's own click handling.
		return false;
	}

}
