package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;

/**
 * 场景导航器：通过 panel 的 Action 传递消息
 */
public class SceneNavigator {
    /**
     * All four senders route to "panelAction" and differ only in the bundle: "action" names the
     * message and the other keys are its payload, so these key strings must match what the panel
     * side reads.
     */
    public void sendCreateSceneAction(Context context, boolean z) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "createScene");
        bundle.putBoolean("suc", z);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }

    /**
     * The three autoEvent senders are identical except for "autoType" (0, 1 or 2); sceneId is put
     * as given, null included.
     */
    public void sendAutoEventType0(Context context, String str) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "autoEvent");
        bundle.putString("sceneId", str);
        bundle.putInt("autoType", 0);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }

    public void sendAutoEventType2(Context context, String str) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "autoEvent");
        bundle.putString("sceneId", str);
        bundle.putInt("autoType", 2);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }

    public void sendAutoEventType1(Context context, String str) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "autoEvent");
        bundle.putString("sceneId", str);
        bundle.putInt("autoType", 1);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }
}
