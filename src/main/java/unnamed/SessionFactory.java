package unnamed;

import android.content.Context;

public interface SessionFactory {
    /**
     * Builds one fg1 from the context and the given collaborators, and may throw wf1.
     */
    fg1 create(Context context, vo mediaController, 
               jh params, boolean flag, sn0 mediaPlayerAdapter) throws wf1;
}
