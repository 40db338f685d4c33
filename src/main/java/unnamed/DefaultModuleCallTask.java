/*
 * A concrete BaseTaskSpec with no members of its own.
 */
package unnamed;

public final class DefaultModuleCallTask extends BaseTaskSpec {}
