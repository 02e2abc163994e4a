/*
 * Screen callbacks FaceAddPresenter uses for errors, pager setup and advance, closing, and the
 * counter.
 */
package com.tuya.smart.ipc.recognition.view;

public interface IFaceAddView {
    void showError();

    void initViewPager();

    void closeActivity();

    void scrollToNext();

    void setLineProgress(int progress);

    void setStringCount(int sum, int now);
}
