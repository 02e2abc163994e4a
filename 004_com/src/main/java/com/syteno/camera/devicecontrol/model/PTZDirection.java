/*
 * Defines the pan-tilt directions of this module, each paired with the string sent as a data-point
 * value, and converts them to the same-named constants of the Tuya SDK enum so callers can work
 * with either form.
 */
package com.syteno.camera.devicecontrol.model;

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
    CALIBRATING("9");
    /**
     * Data-point string for the direction, "0" to "9" in declaration order; set once by the
     * constructor.
     */
    private String dpValue;

    PTZDirection(String s) {
        this.dpValue = s;
    }

    public String getDpValue() {
        return dpValue;
    }


    /**
     * Maps this constant to the SDK constant of the same name by switching on dpValue; for example
     * LEFT holds "6", which selects the SDK LEFT.
     */
    public com.tuya.smart.camera.devicecontrol.mode.PTZDirection getDirection() {
        // Starting value returned if dpValue matches no case; each of the ten constants here
        // matches one case.
        com.tuya.smart.camera.devicecontrol.mode.PTZDirection direction = com.tuya.smart.camera.devicecontrol.mode.PTZDirection.UP;
        switch (dpValue) {
            case "0":
                direction = com.tuya.smart.camera.devicecontrol.mode.PTZDirection.UP;
                break;
            case "1":
                direction = com.tuya.smart.camera.devicecontrol.mode.PTZDirection.RIGHT_UP;
                break;
            case "2":
                direction = com.tuya.smart.camera.devicecontrol.mode.PTZDirection.RIGHT;
                break;
            case "3":
                direction = com.tuya.smart.camera.devicecontrol.mode.PTZDirection.RIGHT_DOWN;
                break;
            case "4":
                direction = com.tuya.smart.camera.devicecontrol.mode.PTZDirection.DOWN;
                break;
            case "5":
                direction = com.tuya.smart.camera.devicecontrol.mode.PTZDirection.LEFT_DOWN;
                break;
            case "6":
                direction = com.tuya.smart.camera.devicecontrol.mode.PTZDirection.LEFT;
                break;
            case "7":
                direction = com.tuya.smart.camera.devicecontrol.mode.PTZDirection.LEFT_UP;
                break;
            case "8":
                direction = com.tuya.smart.camera.devicecontrol.mode.PTZDirection.ROTATE;
                break;
            case "9":
                direction = com.tuya.smart.camera.devicecontrol.mode.PTZDirection.CALIBRATING;
                break;
            default:
                break;
        }
        return direction;
    }



}
