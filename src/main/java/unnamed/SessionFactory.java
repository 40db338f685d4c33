package unnamed;

import android.content.Context;

public interface SessionFactory {
    /**
     * Builds one CreatedSession from the context and the given collaborators, and may throw SessionCreationException.
     */
    CreatedSession create(Context context, MediaControllerHandle mediaController, 
               SessionParams params, boolean flag, MediaPlayerAdapter mediaPlayerAdapter) throws SessionCreationException;
}
