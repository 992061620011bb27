/*
 * Scrolls a ListView on its own while a finger rests near the top or bottom edge of the touched
 * view. onTouch turns each DOWN or MOVE position into signed per-axis speeds through computeDelta
 * and computeEdgeValue. It stores those speeds in the shared ScrollerState and starts
 * ScrollRunnable if canScroll finds room to move. Each run step multiplies elapsed time by a speed
 * curve over the phase from ScrollerState.getValue, then hands the pixel delta to i_2.b with the
 * list read from z after casting this to h_2. UP or CANCEL calls requestStop, which lets the speed
 * decay to zero before the runnable clears active.
 */
package app.autoscroll;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import o0.c0_2;
import app.autoscroll.h_2;
import app.autoscroll.i_2;

public abstract class AutoScrollListener implements View.OnTouchListener {
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();
    /**
     * True from the moment onTouch starts a scroll until requestStop (before the first step) or
     * the runnable ends it; while true, MOVE events only refresh the speeds.
     */
    public boolean active;
    public ScrollRunnable scrollTask;
    public final View target;
    public final AccelerateInterpolator interpolator;
    /**
     * Armed on ACTION_DOWN; the first scroll step of the gesture clears it after sending one
     * ACTION_CANCEL to target.
     */
    public boolean sendCancel;
    /**
     * Left false by the constructor; while false, onTouch returns false without looking at the
     * event.
     */
    public boolean enabled;
    /**
     * Set when onTouch starts a scroll and cleared by the first run step, which sets up
     * ScrollerState timing; requestStop uses it to detect a scroll that has not stepped yet.
     */
    public boolean justStarted;
    public int delayTimeout;
    /**
     * Cleared on ACTION_DOWN and set after each start, so only the first start in a gesture takes
     * the delayTimeout path.
     */
    public boolean delayed;
    /**
     * Per-axis arrays are indexed 0 for x and 1 for y; the velocity limits are in pixels per
     * millisecond.
     */
    public float[] maxVelocity;
    public float[] minVelocity;
    public final ScrollerState scroller;
    public float[] acceleration;
    /**
     * Selects computeEdgeValue's rule: 0 and 1 react inside the edge margin, 1 also keeps full
     * strength while active once the finger leaves the view, and 2 reacts only outside the view.
     */
    public int edgeType;
    /**
     * Fraction of the touched view's size used as the edge margin, capped by maxEdge.
     */
    public float[] edgeRatio;
    public float[] maxEdge;

    public AutoScrollListener(View view) {
        this.scroller = new ScrollerState();
        this.interpolator = new AccelerateInterpolator();
        this.edgeRatio = new float[]{0.0f, 0.0f};
        this.maxEdge = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.acceleration = new float[]{0.0f, 0.0f};
        this.minVelocity = new float[]{0.0f, 0.0f};
        this.maxVelocity = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.target = view;
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Rounded to whole pixels per second, then divided by 1000: at density 2, 1575*2+0.5 =
        // 3150.5 truncates to 3150, giving 3.15 px/ms max, and 315*2+0.5 gives 630, or 0.63 px/ms
        // min.
        float maxPxPerSecond = 1575.0f * density + 0.5f;
        maxVelocity[0] = (int) maxPxPerSecond / 1000.0f;
        maxVelocity[1] = (int) maxPxPerSecond / 1000.0f;
        float minPxPerSecond = density * 315.0f + 0.5f;
        minVelocity[0] = (int) minPxPerSecond / 1000.0f;
        minVelocity[1] = (int) minPxPerSecond / 1000.0f;
        this.edgeType = 1;
        maxEdge[0] = Float.MAX_VALUE;
        maxEdge[1] = Float.MAX_VALUE;
        edgeRatio[0] = 0.2f;
        edgeRatio[1] = 0.2f;
        acceleration[0] = 0.001f;
        acceleration[1] = 0.001f;
        this.delayTimeout = tapTimeout;
        // Ramp-up to full speed takes rampDuration ms; the decay after a stop is capped at
        // maxDuration ms.
        scroller.rampDuration = 500;
        scroller.maxDuration = 500;
    }

