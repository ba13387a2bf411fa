// Stand-in for rubikstudio.library.model.LuckyItem: one segment of a LuckyWheelView.
package rubikstudio.library.model;

public class LuckyItem {
    public String topText;
    public int icon;
    public int color;
}
