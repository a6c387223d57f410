package com.belrozo.videobox;

/**
 * A SimpleActivity for a fragment of the meeting, shown over the conference screen.
 */
public class SimpleInMeetingActivity extends SimpleActivity {
}
