package me.tommy.libBase.ui;

/**
 * Implementers must provide all three widget operations, each returning nothing.
 */
public interface WidgetHost {
    public void setWidget(int containerViewId, Widget fragment);

    public void removeWidget(Widget fragment);

    public void showWidget(Widget widget);
}
