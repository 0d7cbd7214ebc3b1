/*
 * Looks up an ad source by its numeric type, or that source's name.
 */
package networks

import com.velvovik.internal.mediation.AdSource

fun findNetwork(id: Int): AdSource = AdSource.forType(id)

fun getLabel(id: Int): String = AdSource.forType(id).name
