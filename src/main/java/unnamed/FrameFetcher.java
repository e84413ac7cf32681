/*
 * Supplies a FrameModel as its own data, so the load passes it straight to FrameDecoder with
 * nothing to open, close or cancel.
 */
package unnamed;

/**
 * Loads a FrameModel as itself: the frame is decoded later by FrameDecoder.
 */
public class FrameFetcher implements DataFactory<FrameModel, FrameModel> {
    @Override
    public DataFetcher<FrameModel> load(final FrameModel model, int width, int height) {
        return new DataFetcher<FrameModel>() {
            @Override
            public FrameModel loadData(PriorityLevel priority) {
                return model;
            }

            @Override
            public void cleanup() {
            }

            @Override
            public String getId() {
                // The id is the decoder's current frame index, so each frame of one GIF gets a
                // different id.
                return String.valueOf(model.getFrameIndex());
            }

            @Override
            public void cancel() {
            }
        };
    }
}
