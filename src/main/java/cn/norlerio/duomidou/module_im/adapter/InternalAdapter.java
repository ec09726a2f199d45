package cn.norlerio.duomidou.module_im.adapter;

/**
 * Adapter type of InternalFragment's "应用" grid field; the grid itself is filled by a
 * SimpleAdapter over apply_item.
 */
public class InternalAdapter {
}
