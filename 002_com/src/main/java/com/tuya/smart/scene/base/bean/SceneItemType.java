/*
 * Integer view-type codes for the rows of a scene list, split into manual and smart variants of
 * normal, recommended and collected rows, plus empty placeholders and section titles. Lint
 * enforces them at source level only.
 */
package com.tuya.smart.scene.base.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({SceneItemType.SCENE_ITEM_TYPE_MANUAL_NORMAL,
       SceneItemType.SCENE_ITEM_TYPE_MANUAL_RECOMMEND,
       SceneItemType.SCENE_ITEM_TYPE_MANUAL_COLLECTION,
       SceneItemType.SCENE_ITEM_TYPE_SMART_NORMAL,
       SceneItemType.SCENE_ITEM_TYPE_SMART_RECOMMEND,
       SceneItemType.SCENE_ITEM_TYPE_SMART_COLLECTION,
       SceneItemType.SCENE_ITEM_TYPE_MANUAL_EMPTY,
       SceneItemType.SCENE_ITEM_TYPE_SMART_EMPTY,
       SceneItemType.SCENE_ITEM_TYPE_GROUP_TITLE,
       SceneItemType.SCENE_ITEM_TYPE_MANUAL_RECOMMEND_TITLE,
       SceneItemType.SCENE_ITEM_TYPE_MANUAL_COLLECTION_TITLE,
       SceneItemType.SCENE_ITEM_TYPE_SMART_RECOMMEND_TITLE,
       SceneItemType.SCENE_ITEM_TYPE_SMART_COLLECTION_TITLE
})
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface SceneItemType {
    // Values come in bands: 1–3 for manual rows, 16–18 for smart rows, 32–33 for empty
    // placeholders and 48–52 for titles. For example, 17 falls in the smart band and 50 in the
    // title band.
    int SCENE_ITEM_TYPE_MANUAL_NORMAL = 1;
    int SCENE_ITEM_TYPE_MANUAL_RECOMMEND = 2;
    int SCENE_ITEM_TYPE_MANUAL_COLLECTION = 3;
    int SCENE_ITEM_TYPE_SMART_NORMAL = 16;
    int SCENE_ITEM_TYPE_SMART_RECOMMEND = 17;
    int SCENE_ITEM_TYPE_SMART_COLLECTION = 18;
    int SCENE_ITEM_TYPE_MANUAL_EMPTY = 32;
    int SCENE_ITEM_TYPE_SMART_EMPTY = 33;
    /**
     * @Deprecated group title not used
     */
    @Deprecated
    int SCENE_ITEM_TYPE_GROUP_TITLE = 48;


    // 48 is still in the IntDef list even though it is deprecated, so a new title code must not
    // reuse that value.
    int SCENE_ITEM_TYPE_MANUAL_RECOMMEND_TITLE = 49;
    int SCENE_ITEM_TYPE_MANUAL_COLLECTION_TITLE = 50;
    int SCENE_ITEM_TYPE_SMART_RECOMMEND_TITLE = 51;
    int SCENE_ITEM_TYPE_SMART_COLLECTION_TITLE = 52;


}
