// Stand-in for the Skeleton view library: io.rmiri.skeleton.Master.SkeletonConfig.
package io.rmiri.skeleton.Master;

public class SkeletonConfig {
    private boolean skeletonIsOn;

    /** A built config starts with the skeleton on, until the data arrives. */
    public SkeletonConfig build() {
        skeletonIsOn = true;
        return this;
    }

    public boolean isSkeletonIsOn() {
        return skeletonIsOn;
    }

    public void setSkeletonIsOn(boolean skeletonIsOn) {
        this.skeletonIsOn = skeletonIsOn;
    }
}
