package unnamed;

/** Tells whether it can describe a protobuf message class (MessageInfoFactory). */
public interface InfoFactory {
    boolean isSupported(Class<?> type);
}
