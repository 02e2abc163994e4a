/*
 * Runs named actions for one component item. The constructor registers four built-in actions
 * (updateState, openUrl, openPage, alert) in a private ComponentActionManager. invokeAction first
 * tries that registry; when the name is not registered, it reflectively calls a public method of
 * the concrete controller class that takes (ComponentEvent, Object). The state methods forward a
 * Map to the owning item and differ only in the last flag they pass.
 */
package com.tuya.smart.litho.mist.component.action;

import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.litho.ComponentContext;
import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.litho.mist.api.Config;
import com.tuya.smart.litho.mist.api.MistCore;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.litho.mist.util.KbdLog;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ItemController {
    private static final String TAG = ItemController.class.getSimpleName();

    protected MistComponentItem mMistComponentItem;
    private ComponentActionManager mComponentActionManager = new ComponentActionManager();

    public ItemController(MistComponentItem mistComponentItem) {
        this.mMistComponentItem = mistComponentItem;
        registerAction(new UpdateStateAction());
        registerAction(new OpenUrlAction());
        registerAction(new OpenPageAction());
        registerAction(new AlertAction());
    }

    private void registerAction(ComponentAction componentAction) {
        mComponentActionManager.registerAction(componentAction);
    }

    /**
     * Returns null here; a subclass can override it.
     */
    public TemplateObject initialState() {
        return null;
    }

    public void updateState(Object state) {
        updateState(state, null);
    }

    public void updateState(Object state, ComponentContext componentContext) {
        // state must be a Map or this cast throws ClassCastException; when reached through
        // invokeAction, that exception is caught and logged.
        Map stateMap = (Map) state;
        mMistComponentItem.updateState(stateMap, componentContext, false);
    }

    public void updateStateAsync(Object state) {
        updateStateAsync(state, null);
    }

    public void updateStateAsync(Object state, ComponentContext componentContext) {
        Map stateMap = (Map) state;
        mMistComponentItem.updateState(stateMap, componentContext, true);
    }

    public boolean invokeAction(ComponentEvent event, String type, Object param) {
        if (!TextUtils.isEmpty(type)) {
            // Every colon is removed, so updateState: and update:State both resolve to
            // updateState.
            if (type.contains(":")) {
                type = type.replace(":", "");
            }
        }
        if (!TextUtils.isEmpty(type) && mComponentActionManager.isActionRegistered(type)) {
            try {
                // Errors from a registered action are logged, with InvocationTargetException
                // unwrapped to its cause, and the method still returns true.
                mComponentActionManager.invoke(event, type, param);
            } catch (Throwable t) {
                KbdLog.e("error occur while invoke event.\ntype:" + type + "\nparam:" + createObjectJson(param),
                        t instanceof InvocationTargetException ? t.getCause() : t);
            }
            return true;
        } else {
            KbdLog.i("cannot find action '" + type + "' in NodeActionManager, try invoke method.");
        }

        // Fall back to a public method of this controller named after the action
        Class<? extends ItemController> cls = this.getClass();
        try {
            // getMethod finds only public methods, inherited ones included, with exactly the
            // parameter types (ComponentEvent, Object). A missing method, an empty or null type,
            // or an access failure lands in the Throwable branch and is only logged. This path
            // returns false whether or not the call succeeded.
            Method method = cls.getMethod(type, new Class[]{ComponentEvent.class, Object.class});
            method.invoke(this, event, param);
        } catch (InvocationTargetException e) {
            KbdLog.e("error occur while invoke event.\ntype:" + type + "\nparam:" + createObjectJson(param),
                    e.getCause());
        } catch (Throwable t) {
            KbdLog.e("error occur while invoke event.\ntype:" + type + "\nparam:" + createObjectJson(param), t);
        }
        return false;
    }

    private String createObjectJson(Object param) {
        // A fixed message is returned, so the logs never include the parameter's contents.
        return "{ Json parse disable because of stackoverflow, cause by $ref }";
    }

    public void openUrl(ComponentEvent event, Object param) {
        // The url stays about:blank for a null param or one that is neither String nor Map; a Map
        // supplies its url entry, which is null when that key is missing.
        String url = "about:blank";
        if (param instanceof String) {
            url = (String) param;
        } else if (param instanceof Map) {
            Map attrs = (Map) param;
            url = (String) attrs.get("url");
        }
        Config.ClientInfoProvider provider = MistCore.getInstance().getConfig().getClientInfoProvider();
        provider.executeUrl(mMistComponentItem.getMistComponentContext().context, url);
    }

    class UpdateStateAction implements ComponentAction {
        @Override
        public void invoke(ComponentEvent componentEvent, String actionName, Object object) {
            updateState(object);
        }

        @Override
        public String name() {
            return "updateState";
        }
    }

    class OpenUrlAction implements ComponentAction {
        @Override
        public void invoke(ComponentEvent componentEvent, String actionName, Object object) {
            openUrl(componentEvent, object);
        }

        @Override
        public String name() {
            return "openUrl";
        }
    }

    class AlertAction implements ComponentAction {
        @Override
        public void invoke(ComponentEvent componentEvent, String actionName, Object object) {
            // String.valueOf shows a null param as the text null.
            Toast.makeText(componentEvent.context.context, String.valueOf(object), Toast.LENGTH_SHORT).show();
        }

        @Override
        public String name() {
            return "alert";
        }
    }
    class OpenPageAction implements ComponentAction {
        @Override
        public void invoke(ComponentEvent componentEvent, String actionName, Object object) {
            Config.ClientInfoProvider provider = MistCore.getInstance().getConfig().getClientInfoProvider();
            // Anything other than a Map is ignored. The title and data entries are read out, but
            // params is a full copy of the map, so it still contains them too; a data entry that
            // is not Serializable makes the cast throw.
            if (object instanceof Map) {
                Map attrs = (Map) object;
                String title = (String) attrs.get("title");
                Serializable data = (Serializable) attrs.get("data");
                Map params = new HashMap();
                params.putAll(attrs);
                provider.openPage(componentEvent.context.context, title, params, data);
            }
        }

        @Override
        public String name() {
            return "openPage";
        }
    }

    public void destroy() {

    }
}
