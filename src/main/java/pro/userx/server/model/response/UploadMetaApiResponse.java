/*
 * The server's answer to upload metadata, which says only whether the video may be uploaded.
 */
package pro.userx.server.model.response;

public class UploadMetaApiResponse {

    private final boolean canUploadVideo;

    public UploadMetaApiResponse(boolean canUploadVideo) {
        this.canUploadVideo = canUploadVideo;
    }

    public boolean isCanUploadVideo() {
        return canUploadVideo;
    }
}
