/*
 * Loads a JSON asset once into a MistConfigBean with fastjson, then serves the named sub-pages of
 * its home section from that bean. getInstance lazily creates the single shared instance. init
 * must succeed before the page lookups mean anything: until then hasMist is false and every page
 * getter returns null.
 */
package com.tuya.smart.mistbase;

import android.content.Context;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.mistbase.bean.MistConfigBean;
import com.tuya.smart.mistbase.bean.PageBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MistConfigLoader {

    private static MistConfigLoader sMistConfigLoader = null;

    private MistConfigBean mBean;

    private MistConfigLoader() {
    }

    public static MistConfigLoader getInstance() {
        if (null == sMistConfigLoader) {
            sMistConfigLoader = new MistConfigLoader();
        }
        return sMistConfigLoader;
    }

    /**
     * Parses the named asset into mBean, replacing any bean from an earlier call. An IOException
     * while opening or reading the asset is rethrown unchecked, so a missing file crashes the
     * caller.
     */
    public void init(Context context, String fileName) {
        InputStream is;
        try {
            is = context.getAssets().open(fileName);
            JSONReader reader = new JSONReader(new InputStreamReader(is));
            mBean = reader.readObject(MistConfigBean.class);
            is.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean hasMist() {
        return null != mBean;
    }

    public MistConfigBean getBean() {
        return mBean;
    }

    public PageBean getSubDeviceListPagenBean() {
        return getPageBeanByKey("dev_list");
    }

    public PageBean getSubUsefulToolPagenBean() {
        return getPageBeanByKey("useful_tool");
    }

    public PageBean getSubPersonalCenterPagenBean() {
        return getPageBeanByKey("personal_center");
    }

    public PageBean getSubSceneListPagenBean() {
        return getPageBeanByKey("scene_list");
    }

    /**
     * Linear, case-sensitive search for the first sub-page whose name equals key. It returns null
     * when no config is loaded or nothing matches. For example, "dev_list" against pages named
     * "scene_list" and "dev_list" returns the second page.
     */
    private PageBean getPageBeanByKey(String key) {
        PageBean pageBean = null;
        if (hasMist()) {
            for (PageBean b : mBean.getHome().getSubPages()) {
                if (b.getName().equals(key)) {
                    pageBean = b;
                    break;
                }
            }
        }
        return pageBean;
    }

}
