package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Qualifies the background Executor among a container's dependencies. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ExecutorQualifier {
}
