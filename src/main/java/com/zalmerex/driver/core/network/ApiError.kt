package com.zalmerex.driver.core.network

/**
 * Sealed hierarchy of API errors.
 *
 * Every error the API client surfaces is represented as one of these types
 * so callers can react with a `when` exhaustive match.
 */
sealed class ApiError : Exception() {

    /** The generated URL was not valid. */
    data object InvalidURL : ApiError() {
        /**
         * Messages are French user-facing text. Each getter replaces the null message passed up by
         * Exception().
         */
        override val message: String get() = "URL invalide"
    }

    /** Session expired or credentials invalid. */
    data object Unauthorized : ApiError() {
        override val message: String get() = "Session expiree, veuillez vous reconnecter"
    }

    /** Server responded with an error status code. */
    data class ServerError(val code: Int) : ApiError() {
        /**
         * Includes the HTTP status, e.g. 503 gives "Erreur serveur (503)".
         */
        override val message: String get() = "Erreur serveur ($code)"
    }

    /** Network-level failure. */
    data class NetworkError(override val cause: Throwable) : ApiError() {
        /**
         * Uses the cause's own text, falling back to the fixed string when it has none.
         */
        override val message: String get() = cause.localizedMessage ?: "Erreur reseau"
    }

    /** JSON decoding / parsing failure. */
    data class DecodingError(override val cause: Throwable) : ApiError() {
        /**
         * The parser's detail stays on cause and is kept out of the shown text.
         */
        override val message: String get() = "Erreur de lecture des donnees"
    }

    /** No data was returned from the server. */
    data object NoData : ApiError() {
        override val message: String get() = "Aucune donnee recue"
    }

    /** Device has no internet connectivity. */
    data object Offline : ApiError() {
        override val message: String get() = "Pas de connexion internet"
    }

    /** A 2FA code is required. */
    data object TwoFactorRequired : ApiError() {
        override val message: String get() = "Code 2FA requis"
    }

    /** The 2FA code was rejected. */
    data object TwoFactorInvalid : ApiError() {
        override val message: String get() = "Code 2FA invalide"
    }

    /** Pending validation, carrying the message to show. */
    data class PendingValidation(val msg: String) : ApiError() {
        /**
         * Shown exactly as received.
         */
        override val message: String get() = msg
    }
}
