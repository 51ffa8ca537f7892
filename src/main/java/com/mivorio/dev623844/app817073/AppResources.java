package com.mivorio.dev623844.app817073;

/**
 * Hands on the generated styleables that the app's own views read their attributes through.
 */
final class AppResources {
    static final class Styleable {
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
        static final int[] TintableImageView = R.styleable.TintableImageView;
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
    }
}
