/*
 * Receives the path and file name of a chosen avatar.
 */
package com.tuya.smart.familymember.view;

public interface IUploadAvatarView {
    void avatarFileName(String avatarPath, String avatarFileName);
}
