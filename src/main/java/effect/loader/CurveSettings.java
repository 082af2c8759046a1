/*
 * Fills a frame parameter set with four tone curves, R, G, B and Y, each as a fixed-size control
 * point array plus a derived count. A channel whose list is null or empty gets a four-point
 * diagonal default instead. Every channel goes through the same two helpers: toPointArray builds
 * the padded array and countSegments derives the count from the list size. The keys are written in
 * per-channel pairs of points and count.
 */
package effect.loader;

import android.graphics.PointF;

import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

public class CurveSettings {

    public static  void setCurvePoints(VisualM.FrameParams frameParams, List<PointF> sourcePointsR, List<PointF> sourcePointsG,
                                        List<PointF> sourcePointsB, List<PointF> sourcePointsY) {
        int nekoControlPointnumsR;
        int nekoControlPointnumsG;
        int nekoControlPointnumsB;
        int nekoControlPointnumsY;

        // A supplied list is only read, never modified; the parameter is reassigned to a new local
        // list only in the default branch.
        if (sourcePointsR != null && sourcePointsR.size() > 0) {
            nekoControlPointnumsR = countSegments(sourcePointsR.size());
        } else {
            // The default is the identity diagonal with four points, and its count of 2 matches
            // what countSegments(4) would give, since (4 + 2) / 3 = 2.
            nekoControlPointnumsR = 2;
            sourcePointsR = new ArrayList<>();
            sourcePointsR.add(new PointF(0f, 0f));
            sourcePointsR.add(new PointF(0.3f, 0.3f));
            sourcePointsR.add(new PointF(0.6f, 0.6f));
            sourcePointsR.add(new PointF(1.0f, 1.0f));
        }

        if (sourcePointsG != null && sourcePointsG.size() > 0) {
            nekoControlPointnumsG = countSegments(sourcePointsG.size());
        } else {
            nekoControlPointnumsG = 2;
            sourcePointsG = new ArrayList<>();
            sourcePointsG.add(new PointF(0f, 0f));
            sourcePointsG.add(new PointF(0.3f, 0.3f));
            sourcePointsG.add(new PointF(0.6f, 0.6f));
            sourcePointsG.add(new PointF(1.0f, 1.0f));
        }

        if (sourcePointsB != null && sourcePointsB.size() > 0) {
            nekoControlPointnumsB = countSegments(sourcePointsB.size());
        } else {
            nekoControlPointnumsB = 2;
            sourcePointsB = new ArrayList<>();
            sourcePointsB.add(new PointF(0f, 0f));
            sourcePointsB.add(new PointF(0.3f, 0.3f));
            sourcePointsB.add(new PointF(0.6f, 0.6f));
            sourcePointsB.add(new PointF(1.0f, 1.0f));
        }

        if (sourcePointsY != null && sourcePointsY.size() > 0) {
            nekoControlPointnumsY = countSegments(sourcePointsY.size());
        } else {
            nekoControlPointnumsY = 2;
            sourcePointsY = new ArrayList<>();
            sourcePointsY.add(new PointF(0f, 0f));
            sourcePointsY.add(new PointF(0.3f, 0.3f));
            sourcePointsY.add(new PointF(0.6f, 0.6f));
            sourcePointsY.add(new PointF(1.0f, 1.0f));
        }


        frameParams.setPointArray("controlPointsR",toPointArray(sourcePointsR));
        frameParams.setIntValue("pointsNumsR", nekoControlPointnumsR);
        frameParams.setPointArray("controlPointsG", toPointArray(sourcePointsG));
        frameParams.setIntValue("pointsNumsG", nekoControlPointnumsG);
        frameParams.setPointArray("controlPointsB", toPointArray(sourcePointsB));
        frameParams.setIntValue("pointsNumsB", nekoControlPointnumsB);
        frameParams.setPointArray("controlPointsY", toPointArray(sourcePointsY));
        frameParams.setIntValue("pointsNumsY", nekoControlPointnumsY);
    }

    private static PointF[] toPointArray(List<PointF> points) {
        // The array always holds 75 slots, and lists longer than that are cut at 75. The slots
        // hold the caller's own PointF objects, not copies.
        PointF[] result = new PointF[75];
        final int length = Math.min(points.size(), result.length);
        for (int i = 0; i < length; i++) {
            result[i] = points.get(i);
        }

        // Padding starts at points.size() rather than length. A list of 10 points fills slots 10
        // to 74 with (0,0), while a list of 80 skips this loop entirely.
        for (int i = points.size(); i < result.length; i++) {
            result[i] =new PointF(0f,0f);
        }
        return result;
    }

    /**
     * Integer division rounds down, so 4 points give 2, 7 give 3 and 1 gives 1.
     */
    private static int countSegments(int count) {
        int i = count + 2;
        return  i / 3;
    }
}
