package unnamed;

/** The base type DefaultModuleCallTask extends; it declares nothing. */
public abstract class BaseTaskSpec {
}
