/*
 * Downloads one Mist template by id for the current SyteNoEnv environment. If the download call
 * returns true, it builds the component, renders it and appends the resulting view to the given
 * parent.
 */
package com.tuya.smart.mistbase.utils;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.litho.mist.api.MistCore;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.mistbase.env.SyteNoEnv;

import java.util.Collections;

public class MistUtils {

    public static void addTemplateToView(ViewGroup parent,String templateId) {
        TemplateModel templateModel = new TemplateModel(templateId, null, null);
        boolean result = MistCore.getInstance().downloadTemplate(parent.getContext(), SyteNoEnv.getInstance().getEnv(), Collections.singletonList(templateModel));
        // When downloadTemplate returns false, nothing is added to parent and the caller gets no
        // signal, because the method returns void.
        if (result){
            MistComponentItem mistItem =  MistCore.getInstance().createMistItem(parent.getContext(),templateModel, SyteNoEnv.getInstance().getEnv(),new JSONObject());
            mistItem.buildDisplayNode();
            View view = mistItem.render();
            parent.addView(view);
        }

    }
    
}
