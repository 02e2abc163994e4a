// Stand-in for the cloud SDK's standard (code-based) product configuration.
package com.tuya.smart.sdk.bean;

import java.util.HashMap;
import java.util.List;

public class ProductStandardConfig {
    public String productId;
    public List<FunctionSchemaBean> functionSchemaList;
    public List<StatusSchemaBean> statusSchemaList;

    public static class FunctionSchemaBean {
        public String standardCode;
        public String strategyCode;
        public String strategyValue;
        public HashMap<String, Integer> relationDpIdMaps;
    }

    public static class StatusSchemaBean {
        public String standardCode;
        public String dpCode;
        public String strategyCode;
        public String strategyValue;
        public HashMap<String, Integer> relationDpIdMaps;
    }
}
