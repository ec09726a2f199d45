/*
 * Callback that fills an empty menu with items whenever a row's menu is built.
 */
package cn.norlerio.duomidou.widget.swipemenulistview;

/**
 * 为列表的每一行创建侧滑菜单
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
