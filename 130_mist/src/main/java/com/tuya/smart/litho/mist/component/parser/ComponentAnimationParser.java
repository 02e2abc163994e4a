/*
 * Turns a template animation description into a Litho Transition. parse hands the object to
 * parseSingleTransition, which creates one Transition builder under the given key, feeds it each
 * animation entry through parseSingleAnimation, and optionally wraps the result in a delay.
 * parseSingleAnimation looks up per-key parsers in a static table. Each parser checks the value's
 * Java type, calls the matching builder method and reports whether it applied anything. Nothing is
 * returned unless at least one animate entry names a known property.
 */
package com.tuya.smart.litho.mist.component.parser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.alibaba.fastjson.JSONArray;
import com.facebook.litho.Transition;
import com.facebook.litho.TransitionSet;
import com.facebook.litho.animation.AnimatedProperties;
import com.facebook.litho.animation.AnimatedProperty;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.litho.mist.template.TemplateObjectArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentAnimationParser {
    /**
     * Keys read from the template animation object; the animate, appear, disappear and animator
     * entries also key the parser table below.
     */
    private static final String DELAY = "delay";
    private static final String ANIMATIONS = "animations";
    private static final String ANIMATE = "animate";
    private static final String APPEAR = "appear";
    private static final String DISAPPEAR = "disappear";
    private static final String ANIMATOR = "animator";
    private static final String ALL_LAYOUT_ANIMATOR = "all_layout_animator";
    private static final String DURATION = "duration";
    private static final String INTERPOLATOR = "interpolator";
    private static final String GROUP = "group";
    private static final String SET = "set";
    private static final String STAGGER = "staggerMs";
    private static final String EXTRA = "extra";
    /**
     * Static dispatch table shared by all instances. It is raw-typed so that parsers written for
     * different builder types can sit side by side, and the caller must pass a builder the chosen
     * parser accepts.
     */
    private static final Map<String, ComponentAbsAnimationParser> sAttributeParserMap = new HashMap<String, ComponentAbsAnimationParser>() {
        {
            put(ANIMATE, new AnimateParser());
            put(APPEAR, new AppearParser());
            put(DISAPPEAR, new DisappearParser());
            put(ANIMATOR, new AnimatorParser());
            put(ALL_LAYOUT_ANIMATOR, new AllLayoutAnimatorParser());
        }
    };

    @Nullable
    public Transition parse(@NonNull TemplateObject src, @NonNull String transitionKey) {
        return parseSingleTransition(src, transitionKey);
    }

    @Nullable
    private Transition parseSetTransition(@NonNull TemplateObject src) {
        TransitionSet transition = null;
        if (src.containsKey(SET) && src.getValueAt(SET) instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) src.getValueAt(SET);
            List<Transition> transitionList = new ArrayList<>();
            for (Object object : jsonArray) {
                if (object instanceof TemplateObject) {
                    Transition singleTransition = parseSingleTransition((TemplateObject) object, "");
                    if (singleTransition != null) {
                        transitionList.add(singleTransition);
                    }
                }
            }
            if (!transitionList.isEmpty()) {
                Transition[] transitions = new Transition[transitionList.size()];
                // 确定组合关系
                if (src.containsKey(GROUP) && src.getValueAt(GROUP) instanceof String) {
                    String group = (String) src.getValueAt(GROUP);
                    if ("parallel".equals(group)) {
                        transition = Transition.parallel(transitionList.toArray(transitions));
                    } else if ("stagger".equals(group)) {
                        if (src.containsKey(STAGGER) && src.getValueAt(STAGGER) instanceof Integer) {
                            transition = Transition.stagger(
                                    (Integer) src.getValueAt(STAGGER),
                                    transitionList.toArray(transitions)
                            );
                        }
                    } else if ("sequence".equals(group)) {
                        transition = Transition.sequence(transitionList.toArray(transitions));
                    }
                }
            }
        }
        return transition;
    }

    @Nullable
    private Transition parseSingleTransition(@NonNull TemplateObject src, @NonNull String transitionKey) {
        // 检查是否有 animations -- 必须的，因此若没有则返回null
        if (!src.containsKey(ANIMATIONS)) {
            return null;
        }

        boolean animate = false;
        // One builder is shared by all the animation entries below, so their settings accumulate
        // on the same Transition under transitionKey.
        Transition transition = Transition.create(transitionKey);
        Object animations = src.getValueAt(ANIMATIONS);
        if (animations instanceof TemplateObject) {
            animate = parseSingleAnimation((TemplateObject) animations, transition);
        } else if (animations instanceof TemplateObjectArray) {
            TemplateObjectArray animationsObjArray = (TemplateObjectArray) animations;
            // An empty array returns null directly; any value that is neither an object nor an
            // array leaves animate false and so also returns null.
            if (animationsObjArray.isEmpty()) {
                return null;
            }
            for (Object animation : animationsObjArray) {
                if (animation instanceof TemplateObject) {
                    // parseSingleAnimation runs before the OR, so each entry is parsed even after
                    // an earlier one succeeded; entries that are not objects are skipped.
                    boolean singleAnimate = parseSingleAnimation((TemplateObject) animation, transition);
                    animate = (animate || singleAnimate);
                }
            }
        }

        // 若未开启 animate， 则返回null
        if (!animate) {
            return null;
        }

        // The delay must be an Integer instance; a Long, Double or string is ignored and the
        // transition is returned without a delay. Example: a delay of 100 wraps the result as
        // Transition.delay(100, transition).
        if (src.containsKey(DELAY) && src.getValueAt(DELAY) instanceof Integer) {
            Transition delayTransition = Transition.delay(
                    (Integer) src.getValueAt(DELAY),
                    transition
            );
            return delayTransition;
        } else {
            return transition;
        }
    }

    private boolean parseSingleAnimation(@NonNull TemplateObject animationsObj, @NonNull Transition transition) {
        // Applies one animation object to the builder and returns whether its animate key named at
        // least one known property. Example: {animate: alpha, appear: 0, duration: 300,
        // interpolator: Linear} animates ALPHA, appears from 0, and times the animation over 300
        // with a LinearInterpolator.
        boolean animate = false;
        if (animationsObj.containsKey(ANIMATE)) {
            animate = sAttributeParserMap.get(ANIMATE).parse(
                    ANIMATE,
                    animationsObj.getValueAt(ANIMATE),
                    transition
            );
        }
        // appear, disappear and duration are applied only after animate succeeded, and their own
        // results do not affect the return value; without a valid animate, the whole object adds
        // nothing.
        if (animate) {
            if (animationsObj.containsKey(APPEAR)) {
                sAttributeParserMap.get(APPEAR).parse(
                        APPEAR,
                        animationsObj.getValueAt(APPEAR),
                        transition
                );
            }
            if (animationsObj.containsKey(DISAPPEAR)) {
                sAttributeParserMap.get(DISAPPEAR).parse(
                        DISAPPEAR,
                        animationsObj.getValueAt(DISAPPEAR),
                        transition
                );
            }
            if (animationsObj.containsKey(DURATION)) {
                String type = null;
                // The interpolator name is optional; any non-String value leaves type null, which
                // yields plain timing.
                Object object = animationsObj.getValueAt(INTERPOLATOR);
                if (object instanceof String) {
                    type = (String) object;
                }
                // The animator parser takes the interpolator name in its key argument and the
                // duration as its value.
                sAttributeParserMap.get(ANIMATOR).parse(
                        type,
                        animationsObj.getValueAt(DURATION),
                        transition
                );
            }

        }
        return animate;
    }

    @Nullable
    private Transition.TransitionUnitsBuilder getTransitionUnitsBuilder(@NonNull Object object) {
        Transition.TransitionUnitsBuilder ret = null;
        if (object instanceof String) {
            ret = Transition.create((String) object);
        } else if (object instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) object;
            List<String> stringList = new ArrayList<>();
            for (Object o : jsonArray) {
                if (o instanceof String && !stringList.contains(o)) {
                    stringList.add((String) o);
                }
            }
            if (!stringList.isEmpty()) {
                String[] strings = new String[stringList.size()];
                ret = Transition.create(stringList.toArray(strings));
            }
        }
        return ret;
    }

    /**
     * Maps property names to Litho animated properties. A single string animates that property. An
     * array animates each known name once, in first-seen order, and drops unknown or non-string
     * items. Example: [alpha, x, alpha, size] animates ALPHA and X.
     */
    static class AnimateParser implements ComponentAbsAnimationParser<Transition.TransitionUnitsBuilder> {

        /**
         * Lookup is exact and case-sensitive, so Alpha or scaleX does not match; only these nine
         * names are known.
         */
        private static final Map<String, AnimatedProperty> sAnimatedPropertyMap = new HashMap<String, AnimatedProperty>() {
            {
                put("x", AnimatedProperties.X);
                put("y", AnimatedProperties.Y);
                put("width", AnimatedProperties.WIDTH);
                put("height", AnimatedProperties.HEIGHT);

                put("alpha", AnimatedProperties.ALPHA);

                put("scale", AnimatedProperties.SCALE);
                put("scale_x", AnimatedProperties.SCALE_X);
                put("scale_y", AnimatedProperties.SCALE_Y);

                put("rotation", AnimatedProperties.ROTATION);
            }
        };

        private static final String ANIMATED_PROPERTY_AUTO_LAYOUT_PROPERTIES = "auto";

        @Override
        public boolean parse(@NonNull String key, @NonNull Object object, @NonNull Transition.TransitionUnitsBuilder builder) {
            if (object instanceof String) {
                AnimatedProperty animatedProperty = getAnimatedPropertyFromString((String) object);
                if (animatedProperty != null) {
                    builder.animate(animatedProperty);
                    return true;
                }
            } else if (object instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) object;
                List<AnimatedProperty> animatedPropertyList = new ArrayList<>();

                for (Object item : jsonArray) {
                    if (item instanceof String) {
                        AnimatedProperty animatedProperty = getAnimatedPropertyFromString((String) item);
                        if (animatedProperty != null && !animatedPropertyList.contains(animatedProperty)) {
                            animatedPropertyList.add(animatedProperty);
                        }
                    }
                }

                if (!animatedPropertyList.isEmpty()) {
                    AnimatedProperty[] animatedProperties = new AnimatedProperty[animatedPropertyList.size()];
                    builder.animate(animatedPropertyList.toArray(animatedProperties));
                    return true;
                }
            }
            // Returned when no known property was found, including for an empty array.
            return false;
        }

        private AnimatedProperty getAnimatedPropertyFromString(@NonNull String object) {
            if (sAnimatedPropertyMap.containsKey(object)) {
                return sAnimatedPropertyMap.get(object);
            }

            return null;
        }
    }

    static class AppearParser implements ComponentAbsAnimationParser<Transition.TransitionUnitsBuilder> {
        @Override
        public boolean parse(@NonNull String key, @NonNull Object object, @NonNull Transition.TransitionUnitsBuilder builder) {
            // Any Number is accepted and narrowed to float, e.g. an integer 0 becomes
            // appearFrom(0f); other types are rejected.
            if (object instanceof Number) {
                builder.appearFrom(
                        ((Number) object).floatValue()
                );
                return true;
            }
            return false;
        }
    }

    static class DisappearParser implements ComponentAbsAnimationParser<Transition.TransitionUnitsBuilder> {
        @Override
        public boolean parse(@NonNull String key, @NonNull Object object, @NonNull Transition.TransitionUnitsBuilder builder) {
            // Same rule as appear: any Number becomes a float passed to disappearTo.
            if (object instanceof Number) {
                builder.disappearTo(
                        ((Number) object).floatValue()
                );
                return true;
            }
            return false;
        }
    }

    static class AnimatorParser implements ComponentAbsAnimationParser<Transition.TransitionUnitsBuilder> {
        @Override
        public boolean parse(@NonNull String key, @NonNull Object object, @NonNull Transition.TransitionUnitsBuilder builder) {
            // Only an Integer duration is accepted; a Long, Double or string returns false. Zero
            // passes and negatives return false. Example: 300 with key Bounce becomes timing(300,
            // BounceInterpolator), and with an unknown or null key just timing(300).
            if (object instanceof Integer) {
                int duration = (Integer) object;
                if (duration < 0) {
                    return false;
                }
                Interpolator interpolator = getInterpolator(key);
                if (interpolator == null) {
                    builder.animator(
                            Transition.timing(duration)
                    );
                } else {
                    builder.animator(
                            Transition.timing(duration, interpolator)
                    );
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Applies the same duration and interpolator rules as AnimatorParser, but to an auto-bounds
     * transition builder.
     */
    static class AllLayoutAnimatorParser implements ComponentAbsAnimationParser<Transition.AutoBoundsTransitionBuilder> {
        @Override
        public boolean parse(@NonNull String key, @NonNull Object object, @NonNull Transition.AutoBoundsTransitionBuilder builder) {
            if (object instanceof Integer) {
                int duration = (Integer) object;
                if (duration < 0) {
                    return false;
                }
                Interpolator interpolator = getInterpolator(key);
                if (interpolator == null) {
                    builder.animator(
                            Transition.timing(duration)
                    );
                } else {
                    builder.animator(
                            Transition.timing(duration, interpolator)
                    );
                }
                return true;
            }
            return false;
        }
    }

    @Nullable
    private static Interpolator getInterpolator(@Nullable String key) {
        Interpolator interpolator = null;
        if ("AccelerateDecelerate".equals(key)) {
            interpolator = new AccelerateDecelerateInterpolator();
        } else if ("Accelerate".equals(key)) {
            interpolator = new AccelerateInterpolator();
        } else if ("Anticipate".equals(key)) {
            interpolator = new AnticipateInterpolator();
        } else if ("AnticipateOvershoot".equals(key)) {
            interpolator = new AnticipateOvershootInterpolator();
        } else if ("Bounce".equals(key)) {
            interpolator = new BounceInterpolator();
        } else if ("Decelerate".equals(key)) {
            interpolator = new DecelerateInterpolator();
        } else if ("Linear".equals(key)) {
            interpolator = new LinearInterpolator();
        } else if ("Overshoot".equals(key)) {
            interpolator = new OvershootInterpolator();
        }
        return interpolator;
    }
}
