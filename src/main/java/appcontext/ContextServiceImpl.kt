/*
 * Lets code in this package refer to the SDK's context service by another name.
 */
package appcontext

typealias ContextServiceImpl = com.velvovik.internal.services.ContextService
