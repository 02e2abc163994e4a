/*
 * Shared light data-point codes, work-mode and preset scene values, bit flags and numeric limits.
 * Several codes and every limit come in a plain and a V2 form.
 */
package com.tuya.smart.sdk.centralcontrol.api.constants;

public interface LightConstants {

    String SWITCH_LED = "switch_led";

    String WORK_MODE = "work_mode";

    String TEMP_VALUE = "temp_value";

    String TEMP_VALUE_V2 = "temp_value_v2";

    String BRIGHT_VALUE = "bright_value";

    String BRIGHT_VALUE_V2 = "bright_value_v2";

    String COLOUR_DATA = "colour_data";

    String COLOUR_DATA_V2 = "colour_data_v2";

    String SCENE_DATA = "scene_data";

    String SCENE_DATA_V2 = "scene_data_v2";

    String VALUE_WORK_MODE_WHITE = "white";

    String VALUE_WORK_MODE_COLOUR = "colour";

    String VALUE_WORK_MODE_SCENE = "scene";

    String VALUE_SCENE_DATA_GOODNIGHT = "bd76000168ffff"; //睡眠

    String VALUE_SCENE_DATA_READ = "fffcf70168ffff"; //阅读

    String VALUE_SCENE_DATA_WORK = "cf38000168ffff"; //工作

    String VALUE_SCENE_DATA_CASUAL = "3855b40168ffff"; //休闲

    /**
     * The flags are distinct bits (1, 2, 4), so BRIGHT_FLAG | COLOUR_FLAG gives 5 and marks both.
     */
    int BRIGHT_FLAG = 1;

    int TEMP_FLAG = 1 << 1;

    int COLOUR_FLAG = 1 << 2;

    /**
     * V1 values run from 25 to 255 and V2 values from 10 to 1000. Saturation starts at 0 in both.
     */
    int VALUE_MIN_V1 = 25;

    int VALUE_MIN_V2 = 10;

    int VALUE_MAX_V1 = 255;

    int VALUE_MAX_V2 = 1000;

    int SATURATION_MIN_V1 = 0;

    int SATURATION_MIN_V2 = 0;

    int SATURATION_MAX_V1 = 255;

    int SATURATION_MAX_V2 = 1000;

}