    /**
     * Checks max first, then min; a NaN value fails both comparisons and comes back as NaN.
     */
    public static float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        }
        return value < min ? min : value;
    }

    /**
     * Returns a signed speed in px/ms for one axis; pos and size come from the touched view,
     * viewSize from target. Example for y with size 1000, pos 950, target height 1000, density 2:
     * margin 200, far-edge value 1-50/200 = 0.75, near-edge 0, delta 0.75. The accelerate curve
     * gives 0.5625, and 1000*0.001*0.5625 = 0.5625 is then raised to the 0.63 minimum.
     */
    public final float computeDelta(int direction, float pos, float size, float viewSize) {
        float margin = clamp(edgeRatio[direction] * size, 0.0f, maxEdge[direction]);

        float edgePos = computeEdgeValue(pos, margin);
        float reversedEdgePos = computeEdgeValue(size - pos, margin);
        // Positive near the right or bottom edge and negative near the left or top; on a view
        // small enough for both margins to overlap, the two values partly cancel.
        float delta = reversedEdgePos - edgePos;

        float returnFactor;
        // The curve is applied to the magnitude and the sign is restored, so both directions
        // accelerate alike.
        if (delta < 0.0f) {
            float result = interpolator.getInterpolation(-delta);
            returnFactor = clamp(-result, -1.0f, 1.0f);
        } else if (delta > 0.0f) {
            float result = interpolator.getInterpolation(delta);
            returnFactor = clamp(result, -1.0f, 1.0f);
        } else {
            returnFactor = 0.0f;
        }

        if (returnFactor == 0.0f) {
            return 0.0f;
        } else {
            float accelerationConstant = acceleration[direction];
            float minVel = minVelocity[direction];
            float maxVel = maxVelocity[direction];
            float referenceSize = viewSize * accelerationConstant;
            // The magnitude is clamped to [minVel, maxVel] with the sign kept, so any nonzero
            // factor yields at least minVel.
            if (returnFactor > 0.0f) {
                float offset = referenceSize * returnFactor;
                return clamp(offset, minVel, maxVel);
            } else {
                float offset = referenceSize * returnFactor;
                return -clamp(-offset, minVel, maxVel);
            }
        }
    }

    // Only the vertical direction is checked against the list's scroll range
    public final boolean canScroll() {
        // deltaY/|deltaY| gives +1 or -1; for 0 it is NaN, which the int cast turns into 0, so a
        // zero speed counts as no direction and canScroll returns false.
        ScrollerState scroller = this.scroller;
        float deltaY = scroller.deltaY;
        int verticalDirection = (int) (deltaY / Math.abs(deltaY));
        float deltaX = scroller.deltaX;
        int horizontalDirection = (int) (deltaX / Math.abs(deltaX));
        if (verticalDirection != 0) {
            // This object must be an h_2, otherwise the cast throws ClassCastException.
            ListView listView = ((h_2) this).z;
            int count = listView.getCount();
            boolean canListScroll;
            if (count != 0) {
                int childCount = listView.getChildCount();
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                if (verticalDirection > 0) {
                    // Downward: more items lie past the visible ones, or the last visible child
                    // extends below the list's bottom.
                    canListScroll = firstVisiblePosition + childCount < count
                            || listView.getChildAt(childCount - 1).getBottom() > listView.getHeight();
                } else {
                    // Upward: items lie above the first visible one, or the first child starts
                    // above the list's top.
                    canListScroll = verticalDirection < 0
                            && (firstVisiblePosition > 0 || listView.getChildAt(0).getTop() < 0);
                }
            } else {
                canListScroll = false;
            }
            if (canListScroll) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (!enabled) {
            return false;
        } else {
            // Actions other than DOWN, UP, CANCEL and MOVE leave this block without touching the
            // speeds.
            handleMove:
            {
                int motionEventAction = event.getActionMasked();
                switch (motionEventAction) {
                    case MotionEvent.ACTION_DOWN:
                        // DOWN re-arms the one-time cancel and the start delay, then falls through
                        // to compute speeds as a MOVE does.
                        sendCancel = true;
                        delayed = false;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Every path returns false, so the event still reaches the view's own
                        // handling.
                        requestStop();
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        break handleMove;
                }

                float deltaX = computeDelta(0, event.getX(), (float) view.getWidth(), (float) this.target.getWidth());
                float deltaY = computeDelta(1, event.getY(), (float) view.getHeight(), (float) this.target.getHeight());
                this.scroller.deltaX = deltaX;
                this.scroller.deltaY = deltaY;

                // While a scroll is active, MOVE only refreshes deltaX and deltaY, which the
                // running task reads on its next step.
                if (!active && canScroll()) {
                    if (scrollTask == null) {
                        scrollTask = new ScrollRunnable();
                    }

                    active = true;
                    justStarted = true;
                    // Only the first start after ACTION_DOWN with a positive delayTimeout goes
                    // through c0_2.d_2.n; restarts later in the gesture run the first step at
                    // once.
                    if (!delayed && delayTimeout > 0) {
                        c0_2.d_2.n(this.target, this.scrollTask, this.delayTimeout);
                    } else {
                        this.scrollTask.run();
                    }

                    delayed = true;
                }
            }

            return false;
        }
    }

    /**
     * For types 0 and 1 the strength is 1 at the edge and falls linearly to 0 at the margin
     * (target 50, margin 200 gives 0.75). Type 2 grows with distance outside the view and can
     * exceed 1 (-100 with margin 200 gives 0.5). A zero margin returns 0, avoiding division by
     * zero.
     */
    public final float computeEdgeValue(float target, float maxValue) {
        if (maxValue == 0.0f) {
            return 0.0f;
        } else {
            switch (edgeType) {
                case 0:
                case 1:
                    if (target < maxValue) {
                        if (target >= 0.0f) {
                            return 1.0f - target / maxValue;
                        }

                        if (active && edgeType == 1) {
                            return 1.0f;
                        }
                    }
                    break;
                case 2:
                    if (target < 0.0f) {
                        return target / -maxValue;
                    }
            }

            return 0.0f;
        }
    }

    public final void requestStop() {
        // No step has run, so there is no timing to decay from; clearing active makes a pending
        // run do nothing.
        if (this.justStarted) {
            this.active = false;
        } else {
            ScrollerState scroller = this.scroller;
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            // The decay lasts as long as the scroll has run, clamped to 0..maxDuration.
            int diff = (int) (currentTime - scroller.startTime);
            if (diff > scroller.maxDuration) {
                scroller.stopDuration = scroller.maxDuration;
            } else if (diff < 0) {
                scroller.stopDuration = 0;
            } else {
                scroller.stopDuration = diff;
            }

            // Read before stopTime changes, so it is the current ramp phase. Example: stopped 250
            // ms into a 500 ms ramp gives phase 0.25 and stopDuration 250. getValue then restarts
            // at 1-0.25 = 0.75, which keeps the same speed factor 0.75, and climbs to 1 (speed 0)
            // over 250 ms.
            scroller.stopValue = scroller.getValue(currentTime);
            scroller.stopTime = currentTime;
        }
    }

    public final class ScrollRunnable implements Runnable {
        @Override
        public final void run() {
            if (AutoScrollListener.this.active) {
                // The first step after a start sets the ramp origin and clears any earlier stop.
                if (AutoScrollListener.this.justStarted) {
                    AutoScrollListener.this.justStarted = false;
                    ScrollerState scroller = AutoScrollListener.this.scroller;
                    scroller.startTime = AnimationUtils.currentAnimationTimeMillis();
                    scroller.stopTime = -1L;
                    scroller.lastUpdateTime = scroller.startTime;
                    scroller.stopValue = 0.5F;
                }

                ScrollerState scroller = AutoScrollListener.this.scroller;
                // The scroll finishes once a stop was requested and its decay window has passed;
                // canScroll also ends it when the list runs out of room.
                boolean isFinished = scroller.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + (long) scroller.stopDuration;

                if (!isFinished && AutoScrollListener.this.canScroll()) {
                    // Sent once per gesture, at coordinates 0,0, through the target's own
                    // onTouchEvent.
                    if (AutoScrollListener.this.sendCancel) {
                        AutoScrollListener.this.sendCancel = false;
                        long now = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                        AutoScrollListener.this.target.onTouchEvent(cancelEvent);
                        // Returns the event taken from the pool by obtain.
                        cancelEvent.recycle();
                    }

                    // lastUpdateTime is set only by the first-step branch; zero would leave the
                    // elapsed time undefined.
                    if (scroller.lastUpdateTime == 0L) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long nowMillis = AnimationUtils.currentAnimationTimeMillis();
                    float currentPhase = scroller.getValue(nowMillis);
                    float elapsedMs = nowMillis - scroller.lastUpdateTime;
                    scroller.lastUpdateTime = nowMillis;
                    // The factor 4p(1-p) is 0 at phase 0, 1 at 0.5 and 0 again at 1, so the ramp
                    // (p from 0 to 0.5) speeds up and the stop decay (p toward 1) slows down.
                    float speedFactor = -4.0F * currentPhase * currentPhase + 4.0F * currentPhase;
                    // Only the y speed is used. Example: 16 ms at factor 1 and 3.15 px/ms gives
                    // 50.4, truncated to 50; any step under one pixel casts to 0 and is lost.
                    float deltaY = elapsedMs * speedFactor * scroller.deltaY;

                    int delta = (int) deltaY;
                    i_2.b(((h_2) AutoScrollListener.this).z, delta);
                    View target = AutoScrollListener.this.target;
                    c0_2.d_2.m(target, this);
                } else {
                    // The task is not run again; the next start from onTouch restarts the ramp.
                    AutoScrollListener.this.active = false;
                }

            }
        }
    }

    /**
     * Timing shared by the listener and its runnable; stopTime -1 means no stop has been
     * requested, and startTime stays at Long.MIN_VALUE until the first step.
     */
    public static final class ScrollerState {
        public long startTime = Long.MIN_VALUE;
        public long stopTime = -1L;
        public int maxDuration;
        public float deltaX;
        public float deltaY;
        public int rampDuration;
        public long lastUpdateTime = 0L;
        public float stopValue;
        public int stopDuration;

        /**
         * Returns the phase fed to the speed curve: 0 before start, rising linearly to 0.5 over
         * rampDuration and holding there; after a stop it moves linearly from 1-stopValue to 1
         * over stopDuration. With a stopDuration of 0, any time past stopTime clamps straight to
         * 1.
         */
        public final float getValue(long currentTime) {
            if (currentTime < this.startTime) {
                return 0.0f;
            } else if (this.stopTime >= 0L && currentTime >= this.stopTime) {
                float value = clamp((float) (currentTime - this.stopTime) / (float) this.stopDuration, 0.0f, 1.0f);
                return value * this.stopValue + (1.0f - this.stopValue);
            } else {
                float value = clamp((float) (currentTime - this.startTime) / (float) this.rampDuration, 0.0f, 1.0f);
                return 0.5f * value;
            }
        }
    }
}
