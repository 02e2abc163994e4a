/*
 * Lists eight directions clockwise from up, then ROTATE and CALIBRATING, coded "0" to "9", with
 * UNKNOW as "-1"; the type is deprecated.
 */
package com.tuya.smart.camera.devicecontrol.mode;

@Deprecated
public enum PTZDirection {
    UP("0"),
    RIGHT_UP("1"),
    RIGHT("2"),
    RIGHT_DOWN("3"),
    DOWN("4"),
    LEFT_DOWN("5"),
    LEFT("6"),
    LEFT_UP("7"),
    ROTATE("8"),
    CALIBRATING("9"),
    UNKNOW("-1");


    private String dpValue;

    PTZDirection(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }

    public static PTZDirection parseDirectionFromString(int value) {
        PTZDirection ptzDirection;
        switch (value) {
            case 0:
                ptzDirection = UP;
                break;

            case 2:
                ptzDirection = RIGHT;
                break;

            case 4:
                ptzDirection = DOWN;
                break;

            case 6:
                ptzDirection = LEFT;
                break;
            // Only 0, 2, 4 and 6 are matched, so an int such as 3, RIGHT_DOWN's code, or 8 for
            // ROTATE yields UNKNOW.
            default:
                ptzDirection = UNKNOW;
                break;
        }

        return ptzDirection;
    }

}
