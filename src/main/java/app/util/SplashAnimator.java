/*
 * Shrinks a splash view into a small box near a bottom corner and then re-hosts it in another
 * container. One shared instance, created lazily with double-checked locking, holds the layout
 * settings: target size, margins, alignment and duration. captureLocation stores the root's size,
 * so animateToTarget can use it when the root has not been measured yet. animateToTarget moves the
 * source view into root and animates its scale and position toward the corner. When the animation
 * ends, it moves the view into a new FrameLayout placed in window at the matching screen spot.
 */
package app.util;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ralnerio.meiriyiwen.MyApplication;

import java.lang.ref.SoftReference;

public class SplashAnimator {

    // 配置参数
    public int containerWidth;      // 目标容器宽度
    public int containerHeight;     // 目标容器高度
    public int targetWidth;         // 目标View宽度
    public int targetHeight;        // 目标View高度
    public int sideMargin = 32;    // 水平间距
    public int bottomMargin = 200;  // 垂直间距
    /**
     * Only 0 aligns the box to the left; any other value places it against the right edge.
     */
    public int alignMode = 1;       // 对齐方式（0左，1右）
    public int[] screenLocation = new int[2];
    public boolean active = false;

    public int animDuration = 300;   // 动画时长（ms）
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    public volatile static SplashAnimator instance;

    public SplashAnimator() {
        // 设置默认配置
        MyApplication.getAppContext();
        this.sideMargin = 32;
        this.bottomMargin = 200;
        this.alignMode = 1;
        this.animDuration = 300;
    }

    public static SplashAnimator getInstance() {
        if (instance == null) {
            synchronized (SplashAnimator.class) {
                if (instance == null) {
                    instance = new SplashAnimator();
                }

            }
        }

        return instance;
    }

    public boolean isActive() {
        return this.active;
    }

    public void captureLocation(TTSplashAd splashAd, View mContentView, View root) {
        new SoftReference<>(splashAd);
        // Records the content view's screen position in screenLocation and the root's current
        // size, which animateToTarget uses when the root reports zero size.
        mContentView.getLocationOnScreen(this.screenLocation);
        // 获取容器尺寸
        this.containerWidth = root.getWidth();
        this.containerHeight = root.getHeight();
    }

    public void setActive(boolean b) {
        this.active = b;
    }

    public void release() {
    }


    public interface AnimationListener {
        /**
         * 开始动画
         *
         * @param duration 动画时间
         */
        void onStart(int duration);

        /**
         * 结束动画
         */
        void onEnd();
    }

    public ViewGroup animateToTarget(
            View sourceView, ViewGroup root,
            ViewGroup window, AnimationListener listener) {
        // Returns null and does nothing when either view is missing. root is used unconditionally,
        // so it must be non-null.
        if (sourceView != null && window != null) {
            // 获取源View在屏幕中的位置
            int[] location = new int[2];
            sourceView.getLocationOnScreen(location);
            final Context context = window.getContext();
            // 获取源View尺寸
            int sourceWidth = sourceView.getWidth();
            int sourceHeight = sourceView.getHeight();

            // root 尚未测量时使用之前记录的容器尺寸
            int rootWidth = root.getWidth();
            int rootHeight = root.getHeight();
            int parentWidth = rootWidth == 0 ? this.containerWidth : rootWidth;
            int parentHeight = rootHeight == 0 ? this.containerHeight : rootHeight;
            // 计算缩放比例
            final float scaleX = (float) this.targetWidth / (float) sourceWidth;
            final float scaleY = (float) this.targetHeight / (float) sourceHeight;
            // 计算目标位置
            final float endX = (float) this.alignMode == 0 ? (float) this.sideMargin : (float) (parentWidth - this.sideMargin - this.targetWidth);
            final float endY = (float) (parentHeight - this.bottomMargin - this.targetHeight);
            // 从原父布局移除 sourceView 后添加到 root
            ScreenUtils.removeFromParent(sourceView);
            root.addView(sourceView, new FrameLayout.LayoutParams(sourceWidth, sourceHeight));

            final FrameLayout animParent = new FrameLayout(context);

            // 开始动画
            sourceView.setPivotX(0.0F);
            sourceView.setPivotY(0.0F);
            // With zero tension, the interpolator eases out without passing the end point.
            sourceView.animate().scaleX(scaleX).scaleY(scaleY).x(endX).y(endY).setInterpolator(new OvershootInterpolator(0.0F)).setDuration((long) this.animDuration).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                        if (listener != null) {
                            listener.onStart(animDuration);
                        }

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // The view is reset to full size at the origin because its new parent,
                    // animParent, is itself sized to the target box; the view then fills that box.
                    ScreenUtils.removeFromParent(sourceView);
                    sourceView.setScaleX(1F);
                    sourceView.setScaleY(1F);
                    sourceView.setX(0.0F);
                    sourceView.setY(0.0F);

                    // 计算相对 window 的位置
                    int[] parentLocation = new int[2];
                    window.getLocationOnScreen(parentLocation);
                    // The end point inside root is shifted forward by the source's original screen
                    // position and back by the window's screen position. For example, a source at
                    // x 0 and a window at x 40 turn endX 778 into 738.
                    final float animX = endX - (float) parentLocation[0] + (float) location[0];
                    final float animY = endY - (float) parentLocation[1] + (float) location[1];

                    // 迁移保存动画View并添加到指定位置
                    animParent.addView(sourceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(
                                    targetWidth,
                                    targetHeight);
                    window.addView(animParent, params);
                    animParent.setTranslationX(animX);
                    animParent.setTranslationY(animY);


                    // 回调动画结束
                    if (listener != null) {
                        listener.onEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // animParent is returned at once. It stays empty and detached until the animation ends
            // and fills it.
            return animParent;
        } else {
            return null;
        }
    }
}
