/*
 * A Litho component that lays out a Mist template by building the real component tree at layout
 * time from its Mist context, template model and expression context. When an OnUpdateStateListener
 * is set, each layout pulls a fresh expression context from it, clones it and compares the clone
 * with the one held. Only a difference forces a rebuild; otherwise a shallow copy cached in
 * ComponentManager under the listener's uuid is returned. Instances are made through the static
 * create methods, which wrap a new component in a Builder whose build hands it over and clears the
 * builder.
 */
package com.tuya.smart.litho.mist;

import android.text.TextUtils;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;

public class MistMapComponent extends Component {

    private static final String TAG = "MISTLITHO_PARSE";
    private MistComponentContext mContext;
    private TemplateModel mImpl;
    private ExpressionContext mExpressContext;
    private OnUpdateStateListener mListener;

    public ExpressionContext getExpressContext() {
        return mExpressContext;
    }

    public void setExpressContext(ExpressionContext mExpressContext) {
        this.mExpressContext = mExpressContext;
    }

    public void setOnUpdateStateListener(OnUpdateStateListener listener) {
        this.mListener = listener;
    }

    /**
     * Supplies the latest expression context for each layout pass and the uuid that keys the
     * cached component; caching happens only when that uuid is non-empty.
     */
    public static interface OnUpdateStateListener {
        public ExpressionContext onUpdateState();

        public String getUuid();
    }

    protected MistMapComponent() {
        super("MistMapComponent");
    }

    protected MistMapComponent(MistComponentContext context, TemplateModel implement, ExpressionContext expressionContext) {
        this();
        mContext = context;
        mImpl = implement;
        mExpressContext = expressionContext;
    }

    /**
     * Static, so pulling and comparing expression contexts is serialized across every
     * MistMapComponent instance, not just within one.
     */
    private final static Object lock = new Object();

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        System.currentTimeMillis();

        // Starts dirty, so without a listener every layout builds a new tree, and uuid stays
        // empty, which also skips the cache.
        boolean isDirty = true;
        String uuid = "";
        if (null != mListener) {
            synchronized (lock) {
                ExpressionContext newExp = mListener.onUpdateState();
                // The clone, not the listener's own object, is what gets compared and stored in
                // mExpressContext.
                ExpressionContext cloneExp = newExp.clone();
                try {
                    // If equals throws, the catch leaves isDirty true and mExpressContext
                    // unchanged, so the tree is rebuilt from the previous context.
                    if (null != mExpressContext && mExpressContext.equals(cloneExp)) {
                        isDirty = false;
                    } else {
                        mExpressContext = cloneExp;
                        isDirty = true;
                    }
                } catch (Exception e) {
                    L.d("RECYCLERBINDER", "sync:" + e.getMessage());
                    e.printStackTrace();
                }
            }
            uuid = mListener.getUuid();
        }
        // Unchanged state: reuse the cached component for this uuid if present
        Component result = isDirty ? null : ComponentManager.getInstance().getEmptyComponent(uuid);
        if (null == result) {
            // Reached when state changed or when no cached entry exists for uuid; the template is
            // turned into components using the current mExpressContext.
            result = MistComponentBuilder.fromTemplateComponent(mContext, mImpl, mExpressContext);
            if (!TextUtils.isEmpty(uuid)) {
                // The cache gets a shallow copy, so the component returned here and the cached
                // entry are separate instances.
                ComponentManager.getInstance().putEmptyComponent(uuid, result.makeShallowCopy());
            }
        }
        System.currentTimeMillis();
        return result;
    }

    public static Builder create(MistComponentContext mistContext, TemplateModel implement, ExpressionContext expressionContext) {
        // Takes the Litho context from the Mist context and passes zero for both style attribute
        // and style resource.
        return create(mistContext.componentContext, 0, 0, mistContext, implement, expressionContext);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes, MistComponentContext mistContext, TemplateModel implement, ExpressionContext expressionContext) {
        Builder builder = new MistMapComponent.Builder();
        MistMapComponent MistMapComponent = new MistMapComponent(mistContext, implement, expressionContext);
        builder.init(context, defStyleAttr, defStyleRes, MistMapComponent);
        return builder;
    }


    @Override
    public MistMapComponent makeShallowCopy() {
        return (MistMapComponent) super.makeShallowCopy();
    }

    public static class Builder extends Component.Builder<MistMapComponent.Builder> {

        ComponentContext mContext;

        MistMapComponent mMistMapComponent;

        private void init(ComponentContext context, int defStyleAttr,
                          int defStyleRes, MistMapComponent MistMapComponent) {
            super.init(context, defStyleAttr, defStyleRes, MistMapComponent);
            mMistMapComponent = MistMapComponent;
            mContext = context;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        /**
         * Returns the component given to init and then releases the builder, so a second build on
         * the same builder returns null.
         */
        @Override
        public MistMapComponent build() {
            MistMapComponent MistMapComponent = mMistMapComponent;
            release();
            return MistMapComponent;
        }

        @Override
        protected void release() {
            super.release();
            mMistMapComponent = null;
            mContext = null;
        }
    }

}
