// Stand-in for the Kidoz SDK's error: the com.cymevia SDK's KPError (code, message).
package net.kidoz.sdk

typealias KidozError = com.cymevia.sdk.KPError
