/*
 * Callback that takes just the tapped item's adapter position, with no view or id.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

/**
 * A thumbnail tap, by adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
