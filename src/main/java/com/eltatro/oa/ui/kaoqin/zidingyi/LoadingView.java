/*
 * A layout holding one centered 30 dp image whose background is the waitanimation frame animation.
 * Showing the view starts the animation and hiding it stops it.
 */
package com.eltatro.oa.ui.kaoqin.zidingyi;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltatro.oa.R;

public class LoadingView extends RelativeLayout {
    private ImageView mLoadingImage;
    private AnimationDrawable mAnimationDrawable;
    
    
    
    public LoadingView(Context context) {
        super(context);
        init(context);
    }
    
    
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    
    public void init(Context context) {
        // In the layout editor nothing is built, so the preview does not load the animation
        // resource.
        if (isInEditMode()) {
            return;
        }
        
        mLoadingImage = new ImageView(context);
        addView(mLoadingImage);
        // addView has already given the image RelativeLayout layout params, which is why this cast
        // works and the centering rule can be added.
        LayoutParams params = (LayoutParams) mLoadingImage.getLayoutParams();
        
        params.addRule(RelativeLayout.CENTER_IN_PARENT);        
        params.width = GlobalFuction.dip2px(context, 30);
        params.height = GlobalFuction.dip2px(context, 30);
        mLoadingImage.setLayoutParams(params);
        
        mAnimationDrawable = (AnimationDrawable)getResources().getDrawable(R.anim.waitanimation);
        mLoadingImage.setBackgroundDrawable(mAnimationDrawable);
    }
    
    
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        
        if (visibility == View.VISIBLE) {
            // Start and stop are posted to the image's message queue rather than called directly,
            // so they run after the current pass.
            mLoadingImage.post(new Runnable() {
                
                @Override
                public void run() {
                    mAnimationDrawable.start();
                }
            });
        } else {
            mLoadingImage.post(new Runnable() {
                
                @Override
                public void run() {
                    mAnimationDrawable.stop();
                }
            });
        }
    }

    
}
