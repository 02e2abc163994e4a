/*
 * Decides whether the scene count or the manual count has reached its limit, reading both numbers
 * from the repository.
 */
package unnamed;

import com.tuya.smart.scene.main.interactor.SmartCreatInteractor;
import com.tuya.smart.scene.main.interactor.respority.SmartRespority;

public class SmartCreateInteractorImpl implements SmartCreatInteractor {

    public final SmartRespority repository;

    public SmartCreateInteractorImpl(SmartRespority repository) {
        this.repository = repository;
    }

    @Override
    public boolean checkSceneIsInLimit() {
         int sceneCount = repository.getSceneNum();
         int taskCount = repository.getSceneLimitNum();

        // A limit of -1 or 0 counts as no limit. Otherwise a count at or above the limit is true,
        // e.g. 10 with a limit of 10 is true and 9 is false.
        if(taskCount == -1 || taskCount == 0){
            return false;
        }
        if(sceneCount ==taskCount) return true;

        if(sceneCount>taskCount) return true;

        return false;
    }

    @Override
    public boolean checkMaunalIsInLimit() {
        int  conditionCount = repository.getMaunalNum();
        int status = repository.getMaunalLimitNum();

        // Follows the same rule for manual scenes: a limit of -1 or 0 never blocks, and a count
        // that reaches the limit does.
        if(status == -1 || status == 0){
            return false;
        }

        if(conditionCount ==status) return true;

        if(conditionCount>status) return true;

        return false;
    }
}
