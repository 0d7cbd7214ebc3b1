package errors

/**
 * Thrown when an operation is not implemented.
 */
class NotImplementedOperationError : Error {
    constructor(message: String) : super(message) {}
    /**
     * The no-argument form falls back to a fixed default message.
     */
    constructor() : this("An operation is not implemented.") {}
    /**
     * The variant argument is ignored; only the message reaches the superclass.
     */
    constructor(message: String?, variant: Int) : super(message) {}
    constructor(message: String?, cause: Throwable?) : super(message, cause) {}
}
