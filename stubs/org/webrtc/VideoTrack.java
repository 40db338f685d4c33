// Stand-in for the WebRTC Android SDK's org.webrtc.VideoTrack: only the type is named by the code.
package org.webrtc;

public class VideoTrack {
}
