/*
 * Host side of the ChildLayer chain: set, remove, show and unwind nested layers.
 */
package me.tommy.libBase.ui;

public interface ChildLayerHost {
    /**
     * 获得供当前层级容纳Fragment的View
     */
    public int getChildLayerContainerRID();

    /**
     * 设置子层级, 替换容器中的Fragment
     */
    public void setChildLayer(ChildLayer childLayer);

    /**
     * 移除指定的子层级
     */
    public void removeChildLayer(ChildLayer childLayer);

    /**
     * 显示子层级
     */
    void showChildLayer(ChildLayer childLayer);

    /**
     * 经由子层级链, 回到主子层
     */
    void regainMainLayer(ChildLayer currentLayer);
}
