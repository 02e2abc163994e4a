/*
 * Decides whether the current smart or manual scene count has reached its cap by comparing the
 * repository's count with its limit. A limit of -1 (unknown) or 0 counts as no cap, and then both
 * checks return false.
 */
package com.tuya.smart.scene.main.interactor.impl;

import com.tuya.smart.scene.main.interactor.SmartCreatInteractor;
import com.tuya.smart.scene.main.interactor.respority.SmartRespority;

public class SmartCreatInteractorImpl implements SmartCreatInteractor {

    private final SmartRespority mSmartRespority;

    public SmartCreatInteractorImpl(SmartRespority repority) {
        mSmartRespority = repority;
    }

    @Override
    public boolean checkSceneIsInLimit() {
        boolean isInLimit = false;
        int sceneNum = mSmartRespority.getSceneNum();
        int limitNum = mSmartRespority.getSceneLimitNum();
        if(limitNum == -1 || limitNum == 0) {
            return isInLimit;
        }
        // True once the count reaches the limit: with a limit of 10, 9 scenes give false and 10 or
        // 11 give true.
        if (sceneNum > limitNum || sceneNum == limitNum) {
            isInLimit = true;
        }
        return isInLimit;
    }

    @Override
    public boolean checkMaunalIsInLimit() {
        boolean isInLimit = false;
        int sceneNum = mSmartRespority.getMaunalNum();
        int limitNum = mSmartRespority.getMaunalLimitNum();
        if(limitNum == -1 || limitNum == 0) {
            return isInLimit;
        }
        if (sceneNum > limitNum || sceneNum == limitNum) {
            isInLimit = true;
        }
        return isInLimit;
    }
}
