/*
 * Acts as a Kotlin one-argument function whose behaviour is picked by kind, and both branches read
 * the owner's name. Kind 0 takes a DataCorruptionException, logs it with the owner's name and the
 * process id, and returns a new MutablePreferences. Every other kind takes a Context and returns a
 * one-element list holding a DataStoreFactory. That factory gets the owner's name, the allowed
 * set, migrations over the shared default set and an error handler.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;

public final class DataStoreHandler implements Function1 {
   public final int kind;
   public final DataStoreOwner holder;

   public DataStoreHandler(DataStoreOwner holder, int kind) {
      this.kind = kind;
      this.holder = holder;
   }

   @Override
   public final Object invoke(Object obj) {
      DataStoreOwner holder = this.holder;
      switch (this.kind) {
         case 0: {
            DataCorruptionException exception = (DataCorruptionException) obj;
            // getClass() only forces a NullPointerException when the argument is null.
            exception.getClass();
            Log.w(new ClassReference(DataStoreOwner.class).getSimpleName(), "CorruptionException in " + holder.name + " DataStore running in process " + android.os.Process.myPid(), exception);
            return new MutablePreferences(true);
         }
         default: {
            Context context = (Context) obj;
            context.getClass();
            String name = holder.name;
            LinkedHashSet defaultSet = ServiceSets.defaultSet;
            // Same null check, applied to the shared default set before it is wrapped in
            // Migrations.
            defaultSet.getClass();
            Migrations migrations = new Migrations(defaultSet, null, 3);
            ErrorHandler handler = new ErrorHandler(3, null);
            LinkedHashSet allowedSet = AllowedSets.allowedSet;
            return CollectionsKt.listOf(new DataStoreFactory(context, name, allowedSet, migrations, handler));
         }
      }
   }
}
