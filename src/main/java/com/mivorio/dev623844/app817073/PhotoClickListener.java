/*
 * Callback that takes the index of the tapped photo.
 */
package com.mivorio.dev623844.app817073;

public interface PhotoClickListener {
    void onPhotoClick(int index);
}
