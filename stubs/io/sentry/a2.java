// Stand-in for Sentry's io.sentry.a2 (shrunk name): the builder values of a profile chunk, as fields a..g.
package io.sentry;

import java.io.File;
import java.util.Map;

public final class a2 {
    public Object a;
    public Object b;
    public Map c;
    public File d;
    public Double e;
    public String f;
    public Object g;
}
