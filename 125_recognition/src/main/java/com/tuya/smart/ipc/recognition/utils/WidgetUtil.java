/*
 * Static helpers for the face recognition screens: they build the person "more" menu, load face
 * images that may be encrypted, read an image height from JSON and format Unix seconds as local
 * time.
 */
package com.tuya.smart.ipc.recognition.utils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.syteno.stencil.bean.PanelMenuBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class WidgetUtil {

    private WidgetUtil() {


    }


    /**
     * Menu ids are the array positions, so edit is 0, rename 1 and delete 2, and they stay the
     * same whether or not delete is present.
     */
    public static ArrayList<PanelMenuBean> getCameraFaceRecognitionMenu(int status) {
        ArrayList<PanelMenuBean> menus = new ArrayList<>();
        int[] stringArray;
        // type 1 has no delete entry
        if (status == 1) {
            stringArray = new int[]{R.string.ipc_ai_fr_list_person_more_edit, R.string.ipc_ai_fr_list_person_more_rename};
        } else {
            stringArray = new int[]{R.string.ipc_ai_fr_list_person_more_edit, R.string.ipc_ai_fr_list_person_more_rename,
                    R.string.ipc_ai_fr_list_person_more_delete};
        }
        for (int i = 0; i < stringArray.length; i++) {
            PanelMenuBean menu = new PanelMenuBean();
            menu.setId(i);
            menu.setStringId(stringArray[i]);
            menus.add(menu);
        }
        return menus;
    }

    public static void setDecryptImage(FaceDetectItem item, DecryptImageView imageView) {
        setDecryptImage(item.getEncryption(), item.getAver(), imageView);
    }

    /**
     * object must be a fastjson JSONObject; a missing or null "key" loads aver as a plain URI,
     * otherwise the key string's bytes go to the view's decrypting load.
     */
    public static void setDecryptImage(Object object, String aver, DecryptImageView imageView) {
        JSONObject encryption = (JSONObject) object;
        String key = null;
        if (encryption.get("key") != null) {
            key = encryption.getString("key");
        }
        if (key == null) {
            try {
                // Only the plain load is wrapped, so an exception there is printed and not
                // rethrown.
                imageView.setImageURI(aver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageURI(aver,key.getBytes());
        }
    }

    /**
     * Reads "height" and maps a missing, zero or negative value to -1, so 0 gives -1 and 240 gives
     * 240.
     */
    public static int getHeight(Object o){
        JSONObject encryption = (JSONObject) o;
        int height = -1;
        if (encryption.get("height") != null) {
            height = encryption.getInteger("height");
        }
        return height > 0 ? height : -1;
    }

    private static final String DEFAULT_ALGORITHM = "AES";
    private static final String DEFAULT_FULL_ALGORITHM = "AES/CBC/PKCS5Padding";






    public static String parseTime(int time) {
        // Multiplying by 1000L keeps the product a long; in int it would overflow for any value
        // above about 2,147,483 seconds.
        long l = time * 1000L;
        // A new formatter is built on each call, using the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(l);
    }
}
