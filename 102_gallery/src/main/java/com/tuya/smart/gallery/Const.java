/*
 * Shared keys and values for the picker: extra and argument keys that the activity reads and
 * forwards to its fragments, loader ids kept distinct, the bucket id for the first grid, and the
 * two MIME types used as the image filter fallback.
 */
package com.tuya.smart.gallery;

public interface Const {

    /**
     * Has the same value as the activity's starting current bucket, so picking an album with this
     * id does not replace the first grid.
     */
    String DEFAULT_BUCK_ID = "-1";

    interface GalleryPickerAct {
        String ALL_IMG_TYPE = "all_img";
        String IMG_TYPE_LIST = "imge_type_list";
        String MAX_PICKER = "max_picker";
        String SPAN_COUNT = "span_count";
        String VIDEO_MAX_LENGTH = "videoMaxLength";
        String IS_SHOW_IMAGE = "isShowImage";
        String IS_SHOW_VIDEO = "isShowVideo";
    }

    interface GalleryFragment {

        String BUNDLE_BUCKET_ID = "bundle_bucket_id";

        String BUNDLE_IMAGE_TYPE_SELECT_LIST = "bundle_image_type_select_list";
    }

    int ALBUM_LOADER_ID = 1;

    int GALLEY_LOADER_ID = 2;
    int VIDEO_LOADER_ID = 3;

    String JPEG_TYPE = "image/jpeg";
    String PNG_TYPE = "image/png";


    String FILE_COLUMNS_IMAGE_ID = "fileColumnsImageId";

    String FILE_COLUMNS_VIDEO_URI = "fileColumnsVideoUri";
}
