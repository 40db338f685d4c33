package unnamed;

import android.os.Trace;

/** A component's factory wrapped so that each creation is traced under the component's name. */
public final class WrappedFactory implements ComponentProvider {
    public final int kind;
    public final String name;
    public final ComponentInfo component;

    public WrappedFactory(int kind, String name, ComponentInfo component) {
        this.kind = kind;
        this.name = name;
        this.component = component;
    }

    @Override
    public Object provide(ComponentLookup lookup) {
        Trace.beginSection(name);
        try {
            return ((ComponentProvider) component.factory).provide(lookup);
        } finally {
            Trace.endSection();
        }
    }
}
