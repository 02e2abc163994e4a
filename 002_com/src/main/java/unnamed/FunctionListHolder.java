/*
 * Holds one FunctionListBeanWrapper fixed at construction and hands the same reference back
 * through getWrapper.
 */
package unnamed;

import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;

public class FunctionListHolder {

    public final FunctionListBeanWrapper wrapper;

    public FunctionListHolder(FunctionListBeanWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public FunctionListBeanWrapper getWrapper() {
        return wrapper;
    }
}
