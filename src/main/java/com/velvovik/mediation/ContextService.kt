/*
 * Exposes the internal ContextService under the public mediation package.
 */
package com.velvovik.mediation

typealias ContextService = com.velvovik.internal.services.ContextService
