/*
 * Adjusts the step-two panel's layout once, after being posted: it finds the photo and logo,
 * stores them on the StepTwoLayout, and resizes each to a fixed width-to-height ratio of its
 * current height. It also scales the message view's top margin by how tall the photo is compared
 * with a design height from resources. run walks a chain of paired checks on step and flag set up
 * so each test picks the branch doing the work; the other branches only assign placeholders. It
 * ends with requestLayout on the root so the new sizes are applied.
 */
package com.cyvolor.remote_ecp;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvolor.remote_ecp.ChangeWlanPasswordStepTwoActivity.StepTwoLayout;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;

import res.DimenRes;
import res.ViewIds;

/**
 * Runs after layout: sizes the photo and logo to their aspect ratios and
 * scales the message's top margin to the photo's height.
 */
class ImageLayoutUpdater implements Runnable {
    /**
     * The panel whose views are resized; its rootView, activity and view fields are all reached
     * through it.
     */
    final StepTwoLayout stepTwo;
    final ChangeWlanPasswordStepTwoActivity activity;

    ImageLayoutUpdater(StepTwoLayout stepTwoLayout, ChangeWlanPasswordStepTwoActivity changeWlanPasswordStepTwoActivity) {
        this.stepTwo = stepTwoLayout;
        this.activity = changeWlanPasswordStepTwoActivity;
    }

