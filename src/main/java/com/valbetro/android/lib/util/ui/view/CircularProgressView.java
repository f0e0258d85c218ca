/*
 * Draws a filled circle with an arc that grows clockwise from the top while a timed run elapses.
 * startProgress records a start time and a duration in milliseconds, then requests a redraw.
 * onDraw computes the elapsed share, draws, and invalidates itself again, so the animation runs as
 * a chain of redraws until the duration is reached. Each frame reports the elapsed seconds to the
 * listener. At the end, finished reports the full duration, calls onProgressEnd and clears the
 * timing through stopProgress. Calling stopProgress early ends the chain on the next frame and
 * leaves the arc at its last value.
 */
package com.valbetro.android.lib.util.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressView extends View {
    private Paint m_paintArc, m_paintBackground;
    private RectF m_oval;
    /**
     * Percentage from 0 to 100 drawn as the arc; it is kept between frames, so the last arc stays
     * visible when no run is active.
     */
    private double m_dProgress;
    private boolean m_bIsProgressing;
    /**
     * Duration in milliseconds; stopProgress sets it to -1, and getProgressDuration then returns
     * that value.
     */
    private int m_iTotalDuration;
    private long m_lStartedTime;
    private ProgressListener m_listener;

    public CircularProgressView(final Context context) {
        super(context);
        init();
    }

    public CircularProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        m_paintArc = new Paint();
        m_paintArc.setColor(Color.BLACK);
        m_paintArc.setStyle(Paint.Style.STROKE);
        m_paintArc.setFlags(Paint.ANTI_ALIAS_FLAG);
        m_paintBackground = new Paint();
        m_paintBackground.setColor(Color.BLUE);
        m_paintBackground.setFlags(Paint.ANTI_ALIAS_FLAG);
        m_oval = new RectF();
    }

    public void startProgress(final int _iDuration) {
        // A zero or negative duration is ignored and leaves any current run untouched; a call
        // during a run restarts it from now.
        if (_iDuration > 0) {
            m_bIsProgressing = true;
            m_iTotalDuration = _iDuration;
            m_lStartedTime = System.currentTimeMillis();
            // Schedules the first onDraw, which starts the redraw chain.
            invalidate();
        }
    }

    private void finished() {
        if (m_listener != null) {
            // Reports the total in seconds before stopProgress resets it to -1, so this call must
            // come first; for example, 2500 ms gives 2.5.
            m_listener.onProgress(m_iTotalDuration / 1000D);
            m_listener.onProgressEnd();
        }
        stopProgress();
    }

    public void stopProgress() {
        m_bIsProgressing = false;
        m_iTotalDuration = -1;
        m_lStartedTime = 0;
    }

    public void pauseProgress() {
        // TODO
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Leaves a 10-pixel margin on every side of the rectangle that holds the arc.
        m_oval.set(10, 10, getMeasuredWidth() - 10, getMeasuredHeight() - 10);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // When idle, m_lStartedTime is 0, so this value is used only inside the isProgressing
        // branches.
        long lCurrentDuration = System.currentTimeMillis() - m_lStartedTime;
        float fRatioDuration;
        if (isProgressing()) {
            if (lCurrentDuration < m_iTotalDuration) {
                // Example: a total of 2000 ms with 500 ms elapsed gives 501 and a progress of
                // 25.05 percent, which becomes 90.18 degrees and is drawn as 90.
                fRatioDuration = lCurrentDuration % m_iTotalDuration + 1; // To not have O -> not good for gradian calculate
                m_dProgress = (fRatioDuration / m_iTotalDuration) * 100;
            } else {
                m_dProgress = 100;
            }
        }
        double gradian = 360D; // 360D = 100%
        gradian = gradian / 100D * m_dProgress;
        // The radius uses only half the width, so the circle fills a square view; the arc uses
        // m_oval from onMeasure instead.
        float fRadius = getWidth() / 2;
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, fRadius, m_paintBackground);
        // A start angle of -90 degrees places the arc's start at the top, and a positive sweep
        // runs clockwise.
        canvas.drawArc(m_oval, -90, Math.round(gradian), false, m_paintArc);
        if (isProgressing()) {
            if (lCurrentDuration < m_iTotalDuration) {
                // Asking for another frame from inside onDraw keeps the animation going until the
                // duration has passed.
                invalidate();
                if (m_listener != null) {
                    m_listener.onProgress(lCurrentDuration / 1000D);
                }
            } else {
                // The first frame at or past the duration draws a full circle, then calls
                // finished, which ends the chain.
                finished();
            }

        }
    }

    public boolean isProgressing() {
        return m_bIsProgressing;
    }

    public int getProgressDuration() {
        return m_iTotalDuration;
    }

    public void setColorArc(final int _iColorArc) {
        m_paintArc.setColor(_iColorArc);
    }

    public void setColorBackground(final int _iColorBackground) {
        m_paintBackground.setColor(_iColorBackground);
    }

    public void setStrokeWidthRes(final int _iRes) {
        // Converts the dimension resource to whole pixels for the arc stroke; the background
        // circle has no stroke.
        m_paintArc.setStrokeWidth(getContext().getResources().getDimensionPixelSize(_iRes));
    }

    public void setListener(final ProgressListener _listener) {
        m_listener = _listener;
    }

    /**
     * Called from onDraw and finished, so its methods run on the UI thread during drawing.
     */
    public interface ProgressListener {
        /**
         * Called once per completed run, after the last onProgress and before the timing state is
         * cleared.
         */
        void onProgressEnd();

        /**
         *
         * @param _time
         *            en seconde
         */
        void onProgress(double _time);
    }
}
