// Stand-in for Google UMP's FormError: an error code and its message.
package com.google.android.ump

class FormError(val errorCode: Int, val message: String)
