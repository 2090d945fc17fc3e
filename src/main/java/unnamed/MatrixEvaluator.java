/*
 * Matrix evaluator for animation: it records the fraction on the owning animator, then blends the
 * nine entries of the start and end matrices linearly into resultMatrix.
 */
package unnamed;

import android.graphics.Matrix;

public class MatrixEvaluator extends BaseMatrixEvaluator {
    public final /* synthetic */ MatrixAnimator this$0;

    public MatrixEvaluator(MatrixAnimator animator) {
        this$0 = animator;
    }

    @Override // unnamed.BaseMatrixEvaluator
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        Matrix start = (Matrix) startValue;
        Matrix end = (Matrix) endValue;
        MatrixAnimator.updateFraction(this.this$0, fraction);
        start.getValues(startValues);
        end.getValues(endValues);
        for (int i = 0; i < 9; i++) {
            // Each entry becomes start + (end - start) * fraction. For example, start 0, end 10
            // and fraction 0.25 give 2.5. The result overwrites endValues in place.
            endValues[i] = ((endValues[i] - startValues[i]) * fraction) + startValues[i];
        }
        resultMatrix.setValues(endValues);
        return resultMatrix;
    }
}
