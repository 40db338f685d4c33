package dev.flida.comon;

import android.media.MediaDataSource;
import android.media.MediaPlayer;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric's MediaPlayer, reading a MediaDataSource as the device's media framework does: while
 * preparing, the whole media is read through the source on a thread of its own (Robolectric's own shadow
 * never reads it); a failed read ends in an I/O error, as on a device. Registered in robolectric.properties.
 */
@Implements(MediaPlayer.class)
public class MediaFramework extends ShadowMediaPlayer {
    private MediaDataSource source;

    @Implementation
    @Override
    protected void setDataSource(MediaDataSource dataSource) throws IOException {
        source = dataSource;
        super.setDataSource(dataSource);
    }

    @Implementation
    @Override
    protected void prepareAsync() {
        MediaDataSource media = source;
        if (media == null) {
            super.prepareAsync();
            return;
        }
        new Thread(() -> {
            try {
                byte[] buffer = new byte[65536];
                long size = media.getSize();
                for (long position = 0; position < size; ) {
                    int read = media.readAt(position, buffer, 0, (int) Math.min(buffer.length, size - position));
                    if (read <= 0) {
                        throw new IOException("short media");
                    }
                    position += read;
                }
                getHandler().post(() -> {
                    if (getState() == State.INITIALIZED) {
                        MediaFramework.super.prepareAsync();
                    }
                });
            } catch (IOException | RuntimeException e) {
                getHandler().post(() -> invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
            }
        }, "MediaFrameworkRead").start();
    }
}
