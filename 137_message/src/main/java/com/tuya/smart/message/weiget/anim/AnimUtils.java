/*
 * Static helpers that fade or slide a view between two states, plus a dp-to-pixel conversion. Each
 * animating method stores the last requested state as a Boolean in the view's tag and returns
 * early when asked for that same state again. Because all three share the tag, a state stored by
 * one also suppresses that request in another on the same view.
 */
package com.tuya.smart.message.weiget.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

public class AnimUtils {
    /**
     * Precondition: the view's tag is null or a Boolean, as the cast requires.
     */
    public static void showVisibility(final View view, final boolean visible, boolean isAnim){
        if(view.getTag() == null  || ((boolean)view.getTag()) != visible){
            // Set visible first so a fade-in can be seen; a hidden view also fades out from here.
            view.setVisibility(View.VISIBLE);
            ObjectAnimator animator = null;
            if(visible){
                 animator =ObjectAnimator.ofFloat(view,
                        "alpha", 0, 1f);
            }else{
                 animator =ObjectAnimator.ofFloat(view,
                        "alpha", 1, 0);
            }
            if (isAnim) {
                animator.setDuration(300);
            } else {
                animator.setDuration(0);
            }
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // After fading out the view becomes INVISIBLE, not GONE, so it keeps its
                    // layout space.
                    if(!visible){
                        view.setVisibility(View.INVISIBLE);
                    }
                    super.onAnimationEnd(animation);
                }
            });
            animator.start();
            view.setTag(visible);
        }

    }

    public static void animMove(final View view , final boolean visible , float valueX , boolean isAnim){
        if(view.getTag() == null  || ((boolean)view.getTag()) != visible){
            ObjectAnimator animator = null;
            if(visible){
                animator =ObjectAnimator.ofFloat(view,
                        "translationX", 0, valueX);
            }else{
                animator =ObjectAnimator.ofFloat(view,
                        "translationX", valueX, 0);
            }
            if (isAnim) {
                animator.setDuration(300);
            } else {
                animator.setDuration(0);
            }
            animator.start();
            view.setTag(visible);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }


    public static void animToBottom(final View view , final boolean visible){
        if(view.getTag() == null  || ((boolean)view.getTag()) != visible){
            ObjectAnimator animator = null;
            if(visible){
                animator =ObjectAnimator.ofFloat(view,
                        "translationY", 0, view.getHeight());
            }else{
                animator =ObjectAnimator.ofFloat(view,
                        "translationY", view.getHeight(), 0);
            }
            animator.setDuration(300);
            animator.start();
            view.setTag(visible);
        }
    }
}