    /**
     * Must run on the UI thread after the views are measured; if the photo's height is still 0,
     * its width and the message margin both become 0.
     */
    @Override
    public void run() {
        StepTwoLayout layout = stepTwo;
        String lastFlag = "0";
        int parsed = Integer.parseInt("0");
        String setFlag = "24";
        ImageLayoutUpdater lastUpdater = null;
        int step;
        View root;
        String flag;
        // parseInt("0") is 0, so the else branch runs and sets step to 8 and flag to "24"; from
        // here each nonzero step picks the work branch and resets step to 0 and flag to "0", and
        // the following flag test then picks its work branch and makes step nonzero again.
        if (parsed != 0) {
            flag = "0";
            step = 5;
            root = null;
        } else {
            root = stepTwo.rootView;
            step = 8;
            flag = "24";
        }
        int lastStep = 0;
        ImageView photo;
        if (step != 0) {
            photo = (ImageView) root.findViewById(ViewIds.photoImage);
            flag = "0";
            step = 0;
        } else {
            step += 6;
            photo = null;
        }
        ImageLayoutUpdater photoUpdater;
        if (Integer.parseInt(flag) != 0) {
            step += 12;
            photoUpdater = null;
        } else {
            // The photo is stored on the panel first; later steps read it back through
            // stepTwo.photoView.
            layout.photoView = photo;
            step += 10;
            photoUpdater = this;
            flag = "24";
        }
        ViewGroup.LayoutParams photoParams;
        if (step != 0) {
            photoParams = photoUpdater.stepTwo.photoView.getLayoutParams();
            flag = "0";
            step = 0;
        } else {
            step += 15;
            photoParams = null;
        }
        RelativeLayout.LayoutParams relativeParams;
        if (Integer.parseInt(flag) != 0) {
            step += 7;
            relativeParams = null;
        } else {
            // The cast needs the photo's parent to be a RelativeLayout, or it throws
            // ClassCastException. Example: height 286 gives 286*178/143 = 356 px width, integer
            // division truncating any remainder.
            relativeParams = (RelativeLayout.LayoutParams) photoParams;
            // photo keeps an aspect ratio of 178:143
            relativeParams.width = stepTwo.photoView.getHeight() * 178 / 143;
            step += 4;
            flag = "24";
        }
        View photoTarget;
        if (step != 0) {
            photoTarget = stepTwo.photoView;
            flag = "0";
            step = 0;
        } else {
            step += 4;
            photoTarget = null;
        }
        ImageLayoutUpdater resourceUpdater;
        if (Integer.parseInt(flag) != 0) {
            step += 11;
            resourceUpdater = null;
        } else {
            photoTarget.setLayoutParams(relativeParams);
            step += 12;
            resourceUpdater = this;
            flag = "24";
        }
        Resources resources;
        if (step != 0) {
            resources = resourceUpdater.stepTwo.activity.getResources();
            flag = "0";
            step = 0;
        } else {
            step += 11;
            resources = null;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 15;
        } else {
            resources.getDimension(DimenRes.photoTopMargin);
            step += 3;
            flag = "24";
        }
        BaseActivity baseActivity;
        if (step != 0) {
            baseActivity = stepTwo.activity;
            flag = "0";
            step = 0;
        } else {
            step += 12;
            baseActivity = null;
        }
        int parsedAgain = Integer.parseInt(flag);
        float scale = 1.0F;
        float topMargin;
        if (parsedAgain != 0) {
            step += 11;
            topMargin = 1.0F;
        } else {
            // The unscaled message margin, later multiplied by the photo's scale factor.
            topMargin = baseActivity.getResources().getDimension(DimenRes.messageTopMargin);
            step += 9;
            flag = "24";
        }
        StepTwoLayout widthLayout;
        int step2;
        if (step != 0) {
            widthLayout = stepTwo;
            flag = "0";
            step2 = 0;
        } else {
            step2 = step + 5;
            widthLayout = null;
            topMargin = 1.0F;
        }
        if (Integer.parseInt(flag) != 0) {
            step2 += 14;
        } else {
            widthLayout.photoView.getWidth();
            step2 += 3;
            flag = "24";
        }
        StepTwoLayout heightLayout;
        if (step2 != 0) {
            heightLayout = stepTwo;
            flag = "0";
            step2 = 0;
        } else {
            step2 += 11;
            heightLayout = null;
        }
        float photoHeight;
        if (Integer.parseInt(flag) != 0) {
            step2 += 4;
            photoHeight = 1.0F;
        } else {
            // Current pixel height of the photo, the numerator of the scale ratio.
            photoHeight = heightLayout.photoView.getHeight();
            step2 += 5;
            flag = "24";
        }
        StepTwoLayout marginLayout;
        if (step2 != 0) {
            marginLayout = stepTwo;
            flag = "0";
            step2 = 0;
        } else {
            step2 += 6;
            photoHeight = 1.0F;
            marginLayout = null;
        }
        int dimenId;
        Resources marginResources;
        if (Integer.parseInt(flag) != 0) {
            step2 += 14;
            dimenId = 1;
            marginResources = null;
        } else {
            marginResources = marginLayout.activity.getResources();
            dimenId = DimenRes.photoBottomMargin;
            step2 += 9;
            flag = "24";
        }
        ImageLayoutUpdater designUpdater;
        if (step2 != 0) {
            marginResources.getDimension(dimenId);
            designUpdater = this;
            flag = "0";
            step2 = 0;
        } else {
            step2 += 6;
            designUpdater = null;
        }
        Resources designResources;
        if (Integer.parseInt(flag) != 0) {
            step2 += 13;
            designResources = null;
        } else {
            designResources = designUpdater.stepTwo.activity.getResources();
            step2 += 8;
            flag = "24";
        }
        float designHeight;
        int step3;
        if (step2 != 0) {
            // Height the photo has at design size; dividing by it gives how much the photo has
            // grown or shrunk.
            designHeight = designResources.getDimension(DimenRes.photoDesignHeight);
            flag = "0";
            step3 = 0;
        } else {
            step3 = step2 + 8;
            designHeight = 1.0F;
        }
        float ratio;
        if (Integer.parseInt(flag) != 0) {
            step3 += 13;
            ratio = 1.0F;
        } else {
            // Example: a photo 300 px tall against a 400 px design height gives ratio 0.75; scale
            // takes this value in the next branch.
            ratio = photoHeight / designHeight;
            step3 += 8;
            flag = "24";
        }
        StepTwoLayout messageLayout;
        if (step3 != 0) {
            messageLayout = stepTwo;
            flag = "0";
            scale = ratio;
            step3 = 0;
        } else {
            step3 += 15;
            messageLayout = null;
        }
        RelativeLayout.LayoutParams messageParams;
        if (Integer.parseInt(flag) != 0) {
            step3 += 9;
            messageParams = null;
        } else {
            messageParams = (RelativeLayout.LayoutParams) messageLayout.messageView.getLayoutParams();
            step3 += 6;
            flag = "24";
        }
        if (step3 != 0) {
            // Scaled margin truncated to int: a 40 px margin with scale 0.75 becomes 30 px, so the
            // gap shrinks or grows with the photo.
            messageParams.topMargin = (int) (topMargin * scale);
            flag = "0";
            step3 = 0;
        } else {
            step3 += 7;
            messageParams = null;
        }
        View messageTarget;
        if (Integer.parseInt(flag) != 0) {
            step3 += 9;
            messageTarget = null;
        } else {
            messageTarget = stepTwo.messageView;
            step3 += 13;
            flag = "24";
        }
        ImageLayoutUpdater logoUpdater;
        if (step3 != 0) {
            messageTarget.setLayoutParams(messageParams);
            logoUpdater = this;
            flag = "0";
            step3 = 0;
        } else {
            step3 += 11;
            logoUpdater = null;
        }
        StepTwoLayout logoOwner;
        StepTwoLayout logoSource;
        if (Integer.parseInt(flag) != 0) {
            step3 += 8;
            logoOwner = null;
            logoSource = null;
        } else {
            logoOwner = logoUpdater.stepTwo;
            logoSource = stepTwo;
            step3 += 10;
            flag = "24";
        }
        View logoFound;
        if (step3 != 0) {
            // StepTwoLayout's constructor does not set logoView; it is looked up and filled here.
            logoFound = logoSource.rootView.findViewById(ViewIds.logoImage);
            flag = "0";
            step3 = 0;
        } else {
            step3 += 13;
            logoFound = null;
        }
        if (Integer.parseInt(flag) != 0) {
            step3 += 6;
        } else {
            logoOwner.logoView = (ImageView) logoFound;
            step3 += 6;
            flag = "24";
        }
        View logo;
        int step4;
        if (step3 != 0) {
            logo = stepTwo.logoView;
            flag = "0";
            step4 = 0;
        } else {
            step4 = step3 + 5;
            logo = null;
        }
        LinearLayout.LayoutParams logoParams;
        if (Integer.parseInt(flag) != 0) {
            step4 += 14;
            logoParams = null;
            setFlag = flag;
        } else {
            // The cast needs the logo's parent to be a LinearLayout.
            logoParams = (LinearLayout.LayoutParams) logo.getLayoutParams();
            step4 += 4;
        }
        // Example: height 290 gives (int)(290*184.5) = 53505, then 53505/145 = 369 px; the cast
        // comes before the division, so the division is integer.
        if (step4 != 0) {
            // logo keeps an aspect ratio of 184.5:145
            logoParams.width = (int) (stepTwo.logoView.getHeight() * 184.5) / 145;
        } else {
            lastStep = step4 + 7;
            lastFlag = setFlag;
        }
        View logoTarget;
        // lastFlag is still "0" because setFlag changes only in a branch that is not taken, so
        // logoTarget is set and lastStep becomes 10.
        if (Integer.parseInt(lastFlag) != 0) {
            lastStep += 15;
            logoTarget = null;
        } else {
            logoTarget = stepTwo.logoView;
            lastStep += 10;
        }
        if (lastStep != 0) {
            logoTarget.setLayoutParams(logoParams);
            lastUpdater = this;
        }
        // One layout pass over the whole root so the photo, message and logo are re-measured
        // together; lastUpdater is this, set just above.
        lastUpdater.stepTwo.rootView.requestLayout();
    }
}
