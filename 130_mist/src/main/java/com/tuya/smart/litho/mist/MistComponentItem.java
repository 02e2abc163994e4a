/*
 * Holds one rendered template instance: its business data, computed state and styles, a
 * MistMapComponent built from the model, and the LithoView that shows it. The constructor resolves
 * a controller and then runs updateData, which recreates the ExpressionContext from the data,
 * pushes "state" and evaluates styles. updateState merges new values into state, rebuilds the
 * context and asks Litho to refresh through the component registered under this item's uuid. dirty
 * makes buildDisplayNode and render rebuild, and render clears it, so buildDisplayNode must run
 * before render.
 */
package com.tuya.smart.litho.mist;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentManager;
import com.facebook.litho.LithoView;
import com.facebook.litho.widget.VerticalScroll;
import com.tuya.smart.litho.mist.api.Env;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.litho.mist.core.TemplateModelImpl;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;
import com.tuya.smart.litho.mist.core.expression.Value;
import com.tuya.smart.litho.mist.flex.MistTemplateModelImpl;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.litho.mist.util.KbdLog;
import com.tuya.smart.litho.mist.util.TemplateExpressionUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class MistComponentItem {

    private static final String TAG = MistComponentItem.class.getSimpleName();
    private LithoView mLithoView;
    private Component mComponent;
    private TemplateModelImpl mModel;
    private MistComponentContext mMistComponentContext;
    private ExpressionContext expressionContext;
    private ItemController controller;
    private String mUuid;
    /**
     * -1 marks a size not yet known; buildDisplayNode fills it in.
     */
    private float cachedWidth = -1;
    private float cachedHeight = -1;
    /**
     * Starts true so the first build and render create everything.
     */
    private boolean dirty = true;
    private TemplateObject state;
    /**
     * Read by render only, to choose the wrapper around the component.
     */
    private TemplateObject layout;
    private TemplateObject styles;
    private Object bizData;

    /**
     * Returns the data object the {@link MistComponentItem} was built from.
     */
    public Object getBizData() {
        return this.bizData;
    }

    public MistComponentItem(Context context, Env env, TemplateModel model, Object data) {
        this(context, env, model, data, null);
    }

    public MistComponentItem(Context context, Env env, TemplateModel model, Object data, ItemController controller) {
        // Requires getImplement to return a TemplateModelImpl; only MistTemplateModelImpl models
        // get a layout and a controller.
        mModel = (TemplateModelImpl) model.getImplement();
        mMistComponentContext = new MistComponentContext(context, new ComponentContext(context), env, this);
        if (mModel instanceof MistTemplateModelImpl) {
            MistTemplateModelImpl impl = (MistTemplateModelImpl) mModel;
            layout = impl.getTemplateLayout();
            if (null == controller) {
                // A controller class named by the template wins over the environment default. It
                // needs a public constructor taking MistComponentItem, and a failure is only
                // logged, leaving controller null.
                Class<? extends ItemController> controllerClass = impl.getControllerClass() != null ? impl.getControllerClass() : env.getItemControllerClass();
                try {
                    Constructor<? extends ItemController> constructor = controllerClass.getConstructor(MistComponentItem.class);
                    this.controller = constructor.newInstance(this);
                } catch (Throwable t) {
                    KbdLog.e("error occur while create controller.");
                }
            } else {
                this.controller = controller;
            }
        }
        updateData(data);

    }

    /**
     * Replaces the whole expression context. State comes from the template's state expression
     * first, then from the controller's initialState, and otherwise is an empty object.
     */
    public void updateData(Object data) {
        dirty = true;
        this.bizData = data;
        TemplateObject rawStyles = null;
        if (mModel instanceof MistTemplateModelImpl) {
            MistTemplateModelImpl impl = (MistTemplateModelImpl) mModel;
            rawStyles = impl.getTemplateStyle();
            this.expressionContext = createExpressionContext(data);
            if (null != impl.getTemplateState()) {
                // State expressions are evaluated against the new data context, so they can read
                // data fields as well as _width_ and _height_.
                state = (TemplateObject) TemplateExpressionUtil.computeExpression(impl.getTemplateState(), expressionContext);
                expressionContext.pushVariableWithKey("state", state);
            } else if (null != controller) {
                TemplateObject initialState = controller.initialState();
                if (null != initialState) {
                    state = (TemplateObject) TemplateExpressionUtil.computeExpression(initialState, expressionContext);
                    expressionContext.pushVariableWithKey("state", state);
                } else {
                    // In this branch and the one below, the empty state is not pushed, so "state"
                    // is absent from the context.
                    state = new TemplateObject();
                }
            } else {
                state = new TemplateObject();
            }
        }
        if (null != rawStyles && !rawStyles.isEmpty()) {
            // Styles are evaluated only here, after "state" is pushed when present, so style
            // expressions can read state as it is at data time.
            styles = (TemplateObject) TemplateExpressionUtil.computeExpression(rawStyles, expressionContext);
        }
    }

    public void updateState(Map values, ComponentContext context, boolean asyncUpdate) {
        // The new values are evaluated against the current context, so they can read the old
        // state.
        TemplateObject update = (TemplateObject) TemplateExpressionUtil.computeExpressionObject(values, expressionContext);
        Value value = expressionContext.valueForKey("state");
        TemplateObject temp = null;
        // Merges rather than replaces, so keys absent from values keep their old values. For
        // example, {a:1,b:2} plus {b:3} gives {a:1,b:3} and dirty true, while plus {b:2} gives
        // dirty false, overwriting any earlier dirty flag.
        if (null != value && value.value instanceof TemplateObject) {
            temp = ((TemplateObject) value.value).clone();
            temp.putAll(update);
            dirty = !temp.equals(state);
            state = temp;
        } else {
            // With no state object in the context, the evaluated values replace state wholesale.
            dirty = !update.equals(state);
            state = update;
        }
        // The context is rebuilt from the stored data and only the merged state is pushed; styles
        // are not re-evaluated.
        this.expressionContext = createExpressionContext(this.bizData);
        expressionContext.pushVariableWithKey("state", state);
        // A refresh is requested even when dirty ended up false.
        updateComponent(context, asyncUpdate);
    }

    public void updateComponent(ComponentContext context, boolean asyncUpdate) {
        // With no context given, the component registered under mUuid supplies its scoped context;
        // nothing happens if none is registered yet or it has no scoped context.
        if (null == context) {
            Component component = ComponentManager.getInstance().getComponent(mUuid);
            if (null != component && null != component.getScopedContext()) {
                if (asyncUpdate) {
                    component.getScopedContext().updateStateAsync(null, "");
                } else {
                    component.getScopedContext().updateStateSync(null, "");
                }
            }
        } else if (asyncUpdate) {
            context.updateStateAsync(null, "");
        } else {
            context.updateStateSync(null, "");
        }
    }

    /**
     * Data variables are pushed first, then the platform and the screen size in dp, truncated to
     * int. For example, 1080 px at density 2.75 gives _width_ 392.
     */
    private ExpressionContext createExpressionContext(Object data) {
        ExpressionContext expressionContext = new ExpressionContext();
        if (data != null) {
            expressionContext.pushVariablesObject(data);
        }
        expressionContext.pushVariableWithKey("_platform_", "Android");
        expressionContext.pushVariableWithKey("_width_", ((int) (this.mMistComponentContext.getDisplayMetrics().widthPixels / this.mMistComponentContext.getDisplayMetrics().density)));
        expressionContext.pushVariableWithKey("_height_", ((int) (this.mMistComponentContext.getDisplayMetrics().heightPixels / this.mMistComponentContext.getDisplayMetrics().density)));
        return expressionContext;
    }

    public void buildDisplayNode() {
        if (cachedWidth < 0) {
            // The width defaults to the screen width in dp.
            cachedWidth = mMistComponentContext.getDisplayMetrics().widthPixels / mMistComponentContext.getDisplayMetrics().density;
        }

        if (cachedHeight < 0) {
            //高度未指定时使用的占位值
            cachedHeight = 999998.0F;
        }

        // Reuses the cached sizes on later calls.
        buildDisplayNode(cachedWidth, cachedHeight);
    }

    public void buildDisplayNode(float screenWidth, float screenHeight) {
        this.cachedWidth = screenWidth;
        this.cachedHeight = screenHeight;

        // Rebuilds only when no component exists or data or state changed. The sizes are cached
        // but not passed into the build.
        if (mComponent == null || dirty) {
            long start = System.currentTimeMillis();
            mComponent = MistMapComponent.create(mMistComponentContext, mModel, expressionContext).build();
            // The uuid is created once and kept across rebuilds, so updateComponent looks up the
            // latest component under the same key.
            if (TextUtils.isEmpty(mUuid)) {
                mUuid = UUID.randomUUID().toString();
            }
            mComponent.setUuid(mUuid);
            ComponentManager.getInstance().putComponent(mUuid, mComponent);
            ((MistMapComponent) mComponent).setOnUpdateStateListener(new MistMapComponent.OnUpdateStateListener() {
                @Override
                public ExpressionContext onUpdateState() {
                    // Returns the field rather than a snapshot, so after updateState the component
                    // sees the newly created context.
                    return MistComponentItem.this.expressionContext;
                }

                @Override
                public String getUuid() {
                    return mUuid;
                }
            });
            KbdLog.d("flex time >> parserTemplate->component = " + (System.currentTimeMillis() - start));
        }
    }

    public LithoView render() {
        // The view is recreated whenever dirty is set, and the previous LithoView is released
        // first.
        if (mLithoView == null || dirty) {
            long start = System.currentTimeMillis();
            if (null != mLithoView) {
                mLithoView.release();
            }
            // Checks only the layout's top-level values. A recycler root goes into a plain Column,
            // and anything else into a VerticalScroll with nested scrolling enabled.
            boolean recycler = this.layout.containsValue("recycler");
            if (recycler) {
                mLithoView = LithoView.create(mMistComponentContext.context, Column.create(mMistComponentContext.componentContext).child(this.mComponent).build());
            } else {
                mLithoView = LithoView.create(mMistComponentContext.context, VerticalScroll.create(mMistComponentContext.componentContext).nestedScrollingEnabled(true).childComponent(this.mComponent).build());
            }
            dirty = false;
            KbdLog.d("flex time >> render view =" + (System.currentTimeMillis() - start));
        }

        return mLithoView;
    }

    public ViewGroup getParent() {
        // Only valid after render has created the view.
        ViewParent parent = mLithoView.getParent();
        return (ViewGroup) parent;
    }

    public static MistComponentItem createMistComponentItem(Context context, TemplateModel model, Env env, Object data, ItemController controller) {
        return new MistComponentItem(context, env, model, data, controller);
    }

    public static MistComponentItem createMistComponentItem(Context context, TemplateModel model, Env env, Object data) {
        return new MistComponentItem(context, env, model, data, null);
    }

    public ItemController getController() {
        return controller;
    }

    public ExpressionContext getExpressionContext() {
        return this.expressionContext;
    }

    private Map<String, Set<String>> onceEventRecords = new HashMap<>();

    /**
     * Returns false the first time an event and name pair is seen and records it, then true on
     * every later call for that pair; updateData and destroy do not clear the records.
     */
    public boolean checkOnceEventTriggered(String event, String name) {
        Set<String> set;
        if (this.onceEventRecords.containsKey(event)) {
            set = this.onceEventRecords.get(event);
            if (set.contains(name)) {
                return true;
            }
        } else {
            set = new HashSet<>();
            this.onceEventRecords.put(event, set);
        }

        set.add(name);
        return false;
    }

    public MistComponentContext getMistComponentContext() {
        return mMistComponentContext;
    }

    public String getUuid() {
        return mUuid;
    }

    public void destroy() {
        // The controller is destroyed first, then the component reference is dropped and the view
        // released.
        if (null != controller) {
            controller.destroy();
        }
        if (null != mComponent) {
            mComponent = null;
        }
        if (null != mLithoView) {
            mLithoView.release();
            mLithoView = null;
        }
    }
}
