package unnamed;

/** Something backed by a Java class (kotlin ClassBasedDeclarationContainer). */
public interface ClassProvider {
    Class getJavaClass();
}
