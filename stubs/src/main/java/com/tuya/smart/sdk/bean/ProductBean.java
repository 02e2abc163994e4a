// Stand-in for the device SDK's product bean: the product (category and schema) a device belongs to.
package com.tuya.smart.sdk.bean;

public class ProductBean {
    public String id;
    public String category;
    public String schemaInfo;

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getSchemaInfo() {
        return schemaInfo;
    }
}
