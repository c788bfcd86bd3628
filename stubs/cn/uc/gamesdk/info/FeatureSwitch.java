// Stand-in for the UC game SDK's two feature switches, a plain holder.
package cn.uc.gamesdk.info;

public class FeatureSwitch {
    private final boolean first;
    private final boolean second;

    public FeatureSwitch(boolean first, boolean second)
    {
        this.first = first;
        this.second = second;
    }
}
