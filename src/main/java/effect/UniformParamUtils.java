package effect;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.UniformParam;

import java.util.List;

/**
 * Turns an effect's uniform parameters into the parameter block the engine reads.
 */
final class UniformParamUtils {
    private UniformParamUtils() {
    }

    static final class Builder {
        private Builder() {
        }

        /** One block of kind paramType holding every parameter (each writes its own values). */
        static VisualM.FrameParams build(int paramType, List<UniformParam> params) {
            VisualM.FrameParams frameParams = new VisualM.FrameParams();
            frameParams.type = paramType;
            if (params != null) {
                for (UniformParam param : params) {
                    param.build(frameParams);
                }
            }
            return frameParams;
        }
    }
}
