/*
 * Abstract microservice whose subclasses implement one method turning a Bundle into a String.
 */
package com.tuya.smart.config.mesh.api;

import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;

public abstract class BlueMeshConfigService extends MicroService {
    public abstract String scanFiler(Bundle bundle);

}
