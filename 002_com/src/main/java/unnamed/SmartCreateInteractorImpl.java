package unnamed;

import com.tuya.smart.scene.main.interactor.SmartCreatInteractor;
import com.tuya.smart.scene.main.interactor.respority.SmartRespority;

public class SmartCreateInteractorImpl implements SmartCreatInteractor {

    public final SmartRespority repository;

    public SmartCreateInteractorImpl(SmartRespority repository) {
        this.repository = repository;
    }

    @Override
    public boolean a() {
         int sceneCount = repository.b();
         int taskCount = repository.c();

        // A count of -1 or 0 gives false before any comparison.
        if(taskCount == -1 || taskCount == 0){
            return false;
        }
        // True whenever the first count is at least the second, for example 3 and 3, or 4 and 3.
        if(sceneCount ==taskCount) return true;

        if(sceneCount>taskCount) return true;

        return false;
    }

    @Override
    public boolean b() {
        int  conditionCount = repository.d();
        int status = repository.a();

        // A status of -1 or 0 gives false before any comparison.
        if(status == -1 || status == 0){
            return false;
        }

        if(conditionCount ==status) return true;

        if(conditionCount>status) return true;

        return false;
    }
}
