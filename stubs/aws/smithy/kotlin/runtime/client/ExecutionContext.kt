// Stand-in for the client runtime's execution context: our own small replacement, not the maker's.
package aws.smithy.kotlin.runtime.client

/**
 * The context of one operation call, handed to its serializer and deserializer.
 */
public class ExecutionContext
