package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class DefaultValueProvider implements Function0 {
    public final int kind;

    public DefaultValueProvider(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kinds 1 and 2 give ModeValue(0) and ModeValue(2), kind 3 a boxed Integer, and any unlisted kind
        // ModeValue(1).
        switch (kind) {
            case 1:
                return new ModeValue(0);
            case 2:
                return new ModeValue(2);
            case 3:
                return 33554432;
            case 0:
                return Unit.INSTANCE;
            default:
                return new ModeValue(1);
        }
    }
}
