/*
 * Callbacks for a naming screen: a saved room, a list of room names, save and update outcomes, and
 * a request to show the keyboard.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

public interface IUpdateNameView {
    void saveSuc(TRoomBean tRoomBean);

    void updateRoomNames(List<String> list);

    void updateSuc();

    void updateFail(String code, String error);

    void updateRoomSuc();

    void saveOtherSuc();

    void showKeyBord();
}
