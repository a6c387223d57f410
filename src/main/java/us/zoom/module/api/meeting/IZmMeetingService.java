package us.zoom.module.api.meeting;

import androidx.fragment.app.FragmentActivity;

import us.zoom.module.data.model.ImageLoadRequest;

/**
 * What the meeting module offers the other modules.
 */
public interface IZmMeetingService {
    /** Opens the web page with that title. */
    void showWebPage(FragmentActivity activity, String url, String title);

    /** Shows the image of the request in its view. */
    void loadImage(ImageLoadRequest request);
}
